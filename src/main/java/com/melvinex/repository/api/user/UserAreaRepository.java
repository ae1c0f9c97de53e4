/*
 * Reads and writes the user's saved cities as rows of the menu_area table, and keeps the selected
 * city as three keys in a private SharedPreferences file. Every read goes through query, which
 * orders rows by location city first, then sort_index, then row id, so first() of any result is
 * the earliest city in the user's order. Changes are synchronized on the singleton and run in a
 * transaction. insertOrUpdate and delete set a default when none is flagged, and markDefault keeps
 * at most one. The stored selection is matched against the table on each read, so a removed city
 * falls back to the default.
 */
package com.melvinex.repository.api.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.RepositoryDatabase;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cities, kept in the repository's SQLite database: the saved cities in the user's
 * order, at most one location city, one default city (the first city saved, until another is
 * made default) and the city the user has selected.
 */
public class UserAreaRepository {

    /**
     * Every query and update here touches only this table; the column names used below must match
     * its CREATE statement in RepositoryDatabase.
     */
    private static final String TABLE = RepositoryDatabase.TABLE_MENU_AREA;
    private static final String PREFS_NAME = "melvinex_user_area";
    /**
     * The three keys together identify the selected city, matching a row by area id, AOI id and
     * location flag; setSelectedArea writes all three at once.
     */
    private static final String KEY_SELECTED_AREA_ID = "selected_area_id";
    private static final String KEY_SELECTED_AOI_ID = "selected_aoi_id";
    private static final String KEY_SELECTED_LOCATION = "selected_is_location";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UserAreaRepository instance;

    private final Context context;
    private final Gson gson = new Gson();

    /**
     * Package-private, so code in this package can build a repository for a given context instead
     * of using the shared one.
     */
    UserAreaRepository(Context context) {
        this.context = context;
    }

