/*
 * Keeps the homepage title's status strip (icon, text and a collapsible layout) in step with
 * weather loading, and decides when a weather refresh, a location request or a location permission
 * prompt is needed. updatePageState runs a chain of checks on the base area from AreaModel:
 * locating, a fetch in flight, network, permission and data age. It ends in setPageState, in a
 * location request whose result is posted on EventBus, or in fetchWeather, which shows loading and
 * hands off to WeatherDataUtil. setPageState remaps results for location areas without permission,
 * drives the collapse and spin animators, and applies text, colour and icon, comparing against
 * mCurrentPageState before storing the new state. setPageState does nothing until bindTitleView
 * has supplied the views.
 */
package com.zalrevio.homepage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherDataUtil;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.midware.permission.LocationHintDialog;
import com.zalrevio.midware.permission.LocationPreConditionHelper;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.sdkmanager.permission.PermissionRequestHelper;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.zalrevio.utils.AppPermissionSettings;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.flow.LocationCallback;
import com.talrelin.locate.model.LocationResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 首页状态管理
 */
public class PageStateManager {

    /**
     * Page state codes taken by setPageState; the switches below compare them by value, so each
     * code must stay distinct. Codes 2, 3 and 4 are public, while 0, 1, 5 and 6 are
     * package-private.
     */
    public static final int PAGE_STATE_FAIL_NET = 3;
    public static final int PAGE_STATE_FAIL_OTHER = 4;
    public static final int PAGE_STATE_SUCCESS = 2;

    private static final String TAG = "PageStateManager";

    private static final String WEATHER_UPDATE_TAG = "WeatherUpdate";

    /**
     * 状态栏高度
     */
    private int mStatusLayoutHeight = DensityUtil.dp2px(14f);

    /**
     * Package-level states; 6 is also produced inside setPageState when a success or failure is
     * remapped for a location area without permission.
     */
    static final int PAGE_STATE_INIT = 0;
    static final int PAGE_STATE_LOADING = 1;
    static final int PAGE_STATE_NO_NET = 5;
    static final int PAGE_STATE_NO_LOCATION_PERMISSION = 6;

    /**
     * After SUCCESS the strip stays visible this long, then onSuccessToInit collapses it back to
     * INIT.
     */
    private static final long SUCCESS_TO_INIT_DELAY_MS = 1000;

    /**
     * Length of the collapse animation that shrinks the status layout's height.
     */
    private static final long HIDE_ANIMATION_DURATION_MS = 300;
    /**
     * One full 0 to 360 degree turn of the loading icon every 2000 ms, repeated without end.
     */
    private static final long ROTATE_ANIMATION_DURATION_MS = 2000;
    private static final long SHOW_ANIMATION_DURATION_MS = 300;

    /**
     * The collapse animates down to 1 px; when the animated fraction reaches 1 the layout is set
     * GONE anyway.
     */
    private static final int MIN_ANIMATOR_VALUE = 1;

    /**
     * Freshness window for needsRefresh: cached data older than 900,000 ms counts as stale.
     */
    private static final long DATA_FRESH_DURATION_MS = TimeUnit.MINUTES.toMillis(15);

    /**
     * Views found by bindTitleView; they stay null until then, and setPageState returns early
     * while mTitleView is null.
     */
    private View mTitleView;
    private TextView mStatusTextView;
    private ImageView mIconView;
    private View mStatusLayout;

    /**
     * Chooses the white-background colours and icons; setShowOnWhiteBg reapplies the current
     * state's views when it changes.
     */
    private boolean mShowOnWhiteBg;
    /**
     * Set when the user picks exact location in the hint dialog; the next updatePageState consumes
     * it once and forces a refresh for a location area.
     */
    private boolean mExactLocationRequested;
    /**
     * One-shot flag set from outside; when true, updatePageState skips the location request,
     * fetches weather directly and clears the flag.
     */
    private boolean mJustLocationDone;

    /**
     * Last applied state; transition helpers compare the incoming state against it, so it is
     * written only after every view step in setPageState.
     */
    private int mCurrentPageState = PAGE_STATE_INIT;

