// Stand-in for the NetEase IM SDK: observers of message events (register with true, remove with
// false). MsgService fires them on the main thread. Custom notifications, recalls and read receipts
// come only from a partner, who never runs in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public class MsgServiceObserve {
    static final ObserverList<List<IMMessage>> RECEIVE = new ObserverList<>();
    static final ObserverList<List<RecentContact>> RECENT = new ObserverList<>();
    static final ObserverList<RecentContact> RECENT_DELETED = new ObserverList<>();
    static final ObserverList<IMMessage> STATUS = new ObserverList<>();
    static final ObserverList<AttachmentProgress> PROGRESS = new ObserverList<>();
    /**
     * Nothing here fires these three lists, so observers registered for them are never called. The
     * SDK calls them when a notification, recall or read receipt arrives.
     */
    private static final ObserverList<CustomNotification> NOTIFICATION = new ObserverList<>();
    private static final ObserverList<RevokeMsgNotification> REVOKE = new ObserverList<>();
    private static final ObserverList<List<MessageReceipt>> RECEIPT = new ObserverList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        RECEIVE.observe(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        RECENT.observe(observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        RECENT_DELETED.observe(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        STATUS.observe(observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        PROGRESS.observe(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NOTIFICATION.observe(observer, register);
    }

    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        REVOKE.observe(observer, register);
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        RECEIPT.observe(observer, register);
    }
}
