/*
 * A mutable holder that is filled through setters before a share. Until they are set, the strings
 * are null and imageResource is 0. weiXinCircleTitle has a getter but no setter.
 */
package com.meltetec.kerme.share;

/**
 * What a web share carries: the image is a path (URL) or, without one, a drawable resource.
 */
public class ShareBean {
    private String title;
    private String desc;
    private String url;
    private String imagePath;
    /**
     * 0 means no drawable, since Android never gives a resource the id 0.
     */
    private int imageResource;
    // 朋友圈标题，为空时用title
    private String weiXinCircleTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getWeiXinCircleTitle() {
        return weiXinCircleTitle;
    }
}