    /**
     * Animators are created lazily by initAnimators. The disposable holds the pending
     * SUCCESS-to-INIT timer so that any later setPageState can cancel it.
     */
    private ValueAnimator mHeightAnimator;
    private ObjectAnimator mLoadingAnimator;
    private Disposable mSuccessToInitDisposable;

    /**
     * 已经请求过接口的区域id
     */
    private Set<String> mFetchedAreaFlags = new HashSet<>();

    /**
     * 正在定位的区域id
     */
    private Set<String> mLocatingAreaFlags = new HashSet<>();


    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private volatile static PageStateManager INSTANCE = null;

    public static PageStateManager getInstance() {

        if (INSTANCE == null) {
            synchronized (PageStateManager.class) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new PageStateManager();
                }
            }
        }

        return INSTANCE;
    }

    private PageStateManager() {
    }

    /**
     * 绑定标题view
     */
    void bindTitleView(View titleView) {
        // A null view is ignored and the previously bound views are kept.
        if (titleView != null) {
            mTitleView = titleView;
            mStatusTextView = titleView.findViewById(R.id.tv_main_frag_page_state);
            mIconView = titleView.findViewById(R.id.iv_main_frag_page_state);
            mStatusLayout = titleView.findViewById(R.id.ll_main_merge_page_state);
        }
    }

    /**
     * Only drops the static reference; holders of the old object keep using it, and the next
     * getInstance builds a fresh one in INIT with empty flag sets.
     */
    public void clearInstance() {
        INSTANCE = null;
    }


    /**
     * 记录定位中的区域
     *
     * @param areaFlag 定位中的区域id
     */
    public void startLocating(String areaFlag) {
        // Null or empty flags are ignored, so isLocating can never be true for them.
        if (StringUtil.isNotEmpty(areaFlag)) {
            mLocatingAreaFlags.add(areaFlag);
        }
    }

    /**
     * 定位结束后调用
     *
     * @param areaFlag 定位结束的区域id
     */
    public void stopLocating(String areaFlag) {
        // Removing a flag that was never added is harmless; null or empty flags are skipped.
        if (StringUtil.isNotEmpty(areaFlag)) {
            mLocatingAreaFlags.remove(areaFlag);
        }
    }

    /**
     * 是否正在定位
     */
    public boolean isLocating(String areaFlag) {
        return StringUtil.isNotEmpty(areaFlag) && mLocatingAreaFlags.contains(areaFlag);
    }

    /**
     * 是否白底
     */
    public boolean isWhiteBackground() {
        // On this platform the style is always treated as white, whatever mShowOnWhiteBg holds.
        if (TQPlatform.isYbw()) {
            return true;
        }
        return mShowOnWhiteBg;
    }



    /**
     * 是否由于无定位权限导致页面加载失败
     */
    boolean isNoLocationPermission() {

        return mCurrentPageState == PAGE_STATE_NO_LOCATION_PERMISSION;
    }

    /**
     * Read and cleared by updatePageState, which then fetches weather instead of locating again.
     */
    public void setJustLocationDone(boolean justLocationDone) {
        mJustLocationDone = justLocationDone;
    }

    /**
     * 设置是否以白底样式显示页面状态
     */
    void setShowOnWhiteBg(boolean showOnWhiteBg) {

        // The new style is applied before the field is stored, so the views change without
        // touching mCurrentPageState. In INIT every lookup returns 0 and nothing is changed; in
        // state 6 the permission event is reported again.
        applyStateViews(mCurrentPageState, showOnWhiteBg);

        mShowOnWhiteBg = showOnWhiteBg;




    }

    public void setPageState(int pageState) {
        Trace.d(TAG, "setPageState() called, cur -> new: " + mCurrentPageState + " -> " + pageState);
        // Without bound views no state is recorded either, so a state set before bindTitleView is
        // lost.
        if (mTitleView == null) {
            return;
        }

        // Cancels a pending SUCCESS-to-INIT timer so it cannot collapse the strip over this newer
        // state; a second SUCCESS therefore restarts the 1 s delay.
        if (mSuccessToInitDisposable != null && !mSuccessToInitDisposable.isDisposed()) {
            mSuccessToInitDisposable.dispose();
            Trace.d(TAG, "mSuccessToInitDisposable.dispose()");
        }

        // Example: SUCCESS arrives while the base area is the location area and permission is
        // missing; the state becomes 6, the no-permission text is shown, and no collapse timer is
        // scheduled because updatePageState's animation step sees 6, not SUCCESS.
        if ((pageState == PAGE_STATE_SUCCESS || pageState == PAGE_STATE_FAIL_NET || pageState == PAGE_STATE_FAIL_OTHER)
                && AreaModel.getInstance().isBaseAreaLocation() && !PermissionManager.hasLocationPermission()) {
            pageState = PAGE_STATE_NO_LOCATION_PERMISSION;
        }

        // The animators must exist before the transition helpers run, and those helpers read
        // mCurrentPageState as the old state, which is why it is assigned last.
        initAnimators();
        beginStateTransition(pageState);
        updateStatusAnimation(pageState);
        applyPageState(pageState);

        mCurrentPageState = pageState;
    }

    /**
     * Undoes the old state's animation. Leaving INIT cancels any collapse in progress and snaps
     * the layout back to full height; leaving LOADING stops the spin. Same-state calls do nothing.
     */
    private void beginStateTransition(int pageState) {
        if (mCurrentPageState == pageState) {
            return;
        }

        switch (mCurrentPageState) {
            case PAGE_STATE_INIT:
                Trace.d(TAG, "mShowAnimator.start()");
                mStatusLayout.setVisibility(View.VISIBLE);

                mHeightAnimator.cancel();
                final ViewGroup.LayoutParams layoutParams = mStatusLayout.getLayoutParams();
                layoutParams.height = mStatusLayoutHeight;
                mStatusLayout.requestLayout();

                break;
            case PAGE_STATE_LOADING:
                // end() moves the rotation to its final value of 360 degrees, which looks the same
                // as the starting angle.
                mLoadingAnimator.end();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the animation the new state needs. LOADING starts the spin, INIT collapses the layout
     * and SUCCESS schedules the return to INIT; other states need none.
     */
    private void updateStatusAnimation(int pageState) {
        if (pageState == PAGE_STATE_LOADING) {

            if (mCurrentPageState != PAGE_STATE_LOADING) {
                mLoadingAnimator.start();
                // Because applyPageState runs right after with a different old state, its resource
                // text, colour and icon replace these values.
                mStatusTextView.setText("正在更新中...");
                ColorUtil.setTextColor(mStatusTextView, "#ffffff");
                mIconView.setImageResource(R.drawable.ic_page_status_loading);
            }
        } else if (pageState == PAGE_STATE_INIT) {

            if (mCurrentPageState != PAGE_STATE_INIT) {

                Trace.d(TAG, "mHideAnimator.start()");

                // Starts from the measured height, not the stored one. Example: a 42 px layout
                // shrinks 42 to 1 over 300 ms, then goes GONE.
                mHeightAnimator.setIntValues(mStatusLayout.getHeight(), MIN_ANIMATOR_VALUE);
                mHeightAnimator.start();

            }
        } else if (pageState == PAGE_STATE_SUCCESS) {
            // Schedules onSuccessToInit after SUCCESS_TO_INIT_DELAY_MS. The disposable is kept so
            // that the next setPageState call can cancel it.
            mSuccessToInitDisposable = Observable.timer(SUCCESS_TO_INIT_DELAY_MS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSuccessToInit);
        }
    }

    /**
     * Created lazily on the first setPageState call after a title view is bound. The rotation
     * animator stays bound to the icon view it was created with; the height listener reads
     * mStatusLayout on each frame.
     */
    private void initAnimators() {
        if (mLoadingAnimator == null) {
            mLoadingAnimator = ObjectAnimator.ofFloat(mIconView, "rotation", 0f, 360f);
            mLoadingAnimator.setDuration(ROTATE_ANIMATION_DURATION_MS);
            mLoadingAnimator.setInterpolator(new LinearInterpolator());
            mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        if (mHeightAnimator == null) {

            // The start value is only initial; each collapse replaces it through setIntValues.
            mHeightAnimator = ValueAnimator.ofInt(mStatusLayoutHeight, MIN_ANIMATOR_VALUE);
            mHeightAnimator.addUpdateListener(this::onHeightAnimationUpdate);
            mHeightAnimator.setDuration(HIDE_ANIMATION_DURATION_MS);
        }
    }

    /**
     * Writes the animated height on every frame. A cancelled collapse never reaches fraction 1, so
     * the layout stays visible for beginStateTransition to restore.
     */
    private void onHeightAnimationUpdate(ValueAnimator animation) {
        final ViewGroup.LayoutParams layoutParams = mStatusLayout.getLayoutParams();
        layoutParams.height = (Integer) animation.getAnimatedValue();
        mStatusLayout.requestLayout();
        if (animation.getAnimatedFraction() >= 1f) {
            mStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from getStatusTextRes, so every application of state 6 reports again, including
     * restyling through setShowOnWhiteBg.
     */
    private void reportNoLocationPermission() {
        EventBuilder builder = new EventBuilder();
        builder.setAction("show").setPosition("btl").setPage("homePage").setElement("dwqxwkq");

        EventReporter.report(builder);
    }

    /**
     * Repeating the same state leaves text, colour and icon untouched.
     */
    private void applyPageState(int pageState) {
        if (mCurrentPageState == pageState) {
            return;
        }


        applyStateViews(pageState, mShowOnWhiteBg);
    }

    /**
     * 0 means leave the text as it is; INIT returns 0, so the previous text remains visible while
     * the strip collapses.
     */
    private int getStatusTextRes(int pageState) {
        int textRes = 0;
        switch (pageState) {
            case PAGE_STATE_INIT:
                break;
            case PAGE_STATE_LOADING:
                textRes = R.string.page_state_loading;
                break;
            case PAGE_STATE_SUCCESS:
                textRes = R.string.page_state_success;
                break;
            case PAGE_STATE_FAIL_NET:
                textRes = R.string.page_state_fail_net;
                break;
            case PAGE_STATE_FAIL_OTHER:
                textRes = R.string.page_state_fail_other;
                break;
            case PAGE_STATE_NO_NET:
                textRes = R.string.page_state_no_net;
                break;
            case PAGE_STATE_NO_LOCATION_PERMISSION:
                reportNoLocationPermission();
                textRes = R.string.page_state_no_location_permission;
                break;
        }
        return textRes;
    }

    /**
     * On this platform LOADING and SUCCESS use black text regardless of the background; failure
     * states always follow showOnWhiteBg.
     */
    private int getStatusTextColor(int pageState, boolean showOnWhiteBg) {
        int colorRes = 0;

        switch (pageState) {
            case PAGE_STATE_INIT:
                break;
            case PAGE_STATE_LOADING:
            case PAGE_STATE_SUCCESS:
                if (TQPlatform.isYbw()) {
                    colorRes = R.color.black;
                } else {
                    colorRes = showOnWhiteBg ? R.color.text_color_page_state_white_bg_success
                            : R.color.text_color_page_state_trans_bg_success;
                }
                break;
            case PAGE_STATE_FAIL_NET:
            case PAGE_STATE_FAIL_OTHER:
            case PAGE_STATE_NO_NET:
            case PAGE_STATE_NO_LOCATION_PERMISSION:
                colorRes = showOnWhiteBg ? R.color.text_color_page_state_white_bg_fail
                        : R.color.text_color_page_state_trans_bg_fail;
                break;
        }
        return colorRes;
    }

    /**
     * Failure states set the error icon directly and return 0, so applyStateViews skips its own
     * setImageResource; the visible result is the same.
     */
    private int getStatusIcon(int pageState, boolean showOnWhiteBg) {
        int iconRes = 0;

        switch (pageState) {
            case PAGE_STATE_INIT:
                break;
            case PAGE_STATE_LOADING:
                if (TQPlatform.isYbw()) {
                    iconRes = R.drawable.ic_page_status_loading;
                } else {
                    iconRes = showOnWhiteBg ? R.drawable.icon_main_frag_page_state_loading_black : R.drawable.ic_page_status_loading;
                }
                break;
            case PAGE_STATE_SUCCESS:
                if (TQPlatform.isYbw()) {
                    iconRes = R.drawable.icon_main_frag_page_state_success_zdb;
                } else {
                    iconRes = showOnWhiteBg ? R.drawable.icon_main_frag_page_state_success_black : R.drawable.icon_main_frag_page_state_success;
                }
                break;
            case PAGE_STATE_FAIL_NET:
            case PAGE_STATE_FAIL_OTHER:
            case PAGE_STATE_NO_NET:
            case PAGE_STATE_NO_LOCATION_PERMISSION:
                iconRes = R.drawable.icon_main_frag_page_state_error;
                mIconView.setImageResource(iconRes);
                return 0;
        }
        return iconRes;
    }

    /**
     * Each lookup returning 0 skips that view, so INIT changes nothing here.
     */
    private void applyStateViews(int pageState, boolean showOnWhiteBg) {
        int textRes = getStatusTextRes(pageState);
        if (textRes != 0) {
            mStatusTextView.setText(textRes);
        }

        int textColorRes = getStatusTextColor(pageState, showOnWhiteBg);
        if (textColorRes != 0) {
            mStatusTextView.setTextColor(AppContext.getContext().getResources().getColor(textColorRes));
        }

        int iconRes = getStatusIcon(pageState, showOnWhiteBg);
        if (iconRes != 0) {
            mIconView.setImageResource(iconRes);
        }
    }

    /**
     * 标记该区域的天气已经请求过
     *
     * @param areaFlag 标记的区域
     */
    public void markAreaFetched(String areaFlag) {
        // Keys are plain area flags; needsRefresh treats an unmarked area as needing a request.
        if (StringUtil.isNotEmpty(areaFlag)) {
            mFetchedAreaFlags.add(areaFlag);
        }
    }

    /**
     * 去除该区域指定aoi数据已请求的标记
     *
     * @param areaId 区域id
     * @param aoiId  aoi id
     */
    public void unmarkAoiFetched(String areaId, String aoiId) {
        // Removes the composite key areaId_aoiId (for example "101_5"); it only matches an entry
        // that markAreaFetched stored under that exact string.
        if (StringUtil.isNotEmpty(areaId)) {
            mFetchedAreaFlags.remove(areaId + "_" + aoiId);
        }
    }

    /**
     * 去除已经请求的标记
     *
     * @param areaFlag 区域id
     */
    public void unmarkAreaFetched(String areaFlag) {
        if (StringUtil.isNotEmpty(areaFlag)) {
            mFetchedAreaFlags.remove(areaFlag);
        }
    }

    /**
     * 是否需要刷新
     */
    public boolean needsRefresh(final DBMenuArea currentArea) {
        // 判断是否满足非用户操作更新接口条件
        if (currentArea == null || !StringUtil.isNotEmpty(currentArea.getAreaFlag())) {
            // A null area or an empty flag never triggers an automatic refresh.
            return false;
        }

        // An area not fetched in this process lifetime always refreshes, whatever its cache holds.
        if (!mFetchedAreaFlags.contains(currentArea.getAreaFlag())) {
            return true;
        }

        AreaWeatherInfo weatherInfo = WeatherRepository.getInstance().getWeatherInfo(currentArea);
        // Missing cache or a non-positive version also forces a refresh.
        if (weatherInfo == null || weatherInfo.getDataVersion() <= 0) {
            return true;
        }

        // The version is treated as a millisecond timestamp; abs makes a future timestamp count by
        // its distance. Example: data 20 minutes old gives 1,200,000 > 900,000, so refresh.
        long dataAgeMillis = Math.abs(System.currentTimeMillis() - weatherInfo.getDataVersion());
        return dataAgeMillis > DATA_FRESH_DURATION_MS;
    }

    /**
     * 请求天气数据
     */
    public void fetchWeather(FragmentActivity activity, boolean isUserForceRefresh, String scene) {
        Trace.i(WEATHER_UPDATE_TAG, "start fetch weather，scene：" + scene);
        // Shows LOADING before the request starts; the request is always made for AreaModel's
        // current base area.
        setPageState(PageStateManager.PAGE_STATE_LOADING);
        WeatherDataUtil.fetchWeather(AppContext.getContext(), AreaModel.getInstance().getBaseArea(), isUserForceRefresh, scene);
    }

    public void updatePageState(FragmentActivity activity, final boolean isUserForceRefresh, String scene) {
        final String sceneAndType = "scene：" + scene + "，type：" + (isUserForceRefresh ? "userForceRefresh" : "autoRefresh");

        DBMenuArea baseArea = AreaModel.getInstance().getBaseArea();
        // Without a base area nothing happens and the page state is left unchanged.
        if (baseArea == null) {
            Trace.w(WEATHER_UPDATE_TAG, "updatePageState suspend，baseArea is null" + sceneAndType);
            return;
        }

        final String areaInfo = "area：" + baseArea.getAreaName() + "(" + baseArea.getAreaFlag() + ")，" + sceneAndType;
        Trace.d(WEATHER_UPDATE_TAG, "updatePageState invoke，" + areaInfo);

        String areaFlag = baseArea.getAreaFlag();

        // Automatic refreshes are dropped while a permission-driven location for this area is
        // running; user refreshes pass through.
        if (!isUserForceRefresh && isLocating(areaFlag)) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，is locating");
            return;
        }

        // A request already in flight only gets the LOADING state, so no second request is
        // started.
        if (WeatherDataUtil.isFetching(baseArea)) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，last areaChanged not end, set loading");
            setPageState(PageStateManager.PAGE_STATE_LOADING);
            return;
        }


        if (!NetStateUtils.isNetworkAvailable(AppContext.getContext())) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，no net");
            setPageState(PAGE_STATE_NO_NET);
            //无网络且无缓存时，直接回调
            if (WeatherRepository.getInstance().getWeatherInfo(baseArea) == null) {
                EventBus.getInstance().post(new EventHub.FetchWeatherCompleteEvent(baseArea,
                        null, null, false, isUserForceRefresh));
            }
            return;
        }

        // Computed before the permission branch because that branch also uses it to decide whether
        // to continue.
        boolean needsRefresh = needsRefresh(baseArea);

        final boolean isLocationArea = baseArea.isLocation();
        // Location area without permission: every path in this block returns, so the normal fetch
        // below is never reached from here.
        if (isLocationArea && !PermissionManager.hasLocationPermission()) {
            setPageState(PageStateManager.PAGE_STATE_NO_LOCATION_PERMISSION);
            if (!isUserForceRefresh && !needsRefresh) {
                Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，location area but no permission，auto refresh check fail");
                return;
            }
            // A user refresh of stale data reports twice, once as manual (false) and once as
            // automatic (true).
            if (isUserForceRefresh) {
                reportRequestSuccess(false);
            }

            if (needsRefresh) {

                reportRequestSuccess(true);
            }

            // After a failed location the old stored location area is used for the request;
            // fetchWeather switches the state to LOADING.
            if (TextUtils.equals(Scene.LOCATE_FAILED, scene)) {
                //使用老地址请求
                Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，location area but no permission and location failed，use old location area，request weather");
                fetchWeather(activity, isUserForceRefresh, scene);
                return;
            }
            Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，location area but no permission，request permission");

            // This scene shows the hint dialog; choosing exact location sets
            // mExactLocationRequested and opens the app's location permission settings.
            if (TextUtils.equals(Scene.USER_REQUEST_LOCATE_PERMISSION, scene)) {
                // 显示定位提示弹框
                LocationHintDialog hintDialog = new LocationHintDialog();
                hintDialog.setClickListener(new LocationHintDialog.OnClickListener() {
                    @Override
                    public void onExactLocation() {
                        mExactLocationRequested = true;
                        AppPermissionSettings.open(activity, 0, com.mobile2345.epermission.settings.PermissionSettingPage.LOCATION);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                DialogUtil.show(activity, hintDialog);
            } else if (!LocationPreConditionHelper.showLocationServiceDialogFirst(activity,
                    () -> updatePageState(activity, isUserForceRefresh, scene))) {
                // Reached only when showLocationServiceDialogFirst returns false. Marking the area
                // as locating makes automatic refreshes drop out until the callback calls
                // stopLocating.
                startLocating(areaFlag);

                // 请求定位和定位权限
                PermissionRequestHelper permissionHelper = new PermissionRequestHelper(activity);
                LocationManager.requestLocation(activity, LocationManager.buildPermissionOptions(), new LocationCallback() {

                    @Override
                    public void onLocationRequestComplete(LocationResult result) {
                        // The locating mark is cleared before the result is posted, so an
                        // updatePageState triggered by the event is not dropped by isLocating.
                        stopLocating(areaFlag);
                        EventBus.getInstance().post(new EventHub.LocateResultEvent(result, isUserForceRefresh));
                    }

                    @Override
                    public void onPermissionRequestStart() {
                        super.onPermissionRequestStart();
                        if (permissionHelper != null) {
                            // The hint stays on screen while the system permission request runs
                            // and is dismissed when it completes.
                            permissionHelper.showHint(PermissionType.LOCATE);
                        }
                    }

                    @Override
                    public void onPermissionRequestComplete(boolean allGranted,
                                                            boolean hasAlwaysDenied) {
                        if (permissionHelper != null) {
                            permissionHelper.dismissHint();
                        }
                    }
                });
            }
            return;
        }

        // Consumed once. Coming back with permission after choosing exact location forces a
        // refresh for a location area even when the cache is fresh.
        if (mExactLocationRequested) {
            mExactLocationRequested = false;

            if (isLocationArea) {
                needsRefresh = true;
            }
        }

        // Automatic refresh with fresh data: the strip collapses to INIT and no request is made.
        if (!isUserForceRefresh && !needsRefresh) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，auto refresh check fail");

            setPageState(PageStateManager.PAGE_STATE_INIT);
            return;
        }
        if (isUserForceRefresh) {
            reportRequestSuccess(false);
        }
        if (needsRefresh) {
            reportRequestSuccess(true);
        }

        // A location area that was not just located starts a location request; the weather fetch
        // happens in a later updatePageState once mJustLocationDone has been set. This request
        // does not mark the area as locating.
        if (isLocationArea && !mJustLocationDone) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState，isn't just location，start location");
            setPageState(PageStateManager.PAGE_STATE_LOADING);
            LocationManager.requestLocation(activity, LocationManager.buildOptions(isUserForceRefresh),
                    new LocationCallback() {
                        @Override
                        public void onLocationRequestComplete(LocationResult result) {
                            Trace.d(WEATHER_UPDATE_TAG, "updatePageState，onLocationRequestComplete，result：" + (result == null ? false : result.isSuccess()));
                            EventBus.getInstance().post(new EventHub.LocateResultEvent(result, isUserForceRefresh));
                        }
                    });
        } else {
            // The flag is cleared so that the next update for a location area locates again.
            if (mJustLocationDone) {
                mJustLocationDone = false;
                Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，justLocationDone，request weather");
            } else {
                Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，normal area，request weather");
            }
            fetchWeather(activity, isUserForceRefresh, scene);
        }
    }

    /**
     * Runs on the main thread because of observeOn, then collapses the strip through the normal
     * setPageState path.
     */
    private void onSuccessToInit(Long tick) throws Exception {
        Trace.d(TAG, "setPageState(PAGE_STATE_INIT) in success");
        setPageState(PAGE_STATE_INIT);
    }

    /**
     * The position value marks automatic (true) or user (false) refreshes; both may be reported
     * for one update.
     */
    private void reportRequestSuccess(boolean autoRefresh) {
        EventBuilder builder = new EventBuilder();

        builder.setAction("requestSuccess").setPosition(autoRefresh ? "zdsx" : "sdsx").setPage("homepage");
        EventReporter.report(builder);
    }

    /**
     * Scene strings are compared with TextUtils.equals in updatePageState; any other value, such
     * as INIT, takes the default path.
     */
    public interface Scene {
        String INIT = "init";

        String USER_REQUEST_LOCATE_PERMISSION = "user_request_locate_permission";

        String LOCATE_FAILED = "locate_failed";
    }
}
