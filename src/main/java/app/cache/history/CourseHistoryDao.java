/*
 * Keeps each user's watch history, one row per user, course and lesson, in a single SQLite table
 * reached through the shared CourseHistoryDbHelper. saveLesson acts as an upsert: it looks the row
 * up through queryByKeys and then either calls updateLesson or inserts a new row. Every filtered
 * query and delete builds the same AND-joined "KEY = ? " selection from parallel key and value
 * arrays. All reads end in parseCursor, which maps rows to CourseFreeLessonBean objects. Only
 * clearHistory and deleteByKeys are synchronized on the instance; the query, save and update
 * methods are not.
 */
package app.cache.history;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.base.base_app.BaseApplication;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;

import java.util.ArrayList;
import java.util.List;

import app.util2.DebugLogger;

public class CourseHistoryDao {
    /**
     * Volatile so that the double-checked read in getInstance, which skips the lock, never sees a
     * partly constructed object.
     */
    private static volatile CourseHistoryDao instance = null;
    /**
     * Static and shared by every call; it is filled by the constructor or by the first getDbHelper
     * call, whichever runs first.
     */
    private static CourseHistoryDbHelper dbHelper;

    private CourseHistoryDao() {
        dbHelper = getDbHelper();
    }


    /**
     * Creates the helper on first use from the application context and keeps returning that same
     * helper afterwards.
     */
    public static CourseHistoryDbHelper getDbHelper() {
        if (null == dbHelper) {
            dbHelper = CourseHistoryDbHelper.getInstance(BaseApplication.getInstance());
        }
        return dbHelper;
    }

    public static CourseHistoryDao getInstance() {
        if (instance == null) {
            synchronized (CourseHistoryDao.class) {
                if (instance == null) {
                    instance = new CourseHistoryDao();
                }
            }
        }
        return instance;
    }

    /**
     * A null where clause makes delete remove every row of the table.
     */
    public synchronized void clearHistory() {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        db.delete(CourseHistoryDbHelper.TABLE_NAME, null, null);
    }

    /**
     * Deletes rows that match all the given columns. With keys {"USER_ID","COURSE_ID"} and values
     * {"7","12"} the selection is "USER_ID = ? and COURSE_ID = ? ", bound in order to 7 and 12, so
     * values must match keys in length and order.
     */
    public synchronized void deleteByKeys(String[] keys, String[] values) {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        if (values == null || values.length == 0) {
            values = null;
        }
        String selection = null;
        if (keys != null && keys.length > 0) {
            StringBuffer sb = new StringBuffer();
            if (keys.length > 0) {
                // Every key but the last gets a trailing "and"; the last key is appended after the
                // loop so the clause never ends with a dangling "and".
                for (int i = 0; i < keys.length - 1; i++) {
                    sb.append(keys[i] + " = ? and ");
                }
            }
            sb.append(keys[keys.length - 1] + " = ? ");
            selection = sb.toString();
        } else {
            // With no keys, both selection and arguments are null, so this delete removes every
            // row, just as clearHistory does.
            values = null;
        }

        db.delete(CourseHistoryDbHelper.TABLE_NAME, selection, values);
    }


    /**
     * Inserts or updates the history row for this bean's user, course and lesson, so saving the
     * same lesson again leaves one row holding the latest values.
     */
    public void saveLesson(CourseFreeLessonBean mBean) {
        //保存前按用户、课程和课时查询，已有记录就更新，没有就新增
        String[] keys = new String[]{"USER_ID", "COURSE_ID", "LESSON_ID"};
        // The ids are turned into strings with + "" because selection arguments are strings.
        String[] values = new String[]{mBean.getUserid() + "", mBean.getCourse_id() + "", mBean.getLesson_id() + ""};
        List<CourseFreeLessonBean> mLessonS = queryByKeys(keys, values);
        // Any existing match sends the bean to updateLesson, which rewrites every row with the
        // same user, course and lesson id.
        if (mLessonS.size() > 0) {
            updateLesson(mBean);
        } else {
            // The column list, the 18 placeholders and the argument array line up by position, so
            // a new column means changing all three together. The NOT NULL columns of the schema
            // must get non-null values here or execSQL throws.
            SQLiteDatabase db = getDbHelper().getReadableDatabase();
            db.execSQL("INSERT INTO " + CourseHistoryDbHelper.TABLE_NAME + "(_id,USER_ID,COURSE_ID,Lesson_Index,LESSON_ID,COURSE_NAME,COURSE_IMG,LESSON_NAME,LESSON_MD5," +
                            "AUTH,POLVY_VID,PLAYER_TYPE,DOWNURL,VIDEODURATION,LAST_SEE_POSITION,LAST_SEE_POSITION_DEC,LAST_SEE_TIME,DURATION) " +
                            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{mBean.getId(), mBean.getUserid(), mBean.getCourse_id(), mBean.getLessonIndex(),
                            mBean.getLesson_id(), mBean.getCourse_name(), mBean.getCourse_img(), mBean.getLesson_name(),
                            mBean.getLesson_md5(), mBean.getAuth(), mBean.getPolvyVID(), mBean.getPlayerType(), mBean.getDownurl(), mBean.getVideoduration(),
                            mBean.getLastSeePosition(), mBean.getLastSeePositionDec(), mBean.getLastSeeTime(), mBean.getDuration()});
        }

    }

