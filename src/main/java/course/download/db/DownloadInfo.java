/*
 * Plain holder for one row of the DownloadInfo table. queryDownloadInfos fills one object per row
 * whose Completedownload is 1, and migrateOldData copies it into a LessonInfoBean, parsing the
 * text ids and sizes into numbers. childSelected has no column and is never set by that query, so
 * it stays false on loaded objects. toString prints every field for the migration log.
 */
package course.download.db;

/**
 * 下载信息实体类，JavaBean
 */
public class DownloadInfo {

    private static final long serialVersionUID = 1L;
    /**
     * 视频唯一标识
     */
    private String videoId;
    /**
     * 下载状态
     */
    private int downloadStatus;
    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * Filled from the grandpaId column with cursor.getInt; migration does not carry it over.
     */
    private int grandpaId;
    /**
     * 下载文件的名称
     */
    private String fileName;
    /**
     * 视频下载的全路径
     */
    private String fileSavePath;
    /**
     * 下载进度
     */
    private long progress;
    /**
     * 文件大小
     */
    private long fileLength;
    /**
     * 是否断点续传
     */
    private int autoResume;
    /**
     * 是否重命名下载
     */
    private int autoRename;
    /**
     * 是否下载完成
     */
    private int completeDownload;
    /**
     * exercises and achievement are read from their columns, but neither reaches the migrated
     * lesson.
     */
    private int exercises;
    private String achievement;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 章节id
     */
    private int chapterId;
    /**
     * 域名
     */
    private String domainName;
    /**
     * 价格
     */
    private int price;
    /**
     * Comes from the state column and is separate from downloadStatus, which comes from dstatus.
     */
    private int state;
    /**
     * 保利威视课时下载地址
     */
    private String downUrl;
    /**
     * Filled from the videourl column; migration passes it to the lesson's setPolvyVID.
     */
    private String videoUrl;
    /**
     * Read from downUrl4 and kept only on this object; migration does not use it.
     */
    private String downUrl4;
    /**
     * 收藏
     */
    private int collections;
    /**
     * Text from the auth column; migration maps null or empty to 0 and otherwise parses an int, so
     * "3" becomes 3.
     */
    private String auth;
    /**
     * 安全密钥
     */
    private String key;
    private String sort;
    /**
     * M3u8 地址
     */
    private String m3u8;
    /**
     * M3u8 video ts key
     */
    private String m3u8Key;
    /**
     * 父级ID
     */
    private int parentId;
    /**
     * m3u8的MD5
     */
    private String m3u8Md5;
    /**
     * m3u8的文件大小
     */
    private String m3u8FileSize;
    /**
     * 章节练习数目
     */
    private String examNum;
    /**
     * 询问练习数目
     */
    private String askNum;
    /**
     * 文件路径
     */
    private String filePathName;
    /**
     * 记录课程播放时的位置
     */
    private int playProgress;
    /**
     * 是否选中
     */
    private boolean childSelected;

    // ================================================   JavaBean 方法实现 get and set

    public int getParentId() {
        return parentId;
    }

    /**
     * 记录课程播放时的位置
     *
     * @return playProgress 记录课程播放时的位置
     */
    public int getPlayProgress() {
        return playProgress;
    }

    public int getPrice() {
        return price;
    }


    /**
     * Loaded with cursor.getInt from the progress column and handed to setFileProgressLength in
     * migration.
     */
    public long getProgress() {
        return progress;
    }


    public String getSort() {
        return sort;
    }


    public int getState() {
        return state;
    }

