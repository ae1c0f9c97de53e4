/*
 * Shows today's and tomorrow's flu maps under a pair of tabs, with a lock mask for users without
 * the fluForecast function. setData loads both image URLs into their image views at once and
 * resets to the today tab. Tab taps call updateTab, which restyles the tabs and shows at most one
 * map, and a tap on the map area opens the selected image in PhotoViewActivity. While isLock is
 * true, every one of these taps goes to the VIP mask listener instead. setLock reapplies the
 * current tab so that the mask and the map visibility follow the new lock state.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewInfluenzaMapBinding;
import com.zalrevio.module.member.influenza.PhotoViewActivity;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.skiing.manager.OnVipMaskClickListener;

public class InfluenzaMapView extends BaseFrameLayout<ViewInfluenzaMapBinding> {

    /**
     * Starts as the inverse of the fluForecast member function status; setLock overrides it.
     */
    private boolean isLock;
    /**
     * Records which tab is shown, so onClickMap picks the matching URL and setLock can redraw
     * without changing tabs.
     */
    private boolean isSelectToday;

    private String todayImgUrl, tomorrowImgUrl;

    public InfluenzaMapView(Context context) {
        super(context);
    }

    public InfluenzaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View rootView) {
        isLock = !MemberFuncManager.getInstance().getFuncStatus("fluForecast").isEnable();

        updateTab(true);
        bindClick();
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_influenza_map;
    }

    @Override
    protected ViewInfluenzaMapBinding createBinding() {
        return ViewInfluenzaMapBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setData(DTOInfluenza data) {
        boolean valid = DTOBaseModel.isValidate(data) && DTOBaseModel.isValidate(data.getForecast());
        setVisibility(valid ? VISIBLE : GONE);

        if (valid) {
            DTOInfluenza.DTOForecast forecast = data.getForecast();
            todayImgUrl = forecast.getTodayImg();
            tomorrowImgUrl = forecast.getTomorrowImg();

            // Both images load up front, so switching tabs only toggles visibility.
            ImageService.loadImage(binding.ivTodayMap, todayImgUrl);
            ImageService.loadImage(binding.ivTomorrowMap, tomorrowImgUrl);

            updateTab(true);
        }
    }

    private void onClickTodayTab(View view) {
        // While locked, taps on either tab or on the map go to the mask listener and leave the
        // selected tab unchanged.
        if (isLock) {
            onClickMask();
            return;
        }

        updateTab(true);
    }

    private void onClickTomorrowTab(View view) {
        if (isLock) {
            onClickMask();
            return;
        }

        // The tomorrow map show event is reported on every unlocked tap, even when tomorrow is
        // already selected.
        trackTomorrowMapShow();

        updateTab(false);
    }

    private void onClickMap(View view) {
        if (isLock) {
            onClickMask();
            return;
        }

        // Opens the URL of the tab currently shown, with a today or tomorrow title to match.
        PhotoViewActivity.start(getContext(), isSelectToday ? todayImgUrl : tomorrowImgUrl, "influenza", isSelectToday ? "今天" : "明天");
    }

    private void onClickMask() {
        if (vipMaskClickListener != null) {
            vipMaskClickListener.onClick();
        }
    }

    public void setLock(boolean lock) {
        this.isLock = lock;
        updateTab();
    }

    private OnVipMaskClickListener vipMaskClickListener;

    public void setVipMaskClickListener(OnVipMaskClickListener vipMaskClickListener) {
        this.vipMaskClickListener = vipMaskClickListener;
    }

    private void updateTab() {
        updateTab(isSelectToday);
    }

    private void updateTab(boolean select) {
        isSelectToday = select;

        binding.tvToday.setTextColor(ColorUtil.parseColor(select ? "#222222" : "#666666"));
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab row keeps its layout
        // when the selection changes.
        binding.viewTodayIndicator.setVisibility(select ? VISIBLE : INVISIBLE);

        binding.tvTomorrow.setTextColor(ColorUtil.parseColor(select ? "#666666" : "#222222"));
        binding.viewTomorrowIndicator.setVisibility(select ? INVISIBLE : VISIBLE);


        // When locked, the mask shows and both maps are GONE whatever the tab. When unlocked,
        // exactly one map is visible; for example, isLock false with select false leaves today
        // GONE and tomorrow VISIBLE.
        binding.viewLockMask.setVisibility(isLock ? VISIBLE : GONE);
        binding.ivTodayMap.setVisibility(!isLock && select ? VISIBLE : GONE);
        binding.ivTomorrowMap.setVisibility(isLock || select ? GONE : VISIBLE);
    }

    private void bindClick() {
        binding.layoutToday.setOnClickListener(this::onClickTodayTab);
        binding.layoutTomorrow.setOnClickListener(this::onClickTomorrowTab);

        binding.layoutMap.setOnClickListener(this::onClickMap);
    }

    private void trackTomorrowMapShow() {
        EventReporter.report(new EventBuilder()
                .action("show")
                .element("tomorrowfluMap")
                .page("fluForecastPage"));
    }
}
