/*
 * Binds a list of UserBean entries to grid cards showing avatar or voice preview, distance, photo
 * count, online state and badges, and opens a profile screen when a card is tapped.
 * onCreateViewHolder inflates a card whose ViewHolder sizes itself once, and onBindViewHolder then
 * resets and fills every view from the bean, so recycled cards never keep an earlier row's state.
 * The adapter's fields decide how a card looks and what a tap does: listType, the restricted,
 * skeleton and super-flip flags, the avatar target size, and rewindNames. Many branches also read
 * AppGlobal state such as isPremiumOrMale and isUseRewind at bind time.
 */
package co.lorsalin.hookup.module.passedmatches.adapter;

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

import com.bumptech.glide.request.RequestListener;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import com.github.mmin18.widget.RealtimeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.Target;

/**
 * Every bind reads the adapter's fields as they are at that moment, so a change to listType, the
 * flags or rewindNames reaches only rows bound afterwards, for example after a notify call.
 */
public class PassedMatchesListAdapter extends RecyclerView.Adapter<PassedMatchesListAdapter.PassedMatchesViewHolder> {

    /**
     * Used to inflate rows, convert dp values and load images, and also cast to Activity and
     * BaseActivity, so it has to be a BaseActivity or those casts throw ClassCastException.
     */
    private Context context;
    /**
     * Raw list whose entries are cast to UserBean in onBindViewHolder; null entries are skipped
     * there, and a null list makes getItemCount return 0.
     */
    private List items;


    public interface PassedMatchesCallback {

    }

    /**
     * Holds the imName values of rows whose rewind is in progress; isRewinding checks membership
     * to swap the passed tip for a spinner.
     */
    private List rewindNames;
    /**
     * Selects the per-type UI and profile extras: 0 drives the super-flipped badge, 1 drives the
     * new dot and blur, 4 drives the new dot, and the click switch maps 0 to 4 to different Bundle
     * extras.
     */
    private int listType;
    /**
     * Target size passed to every GlideImageLoader.displayImage call for the avatar.
     */
    public int avatarWidth;
    public int avatarHeight;
    /**
     * Read only when listType is 0, where it adds is_from_super_flip to the profile Bundle.
     */
    private boolean isSuperFlip;
    /**
     * When true and AppGlobal.isLevelOneOrFemale() is false, a tap calls openPay(1) instead of
     * opening the profile.
     */
    private boolean restricted;
    /**
     * When true and the user is not premium or male, cards with an image avatar show the skeleton
     * layout in place of photo count, bottom info and distance.
     */
    private boolean skeletonMode;

