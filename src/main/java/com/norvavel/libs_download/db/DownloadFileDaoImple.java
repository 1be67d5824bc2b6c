/*
 * Stores and reads download records in a SQLite table named downloadfile_info, converting each row
 * to a DownFileInfoBean and back. Every method opens its database through the shared
 * DownloadDbHelper. All reads go through cursorToBean, so row mapping and the finished-state rule
 * sit in one place. Methods that change rows are synchronized on this instance. insertOrUpdate
 * reads rows with the same file name first, then either updates them or inserts a new row.
 */
package com.norvavel.libs_download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.bean.DownState;

import java.util.ArrayList;
import java.util.List;

import app.download.db2.DownloadDbHelper;
import app.download.db2.DownloadFileDao;
import app.download.util.Logger;

/*
 * <p>描述:下载数据的操作类</p >
 *
 */
public class DownloadFileDaoImple implements DownloadFileDao {

    /**
     * Helper obtained once in the constructor; every query and write below opens its database
     * through it.
     */
    private DownloadDbHelper dbHelper = null;


    public DownloadFileDaoImple(Context context) {
        dbHelper = DownloadDbHelper.getInstance(context);
    }


    /**
     * Copies the row the cursor currently sits on into a new bean, looking up each column by name,
     * so the cursor must already be positioned on a row.
     */
    private DownFileInfoBean cursorToBean(Cursor cursor) {
        DownFileInfoBean downfileinfo = new DownFileInfoBean();
        downfileinfo.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
        downfileinfo.setFilename(cursor.getString(cursor.getColumnIndex("FileName")));
        downfileinfo.setFiletype(cursor.getInt(cursor.getColumnIndex("FileType")));
        downfileinfo.setSavePath(cursor.getString(cursor.getColumnIndex("SavePath")));
        downfileinfo.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
        downfileinfo.setBaseUrl(cursor.getString(cursor.getColumnIndex("BaseUrl")));
        downfileinfo.setCountLength(cursor.getInt(cursor.getColumnIndex("CountLength")));
        downfileinfo.setReadLength(cursor.getInt(cursor.getColumnIndex("ReadLength")));
        downfileinfo.setDEFAULT_TIMEOUT(cursor.getInt(cursor.getColumnIndex("DefaultTimeOut")));
        // Derived state: when ReadLength is at least CountLength and both are positive, for
        // example 500 of 500, the bean is marked FINISH whatever the state column holds, unless
        // the fresh bean already reports FINISH; 0 of 0 or 300 of 500 fall through to the stored
        // state column.
        if (downfileinfo.getState() != DownState.FINISH && downfileinfo.getReadLength() >= downfileinfo.getCountLength() && downfileinfo.getReadLength() > 0 && downfileinfo.getCountLength() > 0) { //下载进度大于总进度
            downfileinfo.setState(DownState.FINISH);
        } else {
            downfileinfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
        }
        return downfileinfo;
    }

    /**
     * True when at least one row matches both URL and FileName, since the first moveToNext
     * succeeds only on a non-empty result; the cursor is closed before returning.
     */
    @Override
    public boolean isDownloadExists(String url, String fileName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("downloadfile_info", null, "URL = ? and FileName = ?", new String[]{url, fileName}, null, null, null);
        boolean next = cursor.moveToNext();
        cursor.close();
        return next;
    }

    /**
     * The column name is placed into the WHERE text as given while the value is bound as a
     * parameter, so column must name a real column of the table; an empty list, not null, is
     * returned when nothing matches.
     */
    @Override
    public List<DownFileInfoBean> findByColumn(String column, String value) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DownFileInfoBean> list = new ArrayList<>();
        Cursor cursor = db.query("downloadfile_info", null, column + " = ?", new String[]{value}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursorToBean(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Same as findByColumn with the column fixed to URL; one URL can match several rows, and each
     * is returned.
     */
    @Override
    public List<DownFileInfoBean> findByUrl(String url) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DownFileInfoBean> list = new ArrayList<>();
        Cursor cursor = db.query("downloadfile_info", null, "URL = ?", new String[]{url}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursorToBean(cursor));
        }
        cursor.close();
        return list;
    }


    /**
     * Deletes every row whose named column equals value; when none match, nothing changes and no
     * error is raised.
     */
    @Override
    public void deleteByColumn(String column, String value) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("downloadfile_info", column + " = ?", new String[]{value});
    }

    @Override
    public synchronized void deleteByUrl(String url) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("downloadfile_info", "URL = ?", new String[]{url});
    }

    /**
     * Reads the whole table in the database's natural row order, each row mapped by cursorToBean.
     */
    @Override
    public List<DownFileInfoBean> findAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DownFileInfoBean> list = new ArrayList<>();
        Cursor cursor = db.query("downloadfile_info", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursorToBean(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Overwrites the stored fields of every row whose URL equals info.getUrl(); FileType is not in
     * the statement, so it keeps its inserted value. A null info does nothing, and a URL with no
     * row changes nothing.
     */
    @Override
    public synchronized void updateByUrl(DownFileInfoBean info) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (info != null) {
            db.execSQL("update downloadfile_info set FileName =?  ,SavePath =? ,BaseUrl =? ,CountLength =? ,ReadLength =? ,state =?, DefaultTimeOut =? where URL =? ",
                    new Object[]{info.getFilename(), info.getSavePath(), info.getBaseUrl(), info.getCountLength(), info.getReadLength(), info.getState(), info.getDEFAULT_TIMEOUT(), info.getUrl()});
            Logger.logInfo("-----test=-state--db:", "----更新到数据库的状态：" + info.getState());
        }
    }

    /**
     * Only read length and state change, for rows matching both URL and save path; SQLite compares
     * column names without regard to case, so readLength and savepath address ReadLength and
     * SavePath.
     */
    @Override
    public synchronized void updateProgress(String url, String savePath, int readLength, int state) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.execSQL("update downloadfile_info set readLength = ? , state = ? where url = ? and savepath = ?", new Object[]{readLength, state, url, savePath});
    }

    @Override
    public synchronized void deleteAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.execSQL("delete from downloadfile_info");
    }

    /**
     * Chooses insert or update by whether any row already has this file name. The update goes
     * through updateByUrl, which matches on URL. Calling that synchronized method from here works
     * because Java monitors are reentrant.
     */
    @Override
    public synchronized void insertOrUpdate(DownFileInfoBean finfo) {
        Logger.logInfo("---downloadCourse--file:", "DB---插入一条数据库文件信息：" + finfo.getFilename());
        List<DownFileInfoBean> dbList = findByColumn("FileName", finfo.getFilename());
        if (dbList.size() > 0) {
            // 数据库存在这个文件信息 直接更新
            updateByUrl(finfo);
        } else {
            // A new row gets every bean field except the id; _ID is not put, so the row takes the
            // id the table assigns.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("FileName", finfo.getFilename());
            values.put("FileType", finfo.getFiletype());
            values.put("SavePath", finfo.getSavePath());
            values.put("URL", finfo.getUrl());
            values.put("BaseUrl", finfo.getBaseUrl());
            values.put("CountLength", finfo.getCountLength());
            values.put("ReadLength", finfo.getReadLength());
            values.put("state", finfo.getState());
            values.put("DefaultTimeOut", finfo.getDEFAULT_TIMEOUT());
            db.insert("downloadfile_info", null, values);
        }

    }

}
