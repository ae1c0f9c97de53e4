/*
 * Requests flower place lists and posts them for the list page to observe. Each public request
 * method builds the location part of the parameters, either coordinates or an area id and type,
 * and hands it to request. request adds the province scope and bubble flag and calls the sakura or
 * the oilseed rape flower endpoint. Results arrive on the main thread and are set on the LiveData
 * of that kind, so an observer must treat null as a failed request.
 */
package com.zalrevio.module.weather.flowers.list.viewmodel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.flower.common.util.FlowerFuncFlagUtil;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Loads the flower place list of the list page: sakura or oilseed rape flower places near the
 * current location (provinceType 0), the nationwide hot places (1) or those of one province (2,
 * with its id). Each kind is posted to its own LiveData; a failure posts null.
 */
public class FlowersViewModel extends ViewModel {

    private static final String TAG = "FlowersViewModel";

    /**
     * A request for one kind never touches the other kind's LiveData.
     */
    private final MutableLiveData<DTOSakuraNearbyPois> sakuraLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOOilseedFlowerNearbyPois> oilseedLiveData = new MutableLiveData<>();

    /**
     * Null when the activity is no longer alive; one instance per activity.
     */
    public static FlowersViewModel getInstance(Activity activity) {
        if (AppContextHolder.isActivityAlive(activity)) {
            // The cast requires the activity to be a FragmentActivity.
            return ViewModelProviders.of((FragmentActivity) activity).get(FlowersViewModel.class);
        }
        return null;
    }

    public void requestByLatLon(double lat, double lon, String funcFlag, boolean fromBubble, int provinceType, int provinceId) {
        // A fresh map on every call, so no parameter from an earlier request carries over.
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lon", lon);
        request(params, funcFlag, fromBubble, provinceType, provinceId);
    }

    public void requestByArea(int areaId, int areaType, String funcFlag, boolean fromBubble, int provinceType, int provinceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("areaType", areaType);
        request(params, funcFlag, fromBubble, provinceType, provinceId);
    }

    /**
     * The province id is sent only for a single province. Any flag other than sakura asks for
     * oilseed rape flower places, as the list page does.
     */
    private void request(HashMap<String, Object> params, String funcFlag, boolean fromBubble, int provinceType, int provinceId) {
        params.put("provinceType", provinceType);
        if (provinceType == 2) {
            params.put("provinceId", provinceId);
        }
        params.put("fromBubble", fromBubble);
        if (FlowerFuncFlagUtil.isSakura(funcFlag)) {
            // Responses are set in the order they arrive, so with overlapping requests observers
            // end up with whichever was answered last.
            RequestApiFactory.createRequestApi().getNearbySakuraList(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOSakuraNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(TAG, "getNearbySakuraList error，code:" + code + "，msg:" + msg);
                            // setValue is allowed here because observeOn moved the callback to the
                            // main thread.
                            sakuraLiveData.setValue(null);
                        }

                        @Override
                        public void onNext(DTOSakuraNearbyPois pois) {
                            sakuraLiveData.setValue(pois);
                        }
                    });
        } else {
            RequestApiFactory.createRequestApi().getNearbyOilseedFlowerList(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOOilseedFlowerNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(TAG, "getNearbyOilseedFlowerList error，code:" + code + "，msg:" + msg);
                            oilseedLiveData.setValue(null);
                        }

                        @Override
                        public void onNext(DTOOilseedFlowerNearbyPois pois) {
                            oilseedLiveData.setValue(pois);
                        }
                    });
        }
    }

    /**
     * Exposed as MutableLiveData, so callers can also set values on it.
     */
    public MutableLiveData<DTOSakuraNearbyPois> getSakuraLiveData() {
        return sakuraLiveData;
    }

    public MutableLiveData<DTOOilseedFlowerNearbyPois> getOilseedLiveData() {
        return oilseedLiveData;
    }
}
