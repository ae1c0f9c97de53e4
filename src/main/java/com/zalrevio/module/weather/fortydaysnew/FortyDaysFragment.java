package com.zalrevio.module.weather.fortydaysnew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarView;
import com.zalrevio.module.weather.fortydaysnew.view.FortyHistoryTrendView;
import com.zalrevio.module.weather.live.StatusBarHelper;

/**
 * The weather calendar page of an area: a title bar (back, the area, which opens the city picker,
 * and the month shown) over two tabs, the weather calendar (past, forecast and estimated days) and
 * the history trend of a month. Each tab loads its data when it is shown; a city change reloads
 * both.
 */
public class FortyDaysFragment extends BaseFragment {

    public static final String ARG_AREA = "area";
    public static final String ARG_HISTORY_TREND = "is_history_trend";
    public static final String ARG_CALENDAR_INIT_POSITION = "calendar_init_position";

    private static final int TAB_CALENDAR = 0;
    private static final int TAB_HISTORY_TREND = 1;

    private DBMenuArea area;
    private boolean showHistoryTrend;
    private int calendarInitPosition = 1;
    private int currentTab = -1;

    private TextView areaText;
    private TextView monthText;
    private TextView calendarTab;
    private TextView historyTrendTab;
    private FortyCalendarView calendarView;
    private FortyHistoryTrendView historyTrendView;
    private View historyTrendContainer;
    private ChangeCityActivity.ChangeCityHelper changeCityHelper;

    /**
     * Told the month a tab shows (e.g. "2021年5月") and whether it is another month than the
     * current one.
     */
    public interface MonthChangeCallback {
        void onMonthChange(String monthDesc, boolean showBack);
    }

    public static FortyDaysFragment newInstance(DBMenuArea area, boolean isHistoryTrend, int calendarInitPosition) {
        FortyDaysFragment fragment = new FortyDaysFragment();
        fragment.setArguments(BundleBuilder.create()
                .putSerializable(ARG_AREA, area)
                .putBoolean(ARG_HISTORY_TREND, isHistoryTrend)
                .putInt(ARG_CALENDAR_INIT_POSITION, calendarInitPosition)
                .build());
        return fragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        if (arguments.getSerializable(ARG_AREA) instanceof DBMenuArea) {
            area = (DBMenuArea) arguments.getSerializable(ARG_AREA);
        }
        showHistoryTrend = arguments.getBoolean(ARG_HISTORY_TREND, false);
        calendarInitPosition = arguments.getInt(ARG_CALENDAR_INIT_POSITION, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View statusBar = new View(inflater.getContext());
        root.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        StatusBarHelper.with(statusBar).apply();

        LinearLayout titleBar = new LinearLayout(inflater.getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(12);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView backView = createText("返回", 15, false);
        backView.setOnClickListener(v -> goBack());
        titleBar.addView(backView);
        areaText = createText("", 17, true);
        areaText.setGravity(Gravity.CENTER);
        areaText.setOnClickListener(v -> onAreaClick());
        titleBar.addView(areaText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        monthText = createText("", 14, false);
        titleBar.addView(monthText);
        root.addView(titleBar);

        LinearLayout tabs = new LinearLayout(inflater.getContext());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        calendarTab = createText("天气日历", 16, true);
        historyTrendTab = createText("历史趋势", 16, true);
        for (TextView tab : new TextView[]{calendarTab, historyTrendTab}) {
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        calendarTab.setOnClickListener(v -> selectTab(TAB_CALENDAR));
        historyTrendTab.setOnClickListener(v -> selectTab(TAB_HISTORY_TREND));
        root.addView(tabs);

        FrameLayout content = new FrameLayout(inflater.getContext());
        calendarView = new FortyCalendarView(inflater.getContext());
        calendarView.setVisibility(View.GONE);
        content.addView(calendarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ScrollView historyScroll = new ScrollView(inflater.getContext());
        historyTrendView = new FortyHistoryTrendView(inflater.getContext());
        historyTrendView.setVisibility(View.GONE);
        historyScroll.addView(historyTrendView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        historyScroll.setVisibility(View.GONE);
        historyTrendContainer = historyScroll;
        content.addView(historyScroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calendarView.setInitDataType(calendarInitPosition);
        calendarView.setCallback((monthDesc, showBack) -> {
            if (currentTab == TAB_CALENDAR) {
                monthText.setText(monthDesc);
            }
        });
        historyTrendView.setCallback((monthDesc, showBack) -> {
            if (currentTab == TAB_HISTORY_TREND) {
                monthText.setText(monthDesc);
            }
        });
        if (getActivity() != null) {
            changeCityHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
            changeCityHelper.setOnAreaSelectedListener(this::onAreaChosen);
        }
        if (area == null) {
            area = AreaModel.getInstance().getArea(new AreaModel.AreaBuilder());
        }
        applyArea();
        selectTab(showHistoryTrend ? TAB_HISTORY_TREND : TAB_CALENDAR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A day later, or newer weather of the area, makes the tabs load again.
        if (area != null && calendarView != null) {
            calendarView.setArea(area);
            historyTrendView.setArea(area);
        }
    }

    private void onAreaClick() {
        if (changeCityHelper != null && area != null && area.isValiate()) {
            changeCityHelper.show();
        }
    }

    private void onAreaChosen(DBMenuArea chosen) {
        if (chosen == null || chosen.isEqualsArea(area)) {
            return;
        }
        area = chosen;
        applyArea();
        ToastUtils.show("切换成功");
    }

    private void applyArea() {
        if (area == null) {
            return;
        }
        areaText.setText(area.getDisplayedFullAreaName());
        calendarView.setArea(area);
        historyTrendView.setArea(area);
    }

    /**
     * Shows one tab; showing it is what makes it load.
     */
    void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        boolean calendar = tab == TAB_CALENDAR;
        calendarTab.setTextColor(calendar ? ColorUtil.parseColor("#3097FD") : ColorUtil.parseColor("#666666"));
        historyTrendTab.setTextColor(calendar ? ColorUtil.parseColor("#666666") : ColorUtil.parseColor("#3097FD"));
        calendarView.setVisibility(calendar ? View.VISIBLE : View.GONE);
        historyTrendContainer.setVisibility(calendar ? View.GONE : View.VISIBLE);
        historyTrendView.setVisibility(calendar ? View.GONE : View.VISIBLE);
        monthText.setText(calendar ? calendarView.getMonthDesc() : historyTrendView.getSelectedMonthText());
    }

    private TextView createText(String text, int sizeDp, boolean bold) {
        TextView textView = new TextView(requireContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(ColorUtil.parseColor("#222222"));
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }
}
