// Stand-in for the NetEase IM SDK: messages and recent contacts of the in-process IM server, kept in
// memory per signed-in account. Sending stores the message (success when signed in, else fail with
// 408) and "uploads" a file attachment by keeping the file where it is (404 when it is missing);
// saving to local stores without sending. Each stored message becomes its conversation's last
// message when no older than it, and an incoming one adds to the unread count unless its session is
// the chatting one. Recall works on own sent messages up to 2 minutes old (else 508). Changes are
// told to MsgServiceObserve's observers on the main thread.
package com.netease.nimlib.sdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;
    private static final long REVOKE_LIMIT_MS = 2 * 60 * 1000L;

    // account -> session key -> messages ordered by time
    private final Map<String, Map<String, List<IMMessage>>> messages = new HashMap<>();
    // account -> session key -> recent contact
    private final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private String chatting;

    /**
     * resend is ignored, and the outcome is settled before this returns. The SDK sends in the
     * background and reports the result later through the future's callback and the status
     * observers.
     */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        if (TextUtils.isEmpty(msg.getFromAccount())) {
            msg.setFromAccount(NIMClient.currentAccount());
        }
        int code = NIMClient.getStatus() == StatusCode.LOGINED ? 200 : 408;
        if (code == 200 && msg.getAttachment() instanceof FileAttachment) {
            code = upload(msg);
        }
        msg.setStatus(code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
        store(msg);
        MsgServiceObserve.STATUS.fire(msg);
        return new InvocationFuture<>(code, null);
    }

    public synchronized InvocationFuture<Void> saveMessageToLocalEx(IMMessage msg, boolean notify, long time) {
        msg.setTime(time);
        if (TextUtils.isEmpty(msg.getFromAccount())) {
            msg.setFromAccount(NIMClient.currentAccount());
        }
        store(msg);
        if (notify) {
            MsgServiceObserve.RECEIVE.fire(Collections.singletonList(msg));
        }
        return new InvocationFuture<>(200, null);
    }

    public synchronized void updateIMMessage(IMMessage msg) {
        List<IMMessage> list = session(msg.getSessionId(), msg.getSessionType());
        int i = indexOf(list, msg);
        if (i >= 0) {
            list.set(i, msg);
        }
    }

    public synchronized void deleteChattingHistory(IMMessage msg) {
        List<IMMessage> list = session(msg.getSessionId(), msg.getSessionType());
        int i = indexOf(list, msg);
        if (i >= 0) {
            list.remove(i);
        }
    }

    /**
     * postscript and pushPayload are ignored and no partner is told, whereas the SDK passes them
     * on with the recall.
     */
    public synchronized InvocationFuture<Void> revokeMessageEx(IMMessage msg, String postscript, Map<String, Object> pushPayload) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return new InvocationFuture<>(408, null);
        }
        List<IMMessage> list = session(msg.getSessionId(), msg.getSessionType());
        int i = indexOf(list, msg);
        if (i < 0 || list.get(i).getStatus() != MsgStatusEnum.success || list.get(i).getDirect() != MsgDirectionEnum.Out) {
            return new InvocationFuture<>(404, null);
        }
        if (System.currentTimeMillis() - list.get(i).getTime() > REVOKE_LIMIT_MS) {
            return new InvocationFuture<>(508, null);
        }
        list.remove(i);
        return new InvocationFuture<>(200, null);
    }

    // The file stays where it is; the transfer completes at once.
    public synchronized void downloadAttachment(IMMessage msg, boolean thumb) {
        if (msg.getAttachment() instanceof FileAttachment) {
            String path = ((FileAttachment) msg.getAttachment()).getPath();
            msg.setAttachStatus(path != null && new File(path).isFile() ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
            MsgServiceObserve.STATUS.fire(msg);
        }
    }

    // Read receipts and custom notifications go to the partner, who never runs in this process.
    public void sendMessageReceipt(String sessionId, IMMessage msg) {
    }

    public void sendCustomNotification(CustomNotification notification) {
    }

    public synchronized IMMessage queryLastMessage(String account, SessionTypeEnum type) {
        List<IMMessage> list = session(account, type);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return new InvocationFuture<>(200, queryMessageListExBlock(anchor, direction, limit, asc));
    }

    // Messages before (QUERY_OLD) or after (QUERY_NEW) the anchor, the nearest `limit` of them; an
    // anchor not stored counts by its time, and time 0 with QUERY_OLD means from the newest.
    public synchronized List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = session(anchor.getSessionId(), anchor.getSessionType());
        int i = indexOf(all, anchor);
        long t = anchor.getTime();
        List<IMMessage> page = new ArrayList<>();
        for (int k = 0; k < all.size(); k++) {
            IMMessage m = all.get(k);
            boolean old = i >= 0 ? k < i : (t <= 0 || m.getTime() < t);
            boolean newer = i >= 0 ? k > i : m.getTime() > t;
            if (direction == QueryDirectionEnum.QUERY_OLD ? old : newer) {
                page.add(m);
            }
        }
        if (page.size() > limit) {
            page = direction == QueryDirectionEnum.QUERY_OLD ? page.subList(page.size() - limit, page.size()) : page.subList(0, limit);
        }
        page = new ArrayList<>(page);
        if (!asc) {
            Collections.reverse(page);
        }
        return page;
    }

    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>();
        for (Recent r : recents().values()) {
            list.add(r.copy());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new InvocationFuture<>(200, list);
    }

    public synchronized void deleteRecentContact2(String account, SessionTypeEnum type) {
        Recent r = recents().remove(key(account, type));
        if (r != null) {
            MsgServiceObserve.RECENT_DELETED.fire(r.copy());
        }
    }

    // The session the user is looking at: its unread count is cleared and stays 0 meanwhile.
    public synchronized void setChattingAccount(String account, SessionTypeEnum type) {
        chatting = account == null ? null : key(account, type);
        Recent r = chatting == null ? null : recents().get(chatting);
        if (r != null && r.unreadCount > 0) {
            r.unreadCount = 0;
            MsgServiceObserve.RECENT.fire(Collections.singletonList(r.copy()));
        }
    }

    private int upload(IMMessage msg) {
        FileAttachment a = (FileAttachment) msg.getAttachment();
        File f = a.getPath() == null ? null : new File(a.getPath());
        if (f == null || !f.isFile()) {
            msg.setAttachStatus(AttachStatusEnum.fail);
            return 404;
        }
        a.setUrl(Uri.fromFile(f).toString());
        msg.setAttachStatus(AttachStatusEnum.transferred);
        MsgServiceObserve.PROGRESS.fire(new AttachmentProgress(msg.getUuid(), f.length(), f.length()));
        return 200;
    }

    private void store(IMMessage msg) {
        List<IMMessage> list = session(msg.getSessionId(), msg.getSessionType());
        int old = indexOf(list, msg);
        if (old >= 0) {
            list.remove(old);
        }
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTime() > msg.getTime()) {
            i--;
        }
        list.add(i, msg);
        String key = key(msg.getSessionId(), msg.getSessionType());
        Recent r = recents().get(key);
        if (r == null) {
            r = new Recent(msg.getSessionId(), msg.getSessionType());
            recents().put(key, r);
        }
        boolean changed = (r.recentMessageId == null || msg.getTime() >= r.time) && r.setLastMsg(msg);
        CustomMessageConfig config = msg.getConfig();
        if (old < 0 && msg.getDirect() == MsgDirectionEnum.In && (config == null || config.enableUnreadCount) && !key.equals(chatting)) {
            r.unreadCount++;
            changed = true;
        }
        if (changed) {
            MsgServiceObserve.RECENT.fire(Collections.singletonList(r.copy()));
        }
    }

    private static int indexOf(List<IMMessage> list, IMMessage msg) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isTheSame(msg)) {
                return i;
            }
        }
        return -1;
    }

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    private List<IMMessage> session(String id, SessionTypeEnum type) {
        return messages.computeIfAbsent(String.valueOf(NIMClient.currentAccount()), k -> new HashMap<>())
                .computeIfAbsent(key(id, type), k -> new ArrayList<>());
    }

    private Map<String, Recent> recents() {
        return recents.computeIfAbsent(String.valueOf(NIMClient.currentAccount()), k -> new LinkedHashMap<>());
    }

    private static final class Recent implements RecentContact, Cloneable {
        private final String contactId;
        private final SessionTypeEnum sessionType;
        private String fromAccount;
        private String content;
        private String recentMessageId;
        private MsgTypeEnum msgType;
        private MsgStatusEnum msgStatus;
        private MsgAttachment attachment;
        private long time;
        private long tag;
        private int unreadCount;
        private Map<String, Object> extension;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        Recent copy() {
            try {
                Recent r = (Recent) clone();
                r.extension = extension == null ? null : new HashMap<>(extension);
                return r;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public boolean setLastMsg(IMMessage m) {
            fromAccount = m.getFromAccount();
            content = m.getContent();
            recentMessageId = m.getUuid();
            msgType = m.getMsgType();
            msgStatus = m.getStatus();
            attachment = m.getAttachment();
            time = m.getTime();
            return true;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        // This server keeps no nicknames.
        @Override
        public String getFromNick() {
            return null;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getRecentMessageId() {
            return recentMessageId;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgStatusEnum getMsgStatus() {
            return msgStatus;
        }

        @Override
        public void setMsgStatus(MsgStatusEnum status) {
            msgStatus = status;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }

        @Override
        public Map<String, Object> getExtension() {
            return extension;
        }

        @Override
        public void setExtension(Map<String, Object> extension) {
            this.extension = extension;
        }
    }
}
