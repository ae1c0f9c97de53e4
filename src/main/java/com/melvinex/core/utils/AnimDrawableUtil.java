package com.melvinex.core.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Starts and stops frame animations (AnimationDrawable and other Animatable drawables) shown by a
 * view, whether as an ImageView's image or as the view's background.
 */
public class AnimDrawableUtil {

    public static void start(View view) {
        Animatable animatable = findAnimatable(view);
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
        }
    }

    public static void stop(View view) {
        Animatable animatable = findAnimatable(view);
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }

    private static Animatable findAnimatable(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof Animatable) {
                return (Animatable) drawable;
            }
        }
        Drawable background = view.getBackground();
        return background instanceof Animatable ? (Animatable) background : null;
    }
}
