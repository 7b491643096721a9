// Stand-in for the NetEase IM SDK: per-message switches; enableUnreadCount decides whether an
// incoming message adds to its conversation's unread count (push is not sent here either way).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
