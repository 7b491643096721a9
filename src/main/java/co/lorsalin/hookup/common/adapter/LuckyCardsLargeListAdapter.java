/*
 * Binds a list of UserBean records to large profile cards in a RecyclerView and keeps each card in
 * step with per-user flags that other screens change. The list is held by reference. Methods such
 * as setUnlike, addToRewindList, refreshItem and updateItemAvatar find a user by im name, change a
 * flag or the rewind set, and then ask for a rebind. onBindViewHolder turns those flags, plus
 * global account state from AppGlobal, into view visibility, badges, tips and avatar loading. The
 * setters for card type, header, list kind and blur checking are only read during binding, so they
 * must be set before the list is shown or followed by a notify. Card clicks either open the pay
 * screen or ProfileActivity, and a click on the passed mask is handed to CardsLargeListener.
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
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.VoicePlayBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import com.bumptech.glide.request.RequestListener;

import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.ResourceUtils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.target.Target;

/**
 * onCreateViewHolder always builds the same CardViewHolder, whatever the view type, so every
 * adapter position is bound as a card.
 */
public class LuckyCardsLargeListAdapter extends RecyclerView.Adapter {
    private boolean mIsBlockList;
    private boolean mIsLikedMeList;
    private boolean mIsIntoMeList;
    /**
     * Only read when the card type is 0, where it adds the is_from_super_flip extra for the
     * profile screen.
     */
    private boolean mIsSuperFlip;//是否是super flip列表
    private Context mContext;
    private List<UserBean> mList;
    private CardsLargeListener mCardsLargeListener;
    /**
     * The default of -1 matches no switch case, so until setCardType is called neither the new-dot
     * state nor any profile type extra is set. The code also handles 0, 2 and 7.
     */
    private int mCardType = -1;//名片类型，1-liked me,3-blockList,4-matches
    /**
     * When false, avatars are always loaded unblurred and the premium-or-male check is skipped for
     * images.
     */
    private boolean mIsNeedCheckVipForBlur;//是否需要判断VIP状态来决定是否需要模糊图片
    /**
     * Held for callers through getVoicePlayState and setVoicePlayState. Binding does not read it.
     */
    private Map<String, VoicePlayBean> mVoicePlayState = new HashMap<>();
    /**
     * Im names of users whose rewind is in progress. While a user is in this list, their passed
     * mask shows a spinner instead of tip text and ignores clicks.
     */
    private List<String> mRewindUserList = new ArrayList<>();
    /**
     * When true, item count grows by one and binding reads list index position - 1.
     */
    private boolean mHasHeader;
    private int mPassedCount;

    /**
     * Target decode size for avatars, 335 by 446 dp converted to pixels once at construction. At a
     * density of 3 this is roughly 1005 by 1338 px.
     */
    public int mSizeW;
    public int mSizeH;

    /**
     * The list is assigned, not copied, so the caller's later changes show only after a notify
     * call.
     */
    public LuckyCardsLargeListAdapter(Context context, List<UserBean> list) {
        mContext = context;
        mList = list;

        mSizeW = DensityUtils.dp2px(AppApplication.getInstance(), 335.0F);
        mSizeH = DensityUtils.dp2px(AppApplication.getInstance(), 446.0F);
    }

