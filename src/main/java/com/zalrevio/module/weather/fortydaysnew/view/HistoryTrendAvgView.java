/*
 * Shows the historical same-period averages from a DTOHistoricalMonth: day and night average
 * temperature, rain days, main rain type, a summary, tips, and a pie chart of weather-type shares.
 * The layout is inflated through a generated binding, and initView copies the binding's views into
 * fields. setData hides the whole view when the model fails DTOBaseModel.isValidate; otherwise it
 * fills every field and passes the group weather list to the pie chart.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHistoryTrendAvgBinding;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalMonth;

/**
 * 历史同期平均天气视图
 */
public class HistoryTrendAvgView extends BaseFrameLayout<ViewHistoryTrendAvgBinding> {

    private TextView summaryText;
    private TextView tipsText;
    private TextView rainDaysText;
    private TextView dayTempText;
    private TextView mainRainText;
    private TextView nightTempText;
    private HistoryTrendAvgPieChartView pieChart;

    public HistoryTrendAvgView(Context context) {
        super(context);
    }

    public HistoryTrendAvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryTrendAvgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_history_trend_avg;
    }

    @Override
    protected void initView(View view) {
        summaryText = binding.tvSummary;
        tipsText = binding.tvTips;
        rainDaysText = binding.tvRainDays;
        mainRainText = binding.tvMainRain;
        dayTempText = binding.tvDayTemp;
        nightTempText = binding.tvNightTemp;
        pieChart = binding.pieChart;
    }

    @Override
    protected ViewHistoryTrendAvgBinding createBinding() {
        // Inflates with this view as the parent and attaches the result to it.
        return ViewHistoryTrendAvgBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * 设置数据
     */
    public void setData(DTOHistoricalMonth info) {
        if (!DTOBaseModel.isValidate(info)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The temperatures get a degree sign appended and the rain days a "天" (days) suffix.
        dayTempText.setText(info.getDayAvgTemp() + "°");
        nightTempText.setText(info.getNightAvgTemp() + "°");
        rainDaysText.setText(info.getAvgRainDays() + "天");
        mainRainText.setText(StringUtil.safeString(info.getMainRainName()));
        // Temperature and rain summaries go on two lines, joined by plain string concatenation
        // rather than StringUtil.safeString.
        summaryText.setText(info.getTempSummary() + "\n" + info.getRainSummary());
        tipsText.setText(StringUtil.safeString(info.getGroupTips()));
        // The chart runs its own emptiness check and can hide itself even while this view is
        // visible.
        pieChart.setData(info.getGroupWeatherList());
    }
}
