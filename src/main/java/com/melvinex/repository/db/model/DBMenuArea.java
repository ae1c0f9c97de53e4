package com.melvinex.repository.db.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One of the user's cities (the city menu): an area, or an AOI (area of interest, such as a scenic
 * spot) inside an area, or the location city that follows the device. Saved in the repository
 * database by UserAreaRepository.
 * <p>
 * The weather server names a place by a net area id and type: the area's own id and type, or for
 * an AOI the AOI id with type {@link #AREA_TYPE_AOI}. For the location city the server may resolve
 * the coordinates to another area; that one is the "real" net area.
 */
public class DBMenuArea implements Serializable {

    /** Net area type of a town; its flag is prefixed "T_". */
    public static final int AREA_TYPE_TOWN = 3;
    /** Net area type of an AOI. */
    public static final int AREA_TYPE_AOI = 4;
    /** The AOI id of an area that is no AOI. */
    public static final String NO_AOI = "0";

    private long id;
    private String areaId;
    private int areaType;
    private String areaName;
    private String areaFullName;
    private String aoiId = NO_AOI;
    private String aoiName;
    private double longitude;
    private double latitude;
    private boolean location;
    private boolean international;
    private boolean defaultArea;
    private int sortIndex;
    private LocationInfo locationInfo;

    public DBMenuArea() {
    }

    public DBMenuArea(String areaId, int areaType, String areaName, String areaFullName, String aoiId, String aoiName,
            double longitude, double latitude) {
        this.areaId = areaId;
        this.areaType = areaType;
        this.areaName = areaName;
        this.areaFullName = areaFullName;
        setAoiId(aoiId);
        this.aoiName = aoiName;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * The location city for a located place.
     */
    public DBMenuArea(LocationArea locationArea) {
        this(locationArea.getAreaId(), locationArea.getAreaType(), locationArea.getAreaName(),
                locationArea.getAreaFullName(), locationArea.getAoiId(), locationArea.getAoiName(),
                locationArea.getLongitude(), locationArea.getLatitude());
        this.location = true;
        this.international = locationArea.isInternational();
        LocationInfo info = new LocationInfo();
        info.setLatitude(locationArea.getLatitude());
        info.setLongitude(locationArea.getLongitude());
        info.setAoiName(locationArea.getAoiName());
        this.locationInfo = info;
    }

    /**
     * The area the city picker offers as the default choice.
     */
    public static DBMenuArea getDefaultAoiArea() {
        return new DBMenuArea("54511", 1, "北京", "北京市", NO_AOI, null, 116.40, 39.90);
    }

    // ---- identity ----

    public boolean isAoi() {
        return !TextUtils.isEmpty(aoiId) && !NO_AOI.equals(aoiId);
    }

    public String getNetAreaId() {
        return isAoi() ? aoiId : areaId;
    }

    public int getNetAreaType() {
        return isAoi() ? AREA_TYPE_AOI : areaType;
    }

    /**
     * The net area the weather server resolved the location city to, else the net area.
     */
    public int getRealNetAreaId() {
        DTOLocationArea resolved = getResolvedArea();
        String id = resolved != null ? resolved.getNetAreaId() : getNetAreaId();
        try {
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getRealNetAreaType() {
        DTOLocationArea resolved = getResolvedArea();
        return resolved != null ? resolved.getNetAreaType() : getNetAreaType();
    }

    private DTOLocationArea getResolvedArea() {
        if (location && locationInfo != null && locationInfo.getLocationArea() != null
                && locationInfo.getLocationArea().isAvailable()) {
            return locationInfo.getLocationArea();
        }
        return null;
    }

    /**
     * A key unique among the user's cities: "L_" for the location city, then "T_" for a town,
     * then the net area id.
     */
    public String getAreaFlag() {
        String flag = getNetAreaId();
        if (getNetAreaType() == AREA_TYPE_TOWN) {
            flag = "T_" + flag;
        }
        if (location) {
            flag = "L_" + flag;
        }
        return flag;
    }

    public String getHomeFragCacheKey() {
        return getAreaFlag();
    }

    /**
     * Same city: both the location city or both not, with the same area and AOI.
     */
    public boolean isEqualsArea(DBMenuArea other) {
        return other != null && location == other.location && TextUtils.equals(areaId, other.areaId)
                && TextUtils.equals(normalizeAoi(aoiId), normalizeAoi(other.aoiId));
    }

    private static String normalizeAoi(String aoiId) {
        return TextUtils.isEmpty(aoiId) ? NO_AOI : aoiId;
    }

    /**
     * Whether this names a place at all.
     */
    public boolean isValiate() {
        return !TextUtils.isEmpty(areaId) && !"0".equals(areaId);
    }

    // ---- names ----

    public String getDisplayedName() {
        return isAoi() && !TextUtils.isEmpty(aoiName) ? aoiName : areaName;
    }

    public String getDisplayedFullAreaName() {
        if (isAoi() && !TextUtils.isEmpty(aoiName)) {
            return aoiName;
        }
        return !TextUtils.isEmpty(areaFullName) ? areaFullName : areaName;
    }

    public String getWidgetDisplayedName() {
        return getDisplayedName();
    }

    // ---- fields ----

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaFullName() {
        return areaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = normalizeAoi(aoiId);
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isInternational() {
        return international;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    public boolean isDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(boolean defaultArea) {
        this.defaultArea = defaultArea;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public String toString() {
        return "DBMenuArea{" + getAreaFlag() + ", " + getDisplayedFullAreaName() + (defaultArea ? ", default" : "") + '}';
    }
}
