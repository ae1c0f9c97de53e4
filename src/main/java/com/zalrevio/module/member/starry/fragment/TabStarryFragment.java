/*
 * Shows a starry-sky forecast for one area. The area comes from the fragment arguments, or from
 * AreaModel when none was passed. loadStarryData asks StarryViewModel for data, and the LiveData
 * it exposes calls onStarryLoaded, which switches the screen between four states: loading,
 * content, error and the international tip. ChangeCityHelper reports picked areas through
 * onAreaChanged, which updates the title and reloads. Sharing runs an Rx pipeline that hides some
 * controls, captures the scroll view off the main thread, shares the bitmap and then restores
 * visibility; the pipeline is kept in disposables until onDestroyView.
 */
package com.zalrevio.module.member.starry.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityStarryBinding;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.member.starry.viewmodel.StarryViewModel;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.BitmapUtils;
import com.talrelin.locate.inputhint.PoiCategory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 星空预报Fragment
 */
public class TabStarryFragment extends BaseTabNavigationFragment<ActivityStarryBinding> {

    public static final String TAG = TabStarryFragment.class.getSimpleName();

    /**
     * Current forecast area, replaced whenever onAreaChanged receives a different area; null means
     * no area has been resolved yet.
     */
    @Nullable
    private DBMenuArea area;

    private MemberFuncInterceptor memberInterceptor;

    private ChangeCityActivity.ChangeCityHelper changeCityHelper;

    @Nullable
    private StarryViewModel viewModel;

    /**
     * Root of the error layout, assigned only the first time showErrorView runs; while it is null,
     * the other state methods skip hiding it.
     */
    private View errorView;

    /**
     * Root of the international-tip layout, assigned lazily by showInternationalView in the same
     * way as errorView.
     */
    private View internationalView;

    /**
     * Holds every share pipeline started by shareStarryDetail so that onDestroyView can cancel
     * them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 创建 Fragment 实例
     *
     * @param area 地区信息
     * @return TabStarryFragment 实例
     */
    public static TabStarryFragment newInstance(DBMenuArea area) {
        TabStarryFragment fragment = new TabStarryFragment();
        // The "area" key must match the key that onHandleArguments reads back.
        fragment.setArguments(BundleBuilder.create().putSerializable("area", area).build());

        return fragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);

