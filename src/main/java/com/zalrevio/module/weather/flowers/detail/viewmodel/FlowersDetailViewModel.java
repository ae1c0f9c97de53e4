/*
 * Fetches the weather detail of one flower scenic spot and publishes it through a lazily created
 * LiveData held by an activity-scoped ViewModel. getInstance returns that instance, or null when
 * the activity is not alive. requestDetail chooses the sakura or oilseed endpoint by the function
 * flag, subscribes on the IO scheduler and delivers on the main thread. Both branches publish the
 * detail only when it passes validation, and publish null on failure or invalid data, so observers
 * must treat null as the error case.
 */
package com.zalrevio.module.weather.flowers.detail.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FlowersDetailViewModel extends ViewModel {

    private static final String TAG = "FlowersDetailViewModel";

    private MutableLiveData<DTOFlowersDetail> detailLiveData;

    /**
     * Callers must pass a FragmentActivity because of the cast. Repeated calls from the same live
     * activity get the same instance and so share one detailLiveData.
     */
    public static FlowersDetailViewModel getInstance(Activity activity) {
        if (AppContextHolder.isActivityAlive(activity)) {
            return ViewModelProviders.of((FragmentActivity) activity).get(FlowersDetailViewModel.class);
        }
        return null;
    }

    /**
     * 请求景区天气详情
     */
    public void requestDetail(String poiId, String funcFlag) {
        // A null or empty flag logs and returns without posting anything, so observers keep
        // whatever value they last received.
        if (!StringUtil.isNotEmpty(funcFlag)) {
            Trace.d(TAG, "request data err: funcFlag is null");
            return;
        }

        Trace.d(TAG, "request data id: " + poiId);

        // Only an exact match with the sakura type string goes to the sakura endpoint. Every other
        // non-empty flag falls through to the oilseed request.
        if (TextUtils.equals(funcFlag, WeatherMapTypeEnum.Sakura.getType())) {
            RequestApiFactory.createRequestApi()
                    .getSakuraDetail(poiId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOFlowersDetail>() {

                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.d(TAG, "response error code: " + code + " message: " + msg);
                            // Runs on the main thread because of observeOn, so setValue is allowed
                            // here. Publishing null replaces any earlier detail instead of leaving
                            // it stale.
                            getDetailLiveData().setValue(null);
                        }

                        @Override
                        public void onNext(DTOFlowersDetail detail) {
                            Trace.d(TAG, "response success");
                            // A response that fails validation is reported the same way as a
                            // network failure: as null.
                            if (DTOBaseModel.isValidate(detail)) {
                                getDetailLiveData().setValue(detail);
                            } else {
                                getDetailLiveData().setValue(null);
                            }
                        }
                    });
        } else {
            RequestApiFactory.createRequestApi()
                    .getOilseedFlowerDetail(poiId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOFlowersDetail>() {

                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.d(TAG, "response error code: " + code + " message: " + msg);
                            getDetailLiveData().setValue(null);
                        }

                        @Override
                        public void onNext(DTOFlowersDetail detail) {
                            Trace.d(TAG, "response success");
                            // Same rule as the sakura branch: invalid data becomes null for
                            // observers.
                            if (DTOBaseModel.isValidate(detail)) {
                                getDetailLiveData().setValue(detail);
                            } else {
                                getDetailLiveData().setValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * Created on first access, so observers can subscribe before any request. Both request
     * branches post through this getter and therefore share the one instance.
     */
    public MutableLiveData<DTOFlowersDetail> getDetailLiveData() {
        if (detailLiveData == null) {
            detailLiveData = new MutableLiveData<>();
        }
        return detailLiveData;
    }
}