    /**
     * Filters on course id alone, so the result can hold rows for several users and lessons, in no
     * set order.
     */
    public List<CourseFreeLessonBean> queryByCourseId(String value_courseid) {
        DebugLogger.info("----rq:", "数据库开始--查询id：--" + value_courseid);//当前课程id
        String[] keys = new String[]{"COURSE_ID"};
        String[] values = new String[]{value_courseid};
        return queryByKeys(keys, values);
    }

    /**
     * Returns every column of the matching rows, unsorted. The selection is built as in
     * deleteByKeys, and passing no keys returns the whole table.
     */
    public List<CourseFreeLessonBean> queryByKeys(String[] keys, String[] values) {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        String selection = null;
        if (values == null || values.length == 0) {
            values = null;
        }
        if (keys != null && keys.length > 0) {
            StringBuffer sb = new StringBuffer();
            if (keys.length > 0) {
                for (int i = 0; i < keys.length - 1; i++) {
                    sb.append(keys[i] + " = ? and ");
                }
            }
            sb.append(keys[keys.length - 1] + " = ? ");
            selection = sb.toString();
            DebugLogger.info("----rq:", "数据库开始22-keys:" + selection + "====value:" + values[0]);
        } else {
            values = null;
        }
        // A null column list selects all columns, which parseCursor needs because it reads each
        // column by name.
        Cursor results = db.query(CourseHistoryDbHelper.TABLE_NAME, null, selection, values, null, null, null);
        DebugLogger.info("----rq:", "数据库开始33--keys:" + selection);
        return parseCursor(results);
    }

    /**
     * Passes no filter, so it returns the whole table, newest first.
     */
    public List<CourseFreeLessonBean> queryAllLessons() {
        return queryLatestLesson(null, null);
    }

