/*
 * Photo grid for profile editing, and it also acts as the ItemMoveCallback for drag reordering.
 * Each MediaBean is drawn according to four things: whether its id is on the banned list, its
 * local upload status, whether it has any image source, and whether it is the only real photo.
 * Slots with no image become an add button. A drag is allowed only when neither end is a
 * placeholder, meaning an empty or uploading slot. Each successful move swaps the list in place
 * and renumbers every item's position from 1. The view holder changes its scale and shows or hides
 * the operation icon when the drag helper selects or clears it.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;
import co.lorsalin.hookup.widgets.custom.shadow.SuperShadowLayout;

import com.makeramen.roundedimageview.RoundedImageView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import callback.ItemMoveCallback;
import callback.SelectionCallback;

public class ProfilePhotoListAdapter extends RecyclerView.Adapter<ProfilePhotoListAdapter.PhotoViewHolder>
        implements ItemMoveCallback {
    private Context context;
    private List medias;
    private ItemDragHelperCallback dragCallback;
    private BanMediasBean banMedias; //违禁头像照片

    public ProfilePhotoListAdapter(Context context, List medias) {
        this.context = context;
        this.medias = medias;
        BanInfoBean banInfoBean = AppGlobal.getBanInfo();
        if (banInfoBean != null) {
            banMedias = banInfoBean.getBanMedias();
        }
    }

    public void setDragCallback(ItemDragHelperCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    /**
     * Scans banMedias.getAvatar() for an exact id match. It returns false when banMedias is null,
     * the id is empty, or that list is null.
     */
    private boolean isAvatar(String id){
        if (banMedias != null && !TextUtils.isEmpty(id)){
            List<String> avatarMedias = banMedias.getAvatar();
            if (avatarMedias != null){
                for (Iterator<String> iterator = avatarMedias.iterator(); iterator.hasNext(); ) {
                    if (id.equals(iterator.next())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Elements must be MediaBean. A null element skips binding, so a recycled holder keeps its
        // previous state and listeners.
        MediaBean item = (MediaBean) medias.get(position);
        if (item != null){
            String localPath = item.getLocalPath();
            String url = item.getUrl();
            boolean isAvatar = isAvatar(item.getId());
            int status = item.getStatus();
            // Every overlay part is reset first because holders are reused. Otherwise a failed or
            // uploading state from another item would linger.
            holder.overlayLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.banWarningIcon.setVisibility(View.GONE);
            holder.uploadFailedLayout.setVisibility(View.GONE);
            holder.opLayout.setVisibility(View.VISIBLE);

            //违禁头像显示标记
            if (isAvatar) {
                holder.overlayLayout.setVisibility(View.VISIBLE);
                holder.banWarningIcon.setVisibility(View.VISIBLE);
                holder.banWarningIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else {
                holder.overlayLayout.setVisibility(View.GONE);
                holder.banWarningIcon.setVisibility(View.GONE);
            }

            // The status switch runs after the ban marker, so it can override it. Statuses 3 and 4
            // hide the ban icon even for a banned id. Status 2 leaves it visible alongside the
            // failure layer.
            int localStatus = item.getLocalStatus();
            switch (localStatus){
                case 2:{
                    //上传失败
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.uploadFailedLayout.setVisibility(View.VISIBLE);
                    holder.opLayout.setVisibility(View.INVISIBLE);
                }
                break;
                case 3:
                case 4:{
                    //上传圈圈和圈圈背景
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.opLayout.setVisibility(View.INVISIBLE);
                    holder.banWarningIcon.setVisibility(View.GONE);
                }
                break;

                default:break;
            }

            // An item with neither a local path nor a URL is drawn as an empty add slot.
            // isPlaceholder treats such an item as undraggable for the same reason.
            if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)){
                holder.avatarView.setImageDrawable(null);
                //如果是添加图片的按钮,红圈角和加号
                holder.opLayout.setBackgroundResource(DrawableIds.bg_oval_red_profile);
                holder.opIcon.setImageResource(DrawableIds.ic_profile_add);
                holder.avatarView.setClickable(true);
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else {
                holder.avatarView.setClickable(false);
                // The local path takes priority over the URL. The context must be an Activity, or
                // the cast fails here.
                if (TextUtils.isEmpty(localPath)){
                    GlideImageLoader.displayImageWithActivity((Activity) context ,url, holder.avatarView);
                }else {
                    GlideImageLoader.displayImageWithActivity((Activity) context ,localPath, holder.avatarView);
                }
                //白圈圈和删除
                holder.opLayout.setBackgroundResource(DrawableIds.bg_oval_white);
                // With at most one real photo and no stored voice URL, the icon becomes edit
                // rather than delete.
                if (isOnlyPhotoEditable()){
                    holder.opIcon.setImageResource(DrawableIds.ic_profile_photo_edit);
                }else {
                    holder.opIcon.setImageResource(DrawableIds.ic_voice_del);
                }
            }
            // The operation layer's background and icon may have just changed, so the shadow
            // layout is asked to lay out again.
            holder.shadowLayout.requestLayout();

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.opLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Drag permission is reset on every touch of the row, before the drag helper acts.
            // Returning false leaves the touch unconsumed so normal dragging and clicks still
            // work.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (dragCallback != null){
                        dragCallback.setDragEnabled(!isPlaceholder(holder.getAdapterPosition()));
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_profile_photo_list, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return medias == null ? 0 : medias.size();
    }

    /**
     * Out-of-range positions and null items count as not placeholders. Local statuses 3, 4 and 5,
     * or having no image source at all, count as placeholders.
     */
    private boolean isPlaceholder(int position){

        if (medias != null && medias.size() > position && position >= 0){
            MediaBean item = (MediaBean) medias.get(position);
            if (item != null){
                int localStatus = item.getLocalStatus();
                if (localStatus == 5
                        || localStatus == 4
                        || localStatus == 3){
                    return true;
                }
                String localPath = item.getLocalPath();
                String url = item.getUrl();
                if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean eitherPlaceholder(int from,int to){
        return isPlaceholder(from) || isPlaceholder(to);
    }

    /**
     * Counts items with a non-empty id and stops as soon as it finds a second. The result is true
     * only when at most one such item exists and AppGlobal.getFirstVoiceUrlWithLength() is empty.
     * For example, [photo with id, empty slot] with no voice URL gives true. A null list gives
     * false.
     */
    private boolean isOnlyPhotoEditable(){
        if (medias != null){
            int photoCount = 0;
            for (Iterator<MediaBean> iterator = medias.iterator(); iterator.hasNext(); ) {
                MediaBean next = iterator.next();
                if (next != null){
                    String id = next.getId();
                    if (!TextUtils.isEmpty(id)){
                        photoCount ++;
                    }
                    if (photoCount > 1){
                        return false;
                    }
                }
            }
            String firstVoiceUrlWithLength = AppGlobal.getFirstVoiceUrlWithLength();
            if (TextUtils.isEmpty(firstVoiceUrlWithLength)){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition)
    {
        // Returning false rejects the move, so the drag helper keeps the item in place over add or
        // uploading slots.
        if(eitherPlaceholder(fromPosition,toPosition)){
            return false;
        }
        if (medias != null && medias.size() > fromPosition){
            if (medias.size() > toPosition && fromPosition >=0 && toPosition >=0){
                // The item is shifted through adjacent swaps, not swapped directly with the
                // target, so the items between keep their order. Moving 0 to 2 in [A,B,C] does
                // swap(0,1) and then swap(1,2), giving [B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; (i < toPosition); i++) {
                        Collections.swap(medias, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(medias, i, i - 1);
                    }
                }
                // The adapter is notified only after the list has been reordered, so the animation
                // and the data agree.
                notifyItemMoved(fromPosition, toPosition);
                refreshPositions();
            }
        }
        // An out-of-range index still returns true without moving anything.
        return true;
    }

    /**
     * 按当前顺序更新每张照片的类型和位置
     */
    public void refreshPositions() {
        // Numbering is 1-based and follows list order, and every item is given type 1. After
        // [B,C,A], B gets 1, C gets 2 and A gets 3. Placeholders are numbered too.
        if (medias != null){
            for (int i = 0; i < medias.size(); i++) {
                MediaBean item = (MediaBean) medias.get(i);
                if (item != null){
                    item.setType(1);
                    int position = i + 1;
                    item.setPosition(position);
                }
            }
        }
    }

    public interface DragListener {
    }

    /**
     * The drag helper calls back through SelectionCallback. While the holder is selected it is
     * enlarged to 1.07 and the operation layer is hidden. When cleared it returns to normal scale
     * and shows the operation layer.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder implements SelectionCallback{
        RoundedImageView avatarView;
        ImageView opIcon; //操作icon
        ImageView banWarningIcon; //提醒违禁的icon
        FrameLayout overlayLayout; //外层的
        FrameLayout rootLayout;
        FrameLayout opLayout; //操作icon层
        ProgressBar progressBar; //进度条
        RelativeLayout uploadFailedLayout; //上传失败
        FrameLayout deleteLayout; //删除
        FrameLayout retryLayout; //重试
        SuperShadowLayout  shadowLayout; //阴影

        public PhotoViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ResourceIds.iv_avatar);
            opIcon = itemView.findViewById(ResourceIds.iv_op);
            banWarningIcon = itemView.findViewById(ResourceIds.iv_ban_warning);
            overlayLayout = itemView.findViewById(ResourceIds.layout_overlay);
            rootLayout = itemView.findViewById(ResourceIds.layout_root);
            opLayout = itemView.findViewById(ResourceIds.layout_op);
            progressBar  = itemView.findViewById(ResourceIds.progress);
            uploadFailedLayout  = itemView.findViewById(ResourceIds.layout_upload_failed);
            deleteLayout  = itemView.findViewById(ResourceIds.layout_del);
            retryLayout  = itemView.findViewById(ResourceIds.layout_retry);
            shadowLayout  = itemView.findViewById(ResourceIds.layout_ssl);
        }

        @Override
        public void onItemSelected() {
            // Null checks guard against a layout that lacks these ids, since findViewById then
            // returns null.
            if (rootLayout != null){
                rootLayout.setScaleX(1.07f);
                rootLayout.setScaleY(1.07f);
            }
            if (opLayout != null){
                opLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onItemClear() {
            if (rootLayout != null){
                rootLayout.setScaleX(1f);
                rootLayout.setScaleY(1f);
            }
            if (opLayout != null){
                opLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
