/*
 * View model scoped to an activity that fetches one day's fishing detail for an area and publishes
 * it through a LiveData. Each new request disposes the pending one, so only the latest result
 * arrives. Valid data is published as is, while invalid data and failures are both published as
 * null, so observers treat null as the error state. Coordinates come from the area's location info
 * when present, and otherwise from the area itself.
 */
package com.zalrevio.module.member.fish.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationInfo;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 钓鱼天气数据（/tq-go/api/weather/fishIndexDetail）。请求失败或数据无效时发布 null。
 */
public class FishViewModel extends ViewModel {

    private static final String TAG = "FishViewModel";

    private final MutableLiveData<DTOFishDailyDetail> fishData = new MutableLiveData<>();
    private Disposable request;

    public static FishViewModel obtain(FragmentActivity activity) {
        // Scoping to the activity means every caller with the same activity shares one instance
        // and one LiveData.
        return new ViewModelProvider(activity).get(FishViewModel.class);
    }

    public MutableLiveData<DTOFishDailyDetail> getFishData() {
        return fishData;
    }

    /**
     * @param date               日期 yyyyMMdd，为空时取当天
     * @param needDateSelectList 是否同时返回可选日期
     */
    public void requestFishDetail(DBMenuArea area, String date, boolean needDateSelectList) {
        // A null area sends no request and publishes nothing, so observers see no change.
        if (area == null) {
            return;
        }
        // Disposing the earlier request keeps a slow older response from overwriting a newer one.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        double longitude = area.getLongitude();
        double latitude = area.getLatitude();
        // The precise location, when present, replaces the area's own coordinates.
        LocationInfo locationInfo = area.getLocationInfo();
        if (locationInfo != null) {
            longitude = locationInfo.getLongitude();
            latitude = locationInfo.getLatitude();
        }
        // The network call runs on the io scheduler and results arrive on the main thread, where
        // LiveData.setValue must be called.
        RequestApiFactory.createRequestApi()
                .getFishDailyDetail(area.getRealNetAreaId(), area.getRealNetAreaType(), longitude, latitude, date, needDateSelectList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFishDailyDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the disposable lets the next request or onCleared cancel this
                        // one.
                        request = d;
                    }

                    @Override
                    public void onNext(DTOFishDailyDetail data) {
                        // A response that fails isValidate is published as null, the same as a
                        // failure.
                        fishData.setValue(DTOBaseModel.isValidate(data) ? data : null);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // Only the code and message are logged; observers learn of the failure
                        // from the null value alone.
                        Trace.d(TAG, "getFishDailyDetail error, code: " + code + ", message: " + message);
                        fishData.setValue(null);
                    }
                });
    }

    @Override
    protected void onCleared() {
        // Cancelling on clear keeps a late response from reaching a LiveData whose owner is gone.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
    }
}
