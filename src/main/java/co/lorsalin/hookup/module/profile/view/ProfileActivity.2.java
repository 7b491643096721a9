/*
 * Builds the profile pager: each media item of a user becomes one photo page, and a full build
 * adds one details page at the end. setupAvatarBanner turns the media list into AvatarInfoBean
 * models and hands them to the XBanner. The banner's loadBanner callback then binds each page from
 * its model alone. The page-change listener compares the page position with bannerCount to switch
 * the header block, the bottom bar and the light-theme icons. Fields such as isMyProfile, isBlock,
 * activeCode, audioUrl, audioLength and pendingTitle are copied into the models when they are
 * built, so they must be set before setupAvatarBanner is called.
 */
package co.lorsalin.hookup.module.profile.view;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.listener.ViewStateListener;
import app.presenter.callback.HttpFailureCallback;
import app.presenter.callback.UserInfoV3Callback;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.GradientUtils;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.AvatarInfoBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.ProfileItemLabelBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.module.profile.adapter.QAListAdapter;
import co.lorsalin.hookup.widgets.custom.MyRecycleViewDivider;
import co.lorsalin.hookup.widgets.custom.MyScrollView;
import co.lorsalin.hookup.widgets.custom.VoicePlayerView;
import co.lorsalin.hookup.widgets.custom.cards.CommonAvatarView;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView2;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.flowlayout.XFlowLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator3;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import nl.dionsegijn.konfetti.KonfettiView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows one profile as a horizontal pager of photo pages followed by a details page.
 * The activity is itself the click listener, view-state listener, user-info callback and HTTP
 * failure callback, so those events all arrive on this instance and share its fields.
 */
