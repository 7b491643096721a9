/*
 * Implements the NetEase IM RecentContact interface as a plain settable holder, so a
 * recent-contact entry can be built locally instead of coming from the SDK. The interface getters
 * return the fields directly, and the extra setters fill the ones the interface leaves read-only.
 * The extension map stored here is what IMExtensionBean.getExtension(RecentContact) reads.
 */
package co.lorsalin.hookup.entity.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class IMRecentContact implements RecentContact {

    /**
     * Fields without a modifier are package-private, so other classes in co.lorsalin.hookup.entity.im
     * can read and write them directly without going through the setters.
     */
    String fromAccount;
    String fromNick;
    String contactId;
    String content;
    long tag;
    int unreadCount;
    long time;
    SessionTypeEnum sessionType;
    MsgStatusEnum msgStatus;
    String recentMessageId;
    MsgTypeEnum msgType;
    MsgAttachment attachment;
    private Map<String, Object> extension;


    /**
     * Ignores the message and always returns false, so no field here is updated from an IMMessage;
     * callers must set the content, time and other fields themselves.
     */
    @Override
    public boolean setLastMsg(IMMessage message) {
        return false;
    }

    @Override
    public void setExtension(Map<String, Object> map) {
        extension = map;
    }


    @Override
    public void setMsgStatus(MsgStatusEnum msgStatusEnum) {
        msgStatus = msgStatusEnum;
    }

    @Override
    public void setTag(long l) {
        tag = l;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public void setRecentMessageId(String recentMessageId) {
        this.recentMessageId = recentMessageId;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


}
