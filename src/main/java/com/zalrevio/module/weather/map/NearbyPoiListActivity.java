/*
 * Shows the places of one map layer in a list, narrowed by a selector to places near the weather
 * map's location, the nationwide hot places or one province. Setup builds the adapter and the
 * selector entries; each data request and each confirmed dialog choice calls requestData.
 * requestData builds parameters from the shared map location and the current filter, then asks the
 * subclass's requestPois on the io scheduler and handles the answer on the main thread. A sequence
 * counter drops answers to superseded requests, and showPois switches between the loading, error
 * and content layouts.
 */
package com.zalrevio.module.weather.map;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityNearbyPoiListBinding;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTONearbyPois;
import com.zalrevio.module.weather.map.bean.DTOProvince;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.WeatherMapProvinceSelectDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list of one map layer's places: those near the weather map's current location, the
 * nationwide hot places or those of one province, chosen in the province dialog. The layer gives
 * the title, the request, a row's texts and where a row leads.
 */
public abstract class NearbyPoiListActivity<T> extends BaseActivity<ActivityNearbyPoiListBinding> {

    /**
     * Holds an optional nearby entry, then the hot entry, then the layer's provinces; the dialog
     * is shown this list as built.
     */
    private final List<DTOProvince> provinceList = new ArrayList<>();
    /**
     * The entry whose name the selector shows and the dialog is given as the current choice;
     * loadProvinceList sets it first, so the null check in onProvinceClick guards only a click
     * before that.
     */
    private DTOProvince currentProvince;
    private WeatherMapProvinceSelectDialog provinceSelectDialog;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * 0 nearby, 1 nationwide, 2 one province (provinceId).
     */
    private int provinceType = 0;
    /**
     * Read only when provinceType is 2; the other two choices reset it to -1.
     */
    private int provinceId = -1;
    /** Counts requests so that only the answer to the latest one is shown. */
    private int requestSeq = 0;

    protected abstract String getPageTitle();

    protected abstract WeatherMapTypeEnum getMapType();

    /**
     * params carry lat/lon or areaId/areaType when a location exists, always provinceType, and
     * provinceId only for type 2.
     */
    protected abstract Observable<? extends DTONearbyPois<T>> requestPois(HashMap<String, Object> params);

    /** Fills a row of R.layout.flowers_list_item; the distance shows only for nearby places. */
    protected abstract void bindItem(BaseViewHolder helper, T item, boolean nearby);

    protected abstract void onItemClick(T item);

    @Override
    protected int provideContentView() {
        return R.layout.activity_nearby_poi_list;
    }

