package com.zalrevio.module.weather.fifteendays.model;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyResultLiveData;
import com.zalrevio.module.weather.fifteendays.utils.DailyDataHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the daily detail of the area shown, day by day, for the daily weather page and its day
 * pages, which share it through their activity. Every answer, failed or not, is published on one
 * stream tagged with its date; each page keeps the answers for its own date. The pages also share
 * one scroll offset, so that a day swiped to shows the list where the last one was.
 */
public class DailyWeatherViewModel extends ViewModel {

    private static final String LOG_TAG = "DailyWeatherViewModel";

    private final DailyResultLiveData dailyResult = new DailyResultLiveData();

    private final MutableLiveData<Integer> scrollOffset = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    private DBMenuArea area;

    /**
     * Null when the activity is gone; the activity must be a FragmentActivity.
     */
    public static DailyWeatherViewModel getInstance(Activity activity) {
        if (AppContextHolder.isActivityAlive(activity) && activity instanceof FragmentActivity) {
            return ViewModelProviders.of((FragmentActivity) activity).get(DailyWeatherViewModel.class);
        }
        return null;
    }

    public static DailyWeatherViewModel get(Activity activity) {
        return getInstance(activity);
    }

    public DailyResultLiveData getDailyResult() {
        return dailyResult;
    }

    public MutableLiveData<Integer> getScrollOffset() {
        return scrollOffset;
    }

    public DBMenuArea getArea() {
        return area;
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    /**
     * Asks for one day (date in yyyyMMdd); with getDateList the answer also carries the list of
     * days, which becomes the shared date list.
     */
    public void requestDailyDetail(int areaId, int areaType, String showAreaName, String date, boolean getDateList) {
        final int getDateListValue = getDateList ? 1 : 0;
        RequestApiFactory.createRequestApi()
                .getDailyDetail(areaId, areaType, showAreaName, date, getDateListValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTODailyDetail>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DTODailyDetail dailyDetail) {
                        if (!DTOBaseModel.isValidate(dailyDetail)) {
                            Trace.i(LOG_TAG, "request success, but data invalid: " + date);
                            publish(date, getDateListValue, null);
                            return;
                        }
                        if (getDateList) {
                            DailyDataHolder.onDateListLoaded(areaId, dailyDetail.getDateList());
                        }
                        publish(date, getDateListValue, dailyDetail);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                        publish(date, getDateListValue, null);
                    }
                });
    }

    private void publish(String date, int getDateListValue, DTODailyDetail dailyDetail) {
        dailyResult.setValue(new DTODailyResultLiveData(date, getDateListValue, dailyDetail));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    /**
     * The stream of answers. Values are set on the main thread, so every page that observes gets
     * each answer, not only the last one.
     */
    public static class DailyResultLiveData extends MutableLiveData<DTODailyResultLiveData> {

        public void observeData(LifecycleOwner owner, Observer<DTODailyResultLiveData> observer) {
            observe(owner, observer);
        }
    }
}
