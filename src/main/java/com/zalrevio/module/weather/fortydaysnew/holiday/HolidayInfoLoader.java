package com.zalrevio.module.weather.fortydaysnew.holiday;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfo;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfoModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;

/**
 * The year's holiday arrangement for the calendar's "休" and "班" marks: loaded once per run and
 * looked up by date (yyyy-MM-dd). A failed load may be tried again.
 */
public class HolidayInfoLoader {

    private static final String LOG_TAG = "HolidayInfoLoader";

    private static final Map<String, DTOYearHolidayInfo> HOLIDAYS = new ConcurrentHashMap<>();

    private static volatile boolean loading;
    private static volatile boolean loaded;

    /**
     * The arrangement of that day, or null for an ordinary day (or before the load finished).
     */
    public static DTOYearHolidayInfo getHolidayInfo(String date) {
        return date == null ? null : HOLIDAYS.get(date);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Asks the server once; later calls do nothing while loading or after a success.
     */
    public static synchronized void load() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        RequestApiFactory.createRequestApi()
                .getYearHolidayInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTOYearHolidayInfoModel>() {

                    @Override
                    public void onNext(DTOYearHolidayInfoModel model) {
                        if (DTOBaseModel.isValidate(model)) {
                            for (DTOYearHolidayInfo info : model.getHolidays()) {
                                if (DTOBaseModel.isValidate(info)) {
                                    HOLIDAYS.put(info.getDate(), info);
                                }
                            }
                            loaded = true;
                        }
                        loading = false;
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                        loading = false;
                    }
                });
    }
}
