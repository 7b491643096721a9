/*
 * Feeds a RecyclerView that shows one header row summarising users who liked the current user,
 * then one cell per matched user, plus a footer when the matched list reaches a page size. The
 * adapter keeps live references to both lists, so outside callers change them through the remove,
 * refresh and check methods, which update a bean or the list and then ask RecyclerView to rebind.
 * Binding picks a holder by view type: the header shows the first liked user's avatar and a capped
 * count, or an empty state. Match cells load avatars or draw a colour block and open a profile on
 * tap. The footer hands the whole matched list to another screen.
 */
package co.lorsalin.hookup.module.main.message.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.matched.view.MatchedActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.github.mmin18.widget.RealtimeBlurView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.Logger;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class LikedMeSmallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Threshold for the footer: once there are 20 or more matched users a trailing "see all" row
     * is added, but every matched user still gets a cell.
     */
    private int pageSize = 20;
    private Context context;
    private int newLikeCount = 0;
    private ArrayList matchedUsers;
    private ArrayList likedUsers;
    /**
     * Pixel sizes are computed once in the constructor from dp: 75x100 dp for match cells and
     * 80x80 dp for the header avatar.
     */
    private int avatarWidth;
    private int avatarHeight;
    private int iconSize;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct.
     */
    private int headerViewType = 0;
    private int itemViewType = 1;
    private int footerViewType = 2;
    private AdapterListener listener;

    public LikedMeSmallListAdapter(Context context, ArrayList likedUsers, ArrayList matchedUsers) {
        this.context = context;
        this.likedUsers = likedUsers;
        this.matchedUsers = matchedUsers;
        avatarWidth = DensityUtils.dp2px(context, 75f);
        avatarHeight = DensityUtils.dp2px(context, 100f);
        iconSize = DensityUtils.dp2px(context, 80f);
    }

    /**
     * Returns true whatever list is passed, including null or empty.
     */
    public boolean canShowList(List datas) {
        return true;
    }

    /**
     * Removes the first liked user whose IM name matches, then redraws only position 0, because
     * liked users appear only in the header. Empty names and a null list are ignored, and any
     * exception is printed rather than thrown.
     */
    public void removeLikeMeUser(String imName) {
        try {
            Logger.log("######RelationChangeEvent事件接收:########removeLikeMeUser uid=" + imName);
            if (!TextUtils.isEmpty(imName) && likedUsers != null) {
                int size = likedUsers.size();
                for (int i = 0; i < size; i++) {
                    UserBean userBean = (UserBean) likedUsers.get(i);
                    if (userBean != null && imName.equals(userBean.getImName())) {
                        // The loop must stop right after removing, since size was read before the
                        // loop and continuing would index past the shortened list.
                        likedUsers.remove(i);
                        notifyItemChanged(0);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first matched user with this IM name and redraws everything, because every later
     * cell shifts up by one position and the footer may disappear. Exceptions are printed, not
     * thrown.
     */
    public void removeMatchedUser(String imName) {
        try {
            Logger.log("######RelationChangeEvent事件接收:########removeMatchedUser uid=" + imName);
            if (!TextUtils.isEmpty(imName) && matchedUsers != null) {
                int size = matchedUsers.size();
                for (int i = 0; i < size; i++) {
                    UserBean userBean = (UserBean) matchedUsers.get(i);
                    if (userBean != null && imName.equals(userBean.getImName())) {
                        matchedUsers.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * One header row always, plus one row per matched user, plus a footer row once the list
     * reaches pageSize. For example, 5 matched users give 6 rows, while 20 give 22 and the last is
     * the footer.
     */
    @Override
    public int getItemCount() {
        if (matchedUsers == null) {
            return 1;
        } else {
            if (matchedUsers.size() == 0) {
                return 1;
            } else if (matchedUsers.size() < pageSize) {
                return matchedUsers.size() + 1;
            } else {
                return matchedUsers.size() + 2;
            }
        }
    }

    /**
     * Position 0 is always the header. The last position is the footer only under the same size
     * condition getItemCount uses, so the two methods must change together.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        } else if (matchedUsers != null && matchedUsers.size() >= pageSize && position == getItemCount() - 1) {
            return footerViewType;
        }
        return itemViewType;
    }

    /**
     * Redraws the whole list even though only the header shows this count.
     */
    public void setNewLikeCount(int count) {
        this.newLikeCount = count;
        notifyDataSetChanged();
    }

    /**
     * Sets the like-check flag on the first matched user with this name and requests a rebind of
     * its row, one past its list index because of the header. Null beans are skipped but still
     * counted. A null name throws a NullPointerException, since equals is called on it.
     */
    public void setLikeChecked(String checkedImName, boolean isCheck) {
        if (matchedUsers == null) return;

        int index = 0;
        for (Object object : matchedUsers) {
            UserBean bean = (UserBean) object;
            if (bean == null) { index++; continue; }

            if (checkedImName.equals(bean.getImName())) {
                bean.setIsLikeCheck(isCheck ? "1" : "0");
                notifyItemChanged(index + 1);
                break;
            }
            index++;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header binding: with at least one liked user it shows that user's avatar and the
        // new-like badge and hides the empty state; otherwise it shows the empty-state block with
        // a theme-matched heart.
        if (holder instanceof HeaderViewHolder) {
            if (likedUsers != null && likedUsers.size() > 0) {
                ((HeaderViewHolder) holder).avatarLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).likeCountLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).noDataLayout.setVisibility(View.GONE);
                // Counts above 99 are capped, so 150 shows "99+" while 7 shows "7".
                String newLikeCountText = newLikeCount > 99 ? "99+" : newLikeCount + "";
                ((HeaderViewHolder) holder).likeCountText.setText(newLikeCountText);

                // The avatar is covered by a blur view unless AppGlobal.isLevelOneOrFemale() is true.
                if (AppGlobal.isLevelOneOrFemale()) {
                    ((HeaderViewHolder) holder).blurView.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).blurView.setVisibility(View.VISIBLE);
                }

                // Only the first liked user's avatar is drawn, at the square header icon size.
                UserBean bean = (UserBean) likedUsers.get(0);
                if (bean != null) {
                    String avatar = bean.getAvatar();
                    GlideImageLoader.displayImage(context, avatar, ((HeaderViewHolder) holder).avatarView, iconSize, iconSize);
                }

                ((HeaderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The click acts only while the avatar block is visible. Premium or
                            // male users are also flagged as having checked the list before
                            // switching tabs. The casts require the context to be a MainActivity;
                            // a failure is caught and printed.
                            if (((HeaderViewHolder) holder).avatarLayout.getVisibility() == View.VISIBLE) {
                                if (AppGlobal.isLevelOneOrFemale()) {
                                    AppGlobal.setCheckIntoMe(true);
                                }
                                ((MainActivity) context).switchToCrush();
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((HeaderViewHolder) holder).noDataLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).avatarLayout.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).likeCountLayout.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).setHeartIcon(AppGlobal.getThemeModeResolved());

                ((HeaderViewHolder) holder).noDataLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((MainActivity) context).switchToCrush();
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    if (matchedUsers != null) {
                        bundle.putParcelableArrayList("parcelable_list_obj", matchedUsers);
                    }
                    ((BaseActivity) context).openActivityWithBundle(MatchedActivity.class, bundle);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            // the header occupies position 0
            int ePos = position - 1;
            UserBean bean = null;
            // Bounds check keeps a stale or out-of-range position from throwing; such a cell is
            // left as it was.
            if (matchedUsers != null && ePos < matchedUsers.size() && ePos >= 0) {
                bean = (UserBean) matchedUsers.get(ePos);
                if (bean != null) {
                    String avatar = bean.getAvatar();
                    String voiceUrl = bean.getVoiceUrl();
                    String defColor = bean.getDefColor();
                    bean.getUserLevel();
                    // The unread dot is hidden only when the match-check flag is exactly "1".
                    boolean isChecked = "1".equals(bean.getIsMatchCheck());

                    if (isChecked) {
                        ((ItemViewHolder) holder).dotView.setVisibility(View.GONE);
                    } else {
                        ((ItemViewHolder) holder).dotView.setVisibility(View.VISIBLE);
                    }

                    // A user with no avatar, voice URL or default colour gets a cell that ignores
                    // taps.
                    boolean finalIsEmpty = TextUtils.isEmpty(avatar) && TextUtils.isEmpty(voiceUrl) && TextUtils.isEmpty(defColor);
                    // An empty avatar, or one beginning with "#", is drawn as a rounded gradient
                    // from the user's default colour instead of loading an image; the drawable is
                    // cleared first so a recycled cell does not keep another user's picture.
                    if (AppGlobal.isEmptyOrNull(avatar) || avatar.startsWith("#")) {
                        ((ItemViewHolder) holder).avatarView.setImageDrawable(null);
                        ((ItemViewHolder) holder).avatarView.setBackground(GradientUtils2.createRoundedGradient(DensityUtils.dp2px(context,25f),
                                defColor, true, 0));
                    } else {
                        ((ItemViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        // The progress bar stays visible until the loader reports success or
                        // failure; both callbacks hide it and return false.
                        if (AppGlobal.isLevelOneOrFemale()) {
                            GlideImageLoader.displayImage(context, avatar, ((ItemViewHolder) holder).avatarView, avatarWidth, avatarHeight, new RequestListener<Object, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                    if (((ItemViewHolder) holder).progressBar != null) {
                                        ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, Object model,
                                                               Target dataSource, boolean isFirstResource, boolean isResourceSet) {
                                    if (((ItemViewHolder) holder).progressBar != null) {
                                        ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            });
                        } else {
                            GlideImageLoader.displayImage(context, avatar, ((ItemViewHolder) holder).avatarView, avatarWidth, avatarHeight, new RequestListener<Object, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                            if (((ItemViewHolder) holder).progressBar != null) {
                                                ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, Object model, Target dataSource,
                                                                       boolean isFirstResource, boolean isResourceSet) {
                                            if (((ItemViewHolder) holder).progressBar != null) {
                                                ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    }
                            );
                        }
                    }

                    // Copied into a new local because bean is assigned after its declaration, so
                    // it is not effectively final and the anonymous listener cannot capture it.
                    UserBean finalBean = bean;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeat taps are dropped so the profile screen is not opened
                            // twice.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if (finalBean == null || finalIsEmpty) {
                                return;
                            }
                            try {
                                Logger.log("showPersonDetail :" + finalBean.getImName());
                                // The profile screen receives the user's IM name, avatar, voice
                                // URL and colour, and is told the user came from the match list; a
                                // context that is not a BaseActivity is caught and printed.
                                Bundle bundle = new Bundle();
                                bundle.putString("im_name", finalBean.getImName());
                                bundle.putString("avatar", finalBean.getAvatar());
                                bundle.putString("voice_url", finalBean.getVoiceUrl());
                                bundle.putString("color", finalBean.getDefColor());
                                bundle.putBoolean("is_from_match", true);
                                ((BaseActivity) context).openActivityWithTransition(ProfileActivity.class, bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps each view type from getItemViewType to its layout and holder; any unknown type falls
     * through to a match cell.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View viewHeader = LayoutInflater.from(context).inflate(LayoutRes.item_matched_header, parent, false);
            return new HeaderViewHolder(viewHeader);
        } else if (viewType == footerViewType) {
            View viewFooter = LayoutInflater.from(context).inflate(LayoutRes.item_matched_footer, parent, false);
            return new FooterViewHolder(viewFooter);
        }

        View view = LayoutInflater.from(context).inflate(LayoutRes.item_liked_me_small, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Type 1 marks a matched user's match-check flag as "1" and redraws everything, which clears
     * that cell's dot. Type 2 marks a liked user's like-check flag and redraws only the header.
     * Any other type or an empty name does nothing.
     */
    public void refreshItem(String imName, int type) {
        if (TextUtils.isEmpty(imName)) return;
        if (type == 1) {
            if (matchedUsers == null) return;
            for (Object object : matchedUsers) {
                UserBean bean = (UserBean) object;
                if (bean != null && imName.equals(bean.getImName())) {
                    bean.setIsMatchCheck("1");
                    notifyDataSetChanged();
                    break;
                }
            }
        } else if (type == 2) {
            if (likedUsers == null) return;
            int size = likedUsers.size();
            for (int i = 0; i < size; i++) {
                UserBean bean = (UserBean) likedUsers.get(i);
                if (bean != null && imName.equals(bean.getImName())) {
                    bean.setIsLikeCheck("1");
                    notifyItemChanged(0);
                    break;
                }
            }
        }
    }

    public interface AdapterListener {
    }

    /**
     * Holds a match cell's avatar, loading spinner and unread dot, looked up once when the holder
     * is created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ProgressBar progressBar;
        View dotView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ResourceIds.iv_avatar);
            progressBar = itemView.findViewById(ResourceIds.progress);
            dotView = itemView.findViewById(ResourceIds.view_dot);
        }
    }

    /**
     * Holds both header states: the avatar, badge and blur for users who liked you, and the
     * empty-state block with its heart icon.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout avatarLayout;
        RelativeLayout noDataLayout;
        LinearLayout likeCountLayout;
        FontSemiBoldTextView likeCountText;
        ImageView avatarView;
        ImageView noLikeIcon;
        RealtimeBlurView blurView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(ResourceIds.layout_avatar);
            noDataLayout = itemView.findViewById(ResourceIds.layout_no_data_likes);
            likeCountLayout = itemView.findViewById(ResourceIds.layout_into_me_count);
            likeCountText = itemView.findViewById(ResourceIds.tv_into_me_count);
            avatarView = itemView.findViewById(ResourceIds.iv_avatar);
            blurView = itemView.findViewById(ResourceIds.rbv_avatar);
            noLikeIcon = itemView.findViewById(ResourceIds.iv_no_like);

            // Applies the theme's heart once at creation; onBindViewHolder calls it again in the
            // empty state so a theme change shows after a rebind.
            setHeartIcon(AppGlobal.getThemeModeResolved());
        }

        /**
         * Any exception from setting the image, such as a missing icon view, is printed and leaves
         * the icon unchanged.
         */
        public void setHeartIcon(int thememode) {
            try {
                // 1 is the dark theme
                if (thememode == 1) {
                    noLikeIcon.setImageResource(DrawableIds.ic_no_like_heart_dark);
                } else {
                    noLikeIcon.setImageResource(DrawableIds.ic_no_like_heart);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The footer needs no view lookups, since its only behaviour is the click set in
     * onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
