package com.zalrevio.module.weather.fortydaysnew.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeatherModel;
import com.zalrevio.module.weather.fortydaysnew.holiday.HolidayInfoLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the weather calendar of an area range by range. Only answers for the area last asked for
 * are published, so a slow answer for an earlier area does not reach the calendar; reset drops the
 * requests in flight. The year's holidays are loaded with the first request.
 */
public class FortyCalendarViewModel extends ViewModel {

    private static final String LOG_TAG = "FortyCalendarViewModel";

    private final MutableLiveData<DTOCalendarWeatherModel> calendarLiveData = new MutableLiveData<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    private DBMenuArea requestArea;

    /**
     * Null when the activity is gone.
     */
    public static FortyCalendarViewModel get(FragmentActivity activity) {
        if (AppContextHolder.isActivityAlive(activity)) {
            return ViewModelProviders.of(activity).get(FortyCalendarViewModel.class);
        }
        return null;
    }

    public LiveData<DTOCalendarWeatherModel> getCalendarLiveData() {
        return calendarLiveData;
    }

    /**
     * Asks for the days from startTime to endTime (milliseconds, both included).
     */
    public void requestCalendarData(DBMenuArea area, long startTime, long endTime) {
        if (area == null) {
            return;
        }
        HolidayInfoLoader.load();
        requestArea = area;
        final DBMenuArea askedArea = area;
        RequestApiFactory.createRequestApi()
                .getCalendarWeather(area.getRealNetAreaId(), area.getRealNetAreaType(),
                        DateUtil.formatMillis(startTime, "yyyy-MM-dd"), DateUtil.formatMillis(endTime, "yyyy-MM-dd"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCalendarWeatherModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DTOCalendarWeatherModel model) {
                        if (askedArea != requestArea) {
                            return;
                        }
                        if (DTOBaseModel.isValidate(model)) {
                            calendarLiveData.setValue(model);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                    }
                });
    }

    /**
     * Drops the requests in flight, e.g. when the area changes.
     */
    public void reset() {
        disposables.dispose();
        disposables = new CompositeDisposable();
        requestArea = null;
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }
}
