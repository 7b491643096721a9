// Stand-in for the NetEase IM SDK: observers of the IM link status.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    static final ObserverList<StatusCode> STATUS = new ObserverList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        STATUS.observe(observer, register);
    }
}
