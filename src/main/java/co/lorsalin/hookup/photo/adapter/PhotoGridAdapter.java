/*
 * Shows photos in a four-column grid with an optional leading camera tile and tracks a
 * multi-selection, by path, of at most maxSelectCount photos. When showCamera is true each photo
 * sits one position past its index in photos, which getItemCount and getPhoto account for. Each
 * holder draws either the camera icon or a photo, and the photo's checkbox is visible only in
 * selection mode. Tapping a checkbox toggles that photo's selection and reports the whole
 * selected-path list. Tapping a cell reports onCameraClick or onPhotoClick through
 * OnPhotoActionListener.
 */
package co.lorsalin.hookup.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import co.lorsalin.hookup.entity.common.PhotoBean;
import co.lorsalin.hookup.photo.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList photos = new ArrayList();
    /**
     * Decides checkbox state in bind and is passed to onSelectionChanged as this same list object.
     */
    private ArrayList selectedPaths = new ArrayList();
    /**
     * Kept alongside selectedPaths as adapter positions, stored as Integer objects.
     */
    private ArrayList selectedPositions = new ArrayList();
    /**
     * Checkboxes are shown only while this is true; it starts false.
     */
    private boolean selectionMode;
    private int itemSize;
    private boolean showCamera;
    private int maxSelectCount;
    private ImageLoader imageLoader;

    public PhotoGridAdapter(Context context, ImageLoader imageLoader, int i) {
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Same four-column formula as the album list: the screen width minus three gaps of i
        // pixels, divided by four.
        this.itemSize = (displayMetrics.widthPixels - (i * 3)) / 4;
        // Selection cap checked in onClick; the tenth tap is refused.
        this.maxSelectCount = 9;
        this.showCamera = false;
        this.imageLoader = imageLoader;
    }

    private PhotoBean getPhoto(int i) {
        // A negative position, such as the -1 that getAdapterPosition returns for a detached
        // holder, yields an empty PhotoBean rather than an exception.
        if (i < 0 || i > this.photos.size()) {
            return new PhotoBean();
        }
        if (this.showCamera) {
            // Shifts past the camera tile, e.g. with showCamera true position 5 reads photos index
            // 4.
            i--;
        }
        return (PhotoBean) this.photos.get(i);
    }

    public int getItemCount() {
        if (!this.showCamera) {
            ArrayList arrayList = this.photos;
            return arrayList != null ? arrayList.size() : 0;
        }
        ArrayList arrayList2 = this.photos;
        // The extra item is the camera tile at position 0.
        return arrayList2 != null ? arrayList2.size() + 1 : 0;
    }

    public void setPhotos(List list) {
        this.photos.clear();
        this.photos.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnPhotoActionListener(OnPhotoActionListener onPhotoActionListener) {
        this.onPhotoActionListener = onPhotoActionListener;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((PhotoGridViewHolder) viewHolder).bind(i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves every cell, the camera tile included, and bind decides what it shows.
        return new PhotoGridViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_photo_grid, null));
    }

    private OnPhotoActionListener onPhotoActionListener;

    public interface OnPhotoActionListener {
        void onCameraClick();

        void onPhotoClick(PhotoBean photoBean);

        void onSelectionChanged(ArrayList arrayList);
    }

    private class PhotoGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView = (ImageView) this.itemView.findViewById(ResourceIds.imageView);
        private AppCompatCheckBox checkBox = (AppCompatCheckBox) this.itemView.findViewById(ResourceIds.checkbox);

        public PhotoGridViewHolder(View view) {
            super(view);
            this.imageView.getLayoutParams().height = PhotoGridAdapter.this.itemSize;
            this.imageView.getLayoutParams().width = PhotoGridAdapter.this.itemSize;
            // The checkbox is sized to the whole cell, like the image. Both it and the root view
            // send clicks to onClick, which tells them apart by view id.
            this.checkBox.getLayoutParams().height = PhotoGridAdapter.this.itemSize;
            this.checkBox.getLayoutParams().width = PhotoGridAdapter.this.itemSize;
            this.checkBox.setOnClickListener(this);
            this.itemView.setOnClickListener(this);
        }

        public void bind(int i) {
            // The camera tile hides the checkbox and returns early, so no photo is looked up or
            // loaded for position 0.
            if (PhotoGridAdapter.this.showCamera && i == 0) {
                this.checkBox.setVisibility(View.GONE);
                this.imageView.setImageResource(DrawableIds.im_photo_take);
                return;
            }
            PhotoBean photoBean = PhotoGridAdapter.this.getPhoto(i);
            if (PhotoGridAdapter.this.selectionMode) {
                this.checkBox.setVisibility(View.VISIBLE);
                // The checked state comes from path membership, so a recycled holder shows the
                // state of the photo now bound to it.
                this.checkBox.setChecked(PhotoGridAdapter.this.selectedPaths.contains(photoBean.getPath()));
            } else {
                this.checkBox.setVisibility(View.GONE);
            }
            String path = photoBean.getPath();
            PhotoGridAdapter.this.imageLoader.displayImage(PhotoGridAdapter.this.context, path, this.imageView, true);
        }

        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // There are three cases: an already selected path is removed, a full selection refuses
            // the tap and returns without notifying, and otherwise the path is added. For example,
            // with 9 of 9 selected, tapping another photo leaves its box unchecked and the
            // listener is not called.
            if (view.getId() == ResourceIds.checkbox) {
                if (PhotoGridAdapter.this.selectedPaths.contains(PhotoGridAdapter.this.getPhoto(adapterPosition).getPath())) {
                    this.checkBox.setChecked(false);
                    PhotoGridAdapter.this.selectedPaths.remove(PhotoGridAdapter.this.getPhoto(adapterPosition).getPath());
                    // Integer.valueOf makes this remove(Object), deleting the matching position
                    // value rather than the element at that index.
                    PhotoGridAdapter.this.selectedPositions.remove(Integer.valueOf(adapterPosition));
                } else if (PhotoGridAdapter.this.selectedPaths.size() == PhotoGridAdapter.this.maxSelectCount) {
                    this.checkBox.setChecked(false);
                    return;
                } else {
                    this.checkBox.setChecked(true);
                    PhotoGridAdapter.this.selectedPaths.add(PhotoGridAdapter.this.getPhoto(adapterPosition).getPath());
                    PhotoGridAdapter.this.selectedPositions.add(Integer.valueOf(adapterPosition));
                }
                if (PhotoGridAdapter.this.onPhotoActionListener != null) {
                    PhotoGridAdapter.this.onPhotoActionListener.onSelectionChanged(PhotoGridAdapter.this.selectedPaths);
                }
            } else if (view.getId() == ResourceIds.photo_pick_rl) {
                if (!PhotoGridAdapter.this.showCamera || adapterPosition != 0) {
                    if (PhotoGridAdapter.this.onPhotoActionListener != null) {
                        PhotoGridAdapter.this.onPhotoActionListener.onPhotoClick(PhotoGridAdapter.this.getPhoto(adapterPosition));
                    }
                } else if (PhotoGridAdapter.this.onPhotoActionListener != null) {
                    PhotoGridAdapter.this.onPhotoActionListener.onCameraClick();
                }
            }
        }
    }
}
