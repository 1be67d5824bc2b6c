/*
 * Stores and reads downloaded courses and their lessons in two SQLite tables, CourseDetailInfo and
 * CourseLessonDownloadInfo, through a database helper taken once per instance. Two cursor helpers
 * turn rows into beans, and lesson rows also get a download state derived from their stored
 * lengths. Several methods build an AND-joined equality clause from parallel key and value arrays.
 * insertLesson and saveCourseDetail look the row up first and then update or insert it. The two
 * list builders read every course, then query each course's lessons to fill in the per-course
 * download counts.
 */
package com.norvavel.downloadCourse.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavel.downloadCourse.bean.CourseDetailInfoBeanDB;
import com.norvavel.downloadCourse.bean.CourseInfoListBean;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.libs_download.bean.DownState;

import java.util.ArrayList;
import java.util.List;

import app.download.core.DebugLog;
import app.download.db.DownloadDao;
import app.download.db.DownloadDbHelper;

/**
 * Every writer except deleteLessons is synchronized on this instance. Only calls made through the
 * same object are serialized, and the lock keeps the lookup and write of insertLesson and
 * saveCourseDetail together for those calls.
 */
public class DownloadCourseDaoImple implements DownloadDao {
	/**
	 * Every method opens its database through this helper, which comes from the shared getInstance
	 * factory.
	 */
	private DownloadDbHelper dbHelper = null;

	public DownloadCourseDaoImple(Context context) {
		dbHelper = DownloadDbHelper.getInstance(context);
	}

	/**
	 * Copies the cursor's current row into a course bean by column name; the caller moves and
	 * closes the cursor. The Range lint is suppressed because getColumnIndex yields -1 for an
	 * absent column, so the row set must contain every column named here.
	 */
	@SuppressLint("Range")
	private CourseDetailInfoBeanDB cursorToCourseDetail(Cursor cursor) {
		CourseDetailInfoBeanDB courseDetail = new CourseDetailInfoBeanDB();
		courseDetail.setCourse_id(cursor.getInt(cursor.getColumnIndex("course_id")));// 课程id
		courseDetail.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
		courseDetail.setCourse_name(cursor.getString(cursor.getColumnIndex("course_name")));// 课程名称
		courseDetail.setCourseimg(cursor.getString(cursor.getColumnIndex("courseimg")));// 课程封面图
		courseDetail.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
		courseDetail.setPromotion_price(cursor.getInt(cursor.getColumnIndex("promotion_price")));
		courseDetail.setLike_num(cursor.getInt(cursor.getColumnIndex("like_num")));
		courseDetail.setSee_num(cursor.getInt(cursor.getColumnIndex("see_num")));
		courseDetail.setClick_num(cursor.getInt(cursor.getColumnIndex("click_num")));
		courseDetail.setTeacher(cursor.getString(cursor.getColumnIndex("teacher")));
		courseDetail.setPlay_count(cursor.getInt(cursor.getColumnIndex("play_count")));
		courseDetail.setLesson_num(cursor.getInt(cursor.getColumnIndex("lesson_num")));
		courseDetail.setCollections(cursor.getInt(cursor.getColumnIndex("collections")));
		return courseDetail;
	}

