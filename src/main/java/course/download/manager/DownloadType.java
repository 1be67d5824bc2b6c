package course.download.manager;

/**
 * 课时下载文件的类型，存在 LessonInfoBean.downloadFileType（数据库列 downloadFileType）中。
 */
public class DownloadType {

    /** 尚未确定类型（新建的下载记录） */
    public static final int DEFAULT = 0;

    /** m3u8 分片下载 */
    public static final int M3U8 = 1;

    /** 从旧版下载库迁移过来的记录 */
    public static final int MIGRATED = 2;
}
