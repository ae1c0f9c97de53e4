/*
 * Shows a ski resort's detail page from one server request, keyed by the id passed in the intent.
 * onHandleArguments reads the id and name, and onViewInitialized wires the views and the
 * member-function gating. performDataRequest then loads the detail, switching between loading,
 * error and content states, and a retry repeats the load. The result fills the header, today,
 * hourly, 15-day, introduction and traffic blocks, while membership changes lock or unlock the
 * three gated blocks. The traffic block holds a map, so the activity forwards its lifecycle
 * callbacks to it.
 */
package com.zalrevio.module.weather.skiing.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.ActivitySkiingDetailBinding;
import com.zalrevio.module.user.member.MemberFuncEnableHelper;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.utils.PageRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 滑雪场详情页: a ski resort: today's weather, skiing level and snow quality, the next hours and the
 * 15-day forecast (these three are the skiing member function and masked without it), the resort's
 * introduction, traffic and map.
 */
public class SkiingDetailActivity extends BaseActivity<ActivitySkiingDetailBinding> {

    private static final String TAG = "SkiingDetailActivity";
    /**
     * Intent keys: start writes both and onHandleArguments reads them back.
     */
    public static final String EXTRA_POI_ID = "extra_poi_id";
    public static final String EXTRA_POI_NAME = "extra_poi_name";
    /**
     * The member function of the skiing layer, which gates today, hourly and 15-day blocks.
     */
    private static final String MEMBER_FUNC_FLAG = WeatherMapTypeEnum.Skiing.getType();

    /**
     * poiId is the key of the detail request; poiName is the title shown until a server name
     * replaces it.
     */
    private String poiId;
    private String poiName;
    /**
     * Created in onViewInitialized; onVipMaskClick relies on it existing by then.
     */
    private MemberFuncInterceptor memberFuncInterceptor;
    /**
     * Reports membership changes for MEMBER_FUNC_FLAG and is released in onDestroy.
     */
    private MemberFuncEnableHelper enableHelper;

    /**
     * Does nothing for a null context or an empty id.
     */
    public static void start(Context context, String id, String name) {
        if (context == null || !StringUtil.isNotEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, SkiingDetailActivity.class);
        intent.putExtra(EXTRA_POI_ID, id);
        intent.putExtra(EXTRA_POI_NAME, name);
        PageRouter.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map inside the traffic view is created with the saved state that saveMapState wrote
        // in onSaveInstanceState.
        binding.trafficView.onCreateMap(savedInstanceState);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_skiing_detail;
    }

    @Override
    protected ActivitySkiingDetailBinding inflateBinding() {
        return ActivitySkiingDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        poiId = bundle.getString(EXTRA_POI_ID);
        poiName = bundle.getString(EXTRA_POI_NAME);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.errorLayout.retryButton.setOnClickListener(this::onRetryClick);
        binding.tvTitle.setText(StringUtil.getOrDefault(poiName, ""));
        binding.trafficView.setScroller(binding.scrollView);

        // The interceptor and the enable helper use the same flag, so the mask prompt and the lock
        // state refer to one function.
        memberFuncInterceptor = new MemberFuncInterceptor(this);
        memberFuncInterceptor.setMemberFuncFlag(MEMBER_FUNC_FLAG);
        binding.todayView.setVipMaskClickListener(this::onVipMaskClick);
        binding.hourView.setVipMaskClickListener(this::onVipMaskClick);
        binding.fifteenView.setVipMaskClickListener(this::onVipMaskClick);
        enableHelper = new MemberFuncEnableHelper(MEMBER_FUNC_FLAG);
        // In this class, the lock state of the three gated blocks comes only from this listener.
        enableHelper.setListener(this::onMemberFuncEnableChanged);
    }

    @Override
    protected void performDataRequest() {
        loadDetail();
    }

    private void loadDetail() {
        // Shows loading and hides both content and error before every request, retries included.
        showState(true, false);
        // The request runs on the io scheduler and delivers on the main thread, so onDetailLoaded
        // may touch views.
        RequestApiFactory.createRequestApi().getSkiingDetail(poiId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOSkiingDetail>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(TAG, "getSkiingDetail error，code:" + code + "，msg:" + msg);
                        // A failure takes the same path as an empty answer: onDetailLoaded(null)
                        // shows the error layout with its retry button.
                        onDetailLoaded(null);
                    }

                    @Override
                    public void onNext(DTOSkiingDetail detail) {
                        onDetailLoaded(detail);
                    }
                });
    }

    private void onDetailLoaded(DTOSkiingDetail detail) {
        // The answer can arrive after the activity has gone; isAlive stops any view update in that
        // case.
        if (!isAlive()) {
            return;
        }
        if (!DTOBaseModel.isValidate(detail)) {
            showState(false, true);
            return;
        }
        showState(false, false);
        // The server's name replaces the title only when present; otherwise the name passed to
        // start stays.
        if (DTOBaseModel.isValidate(detail.getSkiInfo()) && StringUtil.isNotEmpty(detail.getSkiInfo().getName())) {
            binding.tvTitle.setText(detail.getSkiInfo().getName());
        }
        // Each block receives the whole detail object.
        binding.headerView.setData(detail);
        binding.todayView.setData(detail);
        binding.hourView.setData(detail);
        binding.fifteenView.setData(detail);
        binding.introduceView.setData(detail);
        binding.trafficView.setData(detail);
    }

    /**
     * Each call shows exactly one area: (true, false) is loading, (false, true) is error, and
     * (false, false) is content.
     */
    private void showState(boolean loading, boolean error) {
        binding.loadingLayout.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(error ? View.VISIBLE : View.GONE);
        binding.scrollView.setVisibility(!loading && !error ? View.VISIBLE : View.GONE);
    }

    private void onVipMaskClick() {
        // Hands the tap to the interceptor's manual path, which carries the skiing flag set in
        // onViewInitialized.
        memberFuncInterceptor.interceptManually();
    }

    private void onMemberFuncEnableChanged(boolean enabled) {
        // Locked is the inverse of enabled and is applied to the same three blocks that have mask
        // listeners.
        binding.todayView.setLock(!enabled);
        binding.hourView.setLock(!enabled);
        binding.fifteenView.setLock(!enabled);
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
        // The map in the traffic view follows the activity's resume and pause.
        binding.trafficView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.trafficView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map state that onCreateMap reads back when the activity is recreated.
        binding.trafficView.saveMapState(outState);
    }

    @Override
    protected void onDestroy() {
        // enableHelper is null if the activity ends before onViewInitialized has run.
        if (enableHelper != null) {
            enableHelper.release();
        }
        // The hour view's scroll listener and the map are released before super.onDestroy.
        binding.hourView.removeScrollListener();
        binding.trafficView.onDestroy();
        super.onDestroy();
    }
}
