// Stand-in for the NetEase IM SDK: sign-in to the in-process IM server. Any non-empty account and
// token sign in (LOGINING then LOGINED); a missing one fails with 302 (PWD_ERROR). Logout sets LOGOUT.
// Status changes go to AuthServiceObserver's observers.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            status(StatusCode.PWD_ERROR, null);
            return new InvocationFuture<>(302, null);
        }
        status(StatusCode.LOGINING, null);
        status(StatusCode.LOGINED, info.getAccount());
        return new InvocationFuture<>(200, info);
    }

    public void logout() {
        status(StatusCode.LOGOUT, null);
    }

    private static void status(StatusCode s, String account) {
        if (NIMClient.setStatus(s, account)) {
            AuthServiceObserver.STATUS.fire(s);
        }
    }
}
