package com.talrelin.locate.inputhint;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.talrelin.locate.flow.LocationManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 地图服务的地点输入提示。The map search services are not part of this build, so a search finds no
 * places; area and AOI results come from the local area search.
 */
public class PoiSearcher {

    /**
     * One result list for the keyword in the given categories; cityId 0 means any city.
     */
    public static Observable<List<BaseSearchModel>> searchPoi(String keyword, PoiCategory.Compose category,
                                                              PoiCategory.Compose secondCategory, long cityId) {
        Trace.debug(LocationManager.TAG, "poi search without map service: " + keyword + " " + category);
        return Observable.just(new ArrayList<>());
    }
}
