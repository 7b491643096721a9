/*
 * Drives a profile screen for one other user, identified by imName, through handlers annotated
 * with a9.l_2 that each take one event type. Most handlers first check that the event concerns the
 * shown user. They then switch between the empty layout, the bottom bar, the loading bar and the
 * match views, and may hand follow-up events such as UnlikeEvent or RemoveCardUserEvent to
 * c_2.c().l. A like or dislike plays an effect animation, and delayHandler2 schedules the matching
 * UI change for when it ends; close-type results go through closeHandler after a fixed two-second
 * wait. Payment results set canSend and awaitingPay, and these later decide whether an
 * AutoDoSuperFlipEvent runs the relation setup or a super flip starts directly.
 */
package co.lorsalin.hookup.module.profile.view;

import a9.c_2;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.presenter.callback.HttpFailureCallback;
import app.presenter.callback.UserInfoV3Callback;
import app.db.migration.UserRepository;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.ProfileItemLabelBean;
import co.lorsalin.hookup.entity.event.AutoDoSuperFlipEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.LikeUserEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.PhotoViewFinishEvent;
import co.lorsalin.hookup.entity.event.ProfileChangedEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.entity.event.ScrollEvent;
import co.lorsalin.hookup.entity.event.UnlikeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.AlphaGradientFrameLayout;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.flowlayout.XFlowLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBlackTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator3;

import java.util.ArrayList;
import java.util.List;

import listener.ViewStateListener;

/**
 * Acts as its own click, view-state, user-info and HTTP-failure callback, so every result arrives
 * as a method call on this instance and shares its fields directly.
 */
