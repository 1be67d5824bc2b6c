/*
 * Opens the download database named by DownloadDbSchema.DB_NAME at version 3 and builds its three
 * tables from the schema's create statements. A single shared instance is handed out by
 * getInstance, and DownloadDbManager reaches it through getDbHelper.
 */
package course.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 3;

    private static DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        // 参数 4 ：数据库的版本号，此版本号可以大于也可以等于原先的版本号，不能小于。修改此版本号，就是更新数据库。
        super(context, DownloadDbSchema.DB_NAME, null, DB_VERSION);
    }

    public static DownloadDbHelper getInstance(Context context) {
        // The context passed on the first call is the one the helper keeps; contexts passed on
        // later calls are ignored.
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    // 第一次初始化的时，创建 数据表结构
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DownloadDbSchema.createDownloadInfoSql);
        sqLiteDatabase.execSQL(DownloadDbSchema.createDownloadListSql);
        sqLiteDatabase.execSQL(DownloadDbSchema.createCourseSql);
    }

    // 当版本号增加，更新数据库时会调用此方法
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs the same three CREATE TABLE statements as onCreate, whatever oldVersion and
        // newVersion are.
        sqLiteDatabase.execSQL(DownloadDbSchema.createDownloadInfoSql);
        sqLiteDatabase.execSQL(DownloadDbSchema.createDownloadListSql);
        sqLiteDatabase.execSQL(DownloadDbSchema.createCourseSql);
    }

}
