/*
 * Shared constants for the download module. They cover the SQLite file name, the table and column
 * names used by DownloadDbHelper's schema, intent key and action strings, a files directory suffix
 * and tunable limits. The limit fields and downloadSendType are static but not final, so any code
 * can reassign them at runtime and later readers in the process see the new value.
 */
package app.download.constant;

public class DownloadKeys {

    public static final String DATABASE_NAME = "jcApp3.db";

    //课程下载表
    public static final String TABLE_LESSON_DOWNLOAD = "CourseLessonDownloadInfo";
    /**
     * Apart from downloadErrorMsg, the lesson table columns from dbId through notSafem3u8 are
     * written as literals in DownloadDbHelper's create statement, so renaming one of these
     * constants alone does not change the schema.
     */
    public static final String COLUMN_DB_ID = "dbId";
    public static final String COLUMN_DOWNLOAD_FILE_TYPE = "downloadFileType";
    public static final String COLUMN_FILE_SAVE_PATH = "fileSavePath";
    public static final String COLUMN_DOWNLOAD_STATE = "downloadState";
    public static final String COLUMN_FILE_TOTAL_LENGTH = "fileTotalLength";
    public static final String COLUMN_FILE_PROGRESS_LENGTH = "fileProgressLength";
    public static final String COLUMN_DOWNLOAD_ERROR_MSG = "downloadErrorMsg";
    /**
     * Same column name as COLUMN_DETAIL_COURSE_ID, and COLUMN_AUTH matches COLUMN_DETAIL_AUTH;
     * each pair lives in a different table, so there is no clash.
     */
    public static final String COLUMN_COURSE_ID = "course_id";
    public static final String COLUMN_LESSON_ID = "lesson_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DOWN_URL = "downurl";
    public static final String COLUMN_FREE_VIDEO_ADDRESS = "freevideoaddress";
    public static final String COLUMN_FREE_VIDEO_MP4 = "freevideoMp4";
    public static final String COLUMN_NOT_SAFE_M3U8 = "notSafem3u8";

    public static final String COLUMN_FILE_KEY = "file_key";
    public static final String COLUMN_M3U8 = "m3u8";
    public static final String COLUMN_M3U8_KEY = "m3u8key";
    public static final String COLUMN_M3U8_MD5 = "m3u8MD5";
    public static final String COLUMN_M3U8_FILE_SIZE = "m3u8fileSize";
    public static final String COLUMN_AUTH = "auth";
    public static final String COLUMN_VIDEO_DURATION = "videoduration";//课程视频时长
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_POLYV_VID = "polvyVID";//保利威vid

    /**
     * These two columns exist from schema version 2 on; databases created at version 1 receive
     * them through the ALTER TABLE statements in DownloadDbHelper.onUpgrade.
     */
    public static final String COLUMN_AUTH_START_TIME = "AuthStartTime";
    public static final String COLUMN_AUTH_EXPIRE_TIME = "AuthExpireTime";


    //自定义课程详情表
    public static final String TABLE_COURSE_DETAIL = "CourseDetailInfo";
    /**
     * Every course detail column is joined into CREATE_COURSE_DETAIL_SQL through these constants,
     * so renaming one here changes the table that gets created.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DETAIL_COURSE_ID = "course_id";
    public static final String COLUMN_DETAIL_AUTH = "auth";
    public static final String COLUMN_COURSE_NAME = "course_name";
    public static final String COLUMN_COURSE_IMG = "courseimg";
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_PROMOTION_PRICE = "promotion_price";
    public static final String COLUMN_LIKE_NUM = "like_num";
    public static final String COLUMN_SEE_NUM = "see_num";
    public static final String COLUMN_CLICK_NUM = "click_num";
    public static final String COLUMN_TEACHER = "teacher";
    public static final String COLUMN_PLAY_COUNT = "play_count";
    public static final String COLUMN_LESSON_NUM = "lesson_num";
    public static final String COLUMN_COLLECTIONS = "collections";


    public static final String FILE_INFO_KEY = "KEY_fileInfo";
    public static final String FILE_INFO_ACTION_TAG_KEY = "KEY_ACTION_TAG_fileInfo";

    public static final String FILE_ACTION = "ACTION_File";
    public static final String VERSION_FILE_ACTION = "ACTION_Version_File";

    public static final String FILE_DIR = "/jcFiles";

    public static final String NO_APP_CONTEXT_MSG = "---------》》下载课程异常，mAppContext==null，请确保初始化成功";

    /**
     * Mutable statics with no bounds checks; an assignment from anywhere applies process-wide to
     * every later read.
     */
    public static int TIMEOUT_SECONDS = 30;

    public static int MAX_DOWNLOAD_TASKS = 2;
    public static int MAX_RETRY_COUNT = 5;

    public static int downloadSendType = 0;

}