    /**
     * Text from the videoid column; migration parses it with Long.parseLong as the lesson id, so
     * it must be numeric text such as "1024", and blank or null text throws.
     */
    public String getVideoId() {
        return videoId;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * No column backs this flag, so rows from queryDownloadInfos leave it false.
     */
    public boolean isChildSelected() {
        return childSelected;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public void setAskNum(String askNum) {
        this.askNum = askNum;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * 是否重命名下载
     */
    public void setAutoRename(int autoRename) {
        this.autoRename = autoRename;
    }


    public void setAutoResume(int autoResume) {
        this.autoResume = autoResume;
    }

    public void setChapterId(int chapter_id) {
        this.chapterId = chapter_id;
    }

    public void setChildSelected(boolean childSelected) {
        this.childSelected = childSelected;
    }

    /**
     * @param collections 收藏
     */
    public void setCollections(int collections) {
        this.collections = collections;
    }

    /**
     * queryDownloadInfos loads only rows whose Completedownload is 1, so loaded objects carry 1
     * here.
     */
    public void setCompleteDownload(int completedownload) {
        this.completeDownload = completedownload;
    }

    public void setCourseId(String course_id) {
        this.courseId = course_id;
    }

    public void setDomainName(String domainname) {
        this.domainName = domainname;
    }

    public void setDownUrl4(String downUrl4) {
        this.downUrl4 = downUrl4;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownUrl(String downurl) {
        this.downUrl = downurl;
    }

    /**
     * Set from the dstatus column; migration ignores it and marks every lesson FINISH.
     */
    public void setDownloadStatus(int dstatus) {
        this.downloadStatus = dstatus;
    }

    public void setExamNum(String examNum) {
        this.examNum = examNum;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setExercises(int exercises) {
        this.exercises = exercises;
    }


    /**
     * Filled with cursor.getInt and passed to setFileTotalLength in migration.
     */
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }


    public void setFilePathName(String filepathname) {
        this.filePathName = filepathname;
    }


    public void setGrandpaId(int grandpaId) {
        this.grandpaId = grandpaId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * M3u8 地址
     */
    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setM3u8FileSize(String m3u8fileSize) {
        this.m3u8FileSize = m3u8fileSize;
    }

    public void setM3u8Key(String m3u8key) {
        this.m3u8Key = m3u8key;
    }


    public void setM3u8Md5(String m3u8md5) {
        this.m3u8Md5 = m3u8md5;
    }


    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * 记录课程播放时的位置
     */
    public void setPlayProgress(int playprogress) {
        this.playProgress = playprogress;
    }

    /**
     * Filled with cursor.getInt from the INTEGER price column, unlike the course table, where
     * price is TEXT.
     */
    public void setPrice(int mUnitPrice) {
        this.price = mUnitPrice;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideoId(String videoid) {
        this.videoId = videoid;
    }

    public void setVideoUrl(String videourl) {
        this.videoUrl = videourl;
    }


    public String getFilePathName() {
        return filePathName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }


    public int getGrandpaId() {
        return grandpaId;
    }

    /**
     * Read from the column declared as [key]; migration passes it on as file_key.
     */
    public String getKey() {
        return key;
    }

    public String getM3u8() {
        return m3u8;
    }


    /**
     * A size held as text; migration maps blank to 0 and parses the rest as a long, so "20480"
     * becomes 20480L.
     */
    public String getM3u8FileSize() {
        return m3u8FileSize;
    }

    public String getM3u8Key() {
        return m3u8Key;
    }


    public String getM3u8Md5() {
        return m3u8Md5;
    }

    public String getAuth() {
        return auth;
    }

    /**
     * Parsed with Long.parseLong during migration with no blank check, unlike the course table's
     * course_id.
     */
    public String getCourseId() {
        return courseId;
    }

    public int getAutoRename() {
        return autoRename;
    }

    public int getAutoResume() {
        return autoResume;
    }

    public int getChapterId() {
        return chapterId;
    }

    /**
     * @return collections 收藏
     */
    public int getCollections() {
        return collections;
    }


    public int getCompleteDownload() {
        return completeDownload;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDownUrl4() {
        return downUrl4;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getExamNum() {
        return examNum;
    }

    public int getExercises() {
        return exercises;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * @return askNum
     */
    public String getAskNum() {
        return askNum;
    }

    @Override
    public String toString() {
        // Keys follow the column names rather than the field names (videoid, dstatus,
        // Completedownload), and childSelected is printed too even though it has no column.
        return "DownloadInfo{" +
                "videoid='" + videoId + '\'' +
                ", dstatus=" + downloadStatus +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", grandpaId=" + grandpaId +
                ", fileName='" + fileName + '\'' +
                ", fileSavePath='" + fileSavePath + '\'' +
                ", progress=" + progress +
                ", fileLength=" + fileLength +
                ", autoResume=" + autoResume +
                ", autoRename=" + autoRename +
                ", Completedownload=" + completeDownload +
                ", exercises=" + exercises +
                ", achievement='" + achievement + '\'' +
                ", course_id='" + courseId + '\'' +
                ", chapter_id=" + chapterId +
                ", domainname='" + domainName + '\'' +
                ", price=" + price +
                ", state=" + state +
                ", downurl='" + downUrl + '\'' +
                ", videourl='" + videoUrl + '\'' +
                ", downUrl4='" + downUrl4 + '\'' +
                ", collections=" + collections +
                ", auth='" + auth + '\'' +
                ", key='" + key + '\'' +
                ", sort='" + sort + '\'' +
                ", m3u8='" + m3u8 + '\'' +
                ", m3u8key='" + m3u8Key + '\'' +
                ", parentId=" + parentId +
                ", m3u8md5='" + m3u8Md5 + '\'' +
                ", m3u8fileSize='" + m3u8FileSize + '\'' +
                ", examNum='" + examNum + '\'' +
                ", askNum='" + askNum + '\'' +
                ", filepathname='" + filePathName + '\'' +
                ", playprogress=" + playProgress +
                ", childSelected=" + childSelected +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
