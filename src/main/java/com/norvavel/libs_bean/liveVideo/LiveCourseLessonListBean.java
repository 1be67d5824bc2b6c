/*
 * Models the chapter response in two nested levels: the top list of DataBean groups and, inside
 * each group, a syllabusList of SyllabusListBean lessons. Both levels carry the same room fields
 * (videoType, roomId, cc_roomId, roomKey, roomPwd). A lesson can hold its own values, or values
 * written into it through its setters. The class never creates its lists, so getData and
 * getSyllabusList return null until something assigns them.
 */
package com.norvavel.libs_bean.liveVideo;

import java.util.List;

/**
 * 直播课章节列表：每组带直播间信息，组内为课节
 */
public class LiveCourseLessonListBean {

    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A group's title and room fields are read-only, while syllabusList can be replaced after the
     * group is loaded.
     */
    public static class DataBean {

        private String title;
        private int videoType;
        private String roomId;
        private String cc_roomId;
        private String roomKey;
        private String roomPwd;
        /**
         * Null rather than empty when absent, so iterate only after a null check.
         */
        private List<SyllabusListBean> syllabusList;

        public String getTitle() {
            return title;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getCc_roomId() {
            return cc_roomId;
        }

        public String getRoomKey() {
            return roomKey;
        }

        public String getRoomPwd() {
            return roomPwd;
        }

        public List<SyllabusListBean> getSyllabusList() {
            return syllabusList;
        }

        public void setSyllabusList(List<SyllabusListBean> syllabusList) {
            this.syllabusList = syllabusList;
        }

        /**
         * The setter-backed fields are id, class_id, class_name, videoType, the four room fields,
         * lastSeeDuration and historyLesson. The video ids, auth, is_live, liveState, trytime,
         * duration, opendate and opentime_start are read-only.
         */
        public static class SyllabusListBean {

            private int id;
            private int class_id;
            private String class_name;
            private int videoType;
            private String video_id;
            private String video_cc_id;
            /**
             * auth, is_live and liveState are plain int codes; any that were never filled read as
             * 0.
             */
            private int auth;
            private int is_live;
            private int liveState;
            private String roomId;
            private String cc_roomId;
            private String roomKey;
            private String roomPwd;
            private int trytime;
            private int duration;
            /**
             * opendate and opentime_start are kept as raw strings, and nothing here parses them.
             */
            private String opendate;
            private String opentime_start;
            /**
             * Writable, so a newer watched position can be stored on the same object; it defaults
             * to 0.
             */
            private int lastSeeDuration;
            /**
             * Defaults to false and can be flipped through setHistoryLesson.
             */
            private boolean historyLesson;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getClass_id() {
                return class_id;
            }

            public void setClass_id(int class_id) {
                this.class_id = class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public int getVideoType() {
                return videoType;
            }

            public void setVideoType(int videoType) {
                this.videoType = videoType;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getVideo_cc_id() {
                return video_cc_id;
            }

            public int getAuth() {
                return auth;
            }

            public int getIs_live() {
                return is_live;
            }

            public int getLiveState() {
                return liveState;
            }

            public String getRoomId() {
                return roomId;
            }

            /**
             * Each room value can be overwritten on its own, and nothing here keeps it consistent
             * with the group's copy.
             */
            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getCc_roomId() {
                return cc_roomId;
            }

            public void setCc_roomId(String cc_roomId) {
                this.cc_roomId = cc_roomId;
            }

            public String getRoomKey() {
                return roomKey;
            }

            public void setRoomKey(String roomKey) {
                this.roomKey = roomKey;
            }

            public String getRoomPwd() {
                return roomPwd;
            }

            public void setRoomPwd(String roomPwd) {
                this.roomPwd = roomPwd;
            }

            public int getTrytime() {
                return trytime;
            }

            public int getDuration() {
                return duration;
            }

            public String getOpendate() {
                return opendate;
            }

            public String getOpentime_start() {
                return opentime_start;
            }

            public int getLastSeeDuration() {
                return lastSeeDuration;
            }

            public void setLastSeeDuration(int lastSeeDuration) {
                this.lastSeeDuration = lastSeeDuration;
            }

            public boolean isHistoryLesson() {
                return historyLesson;
            }

            public void setHistoryLesson(boolean historyLesson) {
                this.historyLesson = historyLesson;
            }
        }
    }
}
