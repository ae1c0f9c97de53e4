/*
 * Serves single-area look-ups from the china_area table and seeds that table from a bundled JSON
 * asset the first time the database is used. Every query goes through database(), which opens the
 * shared repository database and runs fillFromAssetIfEmpty before handing the handle back;
 * AreaSearchRepository uses the same entry point. The fill writes rows only when the table is
 * empty, inside one transaction. It maps the asset's camel-case keys to snake-case columns, with
 * defaults for missing fields.
 */
package com.melvinex.repository.api.area;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.RepositoryDatabase;
import com.melvinex.repository.db.model.DBChinaCounty;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The area directory in the repository database (table china_area): the areas the app knows, by
 * id, with their names, the city they belong to and the id and type the weather server gives them.
 * <p>
 * The directory is filled once from the app asset {@value #ASSET_NAME} when that exists: a JSON
 * array of objects with areaId, areaType, name, fullName, province, cityId, aoiId, aoiName,
 * netAreaId, netAreaType, lng, lat and international (all but areaId and name optional).
 */
public class AreaRepository {

    public static final String ASSET_NAME = "area_directory.json";
    static final String TABLE = RepositoryDatabase.TABLE_CHINA_AREA;

    private static volatile AreaRepository instance;

    private final Context context;
    /**
     * Set at the start of the first fill attempt, whether or not anything is inserted, so the
     * count query and the asset read run at most once per instance and a missing or broken asset
     * is not retried.
     */
    private boolean filled;

    AreaRepository(Context context) {
        this.context = context;
    }

    public static AreaRepository getInstance() {
        if (instance == null) {
            synchronized (AreaRepository.class) {
                if (instance == null) {
                    instance = new AreaRepository(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Package-private so this package's searches share it; any call may be the one that triggers
     * the fill, so the first caller pays for parsing the asset.
     */
    SQLiteDatabase database() {
        SQLiteDatabase db = RepositoryDatabase.getInstance(context).getWritableDatabase();
        fillFromAssetIfEmpty(db);
        return db;
    }

    public DBChinaCounty getCountyById(String areaId) {
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        // Limit "1" stops at the first match; try-with-resources closes the cursor on the early
        // null return too. The AOI, net and coordinate columns are not read into the model here.
        try (Cursor cursor = database().query(TABLE, null, "area_id = ?", new String[]{areaId},
                null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DBChinaCounty county = new DBChinaCounty();
            county.setId(cursor.getString(cursor.getColumnIndexOrThrow("area_id")));
            county.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            county.setFullName(cursor.getString(cursor.getColumnIndexOrThrow("full_name")));
            county.setAreaType(cursor.getInt(cursor.getColumnIndexOrThrow("area_type")));
            county.setCityId(cursor.getLong(cursor.getColumnIndexOrThrow("city_id")));
            return county;
        }
    }

    /**
     * The id of the area the weather server calls by this net area id and type, or null.
     */
    public String queryAreaIdByNetArea(String netAreaId, int netAreaType) {
        if (TextUtils.isEmpty(netAreaId)) {
            return null;
        }
        try (Cursor cursor = database().query(TABLE, new String[]{"area_id"},
                "net_area_id = ? AND net_area_type = ?", new String[]{netAreaId, String.valueOf(netAreaType)},
                null, null, null, "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Synchronized so two threads arriving together cannot both see an empty table and insert the
     * directory twice.
     */
    private synchronized void fillFromAssetIfEmpty(SQLiteDatabase db) {
        if (filled) {
            return;
        }
        filled = true;
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // Any existing row counts as filled, and the asset is then never read.
            if (cursor.moveToFirst() && cursor.getLong(0) > 0) {
                return;
            }
        }
        JsonArray areas;
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            // The top level must be a JSON array; anything else throws and is handled like a
            // missing asset.
            areas = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (Exception e) {
            // No directory shipped: the look-ups find nothing.
            return;
        }
        // All rows commit together. An exception escaping the loop, such as an element that is not
        // an object, ends the transaction without success, so no row is kept.
        db.beginTransaction();
        try {
            for (JsonElement element : areas) {
                JsonObject area = element.getAsJsonObject();
                String areaId = text(area, "areaId");
                if (TextUtils.isEmpty(areaId)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("area_id", areaId);
                // number() turns a missing or null field into 0, so an absent areaType, cityId,
                // lng or lat is stored as 0.
                values.put("area_type", number(area, "areaType").intValue());
                values.put("name", text(area, "name"));
                values.put("full_name", text(area, "fullName"));
                values.put("province", text(area, "province"));
                values.put("city_id", number(area, "cityId").longValue());
                String aoiId = text(area, "aoiId");
                // An empty aoiId is stored as "0", which marks a plain area; AreaSearchRepository
                // splits area and AOI searches on that value.
                values.put("aoi_id", TextUtils.isEmpty(aoiId) ? "0" : aoiId);
                values.put("aoi_name", text(area, "aoiName"));
                String netAreaId = text(area, "netAreaId");
                // The net id and type fall back to the area's own. For example, {areaId:"101",
                // areaType:2} is stored with net_area_id "101" and net_area_type 2, so
                // queryAreaIdByNetArea("101", 2) finds it.
                values.put("net_area_id", TextUtils.isEmpty(netAreaId) ? areaId : netAreaId);
                values.put("net_area_type", area.has("netAreaType")
                        ? number(area, "netAreaType").intValue() : number(area, "areaType").intValue());
                values.put("longitude", number(area, "lng").doubleValue());
                values.put("latitude", number(area, "lat").doubleValue());
                // Stored as 1 only when international is present, non-null and true; otherwise 0.
                values.put("is_international", area.has("international") && !area.get("international").isJsonNull()
                        && area.get("international").getAsBoolean() ? 1 : 0);
                // A conflicting row replaces the earlier one instead of failing the insert.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // A present value comes back in string form, so a numeric id such as 101 yields "101".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Number number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsNumber();
    }
}
