/*
 * Static mapping helpers that copy lesson and course fields from response beans into other bean
 * types, and fill in a local save path for a lesson record. The methods share no state and can be
 * called in any order. The two builders create a new bean and return it. resolveFileSavePath
 * instead changes the bean it is given and returns that same instance.
 */
package app.download.core;

import android.content.Context;
import android.text.TextUtils;

import com.norvavel.downloadCourse.bean.CourseDetailInfoBeanDB;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;

import java.io.File;

/**
 * Holds only static methods and has no instance state.
 */
public class LessonBeanMapper {

    /**
     * Builds a CourseFreeLessonBean from a lesson entry of the course lesson list.
     */
    public static CourseFreeLessonBean buildFreeLessonBean(int courseId, String courseName,
                                                                 String lastSeePositionDec, int lastSeePosition,
                                                                 boolean historyLesson, MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean lessonListData){
        // Lesson fields all come from lessonListData, which must be non-null. Course id and name,
        // the last-seen position and its text, and the history flag come from the caller's
        // arguments.
        CourseFreeLessonBean freeLessonBean = new CourseFreeLessonBean();
        freeLessonBean.setCourse_id(courseId);
        freeLessonBean.setCourse_name(courseName);
        freeLessonBean.setLessonIndex(lessonListData.getIndex());
        freeLessonBean.setLesson_id(lessonListData.getLesson_id());
        freeLessonBean.setLesson_name(lessonListData.getName());
        freeLessonBean.setLesson_md5(lessonListData.getM3u8MD5());
        freeLessonBean.setAuth(lessonListData.getAuth());
        freeLessonBean.setExpiretime(lessonListData.getExpiretime());
        freeLessonBean.setPolvyVID(lessonListData.getPolvyVID());
        freeLessonBean.setVideoType(lessonListData.getVideoType());
        freeLessonBean.setCcVID(lessonListData.getCcVID());
        freeLessonBean.setDownurl(lessonListData.getDownurl());
        freeLessonBean.setVideoduration(lessonListData.getVideoduration());
        freeLessonBean.setDuration(lessonListData.getDuration());
        freeLessonBean.setLastSeePositionDec(lastSeePositionDec);
        freeLessonBean.setLastSeePosition(lastSeePosition);
        freeLessonBean.setHistoryLesson(historyLesson);
        freeLessonBean.setPublish(lessonListData.getPublish());
        return freeLessonBean;
    }

    /**
     * Every value is read through getData().getCourseInfo(), so the response, its data and its
     * course info must all be non-null, or a NullPointerException is thrown.
     */
    public static CourseDetailInfoBeanDB toCourseDetailInfoDb(MyCourseDetailBean myCourseDetailBean){
        CourseDetailInfoBeanDB courseDetailInfoDb = new CourseDetailInfoBeanDB();
        courseDetailInfoDb.setCourse_id(myCourseDetailBean.getData().getCourseInfo().getCourse_id());
        courseDetailInfoDb.setAuth(myCourseDetailBean.getData().getCourseInfo().getAuth());
        courseDetailInfoDb.setCourse_name(myCourseDetailBean.getData().getCourseInfo().getName());
        courseDetailInfoDb.setCourseimg(myCourseDetailBean.getData().getCourseInfo().getCover());
        // Example: a promotion price of 0.0 and a price of 99.0 store 0.0 as the price, since only
        // a negative promotion price falls back.
        float promotion_price = myCourseDetailBean.getData().getCourseInfo().getPromotionsprice();
        float course_price = myCourseDetailBean.getData().getCourseInfo().getPrice();
        // a negative promotion price falls back to the regular price
        courseDetailInfoDb.setPrice(promotion_price >= 0.0F ? promotion_price : course_price);
        // The raw promotion price is stored here too, even a negative one that the price field
        // above ignored.
        courseDetailInfoDb.setPromotion_price(myCourseDetailBean.getData().getCourseInfo().getPromotionsprice());
        courseDetailInfoDb.setLike_num(myCourseDetailBean.getData().getCourseInfo().getLike_num());
        courseDetailInfoDb.setSee_num(myCourseDetailBean.getData().getCourseInfo().getSee_num());
        courseDetailInfoDb.setClick_num(myCourseDetailBean.getData().getCourseInfo().getClick_num());
        courseDetailInfoDb.setTeacher(myCourseDetailBean.getData().getCourseInfo().getTeacher_name());
        // The play count is filled from see_num, the same source as the see count two lines above.
        courseDetailInfoDb.setPlay_count(myCourseDetailBean.getData().getCourseInfo().getSee_num());
        courseDetailInfoDb.setLesson_num(myCourseDetailBean.getData().getCourseInfo().getLesson_num());
        courseDetailInfoDb.setCollections(myCourseDetailBean.getData().getCourseInfo().getIsCollect());
        return courseDetailInfoDb;
    }

    /**
     * Fills fileSavePath only when it is empty; a path that is already set is kept unchanged. The
     * download URL must be non-null.
     */
    public static LessonInfoBean resolveFileSavePath(LessonInfoBean dbInfoBean, Context context, String curUserTempFilePath){
        String fileName = null ;
        if (TextUtils.isEmpty(dbInfoBean.getFileSavePath())){
            if (dbInfoBean.getDownurl().lastIndexOf("/")>0){
                //1.根据下载路径解析文件名称
                fileName  = dbInfoBean.getDownurl().substring(dbInfoBean.getDownurl().lastIndexOf("/")+1);
            }else {
                //.apk | .txt | .mp4
                String suffix = dbInfoBean.getDownurl().substring(dbInfoBean.getDownurl().lastIndexOf("."));
                //自定义的名称 + 后缀名
                fileName = dbInfoBean.getName()+suffix ;
            }
            // With no user temp path, the file goes under the app's external files directory for
            // "/jcFiles". Otherwise it goes under curUserTempFilePath + "/jcFiles". Either way the
            // stored value is an absolute path.
            fileName = new File(TextUtils.isEmpty(curUserTempFilePath) ? context.getExternalFilesDir("/jcFiles") : new File(curUserTempFilePath+"/jcFiles"),fileName).getAbsolutePath();
            dbInfoBean.setFileSavePath(fileName);
        }
        return dbInfoBean;
    }

}
