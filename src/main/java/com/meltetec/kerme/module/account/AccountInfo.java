package com.meltetec.kerme.module.account;

/**
 * The logged-in account, as the login request returns it and as MainSharePref stores it.
 */
public class AccountInfo {
    private String userId;
    /**
     * Copied into BaseApplication's in-memory token at start; a stored account without one leaves
     * that token null.
     */
    private String token;
    // 是否是段子手
    private boolean joker;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isJoker() {
        return joker;
    }

    public void setJoker(boolean joker) {
        this.joker = joker;
    }
}
