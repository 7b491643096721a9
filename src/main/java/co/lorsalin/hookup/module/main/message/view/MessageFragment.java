/*
 * Drives the chats screen: a vertical list of one-to-one recent conversations from the IM SDK, a
 * horizontal strip of liked-me and match users read from the local user store, and boost and theme
 * controls. Conversation data comes in through one initial query and through SDK observers. Worker
 * threads add user fields from UserRepository to each contact's extension map, then hand the
 * result back through mainHandler, which removes duplicates, sorts and refreshes the adapter.
 * Match, liked-me and connection lists load on a private HandlerThread (queryHandler) and reach
 * resultHandler under the same message code. The shared recentContacts list, the loaded flags and
 * the two adapters tie these paths together, and EventBus events from elsewhere update single
 * items, remove users, switch theme and finish boost requests.
 */
package co.lorsalin.hookup.module.main.message.view;

import app.api.ChatApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.SessionBean;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.FetchRelationEvent;
import co.lorsalin.hookup.entity.event.FetchSessionSimpleEvent;
import co.lorsalin.hookup.entity.event.IMIncomingMsgEvent;
import co.lorsalin.hookup.entity.event.IMUpdateRecentExtEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RefreshMatchEvent;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UnMatchIMEvent;
import co.lorsalin.hookup.entity.event.UnReadMsgChangeEvent;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.message.adapter.LikedMeSmallListAdapter;
import co.lorsalin.hookup.module.main.message.adapter.RecentContactAdapter;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.MsgFilterView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.chat.ChatPresenter;
import app.db.migration.UserRepository;
import app.dialog.BoostDialog;
import app.dialog.CountdownTipDialog;
import app.presenter.callback.UserInfoV3Callback;
import com.geek.thread.GeekThreadManager;
import listener.RecentContactListener;
import app.presenter2.UserInfoPresenter;
import app.presenter2.UserInfoView;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import com.geek.thread.GeekRunnable;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements View.OnClickListener, ChatApi, UserInfoV3Callback {

    private static Comparator likeCheckComparator = new Comparator() {
        @Override
        public int compare(Object object1, Object object2) {
            return compareLikeCheck((UserBean) object1, (UserBean) object2);
        }

        // A missing or empty like-check value counts as "0". Equal values tie, a "1" on the left
        // returns 1, and any other difference returns -1. So "1" against "0" gives 1 and the "1"
        // user sorts after the "0" user, while "" against "0" ties.
        public int compareLikeCheck(UserBean h1, UserBean h2) {
            String likeCheck1 = h1.getIsLikeCheck();
            String likeCheck2 = h2.getIsLikeCheck();
            if (TextUtils.isEmpty(likeCheck1)) {
                likeCheck1 = "0";
            }
            if (TextUtils.isEmpty(likeCheck2)) {
                likeCheck2 = "0";
            }
            if (likeCheck1.equals(likeCheck2)) {
                return 0;
            } else if (likeCheck1.equals("1")) {
                return 1;
            } else {
                return -1;
            }
        }

    };

    private static Comparator matchCheckComparator = new Comparator() {
        @Override
        public int compare(Object object1, Object object2) {
            return compareMatchCheck((UserBean) object1, (UserBean) object2);
        }

        // Same rule as the like-check comparator, applied to getIsMatchCheck: empty becomes "0",
        // equal values tie, and a left-hand "1" returns 1. Users whose match is already checked
        // ("1") therefore sort after unchecked ones. sortByLikeCheck uses this comparator.
        public int compareMatchCheck(UserBean h1, UserBean h2) {
            String matchCheck1 = h1.getIsMatchCheck();
            String matchCheck2 = h2.getIsMatchCheck();
            if (TextUtils.isEmpty(matchCheck1)) {
                matchCheck1 = "0";
            }
            if (TextUtils.isEmpty(matchCheck2)) {
                matchCheck2 = "0";
            }
            if (matchCheck1.equals(matchCheck2)) {
                return 0;
            } else if (matchCheck1.equals("1")) {
                return 1;
            } else {
                return -1;
            }
        }

    };

    private static Comparator recentContactComparator = new Comparator() {
        @Override
        public int compare(Object object1, Object object2) {
            return compareRecentContact((RecentContact) object1, (RecentContact) object2);
        }

        // The tag test compares only bit 0 of each tag. With h1 tag 1 and h2 tag 0, tagResult is
        // 1, so the method returns -1 and h1 goes first. When both bits match, the later time goes
        // first: h1 time 200 against h2 time 100 gives result 100, which returns -1.
        public int compareRecentContact(RecentContact h1, RecentContact h2) {

            // sticky contacts (tag bit 1) come first
            long tagResult = (h1.getTag() & 1L) - (1L & h2.getTag());
            if (tagResult != 0) {
                return tagResult > 0 ? -1 : 1;
            }

            long result = h1.getTime() - h2.getTime();
            return result == 0 ? 0 : (result > 0 ? -1 : 1);
        }

    };

    private static Comparator updateTimeComparator = new Comparator() {

        public int compare(Object object1, Object object2) {

            return compareUpdateTime((UserBean) object1, (UserBean) object2);
        }

        // Sorts newest first. An update time of 500 against 300 gives result 200, which returns -1
        // and puts the 500 user ahead. Equal times return 0, so the stable Collections.sort keeps
        // their input order.
        public int compareUpdateTime(UserBean h1, UserBean h2) {

            long result = h1.getUpdateTime() - h2.getUpdateTime();
            return result == 0 ? 0 : (result > 0 ? -1 : 1);
        }

    };

    /**
     * These view fields are bound by findViewById in initData and stay null until then.
     * setListeners, applyTheme and the empty-state helpers use them without rebinding.
     */
    MsgFilterView msgFilterView;
    RelativeLayout rootLayout;
    FontBoldTextView2 likedMeTitleView;
    ImageView noDataIllustration;
    FontSemiBoldTextView messageTitleView;
    ImageView boostInactiveIcon;
    FrameLayout noMatchLayout;
    FontSemiBoldTextView unreadCountView;
    LinearLayout boostingLayout;
    LinearLayout emptyLayout;
    FontSemiBoldTextView boostingTextView;
    RecyclerView likedMeView;
    FontMediueTextView noMatchTipView;
    FontSemiBoldTextView getMatchesButton;
    LinearLayout filterEmptyLayout;
    FontMediueTextView2 filterEmptyTipView;
    LinearLayout titleMessageLayout;
    FontBoldTextView2 noDataMsgView;
    RecyclerView recentContactsView;
    AppBarLayout appBarLayout;
    /**
     * Read by the AppBarLayout drag callback set up in setListeners. updateEmptyState sets it to
     * true only while there are conversations, so the header cannot be dragged over an empty list.
     */
    private boolean canDragAppBar = false;
    /**
     * Becomes true once the first SDK query returns a list. It stops further recent-contact
     * queries, and updateEmptyState does nothing until it is set.
     */
    private boolean recentContactsLoaded = false;
    private boolean likedMeLoaded = false;
    private boolean matchLoaded = false;
    /**
     * Set at the start of setListeners. refreshLikedMe, refreshConnections and
     * updateItemAvatarAndLiked return early while it is false.
     */
    public boolean viewCreated;
    private BoostDialog boostDialog;
    private UserInfoView userInfoPresenter;
    private CountdownTipDialog superFlipDialog;
    public ChatPresenter chatPresenter;
    private List recentContacts;
    private RecentContactAdapter recentContactAdapter;
    private RecentContactListener recentContactListener;
    /**
     * Holds the server time taken when the boost-me dialog flow starts in showBoostMeDialog.
     */
    private long serverTime;
    /**
     * This handler has no explicit looper, so it runs on the thread that constructs the fragment.
     * Worker threads send codes 0 and 1 here so that removing duplicates, sorting and adapter
     * refreshes happen on that thread rather than on the pool. It returns false after handling so
     * the message counts as unconsumed by the callback.
     */
    private Handler mainHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Code 0 follows the full load in loadRecentContacts, and only that path tells
                    // recentContactListener the list has loaded. Code 1 follows an incremental
                    // update from processRecentContacts.
                    case 0:
                        refreshMessages(true);
                        if (recentContactListener != null) {
                            recentContactListener.onRecentContactsLoaded();
                        }
                        break;
                    case 1:
                        refreshMessages(true);
                        break;
                    // Code 2 carries the contact id under "im_name" and an IMExtensionBean under
                    // "parcelable_obj". The avatar is pushed to the adapter at once, and the empty
                    // state is rechecked even when the bundle is incomplete.
                    case 2:
                        Bundle bundle = msg.getData();
                        String contactId = bundle.getString("im_name");
                        IMExtensionBean extensionBean = (IMExtensionBean) bundle.getParcelable("parcelable_obj");
                        if (!TextUtils.isEmpty(contactId) && extensionBean != null) {
                            extensionBean.getX();
                            extensionBean.getY();
                            extensionBean.getGender();
                            String avatar = extensionBean.getHeaderImg();
                            extensionBean.getUser_level();
                            updateItemAvatar(contactId, avatar);
                            // A default avatar, an empty value, or a value starting with "#" (the
                            // same kind of value as the defColor strings used elsewhere in place
                            // of default avatars) means no real image is known yet. In those cases
                            // the user is fetched again, and onUserInfoV3Loaded later updates the
                            // row.
                            if (AppGlobal.isNotHttpUrl(avatar) || TextUtils.isEmpty(avatar) || avatar.startsWith("#")) {
                                Logger.log("如果没有拿到头像就再主动去拉一次!!!! contactId=" + contactId);
                                fetchUserFromServer(contactId);
                            }
                        }
                        updateEmptyState();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Builds one right-hand "Delete" swipe action whose width comes from the 70dp dimension
     * resource. The text colour -1 is the ARGB int for opaque white.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int size = getResources().getDimensionPixelSize(DimenRes.dp70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(DrawableIds.selector_red)
                    .setText("Delete")
                    .setTextColor(-1)
                    .setWidth(size)
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * Set to true by refreshLikedMe and read nowhere else in this class.
     */
    private boolean needRefresh = true;
    /**
     * Collects the contact ids of the last full load when AppGlobal.sessionSimpleEnabled is on.
     * fetchSessionSimpleInfo sends them to RelationService.
     */
    private ArrayList sessionIds = new ArrayList();

    public void clearPlaceholder() {
    }

    /**
     * Wires the screen together after the views are bound. The order matters: handlers must exist
     * before any query, and initRecentContacts must create recentContacts and its adapter before
     * queryRecentContacts, whose callback fills them. The observers are registered only after the
     * list exists, because their callbacks change it.
     */
    @Override
    public void setListeners() {
        // This is set before refreshLikedMe and refreshConnections run below, so neither returns
        // early on first setup.
        viewCreated = true;
        try {
            initPlaceholder();
            initHandlers();

            initEmptyHook();

            /**初始化消息列表操作*/
            initRecentContacts();

            /**初始化喜欢我的数据*/
            initLikedMeList();

            // The initial query is delayed 250 ms on mainHandler. registerObservers follows right
            // after, so incremental updates can arrive either before or after the full list.
            queryRecentContacts(true);
            registerObservers(true);
            refreshLikedMe();
            refreshConnections();

            // Replaces the app bar's behavior with a new one so that dragging can be limited by
            // canDragAppBar. The cast assumes the AppBarLayout sits directly in a
            // CoordinatorLayout.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            params.setBehavior(behavior);
            //设置拖拽监听
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return canDragAppBar;
                }
            });

            applyTheme(AppGlobal.getThemeMode());
            // Choosing a filter changes only the adapter's filter type, then updateEmptyState
            // decides whether the "no results for this filter" layout shows. Upgrade taps are
            // passed to the host activity with the type the view reports.
            msgFilterView.setOnMsgFilterClickListener(new MsgFilterView.OnMsgFilterClickListener() {
                @Override
                public void onItemClick(int type) {
                    if (getBaseActivity() != null) {
                        getBaseActivity().openPay(type);
                    }
                }

                @Override
                public void onFilterChanged(int type) {
                    // 筛选
                    if (recentContactAdapter != null) {
                        recentContactAdapter.setFilterType(type);
                    }
                    updateEmptyState();
                }
            });
        } catch (Exception ex) {
            // All setup shares one try block, so an exception in any step skips every later step,
            // including observer registration and theming.
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the first entry for each contact id and removes every later one. For example, [A, B,
     * A2] where A2 has the same id as A collects A2 as a duplicate, and the list becomes [A, B].
     * refreshMessages calls this before sorting, so "first" means first in the current list order,
     * not newest.
     */
    private void removeDuplicateContacts() {
        if (recentContacts != null) {
            try {
                int size = recentContacts.size(); // 取出集合的大小
                List duplicateList1 = new ArrayList(); // 声明一个新的集合
                List sotringList = new ArrayList();

                List<RecentContact> duplicateList = new ArrayList<>();
                for (int i = 0; i < size; i++) {

                    // The size is read once, so the index is checked again on each pass. If the
                    // list gets shorter, the loop skips the missing indexes instead of reading
                    // past the end.
                    if (recentContacts == null || i >= recentContacts.size()) {
                        continue;
                    }
                    RecentContact recentContact = (RecentContact) recentContacts.get(i); // 取出每一个对象
                    String contactId = recentContact.getContactId();

                    if (duplicateList1.contains(contactId)) {
                        Logger.log("发现重复账号：" + contactId);
                        duplicateList.add(recentContact);
                    } else {
                        duplicateList1.add(contactId);
                    }
                }
                int dupSize = duplicateList.size();
                if (dupSize > 0) {
                    for (int j = 0; j < dupSize; j++) {
                        RecentContact recentContact = (RecentContact) duplicateList.get(j);
                        if (recentContact != null) {
                            Logger.log("去重 same：" + recentContact.getContactId());
                            recentContacts.remove(recentContact);
                        }
                    }
                    duplicateList.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the SDK once for the stored recent conversations. With delay true the request starts
     * 250 ms later, otherwise on the next loop pass of mainHandler.
     */
    private void queryRecentContacts(boolean delay) {

        if (recentContactsLoaded) {
            return;
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because an earlier request can complete
                // between posting and running.
                if (recentContactsLoaded) {
                    return;
                }

                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // Any code other than 200, or a null list, ends here.
                                // updateEmptyState changes nothing while recentContactsLoaded is
                                // still false, and because the flag stays false a later call can
                                // query again.
                                if (code != 200 || recents == null) {
                                    updateEmptyState();
                                    return;
                                }
                                // recents参数即为最近联系人列表（最近会话列表）
                                pendingRecentContacts = recents;
                                // After this the fragment never queries again. The list waits in
                                // pendingRecentContacts even when the fragment is detached, and
                                // isAdded keeps loadRecentContacts, which needs getContext, from
                                // running in that case.
                                recentContactsLoaded = true;
                                if (isAdded()) {
                                    loadRecentContacts();
                                }
                            }
                        });
            }
        }, delay ? 250 : 0);
    }

    /**
     * Posts an IMUpdateRecentExtEvent that this fragment also subscribes to, and the handler
     * passes it to recentContactAdapter.updateSuperFlip. toMe equal to 1 stores "1" under
     * "superFlip", and any other value stores "2". An empty imName posts nothing.
     */
    private void sendSuperFlipUpdate(String imName, int toMe) {
        if (TextUtils.isEmpty(imName)) {
            return;
        }
        Logger.log("[IM]", "更新会话扩展字段SF MSG contactId=" + imName);
        IMUpdateRecentExtEvent updateRecentExtEvent = new IMUpdateRecentExtEvent();
        Map<String, Object> extension = new HashMap<>();
        if (toMe == 1) {
            extension.put("superFlip", "1");
        } else {
            extension.put("superFlip", "2");
        }
        updateRecentExtEvent.setContactId(imName);
        updateRecentExtEvent.setExtension(extension);
        EventBus.getDefault().post(updateRecentExtEvent);
    }

    /**
     * Code 13 asks the background queryHandler to load match users. The result comes back to
     * resultHandler and then to handleMatchResult. Before initHandlers has run, queryHandler is
     * null and nothing is sent.
     */
    private void sendQueryMessage() {
        if (queryHandler != null) {
            Message message = Message.obtain();
            message.what = 13;
            queryHandler.sendMessage(message);
        }
    }

    private void setCanDragAppBar(boolean can) {
        canDragAppBar = can;
    }

    /**
     * The adapter's canShowList decides whether the new list differs enough to show. If it returns
     * false, the current strip is kept and nothing is copied. A null result only makes sure
     * likedMeList exists.
     */
    private void handleLikedMeResult(List contactsResult) {
        try {
            if (contactsResult != null) {
                if (!likedMeAdapter.canShowList(contactsResult)) {
                    Logger.log("like me数据没有变化，不做刷新！！！！");
                    return;
                }
                Logger.log("[LikedMe] like setLikeMeUser");
                setLikedMeList(contactsResult, contactsResult.size());
            }
            ensureLikedMeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes at most the first 20 users and counts those whose isMatchCheck is not "1". For
     * example, 25 users of whom 3 of the first 20 are checked give a count of 17, and users 21 to
     * 25 are ignored. The count goes to AppGlobal, and RefreshUnReadMsgCountEvent tells other
     * screens to re-read it.
     */
    private void handleMatchResult(List contactsResult) {
        if (contactsResult != null) {
            List matchListTemp = new ArrayList();
            Logger.log("like me数据有变化，刷新！！！！");
            int size = contactsResult.size();
            if (size > 20) {
                size = 20;
            }

            UserBean userBean;
            int boostTip = 0;
            for (int j = 0; j < size; j++) {
                userBean = (UserBean) contactsResult.get(j);
                if (userBean != null) {
                    String isMatchCheck = userBean.getIsMatchCheck();
                    if (!"1".equals(isMatchCheck)) {
                        boostTip++;
                    }
                    if (j < 20) {
                        matchListTemp.add(userBean);
                    }
                }
            }
            AppGlobal.setMatchedCountNew(boostTip);
            if (matchList == null) {
                matchList = new ArrayList();
            }
            // The list is cleared and refilled in place because this same ArrayList was handed to
            // LikedMeSmallListAdapter in initLikedMeList. Assigning a new list would leave the
            // adapter showing the old one.
            matchList.clear();
            matchList.addAll(matchListTemp);

            EventBus.getDefault().post(new RefreshUnReadMsgCountEvent());
        }
        updateMatchEmptyView();
    }

    /**
     * The dialog and its listener are created on the first call and reused afterwards. Every call
     * refreshes the state type, the remaining boost count and the theme before showing. Buying
     * opens the purchase page on the host activity, and the boost button starts the boost-me flow.
     */
    private void showBoostDialog(int type) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(getContext(), type, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    getBaseActivity().openBoostPay(5, false);
                }

                @Override
                public void onUseNow() {
                    showBoostMeDialog();
                }

                @Override
                public void onDismissed() {
                }

            });
        }
        int boostMeCount = AppGlobal.getBoostCount();
        boostDialog.updateState(type, boostMeCount);
        boostDialog.applyTheme(AppGlobal.getThemeMode());
        boostDialog.show();
        Logger.log("[BOOST]", "SHow MSG");
    }

    /**
     * The dialog is created even when contact is null, and is shown only for a real contact with
     * the current theme.
     */
    private void showSuperFlipDialog(RecentContact contact) {
        if (superFlipDialog == null) {
            superFlipDialog = new CountdownTipDialog(getBaseActivity());
        }
        if (contact == null) {
            return;
        }
        superFlipDialog.applyTheme(AppGlobal.getThemeMode());
        superFlipDialog.bindContact(contact);
        superFlipDialog.show();
    }

    /**
     * Sorts the list in place with matchCheckComparator, so users with isMatchCheck "1" move to
     * the end. Collections.sort is stable, so order is kept within each group.
     */
    private void sortByLikeCheck(List users) {
        int size = users.size();
        if (size == 0) {
            return;
        }
        Collections.sort(users, matchCheckComparator);
    }

    /**
     * This runs both on the pool thread in loadRecentContacts and on the main thread in
     * refreshMessages. Synchronizing on the fragment stops two sorts of the same list from
     * overlapping.
     */
    private synchronized void sortRecentContacts(List list) {
        try {
            int size = list.size();
            if (size == 0) {
                return;
            }
            Collections.sort(list, recentContactComparator);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Orders connection users newest update first, and is used by loadConnections.
     */
    private void sortByUpdateTime(List users) {
        int size = users.size();
        if (size == 0) {
            return;
        }
        Collections.sort(users, updateTimeComparator);
    }

    /***
     * 更新Boost View
     */
    private void updateBoostView() {
        // boostInactiveIcon stands in for "views are bound". The boost end time from AppGlobal is
        // compared with the device clock, and a future end time shows the boosting banner instead
        // of the inactive icon.
        if (boostInactiveIcon == null) {
            return;
        }

        long boostingLastTime = AppGlobal.getBoostingEndTime();
        if (boostingLastTime > System.currentTimeMillis()) {
            boostingLayout.setVisibility(View.VISIBLE);
            boostingTextView.setVisibility(View.VISIBLE);
            boostInactiveIcon.setVisibility(View.GONE);
        } else {
            boostInactiveIcon.setVisibility(View.VISIBLE);
            boostingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a boost through UserOpService and records the shown event with a paid or free member
     * attribute. The loading state is ended in the BoostMeEvent handler, which also refreshes the
     * dialog and banner. Exceptions are swallowed, so a failed start leaves the loading state to
     * that event.
     */
    private void showBoostMeDialog() {
        try {
            showLoading();
            serverTime = DateUtils.getServerTime();
            refreshUserOp(serverTime);
            String vestValue = AppGlobal.isUserLevelOne() ? "Paid member" : "Free member";
            Map map = new HashMap<>();
            map.put("属性", vestValue);
            BaseActivity.trackEvent("展示Boost Me弹窗", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three outcomes once the first load has finished. With no contacts, the empty
     * layout shows, the list hides, dragging is disabled and the app bar expands. With contacts
     * the filter can show, the list stays visible and dragging is allowed. With contacts but none
     * matching the current filter, the list and the filter-empty tip both show.
     */
    private void updateEmptyState() {
        try {
            if (emptyLayout != null && recentContactAdapter != null && recentContactsLoaded) {
                if (recentContactAdapter.hasContacts()) {
                    emptyLayout.setVisibility(View.GONE);
                    // 如果是过滤
                    if (recentContactAdapter.hasFilteredContacts()) {
                        recentContactsView.setVisibility(View.VISIBLE);
                        filterEmptyLayout.setVisibility(View.GONE);
                    } else {
                        recentContactsView.setVisibility(View.VISIBLE);
                        filterEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    setCanDragAppBar(true);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recentContactsView.setVisibility(View.GONE);
                    setCanDragAppBar(false);
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(true);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The serverTime argument is not passed on. The service is started with the application
     * context, so it does not depend on this fragment staying attached.
     */
    private void refreshUserOp(long serverTime) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * Passes the new avatar to the adapter, which finds the row by contact id. Exceptions from the
     * adapter are logged and ignored.
     */
    private void updateItemAvatar(String contactId, String avatar) {
        Logger.log("=====更新头像 Avatar=====");
        try {
            if (recentContactAdapter != null) {
                recentContactAdapter.updateItemAvatar(contactId, avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only contactId and avatar reach the adapter, through updateItemAvatar. It is called after a
     * fetched user has been saved.
     */
    private void updateItemExtension(String contactId, String distX, String distY, String genders, String avatar, String userLevel) {
        Logger.log("=====updateItemExtensionData=====");
        updateItemAvatar(contactId, avatar);
    }

    /**
     * Only guarantees a non-null likedMeList. An existing list, empty or not, is left as it is.
     */
    private void ensureLikedMeList() {
        try {
            if (likedMeList == null || likedMeList.size() <= 0) {
                if (likedMeList == null) {
                    likedMeList = new ArrayList();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the ids gathered during the last full load to RelationService. Its answer comes back
     * as a FetchSessionSimpleEvent, handled further down. An empty id list starts nothing.
     */
    private void fetchSessionSimpleInfo() {
        if (sessionIds == null) {
            return;
        }
        int size = sessionIds.size();
        Logger.log("[Session]", "fetchSessionSimpleInfo count = " + size);
        if (size > 0) {
            RelationService.startSyncSessions(AppApplication.getInstance(), sessionIds);
        }
    }

    /**
     * Asks the liked-me adapter to redraw the entry for this IM name.
     */
    private void refreshLikedMeItem(String imName) {
        try {
            if (likedMeAdapter != null) {
                likedMeAdapter.setLikeChecked(imName, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the last forced refresh ran, in device milliseconds. It starts at 0, so the first check
     * always passes.
     */
    private long lastForceRefreshTime;


    /**
     * Throttled to once every 10 seconds. With the last run at 0 s, a call at 8 s does nothing and
     * a call at 12 s runs. The timestamp moves only when the recent-contact adapter exists, and
     * the IM login check below runs on every call that passes the throttle.
     */
    private void forceRefreshIfNeeded() {
        if (System.currentTimeMillis() - lastForceRefreshTime > 10000L) {
            try {
                if (recentContactAdapter != null) {
                    Logger.log("强制刷新最新消息列表");
                    lastForceRefreshTime = System.currentTimeMillis();
                    if (((MainActivity) getActivity()) != null) {
                        ((MainActivity) getActivity()).scheduleInitialSync();
                        ((MainActivity) getActivity()).checkCrushBadge();
                    }
                }
                StatusCode status = NIMClient.getStatus();
                Logger.log("[IM]" + "NIMClient.getStatus()=" + status);
                // Any of these SDK states means the IM link is not usable, so the stored
                // credentials are sent to the host activity's loginIm.
                if (status == StatusCode.UNLOGIN || status == StatusCode.NET_BROKEN
                        || status == StatusCode.NEED_RECONNECT || status == StatusCode.INVALID
                        || status == StatusCode.KICKOUT) {
                    Logger.log("[IM]" + "当前未登录");
                    String imAccid = AppGlobal.getImAccount();
                    String imToken = AppGlobal.getImToken();
                    // When no separate IM account is stored, the app account id is used as the IM
                    // account.
                    if (TextUtils.isEmpty(imAccid)) {
                        imAccid = AppGlobal.getUserAccount();
                    }
                    getBaseActivity().loginIm(imAccid, imToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the no-match placeholder when matchList is null or empty and hides it otherwise. It
     * then notifies the liked-me adapter, because that adapter also shows matchList.
     */
    private void updateMatchEmptyView() {
        try {
            if (matchList != null && matchList.size() > 0) {
                noMatchLayout.setVisibility(View.GONE);
            } else {
                noMatchLayout.setVisibility(View.VISIBLE);
            }
            if (likedMeAdapter != null) {
                likedMeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results come back through UserInfoV3Callback, that is, onUserInfoV3Loaded or
     * onUserInfoV3Failed. The loaded path saves the user and updates the conversation row. Before
     * initView has created the presenter, nothing is requested.
     */
    private void fetchUserFromServer(String contactId) {
        if (userInfoPresenter != null) {
            CommonUIDRequest request = new CommonUIDRequest();
            request.setUid(contactId);
            userInfoPresenter.fetchUserInfo(request);
        }
    }

    /**
     * The last connection list that was sent on. It is read and written on the query thread by
     * connectionsChanged and the code-11 branch.
     */
    List connectionUsers;

    // 检测connections是否有变化
    private boolean connectionsChanged(List usersChanged) {
        // An empty new list counts as changed only if the stored list was non-empty. Lists of
        // different sizes always count as changed. For equal sizes, only the first entries are
        // compared: the same IM name and the same non-empty avatar mean unchanged. For example,
        // stored [A with avatar p] against new [A with avatar p, ...] of equal length returns
        // false. A stored first entry with an empty IM name or an empty avatar always returns
        // true.
        if (usersChanged == null || usersChanged.size() == 0) {
            if (connectionUsers != null && connectionUsers.size() != 0) {
                return true;
            } else {
                return false;
            }
        }

        if (connectionUsers == null) {
            connectionUsers = new ArrayList();
        }
        int connSize = connectionUsers.size();
        if (usersChanged.size() != connSize) {
            // 大小如果不一样，那么肯定有变化
            return true;
        } else {
            UserBean bean1 = (UserBean) connectionUsers.get(0);
            UserBean bean2 = (UserBean) usersChanged.get(0);
            String uid1 = bean1.getImName();
            String uid2 = bean2.getImName();
            String avatar1 = bean1.getAvatar();
            String avatar2 = bean2.getAvatar();
            if (TextUtils.isEmpty(uid1)) {
                return true;
            }
            // 如果头像存在
            if (!TextUtils.isEmpty(avatar1)) {
                if (uid1.equals(uid2) && avatar1.equals(avatar2)) {
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(avatar2) && uid1.equals(uid2) && avatar2.equals(avatar1)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Created once and reused, because initRecentContacts passes this one instance to the adapter.
     * A tap on a one-to-one conversation opens P2PMessageActivity with the extension map turned
     * into an IMExtensionBean.
     */
    private void initRecentContactListener() {
        if (recentContactListener != null) {
            return;
        }
        recentContactListener = new RecentContactListener() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onRecentContactClick(RecentContact recent) {
                SessionTypeEnum sessionType = recent.getSessionType();
                if (sessionType == SessionTypeEnum.P2P) {
                    Map extension = recent.getExtension();
                    IMExtensionBean extensionBean = IMExtensionBean.getExtension(extension);
                    P2PMessageActivity.start(getActivity(), recent.getContactId(), null, extensionBean);
                }
            }

            @Override
            public void onUnreadCountChange(int unreadNum) {
            }
        };
    }

    private void initPlaceholder() {
    }

    public void initEmptyHook() {
    }

    /**
     * resultHandler runs on the thread that calls initHandlers and turns query-thread results into
     * list updates. queryHandler runs on queryThread, so database reads stay off that thread.
     */
    private Handler resultHandler;
    private Handler queryHandler;
    /**
     * Started in initHandlers. onDestroy clears its queue and stops the thread.
     */
    private HandlerThread queryThread;
    /**
     * Holds the SDK's initial recent-contact list from the query callback until loadRecentContacts
     * handles it. It is then set back to null.
     */
    private List pendingRecentContacts;
    /**
     * matchList and likedMeList are the same instances LikedMeSmallListAdapter was built with, so
     * they are always changed in place.
     */
    private ArrayList matchList;
    private ArrayList likedMeList;
    private LikedMeSmallListAdapter likedMeAdapter;

    /**
     * Sets up the two-thread pipeline. A request code sent to queryHandler loads users from the
     * database on queryThread. The result is sent to resultHandler with the same code, and
     * resultHandler applies it to the UI lists. Messages with a null obj are ignored there.
     */
    private void initHandlers() {
        resultHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    List msgResultList = null;
                    switch (msg.what) {
                        // The loaded flags are set just before the results are applied. The cast
                        // is in its own try, so a bad obj still reaches the handler as null.
                        case 12:
                            Object msgLike = msg.obj;
                            if (msgLike != null) {
                                try {
                                    msgResultList = (List) msgLike;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                likedMeLoaded = true;
                                handleLikedMeResult(msgResultList);
                            }
                            break;
                        case 13:
                            Object msgQueryMatch = msg.obj;
                            if (msgQueryMatch != null) {
                                try {
                                    msgResultList = (List) msgQueryMatch;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                matchLoaded = true;
                                handleMatchResult(msgResultList);
                            }
                            break;

                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // One thread serves all queries, so a match load and a liked-me load never run at the same
        // time.
        queryThread = new HandlerThread("query-handler-thread");
        queryThread.start();
        queryHandler = new Handler(queryThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    Message message = null;
                    List users = null;
                    switch (msg.what) {
                        // Connections are sent on only when connectionsChanged reports a
                        // difference. The stored snapshot is replaced first, so the next
                        // comparison uses the list just sent.
                        case 11:
                            users = loadConnections();
                            if (connectionUsers == null) {
                                connectionUsers = new ArrayList();
                            }
                            // 检测数组是否有变化
                            if (connectionsChanged(users)) {
                                Logger.log("Connections User有变化!!!刷新~~~~");
                                connectionUsers.clear();
                                connectionUsers.addAll(users);
                                message = Message.obtain();
                                message.what = 11;
                                if (users != null) {
                                    message.obj = users;
                                }
                                resultHandler.sendMessage(message);
                            } else {
                                Logger.log("Connections User没有变化");
                            }
                            break;
                        // Liked-me and match results are always sent, even when empty, because
                        // loadLikedMeUsers and loadMatchUsers never return null.
                        case 12:
                            users = loadLikedMeUsers();
                            message = Message.obtain();
                            message.what = 12;
                            if (users != null) {
                                message.obj = users;
                            }
                            resultHandler.sendMessage(message);
                            break;
                        case 13:
                            users = loadMatchUsers();
                            message = Message.obtain();
                            message.what = 13;
                            if (users != null) {
                                message.obj = users;
                            }
                            resultHandler.sendMessage(message);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /****
     * 初始化喜欢我的列表
     ****/
    private void initLikedMeList() {
        // The adapter receives both lists, which the rest of the class fills in place. The strip
        // scrolls horizontally.
        try {
            matchList = new ArrayList();
            likedMeList = new ArrayList();
            likedMeAdapter = new LikedMeSmallListAdapter(getContext(), likedMeList, matchList);
            likedMeAdapter.setListener(new LikedMeSmallListAdapter.AdapterListener() {
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            likedMeView.setLayoutManager(layoutManager);
            likedMeView.setAdapter(likedMeAdapter);
            ensureLikedMeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the conversation list on the shared recentContacts instance that worker threads fill.
     * Free members get the adapter's free mode. The footer and row clicks route to the upgrade
     * page or to the chat screen.
     */
    private void initRecentContacts() {
        try {
            //初始化数据
            recentContacts = new ArrayList<>();
            // The adapter keeps this exact list, and the animator line below turns off change
            // animations, so single-row updates such as a new avatar or countdown redraw in place
            // without a cross-fade.
            recentContactAdapter = new RecentContactAdapter(getContext(), recentContacts);
            ((SimpleItemAnimator) recentContactsView.getItemAnimator()).setSupportsChangeAnimations(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recentContactsView.setLayoutManager(layoutManager);
            recentContactsView.setAdapter(recentContactAdapter);
            initRecentContactListener();
            recentContactAdapter.setRecentContactListener(recentContactListener);
            // The mode is fixed here. reloadFreeContacts later asks the adapter to refresh its
            // member state once the user has paid.
            if (!AppGlobal.isUserLevelOne()) {
                recentContactAdapter.enableFreeMode();
            }
            recentContactAdapter.setOnFooterClickListener(new RecentContactAdapter.OnFooterClickListener() {
                @Override
                public void onFooterClick() {
                    getBaseActivity().openPay(26);
                }
            });
            // Paid members always open the chat. For free members, a conversation whose extension
            // asks for a countdown opens the countdown dialog instead while the 24-hour window is
            // still running. Non-one-to-one sessions and null rows do nothing.
            recentContactAdapter.setOnContactClickListener(new RecentContactAdapter.OnContactClickListener() {
                @Override
                public void onContactClick(RecentContact recent) {
                    if (recent != null) {
                        SessionTypeEnum sessionType = recent.getSessionType();
                        if (sessionType == SessionTypeEnum.P2P) {
                            String contactId = recent.getContactId();
                            Map extension = recent.getExtension();
                            IMExtensionBean extensionBean = IMExtensionBean.getExtension(extension);
                            // 付费用户
                            if (AppGlobal.isUserLevelOne()) {
                                P2PMessageActivity.start(getActivity(), contactId, null, extensionBean);
                            } else {
                                // 先判断extensionBean是否有值、是否需要展示
                                if (extensionBean != null) {
                                    int needShowCountdown = extensionBean.getShowCountdown();
                                    if (needShowCountdown != 0) {
                                        long startTime = extensionBean.getChatTime();
                                        // values below this are in seconds
                                        if (startTime < 631123200000L) {
                                            startTime = startTime * 1000L;
                                        }
                                        // The value named remainTime is really the time elapsed
                                        // since the start. The server time is multiplied by 1000,
                                        // so it must be in seconds. A start time in the future
                                        // gives a result of zero or less, and the chat opens.
                                        long remainTime = DateUtils.getServerTime() * 1000L - startTime;
                                        if (remainTime > 0L) {
                                            // progress of a 24 hour window
                                            int progress = (int) (remainTime * 100L / 86400000L);
                                            if (progress > 100) {
                                                progress = 100;
                                            }
                                            // A start time of 0 means no start was recorded, so
                                            // the chat opens without the dialog.
                                            if (startTime != 0 && progress < 100) {
                                                showSuperFlipDialog(recent);
                                                return;
                                            }
                                        }
                                    }
                                }
                                P2PMessageActivity.start(getActivity(), contactId, null, extensionBean);
                            }
                        }
                    }
                }
            });
            recentContactAdapter.setOnContactLongClickListener(new RecentContactAdapter.OnContactLongClickListener() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the notice string under "info" in the fragment arguments, so it survives the fragment
     * being recreated.
     */
    public static MessageFragment newInstance(String notice) {
        Bundle result = new Bundle();
        result.putString("info", notice);
        MessageFragment myFragment = new MessageFragment();
        myFragment.setArguments(result);
        return myFragment;
    }

    /**
     * Asks the adapter to rebuild from recentContacts, for example after removing duplicates,
     * sorting or removing an entry.
     */
    private void refreshRecentAdapter() {
        try {
            if (recentContactAdapter != null) {
                recentContactAdapter.refreshData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Incoming message batches are handled 1000 ms later on mainHandler, so that the
     * recent-contact update for the same message is usually handled first. processIncomingMessages
     * then moves the work onto the thread pool. Empty or null batches are dropped.
     */
    private void onNewMessages(final List<IMMessage> msgList) {
        try {
            Logger.log("==========收到新消息==========");
            if (msgList == null || msgList.size() <= 0) {
                return;
            }
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("=延迟一秒后处理消息，尽量保证在最近消息同步后再次获取扩展信息同步=");
                        try {
                            processIncomingMessages(msgList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges an SDK recent-contact update into recentContacts on a low-priority pool thread. Each
     * one-to-one contact replaces its old entry, keeps that entry's extension map, gets fresh
     * super-flip and user fields, and is added at the end. Code 1 then makes mainHandler remove
     * duplicates, sort and redraw.
     */
    private void processRecentContacts(final List<RecentContact> msgList) {
        GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                try {
                    Logger.log("==========处理最近消息==========");
                    RecentContact recentContact;
                    for (Iterator iter = msgList.iterator(); iter.hasNext(); ) {
                        recentContact = (RecentContact) iter.next();
                        // Group and other non-one-to-one sessions are skipped. Only one-to-one
                        // conversations are kept in this list.
                        if (recentContact != null && recentContact.getSessionType() != SessionTypeEnum.P2P) {
                            continue;
                        }
                        // 先删除原有数组的信息
                        int oldSize = recentContacts.size();
                        int oldIndex = -1;
                        Map extensionMap = null;
                        RecentContact oldRecentContact = null;
                        // The old entry is the first one with the same contact id and session
                        // type. Its extension map is carried over, so fields set earlier, such as
                        // "superFlip", survive when the SDK sends a contact without them.
                        for (int i = 0; i < oldSize; i++) {

                            if (recentContacts == null || i >= recentContacts.size()) {
                                continue;
                            }

                            oldRecentContact = (RecentContact) recentContacts.get(i); // 取出每一个对象
                            if (recentContact.getContactId().equals(oldRecentContact.getContactId()) && recentContact.getSessionType() == oldRecentContact.getSessionType()) {

                                extensionMap = oldRecentContact.getExtension();
                                oldIndex = i;
                                break;
                            }
                        }
                        /* 得到当前消息的目标 id */
                        String contactId = recentContact.getContactId();
                        if (TextUtils.isEmpty(contactId)) {
                            continue;
                        }
                        if (extensionMap == null) {
                            extensionMap = new HashMap();
                        }
                        // Only text messages are checked. If the last stored message in the
                        // conversation has "superFlip" equal to "1" in its remote extension, the
                        // contact gets "superFlip" "1" when the other side sent it or "2" when the
                        // current IM account did, plus "lastIsNotSuperFlipMsg" "0". Every other
                        // case sets "lastIsNotSuperFlipMsg" to "1".
                        if (recentContact.getMsgType().equals(MsgTypeEnum.text)) {
                            String aEmail = recentContact.getContactId();
                            if (!TextUtils.isEmpty(aEmail)) {
                                IMMessage firstMessage = NIMClient.getService(MsgService.class).queryLastMessage(aEmail, SessionTypeEnum.P2P);
                                if (firstMessage != null) {
                                    Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：msg=" + firstMessage.getContent());
                                    if (firstMessage.getRemoteExtension() != null) {
                                        Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：msg ext=" + firstMessage.getRemoteExtension().toString());
                                        Map<String, Object> msgExt = firstMessage.getRemoteExtension();
                                        if (msgExt != null && !msgExt.isEmpty() && "1".equals((String) msgExt.get("superFlip"))) {
                                            Logger.log("[IMMM][MSG][最新消息]", "最后一条消息是superFlip消息");
                                            String fromAccount = recentContact.getFromAccount();
                                            if (!AppGlobal.getImAccount().equals(fromAccount)) {
                                                Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：对方发送");
                                                extensionMap.put("superFlip", "1");
                                            } else {
                                                Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：自己发送");
                                                extensionMap.put("superFlip", "2");
                                            }
                                            extensionMap.put("lastIsNotSuperFlipMsg", "0");
                                        } else {
                                            extensionMap.put("lastIsNotSuperFlipMsg", "1");
                                        }
                                    } else {
                                        extensionMap.put("lastIsNotSuperFlipMsg", "1");
                                    }
                                } else {
                                    extensionMap.put("lastIsNotSuperFlipMsg", "1");
                                }
                            } else {
                                extensionMap.put("lastIsNotSuperFlipMsg", "1");
                            }
                        } else {
                            extensionMap.put("lastIsNotSuperFlipMsg", "1");
                        }
                        Logger.log("//本地同步获取用户信息");
                        // A repository is opened for each contact and closed in finally, even when
                        // the lookup fails.
                        UserRepository userRepository = new UserRepository(getContext());
                        try {
                            UserBean userBean = userRepository.findUserByImName(contactId);
                            if (userBean != null) {
                                // 获取用户位置
                                String userLat = userBean.getLat();
                                if (!TextUtils.isEmpty(userLat)) {
                                    extensionMap.put("x", userLat);
                                }
                                String userLng = userBean.getLng();
                                if (!TextUtils.isEmpty(userLng)) {
                                    extensionMap.put("y", userLng);
                                }
                                String userGender = userBean.getGenders();
                                if (!TextUtils.isEmpty(userGender)) {
                                    extensionMap.put("gender", userGender);
                                }
                                // 获取用户等级
                                String userLevel = userBean.getUserLevel();
                                if (!TextUtils.isEmpty(userLevel)) {
                                    extensionMap.put("user_level", userLevel);
                                }
                                // 获取用户头像
                                String headerImg = userBean.getAvatar();
                                String defColor = userBean.getDefColor();
                                if (!TextUtils.isEmpty(headerImg)) {
                                    extensionMap.put("headerImg", headerImg);
                                }
                                if (!TextUtils.isEmpty(contactId)) {
                                    extensionMap.put("im_name", contactId);
                                }
                                // For free members, the countdown start is chatTime, or
                                // luckyCardTime when chatTime is 0 or less. The countdown shows
                                // only while the start is positive and there is no response time.
                                // For example, chatTime 0, luckyCardTime 500 and responsedTime 0
                                // store "start_time" "500" and "need_show_countdown" 1.
                                if (!AppGlobal.isUserLevelOne()) {
                                    long chatTime = userBean.getChatTime();
                                    if (chatTime <= 0) {
                                        chatTime = userBean.getLuckyCardTime();
                                    }
                                    long responsedTime = userBean.getResponsedTime();
                                    extensionMap.put("start_time", chatTime + "");
                                    if (responsedTime <= 0 && chatTime > 0) {
                                        extensionMap.put("need_show_countdown", 1);
                                    } else {
                                        extensionMap.put("need_show_countdown", 0);
                                    }
                                } else {
                                    extensionMap.put("need_show_countdown", 0);
                                }
                                // A conversation with the account's own IM id never shows a
                                // countdown, whatever membership or times say.
                                if ((contactId.equals(AppGlobal.getImAccount()))) {
                                    extensionMap.put("need_show_countdown", 0);
                                }
                                // 更新该消息的扩展字段信息
                                recentContact.setExtension(extensionMap);
                            } else {
                                // Unknown users are requested from the server, and the result
                                // arrives in onUserInfoV3Loaded. Until then the row gets no
                                // countdown and only the carried-over and super-flip fields.
                                Logger.log("没有找到对应的用户，从服务器同步");
                                fetchUserFromServer(contactId);
                                extensionMap.put("need_show_countdown", 0);
                                // 更新该消息的扩展字段信息
                                recentContact.setExtension(extensionMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            userRepository.close();
                        }

                        Logger.log("// mIMMessageList.add");
                        // The contact is added even if the user lookup threw. Each contact is also
                        // subscribed to online-state events one at a time.
                        // On the main thread the contact's entries in the list at that time are
                        // removed before the updated one is added at the end, so a contact is
                        // listed once and its position comes from the later sort.
                        final RecentContact addedContact = recentContact;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = recentContacts.iterator(); it.hasNext(); ) {
                                    RecentContact r = (RecentContact) it.next();
                                    if (addedContact.getContactId().equals(r.getContactId()) && addedContact.getSessionType() == r.getSessionType()) {
                                        it.remove();
                                    }
                                }
                                recentContacts.add(addedContact);
                            }
                        });
                        subscribeContact(recentContact.getContactId());
                    }
                    // Code 1 refreshes the list and the unread badge but does not call
                    // onRecentContactsLoaded, unlike the initial load.
                    mainHandler.sendEmptyMessage(1);
                    Logger.log("==========处理最近消息END==========");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /* 加载用户列表，刷新界面 */
    private void loadRecentContacts() {
        // Replaces recentContacts with the pending SDK list, enriched the same way as
        // processRecentContacts, on a low-priority pool thread. sessionIds is cleared here on the
        // calling thread before the worker starts refilling it.
        if (AppGlobal.sessionSimpleEnabled) {
            if (sessionIds == null) {
                sessionIds = new ArrayList();
            }
            sessionIds.clear();
        }
        GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                Logger.log("Thread1::::" + Thread.currentThread().getName());
                // The loaded list replaces the shared list on the main thread, so the full load
                // replaces anything processRecentContacts added before it.
                final List loadedContacts = new ArrayList();
                List subscribes = new ArrayList();

                UserRepository userRepository = new UserRepository(getContext());
                try {
                    if (pendingRecentContacts != null) {
                        RecentContact aRecentContact = null;
                        int recentContactCount = pendingRecentContacts.size();
                        // The loop walks backwards so that removing the current entry from
                        // pendingRecentContacts does not move entries not yet visited.
                        // loadedContacts is filled in reverse order, which the sort below undoes.
                        for (int i = recentContactCount - 1; i >= 0; i--) {
                            aRecentContact = (RecentContact) pendingRecentContacts.get(i); // 取出每一个对象
                            if (aRecentContact != null && aRecentContact.getSessionType() != SessionTypeEnum.P2P) {
                                pendingRecentContacts.remove(aRecentContact);
                                continue;
                            }
                            String aEmail = aRecentContact.getContactId();
                            if (TextUtils.isEmpty(aEmail)) {
                                pendingRecentContacts.remove(aRecentContact);
                                continue;
                            }
                            Map extensionMap = aRecentContact.getExtension();
                            if (extensionMap == null) {
                                extensionMap = new HashMap();
                            }
                            if (aRecentContact.getMsgType().equals(MsgTypeEnum.text)) {
                                String lastContactId = aRecentContact.getContactId();
                                if (!TextUtils.isEmpty(lastContactId)) {
                                    IMMessage firstMessage = NIMClient.getService(MsgService.class).queryLastMessage(lastContactId, SessionTypeEnum.P2P);
                                    if (firstMessage != null) {
                                        Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：msg=" + firstMessage.getContent());
                                        if (firstMessage.getRemoteExtension() != null) {
                                            Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：msg ext=" + firstMessage.getRemoteExtension().toString());
                                            Map<String, Object> msgExt = firstMessage.getRemoteExtension();
                                            if (msgExt != null && !msgExt.isEmpty() && "1".equals((String) msgExt.get("superFlip"))) {
                                                Logger.log("[IMMM][MSG][最新消息]", "最后一条消息是superFlip消息");
                                                String fromAccount = aRecentContact.getFromAccount();
                                                if (!AppGlobal.getImAccount().equals(fromAccount)) {
                                                    Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：对方发送");
                                                    extensionMap.put("superFlip", "1");
                                                } else {
                                                    Logger.log("[IMMM][MSG][最新消息]", "最后一条消息：自己发送");
                                                    extensionMap.put("superFlip", "2");
                                                }
                                                extensionMap.put("lastIsNotSuperFlipMsg", "0");
                                            } else {
                                                extensionMap.put("lastIsNotSuperFlipMsg", "1");
                                            }
                                        } else {
                                            extensionMap.put("lastIsNotSuperFlipMsg", "1");
                                        }
                                    } else {
                                        extensionMap.put("lastIsNotSuperFlipMsg", "1");
                                    }
                                } else {
                                    extensionMap.put("lastIsNotSuperFlipMsg", "1");
                                }
                            } else {
                                extensionMap.put("lastIsNotSuperFlipMsg", "1");
                            }
                            // Only contacts that passed the session-type and empty-id checks are
                            // collected for the session info request.
                            if (AppGlobal.sessionSimpleEnabled) {
                                sessionIds.add(aEmail);
                            }
                            UserBean userBean = userRepository.findUserByImName(aEmail);
                            if (userBean != null) {
                                // 获取用户位置
                                String userLat = userBean.getLat();
                                if (!TextUtils.isEmpty(userLat)) {
                                    extensionMap.put("x", userLat);
                                }
                                String userLng = userBean.getLng();
                                if (!TextUtils.isEmpty(userLng)) {
                                    extensionMap.put("y", userLng);
                                }
                                String userGender = userBean.getGenders();
                                if (!TextUtils.isEmpty(userGender)) {
                                    extensionMap.put("gender", userGender);
                                }
                                // 获取用户等级
                                String userLevel = userBean.getUserLevel();
                                if (!TextUtils.isEmpty(userLevel)) {
                                    extensionMap.put("user_level", userLevel);
                                }
                                // 获取用户头像
                                String headerImg = userBean.getAvatar();
                                String defColor = userBean.getDefColor();
                                if (!TextUtils.isEmpty(headerImg)) {
                                    extensionMap.put("headerImg", headerImg);
                                }
                                if (!TextUtils.isEmpty(aEmail)) {
                                    extensionMap.put("im_name", aEmail);
                                }
                                if (!AppGlobal.isUserLevelOne()) {
                                    long chatTime = userBean.getChatTime();
                                    if (chatTime <= 0) {
                                        chatTime = userBean.getLuckyCardTime();
                                    }
                                    long responsedTime = userBean.getResponsedTime();
                                    extensionMap.put("start_time", chatTime + "");
                                    if (responsedTime <= 0 && chatTime > 0) {
                                        extensionMap.put("need_show_countdown", 1);
                                    } else {
                                        extensionMap.put("need_show_countdown", 0);
                                    }
                                } else {
                                    extensionMap.put("need_show_countdown", 0);
                                }
                                if ((aEmail.equals(AppGlobal.getImAccount()))) {
                                    extensionMap.put("need_show_countdown", 0);
                                }
                                // 更新该消息的扩展字段信息
                                aRecentContact.setExtension(extensionMap);
                            } else {
                                // Unlike processRecentContacts, a contact whose user is unknown
                                // keeps the extension map it had from the SDK, and the map built
                                // above is not set on it.
                                Logger.log("没有找到对应的用户，从服务器同步");
                                fetchUserFromServer(aEmail);
                            }
                            loadedContacts.add(aRecentContact);
                            subscribes.add(aRecentContact.getContactId());
                        }
                        // Cleared so the same pending list is never handled twice. If an exception
                        // skips this line, the list stays pending.
                        pendingRecentContacts = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
                // Sorting happens here on the worker, then code 0 makes mainHandler remove
                // duplicates, sort again, redraw, update the badge and call
                // onRecentContactsLoaded.
                sortRecentContacts(loadedContacts);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recentContacts.clear();
                        recentContacts.addAll(loadedContacts);
                    }
                });

                // Online-state subscription for the whole batch and the session info request both
                // run on this worker after the UI refresh has been queued.
                mainHandler.sendEmptyMessage(0);
                // 订阅最近会话用户的在线状态
                subscribeImOnlineState(subscribes);
                if (AppGlobal.sessionSimpleEnabled) {
                    // 获取所有会话对应的扩展信息
                    fetchSessionSimpleInfo();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * Merges recent lucky cards and recent likes into one list with no repeated IM names. The
     * longer list is copied whole, then each user of the shorter list whose IM name is not in the
     * longer one is added. For example, cards [A, B, C] and likes [B, D] give [A, B, C, D], which
     * is then sorted newest update first. Exceptions end up as whatever was merged so far.
     */
    private List loadConnections() {
        List connectionUsersInThread = new ArrayList<>();
        UserRepository userRepository = new UserRepository(getContext());
        try {
            List recentLuckyCardsList = userRepository.getRecentLuckyCards();
            List recentMyLikesList = userRepository.getRecentMyLikes();
            UserBean bean1 = null;
            UserBean bean2 = null;
            int connectionCount1 = recentLuckyCardsList.size();
            int connectionCount2 = recentMyLikesList.size();
            if (connectionCount1 == 0) {
                if (connectionCount2 > 0) {
                    connectionUsersInThread.addAll(recentMyLikesList);
                }
            } else {
                if (connectionCount2 == 0) {
                    connectionUsersInThread.addAll(recentLuckyCardsList);
                } else {
                    int i = 0;
                    int j = 0;

                    // The inner loop reaches the full count only when no IM name matched, and only
                    // then is the user added. With equal sizes the likes list counts as the longer
                    // one.
                    if (connectionCount1 > connectionCount2) {
                        connectionUsersInThread.addAll(recentLuckyCardsList);
                        for (i = 0; i < connectionCount2; i++) {
                            // 获取第一个的值
                            bean1 = (UserBean) recentMyLikesList.get(i);
                            for (j = 0; j < connectionCount1; j++) {
                                // 获取第二个数组的值
                                bean2 = (UserBean) recentLuckyCardsList.get(j);
                                if (bean1.getImName().equals(bean2.getImName())) {
                                    break;
                                }
                            }
                            if (j == connectionCount1) {
                                connectionUsersInThread.add(bean1);
                            }
                        }
                    } else {
                        connectionUsersInThread.addAll(recentMyLikesList);
                        for (i = 0; i < connectionCount1; i++) {
                            // 获取第一个的值
                            bean1 = (UserBean) recentLuckyCardsList.get(i);
                            for (j = 0; j < connectionCount2; j++) {
                                // 获取第二个数组的值
                                bean2 = (UserBean) recentMyLikesList.get(j);
                                if (bean1.getImName().equals(bean2.getImName())) {
                                    break;
                                }
                            }
                            if (j == connectionCount2) {
                                connectionUsersInThread.add(bean1);
                            }
                        }
                    }
                }
            }
            if (connectionUsersInThread.size() > 0) {
                sortByUpdateTime(connectionUsersInThread);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            userRepository.close();
        }
        return connectionUsersInThread;
    }

    /**
     * Turns the liked-me IM names held in AppGlobal into locally stored users in the same order,
     * skipping names with no local record. An empty name list returns an empty list without
     * opening the repository.
     */
    private List loadLikedMeUsers() {
        List userBeans = new ArrayList<>();
        List imNames = AppGlobal.getCacheLikeMeIdList();
        if (imNames.size() > 0) {
            UserRepository userRepository = new UserRepository(getContext());
            try {
                Iterator it = imNames.iterator();
                String imName = null;
                UserBean userBean = null;
                while (it.hasNext()) {
                    imName = (String) it.next();
                    userBean = userRepository.findUserByImName(imName);
                    if (userBean != null) {
                        userBeans.add(userBean);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                userRepository.close();
            }
        }
        return userBeans;
    }

    /**
     * Same lookup as loadLikedMeUsers, but for the match IM names. The order follows
     * AppGlobal.getMatchImNames.
     */
    private List loadMatchUsers() {
        List userBeans = new ArrayList<>();
        List imNames = AppGlobal.getMatchImNames();
        if (imNames.size() > 0) {
            UserRepository userRepository = new UserRepository(getContext());
            try {
                Iterator it = imNames.iterator();
                String imName = null;
                UserBean userBean = null;
                while (it.hasNext()) {
                    imName = (String) it.next();
                    userBean = userRepository.findUserByImName(imName);
                    if (userBean != null) {
                        userBeans.add(userBean);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                userRepository.close();
            }
        }
        return userBeans;
    }

    /**
     * Always runs in this order: remove duplicates, sort, redraw, then empty state. Duplicates
     * must go before the adapter sees the list. The unread badge is recomputed only when
     * unreadChanged is true.
     */
    private void refreshMessages(boolean unreadChanged) {

        try {
            Logger.log("// refreshMessages刷新");
            removeDuplicateContacts();
            sortRecentContacts(recentContacts);
            refreshRecentAdapter();
            updateEmptyState();
            // 累积所有消息的未读数
            if (!unreadChanged) {
                return;
            }
            updateUnreadBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the unread counts of every contact whose last message is not a tip. For example, rows
     * with 2, 0 and 5 unread plus a tip row with 4 give 7. The total is stored in AppGlobal,
     * posted as UnReadMsgChangeEvent and shown on the badge only when it is above 0.
     */
    private void updateUnreadBadge() {

        try {
            int unreadCount = 0;
            if (recentContacts != null && recentContacts.size() > 0) {
                for (Iterator iter = recentContacts.iterator(); iter.hasNext(); ) {
                    RecentContact r = (RecentContact) iter.next();
                    if (r.getMsgType() != MsgTypeEnum.tip) {
                        unreadCount += r.getUnreadCount();
                    }
                }
            }
            if (recentContactListener != null) {
                recentContactListener.onUnreadCountChange(unreadCount);
            }
            Logger.log("==========更新未读红点信息==========" + unreadCount);
            AppGlobal.setUnreadMsgCount(unreadCount);
            // Update unread
            EventBus.getDefault().post(new UnReadMsgChangeEvent(unreadCount));
            if (unreadCountView != null && unreadCount > 0) {
                unreadCountView.setText(unreadCount + "");
                unreadCountView.setVisibility(View.VISIBLE);
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same observer field instances are passed when registering and unregistering, which is
     * why they are fields and not created here. onDestroy calls this with false.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeReceiveMessage(messageObserver, register);
        service.observeCustomNotification(customNotificationObserver, register);
        service.observeRecentContactDeleted(recentContactDeletedObserver, register);
    }

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
        }
    };

    /**
     * Removes the first local entry with the deleted contact id, then refreshes the list and badge
     * even when nothing matched.
     */
    Observer<RecentContact> recentContactDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            try {
                Logger.log("删除最近消息：");
                if (recentContact != null && recentContacts != null && recentContacts.size() > 0) {
                    for (Iterator iter = recentContacts.iterator(); iter.hasNext(); ) {
                        RecentContact localRecent = (RecentContact) iter.next();
                        String delContactId = recentContact.getContactId();
                        Logger.log("删除最近消息：contactId=" + delContactId);
                        // The break is needed because removing from recentContacts inside its
                        // iterator loop would make the next call to next() fail with a
                        // ConcurrentModificationException.
                        if (!TextUtils.isEmpty(delContactId) && delContactId.equals(localRecent.getContactId())) {
                            recentContacts.remove(localRecent);
                            Logger.log("删除最近消息：找到=" + delContactId);
                            break;
                        }
                    }
                }
                refreshMessages(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Passes the batch to onNewMessages, which waits 1000 ms and then handles it on the pool.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            onNewMessages(imMessages);
        }
    };

    /**
     * The parameter hides the recentContacts field. This is only the SDK's changed batch, which
     * processRecentContacts merges into the field.
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            Logger.log("==========收到最近消息==========");
            processRecentContacts(recentContacts);
        }
    };

    String notifyChannelId = "co.lorsalin.hookup.notify";

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        super.onRequestFailed(code, errorMsg);
    }

    @Override
    public void onUserInfoV3Failed(HttpResponse hpr) {

    }

    /**
     * Handles users fetched by fetchUserFromServer. For each relation, AppGlobal maps type and
     * status to a relation type, and type 7 posts a super-flip update for the user's IM id. The
     * converted user is then saved, and once the save succeeds the row's avatar is updated.
     */
    @Override
    public void onUserInfoV3Loaded(UserInfoV3Response userResponse) {
        if (userResponse == null) {
            return;
        }
        List<RelationBean> relations = userResponse.getRelations();
        if (relations != null && relations.size() > 0) {
            RelationBean aRelation = null;
            int count = relations.size();
            for (int i = 0; i < count; i++) {
                aRelation = relations.get(i);
                if (aRelation != null) {
                    int type = aRelation.getType();
                    int status = aRelation.getStatus();
                    int toMe = aRelation.getToMe();
                    long timeAt = aRelation.getTimeAt();
                    int relationType = AppGlobal.getRelationType(type, status);
                    if (relationType != 6) {
                        if (relationType == 7) {
                            sendSuperFlipUpdate(userResponse.getImUid(), toMe);
                        }
                    }
                }
            }
        }
        final UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(userResponse);
        if (userBean != null) {
            Logger.log("//缓存用户信息");
            UserRepository.saveUser(getContext(), userBean, new UserRepository.UserCallback() {
                @Override
                public void onSuccess() {
                    try {
                        String contactId = userBean.getImName();
                        String distX = userBean.getLat();
                        String distY = userBean.getLng();
                        String genders = userBean.getGenders();
                        String avatar = userBean.getAvatar();
                        String userLevel = userBean.getUserLevel();
                        String defColor = userBean.getDefColor();
                        /*****更新用户头像信息*****/
                        if (AppGlobal.isNotHttpUrl(avatar)) {
                            // A default avatar is replaced by the user's defColor value before it
                            // reaches the adapter. This is the same rule used in
                            // processIncomingMessages.
                            avatar = defColor;
                        }
                        updateItemExtension(contactId, distX, distY, genders, avatar, userLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Handles a batch of new messages on a low-priority pool thread. For each valid one-to-one
     * message it looks up the sender locally, or asks the server when unknown, posts an
     * IMIncomingMsgEvent with the text and avatar, and tells the adapter that this row no longer
     * needs a countdown.
     */
    public void processIncomingMessages(final List<IMMessage> msgList) {
        GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                UserBean ldBean = null;
                UserRepository userRepository = new UserRepository(getContext());
                try {
                    for (IMMessage recentContact1 : msgList) {
                        if (recentContact1 == null || recentContact1.getSessionType() != SessionTypeEnum.P2P) {
                            continue;
                        }
                        Logger.log("=============处理新消息==================");
                        String content = AppGlobal.getIMMessageText(recentContact1);
                        String contactId = recentContact1.getSessionId();
                        MsgTypeEnum msgTypeEnum = recentContact1.getMsgType();
                        long msgTime = recentContact1.getTime();
                        MsgStatusEnum msgStatusEnum = recentContact1.getStatus();
                        Map extension = recentContact1.getRemoteExtension();
                        Logger.log("contactId = " + contactId);
                        Logger.log("msgTypeEnum = " + msgTypeEnum);
                        Logger.log("content = " + content);
                        Logger.log("msgTime = " + msgTime);
                        Logger.log("msgStatusEnum = " + msgStatusEnum);
                        if (extension != null) {
                            Logger.log("extension = " + extension.toString());
                        }
                        // Tip messages always pass. Other messages need a session id and a remote
                        // extension with at least 4 entries, or they are skipped with no event.
                        if (msgTypeEnum != MsgTypeEnum.tip && (TextUtils.isEmpty(contactId) || extension == null || extension.size() < 4)) {
                            Logger.log("消息扩展信息不合法~continue");
                            continue;
                        }

                        IMExtensionBean extensionBean = new IMExtensionBean();
                        ldBean = userRepository.findUserByImName(contactId);
                        String avatar = "";

                        if (ldBean != null) {
                            String userLevel = ldBean.getUserLevel();
                            ldBean.getAvatar();
                            String defColor = ldBean.getDefColor();
                            avatar = ldBean.getAvatar();
                            /*****更新用户头像信息*****/
                            if (AppGlobal.isNotHttpUrl(avatar)) {
                                // A default avatar is replaced by defColor. When the user is
                                // unknown, the event is still posted with an empty avatar.
                                avatar = defColor;
                            }
                            extensionBean.setUser_level(userLevel);
                            extensionBean.setHeaderImg(avatar);
                        } else {
                            Logger.log("没有找到对应的用户，从服务器同步");
                            fetchUserFromServer(contactId);
                        }
                        Logger.log("=============处理新消息END==================");

                        // The event is posted for each message, even when the user lookup has to
                        // go to the server.
                        IMIncomingMsgEvent incomingMsgEvent = new IMIncomingMsgEvent();
                        incomingMsgEvent.setContactId(contactId);
                        incomingMsgEvent.setMsg(content);
                        incomingMsgEvent.setAvatar(avatar);
                        EventBus.getDefault().post(incomingMsgEvent);
                        try {
                            if (recentContactAdapter != null) {
                                recentContactAdapter.updateCountdown(contactId, Boolean.FALSE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * Getting matches switches the host to the "for you" page and records an analytics event. Both
     * boost views open the boost decision with isUnread false. The other listed views only log.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.tv_get_matches) {
            ((MainActivity) getBaseActivity()).switchToForYou();
            AppApplication.trackEvent("Chats_click_get_matches", "");
        } else if (viewId == ResourceIds.layout_msg_root) {
            // clicks on the root layout are ignored
        } else if (viewId == ResourceIds.tv_title_message) {
            Logger.log("EMPTY!!!!");
        } else if (viewId == ResourceIds.layout_liked_me) {
            Logger.log("EMPTY!!!!");
        } else if (viewId == ResourceIds.layout_empty) {
            Logger.log("EMPTY!!!!");
        } else if (viewId == ResourceIds.layout_boosting) {
            onBoostClick(false);
        } else if (viewId == ResourceIds.iv_boost_inactive) {
            onBoostClick(false);
        }
    }

    /**
     * The handler queues are cleared so that runnables posted with a delay, such as the 250 ms
     * initial query or the 1000 ms message handling, do not run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        /*****取消监听事件*****/
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        registerObservers(false);
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (queryHandler != null) {
            queryHandler.removeCallbacksAndMessages(null);
        }
        if (queryThread != null) {
            queryThread.quit();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives the UnReadMsgChangeEvent this fragment posts in updateUnreadBadge, along with any
     * from elsewhere, and only logs.
     */
    @Subscribe
    public void onEventMainThread(UnReadMsgChangeEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        if (event.getCount() <= 0) {
            Logger.log("=====刷新like me用户组=====");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the chatting account that resuming sets.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second register call, since onStart runs on every return to the
        // foreground. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_message;
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void initData() {
        // Binds every view field and the click listeners. setListeners and applyTheme use these
        // fields directly, so this binding has to come first.
        msgFilterView = (MsgFilterView) rootView.findViewById(ResourceIds.msg_filer_view);
        rootLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_msg_root);
        likedMeTitleView = (FontBoldTextView2) rootView.findViewById(ResourceIds.tv_title_liked_me);
        noDataIllustration = (ImageView) rootView.findViewById(ResourceIds.iv_no_data_ill);
        messageTitleView = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_title_message);
        boostInactiveIcon = (ImageView) rootView.findViewById(ResourceIds.iv_boost_inactive);
        noMatchLayout = (FrameLayout) rootView.findViewById(ResourceIds.layout_no_date_match);
        unreadCountView = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_msg_unread_count);
        boostingLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_boosting);
        emptyLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_empty);
        boostingTextView = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_boosting);
        likedMeView = (RecyclerView) rootView.findViewById(ResourceIds.recycler_view_liked_me);
        noMatchTipView = (FontMediueTextView) rootView.findViewById(ResourceIds.tv_no_date_match_tip);
        getMatchesButton = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_get_matches);
        filterEmptyLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_filter_empty);
        filterEmptyTipView = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_filter_empty_tip);
        /*****Messages*****/
        titleMessageLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_title_message);
        noDataMsgView = (FontBoldTextView2) rootView.findViewById(ResourceIds.tv_no_data_msg);
        recentContactsView = (RecyclerView) rootView.findViewById(ResourceIds.recycler_view_recent_contacts);
        appBarLayout = (AppBarLayout) rootView.findViewById(ResourceIds.layout_appbar);
        rootLayout.setOnClickListener(this);
        getMatchesButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        messageTitleView.setOnClickListener(this);
        boostingLayout.setOnClickListener(this);
        boostInactiveIcon.setOnClickListener(this);
    }

    /**
     * Wraps one contact id in a list for subscribeImOnlineState. processRecentContacts calls it
     * once per contact.
     */
    public void subscribeContact(String contactId) {
        List subscribes = new ArrayList();
        subscribes.add(contactId);
        subscribeImOnlineState(subscribes);
    }

    /**
     * Subscribes to event type 1 for the given accounts. The outcome is only logged: code 200 with
     * an empty or null result means full success, and a non-empty result lists the accounts that
     * failed.
     */
    public void subscribeImOnlineState(List publisherList) {
        Logger.log("[IM]", "imOnlineStateSub publisher=" + publisherList.toString());
        EventSubscribeRequest request = new EventSubscribeRequest();
        // 订阅在线状态事件
        request.setEventType(1);
        // 订阅有效期
        request.setExpiry(30L * 24 * 60 * 60);
        // The expiry is given in seconds, 30 × 24 × 60 × 60 = 2,592,000, which is 30 days.
        request.setSyncCurrentValue(true);
        request.setPublishers(publisherList);
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request).setCallback(
                new RequestCallbackWrapper() {
                    @Override
                    public void onResult(int code, Object result, Throwable exception) {
                        if (code == 200) {
                            if (result == null || ((List) result).isEmpty()) {
                                Logger.log("[IM]", "imOnlineStateSub 订阅成功~");
                            } else {
                                Logger.log("[IM]", "imOnlineStateSub 部分订阅失败：账号result=" + ((List) result).toString());
                            }
                        } else {
                            Logger.log("[IM]", "imOnlineStateSub 订阅失败~");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        // Both presenters take this fragment as their view. userInfoPresenter delivers fetched
        // users back through the UserInfoV3Callback methods.
        chatPresenter = new ChatPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void lazyLoad() {
        // Each lazy load starts a fresh match query on the query thread, then the throttled force
        // refresh and the boost banner update.
        sendQueryMessage();
        forceRefreshIfNeeded();
        updateBoostView();
    }

    @Override
    public void releaseResources() {
        // Detaches both presenters so that later responses do not call back into a released
        // fragment.
        if (this.chatPresenter != null) {
            this.chatPresenter.detachView();
        }
        if (this.userInfoPresenter != null) {
            this.userInfoPresenter.detachView();
        }
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {
        // Runs the same throttled refresh and boost banner update as lazyLoad, but without a new
        // match query.
        forceRefreshIfNeeded();
        updateBoostView();
    }

    @Override
    public void showLoading() {

    }

    /**
     * Replaces the contents of the list the adapter shares, rather than the list itself. size is
     * passed to the adapter as its total count and can differ from freshList's length. A null
     * freshList empties the strip.
     */
    public void setLikedMeList(List freshList, int size) {
        try {
            if (likedMeList == null) {
                likedMeList = new ArrayList();
            }
            likedMeList.clear();
            if (freshList != null) {
                likedMeList.addAll(freshList);
            }
            if (likedMeAdapter != null) {
                likedMeAdapter.setNewLikeCount(size);
            }
            ensureLikedMeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the caller's list in place, checked matches last, and copies it into the shared
     * matchList. Unlike handleMatchResult, this applies no 20-user cap. For example, users with
     * flags "1", "0" and "" become ["0", "", "1"] and count 2 unchecked.
     */
    public void setMatchList(List matchList) {
        if (this.matchList == null) {
            this.matchList = new ArrayList();
        }
        this.matchList.clear();
        int boostCount = 0;
        UserBean bean = null;
        if (matchList != null) {
            sortByLikeCheck(matchList);
            this.matchList.addAll(matchList);
            Iterator iter = matchList.iterator();
            while (iter.hasNext()) {
                bean = (UserBean) iter.next();
                if (bean != null) {
                    String matchCheck = bean.getIsMatchCheck();
                    if (!"1".equals(matchCheck)) {
                        boostCount++;
                    }
                }
            }
        }
        AppGlobal.setMatchedCountNew(boostCount);
        updateMatchEmptyView();
    }

    public void applyTheme(int themeMode) {
        // Mode 1 uses the dark resources and every other value uses light. Both adapters are then
        // notified so their rows pick up the new colors.
        if (themeMode == 1) {
            // Dark
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            likedMeTitleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            messageTitleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noDataMsgView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noDataIllustration.setImageResource(DrawableIds.no_data_msg_dark);
            boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing_dark);
            noMatchTipView.setBackgroundResource(DrawableIds.bg_no_data_match_tip_dark);
            noMatchTipView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            getMatchesButton.setBackgroundResource(DrawableIds.bg_common_black_border_dark);
            filterEmptyTipView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            filterEmptyTipView.setAlpha(1f);
        } else {
            // Light
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            likedMeTitleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            messageTitleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            noDataMsgView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            noDataIllustration.setImageResource(DrawableIds.no_data_msg);
            boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing);
            noMatchTipView.setBackgroundResource(DrawableIds.bg_no_data_match_tip);
            noMatchTipView.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_50_black));
            getMatchesButton.setBackgroundResource(DrawableIds.bg_common_black_border);
            filterEmptyTipView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            filterEmptyTipView.setAlpha(0.5f);
        }
        msgFilterView.setupTheme(themeMode);
        if (likedMeAdapter != null) {
            likedMeAdapter.notifyDataSetChanged();
        }
        if (recentContactAdapter != null) {
            recentContactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells an open boost dialog about state 1 while the boost end time is still in the future and
     * 0 otherwise, along with the remaining count. Nothing happens if the dialog was never
     * created.
     */
    public void refreshBoostDialog() {
        long boostingLastTime = AppGlobal.getBoostingEndTime();
        boolean boosting = boostingLastTime > System.currentTimeMillis();

        int boostMeCount = AppGlobal.getBoostCount();
        if (boostDialog != null) {
            boostDialog.updateState(boosting ? 1 : 0, boostMeCount);
        }
    }

    /**
     * Deletes the conversation in the SDK, then removes the first local entry with that id and
     * refreshes. The break right after the indexed remove means the shrunken size is never used.
     */
    public void removeRecentContact(String contactId) {
        if (!TextUtils.isEmpty(contactId)) {
            NIMClient.getService(MsgService.class).deleteRecentContact2(contactId, SessionTypeEnum.P2P);
            try {
                int oldSize = recentContacts.size();
                RecentContact oldRecentContact = null;
                for (int i = 0; i < oldSize; i++) {
                    oldRecentContact = (RecentContact) recentContacts.get(i); // 取出每一个对象
                    String oldContactId = oldRecentContact.getContactId();
                    if (!TextUtils.isEmpty(oldContactId)) {
                        if (contactId.equals(oldContactId)) {
                            recentContacts.remove(i);
                            refreshRecentAdapter();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns early before setListeners has run. Otherwise it only logs.
     */
    public void refreshConnections() {
        if (!viewCreated) {
            return;
        }
        Logger.log("=====刷新connections数据=====");
    }

    /**
     * Sets needRefresh and schedules a redraw of the liked-me strip on the UI thread, so it can be
     * called from any thread. Throws inside are caught, including when there is no host activity.
     */
    public void refreshLikedMe() {
        try {
            if (!viewCreated) {
                return;
            }
            needRefresh = true;
            Logger.log("=====刷新like me用户组=====");
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (likedMeAdapter != null) {
                        likedMeAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isUnread true the boost starts at once. Otherwise an active boost opens the dialog in
     * state 1, no boosts left opens the purchase page, and any remaining boosts open the dialog in
     * state 0. For example, no active boost and a count of 2 shows state 0.
     */
    public void onBoostClick(boolean isUnread) {
        if (isUnread) {
            showBoostMeDialog();
        } else {
            long boostingLastTime = AppGlobal.getBoostingEndTime();
            if (boostingLastTime > System.currentTimeMillis()) {
                // 正在Boosting状态
                showBoostDialog(1);
            } else {
                int boostCount = AppGlobal.getBoostCount();
                if (boostCount <= 0) {
                    // 剩余Boost次数为0
                    getBaseActivity().openBoostPay(42, true);
                } else {
                    showBoostDialog(0);
                }
            }
        }
    }

    /**
     * Only the IM id and avatar are used: the conversation row gets the avatar and the liked-me
     * entry is redrawn. It does nothing before setListeners has run.
     */
    public void updateItemAvatarAndLiked(String uid, String distX, String distY, String genders, String avatar, String userLevel) {
        if (!viewCreated) {
            return;
        }
        updateItemAvatar(uid, avatar);
        refreshLikedMeItem(uid);
    }

    /**
     * Only tells the adapter to refresh its member state once the user is a paid member. Free
     * members keep the mode set in initRecentContacts.
     */
    public void reloadFreeContacts() {
        try {
            if (recentContactAdapter != null) {
                if (AppGlobal.isUserLevelOne()) {
                    recentContactAdapter.refreshMemberState();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * removeLikedMe removes the user from the adapter's liked-me entries. removeLikedMeUser
     * removes it from the adapter's matched entries and then redraws, showing the no-match
     * placeholder if matchList is now empty.
     */
    public void removeLikedMe(String uid) {
        if (likedMeAdapter != null) {
            likedMeAdapter.removeLikeMeUser(uid);
        }
    }

    public void removeLikedMeUser(String uid) {
        try {
            if (likedMeAdapter != null) {
                likedMeAdapter.removeMatchedUser(uid);
                updateMatchEmptyView();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves a changed avatar from elsewhere in the app onto the matching conversation row.
     */
    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        if (event == null) {
            return;
        }
        updateItemAvatar(event.getImName(), event.getAvatar());
    }

    /**
     * Any match refresh request only redraws the liked-me strip from the lists already loaded.
     */
    @Subscribe
    public void onEventMainThread(RefreshMatchEvent event) {
        Logger.log("######RefreshMatchEvent事件接收:########");
        if (event == null) {
            return;
        }
        refreshLikedMe();
    }

    /**
     * Types 1 and 10 redraw the liked-me strip. All other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(FetchRelationEvent event) {
        Logger.log("######FetchRelationEvent事件接收:########");
        if (event == null) {
            return;
        }
        int type = event.getType();
        switch (type) {
            case 1:
            case 10:
                refreshLikedMe();
                break;
            default:
                break;
        }
    }

    /**
     * Types 0, 4 and 5 remove the user from both the liked-me and matched entries, type 10 only
     * from liked-me, and type 11 only from matched. An empty IM name removes nothing.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event == null) {
            return;
        }
        int type = event.getType();
        String uid = event.getImName();
        Logger.log("######RelationChangeEvent事件接收:type=" + type + "，uid=" + uid);
        switch (type) {
            case 0:
            case 4:
            case 5:
                if (!TextUtils.isEmpty(uid)) {
                    removeLikedMe(uid);
                    removeLikedMeUser(uid);
                }
                break;
            case 10:
                if (!TextUtils.isEmpty(uid)) {
                    removeLikedMe(uid);
                }
                break;
            case 11:
                if (!TextUtils.isEmpty(uid)) {
                    removeLikedMeUser(uid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the conversation row of an unmatched user through the adapter. Unlike
     * removeRecentContact, this does not delete it in the SDK.
     */
    @Subscribe
    public void onEventMainThread(UnMatchIMEvent event) {
        Logger.log("######UnMatchIMEvent事件接收:########");
        if (event == null) {
            return;
        }
        String unImName = event.getImName();
        if (recentContactAdapter != null) {
            recentContactAdapter.removeUnmatchedContact(unImName);
        }
    }

    /**
     * Applies the session info that fetchSessionSimpleInfo asked for. Sessions marked to show a
     * countdown are saved locally first, and the adapter is updated with true once the save
     * succeeds. Others update the adapter straight away with false and are not saved. In both
     * cases chatTime falls back to luckyCardTime when it is 0 or less.
     */
    @Subscribe
    public void onEventMainThread(FetchSessionSimpleEvent event) {
        Logger.log("######FetchSessionSimpleEvent事件接收:########");
        if (event == null || !event.isSuccess()) {
            return;
        }
        List<SessionBean> sessionList = event.getSessionBeans();
        UserBean userBean = null;
        int sessionSize = sessionList.size();
        SessionBean sessionBean = null;
        for (int i = 0; i < sessionSize; i++) {
            sessionBean = sessionList.get(i);
            if (sessionBean == null) {
                continue;
            }
            userBean = UserBean.sessionInfoBeanConvertToUserBean(sessionBean);
            int isShowCountdown = sessionBean.getIsShowCountdown();
            if (userBean != null) {
                if (isShowCountdown == 1) {
                    Logger.log("//缓存用户信息");
                    UserBean finalUserBean = userBean;
                    UserRepository.saveUser(getContext(), finalUserBean, new UserRepository.UserCallback() {
                        @Override
                        public void onSuccess() {
                            try {
                                long chatTime = finalUserBean.getChatTime();
                                if (chatTime <= 0) {
                                    chatTime = finalUserBean.getLuckyCardTime();
                                }
                                long responsedTime = finalUserBean.getResponsedTime();
                                String avatar = finalUserBean.getAvatar();
                                if (recentContactAdapter != null) {
                                    recentContactAdapter.updateSessionInfo(finalUserBean.getImName(), avatar, chatTime, responsedTime, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                } else {
                    try {
                        long chatTime = userBean.getChatTime();
                        if (chatTime <= 0) {
                            chatTime = userBean.getLuckyCardTime();
                        }
                        long responsedTime = userBean.getResponsedTime();
                        String avatar = userBean.getAvatar();
                        if (recentContactAdapter != null) {
                            recentContactAdapter.updateSessionInfo(userBean.getImName(), avatar, chatTime, responsedTime, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Passes the IM name and the event type to the liked-me adapter, which decides how to redraw
     * that entry.
     */
    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        Logger.log("######RefreshItemEvent事件接收:########");
        if (event == null) {
            return;
        }
        int type = event.getType();
        try {
            if (likedMeAdapter != null) {
                // 刷新LikeMe
                likedMeAdapter.refreshItem(event.getImName(), type);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes a user from the matched entries of the liked-me adapter. The no-match placeholder is
     * updated in the same step.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (event == null) {
            return;
        }
        String uid = event.getUid();
        if (!TextUtils.isEmpty(uid)) {
            removeLikedMeUser(uid);
        }
    }

    /**
     * The event carries no mode, so the current mode is read from AppGlobal and applied to all
     * themed views.
     */
    @Subscribe
    public void onEventMainThread(ThemeChangeEvent event) {
        Logger.log("######[THEME]themeMode事件接收:########");
        int themeMode = AppGlobal.getThemeMode();
        Logger.log("[THEME]Change themeMode => " + themeMode);
        applyTheme(themeMode);
    }

    /**
     * Ends the loading state started by showBoostMeDialog. On success an open dialog switches to
     * state 1 with the new count, and the banner is always rechecked against the boost end time.
     */
    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean success = event.isSuccess();
        hideLoading();
        if (success) {
            if (boostDialog != null) {
                int boostCount = AppGlobal.getBoostCount();
                boostDialog.updateState(1, boostCount);
            }
        }
        updateBoostView();
    }

    /**
     * A "superFlip" key wins over "need_show_countdown" when both are present. sendSuperFlipUpdate
     * and other posters change one row through the adapter. A missing contact id or extension is
     * ignored, and a value of the wrong type is caught and logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IMUpdateRecentExtEvent event) {
        Logger.log("######IMUpdateRecentExtEvent事件接收:########\n" + event.toString());
        try {
            String updateImName = event.getContactId();
            Map updateExt = event.getExtension();
            if (TextUtils.isEmpty(updateImName) || updateExt == null) {
                return;
            }
            if (recentContactAdapter != null) {
                if (updateExt.containsKey("superFlip")) {
                    String superFlip = (String) updateExt.get("superFlip");
                    recentContactAdapter.updateSuperFlip(updateImName, superFlip);
                } else if (updateExt.containsKey("need_show_countdown")) {
                    Boolean show = (Boolean) updateExt.get("need_show_countdown");
                    recentContactAdapter.updateCountdown(updateImName, show);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
