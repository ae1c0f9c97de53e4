package com.zalrevio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.Trace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Bitmap helpers: decoding (resources, files, bytes, uris, base64), drawing views into bitmaps
 * (also whole lists and scroll contents, for the share images), stacking bitmaps, scaling,
 * compressing, saving and recycling. Methods that cannot produce a bitmap return null.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    // ==================== state ====================

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static void recycle(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        recycle(bitmaps);
    }

    // ==================== new bitmaps ====================

    public static Bitmap createBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createColorBitmap(int width, int height, int color) {
        Bitmap bitmap = createBitmap(width, height);
        if (bitmap != null) {
            bitmap.eraseColor(color);
        }
        return bitmap;
    }

    /** A white bitmap, the share images' default backdrop. */
    public static Bitmap createDefaultBitmap(int width, int height) {
        return createColorBitmap(width, height, Color.WHITE);
    }

    /** The strip that stands for the status bar on top of a share image. */
    public static Bitmap createStatusBarBitmap(int width, int statusBarHeight, int color) {
        return createColorBitmap(width, statusBarHeight, color);
    }

    public static Bitmap createDefaultStatusBarBitmap(int width, int statusBarHeight) {
        return createDefaultBitmap(width, statusBarHeight);
    }

    /** The drawable resource drawn to fill width x height (cropped to keep its proportions). */
    public static Bitmap createBitmap(Context context, int resId, int width, int height) {
        Bitmap source = decodeResource(resId, context);
        if (!isValid(source) || width <= 0 || height <= 0) {
            return source;
        }
        Bitmap result = createBitmap(width, height);
        Canvas canvas = new Canvas(result);
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        int srcWidth = Math.round(width / scale);
        int srcHeight = Math.round(height / scale);
        int left = (source.getWidth() - srcWidth) / 2;
        int top = (source.getHeight() - srcHeight) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + srcWidth, top + srcHeight),
                new Rect(0, 0, width, height), null);
        return result;
    }

    // ==================== decoding ====================

    public static Bitmap decodeResource(int resId, Context context) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) {
                return bitmap;
            }
            // Vector and shape drawables are drawn instead.
            return drawableToBitmap(ContextCompat.getDrawable(context, resId));
        } catch (Exception e) {
            Trace.w(TAG, "decodeResource failed: " + e);
            return null;
        }
    }

    public static Bitmap getBitmapFromRes(int resId, Context context) {
        return decodeResource(resId, context);
    }

    /** The resource decoded at about width x height (sampled down first, then scaled). */
    public static Bitmap decodeScaledResource(Resources resources, int resId, int width, int height) {
        if (resources == null || resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        if (bitmap == null) {
            // Vector and shape drawables are drawn instead.
            bitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, resId, null));
        }
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap decodeBitmap(Resources resources, int resId, int width, int height) {
        return decodeScaledResource(resources, resId, width, height);
    }

    /**
     * A bitmap file; with limitSize its longer side is brought down to at most maxSize.
     */
    public static Bitmap decodeBitmap(String path, boolean limitSize, int maxSize) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (limitSize && maxSize > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize, maxSize);
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return limitSize && maxSize > 0 ? scaleBitmap(bitmap, maxSize) : bitmap;
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (Exception e) {
            Trace.w(TAG, "decodeBitmapFromUri failed: " + e);
            return null;
        }
    }

    public static Bitmap decodeBytes(byte[] bytes, Context context) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A local file, or an http(s) address (run off the main thread). */
    public static Bitmap loadBitmap(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try (InputStream in = new URL(path).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Trace.w(TAG, "loadBitmap failed: " + e);
                return null;
            }
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        return decodeBitmap(path, false, 0);
    }

    /** Base64 image data, with or without a "data:image/...;base64," prefix. */
    public static Bitmap base64ToBitmap(String base64, Context context) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        try {
            return decodeBytes(Base64.decode(data, Base64.DEFAULT), context);
        } catch (IllegalArgumentException e) {
            Trace.w(TAG, "base64ToBitmap: not base64");
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth()
                : Math.max(1, drawable.getBounds().width());
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight()
                : Math.max(1, drawable.getBounds().height());
        Bitmap bitmap = createBitmap(width, height);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    // ==================== views ====================

    public static int getViewHeight(View view) {
        if (view == null || view.getVisibility() == View.GONE) {
            return 0;
        }
        return view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
    }

    /** The view as it is drawn now, at its laid-out size; null before layout. */
    public static Bitmap captureView(View view) {
        return captureView(view, true, true);
    }

    /**
     * @param withTopPadding false leaves the view's top padding out of the image
     * @param fullColor      false draws in RGB_565 (half the memory, no transparency)
     */
    public static Bitmap captureView(View view, boolean withTopPadding, boolean fullColor) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        int top = withTopPadding ? 0 : view.getPaddingTop();
        int height = view.getHeight() - top;
        if (height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height,
                    fullColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-view.getScrollX(), -view.getScrollY() - top);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            Trace.e(TAG, "captureView out of memory");
            return null;
        }
    }

    public static Bitmap createViewBitmap(View view) {
        return captureView(view);
    }

    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }

    public static Bitmap getBitmapFromView(View view) {
        return captureView(view);
    }

    public static Bitmap createBitmapFromView(View view) {
        return captureView(view);
    }

    public static Bitmap getViewBitmap(View view, boolean withTopPadding, boolean fullColor) {
        return captureView(view, withTopPadding, fullColor);
    }

    /** The page background (an image view or any view) as the share image's backdrop. */
    public static Bitmap captureBackground(View background, boolean isFromRotateOrFold, boolean fullColor) {
        return captureView(background, true, fullColor);
    }

    /** A view at its whole height (the content of a scroll view, not only the part on screen). */
    private static Bitmap captureWhole(View view) {
        if (view == null || view.getWidth() <= 0) {
            return null;
        }
        int height = Math.max(view.getHeight(), view.getMeasuredHeight());
        if (height <= 0) {
            return null;
        }
        Bitmap bitmap = createBitmap(view.getWidth(), height);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The share image of a page: the header and city images, then the container, then the
     * footer view, on the background colour.
     */
    public static Bitmap captureBitmap(View container, Bitmap header, Bitmap city, int backgroundColor, View footer) {
        if (container == null) {
            return null;
        }
        Bitmap content = captureWhole(container);
        Bitmap footerBitmap = captureWhole(footer);
        Bitmap result = mergeBitmaps(container.getWidth(), 0, backgroundColor, null, false,
                header, city, content, footerBitmap);
        recycle(content, footerBitmap);
        return result;
    }

    /**
     * The share image of a scrolled page: its whole content (the header of headerHeight at its
     * top included) without the top part of topHeight (the area under the status bar), and the
     * footer view below.
     */
    public static Bitmap captureScrollBitmap(View content, int topHeight, int headerHeight, int backgroundColor,
            View footer) {
        Bitmap whole = captureWhole(content);
        if (!isValid(whole)) {
            return null;
        }
        int cut = Math.max(0, Math.min(topHeight, whole.getHeight() - 1));
        Bitmap body = Bitmap.createBitmap(whole, 0, cut, whole.getWidth(), whole.getHeight() - cut);
        Bitmap footerBitmap = captureWhole(footer);
        Bitmap result = mergeBitmaps(whole.getWidth(), 0, backgroundColor, null, false, body, footerBitmap);
        if (body != whole) {
            recycle(body);
        }
        recycle(whole, footerBitmap);
        return result;
    }

    /**
     * The share image of a scroll view: the title and header images, the scroll view's whole
     * content and the footer view, on the background colour.
     */
    public static Bitmap captureScrollView(ViewGroup scrollView, Bitmap header, Bitmap title, int backgroundColor,
            View footer) {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return null;
        }
        Bitmap content = captureWhole(scrollView.getChildAt(0));
        Bitmap footerBitmap = captureWhole(footer);
        Bitmap result = mergeBitmaps(scrollView.getWidth(), 0, backgroundColor, null, false,
                title, header, content, footerBitmap);
        recycle(content, footerBitmap);
        return result;
    }

    /**
     * Every row of the list from position start up to (not including) end, except the positions
     * in excluded, one under the other over the background.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Bitmap captureRecyclerView(RecyclerView recyclerView, Bitmap background, int start, int offset,
            int end, Set<Integer> excluded) {
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getWidth() <= 0) {
            return null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int last = Math.min(end, adapter.getItemCount());
        int width = recyclerView.getWidth();
        List<Bitmap> rows = new ArrayList<>();
        for (int position = Math.max(0, start); position < last; position++) {
            if (excluded != null && excluded.contains(position)) {
                continue;
            }
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            rows.add(renderDetached(holder.itemView, width));
        }
        Bitmap result = mergeBitmaps(width, offset, Color.TRANSPARENT, background, true, rows.toArray(new Bitmap[0]));
        recycle(rows.toArray(new Bitmap[0]));
        return result;
    }

    /**
     * The rows of the list from start up to (not including) end, except the positions in hidden,
     * under the front image and over the background image. While it is drawn the list carries tag
     * as its tag, so rows can tell they are drawn for the share image.
     */
    public static Bitmap createListBitmap(ListView listView, String tag, int start, int end, Bitmap background,
            Bitmap front, Set<Integer> hidden) {
        if (listView == null || listView.getAdapter() == null || listView.getWidth() <= 0) {
            return null;
        }
        Object oldTag = listView.getTag();
        listView.setTag(tag);
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getWidth();
        List<Bitmap> rows = new ArrayList<>();
        rows.add(front);
        try {
            int last = Math.min(end, adapter.getCount());
            for (int position = Math.max(0, start); position < last; position++) {
                if (hidden != null && hidden.contains(position)) {
                    continue;
                }
                rows.add(renderDetached(adapter.getView(position, null, listView), width));
            }
        } finally {
            listView.setTag(oldTag);
        }
        Bitmap result = mergeBitmaps(width, 0, Color.TRANSPARENT, background, true, rows.toArray(new Bitmap[0]));
        for (int i = 1; i < rows.size(); i++) {
            recycle(rows.get(i));
        }
        return result;
    }

    private static Bitmap renderDetached(View view, int width) {
        if (view == null) {
            return null;
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return captureView(view);
    }

    // ==================== combining ====================

    /**
     * The parts (null ones skipped) one under the other, each scaled to the width, after a gap of
     * offset at the top, on the background colour and, when given, the background image
     * (stretched over the whole image with scaleBackground, else drawn at the top at the width).
     */
    public static Bitmap mergeBitmaps(int width, int offset, int backgroundColor, Bitmap background,
            boolean scaleBackground, Bitmap... parts) {
        if (width <= 0) {
            return null;
        }
        int height = Math.max(0, offset);
        List<Bitmap> valid = new ArrayList<>();
        if (parts != null) {
            for (Bitmap part : parts) {
                if (isValid(part)) {
                    valid.add(part);
                    height += Math.round(part.getHeight() * (width / (float) part.getWidth()));
                }
            }
        }
        if (height <= 0) {
            return null;
        }
        Bitmap result;
        try {
            result = createColorBitmap(width, height, backgroundColor);
        } catch (OutOfMemoryError e) {
            Trace.e(TAG, "mergeBitmaps out of memory");
            return null;
        }
        Canvas canvas = new Canvas(result);
        if (isValid(background)) {
            int backgroundHeight = scaleBackground ? height
                    : Math.round(background.getHeight() * (width / (float) background.getWidth()));
            canvas.drawBitmap(background, null, new Rect(0, 0, width, backgroundHeight), null);
        }
        int top = Math.max(0, offset);
        for (Bitmap part : valid) {
            int partHeight = Math.round(part.getHeight() * (width / (float) part.getWidth()));
            canvas.drawBitmap(part, null, new Rect(0, top, width, top + partHeight), null);
            top += partHeight;
        }
        return result;
    }

    public static Bitmap mergeBitmap(int width, int offset, int backgroundColor, Bitmap background,
            boolean scaleBackground, Bitmap... parts) {
        return mergeBitmaps(width, offset, backgroundColor, background, scaleBackground, parts);
    }

    // ==================== size ====================

    /** Scaled so that its longer side is maxSize (never enlarged). */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (!isValid(bitmap) || maxSize <= 0) {
            return bitmap;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = maxSize / (float) longer;
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (!isValid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * JPEG bytes of the bitmap of at most maxKb kilobytes where lowering the quality gets there
     * (the lowest quality tried is 10).
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        if (!isValid(bitmap)) {
            return null;
        }
        long limit = maxKb > 0 ? maxKb * 1024L : Long.MAX_VALUE;
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > limit && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The bitmap re-encoded to at most maxKb kilobytes (see compressBitmap). */
    public static Bitmap compressToSize(Bitmap bitmap, int maxKb) {
        byte[] bytes = compressBitmap(bitmap, maxKb);
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    /** Writes the bitmap to the file, PNG for a ".png" name and JPEG otherwise. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (!isValid(bitmap) || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            Trace.w(TAG, "saveBitmap failed: " + e);
            return false;
        }
    }
}