    /**
     * Built lazily on the first call from the context held by AppContextHolder, which must be set
     * by then.
     */
    public static UserAreaRepository getInstance() {
        if (instance == null) {
            synchronized (UserAreaRepository.class) {
                if (instance == null) {
                    instance = new UserAreaRepository(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The helper is looked up on each call; RepositoryDatabase caches it, so this does not build a
     * new helper each time.
     */
    private SQLiteDatabase readable() {
        return RepositoryDatabase.getInstance(context).getReadableDatabase();
    }

    private SQLiteDatabase writable() {
        return RepositoryDatabase.getInstance(context).getWritableDatabase();
    }

    // ---- queries ----

    /**
     * The cities in the user's order, the location city first.
     *
     * @param withoutLocation leave the location city out
     */
    public List<DBMenuArea> loadAllMenuAreas(boolean withoutLocation) {
        // With withoutLocation only rows with is_location = 0 are read; otherwise there is no
        // filter, and the sort order in query puts the location city first.
        String selection = withoutLocation ? "is_location = ?" : null;
        String[] args = withoutLocation ? new String[]{"0"} : null;
        return query(selection, args);
    }

    public DBMenuArea getLocationCity() {
        return first(query("is_location = ?", new String[]{"1"}));
    }

    /**
     * The default city; without one marked, the first city.
     */
    public DBMenuArea getDefaultCity() {
        // A row flagged default wins. Without one, the first city in the user's order is returned,
        // which is the location city when one is saved; for an empty table the result is null.
        DBMenuArea marked = first(query("is_default = ?", new String[]{"1"}));
        return marked != null ? marked : first(loadAllMenuAreas(false));
    }

    public DBMenuArea getDefaultArea() {
        return getDefaultCity();
    }

    public String getDefaultCityId() {
        DBMenuArea area = getDefaultCity();
        return area != null ? area.getAreaId() : "";
    }

    public String getDefaultNetAreaId() {
        DBMenuArea area = getDefaultCity();
        return area != null ? area.getNetAreaId() : "";
    }

    public String getDefaultNetAreaType() {
        DBMenuArea area = getDefaultCity();
        return area != null ? String.valueOf(area.getNetAreaType()) : "";
    }

    public String getLocationCityNetAreaId() {
        DBMenuArea area = getLocationCity();
        // getRealNetAreaId parses the id to an int and yields 0 when it is missing or not numeric,
        // so for a saved location city this returns "0" rather than "".
        return area != null ? String.valueOf(area.getRealNetAreaId()) : "";
    }

    public String getLocationCityAreaType() {
        DBMenuArea area = getLocationCity();
        return area != null ? String.valueOf(area.getRealNetAreaType()) : "";
    }

    /**
     * The saved city with this area and AOI ("0" or empty for none); null if there is none.
     */
    public DBMenuArea getMenuCityByAreaId(String areaId, String aoiId) {
        // A null or empty areaId returns null without a query.
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        // An empty AOI is mapped to "0", the value stored for a city that is no AOI, so "" and "0"
        // find the same row. The match ignores is_location, so when the location city and a saved
        // city share area and AOI, the location city is returned because it sorts first.
        String aoi = TextUtils.isEmpty(aoiId) ? DBMenuArea.NO_AOI : aoiId;
        return first(query("area_id = ? AND aoi_id = ?", new String[]{areaId, aoi}));
    }

    /**
     * The city the user selected last, if it is still saved; else the default city.
     */
    public DBMenuArea getSelectedArea() {
        // A null areaId means nothing was selected, or setSelectedArea(null) cleared the
        // selection.
        SharedPreferences prefs = prefs();
        String areaId = prefs.getString(KEY_SELECTED_AREA_ID, null);
        if (areaId != null) {
            String aoiId = prefs.getString(KEY_SELECTED_AOI_ID, DBMenuArea.NO_AOI);
            boolean location = prefs.getBoolean(KEY_SELECTED_LOCATION, false);
            // Matching on the location flag as well keeps a saved city apart from the location
            // city with the same area; if no row matches, the default city is returned instead.
            DBMenuArea selected = first(query("area_id = ? AND aoi_id = ? AND is_location = ?",
                    new String[]{areaId, aoiId, location ? "1" : "0"}));
            if (selected != null) {
                return selected;
            }
        }
        return getDefaultCity();
    }

    public void setSelectedArea(DBMenuArea area) {
        if (area == null) {
            // clear removes every key of this preferences file, which here are only the three
            // selection keys.
            prefs().edit().clear().apply();
            return;
        }
        prefs().edit()
                .putString(KEY_SELECTED_AREA_ID, area.getAreaId())
                .putString(KEY_SELECTED_AOI_ID, area.getAoiId())
                .putBoolean(KEY_SELECTED_LOCATION, area.isLocation())
                .apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- changes ----

    /**
     * Saves the city: the location city replaces the former one; another city updates the saved
     * city with the same area and AOI, or is added after the others. The first city saved becomes
     * the default. Returns the city as saved (with its row id), or null for an invalid city.
     */
    public synchronized DBMenuArea insertOrUpdate(DBMenuArea area) {
        // A city without an area id is rejected before any write, since area_id is NOT NULL in the
        // table.
        if (area == null || TextUtils.isEmpty(area.getAreaId())) {
            return null;
        }
        SQLiteDatabase db = writable();
        db.beginTransaction();
        try {
            // The location city is matched by its flag alone, so a new location replaces the
            // former one whatever its area; other cities match by area, AOI and is_location = 0.
            DBMenuArea existing = area.isLocation() ? getLocationCity()
                    : first(query("area_id = ? AND aoi_id = ? AND is_location = ?",
                            new String[]{area.getAreaId(), area.getAoiId(), "0"}));
            if (existing != null) {
                // An update keeps the stored row id, place in the order and default flag, so
                // saving a city again never moves it or changes which city is default.
                area.setId(existing.getId());
                area.setSortIndex(existing.getSortIndex());
                area.setDefaultArea(existing.isDefaultArea());
                db.update(TABLE, toValues(area), "_id = ?", new String[]{String.valueOf(existing.getId())});
            } else {
                // The location city gets -1, since is_location already places it first. Other
                // cities go after the last one: with a largest sort_index of 3, the new city gets
                // 4.
                area.setSortIndex(area.isLocation() ? -1 : nextSortIndex(db));
                // The city written while no row is flagged default becomes the default; that can
                // be the location city.
                area.setDefaultArea(!hasDefault(db));
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, and
                // that value becomes the city's id.
                area.setId(db.insert(TABLE, null, toValues(area)));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return area;
    }

    /**
     * Removes the city; when it was the default, the first remaining city becomes the default.
     */
    public synchronized boolean delete(DBMenuArea area) {
        if (area == null) {
            return false;
        }
        SQLiteDatabase db = writable();
        db.beginTransaction();
        try {
            int deleted;
            // A saved city is removed by row id; one without an id is removed by area, AOI and
            // location flag, which deletes every row that matches.
            if (area.getId() > 0) {
                deleted = db.delete(TABLE, "_id = ?", new String[]{String.valueOf(area.getId())});
            } else {
                deleted = db.delete(TABLE, "area_id = ? AND aoi_id = ? AND is_location = ?",
                        new String[]{area.getAreaId(), area.getAoiId(), area.isLocation() ? "1" : "0"});
            }
            // Runs when rows were removed and no default remains. The first remaining city in the
            // user's order, the location city if one is saved, becomes the default; an empty table
            // gets none.
            if (deleted > 0 && !hasDefault(db)) {
                DBMenuArea next = first(loadAllMenuAreas(false));
                if (next != null) {
                    markDefault(db, next.getId());
                }
            }
            db.setTransactionSuccessful();
            // The result is computed here, and endTransaction in finally then commits because the
            // transaction was marked successful.
            return deleted > 0;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void setDefaultCity(DBMenuArea area) {
        // A city with a row id is used as it is; otherwise its row is looked up the same way
        // insertOrUpdate does. A null or unsaved city leaves the default unchanged.
        DBMenuArea saved = area == null ? null
                : area.getId() > 0 ? area : area.isLocation() ? getLocationCity()
                : first(query("area_id = ? AND aoi_id = ? AND is_location = ?",
                        new String[]{area.getAreaId(), area.getAoiId(), "0"}));
        if (saved == null) {
            return;
        }
        SQLiteDatabase db = writable();
        db.beginTransaction();
        try {
            markDefault(db, saved.getId());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the user's order of the cities (the location city keeps its place first).
     */
    public synchronized void updateSortOrder(List<DBMenuArea> areas) {
        if (areas == null) {
            return;
        }
        SQLiteDatabase db = writable();
        db.beginTransaction();
        try {
            int index = 0;
            for (DBMenuArea area : areas) {
                // Null entries, the location city and unsaved cities are skipped without using up
                // an index: for [location, A(id 5), B(id 0), C(id 7)], A gets 0 and C gets 1.
                if (area == null || area.isLocation() || area.getId() <= 0) {
                    continue;
                }
                // The objects passed in are updated as well, so the caller's list matches what is
                // stored.
                area.setSortIndex(index);
                ContentValues values = new ContentValues();
                values.put("sort_index", index++);
                db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(area.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the location details of the location city.
     */
    public static void saveLocationInfo(LocationInfo locationInfo) {
        getInstance().updateLocationInfo(locationInfo);
    }

    synchronized void updateLocationInfo(LocationInfo locationInfo) {
        ContentValues values = new ContentValues();
        // Updates every row flagged is_location, which insertOrUpdate keeps to one; a null
        // argument clears the stored details, and nothing is written if no location city is saved.
        values.put("location_info", locationInfo != null ? gson.toJson(locationInfo) : null);
        writable().update(TABLE, values, "is_location = ?", new String[]{"1"});
    }

    // ---- rows ----

    private List<DBMenuArea> query(String selection, String[] args) {
        List<DBMenuArea> areas = new ArrayList<>();
        try (Cursor cursor = readable().query(TABLE, null, selection, args, null, null,
                "is_location DESC, sort_index ASC, _id ASC")) {
            while (cursor.moveToNext()) {
                areas.add(fromCursor(cursor));
            }
        }
        return areas;
    }

    private static DBMenuArea first(List<DBMenuArea> areas) {
        return areas == null || areas.isEmpty() ? null : areas.get(0);
    }

    private static boolean hasDefault(SQLiteDatabase db) {
        try (Cursor cursor = db.query(TABLE, new String[]{"_id"}, "is_default = ?", new String[]{"1"},
                null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    private static int nextSortIndex(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("SELECT MAX(sort_index) FROM " + TABLE + " WHERE is_location = ?",
                new String[]{"0"})) {
            // MAX over no rows yields one NULL row, so the first saved city that is not the
            // location city starts at 0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) + 1 : 0;
        }
    }

    /**
     * Clearing every row first keeps at most one default. If the id matches no row, no default
     * remains and getDefaultCity falls back to the first city.
     */
    private static void markDefault(SQLiteDatabase db, long id) {
        ContentValues clear = new ContentValues();
        clear.put("is_default", 0);
        db.update(TABLE, clear, null, null);
        ContentValues mark = new ContentValues();
        mark.put("is_default", 1);
        db.update(TABLE, mark, "_id = ?", new String[]{String.valueOf(id)});
    }

    private ContentValues toValues(DBMenuArea area) {
        ContentValues values = new ContentValues();
        values.put("area_id", area.getAreaId());
        values.put("area_type", area.getAreaType());
        values.put("area_name", area.getAreaName());
        values.put("area_full_name", area.getAreaFullName());
        values.put("aoi_id", area.getAoiId());
        values.put("aoi_name", area.getAoiName());
        values.put("longitude", area.getLongitude());
        values.put("latitude", area.getLatitude());
        values.put("is_location", area.isLocation() ? 1 : 0);
        values.put("is_international", area.isInternational() ? 1 : 0);
        // is_default is copied from the object, so a caller writing rows through this method must
        // set the flag first, as insertOrUpdate does.
        values.put("is_default", area.isDefaultArea() ? 1 : 0);
        values.put("sort_index", area.getSortIndex());
        values.put("location_info", area.getLocationInfo() != null ? gson.toJson(area.getLocationInfo()) : null);
        return values;
    }

    private DBMenuArea fromCursor(Cursor cursor) {
        DBMenuArea area = new DBMenuArea();
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so the
        // schema and this mapping must change together.
        area.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        area.setAreaId(cursor.getString(cursor.getColumnIndexOrThrow("area_id")));
        area.setAreaType(cursor.getInt(cursor.getColumnIndexOrThrow("area_type")));
        area.setAreaName(cursor.getString(cursor.getColumnIndexOrThrow("area_name")));
        area.setAreaFullName(cursor.getString(cursor.getColumnIndexOrThrow("area_full_name")));
        area.setAoiId(cursor.getString(cursor.getColumnIndexOrThrow("aoi_id")));
        area.setAoiName(cursor.getString(cursor.getColumnIndexOrThrow("aoi_name")));
        area.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
        area.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
        area.setLocation(cursor.getInt(cursor.getColumnIndexOrThrow("is_location")) == 1);
        area.setInternational(cursor.getInt(cursor.getColumnIndexOrThrow("is_international")) == 1);
        area.setDefaultArea(cursor.getInt(cursor.getColumnIndexOrThrow("is_default")) == 1);
        area.setSortIndex(cursor.getInt(cursor.getColumnIndexOrThrow("sort_index")));
        String locationInfo = cursor.getString(cursor.getColumnIndexOrThrow("location_info"));
        // Empty JSON leaves locationInfo null; a Gson parse error is printed, and the row is still
        // returned without location details.
        if (!TextUtils.isEmpty(locationInfo)) {
            try {
                area.setLocationInfo(gson.fromJson(locationInfo, LocationInfo.class));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return area;
    }
}
