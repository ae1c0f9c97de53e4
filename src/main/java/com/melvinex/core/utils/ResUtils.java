/*
 * Static helpers for Android resource lookups and for tinting an ImageView. Most lookups come in
 * pairs. The Context overload first asks AppContextHolder.isContextValid and returns a neutral
 * fallback (false, 0, null or an empty string) when it refuses. The no-Context overload passes
 * AppContextHolder.getContext() into that Context overload. The ImageView helpers do nothing on a
 * null view or drawable, and they print any exception instead of rethrowing it. No state is kept
 * between calls, and every lookup reads the resources again.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 用于资源类封装
 *
 */

public class ResUtils {

    /**
     * 获取配资文件配置的尺寸
     *
     */
    public static float getDimen(@DimenRes int id) {
        // Goes through the Context overload of getDimension, so the result is the scaled float, or
        // 0 when the held context is rejected.
        return getDimension(AppContextHolder.getContext(), id);
    }

    /**
     * Same result as getDimen. The no-Context names delegate in one direction only (getDimension
     * to getDimen to the Context overload), so the two do not call each other in a loop.
     */
    public static float getDimension(@DimenRes int id) {
        return getDimen(id);
    }

    /**
     * Removes a filter set by setColorFilter below. A null view is a no-op, and exceptions are
     * printed, not thrown.
     */
    public static void clearColorFilter(ImageView view) {
        if (view == null) {
            return;
        }
        try {
            view.clearColorFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of setTint. The tint sits on the Drawable object, so only the drawable the view
     * holds at call time is cleared. A null view or drawable makes this a no-op.
     */
    public static void clearTint(ImageView view) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }
        try {
            DrawableCompat.setTintList(drawable, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据资源id 获取bitmap
     *
     * @param drawable bitmap的资源id
     * @return Bitmap
     */
    public static Bitmap getBitmap(@DrawableRes int drawable) {
        // Decodes from the held context's resources without the isContextValid check the other
        // lookups make. BitmapFactory.decodeResource gives null when the resource cannot be
        // decoded as a bitmap, for example a vector drawable.
        return BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), drawable);
    }

    /**
     * Resolves against the held context and gives false when that context is rejected.
     */
    public static boolean getBoolean(@BoolRes int bool) {
        return getBoolean(AppContextHolder.getContext(), bool);
    }

    @ColorInt
    public static int getColor(@ColorRes int colorId) {
        return getColor(AppContextHolder.getContext(), colorId);
    }

    /**
     * 根据配置文件配置的值
     *
     * @param bool 配置文件配置的变量值
     * @return boolean 值是 true/false
     */
    public static boolean getBoolean(@NonNull Context context, @BoolRes int bool) {
        // Short-circuit: the resource is read only after the context passes isContextValid. A
        // rejected context therefore gives false, and a caller cannot tell that apart from a
        // configured false.
        return AppContextHolder.isContextValid(context) && context.getResources()
                .getBoolean(bool);
    }

    /**
     * 获取配资文件配置的颜色
     *
     * @param context Context
     * @param colorId 颜色资源id
     */
    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int colorId) {
        // The fallback 0 is the same int as fully transparent black (0x00000000), so a rejected
        // context looks like a real transparent color to the caller.
        return AppContextHolder.isContextValid(context) ? ContextCompat.getColor(context, colorId)
                : 0;
    }

    /**
     * 获取颜色配置
     *
     * @param context Context
     * @param colorId 颜色资源id
     */
    @Nullable
    public static ColorStateList getColorStateList(@NonNull Context context,
            @ColorRes int colorId) {
        // Unlike getColor, the fallback here is null, so callers must null-check before using the
        // list.
        return AppContextHolder.isContextValid(context) ?
                ContextCompat.getColorStateList(context,
                        colorId) : null;
    }

    /**
     * 获取配资文件配置的尺寸
     *
     * @param context   Context
     * @param dimenRes 尺寸资源id
     */
    public static float getDimension(@NonNull Context context, @DimenRes int dimenRes) {
        // getDimension returns the scaled float, e.g. 10dp at density 3 gives 30.0.
        // getDimensionPixelSize rounds to whole pixels instead.
        return AppContextHolder.isContextValid(context) ?
                context.getResources().getDimension(dimenRes)
                : 0;
    }

    /**
     * 获取配资文件配置的尺寸
     *
     * @param dimenRes 尺寸资源id
     */
    public static int getDimensionPixelSize3(@DimenRes int dimenRes) {
        // Pixel size through the held context, or 0 when that context is rejected.
        return getDimensionPixelSize(AppContextHolder.getContext(), dimenRes);
    }

    /**
     * Alias that routes through getDimensionPixelSize3. Both end in the Context overload below.
     */
    public static int getDimensionPixelSize(@DimenRes int dimenRes) {
        return getDimensionPixelSize3(dimenRes);
    }

