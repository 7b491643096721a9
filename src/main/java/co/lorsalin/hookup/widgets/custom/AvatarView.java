/*
 * Shows a round user avatar loaded from a URL or, when there is no usable URL or the load fails, a
 * fallback layout with a gradient background and a default face image. init inflates the layout,
 * reads the size and face type from XML attributes and sizes the content and the card. setData
 * then either shows the fallback at once or starts a GlideImageLoader request, blurred or plain
 * and, on the plain path, optionally turned gray. currentAvatarUrl remembers the last URL that
 * loaded, so a repeat call skips the request, and isOwner decides whether the image card stays
 * visible behind the fallback. The fallback, success and failure paths notify the
 * AvatarLoadCallBack; the unchanged-URL path does not.
 */
package co.lorsalin.hookup.widgets.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;

import java.lang.ref.WeakReference;

import com.bumptech.glide.request.RequestListener;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleableAttrs;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.ResourceUtils;

public class AvatarView extends FrameLayout {

    /**
     * Used for resource lookups in setData and cast to Activity for the blurred load, so that path
     * needs a view created with an Activity context.
     */
    private Context context;
    private ImageView userAvatarView;
    private ImageView defaultAvatarView;
    /**
     * Written only when a load succeeds, so after a failed load the same URL is requested again on
     * the next setData.
     */
    private String currentAvatarUrl;
    /**
     * URL passed to the latest setData call; results of plain loads for any other URL are ignored.
     */
    private String requestedAvatarUrl;
    private CardView avatarCard;
    private FrameLayout contentLayout;
    private FrameLayout noAvatarLayout;
    private View circleView;
    /**
     * Pixel width taken from XML, or 0 when there were no attributes; setData replaces 0 with the
     * dp56 size before requesting an image, and the request is always square at this size.
     */
    private int avatarSize;
    /**
     * When true, the image card stays visible even while the fallback layout is shown.
     */
    private boolean isOwner = false;
    /**
     * Selects the default face drawable in setNoAvatarLayoutBgColor: 0 small, 1 male, 2 full; any
     * other value is handled like 0.
     */
    private int faceType = 0;
    private AvatarLoadCallBack avatarLoadCallBack;
    /**
     * Last value passed to setData; when true the request runs even if the URL matches
     * currentAvatarUrl.
     */
    private boolean forceReload;
    //是否需要重新加载
    private boolean needReload;
    //是否需要模糊
    private boolean needShowBlur = false;
    //默认背景
    private String defaultBgColor;

