/*
 * Builds lists of UserStateListener entries by querying the area table directly, with each call
 * opening and closing its own cursors on the calling thread. The list methods query through
 * database(), which touches AreaRepository first. Rows become DBMenuArea through readArea and then
 * entries through addArea, which drops saved cities when asked. Areas whose area id equals their
 * city_id are cities, and in a province list a city becomes TYPE_MORE only when other rows share
 * its city_id.
 */
package com.zalrevio.homepage.city.select.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvinex.core.framework.AppContext;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.RepositoryDatabase;
import com.melvinex.repository.db.model.DBMenuArea;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the city selection, read from the area directory (the repository table
 * china_area): the top level (locate, hot cities, provinces, the international entry), the cities
 * of a province, the districts of a city, the countries and their cities. In the directory a city
 * is an area whose id is its own city_id; its districts carry that city_id. International areas
 * name their country in the province column.
 *
 * The boolean "hideAdded" parameters leave out cities the user already saved.
 */
public class CityDataProvider {

    /** Hot cities of the top level, by name, in this order. */
    private static final String[] HOT_CITIES = {
            "北京", "上海", "广州", "深圳", "杭州", "南京", "武汉", "成都", "重庆", "西安", "天津", "苏州"};

    /**
     * Selects city rows: no AOI, domestic, and an area id that, read as an integer, equals its
     * city_id. Districts share the city_id under their own id and so are left out.
     */
    private static final String CITY_SELECTION = "aoi_id = '0' AND is_international = 0 AND CAST(area_id AS INTEGER) = city_id";

    private static SQLiteDatabase database() {
        // Reading one entry makes the directory load its data on first use.
        AreaRepository.getInstance().getCountyById(DBMenuArea.NO_AOI);
        return RepositoryDatabase.getInstance(AppContext.getContext()).getReadableDatabase();
    }

    public static UserStateListener createHeaderItem(String title) {
        return new UserStateListener(UserStateListener.TYPE_HEADER, title, null, null);
    }

    private static UserStateListener title(String title) {
        return new UserStateListener(UserStateListener.TYPE_TITLE, title, null, null);
    }

    /**
     * Order: a title, the locate entry holding the location city, the hot cities found, then a
     * province section and an international section, each only when the table has rows for it.
     */
    public static List<UserStateListener> getTopCities(boolean hideAdded) {
        List<UserStateListener> items = new ArrayList<>();
        items.add(title("热门城市"));
        DBMenuArea location = UserAreaRepository.getInstance().getLocationCity();
        items.add(new UserStateListener(UserStateListener.TYPE_LOCATE, "定位", null, location));
        SQLiteDatabase db = database();
        for (String name : HOT_CITIES) {
            // One lookup per name with limit 1; a name with no matching city is skipped, and a
            // saved city is dropped when hideAdded is set.
            try (Cursor cursor = db.query(RepositoryDatabase.TABLE_CHINA_AREA, null,
                    CITY_SELECTION + " AND name = ?", new String[]{name}, null, null, null, "1")) {
                if (cursor.moveToFirst()) {
                    addArea(items, readArea(cursor), hideAdded, false);
                }
            }
        }
        // Province entries carry the province name as both title and id, the value getChildCities
        // matches against the province column.
        List<String> provinces = distinct(db, "province", "is_international = 0");
        if (!provinces.isEmpty()) {
            items.add(title("省份"));
            for (String province : provinces) {
                items.add(new UserStateListener(UserStateListener.TYPE_PROVINCE, province, province, null));
            }
        }
        // The international section is a single entry, shown when any international row names a
        // country.
        if (!distinct(db, "province", "is_international = 1").isEmpty()) {
            items.add(title("国际城市"));
            items.add(new UserStateListener(UserStateListener.TYPE_INTERNATIONAL, "国际", null, null));
        }
        return items;
    }

    /**
     * The cities of a province; a city with districts opens them in place.
     */
    public static List<UserStateListener> getChildCities(String provinceId, boolean hideAdded) {
        List<UserStateListener> items = new ArrayList<>();
        SQLiteDatabase db = database();
        // Cities come sorted by area_id as stored; a null province is queried as the empty string.
        try (Cursor cursor = db.query(RepositoryDatabase.TABLE_CHINA_AREA, null,
                CITY_SELECTION + " AND province = ?", new String[]{provinceId == null ? "" : provinceId},
                null, null, "area_id")) {
            while (cursor.moveToNext()) {
                DBMenuArea city = readArea(cursor);
                // One extra query per city checks for districts, so cities that have them become
                // TYPE_MORE entries.
                addArea(items, city, hideAdded, hasDistricts(db, city.getAreaId()));
            }
        }
        return items;
    }

