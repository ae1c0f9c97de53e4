/*
 * Glide bitmap transformation that draws the source image through a shader clipped to a
 * rounded-rectangle path. Only the corners chosen in the constructor are rounded, with a radius in
 * pixels. equals, hashCode and updateDiskCacheKey all derive from the same settings, so Glide can
 * match cached results.
 */
package com.melvinex.core.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the chosen corners of the image with the given radius (px).
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefix of the cache key; changing it gives every transformation a new disk-cache key, so
     * earlier entries are no longer matched.
     */
    private static final String ID = "com.melvinex.core.cache.RoundedCornersTransformation";

    private final int radius;
    private final boolean topLeft;
    private final boolean topRight;
    private final boolean bottomLeft;
    private final boolean bottomRight;

    public RoundedCornersTransformation(int radius) {
        this(radius, true, true, true, true);
    }

    public RoundedCornersTransformation(int radius, boolean topLeft, boolean topRight, boolean bottomLeft,
            boolean bottomRight) {
        this.radius = radius;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A bitmap without a known config falls back to ARGB_8888, so the pool can still supply a
        // result.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The result keeps the source's width and height; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, config);
        // Alpha is needed so the cut-off corners outside the path show as transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        // Path.addRoundRect takes x and y radii in pairs, clockwise from top-left: top-left,
        // top-right, bottom-right, bottom-left. For example, radius 12 with only topLeft gives
        // {12, 12, 0, 0, 0, 0, 0, 0}.
        float[] radii = {
                topLeft ? r : 0, topLeft ? r : 0,
                topRight ? r : 0, topRight ? r : 0,
                bottomRight ? r : 0, bottomRight ? r : 0,
                bottomLeft ? r : 0, bottomLeft ? r : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && topLeft == other.topLeft && topRight == other.topRight
                && bottomLeft == other.bottomLeft && bottomRight == other.bottomRight;
    }

    @Override
    public int hashCode() {
        return (ID + key()).hashCode();
    }

    private String key() {
        // Booleans are joined without separators; for example, radius 8 with only the top corners
        // gives "8:truetruefalsefalse".
        return radius + ":" + topLeft + topRight + bottomLeft + bottomRight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + key()).getBytes(Charset.forName("UTF-8")));
    }
}
