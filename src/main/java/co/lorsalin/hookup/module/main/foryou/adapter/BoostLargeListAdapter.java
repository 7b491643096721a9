/*
 * Feeds a RecyclerView with profile cards, an optional tip row at position 1 and an optional
 * footer row after all cards. getItemViewType picks the row kind and onBindViewHolder fills it.
 * Callers load data through refreshItems, appendItems or removeByImName, which recompute
 * firstNonBoostIndex so that isPositionLocked can blur and cover non-boosted cards past a free
 * quota. showFooter, set by updateBoostCount or setShowFooter, decides whether the footer row
 * exists, and footerMode decides how it looks. Pass and rewind state lives on the UserBean entries
 * and in rewindNames, and user taps are reported through the BoostListAdapter.Listener given to
 * setListener.
 */
package co.lorsalin.hookup.module.main.foryou.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.ResourceUtils;

/**
 * Every non-footer adapter position equals its index into items. The tip row at position 1 covers
 * the entry stored at index 1, so the list keeps a placeholder there; removeByImName inserts one
 * when it rebuilds the list.
 */
public class BoostLargeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the more, rewind, boost, tip and own-card taps. Every call site checks for null, so
     * an adapter without a listener ignores those taps.
     */
    private BoostListAdapter.Listener listener;

    /**
     * Used for inflation, sizing and image loading. Binding also casts it to Activity and
     * BaseActivity, so it has to be an activity that extends BaseActivity.
     */
    private Context context;

    /**
     * The adapter's own list of UserBean entries, which may contain nulls. It is never the list
     * passed to the constructor, and getItems returns this live instance.
     */
    private List items;

    /**
     * When true, getItemCount adds one row after all items and getItemViewType reports that row as
     * the footer.
     */
    public boolean showFooter;

    /**
     * The constructor sets this to true. While it is set, position 1 is drawn as the tip row
     * instead of a card.
     */
    private boolean showTip;

    /**
     * refreshItems always puts this entry first when it is set. removeByImName clears it when the
     * removed name matches it.
     */
    private UserBean selfBean;

    /**
     * Pixel size used to load and blur avatars. It is read from AppGlobal and replaced by 166x227
     * dp when either value is zero.
     */
    private int cardWidth;
    private int cardHeight;

    // 是否加油完成
    private boolean boostComplete = false;
    /**
     * Only the default 0 lets updateBoostCount change showFooter. Any other value passed to
     * setMode leaves the footer in whatever state it has.
     */
    private int mode = 0;

    /**
     * Copies data into a fresh list, so later edits to the caller's list do not reach the adapter.
     * A null list gives an empty adapter.
     */
    public BoostLargeListAdapter(Context context, List data) {
        showTip = true;
        rewindNames = new ArrayList<>();
        this.context = context;

        items = new ArrayList();
        if (data != null) {
            items.addAll(data);
        }

        cardWidth = AppGlobal.getCardW1();
        cardHeight = AppGlobal.getCardH1();
        Logger.log("[ResizeCard][Card][Size]w=" + cardWidth + ",mSizeH=" + cardHeight);
        // Both sides fall back together when either global value is zero, so a card never pairs a
        // measured width with a default height.
        if (cardWidth == 0 || cardHeight == 0) {
            cardWidth = DensityUtils.dp2px(context, 166);
            cardHeight = DensityUtils.dp2px(context, 227);
        }

    }

    /**
     * Index of the first non-null entry whose isBoost is not "1". updateBoostIndex keeps the
     * previous value when no such entry exists.
     */
    private int firstNonBoostIndex = 0;

    /**
     * Premium or male users never see locks. For everyone else, the first 20 minus
     * getBoostPickCount positions from firstNonBoostIndex stay open and later positions are
     * locked; positions before firstNonBoostIndex are never locked. Example: firstNonBoostIndex 3
     * and 5 picks give a quota of 15, so position 17 (diff 14) is open and position 18 (diff 15)
     * is locked. With 20 or more picks the quota is zero or less, and every position from 3 on is
     * locked.
     */
    private boolean isPositionLocked(int position) {
        if (!AppGlobal.isLevelOneOrFemale()) {
            int diff = position - firstNonBoostIndex;
            if (diff >= 0) {
                int unlockItemCount = 20 - AppGlobal.getBoostPickCount();
                return unlockItemCount <= 0 || diff >= unlockItemCount;
            }
        }
        return false;
    }

    /**
     * Row kinds returned by getItemViewType and checked in onCreateViewHolder. Any other value
     * makes onCreateViewHolder return null.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_FOOTER = 2;
    private final int VIEW_TYPE_TIP = 3;

    /**
     * Starts as VIEW_TYPE_FOOTER, whose value 2 equals MODE_CONDITIONAL. A new adapter therefore
     * shows the footer body only while boostCount is positive.
     */
    private int footerMode = VIEW_TYPE_FOOTER;//默认底部模式

    /**
     * Values for footerMode. Hidden collapses the footer body. Conditional shows the body and the
     * count button only while boostCount is positive. Always shows the body but hides the count
     * button.
     */
    public final int MODE_HIDDEN = 1;//隐藏模式
    public final int MODE_CONDITIONAL = 2;//默认模式：根据是否有更多boost来控制
    public final int MODE_ALWAYS = 3;//必须显示模式


    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * imNames with a rewind in progress. A passed card whose name is listed here shows the rewind
     * spinner instead of the tip text and ignores taps on its mask.
     */
    private List rewindNames;

    /**
     * The last non-negative count given to updateBoostCount while mode is 0. It is read only when
     * a conditional footer is bound.
     */
    private int boostCount;

    @Override
    public int getItemCount() {
        // Example: 10 entries with the footer on give 11 rows, with the footer at position 10. The
        // tip row adds nothing to the count because it reuses position 1.
        return (items == null ? 0 : items.size()) + (showFooter ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first. With two rows and the footer on, position 1 is the footer
        // and no tip appears.
        if (showFooter && (position + 1) == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else if (showTip && (position == 1)) {
            return VIEW_TYPE_TIP;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * In tip mode this returns the list passed to refreshItems. Otherwise, or on an exception, it
     * returns an empty list. Without tip mode, the first entry with the name is deleted in place
     * and the whole list is redrawn.
     */
    public List removeByImName(String imName) {
        List list = new ArrayList();
        try {
            if (items == null || TextUtils.isEmpty(imName)) {
                return list;
            }
            int size = items.size();
            boolean tipMode = false;
            String secondItemImName = "";
            // Remembers the imName at index 1 and finds the name's index. Tip mode applies when the
            // name is at index 0 or not present at all, because the index then stays below 1.
            if (showTip) {
                if (size > 1 && items.get(1) != null) {
                    secondItemImName = ((UserBean) items.get(1)).getImName();
                }
                int index = -1;
                for (int i = 0; i < size; i++) {
                    UserBean obj = (UserBean) items.get(i);
                    if (obj != null && imName.equals(obj.getImName())) { //imname是唯一的
                        index = i;
                        break;
                    }
                }
                tipMode = showTip && index < 1;
            }

            // In tip mode, the entry at index 1 is dropped first if its imName equals the
            // remembered value. size is read again so the loop below stays inside the shorter
            // list.
            if (tipMode && size > 1) {
                for (int i = 1; i > 0; i--) {
                    UserBean obj = (UserBean) items.get(i);
                    if (obj != null && secondItemImName.equals(obj.getImName())) {
                        items.remove(i);
                    }
                }
                size = items.size();
            }

            // In tip mode, every non-null entry other than the match goes into list. Otherwise the
            // first match is removed and the loop breaks at once, so the old size is never used
            // after the removal.
            for (int i = 0; i < size; i++) {
                UserBean obj = (UserBean) items.get(i);
                if (obj == null) {
                    continue;
                }
                String mImName = obj.getImName();
                if (imName.equals(mImName)) {
                    // A matching selfBean is dropped so refreshItems will not put it back at the
                    // head.
                    if (selfBean != null && selfBean.getImName().equals(mImName)) {
                        selfBean = null;
                    }
                    if (!tipMode) {
                        items.remove(i);
                        updateBoostIndex();
                        notifyDataSetChanged();
                        break;
                    }
                } else {
                    if (tipMode) {
                        list.add(obj);
                    }
                }
            }

            // The first surviving entry is copied into index 1 to refill the slot the tip row
            // covers; with a single survivor the copy is appended instead. Example: survivors [A,
            // B, C] become [A, A, B, C], so A shows at 0, the tip covers the second A, and B and C
            // follow.
            if (tipMode) {
                int listSize = list.size();
                if (listSize > 0) {
                    UserBean userBean = (UserBean) list.get(0);
                    if (listSize == 1) {
                        list.add(userBean);
                    } else {
                        list.add(1, userBean);
                    }
                }
                refreshItems(list);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Refills the same list object that getItems may have returned: selfBean first when it is set,
     * then the given entries. It then recomputes the lock start and redraws everything. A null
     * list leaves only selfBean, or nothing.
     */
    public void refreshItems(List list) {
        try {
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            if (selfBean != null) {
                items.add(selfBean);
            }
            if (list != null) {
                items.addAll(list);
            }
            updateBoostIndex();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds entries after the existing ones, recomputes the lock start and redraws everything. A
     * null list changes nothing and sends no notification.
     */
    public void appendItems(List list) {
        try {
            if (items == null) {
                items = new ArrayList();
            }
            int startIndex = items.size();
            if (list != null) {
                items.addAll(list);
                updateBoostIndex();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List getItems() {
        return items;
    }

    /**
     * Looks only at users; the footer row does not count.
     */
    public boolean isEmpty() {
        return null == items || items.size() <= 0;
    }

    /**
     * Scans from the front for the first non-null entry whose isBoost is not "1". Example: [boost,
     * boost, plain] sets 2. Null entries are skipped, and a list holding only boosted or null
     * entries keeps the old index.
     */
    public void updateBoostIndex() {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                UserBean userBean = (UserBean) items.get(i);
                if (userBean != null && !"1".equals(userBean.getIsBoost())) {
                    firstNonBoostIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Acts only while mode is 0. A negative count hides the footer and leaves boostCount
     * unchanged. Otherwise boostCount is stored and the footer shows when the count is positive,
     * or always when footerMode is MODE_ALWAYS. No notification is sent, so the row count changes
     * only at the next notify call.
     */
    public void updateBoostCount(int count) {
        if (mode == 0) {
            if (count >= 0) {
                boostCount = count;
                if (MODE_ALWAYS != footerMode) {
                    if (count > 0) {
                        showFooter = true;
                    } else {
                        showFooter = false;
                    }
                } else {
                    showFooter = true;
                }
            } else {
                showFooter = false;
            }
        }

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Only the body's visibility changes here. The footer row itself stays in the list
            // whenever showFooter is true, even in MODE_HIDDEN.
            switch (footerMode) {
                case MODE_HIDDEN: {
                    viewHolder.moreLayout.setVisibility(View.GONE);
                    break;
                }
                case MODE_CONDITIONAL: {
                    if (boostCount > 0) {
                        viewHolder.moreCountText.setVisibility(View.VISIBLE);
                        viewHolder.moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.moreLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case MODE_ALWAYS: {
                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                    viewHolder.moreCountText.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }

            // The tap listener is set again on every bind, so a recycled footer always reports to
            // the current listener.
            viewHolder.moreCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });

            if (AppGlobal.isDarkMode()) {
                viewHolder.moreCountText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_frame_dark));
            } else {
                viewHolder.moreCountText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            }
        } else if (holder instanceof ItemViewHolder) {

            // Indexing items by adapter position works because the only extra row, the footer,
            // comes after all items.
            final UserBean user = (UserBean) items.get(position);
            // The bottom spacer shows only on the last adapter position, and an item holds that
            // position only when the footer is off.
            if (footerMode == MODE_ALWAYS || footerMode == MODE_CONDITIONAL) {
                if (position == getItemCount() - 1) {
                    ((ItemViewHolder) holder).bottomSpaceView.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).bottomSpaceView.setVisibility(View.GONE);
                }
            } else {
                ((ItemViewHolder) holder).bottomSpaceView.setVisibility(View.GONE);
            }

            // A null entry still gets its spacer set above, but its other views keep whatever the
            // recycled holder last showed.
            if (user == null) {
                return;
            }

            final String imName = user.getImName();
            String avatar = user.getAvatar();
            String voiceUrl = user.getVoiceUrl();
            String defColor = user.getDefColor();
            final UserBean data = user;
            final String userLevel = data.getUserLevel();
            String distance = data.getDistance();
            String city = data.getCity();
            String boost = data.getIsBoost();
            String certification = data.getCertification();
            String pastTime = data.getPastTime();
            String position_parent = data.getCity();


            // Boosted cards are never locked, whatever their position.
            boolean isLocked = !"1".equals(boost) && isPositionLocked(position);

            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.cardView.setVisibility(View.VISIBLE);
            // With the tip hidden, position 1 may hold the placeholder copy of the first entry. A
            // matching name makes that card invisible but still laid out, so the grid keeps its
            // shape.
            if (position == 1) {
                UserBean userBean = (UserBean) items.get(0);
                if (userBean != null && imName.equals(userBean.getImName())) {
                    viewHolder.cardView.setVisibility(View.INVISIBLE);
                }
            }


            // A missing or non-numeric picture count stays 0, which hides the picture badge.
            int photoCounter = 0;
            String pictureNum = data.getPictureNum();
            if (!TextUtils.isEmpty(pictureNum)) {
                try {
                    photoCounter = Integer.valueOf(pictureNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String isUnlike = data.getIsUnLike();
            String isLikeMe = data.getIsLikedMe();

            // A passed card shows a mask. While its name is in rewindNames, a spinner replaces the
            // tip text and this bind sets no click listener.
            if ("1".equals(isUnlike)) {
                viewHolder.passedMaskLayout.setVisibility(View.VISIBLE);
                //是否属于回退中
                if (!isRewinding(imName)) {
                    viewHolder.rewindProgressBar.setVisibility(View.GONE);
                    if ("1".equals(isLikeMe)) {
                        viewHolder.passedTipText.setVisibility(View.VISIBLE);
                        viewHolder.passedTipText.setText(ResourceUtils.getString(StringIds.passed_have_liked_tip));
                    } else {
                        if (AppGlobal.isUseRewind()) {
                            viewHolder.passedTipText.setVisibility(View.GONE);

                        } else {
                            viewHolder.passedTipText.setVisibility(View.VISIBLE);
                            viewHolder.passedTipText.setText(ResourceUtils.getString(StringIds.passed_without_any_liked_tip));
                        }
                    }

                    viewHolder.passedMaskLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the spinner on the holder at tap time, so a tap is ignored
                            // once a later bind has switched the card to rewinding.
                            if (((ItemViewHolder) holder).rewindProgressBar.getVisibility() == View.VISIBLE) {
                                return;
                            }

                            if (listener != null) {
                                listener.onReWindClick(user);
                            }
                        }
                    });
                } else {
                    viewHolder.rewindProgressBar.setVisibility(View.VISIBLE);
                    viewHolder.passedTipText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.passedMaskLayout.setVisibility(View.GONE);
            }

            // The online line shows only for premium or male users. Text containing "Online" gets
            // the green colour and the solid dot; any other text gets white and the outlined dot.
            if (!TextUtils.isEmpty(pastTime) && AppGlobal.isLevelOneOrFemale()) {
                viewHolder.onlineStateLayout.setVisibility(View.VISIBLE);
                viewHolder.onlineStateText.setText(pastTime);
                if (pastTime.contains("Online")) {
                    viewHolder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                    viewHolder.onlineDot.setImageResource(DrawableIds.dot_green);
                } else {
                    viewHolder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    viewHolder.onlineDot.setImageResource(DrawableIds.dot_green_stroke);
                }
            } else {
                viewHolder.onlineStateLayout.setVisibility(View.GONE);
                viewHolder.onlineStateText.setText("");
            }

            // Location prefers the formatted distance and falls back to the city. With neither,
            // the row is hidden.
            String distance1 = AppGlobal.formatDistance(distance);
            if (!TextUtils.isEmpty(distance1)) {
                viewHolder.locationText.setText(distance1);
                viewHolder.locationInfoLayout.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(position_parent)) {
                viewHolder.locationText.setText(position_parent);
                viewHolder.locationInfoLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.locationText.setText("");
                viewHolder.locationInfoLayout.setVisibility(View.GONE);
            }

            // The badge appears only for two or more pictures.
            if (photoCounter > 1) {
                viewHolder.pictureInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.pictureNumText.setText(photoCounter + "");
            } else {
                viewHolder.pictureInfoLayout.setVisibility(View.GONE);
                viewHolder.pictureNumText.setText("");
            }

            if (!TextUtils.isEmpty(distance)) {
                viewHolder.distanceText.setText(AppGlobal.formatDistance(distance));
            } else {
                viewHolder.distanceText.setText("");
            }

            // Fallback colour for the placeholder gradient when the user has none.
            if (TextUtils.isEmpty(defColor)) {
                defColor = "#b88df4";
            }

            // Any exception while building the gradient is caught, so the rest of the bind still
            // runs.
            try {
                ((ItemViewHolder) holder).noAvatarLayout.setBackground(GradientUtils2.createRoundedGradient(DensityUtils.dp2px(context, 15.0F), defColor, true, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Cards without voice always show the coloured placeholder layer. An avatar that is
            // empty or starts with "#" counts as no image, so only the placeholder stays visible.
            if (AppGlobal.isEmptyOrNull(voiceUrl)) {
                viewHolder.noAvatarLayout.setVisibility(View.VISIBLE);
                if (!AppGlobal.isEmptyOrNull(avatar) && !avatar.startsWith("#")) {
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    // Locked cards load a blurred avatar and hide the spinner at once. Unlocked
                    // cards keep the spinner until either callback method hides it; both
                    // callback methods return false.
                    if (isLocked) {
                        GlideImageLoader.displayImageToBlur(((Activity) context), avatar, viewHolder.avatarView, 5, cardWidth, cardHeight);
                        if (viewHolder.progressBar != null) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        GlideImageLoader.displayImage(context, avatar, viewHolder.avatarView, cardWidth, cardHeight, new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (((ItemViewHolder) holder).progressBar != null) {
                                    ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
                                if (((ItemViewHolder) holder).progressBar != null) {
                                    ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
                    }
                } else {
                    viewHolder.avatarView.setVisibility(View.GONE);
                }

                viewHolder.voiceInfoLayout.setVisibility(View.GONE);
            } else {
                // With voice, the first media entry supplies the duration label. If the parsed
                // list is empty, the label keeps its recycled text.
                viewHolder.voiceInfoLayout.setVisibility(View.VISIBLE);
                List<MediaBean> list = MediaBean.createMediaList(voiceUrl);
                if (list != null && list.size() > 0) {
                    MediaBean mediaBean = list.get(0);
                    if (mediaBean != null) {
                        voiceUrl = mediaBean.getUrl();
                        int voiceLength = mediaBean.getLength();
                        viewHolder.voiceTimeText.setText(voiceLength + "s");
                    }
                }

                if (!AppGlobal.isEmptyOrNull(avatar) && !avatar.startsWith("#")) {
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                    if (isLocked) {
                        GlideImageLoader.displayImageToBlur(((Activity) context), avatar, viewHolder.avatarView, 5, cardWidth, cardHeight);
                        if (viewHolder.progressBar != null) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        GlideImageLoader.displayImage(context, avatar, viewHolder.avatarView, cardWidth, cardHeight, new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (((ItemViewHolder) holder).progressBar != null) {
                                    ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }
                        });
                    }
                    // The play icon is hidden only when an avatar image is loaded; otherwise it
                    // is shown.
                    viewHolder.voicePlayView.setVisibility(View.GONE);
                } else {
                    viewHolder.avatarView.setVisibility(View.GONE);
                    viewHolder.voicePlayView.setVisibility(View.VISIBLE);
                }
            }

            if ("1".equals(boost)) {
                viewHolder.boostLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.boostLayout.setVisibility(View.GONE);
            }


            // The cover image over the plus badge shows only in debug mode.
            if (AppGlobal.isStringOneArg(userLevel)) {
                viewHolder.plusView.setVisibility(View.VISIBLE);
                if (AppGlobal.isSwitchOn()) {
                    viewHolder.christmasCoverView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.christmasCoverView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.plusView.setVisibility(View.GONE);
                viewHolder.christmasCoverView.setVisibility(View.GONE);
            }

            // Locked cards get a visible cover whose taps go to onBoostClick with this user.
            if (isLocked) {
                viewHolder.coverView.setVisibility(View.VISIBLE);
                viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBoostClick(user);
                        }
                    }
                });
            } else {
                viewHolder.coverView.setVisibility(View.GONE);
            }

            if (AppGlobal.isEmptyOrNull(certification)) {
                viewHolder.certificationView.setVisibility(View.GONE);
            } else {
                viewHolder.certificationView.setVisibility(View.VISIBLE);
            }

            // Stores this user's voice URL and length on the holder, clearing them first so a
            // recycled holder never keeps another user's voice.
            viewHolder.bindVoiceInfo(((Activity) context), user);

            // Fast repeated taps are dropped. A tap on the user's own card goes to onItemClick.
            // Any other card, or the own card when no listener is set, opens ProfileActivity with
            // the bundle below.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    if (user != null) {
                        Logger.log("showPersonDetail :" + user.getImName());
                        if (listener != null && !TextUtils.isEmpty(user.getImName()) && user.getImName().equals(AppGlobal.getImAccount())) {
                            listener.onItemClick(user);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("im_name", user.getImName());
                            bundle.putString("avatar", user.getAvatar());
                            List<MediaBean> list = MediaBean.createMediaList(user.getVoiceUrl());
                            if (list != null && list.size() > 0) {
                                MediaBean mediaBean = list.get(0);
                                if (mediaBean != null) {
                                    // The voice length is added to the URL as a query parameter;
                                    // for example, a 12 s clip gives url?length=12.
                                    bundle.putString("voice_url", mediaBean.getUrl() + "?length=" + mediaBean.getLength());
                                }
                            }

                            bundle.putString("color", user.getDefColor());
                            bundle.putBoolean("is_show_transition_anim", true);
                            bundle.putBoolean("is_boost", true);
                            bundle.putInt("type", 3);
                            bundle.putBoolean("is_from_for_you", true);
                            ((BaseActivity) context).openActivityWithTransition(ProfileActivity.class, bundle);
                        }
                    }
                }
            });
        } else if (holder instanceof TipViewHolder) {

            // The tip text and effect follow boostComplete at the time of this bind.
            // setBoostComplete does not redraw, so the row changes only on its next bind.
            if (boostComplete) {
                ((TipViewHolder) holder).tipPart1Text.setText(ResourceUtils.getString(StringIds.boost_complete_tip_1));
                ((TipViewHolder) holder).tipPart2Text.setText(ResourceUtils.getString(StringIds.boost_complete_tip_2));
                ((TipViewHolder) holder).effectBgView.setVisibility(View.INVISIBLE);
                ((TipViewHolder) holder).starOneView.setVisibility(View.VISIBLE);
                ((TipViewHolder) holder).starTwoView.setVisibility(View.VISIBLE);
                ((TipViewHolder) holder).clearEffect();
            } else {
                ((TipViewHolder) holder).tipPart1Text.setText(ResourceUtils.getString(StringIds.boost_list_tip_part_1));
                ((TipViewHolder) holder).tipPart2Text.setText(ResourceUtils.getString(StringIds.boost_list_tip_part_2));
                ((TipViewHolder) holder).effectBgView.setVisibility(View.VISIBLE);
                ((TipViewHolder) holder).showEffect();
                ((TipViewHolder) holder).starOneView.setVisibility(View.GONE);
                ((TipViewHolder) holder).starTwoView.setVisibility(View.GONE);
            }


            ((TipViewHolder) holder).tipPart2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTipClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(LayoutRes.item_boost_large_list, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == VIEW_TYPE_TIP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_boost_tip_list, parent, false);
            return new TipViewHolder(view);
        }
        return null;
    }


    public void setListener(BoostListAdapter.Listener listener) {
        this.listener = listener;
    }


    /**
     * Looks up the card's views once per inflated row. Each onBindViewHolder call resets their
     * state; the holder itself does not.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        ImageView avatarView;

        FrameLayout noAvatarLayout;

        ImageView waveView;

        ImageView voicePlayView;


        LinearLayout voiceInfoLayout;
        LinearLayout pictureInfoLayout;
        LinearLayout locationInfoLayout;
        LinearLayout onlineStateLayout;

        FontMediueTextView2 locationText;
        FontMediueTextView2 onlineStateText;
        FontMediueTextView2 pictureNumText;

        ImageView onlineDot;
        FontMuse500TextView voiceTimeText;
        FontMuse500TextView distanceText;

        ImageView plusView;
        LinearLayout boostLayout;

        ImageView certificationView;

        View coverView;

        ProgressBar progressBar;

        ImageView christmasCoverView;

        private RelativeLayout passedMaskLayout;
        private FontRegularTextView passedTipText;

        private ProgressBar rewindProgressBar;

        private String voiceUrl;
        private int voiceLength;

        Activity activity;

        private View bottomSpaceView;

        public ItemViewHolder(View view) {
            super(view);
            voiceInfoLayout = (LinearLayout) view.findViewById(ResourceIds.layout_voice_info);
            pictureInfoLayout = (LinearLayout) view.findViewById(ResourceIds.layout_picture_info);
            locationInfoLayout = (LinearLayout) view.findViewById(ResourceIds.layout_location_info);
            onlineStateLayout = (LinearLayout) view.findViewById(ResourceIds.layout_online_state);

            locationText = (FontMediueTextView2) view.findViewById(ResourceIds.tv_location);
            onlineStateText = (FontMediueTextView2) view.findViewById(ResourceIds.tv_online_state);
            pictureNumText = (FontMediueTextView2) view.findViewById(ResourceIds.tv_picture_num);

            onlineDot = (ImageView) view.findViewById(ResourceIds.iv_dot);

            cardView = (CardView) view.findViewById(ResourceIds.card_view);
            avatarView = (ImageView) view.findViewById(ResourceIds.iv_avatar);
            noAvatarLayout = (FrameLayout) view.findViewById(ResourceIds.layout_no_avatar);
            waveView = (ImageView) view.findViewById(ResourceIds.iv_wave);

            voicePlayView = (ImageView) view.findViewById(ResourceIds.iv_voice_play);
            voiceTimeText = (FontMuse500TextView) view.findViewById(ResourceIds.tv_voice_play_time);

            distanceText = (FontMuse500TextView) view.findViewById(ResourceIds.tv_distance);

            plusView = (ImageView) view.findViewById(ResourceIds.iv_plus);
            boostLayout = (LinearLayout) view.findViewById(ResourceIds.layout_boost);
            certificationView = (ImageView) view.findViewById(ResourceIds.iv_certification);
            coverView = view.findViewById(ResourceIds.view_cover);

            progressBar = (ProgressBar) view.findViewById(ResourceIds.progress);

            christmasCoverView = (ImageView) view.findViewById(ResourceIds.iv_christmas_cover);

            passedMaskLayout = (RelativeLayout) view.findViewById(ResourceIds.layout_mask_passed);
            passedTipText = (FontRegularTextView) view.findViewById(ResourceIds.tv_passed_tip);

            rewindProgressBar = (ProgressBar) view.findViewById(ResourceIds.progress_rewind);

            bottomSpaceView = view.findViewById(ResourceIds.view_space_bottom);
        }

        /**
         * Only the first media entry counts, and its URL passes through AppGlobal.fixAvatarHost
         * before it is stored. A null user leaves the earlier values in place.
         */
        private void bindVoiceInfo(Activity activity, UserBean userBean) {
            if (userBean == null) {
                return;
            }
            this.activity = activity;
            this.voiceUrl = "";
            this.voiceLength = 0;

            List<MediaBean> list = MediaBean.createMediaList(userBean.getVoiceUrl());
            if (list != null && list.size() > 0) {
                MediaBean mediaBean = list.get(0);
                if (mediaBean != null) {
                    this.voiceUrl = AppGlobal.fixAvatarHost(mediaBean.getUrl());
                    this.voiceLength = mediaBean.getLength();
                }
            }
        }

    }

    /**
     * moreLayout is the body whose visibility footerMode controls, and moreCountText is the
     * tappable button that calls onMoreClick.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout moreLayout;
        FontSemiBoldTextView moreCountText;
        View placeholderView;

        FooterViewHolder(View view) {
            super(view);
            moreLayout = (LinearLayout) view.findViewById(ResourceIds.layout_root_more);
            moreCountText = (FontSemiBoldTextView) view.findViewById(ResourceIds.tv_more_count);
            placeholderView = view.findViewById(ResourceIds.view_placeholder);
        }
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {
        FontMediueTextView tipPart1Text;
        FontBoldTextView tipPart2Text;
        ImageView effectBgView;
        ImageView starOneView;
        ImageView starTwoView;

        TipViewHolder(View view) {
            super(view);
            tipPart1Text = (FontMediueTextView) view.findViewById(ResourceIds.tv_tip_part_1);
            tipPart2Text = (FontBoldTextView) view.findViewById(ResourceIds.tv_tip_part_2);
            effectBgView = (ImageView) view.findViewById(ResourceIds.iv_effect_bg);
            starOneView = (ImageView) view.findViewById(ResourceIds.iv_boost_success_effect_star_1);
            starTwoView = (ImageView) view.findViewById(ResourceIds.iv_boost_success_effect_star_2);
            // setFlags replaces all paint flags with underline alone, so the next line turns
            // anti-aliasing back on.
            tipPart2Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tipPart2Text.getPaint().setAntiAlias(true);
        }

        /**
         * Stops the fading loop that showEffect starts, so a holder reused for the completed state
         * stops pulsing.
         */
        public void clearEffect() {
            try {
                if (effectBgView != null) {
                    Logger.log("[ANIM]", "清除动画！");
                    effectBgView.clearAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fades the background from opaque to clear over 3 seconds and back, without end. It
         * starts only when no animation is attached, so repeated binds keep a single running loop
         * instead of restarting it.
         */
        public void showEffect() {
            try {
                if (effectBgView != null) {
                    Logger.log("[ANIM]", "显示动画");
                    if (effectBgView.getAnimation() == null) {
                        Logger.log("[ANIM]", "不存在动画！创建播放！");
                        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f); // 渐变的过程
                        alphaAnimation.setDuration(3000L); // 设置一个动画的周期
                        alphaAnimation.setRepeatMode(Animation.REVERSE);
                        alphaAnimation.setRepeatCount(Animation.INFINITE);
                        effectBgView.startAnimation(alphaAnimation);
                    } else {
                        Logger.log("[ANIM]", "已存在动画！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置向后Rewind的
     */
    public void setUnlike(String imName, boolean isLikeMe) {
        // Marks the first entry with this name as passed, records whether that user liked this
        // one, and redraws only that row. An empty name or an unknown name changes nothing.
        if (TextUtils.isEmpty(imName) || items == null) {
            return;
        }

        int size = items.size();
        int position = -1;
        UserBean obj;
        for (int i = 0; i < size; i++) {
            obj = (UserBean) items.get(i);
            if (obj == null) {
                // might exist;
                continue;
            }
            String mImName = obj.getImName();
            if (imName.equals(mImName)) {
                obj.setIsUnLike("1");
                obj.setIsLikedMe(isLikeMe ? "1" : "0");
                position = i;
                break;
            }
        }

        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * An empty name is never rewinding; otherwise membership in rewindNames decides.
     */
    public boolean isRewinding(String imName) {
        if (!TextUtils.isEmpty(imName) && rewindNames.contains(imName)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 添加进入到Rewind
     */
    public void addToRewindList(String imName) {
        // A name is recorded only if an entry with it exists, and only once, so rewindNames never
        // holds duplicates or names that are not shown.
        if (TextUtils.isEmpty(imName) || items == null) {
            return;
        }

        int size = items.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            UserBean obj = (UserBean) items.get(i);
            if (obj == null) {
                // might exist;
                continue;
            }
            String mImName = obj.getImName();
            if (imName.equals(mImName)) {
                if (!rewindNames.contains(imName)) {
                    rewindNames.add(imName);
                }
                position = i;
                break;
            }
        }

        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Clears the rewinding state and redraws the row. The pass mark stays, so the card goes back
     * to its tip text and its mask becomes tappable again.
     */
    public void removeRewind(String imName) {
        if (TextUtils.isEmpty(imName) || items == null) {
            return;
        }

        int size = items.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            UserBean obj = (UserBean) items.get(i);
            if (obj == null) {
                // might exist;
                continue;
            }
            String mImName = obj.getImName();
            if (imName.equals(mImName)) {
                rewindNames.remove(imName);
                position = i;
                break;
            }
        }

        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Clears both the rewinding state and the pass mark, so the redrawn card loses its mask.
     */
    public void cancelUnlike(String imName) {
        if (TextUtils.isEmpty(imName) || items == null) {
            return;
        }

        int size = items.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            UserBean obj = (UserBean) items.get(i);
            if (obj == null) {
                // might exist;
                continue;
            }
            String mImName = obj.getImName();
            if (imName.equals(mImName)) {
                rewindNames.remove(imName);
                obj.setIsUnLike("0");
                position = i;
                break;
            }
        }

        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * 更新当前头像
     */
    public void updateItemAvatar(String imName, String avatar) {
        // Stores the new avatar on the first entry with this name and redraws a single row.
        // Exceptions are printed and swallowed.
        try {
            if (items == null || TextUtils.isEmpty(imName)) {
                return;
            }

            int position = -1;
            for (Object object : items) {
                position++;
                if (object == null) {
                    continue;
                }

                UserBean userBean = (UserBean) object;
                String mImName = userBean.getImName();
                if (imName.equals(mImName)) {
                    userBean.setAvatar(avatar);
                    notifyItemChanged(position);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag read by the tip row. It triggers no redraw by itself.
     */
    public void setBoostComplete(boolean boostComplete) {
        try {
            if (this.boostComplete != boostComplete) {
                this.boostComplete = boostComplete;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the row count without notifying, so the footer row appears or vanishes only at the
     * next notify call.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Decides whether position 1 is drawn as the tip row. Like setShowFooter, it sends no
     * notification.
     */
    public void setShowTip(boolean show) {
        this.showTip = show;
    }

    /**
     * Redraws only the last position, which is the footer when showFooter is set. With the footer
     * off, this redraws the last card instead.
     */
    public void setFooterMode(int mode) {
        try {
            footerMode = mode;
            //刷新加油看更多模式
            notifyItemChanged(getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
