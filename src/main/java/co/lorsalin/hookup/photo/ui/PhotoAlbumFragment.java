/*
 * Shows the device's photo albums and lets the user pick one photo to crop. Albums and photos come
 * from MediaStoreQuery: the first album is loaded by default, and choosing another album from the
 * sliding overview reloads the 4-column grid. Tapping a photo, or picking one through the system
 * picker (request 2), calls startCrop. startCrop launches CropNewActivity with a 3:4 ratio, a
 * maximum size of the screen width by 4/3 of it, and the fromEditProfile flag. The animating flag
 * stops the overview's show and hide animations from overlapping, and a 3-second timer clears that
 * flag as a fallback.
 */
package co.lorsalin.hookup.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaStoreQuery;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.DensityUtils;
import app.util.MediaPathUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.decoration.GridMarginDecoration;
import co.lorsalin.hookup.entity.common.AlbumBean;
import co.lorsalin.hookup.entity.common.PhotoBean;
import co.lorsalin.hookup.photo.adapter.AlbumListAdapter;
import co.lorsalin.hookup.photo.adapter.PhotoGridAdapter;
import co.lorsalin.hookup.photo.loader.ImageLoader;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import ucrop.res.UCropBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import anim.AnimationEndListener;
import anim.BaseAnimation;
import anim.EnterAnimation;
import anim.ExitAnimation;

public class PhotoAlbumFragment extends BaseFragment implements View.OnClickListener {

    FontMuse700TextView albumNameView;
    FrameLayout albumOverviewLayout;
    RecyclerView photosRecyclerView;
    RecyclerView galleryRecyclerView;
    ImageView arrowView;

    /**
     * fromEditProfile is passed on to the crop screen; animating blocks overlapping overview
     * animations; screenWidth and targetHeight cap the crop output size; albumId is the album
     * shown in the grid; cacheUri is the crop output target.
     */
    private boolean fromEditProfile;
    private boolean animating;
    private float screenWidth;
    private float targetHeight;

    private GlideImageLoader imageLoader;
    private AlbumListAdapter albumAdapter;
    private PhotoGridAdapter photoAdapter;

    private String albumId;
    private Uri cacheUri;

    /**
     * Only "from_edit_profile" is read back in parseArguments; the "info" argument is stored but
     * not used in this class.
     */
    public static PhotoAlbumFragment newInstance(String info, boolean fromEdit) {
        Bundle args = new Bundle();
        args.putString("info", info);
        args.putBoolean("from_edit_profile", fromEdit);
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMessage) {
        super.onRequestFailed(requestCode, errorMessage);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_photo_album;
    }