public class ProfileActivity extends BaseActivity
        implements View.OnClickListener, ViewStateListener, UserInfoV3Callback, HttpFailureCallback {
    /**
     * Relation-time title copied into every page model. The details page shows it, with the
     * divider above it, only when it is non-empty. Changing it later affects only pages built by a
     * later setupAvatarBanner call.
     */
    private String pendingTitle;
    ImageView heartHintIcon;
    ImageView heartHintLeft;
    ImageView closeIcon;
    /**
     * Created lazily on the first setupAvatarBanner call and reused after that. Both the left and
     * right tap zones of every photo page share this single instance.
     */
    private CommonAvatarView.OnAvatarPageClickListener avatarClickListener;
    ImageView avatarView;
    VerticalDraggableView draggableView;
    /**
     * Voice clip URL and play length, copied into each page model. An empty URL hides the voice
     * player on the details page, and it can also hide the whole bio-and-voice block when there is
     * no bio either.
     */
    private String audioUrl;
    private int audioLength;
    XBanner bannerView;
    BannerIndicator3 indicator;
    /**
     * When true, the details page hides the report-and-block entry and its two divider lines. The
     * value is captured per model at build time.
     */
    private boolean isBlock;
    private boolean isFromMyLikes;
    /**
     * Read only by onPageScrolled. While it is false, scrolling never turns the bottom bar back
     * on, though onPageSelected can still show it.
     */
    private boolean isBottomBarEnabled;
    FontRegularTextView nameText;
    /**
     * Replaced only on a full build (b == false). A partial build leaves the previously shown user
     * here.
     */
    private UserBean currentUser;
    FontSemiBoldTextView guideTitleText;
    private String targetUid;
    FontMediueTextView subtitleText;
    private String targetName;
    ImageView boostIcon;
    /**
     * Selects the online-state style for elite viewers: 0 gives a solid green dot, 1 gives a
     * stroked dot, and any other value hides the row. Captured into each model when it is built.
     */
    private int activeCode;
    ImageView guideArrowIconDown;
    LinearLayout bottomBarLayout;
    LinearLayout actionLayerLeft;
    BannerIndicator3 bannerIndicator;
    private boolean hideAge;
    RelativeLayout topLayout;
    ImageView backIcon;
    ImageView backIcon2;
    FrameLayout coverLayout;
    ImageView chatIconBottom;
    View blankView;
    LinearLayout chatButton;
    KonfettiView confettiView;
    /**
     * Index of the page most recently reported by onPageSelected. It is not reset when the banner
     * is rebuilt.
     */
    private int currentPage;
    LinearLayout chatButtonAlt;
    /**
     * Number of page models handed to the banner, including the details page on a full build. With
     * three photos and b == false it is 4, so index 2 is the last photo page and index 3 is the
     * details page; both listeners and loadBanner depend on these two offsets.
     */
    private int bannerCount;
    ImageView chatIcon2;
    FontBoldTextView leftLabel;
    private Handler delayHandler;
    FontBoldTextView distanceText;
    ImageView likeIcon;
    FrameLayout actionFrame;
    /**
     * True when the profile shown is the signed-in user's own. Age, gender, city and badges then
     * come from AppGlobal rather than from the UserBean, and the report entry and the subscribe
     * footer are hidden.
     */
    private boolean isMyProfile = false;
    private int lastStatus = -1;
    private boolean autoDoSuperFlip = false;
    private boolean isFromAllLikes = false;
    /**
     * On the details page, or during a partial build, this mirrors isKeyboardOpen when a page is
     * selected. On any other page it is false.
     */
    private boolean isBlocked = false;
    private boolean isKeyboardOpen = false;
    /**
     * Footer of the details page bound most recently. It is assigned on every details-page bind
     * and shown only to viewers who are not elite when the profile is not their own.
     */
    private FrameLayout activeFrame = null;
    /**
     * Header block of the last photo page (index bannerCount - 2). It is set only while
     * isAnimating2 is false, and the page listener toggles it as the user scrolls.
     */
    private LinearLayout activeLayout = null;
    /**
     * Set to true by the voice player's onPlay. The delayed edge-tap runnable reads it and then
     * clears it, so a tap that started playback does not also turn the page.
     */
    private boolean isAnimating = false;
    /**
     * Carries only the delayed edge-tap runnable in this code. removeCallbacksAndMessages(null)
     * drops everything pending on it, so rapid taps collapse into the last one.
     */
    private Handler uiHandler = new Handler();
    /**
     * Media behind the photo pages, in page order, refilled only on a full build. Null entries are
     * skipped both here and in the page list, so index i here matches photo page i.
     */
    private List avatarMediaList2 = new ArrayList<MediaBean>();
    /**
     * Copy of the b argument of setupAvatarBanner. When it is true there is no details page, so
     * every "last page" check in loadBanner and the listeners is switched off.
     */
    private boolean isAnimating2 = false;
    private float lastTouchY = 0.0F;
    private long lastClickTime = 0L;
    /**
     * Declared here; its state is not read by the banner code that follows.
     */
    private boolean isVisible;
    public int rawMode;

    /**
     * Rebuilds the pager. Each non-null media item yields a photo page, and with b == false a
     * trailing details page is added and the shared media list and current user are reset. The
     * call then installs the page binder, the page-change listener and the indicator sizing. It
     * must run on the UI thread after the banner and indicator views are bound.
     */
    private void setupAvatarBanner(List mediaList, UserBean user, boolean b) {
        final List<AvatarInfoBean> avatarInfoBeanList = new ArrayList<>();
        // Stored before anything else because loadBanner and the page listener read the field, not
        // the parameter. A later call with a different b therefore also changes how the listeners
        // installed earlier behave.
        isAnimating2 = b;
        // Only a full build resets the shared media list and adopts the new user. A partial build
        // keeps both, so avatarMediaList2 can describe an earlier build.
        if (!b) {
            if (avatarMediaList2 == null) {
                avatarMediaList2 = new ArrayList<>();
            } else {
                avatarMediaList2.clear();
            }
            currentUser = user;
        }

        // A null list is treated as empty. A non-null list supplied by the caller is modified in
        // place by the avatar fallback below.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        Logger.log("[AA]setAvatarPage media=" + mediaList.toString());

        // With no media but a user, pages are built from the user's avatar string through
        // MediaBean.createMediaList. A null result leaves the list empty for the next step.
        if (mediaList.size() == 0 && user != null) {
            String avatar = user.getAvatar();

            Logger.log("[AA]setAvatarPage avatar=" + avatar);
            List<MediaBean> list = MediaBean.createMediaList(avatar);

            if (list != null) {
                mediaList.addAll(list);
            }
        }

        // Guarantees at least one photo page. With no media and no usable avatar, a single bean of
        // type 1 and status 10 is added, so a full build still gives bannerCount 2: one
        // placeholder page plus the details page.
        if (mediaList.size() == 0) {
            MediaBean mediaBean2 = new MediaBean();

            mediaBean2.setType(1);
            mediaBean2.setStatus(10);
            mediaList.add(mediaBean2);
        }

        // Raw objects are cast to MediaBean, so any other element type would throw
        // ClassCastException here. Null elements are skipped without creating a page.
        for (Object object : mediaList) {
            MediaBean mediaBean = (MediaBean) object;

            if (mediaBean == null) {
                continue;
            }

            AvatarInfoBean avatarInfoBean = new AvatarInfoBean();

            // Every photo page captures the current profile flags, voice data, relation title and
            // user at this moment. loadBanner reads only the model, so later field changes do not
            // reach pages built here.
            avatarInfoBean.setMid(mediaBean.getId());
            avatarInfoBean.setUrl(mediaBean.getBestUrl());
            avatarInfoBean.setIsInfo(false);
            avatarInfoBean.setIsMyProfile(isMyProfile);
            avatarInfoBean.setIsBlock(isBlock);
            avatarInfoBean.setActiveCode(activeCode);

            avatarInfoBean.setVoiceUrl(audioUrl);
            avatarInfoBean.setVoicePlayTime(audioLength);

            avatarInfoBean.setRelationTimeTitle(pendingTitle);
            avatarInfoBean.setUserBean(user);
            avatarInfoBeanList.add(avatarInfoBean);

            // Only a full build records the media, which keeps avatarMediaList2 aligned with the
            // photo pages. On a partial build the pages are created but the list is left as it
            // was.
            if (!b) {
                avatarMediaList2.add(mediaBean);
            }

        }

        // the last page holds the profile info
        if (!b) {
            // The details page has no URL or media id; isInfo = true is what sends loadBanner down
            // the details branch. It is always the final model, at index bannerCount - 1.
            AvatarInfoBean avatarInfoBean = new AvatarInfoBean();

            avatarInfoBean.setUserBean(user);
            avatarInfoBean.setIsInfo(true);
            avatarInfoBean.setIsMyProfile(isMyProfile);
            avatarInfoBean.setIsBlock(isBlock);
            avatarInfoBean.setActiveCode(activeCode);
            avatarInfoBean.setVoiceUrl(audioUrl);
            avatarInfoBean.setVoicePlayTime(audioLength);
            avatarInfoBean.setRelationTimeTitle(pendingTitle);
            avatarInfoBeanList.add(avatarInfoBean);
        }

        if (avatarClickListener == null) {
            // Both tap zones open the same image preview, so a tap on either side of a photo does
            // not move the pager.
            avatarClickListener = new CommonAvatarView.OnAvatarPageClickListener() {
                @Override
                public void onRightClick() {
                    openImagePreview();
                }

                @Override
                public void onLeftClick() {
                    openImagePreview();
                }
            };
        }
        // Taken from the finished model list, so it counts the placeholder page and the details
        // page when they are present. For example, 2 photos with b == true gives 2, and 2 photos
        // with b == false gives 3.
        bannerCount = avatarInfoBeanList.size();
        // Every page inflates the same layout, which holds both a photo section and a details
        // section. loadBanner shows one section and hides the other according to isInfo.
        bannerView.setBannerData(LayoutRes.layout_profile_banner_item, avatarInfoBeanList);
        // Called by XBanner for each page it creates. Because of the offscreen limit set below,
        // many pages are bound at once, not only the visible one.
        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, android.view.View view, int position) {
                // Stays true unless the model's voice URL is empty. Together with the bio it
                // decides whether the bio-and-voice block is visible.
                boolean isVoice = true;

                // Any exception while binding a page is logged and swallowed. A failing page keeps
                // whatever it was bound to before the failure, and the pager keeps working.
                try {
                    Logger.log("[AA]loadBanner !!");

                    if (model == null) {
                        return;
                    }

                    AvatarInfoBean avatarInfoBean = (AvatarInfoBean) model;
                    UserBean user = avatarInfoBean.getUserBean();
                    boolean isInfo = avatarInfoBean.isInfo();

                    Logger.log("loadBanner:pos=" + position + ",isInfo=" + isInfo);

                    // These locals shadow the activity fields of the same name, so the page
                    // reflects the values captured when its model was built, not the current field
                    // values.
                    int activeCode = avatarInfoBean.getActiveCode();
                    String relationTimeTitle = avatarInfoBean.getRelationTimeTitle();

                    boolean isMyProfile = avatarInfoBean.isMyProfile();
                    boolean isBlock = avatarInfoBean.isBlock();

                    String voiceUrl = avatarInfoBean.getVoiceUrl();
                    int voicePlayTime = avatarInfoBean.getVoicePlayTime();
                    CommonAvatarView commonAvatarView = view.findViewById(ResourceIds.common_avatar_view);
                    LinearLayout mTopLayout = view.findViewById(ResourceIds.layout_base_info);
                    LinearLayout avatarTopLayout = view.findViewById(ResourceIds.layout_avatar_base_info);
                    View gradientView = view.findViewById(ResourceIds.view_gradient_top_cover);

                    // The page background follows the theme on every bind, including the early
                    // return for a model without a user just below.
                    if (AppGlobal.isDarkMode()) {
                        view.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                    } else {
                        view.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                    }

                    Logger.log("[AA]loadBanner 1");

                    // A model without a user leaves the page with only its background colour, and
                    // no section visibility is changed.
                    if (user == null) {
                        return;
                    }
                    String name = user.getName();
                    String gender = user.getGenders();

                    Logger.log("[AA]loadBanner gender=" + gender);

                    String age = user.getAge();
                    String flipTo = user.getUserLevel();
                    String likeTime = user.getPastTime();
                    String userIdentity = user.getCertification();
                    String city = user.getCity();
                    String distance = user.getDistance();

                    // On one's own profile, age, gender and city come from the signed-in account
                    // in AppGlobal rather than from the UserBean, which may hold other data.
                    if (isMyProfile) {
                        String userAge = "" + DateUtils.getAge(AppGlobal.getBirthday());
                        PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();

                        // A missing privacy config is treated as a default PrivacyConfigBean. When
                        // its AGE value is 2 the age is blanked, and the age checks below then
                        // hide the age label.
                        if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getAGE() == 2) {
                            age = "";
                        } else {
                            age = userAge;
                        }

                        gender = "" + AppGlobal.getMyGender();
                        city = AppGlobal.getMyCity();
                    }

                    StringBuffer sbName = new StringBuffer();

                    if (!TextUtils.isEmpty(name) && !name.equals(user.getImName())) {
                        sbName.append(name);
                    }

                    // Resolved once and shown on both the photo page and the details page.
                    String genderText = AppGlobal.getGenderText(gender);

                    Logger.log("[AA]loadBanner 2");

                    // Photo-page branch: it shows the avatar image with a small overlay header and
                    // returns before any details-page code runs.
                    if (!isInfo) {
                        Logger.log("[AA]loadBanner 4");

                        // The blank spacer is hidden whenever any photo page is bound.
                        blankView.setVisibility(android.view.View.GONE);

                        // Only the last photo page shows its header and becomes activeLayout. With
                        // bannerCount 4 that is position 2; positions 0 and 1 hide it. During a
                        // partial build no page shows it.
                        if (position == (bannerCount - 2) && !isAnimating2) {
                            activeLayout = avatarTopLayout;
                            avatarTopLayout.setVisibility(android.view.View.VISIBLE);
                        } else {
                            avatarTopLayout.setVisibility(android.view.View.GONE);
                        }

                        commonAvatarView.setVisibility(android.view.View.VISIBLE);
                        mTopLayout.setVisibility(android.view.View.GONE);
                        gradientView.setVisibility(android.view.View.VISIBLE);

                        FontRegularTextView tvName = view.findViewById(ResourceIds.tv_name_1);
                        FontMediueTextView tvGender = view.findViewById(ResourceIds.tv_gender_1);
                        FontMediueTextView tvAge = view.findViewById(ResourceIds.tv_age_1);
                        FontRegularTextView2 tvGender2 = view.findViewById(ResourceIds.tv_gender_2_1);

                        android.view.View ivClose = view.findViewById(ResourceIds.iv_close_1);
                        ImageView ivPlus = view.findViewById(ResourceIds.iv_plus_1);
                        ImageView ivCertification = view.findViewById(ResourceIds.iv_certification_1);
                        ImageView ivDot = view.findViewById(ResourceIds.iv_dot_1);

                        TextView tvOnlineState = view.findViewById(ResourceIds.tv_online_state_1);
                        View layoutOnlineState = view.findViewById(ResourceIds.layout_online_state_1);
                        android.view.View layoutUnlockActive = view.findViewById(ResourceIds.layout_show_active_status_1);
                        FontRegularTextView2 tvLocation = view.findViewById(ResourceIds.tv_location_1);
                        TextView tvUnlockActive = view.findViewById(ResourceIds.tv_get_active_status_1);

                        if (tvUnlockActive != null) {
                            tvUnlockActive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
                            tvUnlockActive.getPaint().setAntiAlias(true);//抗锯齿
                            //添加渐变色
                            GradientUtils.setTextGradient(tvUnlockActive, ResourceUtils.getColor(ColorRes.text_gradient_start_color),
                                    ResourceUtils.getColor(ColorRes.text_gradient_end_color));
                        }

                        // Tapping the locked online-status row opens payment with code 10. The
                        // footer on the details page uses code 25.
                        layoutUnlockActive.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                openPay(10);
                            }
                        });

                        // Closing is ignored while autoDoSuperFlip is true, and any exception from
                        // close() is only printed, so a failed close leaves the view open.
                        ivClose.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                try {
                                    if (draggableView != null && !autoDoSuperFlip) {
                                        draggableView.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        String avatar = avatarInfoBean.getUrl();
                        String mid = avatarInfoBean.getMid();

                        // The page's own URL, the user's default colour and the resolved gender
                        // are passed together, so pages for the same user differ only in the URL.
                        commonAvatarView.setAvatar(avatar, user.getDefColor(), gender);

                        if (avatarClickListener != null) {
                            commonAvatarView.setLeftAndRightClickListener(avatarClickListener);
                        }

                        // The name label and the second gender label are always hidden; only the
                        // gender and age labels carry identity text here.
                        tvName.setVisibility(android.view.View.GONE);
                        tvGender2.setVisibility(android.view.View.GONE);
                        tvGender.setVisibility(android.view.View.VISIBLE);
                        tvGender.setText(genderText);

                        // The age is shown only when it is non-empty, shorter than four characters
                        // and not "0". For example, "27" is shown, while "0", "" and "1990" are
                        // hidden.
                        if (!TextUtils.isEmpty(age)) {
                            if (age.length() < 4 && !"0".equals(age)) {
                                if (!TextUtils.isEmpty(age)) {
                                    tvAge.setText(age);
                                    tvAge.setVisibility(android.view.View.VISIBLE);
                                } else {
                                    tvAge.setVisibility(android.view.View.GONE);
                                }
                            } else {
                                tvAge.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            tvAge.setVisibility(android.view.View.GONE);
                        }

                        // A formatted distance wins over the city. If AppGlobal.formatDistance
                        // returns empty text, or there is no distance, the city is used. When both
                        // are empty the location label is cleared and hidden.
                        StringBuffer sbAddress = new StringBuffer();
                        String distanceText = "";

                        if (!TextUtils.isEmpty(distance)) {
                            distanceText = AppGlobal.formatDistance(distance);
                            if (!TextUtils.isEmpty(distanceText)) {
                                sbAddress.append(distanceText);
                            }
                        }

                        if (TextUtils.isEmpty(distanceText)) {
                            if (!TextUtils.isEmpty(city)) {
                                sbAddress.append(city);
                            }
                        }

                        if (!TextUtils.isEmpty(sbAddress.toString())) {
                            tvLocation.setText(sbAddress.toString());
                            tvLocation.setVisibility(android.view.View.VISIBLE);
                        } else {
                            tvLocation.setText("");
                            tvLocation.setVisibility(android.view.View.GONE);
                        }

                        // Badges for one's own profile come from the account state: verification
                        // from isCertified(), and the plus badge when the account is a plus member
                        // and the privacy setting HIDE_ELITE is not 1. Neither block hides the
                        // verification badge; it is only ever switched on.
                        if (isMyProfile) {
                            if (isCertified()) {
                                ivCertification.setVisibility(android.view.View.VISIBLE);
                            }

                            if (AppGlobal.isPlusMember()) {
                                PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
                                if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getHIDE_ELITE() == 1) {
                                    ivPlus.setVisibility(android.view.View.GONE);
                                } else {
                                    ivPlus.setVisibility(android.view.View.VISIBLE);
                                }
                            } else {
                                ivPlus.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            // For other users the plus badge follows AppGlobal.isPlusLevel on the
                            // user level, and verification requires the certification string to be
                            // exactly "1".
                            if (AppGlobal.isPlusLevel(flipTo)) {
                                ivPlus.setVisibility(android.view.View.VISIBLE);
                            } else {
                                ivPlus.setVisibility(android.view.View.GONE);
                            }

                            if (!AppGlobal.isBlank(userIdentity) && userIdentity.equals("1")) {
                                ivCertification.setVisibility(android.view.View.VISIBLE);
                            }
                        }

                        // Only elite viewers see the online row, which shows the user's past-time
                        // text. Code 0 gives a solid green dot with colour font_color_02c, code 1
                        // gives a stroked dot with white text, and any other code hides the row.
                        // Viewers who are not elite see the unlock row instead.
                        if (AppGlobal.isEliteMember()) {
                            if (activeCode == 0) {
                                if (AppGlobal.isEliteMember()) {
                                    layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                    tvOnlineState.setText(likeTime);
                                    ivDot.setImageResource(DrawableIds.dot_green);
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                                } else {
                                    layoutOnlineState.setVisibility(android.view.View.GONE);
                                }
                            } else if (activeCode == 1) {
                                if (AppGlobal.isEliteMember()) {
                                    layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                    tvOnlineState.setText(likeTime);
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.white));
                                    ivDot.setImageResource(DrawableIds.dot_green_stroke);
                                } else {
                                    layoutOnlineState.setVisibility(android.view.View.GONE);
                                }
                            } else {
                                layoutOnlineState.setVisibility(android.view.View.GONE);
                                tvOnlineState.setText("");
                            }
                        } else {
                            layoutUnlockActive.setVisibility(android.view.View.VISIBLE);
                            layoutOnlineState.setVisibility(android.view.View.GONE);
                        }

                        // Ends the photo-page bind so the details-page views in the same layout
                        // keep their previous state.
                        return;
                    }

                    Logger.log("[AA]loadBanner 3");

                    // Details-page branch: the avatar and its overlay header are hidden and the
                    // scrollable profile sheet is shown.
                    commonAvatarView.setVisibility(android.view.View.GONE);
                    mTopLayout.setVisibility(android.view.View.VISIBLE);
                    avatarTopLayout.setVisibility(android.view.View.GONE);
                    gradientView.setVisibility(android.view.View.GONE);

                    MyScrollView myScrollView = view.findViewById(ResourceIds.msv);
                    // A tap on the sheet's edge is debounced through uiHandler. After 150 ms the
                    // pager moves back one page unless the voice player set isAnimating in the
                    // meantime, and the flag is always cleared afterwards.
                    myScrollView.setOnMyScrollViewClickListener(new MyScrollView.OnEdgeTapListener() {
                        @Override
                        public void onTap() {
                            // Clearing every pending message first means that several taps within
                            // 150 ms cause only one page change.
                            uiHandler.removeCallbacksAndMessages(null);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("[VVV]mIsClickVoiceBtn2=" + isAnimating);

                                    if (!isAnimating) {
                                        previousBannerItem();
                                    }

                                    isAnimating = false;
                                }
                            }, 150L);
                        }
                    });

                    FontMediueTextView2 tvBio = view.findViewById(ResourceIds.tv_bio);
                    LinearLayout mLayoutOtherInfo = view.findViewById(ResourceIds.layout_other_info);
                    VoicePlayerView mVoicePlayerView = view.findViewById(ResourceIds.voice_player);
                    FontRegularTextView tvName = view.findViewById(ResourceIds.tv_name);
                    FontMediueTextView tvGender = view.findViewById(ResourceIds.tv_gender);
                    FontMediueTextView tvAge = view.findViewById(ResourceIds.tv_age);
                    FontRegularTextView2 tvGender2 = view.findViewById(ResourceIds.tv_gender_2);

                    ImageView ivClose = view.findViewById(ResourceIds.iv_close);
                    ImageView ivPlus = view.findViewById(ResourceIds.iv_plus);
                    ImageView ivCertification = view.findViewById(ResourceIds.iv_certification);
                    ImageView ivDot = view.findViewById(ResourceIds.iv_dot);

                    TextView tvOnlineState = view.findViewById(ResourceIds.tv_online_state);
                    View layoutOnlineState = view.findViewById(ResourceIds.layout_online_state);
                    android.view.View layoutUnlockActive = view.findViewById(ResourceIds.layout_show_active_status);
                    TextView tvUnlockActive = view.findViewById(ResourceIds.tv_get_active_status);

                    if (tvUnlockActive != null) {
                        tvUnlockActive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
                        tvUnlockActive.getPaint().setAntiAlias(true);//抗锯齿
                        //添加渐变色
                        GradientUtils.setTextGradient(tvUnlockActive, ResourceUtils.getColor(ColorRes.text_gradient_start_color),
                                ResourceUtils.getColor(ColorRes.text_gradient_end_color));
                    }

                    FontRegularTextView2 tvLocation = view.findViewById(ResourceIds.tv_location);
                    LinearLayout mLayoutBioVoice = view.findViewById(ResourceIds.layout_bio_and_voice);
                    XFlowLayout mFlowLayoutKinks = view.findViewById(ResourceIds.flow_layout_kinks);
                    XFlowLayout mFlowLayoutBasics = view.findViewById(ResourceIds.flow_layout_basics);
                    RecyclerView mRecyclerViewQA = view.findViewById(ResourceIds.recycler_view_qa);
                    FontMediueTextView2 tvRelationTime = view.findViewById(ResourceIds.tv_relation_time);
                    FontMediueTextView tvMore = view.findViewById(ResourceIds.tv_report_and_block);
                    View viewLine1 = view.findViewById(ResourceIds.view_relation_time_divider_line);
                    View viewLine2 = view.findViewById(ResourceIds.view_divider_line_report_1);
                    View viewLine3 = view.findViewById(ResourceIds.view_divider_line_report_2);

                    // Captured on every details-page bind, so with several details pages alive the
                    // field points at the most recently bound one.
                    activeFrame = view.findViewById(ResourceIds.layout_footer);

                    LinearLayout layoutFooterBg = view.findViewById(ResourceIds.layout_footer_bg);
                    CustomDlgBgView2 footerBgView = view.findViewById(ResourceIds.footer_bg_view);
                    TextView tvFooterTitle = view.findViewById(ResourceIds.tv_footer_title);
                    TextView tvFooterInfo = view.findViewById(ResourceIds.tv_footer_info);

                    // The subscribe footer appears only for viewers who are not elite on someone
                    // else's profile. Its button opens payment with code 25.
                    if ((isMyProfile || AppGlobal.isEliteMember())) {
                        activeFrame.setVisibility(android.view.View.GONE);
                    } else {
                        FontBoldTextView footerSubscribeToEliteText = view.findViewById(ResourceIds.tv_footer_subscribe_to_elite);

                        activeFrame.setVisibility(android.view.View.VISIBLE);
                        footerSubscribeToEliteText.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                openPay(25);
                            }
                        });
                    }

                    Logger.log("[SSS]mRelationTimeTitle=" + relationTimeTitle);

                    // The relation-time line and its divider appear together, and only when the
                    // captured title is non-empty.
                    if (!TextUtils.isEmpty(relationTimeTitle)) {
                        tvRelationTime.setText(relationTimeTitle);
                        tvRelationTime.setVisibility(android.view.View.VISIBLE);
                        viewLine1.setVisibility(android.view.View.VISIBLE);
                    } else {
                        tvRelationTime.setVisibility(android.view.View.GONE);
                        viewLine1.setVisibility(android.view.View.GONE);
                    }

                    // The report entry and its dividers are hidden for one's own profile or a
                    // blocked one. Otherwise they keep whatever visibility the layout gives them.
                    if (isMyProfile || isBlock) {
                        tvMore.setVisibility(android.view.View.GONE);
                        viewLine2.setVisibility(android.view.View.GONE);
                        viewLine3.setVisibility(android.view.View.GONE);
                    }

                    tvMore.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            showMoreDialog();
                        }
                    });

                    ivClose.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            try {
                                if (draggableView != null) {
                                    if (!autoDoSuperFlip) {
                                        draggableView.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    layoutUnlockActive.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            openPay(10);
                        }
                    });

                    // The sheet's palette is switched per bind to match the theme. The footer
                    // background gets fixed colour integers with radius 94, one pair for dark mode
                    // and one for light mode.
                    if (AppGlobal.isDarkMode()) {
                        ivClose.setImageResource(DrawableIds.arrow_down_w);
                        ivPlus.setImageResource(DrawableIds.ic_plus_card);
                        ivCertification.setImageResource(DrawableIds.ic_verification_label_for_card);
                        tvAge.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        tvName.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        tvGender.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        tvLocation.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        mLayoutOtherInfo.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
                        tvBio.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        viewLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                        viewLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                        viewLine3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                        tvRelationTime.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                        tvMore.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                        footerBgView.setCircleRadioAndDefColor(94F, new int[]{-13562803, -13562803});
                        tvFooterTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        tvFooterInfo.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                    } else {
                        ivClose.setImageResource(DrawableIds.arrow_down_b);
                        ivPlus.setImageResource(DrawableIds.ic_plus_card_b);
                        ivCertification.setImageResource(DrawableIds.ic_verification_label_for_card_b);
                        tvAge.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        tvName.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        tvGender.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        tvLocation.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        mLayoutOtherInfo.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
                        tvBio.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        viewLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                        viewLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                        viewLine3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                        tvRelationTime.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                        tvMore.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                        footerBgView.setCircleRadioAndDefColor(94F, new int[]{-1246209, -1246209});
                        tvFooterTitle.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                        tvFooterInfo.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                    }

                    // Each bind creates a new Q&A adapter over an empty list. The list is filled
                    // further down, and notifyDataSetChanged makes the adapter pick up the new
                    // rows.
                    RecyclerView.Adapter mQaListAdapter;
                    final List<QABean> qaBeanList = new ArrayList<>();
                    mQaListAdapter = new QAListAdapter(bannerView.getContext(), qaBeanList);
                    mRecyclerViewQA.setAdapter(mQaListAdapter);

                    //QA
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(bannerView.getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };

                    // One adapter holds the basic-info labels and the other holds the kinks. Each
                    // feeds its own flow layout.
                    final LabelAdapter mLabelAdapter = new LabelAdapter();
                    final LabelAdapter mLabelAdapter2 = new LabelAdapter();

                    final List<ProfileItemLabelBean> profileItemLabelBeanList = new ArrayList<>();
                    final List<ProfileItemLabelBean> profileItemLabelBeanList2 = new ArrayList<>();

                    mRecyclerViewQA.setLayoutManager(mLayoutManager);
                    mRecyclerViewQA.setHasFixedSize(true);
                    mRecyclerViewQA.setNestedScrollingEnabled(false);
                    mRecyclerViewQA.addItemDecoration(new MyRecycleViewDivider(bannerView.getContext(), 1,
                            DensityUtils.dp2px(bannerView.getContext(), 40F), -1));

                    mFlowLayoutBasics.setAdapter(mLabelAdapter);
                    mFlowLayoutKinks.setAdapter(mLabelAdapter2);
                    tvName.setVisibility(android.view.View.GONE);
                    tvGender2.setVisibility(android.view.View.GONE);
                    tvGender.setVisibility(android.view.View.VISIBLE);
                    tvGender.setText(genderText);

                    // The same age rule as on the photo page: non-empty, fewer than four
                    // characters and not "0".
                    if (!TextUtils.isEmpty(age)) {
                        if (age.length() < 4 && !"0".equals(age)) {
                            if (!TextUtils.isEmpty(age)) {
                                tvAge.setText(age);
                                tvAge.setVisibility(android.view.View.VISIBLE);
                            } else {
                                tvAge.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            tvAge.setVisibility(android.view.View.GONE);
                        }
                    } else {
                        tvAge.setVisibility(android.view.View.GONE);
                    }

                    // The same distance-before-city rule as on the photo page: an empty formatted
                    // distance falls back to the city, and an empty result hides the label.
                    StringBuffer sbAddress = new StringBuffer();
                    String distanceText = "";

                    if (!TextUtils.isEmpty(distance)) {
                        distanceText = AppGlobal.formatDistance(distance);
                        if (!TextUtils.isEmpty(distanceText)) {
                            sbAddress.append(distanceText);
                        }
                    }

                    if (TextUtils.isEmpty(distanceText)) {
                        if (!TextUtils.isEmpty(city)) {
                            sbAddress.append(city);
                        }
                    }

                    if (TextUtils.isEmpty(sbAddress.toString())) {
                        tvLocation.setText("");
                        tvLocation.setVisibility(android.view.View.GONE);
                    } else {
                        tvLocation.setText(sbAddress.toString());
                        tvLocation.setVisibility(android.view.View.VISIBLE);
                    }

                    if (isMyProfile) {
                        if (isCertified()) {
                            ivCertification.setVisibility(android.view.View.VISIBLE);
                        }

                        if (AppGlobal.isPlusMember()) {
                            PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
                            if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getHIDE_ELITE() == 1) {
                                ivPlus.setVisibility(android.view.View.GONE);
                            } else {
                                ivPlus.setVisibility(android.view.View.VISIBLE);
                            }
                        } else {
                            ivPlus.setVisibility(android.view.View.GONE);
                        }
                    } else {
                        if (AppGlobal.isPlusLevel(flipTo)) {
                            ivPlus.setVisibility(android.view.View.VISIBLE);
                        } else {
                            ivPlus.setVisibility(android.view.View.GONE);
                        }

                        if (!AppGlobal.isBlank(userIdentity) && userIdentity.equals("1")) {
                            ivCertification.setVisibility(android.view.View.VISIBLE);
                        }
                    }

                    // Viewers who are not elite get the unlock row. Elite viewers get the online
                    // row, where code 1 picks text colour from the theme (alpha white in dark
                    // mode, black in light mode), unlike the photo page, which always uses white.
                    if (!AppGlobal.isEliteMember()) {
                        layoutUnlockActive.setVisibility(android.view.View.VISIBLE);
                        layoutOnlineState.setVisibility(android.view.View.GONE);
                    } else {
                        if (activeCode == 0) {
                            if (AppGlobal.isEliteMember()) {
                                layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                tvOnlineState.setText(likeTime);
                                ivDot.setImageResource(DrawableIds.dot_green);
                                tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                            } else {
                                layoutOnlineState.setVisibility(android.view.View.GONE);
                            }
                        } else if (activeCode == 1) {
                            if (AppGlobal.isEliteMember()) {
                                layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                tvOnlineState.setText(likeTime);

                                if (AppGlobal.isDarkMode()) {
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                                } else {
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.black));
                                }

                                ivDot.setImageResource(DrawableIds.dot_green_stroke);
                            } else {
                                layoutOnlineState.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            layoutOnlineState.setVisibility(android.view.View.GONE);
                            tvOnlineState.setText("");
                        }
                    }

                    // The slogan is shown as the bio unless it is empty or equals the literal
                    // "LUCKY_NULL_STR", which is treated as no bio.
                    String bio = user.getSlogan();

                    if (mLayoutBioVoice != null) {
                        boolean hasData = false;

                        if (tvBio != null) {
                            if (!TextUtils.isEmpty(bio) && ! "LUCKY_NULL_STR".equals(bio)) {
                                tvBio.setText(bio);
                                tvBio.setVisibility(android.view.View.VISIBLE);
                                onEffectVisibilityChanged(true);
                                hasData = true;
                            } else {
                                tvBio.setVisibility(android.view.View.GONE);
                            }
                        }

                        if (TextUtils.isEmpty(voiceUrl)) {
                            isVoice = false;
                        }

                        // The bio-and-voice block stays visible if either part has content. For
                        // example, no bio but a voice URL keeps it shown for the player alone.
                        mLayoutBioVoice.setVisibility((isVoice || hasData) ? android.view.View.VISIBLE : android.view.View.GONE);
                    }

                    if (!TextUtils.isEmpty(voiceUrl)) {
                        mVoicePlayerView.setVisibility(android.view.View.VISIBLE);
                        // The player receives the URL and play length captured in the model. Only
                        // onPlay reacts, by raising isAnimating so the edge-tap handler does not
                        // also change the page.
                        mVoicePlayerView.setVoiceData(voiceUrl, voicePlayTime);
                        mVoicePlayerView.setVoicePlayerListener(new VoicePlayerView.VoicePlayerListener() {
                            @Override
                            public void onSave(final VoicePlayerView v) {
                            }

                            @Override
                            public void onDelete(final VoicePlayerView v) {
                            }

                            @Override
                            public void onPlay(final VoicePlayerView v) {
                                isAnimating = true;
                                Logger.log("[VVV]mIsClickVoiceBtn=" + isAnimating);
                            }

                            @Override
                            public void onWarning(final VoicePlayerView v) {
                            }
                        });
                    } else {
                        mVoicePlayerView.setVisibility(android.view.View.GONE);
                    }

                    // Raw profile fields. The choice fields hold values that are matched against
                    // configuration options below, while height, school (held in refId) and
                    // occupation are shown as text.
                    String height = user.getHeight();
                    String ethnicity = user.getEthnicity();
                    String someTypes = user.getBodyType();
                    String relationships = user.getRelationship();
                    String educationStatus = user.getEducation();
                    String religion = user.getReligion();
                    String refId = user.getSchool();
                    String work = user.getOccupation();
                    String drinking = user.getDrinking();
                    String smoking = user.getSmoking();
                    String cannabis = user.getDrugs();
                    String std1 = user.getStdStatus();
                    String std2 = user.getStdCheck();
                    String kinks = user.getKinks();

                    // Configurations supply both the option lists used to turn choice values into
                    // labels and the full question list used for one's own Q&A. When they are
                    // missing, only height, school and occupation can produce labels.
                    ConfigurationsBean configurations = AppGlobal.getConfigurations();
                    ProfileItemLabelBean ethnicityItemLabelBean = null;
                    ProfileItemLabelBean otherSomeTypesItemLabelBean = null;
                    ProfileItemLabelBean otherRelationshipItemLabelBean = null;
                    ProfileItemLabelBean otherEducationStatusItemLabelBean = null;
                    ProfileItemLabelBean otherReligionItemLabelBean = null;
                    ProfileItemLabelBean otherDrinkingItemLabelBean = null;
                    ProfileItemLabelBean otherSmokingItemLabelBean = null;
                    ProfileItemLabelBean otherCannabisItemLabelBean = null;
                    ProfileItemLabelBean otherSTDStatusItemLabelBean = null;
                    ProfileItemLabelBean otherSTDCheckItemLabelBean = null;
                    // stays true while no basic label is shown
                    boolean isAgeEmpty = true;
                    ConfigurationsBean.UserBean userConfig = null;
                    List<QABean> qaList2 = null;
                    String heightText = null;

                    if (configurations != null) {
                        userConfig = configurations.getUser();
                        qaList2 = configurations.getQa();
                    }

                    ProfileItemLabelBean heightItemLabelBean = null;

                    // The height is parsed as a float and truncated, so "170.6" is formatted as
                    // 170; one's own profile uses formatMyHeight. Text that does not parse yields
                    // an empty string and no height label.
                    if (!TextUtils.isEmpty(height)) {
                        try {
                            float value = Float.parseFloat(height);

                            if (isMyProfile) {
                                heightText = MeasureUtils.formatMyHeight((int) value);
                            } else {
                                heightText = MeasureUtils.formatHeight((int) value);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            heightText = "";
                        }

                        if (!TextUtils.isEmpty(heightText)) {
                            if (AppGlobal.isDarkMode()) {
                                heightItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_height_dark, heightText);
                            } else {
                                heightItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_height, heightText);
                            }

                            isAgeEmpty = false;
                        } else {
                            isAgeEmpty = true;
                        }
                    }

                    ProfileItemLabelBean educationStatusItemLabelBean = null;

                    // School and occupation are shown verbatim, with theme-specific icons, and
                    // need no configuration lookup.
                    if (!TextUtils.isEmpty(refId)) {
                        if (AppGlobal.isDarkMode()) {
                            educationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_school_dark, refId);
                        } else {
                            educationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_school, refId);
                        }

                        isAgeEmpty = false;
                    }

                    ProfileItemLabelBean occupationItemLabelBean = null;

                    if (!TextUtils.isEmpty(work)) {
                        if (AppGlobal.isDarkMode()) {
                            occupationItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_occupation_dark, work);
                        } else {
                            occupationItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_occupation, work);
                        }

                        isAgeEmpty = false;
                    }

                    // Each choice field is skipped when it is empty or equals its own excluded
                    // code ("10", "9", "4" or "11", depending on the field). Otherwise it is
                    // looked up among the configured options; no match means no label and leaves
                    // isAgeEmpty unchanged.
                    if (userConfig != null) {
                        if (!TextUtils.isEmpty(ethnicity) && !ethnicity.equals("10")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getEthnicity(), ethnicity);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    ethnicityItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_ethnicity_dark, labelBean.getLabel());
                                } else {
                                    ethnicityItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_ethnicity, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(someTypes) && !someTypes.equals("9")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getSomatotype(), someTypes);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSomeTypesItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_body_type_dark, labelBean.getLabel());
                                } else {
                                    otherSomeTypesItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_body_type, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(relationships) && !relationships.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getRelationship(), relationships);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherRelationshipItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_relationship_dark, labelBean.getLabel());
                                } else {
                                    otherRelationshipItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_relationship, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(educationStatus) && !educationStatus.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getEducation(), educationStatus);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherEducationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_education_dark, labelBean.getLabel());
                                } else {
                                    otherEducationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_education, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(religion) && !religion.equals("11")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getReligion(), religion);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherReligionItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_religion_dark, labelBean.getLabel());
                                } else {
                                    otherReligionItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_religion, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(drinking) && !drinking.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getDrinking(), drinking);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherDrinkingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drinking_dark, labelBean.getLabel());
                                } else {
                                    otherDrinkingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drinking, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(smoking) && !smoking.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getSmoking(), smoking);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSmokingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_smoking_dark, labelBean.getLabel());
                                } else {
                                    otherSmokingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_smoking, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(cannabis) && !cannabis.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getDrugs(), cannabis);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherCannabisItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drugs_dark, labelBean.getLabel());
                                } else {
                                    otherCannabisItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drugs, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(std1) && !std1.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getStd_status(), std1);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSTDStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_status_dark, labelBean.getLabel());
                                } else {
                                    otherSTDStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_status, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(std2) && !std2.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getStd_check(), std2);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSTDCheckItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_check_dark, labelBean.getLabel());
                                } else {
                                    otherSTDCheckItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_check, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }
                    }

                    // Labels are added in a fixed order: height, ethnicity, body type,
                    // relationship, education, religion, school, occupation, drinking, smoking,
                    // drugs, STD status, STD check. Absent ones are simply skipped.
                    profileItemLabelBeanList2.clear();

                    if (heightItemLabelBean != null) {
                        profileItemLabelBeanList2.add(heightItemLabelBean);
                    }

                    if (ethnicityItemLabelBean != null) {
                        profileItemLabelBeanList2.add(ethnicityItemLabelBean);
                    }

                    if (otherSomeTypesItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSomeTypesItemLabelBean);
                    }

                    if (otherRelationshipItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherRelationshipItemLabelBean);
                    }

                    if (otherEducationStatusItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherEducationStatusItemLabelBean);
                    }

                    if (otherReligionItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherReligionItemLabelBean);
                    }

                    if (educationStatusItemLabelBean != null) {
                        profileItemLabelBeanList2.add(educationStatusItemLabelBean);
                    }

                    if (occupationItemLabelBean != null) {
                        profileItemLabelBeanList2.add(occupationItemLabelBean);
                    }

                    if (otherDrinkingItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherDrinkingItemLabelBean);
                    }

                    if (otherSmokingItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSmokingItemLabelBean);
                    }

                    if (otherCannabisItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherCannabisItemLabelBean);
                    }

                    if (otherSTDStatusItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSTDStatusItemLabelBean);
                    }

                    if (otherSTDCheckItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSTDCheckItemLabelBean);
                    }

                    mLabelAdapter.setLabels(profileItemLabelBeanList2);

                    // The basics flow layout is shown once any label was built and hidden
                    // otherwise, so an empty adapter is never displayed.
                    if (!isAgeEmpty) {
                        mFlowLayoutBasics.setVisibility(android.view.View.VISIBLE);
                    } else {
                        mFlowLayoutBasics.setVisibility(android.view.View.GONE);
                    }

                    if (profileItemLabelBeanList2.size() > 0) {
                        onEffectVisibilityChanged(true);
                    }

                    profileItemLabelBeanList.clear();

                    // Kinks are split into separate labels with icon -1. The kinks layout is made
                    // visible only when at least one label exists; otherwise it keeps its previous
                    // visibility.
                    List<String> listK = AppGlobal.splitLabels(kinks);

                    if (listK != null) {
                        int size = listK.size();
                        for (int i = 0; i < size; ++i) {
                            profileItemLabelBeanList.add(new ProfileItemLabelBean(-1, listK.get(i)));
                        }

                        mLabelAdapter2.setLabels(profileItemLabelBeanList);

                        if (profileItemLabelBeanList.size() > 0) {
                            mFlowLayoutKinks.setVisibility(android.view.View.VISIBLE);
                            onEffectVisibilityChanged(true);
                        }
                    }

                    // For one's own profile the questions come from the configuration and are
                    // paired with the account's stored answers. Other profiles use the user's own
                    // Q&A JSON directly.
                    if (isMyProfile) {
                        String myQuestionJson;
                        List<QABean> myQaList = null;

                        if (qaList2 == null) {
                            // Without configured questions the bind ends here, and the Q&A list
                            // keeps its previous visibility.
                            return;
                        }

                        myQuestionJson = user.getQa();

                        if (!TextUtils.isEmpty(myQuestionJson)) {
                            myQaList = QABean.createQAList(myQuestionJson);
                        }

                        int size2 = qaList2.size();

                        // keep only the configured questions the user has answered
                        if (myQaList != null) {
                            // Walks backwards so that remove(i) never shifts an entry not yet
                            // visited. For example, with questions [A, B, C] and answers A = "x"
                            // and C = "": at i = 2, C matches but has an empty answer and is
                            // removed; at i = 1, B has no match and is removed; at i = 0, A gets
                            // "x". The list ends as [A].
                            for (int i = size2 - 1; i >= 0; --i) {
                                boolean hasExist = false;
                                QABean qaBean = qaList2.get(i);

                                if (qaBean != null) {
                                    for (QABean myQaBeanTemp : myQaList) {
                                        if (myQaBeanTemp == null) {
                                            continue;
                                        }

                                        String question = qaBean.getId();

                                        if (!TextUtils.isEmpty(question) && question.equals(myQaBeanTemp.getId())) {
                                            String answered = myQaBeanTemp.getAnswer();

                                            if (!TextUtils.isEmpty(answered)) {
                                                qaBean.setAnswer(answered);
                                                hasExist = true;
                                            }
                                            // The search stops at the first answer whose id
                                            // matches, so a duplicate id later in the answers is
                                            // never consulted.
                                            break;
                                        }
                                    }
                                }

                                if (!hasExist) {
                                    qaList2.remove(i);
                                }
                            }
                        }

                        // The adapter's list is refilled from the filtered questions. If the
                        // stored answers were missing or did not parse, nothing was filtered and
                        // every configured question is copied.
                        qaBeanList.clear();
                        qaBeanList.addAll(qaList2);
                        mQaListAdapter.notifyDataSetChanged();

                        // The list is shown only when answers existed and at least one question
                        // survived the filter. Otherwise control falls through to the final GONE.
                        if (myQaList != null && qaList2.size() > 0) {
                            mRecyclerViewQA.setVisibility(android.view.View.VISIBLE);
                            return;
                        }
                    } else {
                        String othersQuestionJson = user.getQa();
                        List<QABean> list;

                        if (TextUtils.isEmpty(othersQuestionJson)) {
                            list = null;
                        } else {
                            list = QABean.createQAList(othersQuestionJson);
                        }

                        // An empty or unparsable Q&A string ends the bind without changing the
                        // list's visibility. A parsed but empty list falls through to GONE below.
                        if (list == null) {
                            return;
                        } else {
                            qaBeanList.clear();
                            qaBeanList.addAll(list);
                            mQaListAdapter.notifyDataSetChanged();

                            if (list.size() > 0) {
                                mRecyclerViewQA.setVisibility(android.view.View.VISIBLE);
                                onEffectVisibilityChanged(true);
                                return;
                            }
                        }
                    }

                    // Reached when no Q&A rows qualify, so the list is hidden.
                    mRecyclerViewQA.setVisibility(android.view.View.GONE);
                    return;
                } catch (Exception e) {
                    Logger.log("[AA]loadBanner EEEEE!!");
                    e.printStackTrace();
                }

            }
        });

        bannerView.setPageTransformer(Transformer.Default);
        // Up to five pages on each side of the current one stay alive. Their views stay bound, and
        // activeLayout and activeFrame keep pointing at attached views.
        bannerView.getViewPager().setOffscreenPageLimit(5);

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.log("onPageScrolled: pos=" + position + ",positionOffset=" + positionOffset + ",positionOffsetPixels=" + positionOffsetPixels);

                // The header and bottom bar are toggled while the user drags. At position
                // bannerCount - 2 the last photo page's header is shown and the bar hidden; at the
                // details page the bar is hidden; elsewhere the header is hidden and the bar
                // returns only if isBottomBarEnabled. Nothing happens until a last photo page has
                // been bound.
                if (activeLayout != null) {
                    if (position == (bannerCount - 2) && !isAnimating2) {
                        activeLayout.setVisibility(android.view.View.VISIBLE);
                        bottomBarLayout.setVisibility(android.view.View.GONE);
                    } else {
                        activeLayout.setVisibility(android.view.View.GONE);

                        if (position == (bannerCount - 1) && !isAnimating2) {
                            bottomBarLayout.setVisibility(android.view.View.GONE);
                        } else {
                            if (isBottomBarEnabled) {
                                bottomBarLayout.setVisibility(android.view.View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(final int pos) {
                Logger.log("onPageSelected: pos=" + pos);
                currentPage = pos;

                // Blocking follows the keyboard state only on the details page or during a partial
                // build; any other page clears it.
                if (((bannerCount - 1) == pos) || isAnimating2) {
                    isBlocked = isKeyboardOpen;
                } else {
                    isBlocked = false;
                }

                // In light mode the details page switches the action icons, the chat backgrounds
                // and the label colours to their "_2" variants, and every other page restores the
                // normal set. Dark mode keeps whatever is already set.
                if (!AppGlobal.isDarkMode()) {
                    if (pos == (bannerCount - 1) && !isAnimating2) {
                        indicator.applyColors(true);
                        backIcon2.setImageResource(DrawableIds.ic_profile_btn_close_2);
                        likeIcon.setImageResource(DrawableIds.ic_profile_btn_like_2);
                        chatIcon2.setImageResource(DrawableIds.ic_profile_op_chat_2);
                        chatIconBottom.setImageResource(DrawableIds.ic_profile_op_chat_2);
                        chatButton.setBackgroundResource(DrawableIds.bg_profile_op_chat_2);
                        chatButtonAlt.setBackgroundResource(DrawableIds.bg_profile_op_chat_2);
                        distanceText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        leftLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        actionFrame.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_like_btn_2));
                        coverLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_pass_btn_2));
                        heartHintIcon.setImageResource(DrawableIds.ic_effect_like_heart_2);
                        heartHintLeft.setImageResource(DrawableIds.ic_effect_like_heart_2);
                        closeIcon.setImageResource(DrawableIds.ic_effect_like_heart_2);
                    } else {
                        indicator.applyColors(false);
                        backIcon2.setImageResource(DrawableIds.ic_profile_btn_close);
                        likeIcon.setImageResource(DrawableIds.ic_profile_btn_like);
                        actionFrame.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_like_btn));
                        coverLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_pass_btn));
                        chatIcon2.setImageResource(DrawableIds.ic_profile_op_chat);
                        chatIconBottom.setImageResource(DrawableIds.ic_profile_op_chat);
                        chatButton.setBackgroundResource(DrawableIds.bg_profile_op_chat);
                        chatButtonAlt.setBackgroundResource(DrawableIds.bg_profile_op_chat);
                        distanceText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                        leftLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                        heartHintIcon.setImageResource(DrawableIds.ic_effect_like_heart);
                        heartHintLeft.setImageResource(DrawableIds.ic_effect_like_heart);
                        closeIcon.setImageResource(DrawableIds.ic_effect_like_heart);
                    }
                }

                if (pos == (bannerCount - 1) && !isAnimating2) {
                    blankView.setVisibility(android.view.View.VISIBLE);
                } else {
                    blankView.setVisibility(android.view.View.GONE);
                }

                blankView.setVisibility(android.view.View.GONE);

                // On selection the bottom bar is shown on every page except the last photo page.
                // Here isBottomBarEnabled is not consulted.
                if (activeLayout != null) {
                    if (pos == (bannerCount - 2) && !isAnimating2) {
                        activeLayout.setVisibility(android.view.View.VISIBLE);
                        bottomBarLayout.setVisibility(android.view.View.GONE);
                    } else {
                        bottomBarLayout.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        // The indicator appears only for two or more pages. Each segment width is the screen width
        // minus 60dp and the gaps, divided evenly. For example, at 3 px per dp on a 1080 px screen
        // with 4 pages: (1080 - 180 - 3 × 12) / 4 = 216 px.
        int size = avatarInfoBeanList.size();

        if (size > 1) {
            int padding = DensityUtils.dp2px(context, 4F);
            indicator.setVisibility(android.view.View.VISIBLE);
            int width = (DensityUtils.getScreenSize((Activity) context).getWidth()
                    - DensityUtils.dp2px(context, 60F) - (size - 1) * padding) / size;
            int height = DensityUtils.dp2px(this, 4F);
            // Both indicators are attached to the same ViewPager with identical segment sizes, so
            // they track the same page.
            indicator.setUpWidthViewPager(bannerView.getViewPager(), width, height);
            bannerIndicator.setUpWidthViewPager(bannerView.getViewPager(), width, height);
        } else {
            indicator.setVisibility(android.view.View.GONE);
        }
    }

}
