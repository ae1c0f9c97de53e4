/*
 * Opens WebViewActivity through DeepLinkRouter before every test and checks the page, its request
 * headers, the title bar, back handling and the JavaScript objects it registers. The page side is
 * driven through Robolectric's ShadowWebView: loads, evaluated script and registered interfaces
 * are read from the shadow, and client callbacks are called directly. openPage routes a webview
 * deep link carrying the server's calendar page URL, builds the started activity and finds its
 * BridgeWebView, leaving controller, webView and pageUrl for the test. Calls that report back to
 * the page are checked by draining the main looper and reading the last evaluated script.
 */
package com.zalrevio.module.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.jsbridge2345.core.BridgeWebView;
import com.melvinex.core.utils.AppInfoUtils;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.module.browser.javascriptinterface.CommonParamsJSCallObject;
import com.zalrevio.module.browser.javascriptinterface.ShareJSCallObject;
import com.zalrevio.module.browser.javascriptinterface.jsbridge.JsBridgeInterface;
import com.zalrevio.module.user.MemberTestSupport;
import com.zalrevio.module.weather.ForecastTestSupport;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.stubserver.WeatherStubServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser, opened by its route, with its bridges: the page's calls into the app, the app's
 * events to the page, adding to the calendar and saving a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class BrowserTest {

    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openPage and kept so that tests can reach the activity or pause it.
     */
    private ActivityController<WebViewActivity> controller;
    private BridgeWebView webView;
    /**
     * The URL sent in the deep link, which the first load must match exactly.
     */
    private String pageUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openPage() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        AppTestSupport.routeFromThisApp();
        pageUrl = server.getUrl() + "/h5/gold/calendar.html";
        // The page URL is percent-encoded with Uri.encode as the url query value, so its colon and
        // slashes stay inside that one parameter. handleDeepLink has to report that it handled the
        // link.
        assertTrue(DeepLinkRouter.handleDeepLink("app://" + app.getPackageName() + "/ar/activity/webview?url=" + Uri.encode(pageUrl)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        webView = find(controller.get().getWindow().getDecorView());
        assertNotNull(webView);
    }

    @Test
    public void linkWithoutUrlClosesThePage() {
        // The same route without a url parameter still starts the activity, which then finishes
        // during setup.
        assertTrue(DeepLinkRouter.handleDeepLink("app://" + app.getPackageName() + "/ar/activity/webview"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, started).setup().get().isFinishing());
    }

    /**
     * Depth-first search in child order that returns the first BridgeWebView, or null if the tree
     * has none.
     */
    private static BridgeWebView find(View view) {
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ShadowWebView page() {
        return shadowOf(webView);
    }

    @Test
    public void pageLoadsWithTheAppsHeaders() {
        assertEquals(pageUrl, page().getLastLoadedUrl());
        // The load carries extra headers, and versionName and packageName must equal the app's own
        // values.
        assertEquals(AppInfoUtils.getVersionName(), page().getLastAdditionalHttpHeaders().get("versionName"));
        assertEquals(app.getPackageName(), page().getLastAdditionalHttpHeaders().get("packageName"));
    }

    /** Retry reloads the page the user went on to; a page of another site gets no user ticket. */
    @Test
    public void retryOnAnotherSitesPageSendsNoUserTicket() {
        // The first load, of the server's page, carries the encryptUserInfo header.
        assertTrue(page().getLastAdditionalHttpHeaders().containsKey("encryptUserInfo"));
        String otherPage = "https://news.example.org/story.html";
        // Calling the WebViewClient's onPageStarted directly acts like the user moving on to
        // another site. Retry then loads that URL, and the header is left off.
        page().getWebViewClient().onPageStarted(webView, otherPage, null);
        controller.get().findViewById(R.id.retry_button).performClick();
        assertEquals(otherPage, page().getLastLoadedUrl());
        assertFalse(page().getLastAdditionalHttpHeaders().containsKey("encryptUserInfo"));
    }

    /** A page opened to close on back closes, without first stepping back through its history. */
    @Test
    public void backOnAPageThatClosesOnBackOnlyClosesIt() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", pageUrl).putExtra("finishOnBack", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView history = shadowOf(find(activity.getWindow().getDecorView()));
        // With history present, a page opened with finishOnBack still finishes on back, and goBack
        // is called zero times.
        history.setCanGoBack(true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, history.getGoBackInvocations());
    }

    @Test
    public void pageTitleShowsInTheTitleBarAboveThePage() {
        // Calls the chrome client's title callback directly, as the web engine would.
        page().getWebChromeClient().onReceivedTitle(webView, "万年历");
        TextView title = controller.get().findViewById(R.id.title_text_view);
        assertEquals("万年历", title.getText().toString());
        // The heights are real because setup laid out the window, and the web view's container has
        // to be taller than the title bar.
        assertTrue(title.isShown() && title.getHeight() > 0);
        View container = (View) webView.getParent();
        assertTrue(container.isShown() && container.getHeight() > title.getHeight());
    }

    @Test
    public void pageReadsCommonParamsAndShareSettings() throws Exception {
        // The activity registered commonParams and share on the web view, and they are read back
        // by those names.
        CommonParamsJSCallObject commonParams = (CommonParamsJSCallObject) page().getJavascriptInterface("commonParams");
        assertEquals(app.getPackageName(), new JSONObject(commonParams.getCommonParams()).getString("pkgname"));

        ShareJSCallObject share = (ShareJSCallObject) page().getJavascriptInterface("share");
        // onCheckShare keeps the parsed params and the callback name, and the getters return them.
        share.onCheckShare("{\"title\":\"日历\"}", "onShared");
        assertEquals("日历", share.getShareParams().getTitle());
        assertEquals("onShared", share.getAction());
    }

    /** The page's share click opens the share choices, also through a bridge made for the activity. */
    @Test
    public void shareClickThroughTheActivitysBridgeOpensTheShareChoices() {
        // Built directly with the activity instead of being read from the web view, so a bridge
        // made outside the page must open the dialog too.
        new ShareJSCallObject(controller.get()).onShareClick("{\"title\":\"日历\",\"supportPlatformType\":[\"Wechat\"]}", "onShared");
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The page hears the status of the member function it asked about last. */
    @Test
    public void memberFuncStatusIsOfTheFunctionAskedLast() throws Exception {
        // Only weatherCompare is granted, so asking about it reports ENABLE and asking about
        // starryForecast reports DISABLE.
        MemberTestSupport.signInMember("weatherCompare");
        try {
            JsBridgeInterface bridge = (JsBridgeInterface) page().getJavascriptInterface("jsBridge");
            bridge.setMemberFunc("weatherCompare");
            ShadowLooper.idleMainLooper();
            assertTrue(page().getLastEvaluatedJavascript().contains("ENABLE"));
            // ENABLE is part of the word DISABLE, so this second check is what tells the two
            // answers apart.
            assertFalse(page().getLastEvaluatedJavascript().contains("DISABLE"));
            bridge.setMemberFunc("starryForecast");
            ShadowLooper.idleMainLooper();
            assertTrue(page().getLastEvaluatedJavascript().contains("DISABLE"));
        } finally {
            // Signs out in finally, so a failed assertion doesn't leave a member signed in for
            // later tests.
            MemberTestSupport.signOut();
        }
    }

    @Test
    public void bridgeSetsTheTitleBarAndThePageHearsPause() {
        JsBridgeInterface bridge = (JsBridgeInterface) page().getJavascriptInterface("jsBridge");
        // The looper is drained before the title is read, so any work the bridge posted to the
        // main thread has finished.
        bridge.setTitleBar("{\"title\":\"万年历\",\"titleColor\":\"#333333\",\"backgroundColor\":\"#FFFFFF\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("万年历", ((TextView) controller.get().findViewById(R.id.title_text_view)).getText().toString());

        // Pausing through the controller runs the activity's onPause, and the page hears it as a
        // quoted onPause event in the evaluated script.
        controller.pause();
        ShadowLooper.idleMainLooper();
        assertTrue(page().getLastEvaluatedJavascript().contains("\"onPause\""));
    }

    @Test
    public void calendarEventResultReachesThePage() {
        // Both calendar permissions are granted first, so the add is not stopped at a permission
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        JsBridgeInterface bridge = (JsBridgeInterface) page().getJavascriptInterface("jsBridge");
        bridge.addCalendarEvent("{\"title\":\"降温提醒\",\"content\":\"明天降温\",\"startDate\":\"2030-01-01 08:00:00\","
                + "\"endDate\":\"2030-01-01 09:00:00\",\"isNeedAlarm\":true}");
        ShadowLooper.idleMainLooper();
        String script = page().getLastEvaluatedJavascript();
        assertTrue(script.contains("eventToCalendarResult"));
        // Deleting with an empty string returns false.
        assertFalse(bridge.deleteCalendarEvent(""));
    }

    @Test
    public void savingAPictureWithoutAddressFails() {
        JsBridgeInterface bridge = (JsBridgeInterface) page().getJavascriptInterface("jsBridge");
        // An empty address ends in the generic photo-save failure toast.
        bridge.savePhoto("");
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.news2345_photo_save_fail_other), ShadowToast.getTextOfLatestToast());
    }
}
