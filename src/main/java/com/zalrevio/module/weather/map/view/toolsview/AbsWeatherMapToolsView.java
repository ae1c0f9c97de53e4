/*
 * Base for the map's tool panel: search, locate, feedback, tutorial and the selected map-type
 * position. Subclasses wire their buttons to onSearchClick, onLocateClick, onFeedbackClick and
 * markTutorialShown. Results reach the host through OnToolsClickListener, and each click also
 * reports a click event on weatherMapPage. Search needs initCityHelper to have run; without it, a
 * search tap is only tracked. selectedPosition and isFirstSelect are shared state that subclasses
 * read and extend in setSelectedPosition.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.utils.PageRouter;

import java.util.List;

/**
 * 描述：地图功能类视图(搜索、定位、更多、图例、教程）
 */
public abstract class AbsWeatherMapToolsView<T extends ViewBinding> extends BaseFrameLayout<T> {
    /**
     * Preference key that is set to true when the tutorial is opened from markTutorialShown.
     */
    protected static final String TUTORIAL_KEY = "tutorial_bubble_show_sp_key";
    private static final String TAG = "AbsWeatherMapToolsView";
    protected OnToolsClickListener toolsClickListener;
    protected List<WeatherMapTypeEnum> typeList;
    protected int selectedPosition = 0; // 当前选中的类型位置
    /**
     * Stays true until the first type selection is reported, and is passed to onTypeSelected so
     * the host can tell the first selection apart.
     */
    protected boolean isFirstSelect = true;
    private ChangeCityActivity.ChangeCityHelper cityHelper;

    public AbsWeatherMapToolsView(Context context) {
        super(context);
    }

    public AbsWeatherMapToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsWeatherMapToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing here; WeatherMapToolsView overrides it to show or hide the tutorial button.
     */
    public void refreshSearchVisibility() {
    
    }

    /**
     * 打开地图教程页
     */
    private void showTutorial(Context context) {
        // Opens the page only when a tutorial URL exists and a type is selected. The type is added
        // as the "type" query parameter.
        WeatherMapTypeEnum selectedType = WeatherMapManager.getInstance().getSelectedMapType();
        if (StringUtil.isNotEmpty(WeatherMapManager.getInstance().getTutorial()) && selectedType != null) {
            String tutorialUrl = WeatherMapManager.getInstance().getTutorial();
            tutorialUrl = UrlUtil.appendParam(tutorialUrl, "type", selectedType.getType());
            Trace.debug(TAG, "tutorialUrl:" + tutorialUrl);
            if (context != null && StringUtil.isNotEmpty(tutorialUrl)) {
                PageRouter.openWebPage(context, tutorialUrl);
            }
        }
    }

    private void dispatchAreaSearched(DBMenuArea area) {
        if (toolsClickListener != null) {
            toolsClickListener.onAreaSearched(area);
        }
    }

    protected void initCityHelper(FragmentActivity activity) {
        cityHelper = new ChangeCityActivity.ChangeCityHelper(activity);
        // Areas picked in the city helper are forwarded to the listener, and dropped when none is
        // set.
        cityHelper.setOnAreaSearchedListener(this::dispatchAreaSearched);
    }

    /**
     * True only when a tutorial URL exists and the rain map is selected.
     */
    public boolean hasTutorial() {
        return StringUtil.isNotEmpty(WeatherMapManager.getInstance().getTutorial()) && WeatherMapManager.getInstance().isRain();
    }

    protected void onFeedbackClick() {
        FeedbackHelper.showFeedback();
        trackClick("反馈");
    }

    protected void onLocateClick() {
        if (toolsClickListener != null) {
            toolsClickListener.onLocateButtonClicked();
        }
        trackClick("定位");
    }

    protected void onSearchClick() {
        if (cityHelper != null) {
            cityHelper.show();
        }
        trackClick("搜索");
    }

    protected void markTutorialShown(Context context) {
        // Acts only for the rain map: it saves the flag, then opens the page. On other map types
        // the tap does nothing and is not tracked.
        if (WeatherMapManager.getInstance().isRain()) {
            PrefsStore.getInstance().saveBoolean(TUTORIAL_KEY, true);
            showTutorial(context);
        }
    }

    public void reset() {
        // Back to the first type without a smooth scroll. If the position is already 0, this only
        // clears isFirstSelect.
        setSelectedPosition(0, false);
    }

    /**
     * The base stores the position and ignores smoothScroll. A repeat of the current position
     * clears isFirstSelect and returns. The subclass override runs its own steps after this call
     * either way.
     */
    public void setSelectedPosition(int position, boolean smoothScroll) {
        if (selectedPosition == position) {
            isFirstSelect = false;
            return;
        }
        selectedPosition = position;
    }

    /**
     * Pair this with unregister so the bus stops delivering events to this view.
     */
    public void register() {
        EventBus.register(this);
    }

    public void unregister() {
        EventBus.unregister(this);
    }

    protected void trackClick(String name) {
        // Every click event shares the event, element and page values; only the name changes per
        // button or type.
        EventReporter.report(new EventBuilder().setEvent("click").setElement("itemList").setPage("weatherMapPage")
                .setName(name));
    }

    public abstract Rect getTypeVisibleRect();

    public void setOnTypeSelectListener(OnToolsClickListener toolsClickListener) {
        this.toolsClickListener = toolsClickListener;
    }

    /**
     * Stores the reference only. The subclass pushes the list into its adapter.
     */
    public void setTypeList(List<WeatherMapTypeEnum> typeList) {
        this.typeList = typeList;
    }

    public interface OnToolsClickListener {
        void onTypeSelected(WeatherMapTypeEnum typeEnum, boolean isFirstSelect);

        void onAreaSearched(DBMenuArea area);

        void onLocateButtonClicked();
    }

}