    @Override
    protected ActivityNearbyPoiListBinding inflateBinding() {
        return ActivityNearbyPoiListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.tvTitle.setText(getPageTitle());
        // provinceType is read when each row binds, so rows bound after a filter change use the
        // new type.
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.flowers_list_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, T item) {
                bindItem(helper, item, provinceType == 0);
            }
        };
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(adapter.getItem(position)));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // With no nearby places this sets provinceType to 1, so requests made afterwards ask for
        // the hot places instead of nearby ones.
        loadProvinceList();
        provinceSelectDialog = new WeatherMapProvinceSelectDialog();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.llProvinceSelect.setOnClickListener(this::onProvinceClick);
        // Retry reissues the request with whatever filter is current.
        binding.errorLayout.retryButton.setOnClickListener(v -> requestData());
    }

    @Override
    protected void performDataRequest() {
        requestData();
    }

    /**
     * Nearby comes first only when the map found places near its location; nationwide is always
     * offered.
     */
    private void loadProvinceList() {
        List<DTOProvince> provinces = WeatherMapManager.getInstance().getProvinceList(getMapType());
        provinceList.clear();
        DTOProvince all = new DTOProvince(MapConstant.NearByLabel.HOT, MapConstant.NearById.HOT);
        // Without nearby places the list becomes [hot, provinces...] and hot is preselected; with
        // them it is [nearby, hot, provinces...] and nearby is preselected.
        if (WeatherMapManager.getInstance().hasPois()) {
            DTOProvince nearby = new DTOProvince(MapConstant.NearByLabel.KM_100, MapConstant.NearById.NEARBY_N_KM);
            provinceList.add(nearby);
            currentProvince = nearby;
        } else {
            currentProvince = all;
            provinceType = 1;
        }
        provinceList.add(all);
        if (CollectionUtil.isNotEmpty(provinces)) {
            provinceList.addAll(provinces);
        }
        binding.tvProvince.setText(currentProvince.getName());
    }

    private void onProvinceClick(View view) {
        if (currentProvince == null || provinceList.isEmpty()) {
            return;
        }
        provinceSelectDialog.show(this, currentProvince.getName(), provinceList, new WeatherMapProvinceSelectDialog.CallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm(DTOProvince province) {
                // An entry with an empty name or id is ignored, so the filter and label stay
                // unchanged and nothing is requested.
                if (!DTOBaseModel.isValidate(province)) {
                    return;
                }
                currentProvince = province;
                binding.tvProvince.setText(province.getName());
                if (MapConstant.NearById.NEARBY_N_KM.equals(province.getProvinceId())) {
                    provinceType = 0;
                    provinceId = -1;
                } else if (MapConstant.NearById.HOT.equals(province.getProvinceId())) {
                    provinceType = 1;
                    provinceId = -1;
                } else {
                    provinceType = 2;
                    // Only entries other than the two pseudo ids reach here, so their id string is
                    // parsed as a number.
                    provinceId = NumberUtil.parseInt(province.getProvinceId());
                }
                requestData();
            }
        });
    }

    private void requestData() {
        // Hides both the error and the content layouts while the request runs.
        showState(true, false);
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        HashMap<String, Object> params = new HashMap<>();
        // Without a location the request carries only the filter keys.
        if (location != null) {
            if (location.isFetchWithLatLon()) {
                params.put("lat", location.getLat());
                params.put("lon", location.getLon());
            } else {
                params.put("areaId", location.getAreaId());
                params.put("areaType", location.getAreaType());
            }
        }
        params.put("provinceType", provinceType);
        if (provinceType == 2) {
            params.put("provinceId", provinceId);
        }
        // Each request takes the next number, and a callback acts only if its number is still the
        // latest. Example: choosing A sends seq 1, choosing B sends seq 2; if A's answer arrives
        // after that, 1 != 2 and it is dropped, so B's list is not overwritten.
        final int seq = ++requestSeq;
        requestPois(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTONearbyPois<T>>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        // Failures are logged before the staleness check, so stale failures are
                        // still logged but leave the screen alone.
                        Trace.error(getClass().getSimpleName(), "nearby places error，code:" + code + "，msg:" + msg);
                        if (seq != requestSeq) {
                            return;
                        }
                        showPois(null);
                    }

                    @Override
                    public void onNext(DTONearbyPois<T> pois) {
                        if (seq != requestSeq) {
                            return;
                        }
                        showPois(pois);
                    }
                });
    }

    private void showPois(DTONearbyPois<T> pois) {
        // The answer can arrive after the activity is gone, so the views are left untouched then.
        if (!isAlive()) {
            return;
        }
        // An answer that fails isValidate (for these answers, isAvailable requires a non-null
        // list) shows the error layout with its retry button; an empty list still passes and shows
        // an empty content layout.
        if (!DTOBaseModel.isValidate(pois)) {
            showState(false, true);
            return;
        }
        showState(false, false);
        // A missing radius title shows "--".
        binding.tvRadiusTitle.setText(StringUtil.getOrDefault(pois.getSearchRadiusTitle(), "--"));
        // The adapter receives a new list rather than the answer's own.
        adapter.setNewData(new ArrayList<>(pois.getList()));
    }

    /**
     * Exactly one of the three layouts shows for the two calls used here: (true, false) loading,
     * (false, true) error, (false, false) content.
     */
    private void showState(boolean loading, boolean error) {
        binding.loadingLayout.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(error ? View.VISIBLE : View.GONE);
        binding.contentLayout.setVisibility(!loading && !error ? View.VISIBLE : View.GONE);
    }
}
