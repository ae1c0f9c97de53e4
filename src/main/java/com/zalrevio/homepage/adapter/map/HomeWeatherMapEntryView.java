/*
 * Shows a home-page weather map entry that cycles map images and opens the full map when tapped.
 * It inflates one of two layouts depending on the configured style. Data goes from
 * setWeatherMapData to the tab setup, then through refreshSelection and updateTabSelection into
 * updateTabData. That last step fills imageUrls and linkUrl, which the carousel and the entry
 * click then read. The carousel runs every 500 ms only while the view is attached and not
 * temporarily detached. The selected tab index is persisted, and it is restored only for styles
 * other than "tabHorizontalSlideOutMap".
 */
package com.zalrevio.homepage.adapter.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.databinding.ViewWeatherMapEntryBinding;
import com.zalrevio.databinding.ViewWeatherMapEntryV3Binding;
import com.zalrevio.homepage.HomePageStatistics;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOWeatherMapTypeConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.lifeindex.NewLifeIndexTabView;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.CenterLayoutManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 首页 气象图 入口视图
 *
 */
public class HomeWeatherMapEntryView extends BaseFrameLayout<ViewBinding> {
    
    /**
     * Preference key for the last chosen tab index; selectTab writes it and refreshSelection reads
     * it only when the style is not "tabHorizontalSlideOutMap".
     */
    public static final String TYPE_INDEX_KEY = "weather_map_type_index_sp_key";
    
    /**
     * Set in createViewBinding and compared later: "tabHorizontalSlideOutMap" picks the V3 layout
     * and a config-driven tab strip, while "tabHorizontalOutMap" on the alternate platform
     * re-skins the fixed tabs.
     */
    private String homeWeatherMapStyle;
    
    private ImageView weatherImageView;
    private RecyclerView tabRecyclerView;
    private TextView tipsText;
    private TextView tabText0;
    private TextView tabText1;
    private TextView tabText2;
    private ImageView indicatorView;
    private View entryContainer;
    
    /**
     * Highlighted position in the config-driven tab strip only; a click sets it, and it returns to
     * 0 shortly after that tab's link opens.
     */
    private int selectedTabIndex;
    private BaseQuickAdapter<DTOWeatherMapTypeConfig, NewLifeIndexTabView.TabViewHolder> tabAdapter;
    /**
     * Comes from the app config, not from weatherMapList, so these tabs open links rather than
     * switching carousel images.
     */
    private List<DTOWeatherMapTypeConfig> tabConfigs;
    
    private String linkUrl; // 链接
    private String statisticsPageName;
    
    /**
     * Copied from the selected tab's text and reported with both tab clicks and entry clicks.
     */
    private String selectedTabName = ""; // 选中 tab 名字，统计用。
    
    /**
     * Counter that only grows while the carousel runs; it is reduced modulo the image count at
     * load time and reset to 0 by startTimer.
     */
    private int imageIndex = 0;
    
    private Disposable timerDisposable;
    
    /**
     * Last accepted data, compared with Objects.equals so that an identical list does not reset
     * the selection.
     */
    private List<DTOWeatherMap.DTOWeatherMapListBean> weatherMapList;
    /**
     * Starts empty so the carousel cannot start before data arrives; updateTabData replaces it
     * with the selected entry's images.
     */
    private List<String> imageUrls = new ArrayList<>();
 
    public HomeWeatherMapEntryView(Context context) {
        super(context);
    }