	/**
	 * Copies a lesson row, then picks the state. If the bean's initial state is not FINISH and
	 * progress and total are both positive with progress >= total, the state becomes FINISH
	 * whatever the stored column says. For example, progress 1000 and total 1000 give FINISH,
	 * while progress 0 and total 0 keep the stored downloadState. The check runs before any state
	 * is read from the cursor, so it sees the bean's initial state.
	 */
	@SuppressLint("Range")
	private LessonInfoBean cursorToLesson(Cursor cursor) {
		LessonInfoBean dInfo = new LessonInfoBean();
		dInfo.setDbId(cursor.getInt(cursor.getColumnIndex("dbId")));
		dInfo.setDownloadFileType(cursor.getInt(cursor.getColumnIndex("downloadFileType")));
		dInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("fileSavePath")));
		dInfo.setFileTotalLength(cursor.getInt(cursor.getColumnIndex("fileTotalLength")));
		dInfo.setFileProgressLength(cursor.getInt(cursor.getColumnIndex("fileProgressLength")));
		dInfo.setCourse_id(cursor.getInt(cursor.getColumnIndex("course_id")));
		dInfo.setLesson_id(cursor.getInt(cursor.getColumnIndex("lesson_id")));
		dInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
		dInfo.setDownurl(cursor.getString(cursor.getColumnIndex("downurl")));
		dInfo.setFreevideoaddress(cursor.getString(cursor.getColumnIndex("freevideoaddress")));
		dInfo.setFreevideoMp4(cursor.getString(cursor.getColumnIndex("freevideoMp4")));
		dInfo.setNotSafem3u8(cursor.getString(cursor.getColumnIndex("notSafem3u8")));
		dInfo.setFile_key(cursor.getString(cursor.getColumnIndex("file_key")));
		dInfo.setM3u8(cursor.getString(cursor.getColumnIndex("m3u8")));
		dInfo.setM3u8key(cursor.getString(cursor.getColumnIndex("m3u8key")));
		dInfo.setM3u8MD5(cursor.getString(cursor.getColumnIndex("m3u8MD5")));
		dInfo.setM3u8fileSize(cursor.getInt(cursor.getColumnIndex("m3u8fileSize")));
		dInfo.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
		dInfo.setAuthStartTime(cursor.getString(cursor.getColumnIndex("AuthStartTime")));
		dInfo.setAuthExpireTime(cursor.getString(cursor.getColumnIndex("AuthExpireTime")));
		dInfo.setVideoduration(cursor.getString(cursor.getColumnIndex("videoduration")));
		dInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
		dInfo.setErrorMsg(cursor.getString(cursor.getColumnIndex("downloadErrorMsg")));
		dInfo.setPolvyVID(cursor.getString(cursor.getColumnIndex("polvyVID")));
		// 已下载长度达到总长度时视为下载完成(状态 5)
		if (dInfo.getDownloadState() != DownState.FINISH &&
				dInfo.getFileProgressLength() >= dInfo.getFileTotalLength() &&
				dInfo.getFileProgressLength() > 0 &&
				dInfo.getFileTotalLength() > 0)
			dInfo.setDownloadState(DownState.FINISH);
		else
			dInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
		return dInfo;
	}

	@Override
	public boolean isLessonExists(String lessonUrl, String lessonName)  {
		boolean isExists = false;
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("CourseLessonDownloadInfo", null, "downurl = ? and name = ?", new String[] { lessonUrl, lessonName },
				null, null, null);
		// One matching row is enough, so the loop stops at the first one. With no match it never
		// runs and false is returned.
		while(cursor.moveToNext()){
			isExists = true;
			break;
		}
		cursor.close();
		return isExists;
	}

	@Override
	public synchronized void clearAllLessons() {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		// A null where clause deletes every lesson row; CourseDetailInfo is left untouched.
		db.delete("CourseLessonDownloadInfo", null, null);
	}

	@Override
	public List<LessonInfoBean> queryLessons(String[] key, String[] values) {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		List<LessonInfoBean> downloadInfoList = new ArrayList<LessonInfoBean>();
		// if values==null,和删除表数据一样传null
		if (values == null || values.length == 0) {
			values = null;
		}
		String strWhere = null;
		// Joins the keys into a clause bound in order to values. For example,
		// {"course_id","lesson_id"} becomes "course_id = ? and lesson_id = ? ". Keys are pasted
		// into the SQL as text, so they must be column names, and values must line up with them by
		// position.
		if (key != null && key.length > 0) {
			StringBuffer buffer = new StringBuffer();
			if (key.length > 0) {
				for (int i = 0; i < key.length - 1; i++) {
					buffer.append(key[i] + " = ? and ");
				}
			}
			buffer.append(key[key.length - 1] + " = ? ");
			strWhere = buffer.toString();
		} else {
			// Without keys there are no placeholders, so the values are dropped and the query
			// returns every lesson.
			values = null;
		}
		// Results come back ordered by lesson_id ascending, unlike queryAllLessons, which asks for
		// no order.
		Cursor cursor = db.query("CourseLessonDownloadInfo", null, strWhere, values, null, null,"lesson_id ASC");
		while (cursor.moveToNext()) {
			LessonInfoBean dInfo = cursorToLesson(cursor);
			downloadInfoList.add(dInfo);
		}
		cursor.close();
		return downloadInfoList;
	}

	@Override
	public List<LessonInfoBean> queryAllLessons() {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		List<LessonInfoBean> downloadInfoList = new ArrayList<LessonInfoBean>();
		// No order is requested here, so callers must not rely on lesson order.
		Cursor cursor = db.query("CourseLessonDownloadInfo", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			LessonInfoBean dInfo = cursorToLesson(cursor);
			downloadInfoList.add(dInfo);
		}
		cursor.close();
		return downloadInfoList;
	}

	@Override
	public void deleteLessons(String[] key, String[] values) {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		// if values==null,和删除表数据一样传null
		if (values == null || values.length == 0) {
			values = null;
		}
		String strWhere = null;
		// Same clause builder as queryLessons. With no keys the clause stays null, and the delete
		// empties the whole lesson table like clearAllLessons, but without taking the lock.
		if (key != null && key.length > 0) {
			StringBuffer buffer = new StringBuffer();
			if (key.length > 0) {
				for (int i = 0; i < key.length - 1; i++) {
					buffer.append(key[i] + " = ? and ");
				}
			}
			buffer.append(key[key.length - 1] + " = ? ");
			strWhere = buffer.toString();
		} else {
			values = null;
		}
		db.delete("CourseLessonDownloadInfo", strWhere, values);
	}

	@Override
	public synchronized void clearAllCourseDetails() {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		// Removes every course row; lesson rows for those courses are kept.
		db.delete("CourseDetailInfo", null, null);
	}

	/**
	 * Upserts by course_id: a course already stored is rewritten through updateCourseDetail, and
	 * otherwise a new row is inserted with the same thirteen columns. The lookup calls
	 * queryCourseDetails, which reads through the same helper.
	 */
	@Override
	public synchronized void saveCourseDetail(CourseDetailInfoBeanDB courseBean) {
		DebugLog.info("---downloadCourse--file:", "DB-CourseDetail--插入一条数据库文件信息：" + courseBean.getCourse_name());
		// 先查询数据库中是否有这条数据数据
		List<CourseDetailInfoBeanDB> courseData = queryCourseDetails(new String[] { "course_id" }, new String[] {courseBean.getCourse_id()+""});
		if (courseData.size() > 0) { // 如果查询到，执行更新
			updateCourseDetail(courseBean);
		} else { // 如果未查询到，执行添加
			SQLiteDatabase db = null;
			db = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			// The columns written here must match those read back in cursorToCourseDetail, or a
			// saved field comes back unset.
			values.put("course_id", courseBean.getCourse_id());
			values.put("auth", courseBean.getAuth());
			values.put("course_name",courseBean.getCourse_name());
			values.put("courseimg", courseBean.getCourseimg());
			values.put("price", courseBean.getPrice());
			values.put("promotion_price", courseBean.getPromotion_price());
			values.put("like_num", courseBean.getLike_num());
			values.put("see_num", courseBean.getSee_num());
			values.put("click_num", courseBean.getClick_num());
			values.put("teacher", courseBean.getTeacher());
			values.put("play_count", courseBean.getPlay_count());
			values.put("lesson_num", courseBean.getLesson_num());
			values.put("collections", courseBean.getCollections());
			db.insert("CourseDetailInfo", null, values);
			values.clear();
		}
	}

	/**
	 * Rewrites every column of the rows matching the bean's course_id and lesson_id. If no row
	 * matches, nothing is written and no row is created.
	 */
	@Override
	public synchronized void updateLesson(LessonInfoBean lessonBean) {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		// Parameters bind by position: 24 SET values followed by the two WHERE values. A new
		// column needs a placeholder in the string and an argument at the same index in the array.
		db.execSQL( "update CourseLessonDownloadInfo set downloadFileType =?  ,fileSavePath =? ,downloadState =? ," +
						"fileTotalLength =? ,fileProgressLength =? ,course_id =?, lesson_id =?, name =?, " +
						"downurl =?, freevideoaddress =?, freevideoMp4 =?, notSafem3u8 =?, file_key =?, " +
						"m3u8 =?, m3u8key =?, m3u8MD5 =?, m3u8fileSize =?, auth =?, AuthStartTime =?," +
						" AuthExpireTime =?, videoduration =?, duration =?, downloadErrorMsg =?," +
						" polvyVID =? where course_id =? and lesson_id =?",
				new Object[] { lessonBean.getDownloadFileType(), lessonBean.getFileSavePath(), lessonBean.getDownloadState(),
				lessonBean.getFileTotalLength(), lessonBean.getFileProgressLength(), lessonBean.getCourse_id(),
				lessonBean.getLesson_id(), lessonBean.getName(), lessonBean.getDownurl(), lessonBean.getFreevideoaddress(),
				lessonBean.getFreevideoMp4(), lessonBean.getNotSafem3u8(), lessonBean.getFile_key(), lessonBean.getM3u8(),
				lessonBean.getM3u8key(), lessonBean.getM3u8MD5(), lessonBean.getM3u8fileSize(), lessonBean.getAuth(),
				lessonBean.getAuthStartTime(), lessonBean.getAuthExpireTime(), lessonBean.getVideoduration(), lessonBean.getDuration(),
				lessonBean.getErrorMsg(), lessonBean.getPolvyVID(),lessonBean.getCourse_id(), lessonBean.getLesson_id()});
		DebugLog.info("-----test=-state--db:", "----更新到数据库的状态："+lessonBean.getDownloadState());
	}

	/**
	 * Upserts by the pair course_id and lesson_id: an existing pair is rewritten by updateLesson,
	 * and otherwise a row is inserted. Since updateLesson is also synchronized on this object, the
	 * nested call reenters the held lock.
	 */
	@Override
	public synchronized void insertLesson(LessonInfoBean lessonBean) {
		DebugLog.info("---downloadCourse--file:", "DB--insertLesson-插入一条数据库文件信息："+lessonBean.getName());
		// Both ids are turned into strings because the clause builder binds string values.
		List<LessonInfoBean> lessonData = queryLessons(new String[] { "course_id", "lesson_id" }, new String[] {lessonBean.getCourse_id()+"", lessonBean.getLesson_id()+""});
		if (lessonData.size() > 0) { // 如果查询到，执行更新
			updateLesson(lessonBean);
		} else { // 如果未查询到，执行添加
				SQLiteDatabase db = null;
			db = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			// This column list mirrors the SET list in updateLesson and the reads in
			// cursorToLesson; all three must change together.
			values.put("downloadFileType", lessonBean.getDownloadFileType());
			values.put("fileSavePath", lessonBean.getFileSavePath());
			values.put("downloadState", lessonBean.getDownloadState());
			values.put("fileTotalLength", lessonBean.getFileTotalLength());
			values.put("fileProgressLength", lessonBean.getFileProgressLength());
			values.put("course_id", lessonBean.getCourse_id());
			values.put("lesson_id", lessonBean.getLesson_id());
			values.put("name",lessonBean.getName());
			values.put("downurl", lessonBean.getDownurl());
			values.put("freevideoaddress", lessonBean.getFreevideoaddress());
			values.put("freevideoMp4", lessonBean.getFreevideoMp4());
			values.put("notSafem3u8", lessonBean.getNotSafem3u8());
			values.put("file_key", lessonBean.getFile_key());
			values.put("m3u8", lessonBean.getM3u8());
			values.put("m3u8key", lessonBean.getM3u8key());
			values.put("m3u8MD5", lessonBean.getM3u8MD5());
			values.put("m3u8fileSize", lessonBean.getM3u8fileSize());
			values.put("auth", lessonBean.getAuth());
			values.put("AuthStartTime", lessonBean.getAuthStartTime());
			values.put("AuthExpireTime", lessonBean.getAuthExpireTime());
			values.put("videoduration", lessonBean.getVideoduration());
			values.put("duration", lessonBean.getDuration());
			values.put("downloadErrorMsg", lessonBean.getErrorMsg());
			values.put("polvyVID", lessonBean.getPolvyVID());
			db.insert("CourseLessonDownloadInfo", null, values);
			values.clear();
		}
	}

	/**
	 * Runs caller-written SQL as given and maps each row with cursorToLesson. The select must
	 * therefore return every column that helper reads, and selectionArgs must fill each
	 * placeholder in the SQL.
	 */
	@Override
	public List<LessonInfoBean> queryLessonsWhere(String sql, String[] selectionArgs) {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		List<LessonInfoBean> lessonData = new ArrayList<LessonInfoBean>();
		// The rows keep the order of the caller's SQL; no sort is added here.
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			LessonInfoBean dInfo = cursorToLesson(cursor);
			lessonData.add(dInfo);
		}
		cursor.close();
		return lessonData;
	}

	/**
	 * Updates chosen columns on the lesson rows matching the key clause. With no keys the update
	 * applies to every row in the table.
	 */
	@Override
	public synchronized void updateLessonFields(String[] setKeysString, String[] setValuesString, String[] key, String[] values) {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		// if values==null,和删除表数据一样传null
		if (values == null || values.length == 0) {
			values = null;
		}
		String strWhere = null;
		if (key != null && key.length > 0) {
			StringBuffer buffer = new StringBuffer();
			if (key.length > 0) {
				for (int i = 0; i < key.length - 1; i++) {
					buffer.append(key[i] + " = ? and ");
				}
			}
			buffer.append(key[key.length - 1] + " = ? ");
			strWhere = buffer.toString();
		} else {
			values = null;
		}

		ContentValues cv = new ContentValues();
		// Column names and values pair by index and are stored as strings. For example, setKeys
		// {"downloadErrorMsg"} with setValues {"timeout"} and keys {"course_id","lesson_id"} sets
		// that message on one lesson. setValuesString must be at least as long as setKeysString.
		for (int i = 0; i < setKeysString.length; i++)
			cv.put(setKeysString[i], setValuesString[i]);

		db.update("CourseLessonDownloadInfo", cv, strWhere, values);
	}

	/**
	 * Same key and value clause rules as queryLessons, applied to CourseDetailInfo. It is not part
	 * of DownloadDao and is reached directly or through saveCourseDetail.
	 */
	public List<CourseDetailInfoBeanDB> queryCourseDetails(String[] keys, String[] values) {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		List<CourseDetailInfoBeanDB> courseDetailsData = new ArrayList<CourseDetailInfoBeanDB>();
		if (values == null || values.length == 0) {
			values = null;// 和删除表数据一样传null
		}
		String strWhere = null;
		if (keys != null && keys.length > 0) {
			StringBuffer buffer = new StringBuffer();
			if (keys.length > 0) {
				for (int i = 0; i < keys.length - 1; i++) {
					buffer.append(keys[i] + " = ? and ");
				}
			}
			buffer.append(keys[keys.length - 1] + " = ? ");
			strWhere = buffer.toString();
		} else {
			values = null;
		}
		// No ordering is requested, so rows arrive in the order SQLite returns them.
		Cursor cursor = db.query("CourseDetailInfo", null, strWhere, values, null, null,null);
		while (cursor.moveToNext()) {
			CourseDetailInfoBeanDB courseItem = cursorToCourseDetail(cursor);
			courseDetailsData.add(courseItem);
		}
		cursor.close();
		return courseDetailsData;
	}

	/** 查询下载管理，课程列表所需的数据 */
	public List<CourseInfoListBean> getCourseInfoListWithLessons() {
		// The course cursor is read and closed before any lesson query runs, then one lesson query
		// is issued per course.
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		List<CourseInfoListBean> courseInfoList = new ArrayList<CourseInfoListBean>();
		List<CourseDetailInfoBeanDB> courseDetails = new ArrayList<CourseDetailInfoBeanDB>();

		Cursor cursor = db.query("CourseDetailInfo", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			CourseDetailInfoBeanDB courseDetail = cursorToCourseDetail(cursor);
			courseDetails.add(courseDetail);
		}
		cursor.close();
		for (int i = 0; i < courseDetails.size(); i++) {
			CourseInfoListBean course = new CourseInfoListBean();
			List<LessonInfoBean> lessonList = queryLessons(new String[] { "course_id" },
					new String[] { courseDetails.get(i).getCourse_id() + "" });
			course.setDetailBean(courseDetails.get(i));
			course.setListLesson(lessonList);

			// 获取已完成任务个数，和本课程中所有任务（已完成 + 未完成）的个数
			int finishSum = 0;
			// sum equals the number of lesson rows stored for the course, not the course's
			// lesson_num.
			int sum = 0;
			for (int j = 0; j < lessonList.size(); j++) {
				sum++;
				// This compares the state set by cursorToLesson, so a lesson whose stored state is
				// not FINISH but whose progress has reached its total still counts. For example,
				// with three stored-finished rows and one whose lengths are complete, both counts
				// are four.
				if (lessonList.get(j).getDownloadState() == DownState.FINISH)
					finishSum++;
			}
			course.setDownloadSum(sum);
			course.setDownloadFinishSum(finishSum);
			courseInfoList.add(course);
		}
		return courseInfoList;
	}

	/** 查询下载管理，课程列表所需的数据(含下载完成个数) */
	public List<CourseInfoListBean> getCourseInfoListWithFinishCount() {
		// Issues two lesson queries per course, one for all lessons and one for finished lessons
		// only.
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		List<CourseInfoListBean> courseInfoList = new ArrayList<CourseInfoListBean>();
		// 查询所有课程
		List<CourseDetailInfoBeanDB> courseDetails = new ArrayList<CourseDetailInfoBeanDB>();
		Cursor cursor = db.query("CourseDetailInfo", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			CourseDetailInfoBeanDB courseDetail = cursorToCourseDetail(cursor);
			courseDetails.add(courseDetail);
		}
		cursor.close();
		// 根据课程信息，将课程内全部文件信息查询出，还有下载完成的文件个数
		for (int i = 0; i < courseDetails.size(); i++) {
			CourseInfoListBean course = new CourseInfoListBean();
			List<LessonInfoBean> lessonList = queryLessons(new String[] { "course_id" },
					new String[] { courseDetails.get(i).getCourse_id() + "" });
			// The literal "5" is matched against the stored downloadState column itself. Lessons
			// marked finished only by the length check in cursorToLesson are not counted here,
			// unlike in getCourseInfoListWithLessons.
			List<LessonInfoBean> lessonFinishList = queryLessons(new String[] { "course_id", "downloadState" },
					new String[] { courseDetails.get(i).getCourse_id() + "", "5" });
			course.setDetailBean(courseDetails.get(i));
			course.setListLesson(lessonList);
			// The total is the course's lesson_num, not the number of stored rows. A course with
			// lesson_num 10 and four stored lessons shows ten.
			course.setDownloadSum(course.getDetailBean().getLesson_num());
			course.setDownloadFinishSum(lessonFinishList.size());
			courseInfoList.add(course);
		}
		return courseInfoList;
	}


	/** 更新某个CourseDetail记录 */
	public synchronized void updateCourseDetail(CourseDetailInfoBeanDB courseBean) {
		// The where clause also matches on course_id, and course_id is written back with the same
		// value, so the row keeps its id. If no row has that id, nothing is written.
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		// play_count is in this statement, so an existing course row takes the new play_count.
		db.execSQL("update CourseDetailInfo set course_id =?  ,auth =? ,course_name =? ,courseimg =? ,price =? ," +
						"promotion_price =?, like_num =?, see_num =?, click_num =?, teacher =?, " +
						"play_count =?, lesson_num =?, collections =?  where course_id =? ",
				new Object[] { courseBean.getCourse_id(), courseBean.getAuth(), courseBean.getCourse_name(),
				courseBean.getCourseimg(), courseBean.getPrice(), courseBean.getPromotion_price(),
				courseBean.getLike_num(), courseBean.getSee_num(), courseBean.getClick_num(),courseBean.getTeacher(),
				courseBean.getPlay_count(), courseBean.getLesson_num(), courseBean.getCollections(), courseBean.getCourse_id() });
	}

}
