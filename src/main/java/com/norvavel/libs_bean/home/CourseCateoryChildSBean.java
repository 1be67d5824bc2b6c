/*
 * Holds one node of a category tree: an id, display text, a description string, a selected flag in
 * a nested holder, and a list of child nodes of type CourseCateoryChildTBean. Each accessor reads
 * or writes its field with no checks, so callers get back the same list and state objects that
 * were set, and changes to them show up here.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class CourseCateoryChildSBean {

    private int id;
    private String nodesDes;
    private StateBean state;
    private String text;
    private List<CourseCateoryChildTBean> nodes;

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

    public List<CourseCateoryChildTBean> getNodes() {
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

    public void setNodes(List<CourseCateoryChildTBean> nodes) {
        this.nodes = nodes;
    }

    /**
     * Wraps a single selected flag, which is false in a new instance because boolean fields
     * default to false.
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
