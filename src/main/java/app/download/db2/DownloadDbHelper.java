/*
 * Opens the download_file.db SQLite database at version 1 and defines the downloadfile_info table,
 * with one row per download holding name, type, save path, urls, total and read lengths, state,
 * timeout and extra text. Callers share one helper through getInstance, and the platform runs
 * onCreate to build the table when the database file is first opened.
 */
package app.download.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称
     */
    private static final String DB_NAME = "download_file.db";


    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 1;


    /**
     * 创建文件信息表
     */
    public static final String CREATE_TABLE_SQL = "create table " + "downloadfile_info" + "("
            + "_ID" + " integer primary key autoincrement, "
            + "FileName" + " text,"
            + "FileType" + " integer,"

            + "SavePath" + " text,"
            + "URL" + " text,"

            + "BaseUrl" + " text,"
            + "CountLength" + " integer,"
            + "ReadLength" + " integer,"

            + "state" + " integer,"

            + "DefaultTimeOut" + " integer,"
            + "OtherInformation" + " text)";

    private static final String DROP_TABLE_SQL = "drop table if exists downloadfile_info";

    private static DownloadDbHelper instance;

    /**
     * Builds the helper on the first call and returns that same object afterwards, so context
     * arguments passed on later calls are ignored.
     */
    public static DownloadDbHelper getInstance(Context context){
        if (instance==null){
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }


    private DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建表
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }
}
