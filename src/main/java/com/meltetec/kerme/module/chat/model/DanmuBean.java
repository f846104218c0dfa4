/*
 * Holds one barrage message: who sent it, the text, and whether it is highlighted.
 */
package com.meltetec.kerme.module.chat.model;

/**
 * One barrage item; stored as JSON in the danmaku tag and read back by the stuffers.
 */
public class DanmuBean {

    /**
     * Sender id, name and avatar; of the fields, only avatar, content and highlight have getters
     * here.
     */
    private long userId;
    private String nickName;
    private String avatar;
    private String content;
    private boolean highlight;

    public DanmuBean(long userId, String nickName, String avatar, String content, boolean highlight) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.content = content;
        this.highlight = highlight;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public boolean isHighlight() {
        return highlight;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "DanmuBean{userId=" + userId + ", nickName='" + nickName + "', avatar='" + avatar
                + "', content='" + content + "', highlight=" + highlight + "}";
    }
}
