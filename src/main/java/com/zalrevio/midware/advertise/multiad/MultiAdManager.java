package com.zalrevio.midware.advertise.multiad;

import android.view.View;

import com.melvinex.core.utils.Trace;
import com.zalrevio.module.account.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Feeds the header multi-ad views of the home pages. The cloud ad SDK that delivers these ads is
 * not part of this build, so a bound view is given no ad and stays empty; ad-free members never
 * get one.
 */
public class MultiAdManager {

    private static final String TAG = "MultiAdManager";

    private static volatile MultiAdManager instance;

    private final Set<ScreenMultiAdsView> views = new LinkedHashSet<>();
    private final List<View> adViews = new ArrayList<>();

    public static MultiAdManager getInstance() {
        if (instance == null) {
            synchronized (MultiAdManager.class) {
                if (instance == null) {
                    instance = new MultiAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the view to the current multi ads, with the around-weather ad where the view supports
     * it.
     */
    public void bindAroundAd(ScreenMultiAdsView view) {
        if (view == null) {
            return;
        }
        views.add(view);
        List<View> ads = UserManager.getInstance().isAdEnabled() ? adViews : new ArrayList<>();
        Trace.d(TAG, "bind " + ads.size() + " ads, around weather " + view.isSupportAroundWeather());
        view.showAds(ads);
    }

    public void registerView(ScreenMultiAdsView view) {
        bindAroundAd(view);
    }

    public void unbindAd(ScreenMultiAdsView view) {
        if (view == null) {
            return;
        }
        views.remove(view);
        view.showAds(null);
    }

    public void unregisterView(ScreenMultiAdsView view) {
        unbindAd(view);
    }
}
