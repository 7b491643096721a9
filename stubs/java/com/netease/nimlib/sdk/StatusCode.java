// Stand-in for the NetEase IM SDK: the link status of the IM client.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, FORBIDDEN, PWD_ERROR, LOGOUT, NEED_RECONNECT, INVALID, KICKOUT;

    // The server's reason text; this stand-in's server gives none.
    public String getDesc() {
        return null;
    }
}
