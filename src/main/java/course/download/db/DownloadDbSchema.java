/*
 * Defines the database file name, the three table names, and the SQL that creates or drops each
 * table. DownloadDbHelper runs the create statements, and DownloadDbManager queries and clears
 * tables through the name fields. The statements are concatenated from those name fields when the
 * class loads, so a name assigned later changes the queries but not this SQL text.
 */
package course.download.db;

public class DownloadDbSchema {

    // 数据库名称
    public static final String DB_NAME = "jcapp2.db";
    /**
     * 表名称：下载视频表
     */
    public static String downloadInfoTable = "DownloadInfo";
    /**
     * Drop statements use if exists, so they do nothing when the table is absent.
     */
    public static final String dropDownloadInfoSql = "drop table if exists " + downloadInfoTable;
    /**
     * Only id carries a key, and every other column is plain TEXT or INTEGER. Because course_id,
     * videoid and m3u8fileSize are TEXT, migration must parse them. The brackets around key quote
     * the column name, and Completedownload is the column queryDownloadInfos filters on.
     */
    public static final String createDownloadInfoSql = "CREATE TABLE " + downloadInfoTable + " (\n" +
            "    id               INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "    askNum           TEXT,\n" +
            "    fileSavePath     TEXT,\n" +
            "    fileName         TEXT,\n" +
            "    m3u8fileSize     TEXT,\n" +
            "    examNum          TEXT,\n" +
            "    filepathname     TEXT,\n" +
            "    achievement      TEXT,\n" +
            "    auth             TEXT,\n" +
            "    downloadUrl      TEXT,\n" +
            "    grandpaId        INTEGER,\n" +
            "    m3u8md5          TEXT,\n" +
            "    downurl          TEXT,\n" +
            "    exercises        INTEGER,\n" +
            "    autoResume       INTEGER,\n" +
            "    collections      INTEGER,\n" +
            "    playprogress     INTEGER,\n" +
            "    price            INTEGER,\n" +
            "    state            INTEGER,\n" +
            "    fileLength       INTEGER,\n" +
            "    [key]            TEXT,\n" +
            "    course_id        TEXT,\n" +
            "    domainname       TEXT,\n" +
            "    dstatus          INTEGER,\n" +
            "    videoid          TEXT,\n" +
            "    autoRename       INTEGER,\n" +
            "    sort             TEXT,\n" +
            "    m3u8key          TEXT,\n" +
            "    parentId         INTEGER,\n" +
            "    videourl         TEXT,\n" +
            "    downUrl4         TEXT,\n" +
            "    progress         INTEGER,\n" +
            "    chapter_id       INTEGER,\n" +
            "    m3u8             TEXT,\n" +
            "    Completedownload INTEGER\n" +
            ");\n";
    // 下载课时表
    public static String downloadListTable = "DownloadListInfo";
    public static final String dropDownloadListSql = "drop table if exists " + downloadListTable;
    /**
     * Holds chapter rows with course_id, chapter_id, parentId and a chapter count;
     * DownloadDbHelper creates it alongside the other two tables.
     */
    public static final String createDownloadListSql = "CREATE TABLE " + downloadListTable + " (\n" +
            "    id           INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "    chapter      TEXT,\n" +
            "    course_id    TEXT,\n" +
            "    auth         TEXT,\n" +
            "    collections  INTEGER,\n" +
            "    price        TEXT,\n" +
            "    chapter_id   INTEGER,\n" +
            "    state        INTEGER,\n" +
            "    parentId     INTEGER,\n" +
            "    chaptercount INTEGER,\n" +
            "    cid          INTEGER\n" +
            ");\n";
    // 课程表
    public static String courseTable = "JCCourseResponseVo";
    /**
     * 删除表-课程
     */
    public static final String dropCourseSql = "drop table if exists " + courseTable;
    /**
     * Counts, prices, course_id and total_hours are TEXT here, while collections, state, complete
     * and sotalsize are INTEGER. That is why migrateOldData parses the text columns and reads the
     * others directly, and complete decides which rows queryCourseResponses returns.
     */
    public static final String createCourseSql = "CREATE TABLE " + courseTable + " (\n" +
            "    id              INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "    course_id       TEXT,\n" +
            "    auth            TEXT,\n" +
            "    course_name     TEXT,\n" +
            "    numoflikes      TEXT,\n" +
            "    sotalsize       INTEGER,\n" +
            "    catalog         TEXT,\n" +
            "    play_count      TEXT,\n" +
            "    total_hours     TEXT,\n" +
            "    promotion_price TEXT,\n" +
            "    numofsee        TEXT,\n" +
            "    complete_class  TEXT,\n" +
            "    teacher         TEXT,\n" +
            "    collections     INTEGER,\n" +
            "    courseimg       TEXT,\n" +
            "    numofclick      TEXT,\n" +
            "    price           TEXT,\n" +
            "    state           INTEGER,\n" +
            "    complete        INTEGER\n" +
            ");\n";
}
