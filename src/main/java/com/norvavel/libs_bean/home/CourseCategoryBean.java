/*
 * Holds a reply with a tree of course categories up to three levels deep: DataBean at the top,
 * NodesBeanX under it and NodesBean under that. Each level carries an id, text, nodesDes, a
 * selected-state object and a child list. Each level uses its own state class, so StateBean,
 * StateBeanX and StateBeanXX cannot be assigned to each other even though each holds one boolean.
 * Walking the tree means calling getNodes() at each level and checking for null, since child lists
 * stay null until set.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class CourseCategoryBean {

    private int errcode;
    private String errmsg;
    /**
     * Untyped, as in ArticleTitleListBean, so callers must cast whatever is stored here.
     */
    private Object page;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String nodesDes;
        private StateBean state;
        private String text;
        private List<NodesBeanX> nodes;
        /**
         * Starts false and changes only through setTagCheck. It is separate from state.selected,
         * and nothing here keeps the two in step. Only the top level of the tree has this flag.
         */
        private boolean isTagCheck=false;

        /**
         * The field is exposed as the boolean property tagCheck, so the getter is isTagCheck() and
         * the setter is setTagCheck().
         */
        public boolean isTagCheck() {
            return isTagCheck;
        }

        public void setTagCheck(boolean tagCheck) {
            isTagCheck = tagCheck;
        }

        public int getId() {
            return id;
        }

        public String getNodesDes() {
            return nodesDes;
        }

        public StateBean getState() {
            return state;
        }

        public String getText() {
            return text;
        }

        public List<NodesBeanX> getNodes() {
            return nodes;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNodesDes(String nodesDes) {
            this.nodesDes = nodesDes;
        }

        public void setState(StateBean state) {
            this.state = state;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setNodes(List<NodesBeanX> nodes) {
            this.nodes = nodes;
        }

        /**
         * A null state means there is no selection value at all, while a StateBean whose
         * setSelected was never called reads false.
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

        /**
         * Second level of the tree. Its children are NodesBean, not NodesBeanX, so each level has
         * a distinct type.
         */
        public static class NodesBeanX {

            private int id;
            private String nodesDes;
            private StateBeanX state;
            private String text;
            private List<NodesBean> nodes;

            public int getId() {
                return id;
            }

            public String getNodesDes() {
                return nodesDes;
            }

            public StateBeanX getState() {
                return state;
            }

            public String getText() {
                return text;
            }

            public List<NodesBean> getNodes() {
                return nodes;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNodesDes(String nodesDes) {
                this.nodesDes = nodesDes;
            }

            public void setState(StateBeanX state) {
                this.state = state;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setNodes(List<NodesBean> nodes) {
                this.nodes = nodes;
            }

            public static class StateBeanX {

                private boolean selected;

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }

            public static class NodesBean {

                private int id;
                private String nodesDes;
                private StateBeanXX state;
                private String text;
                /**
                 * The lowest level's child list has a wildcard element type, so items read from it
                 * come out as plain Object and nothing but null can be added through it. The typed
                 * tree stops at this level.
                 */
                private List<?> nodes;

                public int getId() {
                    return id;
                }

                public String getNodesDes() {
                    return nodesDes;
                }

                public StateBeanXX getState() {
                    return state;
                }

                public String getText() {
                    return text;
                }

                public List<?> getNodes() {
                    return nodes;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setNodesDes(String nodesDes) {
                    this.nodesDes = nodesDes;
                }

                public void setState(StateBeanXX state) {
                    this.state = state;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setNodes(List<?> nodes) {
                    this.nodes = nodes;
                }

                public static class StateBeanXX {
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
    }
}