    /**
     * 获取配资文件配置的尺寸
     *
     * @param context   Context
     * @param dimenRes 尺寸资源id
     */
    public static int getDimensionPixelSize(@NonNull Context context, @DimenRes int dimenRes) {
        // Any non-zero size is kept at least 1 pixel. For example, 0.3dp at density 2 is 0.6px,
        // and it comes back as 1, not 0.
        return AppContextHolder.isContextValid(context) ?
                context.getResources().getDimensionPixelSize(dimenRes) : 0;
    }

    /**
     * 获取配资文件配置的Drawable
     *
     * @param context   Context
     * @param drawableId Drawable资源id
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        // ContextCompat loads the drawable with this context's theme. The result is null when the
        // context is rejected.
        return AppContextHolder.isContextValid(context) ? ContextCompat
                .getDrawable(context, drawableId) : null;
    }

    /**
     * 获取配资文件配置的Drawable
     *
     * @param drawableId Drawable资源id
     */
    @Nullable
    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return getDrawable(AppContextHolder.getContext(), drawableId);
    }

    /**
     * 根据文件名称获取 reDrawable drawable id
     *
     * @param drawable name
     */
    @DrawableRes
    public static int getDrawableId(@NonNull String drawable) {
        // Looks the name up as a drawable in the held context's package. It returns 0 when the
        // name is empty, the context is rejected or no drawable of that name exists.
        return getResourceId(AppContextHolder.getContext(),
                drawable, "drawable");
    }

    /**
     * 获取COntext的string资源值
     *
     * @param context   Context
     * @param stringId 字符串资源id
     */
    @NonNull
    public static String getFormattedString(@NonNull Context context, @StringRes int stringId,
            Object... formatArgs) {
        // Fetches the raw string and formats it with String.format in the default locale. The
        // no-Context getFormattedString below formats through Context.getString instead.
        return AppContextHolder.isContextValid(context) ?
                String.format(context.getString(stringId), formatArgs)
                : "";
    }

    /**
     * 根据字符资源id获取Context的string资源值
     *
     * @param stringId 字符串资源Id
     */
    @NonNull
    public static String getString(@StringRes int stringId) {
        return getString(AppContextHolder.getContext(), stringId);
    }

    /**
     * 获取资源ID
     *
     * @param context    Context
     * @param name        资源名称
     * @param defType    资源类型名称
     */
    public static int getResourceId(@NonNull Context context,
                                    @NonNull String name,
                                    @NonNull String defType) {
        // All three checks must pass before getIdentifier runs. An empty name or type returns 0 at
        // once, the same value getIdentifier gives for an unknown resource, so 0 means "not found"
        // in every case.
        if (AppContextHolder.isContextValid(context) && !TextUtils
                .isEmpty(name) && !TextUtils
                .isEmpty(defType)) {
            try {
                // Searches only under context.getPackageName(). Any exception is printed, and 0 is
                // returned.
                return context.getResources()
                        .getIdentifier(name, defType, context
                                .getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 获取COntext的string资源值
     *
     * @param stringId 字符串资源id
     */
    @NonNull
    public static String getFormattedString(@StringRes int stringId, Object... formatArgs) {
        // Delegates to the three-argument getString, so the formatting happens in
        // Context.getString, not with String.format as in the Context overload of the same name.
        return getString(AppContextHolder.getContext(), stringId, formatArgs);
    }

    /**
     * 获取COntext的string资源值
     *
     * @param context   Context
     * @param stringId 字符串资源id
     */
    @NonNull
    public static String getString(@NonNull Context context, @StringRes int stringId,
            Object... formatArgs) {
        // Context.getString fills the resource's format specifiers from formatArgs. An empty
        // string is returned when the context is rejected.
        return AppContextHolder.isContextValid(context) ? context
                .getString(stringId, formatArgs) : "";
    }

    /**
     * 获取COntext的string资源值
     *
     * @param context   Context
     * @param stringId 字符串资源id
     */
    @NonNull
    public static String getString(@NonNull Context context, @StringRes int stringId) {
        return AppContextHolder.isContextValid(context) ?
                context.getString(stringId) : "";
    }

    /**
     * The filter is stored on the ImageView itself, not on a drawable, and clearColorFilter
     * removes it. A null view is a no-op.
     */
    public static void setColorFilter(ImageView view, @ColorInt int colorInt) {
        if (view == null) {
            return;
        }
        try {
            view.setColorFilter(colorInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the drawable object the view holds now is tinted. A null view or a view without a
     * drawable makes this a no-op.
     */
    public static void setTint(ImageView view, @ColorInt int color) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }
        try {
            DrawableCompat.setTint(drawable, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
