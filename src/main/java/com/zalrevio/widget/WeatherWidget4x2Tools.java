/*
 * Renders a 4x2 widget showing city, date, current weather, an announcement area and up to four
 * tool shortcuts whose icons are downloaded. Four LiveData observers, including one for voice
 * playback, feed loadFromCache or showWeatherEntity, which choose the full weather screen, an
 * empty weather screen or the add-city prompt. Tool icons are fetched on an RxJava io thread and
 * written into the shared remoteViews field on the main thread, each followed by another
 * scheduleWidgetUpdate, so icons can appear after the first render. The background alpha is
 * reapplied from the stored style config on each screen build.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetToolsInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.location.DateTextFormatter;
import com.zalrevio.widget.helper.WidgetDataHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WeatherWidget4x2Tools extends AbstractWidgetRemoteView {

    private static final String TAG = "WeatherWidget4x2Tools";
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static WeatherWidget4x2Tools instance;

    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * The three arrays are parallel: index 0–3 names one tool slot's container, icon and title,
     * and their length of four bounds the tool loops.
     */
    private int[] toolContainerIds = {R.id.ll_widget_first_tools, R.id.ll_widget_second_tools,
            R.id.ll_widget_third_tools, R.id.ll_widget_forth_tools};

    private int[] toolIconIds = {R.id.iv_widget_first_tools_icon, R.id.iv_widget_second_tools_icon,
            R.id.iv_widget_third_tools_icon, R.id.iv_widget_forth_tools_icon};

    private int[] toolTitleIds = {R.id.tv_widget_first_tools_title, R.id.tv_widget_second_tools_title,
            R.id.tv_widget_third_tools_title, R.id.tv_widget_forth_tools_title};

    public static WeatherWidget4x2Tools getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x2Tools();
        }
        return instance;
    }

    @Override
    protected boolean hasPrimaryView() {
        // Assigns the announcement container as the primary view id as a side effect of this
        // query.
        mainViewId = R.id.ll_widget42_tools_announcement;
        return true;
    }

    @Override
    protected boolean hasSecondaryViews() {
        // These are the same four views that share the settings intent in onPreUpdate.
        secondaryViewIds = Arrays.asList(
                R.id.iv_widget42_tools_location_icon,
                R.id.tv_widget42_tools_city_name,
                R.id.tc_widget42_tools_top_clock,
                R.id.tv_widget42_tools_lunar_date);
        return true;
    }

    @Override
    protected void refreshWidget() {
        // needCheckDataValid is false, so a cached entry that fails isCacheValid is still drawn.
        loadFromCache(false, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_tools;
    }

    @Override
    protected void onStart() {
        // observeForever can deliver an already held value during registration; pendingRefresh
        // makes the handlers ignore those initial deliveries.
        pendingRefresh = true;
        getViewModel().getWeatherLiveData().observeForever(data -> onModelUpdated(data));
        getViewModel().getRefreshEventLiveData().observeForever(type -> onCacheRefreshEvent(type));
        getViewModel().getMessageLiveData().observeForever(type -> onRefreshEvent(type));
        // Each loading value is handled as a voice event; the Boolean itself is not read.
        getViewModel().getLoadingLiveData().observeForever(isVoicePlaying -> onVoicePlayingEvent(isVoicePlaying));
        pendingRefresh = false;
    }

    @Override
    protected void onPreUpdate() {
        // One settings intent with argument 0 is shared by the location icon, city name, clock,
        // lunar date and add-city targets.
        PendingIntent areaPI = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.iv_widget42_tools_location_icon, areaPI);
        setClickIntent(R.id.tv_widget42_tools_city_name, areaPI);
        setClickIntent(R.id.tc_widget42_tools_top_clock, areaPI);
        setClickIntent(R.id.tv_widget42_tools_lunar_date, areaPI);
        setClickIntent(R.id.ll_widget42_tools_add_city, areaPI);

        PendingIntent timePI = createWeatherPendingIntent(getCurrentArea(), "time", true, true);
        setClickIntent(R.id.tc_widget42_tools_time, timePI);

        // Today icon and temperature share the realtime weather intent.
        PendingIntent todayPI = createWeatherPendingIntent(getCurrentArea(), "realTimeWeather", true, true);
        setClickIntent(R.id.iv_widget42_tools_wea_today_icon, todayPI);
        setClickIntent(R.id.tv_widget42_tools_temp, todayPI);

        PendingIntent refreshPI = createDefaultOperatePendingIntent();
        setClickIntent(R.id.ll_widget42_tools_widget_refresh_icon, refreshPI);

        PendingIntent voicePI = createVoicePendingIntent();
        setClickIntent(R.id.iv_widget42_tools_voice_play, voicePI);
    }

    private void applyBackground(){
        AbstractWidgetRemoteView.StyleConfig config = AbstractWidgetRemoteView.loadStyleConfig
          (AppContextHolder.getContext(), getWidgetType());
        if (config != null) {
            // alpha is scaled by 2.55, so a value of 100 becomes 255; a null config leaves the
            // background alpha unchanged.
            setViewAlpha(R.id.iv_widget42_tools_background, (int) (config.alpha * 2.55f));
        }
    }

    private void onModelUpdated(DTOWidgetWeatherModel data) {
        if (pendingRefresh) {
            return;
        }
        // When first is true the model's entity is drawn with animation (or nothing happens if it
        // is null), otherwise the cache is reloaded with validity checking.
        Pair<Boolean, DTOWidgetWeatherEntity> info = findCurrentWeatherEntity(data);
        if (info != null && info.first) {
            if (info.second != null) {
                showWeatherEntity(info.second, false, false, true);
            }
        } else {
            loadFromCache(false, false, true);
        }
    }

    private void onVoicePlayingEvent(Boolean isVoicePlaying) {
        if (pendingRefresh) {
            return;
        }
        // Always reloads the cache with isVoicePlaying true and validity checking on, whatever the
        // event value.
        loadFromCache(false, true, true);
    }

    private void onCacheRefreshEvent(String type) {
        if (pendingRefresh) {
            return;
        }
        // Only events for this widget type are handled; cache-refresh events show the spinner.
        if (TextUtils.equals(getWidgetType(), type)) {
            loadFromCache(true, false, true);
        }
    }

    private void onRefreshEvent(String type) {
        if (pendingRefresh) {
            return;
        }
        if (TextUtils.equals(getWidgetType(), type)) {
            loadFromCache(false, false, true);
        }
    }

    private void loadFromCache(boolean isRefreshing, boolean isVoicePlaying, boolean needCheckDataValid) {
        // Same decisions as the clock widget: valid or unchecked entry → full render; invalid
        // checked entry or missing entry with an area id other than -1 → empty weather screen; id
        // -1 → add-city prompt.
        DTOWidgetWeatherEntity weatherEntity = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (weatherEntity != null) {
            Trace.info(getWidgetType(), "try to show view from cache success");
            if (!isCacheValid(weatherEntity) && needCheckDataValid) {
                showWeatherLayout();
            } else {
                showWeatherEntity(weatherEntity, isRefreshing, isVoicePlaying, false);
            }
        } else {
            if (getCurrentRealNetAreaId() != -1) {
                Trace.info(getWidgetType(), "try to show view from cache fail，null data");
                showWeatherLayout();
            } else {
                Trace.info(getWidgetType(), "try to show view from cache fail，default");
                showAddCityLayout();
            }
        }
    }

    public void showWeatherEntity(DTOWidgetWeatherEntity data, boolean isRefreshing, boolean isVoicePlaying, boolean useAni) {
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_tools_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_tools_weather_layout, View.VISIBLE);
        applyBackground();
        // getBulletinBoard is read before any null test, so callers pass a non-null entity, as
        // both shown callers do. The announcement is updated before showLocation, which reads
        // announceShowing.
        updateAnnounce(data.getBulletinBoard(), getCurrentArea());
        if (getCurrentArea() != null) {
            showLocation();
            fillWeatherContent(data, useAni);

            showRefreshing(isRefreshing);
            scheduleWidgetUpdate(useAni);
        } else {
            showAddCityLayout();
        }
    }

    private void fillWeatherContent(DTOWidgetWeatherEntity data, boolean useAni) {
        // An empty tools list still passes this test and leads to fillTools; a null realtime or
        // tools value shows the empty today view.
        if (DTOBaseModel.isValidate(data) && data.getRealtimeWeather() != null && data.getTools() != null) {
            DTOWidgetWeatherInfo realtimeWeather = data.getRealtimeWeather();
            setImageResource(R.id.iv_widget42_tools_wea_today_icon, getWeatherIconRes(realtimeWeather));
            setText(R.id.tv_widget42_tools_temp, realtimeWeather.getTempText());

            fillTools(data.getTools(), useAni);
        } else {
            showEmptyToday();
        }
    }

    private void fillTools(List<DTOWidgetToolsInfo> tools, boolean useAni) {
        // Clearing first makes slots past the list end or with invalid entries keep "--" and the
        // placeholder icon; for example, two tools leave slots 2 and 3 cleared.
        clearToolViews();
        scheduleWidgetUpdate(useAni);

        if (CollectionUtil.isAllNotEmpty(tools) && tools.size() != 0) {
            DTOWidgetToolsInfo info;
            // at most four tool slots, fewer if the list is shorter
            for (int i = 0; i < 4 && i < tools.size(); i++) {
                info = tools.get(i);
                if (DTOBaseModel.isValidate(info)) {
                    if (!TextUtils.isEmpty(info.getImg())) {
                        Trace.debug(TAG, "start download img " + i);

                        // Copy of i that the lambda can capture, since the loop variable changes.
                        int toolIndex = i;
                        ImageService.loadBitmap(AppContextHolder.getContext(), info.getImg())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bitmap -> setToolIcon(toolIndex, useAni, bitmap));
                    }

                    if (!TextUtils.isEmpty(info.getTitle())) {
                        remoteViews.setTextViewText(toolTitleIds[i], info.getTitle());
                    }

                    // A slot gets an operation click only when jump type, link and title are all
                    // non-empty.
                    if (StringUtil.isAllNotEmpty(info.getJumpType(), info.getLink(), info.getTitle())) {
                        bindOperationClickWithColumn2(remoteViews, toolContainerIds[i], info.getJumpType(), info.getLink(), getCurrentArea(), "tools", info.getTitle());
                    }
                    scheduleWidgetUpdate(useAni);
                }
            }
        }
    }

    /**
     * Runs on the main thread after a download; a null bitmap falls back to the tools_null
     * placeholder, then another update is scheduled so the icon shows.
     */
    private void setToolIcon(int toolIndex, boolean useAni, Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            Trace.debug(TAG, "ImageView(" + toolIconIds[toolIndex] + ") setup success");
            remoteViews.setImageViewBitmap(toolIconIds[toolIndex], bitmap);
        } else {
            Trace.debug(TAG, "ImageView(" + toolIconIds[toolIndex] + ") setup fail with place holder img");
            setImageResource(toolIconIds[toolIndex], R.drawable.tools_null);
        }
        scheduleWidgetUpdate(useAni);
    }

    private void clearToolViews() {
        // Resets all four slots, using the same arrays as fillTools.
        for (int i = 0; i < 4; i++) {
            remoteViews.setImageViewResource(toolIconIds[i], R.drawable.tools_null);
            remoteViews.setTextViewText(toolTitleIds[i], "--");
        }
    }

    private void showEmptyToday() {
        // Shows placeholder icon and "--" temperature and clears every tool slot.
        setImageResource(R.id.iv_widget42_tools_wea_today_icon, R.drawable.a_null);
        setText(R.id.tv_widget42_tools_temp, "--");
        clearToolViews();
    }

    private void showWeatherLayout() {
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_tools_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_tools_weather_layout, View.VISIBLE);
        applyBackground();

        // The announcement is not updated here, so showLocation sees whatever announceShowing
        // already holds.
        showLocation();
        showEmptyToday();
        showRefreshing(false);
        pushWidgetUpdate();
    }

    private void showLocation() {
        // The location icon is shown only while no announcement shows and the current area is a
        // location area.
        if (!announceShowing && getCurrentArea() != null && getCurrentArea().isLocation()) {
            setVisibility(R.id.iv_widget42_tools_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_widget42_tools_location_icon, R.drawable.common_widget_location);
        } else {
            setVisibility(R.id.iv_widget42_tools_location_icon, View.GONE);
        }
        setText(R.id.tv_widget42_tools_city_name, getDisplayedName());
        // The date comes from the clock at render time and is prefixed with " · " to follow the
        // city name.
        setText(R.id.tv_widget42_tools_lunar_date, " · " + DateTextFormatter.getCurrentDayText(Calendar.getInstance()));
    }

    private void showRefreshing(boolean isRefreshing) {
        // Spinner and refresh container are toggled opposite each other, so exactly one is
        // visible.
        setVisibility(R.id.ll_widget42_tools_widget_refreshing, isRefreshing ? View.VISIBLE : View.GONE);
        setVisibility(R.id.ll_widget42_tools_widget_refresh_icon, isRefreshing ? View.GONE : View.VISIBLE);
    }

    private void showAddCityLayout() {
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_tools_add_city, View.VISIBLE);
        setVisibility(R.id.ll_widget42_tools_weather_layout, View.GONE);
        // The announcement is hidden here as well, and no hint text or refresh-state reset is
        // applied before pushing.
        setVisibility(R.id.ll_widget42_tools_announcement, View.GONE);
        applyBackground();

        pushWidgetUpdate();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Only delegates to the base class.
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    protected String getWidgetType() {
        // Compared with incoming event types and used to load this widget's style config.
        return "Widget4x2Tools";
    }
}
