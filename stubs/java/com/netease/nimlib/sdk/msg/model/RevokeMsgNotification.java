// Stand-in for the NetEase IM SDK: the partner recalled a message. The partner never runs in this
// process, so none is ever delivered.
package com.netease.nimlib.sdk.msg.model;

public interface RevokeMsgNotification {
    IMMessage getMessage();
}
