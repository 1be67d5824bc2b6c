/*
 * Holds one row of the JCCourseResponseVo course table as plain fields. queryCourseResponses in
 * DownloadDbManager builds one object per row whose complete column is above 0 and fills it
 * through the setters. migrateOldData then reads the getters back, parses the text fields into
 * numbers for the new course record, and logs each object through toString. The class has no logic
 * of its own, so every rule about empty or malformed values lives in that migration code.
 */
package course.download.db;

import java.util.List;

public class CourseResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Stored as text; migration maps null or empty to 0 and parses anything else as an int, so
     * "25" becomes 25, while non-numeric text throws and ends the course loop.
     */
    private String courseId;
    private String auth;
    private String courseName;
    private String courseImg;
    /**
     * Parsed with Float.parseFloat during migration, so "9.90" becomes 9.9f and an empty value
     * becomes 0; promotionPrice follows the same rule.
     */
    private String price;
    private String promotionPrice;
    /**
     * numOfLikes, numOfSee and numOfClick are counts kept as text; migration parses each with
     * Integer.parseInt into the like, see and click numbers.
     */
    private String numOfLikes;
    private String numOfSee;
    private String numOfClick;

    private String teacher;
    private String catalog;
    /**
     * The course table has no column for this list, so objects loaded by queryCourseResponses keep
     * it null.
     */
    private List<String> outlineSub;
    private String playCount;
    /**
     * Migration parses this text into the new record's lesson number, not into an hour value.
     */
    private String totalHours;

    private String completeClass;
    /**
     * Read with cursor.getInt and passed through unchanged by migration.
     */
    private int collections;
    /**
     * queryCourseResponses loads only rows whose complete column compares above 0, so loaded
     * objects carry a positive value here.
     */
    private int complete;
    /**
     * Filled from the sotalsize column with cursor.getInt, then widened to long by the setter.
     */
    private long sotalSize;
    /**
     * Read from the state column; migration does not carry it over.
     */
    private int state;


    public void setCourseName(String course_name) {
        this.courseName = course_name;
    }


    public void setCourseImg(String courseimg) {
        this.courseImg = courseimg;
    }

    public void setNumOfClick(String numofclick) {
        this.numOfClick = numofclick;
    }

    public void setNumOfLikes(String numoflikes) {
        this.numOfLikes = numoflikes;
    }

    public void setNumOfSee(String numofsee) {
        this.numOfSee = numofsee;
    }

    public void setOutlineSub(List<String> outline_sub) {
        this.outlineSub = outline_sub;
    }

    public void setPlayCount(String play_count) {
        this.playCount = play_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotionPrice(String promotion_price) {
        this.promotionPrice = promotion_price;
    }

    public void setSotalSize(long sotalsize) {
        this.sotalSize = sotalsize;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTotalHours(String total_hours) {
        this.totalHours = total_hours;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }


    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }


    public void setCollections(int collections) {
        this.collections = collections;
    }


    public void setComplete(int complete) {
        this.complete = complete;
    }


    public void setCompleteClass(String complete_class) {
        this.completeClass = complete_class;
    }


    public void setCourseId(String course_id) {
        this.courseId = course_id;
    }


    public String getCatalog() {
        return catalog;
    }


    public int getCollections() {
        return collections;
    }


    public int getComplete() {
        return complete;
    }


    public String getCompleteClass() {
        return completeClass;
    }


    public String getCourseId() {
        return courseId;
    }


    public String getCourseName() {
        return courseName;
    }


    public String getCourseImg() {
        return courseImg;
    }


    public String getNumOfClick() {
        return numOfClick;
    }


    public String getNumOfLikes() {
        return numOfLikes;
    }


    public String getNumOfSee() {
        return numOfSee;
    }


    public List<String> getOutlineSub() {
        return outlineSub;
    }


    public String getPlayCount() {
        return playCount;
    }


    public String getPrice() {
        return price;
    }


    public String getPromotionPrice() {
        return promotionPrice;
    }


    public long getSotalSize() {
        return sotalSize;
    }


    public int getState() {
        return state;
    }


    public String getTeacher() {
        return teacher;
    }


    public String getTotalHours() {
        return totalHours;
    }


    @Override
    public String toString() {
        // Labels each value with its database column name and prefixes the course table's name, so
        // a logged line names the same columns the values came from.
        return "JCCourseResponseVo{" +
                "course_id='" + courseId + '\'' +
                ", auth='" + auth + '\'' +
                ", course_name='" + courseName + '\'' +
                ", courseimg='" + courseImg + '\'' +
                ", price='" + price + '\'' +
                ", promotion_price='" + promotionPrice + '\'' +
                ", numoflikes='" + numOfLikes + '\'' +
                ", numofsee='" + numOfSee + '\'' +
                ", numofclick='" + numOfClick + '\'' +
                ", teacher='" + teacher + '\'' +
                ", catalog='" + catalog + '\'' +
                ", outline_sub=" + outlineSub +
                ", play_count='" + playCount + '\'' +
                ", total_hours='" + totalHours + '\'' +
                ", complete_class='" + completeClass + '\'' +
                ", collections=" + collections +
                ", complete=" + complete +
                ", sotalsize=" + sotalSize +
                ", state=" + state +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