    @Override
    protected ViewBinding createViewBinding() {
        // The style must be read here because it decides which binding type is inflated; both
        // bindings attach to this view.
        homeWeatherMapStyle = AppConfigManager.getInstance().getAppConfig().getHomeWeatherMapStyle();
        if(TextUtils.equals(homeWeatherMapStyle, "tabHorizontalSlideOutMap")){
            return ViewWeatherMapEntryV3Binding.inflate(getLayoutInflater(), this, true);
        }
        return ViewWeatherMapEntryBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View view) {
        // Both layouts expose the same views, so the view fields are copied once and the rest of
        // the class ignores which layout is in use.
        if(viewBinding instanceof ViewWeatherMapEntryV3Binding){
            ViewWeatherMapEntryV3Binding binding = (ViewWeatherMapEntryV3Binding)viewBinding;
            weatherImageView = binding.ivWeatherMap;
            tipsText = binding.tvTips;
            tabText0 = binding.tvTab0;
            tabText1 = binding.tvTab1;
            tabText2 = binding.tvTab2;
            indicatorView = binding.ivTabIndicator;
            tabRecyclerView = binding.rvTabs;
            entryContainer = binding.layoutEntry;
        }else if (viewBinding instanceof ViewWeatherMapEntryBinding){
            ViewWeatherMapEntryBinding binding = (ViewWeatherMapEntryBinding)viewBinding;
            weatherImageView = binding.ivWeatherMap;
            tipsText = binding.tvTips;
            tabText0 = binding.tvTab0;
            tabText1 = binding.tvTab1;
            tabText2 = binding.tvTab2;
            indicatorView = binding.ivTabIndicator;
            tabRecyclerView = binding.rvTabs;
            entryContainer = binding.layoutEntry;
        }
        bindClickListeners();
        
        //指定平台下气象图 tab 独立换肤
        if(TextUtils.equals(homeWeatherMapStyle, "tabHorizontalOutMap")
                && TQPlatform.isAlternatePlatform()){
            indicatorView.setBackground(ResUtils.getDrawable(R.drawable.home_weather_map_tab_bg_v2));
            ColorStateList colorStateList = getResources().getColorStateList(R.color.weather_map_tx_selector_v2);
            tabText0.setTextColor(colorStateList);
            tabText1.setTextColor(colorStateList);
            tabText2.setTextColor(colorStateList);
        }
    }

    @Override
    protected int getInflatedLayout() {
        // The layout comes from createViewBinding, which inflates into this view.
        return 0;
    }

    public HomeWeatherMapEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWeatherMapEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * 设置气象图数据
     */
    public void setWeatherMapData(List<DTOWeatherMap.DTOWeatherMapListBean> newData, String statisticsPageName) {
        // The page name is stored before the early return, so statistics use the latest name even
        // when the data is rejected or unchanged.
        this.statisticsPageName = statisticsPageName;
        // Rejects data that CollectionUtil.isAllNotEmpty refuses, and a list equal to the current
        // one, so repeated pushes don't restart the selection and carousel.
        if (!CollectionUtil.isAllNotEmpty(newData) || Objects.equals(newData, weatherMapList)) {
            return;
        }
        this.weatherMapList = newData;
        // The slide style builds the tab strip from config; other styles fill the three fixed text
        // tabs from the data.
        if(TextUtils.equals(homeWeatherMapStyle, "tabHorizontalSlideOutMap")){
            initTabList();
        }else {
            bindTabTexts();
        }
        // Picks the starting tab, which loads imageUrls and linkUrl before the carousel can use
        // them.
        refreshSelection();
        // Attach skips the carousel while there are no images, so data that comes after attach
        // starts it here.
        if (isAttachedToWindow()) {
            startTimer();
        }
    }
    
