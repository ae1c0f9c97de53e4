/*
 * Shows the fishing weather page for one area. The area and date come from the intent extras, or
 * the area is built from router ids, and the detail is requested through FishViewModel with
 * loading, error and content states. Date tabs are built once, from the first response that has
 * date options; after that, only their selection changes to follow the date field. Tapping a tab
 * changes the date, updates the tab selection at once and requests that day. performDataRequest
 * also starts the member interceptor with the weatherFish flag and tracks the page show.
 */
package com.zalrevio.module.member.fish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityFishWeatherBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.fish.bean.DTOFIshIndex;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.fish.helper.FishTrackHelper;
import com.zalrevio.module.member.fish.view.FishIndexTabView;
import com.zalrevio.module.member.fish.viewmodel.FishViewModel;
import com.zalrevio.module.user.member.MemberFuncInterceptor;

import java.util.List;

/**
 * 钓鱼天气页：可选日期、钓鱼指数、逐小时天气、天气六要素和港口潮汐。
 * 会员功能 weatherFish，未开通时出现开通会员引导，关闭引导即离开页面。
 */
@Route(path = "/ar/activity/fishWeather")
public class FishWeatherActivity extends BaseActivity<ActivityFishWeatherBinding> {

    private static final String MEMBER_FUNC_FLAG = "weatherFish";

    /**
     * These router-injected fields are only used when no serialized area extra is present.
     */
    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "aoiId")
    public String aoiId;

    private DBMenuArea area;
    /** 当前日期 yyyyMMdd，为空时取当天 */
    private String date;
    private FishViewModel viewModel;
    private MemberFuncInterceptor memberFuncInterceptor;
    /**
     * Stays null until a response carries date options. It marks whether the tabs are built and
     * decides whether a request asks for date options.
     */
    private List<DTOFishDailyDetail.DTODateSelect> dateSelectList;

    public static void start(Context context, DBMenuArea area, String date) {
        // A null context is ignored.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FishWeatherActivity.class);
        intent.putExtra("area", area);
        intent.putExtra("date", date);
        ActivityStarter.start(context, intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fish_weather;
    }

    @Override
    protected ActivityFishWeatherBinding inflateBinding() {
        return ActivityFishWeatherBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        // The area is only taken when the extra is a DBMenuArea; otherwise it stays null and the
        // router extras are used.
        if (bundle.getSerializable("area") instanceof DBMenuArea) {
            area = (DBMenuArea) bundle.getSerializable("area");
        }
        date = bundle.getString("date");
    }

    @Override
    protected void onViewInitialized() {
        if (area == null) {
            // A link carries the area as separate id, type and aoi extras.
            ARouter.getInstance().inject(this);
            // If the area is still null, the name stays blank and loadFishDetail shows the error
            // state.
            area = AreaModel.getInstance().getArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId).setAreaType(areaType).setAoiId(aoiId));
        }
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.errorLayout.retryButton.setOnClickListener(this::onRetryClick);
        binding.tvAreaName.setText(area != null ? area.getDisplayedFullAreaName() : "");

        viewModel = FishViewModel.obtain(this);
        // Every published detail, including null, goes to onFishDetailLoaded.
        viewModel.getFishData().observe(this, this::onFishDetailLoaded);
    }

    @Override
    protected void performDataRequest() {
        // The date may be null on the first load.
        loadFishDetail(date);
        memberFuncInterceptor = new MemberFuncInterceptor(this);
        memberFuncInterceptor.setMemberFuncFlag(MEMBER_FUNC_FLAG);
        memberFuncInterceptor.interceptManually();
        FishTrackHelper.trackPageShow(date);
    }

    private void loadFishDetail(String date) {
        if (area == null) {
            // With no area, the page shows the error state and makes no request, and retry takes
            // the same path.
            showState(false, true);
            return;
        }
        showState(true, false);
        // 可选日期只在第一次请求时获取
        viewModel.requestFishDetail(area, date, dateSelectList == null);
    }

    private void onFishDetailLoaded(DTOFishDailyDetail detail) {
        if (detail == null) {
            showState(false, true);
            return;
        }
        showState(false, false);
        // The options are kept only when the list is not empty, and later responses never rebuild
        // the tabs.
        if (dateSelectList == null && CollectionUtil.isAllNotEmpty(detail.getDateSelectList())) {
            dateSelectList = detail.getDateSelectList();
            buildDateTabs();
        }
        if (StringUtil.isNotEmpty(detail.getDate())) {
            // The server's date replaces the local one, so when the first request had a null date,
            // the tab that matches the returned date is selected.
            date = detail.getDate();
        }
        updateDateTabs();

        DTOFIshIndex fishIndex = detail.getFishIndex();
        binding.pointsView.setData(fishIndex);
        binding.tvFishLevel.setText(DTOBaseModel.isValidate(fishIndex) ? fishIndex.getLevel() : "--");
        binding.tvFishDesc.setText(DTOBaseModel.isValidate(fishIndex) ? StringUtil.toSafeString(fishIndex.getDesc()) : "");
        binding.dailyHourView.setData(detail.getHourlyList());
        binding.sixElementView.setData(detail.getDailyWeather());
        // The tidal view gets the response's date and server time along with the seaports.
        binding.tidalView.bindSeaports(detail.getSeaportList(), detail.getDate(), detail.getServerTime());
    }

    private void buildDateTabs() {
        binding.dateTabLayout.removeAllViews();
        for (DTOFishDailyDetail.DTODateSelect dateSelect : dateSelectList) {
            // Invalid options are skipped, so there can be fewer tabs than options.
            if (!DTOBaseModel.isValidate(dateSelect)) {
                continue;
            }
            FishIndexTabView tabView = new FishIndexTabView(this);
            tabView.setTitle(dateSelect.getTitle());
            tabView.setSubTitle(dateSelect.getSubTitle());
            tabView.setLevel(dateSelect.getLevel());
            // The tag holds the option's date and is read back for both clicks and selection.
            tabView.setTag(dateSelect.getDate());
            tabView.setOnClickListener(this::onDateTabClick);
            // Zero width with weight 1 makes all tabs the same width.
            binding.dateTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void updateDateTabs() {
        int count = binding.dateTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = binding.dateTabLayout.getChildAt(i);
            if (child instanceof FishIndexTabView) {
                // A tab is selected when its tag equals the date as a string; TextUtils.equals
                // treats two nulls as equal. The index and count are passed so each tab can style
                // itself by its position.
                boolean selected = TextUtils.equals((String) child.getTag(), date);
                if (selected) {
                    ((FishIndexTabView) child).onSelected(i, count);
                } else {
                    ((FishIndexTabView) child).onDeselected(i, count);
                }
            }
        }
    }

    private void onDateTabClick(View view) {
        String tabDate = (String) view.getTag();
        // Tapping the tab that is already selected does nothing.
        if (TextUtils.equals(tabDate, date)) {
            return;
        }
        FishTrackHelper.trackDateClick(tabDate);
        // The date is set before the response arrives, so the tab highlights at once. If the
        // request fails, the new date stays and retry uses it.
        date = tabDate;
        updateDateTabs();
        loadFishDetail(tabDate);
    }

    private void showState(boolean loading, boolean error) {
        binding.loadingLayout.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.errorLayout.getRoot().setVisibility(error ? View.VISIBLE : View.GONE);
        // Content is shown only when the page is neither loading nor in error.
        binding.scrollView.setVisibility(!loading && !error ? View.VISIBLE : View.GONE);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        loadFishDetail(date);
    }
}
