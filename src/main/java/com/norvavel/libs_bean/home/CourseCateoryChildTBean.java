/*
 * Holds one node of the level below CourseCateoryChildSBean, with the same id, text, description
 * and selected-state fields. Here nodes is a plain String rather than a list, so this type cannot
 * hold further child nodes and the tree stops at this level.
 */
package com.norvavel.libs_bean.home;

public class CourseCateoryChildTBean {

    private int id;
    private String nodes;
    private String nodesDes;
    private StateBean state;
    private String text;

    public int getId() {
        return id;
    }

    public String getNodes() {
        return nodes;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setNodes(String nodes) {
        this.nodes = nodes;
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

    /**
     * Has its own selected flag, separate from the parent's holder, and it stays false until set.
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
