/*
 * Builds in code a vertical layout holding a bold single-line title and a
 * HistoryTrendMonthGraphView below it. setData hides the view when the rain and temperature model
 * fails DTOBaseModel.isValidate; otherwise it sets the title from the model's tips and passes the
 * points and the server time to the graph. Every time the graph calls its move listener,
 * reportSlideEvent sends one slide event.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOMonthRainTempInfo;

/**
 * 40天天气折线图
 */
public class HistoryTrendMonthWeatherView extends LinearLayout {

    private TextView titleText;//标题
    private HistoryTrendMonthGraphView graphView;//曲线图


    public HistoryTrendMonthWeatherView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so buildLayout
        // runs exactly once whichever constructor is used.
        this(context, null);
    }

    public HistoryTrendMonthWeatherView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryTrendMonthWeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(getContext());
        titleText.setTextColor(ColorUtil.parseColor("#333333"));
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        // 10 dp of side padding keeps the single-line title off the edges.
        titleText.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleText.setTypeface(null, Typeface.BOLD);

        LinearLayout.LayoutParams titleParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 15 dp above and 18 dp below the title separate it from the top edge and from the graph.
        titleParam.topMargin = DensityUtil.dp2px(15);
        titleParam.bottomMargin = DensityUtil.dp2px(18);
        addView(titleText, titleParam);

        graphView = new HistoryTrendMonthGraphView(getContext());
        LayoutParams graphParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(graphView, graphParam);

        // The graph calls reportSlideEvent each time it notifies its move listener.
        graphView.setOnMoveListener(this::reportSlideEvent);//滑动监听

    }

    private void reportSlideEvent() {
        // All event fields are fixed strings, with a value of "1", so every slide reports the same
        // event.
        EventReporter.onEvent(new EventBuilder()
                .setType("slide")
                .setPosition("trendChart")
                .setPageName("40DayWeatherPage")
                .setSource("perpetualCalendar")
                .setValue("1"));
    }

    /**
     * 填充数据
     */
    public void setData(DTOMonthRainTempInfo info, long serverTime) {
        if (!DTOBaseModel.isValidate(info)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (titleText != null) {
            titleText.setText(StringUtil.safeString(info.getRainTempCountTips()));
        }
        if (graphView != null) {
            // The points and serverTime are passed to the graph unchanged.
            graphView.setPoints(info.getPoints(), serverTime);
        }
    }

}
