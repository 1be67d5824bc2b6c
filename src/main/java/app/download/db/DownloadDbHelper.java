/*
 * Creates and upgrades the SQLite database that holds lesson download records and course details,
 * using names from DownloadKeys. One helper instance is kept in a static field and returned by
 * getInstance. The framework calls onCreate for a new database file, or onUpgrade when the stored
 * version is below DB_VERSION.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.constant.DownloadKeys;

public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this triggers onUpgrade on existing databases; onUpgrade has a column-adding path
     * only when the target version is 2.
     */
    private static final int DB_VERSION = 2;
    /**
     * Fresh installs already get the auth start and expire time columns here, so the ALTER path in
     * onUpgrade is needed only for databases created at version 1.
     */
    public static final String CREATE_LESSON_DOWNLOAD_SQL = "create table CourseLessonDownloadInfo(dbId integer primary key autoincrement, downloadFileType text,fileSavePath text,downloadState integer,fileTotalLength integer," +
            "fileProgressLength integer,course_id integer,lesson_id integer,name text,downurl text,freevideoaddress text,freevideoMp4 text,notSafem3u8 text," +
            DownloadKeys.COLUMN_FILE_KEY + " text," +
            DownloadKeys.COLUMN_M3U8 + " text," +
            DownloadKeys.COLUMN_M3U8_KEY + " text," +
            DownloadKeys.COLUMN_M3U8_MD5 + " text," +
            DownloadKeys.COLUMN_M3U8_FILE_SIZE + " integer," +
            DownloadKeys.COLUMN_AUTH + " integer," +
            DownloadKeys.COLUMN_AUTH_START_TIME + " text," +
            DownloadKeys.COLUMN_AUTH_EXPIRE_TIME + " text," +
            DownloadKeys.COLUMN_VIDEO_DURATION + " text," +
            DownloadKeys.COLUMN_DURATION + " integer," +
            DownloadKeys.COLUMN_DOWNLOAD_ERROR_MSG + " text," +
            DownloadKeys.COLUMN_POLYV_VID + " text" +
            ")";

    public static final String CREATE_COURSE_DETAIL_SQL =
            " CREATE TABLE " + DownloadKeys.TABLE_COURSE_DETAIL + " ( \n" +
                    DownloadKeys.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                    DownloadKeys.COLUMN_DETAIL_COURSE_ID + " INTEGER, \n" +
                    DownloadKeys.COLUMN_DETAIL_AUTH + " INTEGER, \n" +
                    DownloadKeys.COLUMN_COURSE_NAME + " TEXT, \n" +
                    DownloadKeys.COLUMN_COURSE_IMG + " TEXT, \n" +
                    DownloadKeys.COLUMN_PRICE + " INTEGER, \n" +
                    DownloadKeys.COLUMN_PROMOTION_PRICE + " INTEGER, \n" +
                    DownloadKeys.COLUMN_LIKE_NUM + " INTEGER, \n" +
                    DownloadKeys.COLUMN_SEE_NUM + " INTEGER, \n" +
                    DownloadKeys.COLUMN_CLICK_NUM + " INTEGER, \n" +
                    DownloadKeys.COLUMN_TEACHER + " TEXT, \n" +
                    DownloadKeys.COLUMN_PLAY_COUNT + " INTEGER, \n" +
                    DownloadKeys.COLUMN_LESSON_NUM + " INTEGER, \n" +
                    DownloadKeys.COLUMN_COLLECTIONS + " INTEGER " +
                    " )";

    private static final String DROP_LESSON_DOWNLOAD_SQL = "drop table if exists CourseLessonDownloadInfo";

    private static DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        super(context, DownloadKeys.DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Lazily creates the single helper; the Context from the first call is the one kept, and later
     * Context arguments are ignored.
     */
    public static DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created together, so a new database file has the full schema from its
        // first open.
        db.execSQL(CREATE_LESSON_DOWNLOAD_SQL);
        db.execSQL(CREATE_COURSE_DETAIL_SQL);

    }

    /**
     * 升级到版本2时新增鉴权起止时间字段，否则重新建表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The oldVersion != 0 test limits the ALTER path to real upgrades. For example, going from
        // 1 to 2 adds the two auth time columns and returns, leaving existing rows and the course
        // detail table as they are.
        if (oldVersion < newVersion && oldVersion != 0) {
            if (newVersion == 2) {
                db.execSQL("ALTER TABLE " + DownloadKeys.TABLE_LESSON_DOWNLOAD + " ADD COLUMN " + " " + DownloadKeys.COLUMN_AUTH_START_TIME + "  TEXT");
                db.execSQL("ALTER TABLE " + DownloadKeys.TABLE_LESSON_DOWNLOAD + " ADD COLUMN " + " " + DownloadKeys.COLUMN_AUTH_EXPIRE_TIME + "  TEXT");
                return;
            }
        }

        // Every other version pair, for example a target of 3, skips the ALTER path and runs both
        // create statements.
        db.execSQL(CREATE_LESSON_DOWNLOAD_SQL);
        db.execSQL(CREATE_COURSE_DETAIL_SQL);
    }
}
