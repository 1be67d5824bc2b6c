/*
 * Reads finished downloads and their courses from the download SQLite database and writes them out
 * through DownloadCourseDaoImple. getDbHelper lazily opens the shared DownloadDbHelper, and the
 * two query methods turn rows into CourseResponse and DownloadInfo objects. migrateOldData
 * converts each of those into a CourseDetailInfoBeanDB or LessonInfoBean and saves it. Each old
 * table is emptied only after all of its loaded rows were saved, so an exception leaves that table
 * in place for a later run.
 */
package course.download.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.norvavel.downloadCourse.bean.CourseDetailInfoBeanDB;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.downloadCourse.db.DownloadCourseDaoImple;
import com.norvavel.libs_download.bean.DownState;
import course.download.manager.DownloadCourseManager;
import course.download.manager.DownloadType;
import app.download.core.DebugLog;

import java.util.ArrayList;
import java.util.List;

/******
 *本类：获取SQLiteOpenHelper对象，对下载表的操作
 */
public class DownloadDbManager {

    /**
     * Cached on first use by getDbHelper; it comes from DownloadDbHelper.getInstance, so it is the
     * same helper that method returns to any other caller.
     */
    private static DownloadDbHelper dbHelper = null;

    private static volatile DownloadDbManager instance;

    /**
     * 获取SQLiteOpenHelper对象
     */
    public static DownloadDbHelper getDbHelper() {
        // The helper is built from DownloadCourseManager.getAppContext() on this first call;
        // migrateOldData assigns DownloadCourseManager.appContext before its queries run.
        if (dbHelper == null) {
            dbHelper = DownloadDbHelper.getInstance(DownloadCourseManager.getAppContext());
        }
        return dbHelper;
    }


    public static DownloadDbManager getInstance() {
        // Double-checked creation: the volatile field lets the unlocked first check see a fully
        // built object, and the lock, held on DownloadCourseManager.class, keeps two threads from
        // both constructing one.
        if (instance == null) {
            synchronized (DownloadCourseManager.class) {
                if (instance == null) {
                    instance = new DownloadDbManager();
                }
            }
        }
        return instance;
    }

    public void clearCourseTable() {
        // Deletes every row of the course table, including rows with complete at or below 0 that
        // queryCourseResponses skipped; the table itself stays.
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        // 清空表中数据
        db.delete(DownloadDbSchema.courseTable, null, null);
    }

    public void clearDownloadTable() {
        // Deletes every download row, including those whose Completedownload is not 1 and were
        // never loaded for migration.
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        // 清空表中数据
        db.delete(DownloadDbSchema.downloadInfoTable, null, null);
    }

    public void clearAll() {
        clearCourseTable();
        clearDownloadTable();
    }

