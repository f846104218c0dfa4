package com.meltetec.kerme.request.bean;

/**
 * A user's public profile; level, age, gender and city are filled for jokers.
 */
public class ResultUserInfo {
    private String userId;
    private String nickName;
    private String avatar;
    // 星级 1-9
    private int level;
    /**
     * 0 when left out, as for users who are not jokers.
     */
    private int age;
    // 性别 2-女 其他-男
    private int gender;
    private String city;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public int getAge() {
        return age;
    }

    /**
     * Only 2 means female, so the 0 of a missing field reads as male.
     */
    public int getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }
}
