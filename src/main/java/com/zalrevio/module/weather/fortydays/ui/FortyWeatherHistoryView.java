/*
 * Shows the history-weather entry card on the forty-day page and opens the history page when it is
 * tapped. setHistoryViewData shows the card only when the remote "fortyHistoryWeather" module is
 * enabled and the DTO is valid, and it stores that DTO. The content container and the look-more
 * link both route to openHistoryWeather, which does nothing until valid data has been stored. Each
 * handled tap records a home tracking event, opens the DTO's URL and reports a click event for the
 * page.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHistoryWeatherEntranceNew;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.utils.PageRouter;

/**
 * 40天预报页历史天气入口
 */
public class FortyWeatherHistoryView extends BaseFrameLayout {

    private TextView titleView;
    private TextView contentView;
    private ImageView vipLogoView;
    /**
     * Set only by setHistoryViewData after validation, and read on each tap to get the target URL.
     */
    private DTOHistoryWeatherEntranceNew historyData;

    public FortyWeatherHistoryView(Context context) {
        super(context);
    }

    public FortyWeatherHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyWeatherHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void openHistoryWeather() {
        // Covers taps that arrive before any data is set, while this field is still null.
        if (DTOBaseModel.isValidate(historyData)) {
            HomeEventTracker.onHistoryWeatherClick();
            PageRouter.openWebPage(getContext(), historyData.getUrl());
            EventReporter.report(new EventBuilder()
                    .setEventType("click")
                    .setElement("historyWeather")
                    .setPageName("40DayWeatherPage"));
        }
    }

    private void onContainerClicked(View view) {
        openHistoryWeather();
    }

    private void onLookMoreClicked(View view) {
        openHistoryWeather();
    }

    @Override
    protected void initView(View rootView) {
        titleView = findViewById(R.id.tv_forty_weather_history_title);
        contentView = findViewById(R.id.tv_forty_weather_history_content);
        vipLogoView = findViewById(R.id.iv_forty_weather_vip_logo);

        findViewById(R.id.fl_forty_weather_history_content_container)
                .setOnClickListener(view -> onContainerClicked(view));

        findViewById(R.id.tv_forty_weather_history_look_more)
                .setOnClickListener(view -> onLookMoreClicked(view));

        // Decided once in initView; setHistoryViewData never revisits it.
        if (UserManager.getInstance().isUserCenterSupported()) {
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }
    }

    @Override
    protected int getInflatedLayout() {
        // The Qxb platform gets its own layout, and every other platform shares one.
        return TQPlatform.isQxb() ? R.layout.view_forty_weather_history_qxb : R.layout.forty_weather_history_view;
    }

    public void setHistoryViewData(DTOHistoryWeatherEntranceNew dto) {
        // A disabled module or an invalid DTO hides the card without clearing the previously
        // stored DTO.
        if (!AppConfigManager.getInstance().isModuleEnabled("fortyHistoryWeather") || !DTOBaseModel.isValidate(dto)) {
            setVisibility(GONE);
            return;
        }
        this.historyData = dto;
        titleView.setText(dto.getTitle());
        contentView.setText(historyData.getContent());
        setVisibility(VISIBLE);
    }
}