public class ProfileActivity extends BaseActivity
        implements View.OnClickListener, ViewStateListener, UserInfoV3Callback, HttpFailureCallback
{
    LinearLayout bottomBar;
    LinearLayout emptyLayout;
    AlphaGradientFrameLayout effectTextLayout;
    ProgressBar loadingBar;
    FontBlackTextView matchHintText;
    FontMediueTextView2 confettiText;
    /**
     * Re-enabled whenever a relation change fails, and closed two seconds after a type 4 or 5
     * relation result.
     */
    VerticalDraggableView draggableView;
    LinearLayout matchLayout;
    View backgroundView;
    RelativeLayout infoPanel;
    FontSemiBoldTextView infoText;
    FontMediueTextView descText;
    ImageView iconImage;
    BannerIndicator3 bannerIndicator;
    FrameLayout coverLayout;
    FontBoldTextView nameText;
    LinearLayout bottomBar2;
    FrameLayout actionFrame;

    /**
     * Every handler compares incoming ids against this value; LikeUserEvent and
     * RelationChangeFailureEvent call equals on it directly, so it must be set before those events
     * arrive.
     */
    private String imName;   // 用户ID
    /**
     * Starts at -1; only a value of 11 makes the avatar refresh pass true as the third argument of
     * setupAvatarBanner.
     */
    private int matchStatus = -1;
    private long lastClickTime = 0;
    /**
     * Together with isCircleShown, decides whether a like result is shown as a match or as a plain
     * like.
     */
    private boolean isRecentShown = false;

    private UserBean userBean;

    private boolean isLoading = false;          // 是否正在切换用户
    private boolean isEmptyState = false;       // 当前是否显示空状态

    private boolean isFirstVisit = false;
    private boolean isFromForYou = false;

    /**
     * Reset on every RelationChangeEvent and set only when that event's isMatch string is exactly
     * "1".
     */
    private boolean isCircleShown = false;
    /**
     * Cleared when a super flip starts from a payment, when a relation failure of type 0, 1 or 7
     * arrives, and in the delayed steps of the type 6 result.
     */
    private boolean autoDoSuperFlip = false;

    /**
     * Set from ScrollEvent: true whenever the content is not scrolled to the top; isKeyboardOpen
     * is copied from it on every scroll event.
     */
    private boolean isBlocked = false;
    private boolean isBlocked2 = false;

    private boolean isKeyboardOpen = false;

    /**
     * Passed to sendSuperFlipMessage in the type 6 branch when the info panel is already visible
     * or canSend is false.
     */
    private String superFlipTargetId;

    /**
     * cachedText and activeCode are the saved arguments that both payment handlers replay into
     * applyOnlineStatus, with true as the last argument, after a success.
     */
    private String cachedText;
    private int activeCode;
    private boolean hasLoaded = false;
    /**
     * When true, the type 6 follow-up hides the loading state and bottomBar2.
     */
    private boolean hasNext;
    /**
     * Starts at -1; only the value 2 makes the type 6 follow-up replay playReactionAnimation(2,
     * false).
     */
    private int effectType = -1;
    /**
     * Marks a payment made on the way to a super flip; a successful PaySuccessEvent consumes it
     * and clears it.
     */
    private boolean awaitingPay;
    /**
     * Reset to false on every PaySuccessEvent. It becomes true only after a successful payment
     * that was not awaiting a super flip, or in the type 6 branch just before
     * sendSuperFlipMessage; AutoDoSuperFlipEvent acts only while it is true.
     */
    private boolean canSend;
    private boolean hideAge;

    /**
     * Refreshed from AppGlobal.getFirstVoice() on a type 1 RefreshEvent, just before
     * resetAudioState runs.
     */
    private String audioUrl;
    /**
     * Hidden after a successful payment when AppGlobal.isPremiumOrMale() is true; left alone while
     * it is null.
     */
    private FrameLayout activeFrame = null;
    /**
     * Carries the post-animation and follow-up steps of relation results; these handlers never
     * clear it, so several results can have steps queued at the same time.
     */
    private Handler delayHandler2;
    /**
     * Used only for the delayed close of type 4 and 5 results, so clearing its queue never cancels
     * the animation steps posted on delayHandler2.
     */
    private Handler closeHandler;


    /**
     * Left empty without calling the superclass, so the system back key does nothing here; the
     * screen closes only through the finish calls in the event handlers.
     */
    @Override
    public void onBackPressed()
    {
    }

    /**
     * 资料变更
     *
     * @param event 事件参数
     */
    @a9.l_2
    public void onEventMainThread(ProfileChangedEvent event)
    {
        Logger.log("######ProfileChangedEvent事件接收:########");
        // A null event is ignored; otherwise isDataLoaded is reset before loadProfile runs, so the
        // reload starts from a cleared flag.
        if (event != null)
        {
            isDataLoaded = false;
            loadProfile();
        }
    }

    /**
     * 支付成功
     *
     * @param event 事件参数
     */
    @a9.l_2
    public void onEventMainThread(PaySuccessEvent event)
    {
        Logger.log("######支付成功事件接收:########\n" + event.toString());
        // Cleared up front, so a failed payment leaves canSend false, and only the success path
        // without a pending super flip sets it back to true.
        canSend = false;
        if (event.isSuccess())
        {
            // Replays the saved cachedText and activeCode with true, the same call the IAP
            // transfer handler makes on success.
            applyOnlineStatus(cachedText, activeCode, true);
            if (activeFrame != null && AppGlobal.isPremiumOrMale())
            {
                activeFrame.setVisibility(View.GONE);
            }
            // Example: if getExtraTurn() returns 0 and isPremiumOrMale() is false, openPay(17) is
            // called again; if it returns 2, RelationService starts the super flip for imName
            // instead.
            if (awaitingPay)
            {
                int i = AppGlobal.getExtraTurn();
                Logger.log("######支付成功事件接收:###extraTurn=" + i);

                if (i <= 0)
                {
                    if (!AppGlobal.isPremiumOrMale())
                    {
                        openPay(17);
                    }
                } else
                {
                    Logger.log("######支付成功事件接收:###superFlipUser=" + canSend);

                    RelationService.startSuperFlip(AppApplication.getInstance(), imName);

                    autoDoSuperFlip = false;
                }
                // Cleared on both branches, so a later payment is not treated as part of this
                // super flip.
                awaitingPay = false;
            } else
            {
                // A payment unrelated to a pending super flip arms canSend, which lets a matching
                // AutoDoSuperFlipEvent run handleRelationSetup.
                canSend = true;
            }
            Logger.log("######支付成功事件接收:###canSend=" + canSend);
        }
    }

    /**
     * 支付凭证转移成功
     *
     * @param event 事件参数
     */
    @a9.l_2
    public void onEventMainThread(IAPInfoTransferSuccessEvent event)
    {
        Logger.log("######支付凭证转移事件接收:########\n" + event.toString());
        if (event.isSuccess())
        {
            applyOnlineStatus(cachedText, activeCode, true);
        }
    }

    /**
     * 滚动是否置顶
     *
     * @param event 事件参数
     */
    @a9.l_2
    public void onEventMainThread(ScrollEvent event)
    {
        Logger.log("######ScrollEvent事件接收:########\n" + event.toString());

        if(event.isTop()) {
            isBlocked = false;
        } else {
            isBlocked = true;
        }
        isKeyboardOpen = isBlocked;
    }

    @a9.l_2
    public void onEventMainThread(RefreshEvent event)
    {
        Logger.log("######RefreshEvent事件接收:########\n" + event.toString());
        switch (event.getType())
        {
            // Type 1 refreshes both the avatar banner and the audio; only matchStatus 11 yields
            // true for isGlide, and any other status, including the initial -1, yields false.
            case 1:
                // 刷新头像
                boolean isGlide = matchStatus == 11 ? true : false;
                List avatarUrls = AppGlobal.getUserAvatarLocalList();
                setupAvatarBanner(avatarUrls, userBean, isGlide);

                // 音频语音
                MediaBean voice = AppGlobal.getFirstVoice();
                if (voice != null) {
                    // A voice whose local status is 11 leaves audioUrl at its previous value; only
                    // a missing voice clears it to null.
                    if (voice.getLocalStatus() != 11)
                    {
                        audioUrl = voice.getBestUrl();
                    }
                } else {
                    audioUrl = null;
                }
                // Runs for every type 1 refresh, whether or not audioUrl changed.
                resetAudioState();
                break;
        }
    }


    /**
     * 喜欢用户事件处理
     * @param event 事件对象
     */
    @a9.l_2
    public void onEventMainThread(LikeUserEvent event)
    {
        Logger.log("######LikeUserEvent事件接收:########");
        if (event == null)
        {
            return;
        }
        String uid = event.getImName();

        // Only a like for the shown user sets hasLoaded; likes for other ids are ignored.
        if (imName.equals(uid))
        {
            hasLoaded = true;
        }
    }

    /**
     * 举报成功处理
     * @param event 事件对象
     */
    @a9.l_2
    public void onEventMainThread(ReportSuccessEvent event)
    {
        Logger.log("######ReportSuccessEvent事件接收:########");
        if (event == null)
        {
            return;
        }
        // Any non-null report success closes the screen, without checking which user was reported.
        finish();
    }

    /**
     * 接收 PhotoView 返回的当前索引并更新 Banner 位置
     */
    @a9.l_2
    public void onEventMainThread(PhotoViewFinishEvent event)
    {
        Logger.log("######PhotoViewFinishEvent事件接收:########");
        if (event == null)
        {
            return;
        }
        int index = event.getIndex();
        // Moves the banner to the index the photo viewer was showing when it closed.
        setBannerItem(index);
    }

    /**
     * 取消喜欢/不喜欢结果
     * @param event 事件对象
     */
    @a9.l_2
    public void onEventMainThread(CancelUnlikeEvent event)
    {
        Logger.log("#CancelUnlikeEvent关系事件接收:########" + event.toString());
        try
        {
            // On success the screen goes back to the normal state with the bottom bar and no
            // loading; on failure the empty layout stays up.
            if (event.isSuccess())
            {
                // 隐藏空状态，显示底部操作栏
                if (emptyLayout != null)
                {
                    emptyLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    isLoading = false;
                    isEmptyState = false;
                    setLoadingVisible(false);
                }
            } else
            {
                if (emptyLayout != null)
                {
                    emptyLayout.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                }
            }
            // Scales are reset to 1 whatever the result, which undoes any scaling left on the
            // action frame and the cover.
            if (actionFrame != null)
            {
                actionFrame.setScaleX(1);
                actionFrame.setScaleY(1);
            }
            if (coverLayout != null)
            {
                coverLayout.setScaleX(1);
                coverLayout.setScaleY(1);
            }
        } catch (Exception e)
        {
            // Exceptions from the view updates are printed and swallowed, so this handler never
            // throws.
            e.printStackTrace();
        }
    }

    /**
     * 自动执行超级翻转
     * @param event 事件对象
     */
    @a9.l_2
    public void onEventMainThread(AutoDoSuperFlipEvent event)
    {
        Logger.log("######AutoDoSuperFlipEvent关系事件接收:########" + event.toString());
        String uid = event.getUid();
        // Runs the relation setup only for the shown user and only while canSend is true.
        if (!TextUtils.isEmpty(uid) && uid.equals(imName))
        {
            if (canSend)
            {
                handleRelationSetup();
            }
        }
    }

    /**
     * 关系设置失败
     * @param event 事件对象
     */
    @a9.l_2
    public void onEventMainThread(RelationChangeFailureEvent event)
    {
        Logger.log("######RelationChangeFailureEvent事件接收:########");
        // Re-enabled before the null and id checks, so any failure unlocks dragging, even a
        // failure for another user.
        if (draggableView != null)
        {
            draggableView.setEnabled(true);
        }
        if (event == null)
        {
            return;
        }
        int type = event.getType();
        // This local imName shadows the field; the check below uses this.imName for the shown
        // user.
        String imName = event.getImName();
        Logger.log("######RelationChangeFailureEvent事件接收:imName=" + imName);

        if (!this.imName.equals(imName))
        {
            return;
        }
        // Only failure types 0, 1 and 7 roll the screen back to its normal state; for other types
        // only dragging is re-enabled.
        if (type == 0 || type == 1 || type == 7)
        {
            // 重置UI
            if (emptyLayout != null)
            {
                emptyLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                isLoading = false;
                isEmptyState = false;
                setLoadingVisible(false);

                effectTextLayout.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                autoDoSuperFlip = false;
            }
        }
    }

    @a9.l_2
    public void onEventMainThread(RelationChangeEvent event)
    {
        Logger.log("######RelationChangeEvent关系事件接收:########" + event.toString());
        int type = event.getType();
        String imName = event.getImName();
        int status = event.getStatus();
        int toMe = event.getToMe();
        String isMatch = event.getIsMatch();

        isCircleShown = false;
        // A null or empty isMatch leaves the flag false, as does any value other than "1".
        if (!TextUtils.isEmpty(isMatch))
        {
            if ("1".equals(isMatch))
            {
                isCircleShown = true;
            }
        }

        // Types: 1 like, 0 dislike, 4 and 5 close the card after two seconds, 6 with status 2 a
        // super flip result, 11 closes the screen if it targets this user; all other types are
        // ignored.
        switch (type)
        {
            case 1: // 喜欢
                // Only a like made by this user (toMe 0) is acted on; a like with any other toMe
                // value does nothing here.
                if (toMe == 0)
                {
                    // When this like completes a match, a type 10 RelationChangeEvent for the same
                    // id is handed on before the animation starts.
                    if (isRecentShown || isCircleShown)
                    {
                        AppGlobal.setUserAge2(this.imName);
                        RelationChangeEvent event2 = new RelationChangeEvent();
                        event2.setType(10);
                        event2.setImName(imName);
                        c_2.c().l(event2);
                    }

                    // 特效动画结束后再处理，至少延迟500毫秒
                    long duration = playEffectAnimation(1, false);
                    // The wait is the effect duration plus 500 ms, with a floor of 500: a duration
                    // of 1200 ms gives 1700 ms, while -800 gives -300 and is raised to 500.
                    long animDuration = duration + 500L;
                    if (animDuration < 500L)
                    {
                        animDuration = 500L;
                    }
                    delayHandler2.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // The flags are read when the runnable fires, not when it is posted,
                            // so a later RelationChangeEvent that resets isCircleShown also
                            // changes what this step shows.
                            if (isRecentShown || isCircleShown)
                            {
                                updateStateViews(3);
                                animateBottomBar(false,false);
                                matchLayout.setVisibility(View.VISIBLE);
                                matchHintText.setText(ResourceUtils.getString(StringIds.it_is_a_match));
                                confettiText.setText(ResourceUtils.getString(StringIds.it_is_a_match_sub_info));
                                showConfetti(true);
                                sendMatchMessage(imName);

                                // 缓存匹配状态
                                UserRepository repository = new UserRepository(ProfileActivity.this);
                                // The repository is closed in finally even when the update throws;
                                // both callbacks ignore the outcome.
                                try
                                {
                                    // Only the id and the three match flags are set on this new
                                    // bean before it goes to updateUserInfo.
                                    UserBean bean = new UserBean();
                                    bean.setImName(imName);
                                    bean.setIsMyLikes("1");
                                    bean.setIsLikedMe("1");
                                    bean.setIsMatchDlgShow("1");
                                    Logger.log("缓存用户信息");
                                    repository.updateUserInfo(bean, new UserRepository.UserCallback()
                                    {
                                        @Override
                                        public void onSuccess() {}

                                        @Override
                                        public void onError(Throwable throwable) {}
                                    });
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                } finally
                                {
                                    repository.close();
                                }
                            }
                            else
                            {
                                // A plain like returns the views to state 0 and animates the
                                // bottom bar back in.
                                updateStateViews(0);
                                //动画显示底部按钮
                                animateBottomBar(true,false);
                            }

                        }
                    }, animDuration);
                }
                break;
            case 0: // 不喜欢
                // A dislike is announced at once, before the animation, so the outer card list can
                // drop this user while the effect still plays.
                UnlikeEvent event2 = new UnlikeEvent();
                event2.setSuccess(true);
                event2.setUid(imName);
                c_2.c().l(event2);

                // 发送给外层删除卡片事件
                RemoveCardUserEvent event3 = new RemoveCardUserEvent();
                event3.setUid(imName);
                c_2.c().l(event3);

                // 特效动画结束后再处理，至少延迟500毫秒
                long duration = playEffectAnimation(0, false);
                long animDuration = duration + 500L;
                if (animDuration < 500L)
                {
                    animDuration = 500L;
                }
                delayHandler2.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // After the animation the empty state replaces the bottom bar and the
                        // loading bar.
                        if (emptyLayout != null)
                        {
                            emptyLayout.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                        }
                    }
                }, animDuration);
                break;
            case 4:
            case 5:
                // Pending closes are dropped first, so a burst of type 4 or 5 results closes the
                // view once, two seconds after the last of them.
                closeHandler.removeCallbacksAndMessages(null);
                closeHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            hideLoading();
                            // The field is read inside the runnable and checked for null, since
                            // the view may be gone after the two-second wait; the card removal is
                            // sent only when a view was closed.
                            VerticalDraggableView view = draggableView;
                            if (view != null)
                            {
                                view.close();
                                RemoveCardUserEvent event5 = new RemoveCardUserEvent();
                                event5.setUid(imName);
                                c_2.c().l(event5);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 2000L);
                break;
            case 6:
                // Only status 2 schedules anything; other statuses of type 6 are ignored.
                if (status == 2)
                {
                    // Timeline: the result UI appears 1000 ms after the event, the guide check
                    // runs 1000 ms later, and the content panel may open 2000 ms after that first
                    // step.
                    delayHandler2.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (effectType == 2)
                            {
                                playReactionAnimation(2,false);
                            }

                            updateStateViews(2);
                            //动画显示底部按钮
                            animateBottomBar(true,false);
                            // 发送给外层删除卡片事件
                            RemoveCardUserEvent event4 = new RemoveCardUserEvent();
                            event4.setUid(imName);
                            c_2.c().l(event4);
                            try
                            {
                                delayHandler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        autoDoSuperFlip = false;
                                        // The guide appears only while isShowViewProfile3 is false
                                        // and isFirstVisit or isFromForYou is set.
                                        if (!AppGlobal.isShowViewProfile3()) {
                                            if (isFirstVisit || isFromForYou) {
                                                showNextGuide();
                                            }
                                        }
                                    }
                                }, 1000);

                                // While showViewProfile is false: if the info panel is hidden and
                                // canSend is true, the content is revealed 2000 ms later;
                                // otherwise canSend is armed and the super flip message goes to
                                // superFlipTargetId at once.
                                if (!AppGlobal.showViewProfile)
                                {
                                    if (infoPanel != null && infoPanel.getVisibility() != View.VISIBLE && canSend)
                                    {
                                        delayHandler2.postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                autoDoSuperFlip = false;
                                                showProfileContent(true);
                                            }
                                        }, 2000L);
                                    } else
                                    {
                                        canSend = true;
                                        sendSuperFlipMessage(superFlipTargetId);
                                        autoDoSuperFlip = false;
                                    }
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            if (hasNext)
                            {
                                setLoadingVisible(false);
                                bottomBar2.setVisibility(View.GONE);
                            }
                        }
                    }, 1000L);
                }
                break;
            case 11:
                // Checks the field, not the event id, for emptiness, and closes only when both ids
                // match.
                if (!TextUtils.isEmpty(this.imName) && this.imName.equals(imName))
                {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * An adapter for label.
     */
    class LabelAdapter extends XFlowLayout.FlowAdapter
    {

        /**
         * Starts as an empty list, so getCount returns 0 before setLabels; setLabels swaps in the
         * caller's list, which must not be null and must hold ProfileItemLabelBean items.
         */
        private List labels = new ArrayList<>();

        @Override
        public int getCount()
        {
            return labels.size();
        }

        @Override
        public View getView(int position)
        {
            View view = null;

            // Because of the cast, every element must be a ProfileItemLabelBean; a null element
            // makes getView return null.
            ProfileItemLabelBean bean = (ProfileItemLabelBean) labels.get(position);
            if (bean != null)
            {
                // Each chip is 40 dp tall with a wrap-content width and 8 dp right and bottom
                // margins, converted to pixels for this activity, which spaces the chips in both
                // directions inside the flow layout.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(ProfileActivity.this, 40));
                lp2.setMargins(0, 0, DensityUtils.dp2px(ProfileActivity.this, 8), DensityUtils.dp2px(ProfileActivity.this, 8));
                // Inflated without a parent, so the params set on the next line are the only
                // layout params the chip carries.
                view = getLayoutInflater().inflate(LayoutRes.layout_profile_item_label_view, null);
                view.setLayoutParams(lp2);


View layoutItem = view.findViewById(ResourceIds.layout_item);
            ImageView icon = view.findViewById(ResourceIds.iv_icon);
            FontSemiBoldTextView value = view.findViewById(ResourceIds.tv_label);

                // 是的话，则切换颜色
                if (AppGlobal.isGenderFemaleOnly()) {
            // Only the female-only setting switches to the dark background and white text;
            // otherwise the colors of the inflated layout stay.
            layoutItem.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_f6_dark));
            value.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }

        // 设置图标,判断图标是否为0
        if (bean.getIcon() > 0) {
            // Only a positive resource id shows the icon; 0 or less sets it to GONE, so it takes
            // no space beside the text.
            icon.setImageResource(bean.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // 设置文字内容
        value.setText(bean.getValue());
            }

            return view;
        }

        /**
         * Sets labels.
         *
         * @param labels A list of labels.
         */
        public void setLabels(List labels)
        {
            this.labels = labels;
            // Calls notifyDataSetChanged after replacing the list, so the flow layout learns that
            // the content changed.
            notifyDataSetChanged();
        }
    }

}
