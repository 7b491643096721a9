/*
 * Callbacks of the chats list: the first full load, a tapped conversation and the total unread
 * count after each rebuild.
 */
package listener;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactListener {
    void onRecentContactsLoaded();

    void onRecentContactClick(RecentContact recent);

    void onUnreadCountChange(int unreadNum);
}
