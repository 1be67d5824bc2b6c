/*
 * Holds a page of live-class entries: a list of DataBean rows, an error code and message, and a
 * PageBean with paging counts. Each DataBean describes one class with its start and end times,
 * room ids, teacher, status and permission numbers. Only two fields carry initializers, IsPermit
 * and video_id. Every other field starts at 0 or null until its setter runs.
 */
package com.norvavel.libs_bean.liveVideo;

import java.util.List;

public class HomeLiveListBean {


    /**
     * Stays null until setData runs. The getter hands back the same list, not a copy.
     */
    private List<DataBean> data;
    private int errcode;
    private String errmsg;
    private PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PageBean getPage() {
        return page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class DataBean {

        private String opentime_start;    //开课时间
        private String classImg;
        private int classId;   //课程id
        private String roomId;   //教室id
        private String className;  //课程名字
        private String opentime_end;
        /**
         * Separate from IsApplys below, with its own accessor pair, so setting one leaves the
         * other unchanged.
         */
        private int isApply;
        private String teacherName;
        /**
         * Kept as its own String next to roomId. The bean never fills one from the other.
         */
        private String cc_roomId;
        private int BroadStatus;          //会议室状态 0正常 1锁定 2关闭
        private String opendate;          //日期
        private String authGradeLive;   // 会员

        private int IsApplys ;    // 是否预约
        private String intro; //简介
        /**
         * Stored as a plain int with no check, so values other than those listed in the comment
         * are kept as given.
         */
        private int videoType;  // = 1   300H 其他  =7 CC
        /**
         * Has an initializer, so a fresh instance returns a non-null String here. Passing null to
         * setVideo_id replaces it, and getVideo_id then returns null.
         */
        private String video_id = "";




        /**
         * 是否含有权限    1.有权限   2.没权限  默认有权限
         * 方法介绍: 作为判断直播视频 是否可观看
         */
        private int IsPermit = 1;


        public String getAuthGradeLive() {
            return authGradeLive;
        }

        public int getBroadStatus() {
            return BroadStatus;
        }

        public String getCc_roomId() {
            return cc_roomId;
        }

        public int getClassId() {
            return classId;
        }

        public String getClassImg() {
            return classImg;
        }

        public String getClassName() {
            return className;
        }

        public String getIntro() {
            return intro;
        }

        public int getIsApply() {
            return isApply;
        }

        public int getIsApplys() {
            return IsApplys;
        }

        public int getIsPermit() {
            return IsPermit;
        }

        public String getOpendate() {
            return opendate;
        }

        public String getOpentime_end() {
            return opentime_end;
        }

        public String getOpentime_start() {
            return opentime_start;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setAuthGradeLive(String authGradeLive) {
            this.authGradeLive = authGradeLive;
        }

        /**
         * The parameter differs from the field BroadStatus only in case, which is why no "this."
         * is needed. Renaming the parameter to BroadStatus would turn the line into a
         * self-assignment, and the field would never change.
         */
        public void setBroadStatus(int broadStatus) {
            BroadStatus = broadStatus;
        }

        public void setCc_roomId(String cc_roomId) {
            this.cc_roomId = cc_roomId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setClassImg(String classImg) {
            this.classImg = classImg;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        /**
         * Same case-only difference as in setBroadStatus: the capitalised field IsApplys is
         * assigned from the lower-case isApplys.
         */
        public void setIsApplys(int isApplys) {
            IsApplys = isApplys;
        }

        /**
         * Overwrites the initial 1 with whatever is passed. There is no range check, so a value
         * other than 1 or 2 is stored as given.
         */
        public void setIsPermit(int isPermit) {
            IsPermit = isPermit;
        }

        public void setOpendate(String opendate) {
            this.opendate = opendate;
        }

        public void setOpentime_end(String opentime_end) {
            this.opentime_end = opentime_end;
        }

        public void setOpentime_start(String opentime_start) {
            this.opentime_start = opentime_start;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }

    /**
     * Its own nested type, distinct from the PageBean classes elsewhere in this package despite
     * having matching fields. pagesize defaults to 0, so guard it before dividing totalrows by it.
     */
    public static class PageBean {

        private int totalrows;
        private int page;
        private int pagesize;

        public int getTotalrows() {
            return totalrows;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }
    }
}
