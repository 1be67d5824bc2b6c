/*
 * Holds one message-center entry built through its constructor, with setters only for content,
 * time and count so an existing entry can be refreshed in place.
 */
package com.norvavel.libs_bean.home;

/**
 * 消息中心的一类消息（本地组装）：idType 与服务端消息类型对应，newsContent / newsTime /
 * newsCount 由服务端的最新一条与未读数填入，newsIcon 为图标资源。
 */
public class MyMessageBean {

    /**
     * idType, newsTitle, showDot and newsIcon have no setters, so they are fixed once the
     * constructor runs.
     */
    private int idType;
    private String newsTitle;
    private String newsContent;
    private String newsTime;
    /**
     * Independent of newsCount; nothing here derives one from the other.
     */
    private boolean showDot;
    private int newsIcon;
    private int newsCount;

    /**
     * newsIcon and newsCount are adjacent ints, and newsTitle, newsContent and newsTime adjacent
     * Strings, so swapped arguments still compile.
     */
    public MyMessageBean(int idType, String newsTitle, String newsContent, String newsTime,
                         boolean showDot, int newsIcon, int newsCount) {
        this.idType = idType;
        this.newsTitle = newsTitle;
        this.newsContent = newsContent;
        this.newsTime = newsTime;
        this.showDot = showDot;
        this.newsIcon = newsIcon;
        this.newsCount = newsCount;
    }

    public int getIdType() {
        return idType;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public int getNewsIcon() {
        return newsIcon;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }
}
