/*
 * Shows a list of photo paths in reverse order, loading each through GlideImageLoader and showing
 * an overlay on the cell whose path equals selectedPath. getPath maps positions backwards, e.g.
 * with 4 paths position 0 reads index 3 and position 3 reads index 0.
 */
package co.lorsalin.hookup.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;

import java.util.ArrayList;

public class PhotoViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private String selectedPath;
    private ArrayList photos;

    public PhotoViewAdapter(Context context, ArrayList photos, String selectedPath) {
        this.context = context;
        this.photos = photos;
        this.selectedPath = selectedPath;
    }

    private String getPath(int i) {
        // Negative positions return null, which onBindViewHolder treats as nothing to bind.
        return (i < 0 || i > this.photos.size()) ? null : (String) this.photos.get((this.photos.size() - 1) - i);
    }

    public int getItemCount() {
        ArrayList arrayList = this.photos;
        // A null list counts as zero items.
        return arrayList == null ? 0 : arrayList.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String path = getPath(i);
        // Empty or null paths skip binding, so such a row keeps its previous image and overlay.
        if (!TextUtils.isEmpty(path)) {
            GlideImageLoader.displayImage(this.context, path, ((PhotoViewHolder) viewHolder).imageView);
            // equals is called on the non-empty path, so a null selectedPath simply leaves every
            // overlay hidden.
            if (path.equals(this.selectedPath)) {
                ((PhotoViewHolder) viewHolder).selectOverlay.setVisibility(View.VISIBLE);
            } else {
                ((PhotoViewHolder) viewHolder).selectOverlay.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // No listener is ever attached, so a click has no effect.
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_photo_select_view, null));
    }

    public interface OnPhotoViewClickListener {
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View selectOverlay;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public PhotoViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(ResourceIds.imageView);
            this.selectOverlay = view.findViewById(ResourceIds.view_select_overlay);
        }
    }
}