    public PassedMatchesListAdapter(Context context, List items, int listType, boolean restricted, boolean skeletonMode, boolean isSuperFlip) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        this.restricted = restricted;
        this.skeletonMode = skeletonMode;
        this.isSuperFlip = isSuperFlip;
        this.rewindNames = new ArrayList();
    }

    @NonNull
    @Override
    public PassedMatchesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view itself; parent is
        // given only so the layout params from the XML resolve.
        View itemView = LayoutInflater.from(context).inflate(LayoutRes.item_lucky_cards_list, parent, false);
        return new PassedMatchesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PassedMatchesViewHolder holder, int position) {
        // Fails with ClassCastException if the list holds anything other than UserBean.
        UserBean mBean = (UserBean) items.get(position);
        // A null entry binds nothing, so that card keeps whatever the recycled holder showed last.
        if (mBean != null) {


            String imName = mBean.getImName();

            String avatar = mBean.getAvatar();
            String voiceUrl = mBean.getVoiceUrl();
            String defColor = mBean.getDefColor();
            String userLevel = mBean.getUserLevel();
            String distance = mBean.getDistance();
            String certification = mBean.getCertification();
            String pastTime = mBean.getPastTime();
            mBean.getCity();
            String unlike = mBean.getIsUnLike();
            String liked = mBean.getIsLikedMe();


            // The passed mask is shown only when getIsUnLike() equals "1"; a null or any other
            // value takes the else branch and hides it.
            if ("1".equals(unlike)) {
                holder.passedMaskLayout.setVisibility(View.VISIBLE);
                // While a rewind for this imName is in progress, the spinner replaces the tip
                // text.
                if (isRewinding(imName)) {
                    holder.rewindProgressBar.setVisibility(View.VISIBLE);
                    holder.passedTipText.setVisibility(View.GONE);
                } else {
                    holder.rewindProgressBar.setVisibility(View.GONE);
                    // Tip choice: liked equal to "1" shows passed_have_liked_tip; otherwise
                    // AppGlobal.isUseRewind() hides the tip and its absence shows
                    // passed_without_any_liked_tip.
                    if ("1".equals(liked)) {
                        holder.passedTipText.setVisibility(View.VISIBLE);
                        holder.passedTipText.setText(ResourceUtils.getString(StringIds.passed_have_liked_tip));
                    } else {
                        if (AppGlobal.isUseRewind()) {
                            holder.passedTipText.setVisibility(View.GONE);
                        } else {
                            holder.passedTipText.setVisibility(View.VISIBLE);
                            holder.passedTipText.setText(ResourceUtils.getString(StringIds.passed_without_any_liked_tip));
                        }
                    }

                    // Attaching a listener makes the mask clickable, so taps on it are handled
                    // here and do not reach itemView's listener that opens the profile.
                    holder.passedMaskLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.rewindProgressBar.getVisibility() == View.VISIBLE) {
                                return;
                            }
                        }
                    });

                }
            } else {
                holder.passedMaskLayout.setVisibility(View.GONE);
            }


            // Same field the click switch tests with "1".equals for listType 0.
            boolean isNewUser = AppGlobal.isStringOne(mBean.getIsExtra());
            String picNum = mBean.getPictureNum();

            // Stays 0 when picNum is empty or not an integer, for example "abc" throws
            // NumberFormatException, is caught, and leaves 0, which hides the photo count below.
            int picNumInt = 0;
            if (!TextUtils.isEmpty(picNum)) {
                try {
                    picNumInt = Integer.valueOf(picNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Online state needs both a non-empty pastTime and a premium-or-male user; otherwise
            // the layout is hidden and the text cleared for recycled rows.
            if (!TextUtils.isEmpty(pastTime) && AppGlobal.isLevelOneOrFemale()) {
                holder.onlineStateLayout.setVisibility(View.VISIBLE);
                holder.onlineStateText.setText(pastTime);
                // A plain substring test: "Online now" gets the green text and filled dot, while
                // any text without "Online", such as "2h ago", gets white text and the stroke dot.
                if (pastTime.contains("Online")) {
                    holder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                    holder.onlineDot.setImageResource(DrawableIds.dot_green);
                } else {
                    holder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    holder.onlineDot.setImageResource(DrawableIds.dot_green_stroke);
                }
            } else {
                holder.onlineStateLayout.setVisibility(View.GONE);
                holder.onlineStateText.setText("");
            }

            // Only listType 0 touches superFlippedLayout.
            if (listType == 0) {
                if (isNewUser) {
                    holder.superFlippedLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.superFlippedLayout.setVisibility(View.GONE);
                }
            }


            // Empty distance hides the location row and clears its text; otherwise the text comes
            // from AppGlobal.formatDistance.
            if (!TextUtils.isEmpty(distance)) {
                holder.locationText.setText(AppGlobal.formatDistance(distance));
                holder.locationInfoLayout.setVisibility(View.VISIBLE);
            } else {
                holder.locationText.setText("");
                holder.locationInfoLayout.setVisibility(View.GONE);
            }

            // Shown only for more than one picture: "3" shows "3", while "1", "0" or unparsable
            // input hides the row.
            if (picNumInt > 1) {
                holder.pictureInfoLayout.setVisibility(View.VISIBLE);
                holder.pictureNumText.setText("" + picNumInt);
            } else {
                holder.pictureInfoLayout.setVisibility(View.GONE);
                holder.pictureNumText.setText("");
            }

            // Reset here because a recycled card's alpha may have been changed earlier.
            holder.cardView.setAlpha(1.0f);

            // For listType 1 the new dot is hidden once getIsLikeCheck() is "1", and the blur
            // overlay is hidden only for premium-or-male users.
            if (listType == 1) {
                if ("1".equals(mBean.getIsLikeCheck())) {
                    holder.newDotView.setVisibility(View.GONE);
                } else {
                    holder.newDotView.setVisibility(View.VISIBLE);
                }
                if (AppGlobal.isLevelOneOrFemale()) {
                    holder.blurView.setVisibility(View.GONE);
                } else {
                    holder.blurView.setVisibility(View.VISIBLE);
                }
            } else if (listType == 4) {
                // For listType 4 the dot follows getIsMatchCheck() in the same way, and the blur
                // overlay is left untouched.
                if ("1".equals(mBean.getIsMatchCheck())) {
                    holder.newDotView.setVisibility(View.GONE);
                } else {
                    holder.newDotView.setVisibility(View.VISIBLE);
                }

            }

            // Holds the same formatted distance as locationText but lives in a different view.
            if (!TextUtils.isEmpty(distance)) {
                holder.distanceText.setText(AppGlobal.formatDistance(distance));
            } else {
                holder.distanceText.setText("");
            }

            // An empty defColor falls back to this fixed colour string so the gradient below
            // always gets a value.
            if (TextUtils.isEmpty(defColor)) {
                defColor = "#b88df4";
            }

            // The gradient build sits in a try block so a malformed defColor string only prints a
            // stack trace and leaves the previous background.
            try {
                holder.noAvatarLayout.setBackground(GradientUtils2.createRoundedGradient(DensityUtils.dp2px(context, 15.0F), defColor, true, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores the normal card state before the skeleton branch may hide these again, so a
            // recycled holder leaves skeleton mode when it is no longer wanted.
            holder.photoNumInfoLayout.setVisibility(View.VISIBLE);
            holder.bottomInfoLayout.setVisibility(View.VISIBLE);
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.skeletonLayout.setVisibility(View.GONE);

            // Without a voice URL the card shows the no-avatar backdrop and, if present, a photo;
            // with one, the voice layout is shown instead.
            if (AppGlobal.isEmptyOrNull(voiceUrl)) {
                holder.noAvatarLayout.setVisibility(View.VISIBLE);
                holder.defAvatarImage.setVisibility(View.VISIBLE);
                // Avatar values starting with "#" are not loaded as images, so only the coloured
                // backdrop shows.
                if (!TextUtils.isEmpty(avatar) && !avatar.startsWith("#")) {
                    holder.avatarImage.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    // Skeleton mode hides photo count, bottom info, cover and distance and shows
                    // the skeleton layout, but still loads the avatar underneath.
                    if (skeletonMode && !AppGlobal.isLevelOneOrFemale()) {
                        holder.cardView.setAlpha(1.0f);
                        holder.photoNumInfoLayout.setVisibility(View.GONE);
                        holder.bottomInfoLayout.setVisibility(View.GONE);
                        holder.coverView.setVisibility(View.GONE);
                        holder.distanceText.setVisibility(View.GONE);
                        holder.skeletonLayout.setVisibility(View.VISIBLE);

                        // Load success or failure hides the progress bar.
                        GlideImageLoader.displayImage(context, avatar, holder.avatarImage, avatarWidth,
                                avatarHeight, new RequestListener() {
                                    @Override
                                    public boolean onResourceReady(Object resource, Object model,
                                                                   Target dataSource,
                                                                   boolean isFirstResource, boolean isLastResource) {
                                        return onImageReady((GlideDrawable) resource, model, dataSource, isFirstResource, isLastResource);
                                    }

                                    @Override
                                    public boolean onException(Exception e, Object model,
                                                                Target dataSource,
                                                                boolean isFirstResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    // Helper called from onResourceReady with the resource cast to
                                    // GlideDrawable; it checks the progress bar for null before
                                    // hiding it.
                                    public boolean onImageReady(GlideDrawable imageResource, Object resource, Target dataSource, boolean isFirstResource, boolean isLastResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                });

                    } else {
                        holder.cardView.setAlpha(1.0f);
                        holder.coverView.setVisibility(View.GONE);
                        // Normal mode: cover hidden, full card info kept visible, same avatar load
                        // and callbacks as the skeleton path.
                        GlideImageLoader.displayImage(context, avatar, holder.avatarImage, avatarWidth, avatarHeight,
                                new RequestListener() {
                                    @Override
                                    public boolean onResourceReady(Object resource, Object model,
                                                                   Target dataSource,
                                                                   boolean isFirstResource, boolean isLastResource) {
                                        return onImageReady((GlideDrawable) resource, model, dataSource, isFirstResource, isLastResource);
                                    }

                                    @Override
                                    public boolean onException(Exception e, Object model, Target dataSource,
                                                                boolean isFirstResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    public boolean onImageReady(GlideDrawable imageResource, Object resource, Target dataSource, boolean isFirstResource, boolean isLastResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                });
                    }

                } else {
                    // Needed so a recycled card does not keep the previous row's photo visible.
                    holder.avatarImage.setVisibility(View.GONE);
                }
                holder.voiceInfoLayout.setVisibility(View.GONE);
            } else {
                // Voice cards hide the default avatar image and show the voice info layout.
                holder.voiceInfoLayout.setVisibility(View.VISIBLE);
                holder.defAvatarImage.setVisibility(View.GONE);
                // Only the first parsed media entry is used; its length becomes the duration
                // label, for example a length of 15 shows "15s".
                List<MediaBean> list = MediaBean.createMediaList(voiceUrl);
                if (list != null && list.size() > 0) {
                    MediaBean mediaBean = list.get(0);
                    if (mediaBean != null) {
                        mediaBean.getUrl();
                        int length = mediaBean.getLength();
                        holder.voicePlayTimeText.setText(length + "s");
                    }
                }

                // Same "#" rule as above, but tested with AppGlobal.isEmptyOrNull.
                if (!AppGlobal.isEmptyOrNull(avatar) && !avatar.startsWith("#")) {
                    holder.avatarImage.setVisibility(View.VISIBLE);
                    // Both branches issue the same load; failure also hides the progress bar.
                    if (skeletonMode && !AppGlobal.isLevelOneOrFemale()) {
                        GlideImageLoader.displayImage(context, avatar, holder.avatarImage, avatarWidth,
                                avatarHeight, new RequestListener() {
                                    @Override
                                    public boolean onResourceReady(Object resource, Object model,
                                                                   Target dataSource,
                                                                   boolean isFirstResource, boolean isLastResource) {
                                        return onImageReady((GlideDrawable) resource, model, dataSource, isFirstResource, isLastResource);
                                    }

                                    @Override
                                    public boolean onException(Exception e, Object model,
                                                                Target dataSource,
                                                                boolean isFirstResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    public boolean onImageReady(GlideDrawable imageResource, Object resource, Target dataSource, boolean isFirstResource, boolean isLastResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                });
                    } else {
                        GlideImageLoader.displayImage(context, avatar, holder.avatarImage, avatarWidth,
                                avatarHeight, new RequestListener() {
                                    @Override
                                    public boolean onResourceReady(Object resource, Object model,
                                                                   Target dataSource,
                                                                   boolean isFirstResource, boolean isLastResource) {
                                        return onImageReady((GlideDrawable) resource, model, dataSource, isFirstResource, isLastResource);
                                    }

                                    @Override
                                    public boolean onException(Exception e, Object model,
                                                                Target dataSource,
                                                                boolean isFirstResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    public boolean onImageReady(GlideDrawable imageResource, Object resource, Target dataSource,
                                                                boolean isFirstResource, boolean isLastResource) {
                                        if (holder.progressBar != null) {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                });
                    }
                    // Voice cards with a photo avatar hide the play icon.
                    holder.voicePlayImage.setVisibility(View.GONE);
                } else {
                    // No photo: the avatar view is hidden and the progress bar hidden straight
                    // away, since no load will call back.
                    holder.avatarImage.setVisibility(View.GONE);
                    holder.voicePlayImage.setVisibility(View.VISIBLE);
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }

            // Runs after every branch above and hides the progress bar when no avatar photo is
            // shown; for a photo the load callbacks hide it when they fire.
            if (holder.progressBar != null && holder.avatarImage.getVisibility() != View.VISIBLE) {
                holder.progressBar.setVisibility(View.GONE);
            }

            // Plus badge follows AppGlobal.isStringOneArg(userLevel); certification badge shows
            // for any non-empty certification value.
            if (AppGlobal.isStringOneArg(userLevel)) {
                holder.plusImage.setVisibility(View.VISIBLE);
            } else {
                holder.plusImage.setVisibility(View.GONE);
            }

            if (AppGlobal.isEmptyOrNull(certification)) {
                holder.certificationImage.setVisibility(View.GONE);
            } else {
                holder.certificationImage.setVisibility(View.VISIBLE);
            }

            // Resets and refills the holder's voice path and length for this row; the cast
            // requires context to be an Activity.
            holder.bindVoice((Activity) context, mBean);


            // The listener captures this bind's mBean, so a recycled holder gets a fresh listener
            // on each bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils.isFastClick() rejects are dropped, so a double tap does
                    // not open the screen twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (mBean != null) {
                        // Restricted lists send non-premium, non-male users to openPay(1) instead
                        // of the profile.
                        if (restricted && !AppGlobal.isLevelOneOrFemale()) {
                            ((BaseActivity) context).openPay(1);
                        } else {

                            Logger.log("showPersonDetail :" + mBean.getImName());
                            Bundle bundle = new Bundle();
                            bundle.putString("im_name", mBean.getImName());
                            bundle.putString("avatar", mBean.getAvatar());
                            // The voice URL is rebuilt with its length as a query parameter: URL
                            // "x" with length 8 gives "x?length=8". Without a parsable voice entry
                            // the key is left out.
                            List<MediaBean> list = MediaBean.createMediaList(mBean.getVoiceUrl());
                            if (list != null && list.size() > 0) {
                                MediaBean mediaBean = list.get(0);
                                if (mediaBean != null) {
                                    bundle.putString("voice_url", mediaBean.getUrl() + "?length=" + mediaBean.getLength());
                                }
                            }
                            bundle.putString("color", mBean.getDefColor());
                            // Transitions are turned off for opens from this list.
                            bundle.putBoolean("is_show_transition_anim", false);

                            // Adds per-list extras: 0 adds type 2 only for extra users plus the
                            // super-flip flag, 1 adds type 6 and is_from_liked_me, 2 adds type 9,
                            // 3 adds is_block, 4 adds is_from_match; other values add nothing.
                            switch (listType) {
                                case 0:
                                    if ("1".equals(mBean.getIsExtra())) {
                                        bundle.putInt("type", 2);
                                    }
                                    if (isSuperFlip) {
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
                            }

                            ((BaseActivity) context).openActivityWithTransition(ProfileActivity.class, bundle);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null items count as an empty list, so RecyclerView never calls bind.
        return (items == null) ? 0 : items.size();
    }

    /**
     * Caches every child view once and holds the voice path and length set by bindVoice; all
     * visibility is set again on each bind.
     */
    static class PassedMatchesViewHolder extends RecyclerView.ViewHolder {
        RealtimeBlurView blurView;
        CardView cardView;
        ImageView avatarImage;
        ImageView defAvatarImage;
        FrameLayout noAvatarLayout;
        ImageView waveImage;
        private LinearLayout voiceInfoLayout;
        ImageView voicePlayImage;
        FontMuse500TextView voicePlayTimeText;
        FontMuse500TextView distanceText;
        ImageView plusImage;
        ImageView certificationImage;
        View coverView;
        ProgressBar progressBar;
        ImageView christmasCoverImage;
        View newDotView;
        private LinearLayout pictureInfoLayout;
        private LinearLayout locationInfoLayout;
        private LinearLayout onlineStateLayout;
        private FontMediueTextView2 locationText;
        private FontMediueTextView2 onlineStateText;
        private FontMediueTextView2 pictureNumText;
        private ImageView onlineDot;
        /**
         * Filled by bindVoice from the first media entry, "" and 0 when the bean has no voice.
         */
        private String voicePath;
        private int voiceLength;
        Activity activity;
        private FrameLayout superFlippedLayout;
        private RelativeLayout passedMaskLayout;
        private FontRegularTextView passedTipText;
        private ProgressBar rewindProgressBar;
        private LinearLayout photoNumInfoLayout;
        private LinearLayout bottomInfoLayout;
        private LinearLayout skeletonLayout;


        /**
         * Looks up all child views once, then sizes the card from AppGlobal so every card in the
         * grid has the same dimensions.
         */
        public PassedMatchesViewHolder(@NonNull View itemView) {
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
            blurView = itemView.findViewById(ResourceIds.blurring_view);
            cardView = itemView.findViewById(ResourceIds.card_view);
            avatarImage = itemView.findViewById(ResourceIds.iv_avatar);
            defAvatarImage = itemView.findViewById(ResourceIds.iv_def_avatar);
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
            passedMaskLayout = itemView.findViewById(ResourceIds.layout_mask_passed);
            passedTipText = itemView.findViewById(ResourceIds.tv_passed_tip);
            rewindProgressBar = itemView.findViewById(ResourceIds.progress_rewind);
            photoNumInfoLayout = itemView.findViewById(ResourceIds.layout_photo_num_info);
            bottomInfoLayout = itemView.findViewById(ResourceIds.layout_bottom_info);
            skeletonLayout = itemView.findViewById(ResourceIds.layout_skeleton);

            int cardW = AppGlobal.getCardW1();
            int cardH = AppGlobal.getCardH1();
            // If either stored dimension is 0, both fall back to 166 by 227 dp, so width and
            // height always come from the same source.
            if (cardW == 0 || cardH == 0) {
                cardW = DensityUtils.dp2px(AppApplication.getInstance(), 166.0F);
                cardH = DensityUtils.dp2px(AppApplication.getInstance(), 227.0F);
            }

            // The cast requires the card's parent in item_lucky_cards_list to be a FrameLayout, or
            // ClassCastException is thrown here.
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            linearParams.width = cardW;
            linearParams.height = cardH;
            int margin1 = DensityUtils.dp2px(AppApplication.getInstance(), 5.0F);
            int margin2 = DensityUtils.dp2px(AppApplication.getInstance(), 10.0F);
            // Gives 5 dp at left and right, none on top and 10 dp at the bottom, so neighbouring
            // cards are spaced 10 dp apart in both directions.
            linearParams.setMargins(margin1, 0, margin1, margin2);
            cardView.setLayoutParams(linearParams);
        }

        /**
         * A null bean leaves the previous activity, path and length in place.
         */
        private void bindVoice(Activity mActivity, UserBean bean) {
            if (bean != null) {
                activity = mActivity;
                // Cleared first so a row without voice does not inherit the previous row's path
                // and length.
                voicePath = "";
                voiceLength = 0;
                List<MediaBean> list = MediaBean.createMediaList(bean.getVoiceUrl());
                if (list != null && list.size() > 0) {
                    MediaBean bean1 = list.get(0);
                    if (bean1 != null) {
                        // The stored path is the first entry's URL passed through
                        // AppGlobal.fixAvatarHost; its length is kept unchanged.
                        voicePath = AppGlobal.fixAvatarHost(bean1.getUrl());
                        voiceLength = bean1.getLength();
                    }
                }
            }
        }
    }

    /**
     * Null or empty names return false without touching rewindNames; otherwise the name must match
     * an entry exactly.
     */
    public boolean isRewinding(String imName) {
        if (!TextUtils.isEmpty(imName)) {
            return rewindNames.contains(imName);
        }
        return false;
    }
}
