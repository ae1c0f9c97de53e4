/*
 * Runs keyword searches over the china_area table that AreaRepository fills, returning up to 50
 * rows as DBSearchModel entries. Both public methods wrap the shared search in
 * Observable.fromCallable, so each subscription runs the query again, on the subscribing thread
 * unless a scheduler is applied. Plain areas and AOIs are told apart by aoi_id being '0'.
 */
package com.melvinex.repository.api.area;

import android.database.Cursor;
import android.text.TextUtils;

import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBSearchModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * City search over the local area directory: areas by name, and AOIs (areas of interest) by
 * name. The search runs when the Observable is subscribed to.
 */
public class AreaSearchRepository {

    private static final int MAX_RESULTS = 50;

    private static volatile AreaSearchRepository instance;

    public static AreaSearchRepository getInstance() {
        if (instance == null) {
            synchronized (AreaSearchRepository.class) {
                if (instance == null) {
                    instance = new AreaSearchRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Areas whose name or full name contains the keyword, those starting with it first.
     */
    public Observable<List<BaseSearchModel>> searchArea(String keyword) {
        // Two contains parameters, one per name column, plus the prefix parameter used in ORDER
        // BY.
        return Observable.fromCallable(() -> search(keyword,
                "aoi_id = '0' AND (name LIKE ? ESCAPE '\\' OR full_name LIKE ? ESCAPE '\\')", 2, "name"));
    }

    /**
     * AOIs whose name contains the keyword.
     */
    public Observable<List<BaseSearchModel>> searchAoi(String keyword) {
        return Observable.fromCallable(() -> search(keyword,
                "aoi_id != '0' AND aoi_name LIKE ? ESCAPE '\\'", 1, "aoi_name"));
    }

    /**
     * @param containsArgs how many "contains the keyword" parameters the selection has
     */
    private List<BaseSearchModel> search(String keyword, String selection, int containsArgs, String nameColumn) {
        List<BaseSearchModel> results = new ArrayList<>();
        // A null, empty or blank keyword returns an empty list without touching the database.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return results;
        }
        // Backslash is escaped first so the escapes added for % and _ are not doubled. For
        // example, "50%_a" becomes 50\%\_a, which matches those characters literally.
        String escaped = keyword.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        String contains = "%" + escaped + "%";
        // Rows whose name starts with the keyword sort first, then by area_type and area_id,
        // giving a stable order.
        String orderBy = "CASE WHEN " + nameColumn + " LIKE ? ESCAPE '\\' THEN 0 ELSE 1 END, area_type, area_id";
        String sql = "SELECT * FROM " + AreaRepository.TABLE + " WHERE " + selection
                + " ORDER BY " + orderBy + " LIMIT " + MAX_RESULTS;
        // Placeholders bind in text order: the selection's contains patterns first, then the
        // prefix pattern in ORDER BY. For searchArea("bei") the args are "%bei%", "%bei%", "bei%".
        String[] args = new String[containsArgs + 1];
        for (int i = 0; i < containsArgs; i++) {
            args[i] = contains;
        }
        args[containsArgs] = escaped + "%";
        // Goes through AreaRepository's database handle, so the first search can trigger the
        // one-time fill from the asset.
        try (Cursor cursor = AreaRepository.getInstance().database().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                results.add(new DBSearchModel(
                        cursor.getString(cursor.getColumnIndexOrThrow("area_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("area_type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("full_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("aoi_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("aoi_name")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_international")) == 1));
            }
        }
        return results;
    }
}
