/*
 * Holds a reply: error code and message, a DataBean with answer and answer_explain strings plus a
 * nested RankingBean of four ints, and a PageBean of paging ints. Reaching the ranking takes
 * getData().getRanking(), and each level is null until set, so both steps need a null check.
 */
package com.norvavel.course_xiti.bean;

public class submitResultBean {

    private int errcode;
    private String errmsg;
    /**
     * getData returns this same object, so changes made through it affect this bean.
     */
    private DataBean data;
    private PageBean page;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class DataBean {

        private String answer;
        private String answer_explain;
        /**
         * Nested inside DataBean, so it is reachable only through data.
         */
        private RankingBean ranking;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer_explain() {
            return answer_explain;
        }

        public void setAnswer_explain(String answer_explain) {
            this.answer_explain = answer_explain;
        }

        public RankingBean getRanking() {
            return ranking;
        }

        public void setRanking(RankingBean ranking) {
            this.ranking = ranking;
        }

        /**
         * currentRank, highPoint, point and times are stored independently; nothing here keeps
         * point at or below highPoint or advances times.
         */
        public static class RankingBean {

            private int currentRank;
            private int highPoint;
            private int point;
            private int times;

            public int getCurrentRank() {
                return currentRank;
            }

            public void setCurrentRank(int currentRank) {
                this.currentRank = currentRank;
            }

            public int getHighPoint() {
                return highPoint;
            }

            public void setHighPoint(int highPoint) {
                this.highPoint = highPoint;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }
        }
    }

    /**
     * Declared apart from GetExamNumberBean.PageBean though it has the same three fields, so the
     * two types cannot be assigned to each other.
     */
    public static class PageBean {

        /**
         * page, pagesize and totalrows are stored as given, with no check that page falls within
         * totalrows.
         */
        private int page;
        private int pagesize;
        private int totalrows;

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

        public int getTotalrows() {
            return totalrows;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }
    }
}
