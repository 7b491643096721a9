/*
 * Binds profile photo rows from a list of MediaBean in a grid. Each card gets a dashed frame and
 * an add icon, in a white or plain style depending on the editable flag, plus ban, upload-progress
 * and upload-failed overlays. Drag reordering through onItemMove refuses placeholders, swaps rows
 * in the list and renumbers positions, but reports the change to no listener. Binding also writes
 * status -1 to any banned bean, so showing a row can change the list.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.app.Activity;
import android.content.Context;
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

import callback.ItemMoveCallback;
import callback.SelectionCallback;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;

import java.util.Collections;
import java.util.List;

public class ProfilePhotoListAdapter3 extends RecyclerView.Adapter<ProfilePhotoListAdapter3.PhotoGridViewHolder> implements ItemMoveCallback {

    private Context context;
    /**
     * Elements are cast to MediaBean throughout, and getItemCount treats a null list as empty.
     */
    private List mediaList;
    private BanMediasBean banMedias;
    /**
     * When true, selects the white dashed frame and white add icon; when false, the plain ones. It
     * plays no part in dragging here.
     */
    private boolean editable;

    public ProfilePhotoListAdapter3(Context context, List mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        BanInfoBean banInfoBean = AppGlobal.getBanInfo();
        if (banInfoBean != null) {
            banMedias = banInfoBean.getBanMedias();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Compares the bean id with the banned avatar list by exact string equality. Null ban data, an
     * empty id or a missing list all mean not banned.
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

    @Override
    public void onBindViewHolder(PhotoGridViewHolder holder, final int position) {
        final MediaBean m = (MediaBean) mediaList.get(position);
        if (m == null) return;
        final String fullUrl = m.getFullUrl();
        final String url = m.getUrl();

        final boolean isBan = isInAvatars(m.getId());
        m.getStatus();
        int localStatus = m.getLocalStatus();

        // Both drawables are set on every bind, so a recycled holder never keeps the other style.
        if (editable) {
            holder.frameView.setBackgroundResource(DrawableIds.frame_dash_white);
            holder.addView.setImageResource(DrawableIds.add_w);
        } else {
            holder.frameView.setBackgroundResource(DrawableIds.frame_dash);
            holder.addView.setImageResource(DrawableIds.add);
        }
        //states
        holder.overlayView.setVisibility(View.GONE);
        // Every overlay is reset first, since a recycled holder may still show the previous row's
        // state.
        holder.progressBar.setVisibility(View.GONE);
        holder.banWarningView.setVisibility(View.GONE);
        holder.banLayout.setVisibility(View.GONE);
        holder.uploadFailedLayout.setVisibility(View.GONE);

        if (isBan) {
            holder.overlayView.setVisibility(View.VISIBLE);
            holder.banWarningView.setVisibility(View.VISIBLE);
            holder.banLayout.setVisibility(View.VISIBLE);
            holder.blurView.setVisibility(View.VISIBLE);
            // Banned beans get status -1 written back during binding, so the list records the ban
            // the first time the row is shown.
            m.setStatus(-1);
        } else {
            holder.blurView.setVisibility(View.GONE);
            holder.overlayView.setVisibility(View.GONE);
            holder.banWarningView.setVisibility(View.GONE);
            holder.banLayout.setVisibility(View.GONE);
        }
        // Upload states override the ban overlay. States 3 and 4 show the progress bar and hide
        // the ban warning, and state 2 adds the upload-failed layout. The blur layer keeps its ban
        // setting.
        switch (localStatus) {
            case 3:
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.banWarningView.setVisibility(View.GONE);
                holder.banLayout.setVisibility(View.GONE);
                break;
            case 4:
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.banWarningView.setVisibility(View.GONE);
                holder.banLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.uploadFailedLayout.setVisibility(View.VISIBLE);
                break;
        }

        // With no URL the image is cleared; otherwise fullUrl is preferred over url. The Activity
        // cast requires the context to be an Activity.
        if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(url)) {
            holder.avatarView.setImageDrawable(null);
        } else {
            holder.avatarView.setClickable(false);
            if (TextUtils.isEmpty(fullUrl)) {
                GlideImageLoader.displayImageWithActivity((Activity) context, url, holder.avatarView);
            } else {
                GlideImageLoader.displayImageWithActivity((Activity) context, fullUrl, holder.avatarView);
            }
        }

        // Every avatar ends up clickable, whichever branch ran above.
        holder.avatarView.setClickable(true);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInAvatars(m.getId())) {
                    // no listener is ever attached to this adapter
                    m.getPosition();
                    return;
                }
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public PhotoGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(LayoutRes.item_profile_photo_list_3, parent, false);
        return new PhotoGridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * True if either end of a move is a placeholder. Out-of-range indices count as
     * non-placeholders.
     */
    private boolean isPlaceholderPair(int a, int b) {
        return isPlaceholderAt(a) || isPlaceholderAt(b);
    }

    private boolean isPlaceholderAt(int pos) {
        if (mediaList == null || (mediaList.size() <= pos) || pos < 0) return false;
        MediaBean mediaBean = (MediaBean) mediaList.get(pos);
        if (mediaBean == null) return false;
        String mediaPath = mediaBean.getLocalPath();
        String avatarUrl = mediaBean.getUrl();
        int localStatus = mediaBean.getLocalStatus();
        // local states 3, 4 and 5 are treated like placeholders
        if (localStatus == 4
                || localStatus == 5
                || localStatus == 3) {
            return true;
        }
        // The status check above runs first, so states 3, 4 and 5 are placeholders whatever their
        // paths. Past that check, a row without local path and url is an empty slot even if it has
        // a fullUrl.
        if (TextUtils.isEmpty(mediaPath) && TextUtils.isEmpty(avatarUrl)) {// mediaPath、avatarUrl 均为空，则为placeholders
            return true;
        }
        return false;
    }

    /**
     * Moves a row by adjacent swaps: moving 3 to 1 in [A,B,C,D] swaps (3,2) and then (2,1), giving
     * [A,D,B,C]. A placeholder at either end makes it return false, while out-of-range indices
     * return true with no change.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (isPlaceholderPair(fromPosition, toPosition)) {
            return false; //禁止 placeholder 参与排序/交互
        }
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
        // Renumbering after the notify keeps each bean's position at index + 1. No callback
        // follows, so callers see the new order only through the list itself.
        notifyItemMoved(fromPosition, toPosition);
        renumberMedia();
        return true;
    }

    /**
     * Sets every non-null bean to type 1 and position index + 1. Null entries still use up an
     * index.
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
     * Holder for the ban, overlay and upload views plus the dashed frame and add icon. It neither
     * resizes its card nor records whether it is selected.
     */
    static class PhotoGridViewHolder extends RecyclerView.ViewHolder implements SelectionCallback {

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
        View frameView;
        ImageView addView;

        public PhotoGridViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(ResourceIds.iv_avatar);
            banWarningView = (ImageView) itemView.findViewById(ResourceIds.iv_ban_warning);
            banLayout = (LinearLayout) itemView.findViewById(ResourceIds.layout_ban);
            overlayView = (FrameLayout) itemView.findViewById(ResourceIds.layout_overlay);
            blurView = (CustomShapeBlurView) itemView.findViewById(ResourceIds.blurring_view);
            rootLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_root);
            progressBar = (ProgressBar) itemView.findViewById(ResourceIds.progress);
            uploadFailedLayout = (RelativeLayout) itemView.findViewById(ResourceIds.layout_upload_failed);
            deleteLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_del);
            retryLayout = (FrameLayout) itemView.findViewById(ResourceIds.layout_retry);
            addView = (ImageView) itemView.findViewById(ResourceIds.view_add);
            frameView = itemView.findViewById(ResourceIds.view_frame);
            // The blur radius is set once per holder, not on each bind.
            blurView.setRadius(1);
        }

        /**
         * Scales the card to 107% while it is dragged; onItemClear restores it to 100%.
         */
        @Override
        public void onItemSelected() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.07f);
                rootLayout.setScaleY(1.07f);
            }
        }

        @Override
        public void onItemClear() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.0f);
                rootLayout.setScaleY(1.0f);
            }

        }
    }

    public interface PhotoPlaceholderListener {
    }

}
