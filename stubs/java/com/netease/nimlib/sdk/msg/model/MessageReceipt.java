// Stand-in for the NetEase IM SDK: a read receipt from the partner of a session (messages up to
// getTime() are read). The partner never runs in this process, so none is ever delivered.
package com.netease.nimlib.sdk.msg.model;

public interface MessageReceipt {
    String getSessionId();

    long getTime();
}
