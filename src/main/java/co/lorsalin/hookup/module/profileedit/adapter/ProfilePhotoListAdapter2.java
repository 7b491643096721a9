/*
 * Backs a RecyclerView grid of profile photo cards over a list of MediaBean rows. A row with no
 * local path and no url, or in local state 3, 4 or 5, counts as an empty placeholder. Binding
 * shows each card's image plus ban, upload-progress and upload-failed overlays. Taps go to a
 * PhotoActionListener and long presses to an ItemDragHelperCallback, and neither does anything
 * until its setter has been called. Drag reordering runs through onItemMove, which swaps rows in
 * the list, renumbers every bean to its 1-based index and then reports onOrderChanged; removal,
 * failure marking and status updates edit the same list in place.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import callback.ItemMoveCallback;
import callback.SelectionCallback;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.Logger;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfilePhotoListAdapter2 extends RecyclerView.Adapter<ProfilePhotoListAdapter2.PhotoViewHolder> implements ItemMoveCallback {

    private Context context;
    /**
     * Raw list whose elements are cast to MediaBean everywhere. It is the caller's own list
     * reference, so edits here are visible to the caller. Removals append a placeholder for each
     * row taken out, which keeps its length unchanged.
     */
    private List mediaList;
    /**
     * Filled by loadBanMedias from AppGlobal. While it is null, isInAvatars reports nothing as
     * banned.
     */
    private BanMediasBean banMedias;
    private ItemDragHelperCallback itemDragCallback;
    /**
     * Set by setEditable and read only while binding, to decide whether the avatar gets a
     * long-click listener.
     */
    private boolean dragEnabled;
    /**
     * Null until setActionListener is called; every click handler returns early while it is null.
     */
    private PhotoActionListener actionListener;

    /**
     * Callbacks for card actions. The int passed is the bean's stored position, which
     * renumberMedia sets to the 1-based list index, not the adapter index.
     */
    public interface PhotoActionListener {
        void onAddPhoto(int position);

        void onRetry(int position);

        void onOrderChanged();

        void onDelete(int position);

        void onPhotoClick(int position);
    }

    /**
     * Ban data is read only here and in later explicit loadBanMedias calls, so bound rows reflect
     * the ban info present at that moment.
     */
    public ProfilePhotoListAdapter2(Context context, List mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        loadBanMedias();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;
        int screenW = dm.widthPixels;
        AppGlobal.setScreenW(screenW);
        // Two columns share the screen width minus 76dp of gaps, in a 3:4 shape. For example, a
        // 1080px screen at density 3 gives (1080 - 228) / 2 = 426px wide and 426 * 4 / 3 = 568px
        // tall.
        int cardW = (screenW - DensityUtils.dp2px(context, 76)) / 2;
        int cardH = (int) (cardW * 4f / 3f);
        Logger.log("[Card][Size][Screen]2=>[" + screenW + "," + screenH + "]");
        Logger.log("[Card][Size]2=>[" + cardW + "," + cardH + "]");
        itemWidth = cardW;
        itemHeight = cardH;
        // If either computed size is zero, fixed sizes of 166dp by 227dp are used instead.
        if (cardW == 0 || cardH == 0) {
            itemWidth = DensityUtils.dp2px(context, 166);
            itemHeight = DensityUtils.dp2px(context, 227);
        }
    }

    /**
     * Public card size computed above. The view holder works out its own size with the same
     * formula and does not read these fields.
     */
    public int itemWidth;
    public int itemHeight;

    /**
     * Restores the invariant that each bean's type is 1 and its position is its index plus one;
     * after a move to [C,A,B], the positions become C=1, A=2, B=3. Null entries are skipped but
     * still take up an index.
     */
    public void renumberMedia() {
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean m = (MediaBean) mediaList.get(i);
                if (m != null) {
                    m.setType(1);
                    m.setPosition(i + 1);
                }
            }
        }
    }

    /**
     * Compares the bean id with the ban list's avatar entries by exact string equality. An empty
     * id, missing ban data or a missing avatar list all count as not banned.
     */
    private boolean isInAvatars(String media) {//是否属于封禁头像
        if (banMedias == null) return false;
        if (TextUtils.isEmpty(media)) return false;
        List<String> avatars = banMedias.getAvatar();
        if (avatars == null) return false;
        for (String avatar : avatars) {
            if (media.equals(avatar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search that returns the first bean whose local path equals the argument, or null. An
     * empty path never matches.
     */
    public MediaBean findByLocalPath(String localPath) {
        if (mediaList == null) return null;
        if (TextUtils.isEmpty(localPath)) return null;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean m = (MediaBean) mediaList.get(i);
            if (localPath.equals(m.getLocalPath())) return m;
        }
        return null;
    }

    /**
     * Replaces banMedias only when AppGlobal has ban info; when it has none, the previous value is
     * kept.
     */
    public void loadBanMedias() {
        BanInfoBean banInfoBean = AppGlobal.getBanInfo();
        if (null != banInfoBean) {
            banMedias = banInfoBean.getBanMedias();
        }

    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        MediaBean m = (MediaBean) mediaList.get(position);
        if (m == null) return;
        final String fullUrl = m.getFullUrl();
        final String url = m.getUrl();

        final boolean isBan = isInAvatars(m.getId());
        m.getStatus();
        int localStatus = m.getLocalStatus();

        //states
        holder.overlayView.setVisibility(View.GONE);
        // Each overlay is reset on every bind because holders are recycled and would otherwise
        // keep the previous row's state.
        holder.progressBar.setVisibility(View.GONE);
        holder.banWarningView.setVisibility(View.GONE);
        holder.banLayout.setVisibility(View.GONE);
        holder.uploadFailedLayout.setVisibility(View.GONE);

        // The ban overlay is decided first and the upload states below then override it. A banned
        // row in state 3 or 4 therefore shows the progress bar with the ban warning hidden, while
        // the blur layer stays visible.
        if (isBan) {
            holder.overlayView.setVisibility(View.VISIBLE);
            holder.banWarningView.setVisibility(View.VISIBLE);
            holder.banLayout.setVisibility(View.VISIBLE);
            holder.blurView.setVisibility(View.VISIBLE);
        } else {
            holder.blurView.setVisibility(View.GONE);
            holder.overlayView.setVisibility(View.GONE);
            holder.banWarningView.setVisibility(View.GONE);
            holder.banLayout.setVisibility(View.GONE);
        }
        // Only local states 2, 3 and 4 change the card. Any other value, including the 10 set by
        // markFailedByUrl, leaves the ban-derived state as is.
        switch (localStatus) {
            case 3:
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.banWarningView.setVisibility(View.GONE);
                holder.banLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.uploadFailedLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.banWarningView.setVisibility(View.GONE);
                holder.banLayout.setVisibility(View.GONE);
                break;
        }

        // With neither URL set the slot is empty, and the image is cleared so a recycled holder
        // does not show an old photo. Otherwise fullUrl is preferred and url is the fallback.
        if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(url)) {
            holder.avatarView.setImageDrawable(null);
            holder.avatarView.setClickable(true);
        } else {
            holder.avatarView.setClickable(false);
            if (TextUtils.isEmpty(fullUrl)) {
                // The cast requires the adapter's context to be an Activity; any other Context
                // throws ClassCastException here.
                GlideImageLoader.displayImageWithActivity((Activity) context, url, holder.avatarView);
            } else {
                GlideImageLoader.displayImageWithActivity((Activity) context, fullUrl, holder.avatarView);
            }
        }

        // Taps are ignored while the drag helper has this holder selected. An empty slot reports
        // onAddPhoto and a filled one reports onPhotoClick, using the same URL test as above.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) return;
                if (holder.isSelected()) return;

                if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(url)) {
                    //点击空头像
                    actionListener.onAddPhoto(m.getPosition());
                } else {
                    //点击已上传头像
                    actionListener.onPhotoClick(m.getPosition());
                }
            }
        });

        // Same guards as the avatar click: with no listener, or while the holder is selected, the
        // tap is dropped.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener == null) return;
                if (holder.isSelected()) return;
                actionListener.onDelete(m.getPosition());
            }
        });

        holder.retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener == null) return;
                if (holder.isSelected()) return;
                actionListener.onRetry(m.getPosition());
            }
        });

        // Attached only when editing is enabled. Each long press tells the drag callback whether a
        // drag may start, refusing it for placeholders. Returning false leaves the press
        // unconsumed.
        if (dragEnabled) {
            holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemDragCallback == null) return false;
                    if (holder.isSelected()) return false;
                    itemDragCallback.setDragEnabled(!isPlaceholderAt(holder.getAdapterPosition()));
                    return false;
                }
            });
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching to the parent, because the RecyclerView adds the view itself.
        View view = layoutInflater.inflate(LayoutRes.item_profile_photo_list2, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * True when either end of a move is a placeholder. Out-of-range indices count as
     * non-placeholders here and are handled in onItemMove.
     */
    private boolean isPlaceholderPair(int a, int b) {
        return isPlaceholderAt(a) || isPlaceholderAt(b);
    }

    private boolean isPlaceholderAt(int pos) {
        if (mediaList == null || (mediaList.size() <= pos) || pos < 0) return false;
        MediaBean mediaBean = (MediaBean) mediaList.get(pos);
        if (mediaBean == null) return false;
        int localStatus = mediaBean.getLocalStatus();
        // local states 3, 4 and 5 are treated like placeholders
        if (localStatus == 4
                || localStatus == 5
                || localStatus == 3) {
            return true;
        } else {
            // Only the local path and url are checked, so a bean that has just a fullUrl still
            // counts as a placeholder.
            String mediaPath = mediaBean.getLocalPath();
            String avatarUrl = mediaBean.getUrl();
            if (TextUtils.isEmpty(mediaPath) && TextUtils.isEmpty(avatarUrl)) {// mediaPath、avatarUrl 均为空，则为placeholders
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Moves one row through a chain of adjacent swaps, so the rows in between shift by one step.
     * Moving 0 to 2 in [A,B,C,D] swaps (0,1) and then (1,2), giving [B,C,A,D].
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (isPlaceholderPair(fromPosition, toPosition)) {
            return false; //禁止 placeholder 参与排序/交互
        }
        // A null list or out-of-range indices return true without touching the list or notifying
        // anyone.
        if (mediaList == null ||
                fromPosition >= mediaList.size() ||
                toPosition >= mediaList.size() ||
                fromPosition < 0 ||
                toPosition < 0) {
            return true;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mediaList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mediaList, i, i - 1);
            }
        }
        // notifyItemMoved animates the single move. renumberMedia then rewrites every position, so
        // the positions later passed to click callbacks follow the new order, and only after that
        // is the listener told.
        notifyItemMoved(fromPosition, toPosition);
        renumberMedia();
        if (actionListener != null) actionListener.onOrderChanged();
        return true;

    }

    /**
     * Card holder that sizes its card when created and records whether the drag helper has
     * selected it; the adapter's click handlers read that flag to ignore taps during a drag.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder implements SelectionCallback {
        private boolean selected;

        ImageView avatarView;
        ImageView banWarningView;
        LinearLayout banLayout;
        FrameLayout overlayView;
        CustomShapeBlurView blurView;
        FrameLayout rootLayout;
        ProgressBar progressBar;
        RelativeLayout uploadFailedLayout;
        FrameLayout deleteLayout;
        FrameLayout retryLayout;
        CardView cardView;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(ResourceIds.iv_avatar);
            banWarningView = (ImageView) itemView.findViewById(ResourceIds.iv_ban_warning);
            overlayView = (FrameLayout) itemView.findViewById(ResourceIds.layout_overlay);
            banLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_ban);
            blurView = (CustomShapeBlurView) itemView.findViewById(ResourceIds.blurring_view);
            rootLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_root);
            progressBar = (ProgressBar) itemView.findViewById(ResourceIds.progress);
            uploadFailedLayout = (RelativeLayout) itemView.findViewById(ResourceIds.layout_upload_failed);
            deleteLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_del);
            retryLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_retry);
            cardView = (CardView) itemView.findViewById(ResourceIds.card_view);

            // Repeats the adapter's size formula using application resources, including the zero
            // fallback. The result is applied to the card with 8dp side margins and 5dp vertical
            // margins.
            DisplayMetrics dm = AppApplication.getInstance().getResources().getDisplayMetrics();
            int screenH = dm.heightPixels;
            int screenW = dm.widthPixels;
            AppGlobal.setScreenW(screenW);
            int cardW = (screenW - DensityUtils.dp2px(AppApplication.getInstance(), 76)) / 2;
            int cardH = (int) (cardW * 4f / 3f);
            Logger.log("[Card][Size][Screen]2=>[" + screenW + "," + screenH + "]");
            Logger.log("[Card][Size]2=>[" + cardW + "," + cardH + "]");

            int itemWidth = cardW;
            int itemHeight = cardH;
            if (itemWidth == 0 || itemHeight == 0) {
                itemWidth = DensityUtils.dp2px(AppApplication.getInstance(), 166);
                itemHeight = DensityUtils.dp2px(AppApplication.getInstance(), 227);
            }
            // This cast requires the card's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            int padding = DensityUtils.dp2px(AppApplication.getInstance(), 8);
            int vPadding = DensityUtils.dp2px(AppApplication.getInstance(), 5);
            layoutParams.setMargins(padding, vPadding, padding, vPadding);
            cardView.setLayoutParams(layoutParams);
            blurView.setRadius(1);
        }

        private boolean isSelected() {
            return selected;
        }

        @Override
        public void onItemSelected() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.07f);
                rootLayout.setScaleY(1.07f);
            }
            selected = true;
        }

        @Override
        public void onItemClear() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.0f);
                rootLayout.setScaleY(1.0f);
            }
            selected = false;

        }
    }

    /**
     * Collects the beans with a non-empty best URL into a new list, skipping nulls and empty
     * slots. The new list is sorted by MediaBean's natural ordering, which requires MediaBean to
     * be Comparable; the backing list keeps its order.
     */
    public List getUploadedMedia() {
        List photoList = new ArrayList<MediaBean>();
        if (null == mediaList) return photoList;
        int cnt = mediaList.size();

        for (int i = 0; i < cnt; i++) {
            MediaBean m = (MediaBean) mediaList.get(i);
            if (null == m) continue;
            String url = m.getBestUrl();
            if (TextUtils.isEmpty(url)) continue;
            photoList.add(m);
        }

        Collections.sort(photoList);
        return photoList;
    }

    /**
     * Applies only when the list holds exactly 4 rows. It returns the first bean with no best URL,
     * or null if all four have one or the size differs.
     */
    public MediaBean getEmptyPlaceholder() {
        if (mediaList == null || mediaList.size() != 4) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            MediaBean item = (MediaBean) mediaList.get(i);
            if (item != null && TextUtils.isEmpty(item.getBestUrl())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Bounds-checked read that returns null rather than throwing for a bad index or a null list.
     */
    public MediaBean getMedia(int position) {
        if (mediaList == null) return null;
        if (position < 0 || position >= mediaList.size()) return null;
        return (MediaBean) mediaList.get(position);
    }

    /**
     * Removing a row shifts later rows up, and the new placeholder at the end keeps the row count
     * fixed. A full refresh is used because every row after the removed one changes both index and
     * number. Removing index 1 from [A,B,C,D] gives [A,C,D,empty], numbered 1 to 4.
     */
    public void removeMediaAt(int position) {
        if (mediaList == null) return;
        if (position >= mediaList.size() || position < 0) return;

        mediaList.remove(position);

        MediaBean placeholder = new MediaBean();
        placeholder.setType(1);
        placeholder.setStatus(0);

        mediaList.add(placeholder);

        renumberMedia();
        notifyDataSetChanged();
    }

    public void removeByUrl(String url) {
        if (mediaList == null) return;
        if (TextUtils.isEmpty(url)) return;

        // Only the first bean with an equal url is removed. Returning right after the removal
        // stops the loop from continuing over the modified list.
        for (Object item : mediaList) {
            MediaBean m = (MediaBean) item;
            if (m == null) continue;
            if (url.equals(m.getUrl())) {
                mediaList.remove(m);

                MediaBean placeholder = new MediaBean();
                placeholder.setStatus(0);
                placeholder.setType(1);

                mediaList.add(placeholder);
                renumberMedia();
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Marks the first bean with a matching url as local state 10 and rebinds only that row.
     */
    public void markFailedByUrl(String url) {
        if (mediaList == null) return;
        if (TextUtils.isEmpty(url)) return;

        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            MediaBean m = (MediaBean) mediaList.get(i);
            if (m == null) continue;
            if (url.equals(m.getUrl())) {
                m.setType(1);
                m.setLocalStatus(10);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Read only in onBindViewHolder, so it affects rows bound after this call.
     */
    public void setEditable(boolean editable) {
        this.dragEnabled = editable;
    }

    /**
     * Long presses start no drag-permission change until this is set, because the long-click
     * handler returns early on null.
     */
    public void setItemDragCallback(ItemDragHelperCallback callback) {
        itemDragCallback = callback;
    }

    /**
     * Matches by local path rather than url. Only the first match is updated, and only that row is
     * rebound.
     */
    public void setLocalStatusByPath(String path, int localStatus) {
        if (mediaList == null) return;
        if (TextUtils.isEmpty(path)) return;
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            MediaBean m = (MediaBean) mediaList.get(i);
            if (m == null) continue;
            if (path.equals(m.getLocalPath())) {
                m.setLocalStatus(localStatus);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setActionListener(PhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
