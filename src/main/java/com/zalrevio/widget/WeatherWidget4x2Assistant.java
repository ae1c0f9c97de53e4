/*
 * Renders a 4x2 home-screen widget that shows up to two weather assistant reminders for the
 * current area, each with a title, jump text, image and click action. Data arrives in two ways:
 * from the assistant view model's live data, which is stamped, cached per area and drawn, or from
 * the per-area cache on plain refreshes and on matching refresh events. refreshFromCache picks one
 * of three states: assistant content, a "--" layout when an area is set but data is missing or
 * stale on first show, or an add-city prompt when no area is set. Images load off the main thread,
 * and each load ends by scheduling a widget update through the base class.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.presenter.WidgetAssistantViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WeatherWidget4x2Assistant extends AbstractWidgetRemoteView {

    private static final String TAG = "WeatherWidget4x2Assistant";
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static WeatherWidget4x2Assistant instance;
    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_assistant;
    }

    @Override
    public String getWidgetType() {
        return "Widget4x2Assistant";
    }

    private void loadImage(int imgId, String url, boolean isRefreshing) {
        // A null or empty url skips loading and shows the placeholder, but still schedules an
        // update, so the widget is pushed just as it would be after a real load.
        if (!StringUtil.isNotEmpty(url)) {
            setImageResource(imgId, R.drawable.common_widget_assistant_img_place_holder);
            scheduleWidgetUpdate(isRefreshing);
            return;
        }
        // Only the first emitted bitmap is used. Loading runs on the IO scheduler and the
        // RemoteViews change runs on the main thread. An error and an empty completion both fall
        // back to the placeholder, so every path ends in exactly one scheduleWidgetUpdate call.
        ImageService.loadBitmap(AppContextHolder.getContext(), url)
                .firstElement()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> onImageLoaded(imgId, isRefreshing, bitmap),
                        throwable -> onImageLoaded(imgId, isRefreshing, null),
                        () -> onImageLoaded(imgId, isRefreshing, null));
    }

    /**
     * Index 0 selects the first slot's views and the "reminder1" area key; any other index selects
     * the second slot and "reminder2".
     */
    private void bindAssistantItem(DTOWidgetWeatherAssistant.DTOWeatherAssistant weatherAssistant, boolean isRefreshing, int index) {
        int titleId = index == 0 ? R.id.iv_widget42_assistant_title_item_1 : R.id.iv_widget42_assistant_title_item_2;
        int subTitleId = index == 0 ? R.id.iv_widget42_assistant_sub_title_item_1 : R.id.iv_widget42_assistant_sub_title_item_2;
        int imgId = index == 0 ? R.id.iv_widget42_assistant_img_item_1 : R.id.iv_widget42_assistant_img_item_2;
        int assistantItemId = index == 0 ? R.id.ll_widget42_assistant_item_1 : R.id.ll_widget42_assistant_item_2;
        String areaKey = index == 0 ? "reminder1" : "reminder2";
        if (DTOBaseModel.isValidate(weatherAssistant)) {
            setText(titleId, weatherAssistant.getTitle());
            setText(subTitleId, weatherAssistant.getJumpText());
            loadImage(imgId, weatherAssistant.getImg(), isRefreshing);
            bindOperationClick(remoteViews, assistantItemId, weatherAssistant.getJumpType(), weatherAssistant.getLink(), getCurrentArea(), areaKey,
                    weatherAssistant.getType(), weatherAssistant.getJumpText());
        } else {
            setText(titleId, "--");
            setText(subTitleId, "--");
            loadImage(imgId, null, isRefreshing);
            setClickIntent(assistantItemId, createWeatherPendingIntent(getCurrentArea(), areaKey, true, true));
        }
    }

    private void bindAssistantList(List<DTOWidgetWeatherAssistant.DTOWeatherAssistant> assistantList, boolean isRefreshing) {
        // Only the first two items are ever shown. For example, a three-item list fills slots 1
        // and 2 from items 0 and 1, a one-item list fills slot 1 and blanks slot 2, and a list
        // that fails the non-empty check blanks both slots.
        if (CollectionUtil.isAllNotEmpty(assistantList)) {
            if (assistantList.size() == 1) {
                bindAssistantItem(assistantList.get(0), isRefreshing, 0);
                bindAssistantItem(null, isRefreshing, 1);
            } else {
                bindAssistantItem(assistantList.get(0), isRefreshing, 0);
                bindAssistantItem(assistantList.get(1), isRefreshing, 1);
            }
        } else {
            bindAssistantItem(null, isRefreshing, 0);
            bindAssistantItem(null, isRefreshing, 1);
        }
    }

    @Override
    protected void refreshWidget() {
        // A plain refresh reads the cache with firstShow false, so stale cached data is still
        // drawn rather than hidden.
        refreshFromCache(false, false);
    }

    /**
     * 显示默认提示
     */
    private void setDefaultView() {
        initRemoteViews();
        Trace.debug(getWidgetType(), "setDefaultView");
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_assistant_add_city, View.VISIBLE);
        setVisibility(R.id.fl_widget42_assistant_weather_layout, View.GONE);
        setText(R.id.tv_add_city_hint, "点击添加新地区");
        setRefreshing(false);
        // The update is pushed directly here because no image load runs in this state to schedule
        // one.
        pushWidgetUpdate();
    }

    /**
     * 设置组件是否处于更新状态
     */
    private void setRefreshing(boolean isRefreshing) {
        Trace.debug(getWidgetType(), "setRefreshing：" + isRefreshing);
        setVisibility(R.id.iv_widget42_assistant_widget_refresh_icon, isRefreshing ? View.INVISIBLE : View.VISIBLE);
        setVisibility(R.id.ll_widget42_assistant_widget_refreshing, isRefreshing ? View.VISIBLE : View.INVISIBLE);
    }

    private void setNullDataView() {
        initRemoteViews();
        Trace.debug(getWidgetType(), "setNullDataView");
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_assistant_add_city, View.GONE);
        setVisibility(R.id.fl_widget42_assistant_weather_layout, View.VISIBLE);
        setRefreshing(false);
        // Binding a null list blanks both slots. Each placeholder load schedules an update with
        // false, and that is what pushes this state to the widget.
        bindAssistantList(null,false);
    }

    private void refreshFromCache(boolean isRequest, boolean firstShow) {

        // The cache is keyed by the real net area id. A value of -1 is treated below as "no area
        // set".
        DTOWidgetWeatherAssistant dtoWidgetWeatherAssistant = WidgetDataHelper.getWeatherAssistantCache(getCurrentRealNetAreaId());
        if (DTOBaseModel.isValidate(dtoWidgetWeatherAssistant)) {
            Trace.debug(getWidgetType(), "try to show view from cache success");
            // Staleness only matters on first show. With firstShow true and stale data the empty
            // layout is shown, while with firstShow false the cached data is drawn regardless of
            // its age.
            if (!isAssistantFresh(dtoWidgetWeatherAssistant) && firstShow) {
                Trace.debug(getWidgetType(), "go to setNullDataView");
                setNullDataView();
            } else {
                Trace.debug(getWidgetType(), "go to updateView");
                // isRequest is passed in updateView's isRefreshing position, so a request-driven
                // read shows the refreshing indicator, and the images are bound with false.
                updateView(dtoWidgetWeatherAssistant, isRequest, false);
            }
            return;
        } else {
            //如果有设置城市，则需要显示暂无数据
            if (getCurrentRealNetAreaId() != -1) {
                Trace.debug(getWidgetType(), "try to show view from cache fail，null data");
                setNullDataView();
                return;
            }
        }
        Trace.debug(getWidgetType(), "try to show view from cache fail，default");
        setDefaultView();
    }

    /**
     * The second argument controls only the refreshing indicator. The third is handed to the image
     * loads as their scheduleWidgetUpdate flag.
     */
    private void updateView(DTOWidgetWeatherAssistant dtoWidgetWeatherAssistant, boolean isRefreshing, boolean isRequest) {
        if (!DTOBaseModel.isValidate(dtoWidgetWeatherAssistant)) {
            setNullDataView();
            return;
        }

        List<DTOWidgetWeatherAssistant.DTOWeatherAssistant> assistantList = dtoWidgetWeatherAssistant.getWeatherAssistant();
        // A valid model whose list is empty still falls back to the "--" layout instead of the
        // content layout.
        if (!CollectionUtil.isAllNotEmpty(assistantList)) {
            setNullDataView();
            return;
        }
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_assistant_add_city, View.GONE);
        setVisibility(R.id.fl_widget42_assistant_weather_layout, View.VISIBLE);
        Trace.debug(getWidgetType(), "updateView");
        setRefreshing(isRefreshing);
        bindAssistantList(assistantList, isRequest);

    }

    @Override
    protected void onStart() {
        // observeForever may deliver the current value right away. While this flag is true, both
        // handlers ignore such calls made during registration. Neither observer is removed
        // anywhere in this class.
        pendingRefresh = true;
        WidgetAssistantViewModel.getInstance().getLiveData().observeForever(weatherAssistant -> {
            onAssistantChanged(weatherAssistant);
        });
        getViewModel().getRefreshEventLiveData().observeForever(eventType -> {
            onWidgetEvent(eventType);
        });
        pendingRefresh = false;
    }

    @Override
    protected void onPreUpdate() {
        // Click targets are reset before every update: the weather layout opens real-time weather,
        // the refresh icon triggers the default operation, and the add-city area opens settings at
        // index 0.
        PendingIntent weatherIntent = createWeatherPendingIntent(getCurrentArea(), "realTimeWeather", true, true);
        setClickIntent(R.id.fl_widget42_assistant_weather_layout, weatherIntent);
        PendingIntent refreshIntent = createDefaultOperatePendingIntent();
        setClickIntent(R.id.iv_widget42_assistant_widget_refresh_icon, refreshIntent);
        PendingIntent addCityIntent = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.ll_widget42_assistant_add_city, addCityIntent);
    }

    /**
     * Reached on the main thread from the subscribe callbacks. A null bitmap means the load failed
     * or emitted nothing.
     */
    private void onImageLoaded(int imgId, boolean isRequest, Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            Trace.info(TAG, "ImageView(" + imgId + ") setup success");
            remoteViews.setImageViewBitmap(imgId, bitmap);
        } else {
            Trace.info(TAG, "ImageView(" + imgId + ") setup fail with place holder img");
            setImageResource(imgId, R.drawable.common_widget_assistant_img_place_holder);
        }

        scheduleWidgetUpdate(isRequest);
    }

    private void onWidgetEvent(String eventType) {
        if (pendingRefresh) {
            return;
        }
        // Events for other widget types are ignored. A matching event rereads the cache with both
        // isRequest and the staleness check turned on.
        if (TextUtils.equals(getWidgetType(), eventType)) {
            //需要判断数据时效性
            refreshFromCache(true, true);
        }
    }

    private void onAssistantChanged(DTOWidgetWeatherAssistant weatherAssistant) {
        if (pendingRefresh) {
            return;
        }
        if (DTOBaseModel.isValidate(weatherAssistant)) {
            // The arrival time is stored with the cached copy so that later cache reads can judge
            // how fresh it is.
            weatherAssistant.setTimeStamp(System.currentTimeMillis());
            WidgetDataHelper.saveWeatherAssistantCache(getCurrentRealNetAreaId(), weatherAssistant);
            updateView(weatherAssistant, false, true);
        } else {
            // Invalid live data does not clear the widget. Instead the view falls back to the
            // cache, with the staleness check applied.
            refreshFromCache(false, true);
        }
    }

    public static WeatherWidget4x2Assistant getInstance() {
        // Created on the first call and reused on every later call.
        if (instance == null) {
            instance = new WeatherWidget4x2Assistant();
        }
        return instance;
    }

}
