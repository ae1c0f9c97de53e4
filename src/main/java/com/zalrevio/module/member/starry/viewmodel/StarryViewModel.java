/*
 * Loads the starry-sky forecast for one area and publishes it through starryData. requestStarry
 * cancels any running request, picks coordinates, subscribes on the IO scheduler and delivers
 * results on the main thread. The latest disposable is kept in request so a newer call or
 * onCleared can cancel it.
 */
package com.zalrevio.module.member.starry.viewmodel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationInfo;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.member.starry.bean.DTOStarry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 星空预报数据（/tq-go/api/weather/starrySky）。请求失败或数据无效时发布 null。
 */
public class StarryViewModel extends ViewModel {

    private static final String TAG = "StarryViewModel";

    private final MutableLiveData<DTOStarry> starryData = new MutableLiveData<>();
    private Disposable request;

    /**
     * 与页面同生命周期；页面无效时为 null
     */
    public static StarryViewModel of(Activity activity) {
        // Returns null for an activity that is not a FragmentActivity or that AppContextHolder
        // reports invalid. Otherwise ViewModelProvider hands back the same instance for that
        // activity on every call.
        if (!(activity instanceof FragmentActivity) || !AppContextHolder.isValid(activity)) {
            return null;
        }
        return new ViewModelProvider((FragmentActivity) activity).get(StarryViewModel.class);
    }

    public MutableLiveData<DTOStarry> getStarryData() {
        return starryData;
    }

    public void requestStarry(DBMenuArea area) {
        if (area == null) {
            return;
        }
        // Cancelling first keeps a late answer for an earlier area from overwriting the data for
        // the newly requested one.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        double longitude = area.getLongitude();
        double latitude = area.getLatitude();
        LocationInfo locationInfo = area.getLocationInfo();
        // When the area carries location info, its coordinates replace the area's own longitude
        // and latitude.
        if (locationInfo != null) {
            longitude = locationInfo.getLongitude();
            latitude = locationInfo.getLatitude();
        }
        RequestApiFactory.createRequestApi()
                .getStarry(area.getRealNetAreaId(), area.getRealNetAreaType(), longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOStarry>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next requestStarry or onCleared can dispose this
                        // subscription.
                        request = d;
                    }

                    @Override
                    public void onNext(DTOStarry data) {
                        // setValue needs the main thread, which observeOn provides. Invalid data
                        // is published as null, so observers get the same signal as on failure.
                        starryData.setValue(DTOBaseModel.isValidate(data) ? data : null);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.d(TAG, "getStarry error, code: " + code + ", message: " + message);
                        starryData.setValue(null);
                    }
                });
    }

    @Override
    protected void onCleared() {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
    }
}
