/*
 * Loads images through Glide, either into views or as bitmaps. Every view load first goes through
 * requestManager, which drops the load when the view is missing or its activity is destroyed. The
 * load then builds a Glide request with an optional placeholder, listener, size or transformation
 * before calling into(view). Many public methods are aliases that forward to loadImage,
 * loadImageResource, load(File) or loadBitmap. Bitmap loads use the application context and block
 * inside the Observable.
 */
package com.melvinex.core.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import io.reactivex.Observable;

/**
 * Image loading for the app, through Glide: into views (from an address, a file or a drawable
 * resource), or as a Bitmap delivered by an Observable. A failed load leaves the placeholder (if
 * any); the Observable then completes without a bitmap.
 */
public final class ImageService {

    private ImageService() {
    }

    /**
     * Told how a load into a view ended.
     */
    public interface Callback {
        void onSuccess();

        void onError();
    }

    // ---- into views ----

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0, null);
    }

    public static void loadImage(ImageView view, String url, @DrawableRes int placeholder) {
        loadImage(view, url, placeholder, null);
    }

    /**
     * A placeholder of 0 means none. An empty address never reaches Glide: the placeholder, if
     * any, is set at once, and the callback gets onError synchronously.
     */
    public static void loadImage(ImageView view, String url, @DrawableRes int placeholder, Callback callback) {
        RequestManager manager = requestManager(view);
        if (manager == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        RequestBuilder<Drawable> request = manager.load(url);
        if (placeholder != 0) {
            // The same drawable serves while loading and after a failure, so a broken address
            // keeps showing it.
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (callback != null) {
            // The listener only reports; returning false in both methods lets Glide still put the
            // resource or error drawable into the view.
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                        @NonNull Target<Drawable> target, boolean isFirstResource) {
                    callback.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                        Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    callback.onSuccess();
                    return false;
                }
            });
        }
        request.into(view);
    }

    public static void loadImage(ImageView view, @DrawableRes int resId) {
        loadImageResource(view, resId);
    }

    public static void loadImageResource(ImageView view, @DrawableRes int resId) {
        RequestManager manager = requestManager(view);
        // 0 is not a valid resource id, so it is treated as nothing to load and the view keeps its
        // current image.
        if (manager == null || resId == 0) {
            return;
        }
        manager.load(resId).into(view);
    }

    public static void load(ImageView view, @DrawableRes int resId) {
        loadImageResource(view, resId);
    }

    public static void displayIcon(ImageView view, @DrawableRes int resId) {
        loadImageResource(view, resId);
    }

    public static void displayImage(ImageView view, String url) {
        loadImage(view, url);
    }

    /**
     * Loads the image scaled down to size x size pixels.
     */
    public static void loadResizedImage(ImageView view, int size, String url, @DrawableRes int placeholder) {
        RequestManager manager = requestManager(view);
        if (manager == null) {
            return;
        }
        // override asks Glide to decode for size x size pixels instead of the view's measured
        // size; for example, 120 gives a 120x120 target.
        RequestBuilder<Drawable> request = manager.load(url).override(size, size);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(view);
    }

    public static void load(ImageView view, File file) {
        RequestManager manager = requestManager(view);
        if (manager == null || file == null) {
            return;
        }
        manager.load(file).into(view);
    }

    public static void loadFile(ImageView view, File file) {
        load(view, file);
    }

    /**
     * Null requests and requests without a usable target are dropped; the transformation, when
     * set, is applied to the decoded image before display.
     */
    public static void load(ImageRequest request) {
        if (request == null) {
            return;
        }
        RequestManager manager = requestManager(request.target);
        if (manager == null) {
            return;
        }
        RequestBuilder<Drawable> builder = manager.load(request.url);
        if (request.transformation != null) {
            builder = builder.transform(request.transformation);
        }
        builder.into(request.target);
    }

    // ---- as bitmaps ----

    /**
     * Emits the loaded bitmap, or completes without one when the load fails. The load blocks, so
     * subscribe on a background scheduler.
     */
    public static Observable<Bitmap> loadBitmap(Context context, String url) {
        // Observable.create runs this body once per subscriber, so each subscription starts a new
        // load.
        return Observable.create(emitter -> {
            Bitmap bitmap = null;
            if (context != null && !TextUtils.isEmpty(url)) {
                try {
                    // The application context keeps the load independent of any activity's
                    // lifecycle. submit().get() waits for the result, and any failure or
                    // interruption is caught, leaving bitmap null so the stream just completes.
                    bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Skipping onNext after disposal avoids emitting to a subscriber that has gone.
            if (bitmap != null && !emitter.isDisposed()) {
                emitter.onNext(bitmap);
            }
            emitter.onComplete();
        });
    }

    public static Observable<Bitmap> getBitmap(Context context, String url) {
        return loadBitmap(context, url);
    }

    public static Observable<Bitmap> load(Context context, String url) {
        return loadBitmap(context, url);
    }

    // ---- request control ----

    /**
     * Holds back image loads started from this context (for example while a list is flung); the
     * tag names the caller.
     */
    public static void pauseRequests(Context context, String tag) {
        if (context != null) {
            // Glide.with(context) picks the request manager of that context, so resumeRequests
            // must be called with the same context to release the loads held here.
            Glide.with(context).pauseRequests();
        }
    }

    public static void resumeRequests(Context context, String tag) {
        if (context != null) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * Returns null for a missing view or for one whose activity is destroyed, because Glide.with
     * refuses a destroyed activity; otherwise the manager follows the lifecycle of the view's
     * activity or fragment.
     */
    private static RequestManager requestManager(ImageView view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        return Glide.with(view);
    }
}
