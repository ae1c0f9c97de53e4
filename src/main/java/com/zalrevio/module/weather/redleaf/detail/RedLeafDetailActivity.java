/*
 * Shows one red-leaf place fetched by its id. start packs the id, coordinates and name into the
 * intent, and onHandleArguments unpacks them. onViewInitialized sets the title and an early camera
 * position, and performDataRequest runs loadDetail. Its answer arrives on the main thread in
 * onDetailLoaded, which either shows the error layout or fills the header and hands the whole
 * detail to the weather, introduction, tree, traffic and map views. showState switches between
 * loading, error and content, and the map view is driven through the activity's lifecycle
 * callbacks.
 */
package com.zalrevio.module.weather.redleaf.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.ActivityRedLeafDetailBinding;
import com.zalrevio.module.weather.map.bean.DTOBestViewInfo;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;
import com.zalrevio.utils.PageRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 红叶景区详情页: a red-leaf place: its leaf state and dates, the best time to go, the weather of
 * the coming days, introduction, trees, traffic and the map with navigation by a map app. The map
 * starts at the coordinates the page was opened with and moves to the place's own once loaded.
 */
public class RedLeafDetailActivity extends BaseActivity<ActivityRedLeafDetailBinding> {

    private static final String TAG = "RedLeafDetailActivity";
    public static final String EXTRA_POI_ID = "extra_poi_id";
    public static final String EXTRA_LAT = "extra_lat";
    public static final String EXTRA_LNG = "extra_lng";
    public static final String EXTRA_POI_NAME = "extra_poi_name";

    /**
     * Filled from the intent extras; a missing extra reads as 0, 0.0 or null.
     */
    private int poiId;
    private double lat;
    private double lng;
    private String poiName;

