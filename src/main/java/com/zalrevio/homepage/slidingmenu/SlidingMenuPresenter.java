package com.zalrevio.homepage.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.melvinex.core.framework.BasePresenter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOLeftCityWea;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.homepage.MainFrag;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.tab.TabManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The drawer's logic: the user's cities from AreaModel with their temperatures, and the actions
 * on them (show, set as default, delete, reorder, locate). Positions are the drawer's: 0 is the
 * header (the location city, when the first city is one), the list rows follow from 1.
 */
public class SlidingMenuPresenter extends BasePresenter<SlidingMenuMvpView> {

    private static final String TAG = "SlidingMenuPresenter";

    /** Temperatures of the cities by {@link #keyOf(DBMenuArea)}, kept for the process. */
    private static final Map<String, String> temperatures = new ConcurrentHashMap<>();

    private final List<DBMenuArea> areas = new ArrayList<>();
    private Disposable weatherDisposable;

    /** The temperature text of this city; null when it was not fetched. */
    public static String getTemperature(DBMenuArea area) {
        return area != null ? temperatures.get(keyOf(area)) : null;
    }

    /** The key the city-temperature answer uses: the net area id, "T_" in front for type 3. */
    static String keyOf(DBMenuArea area) {
        return (area.getRealNetAreaType() == 3 ? "T_" : "") + area.getRealNetAreaId();
    }

    public void onAttachedView() {
        EventBus.getInstance().subscribe(this, EventHub.CurrentAreaEvent.class, event -> reload());
        reload();
    }

    public void onDetach() {
        if (weatherDisposable != null) {
            weatherDisposable.dispose();
            weatherDisposable = null;
        }
        EventBus.unregister(this);
        detachView();
    }

    private void reload() {
        areas.clear();
        areas.addAll(AreaModel.getInstance().getMenuAreas());
        SlidingMenuMvpView view = getView();
        if (view != null) {
            view.notifyDataSetChanged(new ArrayList<>(areas));
        }
        requestTemperatures();
    }

    private boolean hasLocationHeader() {
        return !areas.isEmpty() && areas.get(0) != null && areas.get(0).isLocation();
    }

    /** The city at a drawer position; null for the header without a location city. */
    private DBMenuArea areaAt(int position) {
        int index = hasLocationHeader() ? position : position - 1;
        return CollectionUtil.isValidIndex(areas, index) ? areas.get(index) : null;
    }

    /** Shows the tapped city on the home page and closes the drawer. */
    public void handleItemClick(int position) {
        DBMenuArea area = areaAt(position);
        SlidingMenuMvpView view = getView();
        if (area == null || view == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(IntentDispatcher.EXTRA_REDIRECT_CITY, area.getAreaId());
        intent.putExtra(IntentDispatcher.EXTRA_REDIRECT_AOI, area.getAoiId());
        intent.putExtra(IntentDispatcher.EXTRA_TAB_TYPE, TabManager.TAB_HOME);
        view.openSpecificCityForMainActivity(intent);
        EventBus.getInstance().post(new EventHub.DrawerToggleEvent(false));
    }

    public void handleSetDefault(int position) {
        DBMenuArea area = areaAt(position);
        if (area == null) {
            return;
        }
        AreaModel.getInstance().setDefaultArea(area);
        SlidingMenuMvpView view = getView();
        if (view != null) {
            view.showToast("已设为默认城市");
            view.restoreSwipeMenuState();
        }
        reload();
    }

    /**
     * Deletes the city. With the last city gone the user is sent to choose one.
     */
    public void handleDelete(int position) {
        DBMenuArea area = areaAt(position);
        if (area == null) {
            return;
        }
        AreaModel.getInstance().deleteArea(area);
        SlidingMenuMvpView view = getView();
        if (view == null) {
            return;
        }
        view.restoreSwipeMenuState();
        if (!AreaModel.getInstance().hasCityAdded()) {
            view.restoreEditState();
            view.switchToChooseCity();
            return;
        }
        reload();
    }

    /**
     * A drag in the list ended: the list rows (the header not counted) from and to.
     */
    public void handleDrop(int from, int to) {
        if (from == to) {
            return;
        }
        int offset = hasLocationHeader() ? 1 : 0;
        AreaModel.getInstance().moveArea(from + offset, to + offset);
        reload();
    }

    /**
     * Locating runs on the home page, which then adds or updates the location city.
     */
    public void handleStartLocation(Activity activity) {
        if (!(activity instanceof NewMainActivity)) {
            return;
        }
        NewMainActivity mainActivity = (NewMainActivity) activity;
        mainActivity.changeFragment(TabManager.TAB_HOME);
        TabManager tabManager = mainActivity.getTabManager();
        Fragment fragment = tabManager != null ? tabManager.getCurrentFragment() : null;
        if (fragment instanceof MainFrag) {
            ((MainFrag) fragment).requestAutoLocation();
        }
        EventBus.getInstance().post(new EventHub.DrawerToggleEvent(false));
    }

    /**
     * Fetches the temperatures of all cities in one request ("area" lists the cities as
     * netAreaId_netAreaType, comma separated) and redraws the rows when they arrive.
     */
    private void requestTemperatures() {
        if (areas.isEmpty()) {
            return;
        }
        StringBuilder param = new StringBuilder();
        for (DBMenuArea area : areas) {
            if (area == null) {
                continue;
            }
            if (param.length() > 0) {
                param.append(',');
            }
            param.append(area.getRealNetAreaId()).append('_').append(area.getRealNetAreaType());
        }
        if (weatherDisposable != null) {
            weatherDisposable.dispose();
        }
        weatherDisposable = RequestApiFactory.createRequestApi().getLeftCityWeather(param.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTemperatures, throwable ->
                        Trace.w(TAG, "city temperatures not loaded: " + throwable));
    }

    private void onTemperatures(List<DTOLeftCityWea> list) {
        if (list == null) {
            return;
        }
        for (DTOLeftCityWea weather : list) {
            if (DTOBaseModel.isValidate(weather) && !TextUtils.isEmpty(weather.getWholeTemp())) {
                temperatures.put(weather.getAreaId(), weather.getWholeTemp());
            }
        }
        SlidingMenuMvpView view = getView();
        if (view != null) {
            view.checkAndUpdateSlidingBg();
        }
    }
}
