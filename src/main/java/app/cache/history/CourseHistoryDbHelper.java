/*
 * Opens and versions the SQLite file that holds the course watch history table used by
 * CourseHistoryDao. A single helper comes from getInstance. onCreate builds the table from
 * CREATE_TABLE_SQL on a fresh install, and onUpgrade either adds two columns or runs the same
 * create statement.
 */
package app.cache.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util2.DebugLogger;

public class CourseHistoryDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "jcAppCourseHistory.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * file; the ALTER branch in onUpgrade runs only when the new version equals this constant.
     */
    private static final int DB_VERSION = 2;
    private static CourseHistoryDbHelper instance = null;

    private CourseHistoryDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * The first caller's context is kept; later contexts are ignored because the existing instance
     * is returned.
     */
    public static CourseHistoryDbHelper getInstance(Context context) {

        if (instance == null) {
            instance = new CourseHistoryDbHelper(context);

        }
        return instance;

    }

    public static final String TABLE_NAME = "COURSE_LESSON_HISTORY";


    /**
     * COURSE_ID, LESSON_ID, AUTH, PLAYER_TYPE, LAST_SEE_POSITION and DURATION are NOT NULL, so
     * every insert must supply them.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (\n" +
                    "            _id               INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "            USER_ID         TEXT,\n" +
                    "            COURSE_ID         INTEGER NOT NULL,\n" +
                    "            Lesson_Index         INTEGER,\n" +
                    "            LESSON_ID         INTEGER NOT NULL,\n" +
                    "            COURSE_NAME       TEXT,\n" +
                    "            COURSE_IMG       TEXT,\n" +
                    "            LESSON_NAME       TEXT,\n" +
                    "            LESSON_MD5       TEXT,\n" +
                    "            AUTH INTEGER NOT NULL,\n" +
                    "            POLVY_VID         TEXT,\n" +
                    "            PLAYER_TYPE        INTEGER NOT NULL,\n" +
                    "            DOWNURL           TEXT,\n" +
                    "            VIDEODURATION     TEXT,\n" +
                    "            LAST_SEE_POSITION  INTEGER NOT NULL,\n" +
                    "            LAST_SEE_POSITION_DEC  TEXT,\n" +
                    "            LAST_SEE_TIME  TEXT,\n" +
                    "            DURATION          INTEGER NOT NULL )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLogger.info("----rq:", "--历史记录--oldVersion：" + oldVersion + "-newVersion：" + newVersion);

        // 升级到版本 2 时补充两列，其他情况直接建表
        if (oldVersion < newVersion && oldVersion != 0 && newVersion == DB_VERSION) {
            // Example: moving from version 1 to 2 passes all three checks, so COURSE_IMG and
            // Lesson_Index are added and existing rows keep their data, with NULL in those two
            // columns.
            db.execSQL("ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN  COURSE_IMG  TEXT");
            db.execSQL("ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN  Lesson_Index  INTEGER");
        } else {
            db.execSQL(CREATE_TABLE_SQL);
        }
    }
}
