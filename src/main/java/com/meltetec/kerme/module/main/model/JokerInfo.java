/*
 * Plain data bean for one joker's profile: identity, age and gender codes, nickname, availability,
 * level, avatar, tags, mood topics, intro audio address, location and photos. Each field has a
 * matching getter and setter that does no checking or conversion.
 */
package com.meltetec.kerme.module.main.model;

import java.util.List;

public class JokerInfo {
    private int             jokerId;                // 柜员的唯一标识符
    private int             age;                    // 柜员年龄
    /**
     * Held as an int code; this class does not define which number means which gender.
     */
    private int             gender;                 // 柜员性别
    private String          nickName;               // 柜员昵称
    private boolean         ifAvailable;            // 柜员是否可约
    private JokerLevel      level;                  // 柜员星级
    private JokerAvatar     avatar;                 // 柜员头像信息
    /**
     * The list fields are null until a setter runs. Setters store the given list and getters
     * return that same object, so a caller who edits a returned list changes this bean.
     */
    private List<JokerTag>  tags;                   // 柜员的标签
    private List<JokerTopic> topics;                // 柜员的心情话题
    private String           selfIntroductionAudio; // 柜员的录音地址
    private JokerLocation   location;               // 柜员的地址
    private List<JokerPhoto> photoList;             // 柜员上传的照片

    public int getJokerId() {
        return jokerId;
    }

    public void setJokerId(int jokerId) {
        this.jokerId = jokerId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSelfIntroductionAudio() {
        return selfIntroductionAudio;
    }

    public void setSelfIntroductionAudio(String selfIntroductionAudio) {
        this.selfIntroductionAudio = selfIntroductionAudio;
    }

    public JokerLocation getLocation() {
        return location;
    }

    public void setLocation(JokerLocation location) {
        this.location = location;
    }

    public JokerLevel getLevel() {
        return level;
    }

    public void setLevel(JokerLevel level) {
        this.level = level;
    }

    /**
     * The boolean field is named ifAvailable but is exposed through isAvailable and setAvailable,
     * so code that uses the accessors sees it under the name available.
     */
    public boolean isAvailable() {
        return ifAvailable;
    }

    public void setAvailable(boolean available) {
        ifAvailable = available;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<JokerTag> getTags() {
        return tags;
    }

    public void setTags(List<JokerTag> tags) {
        this.tags = tags;
    }

    public List<JokerTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<JokerTopic> topics) {
        this.topics = topics;
    }

    public JokerAvatar getAvatar() {
        return avatar;
    }

    public void setAvatar(JokerAvatar avatar) {
        this.avatar = avatar;
    }

    public List<JokerPhoto> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<JokerPhoto> photoList) {
        this.photoList = photoList;
    }
}
