/*
 * Binds a grid of profile photos to cards. Each card shows its image from the item's local path or
 * its URL, with overlays on top for banned avatars and for local upload states. Each bind first
 * hides every overlay, then applies the ban state from banMedias, then lets the local status
 * override it. Drag reordering runs through onItemMove, which swaps neighbours in mediaList,
 * notifies the RecyclerView and renumbers every item; placeholders and items in status 3, 4 or 5
 * can neither move nor be moved onto. Each holder sizes its card from the screen width in a 3:4
 * portrait ratio and scales itself up while it is picked for a drag.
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

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;

import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.DensityUtils;
import app.util.Logger;

import callback.ItemMoveCallback;
import callback.SelectionCallback;

import java.util.Collections;
import java.util.List;

/**
 * mediaList is untyped and every element is cast to MediaBean on bind, placeholder check and
 * renumbering, so the list may hold only MediaBean or null entries; anything else throws
 * ClassCastException.
 */
public class ProfilePhotoListAdapter4 extends RecyclerView.Adapter<ProfilePhotoListAdapter4.PhotoViewHolder> implements ItemMoveCallback {

    private Context context;
    private List mediaList;
    /**
     * Supplies the ids of banned avatars; while it is null no photo is drawn as banned.
     */
    private BanMediasBean banMedias;
    /**
     * Long-press listeners are attached only while this is true, so outside edit mode a long press
     * never changes the drag state.
     */
    private boolean editMode;
    /**
     * Receives setDragEnabled on each long press; when it is null a long press leaves the drag
     * state as it was.
     */
    private ItemDragHelperCallback dragCallback;