    /**
     * Does nothing for a null context or an id that is not positive.
     */
    public static void start(Context context, int id, double lat, double lng, String name) {
        // The id is the only request key, so an id of 0 or less opens no page.
        if (context == null || id <= 0) {
            return;
        }
        Intent intent = new Intent(context, RedLeafDetailActivity.class);
        intent.putExtra(EXTRA_POI_ID, id);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LNG, lng);
        intent.putExtra(EXTRA_POI_NAME, name);
        PageRouter.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view gets the saved state at creation to restore itself; saveMapState in
        // onSaveInstanceState supplies it.
        binding.mapView.onMapCreate(savedInstanceState);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_red_leaf_detail;
    }

    @Override
    protected ActivityRedLeafDetailBinding inflateBinding() {
        return ActivityRedLeafDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        poiId = bundle.getInt(EXTRA_POI_ID);
        lat = bundle.getDouble(EXTRA_LAT);
        lng = bundle.getDouble(EXTRA_LNG);
        poiName = bundle.getString(EXTRA_POI_NAME);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.errorLayout.retryButton.setOnClickListener(this::onRetryClick);
        // The passed name serves as the title only until onDetailLoaded replaces it with the name
        // from the server.
        binding.tvTitle.setText(StringUtil.getOrDefault(poiName, ""));
        binding.mapView.setScroller(binding.scrollView);
        // Coordinates of 0 are taken as not given, since a missing extra reads as 0.0. In that
        // case the camera keeps its default position until the detail arrives.
        if (lat != 0 && lng != 0) {
            binding.mapView.moveCamera(new LatLng(lat, lng), 15f);
        }
    }

    @Override
    protected void performDataRequest() {
        loadDetail();
    }

    private void loadDetail() {
        // Hides both the content and the error layout while the request runs, on the first load
        // and on each retry.
        showState(true, false);
        RequestApiFactory.createRequestApi().getRedLeafPoiInfo(poiId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTORedLeafDetail>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(TAG, "getRedLeafPoiInfo error，code:" + code + "，msg:" + msg);
                        // A failure takes the same path as an invalid answer, so the error layout
                        // with its retry button appears.
                        onDetailLoaded(null);
                    }

                    @Override
                    public void onNext(DTORedLeafDetail detail) {
                        onDetailLoaded(detail);
                    }
                });
    }

    private void onDetailLoaded(DTORedLeafDetail detail) {
        // The answer can arrive after the page has finished. isAlive keeps the binding from being
        // touched then.
        if (!isAlive()) {
            return;
        }
        // Both the detail and its poiInfo must pass validation, because the header reads from
        // poiInfo.
        if (!DTOBaseModel.isValidate(detail) || !DTOBaseModel.isValidate(detail.getPoiInfo())) {
            showState(false, true);
            return;
        }
        showState(false, false);
        DTORedLeafDetail.DTOPoiInfo poiInfo = detail.getPoiInfo();
        binding.tvTitle.setText(detail.getPoiName());
        binding.tvName.setText(detail.getPoiName());
        binding.tvArea.setText(StringUtil.getOrDefault(poiInfo.getShowAreaName(), "--"));
        showLeafInfo(detail.getLeafInfo());
        showBestView(poiInfo.getBestViewInfo());
        binding.weatherView.setData(detail);
        binding.introduceView.setData(detail);
        binding.plantView.setData(detail);
        binding.trafficView.setData(detail);
        binding.mapView.setData(detail);
    }

    /**
     * The state line ("最佳观赏期") and the dates of colouring, best view and leaf fall that the
     * place has.
     */
    private void showLeafInfo(DTORedLeafDetail.DTOLeafInfo leafInfo) {
        if (!DTOBaseModel.isValidate(leafInfo)) {
            binding.tvLeafState.setText("--");
            binding.tvLeafDate.setVisibility(View.GONE);
            return;
        }
        binding.tvLeafState.setText(StringUtil.getOrDefault(leafInfo.getStateDesc(), "--"));
        StringBuilder dates = new StringBuilder();
        appendDate(dates, "变色期", leafInfo.getColoringDate());
        appendDate(dates, "最佳观赏", leafInfo.getBestDate());
        appendDate(dates, "落叶期", leafInfo.getLeafFallDate());
        binding.tvLeafDate.setText(dates);
        binding.tvLeafDate.setVisibility(dates.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips empty dates and puts two spaces between parts. Example: colouring date "10-01", no
     * best date and leaf-fall date "11-20" give "变色期 10-01  落叶期 11-20". With no dates the builder
     * stays empty and the date line is hidden.
     */
    private static void appendDate(StringBuilder dates, String label, String date) {
        if (!StringUtil.isNotEmpty(date)) {
            return;
        }
        if (dates.length() > 0) {
            dates.append("  ");
        }
        dates.append(label).append(' ').append(date);
    }

    private void showBestView(DTOBestViewInfo bestViewInfo) {
        // The line is hidden when the info fails validation or has neither a title nor a
        // description. With both, it reads the title, a space, then the description.
        if (!DTOBaseModel.isValidate(bestViewInfo) || StringUtil.isAllEmpty(bestViewInfo.getTitle(), bestViewInfo.getDesc())) {
            binding.tvBestView.setVisibility(View.GONE);
            return;
        }
        binding.tvBestView.setVisibility(View.VISIBLE);
        binding.tvBestView.setText(StringUtil.getOrDefault(bestViewInfo.getTitle(), "")
                + (StringUtil.isNotEmpty(bestViewInfo.getDesc()) ? " " + bestViewInfo.getDesc() : ""));
    }

    private void showState(boolean loading, boolean error) {
        binding.loadingLayout.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(error ? View.VISIBLE : View.GONE);
        // Content shows only when neither loading nor error is on. Callers pass at most one true,
        // so exactly one of the three areas is visible at a time.
        binding.scrollView.setVisibility(!loading && !error ? View.VISIBLE : View.GONE);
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
        // The map view is destroyed before the activity's own teardown runs.
        binding.mapView.onDestroy();
        super.onDestroy();
    }
}
