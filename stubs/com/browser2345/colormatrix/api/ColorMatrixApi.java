// Stand-in for the maker's colour-filter SDK (com.browser2345.colormatrix.api.ColorMatrixApi):
// draws every page of the app through the applied colour filter (e.g. grey for mourning days). Each
// activity's window content is drawn through the filter once it shows; a neutral filter removes it.
package com.browser2345.colormatrix.api;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.browser2345.colormatrix.bean.MatrixBean;

import java.util.ArrayList;
import java.util.List;

public class ColorMatrixApi {

    private static MatrixBean matrix;
    private static final List<Activity> activities = new ArrayList<>();
    private static boolean registered;

    public static synchronized void init(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                applyTo(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static void setDebug(boolean debug) {
    }

    /**
     * Applies the filter to the open pages and to every page opened later.
     */
    public static void applyMatrix(MatrixBean matrixBean) {
        matrix = matrixBean;
        for (Activity activity : new ArrayList<>(activities)) {
            applyTo(activity);
        }
    }

    private static void applyTo(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (matrix == null || matrix.isNeutral()) {
            decor.setLayerType(View.LAYER_TYPE_NONE, null);
            return;
        }
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix.toColorMatrix()));
        decor.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
