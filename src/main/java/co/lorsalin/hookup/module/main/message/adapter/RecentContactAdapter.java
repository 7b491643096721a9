/*
 * The chats list: one row per recent one-to-one conversation in the list MessageFragment shares
 * with it, narrowed by the filter (0 all, 1 unread, 2 online). Each row shows the avatar, the
 * last message, its time, the unread count, the super-flip mark and, for users who are neither
 * premium nor male, the 24-hour countdown ring of the chat or its expired tag. Row changes
 * (avatar, countdown, session times, super flip) are written into the contact's extension map,
 * which IMExtensionBean reads. In free mode an upgrade footer follows the rows.
 */
package co.lorsalin.hookup.module.main.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DateUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.progress.SimpleCircleProgressView;
import listener.RecentContactListener;

public class RecentContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnFooterClickListener {
        void onFooterClick();
    }

    public interface OnContactClickListener {
        void onContactClick(RecentContact recent);
    }

    public interface OnContactLongClickListener {
    }

    private final Context context;
    private final List contacts;
    private final List<RecentContact> shown = new ArrayList<>();
    private int filterType;
    private boolean freeMode;
    private RecentContactListener recentContactListener;
    private OnFooterClickListener footerClickListener;
    private OnContactClickListener contactClickListener;
    private OnContactLongClickListener contactLongClickListener;

    public RecentContactAdapter(Context context, List contacts) {
        this.context = context;
        this.contacts = contacts;
        refreshData();
    }

    public void setRecentContactListener(RecentContactListener listener) {
        this.recentContactListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.footerClickListener = listener;
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.contactClickListener = listener;
    }

    public void setOnContactLongClickListener(OnContactLongClickListener listener) {
        this.contactLongClickListener = listener;
    }

    public void enableFreeMode() {
        freeMode = true;
        notifyDataSetChanged();
    }

    /** Leaves free mode once the user has become a paid member. */
    public void refreshMemberState() {
        freeMode = !AppGlobal.isUserLevelOne();
        notifyDataSetChanged();
    }

    public void setFilterType(int type) {
        filterType = type;
        refreshData();
    }

    public boolean hasContacts() {
        return contacts != null && !contacts.isEmpty();
    }

    public boolean hasFilteredContacts() {
        return !shown.isEmpty();
    }

    /** Rebuilds the shown rows from the shared list and reports the total unread count. */
    public void refreshData() {
        shown.clear();
        int unread = 0;
        if (contacts != null) {
            for (Object o : new ArrayList<>(contacts)) {
                RecentContact contact = (RecentContact) o;
                if (contact == null) {
                    continue;
                }
                unread += contact.getUnreadCount();
                if (filterType == 1 && contact.getUnreadCount() <= 0) {
                    continue;
                }
                if (filterType == 2 && !AppGlobal.isOnlineAccount(contact.getContactId())) {
                    continue;
                }
                shown.add(contact);
            }
        }
        notifyDataSetChanged();
        if (recentContactListener != null) {
            recentContactListener.onUnreadCountChange(unread);
        }
    }

    public void updateItemAvatar(String contactId, String avatar) {
        putExtension(contactId, "headerImg", avatar);
    }

    public void updateCountdown(String contactId, Boolean show) {
        putExtension(contactId, "need_show_countdown", Boolean.TRUE.equals(show) ? 1 : 0);
    }

    public void updateSuperFlip(String contactId, String superFlip) {
        putExtension(contactId, "superFlip", superFlip);
    }

    /** Stores the session's avatar, chat start time and countdown flag on the conversation. */
    public void updateSessionInfo(String contactId, String avatar, long chatTime, long responsedTime, boolean showCountdown) {
        RecentContact contact = findContact(contactId);
        if (contact == null) {
            return;
        }
        Map<String, Object> extension = extensionOf(contact);
        if (!TextUtils.isEmpty(avatar)) {
            extension.put("headerImg", avatar);
        }
        extension.put("start_time", String.valueOf(chatTime));
        extension.put("need_show_countdown", showCountdown ? 1 : 0);
        contact.setExtension(extension);
        notifyContactChanged(contact);
    }

    public void removeUnmatchedContact(String contactId) {
        RecentContact contact = findContact(contactId);
        if (contact != null) {
            contacts.remove(contact);
            refreshData();
        }
    }

    private void putExtension(String contactId, String key, Object value) {
        RecentContact contact = findContact(contactId);
        if (contact == null) {
            return;
        }
        Map<String, Object> extension = extensionOf(contact);
        extension.put(key, value);
        contact.setExtension(extension);
        notifyContactChanged(contact);
    }

    private Map<String, Object> extensionOf(RecentContact contact) {
        Map<String, Object> extension = contact.getExtension();
        return extension == null ? new HashMap<>() : new HashMap<>(extension);
    }

    private RecentContact findContact(String contactId) {
        if (TextUtils.isEmpty(contactId) || contacts == null) {
            return null;
        }
        for (Object o : contacts) {
            RecentContact contact = (RecentContact) o;
            if (contact != null && contactId.equals(contact.getContactId())) {
                return contact;
            }
        }
        return null;
    }

    private void notifyContactChanged(RecentContact contact) {
        int index = shown.indexOf(contact);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return shown.size() + (freeMode ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < shown.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            View footer = inflater.inflate(LayoutRes.im_layout_footer_message, parent, false);
            footer.setOnClickListener(v -> {
                if (footerClickListener != null) {
                    footerClickListener.onFooterClick();
                }
            });
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new ItemHolder(inflater.inflate(LayoutRes.im_item_recent_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(shown.get(position));
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        AvatarView avatarView;
        TextView messageText;
        TextView timeText;
        TextView unreadText;
        ImageView superFlipIcon;
        SimpleCircleProgressView progressView;
        TextView expiredText;

        ItemHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ResourceIds.iv_avatar);
            messageText = itemView.findViewById(ResourceIds.tv_msg);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            unreadText = itemView.findViewById(ResourceIds.tv_msg_unread_count);
            superFlipIcon = itemView.findViewById(ResourceIds.iv_super_flip);
            progressView = itemView.findViewById(ResourceIds.scpv);
            expiredText = itemView.findViewById(ResourceIds.tv_expired_tag);
        }

        void bind(final RecentContact contact) {
            IMExtensionBean bean = IMExtensionBean.getExtension(contact);
            messageText.setText(AppGlobal.getRecentContactText(contact));
            timeText.setText(DateUtils.timeAgo(contact.getTime()));
            int unread = contact.getUnreadCount();
            unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            unreadText.setText(String.valueOf(unread));
            String headerImg = bean == null ? "" : bean.getHeaderImg();
            String level = bean == null ? "" : bean.getUser_level();
            avatarView.setData(headerImg, "", false, AppGlobal.isStringOneArg(level));
            superFlipIcon.setVisibility(bean != null && !TextUtils.isEmpty(bean.getSuperFlip()) ? View.VISIBLE : View.GONE);
            bindCountdown(bean);
            itemView.setOnClickListener(v -> {
                if (contactClickListener != null) {
                    contactClickListener.onContactClick(contact);
                }
            });
        }

        /** Same rule as the countdown tip dialog: 24 h from the chat start, seconds or ms. */
        private void bindCountdown(IMExtensionBean bean) {
            progressView.setVisibility(View.GONE);
            expiredText.setVisibility(View.GONE);
            if (bean == null || AppGlobal.isLevelOneOrFemale() || bean.getShowCountdown() == 0) {
                return;
            }
            long start = bean.getChatTime();
            if (start < 631123200000L) {
                start = start * 1000;
            }
            if (start <= 0) {
                return;
            }
            long elapsed = DateUtils.getServerTime() * 1000 - start;
            int percent = elapsed <= 0 ? 100 : (int) Math.min(100, elapsed * 100 / 86400000L);
            if (percent >= 100) {
                expiredText.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(100 - percent);
            }
        }
    }
}