    /**
     * 绑定 标签 文字
     */
    private void bindTabTexts() {
        if (tabText0 == null || tabText1 == null || tabText2 == null || !CollectionUtil.isAllNotEmpty(weatherMapList)) {
            return;
        }
        // All three tabs are hidden first so a shorter list leaves no stale tabs; with 2 entries,
        // tabs 0 and 1 show and tab 2 stays gone. Entries after the third are never shown.
        tabText0.setVisibility(GONE);
        tabText1.setVisibility(GONE);
        tabText2.setVisibility(GONE);
        
        for (int i = 0; i < Math.min(3, weatherMapList.size()); i++) {
            DTOWeatherMap.DTOWeatherMapListBean bean = weatherMapList.get(i);
            if (i == 0) {
                tabText0.setText(bean.getName());
                tabText0.setVisibility(VISIBLE);
            } else if (i == 1) {
                tabText1.setText(bean.getName());
                tabText1.setVisibility(VISIBLE);
            } else {
                tabText2.setText(bean.getName());
                tabText2.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 初始化多个tab数据
     */
    private void initTabList(){
        tabConfigs = AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList();

        // CenterLayoutManager is used so that smoothScrollToPosition in the click handler can
        // bring the clicked tab into view.
        CenterLayoutManager indexLayoutManager = new CenterLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(indexLayoutManager);
        tabAdapter = new BaseQuickAdapter<DTOWeatherMapTypeConfig, NewLifeIndexTabView.TabViewHolder>(tabConfigs) {
            @Override
            protected void convert(@NonNull NewLifeIndexTabView.TabViewHolder helper, DTOWeatherMapTypeConfig config) {
                // The position is captured at bind time and used by the listener created in the
                // same bind, so each rebind installs a fresh listener.
                int position = helper.getAdapterPosition();
                helper.tabView.setText(config.getName());
                helper.tabView.setTabSelected(position == selectedTabIndex);
                helper.tabView.setOnClickListener(new PrivacyClickListener(HomeWeatherMapEntryView.this.getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
                    @Override
                    protected void onValidClick(View v) {
                        // Tabs whose config disables jumping ignore clicks: no highlight, no
                        // statistics and no navigation.
                        if (!config.isJumpEnable()) {
                            return;
                        }

                        selectedTabIndex = position;
                        tabRecyclerView.smoothScrollToPosition(position);
                        // Rebinding every item is what clears the old highlight, because convert
                        // compares each position with selectedTabIndex.
                        tabAdapter.notifyDataSetChanged();

                        HomePageStatistics.onWeatherMapTabClick(statisticsPageName, config.getName());

                        // Navigation waits 250 ms so the new highlight and scroll can show first.
                        HomeWeatherMapEntryView.this.postDelayed(() -> {
                            openConfigLink(config);
                        }, 250);
                    }

                    private void openConfigLink(DTOWeatherMapTypeConfig target) {
                        // A web URL wins over a deeplink; when both are empty nothing opens, but
                        // the reset below is still scheduled.
                        if (!TextUtils.isEmpty(target.getWebUrl())) {
                            PageRouter.openWebPageWithTitle(HomeWeatherMapEntryView.this.getContext(), target.getWebUrl(),  target.getName());
                        } else if (!TextUtils.isEmpty(target.getDeeplink())) {
                            PageRouter.openDeepLink(HomeWeatherMapEntryView.this.getContext(), target.getDeeplink());
                        }
                        // 500 ms after navigating, the strip returns to its first tab, so it shows
                        // tab 0 when the user comes back.
                        HomeWeatherMapEntryView.this.postDelayed(() -> {
                            resetToFirstTab();
                        }, 500);
                    }

                    private void resetToFirstTab() {
                        selectedTabIndex = 0;  // 重置到第一个tab
                        tabAdapter.notifyDataSetChanged();
                        tabRecyclerView.scrollToPosition(0);
                    }
                });
            }

            @NonNull
            @Override
            public NewLifeIndexTabView.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NewLifeIndexTabView.TabViewHolder(new NewLifeIndexTabView(HomeWeatherMapEntryView.this.getContext()));
            }
        };
        tabRecyclerView.setAdapter(tabAdapter);

    }
    
    /**
     * 初始化 气象图 选中 有变化
     */
    public void refreshSelection() {
        // The slide style always starts at 0; other styles restore the persisted index.
        int indexFromSp = 0;
        if(!TextUtils.equals(homeWeatherMapStyle, "tabHorizontalSlideOutMap")){
            indexFromSp = PrefsStore.getInstance().getInt(TYPE_INDEX_KEY, 0);
        }
        // Falls back to 0 when the list is empty or the saved index is out of range; for example,
        // a saved 2 with only 2 entries gives 0.
        int index = CollectionUtil.isAllNotEmpty(weatherMapList) && indexFromSp < weatherMapList.size() ? indexFromSp : 0;
        updateTabSelection(index);
        updateBackground(index);
    }

    /**
     * 初始化tab背景
     */
    private void updateBackground(int index) {
        // Indices 0, 1 and 2 place the indicator at 0, 60 and 120 dp, the same 60 dp step
        // slideIndicator animates; higher indices leave it where it is.
        if (index < 0 ) {
            return;
        }

        switch(index) {
            case 0:
                setBackgroundLocation(0);
                break;
            case 1:
                setBackgroundLocation(60);
                break;
            case 2:
                setBackgroundLocation(120);
                break;
            default:
                break;
        }
    }

    /**
     * 切换tab数据
     */
    private void updateTabSelection(int index) {
        // Data is loaded before the tab is marked. selectedTabName is read from the tab text, so
        // the texts must already have been bound.
        if (index < 0 || tabText0 == null || tabText1 == null || tabText2 == null) {
            return;
        }
        updateTabData(index);
        tabText0.setSelected(false);
        tabText1.setSelected(false);
        tabText2.setSelected(false);
        switch (index) {
            case 0:
                tabText0.setSelected(true);
                selectedTabName = tabText0.getText().toString();
                break;
            case 1:
                tabText1.setSelected(true);
                selectedTabName = tabText1.getText().toString();
                break;
            case 2:
                tabText2.setSelected(true);
                selectedTabName = tabText2.getText().toString();
                break;
        }
    }

    /**
     * 切换tab轮播图片
     */
    private void loadWeatherPic() {
        // Skips loading when the context is no longer valid or there are no images.
        if (!AppContextHolder.isContextValid(getContext()) || !CollectionUtil.isAllNotEmpty(imageUrls)) {
            return;
        }
        Trace.d("WeatherMapEntryView", "loadWeatherPic() ... index = " + imageIndex % imageUrls.size());
        // Wraps around the list; with 3 images, successive calls show 0, 1, 2, 0, and imageIndex
        // grows after each load.
        String url = imageUrls.get(imageIndex % imageUrls.size());
        
        // The current drawable is used as the placeholder and animation is off, so frames replace
        // each other without a blank gap.
        Glide.with(getContext())
                .load(url)
                .dontAnimate()
                .placeholder(weatherImageView.getDrawable())
                .into(weatherImageView);

        imageIndex++;
    }


    /**
     * 开始轮询
     */
    private void startTimer() {
        // With no images no timer starts, and a timer that is already running is left as it is.
        if (!CollectionUtil.isAllNotEmpty(imageUrls)) {
            return;
        }
        // Any previous interval is stopped so two never run at once; the first image loads
        // immediately, then one loads on each 500 ms tick on the main thread.
        stopTimer();
        Trace.d("WeatherMapEntryView", "startTimer() ... ");
        imageIndex = 0;
        loadWeatherPic();
        timerDisposable = io.reactivex.Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())         /* 指定 被观察者 的线程, 若不指定, 则在当前线程中执行 */
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) /* 指定 观察者 的线程 */
                .subscribe(this::onTimerTick);
    }
    
    
    /**
     * Each tick advances the carousel by one frame; the tick count is only logged.
     */
    private void onTimerTick(Long time) throws Exception {
        Trace.d("WeatherMapEntryView", "accept() ... " + time);
        loadWeatherPic();
    }
    
    
    /**
     * 停止轮询
     */
    public void stopTimer() {
        // Safe to call repeatedly: it disposes only a live subscription and clears the reference.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            Trace.d("WeatherMapEntryView", "stopTimer() ... ");
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        Trace.d("WeatherMapEntryView", "onAttachedToWindow() ... ");
        // Attach and the end of a temporary detach start the carousel; detach and temporary
        // detach stop it.
        startTimer();
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        Trace.d("WeatherMapEntryView", "onDetachedFromWindow() ... ");
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Pausing here while temporarily detached, and resuming in onFinishTemporaryDetach,
        // mirrors the full attach/detach pair.
        stopTimer();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startTimer();
    }

