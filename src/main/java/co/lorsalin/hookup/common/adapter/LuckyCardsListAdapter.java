/*
 * Renders user cards in a RecyclerView, with an optional header row at adapter position 0 that
 * shows how many users were passed and opens PassedMatchesActivity when tapped. The host sets the
 * card type, list flags, header and listeners through setters, and onBindViewHolder reads them
 * each time it fills a card, so they must be set before binding (or followed by a refresh). Each
 * card's badges, location, online state, rewind mask and blurred or plain avatar are chosen from
 * the UserBean fields, the card type and AppGlobal premium checks. The update methods find a bean
 * by getImName, change its fields or the rewind list, and ask for a rebind. The context is cast to
 * Activity and BaseActivity, so it must be a BaseActivity.
 */
package co.lorsalin.hookup.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.VoicePlayBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.ClickUtils;
import app.util.GradientUtils2;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class LuckyCardsListAdapter extends RecyclerView.Adapter {

    /**
     * Cast to Activity for image loading and bindVoice, and to BaseActivity for opening screens,
     * so any other Context fails at bind or click time.
     */
    private Context mContext;
    /**
     * The list passed to the constructor is kept, not copied; updateData clears and refills this
     * same object, so the caller's list changes with it.
     */
    private List<UserBean> mList;
    /**
     * Starts at -1, which matches no case in the binding switch or the profile bundle switch, so
     * no type-specific tweaks apply until setCardType is called; values 0, 1, 2, 3, 4 and 7 select
     * branches below.
     */
    private int mCardType = -1;
    /**
     * Only stored and handed out here; setVoicePlayState replaces the reference rather than
     * merging entries.
     */
    private Map<String, VoicePlayBean> mVoicePlayState = new HashMap<>();
    /**
     * Pixel size used as the target size for every avatar load; filled from AppGlobal or from the
     * dp fallback in the constructor.
     */
    public int mSizeW, mSizeH;
    private CardsListener mCardsListener;
    private CardsBtnListener mCardsBtnListener;
    private boolean mIsLikedMeList;
    private boolean mIsIntoMeList;
    private boolean mIsNeedCheckVipForBlur;
    private boolean mIsBlockList;
    private boolean mHasHeader;  // 是否含有头部
    /**
     * Shown in the header; a value above 1 picks you_passed_count, while 0 and 1 pick
     * you_passed_count_2.
     */
    private int mPassedCount;    //pass人数
    private boolean mIsSuperFlip;
    /**
     * Values returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder to pick the holder class.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;

    /**
     * Keyed by getImName; while a uid is here its card shows the rewind spinner instead of the
     * passed tip, and taps on the mask are ignored.
     */
    private List<String> mRewindUserList = new ArrayList<>();   //点击rewind后放进来，取消或移除rewind后移除

    public LuckyCardsListAdapter(Context context, List<UserBean> list) {
        mContext = context;
        mList = list;

        // Both sizes come from AppGlobal; if either is 0 both fall back together to 166 by 227 dp,
        // so width and height always come from the same source.
        mSizeW = AppGlobal.getCardW1();
        mSizeH = AppGlobal.getCardH1();

        if (mSizeW == 0 || mSizeH == 0) {
            mSizeW = DensityUtils.dp2px(context, 166);
            mSizeH = DensityUtils.dp2px(context, 227);
        }
    }

    /**
     * 添加到rewind列表
     *
     * @param uid
     */
    public void addToRewindList(String uid) {
        // An empty uid or no list leaves the rewind list and the rows untouched.
        if (TextUtils.isEmpty(uid) || mList == null) {
            return;
        }
        Logger.log("[CardList]", "addToRewindList uid=" + uid);
        // Scans for the first bean whose getImName equals uid; beans without a match are never
        // added, so the rewind list only holds uids present at call time.
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            UserBean bean = mList.get(i);
            if (bean != null && uid.equals(bean.getImName())) {
                // Guards against duplicates so one removeRewind or cancelUnlike call clears the
                // uid completely.
                if (!mRewindUserList.contains(uid)) {
                    mRewindUserList.add(uid);
                }
                // Rebinding makes the card read isRewinding again and swap the passed tip for the
                // spinner; the list index found by the loop is shifted past the header row, if any.
                notifyItemChanged(mHasHeader ? i + 1 : i);
                break;
            }
        }
    }

    /**
     * 取消踩
     *
     * @param uid
     */
    public void cancelUnlike(final String uid) {
        if (TextUtils.isEmpty(uid) || mList == null) {
            return;
        }
        Logger.log("[CardList]", "cancelUnlike uid=" + uid);
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            UserBean bean = mList.get(i);
            if (bean != null && uid.equals(bean.getImName())) {
                // Clears both the rewind flag and the unlike flag, so on rebind the passed mask is
                // hidden entirely rather than just losing its spinner.
                mRewindUserList.remove(uid);
                bean.setIsUnLike("0");
                notifyItemChanged(mHasHeader ? i + 1 : i);
                break;
            }
        }
    }

    /**
     * 设置所有元素check状态，刷新红点
     */
    public void checkAllReadForIntoMe() {
        // Any exception during the pass is printed and swallowed, leaving whatever flags were
        // already set.
        try {
            if (mList == null) {
                return;
            }
            Logger.log("[CardList]", "checkAllReadForIntoMe");
            boolean isModify = false;
            int len = mList.size();
            for (int i = 0; i < len; i++) {
                UserBean bean = mList.get(i);
                if (bean == null) {
                    continue;
                }
                // Every non-null bean is marked checked, whatever its old value, so isModify is
                // true for any list with one non-null bean and a full refresh follows; the "not
                // checked" log only appears when the list is empty or all null.
                bean.setIsIntoMeCheck("1");
                isModify = true;
            }
            if (isModify) {
                Logger.log("[CardList]", "checkAllReadForIntoMe 存在未check");
                // A full refresh is used because any number of rows may have changed, and this
                // also rebinds the header.
                notifyDataSetChanged();
            } else {
                Logger.log("[CardList]", "checkAllReadForIntoMe 不存在未check！！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // With a header the count is list size plus one, and a null list still gives 1 so the
        // header alone is shown; for 4 users the count is 5.
        if (mHasHeader) {
            return mList != null ? mList.size() + 1 : 1;
        } else {
            return mList == null ? 0 : mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while mHasHeader is true; every other
        // position is a card.
        if (mHasHeader && position == 0) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    public Map<String, VoicePlayBean> getVoicePlayState() {
        return mVoicePlayState;
    }

    public boolean isEmpty() {
        // Counts list entries only, so a list with just a header still reports empty.
        return mList == null || mList.size() <= 0;
    }

    public boolean isRewinding(String uid) {
        // An empty or null uid always reports not rewinding instead of searching the list.
        if (!TextUtils.isEmpty(uid)) {
            return mRewindUserList.contains(uid);
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The view type is recomputed from the position, and the holder class is checked too, so a
        // holder of the other type is left untouched.
        int itemViewType = getItemViewType(i);
        if (itemViewType == ITEM_TYPE_HEADER) {
            if (holder instanceof PassedHeaderViewHolder) {
                String result = "";
                // Picks the resource by count and inserts the number as text; for 3 the first
                // string is used, for 0 or 1 the second.
                int passed = mPassedCount;
                if (passed > 1) {
                    String strPassed = "" + passed;
                    String strResult = ResourceUtils.getFormattedString(StringIds.you_passed_count, strPassed);
                    result = String.format(strResult);
                } else {
                    String strPassed = "" + passed;
                    String strResult = ResourceUtils.getFormattedString(StringIds.you_passed_count_2, strPassed);
                    result = String.format(strResult);
                }
                ((PassedHeaderViewHolder) holder).countText.setText(result);
                ((PassedHeaderViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening the passed list goes through BaseActivity, with is_liked_me set
                        // to true.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_liked_me", true);
                        ((BaseActivity) mContext).openActivityWithBundle(PassedMatchesActivity.class, bundle);
                    }
                });
                // The header colours follow AppGlobal.isDarkMode: the dark background with
                // white text and arrow, otherwise the light background with black text and arrow.
                if (AppGlobal.isDarkMode()) {
                    ((PassedHeaderViewHolder) holder).layout.setBackgroundResource(DrawableIds.bg_passed_matches_header_dark);
                    ((PassedHeaderViewHolder) holder).countText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    ((PassedHeaderViewHolder) holder).arrowIcon.setImageResource(DrawableIds.arrow_right_white);
                } else {
                    ((PassedHeaderViewHolder) holder).layout.setBackgroundResource(DrawableIds.bg_passed_matches_header);
                    ((PassedHeaderViewHolder) holder).countText.setTextColor(ResourceUtils.getColor(ColorRes.black));
                    ((PassedHeaderViewHolder) holder).arrowIcon.setImageResource(DrawableIds.arrow_right_b);
                }

            }
        } else {
            if (holder instanceof LuckyCardViewHolder) {
                // With a header, adapter position 1 maps to list index 0, so every card index is
                // shifted down by one.
                if (mHasHeader) {
                    i = i - 1;
                }
                // A null bean returns without touching the views, so the holder keeps whatever it
                // showed last.
                final UserBean bean = mList.get(i);
                if (bean == null) {
                    return;
                }
                String imName = bean.getImName();
                String avatar = bean.getAvatar();
                String voiceUrl = bean.getVoiceUrl();
                String defColor = bean.getDefColor();
                String userLevel = bean.getUserLevel();
                String distance = bean.getDistance();
                String city = bean.getCity();
                String isCertification = bean.getCertification();
                String pastTime = bean.getPastTime();
                String isUnLike = bean.getIsUnLike();
                String isLikedMe = bean.getIsLikedMe();
                int unlockMaskStatus = bean.getUnlockMaskStatus();

                // rewind
                if (!"1".equals(isUnLike)) {
                    ((LuckyCardViewHolder) holder).maskPassedLayout.setVisibility(View.GONE);
                } else {
                    ((LuckyCardViewHolder) holder).maskPassedLayout.setVisibility(View.VISIBLE);
                    // While the uid is in the rewind list the spinner replaces the tip and no
                    // click listener is attached in this branch.
                    if (isRewinding(imName)) {
                        ((LuckyCardViewHolder) holder).rewindProgress.setVisibility(View.VISIBLE);
                        ((LuckyCardViewHolder) holder).passedTipText.setVisibility(View.GONE);
                    } else {
                        ((LuckyCardViewHolder) holder).rewindProgress.setVisibility(View.GONE);
                        // The tip text depends on whether this user liked back: if so the
                        // have-liked tip shows; if not, it is hidden when AppGlobal.isUseRewind is
                        // true and the no-like tip shows otherwise.
                        if ("1".equals(isLikedMe)) {
                            ((LuckyCardViewHolder) holder).passedTipText.setVisibility(View.VISIBLE);
                            ((LuckyCardViewHolder) holder).passedTipText.setText(ResourceUtils.getString(StringIds.passed_have_liked_tip));
                        } else {
                            if (AppGlobal.isUseRewind()) {
                                ((LuckyCardViewHolder) holder).passedTipText.setVisibility(View.GONE);
                            } else {
                                ((LuckyCardViewHolder) holder).passedTipText.setVisibility(View.VISIBLE);
                                ((LuckyCardViewHolder) holder).passedTipText.setText(ResourceUtils.getString(StringIds.passed_without_any_liked_tip));
                            }
                        }
                        ((LuckyCardViewHolder) holder).maskPassedLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A visible spinner means a rewind is already running, so repeated
                                // taps are dropped instead of reaching the listener again.
                                if (((LuckyCardViewHolder) holder).rewindProgress.getVisibility() == View.VISIBLE) {
                                    return;
                                }
                                if (mCardsListener != null) {
                                    mCardsListener.onReWindClick(bean);
                                }
                            }
                        });
                    }
                }

                // A card counts as into-me when getIsExtra is "1" as judged by
                // AppGlobal.isStringOne; this only drives the super-flipped mark for card type 0.
                boolean isIntoMe = AppGlobal.isStringOne(bean.getIsExtra());
                // A missing count defaults to 1 and a value that fails to parse becomes 0; both
                // hide the picture badge, which needs more than 1. For "3" the badge shows 3.
                int pictureNum = 1;
                String pictureNumStr = bean.getPictureNum();
                if (!TextUtils.isEmpty(pictureNumStr)) {
                    try {
                        pictureNum = Integer.valueOf(pictureNumStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        pictureNum = 0;
                    }
                }

                // 显示在线状态
                if (!TextUtils.isEmpty(pastTime) && AppGlobal.isLevelOneOrFemale()) {
                    ((LuckyCardViewHolder) holder).onlineStateLayout.setVisibility(View.VISIBLE);
                    ((LuckyCardViewHolder) holder).onlineStateText.setText(pastTime);
                    if (pastTime.contains("Online")) {
                        ((LuckyCardViewHolder) holder).onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                        ((LuckyCardViewHolder) holder).onlineDot.setImageResource(DrawableIds.dot_green);
                    } else {
                        ((LuckyCardViewHolder) holder).onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        ((LuckyCardViewHolder) holder).onlineDot.setImageResource(DrawableIds.dot_green_stroke);
                    }
                } else {
                    ((LuckyCardViewHolder) holder).onlineStateLayout.setVisibility(View.GONE);
                    ((LuckyCardViewHolder) holder).onlineStateText.setText("");
                }

                // 超级翻转-是否显示
                if (mCardType == 0) {
                    if (isIntoMe) {
                        ((LuckyCardViewHolder) holder).superFlippedLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((LuckyCardViewHolder) holder).superFlippedLayout.setVisibility(View.GONE);
                    }

                }

                // 显示距离
                String resultDistance = AppGlobal.formatDistance(distance);

                // 显示距离或城市
                if (mCardType != 7) {
                    if (!TextUtils.isEmpty(resultDistance)) {
                        ((LuckyCardViewHolder) holder).locationText.setText(resultDistance);
                        ((LuckyCardViewHolder) holder).locationInfoLayout.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(city)) {
                        ((LuckyCardViewHolder) holder).locationText.setText("");
                        ((LuckyCardViewHolder) holder).locationInfoLayout.setVisibility(View.GONE);
                    } else {
                        ((LuckyCardViewHolder) holder).locationText.setText(city);
                        ((LuckyCardViewHolder) holder).locationInfoLayout.setVisibility(View.VISIBLE);
                    }
                }

                // 显示图片个数
                if (pictureNum > 1) {
                    ((LuckyCardViewHolder) holder).pictureInfoLayout.setVisibility(View.VISIBLE);
                    ((LuckyCardViewHolder) holder).pictureNumText.setText("" + pictureNum);
                } else {
                    ((LuckyCardViewHolder) holder).pictureInfoLayout.setVisibility(View.GONE);
                    ((LuckyCardViewHolder) holder).pictureNumText.setText("");
                }
                ((LuckyCardViewHolder) holder).cardView.setAlpha(1);
                // Type 1 and type 4 show the new dot until the like or match check flag is "1";
                // type 2 hides the badges and sets the action button; type 7 shows the into-me tag
                // and its own dot rule.
                switch (mCardType) {
                    case 1:
                        if ("1".equals(bean.getIsLikeCheck())) {
                            ((LuckyCardViewHolder) holder).newDotView.setVisibility(View.GONE);
                        } else {
                            ((LuckyCardViewHolder) holder).newDotView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        ((LuckyCardViewHolder) holder).plusImage.setVisibility(View.GONE);
                        ((LuckyCardViewHolder) holder).certificationImage.setVisibility(View.GONE);
                        ((LuckyCardViewHolder) holder).locationInfoLayout.setVisibility(View.GONE);
                        ((LuckyCardViewHolder) holder).onlineStateLayout.setVisibility(View.GONE);
                        final int buttonType = bean.getButtonType();
                        // 0 hides the button, 1 shows the chat icon and 2 the super flip icon; any
                        // other value leaves the button as it was.
                        switch (buttonType) {
                            case 0:  // 无按钮
                                ((LuckyCardViewHolder) holder).btnTypeImage.setVisibility(View.GONE);
                                break;
                            case 1:  // 聊天按钮
                                ((LuckyCardViewHolder) holder).btnTypeImage.setVisibility(View.VISIBLE);
                                ((LuckyCardViewHolder) holder).btnTypeImage.setImageResource(DrawableIds.ic_my_like_btn_chat);
                                break;
                            case 2:  // super flip 按钮
                                ((LuckyCardViewHolder) holder).btnTypeImage.setVisibility(View.VISIBLE);
                                ((LuckyCardViewHolder) holder).btnTypeImage.setImageResource(DrawableIds.ic_my_like_btn_sf);
                                break;
                        }
                        ((LuckyCardViewHolder) holder).btnTypeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mCardsBtnListener != null) {
                                    switch (buttonType) {
                                        case 1:
                                            mCardsBtnListener.onChatClick(bean);
                                            break;
                                        case 2:
                                            mCardsBtnListener.onSuperFlipClick(bean);
                                            break;
                                    }
                                }
                            }
                        });
                        break;
                    case 4:
                        if ("1".equals(bean.getIsMatchCheck())) {
                            ((LuckyCardViewHolder) holder).newDotView.setVisibility(View.GONE);
                        } else {
                            ((LuckyCardViewHolder) holder).newDotView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 7:
                        ((LuckyCardViewHolder) holder).intoMeLayout.setVisibility(View.VISIBLE);
                        // The tag reads "liked you" when isLikedMe is "1" and "viewed you"
                        // otherwise.
                        if ("1".equals(isLikedMe)) {
                            ((LuckyCardViewHolder) holder).intoMeTagText.setText(ResourceUtils.getString(StringIds.liked_you));
                        } else {
                            ((LuckyCardViewHolder) holder).intoMeTagText.setText(ResourceUtils.getString(StringIds.viewed_you));
                        }
                        // The dot hides once the card is checked or unlocked, so an unlocked but
                        // unread card shows no dot.
                        if ("1".equals(bean.getIsIntoMeCheck()) || unlockMaskStatus == 1) {
                            ((LuckyCardViewHolder) holder).newDotView.setVisibility(View.GONE);
                        } else {
                            ((LuckyCardViewHolder) holder).newDotView.setVisibility(View.VISIBLE);
                        }
                        // Hidden here for locked viewing, but the certification rules after the
                        // switch set this view again for every type.
                        if (mIsNeedCheckVipForBlur && !AppGlobal.isLevelOneOrFemale()) {
                            ((LuckyCardViewHolder) holder).certificationImage.setVisibility(View.GONE);
                        }
                        break;

                }

                // 设置距离
                if (!TextUtils.isEmpty(distance)) {
                    ((LuckyCardViewHolder) holder).distanceText.setText(AppGlobal.formatDistance(distance));
                } else {
                    ((LuckyCardViewHolder) holder).distanceText.setText("");
                }

                // Without a stored colour a fixed fallback colour string is used for the
                // placeholder gradient.
                if (TextUtils.isEmpty(defColor)) {
                    defColor = "#b88df4";
                }

                // Any exception from building the rounded gradient is printed and binding
                // continues with the old background.
                try {
                    ((LuckyCardViewHolder) holder).noAvatarLayout.setBackground(
                            GradientUtils2.createRoundedGradient(
                                    DensityUtils.dp2px(mContext, 15), defColor,
                                    true, 0
                            )
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((LuckyCardViewHolder) holder).photoNumLayout.setVisibility(View.VISIBLE);
                ((LuckyCardViewHolder) holder).bottomInfoLayout.setVisibility(View.VISIBLE);
                ((LuckyCardViewHolder) holder).distanceText.setVisibility(View.GONE);
                ((LuckyCardViewHolder) holder).skeletonLayout.setVisibility(View.GONE);
                // voice
                if (AppGlobal.isEmptyOrNull(voiceUrl)) {
                    ((LuckyCardViewHolder) holder).noAvatarLayout.setVisibility(View.VISIBLE);

                    // 显示图片
                    if (TextUtils.isEmpty(avatar) || avatar.startsWith("#")) {
                        ((LuckyCardViewHolder) holder).avatarImage.setVisibility(View.GONE);
                    } else {
                        ((LuckyCardViewHolder) holder).avatarImage.setVisibility(View.VISIBLE);
                        ((LuckyCardViewHolder) holder).progressBar.setVisibility(View.VISIBLE);

                        // 非会员：模糊处理
                        if (mIsNeedCheckVipForBlur && unlockMaskStatus == 0 && !AppGlobal.isLevelOneOrFemale()) {
                            ((LuckyCardViewHolder) holder).cardView.setAlpha(1);
                            ((LuckyCardViewHolder) holder).photoNumLayout.setVisibility(View.GONE);
                            ((LuckyCardViewHolder) holder).coverView.setVisibility(View.GONE);
                            ((LuckyCardViewHolder) holder).distanceText.setVisibility(View.GONE);
                            // The skeleton overlay shows only outside the into-me list.
                            if (!mIsIntoMeList) {
                                ((LuckyCardViewHolder) holder).skeletonLayout.setVisibility(View.VISIBLE);
                            }
                            // The blurred load is given the context cast to Activity, so a
                            // non-Activity context fails here.
                            GlideImageLoader.displayImageToBlur((Activity) mContext, avatar,
                                    ((LuckyCardViewHolder) holder).avatarImage, 5, mSizeW, mSizeH);
                        } else {
                            ((LuckyCardViewHolder) holder).cardView.setAlpha(1);
                            ((LuckyCardViewHolder) holder).coverView.setVisibility(View.GONE);
                            // The object's a method forwards to onImageReady, which hides the
                            // progress bar, while b leaves the bar alone; both return false.
                            GlideImageLoader.displayImage(mContext, avatar,
                                    ((LuckyCardViewHolder) holder).avatarImage, mSizeW, mSizeH, new RequestListener() {
                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            return onImageReady((GlideDrawable) resource, model, target, isFromMemoryCache, isFirstResource);
                                        }

                                        @Override
                                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                            return false;
                                        }

                                        public boolean onImageReady(GlideDrawable resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            if (((LuckyCardViewHolder) holder).progressBar != null) {
                                                ((LuckyCardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    });
                        }
                    }

                    ((LuckyCardViewHolder) holder).voiceInfoLayout.setVisibility(View.GONE);
                } else {
                    ((LuckyCardViewHolder) holder).voiceInfoLayout.setVisibility(View.VISIBLE);
                    ((LuckyCardViewHolder) holder).defaultAvatarImage.setVisibility(View.GONE);
                    // The first media entry parsed from voiceUrl supplies the length shown as
                    // seconds; a length of 12 shows "12s".
                    int vl = 0;
                    List<MediaBean> mediaList = MediaBean.createMediaList(voiceUrl);
                    if (mediaList != null && mediaList.size() > 0) {  // 语音
                        MediaBean mb = mediaList.get(0);
                        if (mb != null) {
                            String voicePath = mb.getUrl();
                            vl = mb.getLength();
                            ((LuckyCardViewHolder) holder).voicePlayTimeText.setText(vl + "s");
                        }
                    }
                    // Same colour-only rule as above, checked through AppGlobal.isEmptyOrNull
                    // instead of TextUtils.
                    if (AppGlobal.isEmptyOrNull(avatar) || avatar.startsWith("#")) {
                        ((LuckyCardViewHolder) holder).avatarImage.setVisibility(View.GONE);
                        if (((LuckyCardViewHolder) holder).progressBar != null) {
                            ((LuckyCardViewHolder) holder).progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        ((LuckyCardViewHolder) holder).avatarImage.setVisibility(View.VISIBLE);

                        // Same locked, non-premium blur rule, but here the photo count and
                        // skeleton are not changed.
                        if (mIsNeedCheckVipForBlur && unlockMaskStatus == 0 && !AppGlobal.isLevelOneOrFemale()) {
                            GlideImageLoader.displayImageToBlur((Activity) mContext, avatar,
                                    ((LuckyCardViewHolder) holder).avatarImage, 5, mSizeW, mSizeH);
                        } else {
                            GlideImageLoader.displayImage(mContext, avatar,
                                    ((LuckyCardViewHolder) holder).avatarImage, mSizeW, mSizeH, new RequestListener() {
                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            return onImageReady((GlideDrawable) resource, model, target, isFromMemoryCache, isFirstResource);
                                        }

                                        @Override
                                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                            // Unlike the no-voice branch, the b method here also
                                            // hides the progress bar.
                                            if (((LuckyCardViewHolder) holder).progressBar != null) {
                                                ((LuckyCardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                        public boolean onImageReady(GlideDrawable resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            if (((LuckyCardViewHolder) holder).progressBar != null) {
                                                ((LuckyCardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    });
                        }

                        ((LuckyCardViewHolder) holder).voicePlayImage.setVisibility(View.GONE);
                    }
                }

                // The progress bar is hidden at the end of every bind, whatever the load callbacks
                // do later.
                if (((LuckyCardViewHolder) holder).progressBar != null) {
                    ((LuckyCardViewHolder) holder).progressBar.setVisibility(View.GONE);
                }

                // The plus badge follows AppGlobal.isStringOneArg on the user level.
                if (AppGlobal.isStringOneArg(userLevel)) {
                    ((LuckyCardViewHolder) holder).plusImage.setVisibility(View.VISIBLE);
                } else {
                    ((LuckyCardViewHolder) holder).plusImage.setVisibility(View.GONE);
                }

                // 微调
                if (mCardType == 7) {
                    ((LuckyCardViewHolder) holder).locationInfoLayout.setVisibility(View.GONE);
                    ((LuckyCardViewHolder) holder).onlineStateLayout.setVisibility(View.GONE);
                    ((LuckyCardViewHolder) holder).plusImage.setVisibility(View.GONE);
                }

                // 设置认证
                if (AppGlobal.isEmptyOrNull(isCertification)) {
                    ((LuckyCardViewHolder) holder).certificationImage.setVisibility(View.GONE);
                } else {
                    if (mCardType == 7) {
                        if (mIsNeedCheckVipForBlur && !AppGlobal.isLevelOneOrFemale()) {
                            ((LuckyCardViewHolder) holder).certificationImage.setVisibility(View.GONE);
                        } else {
                            ((LuckyCardViewHolder) holder).certificationImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((LuckyCardViewHolder) holder).certificationImage.setVisibility(View.VISIBLE);
                    }
                }

                // 微调
                if (mCardType == 2) {
                    ((LuckyCardViewHolder) holder).locationInfoLayout.setVisibility(View.GONE);
                    ((LuckyCardViewHolder) holder).onlineStateLayout.setVisibility(View.GONE);
                    ((LuckyCardViewHolder) holder).plusImage.setVisibility(View.GONE);
                    ((LuckyCardViewHolder) holder).certificationImage.setVisibility(View.GONE);
                }
                ((LuckyCardViewHolder) holder).bindVoice((Activity) mContext, bean);
                ((LuckyCardViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps within ClickUtils' fast-click window are dropped.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if (bean != null) {
                            // A locked card in the into-me list for a non-premium viewer goes to
                            // the listener instead of the profile; unlockMaskStatus here is the
                            // value captured at bind time.
                            if (mIsIntoMeList && unlockMaskStatus == 0 && !AppGlobal.isLevelOneOrFemale()) {
                                if (mCardsListener != null) {
                                    mCardsListener.onItemClick(bean);
                                }
                            } else {
                                // In the liked-me list a non-premium viewer is sent to the pay
                                // screen with argument 1 and the profile is not opened.
                                if (mIsLikedMeList) {
                                    //跳转到付费页面
                                    if (!AppGlobal.isLevelOneOrFemale()) {
                                        ((BaseActivity) mContext).openPay(1);
                                        return;
                                    }
                                }

                                Logger.log("showPersonDetail :" + bean.getImName());
                                Bundle bundle = new Bundle();
                                bundle.putString("im_name", bean.getImName());
                                bundle.putString("avatar", bean.getAvatar());
                                // The voice is passed as the first media URL with its length
                                // appended; a length of 8 gives a value ending in "?length=8". A
                                // bean without voice adds no voice_url key.
                                List<MediaBean> mediaList = MediaBean.createMediaList(bean.getVoiceUrl());
                                if (mediaList != null && mediaList.size() > 0) {
                                    MediaBean mb = mediaList.get(0);
                                    if (mb != null) {
                                        bundle.putString("voice_url", mb.getUrl() + "?length=" + mb.getLength());
                                    }
                                }
                                bundle.putString("color", bean.getDefColor());
                                bundle.putBoolean("is_show_transition_anim", false);    // 这里都不要动画

                                // Extras by type: 0 adds type 2 for extra cards and the super flip
                                // flag when set, 1 adds type 6 and the liked-me flag, 2 adds type
                                // 9, 3 the block flag, 4 the match flag; 7 and the default -1 add
                                // nothing.
                                switch (mCardType) {
                                    case 0:
                                        if ("1".equals(bean.getIsExtra())) {
                                            bundle.putInt("type", 2);
                                        }
                                        if (mIsSuperFlip) {
                                            bundle.putBoolean("is_from_super_flip", true);
                                        }
                                        break;
                                    case 1:    // liked me
                                        bundle.putInt("type", 6);
                                        bundle.putBoolean("is_from_liked_me", true);
                                        break;
                                    case 2:  // sf
                                        bundle.putInt("type", 9);
                                        break;
                                    case 3:  // block
                                        bundle.putBoolean("is_block", true);
                                        break;
                                    case 4:  // match
                                        bundle.putBoolean("is_from_match", true);
                                        break;
                                    case 7:
                                        break;
                                }
                                ((BaseActivity) mContext).openActivityWithTransition(ProfileActivity.class, bundle);
                            }
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false, since RecyclerView attaches the item views itself.
        if (viewType == ITEM_TYPE_HEADER) {
            View headerView = LayoutInflater.from(mContext).inflate(LayoutRes.item_passed_matches_header, viewGroup, false);
            return new LuckyCardsListAdapter.PassedHeaderViewHolder(headerView);
        } else {
            View normalView = LayoutInflater.from(mContext).inflate(LayoutRes.item_lucky_cards_list, viewGroup, false);
            return new LuckyCardViewHolder(normalView);
        }
    }

    /**
     * 刷新数据
     *
     * @param random
     * @param type   1:match check,2:like check
     */
    public void refreshItem(String random, int type) {
        // The random argument is matched against getImName; type 1 marks the match check, type 2
        // marks both like check fields, and any other type only rebinds.
        if (TextUtils.isEmpty(random)) {
            return;
        }
        if (mList != null) {
            int len = mList.size();
            for (int i = 0; i < len; i++) {
                UserBean bean = mList.get(i);
                if (bean != null && random.equals(bean.getImName())) {
                    switch (type) {
                        case 1:
                            bean.setIsMatchCheck("1");
                            break;
                        case 2:
                            bean.setIsLikeCheck("1");
                            bean.setIsLikeCheckTemp("1");
                            break;
                    }
                    notifyItemChanged(mHasHeader ? i + 1 : i);
                    break;
                }
            }
        }
    }

    /**
     * 从列表中删除一个条目
     */
    public void removeItem(String uid) {
        // Removes the first matching bean and refreshes everything, so rows after it and the
        // header are all rebound.
        if (mList == null || TextUtils.isEmpty(uid)) {
            return;
        }
        UserBean bean = null;
        for (UserBean b : mList) {
            if (b != null && uid.equals(b.getImName())) {
                bean = b;
                break;
            }
        }
        if (bean != null) {
            mList.remove(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * 从rewind列表中删除
     *
     * @param uid
     */
    public void removeRewind(String uid) {
        // Only the rewind flag is cleared; isUnLike stays "1", so the card keeps its passed mask
        // and shows the tip again.
        if (TextUtils.isEmpty(uid) || mList == null) {
            return;
        }
        Logger.log("[CardList]", "removeRewind uid=" + uid);
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            UserBean bean = mList.get(i);
            if (bean != null && uid.equals(bean.getImName())) {
                mRewindUserList.remove(uid);
                notifyItemChanged(mHasHeader ? i + 1 : i);
                break;
            }
        }
    }

    public void setBlockList(boolean isBlockList) {
        this.mIsBlockList = isBlockList;
    }

    /**
     * Read on every bind and click; rows already on screen keep the old look until they are
     * rebound.
     */
    public void setCardType(int type) {
        this.mCardType = type;
    }

    public void setCardsBtnListener(CardsBtnListener listener) {
        this.mCardsBtnListener = listener;
    }

    public void setCardsListener(CardsListener listener) {
        this.mCardsListener = listener;
    }

    /**
     * 设置是否含有头部
     */
    public void setHasHeader(boolean hasHeader, int counts) {
        // Changes the item count without notifying, so the caller must refresh for the header to
        // appear or vanish.
        mHasHeader = hasHeader;
        mPassedCount = counts;
    }

    public void setIntoMeList(boolean isIntoMeList) {
        this.mIsIntoMeList = isIntoMeList;
    }

    public void setIsSuperFlip(boolean isSuperFlip) {
        this.mIsSuperFlip = isSuperFlip;
    }

    public void setLikedMeList(boolean isLikedMeList) {
        this.mIsLikedMeList = isLikedMeList;
    }

    /**
     * This flag drives avatar blurring, the skeleton overlay and hiding certification for
     * non-premium viewers.
     */
    public void setNeedCheckVipForBlur(boolean needCheck) {
        this.mIsNeedCheckVipForBlur = needCheck;
    }

    /**
     * 设置踩
     * @param uid
     * @param haveLiked 是否已经likeme了
     */
    public void setUnlike(final String uid, boolean haveLiked) {
        // Sets isUnLike to "1" and isLikedMe to match haveLiked, and leaves the rewind list alone,
        // so a running rewind spinner keeps showing.
        if (TextUtils.isEmpty(uid) || mList == null) {
            return;
        }
        Logger.log("[CardList]", "setUnlike uid=" + uid + ",haveLiked=" + haveLiked);
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            UserBean bean = mList.get(i);
            if (bean != null && uid.equals(bean.getImName())) {
                bean.setIsUnLike("1");
                bean.setIsLikedMe(haveLiked ? "1" : "0");
                notifyItemChanged(mHasHeader ? i + 1 : i);
                break;
            }
        }
    }

    /**
     * 设置解锁状态
     * @param uid
     * @param status 解锁状态
     */
    public void setUnlockMaskStatus(String uid, int status) {
        // The status is read on bind: 0 with the blur flag and a non-premium viewer blurs the
        // avatar, and 1 hides the type 7 new dot.
        if (TextUtils.isEmpty(uid) || mList == null) {
            return;
        }
        Logger.log("[CardList]", "setUnlockMaskStatus uid=" + uid + ",status=" + status);
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            UserBean bean = mList.get(i);
            if (bean != null && uid.equals(bean.getImName())) {
                bean.setUnlockMaskStatus(status);
                notifyItemChanged(mHasHeader ? i + 1 : i);
                break;
            }
        }
    }

    public void setVoicePlayState(Map<String, VoicePlayBean> playState) {
        // Replaces the map reference, so the caller's map is the one later returned by
        // getVoicePlayState.
        mVoicePlayState = playState;
    }

    /**
     * 更新数据，使用DiffUtil对比
     */
    public void updateData(final List<UserBean> newList) {
        Logger.log("okhttp", "updateData");
        // Both list size callbacks and item comparisons read mList and newList directly, so mList
        // must be non-null and every bean in both lists must have a non-null getImUid.
        DiffUtil.Callback diffCallback = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items match by getImUid; getImName, used by the other update methods, plays no
                // part here.
                String id1 = mList.get(oldItemPosition).getImUid();
                String id2 = newList.get(newItemPosition).getImUid();
                return id1.equals(id2);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // UserBean has no equals of its own, so only the same bean object counts as
                // unchanged; a new bean for a kept user is rebound with its fields.
                return mList.get(oldItemPosition).equals(newList.get(newItemPosition));
            }
        };
        // The diff must be computed before mList is cleared, because the callback reads the old
        // list through mList.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        mList.clear();
        mList.addAll(newList);
        // Dispatching after the refill lets RecyclerView rebind against the new contents at the
        // positions the diff reports, shifted past the header row, if any.
        final int offset = mHasHeader ? 1 : 0;
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + offset, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + offset, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + offset, toPosition + offset);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + offset, count, payload);
            }
        });
    }

    /**
     * 更新头像
     */
    public void updateItemAvatar(String uid, String avatar) {
        // Sets the avatar on the first bean with a matching getImName and requests a rebind; any
        // exception is printed and swallowed.
        try {
            if (mList == null || TextUtils.isEmpty(uid)) {
                return;
            }

            int index = 0;
            for (UserBean b : mList) {
                if (b != null) {
                    if (uid.equals(b.getImName())) {
                        b.setAvatar(avatar);
                        notifyItemChanged(mHasHeader ? index + 1 : index);
                        break;
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新按钮类型
     */
    public void updateItemBtnType(String uid, int btnType) {
        // The new button type only shows for type 2 cards, and only after the rebind requested
        // here.
        try {
            if (mList == null || TextUtils.isEmpty(uid)) {
                return;
            }

            int index = 0;
            for (UserBean b : mList) {
                if (b != null && uid.equals(b.getImName())) {
                    b.setButtonType(btnType);
                    notifyItemChanged(mHasHeader ? index + 1 : index);
                    break;
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the card views, fixes the card's size and margins when created, and keeps the voice
     * path and length set by bindVoice.
     */
    static class LuckyCardViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView avatarImage;
        ImageView defaultAvatarImage;
        ImageView voicePlayImage;
        ImageView waveImage;
        FrameLayout noAvatarLayout;
        FontMuse500TextView voicePlayTimeText;
        FontMuse500TextView distanceText;   // 距离
        ImageView plusImage;
        ImageView certificationImage;       // 证书
        ProgressBar progressBar;            // 图片加载进度条

        ImageView christmasCoverImage;      // 圣诞节封面
        View coverView;                     // 封面
        View newDotView;
        private RelativeLayout maskPassedLayout;        // 遮罩passed层
        private FontRegularTextView passedTipText;   // 遮罩passed文本
        private ProgressBar rewindProgress;         // rewind进度条
        private LinearLayout voiceInfoLayout, pictureInfoLayout, locationInfoLayout, onlineStateLayout;
        private FontMediueTextView2 locationText, onlineStateText, pictureNumText;
        private ImageView onlineDot;
        private FrameLayout superFlippedLayout; // 超级翻转标记
        private LinearLayout photoNumLayout;        // picture number layout
        private LinearLayout bottomInfoLayout;      //bottom info layout
        private LinearLayout skeletonLayout;// 模拟骨骼图标
        private LinearLayout intoMeLayout;  // 进入我们的状态
        private FontMediueTextView2 intoMeTagText; // 进入我们的状态文本标记
        private View intoMeBar;             // 进入我们状态下的bar
        private ImageView btnTypeImage;     // 按钮状态
        private String voicePath;
        private int voiceLength;
        Activity activity;

        /**
         * The voice fields are reset first so a recycled holder never keeps the previous user's
         * voice; the path goes through AppGlobal.fixAvatarHost.
         */
        private void bindVoice(Activity activity, UserBean bean) {
            if (bean != null) {
                this.activity = activity;
                voicePath = "";
                voiceLength = 0;
                String voiceUrl = bean.getVoiceUrl();
                List<MediaBean> mediaList = MediaBean.createMediaList(voiceUrl);
                if (mediaList != null && mediaList.size() > 0) {
                    MediaBean mb = mediaList.get(0);
                    if (mb != null) {
                        voicePath = AppGlobal.fixAvatarHost(mb.getUrl());
                        voiceLength = mb.getLength();
                    }
                }
            }
        }

        public LuckyCardViewHolder(View itemView) {
            super(itemView);

            voiceInfoLayout = itemView.findViewById(ResourceIds.layout_voice_info);
            pictureInfoLayout = itemView.findViewById(ResourceIds.layout_picture_info);
            locationInfoLayout = itemView.findViewById(ResourceIds.layout_location_info);
            onlineStateLayout = itemView.findViewById(ResourceIds.layout_online_state);

            locationText = itemView.findViewById(ResourceIds.tv_location);
            onlineStateText = itemView.findViewById(ResourceIds.tv_online_state);
            pictureNumText = itemView.findViewById(ResourceIds.tv_picture_num);
            onlineDot = itemView.findViewById(ResourceIds.iv_dot);
            superFlippedLayout = itemView.findViewById(ResourceIds.layout_super_flipped);

            cardView = itemView.findViewById(ResourceIds.card_view);
            avatarImage = itemView.findViewById(ResourceIds.iv_avatar);
            defaultAvatarImage = itemView.findViewById(ResourceIds.iv_def_avatar);
            noAvatarLayout = itemView.findViewById(ResourceIds.layout_no_avatar);
            waveImage = itemView.findViewById(ResourceIds.iv_wave);
            voicePlayImage = itemView.findViewById(ResourceIds.iv_voice_play);
            voicePlayTimeText = itemView.findViewById(ResourceIds.tv_voice_play_time);
            distanceText = itemView.findViewById(ResourceIds.tv_distance);
            plusImage = itemView.findViewById(ResourceIds.iv_plus);
            certificationImage = itemView.findViewById(ResourceIds.iv_certification);
            coverView = itemView.findViewById(ResourceIds.view_cover);
            progressBar = itemView.findViewById(ResourceIds.progress);

            christmasCoverImage = itemView.findViewById(ResourceIds.iv_christmas_cover);
            newDotView = itemView.findViewById(ResourceIds.view_dot_new);
            maskPassedLayout = itemView.findViewById(ResourceIds.layout_mask_passed);
            passedTipText = itemView.findViewById(ResourceIds.tv_passed_tip);
            rewindProgress = itemView.findViewById(ResourceIds.progress_rewind);
            photoNumLayout = itemView.findViewById(ResourceIds.layout_photo_num_info);
            bottomInfoLayout = itemView.findViewById(ResourceIds.layout_bottom_info);  // 底部信息栏
            skeletonLayout = itemView.findViewById(ResourceIds.layout_skeleton);   // 模拟骨骼图标
            intoMeLayout = itemView.findViewById(ResourceIds.layout_into_me);
            intoMeTagText = itemView.findViewById(ResourceIds.tv_into_me_tag);
            intoMeBar = itemView.findViewById(ResourceIds.view_into_me_bar);
            btnTypeImage = itemView.findViewById(ResourceIds.iv_btn_type);

            // 卡片固定尺寸
            int width = AppGlobal.getCardW1();
            // Uses the same size source and 166 by 227 dp fallback as the adapter, so the card
            // matches the avatar load size.
            int height = AppGlobal.getCardH1();

            if (width == 0 || height == 0) {
                width = DensityUtils.dp2px(AppApplication.getInstance(), 166);
                height = DensityUtils.dp2px(AppApplication.getInstance(), 227);
            }

            // The params are cast to RelativeLayout.LayoutParams, so card_view's parent in the
            // item layout must be a RelativeLayout; the card gets 5 dp side margins and 10 dp at
            // the bottom.
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            ((RelativeLayout.LayoutParams) layoutParams).width = width;
            ((RelativeLayout.LayoutParams) layoutParams).height = height;
            int screenPadding = DensityUtils.dp2px(AppApplication.getInstance(), 5);
            int bottomPadding = DensityUtils.dp2px(AppApplication.getInstance(), 10);
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(screenPadding, 0, screenPadding, bottomPadding);
            cardView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds the header views filled with the passed count, colour theme and click target in
     * onBindViewHolder.
     */
    static class PassedHeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView heartIcon;
        ImageView arrowIcon;
        FontSemiBoldTextView countText;

        public PassedHeaderViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(ResourceIds.layout_item);
            heartIcon = (ImageView) view.findViewById(ResourceIds.iv_heart);
            arrowIcon = (ImageView) view.findViewById(ResourceIds.iv_arrow);
            countText = (FontSemiBoldTextView) view.findViewById(ResourceIds.tv_passed_count);
        }
    }

    /**
     * 回调接口
     */
    public interface CardsListener {
        /**
         * onItemClick gets locked into-me cards tapped by non-premium viewers, and onReWindClick
         * gets taps on the passed mask while no rewind is running.
         */
        void onItemClick(UserBean bean);
        void onReWindClick(UserBean bean);
    }

    public interface CardsBtnListener {
        /**
         * Called from the type 2 action button: chat for button type 1, super flip for button type
         * 2.
         */
        void onChatClick(UserBean bean);
        void onSuperFlipClick(UserBean bean);
    }
}
