package com.lorvetor.sdk.bridge;

/** Stand-in for the host framework's user record, used so the project's code runs: only holds the values. */
public class UserInfo {
    private String userId;
    private String token;
    private boolean newUser;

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

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", token=" + token + ", newUser=" + newUser + "}";
    }
}
