/*
 * Holds comparison data in LiveData and fetches it for two areas from the remote API. Each new
 * request disposes the previous one, which is kept in request. The result is observed on the main
 * thread and published as valid data, or as null when it is invalid or the call fails. Invalid
 * areas return early without a request and without publishing. onCleared disposes any request
 * still running.
 */
package com.zalrevio.module.member.compare.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApi;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.member.compare.bean.CompareWeatherArea;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 天气对比数据（/tq-go/api/weather/weatherCompare）。请求失败或数据无效时发布 null。
 */
public class WeatherCompareViewmodel extends ViewModel {

    private static final String TAG = "WeatherCompareViewmodel";

    private final MutableLiveData<DTOCompareWeather> compareWeather = new MutableLiveData<>();
    private Disposable request;

    public static WeatherCompareViewmodel obtain(FragmentActivity activity) {
        // Scoped to the activity, so every caller with the same activity gets the same instance
        // and the same LiveData.
        return new ViewModelProvider(activity).get(WeatherCompareViewmodel.class);
    }

    public MutableLiveData<DTOCompareWeather> getCompareWeather() {
        return compareWeather;
    }

    /**
     * 只保留最后一次请求的结果
     */
    public void requestCompareWeather(CompareWeatherArea firstArea, CompareWeatherArea secondArea) {
        // If either area fails validation, nothing is published and observers keep the previous
        // value.
        if (!DTOBaseModel.isValidate(firstArea) || !DTOBaseModel.isValidate(secondArea)) {
            return;
        }
        // A request still in flight is cancelled, so its result cannot overwrite the newer one.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        List<DTOCompareWeather.AreaInfo> areaList = new ArrayList<>();
        // The areas are sent in first, second order.
        areaList.add(new DTOCompareWeather.AreaInfo(firstArea.getAreaId(), firstArea.getAreaType(), 0, 0));
        areaList.add(new DTOCompareWeather.AreaInfo(secondArea.getAreaId(), secondArea.getAreaType(), 0, 0));
        RequestApiFactory.createRequestApi()
                .weatherCompare(new RequestApi.WeatherCompareRequest(areaList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCompareWeather>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the next request or onCleared can dispose it.
                        request = d;
                    }

                    @Override
                    public void onNext(DTOCompareWeather data) {
                        // An invalid response is published as null, the same as a failure.
                        compareWeather.setValue(DTOBaseModel.isValidate(data) ? data : null);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // The failure is logged and null is published, so observers see the
                        // request as failed.
                        Trace.d(TAG, "weatherCompare error, code: " + code + ", message: " + message);
                        compareWeather.setValue(null);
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
