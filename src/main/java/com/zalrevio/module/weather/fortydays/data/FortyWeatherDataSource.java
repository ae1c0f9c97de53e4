/*
 * Fetches an area's 40-day forecast through the request API and keeps the latest valid answer per
 * area in a static map keyed by real net area id and type. fetchWeather hands any kept answer to
 * the callback right away, then requests. A valid response replaces the entry, and success or
 * failure reaches the callback only if it is still reachable. isCacheValid lets callers skip a
 * request while an entry is fresh, and the tips flag lives in PrefsStore, so it outlasts the run.
 */
package com.zalrevio.module.weather.fortydays.data;

import android.content.Context;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the 40-day forecast of an area and keeps the last answer of each area for this run. A
 * kept answer is fresh for CACHE_VALID_MILLIS, and only on the day it was loaded. Also remembers
 * whether the international-area tips were shown.
 */
public class FortyWeatherDataSource {

    private static final String LOG_TAG = "FortyWeatherDataSource";

    public static final long CACHE_VALID_MILLIS = 30 * DateUtil.MILLIS_PER_MINUTE;

    static final String TIPS_SHOWN_KEY = "forty_weather_tips_shown_key";

    /**
     * A static map shared by every caller; the writes in fetchWeather happen on the main thread.
     */
    private static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<>();

    private static String cacheKey(DBMenuArea area) {
        // Id 101 with type 1 gives "101_1", so the same id under another type is a separate entry.
        return area.getRealNetAreaId() + "_" + area.getRealNetAreaType();
    }

    public static boolean isCacheValid(DBMenuArea area) {
        if (area == null) {
            return false;
        }
        CacheEntry entry = CACHE.get(cacheKey(area));
        if (entry == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Both must hold: an entry loaded at 23:50 and checked at 00:05 is only 15 minutes old,
        // but it is stale because the day changed.
        return now - entry.time < CACHE_VALID_MILLIS && DateUtil.isSameDay(entry.time, now);
    }

    /**
     * Hands the kept answer (if any) to onWeatherFetchCacheSuccess at once, then asks the server.
     * The callback is held weakly, so a page that is gone is not called.
     */
    public static void fetchWeather(Context context, DBMenuArea area, FortyWeatherFetchCallback callback) {
        if (area == null || callback == null) {
            return;
        }
        final String key = cacheKey(area);
        CacheEntry cached = CACHE.get(key);
        if (cached != null) {
            // The kept answer is handed over even when stale, since only isCacheValid checks
            // freshness. So a callback can get a cached result now and the network result later.
            callback.onWeatherFetchCacheSuccess(cached.weather);
        }
        final WeakReference<FortyWeatherFetchCallback> callbackRef = new WeakReference<>(callback);
        RequestApiFactory.createRequestApi()
                .getFortyWeather(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getDisplayedFullAreaName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFortyWeather>() {

                    @Override
                    public void onNext(DTOFortyWeather fortyWeather) {
                        // An invalid response leaves the cache as it was but is still passed to
                        // onWeatherFetchSuccess, so the callback has to check it.
                        if (DTOBaseModel.isValidate(fortyWeather)) {
                            CACHE.put(key, new CacheEntry(fortyWeather, System.currentTimeMillis()));
                        }
                        FortyWeatherFetchCallback target = callbackRef.get();
                        if (target != null) {
                            target.onWeatherFetchSuccess(fortyWeather);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                        FortyWeatherFetchCallback target = callbackRef.get();
                        if (target != null) {
                            target.onWeatherFetchFailed();
                        }
                    }
                });
    }

    public static boolean isTipsShown() {
        return PrefsStore.getInstance().getBoolean(TIPS_SHOWN_KEY, false);
    }

    public static void markTipsShown() {
        // Set once; no code in this class resets it.
        PrefsStore.getInstance().saveBoolean(TIPS_SHOWN_KEY, true);
    }


    /**
     * Pairs an answer with the time its response arrived, not the time it was requested;
     * isCacheValid measures age from that time.
     */
    private static final class CacheEntry {
        final DTOFortyWeather weather;
        final long time;

        CacheEntry(DTOFortyWeather weather, long time) {
            this.weather = weather;
            this.time = time;
        }
    }
}