    /**
     * Scans for the first non-null user whose im name equals uid, marks it as rewinding and
     * rebinds that row so the spinner appears. An empty uid, a null list or no match does nothing.
     */
    public void addToRewindList(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        if (mList == null) return;
        Logger.log("[CardList]", "addToRewindList uid=" + uid);

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            UserBean item = mList.get(i);
            if (item == null) {
                continue;
            }

            if (uid.equals(item.getImName())) {
                // The check keeps one entry per uid, so the single remove in cancelUnlike or
                // removeRewind fully clears it.
                if (!mRewindUserList.contains(uid)) {
                    mRewindUserList.add(uid);
                }

                // Notifies the adapter position of list index i, one more when a header is shown.
                notifyItemChanged(mHasHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * Undoes setUnlike for the first matching user: it drops any rewind marker and sets the unlike
     * flag to "0", so the next bind hides the passed mask.
     */
    public void cancelUnlike(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        if (mList == null) return;
        Logger.log("[CardList]", "cancelUnlike uid=" + uid);

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            UserBean item = mList.get(i);
            if (item == null) {
                continue;
            }

            if (uid.equals(item.getImName())) {
                mRewindUserList.remove(uid);

                item.setIsUnLike("0");

                notifyItemChanged(mHasHeader ? i + 1 : i);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView attaches the item
        // view itself.
        View itemView = LayoutInflater.from(mContext).inflate(LayoutRes.item_lucky_cards_large_list, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);
        if (holder instanceof CardViewHolder) {
            // With a header, adapter position 1 reads list index 0, and position 3 reads index 2.
            int targetPos = position;
            if (mHasHeader) {
                targetPos = position - 1;
            }
            if (targetPos < 0) return;

            final UserBean bean = mList.get(targetPos);
            // A null entry returns before any view is touched.
            if (bean == null) return;

            String userId = bean.getImName();
            String avatar = bean.getAvatar();
            String voice = bean.getVoiceUrl();
            String defColor = bean.getDefColor();
            String vipLevel = bean.getUserLevel();
            String distance = bean.getDistance();
            String city = bean.getCity();
            String ableImage = bean.getCertification();
            String pastTime = bean.getPastTime();
            bean.getCity();
            String isUnLike = bean.getIsUnLike();//是否被unlike，1-是，0-否
            String isLikedMe = bean.getIsLikedMe();//0-没有，1-有，在unlike里面判别有没有回喜欢过，有才提示对方喜欢了你
            String isExtra = bean.getIsExtra();//是否是超级喜欢，0-否，1-是

            // Computed once here and used only for the super-flipped badge below.
            boolean isSuperLiked = AppGlobal.isStringOne(isExtra);

            String picNum = bean.getPictureNum();
            // An empty or non-numeric count stays 0 and hides the picture badge. For example, "4"
            // gives 4 and the badge shows "4", while "x" is caught and stays 0.
            int picNumInt = 0;
            if (!TextUtils.isEmpty(picNum)) {
                try {
                    picNumInt = Integer.valueOf(picNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The passed mask covers the card only when the unlike flag is exactly "1". Any other
            // value, including null, hides it.
            if ("1".equals(isUnLike)) {
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.maskPassedLayout.setVisibility(View.VISIBLE);
                // While a rewind is in progress, no new click listener is set here, so a listener
                // from an earlier bind may remain. It returns early because it checks the spinner
                // at click time.
                if (isRewinding(userId)) {
                    cardViewHolder.rewindProgressBar.setVisibility(View.VISIBLE);
                    cardViewHolder.passedTipText.setVisibility(View.GONE);
                } else {
                    cardViewHolder.rewindProgressBar.setVisibility(View.GONE);
                    // Tip selection: if they liked back, show passed_have_liked_tip. Otherwise
                    // show no tip when rewind is in use, else passed_without_any_liked_tip.
                    if ("1".equals(isLikedMe)) {
                        cardViewHolder.passedTipText.setVisibility(View.VISIBLE);
                        String tipStr = ResourceUtils.getString(StringIds.passed_have_liked_tip);
                        cardViewHolder.passedTipText.setText(tipStr);
                    } else {
                        if (AppGlobal.isUseRewind()) {
                            cardViewHolder.passedTipText.setVisibility(View.GONE);
                        } else {
                            cardViewHolder.passedTipText.setVisibility(View.VISIBLE);
                            String tipStr = ResourceUtils.getString(StringIds.passed_without_any_liked_tip);
                            cardViewHolder.passedTipText.setText(tipStr);
                        }
                    }

                    // The listener is set again on each bind so it captures the current bean
                    // rather than one from a recycled holder.
                    cardViewHolder.maskPassedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The spinner's visibility is read when the click happens, not at bind
                            // time, so clicks during a rewind are dropped.
                            if (((CardViewHolder) holder).rewindProgressBar.getVisibility() == View.VISIBLE) {
                                return;
                            }

                            // The listener is optional. Without setCardsLargeListener, a click on
                            // the mask does nothing.
                            if (mCardsLargeListener != null) {
                                mCardsLargeListener.onReWindClick(bean);
                            }
                        }
                    });
                }
            } else {
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.maskPassedLayout.setVisibility(View.GONE);
            }

            // Online state shows only for premium-or-male viewers with a non-empty pastTime. Text
            // containing "Online" gets the 02c colour and a filled green dot. Any other text is
            // white with a stroked dot.
            if (!TextUtils.isEmpty(pastTime) && AppGlobal.isLevelOneOrFemale()) {
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.onlineStateLayout.setVisibility(View.VISIBLE);
                cardViewHolder.onlineStateText.setText(pastTime);
                if (pastTime.contains("Online")) {
                    cardViewHolder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                    cardViewHolder.dotImage.setImageResource(DrawableIds.dot_green);
                } else {
                    cardViewHolder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    cardViewHolder.dotImage.setImageResource(DrawableIds.dot_green_stroke);
                }
            } else {
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.onlineStateLayout.setVisibility(View.GONE);
                // The text is cleared as well as hidden so a recycled holder does not keep another
                // user's status.
                cardViewHolder.onlineStateText.setText("");
            }

            // Only card type 0 toggles this badge. For other types it keeps whatever visibility
            // the layout or a previous bind left.
            if (mCardType == 0) {//喜欢列表中判断是否是超级喜欢，是的话显示超级喜欢标识
                if (isSuperLiked) {
                    ((CardViewHolder) holder).superFlippedLayout.setVisibility(View.VISIBLE);
                } else {
                    ((CardViewHolder) holder).superFlippedLayout.setVisibility(View.GONE);
                }
            }

            //distance有值显示distance，否则显示city,都没有，则都不显示
            String formatStr = AppGlobal.formatDistance(distance);
            // The formatted value is tested, not the raw distance, so a distance that formats to
            // empty still falls back to city.
            if (!TextUtils.isEmpty(formatStr)) {
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.locationText.setText(formatStr);
                cardViewHolder.locationInfoLayout.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(city)) {
                    CardViewHolder cardViewHolder = (CardViewHolder) holder;
                    cardViewHolder.locationText.setText("");
                    cardViewHolder.locationInfoLayout.setVisibility(View.GONE);
                } else {
                    CardViewHolder cardViewHolder = (CardViewHolder) holder;
                    cardViewHolder.locationText.setText(city);
                    cardViewHolder.locationInfoLayout.setVisibility(View.VISIBLE);
                }
            }

            // For example, a count of 1 hides the badge, and a count of 5 shows "5".
            if (picNumInt > 1) {//图片数量大于1才显示
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.pictureInfoLayout.setVisibility(View.VISIBLE);
                cardViewHolder.pictureNumText.setText(picNumInt + "");
            } else {
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.pictureInfoLayout.setVisibility(View.GONE);
                cardViewHolder.pictureNumText.setText("");
            }

            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // Alpha is reset on every bind so a recycled card is never left partly transparent.
            cardViewHolder.cardView.setAlpha(1f);
            // Chooses the new-dot state per list type. A check flag of "1" means already seen and
            // hides the dot. Types 2 and 3 leave the dot as it was.
            switch (mCardType) {
                case 1:
                    if ("1".equals(bean.getIsLikeCheck())) {
                        cardViewHolder.newDotView.setVisibility(View.GONE);
                    } else {
                        cardViewHolder.newDotView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    if ("1".equals(bean.getIsMatchCheck())) {
                        cardViewHolder.newDotView.setVisibility(View.GONE);
                    } else {
                        cardViewHolder.newDotView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Into-me cards always show the tag row. The text is liked_you when isLikedMe is
                // "1", otherwise viewed_you.
                case 7:
                    cardViewHolder.intoMeLayout.setVisibility(View.VISIBLE);
                    if ("1".equals(isLikedMe)) {
                        cardViewHolder.intoMeTagText.setText(ResourceUtils.getString(StringIds.liked_you));
                    } else {
                        cardViewHolder.intoMeTagText.setText(ResourceUtils.getString(StringIds.viewed_you));
                    }

                    if ("1".equals(bean.getIsIntoMeCheck())) {
                        cardViewHolder.newDotView.setVisibility(View.GONE);
                    } else {
                        cardViewHolder.newDotView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            if (!TextUtils.isEmpty(distance)) {
                cardViewHolder.distanceText.setText(AppGlobal.formatDistance(distance));
            } else {
                cardViewHolder.distanceText.setText("");
            }

            // Falls back to a fixed colour string so the rounded background always has a colour to
            // build from.
            if (TextUtils.isEmpty(defColor)) {
                defColor = "#b88df4";
            }
            // Any exception while building the 15 dp rounded background is caught and printed, so
            // the rest of the card still binds.
            try {
                int radius = DensityUtils.dp2px(mContext, 15f);
                ((CardViewHolder) holder).noAvatarLayout.setBackground(GradientUtils2.createRoundedGradient(radius, defColor, true, 0));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Defaults for this bind, set before branching: bottom info and photo count shown,
            // distance and skeleton hidden. The blurred path below overrides some of these.
            cardViewHolder.bottomInfoLayout.setVisibility(View.VISIBLE);
            cardViewHolder.photoNumInfoLayout.setVisibility(View.VISIBLE);
            cardViewHolder.distanceText.setVisibility(View.GONE);
            cardViewHolder.skeletonLayout.setVisibility(View.GONE);

            if (AppGlobal.isEmptyOrNull(voice)) {//如果无语音

                cardViewHolder.noAvatarLayout.setVisibility(View.VISIBLE);
                //无语音的时候，头像从有无方面判断，如果有头像显示头像，否则不显示
                if (!TextUtils.isEmpty(avatar) && !avatar.startsWith("#")) {
                    cardViewHolder.avatarImage.setVisibility(View.VISIBLE);
                    cardViewHolder.progressBar.setVisibility(View.VISIBLE);

                    // Blur applies only when this list asks for the check and the viewer is
                    // neither premium nor male.
                    if (mIsNeedCheckVipForBlur) {//需要判断VIP状态来决定是否需要模糊图片
                        if (!AppGlobal.isLevelOneOrFemale()) {//不是VIP，下载图片模糊显示
                            cardViewHolder.cardView.setAlpha(1f);
                            cardViewHolder.photoNumInfoLayout.setVisibility(View.GONE);
                            cardViewHolder.distanceText.setVisibility(View.GONE);
                            // The skeleton overlay is added over blurred cards in every list
                            // except into-me.
                            if (!mIsIntoMeList) {//into me列表不显示骨架屏
                                cardViewHolder.skeletonLayout.setVisibility(View.VISIBLE);
                            }
                            GlideImageLoader.displayImageToBlur((Activity) mContext, avatar, cardViewHolder.avatarImage, 5, mSizeW, mSizeH);
                        } else {//是VIP，正常下载图片显示
                            cardViewHolder.cardView.setAlpha(1f);
                            // The ready callback hides this holder's progress bar. Both callbacks
                            // return false.
                            GlideImageLoader.displayImage(mContext, avatar, cardViewHolder.avatarImage, mSizeW, mSizeH, new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object model, Object target, Target dataSource, boolean isFirstResource, boolean isLoadFromCache) {
                                    GlideDrawable resource = (GlideDrawable) model;
                                    if (((CardViewHolder) holder).progressBar != null) {
                                        ((CardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
                        }
                    } else {
                        cardViewHolder.cardView.setAlpha(1f);
                        GlideImageLoader.displayImage(mContext, avatar, cardViewHolder.avatarImage, mSizeW, mSizeH, new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object model, Object target, Target dataSource, boolean isFirstResource, boolean isLoadFromCache) {
                                GlideDrawable resource = (GlideDrawable) model;
                                if (((CardViewHolder) holder).progressBar != null) {
                                    ((CardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });
                    }
                } else {
                    // With no loadable avatar the image view is hidden, and the coloured
                    // background made visible above shows through.
                    cardViewHolder.avatarImage.setVisibility(View.GONE);
                }

                // The voice row is hidden for users without a voice clip.
                cardViewHolder.voiceInfoLayout.setVisibility(View.GONE);
            } else {//有语音
                // With a voice clip the default avatar image is hidden and the voice row shown.
                cardViewHolder.voiceInfoLayout.setVisibility(View.VISIBLE);
                cardViewHolder.defAvatarImage.setVisibility(View.GONE);

                // Only the first parsed clip is used. For example, a length of 12 shows "12s". A
                // null or empty result leaves the previous text in place.
                List<MediaBean> list = MediaBean.createMediaList(voice);

                if (list != null && list.size() > 0) {
                    MediaBean mediaBean = list.get(0);
                    if (mediaBean != null) {
                        mediaBean.getUrl();
                        int len = mediaBean.getLength();

                        cardViewHolder.voicePlayTimeText.setText(len + "s");
                    }
                }

                // Same rule as the no-voice path: an empty or "#"-prefixed avatar is not loaded.
                if (!AppGlobal.isEmptyOrNull(avatar) && !avatar.startsWith("#")) {
                    cardViewHolder.avatarImage.setVisibility(View.VISIBLE);
                    if (mIsNeedCheckVipForBlur) {
                        if (!AppGlobal.isLevelOneOrFemale()) {//not vip
                            GlideImageLoader.displayImageToBlur((Activity) mContext, avatar, cardViewHolder.avatarImage, 5, mSizeW, mSizeH);
                        } else {//vip
                            GlideImageLoader.displayImage(mContext, avatar, cardViewHolder.avatarImage, mSizeW, mSizeH, new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object model, Object target, Target dataSource, boolean isFirstResource, boolean isLoadFromCache) {
                                    GlideDrawable resource = (GlideDrawable) model;
                                    if (((CardViewHolder) holder).progressBar != null) {
                                        ((CardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                // In the voice path the error callback also hides the progress
                                // bar, not just the ready callback.
                                @Override
                                public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                    if (((CardViewHolder) holder).progressBar != null) {
                                        ((CardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            });
                        }
                    } else {
                        GlideImageLoader.displayImage(mContext, avatar, cardViewHolder.avatarImage, mSizeW, mSizeH, new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object model, Object target, Target dataSource, boolean isFirstResource, boolean isLoadFromCache) {
                                GlideDrawable resource = (GlideDrawable) model;
                                if (((CardViewHolder) holder).progressBar != null) {
                                    ((CardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                if (((CardViewHolder) holder).progressBar != null) {
                                    ((CardViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
                    }

                    // The play icon is hidden whenever an avatar image is loaded on a voice card.
                    cardViewHolder.voicePlayImage.setVisibility(View.GONE);
                } else {
                    cardViewHolder.avatarImage.setVisibility(View.GONE);
                    if (cardViewHolder.progressBar != null) {
                        cardViewHolder.progressBar.setVisibility(View.GONE);
                    }
                }
            }

            // Runs on every bind after the load has started, so the progress bar is already hidden
            // before any load callback fires.
            if (cardViewHolder.progressBar != null) {
                cardViewHolder.progressBar.setVisibility(View.GONE);
            }

            if (AppGlobal.isStringOneArg(vipLevel)) {
                cardViewHolder.plusImage.setVisibility(View.VISIBLE);
            } else {
                cardViewHolder.plusImage.setVisibility(View.GONE);
            }

            if (AppGlobal.isEmptyOrNull(ableImage)) {
                cardViewHolder.certificationImage.setVisibility(View.GONE);
            } else {
                cardViewHolder.certificationImage.setVisibility(View.VISIBLE);
            }

            // Tested after both badges are set for this user, so the container is hidden only when
            // neither badge shows.
            if (cardViewHolder.certificationImage.getVisibility() != View.VISIBLE &&
                    cardViewHolder.plusImage.getVisibility() != View.VISIBLE) {
                cardViewHolder.tagLayout.setVisibility(View.GONE);
            } else {
                cardViewHolder.tagLayout.setVisibility(View.VISIBLE);
            }

            // Casts the context to Activity. The blur loader and the click handler's BaseActivity
            // casts rely on the same rule, so this adapter must be created with an Activity
            // context.
            cardViewHolder.bindVoiceInfo((Activity) mContext, bean);

            cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped by ClickUtils.isFastClick before any
                    // navigation.
                    if (ClickUtils.isFastClick()) return;
                    if (bean == null) return;

                    // In liked-me or into-me lists, viewers who are neither premium nor male get
                    // the pay screen instead of the profile. The argument is 1 for liked-me and 30
                    // for into-me.
                    if ((mIsLikedMeList || mIsIntoMeList) && !AppGlobal.isLevelOneOrFemale()) {//liked me列表或到访我
                        if (mIsLikedMeList) {
                            ((BaseActivity) mContext).openPay(1);
                        } else {
                            ((BaseActivity) mContext).openPay(30);
                        }
                    } else {
                        Logger.log("showPersonDetail :" + bean.getImName());
                        // Extras read by ProfileActivity. The transition animation is always
                        // turned off from this list.
                        Bundle bundle = new Bundle();
                        bundle.putString("im_name", bean.getImName());
                        bundle.putString("avatar", bean.getAvatar());
                        List<MediaBean> list = MediaBean.createMediaList(bean.getVoiceUrl());
                        if (list != null && list.size() > 0) {
                            MediaBean mediaBean = list.get(0);
                            if (mediaBean != null) {
                                // The clip length is appended as a query. For example, url "u"
                                // with length 12 gives "u?length=12".
                                bundle.putString("voice_url", mediaBean.getUrl() + "?length=" + mediaBean.getLength());
                            }
                        }
                        bundle.putString("color", bean.getDefColor());
                        bundle.putBoolean("is_show_transition_anim", false);

                        // Adds list-specific extras. Type 0 adds type 2 only for a super like and
                        // marks super flip lists. Type 7 and unknown types add nothing.
                        switch (mCardType) {
                            case 0:
                                if ("1".equals(bean.getIsExtra())) {//判断是否是超级喜欢
                                    bundle.putInt("type", 2);
                                }
                                if (mIsSuperFlip) {
                                    bundle.putBoolean("is_from_super_flip", true);
                                }
                                break;
                            case 1:
                                bundle.putInt("type", 6);
                                bundle.putBoolean("is_from_liked_me", true);
                                break;
                            case 2:
                                bundle.putInt("type", 9);
                                break;
                            case 3:
                                bundle.putBoolean("is_block", true);
                                break;
                            case 4:
                                bundle.putBoolean("is_from_match", true);
                                break;
                            case 7:
                                break;
                        }

                        ((BaseActivity) mContext).openActivityWithTransition(ProfileActivity.class, bundle);
                    }
                }
            });

            // Chooses the dot drawable on every bind, whichever list type is showing.
            if (AppGlobal.isDarkMode()) {
                cardViewHolder.newDotView.setBackgroundResource(DrawableIds.dot_red_with_frame_dark);
            } else {
                cardViewHolder.newDotView.setBackgroundResource(DrawableIds.dot_red_with_frame);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A header always takes one slot. A null list with a header gives 1, and 5 users with a
        // header give 6.
        if (mHasHeader) {
            return mList != null ? mList.size() + 1 : 1;
        } else {
            return mList == null ? 0 : mList.size();
        }
    }

    /**
     * Returns the live map, so changes by the caller are shared with this adapter.
     */
    public Map<String, VoicePlayBean> getVoicePlayState() {
        return mVoicePlayState;
    }

    /**
     * Looks only at the data list, so a list with just a header still counts as empty.
     */
    public boolean isEmpty() {
        return mList == null || mList.size() <= 0;
    }

    /**
     * An empty uid is always reported as not rewinding.
     */
    public boolean isRewinding(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            return mRewindUserList.contains(uid);
        }

        return false;
    }

    /**
     * Marks the first matching user as seen and rebinds it. Type 1 sets the match check, which
     * hides the dot for card type 4. Type 2 sets both like-check flags, which hides it for card
     * type 1. Other types only rebind.
     */
    public void refreshItem(String targetUid, int type) {
        if (TextUtils.isEmpty(targetUid)) return;
        if (mList == null) return;

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            UserBean item = mList.get(i);
            if (item == null) {
                continue;
            }

            if (targetUid.equals(item.getImName())) {
                switch (type) {
                    case 1:
                        item.setIsMatchCheck("1");
                        break;
                    case 2:
                        item.setIsLikeCheck("1");
                        item.setIsLikeCheckTemp("1");
                        break;
                }
                notifyItemChanged(mHasHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * 删除一项
     */
    public void removeItem(String uid) {
        // Removes the first matching user. The loop breaks right after the removal, so the
        // for-each iterator never advances over the changed list. A full refresh is used because
        // later positions shift.
        if (mList == null) return;

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        for (UserBean item : mList) {
            if (item == null) {
                continue;
            }

            if (uid.equals(item.getImName())) {
                mList.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Ends a rewind without clearing the unlike flag, unlike cancelUnlike. The mask stays, but it
     * shows tip text and accepts clicks again instead of the spinner.
     */
    public void removeRewind(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        if (mList == null) return;
        Logger.log("[CardList]", "removeRewind uid=" + uid);

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            UserBean item = mList.get(i);
            if (item == null) {
                continue;
            }

            if (uid.equals(item.getImName())) {
                mRewindUserList.remove(uid);

                notifyItemChanged(mHasHeader ? i + 1 : i);
                return;
            }
        }
    }

    public void setBlockList(boolean blockList) {
        mIsBlockList = blockList;
    }

    /**
     * Read only while binding and clicking, so a change needs a notify to affect cards already
     * shown.
     */
    public void setCardType(int type) {
        mCardType = type;
    }

    public void setCardsLargeListener(CardsLargeListener listener) {
        mCardsLargeListener = listener;
    }

    /**
     * Changing the header flag shifts every position by one, so the caller must refresh the whole
     * list afterwards.
     */
    public void setHasHeader(boolean hasHeader, int passedCount) {
        mHasHeader = hasHeader;
        mPassedCount = passedCount;
    }

    /**
     * Into-me lists skip the skeleton on blurred cards and send non-premium, non-male viewers to
     * pay screen 30.
     */
    public void setIntoMeList(boolean isInotMeList) {
        mIsIntoMeList = isInotMeList;
    }

    public void setIsSuperFlip(boolean isSuperFlip) {
        mIsSuperFlip = isSuperFlip;
    }

    /**
     * Liked-me lists send viewers who are neither premium nor male to pay screen 1 instead of the
     * profile.
     */
    public void setLikedMeList(boolean likedMeList) {
        mIsLikedMeList = likedMeList;
    }

    public void setNeedCheckVipForBlur(boolean needCheckVipForBlur) {
        mIsNeedCheckVipForBlur = needCheckVipForBlur;
    }

    /**
     * Marks the first matching user as passed. The second argument becomes the liked-back flag,
     * which on rebind selects the passed_have_liked_tip text.
     */
    public void setUnlike(String uid, boolean isFromLikePage) {
        if (TextUtils.isEmpty(uid)) return;
        if (mList == null) return;
        Logger.log("[CardList]", "setUnlike uid=" + uid + ",haveLiked=" + isFromLikePage);

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            UserBean item = mList.get(i);
            if (item == null) {
                continue;
            }

            if (uid.equals(item.getImName())) {
                item.setIsUnLike("1");
                item.setIsLikedMe(isFromLikePage ? "1" : "0");

                notifyItemChanged(mHasHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * Replaces the map reference. Maps returned earlier by getVoicePlayState are no longer the
     * adapter's.
     */
    public void setVoicePlayState(Map<String, VoicePlayBean> voicePlayState) {
        mVoicePlayState = voicePlayState;
    }

    /**
     * Stores the new avatar on the matching user and requests a rebind, which reloads the image
     * through onBindViewHolder.
     */
    public void updateItemAvatar(String uid, String avatar) {
        if (mList == null) return;
        if (TextUtils.isEmpty(uid)) return;

        int pos = mHasHeader ? 1 : 0;
        for (UserBean item : mList) {
            if (item == null) {
                pos++;
                continue;
            }

            if (uid.equals(item.getImName())) {
                item.setAvatar(avatar);
                notifyItemChanged(pos);
                return;
            }

            pos++;
        }
    }

    /**
     * Caches view lookups from one inflated card so binding does no findViewById calls.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        ProgressBar progressBar;
        CardView cardView;
        ImageView avatarImage;
        ImageView defAvatarImage;
        FrameLayout noAvatarLayout;
        ImageView plusImage;
        ImageView certificationImage;
        private LinearLayout tagLayout;
        View coverView;
        ImageView christmasCoverImage;
        View newDotView;
        private RelativeLayout maskPassedLayout;
        private ProgressBar rewindProgressBar;
        private LinearLayout bottomInfoLayout;
        private LinearLayout photoNumInfoLayout;
        private LinearLayout skeletonLayout;
        private LinearLayout intoMeLayout;
        private FontMediueTextView2 intoMeTagText;
        private View intoMeBarView;

        private LinearLayout voiceInfoLayout;
        ImageView waveImage;
        ImageView voicePlayImage;
        FontMuse500TextView voicePlayTimeText;
        private int voiceLength;
        private String formattedVoiceUrl;

        private FrameLayout superFlippedLayout;
        private LinearLayout pictureInfoLayout;
        FontMuse500TextView distanceText;
        private LinearLayout locationInfoLayout;
        private LinearLayout onlineStateLayout;
        private ImageView dotImage;
        private FontMediueTextView2 locationText;
        private FontMediueTextView2 pictureNumText;
        private FontMediueTextView2 onlineStateText;
        private FontRegularTextView passedTipText;

        /**
         * Each cast must match the type in item_lucky_cards_large_list, or construction throws
         * ClassCastException.
         */
        public CardViewHolder(View itemView) {
            super(itemView);

            voiceInfoLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_voice_info);
            pictureInfoLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_picture_info);
            locationInfoLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_location_info);
            onlineStateLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_online_state);
            locationText = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_location);
            onlineStateText = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_online_state);
            pictureNumText = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_picture_num);
            dotImage = (ImageView) itemView.findViewById(ResourceIds.iv_dot);

            superFlippedLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_super_flipped);

            tagLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_tag);

            cardView = (CardView) itemView.findViewById(ResourceIds.card_view);
            avatarImage = (ImageView) itemView.findViewById(ResourceIds.iv_avatar);
            defAvatarImage = (ImageView) itemView.findViewById(ResourceIds.iv_def_avatar);
            noAvatarLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_no_avatar);

            waveImage = (ImageView) itemView.findViewById(ResourceIds.iv_wave);
            voicePlayImage = (ImageView) itemView.findViewById(ResourceIds.iv_voice_play);
            voicePlayTimeText = (FontMuse500TextView) itemView.findViewById(ResourceIds.tv_voice_play_time);
            distanceText = (FontMuse500TextView) itemView.findViewById(ResourceIds.tv_distance);

            plusImage = (ImageView) itemView.findViewById(ResourceIds.iv_plus);
            certificationImage = (ImageView) itemView.findViewById(ResourceIds.iv_certification);
            coverView = itemView.findViewById(ResourceIds.view_cover);
            progressBar = (ProgressBar) itemView.findViewById(ResourceIds.progress);
            christmasCoverImage = (ImageView) itemView.findViewById(ResourceIds.iv_christmas_cover);

            newDotView = itemView.findViewById(ResourceIds.view_dot_new);

            maskPassedLayout = (RelativeLayout) itemView.findViewById(ResourceIds.layout_mask_passed);
            passedTipText = (FontRegularTextView) itemView.findViewById(ResourceIds.tv_passed_tip);
            rewindProgressBar = (ProgressBar) itemView.findViewById(ResourceIds.progress_rewind);

            photoNumInfoLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_photo_num_info);
            bottomInfoLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_bottom_info);

            skeletonLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_skeleton);
            intoMeLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_into_me);
            intoMeTagText = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_into_me_tag);
            intoMeBarView = itemView.findViewById(ResourceIds.view_into_me_bar);
        }

        /**
         * Resets the cached URL and length first, so a user without a voice clip never keeps
         * values from the holder's previous user. The URL passes through AppGlobal.fixAvatarHost.
         */
        private void bindVoiceInfo(Activity activity, UserBean bean) {
            if (bean != null) {
                this.activity = activity;

                formattedVoiceUrl = "";
                voiceLength = 0;

                List<MediaBean> list = MediaBean.createMediaList(bean.getVoiceUrl());

                if (list != null && list.size() > 0) {
                    MediaBean mediaBean = list.get(0);
                    if (mediaBean != null) {
                        formattedVoiceUrl = AppGlobal.fixAvatarHost(mediaBean.getUrl());
                        voiceLength = mediaBean.getLength();
                    }
                }
            }
        }
    }

    /**
     * Called with the card's user when the passed mask is clicked and no rewind spinner is
     * showing.
     */
    public interface CardsLargeListener {
        void onReWindClick(UserBean userBean);
    }
}
