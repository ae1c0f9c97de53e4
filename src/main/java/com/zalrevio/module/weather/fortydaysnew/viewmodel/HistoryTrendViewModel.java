/*
 * Publishes the history trend of an area and month to observers of trendLiveData. One instance per
 * activity comes from get, and requestHistoryTrend turns the Calendar into a year and a 1-based
 * month. The request runs on the io scheduler and its answer is delivered on the main thread.
 * Every subscription goes into disposables so onCleared can drop it. Requests carry no area check,
 * so when several are in flight, each answer is published in the order it arrives.
 */
package com.zalrevio.module.weather.fortydaysnew.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalTrendModel;

import java.util.Calendar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the history trend of an area for a month; without a month, the server's current month. A
 * failed or empty answer publishes null.
 */
public class HistoryTrendViewModel extends ViewModel {

    private static final String LOG_TAG = "HistoryTrendViewModel";

    private final MutableLiveData<DTOHistoricalTrendModel> trendLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null when the activity is gone.
     */
    public static HistoryTrendViewModel get(FragmentActivity activity) {
        // The store is only looked up for a live activity, so callers must handle the null that
        // follows.
        if (AppContextHolder.isActivityAlive(activity)) {
            return ViewModelProviders.of(activity).get(HistoryTrendViewModel.class);
        }
        return null;
    }

    public LiveData<DTOHistoricalTrendModel> getTrendLiveData() {
        return trendLiveData;
    }

    /**
     * The month is sent 1-based (Calendar.MONTH 2 goes out as 3); year and month are 0 without one.
     */
    public void requestHistoryTrend(DBMenuArea area, Calendar month) {
        // A null area still publishes, so observers clear the old area's trend instead of keeping
        // it.
        if (area == null) {
            trendLiveData.setValue(null);
            return;
        }
        int year = month == null ? 0 : month.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January (0) goes out as 1 and December (11) as 12. The
        // value 0 is therefore sent only when there is no month.
        int monthValue = month == null ? 0 : month.get(Calendar.MONTH) + 1;
        RequestApiFactory.createRequestApi()
                .getHistoryWeatherTrend(area.getRealNetAreaId(), area.getRealNetAreaType(), year, monthValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHistoricalTrendModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onCleared can cancel a request that has not answered yet.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DTOHistoricalTrendModel model) {
                        // An invalid answer replaces the previous value with null rather than
                        // leaving it on screen.
                        trendLiveData.setValue(DTOBaseModel.isValidate(model) ? model : null);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                        // A failure publishes null just like an empty answer, so observers see
                        // both cases the same way.
                        trendLiveData.setValue(null);
                    }
                });
    }

    @Override
    protected void onCleared() {
        // clear disposes every subscription added so far, so no answer reaches trendLiveData after
        // the ViewModel is finished.
        disposables.clear();
        super.onCleared();
    }
}
