/*
 * Collects the shared names used by the download code: broadcast ids, storage folder names, two
 * settings that can change at runtime, KEY_ strings for the fields of a download record, and the
 * table and column names of its SQLite store. Most KEY_ fields have a COLUMN_ partner that names
 * the same field in the table.
 */
package app.download.constant2;

public class DownloadConstants {

    //广播的ID
    public static final String ACTION_FILE = "ACTION_File";

    //广播版本下载的ID
    public static final String ACTION_VERSION_FILE = "ACTION_Version_File";

    /**
     * 下载文件存储路径
     */
    public static final String DOWNLOAD_FILES_DIR = "/jcDownloadFiles";

    /**
     * Starts with a slash like DOWNLOAD_FILES_DIR, so appending it to a base directory path yields
     * a subfolder path.
     */
    public static final String DOWNLOAD_FILES_DIR2 = "/jcDownloadFiles2";

    /**
     * Not final, so these can be changed at runtime.
     */
    public static int CPU_TYPE = 32;

    /**
     * Mutable like CPU_TYPE: readers see whatever value was last assigned, and 6 until it is
     * changed.
     */
    public static int CONNECT_TIMEOUT_SECONDS = 6;


    public static final String KEY_DOWNLOAD_URL = "downloadUrl";

    public static final String KEY_NOTIFICATION_ICON = "Key_NotificationIcon";

    public static final String KEY_ID = "id";

    public static final String KEY_FILE_NAME = "filename";
    //文件类型
    public static final String KEY_FILE_TYPE = "filetype";
    //存储文件夹位置
    public static final String KEY_SAVE_PATH = "savePath";

    public static final String KEY_URL = "url";

    public static final String KEY_BASE_URL = "baseUrl";

    public static final String KEY_COUNT_LENGTH = "countLength";

    public static final String KEY_READ_LENGTH = "readLength";

    public static final String KEY_DEFAULT_TIMEOUT ="DEFAULT_TIMEOUT";

    public static final String KEY_STATE = "state";

    /**
     * 表名
     */
    public static final String TABLE_NAME = "downloadfile_info";



    /**
     * These column names repeat the literals written into DownloadDbHelper.CREATE_TABLE_SQL, which
     * does not reference these constants; changing a value here without the same change there
     * makes queries name a column the table lacks.
     */
    public static final String COLUMN_ID = "_ID";

    public static final String COLUMN_FILE_NAME = "FileName";

    public static final String COLUMN_FILE_TYPE = "FileType";

    public static final String COLUMN_SAVE_PATH = "SavePath";

    public static final String COLUMN_URL = "URL";

    public static final String COLUMN_BASE_URL = "BaseUrl";

    public static final String COLUMN_COUNT_LENGTH = "CountLength";

    public static final String COLUMN_READ_LENGTH = "ReadLength";

    public static final String COLUMN_DEFAULT_TIMEOUT ="DefaultTimeOut";

    public static final String COLUMN_STATE = "state";

    /**
     * The only column with no matching KEY_ constant.
     */
    public static final String COLUMN_OTHER_INFO = "OtherInformation";

    public static final String KEY_FILE_INFO = "KEY_fileInfo";

    public static final String KEY_ACTION_TAG_FILE_INFO = "KEY_ACTION_TAG_fileInfo";
}
