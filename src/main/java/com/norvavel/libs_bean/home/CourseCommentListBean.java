/*
 * Holds one page of course comments: an error code and message, paging figures, and a list of
 * comment records. Each record can carry a nested list of follow-up comments, so the data form a
 * two-level tree with paging only at the top. Accessors only read or write fields with no checks.
 * Lists are stored and returned by reference and stay null until set, so test them before looping.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class CourseCommentListBean {

    /**
     * Paging figures for the whole response, and null until set.
     */
    private PageBean page;
    private String errmsg;
    /**
     * Status number stored beside errmsg; this class attaches no meaning to any value and only
     * keeps it.
     */
    private int errcode;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Three ints with no checks between them. A caller that works out a page count by dividing
     * totalrows by pagesize and rounding up gets 3 for 25 and 10, and must guard against a
     * pagesize of 0.
     */
    public static class PageBean {

        private int page;
        private int pagesize;
        private int totalrows;

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getTotalrows() {
            return totalrows;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }
    }

    /**
     * One comment record; createtime stays a string rather than a parsed date, and state and
     * source are raw ints that no method here interprets.
     */
    public static class DataBean {

        private int category_id;
        private String content;
        private String createtime;
        private String img;
        private String ip_province;
        private String mark;
        private int source;
        private int state;
        private String userGrade;
        private String uimg;
        /**
         * Nested follow-ups under this record. Each CommentsBean repeats some of the parent's
         * fields but has no img, uimg, ip_province, mark or userGrade field and no list of its
         * own, so nesting is one level deep.
         */
        private List<CommentsBean> comments;

        /**
         * Stored the same way as the fields above. Score is a float, so a value such as 4.5 keeps
         * its fraction.
         */
        private int lesson_id;
        private float score;
        private String username;


        public int getCategory_id() {
            return category_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getImg() {
            return img;
        }

        public String getIp_province() {
            return ip_province;
        }

        public String getMark() {
            return mark;
        }

        public int getSource() {
            return source;
        }

        public int getState() {
            return state;
        }

        public String getUserGrade() {
            return userGrade;
        }

        public String getUimg() {
            return uimg;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from it changes
         * this record.
         */
        public List<CommentsBean> getComments() {
            return comments;
        }


        public int getLesson_id() {
            return lesson_id;
        }

        public float getScore() {
            return score;
        }

        public String getUsername() {
            return username;
        }


        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIp_province(String ip_province) {
            this.ip_province = ip_province;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUserGrade(String userGrade) {
            this.userGrade = userGrade;
        }

        public void setUimg(String uimg) {
            this.uimg = uimg;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }


        public void setLesson_id(int lesson_id) {
            this.lesson_id = lesson_id;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * A nested comment whose lesson_id and category_id are stored on their own; nothing here
         * keeps them equal to the parent record's values.
         */
        public static class CommentsBean {

            private int category_id;
            private String content;
            private String createtime;
            private int lesson_id;
            private float score;
            private int source;
            private int state;
            private String username;


            public int getCategory_id() {
                return category_id;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }


            public int getLesson_id() {
                return lesson_id;
            }

            public float getScore() {
                return score;
            }


            public int getSource() {
                return source;
            }

            public int getState() {
                return state;
            }


            public String getUsername() {
                return username;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }


            public void setLesson_id(int lesson_id) {
                this.lesson_id = lesson_id;
            }

            public void setScore(float score) {
                this.score = score;
            }


            public void setSource(int source) {
                this.source = source;
            }

            public void setState(int state) {
                this.state = state;
            }


            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
