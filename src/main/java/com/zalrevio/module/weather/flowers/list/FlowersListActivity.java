/*
 * Lists nearby or nationwide sakura or oilseed-rape scenic spots for the flower type passed in the
 * launch intent, with a province picker to change the scope. onViewInitialized reads the extras,
 * observes the matching LiveData of the activity-scoped FlowersViewModel, builds the picker
 * entries and wires the clicks. performDataRequest and the picker callback both set the scope and
 * then call requestData, which shows loading and asks the view model using either the coordinates
 * or the area of the current location. Results return through the observer to showSakuraPois or
 * showOilseedPois, which switch between list and error states. The fields currentProvince,
 * provinceType and provinceId are shared by the picker, the request and the result handlers.
 */
package com.zalrevio.module.weather.flowers.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.NumberUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityFlowersListBinding;
import com.zalrevio.module.user.member.MemberFuncEnableHelper;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.flower.common.util.FlowerFuncFlagUtil;
import com.zalrevio.module.weather.flowers.list.adapter.FlowersListAdapter;
import com.zalrevio.module.weather.flowers.list.viewmodel.FlowersViewModel;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOProvince;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.view.WeatherMapProvinceSelectDialog;
import com.zalrevio.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近樱花景区/附近油菜花景区页面
 */
public class FlowersListActivity extends BaseActivity<ActivityFlowersListBinding> {

    /**
     * Intent keys written by launch and read in onViewInitialized.
     */
    public static final String EXTRA_FUNC_FLAG = "extra_func_flag";
    public static final String EXTRA_IS_FROM_BUBBLE = "extraIsFromBubble";

    /**
     * Picker entries: one or two synthetic head entries ("-100" nearby, "-99" nationwide) followed
     * by the provinces from WeatherMapManager. It stays empty when the manager has no provinces.
     */
    private List<DTOProvince> provinceList = new ArrayList<>();

    private String mFuncFlag;

    private FlowersListAdapter adapter;

    private WeatherMapProvinceSelectDialog provinceSelectDialog;

    /**
     * The picker's selected entry. It stays null when loadProvinceList finds no provinces, and
     * showProvinceDialog then does nothing.
     */
    private DTOProvince currentProvince;

    private int provinceType = 0; // 0 - 附近，1 - 全国， 2 - 省市

    private FlowersViewModel mFlowersViewModel;

    private View mErrorView;

    /**
     * Numeric province sent with each request. It is -1 unless provinceType is 2.
     */
    private int provinceId = -1;

    private boolean mIsFromBubble;

    /**
     * Calls setAdapterLock when member status changes. Released in onDestroy.
     */
    private MemberFuncEnableHelper memberFuncEnableHelper;

    @Override
    protected int provideContentView() {
        return R.layout.activity_flowers_list;
    }

    @Override
    protected ActivityFlowersListBinding inflateBinding() {
        return ActivityFlowersListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar)
                .setDarkFont(true)
                .apply();

        // With no intent, the flag stays null, which the branch below treats as oilseed.
        if (getIntent() != null) {
            mFuncFlag = getIntent().getStringExtra(EXTRA_FUNC_FLAG);
            mIsFromBubble = getIntent().getBooleanExtra(EXTRA_IS_FROM_BUBBLE, false);
        }

        trackShow(mFuncFlag);

        mFlowersViewModel = FlowersViewModel.getInstance(this);
        // Only the LiveData for this flag is observed. Any flag other than the exact sakura type
        // string observes the oilseed data.
        if (TextUtils.equals(mFuncFlag, WeatherMapTypeEnum.Sakura.getType())) {
            if (mFlowersViewModel != null && mFlowersViewModel.getSakuraLiveData() != null) {
                mFlowersViewModel.getSakuraLiveData().observe(this, dtoSakuraNearbyPois -> showSakuraPois(dtoSakuraNearbyPois));
            }
        } else {
            if (mFlowersViewModel != null && mFlowersViewModel.getOilseedLiveData() != null) {
                mFlowersViewModel.getOilseedLiveData().observe(this, dtoOilseedFlowerNearbyPois -> showOilseedPois(dtoOilseedFlowerNearbyPois));
            }
        }

        updateTitle();

        adapter = new FlowersListAdapter(R.layout.flowers_list_item);
        // The initial lock comes from the current member function status. The helper below updates
        // it later through setAdapterLock.
        adapter.setLock(!MemberFuncManager.getInstance().getFuncStatus(mFuncFlag).isEnable());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        memberFuncEnableHelper = new MemberFuncEnableHelper(mFuncFlag);
        memberFuncEnableHelper.setListener(enabled -> setAdapterLock(enabled));

        // Chooses the initial currentProvince, which performDataRequest reads to set the first
        // scope.
        loadProvinceList();

        provinceSelectDialog = new WeatherMapProvinceSelectDialog();

