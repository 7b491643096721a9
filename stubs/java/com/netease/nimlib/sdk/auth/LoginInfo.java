// Stand-in for the NetEase IM SDK: an IM account and its token (also read back from JSON with Gson).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private String account;
    private String token;
    private String appKey;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }
}
