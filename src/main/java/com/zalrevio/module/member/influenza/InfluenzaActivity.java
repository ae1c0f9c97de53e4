/*
 * Influenza forecast screen for one area. It takes the area from an intent extra, or else builds
 * it from routed id, type and aoi extras, then asks InfluenzaViewModel for data and hands the
 * result to five section views. showState switches among three exclusive states (loading, error
 * and content), and the error layout's retry button repeats the load. The map and hourly sections
 * are locked while the member feature is off, following MemberFuncEnableHelper callbacks, and a
 * tap on their mask goes to MemberFuncInterceptor. The helper is released in onDestroy.
 */
package com.zalrevio.module.member.influenza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityInfluenzaBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.member.influenza.viewmodel.InfluenzaViewModel;
import com.zalrevio.module.user.member.MemberFuncEnableHelper;
import com.zalrevio.module.user.member.MemberFuncInterceptor;

/**
 * 流感预报页：今日等级、流感地图、逐日/逐小时预报、一周概况和常见问题。
 * 地图与逐小时预报是会员功能 fluForecast，未开通时被遮罩，点遮罩出现开通会员引导。
 */
@Route(path = "/ar/activity/influenza")
public class InfluenzaActivity extends BaseActivity<ActivityInfluenzaBinding> {

    /**
     * The interceptor and the enable helper share this flag, so the mask taps and the locks refer
     * to the same feature.
     */
    private static final String MEMBER_FUNC_FLAG = "fluForecast";

    /**
     * These public fields are filled by ARouter injection and are read only when no area extra was
     * supplied.
     */
    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "aoiId")
    public String aoiId;

    private DBMenuArea area;
    private InfluenzaViewModel viewModel;
    private MemberFuncInterceptor memberFuncInterceptor;
    private MemberFuncEnableHelper enableHelper;

    /**
     * A null context opens nothing; a null area is still passed along, and onViewInitialized then
     * falls back to the routed extras.
     */
    public static void start(Context context, DBMenuArea area) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, InfluenzaActivity.class);
        intent.putExtra("area", area);
        ActivityStarter.start(context, intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_influenza;
    }

    @Override
    protected ActivityInfluenzaBinding inflateBinding() {
        return ActivityInfluenzaBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        // The instanceof test skips a missing extra or one of another type, leaving area null for
        // the fallback.
        if (bundle.getSerializable("area") instanceof DBMenuArea) {
            area = (DBMenuArea) bundle.getSerializable("area");
        }
    }

    @Override
    protected void onViewInitialized() {
        if (area == null) {
            // A link carries the area as separate id, type and aoi extras.
            ARouter.getInstance().inject(this);
            // AreaModel may still return null here; the name and load steps below handle a null
            // area.
            area = AreaModel.getInstance().getArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId).setAreaType(areaType).setAoiId(aoiId));
        }
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.errorLayout.retryButton.setOnClickListener(this::onRetryClick);
        // An unresolved area shows an empty name, and loadInfluenza then shows the error state.
        binding.tvAreaName.setText(area != null ? area.getDisplayedFullAreaName() : "");

        memberFuncInterceptor = new MemberFuncInterceptor(this);
        memberFuncInterceptor.setMemberFuncFlag(MEMBER_FUNC_FLAG);
        binding.mapView.setVipMaskClickListener(this::onVipMaskClick);
        binding.dailyHourView.setVipMaskClickListener(this::onVipMaskClick);
        // 登录或会员状态变化时更新遮罩
        enableHelper = new MemberFuncEnableHelper(MEMBER_FUNC_FLAG);
        // Lock changes arrive through this listener; onMemberFuncEnableChanged locks both sections
        // whenever the feature is off.
        enableHelper.setListener(this::onMemberFuncEnableChanged);

        viewModel = InfluenzaViewModel.getInstance(this);
        if (viewModel != null) {
            // Observing with the activity as owner stops updates once the activity is destroyed.
            viewModel.getLiveData().observe(this, this::onInfluenzaLoaded);
        }
    }

    @Override
    protected void performDataRequest() {
        loadInfluenza();
        // A show event is reported each time this runs, whatever the load's outcome.
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setTarget("fluForecast")
                .setPage("fluForecastPage"));
    }

    private void loadInfluenza() {
        // Without an area or view model no request is possible, so the error state is shown at
        // once; retrying then gives the same result.
        if (area == null || viewModel == null) {
            showState(false, true);
            return;
        }
        // The loading state is shown before the request, and onInfluenzaLoaded replaces it with
        // content or error.
        showState(true, false);
        viewModel.loadInfluenza(area);
    }

    private void onInfluenzaLoaded(DTOInfluenza data) {
        // A null value is treated as a failed load and shows the retry layout.
        if (data == null) {
            showState(false, true);
            return;
        }
        showState(false, false);
        binding.headerView.setData(data);
        binding.mapView.setData(data);
        binding.dailyHourView.setData(data);
        binding.weekView.setData(data);
        binding.questionView.setData(data);
    }

    private void showState(boolean loading, boolean error) {
        binding.loadingLayout.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(error ? View.VISIBLE : View.GONE);
        // Content is shown only when neither loading nor error is set, so the three layouts never
        // overlap.
        binding.scrollView.setVisibility(!loading && !error ? View.VISIBLE : View.GONE);
    }

    private void onVipMaskClick() {
        // Both masked sections share this handler, so either mask leads to the same member prompt.
        memberFuncInterceptor.interceptManually();
    }

    private void onMemberFuncEnableChanged(boolean enabled) {
        // Enabled unlocks both sections together; there is no per-section state.
        binding.mapView.setLock(!enabled);
        binding.dailyHourView.setLock(!enabled);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        loadInfluenza();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onViewInitialized has created the
        // helper.
        if (enableHelper != null) {
            enableHelper.release();
        }
        super.onDestroy();
    }
}
