// Stand-in for the Polyv VOD SDK's video description: the vid, its cover image and whether its source is audio.
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {

    private String vid;
    private String firstImage = "";
    private boolean mp3Source;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public boolean isMp3Source() {
        return mp3Source;
    }

    public void setMp3Source(boolean mp3Source) {
        this.mp3Source = mp3Source;
    }
}
