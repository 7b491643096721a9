/*
 * Shows photo albums as RecyclerView rows, optionally preceded by one "Gallery" row when
 * showGallery is set. While that row is present, every album row sits one position past its index
 * in albums: getItemCount adds one, getItemViewType marks position 0 as the gallery type, and
 * getAlbum subtracts one before reading the list. Clicking an album row records its position,
 * rebinds every row so only that row shows the select icon, and passes the album to the
 * OnAlbumClickListener. The gallery row reports onGalleryClick instead. Covers are square, sized
 * from the screen width and loaded through the supplied ImageLoader.
 */
package co.lorsalin.hookup.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.entity.common.AlbumBean;
import co.lorsalin.hookup.photo.loader.ImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List albums = new ArrayList();
    /**
     * Holds an adapter position, not an albums index, so with the gallery row shown it is one more
     * than the album's index; it starts at 0.
     */
    private int selectedPosition;
    /**
     * Side length in pixels of each square cover, fixed once in the constructor.
     */
    private int itemSize;
    private int normalViewType = 0;
    private int galleryViewType = 1;
    private boolean showGallery;
    private ImageLoader imageLoader;

    /**
     * The context is cast to Activity to read the display metrics, so passing any other Context
     * fails here.
     */
    public AlbumListAdapter(Context context, ImageLoader imageLoader, int i) {
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Four columns share the screen width minus three gaps of i pixels, e.g. width 1080 and i
        // = 8 give (1080 - 24) / 4 = 264.
        this.itemSize = (displayMetrics.widthPixels - (i * 3)) / 4;
        this.imageLoader = imageLoader;
    }

    private void selectPosition(int i) {
        this.selectedPosition = i;
        // A full refresh is used so the previously selected row also rebinds and loses its select
        // icon.
        notifyDataSetChanged();
    }

    private AlbumBean getAlbum(int i) {
        // Maps an adapter position to an album, e.g. with showGallery true position 3 reads albums
        // index 2.
        return this.showGallery ? (AlbumBean) this.albums.get(i - 1) : (AlbumBean) this.albums.get(i);
    }

    public int getItemCount() {
        int size = this.albums.size();
        return this.showGallery ? size + 1 : size;
    }

    public int getItemViewType(int i) {
        return (this.showGallery && i == 0) ? this.galleryViewType : this.normalViewType;
    }

    public void setAlbums(List list) {
        // The adapter keeps its own list and replaces its contents, so later changes to the
        // caller's list do not reach the adapter.
        this.albums.clear();
        this.albums.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnAlbumClickListener(OnAlbumClickListener onAlbumClickListener) {
        this.onAlbumClickListener = onAlbumClickListener;
    }

    /**
     * No refresh is triggered here, so the flag only affects counts and offsets on the next
     * notifyDataSetChanged, such as the one in setAlbums.
     */
    public void setShowGallery(boolean z) {
        this.showGallery = z;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        boolean z = getItemViewType(i) == this.galleryViewType;
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        if (z) {
            // The gallery row gets a fixed label and its own click listener, which replaces the
            // holder's listener, so it never changes selectedPosition.
            albumViewHolder.nameView.setText("Gallery");
            albumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (AlbumListAdapter.this.onAlbumClickListener != null) {
                        AlbumListAdapter.this.onAlbumClickListener.onGalleryClick();
                    }
                }
            });
            return;
        }
        albumViewHolder.bind(getAlbum(i), i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == this.galleryViewType) {
            // Both layouts go into AlbumViewHolder, whose constructor resizes the cover view, so
            // each layout needs an iv_album_cover view.
            return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_album_list_gallery, null));
        }
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_album_list, null));
    }

    private OnAlbumClickListener onAlbumClickListener;

    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumBean albumBean);

        void onGalleryClick();
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * These initialisers run after super(view), so itemView is already set when the child
         * views are looked up.
         */
        private ImageView coverView = (ImageView) this.itemView.findViewById(ResourceIds.iv_album_cover);
        private FontMuse700TextView nameView = (FontMuse700TextView) this.itemView.findViewById(ResourceIds.tv_album_name);
        private FontMuse500TextView sizeView = (FontMuse500TextView) this.itemView.findViewById(ResourceIds.tv_album_size);
        private ImageView selectIcon = (ImageView) this.itemView.findViewById(ResourceIds.photo_gallery_select);

        public AlbumViewHolder(View view) {
            super(view);
            this.coverView.getLayoutParams().height = AlbumListAdapter.this.itemSize;
            this.coverView.getLayoutParams().width = AlbumListAdapter.this.itemSize;
            // Album rows route clicks to onClick below, and gallery rows have this listener
            // replaced during binding.
            this.itemView.setOnClickListener(this);
        }

        public void bind(AlbumBean albumBean, int i) {
            // Binding is skipped for a null album, so the row keeps whatever it showed when it was
            // last bound. A null cover path clears the cover.
            if (albumBean != null) {
                // i is the adapter position, which matches the way selectPosition stores
                // selectedPosition.
                if (AlbumListAdapter.this.selectedPosition == i) {
                    this.selectIcon.setImageResource(DrawableRes.select_icon);
                } else {
                    this.selectIcon.setImageBitmap(null);
                }
                this.nameView.setText(albumBean.getName());
                this.sizeView.setText(AlbumListAdapter.this.context.getString(StringIds.gallery_num, albumBean.getPhotoCount() + ""));
                if (albumBean.getCoverPath() == null) {
                    this.coverView.setImageBitmap(null);
                } else if (AlbumListAdapter.this.imageLoader != null) {
                    AlbumListAdapter.this.imageLoader.displayImage(AlbumListAdapter.this.context, albumBean.getCoverPath(), this.coverView, true);
                }
            }
        }

        /**
         * Acts only when the clicked view has the photo_gallery_rl id and a listener is
         * registered. The selection is stored and the list refreshed before the album is passed to
         * the listener.
         */
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (view.getId() == ResourceIds.photo_gallery_rl && AlbumListAdapter.this.onAlbumClickListener != null) {
                AlbumListAdapter.this.selectPosition(adapterPosition);
                AlbumListAdapter.this.onAlbumClickListener.onAlbumClick(AlbumListAdapter.this.getAlbum(adapterPosition));
            }
        }
    }
}
