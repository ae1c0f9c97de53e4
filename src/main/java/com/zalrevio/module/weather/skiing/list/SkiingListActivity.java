package com.zalrevio.module.weather.skiing.list;

import android.content.Context;
import android.content.Intent;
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
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.ActivitySkiingListBinding;
import com.zalrevio.module.user.member.MemberFuncEnableHelper;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.map.MapConstant;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOProvince;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.WeatherMapProvinceSelectDialog;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
import com.zalrevio.utils.PageRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 附近滑雪场: the ski resorts near the weather map's current location, the nationwide hot
 * places or those of one province, chosen in the province dialog. A resort's skiing level is the
 * skiing member function; without it the rows show the member hint.
 */
public class SkiingListActivity extends BaseActivity<ActivitySkiingListBinding> {

    private static final String TAG = "SkiingListActivity";

    private final List<DTOProvince> provinceList = new ArrayList<>();
    private DTOProvince currentProvince;
    private WeatherMapProvinceSelectDialog provinceSelectDialog;
    private BaseQuickAdapter<DTOSkiingNearbyPois.SkiingInfo, BaseViewHolder> adapter;
    /**
     * 0 nearby, 1 nationwide, 2 one province (provinceId).
     */
    private int provinceType = 0;
    private int provinceId = -1;
    /**
     * True without the skiing member function: the rows then hide the skiing level.
     */
    private boolean locked;
    private MemberFuncEnableHelper enableHelper;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        PageRouter.startActivity(context, new Intent(context, SkiingListActivity.class));
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_skiing_list;
    }

    @Override
    protected ActivitySkiingListBinding inflateBinding() {
        return ActivitySkiingListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.tvTitle.setText("附近滑雪场");
        adapter = new BaseQuickAdapter<DTOSkiingNearbyPois.SkiingInfo, BaseViewHolder>(R.layout.flowers_list_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DTOSkiingNearbyPois.SkiingInfo item) {
                if (!DTOBaseModel.isValidate(item)) {
                    return;
                }
                helper.setText(R.id.tv_name, StringUtil.getOrDefault(item.getName(), "--"));
                helper.setText(R.id.tv_area, StringUtil.getOrDefault(item.getShowAreaName(), ""));
                helper.setGone(R.id.tv_distance, provinceType == 0 && StringUtil.isNotEmpty(item.getDistance()));
                helper.setText(R.id.tv_distance, StringUtil.getOrDefault(item.getDistance(), ""));
                helper.setText(R.id.tv_state, locked ? "开通会员查看滑雪指数" : StringUtil.getOrDefault(item.getSkiLevelDesc(), "--"));
                helper.setText(R.id.tv_best_date, "");
                helper.setGone(R.id.iv_lock, locked);
            }
        };
        locked = !MemberFuncManager.getInstance().getFuncStatus(WeatherMapTypeEnum.Skiing.getType()).isEnable();
        enableHelper = new MemberFuncEnableHelper(WeatherMapTypeEnum.Skiing.getType());
        enableHelper.setListener(this::onMemberFuncEnableChanged);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(adapter.getItem(position)));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        loadProvinceList();
        provinceSelectDialog = new WeatherMapProvinceSelectDialog();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.llProvinceSelect.setOnClickListener(this::onProvinceClick);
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
        List<DTOProvince> provinces = WeatherMapManager.getInstance().getProvinceList(WeatherMapTypeEnum.Skiing);
        provinceList.clear();
        DTOProvince all = new DTOProvince(MapConstant.NearByLabel.HOT, MapConstant.NearById.HOT);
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
                    provinceId = NumberUtil.parseInt(province.getProvinceId());
                }
                requestData();
            }
        });
    }

    private void requestData() {
        showState(true, false);
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        HashMap<String, Object> params = new HashMap<>();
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
        RequestApiFactory.createRequestApi().getNearbySkiingList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOSkiingNearbyPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(TAG, "getNearbySkiingList error，code:" + code + "，msg:" + msg);
                        showPois(null);
                    }

                    @Override
                    public void onNext(DTOSkiingNearbyPois pois) {
                        showPois(pois);
                    }
                });
    }

    private void showPois(DTOSkiingNearbyPois pois) {
        if (!isAlive()) {
            return;
        }
        if (!DTOBaseModel.isValidate(pois)) {
            showState(false, true);
            return;
        }
        showState(false, false);
        binding.tvRadiusTitle.setText(StringUtil.getOrDefault(pois.getSearchRadiusTitle(), "--"));
        adapter.setNewData(new ArrayList<>(pois.getList()));
    }

    private void onItemClick(DTOSkiingNearbyPois.SkiingInfo item) {
        if (DTOBaseModel.isValidate(item)) {
            SkiingDetailActivity.start(this, item.getId(), item.getName());
        }
    }

    private void onMemberFuncEnableChanged(boolean enabled) {
        locked = !enabled;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (enableHelper != null) {
            enableHelper.release();
        }
        super.onDestroy();
    }

    private void showState(boolean loading, boolean error) {
        binding.loadingLayout.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(error ? View.VISIBLE : View.GONE);
        binding.contentLayout.setVisibility(!loading && !error ? View.VISIBLE : View.GONE);
    }
}
