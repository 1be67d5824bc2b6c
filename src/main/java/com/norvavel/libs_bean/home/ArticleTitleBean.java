/*
 * Pairs an int id with a titleName string, set through the constructor or the setters.
 */
package com.norvavel.libs_bean.home;

public class ArticleTitleBean {
    private int id;
    private String titleName;

    /**
     * Declaring this constructor means Java supplies no no-argument one, so every instance needs
     * both values up front.
     */
    public ArticleTitleBean(int id, String titleName) {
        this.id = id;
        this.titleName = titleName;
    }

    public int getId() {
        return id;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
