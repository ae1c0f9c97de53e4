/*
 * Exposes page-callable methods to the in-app browser's JavaScript. Every method except
 * deleteCalendarEvent wraps its work in onPage, which posts it to the main thread and runs it only
 * if the fragment and its activity are still alive. That same path parses JSON arguments and
 * catches failures. Results go back to the page through the fragment's JsBridgeCall, and callbacks
 * re-enter onPage so they get the same thread and liveness checks. The download-event subscription
 * is shared state, turned on the first time downloadApp runs.
 */
package com.zalrevio.module.browser.javascriptinterface.jsbridge;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.INoProguard;
import com.zalrevio.midware.share.ShareWechatMiniProgramParams;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.browser.WebViewFragment;
import com.zalrevio.module.browser.download.DownloadStateParams;
import com.zalrevio.module.browser.longclickmenu.IPhotoSaveCallback;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.utils.CalendarManager;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.PhotoSaver;
import com.zalrevio.utils.download.AppInfoEntity;
import com.zalrevio.utils.download.DownloadHelper;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The app's bridge object of the in-app browser, reachable from the page as window.jsBridge.
 * Arguments with several values come as one JSON text; the page hears results through the
 * handlers of {@link JsBridgeJavaCallJs}. Calls arrive on the web view's bridge thread and are
 * carried out on the main thread; a call after the page closed does nothing.
 */
public class JsBridgeInterface implements INoProguard {

    /**
     * Log tag for failures caught in onPage.
     */
    private static final String TAG = "JsBridgeInterface";

    /**
     * The weak reference lets the fragment be collected while the page's JavaScript still holds
     * this object; later calls then find null and do nothing.
     */
    private final WeakReference<WebViewFragment> fragmentRef;
    /**
     * Handler bound to the main looper; onPage posts every task through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside onPage tasks, so only on the main thread; it makes
     * subscribeDownloadEvents run at most once per bridge.
     */
    private boolean downloadEventsSubscribed;

