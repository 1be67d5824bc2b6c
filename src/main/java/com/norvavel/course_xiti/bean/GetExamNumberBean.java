/*
 * Holds a reply with an error code and message, a DataBean of four int counters and a PageBean of
 * paging ints. Every value is stored as given, and data and page are null until set.
 */
package com.norvavel.course_xiti.bean;

public class GetExamNumberBean {

    private int errcode;
    private String errmsg;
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

        /**
         * left, total and additionChance are independent; left 3 with total 2 is stored without
         * complaint, since nothing checks one against another.
         */
        private int left;
        private int total;
        private int additionChance;
        /**
         * An int, not a boolean, so any value is accepted; what counts as allowed is for readers
         * to decide.
         */
        private int isAllowedExam;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getAdditionChance() {
            return additionChance;
        }

        public void setAdditionChance(int additionChance) {
            this.additionChance = additionChance;
        }

        public int getIsAllowedExam() {
            return isAllowedExam;
        }

        public void setIsAllowedExam(int isAllowedExam) {
            this.isAllowedExam = isAllowedExam;
        }
    }

    /**
     * Nothing here derives a page count. A caller doing so, such as 45 rows at 10 per page giving
     * 5 pages by ceiling division, must guard against a pagesize of 0.
     */
    public static class PageBean {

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