    @Override
    public void setListeners() {
        // initSizes runs before setupAdapters. The adapter wrapper reads the imageLoader field
        // each time it is called, so it uses the instance assigned on the next line.
        initSizes();
        setupAdapters();
        imageLoader = new GlideImageLoader();
        // The output file sits in the external cache directory, named by a string resource, and is
        // reused by every crop.
        cacheUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), getString(StringIds.ysq_album_zoom)));
    }

    @Override
    public void initData() {
        albumNameView = rootView.findViewById(ResourceIds.tv_album_name);
        photosRecyclerView = rootView.findViewById(ResourceIds.photos_recycler_view);
        galleryRecyclerView = rootView.findViewById(ResourceIds.gallery_recycler_view);
        albumOverviewLayout = rootView.findViewById(ResourceIds.layout_album_overview);
        arrowView = rootView.findViewById(ResourceIds.iv_arrow);
    }

    @Override
    protected void parseArguments() {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            fromEditProfile = arguments.getBoolean("from_edit_profile", false);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 is the system picker started by pickImage; its content URI is turned into a
        // path, and an empty path means nothing is cropped.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                String startPath = MediaPathUtils.getPathFromUri(getContext(), data.getData());
                if (!TextUtils.isEmpty(startPath)) {
                    startCrop(startPath);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.layout_album_name) {
            toggleAlbumOverview();
        }
    }

    /**
     * The activity's bottom bar is shown and hidden opposite to the overview, so the two never
     * appear together.
     */
    private void toggleAlbumOverview() {
        if (isAlbumOverviewShown()) {
            hideAlbumOverview();
            ((AddPhotoActivity) getActivity()).showBottomLayout();
        } else {
            ((AddPhotoActivity) getActivity()).hideBottomLayout();
            showAlbumOverview();
        }
    }

    public boolean isAlbumOverviewShown() {
        // Returns false before the view is found, so calls made early are treated as "hidden".
        return albumOverviewLayout != null && albumOverviewLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Picking the album already shown does nothing: no reload and no title change. The grid and
     * title only change for a different id.
     */
    private void onAlbumSelected(AlbumBean albumBean) {
        if (albumBean != null) {
            String newId = albumBean.getId();
            if (!albumId.equals(newId)) {
                albumId = newId;
                loadPhotos(albumId);
                String name = albumBean.getName();
                if (albumNameView != null) {
                    albumNameView.setText(name);
                }
            }
        }
    }

    /**
     * The target height uses integer arithmetic before it becomes a float: a width of 1080 gives
     * 1440, and 1081 gives 4324 / 3 = 1441.
     */
    public void initSizes() {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        screenWidth = widthPixels;
        targetHeight = widthPixels * 4 / 3;
    }

    /**
     * Used before Android Q to wrap a plain file path in a content URI for the crop screen.
     */
    private Uri toFileUri(File file) {
        return FileProvider.getUriForFile(
                getContext(), getContext().getPackageName() + ".file.provider", file);
    }

    private void setupAdapters() {
        // Both adapters share this delegating loader, so all thumbnail loading and cache clearing
        // goes through the single GlideImageLoader.
        ImageLoader imageProvider = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView, boolean flag) {
                imageLoader.displayImage(context, path, imageView, flag);
            }

            @Override
            public void clearMemoryCache() {
                imageLoader.clearMemoryCache();
            }
        };

        // One dp in pixels sets both the adapters' spacing and the grid item decoration.
        int gridWidth = DensityUtils.dp2px(getContext(), 1.0F);
        albumAdapter = new AlbumListAdapter(getContext(), imageProvider, gridWidth);
        photoAdapter = new PhotoGridAdapter(getContext(), imageProvider, gridWidth);
        photoAdapter.setOnPhotoActionListener(new PhotoGridAdapter.OnPhotoActionListener() {

            @Override
            public void onSelectionChanged(ArrayList resultList) {

            }

            @Override
            public void onPhotoClick(PhotoBean photo) {
                if (photo != null) {
                    startCrop(photo.getPath());
                }
            }

            @Override
            public void onCameraClick() {

            }
        });

        albumAdapter.setOnAlbumClickListener(new AlbumListAdapter.OnAlbumClickListener() {

            @Override
            public void onAlbumClick(AlbumBean album) {
                ((AddPhotoActivity) getActivity()).showBottomLayout();
                hideAlbumOverview();
                onAlbumSelected(album);
            }

            @Override
            public void onGalleryClick() {
                pickImage();
            }
        });
        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        galleryRecyclerView.setAdapter(albumAdapter);
        albumAdapter.setShowGallery(true);
        photosRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photosRecyclerView.setAdapter(photoAdapter);
        photosRecyclerView.addItemDecoration(new GridMarginDecoration(getContext(), gridWidth));
        // The first album returned becomes the default. If the query returns null or an empty
        // list, albumId stays unset and the grid stays empty.
        List<AlbumBean> albumBeanList = MediaStoreQuery.loadAlbums(getContext());
        if (albumBeanList != null && albumBeanList.size() > 0) {
            AlbumBean albumBean = albumBeanList.get(0);
            if (albumBean != null) {
                albumId = albumBean.getId();
                loadPhotos(albumId);
            }
            albumAdapter.setAlbums(albumBeanList);
        }
        if (AppGlobal.isDarkMode()) {
            arrowView.setImageResource(DrawableIds.arrow_black_down_dark);
        }
    }

    public void pickImage() {
        // The GET_CONTENT action is immediately replaced by ACTION_PICK, limited to images; the
        // result comes back as request 2.
        Intent intentAlbum = new Intent("android.intent.action.GET_CONTENT");
        intentAlbum.setAction(Intent.ACTION_PICK);
        intentAlbum.setType("image/*");
        startActivityForResult(intentAlbum, 2);
    }

    public void loadPhotos(String albumId) {
        if (photoAdapter != null) {
            List<PhotoBean> photoBeanList;
            // An empty album id loads photos from all albums; otherwise only the chosen album is
            // queried.
            if (TextUtils.isEmpty(albumId)) {
                photoBeanList = MediaStoreQuery.loadPhotos(AppApplication.getInstance());
            } else {
                photoBeanList = MediaStoreQuery.loadPhotosInAlbum(AppApplication.getInstance(), albumId);
            }
            photoAdapter.setPhotos(photoBeanList);
        }
    }

    /**
     * Ignored while the overview is already shown or any animation is running. The layout is made
     * visible before the slide-in so the animation is seen, and the list is disabled until it
     * finishes.
     */
    public void showAlbumOverview() {
        if (isAlbumOverviewShown() || animating) {
            return;
        }
        if (galleryRecyclerView != null && albumOverviewLayout != null) {
            galleryRecyclerView.setEnabled(false);
            albumOverviewLayout.setVisibility(View.VISIBLE);
            new EnterAnimation(galleryRecyclerView)
                    .setDirection(3)
                    .setDuration(300L)
                    .setListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(BaseAnimation animation) {
                            if (galleryRecyclerView != null && arrowView != null) {
                                galleryRecyclerView.setEnabled(true);
                                if (AppGlobal.isDarkMode()) {
                                    arrowView.setImageResource(DrawableIds.arrow_black_up_dark);
                                } else {
                                    arrowView.setImageResource(DrawableIds.arrow_black_up);
                                }
                            }
                            animating = false;
                        }
                    })
                    .start();
            // The flag is set after start() and is normally cleared by the end callback; the
            // 3-second delayed check clears it anyway if that callback never arrives, so the
            // toggle cannot stay locked.
            animating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animating) {
                        animating = false;
                    }
                }
            }, 3000);
        }
    }

    /**
     * The overview is set to GONE only in the end callback, so the slide-out stays visible. The
     * same animating guard and 3-second fallback apply as when showing.
     */
    public void hideAlbumOverview() {
        if (!isAlbumOverviewShown() || animating) {
            return;
        }
        if (galleryRecyclerView != null && albumOverviewLayout != null) {
            galleryRecyclerView.setEnabled(false);
            new ExitAnimation(galleryRecyclerView)
                    .setDirection(3)
                    .setDuration(300L)
                    .setListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(BaseAnimation animation) {
                            if (galleryRecyclerView != null && arrowView != null && albumOverviewLayout != null) {
                                galleryRecyclerView.setEnabled(true);
                                albumOverviewLayout.setVisibility(View.GONE);
                                if (AppGlobal.isDarkMode()) {
                                    arrowView.setImageResource(DrawableIds.arrow_black_down_dark);
                                } else {
                                    arrowView.setImageResource(DrawableIds.arrow_black_down);
                                }
                            }
                            animating = false;
                        }
                    })
                    .start();
            animating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animating) {
                        animating = false;
                    }
                }
            }, 3000);
        }
    }

    /**
     * From Android Q the path string is parsed directly as a URI; earlier versions wrap the file
     * through FileProvider. The raw path is also passed along so the crop screen can reload it
     * after editing.
     */
    public void startCrop(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri srcUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            srcUri = Uri.parse(path);
        } else {
            srcUri = toFileUri(new File(path));
        }
        UCropBuilder.of(srcUri, cacheUri)
                .withAspectRatio(3.0F, 4.0F)
                .withMaxResultSize((int) screenWidth, (int) targetHeight)
                .withFromEdit(fromEditProfile)
                .withImagePath(path)
                .withActivityClass(CropNewActivity.class)
                .start(getActivity());
    }
}
