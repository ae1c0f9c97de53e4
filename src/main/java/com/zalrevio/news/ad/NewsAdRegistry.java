package com.zalrevio.news.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The news feed's ad slots: the host app installs the loader that fills a slot; with none
 * installed, or ads turned off, slots stay empty.
 */
public class NewsAdRegistry {

    private static volatile AdLoader adLoader;
    private static volatile boolean adDisabled;

    /**
     * Fills the container of one slot: the channel it is in, its position in the list and the ad
     * id of the slot.
     */
    public interface AdLoader {
        void loadAd(@NonNull Activity activity, @NonNull FrameLayout container, String channelId, int position,
                    String adId, AdListener listener);
    }

    public interface AdListener {
        void onAdShow(View adView);

        void onAdClose();
    }

    public static void setAdLoader(AdLoader loader) {
        adLoader = loader;
    }

    public static void setAdDisabled(boolean disabled) {
        adDisabled = disabled;
    }

    public static boolean isAdDisabled() {
        return adDisabled;
    }

    /**
     * Asks the installed loader for the slot; answers false when no ad is asked for.
     */
    public static boolean loadAd(@NonNull Activity activity, @NonNull FrameLayout container, String channelId,
                                 int position, String adId, AdListener listener) {
        AdLoader loader = adLoader;
        if (adDisabled || loader == null) {
            return false;
        }
        loader.loadAd(activity, container, channelId, position, adId, listener);
        return true;
    }
}