    /**
     * Returns courses whose complete column is above 0, in the order SQLite yields them. A
     * SQLiteException, such as a missing table, is logged and the rows gathered so far are
     * returned, which is an empty list if the query itself failed. The Range suppression covers
     * getColumnIndex, which can return -1.
     */
    @SuppressLint("Range")
    public List<CourseResponse> queryCourseResponses() {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();

        List<CourseResponse> responses = new ArrayList<>();

        try {
            // A null columns array selects every column; "0" binds to the placeholder, and the
            // column's INTEGER type makes the comparison numeric.
            Cursor cursor = db.query(DownloadDbSchema.courseTable, null, " complete > ? ", new String[]{"0"}, null, null, null);

            while (cursor.moveToNext()) {
                CourseResponse vo = new CourseResponse();

                vo.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                vo.setAuth(cursor.getString(cursor.getColumnIndex("auth")));
                vo.setCourseName(cursor.getString(cursor.getColumnIndex("course_name")));
                vo.setNumOfLikes(cursor.getString(cursor.getColumnIndex("numoflikes")));

                vo.setSotalSize(cursor.getInt(cursor.getColumnIndex("sotalsize")));
                vo.setCatalog(cursor.getString(cursor.getColumnIndex("catalog")));
                vo.setPlayCount(cursor.getString(cursor.getColumnIndex("play_count")));
                vo.setTotalHours(cursor.getString(cursor.getColumnIndex("total_hours")));

                vo.setPromotionPrice(cursor.getString(cursor.getColumnIndex("promotion_price")));
                vo.setNumOfSee(cursor.getString(cursor.getColumnIndex("numofsee")));
                vo.setCompleteClass(cursor.getString(cursor.getColumnIndex("complete_class")));
                vo.setTeacher(cursor.getString(cursor.getColumnIndex("teacher")));

                vo.setCollections(cursor.getInt(cursor.getColumnIndex("collections")));
                vo.setCourseImg(cursor.getString(cursor.getColumnIndex("courseimg")));
                vo.setNumOfClick(cursor.getString(cursor.getColumnIndex("numofclick")));
                vo.setPrice(cursor.getString(cursor.getColumnIndex("price")));

                vo.setState(cursor.getInt(cursor.getColumnIndex("state")));
                vo.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));

                responses.add(vo);
            }
            cursor.close();
        } catch (SQLiteException e) {
            Log.i("----sql:", "星辰数据表不存在，" + e.getMessage());
        }
        return responses;
    }

    /**
     * Same pattern as queryCourseResponses, but it keeps only rows whose Completedownload equals
     * 1, so downloads in any other state never reach migration.
     */
    @SuppressLint("Range")
    public List<DownloadInfo> queryDownloadInfos() {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();

        List<DownloadInfo> responses = new ArrayList<>();

        try {
            Cursor cursor = db.query(DownloadDbSchema.downloadInfoTable, null, " Completedownload = ? ", new String[]{"1"}, null, null, null);

            while (cursor.moveToNext()) {
                DownloadInfo vo = new DownloadInfo();

                vo.setAskNum(cursor.getString(cursor.getColumnIndex("askNum")));
                vo.setFileSavePath(cursor.getString(cursor.getColumnIndex("fileSavePath")));
                vo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                vo.setM3u8FileSize(cursor.getString(cursor.getColumnIndex("m3u8fileSize")));
                vo.setExamNum(cursor.getString(cursor.getColumnIndex("examNum")));
                vo.setFilePathName(cursor.getString(cursor.getColumnIndex("filepathname")));
                vo.setAchievement(cursor.getString(cursor.getColumnIndex("achievement")));
                vo.setAuth(cursor.getString(cursor.getColumnIndex("auth")));
                vo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                vo.setGrandpaId(cursor.getInt(cursor.getColumnIndex("grandpaId")));
                vo.setM3u8Md5(cursor.getString(cursor.getColumnIndex("m3u8md5")));
                vo.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
                vo.setExercises(cursor.getInt(cursor.getColumnIndex("exercises")));
                vo.setAutoResume(cursor.getInt(cursor.getColumnIndex("autoResume")));
                vo.setCollections(cursor.getInt(cursor.getColumnIndex("collections")));
                vo.setPlayProgress(cursor.getInt(cursor.getColumnIndex("playprogress")));
                vo.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                vo.setState(cursor.getInt(cursor.getColumnIndex("state")));
                vo.setFileLength(cursor.getInt(cursor.getColumnIndex("fileLength")));
                // The schema declares this column as [key]; the cursor reports it as plain key.
                vo.setKey(cursor.getString(cursor.getColumnIndex("key")));
                vo.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                vo.setDomainName(cursor.getString(cursor.getColumnIndex("domainname")));
                // Several column names differ from the setter names (dstatus, videoid,
                // Completedownload), so this list is where the two are matched.
                vo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("dstatus")));
                vo.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
                vo.setAutoRename(cursor.getInt(cursor.getColumnIndex("autoRename")));
                vo.setSort(cursor.getString(cursor.getColumnIndex("sort")));
                vo.setM3u8Key(cursor.getString(cursor.getColumnIndex("m3u8key")));
                vo.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
                vo.setVideoUrl(cursor.getString(cursor.getColumnIndex("videourl")));
                vo.setDownUrl4(cursor.getString(cursor.getColumnIndex("downUrl4")));
                vo.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
                vo.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
                vo.setM3u8(cursor.getString(cursor.getColumnIndex("m3u8")));
                vo.setCompleteDownload(cursor.getInt(cursor.getColumnIndex("Completedownload")));

                responses.add(vo);
            }
            cursor.close();
        } catch (SQLiteException e) {
            Log.i("----sql:", "星辰数据表不存在，" + e.getMessage());
        }
        return responses;
    }

    /**
     * 将旧下载SQLite数据库中的数据，迁移到新的数据库中。
     */
    public void migrateOldData(Context context) {
        // Needs either a stored application context or the argument; with both null it throws
        // before either database is touched, and a non-null argument replaces the stored context
        // with its application context.
        DebugLog.info("---db:", "------------旧数据迁移开始-------------------------");
        if (DownloadCourseManager.appContext == null && context == null) {
            throw new RuntimeException("---------》》下载课程异常，mAppContext==null，请确保初始化成功" + this.getClass().getSimpleName());
        } else if (context != null) {
            DownloadCourseManager.appContext = context.getApplicationContext();
        }

        // Built after the context step, so getAppContext() already has a value.
        DownloadCourseDaoImple dbDao = new DownloadCourseDaoImple(DownloadCourseManager.getAppContext());

        // Both tables are read before either is cleared, so clearing courses cannot change the
        // lesson list.
        List<CourseResponse> courses = queryCourseResponses();
        List<DownloadInfo> lessons = queryDownloadInfos();

        // An empty list skips its whole block, leaving that old table untouched.
        if (courses != null && courses.size() > 0)
            try {
                // One try wraps the whole loop. The first row that throws, such as one with a
                // course_id of "12a", stops the loop without rolling back the courses saved before
                // it. clearCourseTable is then skipped, so a later run reads every row again.
                for (int i = 0; i < courses.size(); i++) {
                    DebugLog.info("---db:", "--数据：" + courses.get(i).toString());
                    CourseDetailInfoBeanDB detailInfo = new CourseDetailInfoBeanDB();
                    // Null or empty text maps to 0 and anything else is parsed, so "305" gives
                    // 305; auth and the count fields below follow the same pattern.
                    detailInfo.setCourse_id(TextUtils.isEmpty(courses.get(i).getCourseId()) == true ? 0 : Integer.parseInt(courses.get(i).getCourseId()));
                    detailInfo.setAuth(TextUtils.isEmpty(courses.get(i).getAuth()) == true ? 0 : Integer.parseInt(courses.get(i).getAuth()));
                    detailInfo.setCourse_name(courses.get(i).getCourseName());
                    detailInfo.setCourseimg(courses.get(i).getCourseImg());

                    // An empty price or promotion_price maps to 0.
                    detailInfo.setPrice(TextUtils.isEmpty(courses.get(i).getPrice()) == true ? 0 : Float.parseFloat(courses.get(i).getPrice()));
                    detailInfo.setPromotion_price(TextUtils.isEmpty(courses.get(i).getPromotionPrice()) == true ? 0 : Float.parseFloat(courses.get(i).getPromotionPrice()));
                    detailInfo.setLike_num(TextUtils.isEmpty(courses.get(i).getNumOfLikes()) == true ? 0 : Integer.parseInt(courses.get(i).getNumOfLikes()));
                    detailInfo.setSee_num(TextUtils.isEmpty(courses.get(i).getNumOfSee()) == true ? 0 : Integer.parseInt(courses.get(i).getNumOfSee()));
                    detailInfo.setClick_num(TextUtils.isEmpty(courses.get(i).getNumOfClick()) == true ? 0 : Integer.parseInt(courses.get(i).getNumOfClick()));
                    detailInfo.setTeacher(courses.get(i).getTeacher());

                    detailInfo.setPlay_count(TextUtils.isEmpty(courses.get(i).getPlayCount()) == true ? 0 : Integer.parseInt(courses.get(i).getPlayCount()));
                    // total_hours becomes lesson_num; catalog, completeClass, outlineSub,
                    // sotalSize, state and complete are read but not copied.
                    detailInfo.setLesson_num(TextUtils.isEmpty(courses.get(i).getTotalHours()) == true ? 0 : Integer.parseInt(courses.get(i).getTotalHours()));
                    detailInfo.setCollections(courses.get(i).getCollections());
                    dbDao.saveCourseDetail(detailInfo);
                }
                clearCourseTable();
            } catch (Exception e) {
                DebugLog.info("---db:", "--课程数据：" + e.getMessage());
            }

        if (lessons != null && lessons.size() > 0)
            try {
                // Same structure as the course block: an exception stops the loop and keeps the
                // old download table.
                for (int j = 0; j < lessons.size(); j++) {
                    DebugLog.info(  "---db:", "--课时数据：" + lessons.get(j).toString());
                    LessonInfoBean lesson = new LessonInfoBean();
                    // Every migrated lesson is tagged MIGRATED and FINISH whatever its stored
                    // dstatus, which matches the query keeping only rows with Completedownload 1.
                    lesson.setDownloadFileType(DownloadType.MIGRATED);
                    lesson.setFileSavePath(lessons.get(j).getFileSavePath());
                    lesson.setDownloadState(DownState.FINISH);
                    lesson.setFileTotalLength(lessons.get(j).getFileLength());
                    lesson.setFileProgressLength(lessons.get(j).getProgress());
                    // Unlike the course block, these parse with no blank check, so an empty or
                    // null course_id or videoid throws NumberFormatException and ends the lesson
                    // loop.
                    lesson.setCourse_id(Long.parseLong(lessons.get(j).getCourseId()));
                    lesson.setLesson_id(Long.parseLong(lessons.get(j).getVideoId()));
                    lesson.setName(lessons.get(j).getFileName());
                    lesson.setDownurl(lessons.get(j).getDownUrl());
                    lesson.setFreevideoaddress("");
                    lesson.setFreevideoMp4("");
                    // The same m3u8 text fills both notSafem3u8 and m3u8.
                    lesson.setNotSafem3u8(lessons.get(j).getM3u8());
                    lesson.setFile_key(lessons.get(j).getKey());
                    lesson.setM3u8(lessons.get(j).getM3u8());
                    lesson.setM3u8key(lessons.get(j).getM3u8Key());
                    lesson.setM3u8MD5(lessons.get(j).getM3u8Md5());
                    // An empty m3u8fileSize maps to 0, like auth on the next line.
                    lesson.setM3u8fileSize(TextUtils.isEmpty(lessons.get(j).getM3u8FileSize()) == true ? 0 : Long.parseLong(lessons.get(j).getM3u8FileSize()));
                    lesson.setAuth(TextUtils.isEmpty(lessons.get(j).getAuth()) == true ? 0 : Integer.parseInt(lessons.get(j).getAuth()));
                    // The old table has no duration column, so the lesson gets an empty duration
                    // text and -1 as its duration.
                    lesson.setVideoduration("");
                    lesson.setDuration(-1L);
                    lesson.setPolvyVID(lessons.get(j).getVideoUrl());

                    dbDao.insertLesson(lesson);
                }

                clearDownloadTable();
            } catch (Exception e) {
                DebugLog.info("---db:", "--课时数据：" + e.getMessage());
            }
    }

}
