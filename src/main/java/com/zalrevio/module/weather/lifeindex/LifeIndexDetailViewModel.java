/*
 * Publishes one life index of an area and day to observers of detailData. One instance per
 * activity comes from getInstance. load sends date and code unchanged, runs the request on the io
 * scheduler, and delivers the answer on the main thread. Each subscription goes into disposables
 * so onCleared can drop it. A null area, an invalid answer and a failure all publish null.
 */
package com.zalrevio.module.weather.lifeindex;

import android.app.Activity;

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
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItemModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one life index of an area for a day; a failed load publishes null.
 */
public class LifeIndexDetailViewModel extends ViewModel {

    private static final String LOG_TAG = "LifeIndexDetailViewModel";

    private final MutableLiveData<DTOLifeIndexItemModel> detailData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null when the activity is gone; the activity must be a FragmentActivity.
     */
    public static LifeIndexDetailViewModel getInstance(Activity activity) {
        // ViewModelProviders.of needs a FragmentActivity, so a plain Activity gets null here
        // instead of a ClassCastException.
        if (AppContextHolder.isActivityAlive(activity) && activity instanceof FragmentActivity) {
            return ViewModelProviders.of((FragmentActivity) activity).get(LifeIndexDetailViewModel.class);
        }
        return null;
    }

    public LiveData<DTOLifeIndexItemModel> getDetailData() {
        return detailData;
    }

    /**
     * date is yyyyMMdd; code names the index (e.g. "dress").
     */
    public void load(DBMenuArea area, String date, String code) {
        if (area == null) {
            // Publishing null lets observers drop the previous index when there is no area to ask
            // for.
            detailData.setValue(null);
            return;
        }
        // date and code are passed through as given, with no check on their format or on empty
        // values.
        RequestApiFactory.createRequestApi()
                .getLifeServiceItem(area.getRealNetAreaId(), area.getRealNetAreaType(), date, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOLifeIndexItemModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onCleared can cancel a load still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DTOLifeIndexItemModel model) {
                        // An invalid answer clears the shown index instead of keeping the last
                        // one.
                        detailData.setValue(DTOBaseModel.isValidate(model) ? model : null);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                        // A failure also publishes null, so observers handle it the same way as an
                        // empty answer.
                        detailData.setValue(null);
                    }
                });
    }

    @Override
    protected void onCleared() {
        // Disposes every load still running, so no answer reaches detailData after the ViewModel
        // is finished.
        disposables.clear();
        super.onCleared();
    }
}
