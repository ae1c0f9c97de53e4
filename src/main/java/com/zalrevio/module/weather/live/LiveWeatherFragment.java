/*
 * Shows live weather for one area: the area is resolved from the fragment arguments, an AQI
 * request goes through the presenter, and the presenter's callbacks fill in the AQI gauge, the
 * pollutant grid, the real-time conditions block and the rainfall chart. A delayed handler message
 * shows a loading tip unless a callback arrives first. Each callback hides the tip, and the error
 * callback swaps all content for a retry layout. The ad is loaded from the precipitation callback.
 * Tapping a pollutant opens a bubble popup whose arrow position comes from calcBubbleOffset, and
 * the rain and air-map entries open web pages with the area passed as query parameters.
 */
package com.zalrevio.module.weather.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BaseMVPFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.handler.IHandler;
import com.melvinex.core.handler.WeakHandler;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.biz2345.protocol.core.CloudError;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.data.remote.model.weather.DTOLiveWeatherAqi;
import com.zalrevio.data.remote.model.weather.DTOLiveWeatherRealTime;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.databinding.FragmentLiveWeatherBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.ad.express.AdListener;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.ExpressAdConfig;
import com.zalrevio.midware.ad.express.view.FlatAdViewConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.WeatherScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the MVP view for LiveWeatherPresenter and as the IHandler target of its own WeakHandler,
 * so delayed messages come back through handleMessage.
 */
