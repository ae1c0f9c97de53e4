/*
 * Shows one chart that compares daily averages of this year against history, for temperature or
 * for rain days, with legends and a text describing the selected point. bindData hides the card
 * when the list is empty or when no entry has valid data in either series. Otherwise it shows each
 * legend only if its series has data, then hands the list, the selected month and the unit to the
 * graph. When the user moves the selection, onSelectChanged passes the entry's month to the
 * listener, which FortyHistoryTrendView uses to switch months.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHistoryTrendAvgCompareBinding;
import com.zalrevio.module.weather.fortydaysnew.bean.DTODayAvgGraph;

import java.util.Calendar;
import java.util.List;

/**
 * @description: 历史趋势同比平均
 */
public class HistoryTrendAvgCompareView extends BaseFrameLayout<ViewHistoryTrendAvgCompareBinding> {

    private HistoryTrendAvgCompareGraphView graphView;
    /**
     * Set by the parent view; receives the month of a point the user picked.
     */
    private FortyHistoryTrendView.OnMonthChangeListener monthChangeListener;
    private TextView compareText;
    private ImageView historyIcon;
    private TextView historyLabel;
    private ImageView thisYearIcon;
    private TextView avgLabel;

    public HistoryTrendAvgCompareView(Context context) {
        super(context);
    }

    public HistoryTrendAvgCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryTrendAvgCompareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_history_trend_avg_compare;
    }

    @Override
    protected void initViews(View view) {
        compareText = binding.compareText;
        historyIcon = binding.historyIcon;
        historyLabel = binding.historyLabel;
        thisYearIcon = binding.thisYearIcon;
        avgLabel = binding.avgLabel;
        graphView = binding.graphView;
        graphView.setOnSelectChangedListener(this::onSelectChanged);
    }

    /**
     * Only when userChange is true is the listener told to switch month. The compare text follows
     * every valid selection.
     */
    private void onSelectChanged(boolean userChange, DTODayAvgGraph graph) {
        if (DTOBaseModel.isValidate(graph)) {
            if (userChange && monthChangeListener != null) {
                monthChangeListener.onMonthChange(graph.getMonth());
            }
            // The compare text is updated even when the change did not come from the user.
            compareText.setText(StringUtil.getNotNull(graph.getCompareDesc()));
        }
    }

    @Override
    protected ViewHistoryTrendAvgCompareBinding createBinding() {
        return ViewHistoryTrendAvgCompareBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * selectedMonth and serverTime are epoch milliseconds; isTempData chooses the unit and the tag
     * of the slide event.
     */
    public void bindData(List<DTODayAvgGraph> data, long selectedMonth, long serverTime, boolean isTempData) {
        if (!CollectionUtil.isNotEmpty(data)) {
            setVisibility(GONE);
            return;
        }
        // Each loop stops at the first entry that has valid data for its series.
        boolean hasThisYearValid = false;
        for (DTODayAvgGraph dayAvgGraph : data) {
            if (dayAvgGraph.isThisYearValid()) {
                hasThisYearValid = true;
                break;
            }
        }
        boolean hasHistoryValid = false;
        for (DTODayAvgGraph dayAvgGraph : data) {
            if (dayAvgGraph.isHistoryYearValid()) {
                hasHistoryValid = true;
                break;
            }
        }
        // With no valid point in either series the card is hidden.
        if (!hasHistoryValid && !hasThisYearValid) {
            setVisibility(GONE);
            return;
        }
        if (hasHistoryValid) {
            historyIcon.setVisibility(VISIBLE);
            historyLabel.setVisibility(VISIBLE);
        } else {
            historyIcon.setVisibility(GONE);
            historyLabel.setVisibility(GONE);
        }
        if (hasThisYearValid) {
            thisYearIcon.setVisibility(VISIBLE);
            avgLabel.setVisibility(VISIBLE);
        } else {
            thisYearIcon.setVisibility(GONE);
            avgLabel.setVisibility(GONE);
        }
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTimeInMillis(selectedMonth);
        int selectedYear = selectedCalendar.get(Calendar.YEAR);
        Calendar serverTimeCalendar = Calendar.getInstance();
        serverTimeCalendar.setTimeInMillis(serverTime);
        int serverYear = serverTimeCalendar.get(Calendar.YEAR);
        // The label reads "今年平均" only when the selected month falls in the server's year; for
        // example, 2022 shown while server time is in 2024 gives "当年平均".
        avgLabel.setText(selectedYear == serverYear ? "今年平均" : "当年平均");
        // Temperature values carry "°" and rain days "天".
        graphView.setData(data, selectedMonth, isTempData ? "°" : "天");
        // Sliding the chart reports an event with extra value "2" for temperature and "3" for rain
        // days.
        graphView.setOnMoveListener(() -> {
            EventReporter.report(new EventBuilder().setEventType("slide").setElementName("trendChart").setPageName("40DayWeatherPage").setModuleName("perpetualCalendar").setExtraValue(isTempData ? "2" : "3"));
        });
        // Shown again here because an earlier bind may have hidden the card.
        setVisibility(VISIBLE);
    }

    public void setListener(FortyHistoryTrendView.OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }
}
