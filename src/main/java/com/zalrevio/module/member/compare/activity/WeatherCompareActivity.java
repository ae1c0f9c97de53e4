/*
 * Shows a weather comparison between two areas. The first area comes from routing extras, the
 * second from the saved area menu, and a view model is asked for comparison data while loading,
 * content and error panels swap as results arrive. A strip of comparison types can expand into a
 * four-column grid through an animated height change. Choosing a type restyles the strip, updates
 * the trend and daily views, and may scroll the content to the top. All area changes pass through
 * setArea, which requests data only when an area really changes and both areas are valid.
 */
package com.zalrevio.module.member.compare.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityWeatherCompareBinding;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.compare.trend.CompareTrendUtil;
import com.zalrevio.module.member.compare.bean.CompareWeatherArea;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.compare.bean.WeatherCompareType;
import com.zalrevio.module.member.compare.viewmodel.WeatherCompareViewmodel;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.view.CenterLayoutManager;

import java.util.Arrays;
import java.util.List;

/**
 * 天气对比
 */
@Route(path = "/ar/activity/weatherCompare")
public class WeatherCompareActivity extends BaseActivity<ActivityWeatherCompareBinding> {

    /**
     * Routing extras filled by ARouter injection in onViewInitialized; areaType, areaId, aoiId and
     * aoiName are used only to look up an area when the area extra itself is absent.
     */
    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "aoiId")
    public String aoiId;

    @Autowired(name = "aoiName")
    public String aoiName;

    @Autowired(name = "area")
    public DBMenuArea area;

    /**
     * Passed through unchanged as the extra of the page-show event, so it may be null when the
     * caller did not supply it.
     */
    @Autowired(name = "invokeFrom")
    String invokeFrom;

    /**
     * Values for showState, where each call makes exactly one of the loading, content and error
     * panels visible and hides the other two.
     */
    private static final int STATE_ERROR = 100;//错误页
    private static final int STATE_CONTENT = 101;//正常页
    private static final int STATE_LOADING = 102;//加载页

    /**
     * Column count of the expanded grid, and also the divisor for every item width, so the
     * collapsed strip shows about four items across the screen.
     */
    private static final int SPAN_COUNT = 4;//网格spanCount

    private WeatherCompareViewmodel viewModel;

    /**
     * Set only through setArea; a comparison request is sent only while both of these pass
     * DTOBaseModel.isValidate.
     */
    private CompareWeatherArea firstArea;//被比较的第一个城市
    private CompareWeatherArea secondArea;//被比较的第二个城市

    private ChangeCityActivity.ChangeCityHelper changeCityHelper;//选择城市

    private BaseQuickAdapter<WeatherCompareType, BaseViewHolder> typeAdapter;

    /**
     * Kept in step with selectedTypeIndex by onTypeItemClick; the adapter uses the index for text
     * size and weight, and the type for colours.
     */
    private WeatherCompareType currentCompareType = WeatherCompareType.WEATHER_ALL;//默认选中全部天气类型
    private boolean expanded = false;//满屏展示类型列表
    private int selectedTypeIndex = 0;//选中的类型index

    /**
     * Computed once in onViewInitialized and reused by the adapter, the expand animation heights
     * and the centring offset on collapse.
     */
    private int screenWidth;//屏幕宽度
    private int itemWidth;//type item宽度
    private int itemHeight;//type item高度

    private MemberFuncInterceptor memberFuncInterceptor;


    @Override
    protected ActivityWeatherCompareBinding inflateBinding() {
        // Binding whose views every method here reaches through the binding field.
        return ActivityWeatherCompareBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onPageShowTime(long millis) {
        super.onPageShowTime(millis);
        // Reports how long the page was shown, with the milliseconds as a string extra.
        EventReporter.report(new EventBuilder()
                .setAction("browser")
                .setEventId("page")
                .setPageName("compareCityPage")
                .setExtra(String.valueOf(millis)));
    }

    @Override
    protected void onViewInitialized() {
        // Injection must run before the null check so the area extra is filled; if it is still
        // null, the area is looked up from the separate id fields, and loadCompareAreas later
        // closes the screen if that lookup also yields null.
        ARouter.getInstance().inject(this);
        if(area == null){
            area = AreaModel.getInstance().findArea(
                new AreaModel.AreaBuilder().setAreaId(areaId).setAreaType(areaType)
                        .setAoiId(aoiId).setAoiName(aoiName));

        }

        trackPageShow();
        //状态栏（白底黑字）
        mStatusBarBuilder.
                setTitleBar(binding.titleBar).
                apply();

        //开始对比
        binding.errorLayout.getRoot().setOnClickListener(this::onStartCompareClick);
        //返回
        binding.ivBack.setOnClickListener(this::onBackClick);
        // 被比较的第一个城市
        binding.firstAreaLayout.setOnClickListener(this::onFirstAreaClick);
        // 被比较的第二个城市
        binding.secondAreaLayout.setOnClickListener(this::onSecondAreaClick);

        //初始化第一个城市的最大宽度
        binding.tvFirstArea.setMaxWidth((ScreenUtil.getScreenWidth(this) / 2 - DensityUtil.dp2px(74)));

        // Anchors any scaling or rotation of the mask view at its top-left corner.
        binding.typeMaskView.setPivotX(0);
        binding.typeMaskView.setPivotY(0);

        binding.contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A scroll of the content reports the list slide of the current type once.
                CompareTrendUtil.trackIndexListSlide(currentCompareType);//滑动列表上报
            }
        });

        //收起
        binding.collapseView.setOnClickListener(this::onCollapseClick);
        //展开、收起
        binding.expandToggle.setOnClickListener(this::onExpandToggleClick);

        //初始化item宽高、行列数
        screenWidth = ScreenUtil.getScreenWidth(this);
        // Width left after 16 dp is split into SPAN_COUNT equal parts; for example, a 1080 px
        // screen where dp2px(16) gives 48 gives (1080 - 48) / 4 = 258 px per item.
        itemWidth = (screenWidth - DensityUtil.dp2px(16)) / SPAN_COUNT;
        itemHeight = DensityUtil.dp2px(43);
        binding.rvCompareType.setLayoutManager(new CenterLayoutManager(this,CenterLayoutManager.HORIZONTAL,false));
        (typeAdapter = new BaseQuickAdapter<WeatherCompareType, BaseViewHolder>(R.layout.item_weather_compare_type) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, WeatherCompareType item) {
                View flContainer = helper.getView(R.id.fl_container);
                // In the collapsed strip the first item is widened by 13 dp of left padding and
                // the last by 33 dp of right padding so the ends get margins; in the expanded grid
                // every item uses plain itemWidth and no padding.
                ViewGroup.LayoutParams layoutParams = flContainer.getLayoutParams();
                //设置通用的item宽高
                if(!expanded && (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == typeAdapter.getItemCount() - 1 )){
                    if(helper.getAdapterPosition() == 0){
                        layoutParams.width = itemWidth +  DensityUtil.dp2px(13);
                        flContainer.setPadding(DensityUtil.dp2px(13),0,0,0);
                    }else{
                        layoutParams.width = itemWidth +  DensityUtil.dp2px(33);
                        flContainer.setPadding(0,0,DensityUtil.dp2px(33),0);
                    }
                }else{
                    layoutParams.width = itemWidth;
                    flContainer.setPadding(0,0,0,0);
                }
                layoutParams.height = itemHeight;
                flContainer.setLayoutParams(layoutParams);

                //初始化item属性
                TextView tvType = helper.getView(R.id.tv_type);
                tvType.setText(item.getDesc());
                // Size and weight follow the stored index, while colours below follow type
                // identity, so both fields must be updated together.
                if(helper.getAdapterPosition() == selectedTypeIndex){
                    tvType.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    tvType.setTypeface(null, Typeface.BOLD);
                }else{
                    tvType.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                    tvType.setTypeface(null, Typeface.NORMAL);
                }
                //选中、非选中颜色
                if(item == currentCompareType){
                    tvType.setTextColor(0xffffffff);
                    tvType.setBackgroundColor(ColorUtil.parseColor("#52a9ff"));
                }else{
                    tvType.setTextColor(ColorUtil.parseColor("#666666"));
                    tvType.setBackgroundColor(ColorUtil.parseColor("#f8f8f8"));
                }
            }

        }).setOnItemClickListener(this::onTypeItemClick);
        // One item per WeatherCompareType constant in values() order; selectedTypeIndex is a
        // position in this list.
        typeAdapter.setNewData(Arrays.asList(WeatherCompareType.values()));
        binding.rvCompareType.setAdapter(typeAdapter);

        viewModel = WeatherCompareViewmodel.obtain(this);
        // Every value emitted by the view model goes to renderWeather, where null means the
        // request failed.
        viewModel.getCompareWeather().observe(this,this::onWeatherChanged);

        initChangeCityHelper();
    }

    @Override
    protected void performDataRequest() {
        // Loading areas sends the first comparison request through setArea; the member-access
        // check runs after that.
        loadCompareAreas();
        checkMemberAccess();
    }

    /**
     * 权益检测
     */
    private void checkMemberAccess(){
        memberFuncInterceptor = new MemberFuncInterceptor(this);
        memberFuncInterceptor.setMemberFuncFlag("weatherCompare");
        memberFuncInterceptor.interceptManually();
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_weather_compare;
    }

    /**
     * 加载被比较的城市
     */
    private void loadCompareAreas(){
        // Local copy so the international case can switch to another menu area without changing
        // the field.
        DBMenuArea area = this.area;
        if(area == null){
            finish();
            return;
        }

        // An international first area is replaced by the first non-international menu entry; if
        // none exists, both sides get the same fixed fallback area and the second-area search is
        // skipped.
        if(area.isInternational()){
            List<DBMenuArea> menuAreas = AreaModel.getInstance().getMenuAreas();
            for(DBMenuArea menuArea : menuAreas){
                if(menuArea != null && !menuArea.isInternational()){
                    area = menuArea;
                    break;
                }
            }
            if(area.isInternational()){
                setArea(true,new CompareWeatherArea("北京市", 2, 54511),false);
                setArea(false,new CompareWeatherArea("北京市", 2, 54511),false);
                return;
            }
        }
        setArea(true,new CompareWeatherArea(area.getDisplayedFullAreaName(),area.getRealNetAreaType(),area.getRealNetAreaId()),false);
        List<DBMenuArea> areaList = AreaModel.getInstance().getMenuAreas();

        DBMenuArea secondDBMenuArea = null;
        // Second area is the first non-null, non-international menu entry that isEqualsArea says
        // differs from the first area; without one, the fixed fallback area is used.
        for(DBMenuArea curArea : areaList){
            if(curArea != null && !curArea.isInternational() && !area.isEqualsArea(curArea)){
                secondDBMenuArea = curArea;
                break;
            }
        }
        if(secondDBMenuArea == null){
            // 兜底城市
            setArea(false,new CompareWeatherArea("北京市", 2, 54511),false);
        }else{
            setArea(false, new CompareWeatherArea(secondDBMenuArea.getDisplayedFullAreaName(), secondDBMenuArea.getRealNetAreaType(), secondDBMenuArea.getRealNetAreaId()), false);
        }
    }


    /**
     * 选择地区处理对象
     */
    private void initChangeCityHelper() {
        changeCityHelper = new ChangeCityActivity.ChangeCityHelper(this);
    }

    /**
     * 开始对比
     * @param view
     */
    private void onStartCompareClick(View view){
        // Retry from the error panel only when both areas are valid; otherwise the click does
        // nothing.
        if(DTOBaseModel.isValidate(firstArea) &&
                DTOBaseModel.isValidate(secondArea)){
            showState(STATE_LOADING);
            viewModel.requestCompareWeather(firstArea,secondArea);
        }
    }

    /**
     * 返回
     * @param view
     */
    private void onBackClick(View view){
        finish();
    }

    /**
     * 被比较第一个城市
     * @param view
     */
    private void onFirstAreaClick(View view){
        selectArea(true);
    }

    /**
     * 被比较第二个城市
     * @param view
     */
    private void onSecondAreaClick(View view){
        selectArea(false);
    }

    /**
     * 收起
     * @param view
     */
    private void onCollapseClick(View view){
        expanded = false;
        updateExpandState();
    }

    /**
     * 展开、收起
     * @param view
     */
    private void onExpandToggleClick(View view){
        expanded =! expanded;
        updateExpandState();
    }

    /**
     * 类型item点击
     * @param adapter
     * @param view
     * @param position
     */
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position){
        // Ignores positions whose item is not a WeatherCompareType before the cast below.
        if(!(adapter.getItem(position) instanceof WeatherCompareType)){
            return;
        }
        WeatherCompareType item = (WeatherCompareType)adapter.getItem(position);
        trackTypeClick(item.getDesc());
        // Scrolls to the tapped item only while the strip uses CenterLayoutManager, which is the
        // collapsed horizontal layout; in the grid no scroll happens.
        if(binding.rvCompareType.getLayoutManager() instanceof CenterLayoutManager){
            binding.rvCompareType.smoothScrollToPosition(position);
        }
        WeatherCompareType oldType = currentCompareType;
        // Tapping the current type still reports the click and scrolls, but changes no state or
        // views.
        if(oldType == item){
            return;
        }
        currentCompareType = item;
        selectedTypeIndex = position;
        // Full refresh because both the old and the new selected item change size, weight and
        // colour.
        typeAdapter.notifyDataSetChanged();
        //新类型、新数据的滑动重新上报
        CompareTrendUtil.resetTrackFlags();
        if(currentCompareType.hasTrendView()){
            binding.trendView.setVisibility(View.VISIBLE);
            binding.trendView.setCompareType(currentCompareType);
        }else{
            binding.trendView.setVisibility(View.GONE);
        }
        binding.dailyView.updateCompareType(currentCompareType);

        // Takes oldType, captured before the field changed, to decide whether the content must
        // scroll back to the top.
        scrollToTopOnTrendChange(oldType, currentCompareType);

        // Choosing a type from the expanded grid also collapses it back to the strip.
        if(expanded){
            expanded = !expanded;
            updateExpandState();
        }
    }

    /**
     * 上报切换区域
     */
    private void trackChangeCity(String action){
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setEventId("changeCity")
                .setPageName("compareCityPage"));
    }

    /**
     * 切换区域回调
     *
     * @param area 区域数据
     */
    private void onAreaSelected(boolean isFirst,DBMenuArea area) {
        setArea(isFirst, new CompareWeatherArea(area.getDisplayedFullAreaName(),
                area.getRealNetAreaType(), area.getRealNetAreaId()), true);
    }

    private void onWeatherChanged(DTOCompareWeather currentWeather){
        renderWeather(currentWeather);
    }

    private void renderWeather(DTOCompareWeather currentWeather){
        if(currentWeather != null){
            showState(STATE_CONTENT);
            // Stores the server time in a static field of CompareTrendUtil, shared beyond this
            // screen.
            CompareTrendUtil.lastRequestTime = currentWeather.getServerTime();
            binding.trendView.setCompareData(currentWeather,currentCompareType,firstArea,secondArea);
            binding.trendView.setVisibility(currentCompareType.hasTrendView() ? View.VISIBLE : View.GONE);

            // Daily view is hidden when the response has no daily list, while the trend view's
            // visibility depends only on the current type.
            if(currentWeather.getDailyWeatherList() != null){
                binding.dailyView.setVisibility(View.VISIBLE);
                binding.dailyView.setData(currentWeather.getDailyWeatherList(),currentCompareType,firstArea,secondArea);
            }else{
                binding.dailyView.setVisibility(View.GONE);
            }
        }else{
            showState(STATE_ERROR);
        }
        //新类型、新数据的滑动重新上报
        CompareTrendUtil.resetTrackFlags();
    }

    /**
     * 切换区域成功
     */
    private void onAreaSwitched(boolean changed){
        //是否手动切换地区
        if (changed) {
            // Toast and success report appear only for manual changes, so the initial areas set by
            // loadCompareAreas stay silent.
            ToastUtils.showToast("切换成功");
            trackChangeCity("success");
        }

    }

    /**
     * 展开状态切换，要做的处理
     */
    private void updateExpandState(){
        // Called after expanded has already been flipped, so every branch below reads the new
        // state.
        binding.ivExpandArrow.setImageResource(expanded ? R.drawable.ic_up_arrow : R.drawable.ic_down_arrow);
        //切换动画，普通<->满屏
        //收起按钮出现
        ObjectAnimator collapseAlphaAnimator = ObjectAnimator.ofFloat(binding.collapseView, "alpha",expanded ? 0 : 1
                , expanded ? 1 : 0);

        //row = 1
        int collapseHeight = itemHeight + (int)(DensityUtil.dp2px(10) * 1.5);
        //row = 4
        int expandHeight = itemHeight * 4 + DensityUtil.dp2px(10) * 2;

        // Animates from the height of the previous state to that of the new one, so expanding goes
        // 174 to 576 px in the example above.
        int start = expanded ? collapseHeight : expandHeight;
        int end = expanded ? expandHeight : collapseHeight;

        ValueAnimator changeSizeAnimator = ValueAnimator.ofInt(start,end);
        changeSizeAnimator.addUpdateListener(
                this::onExpandAnimationUpdate
        );
        // Only the size animator has a duration set; the alpha animator in the set keeps its own
        // default duration.
        changeSizeAnimator.setDuration(250);

        AnimatorSet set = new AnimatorSet();

        // Layout manager swap happens at animation start so the grid or strip is already in place
        // while the height changes.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //收起按钮出现
                binding.typeMaskView.setVisibility(expanded ? View.VISIBLE : View.GONE);
                binding.collapseView.setVisibility(expanded ? View.VISIBLE : View.GONE);
                binding.collapsedView.setVisibility(expanded ? View.GONE : View.VISIBLE);
                //切换GridLayoutManager or CenterLayoutManage
                if(expanded){
                    binding.rvCompareType.setLayoutManager(new GridLayoutManager(WeatherCompareActivity.this, SPAN_COUNT));
                    typeAdapter.notifyDataSetChanged();
                }else{
                    binding.rvCompareType.setLayoutManager(new CenterLayoutManager(WeatherCompareActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    typeAdapter.notifyDataSetChanged();
                    ((LinearLayoutManager)binding.rvCompareType.getLayoutManager()).scrollToPositionWithOffset(selectedTypeIndex,screenWidth/2 - itemWidth/2);
                }
            }
        });
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(collapseAlphaAnimator,changeSizeAnimator);
        set.start();
    }

    /**
     * 类型切换，带动trend切换，如果有一个有滚动Y轴需要滚动到0
     * @param oldType
     * @param newType
     */
    private void scrollToTopOnTrendChange(WeatherCompareType oldType,WeatherCompareType newType){
        // XOR is true only when exactly one of the two types has a trend view, that is, when the
        // trend view appears or disappears and the content above shifts.
        boolean oldTypeHasTrend = oldType.hasTrendView();
        boolean newTypeHasTrend = newType.hasTrendView();
        if(oldTypeHasTrend ^ newTypeHasTrend){
            binding.contentScrollView.smoothScrollTo(0,0);
        }
    }

    /**
     * 展开动画刷新回调
     * @param animation
     */
    private void onExpandAnimationUpdate(ValueAnimator animation){
        ViewGroup.LayoutParams layoutParams = binding.rvCompareType.getLayoutParams();
        // Drives the RecyclerView height directly from the animated value on every frame.
        layoutParams.height = (int)animation.getAnimatedValue();
        binding.rvCompareType.setLayoutParams(layoutParams);
    }

    private void showState(int state){
        binding.loadingLayout.getRoot().setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        binding.contentScrollView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换城市
     * @param isFirst
     */
    private void selectArea(boolean isFirst) {
        // Helper may still be null before onViewInitialized finishes; then the tap is ignored.
        if(changeCityHelper == null){
            return;
        }
        CompareWeatherArea curArea = isFirst ? firstArea : secondArea;
        // Areas of type 1 cannot be switched, so the picker is never opened for them.
        if (curArea.getAreaType() == 1) {
            //该类型地区不可切换
            return;
        }
        // Listener is replaced on each open so the chosen area goes to the side that was tapped.
        changeCityHelper.setOnAreaSelectedListener(area -> WeatherCompareActivity.this.onAreaSelected(isFirst, area));
        trackChangeCity("click");
        changeCityHelper.showChangeCity();
    }

    /**
     * 设置地区
     * @param isFirst
     * @param area
     * @param manualChange 是否手动切换
     */
    private void setArea(boolean isFirst,CompareWeatherArea area, boolean manualChange){
        // Invalid areas are dropped with no state change and no request.
        if(!DTOBaseModel.isValidate(area)){
            return;
        }
        boolean changed;
        if(isFirst){
            // With no previous area the comparison is against null, which counts as a change under
            // the usual equals contract.
            changed = !area.equals(firstArea);
            if(changed){
                firstArea = area;
                binding.tvFirstArea.setText(area.getAreaName());
                onAreaSwitched(manualChange);
            }
        }else{
            changed = !area.equals(secondArea);
            if(changed){
                secondArea = area;
                binding.tvSecondArea.setText(area.getAreaName());
                onAreaSwitched(manualChange);
            }
        }
        // Request is sent only when this call changed an area and both areas are now valid, so
        // setting the same area twice does not reload.
        if(DTOBaseModel.isValidate(firstArea) &&
                DTOBaseModel.isValidate(secondArea)){
            if(changed){
                showState(STATE_LOADING);
                viewModel.requestCompareWeather(firstArea,secondArea);
            }
        }
    }

    /**
     * 页面进入上报
     */
    private void trackPageShow(){
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setEventId("compareCity")
                .setPageName("compareCityPage")
                .setExtra(invokeFrom)//从哪里跳转过来
        );
    }

    private void trackTypeClick(String content){
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setEventId("weatherIndex")
                .setPageName("compareCityPage")
                .setExtra(content)//类型名称
        );
    }
}