    /**
     * Returns every matching row sorted by LAST_SEE_TIME descending; the latest lesson is element
     * 0 when the list is not empty.
     */
    public List<CourseFreeLessonBean> queryLatestLesson(String[] keys, String[] values) {
        try {
            SQLiteDatabase db = getDbHelper().getReadableDatabase();
            String selection = null;
            if (values == null || values.length == 0) {
                values = null;
            }
            if (keys != null && keys.length > 0) {
                StringBuffer sb = new StringBuffer();
                if (keys.length > 0) {
                    for (int i = 0; i < keys.length - 1; i++) {
                        sb.append(keys[i] + " = ? and ");
                    }
                }
                sb.append(keys[keys.length - 1] + " = ? ");
                selection = sb.toString();
                DebugLogger.info("----rq:", "数据库-查询最新一条keys：" + selection + "---value:" + values[0]);
            } else {
                values = null;
            }
            // LAST_SEE_TIME is a TEXT column, so this order compares strings and puts the newest
            // first only if the stored times sort as text.
            Cursor results = db.query(CourseHistoryDbHelper.TABLE_NAME, null, selection, values, null, null,
                    "LAST_SEE_TIME desc ");
            return parseCursor(results);
        } catch (Exception e) {
            // Any failure, including a missing table, is logged and turns into an empty list, so
            // callers never receive null.
            Log.e("----error:", "---HistoryCourseDBHelper--queryNewLessonByKey:" + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Reads every row from the cursor into a new bean. The Range lint warning is suppressed
     * because getColumnIndex can return -1, so every listed column must exist in the cursor, which
     * holds when the query selected all columns.
     */
    @SuppressLint("Range")
    public List<CourseFreeLessonBean> parseCursor(Cursor cursor) {
        List<CourseFreeLessonBean> mMediaLessonList = new ArrayList<>();

        try {
            DebugLogger.info("----rq:", "数据库开始--结果：" + cursor.toString());
            // moveToNext starts from before the first row, so an empty cursor yields an empty
            // list.
            while (cursor.moveToNext()) {
                CourseFreeLessonBean bean = new CourseFreeLessonBean();
                bean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                bean.setUserid(cursor.getString(cursor.getColumnIndex("USER_ID")));
                bean.setCourse_id(cursor.getInt(cursor.getColumnIndex("COURSE_ID")));
                bean.setLessonIndex(cursor.getInt(cursor.getColumnIndex("Lesson_Index")));
                bean.setLesson_id(cursor.getInt(cursor.getColumnIndex("LESSON_ID")));
                bean.setCourse_name(cursor.getString(cursor.getColumnIndex("COURSE_NAME")));
                bean.setCourse_img(cursor.getString(cursor.getColumnIndex("COURSE_IMG")));
                bean.setLesson_name(cursor.getString(cursor.getColumnIndex("LESSON_NAME")));
                bean.setLesson_md5(cursor.getString(cursor.getColumnIndex("LESSON_MD5")));//可能为null
                bean.setAuth(cursor.getInt(cursor.getColumnIndex("AUTH")));
                bean.setPolvyVID(cursor.getString(cursor.getColumnIndex("POLVY_VID")));
                bean.setPlayerType(cursor.getInt(cursor.getColumnIndex("PLAYER_TYPE")));
                bean.setDownurl(cursor.getString(cursor.getColumnIndex("DOWNURL")));
                bean.setVideoduration(cursor.getString(cursor.getColumnIndex("VIDEODURATION")));
                bean.setLastSeePosition(cursor.getInt(cursor.getColumnIndex("LAST_SEE_POSITION")));
                bean.setLastSeePositionDec(cursor.getString(cursor.getColumnIndex("LAST_SEE_POSITION_DEC")));
                bean.setLastSeeTime(cursor.getString(cursor.getColumnIndex("LAST_SEE_TIME")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("DURATION")));
                mMediaLessonList.add(bean);
            }
            DebugLogger.info("----rq:", "数据库开始-0查询数量：" + mMediaLessonList.size());
            if (mMediaLessonList.size() > 0) {
                DebugLogger.info("----rq:", "数据库开始-1查询数量：" + mMediaLessonList.get(0).toString());
            }
            // If a SQLiteException stops the loop, the catch below logs it and the beans read
            // before it are still returned.
            cursor.close();
        } catch (SQLiteException e) {
            Log.i("----sql:", "示例数据表不存在，" + e.getMessage());
        }
        return mMediaLessonList;
    }


    /**
     * Overwrites every column except _id in all rows that match the bean's user, course and lesson
     * ids. When none match, the update changes nothing and no row is added.
     */
    public void updateLesson(CourseFreeLessonBean mBean) {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("USER_ID", mBean.getUserid());
        values.put("COURSE_ID", mBean.getCourse_id());
        values.put("Lesson_Index", mBean.getLessonIndex());
        values.put("LESSON_ID", mBean.getLesson_id());
        values.put("COURSE_NAME", mBean.getCourse_name());
        values.put("COURSE_IMG", mBean.getCourse_img());
        values.put("LESSON_NAME", mBean.getLesson_name());
        values.put("LESSON_MD5", mBean.getLesson_md5());
        values.put("AUTH", mBean.getAuth());
        values.put("POLVY_VID", mBean.getPolvyVID());
        values.put("PLAYER_TYPE", mBean.getPlayerType());
        values.put("DOWNURL", mBean.getDownurl());
        values.put("VIDEODURATION", mBean.getVideoduration());
        values.put("LAST_SEE_POSITION", mBean.getLastSeePosition());
        values.put("LAST_SEE_POSITION_DEC", mBean.getLastSeePositionDec());
        values.put("LAST_SEE_TIME", mBean.getLastSeeTime());
        values.put("DURATION", mBean.getDuration());


        // The extra spaces in the where text do not matter to SQLite; its three ? are bound in
        // order from whereArgs on the next line.
        String where = "            USER_ID         =?  and              COURSE_ID         =? and             LESSON_ID         =? ";
        String[] whereArgs = {mBean.getUserid(), mBean.getCourse_id() + "", mBean.getLesson_id() + ""};
        db.update(CourseHistoryDbHelper.TABLE_NAME, values, where, whereArgs);
    }

}