    /**
     * 点击事件
     */
    private void bindClickListeners() {
        // Each tab passes itself as the target, the other two tabs, and its own index to
        // slideIndicator.
        tabText0.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onValidClick(View v) {
                slideIndicator(tabText0, tabText1, tabText2, 0);
            }
        });
        tabText1.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onValidClick(View v) {
                slideIndicator(tabText1, tabText0, tabText2, 1);
            }
        });
        tabText2.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onValidClick(View v) {
                slideIndicator(tabText2, tabText0, tabText1, 2);
            }
        });
        //点击进入气象图页面
        entryContainer.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onValidClick(View v) {
                // Clicks do nothing without a link or a valid context; the statistics call
                // follows, so ignored clicks are not counted.
                if (!StringUtil.isNotEmpty(linkUrl) || !AppContextHolder.isContextValid(HomeWeatherMapEntryView.this.getContext())) {
                    return;
                }
                HomePageStatistics.onWeatherMapEntryClick(statisticsPageName, selectedTabName);
                // Opens the native map page when the user center is supported and the link is
                // recognised as a weather map URL, passing the link's sceneId query parameter;
                // otherwise the link opens in a web view.
                if (UserManager.getInstance().isUserCenterSupported() && UrlConfig.H5Urls.isWeatherMapUrl(linkUrl)) {
                    WeatherMapActivity.start(UrlUtil.getQueryParameter(linkUrl, "sceneId"), null);
                } else {
                    WebViewActivity.start(HomeWeatherMapEntryView.this.getContext(), linkUrl);
                }
            }
        });
    }
    
    
    /**
     * tab 切换 动画
     */
    private void slideIndicator(TextView targetTextView, TextView otherTextView1, TextView otherTextView2, int indexPosition) {
        if (targetTextView == null || otherTextView1 == null || otherTextView2 == null || indicatorView == null) {
            return;
        }
        // All three tabs are deselected while the indicator moves; only the target is reselected
        // when the animation ends.
        targetTextView.setSelected(false);
        otherTextView1.setSelected(false);
        otherTextView2.setSelected(false);
        // The indicator moves 60 dp per index over 220 ms; for example, index 2 ends at 120 dp.
        indicatorView.animate()
                .translationX(DensityUtil.dp2px(60) * indexPosition)
                .setDuration(220)
                .setInterpolator(CubicBezierInterpolator.Type.CB10.create())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        targetTextView.setSelected(true);
                        otherTextView1.setSelected(false);
                        otherTextView2.setSelected(false);
                        // Selection, persistence, carousel restart and statistics all happen only
                        // after the animation completes.
                        selectTab(indexPosition);
                    }
                })
                .start();
    }
    
    /**
     * 选中tab，保存选中位置并重新开始轮播
     */
    private void selectTab(int index) {
        // The update runs first so startTimer sees the new imageUrls and the statistics call sees
        // the new selectedTabName.
        updateTabSelection(index);
        PrefsStore.getInstance().saveInt(TYPE_INDEX_KEY, index);
        startTimer();
        HomePageStatistics.onWeatherMapTabClick(statisticsPageName, selectedTabName);
    }

    /**
     * 更新tab图片指示器位置
     */
    private void setBackgroundLocation(int position) {
        if(indicatorView == null){
            return;
        }
        // The dp value becomes pixels and the indicator jumps there with zero duration.
        float translationX = DensityUtil.dp2px(position);
        // The animator is shared with slideIndicator: its tab-click listener is dropped so this
        // move does not select that tab again.
        indicatorView.animate().
                translationX(translationX).
                setDuration(0).
                setListener(null).
                start();
    }

    /**
     * 切换tab更新数据
     */
    private void updateTabData(int position) {
        // Out-of-range, null or unavailable entries keep the previous images and link; the tip is
        // replaced only by a non-empty one, so an older tip can remain.
        if (!CollectionUtil.isAllNotEmpty(weatherMapList)) {
            return;
        }
        if (position >= weatherMapList.size()) {
            return;
        }
        if (weatherMapList.get(position) != null && weatherMapList.get(position).isAvailable()) {
            imageUrls = weatherMapList.get(position).getImages();
            linkUrl = weatherMapList.get(position).getLink();
            if (StringUtil.isNotEmpty(weatherMapList.get(position).getTips())) {
                tipsText.setText(weatherMapList.get(position).getTips());
            }
        }
    }
}