        // A missing value fails the instanceof test, so area stays null and onInitializeData falls
        // back to the AreaModel lookup.
        if (arguments.getSerializable("area") instanceof DBMenuArea)
            this.area = (DBMenuArea) arguments.get("area");
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_starry;
    }

    @Override
    protected ActivityStarryBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return ActivityStarryBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);

        // The view model comes from the host activity; each later use null-checks it, so a null
        // result just means no data is requested or observed.
        viewModel = StarryViewModel.of(getActivity());

        statusBarHelper.setTitleBar(binding.statusBarView).setDarkFont(false).apply();

        binding.titleLayout.setVisibility(View.VISIBLE);

        // 初始化地理位置管理器
        openChangeCity();

        // 刷新地理位置名
        refreshAreaName();

        // 设置点击事件
        bindClickListeners();

        // 设置滚动监听
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                // Every scroll event recomputes the title background alpha from the absolute
                // vertical offset.
                updateTitleAlpha(scrollY);
            }
        });

        // 设置观察者
        if (viewModel != null && viewModel.getStarryData() != null) {
            viewModel.getStarryData()
                    .observe(this, this::onStarryLoaded);
        }

        // 加载数据
        loadStarryData();

        // 设置会员拦截
        checkMemberFunction();
    }

    @Override
    protected void onInitializeData() {
        super.onInitializeData();

        if (area == null) {
            // Without an argument, the area resolved by AreaModel is used.
            area = AreaModel.getInstance().getArea(new AreaModel.AreaBuilder());
        }

        // 没有可用地区时退出
        if (area == null) {
            // If neither the arguments nor AreaModel yield an area, the page closes instead of
            // showing an empty forecast.
            goBack();
        }
    }

    /**
     * 绑定点击监听事件
     */
    private void bindClickListeners() {
        // 地区名点击事件
        binding.areaNameView.setOnClickListener(this::onAreaClick);

        // 分享点击事件
        binding.shareButton.setOnClickListener(this::onShareClick);

        // 返回点击事件
        binding.backButton.setOnClickListener(this::onBackClick);
    }


    /**
     * 地区名点击事件
     *
     * @param view 地区名控件
     */
    private void onAreaClick(View view) {
        // Debounces repeated taps so the POI search is not opened twice.
        if (ClickUtil.isFastClick()) {
            return;
        }

        openPoiSearch();
    }

    /**
     * 分享点击事件
     *
     * @param view 分享控件
     */
    private void onShareClick(View view) {
        // Same debounce as the area click, so one capture-and-share runs per burst of taps.
        if (ClickUtil.isFastClick()) {
            return;
        }

        shareStarryDetail();
    }

    /**
     * 返回点击事件
     *
     * @param view 返回控件
     */
    private void onBackClick(View view) {
        goBack();
    }

    private void openPoiSearch() {
        // Search opens only if openChangeCity managed to create the helper (an activity was
        // attached at init) and the current area is non-null and passes isValiate.
        if (changeCityHelper != null && area != null && area.isValiate()) {
            // 打开POI搜索页面
            changeCityHelper.startSearch(PoiCategory.Compose.STARGAZING);
        }
    }

    private void openChangeCity() {
        if (getActivity() == null) {
            return;
        }

        // 初始化地理位置管理器
        this.changeCityHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
        // Results picked in the search come back through onAreaChanged.
        this.changeCityHelper.setOnAreaChangedListener(this::onAreaChanged);
    }

    /**
     * 会员功能拦截
     */
    private void checkMemberFunction() {
        // The "starryForecast" flag tells the interceptor which member function this page is;
        // interception runs here once and again each time the tab becomes visible.
        memberInterceptor = new MemberFuncInterceptor(getActivity());
        memberInterceptor.setMemberFuncFlag("starryForecast");
        if (binding.memberMaskView != null) {
            binding.memberMaskView.setVisibility(View.GONE);
        }
        memberInterceptor.interceptManually();
    }


    private void onAreaChanged(DBMenuArea dbMenuArea) {
        // Picking the area already shown does nothing: no tracking, no reload, no toast.
        if (area.isEqualsArea(dbMenuArea)) {
            return;
        }

        // The change is tracked before area is replaced, then the title and the data are refreshed
        // for the new area.
        trackChangeCity();

        area = dbMenuArea;

        refreshAreaName();

        loadStarryData();

        ToastUtils.show("切换成功");
    }

    /**
     * True when either argument is null or the two differ; for example, a null oldArea always
     * counts as a change.
     */
    private boolean isAreaChanged(DBMenuArea newArea, DBMenuArea oldArea) {
        return oldArea == null || newArea == null || !oldArea.isEqualsArea(newArea);
    }

    /**
     * 地理位置更新
     */
    private void refreshAreaName() {
        // Without an area the label keeps whatever text and icons it already has.
        if (area == null) {
            return;
        }

        binding.areaNameView.setText(area.getDisplayedFullAreaName());

        // Both icons are tinted opaque white to match the title bar's light content.
        Drawable drawableStart = ResUtils.getDrawable(R.drawable.ic_change_area);

        if (drawableStart != null) {
            drawableStart.setTint(0xFFFFFFFF);
        }

        Drawable drawableEnd = null;
        // The trailing location icon appears only for a located area, and the permission check
        // picks the normal or the error variant.
        if (area.isLocation()) {
            drawableEnd = ResUtils.getDrawable(PermissionManager.hasLocationPermission()
                    ? R.drawable.icon_location_black
                    : R.drawable.icon_location_menu_error);
        }

        if (drawableEnd != null) {
            drawableEnd.setTint(0xFFFFFFFF);
        }

        // Passing null for the end drawable removes any location icon from a previous area.
        binding.areaNameView.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, drawableEnd,
                null);
    }


    /**
     * 加载星空数据
     */
    private void loadStarryData() {
        // 检查是否有地区信息
        if (area == null) {
            // With no area there is nothing to request, so the error view with retry is shown.
            showErrorView();

            return;
        }

        // 请求星空数据
        if (viewModel != null) {
            // Loading is shown before the request, and bindStarryData replaces it with another
            // state once data arrives.
            showLoadingView();
            viewModel.requestStarry(area);
        }
    }

    /**
     * 星空数据加载成功回调
     *
     * @param dtoStarry 星空数据
     */
    private void onStarryLoaded(DTOStarry dtoStarry) {
        bindStarryData(dtoStarry);
    }

    /**
     * 绑定数据到UI
     *
     * @param dtoStarry 星空数据
     */
    private void bindStarryData(DTOStarry dtoStarry) {
        // The first-show event is reported for every delivery, whether or not the data is valid.
        trackPageShow(true);

        // For valid data each section binding that exists receives the same DTO; the summary also
        // receives the area.
        if (DTOBaseModel.isValidate(dtoStarry)) {
            showContentView();

            if (binding.starrySummaryView != null) {
                binding.starrySummaryView.bindData(dtoStarry,area);
            }
            if (binding.starryCardView != null) {
                binding.starryCardView.setData(dtoStarry);
            }
            if (binding.starryListView != null) {
                binding.starryListView.setData(dtoStarry);
            }

            if (binding.starryMapView != null) {
                binding.starryMapView.setData(dtoStarry);
            }

            if (binding.starryDetailView != null) {
                binding.starryDetailView.setData(dtoStarry);
            }
        } else {
            // For invalid data, international areas get the unsupported-feature tip and all others
            // get the retry error view.
            if (area.isInternational()) {
                showInternationalView();
            } else {
                showErrorView();
            }
        }
    }


    /**
     * 更新标题区域透明度
     *
     * @param scrollY 滚动偏移量
     */
    private void updateTitleAlpha(int scrollY) {
        // 标题开始渐变的滚动阈值（px）
        int alphaStartScroll = DensityUtil.dp2px(100);
        // 标题完全显示的滚动阈值（px）
        int alphaEndScroll = DensityUtil.dp2px(250);

        // Thresholds are 100dp and 250dp; at density 3 these are 300px and 750px, so scrollY 525
        // gives (525-300)/450 = 0.5 alpha.
        if (scrollY < alphaStartScroll) {
            // 第一阶段：透明度为0，标题隐藏
            binding.titleBackground.setAlpha(0f);
        } else if (scrollY < alphaEndScroll) {
            // 第二阶段：透明度渐变，从透明到完全显示
            float progress = (float) (scrollY - alphaStartScroll) / (alphaEndScroll - alphaStartScroll);
            binding.titleBackground.setAlpha(progress);
        } else {
            // 第三阶段：透明度为1，完全显示
            binding.titleBackground.setAlpha(1f);
        }
    }

    /**
     * 分享星空详情
     */
    private void shareStarryDetail() {
        // The same source label is sent as "share_from" in shareBitmap.
        if (!ShareHelper.isShareFromSupported("星空预报详情")) {
            return;
        }

        // The single emission runs in order: hide controls on the main thread, capture on an io
        // thread, then shareBitmap on the main thread. doFinally restores visibility on the main
        // thread after completion or error. Errors are only logged.
        Disposable d = Observable.just(true)
                // 隐藏UI
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::hideViewsForCapture)
                // 截图
                .observeOn(Schedulers.io())
                .map(this::captureStarryBitmap)
                // 恢复UI
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::restoreViewsVisibility)
                // 分享
                .subscribe(this::shareBitmap, e -> Trace.e("StarryActivity", "shareStarryDetail error: " + e.getMessage()));

        // Registered so onDestroyView can cancel a capture still in flight.
        disposables.add(d);
    }

    /**
     * 截图星空详情
     *
     * @return Bitmap
     */
    @Nullable
    private Bitmap captureStarryBitmap(Boolean aBoolean) throws Exception {
        // Without a scroll view there is nothing to capture, so no bitmap is produced.
        if (binding.scrollView == null) {
            return null;
        }

        // 截图
        return BitmapUtils.captureScrollView(binding.scrollView,
                BitmapUtils.viewToBitmap(binding.shareHeaderView),
                BitmapUtils.viewToBitmap(binding.titleLayout),
                ColorUtil.parseColor("#232959"),
                binding.shareFooterView);
    }

    /**
     * 隐藏视图（用于截图）
     */
    private void hideViewsForCapture(Boolean aBoolean) throws Exception {
        // 记录原始可见性后隐藏不需要截图的视图
        int originalMapVisibility = binding.starryMapView != null ? binding.starryMapView.getVisibility() : View.VISIBLE;
        // The fallback of VISIBLE for absent views is recorded but never used, because tags are
        // set only on views that exist.
        int originalDetailVisibility = binding.starryDetailView != null ? binding.starryDetailView.getVisibility() : View.VISIBLE;
        int originalBackVisibility = binding.backButton != null ? binding.backButton.getVisibility() : View.VISIBLE;
        int originalShareVisibility = binding.shareButton != null ? binding.shareButton.getVisibility() : View.VISIBLE;

        // Each view's prior visibility is stored in a tag so restoreViewsVisibility can put back
        // exactly what was there, including GONE. Map and detail are set to GONE so they leave the
        // capture entirely.
        if (binding.starryMapView != null) {
            binding.starryMapView.setTag(R.id.starry_view_original_visibility, originalMapVisibility);
            binding.starryMapView.setVisibility(View.GONE);
        }
        if (binding.starryDetailView != null) {
            binding.starryDetailView.setTag(R.id.starry_view_original_visibility, originalDetailVisibility);
            binding.starryDetailView.setVisibility(View.GONE);
        }
        if (binding.backButton != null) {
            binding.backButton.setTag(R.id.starry_view_original_visibility, originalBackVisibility);
            // Back and share are set to INVISIBLE rather than GONE, so the title layout keeps its
            // spacing while they are hidden.
            binding.backButton.setVisibility(View.INVISIBLE);
        }

        if (binding.shareButton != null) {
            binding.shareButton.setTag(R.id.starry_view_original_visibility, originalShareVisibility);
            binding.shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 恢复视图显示
     */
    private void restoreViewsVisibility() throws Exception {
        // Reads the tags written by hideViewsForCapture; the cast unboxes the stored Integer, so
        // this relies on the hide step having tagged the same views.
        if (binding.starryMapView != null) {
            binding.starryMapView.setVisibility((int) binding.starryMapView.getTag(R.id.starry_view_original_visibility));
        }
        if (binding.starryDetailView != null) {
            binding.starryDetailView.setVisibility((int) binding.starryDetailView.getTag(R.id.starry_view_original_visibility));
        }
        if (binding.backButton != null) {
            binding.backButton.setVisibility((int) binding.backButton.getTag(R.id.starry_view_original_visibility));
        }
        if (binding.shareButton != null) {
            binding.shareButton.setVisibility((int) binding.shareButton.getTag(R.id.starry_view_original_visibility));
        }
    }

    /**
     * 分享截图
     *
     * @param bitmap 截图Bitmap
     */
    private void shareBitmap(Bitmap bitmap) throws Exception {
        // A null bitmap ends the share without opening anything.
        if (bitmap == null) {
            return;
        }

        // 设置分享图片
        ShareLongActivity.setShareBitmap(bitmap);
        // The bitmap goes through ShareLongActivity's static setter, not the intent; the extras
        // only mark the share as a custom picture from this page.
        Intent share = new Intent(getActivity(), ShareLongActivity.class);
        // 标记，提示自定义图片分享
        share.putExtra("is_from_system_shot", false);
        share.putExtra("share_with_pic", true);
        share.putExtra("share_from", "星空预报详情");
        startActivity(share);
    }

    /**
     * 显示内容视图
     */
    private void showContentView() {
        // 隐藏所有状态视图
        if (errorView != null) {
            // Hides every status view that has been created, then shows the forecast content.
            errorView.setVisibility(View.GONE);
        }

        if (internationalView != null) {
            internationalView.setVisibility(View.GONE);
        }

        // The loading indicator is hidden unconditionally because the loading layout is always
        // part of the binding.
        binding.loadingLayout.loadingView.setVisibility(View.GONE);

        // 显示数据内容
        binding.scrollView.setVisibility(View.VISIBLE);

        // 恢复标题透明度（初始状态）
        updateTitleAlpha(0);
    }

    /**
     * 显示加载视图
     */
    private void showLoadingView() {
        // 显示loading
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);

        // 隐藏数据内容
        binding.scrollView.setVisibility(View.GONE);

        // 隐藏其他状态视图
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (internationalView != null) {
            internationalView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误视图
     */
    private void showErrorView() {
        if (errorView == null) {
            // The error layout is configured once: white text and a white retry background for the
            // dark page, and retry on both the whole view and the button.
            errorView = binding.errorLayout.getRoot();

            errorView.setOnClickListener(this::onErrorRetryClick);
            binding.errorLayout.errorText.setTextColor(Color.WHITE);
            binding.errorLayout.retryButton.setTextColor(Color.WHITE);
            binding.errorLayout.retryButton.setBackgroundResource(R.drawable.retry_btn_bg_white);
            binding.errorLayout.retryButton.setOnClickListener(this::onRetryButtonClick);
        }

        // After the lazy setup above, this view is never null here; the other state views are
        // hidden so only one state is visible.
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (internationalView != null) {
            internationalView.setVisibility(View.GONE);
        }
        binding.scrollView.setVisibility(View.GONE);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }

    private void showInternationalView() {
        if (internationalView == null) {
            // The international layout is configured once with its tip text and a change-city
            // button that opens the POI search.
            internationalView = binding.internationalLayout.getRoot();

            binding.internationalLayout.changeCityButton.setOnClickListener(this::onChangeCityClick);
            binding.internationalLayout.tipText.setText("国际城市暂不支持该功能");
            binding.internationalLayout.contentLayout.setLayoutBackground(0);
        }

        if (internationalView != null) {
            internationalView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        binding.scrollView.setVisibility(View.GONE);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }

    /**
     * 错误加载视图点击事件
     *
     * @param view 错误视图
     */
    private void onErrorRetryClick(View view) {
        // Tapping anywhere on the error view reloads with the current area.
        loadStarryData();
    }

    /**
     * 错误加载视图重试按钮点击事件
     *
     * @param view 错误视图
     */
    private void onRetryButtonClick(View view) {
        // The retry button performs the same reload as tapping the error view itself.
        loadStarryData();
    }

    private void onChangeCityClick(View view) {
        // Opens the search only under the same conditions checked in openPoiSearch: the helper
        // exists and the area is valid.
        openPoiSearch();
    }

    @Override
    protected void onTabVisibilityChanged(boolean hidden) {
        super.onTabVisibilityChanged(hidden);

        // Each time the tab is shown again, membership is rechecked and a show event is reported
        // without the fragment extra.
        if (!hidden && memberInterceptor != null) {
            memberInterceptor.interceptManually();
        }

        if (!hidden) {
            trackPageShow(false);
        }
    }

    @Override
    public void onPageDurationReported(long pageDuration) {
        super.onPageDurationReported(pageDuration);

        // The page duration is reported as a decimal string under the browser/page action.
        EventReporter.report(new EventBuilder()
                .setAction("browser")
                .setTarget("page")
                .setPage("starForecastPage")
                .setDuration(String.valueOf(pageDuration))
        );
    }

    @Override
    public void onDestroyView() {

        // Disposing cancels share pipelines that have not finished, so their steps stop touching
        // the binding once the view is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroyView();
    }

    private void trackChangeCity() {
        EventReporter.report(new EventBuilder().setAction("success").setTarget("changeCity")
                .setPage("starForecastPage"));
    }

    private void trackPageShow(boolean isFirstShow) {
        // Only the first-show event carries an extra, the fragment's toString(); later shows send
        // null.
        EventReporter.report(new EventBuilder().setAction("show").setTarget("theStarForecast")
                .setPage("starForecastPage").setExtra(isFirstShow ? toString() : null));
    }

    //根据areaId获取地市名称
    public String getCityName(String countyId) {
        // Looks up the county, then looks up the record whose id is that county's cityId, and
        // returns that record's name. An empty string is returned if either lookup finds nothing.
        DBChinaCounty chinaCounty = AreaRepository.getInstance().getCountyById(countyId);
        if(chinaCounty!=null){
            DBChinaCounty county =  AreaRepository.getInstance().getCountyById(String.valueOf(chinaCounty.getCityId()));
            if(county!=null){
                return  county.getName();
            }
        }

        return "";
    }
}
