/*
 * Holds a response with an error code, an error message, an untyped page value and a list of
 * entries, each with an id, display text and a nested selected flag.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class LiveTypeBean {

    /**
     * Typed as Object, so any stored value comes back without a type and callers must check it
     * with instanceof before casting.
     */
    private Object page;
    private String errmsg;
    private int errcode;
    private List<DataBean> data;

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private StateBean state;
        private String text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public StateBean getState() {
            return state;
        }

        public void setState(StateBean state) {
            this.state = state;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Has its own selected flag, false by default. The state field that holds it stays null
         * until set, so call getState and check for null before isSelected.
         */
        public static class StateBean {

            private boolean selected;

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