    public AvatarView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * A BitmapDrawable returns its own bitmap; any other drawable is drawn at its intrinsic size
     * into a new ARGB_8888 bitmap. A drawable without an intrinsic size reports -1, and
     * createBitmap throws for that.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * With attrs null (the one-argument constructor) width and height stay 0, so the content and
     * card get a 0x0 size and avatarSize starts at 0; with attrs, a missing width or height
     * defaults to dp56.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        int width = 0;
        int height = 0;
        int fType = 0;
        TypedArray ta;
        if (attrs != null && (ta = context.obtainStyledAttributes(attrs, StyleableAttrs.AvatarView)) != null) {
            width = ta.getDimensionPixelSize(StyleableAttrs.AvatarView_a_width, context.getResources().getDimensionPixelSize(DimenRes.dp56));
            height = ta.getDimensionPixelSize(StyleableAttrs.AvatarView_a_height, context.getResources().getDimensionPixelSize(DimenRes.dp56));
            fType = ta.getInt(StyleableAttrs.AvatarView_a_face_type, 0);
            ta.recycle();
        }
        avatarSize = width;
        // The layout must be inflated into this view before any of the findViewById lookups below
        // can find their children.
        View.inflate(context, LayoutRes.layout_avatar, this);
        contentLayout = findViewById(ResourceIds.layout_content);
        noAvatarLayout = findViewById(ResourceIds.layout_no_avatar);
        avatarCard = findViewById(ResourceIds.cv_user_avatar);
        userAvatarView = findViewById(ResourceIds.iv_user_avatar);
        defaultAvatarView = findViewById(ResourceIds.iv_avatar_def);
        circleView = findViewById(ResourceIds.view_circle);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        contentLayout.setLayoutParams(layoutParams);
        faceType = fType;
        // Fixed fallback color used whenever a caller gives no color, gives an invalid one, or a
        // load fails.
        defaultBgColor ="#b88df4";
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarCard.getLayoutParams();
        params.width = width;
        params.height = height;
        avatarCard.setLayoutParams(params);
        // A radius of half the width turns the card into a circle when width equals height, e.g. a
        // width of 168px gives a radius of 84px.
        avatarCard.setRadius(width / 2);
    }

    /**
     * Read only when setData starts a request, so changing it does not by itself reload an image
     * that is already shown.
     */
    public void setNeedShowBlur(boolean needShowBlur) {
        this.needShowBlur = needShowBlur;
    }


    /**
     * Besides showing or hiding the ring, this picks the dark or light ring drawable from
     * AppGlobal.isDarkMode() on every call.
     */
    public void setCircleVisible(boolean visible) {
        if (circleView != null) {
            circleView.setVisibility(visible ? VISIBLE : GONE);
            if (AppGlobal.isDarkMode()) {
                circleView.setBackground(ResourceUtils.getDrawable(DrawableIds.white_circle_dark));
            } else {
                circleView.setBackground(ResourceUtils.getDrawable(DrawableIds.white_circle));
            }
        }
    }

    public void setAvatarLoadCallBack(AvatarLoadCallBack avatarLoadCallBack) {
        Logger.log("[头像]setAvatarLoadCallBack=" + avatarLoadCallBack);
        this.avatarLoadCallBack = avatarLoadCallBack;
    }

    /**
     * A null or empty URL, one starting with "#" or the string "0" is treated as having no image
     * and goes straight to the fallback. Any other value is treated as an image to load. For
     * example, setData("#7a5cff", null, ...) shows the fallback with the default color, because
     * the URL looks like a color and backgroundColor is empty.
     */
    public void setData(String imgUrl, String backgroundColor, final boolean circleVisible, boolean useRoundedCorners, final boolean toGrayImg, boolean forceReload) {
        try {
            this.forceReload = forceReload;
            requestedAvatarUrl = imgUrl;
            if (AppGlobal.isEmptyOrNull(imgUrl) || imgUrl.startsWith("#") || "0".equals(imgUrl)) {
                AppGlobal.getRandomAvatarBg();
                String defColor = defaultBgColor;
                String backColor = backgroundColor;
                if (AppGlobal.isEmptyOrNull(backColor)) {
                    backColor = defColor;
                }
                // The fallback layout is shown in both cases; isOwner only decides whether the
                // image card stays visible on top of it.
                noAvatarLayout.setVisibility(VISIBLE);
                if (!isOwner) {
                    userAvatarView.setVisibility(GONE);
                    avatarCard.setVisibility(GONE);
                } else {
                    userAvatarView.setVisibility(VISIBLE);
                    avatarCard.setVisibility(VISIBLE);
                }
                setNoAvatarLayoutBgColor(backColor);
                if (avatarLoadCallBack != null) {
                    avatarLoadCallBack.onLoadFinished();
                }
            } else {
                String avatar = imgUrl;
                // The color must start with "#" and must not end in an image extension; for
                // example "bg.png" or "ff0000" is replaced by defaultBgColor.
                if (TextUtils.isEmpty(backgroundColor) || !backgroundColor.startsWith("#") || backgroundColor.endsWith(".jpg") || backgroundColor.endsWith(".jpeg") || backgroundColor.endsWith(".png")) {
                    backgroundColor = defaultBgColor;
                }
                setNoAvatarLayoutBgColor(backgroundColor);
                // Guards against the 0 left by a constructor without attributes, so the loader is
                // never asked for a 0x0 image.
                if (avatarSize == 0) {
                    avatarSize = context.getResources().getDimensionPixelSize(DimenRes.dp56);
                }

                Logger.log("[头像]mCurAvatar=" + currentAvatarUrl);
                Logger.log("[头像]avatar=" + avatar);
                Logger.log("[头像]needBlur=" + false);
                //数据是否有变化,如果没有变化，则直接显示
                if (needReload || !avatar.equals(currentAvatarUrl) || this.forceReload) {
                    // The flag is cleared before the request, so a later call only reloads if it
                    // is set again.
                    this.needReload = false;
                    //判断是否需要模糊
                    if (needShowBlur) {
                        // In this path the listener never sets a drawable itself; userAvatarView
                        // is handed to the loader, and toGrayImg has no effect here.
                        GlideImageLoader.displayImageToBlur2((Activity) context, avatar, userAvatarView, 5, avatarSize, avatarSize, new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object model, Object target, Target dataSource, boolean isFirstResource, boolean isReplacingTarget) {
                                return showLoadedImage((GlideDrawable) model, target, dataSource, isFirstResource, isReplacingTarget);
                            }

                            @Override
                            public boolean onException(Exception exception, Object target, Target dataSource, boolean isFirstResource) {
                                //错误占位图
                                Logger.log("[头像]加载失败=" + avatar);
                                // On failure the caller's backgroundColor is not used; the
                                // fallback always gets defaultBgColor.
                                AppGlobal.getRandomAvatarBg();
                                String backColor = defaultBgColor;
                                if (!isOwner) {
                                    userAvatarView.setVisibility(GONE);
                                    avatarCard.setVisibility(GONE);
                                } else {
                                    userAvatarView.setVisibility(VISIBLE);
                                    avatarCard.setVisibility(VISIBLE);
                                }
                                noAvatarLayout.setVisibility(VISIBLE);
                                setNoAvatarLayoutBgColor(backColor);

                                if (avatarLoadCallBack != null) {
                                    avatarLoadCallBack.onLoadFinished();
                                }
                                // Returning false from both listener methods leaves the failure or
                                // result to the loader's own handling.
                                return false;
                            }

                            public boolean showLoadedImage(GlideDrawable model, Object target, Target dataSource, boolean isFirstResource, boolean isReplacingTarget) {
                                try {
                                    Logger.log("[头像]加载完成onResourceReady =" + avatar + ",mIsNeedShowBlur=" + needShowBlur);
                                    // Recording the URL here lets a later call with the same URL
                                    // skip the request.
                                    currentAvatarUrl = avatar;
                                    userAvatarView.setVisibility(VISIBLE);
                                    avatarCard.setVisibility(VISIBLE);
                                    noAvatarLayout.setVisibility(GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    noAvatarLayout.setVisibility(VISIBLE);
                                }
                                Logger.log("[头像]加载完成=" + avatar);
                                if (avatarLoadCallBack != null) {
                                    avatarLoadCallBack.onLoadFinished();
                                }
                                return false;
                            }
                        });
                    } else {
                        // No target view is given, so this listener must put the drawable into
                        // userAvatarView itself.
                        GlideImageLoader.displayImage(context, avatar, null, avatarSize, avatarSize, new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation transition) {
                                if (!avatar.equals(requestedAvatarUrl)) {
                                    return;
                                }
                                showLoadedImage((GlideDrawable) resource, transition);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (!avatar.equals(requestedAvatarUrl)) {
                                    return;
                                }
                                //错误占位图
                                Logger.log("[头像]加载失败=" + avatar);
                                AppGlobal.getRandomAvatarBg();
                                String backColor = defaultBgColor;
                                if (!isOwner) {
                                    userAvatarView.setVisibility(GONE);
                                    avatarCard.setVisibility(GONE);
                                } else {
                                    userAvatarView.setVisibility(VISIBLE);
                                    avatarCard.setVisibility(VISIBLE);
                                }
                                noAvatarLayout.setVisibility(VISIBLE);
                                setNoAvatarLayoutBgColor(backColor);

                                if (avatarLoadCallBack != null) {
                                    avatarLoadCallBack.onLoadFinished();
                                }
                                // The fallback is set up and the callback notified before the base
                                // handling runs.
                                super.onLoadFailed(e, errorDrawable);
                            }

                            public void showLoadedImage(GlideDrawable resource, GlideAnimation transition) {
                                try {
                                    Logger.log("[头像]加载完成onResourceReady =" + avatar);
                                    currentAvatarUrl = avatar;
                                    Drawable drawable;
                                    // With a null resource nothing is set, so the view keeps its
                                    // previous image but is still made visible.
                                    if (resource != null) {
                                        if (toGrayImg) {
                                            // If the gray conversion returns null, the original
                                            // resource is shown instead.
                                            drawable = toGrayDrawable(resource);
                                            if (drawable != null) {
                                                userAvatarView.setImageDrawable(drawable);
                                            } else {
                                                userAvatarView.setImageDrawable(resource);
                                            }
                                        } else {
                                            userAvatarView.setImageDrawable(resource);
                                        }
                                    }
                                    userAvatarView.setVisibility(VISIBLE);
                                    avatarCard.setVisibility(VISIBLE);
                                    noAvatarLayout.setVisibility(GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    noAvatarLayout.setVisibility(VISIBLE);
                                }
                                Logger.log("[头像]加载完成=" + avatar);
                                if (avatarLoadCallBack != null) {
                                    avatarLoadCallBack.onLoadFinished();
                                }
                            }
                        });
                    }
                } else {
                    // Same URL and no reload requested: the existing image is shown again and no
                    // callback fires.
                    Logger.log("[头像]不需要重新加载！！！！！needBlur=" + false);
                    userAvatarView.setVisibility(VISIBLE);
                    avatarCard.setVisibility(VISIBLE);
                    noAvatarLayout.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the source bitmap into a new bitmap of the same size through a color filter with
     * saturation 0, which turns every pixel gray and keeps its alpha. The result is built with
     * system resources, not the view's resources. The null return happens only if the weak
     * reference is already empty when it is read just after creation.
     */
    public Drawable toGrayDrawable(Drawable imgSrc) {
        Bitmap bitmapOriginal = toBitmap(imgSrc);
        //创建目标灰度图像
        WeakReference<Bitmap> weakRefBitmap = new WeakReference<Bitmap>(
                Bitmap.createBitmap(bitmapOriginal.getWidth(),
                        bitmapOriginal.getHeight(),
                        Bitmap.Config.ARGB_8888));
        Bitmap grayBitmap = weakRefBitmap.get();
        if (grayBitmap != null) {
            Canvas canvas = new Canvas(grayBitmap);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            // 设置颜色矩阵
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(bitmapOriginal, 0, 0, paint);
            return new BitmapDrawable(Resources.getSystem(), grayBitmap);
        }
        return null;
    }

    /**
     * Defaults toGrayImg and forceReload to false.
     */
    public void setData(String imgUrl, String backgroundColor, boolean circleVisible, boolean useRoundedCorners) {
        setData(imgUrl, backgroundColor, circleVisible, useRoundedCorners, false, false);
    }

    /**
     * Defaults useRoundedCorners to false.
     */
    public void setData(String imgUrl, String backgroundColor, boolean circleVisible) {
        setData(imgUrl, backgroundColor, circleVisible, false);
    }

    /**
     * Defaults circleVisible to false.
     */
    public void setData(String imgUrl, String backgroundColor) {
        setData(imgUrl, backgroundColor, false);
    }

    /**
     * Lets callers force a reload without asking for a gray image.
     */
    public void setData(String imgUrl, String backgroundColor, boolean circleVisible, boolean useRoundedCorners, boolean forceReload) {
        setData(imgUrl, backgroundColor, circleVisible, useRoundedCorners, false, forceReload);
    }

    /**
     * Null or empty falls back to defaultBgColor. Only values starting with "#" replace the
     * background gradient; any other value leaves the old background but is still passed to the
     * face lookup. Exceptions are printed and ignored.
     */
    public void setNoAvatarLayoutBgColor(String backgroundColor) {
        if (noAvatarLayout != null) {
            try {
                if (TextUtils.isEmpty(backgroundColor)) {
                    backgroundColor = defaultBgColor;
                }
                if (backgroundColor.startsWith("#")) {
                    Drawable drawable = GradientUtils2.createGradient(backgroundColor);
                    noAvatarLayout.setBackground(drawable);
                }
                if (defaultAvatarView != null) {
                    // Each AppGlobal helper receives the color string, so the default face can
                    // differ with the background.
                    switch (faceType) {
                        case 0:
                            defaultAvatarView.setImageResource(AppGlobal.getDefFaceDrawableSmall(backgroundColor));
                            break;
                        case 1:
                            defaultAvatarView.setImageResource(AppGlobal.getDefFaceDrawableMale(backgroundColor));
                            break;
                        case 2:
                            defaultAvatarView.setImageResource(AppGlobal.getDefFaceDrawable(backgroundColor));
                            break;
                        default:
                            defaultAvatarView.setImageResource(AppGlobal.getDefFaceDrawableSmall(backgroundColor));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AvatarLoadCallBack getAvatarLoadCallBack() {
        return avatarLoadCallBack;
    }

    /**
     * Takes effect only on the next setData call or load failure; it does not change views that
     * are already shown.
     */
    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Fired after the fallback is shown or a load succeeds or fails, but not when setData finds
     * the URL unchanged.
     */
    public interface AvatarLoadCallBack {
        public void onLoadFinished();
    }
}
