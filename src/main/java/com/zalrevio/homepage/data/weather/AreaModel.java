package com.zalrevio.homepage.data.weather;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationArea;
import com.zalrevio.event.EventHub;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cities as the app works with them: the saved list (UserAreaRepository keeps it, the
 * location city first, then the user's order), the city shown on the home page (the current one,
 * kept as the repository's selected city), and the changes the user makes: add, delete, set the
 * default, reorder. Every change that moves the home page posts a CurrentAreaEvent.
 */
public class AreaModel {

    private static final String TAG = "AreaModel";
    /** The most cities (besides the location city) a user can keep. */
    public static final int MAX_CITY_COUNT = 9;

    private static volatile AreaModel instance;

    private final List<DBMenuArea> areas = new ArrayList<>();
    private int currentIndex;
    private boolean loaded;

    public interface LocCallback {
        /** The location city is another city now. */
        void areaChanged();

        /**
         * The location city stayed; its coordinates (coordinateChanged) or its located details
         * (changed) may have moved.
         */
        void roadChanged(boolean coordinateChanged, boolean changed);
    }

    /**
     * Describes a city to look up: by id (and type, AOI), or, without an id, the default city
     * (useDefaultCity) or the current one.
     */
    public static class AreaBuilder {
        private String areaId;
        private int areaType;
        private String aoiId;
        private String aoiName;
        private boolean useDefaultCity;

        public AreaBuilder setAreaId(String areaId) {
            this.areaId = areaId;
            return this;
        }

        public AreaBuilder withAreaId(String areaId) {
            return setAreaId(areaId);
        }

        public AreaBuilder setAreaType(int areaType) {
            this.areaType = areaType;
            return this;
        }

        public AreaBuilder setAoiId(String aoiId) {
            this.aoiId = aoiId;
            return this;
        }

        public AreaBuilder withAoiId(String aoiId) {
            return setAoiId(aoiId);
        }

        public AreaBuilder setAoiName(String aoiName) {
            this.aoiName = aoiName;
            return this;
        }

        public AreaBuilder setUseDefaultCity(boolean useDefaultCity) {
            this.useDefaultCity = useDefaultCity;
            return this;
        }

        public AreaBuilder withDefaultArea(boolean useDefaultCity) {
            return setUseDefaultCity(useDefaultCity);
        }
    }

    private AreaModel() {
    }

    public static AreaModel getInstance() {
        if (instance == null) {
            synchronized (AreaModel.class) {
                if (instance == null) {
                    instance = new AreaModel();
                }
            }
        }
        return instance;
    }

    private static UserAreaRepository repository() {
        return UserAreaRepository.getInstance();
    }

    // ==================== the list ====================

    private synchronized void ensureLoaded() {
        if (!loaded) {
            refreshAreas();
        }
    }

    /** Reads the saved cities again; the current city stays the repository's selected one. */
    public synchronized void refreshAreas() {
        areas.clear();
        areas.addAll(repository().loadAllMenuAreas(false));
        loaded = true;
        int index = indexOf(repository().getSelectedArea());
        currentIndex = index >= 0 ? index : 0;
    }

    public void reset() {
        refreshAreas();
    }

    public synchronized List<DBMenuArea> getAreas() {
        ensureLoaded();
        return new ArrayList<>(areas);
    }

    public List<DBMenuArea> getAreaList() {
        return getAreas();
    }

    public List<DBMenuArea> getMenuAreas() {
        return getAreas();
    }

    public List<DBMenuArea> getMenuAreaList() {
        return getAreas();
    }

    public boolean hasCityAdded() {
        return !getAreas().isEmpty();
    }

    /** The names of the cities, joined by "、" (for feedback). */
    public String getAreaNames(Context context) {
        StringBuilder names = new StringBuilder();
        for (DBMenuArea area : getAreas()) {
            if (names.length() > 0) {
                names.append('、');
            }
            names.append(area.getDisplayedName());
        }
        return names.toString();
    }

    private int indexOf(DBMenuArea area) {
        if (area == null) {
            return -1;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).isEqualsArea(area)) {
                return i;
            }
        }
        return -1;
    }

    private DBMenuArea findMenuArea(String areaId, String aoiId) {
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        String aoi = TextUtils.isEmpty(aoiId) ? DBMenuArea.NO_AOI : aoiId;
        DBMenuArea sameArea = null;
        for (DBMenuArea area : getAreas()) {
            if (TextUtils.equals(area.getAreaId(), areaId)) {
                if (TextUtils.equals(area.getAoiId(), aoi)) {
                    return area;
                }
                if (sameArea == null) {
                    sameArea = area;
                }
            }
        }
        // An AOI not saved on its own falls back to a saved city of the same area only when no
        // AOI was asked for.
        return DBMenuArea.NO_AOI.equals(aoi) ? sameArea : null;
    }

    // ==================== the current city ====================

    public synchronized int getCurrentIndex() {
        ensureLoaded();
        if (currentIndex >= areas.size()) {
            currentIndex = areas.isEmpty() ? 0 : areas.size() - 1;
        }
        return currentIndex;
    }

    public synchronized void setCurrentIndex(int index) {
        ensureLoaded();
        if (index < 0 || index >= areas.size()) {
            return;
        }
        currentIndex = index;
        repository().setSelectedArea(areas.get(index));
    }

    /** The city shown on the home page; null without cities. */
    public synchronized DBMenuArea getCurrentArea() {
        int index = getCurrentIndex();
        return index < areas.size() ? areas.get(index) : null;
    }

    public DBMenuArea getSelectedArea() {
        return getCurrentArea();
    }

    /** The city the home page fetches weather for. */
    public DBMenuArea getBaseArea() {
        return getCurrentArea();
    }

    public synchronized void setCurrentArea(DBMenuArea area) {
        ensureLoaded();
        int index = indexOf(area);
        if (index >= 0) {
            setCurrentIndex(index);
        }
    }

    public void cacheArea(DBMenuArea area) {
        setCurrentArea(area);
    }

    /** Remembers the city (and AOI) the home page shows, for the next start. */
    public void saveAoi(String areaId, String aoiId) {
        setCurrentArea(findMenuArea(areaId, aoiId));
    }

    /**
     * Shows the saved city with this id on the home page. Nothing happens for a city that is not
     * saved.
     */
    public void switchToArea(String areaId, String aoiId) {
        DBMenuArea area = findMenuArea(areaId, aoiId);
        if (area == null) {
            Trace.w(TAG, "switchToArea: no saved city " + areaId + "/" + aoiId);
            return;
        }
        setCurrentArea(area);
        EventBus.getInstance().post(new EventHub.CurrentAreaEvent(area));
    }

    public boolean isCurrentLocationArea() {
        DBMenuArea area = getCurrentArea();
        return area != null && area.isLocation();
    }

    public boolean isBaseAreaLocation() {
        return isCurrentLocationArea();
    }

    public boolean isDefaultArea(DBMenuArea area) {
        DBMenuArea defaultCity = repository().getDefaultCity();
        return area != null && defaultCity != null && defaultCity.isEqualsArea(area);
    }

    // ==================== the location city ====================

    public List<DBMenuArea> getLocationAreas() {
        List<DBMenuArea> result = new ArrayList<>();
        for (DBMenuArea area : getAreas()) {
            if (area.isLocation()) {
                result.add(area);
            }
        }
        return result;
    }

    public DBMenuArea getLocationArea() {
        List<DBMenuArea> locations = getLocationAreas();
        return locations.isEmpty() ? null : locations.get(0);
    }

    public boolean isLocatedAreaSet() {
        return getLocationArea() != null;
    }

    public boolean isLocationEnabled() {
        return AppContext.getInstance() == null || AppContext.getInstance().isLocateEnabled();
    }

    /**
     * A new location result for the home page: a different place replaces the location city (and
     * shows it); the same place updates its coordinates and details.
     */
    public void handleLocationArea(Activity activity, LocationArea locationCity, LocCallback callback) {
        if (locationCity == null) {
            return;
        }
        DBMenuArea located = new DBMenuArea(locationCity);
        if (!located.isValiate()) {
            return;
        }
        DBMenuArea former = getLocationArea();
        if (former == null || !TextUtils.equals(former.getAreaId(), located.getAreaId())
                || !TextUtils.equals(former.getAoiId(), located.getAoiId())) {
            repository().insertOrUpdate(located);
            refreshAreas();
            setCurrentIndex(0);
            if (callback != null) {
                callback.areaChanged();
            }
            return;
        }
        boolean coordinateChanged = former.getLatitude() != located.getLatitude()
                || former.getLongitude() != located.getLongitude();
        boolean changed = coordinateChanged
                || !TextUtils.equals(former.getAreaName(), located.getAreaName())
                || !TextUtils.equals(former.getAoiName(), located.getAoiName());
        if (changed) {
            if (former.getLocationInfo() != null && located.getLocationInfo() != null) {
                // The server's resolution of the place stays until the next weather fetch.
                located.getLocationInfo().setLocationArea(former.getLocationInfo().getLocationArea());
            }
            repository().insertOrUpdate(located);
            refreshAreas();
        }
        if (callback != null) {
            callback.roadChanged(coordinateChanged, changed);
        }
    }

    // ==================== looking cities up ====================

    /**
     * The saved city the builder names; a city that is not saved is made from the builder's
     * fields. Without an id: the default city (useDefaultCity) or the current city.
     */
    public DBMenuArea findArea(AreaBuilder builder) {
        if (builder == null) {
            return getCurrentArea();
        }
        if (!TextUtils.isEmpty(builder.areaId)) {
            DBMenuArea saved = findMenuArea(builder.areaId, builder.aoiId);
            return saved != null ? saved : createArea(builder);
        }
        if (builder.useDefaultCity) {
            DBMenuArea defaultCity = repository().getDefaultCity();
            if (defaultCity != null) {
                return defaultCity;
            }
        }
        DBMenuArea current = getCurrentArea();
        return current != null ? current : repository().getDefaultCity();
    }

    public DBMenuArea getArea(AreaBuilder builder) {
        return findArea(builder);
    }

    public DBMenuArea build(AreaBuilder builder) {
        return findArea(builder);
    }

    public DBMenuArea buildArea(AreaBuilder builder) {
        return findArea(builder);
    }

    public DBMenuArea getMenuArea(AreaBuilder builder) {
        return findArea(builder);
    }

    /**
     * A city made from the builder's fields (its names from the area directory when it is
     * there); null without an id.
     */
    public DBMenuArea createArea(AreaBuilder builder) {
        if (builder == null || TextUtils.isEmpty(builder.areaId)) {
            return null;
        }
        String name = null;
        String fullName = null;
        int areaType = builder.areaType;
        DBChinaCounty county = AreaRepository.getInstance().getCountyById(builder.areaId);
        if (county != null) {
            name = county.getName();
            fullName = county.getFullName();
            if (areaType <= 0) {
                areaType = county.getAreaType();
            }
        }
        return new DBMenuArea(builder.areaId, areaType, name, fullName, builder.aoiId, builder.aoiName, 0, 0);
    }

    // ==================== changes ====================

    private int countCities() {
        int count = 0;
        for (DBMenuArea area : getAreas()) {
            if (!area.isLocation()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds the city the user chose (a saved one is just shown) and makes it the current city.
     * False when the city is invalid or the list is full; a toast tells the user then.
     */
    public boolean tryAddArea(Activity activity, DBMenuArea area) {
        if (area == null || !area.isValiate()) {
            return false;
        }
        DBMenuArea saved = area.isLocation() ? null : findMenuArea(area.getAreaId(), area.getAoiId());
        if (saved != null && TextUtils.equals(saved.getAoiId(), area.getAoiId()) && !saved.isLocation()) {
            switchToArea(saved.getAreaId(), saved.getAoiId());
            return true;
        }
        if (!area.isLocation() && countCities() >= MAX_CITY_COUNT) {
            ToastUtils.showToast("最多只能添加" + MAX_CITY_COUNT + "个城市");
            return false;
        }
        insertOrUpdate(activity, area);
        return true;
    }

    /**
     * Saves the city (the location city replaces the former one) and shows it.
     */
    public void insertOrUpdate(Context context, DBMenuArea area) {
        DBMenuArea saved = repository().insertOrUpdate(area);
        if (saved == null) {
            return;
        }
        refreshAreas();
        setCurrentArea(saved);
        EventBus.getInstance().post(new EventHub.CurrentAreaEvent(getCurrentArea()));
    }

    /**
     * Removes the city and its weather. The home page keeps its city, or shows the first one when
     * its city was removed.
     */
    public void deleteArea(DBMenuArea area) {
        if (area == null) {
            return;
        }
        DBMenuArea current = getCurrentArea();
        repository().delete(area);
        WeatherRepository.getInstance().remove(area);
        refreshAreas();
        int index = indexOf(current);
        setCurrentIndex(index >= 0 ? index : 0);
        if (!hasCityAdded()) {
            repository().setSelectedArea(null);
        }
        EventBus.getInstance().post(new EventHub.CurrentAreaEvent(getCurrentArea()));
    }

    public void setDefaultArea(DBMenuArea area) {
        repository().setDefaultCity(area);
        refreshAreas();
    }

    /**
     * Moves the city at index from (in {@link #getAreas()}) to index to. The location city stays
     * first.
     */
    public void moveArea(int from, int to) {
        List<DBMenuArea> list = getAreas();
        if (from < 0 || from >= list.size() || to < 0 || to >= list.size() || from == to) {
            return;
        }
        if (list.get(from).isLocation() || list.get(to).isLocation()) {
            return;
        }
        DBMenuArea current = getCurrentArea();
        list.add(to, list.remove(from));
        repository().updateSortOrder(list);
        refreshAreas();
        setCurrentArea(current);
        EventBus.getInstance().post(new EventHub.CurrentAreaEvent(getCurrentArea()));
    }
}