    public JsBridgeInterface(WebViewFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Declared to throw Exception so JSON parsing and colour parsing errors reach the catch in
     * onPage.
     */
    private interface PageTask {
        void run(WebViewFragment fragment, FragmentActivity activity) throws Exception;
    }

    /**
     * Liveness is checked when the posted task runs, not at call time, so a page closed in between
     * gets nothing. Errors are only logged and the page receives no reply.
     */
    private void onPage(PageTask task) {
        mainHandler.post(() -> {
            WebViewFragment fragment = fragmentRef.get();
            FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
            if (activity == null || !AppContextHolder.isActivityAlive(activity)) {
                return;
            }
            try {
                task.run(fragment, activity);
            } catch (Exception e) {
                Trace.e(TAG, "jsBridge call failed", e);
            }
        });
    }

    /**
     * 设置标题栏: {title, titleColor, backgroundColor, shareIconShow}, colours as "#RRGGBB".
     */
    @JavascriptInterface
    public void setTitleBar(String json) {
        onPage((fragment, activity) -> {
            // Malformed JSON makes this constructor throw; onPage logs it and the title bar stays
            // unchanged.
            JSONObject params = new JSONObject(json);
            // Missing colours default to dark grey text on white, and a missing shareIconShow
            // means false.
            fragment.setTitleBar(params.optString("title"), params.optString("titleColor", "#333333"),
                    params.optString("backgroundColor", "#FFFFFF"), params.optBoolean("shareIconShow"));
        });
    }

    /**
     * 设置状态栏: {isDarkMode, titleBarColor}.
     */
    @JavascriptInterface
    public void setStatusBar(String json) {
        onPage((fragment, activity) -> {
            JSONObject params = new JSONObject(json);
            // Only a WebViewActivity host can apply the status bar; for any other host the call
            // does nothing.
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).setStatusBarFromJsBridge(params.optBoolean("isDarkMode"),
                        params.optString("titleBarColor"));
            }
        });
    }

    /**
     * 隐藏标题栏（动画）: {hide, delay}, delay in milliseconds (0: the default).
     */
    @JavascriptInterface
    public void hideTitleBar(String json) {
        onPage((fragment, activity) -> {
            JSONObject params = new JSONObject(json);
            // A missing hide flag means hide, and a missing delay becomes 0.
            fragment.animateHideTitleBar(params.optBoolean("hide", true), params.optInt("delay"));
        });
    }

    /**
     * 下拉刷新开关; a pull then tells the page onRefreshStateChanged with state "1".
     */
    @JavascriptInterface
    public void setRefreshEnabled(boolean enabled) {
        onPage((fragment, activity) -> {
            fragment.setRefreshEnabled(enabled);
            // The listener is set again on every call, even when disabling, and replaces any
            // earlier one.
            fragment.setRefreshListener(() -> {
                if (fragment.getJsBridgeCall() != null) {
                    // Sends the START value of SmartRefreshState; nothing is sent when the
                    // fragment has no JsBridgeCall.
                    fragment.getJsBridgeCall().notifyRefreshStateChanged(WebViewFragment.SmartRefreshState.START.getValue());
                }
            });
        });
    }

    /**
     * 下拉刷新颜色: {backgroundColor, ballColor}.
     */
    @JavascriptInterface
    public void setRefreshColors(String json) {
        onPage((fragment, activity) -> {
            JSONObject params = new JSONObject(json);
            // An unparseable colour string makes parseColor throw, so neither colour is applied;
            // onPage logs the error.
            fragment.setRefreshColors(Color.parseColor(params.optString("backgroundColor", "#FFFFFF")),
                    Color.parseColor(params.optString("ballColor", "#3097FD")));
        });
    }

    /**
     * 由网页处理返回键: while on, the back key is handed to the page (backButtonClick).
     */
    @JavascriptInterface
    public void setConsumeBackEvent(boolean consume) {
        // The flag is kept by the fragment.
        onPage((fragment, activity) -> fragment.setConsumeBackEvent(consume));
    }

    /**
     * 分享面板是否提供截图分享
     */
    @JavascriptInterface
    public void setScreenShotSupported(boolean supported) {
        onPage((fragment, activity) -> fragment.setScreenShotSupported(supported));
    }

    /**
     * 分享图片: {type, shareType, flows, wechatMiniProgram}; flows is the image (a path or an
     * address), shareType how it loads, type 1 when it follows a "MakeShareImage" choice.
     */
    @JavascriptInterface
    public void shareImage(String json) {
        onPage((fragment, activity) -> {
            JSONObject params = new JSONObject(json);
            JSONObject miniProgram = params.optJSONObject("wechatMiniProgram");
            // The mini program part is converted only when the key holds an object; otherwise null
            // is passed.
            ShareWechatMiniProgramParams miniProgramParams = miniProgram != null
                    ? JsonUtils.fromJson(miniProgram.toString(), ShareWechatMiniProgramParams.class) : null;
            fragment.shareImage(params.optInt("type"), params.optInt("shareType"), params.optString("flows"),
                    miniProgramParams);
        });
    }

    /**
     * 查询会员功能状态; the page hears syncMemberFuncStatusChange.
     */
    @JavascriptInterface
    public void setMemberFunc(String func) {
        onPage((fragment, activity) -> fragment.setMemberFunc(func));
    }

    /**
     * 登录; the page hears onLoginChanged with this request id.
     */
    @JavascriptInterface
    public void login(String reqId) {
        onPage((fragment, activity) -> {
            // The request id is stored before login starts so the later login result can carry it
            // back to the page.
            fragment.setReqId(reqId);
            UserManager.getInstance().performLogin(activity, OneKeyDialogType.COMMON);
        });
    }

    /**
     * 打开链接或页面: a web address in the app's browser, anything else as a deep link.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        // PageRouter gets the live activity as its context.
        onPage((fragment, activity) -> PageRouter.openUrl(activity, url));
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closePage() {
        // Finishes the whole hosting activity, not just the fragment.
        onPage((fragment, activity) -> activity.finish());
    }

    /**
     * 添加日历事件: {title, content, startDate, endDate, isNeedAlarm}; the page hears
     * eventToCalendarResult.
     */
    @JavascriptInterface
    public void addCalendarEvent(String json) {
        onPage((fragment, activity) -> {
            JSONObject params = new JSONObject(json);
            // Date strings are passed through unparsed. The callback may fire after the page is
            // gone, which notifyCalendarResult handles.
            CalendarManager.getInstance().addEvent(activity, params.optString("title"), params.optString("content"),
                    params.optString("startDate"), params.optString("endDate"), params.optBoolean("isNeedAlarm"),
                    new CalendarManager.AddCalendarCallback() {
                        @Override
                        public void onAddCalendarEventSuccess() {
                            notifyCalendarResult(true);
                        }

                        @Override
                        public void onAddCalendarEventFail() {
                            notifyCalendarResult(false);
                        }
                    });
        });
    }

    /**
     * Goes through onPage again, so the result is delivered on the main thread and dropped if the
     * page closed meanwhile.
     */
    private void notifyCalendarResult(boolean added) {
        onPage((fragment, activity) -> {
            if (fragment.getJsBridgeCall() != null) {
                fragment.getJsBridgeCall().notifyCalendarResult(added);
            }
        });
    }

    /**
     * 删除日历事件（按标题）
     */
    @JavascriptInterface
    public boolean deleteCalendarEvent(String title) {
        // Runs directly on the calling thread because its boolean is returned to the page. It uses
        // the application context and so works without a live page. An empty title or a missing
        // calendar permission returns false without trying.
        if (!StringUtil.isNotEmpty(title) || !CalendarManager.getInstance().hasCalendarPermissions(AppContextHolder.getContext())) {
            return false;
        }
        return CalendarManager.getInstance().deleteEventsByTitle(AppContextHolder.getContext(), title);
    }

    /**
     * 保存图片到相册
     */
    @JavascriptInterface
    public void savePhoto(String url) {
        // The outcome only shows a toast; nothing is sent back to the page.
        onPage((fragment, activity) -> PhotoSaver.savePhoto(activity, url, new IPhotoSaveCallback() {
            @Override
            public void onSaveSuccess() {
                ToastUtils.showShort("图片已保存到相册");
            }

            @Override
            public void onSaveError(String message, String errorCode) {
                ToastUtils.showShort(message);
            }
        }));
    }

    /**
     * 获取反馈的追加联系方式: the page hears syncAppendContactResult.
     */
    @JavascriptInterface
    public void getAppendContact(int type, int days) {
        onPage((fragment, activity) -> FeedbackHelper.getAppendContact(activity, type, days,
                list -> onPage((page, pageActivity) -> {
                    if (page.getJsBridgeCall() != null) {
                        page.getJsBridgeCall().notifyAppendContactResult(list);
                    }
                })));
    }

    /**
     * 下载文件: {url, name, notify}; the page hears downloadChange with the download's state.
     */
    @JavascriptInterface
    public void downloadApp(String json) {
        onPage((fragment, activity) -> {
            JSONObject params = new JSONObject(json);
            String url = params.optString("url");
            // The fragment subscribes once, before the first state event is posted below, so that
            // event can reach it.
            if (!downloadEventsSubscribed) {
                downloadEventsSubscribed = true;
                fragment.subscribeDownloadEvents();
            }
            AppInfoEntity entity = new AppInfoEntity();
            entity.setUrl(url);
            entity.setName(params.optString("name"));
            // The page's name is used as both the display name and the file name.
            entity.setFileName(params.optString("name"));
            // A missing notify key means the download shows a notification.
            entity.setNotify(params.optBoolean("notify", true));
            boolean started = DownloadHelper.startDownload(activity, entity);
            // Progress is always posted as 0; the state is downloading when startDownload returned
            // true and failed otherwise.
            EventBus.getInstance().post(new DownloadStateParams(url,
                    started ? DownloadStateParams.STATE_DOWNLOADING : DownloadStateParams.STATE_FAILED, 0));
        });
    }
}
