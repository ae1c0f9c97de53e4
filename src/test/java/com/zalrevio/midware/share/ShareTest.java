/*
 * Drives ShareHelper, the share bottom sheet and the long-image and web-image share pages under
 * Robolectric, and judges each path by the toast it shows or the intent it starts. QQ counts as
 * installed once installQq registers its package name with the shadow package manager, and after
 * that a platform share leaves as ACTION_SEND. WeChat is never installed, so the mini program path
 * ends at its toast. ShareLongActivity takes its picture from a static setter, so the test that
 * opens that page sets or clears the bitmap before each build. Views are found with depth-first
 * searches over the window's view tree.
 */
package com.zalrevio.midware.share;

import static com.zalrevio.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.utils.JsonUtils;
import com.jsbridge2345.core.BridgeWebView;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.midware.share.view.ShareBottomView;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.browser.javascriptinterface.jsbridge.JsBridgeInterface;
import com.zalrevio.module.browser.share.ShareWebViewImgActivity;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Share: the share goes out as a plain Android share intent when the target app is
 * installed; WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ShareTest {

    /**
     * The Robolectric application, whose shadow records activities started from it and owns the
     * package manager that installQq changes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A text share to QQ needs QQ installed and then leaves as ACTION_SEND. */
    @Test
    public void textShareNeedsTheTargetAppAndSendsAnIntent() {
        // A bare Activity is enough of a host for ShareHelper, and its shadow collects whatever
        // the share starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.shareText(activity, "晴 18~25℃", QQ.NAME);
        // Before installQq runs, the share only toasts and starts nothing, so the next started
        // activity is null.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installing QQ is the only change between the two identical calls, so the second call's
        // different outcome comes from the install check.
        installQq();
        ShareHelper.shareText(activity, "晴 18~25℃", QQ.NAME);
        // getNextStartedActivity takes the intent off the queue, so this is the second call's
        // intent, because the first call started none.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The check only needs the text extra to contain the weather line, so extra text around it
        // still passes.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("晴 18~25℃"));
    }

    /** The WeChat mini program share stops at the missing WeChat; web params decide what they offer. */
    @Test
    public void miniProgramShareStopsWithoutWechat() {
        // Collects the action codes passed to onError; it stays empty because the missing WeChat
        // is reported by a toast and not through the listener.
        List<Integer> errors = new ArrayList<>();
        ShareWechatMiniProgramParams params = new ShareWechatMiniProgramParams();
        // Only the WeChat user name is set, and the call still stops at the install check, as the
        // toast shows.
        params.setWxUserName("gh_weather");
        ShareHelper.shareWechatMiniProgram(params, new ShareListener() {
            @Override
            public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable throwable) {
                errors.add(action);
            }
        });
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(errors.isEmpty());

        // The JSON has the shape a page sends: supportPlatformType lists only QQ, and the
        // wechatMiniProgram block carries nothing but a title.
        ShareParams fromPage = JsonUtils.fromJson("{\"title\":\"t\",\"supportPlatformType\":[\"QQ\"],"
                + "\"wechatMiniProgram\":{\"title\":\"t\"}}", ShareParams.class);
        assertTrue(fromPage.canShare());
        // The platform list is enough for canShare, but a mini program block holding only a title
        // does not make canShareWechatMiniProgram true.
        assertFalse(fromPage.canShareWechatMiniProgram());
    }

    /** The bottom sheet offers the platforms in fixed order and needs the page's data. */
    @Test
    public void bottomSheetListsPlatformsAndNeedsPageData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBottomView sheet = new ShareBottomView(activity);
        sheet.setShareStyle(1);
        activity.setContentView(sheet);
        // Draining the main looper runs the work posted while the sheet was attached, so the
        // grid's adapter is filled before it is counted.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = findRecycler(sheet);
        // The expected count comes from passing the five platform names, in sheet order, through
        // the same filter, so the assertion follows whatever the filter keeps rather than a fixed
        // number.
        List<String> platforms = ShareHelper.filterSupportedPlatforms(java.util.Arrays.asList(
                Wechat.NAME, "WechatMoments", QQ.NAME, "QZone", "SinaWeibo"));
        assertEquals(platforms.size(), grid.getAdapter().getItemCount());

        // RecyclerView creates child views only after measure and layout. An exact width of 1080
        // and at most 600 pixels of height give it room, so getChildAt(0) exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 600);
        // The bare sheet was never given the page's share data, so tapping its first platform ends
        // in the incomplete-data toast checked below.
        grid.getChildAt(0).findViewById(com.zalrevio.R.id.layout_item_rcv_share).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("数据不全", ShadowToast.getTextOfLatestToast());
    }

    /** The long image page shows the picture with the share sheet and saves it for sharing. */
    @Test
    public void longImagePageShowsThePictureWithTheSheet() {
        // a share started elsewhere (the home share icon) may have left its picture
        ShareLongActivity.setShareBitmap(null);
        // With the static bitmap cleared, the page finishes during setup.
        assertTrue(Robolectric.buildActivity(ShareLongActivity.class).setup().get().isFinishing());

        // A blank 100 by 400 bitmap is enough for the page to stay open. share_from is passed as
        // an intent extra beside it.
        ShareLongActivity.setShareBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(app, ShareLongActivity.class).putExtra("share_from", "空气质量");
        // The controller is kept so that the page can be destroyed at the end of the test.
        ActivityController<ShareLongActivity> controller = Robolectric.buildActivity(ShareLongActivity.class, intent).setup();
        ShareLongActivity page = controller.get();
        assertFalse(page.isFinishing());
        ShareBottomView sheet = findSheet(page.getWindow().getDecorView());
        assertNotNull(sheet);
        // The sheet holds a path to the saved picture, and isFile proves the file was written by
        // the time setup returns.
        assertTrue(new File(sheet.getShareImgPath()).isFile());
        controller.destroy();
    }

    /** A web page's image opens the share preview, whose platform tap sends the saved image. */
    @Test
    public void webPageImageOpensThePreviewAndSharesIt() throws Exception {
        // QQ has to be installed, or the final platform tap would end in a toast instead of an
        // intent.
        installQq();
        File image = new File(app.getCacheDir(), "page.png");
        // Writes a real 200 by 300 PNG into the cache directory, so the bridge's flows field
        // points at a readable file.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // start is called with the application, so the intent is read back from the application's
        // shadow and used to build the activity.
        WebViewActivity.start(app, "https://example.invalid/h5/share.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The bridge object is the one the activity registered on its BridgeWebView under the name
        // jsBridge, so calling it here does what a page script would do.
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(find(web.getWindow().getDecorView(), BridgeWebView.class))
                .getJavascriptInterface("jsBridge");
        // The looper is drained after the call so that any posted work has run before the next
        // started activity is read.
        bridge.shareImage("{\"shareType\":1,\"flows\":\"" + image.getPath() + "\"}");
        ShadowLooper.idleMainLooper();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareWebViewImgActivity.class.getName(), preview.getComponent().getClassName());

        ShareWebViewImgActivity page = Robolectric.buildActivity(ShareWebViewImgActivity.class, preview).setup().get();
        ImageView picture = page.findViewById(com.zalrevio.R.id.bg_image);
        // The preview's picture arrives later, so the loop sleeps 20 ms and drains the main looper
        // up to 100 times, about two seconds in all, until a drawable is set.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(picture.getDrawable());
        // find from AppTestSupport returns the first RecyclerView under the preview's share bottom
        // view, and the grid is then laid out as in the sheet test.
        RecyclerView grid = find(page.findViewById(com.zalrevio.R.id.share_bottom_view), RecyclerView.class);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 600);
        // the fourth platform is QZone
        grid.getChildAt(3).findViewById(com.zalrevio.R.id.layout_item_rcv_share).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // EXTRA_STREAM carries the saved image to the receiving app.
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Registers a PackageInfo holding only QQ's package name with the shadow package manager, so
     * later lookups of that package succeed.
     */
    private void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
    }


    /**
     * Depth-first search in child order that returns the first RecyclerView, or null if the tree
     * has none. findSheet does the same for ShareBottomView.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ShareBottomView findSheet(View view) {
        if (view instanceof ShareBottomView) {
            return (ShareBottomView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShareBottomView found = findSheet(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