public class LiveWeatherFragment extends BaseMVPFragment<LiveWeatherPresenter, FragmentLiveWeatherBinding>
        implements LiveWeatherMvpView, IHandler {
    private static final long SHOW_TIP_DELAY_MS = 300L;
    private static final int MSG_SHOW_TIP = 1;
    private static final String PUSH_TAG = "live_push_tag";
    /**
     * The three keys below are read in onHandleArguments. A missing default-area flag counts as
     * false, and missing ids count as empty strings.
     */
    public static final String AREA_ID_KEY = "area_id";
    public static final String AOI_ID_KEY = "aoi_id";
    public static final String DEFAULT_AREA_KEY = "show_default_area";
    /**
     * The popup and bubble view are created on the first pollutant tap and reused for later taps.
     * onDestroyView dismisses the popup if it is showing.
     */
    private PopupWindow popupWindow;
    /**
     * Created on the first loadAd call and reused after that. onDestroyView destroys it.
     */
    private ExpressAdManager adController;
    private WeatherBubbleView bubbleView;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Stays null when AreaModel finds no match. In that case requestData goes to the error state
     * and both web-page entries do nothing.
     */
    private DBMenuArea area;
    /**
     * The colours are resolved from the application context when the fragment is constructed and
     * handed to the gauge in initViews. There are eight entries: the seventh is transparent and
     * the last repeats level 1.
     */
    int[] aqiColors = {
            ContextCompat.getColor(AppContext.getContext(), R.color.aqi_level_1),
            ContextCompat.getColor(AppContext.getContext(), R.color.aqi_level_2),
            ContextCompat.getColor(AppContext.getContext(), R.color.aqi_level_3),
            ContextCompat.getColor(AppContext.getContext(), R.color.aqi_level_4),
            ContextCompat.getColor(AppContext.getContext(), R.color.aqi_level_5),
            ContextCompat.getColor(AppContext.getContext(), R.color.aqi_level_6),
            Color.TRANSPARENT,
            ContextCompat.getColor(AppContext.getContext(), R.color.aqi_level_1)
    };

    /**
     * Stores the area as a Serializable under the key "area".
     */
    public static BaseFragment newInstance(DBMenuArea area) {
        LiveWeatherFragment fragment = new LiveWeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("area", area);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FragmentLiveWeatherBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentLiveWeatherBinding.inflate(inflater, parent, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_live_weather;
    }

    @NonNull
    @Override
    protected LiveWeatherPresenter createPresenter() {
        return new LiveWeatherPresenter();
    }

    /**
     * AreaModel is reset before the lookup. The builder combines the default-area flag with the
     * area and AOI ids, and AreaModel decides which area matches.
     */
    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        boolean useDefaultArea = bundle.getBoolean(DEFAULT_AREA_KEY, false);
        String areaId = bundle.getString(AREA_ID_KEY, "");
        String aoiId = bundle.getString(AOI_ID_KEY, "");
        AreaModel.getInstance().reset();
        area = AreaModel.getInstance().findArea(new AreaModel.AreaBuilder()
                .withDefaultArea(useDefaultArea)
                .withAreaId(areaId)
                .withAoiId(aoiId));
    }

    /**
     * Content and retry are hidden before the request, so the screen shows neither stale data nor
     * the error layout until a callback decides what to show. Listeners are bound before
     * requestData so a quick error can already be retried.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarHelper.with(viewBinding.statusBarView).apply();
        updateAreaName();
        initViews();
        hideAllContent();
        setRetryVisibility(View.GONE);
        setupPollutantClick();
        bindClickListeners();
        requestData();
    }

    /**
     * Exposure of the weather-map entry is checked on every scroll stop. The delayed check also
     * covers the case where the user never scrolls.
     */
    private void initViews() {
        viewBinding.aqiGauge.setSweepColor(aqiColors);
        viewBinding.scrollView.setScrollListener(new WeatherScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrolling() {

            }

            @Override
            public void onScrollStop() {
                trackAqiExposure();
            }
        });
        viewBinding.scrollView.postDelayed(() -> trackAqiExposure(), 1000L);
        viewBinding.weatherMapEntry.setOnClickListener(this::onWeatherMapClick);

    }

    /**
     * Each call shows the ad again in the same container. The listener hides the container when
     * the pre-show check fails, when the ad is closed or when it errors.
     */
    private void loadAd() {
        if (adController == null) {
            adController = new ExpressAdManager(new FlatAdViewConfig(), new ExpressAdConfig());
            adController.setAdListener(new AdListener() {
                @Override
                public void onCheck(boolean isPass, String reason) {
                    super.onCheck(isPass, reason);
                    if (!isPass) {
                        setAdVisibility(View.GONE);
                    }
                }

                @Override
                public void onClose() {
                    super.onClose();
                    setAdVisibility(View.GONE);
                }

                @Override
                public void onError(CloudError cloudError) {
                    super.onError(cloudError);
                    setAdVisibility(View.GONE);
                }
            });
        }
        adController.showAd(viewBinding.adContainer, getActivity());
    }

    /**
     * Ignored once the view is gone. Otherwise the tip and every content group are hidden, leaving
     * only the retry layout.
     */
    @Override
    public void onHandlerError() {
        if (!isViewAlive()) {
            return;
        }
        hideTip();
        hideAllContent();
        setRetryVisibility(View.VISIBLE);
    }

    /**
     * Only MSG_SHOW_TIP is handled. It makes the loading tip visible, and any other message is
     * ignored.
     */
    @Override
    public void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
            case MSG_SHOW_TIP:
                if (viewBinding.tipLayout != null) {
                    viewBinding.tipLayout.getRoot().setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Removing the pending message stops a tip from appearing after a response has already
     * arrived. The tip is then hidden in case it is already showing.
     */
    private void hideTip() {
        if (handler.hasMessages(MSG_SHOW_TIP)) {
            handler.removeMessages(MSG_SHOW_TIP);
        }
        if (viewBinding != null && viewBinding.tipLayout != null) {
            viewBinding.tipLayout.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Without a presenter or an area, no request is sent and the error layout is shown at once.
     * The request passes the area's network id, its type and whether it is the located area.
     */
    private void requestData() {
        if (!hasPresenter() || area == null) {
            onHandlerError();
            return;
        }
        // The loading tip appears only if no response arrives within SHOW_TIP_DELAY_MS (300 ms). Every
        // response handler calls hideTip(), which removes this pending message.
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, SHOW_TIP_DELAY_MS);
        getPresenter().requestAqi(
                area.getRealNetAreaId(),
                area.getRealNetAreaType(),
                area.isLocation()
        );
    }

    private void setRetryVisibility(int visibility) {
        if (viewBinding != null && viewBinding.retryLayout != null) {
            viewBinding.retryLayout.getRoot().setVisibility(visibility);
        }
    }

    private boolean isAdVisible() {
        return viewBinding != null
                && viewBinding.adContainer != null
                && viewBinding.adContainer.getVisibility() == View.VISIBLE;
    }

    private void setAdVisibility(int visibility) {
        if (viewBinding != null && viewBinding.adContainer != null) {
            viewBinding.adContainer.setVisibility(visibility);
        }
    }

    /**
     * The ad is hidden before setContentVisibility runs, so the AQI header's ad check sees the ad
     * as hidden.
     */
    private void hideAllContent() {
        setRealTimeVisibility(View.GONE);
        setRainVisibility(View.GONE);
        setAdVisibility(View.GONE);
        setContentVisibility(View.GONE);
    }

    private void setRealTimeVisibility(int visibility) {
        viewBinding.updateTimeText.setVisibility(visibility);
        viewBinding.realTimeLayout.getRoot().setVisibility(visibility);
        viewBinding.realTimeElements.setVisibility(visibility);
    }

    private void setRainVisibility(int visibility) {
        viewBinding.rainTitle.rainHeader.setVisibility(visibility);
        viewBinding.rainTitle.rainDescText.setVisibility(visibility);
        viewBinding.rainTitle.rainSubtitle.setVisibility(visibility);
        viewBinding.rainTitle.rainChartBg.setVisibility(visibility);
        viewBinding.rainTitle.rainChart.setVisibility(visibility);
    }

    /**
     * While the ad container is visible, the AQI header stays hidden even when VISIBLE is
     * requested. The other four views follow the argument.
     */
    private void setContentVisibility(int visibility) {
        viewBinding.aqiHeader.setVisibility(isAdVisible() ? View.GONE : visibility);
        viewBinding.aqiDivider.setVisibility(visibility);
        viewBinding.realTimeSection.setVisibility(visibility);
        viewBinding.rainSection.setVisibility(visibility);
        viewBinding.pollutantGrid.setVisibility(visibility);
    }

    private void bindClickListeners() {
        if (viewBinding == null) {
            return;
        }
        viewBinding.onEntryView.setOnClickListener(this::onEntryClick);
        viewBinding.rainTitle.rainEntry.setOnClickListener(this::onRainLayoutClick);
        viewBinding.retryLayout.retryButton.setOnClickListener(this::onRetryClick);
    }

    /**
     * Retry is hidden first, so it comes back only if this new request fails as well.
     */
    private void onRetryRequest() {
        setRetryVisibility(View.GONE);
        requestData();
    }

    /**
     * The rain block shows only when the "liveRainForecast" module is enabled and the data
     * validates. Apart from the dead-view return, every path ends in loadAd.
     */
    @Override
    public void onPrecipitationShow(DTOPrecipitation precipitation) {
        if (!isViewAlive()) {
            return;
        }
        hideTip();
        if (!AppConfigManager.getInstance().isModuleEnabled("liveRainForecast") || !DTOBaseModel.isValidate(precipitation)) {
            setRainVisibility(View.GONE);
        } else {
            viewBinding.rainTitle.rainDescText.setText(precipitation.getDescription());
            ArrayList<Float> rainList = precipitation.getRainfall();
            List<DTOPrecipitation.DTORainLevel> rainLevels = precipitation.getRainLevel();
            // This early return loads the ad itself before leaving. The description text above has
            // already been set even though the rain block is hidden.
            if (!CollectionUtil.isAllNotEmpty(rainLevels)) {
                setRainVisibility(View.GONE);
                loadAd();
                return;
            }
            List<String> labels = new ArrayList<>();
            List<Float> levelPoints = new ArrayList<>();
            // Invalid levels are skipped entirely. The last index never contributes a label, but
            // it still contributes its minimum when valid. Example: four valid levels give three
            // labels and four points.
            for (int i = 0; i < rainLevels.size(); i++) {
                DTOPrecipitation.DTORainLevel level = rainLevels.get(i);
                if (DTOBaseModel.isValidate(level)) {
                    if (i != rainLevels.size() - 1) {
                        labels.add(level.getName());
                    }
                    levelPoints.add(level.getMin());
                }
            }
            viewBinding.rainTitle.rainChart.setRainData(rainList, labels, levelPoints);
            setRainVisibility(View.VISIBLE);
        }
        loadAd();
    }

    private void onRainLayoutClick(View view) {
        openRainPage();
    }

    /**
     * The click event is reported before the area check, so it is sent even when no page opens.
     */
    private void openRainPage() {
        EventReporter.report(new EventBuilder()
                .type("click")
                .eventId("realTimeRain")
                .page("nowPage"));
        if (area == null) {
            return;
        }
        // cityid and citytype are always appended. isLocation=1 is added only for the located
        // area.
        String url = UrlUtil.appendParam(UrlConfig.H5Urls.getRainMapUrl(), "cityid", String.valueOf(area.getRealNetAreaId()));
        url = UrlUtil.appendParam(url, "citytype", String.valueOf(area.getRealNetAreaType()));
        if (area.isLocation()) {
            url = UrlUtil.appendParam(url, "isLocation", "1");
        }
        PageRouter.openWebPage(getContext(), url);
    }

    private void onEntryClick(View view) {
        closePage();
    }

    private void onRetryClick(View view) {
        onRetryRequest();
    }

    /**
     * Invalid data hides the whole AQI content block. Valid data fills the detail text, the gauge
     * text and value, and the six pollutant items before the block is shown.
     */
    @Override
    public void onAqiShow(DTOLiveWeatherAqi aqi) {
        if (!isViewAlive()) {
            return;
        }
        hideTip();
        if (!DTOBaseModel.isValidate(aqi)) {
            setContentVisibility(View.GONE);
            return;
        }
        viewBinding.aqiDetailText.setText(aqi.aqi.aqiDetail);
        viewBinding.aqiGauge.setCenterTextStr(aqi.aqi.aqiInfo);
        viewBinding.aqiGauge.setValue(aqi.aqi.getAqiValue());
        viewBinding.pollutantGrid.setItems(buildAqiItems(aqi));
        setContentVisibility(View.VISIBLE);
    }

    /**
     * The order is fixed at positions 0 to 5 because AqiHelper resolves levels and names by
     * position, and the popup uses position 4 to pick its unit. A null aqi gives every item a null
     * value.
     */
    private List<PollutantItem> buildAqiItems(DTOLiveWeatherAqi aqi) {
        List<PollutantItem> items = new ArrayList<>();
        items.add(buildAqiItem(0, "PM2.5", "细颗粒物", aqi == null ? null : aqi.pm25));
        items.add(buildAqiItem(1, "PM10", "粗颗粒物", aqi == null ? null : aqi.pm10));
        items.add(buildAqiItem(2, "SO\u2082", "二氧化硫", aqi == null ? null : aqi.so2));
        items.add(buildAqiItem(3, "NO\u2082", "二氧化氮", aqi == null ? null : aqi.no2));
        items.add(buildAqiItem(4, "CO", "一氧化碳", aqi == null ? null : aqi.co));
        items.add(buildAqiItem(5, "O\u2083", "臭氧", aqi == null ? null : aqi.o3));
        return items;
    }

    /**
     * A value that parses to 0 is shown as "暂无". The level is still computed from the parsed
     * number, so that case gets the level AqiHelper assigns to 0.
     */
    private PollutantItem buildAqiItem(int position, String name, String subName, String value) {
        double numericValue = NumberUtil.parseDouble(value);
        if (numericValue == 0) {
            value = "暂无";
        }
        return new PollutantItem(name, subName, value, AqiHelper.getAqiLevel(position, numericValue));
    }

    /**
     * Valid data shows the block and fills it. Otherwise the block is hidden. The tip is hidden
     * either way once the view is alive.
     */
    @Override
    public void onRealTimeShow(DTOLiveWeatherRealTime realTime) {
        if (!isViewAlive()) {
            return;
        }
        hideTip();
        if (DTOBaseModel.isValidate(realTime)) {
            setRealTimeVisibility(View.VISIBLE);
            showUpdateTime(realTime.time);
            // The typeface is loaded from assets on every callback. A failure is printed and the
            // text keeps its current typeface.
            try {
                if (getContext() != null) {
                    viewBinding.realTimeLayout.tempText.setTypeface(
                            Typeface.createFromAsset(getContext().getAssets(), "pingfang_regular.otf")
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewBinding.realTimeLayout.tempText.setText(realTime.temp);
            viewBinding.realTimeLayout.weatherText.setText(realTime.weather);
            // The day icon is used when isNight is false.
            setWeatherIcon(
                    AppContext.getContext(),
                    viewBinding.realTimeLayout.weatherIcon,
                    realTime.weatherIcon,
                    !realTime.isNight
            );
            // The elements row is filled only when a presenter exists. Otherwise it keeps its
            // previous content.
            if (hasPresenter()) {
                List<CharSequence> elements = getPresenter().buildElements(realTime);
                viewBinding.realTimeElements.setElements(elements);
            }
        } else {
            setRealTimeVisibility(View.GONE);
        }
    }

    /**
     * Resolves the drawable by name: "a_" plus the id by day, and "b_" plus the id at night when
     * WeatherIconUtil reports a night icon, otherwise the day icon. Example: id 7 at night with a
     * night icon loads "b_7". An id of 0 or less, or a name that resolves to 0, leaves the current
     * image.
     */
    private void setWeatherIcon(Context context, ImageView weatherIcon, int id, boolean isDay) {
        if (weatherIcon == null || id <= 0) {
            return;
        }
        try {
            if (isDay) {
                int resId = ResUtils.getDrawableId("a_" + id);
                if (resId != 0) {
                    weatherIcon.setImageResource(resId);
                }
            } else {
                if (WeatherIconUtil.hasNightIcon(String.valueOf(id))) {
                    int resId = ResUtils.getDrawableId("b_" + id);
                    if (resId != 0) {
                        weatherIcon.setImageResource(resId);
                    }
                } else {
                    int resId = ResUtils.getDrawableId("a_" + id);
                    if (resId != 0) {
                        weatherIcon.setImageResource(resId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * liveTime is in seconds and is converted to milliseconds for formatting. A positive value
     * does not set the text visible here; setRealTimeVisibility(VISIBLE) has already done that.
     */
    private void showUpdateTime(long liveTime) {
        if (liveTime <= 0) {
            viewBinding.updateTimeText.setVisibility(View.GONE);
        } else {
            String time = DateUtil.formatMillis2(TimeUnit.SECONDS.toMillis(liveTime), "实时天气：HH:mm发布");
            viewBinding.updateTimeText.setText(time);
        }
    }

    private void setupPollutantClick() {
        if (viewBinding.pollutantGrid != null) {
            viewBinding.pollutantGrid.setOnItemClickListener(this::onPollutantItemClick);
        }
    }

    /**
     * The grid passes the displayed value string, so an item showing "暂无" is parsed here rather
     * than its raw number.
     */
    private void onPollutantItemClick(View view, int position, String valueStr) {
        double value = NumberUtil.parseDouble(valueStr);
        showPollutantPopup(view, position, value);
    }

    /**
     * The content view is rebuilt on every tap, and the size read after refresh() drives
     * placement. xOffset centres the bubble over the anchor: an anchor 100 wide with a bubble 200
     * wide gives -50. A y offset of minus the anchor height minus the bubble height lifts the
     * bubble above the anchor.
     */
    private void showPollutantPopup(View anchor, int position, double value) {
        if (getContext() == null) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.transpanent));
            // With touches on, a tap outside dismisses the popup.
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        }
        if (bubbleView == null) {
            bubbleView = (WeatherBubbleView) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_pollutant_popup, null);
        }
        if (bubbleView != null) {
            View content = createPollutantView(position, value);
            bubbleView.setContentView(content);
            bubbleView.refresh();
            int width = bubbleView.getMeasuredWidth();
            int height = bubbleView.getMeasuredHeight();
            int xOffset = (anchor.getWidth() - width) / 2;
            int prototypeOffset = calcBubbleOffset(width, anchor, xOffset);
            bubbleView.setPrototypeOffset(prototypeOffset);
            // A showing popup is dismissed first, so showAsDropDown places it again at the new
            // anchor.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow.setContentView(bubbleView);
            popupWindow.showAsDropDown(anchor, xOffset, -anchor.getHeight() - height, Gravity.TOP);
        }
    }

    /**
     * 计算气泡箭头相对气泡的偏移
     */
    private int calcBubbleOffset(int popViewWidth, View anchor, int defaultXOffset) {
        if (anchor == null) {
            return 0;
        }

        // The result starts from half the anchor width and is adjusted so that it measures from
        // the bubble's left edge.
        int halfAnchorWidth = anchor.getWidth() / 2;

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorX = location[0];

        // The right edge the bubble would have if it were centred on the anchor.
        int anchorCenterToRight = anchorX + halfAnchorWidth + popViewWidth / 2;

        int screenWidth = ScreenUtil.getScreenWidth(AppContext.getContext());

        // Example: screen 1080, anchorX 1000, anchor width 40, bubble 200 gives 1120 > 1080. The
        // result is 20 + 1000 - 1080 + 200 = 140.
        if (anchorCenterToRight > screenWidth) {
            // 气泡超出屏幕右边缘
            halfAnchorWidth += anchorX - screenWidth + popViewWidth;
        } else {
            // Worked example: anchorX 900, anchor width 100, bubble 200 gives defaultXOffset -50,
            // so the result is 50 + 50 = 100, the bubble centre. When anchorX 10, anchor width 40,
            // bubble 200, the test 10 >= 80 fails and anchorX plus half the anchor width (30) is returned.
            if (anchorX >= popViewWidth / 2 - halfAnchorWidth) {
                // 气泡左边缘未超出屏幕，扣除气泡相对 anchor 的水平偏移
                halfAnchorWidth = halfAnchorWidth - defaultXOffset;
            } else {
                halfAnchorWidth += anchorX;
            }
        }

        return halfAnchorWidth;
    }

    /**
     * Returns null when there is no context. A value of 0 disables the value text and shows "暂无".
     * Otherwise position 4 uses mg/m³ and the others use μg/m³. Example: 35 at position 0 shows
     * "35.0μg/m³", because the double is joined as text. The level text and colour both come from
     * AqiHelper.
     */
    private View createPollutantView(int position, double value) {
        if (getContext() == null) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_pollutant_popup, null);
        if (view != null) {
            TextView name = view.findViewById(R.id.aqi_gridview_content);
            TextView valueText = view.findViewById(R.id.tv_pollutant_value_pop);
            TextView level = view.findViewById(R.id.tv_pollutant_level_pop);
            name.setText(AqiHelper.getPollutantName(position));
            if (value == 0) {
                valueText.setEnabled(false);
                valueText.setText("暂无");
            } else {
                String unit = position == 4 ? "mg/m\u00b3" : "\u03bcg/m\u00b3";
                valueText.setEnabled(true);
                valueText.setText(value + unit);
            }
            int aqiLevel = AqiHelper.getAqiLevel(position, value);
            level.setText(AqiHelper.getLevelText(aqiLevel));
            level.setTextColor(AqiHelper.getLevelColor(aqiLevel));
        }
        return view;
    }

    /**
     * A located area gets a trailing icon chosen by the current location permission. Any other
     * area has its compound drawables cleared.
     */
    private void updateAreaName() {
        if (area != null && viewBinding != null && viewBinding.areaNameText != null) {
            viewBinding.areaNameText.setText(area.getDisplayedFullAreaName());
            if (isLocationArea()) {
                Drawable drawable = ResUtils.getDrawable(
                        PermissionManager.hasLocationPermission()
                                ? R.drawable.live_weather_location
                                : R.drawable.icon_location_menu_error
                );
                viewBinding.areaNameText.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                );
            } else {
                viewBinding.areaNameText.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                );
            }
        }
    }

    private boolean isLocationArea() {
        return area != null && area.isLocation();
    }

    /**
     * Unlike the rain entry, the click event here is reported only after a page is opened, so a
     * null area reports nothing.
     */
    private void onWeatherMapClick(View view) {
        if (area == null) {
            return;
        }
        String url = UrlUtil.appendParam(UrlConfig.H5Urls.getAirQualityMapUrl(), "cityid", String.valueOf(area.getRealNetAreaId()));
        url = UrlUtil.appendParam(url, "citytype", String.valueOf(area.getRealNetAreaType()));
        if (area.isLocation()) {
            url = UrlUtil.appendParam(url, "isLocation", "1");
        }
        PageRouter.openWebPage(getActivity(), url);
        EventReporter.report(new EventBuilder()
                .type("click")
                .eventId("weatherMapEntrance")
                .page("nowPage")
                .category("airQuality")
                .label("空气图"));
    }

    /**
     * Fires a show event each time the check passes, so every scroll stop with the entry on screen
     * reports again. The rect is filled by getLocalVisibleRect, and the test requires the bottom
     * of the visible part, in the entry's own coordinates, to reach at least half its height.
     */
    private void trackAqiExposure() {
        if (viewBinding == null || viewBinding.scrollView == null
                || viewBinding.weatherMapEntry == null) {
            return;
        }
        Rect scrollBounds = new Rect();
        viewBinding.scrollView.getHitRect(scrollBounds);
        boolean visible = viewBinding.weatherMapEntry.getLocalVisibleRect(scrollBounds);
        if (visible && scrollBounds.bottom >= viewBinding.weatherMapEntry.getHeight() / 2) {
            EventReporter.report(new EventBuilder()
                    .type("show")
                    .eventId("weatherMapEntrance")
                    .page("nowPage")
                    .category("airQuality")
                    .label("空气图"));
        }
    }

    /**
     * The scroll listener is cleared, the ad destroyed and the popup dismissed before
     * super.onDestroyView, while the binding and anchor views still exist.
     */
    @Override
    public void onDestroyView() {
        if (viewBinding != null && viewBinding.scrollView != null) {
            viewBinding.scrollView.setScrollListener(null);
        }
        if (adController != null) {
            adController.destroy();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }
}
