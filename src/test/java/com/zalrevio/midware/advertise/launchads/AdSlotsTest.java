/*
 * Checks that each ad slot takes its no-ad path when no ad is delivered: the hot splash, the daily
 * splash count, the interstitial with the user switch, the express slot gated by launch switches,
 * the slot ids, the debug page, the title ad and the top-loft ad. Launch config comes from JSON,
 * which launchAds parses into a DTOLaunchAds and hands to the LaunchAdConfig singleton. The
 * express slot and the top-loft checks read that singleton, so the order of onLaunchAds calls
 * within a test decides what later checks see. Listeners write error codes or event strings into
 * local lists, which are compared in order.
 */
package com.zalrevio.midware.advertise.launchads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.core.CloudInterstitial;
import com.biz2345.protocol.sdk.interstitial.InterstitialLoadListener;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.JsonUtils;
import com.talrelin.ads.AdConfigProvider;
import com.talrelin.ads.CloudAdManager;
import com.talrelin.ads.config.TianqiwangAdConfig;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.ad.express.AdListener;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.ExpressHoursAdConfig;
import com.zalrevio.midware.ad.express.config.HomeTitleAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.ResourceAdViewConfig;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.module.assist.AdSourceConfigActivity;
import com.zalrevio.sdkmanager.AdSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads: no ad ever comes, so each slot takes its no-ad path and stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /**
     * Parses the JSON into DTOLaunchAds. For example, "{\"switches\":{}}" gives an empty switch
     * set.
     */
    private static DTOLaunchAds launchAds(String json) {
        return JsonUtils.fromJson(json, DTOLaunchAds.class);
    }

    /** The hot-start splash page gets no ad and closes at once. */
    @Test
    public void hotSplashWithoutAdClosesItsPage() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The main activity gets no hot splash, because no ad is available.
        assertFalse(SplashAdController.tryShowHotSplash(main));

        // A CoveryActivity started with EXTRA_HOT_SPLASH set is expected to be finishing right
        // after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoveryActivity.class)
                .putExtra(CoveryActivity.EXTRA_HOT_SPLASH, true);
        CoveryActivity covery = Robolectric.buildActivity(CoveryActivity.class, intent).setup().get();
        assertTrue(covery.isFinishing());
    }

    /** The daily splash count runs only on the day of the last recorded show. */
    @Test
    public void splashShowCountIsPerDay() {
        // Recording the timestamps first makes the count belong to today, so one increment raises
        // it by exactly one.
        SplashAdController.recordShowTimestamps();
        int before = SplashAdController.getCurrentShowCount();
        SplashAdController.incrementShowCount();
        assertEquals(before + 1, SplashAdController.getCurrentShowCount());
    }

    /** The interstitial follows the user's ad switch and is never shown. */
    @Test
    public void interstitialFollowsTheAdSwitchAndShowsNothing() {
        // Error codes are stored in the order onError is called; index 0 and index 1 expect one
        // synchronous error per show call.
        List<Integer> codes = new ArrayList<>();
        InterstitialLoadListener listener = new InterstitialLoadListener() {
            @Override public void onLoaded(boolean isDownload) { }
            @Override public void onLoaded(CloudInterstitial cloudInterstitial) { }
            @Override public void onError(CloudError cloudError) { codes.add(cloudError.getCode()); }
            @Override public void onShow() { }
            @Override public void onClick() { }
            @Override public void onClose() { }
        };

        // With the switch off, the first show fails with ERROR_AD_DISABLED. With it on, the second
        // show fails with ERROR_NO_AD.
        AdSdkManager.getInstance().updateInterstitialAd(false, "test");
        CloudAdManager.showInterstitial("1", listener);
        AdSdkManager.getInstance().updateInterstitialAd(true, "test");
        CloudAdManager.showInterstitial("1", listener);

        // The cast unboxes the stored Integer so that assertEquals compares two ints.
        assertEquals(CloudAdManager.ERROR_AD_DISABLED, (int) codes.get(0));
        assertEquals(CloudAdManager.ERROR_NO_AD, (int) codes.get(1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After a hot-start attempt, no interstitial is showing.
        InterstitialAdHelper.tryShowInterstitialAd(activity, true, InterstitialAdHelper.Scene.HOT_START);
        assertFalse(InterstitialAdHelper.isAdShowing());
    }

    /** A slot whose switch is off is hidden before any request; with it on, no ad hides it. */
    @Test
    public void expressSlotIsHiddenWithoutSwitchOrAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdListener listener = new AdListener() {
            @Override
            public void onCheck(boolean isPass, String reason) {
                events.add("check " + isPass);
            }

            @Override
            public void onError(CloudError cloudError) {
                events.add("error " + cloudError.getCode());
            }
        };

        // Empty switches leave the slot disabled, so the first bindAd only reports a failed check.
        LaunchAdConfig.getInstance().onLaunchAds(launchAds("{\"switches\":{}}"));
        assertFalse(ExpressAdManager.isAdEnabled("expressAdWeatherBelow24Hours"));
        BaseExpressAdContainerView container = new BaseExpressAdContainerView(activity);
        ExpressAdManager manager = ExpressAdManager.create(new ResourceAdViewConfig(), new ExpressHoursAdConfig());
        manager.setAdListener(listener);
        manager.bindAd(container, activity);

        // The value "1" turns the switch on for this slot key.
        LaunchAdConfig.getInstance().onLaunchAds(launchAds("{\"switches\":{\"expressAdWeatherBelow24Hours\":\"1\"}}"));
        assertTrue(ExpressAdManager.isAdEnabled("expressAdWeatherBelow24Hours"));
        // The container is made visible before the second bind, so a GONE result afterwards comes
        // from the no-ad path and not from the first bind.
        container.setVisibility(View.VISIBLE);
        manager.bindAd(container, activity);

        // The exact sequence shows that the failed check produced no error and that the passing
        // check was followed by ERROR_NO_AD.
        assertEquals("[check false, check true, error " + CloudAdManager.ERROR_NO_AD + "]", events.toString());
        assertEquals(View.GONE, container.getVisibility());
        // No ad view was ever added to the container.
        assertFalse(container.isAddAdView());
    }

    /** The slot ids are the ones of the app's package. */
    @Test
    public void slotIdsFollowThePackage() {
        // The ids come from a fresh TianqiwangAdConfig and are compared with the provider's config
        // and with the home title config.
        TianqiwangAdConfig expected = new TianqiwangAdConfig();
        assertEquals(expected.getInterstitialAd(), AdConfigProvider.getConfig().getInterstitialAd());
        assertEquals(expected.getExpressAdHomeTitle(), new HomeTitleAdConfig().getAdId());
        assertTrue(new HomeTitleAdConfig().isValid());
    }

    /** The debug page lists the bundled ad config: app fields, one SDK, one ad position. */
    @Test
    public void adSourcePageListsTheBundledConfig() {
        AdSourceConfigActivity activity = Robolectric.buildActivity(AdSourceConfigActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The list is found by searching the whole decor view, since the test holds no reference
        // to it.
        RecyclerView list = findRecycler(activity.getWindow().getDecorView());
        // Three rows, per the test's own description: app fields, one SDK and one ad position.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** The title ad stays hidden; the top-loft ad and ShowAdEvent come with the ad config. */
    @Test
    public void titleAdStaysHiddenAndTopLoftComesWithTheConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTitleAdView titleAd = new HomeTitleAdView(activity);
        activity.addContentView(titleAd, new FrameLayout.LayoutParams(-1, -2));
        // After load() with no ad, the title view is GONE.
        titleAd.load();
        assertEquals(View.GONE, titleAd.getVisibility());

        List<Object> events = new ArrayList<>();
        // Subscribes with this test as the owner and unregisters right after the single
        // onLaunchAds, so only events from that call are collected.
        EventBus.getInstance().subscribe(this, EventHub.ShowAdEvent.class, events::add);
        LaunchAdConfig.getInstance().onLaunchAds(launchAds("{\"topLoftAd\":{\"img\":\"https://img/a.png\"}}"));
        EventBus.unregister(this);

        // The top-loft image is kept as given, and the splash ad stays null because the JSON has
        // none.
        assertEquals("https://img/a.png", LaunchAdConfig.getInstance().getTopLoftAd().getImg());
        assertNull(LaunchAdConfig.getInstance().getSplashAd());
        assertFalse(events.isEmpty());
    }

    /**
     * Searches depth-first, checking the root before its children, and returns the first
     * RecyclerView in child order, or null if there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
