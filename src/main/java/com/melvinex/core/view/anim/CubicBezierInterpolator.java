package com.melvinex.core.view.anim;

import android.view.animation.PathInterpolator;

/**
 * The app's named easing curves, each a cubic Bézier from (0, 0) to (1, 1) through two control
 * points, as in CSS cubic-bezier(x1, y1, x2, y2).
 */
public class CubicBezierInterpolator extends PathInterpolator {

    public enum Type {
        /** Ease: quick start, long gentle finish (0.25, 0.1, 0.25, 1). */
        CB4(0.25f, 0.1f, 0.25f, 1f),
        /** Standard: accelerates out of rest, decelerates into place (0.4, 0, 0.2, 1). */
        CB10(0.4f, 0f, 0.2f, 1f);

        private final float x1;
        private final float y1;
        private final float x2;
        private final float y2;

        Type(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        public CubicBezierInterpolator create() {
            return new CubicBezierInterpolator(this);
        }
    }

    public CubicBezierInterpolator(Type type) {
        super(type.x1, type.y1, type.x2, type.y2);
    }

    public static CubicBezierInterpolator create(Type type) {
        return type.create();
    }

    public static CubicBezierInterpolator getInterpolator(Type type) {
        return type.create();
    }
}
