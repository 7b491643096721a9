/*
 * Loads images into views through Glide, choosing between a local-path load and a remote load
 * keyed by AppGlobal.fixAvatarHost(uri) plus shared request headers. Most static display methods
 * share one pattern: bail out on missing input, apply an explicit size only when both dimensions
 * are positive, cache on disk with DiskCacheStrategy.ALL, then deliver to a view or a load target.
 * The blur variants add a BlurTransformation. All remote loads pull their headers from
 * getNewHeaders(), which builds one Headers object on first use and caches it in static fields, so
 * every request afterwards sends the same modified User-Agent.
 */
package co.lorsalin.hookup.utils.image.glide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.photo.loader.ImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.Headers;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.RequestListener;

import app.res.DrawableIds;
import app.res.DrawableRes;

import jp.wasabeef.glide.transformations.BlurTransformation;

import app.util.AppVersion;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GlideImageLoader implements ImageLoader {
    /**
     * Header name used both to read the factory's user agent and to overwrite it with the prefixed
     * value.
     */
    public static final String UA_KEY = "User-Agent";
    public static final int DEF_PLACEHOLDER = DrawableRes.placeholder;
    /**
     * Failed loads in the instance displayImage show the same drawable as the loading placeholder.
     */
    public static final int DEF_ERROR_IMG = DEF_PLACEHOLDER;
    /**
     * Lazily built by getNewHeaders() and then returned unchanged on every later call.
     */
    public static Headers sHeaders = null;
    /**
     * Holds the prefixed user agent once built; an empty value is what tells getNewHeaders() to
     * rebuild the header map.
     */
    public static String sNewUA = "";
    /**
     * Copy of the factory headers with the User-Agent entry replaced; the cached provider hands
     * out this same map object on every request.
     */
    public static Map<String, String> sNewHeaderMap;

    /**
     * Variant that delivers the decoded bitmap to loadTarget, so the caller decides what to do
     * with it.
     */
    public static void displayImage(Context context, String uri, ImageView target,
                                    int targetW, int targetH, SimpleTarget loadTarget) {
        // An empty uri is swapped for the literal "EMPTY_URL" instead of returning, so a request
        // is still issued for it.
        if (TextUtils.isEmpty(uri)) {
            uri = "EMPTY_URL";
        }
        if (context == null) {
            return;
        }
        // The size override applies only when both dimensions are positive; for example 0 x 300
        // takes the else branch and loads without override.
        if (targetW > 0 && targetH > 0) {
            // Local paths go to the loader as plain strings with no headers; anything else is
            // converted by AppGlobal.fixAvatarHost and paired with the shared headers.
            if (AppGlobal.isNotHttpUrl(uri)) {
                Glide.with(context).load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(targetW, targetH)
                        .into(loadTarget);
            } else {
                Glide.with(context).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(targetW, targetH)
                        .into(loadTarget);
            }
        } else {
            if (AppGlobal.isNotHttpUrl(uri)) {
                Glide.with(context).load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(loadTarget);
            } else {
                Glide.with(context).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(loadTarget);
            }
        }
    }

    /**
     * Unlike the other sized overloads, an empty uri returns here without loading, and any
     * exception thrown while building the request is printed and swallowed.
     */
    public static void displayImage(Context context, String uri, ImageView target,
                                    int targetW, int targetH, RequestListener listener) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            if (targetW > 0 && targetH > 0) {
                if (AppGlobal.isNotHttpUrl(uri)) {
                    Glide.with(context).load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(targetW, targetH)
                            .listener(listener)
                            .into(target);
                } else {
                    Glide.with(context).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(targetW, targetH)
                            .listener(listener)
                            .into(target);
                }
            } else {
                if (AppGlobal.isNotHttpUrl(uri)) {
                    Glide.with(context).load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(listener)
                            .into(target);
                } else {
                    Glide.with(context).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(listener)
                            .into(target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same branching as the SimpleTarget overload but loads straight into the ImageView, with
     * no listener and no exception handling.
     */
    public static void displayImage(Context context, String uri, ImageView target,
                                    int targetW, int targetH) {
        if (TextUtils.isEmpty(uri)) {
            uri = "EMPTY_URL";
        }
        if (context == null) {
            return;
        }
        if (targetW > 0 && targetH > 0) {
            if (AppGlobal.isNotHttpUrl(uri)) {
                Glide.with(context).load(uri)
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).override(targetW, targetH)
                        .into(target);
            } else {
                Glide.with(context).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(targetW, targetH)
                        .into(target);
            }
        } else {
            if (AppGlobal.isNotHttpUrl(uri)) {
                Glide.with(context).load(uri)
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target);
            } else {
                Glide.with(context).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target);
            }
        }
    }

    /**
     * Requires a non-null target and shows bg_placeholder while loading; no size override is ever
     * applied.
     */
    public static void displayImage(Context context, String uri, ImageView target) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (target == null || context == null) {
            return;
        }
        if (AppGlobal.isNotHttpUrl(uri)) {
            Glide.with(context).load(uri)
                    .asBitmap()
                    .placeholder(DrawableIds.bg_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(target);
        } else {
            Glide.with(context).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                    .asBitmap()
                    .placeholder(DrawableIds.bg_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(target);
        }
    }

    public static void displayImageToBlur(Activity activity, String uri, ImageView target, int blurRadius, int targetW, int targetH) {
        // Passes 32 as the last BlurTransformation argument.
        displayImageToBlur(activity, uri, target, blurRadius, targetW, targetH, 32);
    }

    /**
     * Always treats uri as remote: even a local path is passed through toImageUrl and sent with
     * headers, and the override is applied whatever the sizes are.
     */
    public static void displayImageToBlur(Activity activity, String uri, ImageView target, int blurRadius, int targetW, int targetH, int sampling) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // Skips the load when the activity has already been destroyed, so no request is started
        // for a dead screen.
        if (target == null || activity == null || activity.isDestroyed()) {
            return;
        }
        try {
            Glide.with(activity).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                    .asBitmap()
                    .override(targetW, targetH)
                    .transform(new BlurTransformation(activity, blurRadius, sampling))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The input checks sit inside the try, so exceptions from them are swallowed too; the blur's
     * last argument is fixed at 8 in all four branches.
     */
    public static void displayImageToBlur2(Activity activity, String uri, ImageView target, int blurRadius, int targetW, int targetH,
                                           final RequestListener listener) {
        try {
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            if (target == null || activity == null || activity.isDestroyed()) {
                return;
            }
            if (targetW > 0 && targetH > 0) {
                if (AppGlobal.isNotHttpUrl(uri)) {
                    Glide.with(activity).load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(targetW, targetH)
                            .bitmapTransform(new BlurTransformation(activity, blurRadius, 8))
                            .listener(listener)
                            .into(target);
                } else {
                    Glide.with(activity).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(targetW, targetH)
                            .bitmapTransform(new BlurTransformation(activity, blurRadius, 8))
                            .listener(listener)
                            .into(target);
                }
            } else {
                // Without a size the transform is set before the disk strategy; the request ends
                // up with the same settings either way.
                if (AppGlobal.isNotHttpUrl(uri)) {
                    Glide.with(activity).load(uri)
                            .bitmapTransform(new BlurTransformation(activity, blurRadius, 8))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(listener)
                            .into(target);
                } else {
                    Glide.with(activity).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                            .bitmapTransform(new BlurTransformation(activity, blurRadius, 8))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(listener)
                            .into(target);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * blurRadius goes into the BlurTransformation's last argument, the slot the other blur methods
     * fill with 8 or the sampling value.
     */
    public static void displayImageToBlurNew(Activity activity, String uri, ImageView target, int blurRadius) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (target == null || activity == null || activity.isDestroyed()) {
            return;
        }
        try {
            Glide.with(activity).load(new GlideUrl(AppGlobal.fixAvatarHost(uri), getNewHeaders()))
                    .asBitmap()
                    .transform(new BlurTransformation(activity, 1, blurRadius))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayImageWithActivity(Activity activity, String uri, ImageView target) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Adds only the activity-lifetime guard; the three-argument displayImage still checks uri,
        // target and context itself.
        displayImage(activity, uri, target);
    }

    /**
     * Loads uri exactly as given, with no toImageUrl conversion and no headers.
     */
    public static void displayImageWithActivityForGoogleMap(Activity activity, String uri, ImageView target) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (target == null) {
            return;
        }
        Glide.with(activity).load(uri)
                .asBitmap()
                .placeholder(DrawableIds.bg_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * Returns the cached provider if one exists; otherwise it may first build the header map, then
     * creates and caches the provider.
     */
    public static Headers getNewHeaders() {
        if (sHeaders != null) {
            return sHeaders;
        }
        // The map is rebuilt only while sNewUA is empty; if sNewUA is already set but no provider
        // is cached, the existing map is reused, and it may be null.
        if (TextUtils.isEmpty(sNewUA)) {
            Headers headerFactory = new LazyHeaders.Builder().build();
            sNewHeaderMap = new HashMap<>();

            Map<String, String> headers = headerFactory.getHeaders();
            if (headers != null) {
                String ua = headers.get(UA_KEY);
                // The new agent is the version label, a slash, then the factory's agent; for
                // example, label L and agent U give "L/U".
                sNewUA = AppVersion.getVersionName(AppApplication.getInstance()) + "/" + ua;

                // Copies every factory header first, so the User-Agent put below replaces the
                // copied original.
                Set<Map.Entry<String, String>> sets = headers.entrySet();
                for (Map.Entry<String, String> entry : sets) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    sNewHeaderMap.put(key, val);
                }

                sNewHeaderMap.put(UA_KEY, sNewUA);
            } else {
                // Without factory headers, the agent is just the version label and sNewHeaderMap
                // stays an empty map.
                sNewUA = AppVersion.getVersionName(AppApplication.getInstance());
            }
        }

        // The provider reads the static fields on each call, so later changes to sNewUA or
        // sNewHeaderMap show up in later requests.
        sHeaders = new Headers() {
            @Override
            public Map getHeaders() {
                Map<String, String> header = sNewHeaderMap;
                // Only when sNewHeaderMap is null does each call get a fresh map; otherwise the
                // shared static map itself is returned and modified.
                if (header == null) {
                    header = new HashMap<>();
                }

                // Writing the agent again on every call keeps the returned map's User-Agent equal
                // to the current sNewUA.
                header.put(UA_KEY, sNewUA);
                Logger.log("[Glide]header=" + header.toString());
                return header;
            }
        };

        return sHeaders;
    }

    /**
     * ImageLoader entry point: loads uri as given without animation and skips the disk cache
     * entirely, so each call fetches or decodes again.
     */
    @Override
    public void displayImage(Context context, String uri, ImageView target, boolean growCenter) {
        if (context == null) return;

        Glide
                .with(context)
                .load(uri)
                .asBitmap()
                .dontAnimate()
                .error(DEF_ERROR_IMG)
                .placeholder(DEF_PLACEHOLDER)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(target);

    }


    /**
     * Uses the application instance rather than a caller's context, so this works with no screen
     * alive; failures are printed and ignored.
     */
    @Override
    public void clearMemoryCache() {
        try {
            Glide.get(AppApplication.getInstance()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