        bindClickListeners();
    }

    @Override
    protected void performDataRequest() {
        // If the selected entry is the "-99" nationwide one, the scope is 1. Anything else,
        // including null, gives 0. In both cases provinceId is reset to -1.
        provinceType = currentProvince != null && TextUtils.equals(currentProvince.getProvinceId(), "-99") ? 1 : 0;
        provinceId = -1;
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Drops the helper's listener before the activity goes away, so setAdapterLock is not
        // called afterwards.
        if (memberFuncEnableHelper != null) {
            memberFuncEnableHelper.release();
        }
        super.onDestroy();
    }

    private void loadProvinceList(){
        List<DTOProvince> provinceList;
        if(FlowerFuncFlagUtil.isSakura(mFuncFlag)){
            provinceList = WeatherMapManager.getInstance().getProvinceList(WeatherMapTypeEnum.Sakura);
        }else{
            provinceList = WeatherMapManager.getInstance().getProvinceList(WeatherMapTypeEnum.OilseedRapeFlower);
        }
        // With no provinces, the field list and currentProvince are left as they were.
        if(!CollectionUtil.isNotEmpty(provinceList)){
            return;
        }
        this.provinceList.clear();
        // When nearby POIs exist, the nearby entry comes first and is selected. Otherwise only the
        // nationwide entry is added, and it is selected.
        if(WeatherMapManager.getInstance().hasPois()) {
            // -100 附近
            DTOProvince nearby = new DTOProvince("附近100km", "-100");
            this.provinceList.add(nearby);
            // -99 全国
            DTOProvince all = new DTOProvince("全国热门", "-99");
            this.provinceList.add(all);
            currentProvince = nearby;
        }else{
            DTOProvince all = new DTOProvince("全国热门", "-99");
            this.provinceList.add(all);
            currentProvince = all;
        }
        // The real provinces follow the synthetic entries in the order WeatherMapManager returned
        // them.
        this.provinceList.addAll(provinceList);
    }

    private void showSakuraPois(DTOSakuraNearbyPois pois){
        if(DTOBaseModel.isValidate(pois)){
            showList();
            showSakuraRadius(pois);
            if (adapter != null) {
                // Any scope other than nearby (0), whether nationwide or a single province,
                // switches the adapter to nationwide mode.
                adapter.setNationwideMode(provinceType != 0);
                // A new ArrayList is passed, so the adapter holds its own list, separate from the
                // response object's list.
                adapter.setNewData(new ArrayList<>(pois.getList()));
            }
        }else{
            showErrorState();
        }
    }

    private void showSakuraRadius(DTOSakuraNearbyPois sakuraNearbyPois){
        if(binding.tvRadiusTitle != null){
            if(DTOBaseModel.isValidate(sakuraNearbyPois) && StringUtil.isNotEmpty(sakuraNearbyPois.getSearchRadiusTitle())){
                binding.tvRadiusTitle.setText(sakuraNearbyPois.getSearchRadiusTitle());
            }else{
                // Shown when the response has no radius title.
                binding.tvRadiusTitle.setText("--");
            }
        }
    }

    private void showOilseedPois(DTOOilseedFlowerNearbyPois pois){
        if(DTOBaseModel.isValidate(pois)){
            showList();
            showOilseedRadius(pois);
            if (adapter != null) {
                adapter.setNationwideMode(provinceType != 0);
                adapter.setNewData(new ArrayList<>(pois.getList()));
            }
        }else{
            showErrorState();
        }
    }

    private void showOilseedRadius(DTOOilseedFlowerNearbyPois oilseedFlowerNearbyPois){
        if(binding.tvRadiusTitle != null) {
            if (DTOBaseModel.isValidate(oilseedFlowerNearbyPois) && StringUtil.isNotEmpty(oilseedFlowerNearbyPois.getSearchRadiusTitle())) {
                binding.tvRadiusTitle.setText(oilseedFlowerNearbyPois.getSearchRadiusTitle());
            } else {
                binding.tvRadiusTitle.setText("--");
            }
        }
    }

    private void bindClickListeners(){
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.llProvinceSelect.setOnClickListener(this::onProvinceClick);
    }

    private void onBackClick(View view){
        finish();
    }

    private void onProvinceClick(View view){
        showProvinceDialog();
    }

    private void showProvinceDialog(){
        if(provinceSelectDialog == null){
            return;
        }
        // Opens only after loadProvinceList has selected an entry and filled the list.
        if(currentProvince == null || !CollectionUtil.isNotEmpty(provinceList)){
            return;
        }
        provinceSelectDialog.show(this, currentProvince.getName(), provinceList, new WeatherMapProvinceSelectDialog.CallBack(){

            @Override
            public void onConfirm(DTOProvince province) {
                if(DTOBaseModel.isValidate(province)){
                    currentProvince = province;
                    // Maps picker ids to scope: "-100" gives 0 (nearby), "-99" gives 1
                    // (nationwide), and any other id gives 2 with the id parsed as the number
                    // sent, for example "11" gives provinceId 11.
                    if(province.getProvinceId().equals("-100")){
                        provinceType = 0;
                        provinceId = -1;
                    }else{
                        if(province.getProvinceId().equals("-99")){
                            provinceType = 1;
                            provinceId = -1;
                        }else{
                            provinceType = 2;
                            provinceId = NumberUtil.parseInt(province.getProvinceId());
                        }
                    }
                    // Every valid confirmation reloads, even when the same entry is chosen again.
                    requestData();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void updateTitle() {
        if (TextUtils.equals(mFuncFlag, WeatherMapTypeEnum.Sakura.getType())) {
            if (binding.tvTitle != null) {
                binding.tvTitle.setText("附近樱花景区");
            }
            if (binding.ivTitleBg != null) {
                binding.ivTitleBg.setImageResource(R.drawable.sakura_detail_title_bg);
            }
        } else {
            if (binding.tvTitle != null) {
                binding.tvTitle.setText("附近油菜花景区");
            }
            if (binding.ivTitleBg != null) {
                binding.ivTitleBg.setImageResource(R.drawable.oilseed_rape_flower_detail_title_bg);
            }
        }
    }

    /**
     * enabled true unlocks the adapter and false locks it.
     */
    private void setAdapterLock(boolean enabled) {
        if (adapter != null) {
            adapter.setLock(!enabled);
        }
    }

    private void showErrorState() {
        // The error view and its listeners are set up once, on the first error. Tapping the view
        // or its retry button both re-run requestData with the current scope.
        if (mErrorView == null) {
            mErrorView = binding.errorLayout.getRoot();
            mErrorView.setOnClickListener(this::onErrorRetry);
            binding.errorLayout.retryButton.setOnClickListener(this::onEmptyRetry);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        // Only the error view remains visible.
        binding.contentLayout.setVisibility(View.GONE);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }

    /**
     * Also runs at the start of every requestData, hiding the list and error view before the
     * result arrives.
     */
    private void showLoadingState() {
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void onErrorRetry(View view) {
        requestData();
    }

    private void onEmptyRetry(View view) {
        requestData();
    }

    private void showList() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);

        // 当前选择附近100km时展示footer
        if(DTOBaseModel.isValidate(currentProvince) && TextUtils.equals(currentProvince.getProvinceId(), "-100")){
            binding.footerView.setVisibility(View.VISIBLE);
        }else{
            binding.footerView.setVisibility(View.GONE);
        }
    }

    public static void start(Context context, String type) {
        launch(context, type, false);
    }

    /**
     * Ignores a null context, an empty type, or any type other than the two flower types. A start
     * through here therefore always carries one of those two.
     */
    public static void launch(Context context, String type, boolean fromBubble) {
        if (context == null) {
            return;
        }
        if (!StringUtil.isNotEmpty(type)) {
            return;
        }
        if (!TextUtils.equals(type, WeatherMapTypeEnum.Sakura.getType()) &&
                !TextUtils.equals(type, WeatherMapTypeEnum.OilseedRapeFlower.getType())) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, FlowersListActivity.class);
        intent.putExtra(EXTRA_FUNC_FLAG, type);
        intent.putExtra(EXTRA_IS_FROM_BUBBLE, fromBubble);
        PageRouter.startActivity(context, intent);
    }

    private void requestData(){
        // Loading is shown first. With no view model or current location, no request is sent and
        // the loading view stays visible.
        showLoadingState();
        if (mFlowersViewModel != null && WeatherMapManager.getInstance().getCurrentLocation() != null) {
            DTOLocationInfo currentLocation = WeatherMapManager.getInstance().getCurrentLocation();
            // Coordinates are sent when the location says to fetch by lat/lon; otherwise the area
            // id and type are sent. Both calls pass the flag, the bubble flag and the current
            // scope.
            if (currentLocation.isFetchWithLatLon()) {
                mFlowersViewModel.requestByLatLon(currentLocation.getLat(), currentLocation.getLon(), mFuncFlag, mIsFromBubble, provinceType, provinceId);
            } else {
                mFlowersViewModel.requestByArea(currentLocation.getAreaId(), currentLocation.getAreaType(), mFuncFlag, mIsFromBubble, provinceType, provinceId);
            }
        }
    }

    private void trackShow(String funcFlag) {
        String topic = "";
        // Reports the show event only for a recognised flower type. An unknown flag leaves topic
        // empty and nothing is sent.
        if (FlowerFuncFlagUtil.isSakura(funcFlag)) {
            topic = WeatherMapTypeEnum.Sakura.getName();
        } else if (FlowerFuncFlagUtil.isOilseedRapeFlower(funcFlag)) {
            topic = WeatherMapTypeEnum.OilseedRapeFlower.getName();
        }
        if (StringUtil.isNotEmpty(topic)) {
            EventReporter.report(new EventBuilder()
                    .setEventType("show")
                    .setPosition("scenicSpot")
                    .setPageName("scenicListPage")
                    .setColumn1(topic));
        }
    }
}