    public ProfilePhotoListAdapter4(Context context, List mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        BanInfoBean banInfoBean = AppGlobal.getBanInfo();
        if (banInfoBean != null) {
            banMedias = banInfoBean.getBanMedias();
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setDragCallback(ItemDragHelperCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; context must be
        // set before the first holder is created.
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes.item_profile_photo_list2, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // 取出本条照片数据
        final MediaBean photoBean = (MediaBean) mediaList.get(position);
        // A null entry still counts in getItemCount but binds nothing, so that row keeps whatever
        // the holder last showed.
        if (photoBean == null) {
            return;
        }

        String localPath = photoBean.getLocalPath();
        String url = photoBean.getUrl();
        String poId = photoBean.getId();
        boolean inAvatar = isInAvatar(poId);
        photoBean.getStatus();
        int localStatus = photoBean.getLocalStatus();

        // 默认隐藏
        holder.overlayView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.banWarningView.setVisibility(View.GONE);
        holder.banLayout.setVisibility(View.GONE);
        holder.uploadFailedLayout.setVisibility(View.GONE);

        // 是否是被封禁的头像照片
        if (inAvatar) {
            // A banned avatar shows the overlay, warning icon, ban layout and blur together.
            holder.overlayView.setVisibility(View.VISIBLE);
            holder.banWarningView.setVisibility(View.VISIBLE);
            holder.banLayout.setVisibility(View.VISIBLE);
            // 蒙层
            holder.blurView.setVisibility(View.VISIBLE);

            holder.banWarningView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {// 不是被封禁的头像照片
            // 关闭蒙层
            holder.blurView.setVisibility(View.GONE);
            holder.overlayView.setVisibility(View.GONE);
            holder.banWarningView.setVisibility(View.GONE);
            holder.banLayout.setVisibility(View.GONE);
        }

        // 本地状态可以覆盖上面的显示
        // 根据本地结果状态，显示自定义悬浮图
        if (localStatus == 2) {// 上传失败时
            // This check runs after the ban state so the local status wins. Status 2 adds the
            // failed layout over whatever the ban branch showed, while 3 and 4 show the progress
            // bar and hide the ban views again.
            holder.overlayView.setVisibility(View.VISIBLE);
            // 显示上传失败布局
            holder.uploadFailedLayout.setVisibility(View.VISIBLE);
        } else if (localStatus == 3) {// 处理中，显示进度
            holder.overlayView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            holder.banWarningView.setVisibility(View.GONE);
            holder.banLayout.setVisibility(View.GONE);
        } else if (localStatus == 4) {// 处理中，显示进度
            holder.overlayView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            holder.banWarningView.setVisibility(View.GONE);
            holder.banLayout.setVisibility(View.GONE);
        }

        // 是占位符照片
        if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
            // With neither a path nor a URL the slot is empty: the old image is cleared and the
            // view stays clickable.
            holder.avatarView.setImageDrawable(null);
            holder.avatarView.setClickable(true);
        } else {
            holder.avatarView.setClickable(false);

            // A local path takes priority over the URL, so an item that has both shows the file on
            // the device.
            if (TextUtils.isEmpty(localPath)) {
                // 使用服务器路径
                GlideImageLoader.displayImageWithActivity((Activity) context, url, holder.avatarView);
            } else {
                // 使用本地路径
                GlideImageLoader.displayImageWithActivity((Activity) context, localPath, holder.avatarView);
            }
        }

        // 点击照片
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 删除
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 重试上传
        holder.retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 编辑模式才支持拖曳
        if (editMode) {
            // Returns false so the long press is not consumed and the drag helper can still react
            // to it; drag is switched only while the holder is not already selected.
            holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dragCallback != null) {
                        // 非选中状态才开启拖拽，占位图不可拖拽
                        if (!holder.isSelected()) {
                            // Drag is enabled for real photos only; an empty slot or an item in
                            // status 3, 4 or 5 switches it off.
                            dragCallback.setDragEnabled(!isPlaceholder(holder.getAdapterPosition()));
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * True for an item in local status 3, 4 or 5, or one with neither a local path nor a URL;
     * out-of-range positions and null entries return false.
     */
    private boolean isPlaceholder(int position) {
        if (mediaList != null && mediaList.size() > position && position >= 0) {
            MediaBean picBean = (MediaBean) mediaList.get(position);
            if (picBean != null) {
                int localStatus = picBean.getLocalStatus();
                if (localStatus == 5
                        || localStatus == 4
                        || localStatus == 3) {
                    return true;
                }

                String localPath = picBean.getLocalPath();
                String url = picBean.getUrl();
                if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPlaceholderPair(int fromPosition, int toPosition) {
        // 任一位置是占位图则不可移动
        return isPlaceholder(fromPosition) || isPlaceholder(toPosition);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Refusing when either end is a placeholder keeps empty slots and in-progress items fixed;
        // returning false tells the drag helper the move did not happen.
        if (isPlaceholderPair(fromPosition, toPosition)) {
            return false;
        }

        // Both indices must fall inside the list before anything is swapped.
        if (mediaList != null
                && fromPosition < mediaList.size()
                && toPosition < mediaList.size()
                && fromPosition >= 0
                && toPosition >= 0) {
            // Adjacent swaps carry the dragged item one step at a time, so every item in between
            // shifts by one instead of two items trading places: moving 0 to 2 in [A,B,C] swaps
            // (0,1) then (1,2) and gives [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mediaList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mediaList, i, i - 1);
                }
            }

            // Tells the RecyclerView about the single move so it animates it, then rewrites the
            // order fields to match the new list.
            notifyItemMoved(fromPosition, toPosition);

            updateMediaOrder();
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * 更新序号
     */
    public void updateMediaOrder() {
        // Numbers every non-null item from 1 in list order and sets its type to 1, so [B,C,A] gets
        // positions 1, 2 and 3; a null entry keeps no number but still uses up its index.
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean photoBean = (MediaBean) mediaList.get(i);
                if (photoBean != null) {
                    photoBean.setType(1);
                    photoBean.setPosition(i + 1);
                }
            }
        }
    }

    /**
     * 是否在封禁的头像列表中
     */
    private boolean isInAvatar(String id) {
        // Matches by exact string equality against banMedias.getAvatar(); a null or empty id, a
        // null banMedias or a null avatar list never match.
        if (banMedias == null || TextUtils.isEmpty(id)) {
            return false;
        }
        List<String> avatarIds = banMedias.getAvatar();
        if (avatarIds != null) {
            for (String poId : avatarIds) {
                if (id.equals(poId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface PhotoCallback {

    }

    /**
     * Implements SelectionCallback so the drag helper can report when the card is picked up and
     * dropped; selected records the state between those two calls.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder implements SelectionCallback {
        private FrameLayout rootLayout;
        private ImageView avatarView;
        private FrameLayout overlayView;
        private CustomShapeBlurView blurView;
        private LinearLayout banLayout;
        private ProgressBar progressBar;
        private RelativeLayout uploadFailedLayout;
        private FrameLayout deleteLayout;
        private ImageView banWarningView;
        private FrameLayout retryLayout;
        private CardView cardView;

        private boolean selected;

        /**
         * 是否处于拖拽选中状态
         */
        private boolean isSelected() {
            return selected;
        }

        public PhotoViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(ResourceIds.iv_avatar);
            banWarningView = itemView.findViewById(ResourceIds.iv_ban_warning);
            overlayView = itemView.findViewById(ResourceIds.layout_overlay);
            blurView = itemView.findViewById(ResourceIds.blurring_view);
            banLayout = itemView.findViewById(ResourceIds.layout_ban);
            rootLayout = itemView.findViewById(ResourceIds.layout_root);
            progressBar = itemView.findViewById(ResourceIds.progress);
            uploadFailedLayout = itemView.findViewById(ResourceIds.layout_upload_failed);
            deleteLayout = itemView.findViewById(ResourceIds.layout_del);
            retryLayout = itemView.findViewById(ResourceIds.layout_retry);
            cardView = itemView.findViewById(ResourceIds.card_view);

            // The display size is read on every holder creation, and the width is also stored in
            // AppGlobal.
            DisplayMetrics displayMetrics = AppApplication.getInstance().getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;

            AppGlobal.setScreenW(screenWidth);
            // Two cards share a row after 76dp of spacing, and the height is the width times 4/3:
            // on a 1080px-wide screen where 76dp comes to 209px, w = (1080 - 209) / 2 = 435 and h
            // = 580.
            int w = (screenWidth - DensityUtils.dp2px(AppApplication.getInstance(), 76.0f)) / 2;
            int h = (int) (w * 4.0f / 3.0f);
            Logger.log("[Card][Size][Screen]2=>[" + screenWidth + "," + screenHeight + "]");
            Logger.log("[Card][Size]2=>[" + w + "," + h + "]");

            // A zero width or height falls back to a fixed card of 166 by 227 dp.
            if (w == 0 || h == 0) {
                w = DensityUtils.dp2px(AppApplication.getInstance(), 166.0f);
                h = DensityUtils.dp2px(AppApplication.getInstance(), 227.0f);
            }

            // The cast holds only while the card view sits directly inside a FrameLayout in the
            // item layout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            //设置间距
            int horizontalMargin = DensityUtils.dp2px(AppApplication.getInstance(), 8.0f);
            int verticalMargin = DensityUtils.dp2px(AppApplication.getInstance(), 5.0f);
            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            cardView.setLayoutParams(layoutParams);
            blurView.setRadius(15.0f);
        }

        //拖动完成后恢复
        @Override
        public void onItemClear() {
            // Restores normal scale and clears selected, so the next long press may change the
            // drag state again.
            if (rootLayout != null) {
                rootLayout.setScaleX(1.0f);
                rootLayout.setScaleY(1.0f);
            }
            selected = false;
        }

        @Override
        public void onItemSelected() {
            // Enlarges the card by 7% while it is dragged; while selected is true the long-press
            // listener leaves the drag state alone.
            if (rootLayout != null) {
                rootLayout.setScaleX(1.07f);
                rootLayout.setScaleY(1.07f);
            }
            selected = true;
        }
    }
}
