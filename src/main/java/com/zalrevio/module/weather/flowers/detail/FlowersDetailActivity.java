/*
 * Shows the detail page of one flower place. start checks the id and the flower kind and passes
 * id, name and flag as extras, which onHandleArguments reads back. onViewInitialized wires the
 * views, the member lock and the view model's LiveData, and performDataRequest then asks for the
 * detail. When the detail arrives it goes to each section view, while showState switches between
 * the loading, error and content layouts. The map view is handed each lifecycle step of the
 * activity: create, resume, pause, save and destroy.
 */
package com.zalrevio.module.weather.flowers.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityFlowersDetailBinding;
import com.zalrevio.module.flower.common.util.FlowerFuncFlagUtil;
import com.zalrevio.module.user.member.MemberFuncEnableHelper;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.flowers.detail.viewmodel.FlowersDetailViewModel;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.utils.PageRouter;

/**
 * 赏花目的地详情页: a sakura or oilseed rape flower place: its bloom card (a member function,
 * masked without it), weather, introduction, trees, surroundings, traffic and map.
 */
public class FlowersDetailActivity extends BaseActivity<ActivityFlowersDetailBinding> {

    /**
     * Written by start and read back in onHandleArguments; the keys must match on both sides.
     */
    public static final String EXTRA_POI_ID = "extra_poi_id";
    public static final String EXTRA_POI_NAME = "extra_poi_name";
    public static final String EXTRA_FUNC_FLAG = "extra_func_flag";

    private String poiId;
    private String poiName;
    /**
     * The map type of the flower kind; it picks the endpoint and is the member function flag.
     */
    private String funcFlag;
    private FlowersDetailViewModel viewModel;
    private MemberFuncInterceptor memberFuncInterceptor;
    private MemberFuncEnableHelper enableHelper;

    /**
     * Does nothing for a null context, an empty id, or a type other than the two flower kinds.
     */
    public static void start(Context context, String id, String name, String type) {
        if (context == null || !StringUtil.isNotEmpty(id)) {
            return;
        }
        if (!FlowerFuncFlagUtil.isSakura(type) && !FlowerFuncFlagUtil.isOilseedRapeFlower(type)) {
            return;
        }
        Intent intent = new Intent(context, FlowersDetailActivity.class);
        intent.putExtra(EXTRA_POI_ID, id);
        intent.putExtra(EXTRA_POI_NAME, name);
        intent.putExtra(EXTRA_FUNC_FLAG, type);
        PageRouter.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map gets the state that saveMapState stored in onSaveInstanceState.
        binding.mapView.onMapCreate(savedInstanceState);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_flowers_detail;
    }

    @Override
    protected ActivityFlowersDetailBinding inflateBinding() {
        return ActivityFlowersDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        poiId = bundle.getString(EXTRA_POI_ID);
        poiName = bundle.getString(EXTRA_POI_NAME);
        funcFlag = bundle.getString(EXTRA_FUNC_FLAG);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.errorLayout.retryButton.setOnClickListener(this::onRetryClick);
        // The name from the intent shows until a loaded detail brings a non-empty name of its own.
        binding.tvTitle.setText(StringUtil.getOrDefault(poiName, ""));
        // Any flag that is not sakura gets the oilseed rape background; start lets only those two
        // kinds in.
        binding.ivTitleBg.setImageResource(FlowerFuncFlagUtil.isSakura(funcFlag)
                ? R.drawable.sakura_detail_title_bg : R.drawable.oilseed_rape_flower_detail_title_bg);
        binding.mapView.setScroller(binding.scrollView);

        memberFuncInterceptor = new MemberFuncInterceptor(this);
        memberFuncInterceptor.setMemberFuncFlag(funcFlag);
        binding.stateView.setVipMaskClickListener(this::onVipMaskClick);
        // The card starts locked or unlocked from the member status known now; the helper's
        // listener updates it when that status changes later.
        binding.stateView.setLock(!MemberFuncManager.getInstance().getFuncStatus(funcFlag).isEnable());
        enableHelper = new MemberFuncEnableHelper(funcFlag);
        enableHelper.setListener(this::onMemberFuncEnableChanged);

        // When this is null nothing is observed, and loadDetail shows the error layout instead of
        // requesting.
        viewModel = FlowersDetailViewModel.getInstance(this);
        if (viewModel != null) {
            viewModel.getDetailLiveData().observe(this, this::onDetailLoaded);
        }
    }

    @Override
    protected void performDataRequest() {
        // The retry button takes the same path.
        loadDetail();
    }

    private void loadDetail() {
        if (viewModel == null) {
            showState(false, true);
            return;
        }
        // Content stays hidden until the LiveData delivers a result.
        showState(true, false);
        viewModel.requestDetail(poiId, funcFlag);
    }

    private void onDetailLoaded(DTOFlowersDetail detail) {
        // A null detail counts as a failed load and brings up the retry layout.
        if (detail == null) {
            showState(false, true);
            return;
        }
        showState(false, false);
        if (detail.getPoiInfo() != null && StringUtil.isNotEmpty(detail.getPoiInfo().getName())) {
            binding.tvTitle.setText(detail.getPoiInfo().getName());
        }
        binding.headerView.setData(detail);
        binding.stateView.setData(detail, funcFlag);
        binding.weatherView.setData(detail, funcFlag);
        binding.introduceView.setData(detail);
        binding.typeView.setData(detail);
        binding.surroundingsView.setData(detail);
        binding.trafficView.setData(detail);
        binding.mapView.setData(detail);
    }

    private void showState(boolean loading, boolean error) {
        binding.loadingLayout.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(error ? View.VISIBLE : View.GONE);
        // Content shows only when neither flag is set; the calls here never pass both as true.
        binding.scrollView.setVisibility(!loading && !error ? View.VISIBLE : View.GONE);
    }

    private void onVipMaskClick() {
        // Tapping the mask runs the member interceptor for the flag set in onViewInitialized.
        memberFuncInterceptor.interceptManually();
    }

    private void onMemberFuncEnableChanged(boolean enabled) {
        // The lock follows the member status each time the helper reports a change.
        binding.stateView.setLock(!enabled);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.saveMapState(outState);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before onViewInitialized created the helper.
        if (enableHelper != null) {
            enableHelper.release();
        }
        // The map is destroyed before the base class finishes destroying the activity.
        binding.mapView.onDestroy();
        super.onDestroy();
    }
}