    /**
     * The city and its districts.
     */
    public static List<UserStateListener> getCitiesInCountry(String provinceId, String cityId,
            boolean hideAdded, boolean withoutCity) {
        List<UserStateListener> items = new ArrayList<>();
        if (cityId == null) {
            return items;
        }
        // Binds two arguments: the first matches city_id, the second fills the ? in the ORDER BY,
        // which puts the city's own row first. For cityId "101" with districts "103" and "102" the
        // order is 101, 102, 103, and withoutCity drops 101. A null cityId returns an empty list
        // before any query.
        try (Cursor cursor = database().query(RepositoryDatabase.TABLE_CHINA_AREA, null,
                "aoi_id = '0' AND city_id = CAST(? AS INTEGER)", new String[]{cityId, cityId},
                null, null, "CASE WHEN area_id = ? THEN 0 ELSE 1 END, area_id")) {
            while (cursor.moveToNext()) {
                DBMenuArea area = readArea(cursor);
                if (withoutCity && cityId.equals(area.getAreaId())) {
                    continue;
                }
                addArea(items, area, hideAdded, false);
            }
        }
        return items;
    }

    /** The countries that have cities in the directory; the continent is not told apart. */
    public static List<UserStateListener> getCountries(String continentId, boolean hideAdded) {
        List<UserStateListener> items = new ArrayList<>();
        for (String country : distinct(database(), "province", "is_international = 1")) {
            // Country entries carry the country name as both title and id, the value
            // getInternationalCities matches against the province column.
            items.add(new UserStateListener(UserStateListener.TYPE_COUNTRY, country, country, null));
        }
        return items;
    }

    public static List<UserStateListener> getInternationalCities(String countryId, boolean hideAdded) {
        List<UserStateListener> items = new ArrayList<>();
        try (Cursor cursor = database().query(RepositoryDatabase.TABLE_CHINA_AREA, null,
                "aoi_id = '0' AND is_international = 1 AND province = ?",
                new String[]{countryId == null ? "" : countryId}, null, null, "area_id")) {
            while (cursor.moveToNext()) {
                addArea(items, readArea(cursor), hideAdded, false);
            }
        }
        return items;
    }

    private static void addArea(List<UserStateListener> items, DBMenuArea area, boolean hideAdded, boolean more) {
        // A city counts as saved when the user repository finds it by both area id and AOI id.
        if (hideAdded && UserAreaRepository.getInstance().getMenuCityByAreaId(area.getAreaId(), area.getAoiId()) != null) {
            return;
        }
        items.add(new UserStateListener(more ? UserStateListener.TYPE_MORE : UserStateListener.TYPE_AREA,
                area.getAreaName(), area.getAreaId(), area));
    }

    /**
     * True when any row without an AOI shares the city_id under a different area id; limit 1 stops
     * at the first.
     */
    private static boolean hasDistricts(SQLiteDatabase db, String cityId) {
        try (Cursor cursor = db.query(RepositoryDatabase.TABLE_CHINA_AREA, new String[]{"area_id"},
                "aoi_id = '0' AND city_id = CAST(? AS INTEGER) AND area_id != ?", new String[]{cityId, cityId},
                null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Groups by the column and orders the groups by their first rowid, so rows with provinces A,
     * B, A, C give A, B, C. Null and empty values are left out, and the selection string is joined
     * into the SQL as given.
     */
    private static List<String> distinct(SQLiteDatabase db, String column, String selection) {
        List<String> values = new ArrayList<>();
        // In the order the directory lists them.
        try (Cursor cursor = db.query(RepositoryDatabase.TABLE_CHINA_AREA, new String[]{column},
                selection + " AND " + column + " IS NOT NULL AND " + column + " != ''", null,
                column, null, "MIN(rowid)")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * Columns are looked up by name, so a cursor missing any of them throws
     * IllegalArgumentException; is_international counts as true only for the value 1.
     */
    private static DBMenuArea readArea(Cursor cursor) {
        DBMenuArea area = new DBMenuArea(
                cursor.getString(cursor.getColumnIndexOrThrow("area_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("area_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("full_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("aoi_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("aoi_name")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
        area.setInternational(cursor.getInt(cursor.getColumnIndexOrThrow("is_international")) == 1);
        return area;
    }
}
