/*
 * Builds a chart stacked above a row of time labels, all once in the constructor and held in final
 * fields. The chart is a FrameLayout in which the rainfall area view is added after the level
 * grid, so it draws on top of it, and both take the full width. setData gives the same level count
 * to both layers and the rainfall values only to the area layer, so later data calls update the
 * existing views and never rebuild them.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aiassist.bean.DTOAIAssistPrecipitation;

/**
 * The rainfall of the next two hours: the level grid (AIAssistTrendCoordinateView), the rainfall
 * area over it (AIAssistTrendLineAreaView) and the time marks below.
 */
public class AIAssistMinuteRainTrendView extends LinearLayout {

    /**
     * One label per equal-width column under the chart. The first is aligned to the start, the
     * last to the end and any middle ones are centred, so the outer labels stay on the chart edges
     * if the count changes.
     */
    private static final String[] TIME_MARKS = {"现在", "1小时后", "2小时后"};

    private final AIAssistTrendCoordinateView coordinateView;
    private final AIAssistTrendLineAreaView lineAreaView;

    public AIAssistMinuteRainTrendView(@NonNull Context context) {
        this(context, null);
    }

    public AIAssistMinuteRainTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistMinuteRainTrendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        FrameLayout chart = new FrameLayout(context);
        coordinateView = new AIAssistTrendCoordinateView(context);
        lineAreaView = new AIAssistTrendLineAreaView(context);
        // Children of a FrameLayout draw in the order they are added, so the grid goes in first
        // and the area view that follows is drawn over it.
        chart.addView(coordinateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        chart.addView(lineAreaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout marks = new LinearLayout(context);
        marks.setOrientation(HORIZONTAL);
        for (int i = 0; i < TIME_MARKS.length; i++) {
            TextView mark = new TextView(context);
            mark.setText(TIME_MARKS[i]);
            mark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mark.setTextColor(Color.parseColor("#888888"));
            // With three labels this gives start, centre and end; with two there is no centred
            // label; with one, the first branch wins and it is aligned to the start.
            mark.setGravity(i == 0 ? Gravity.START : i == TIME_MARKS.length - 1 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            // A width of 0 with weight 1 splits the row evenly, so each of the three labels gets a
            // third of the width.
            marks.addView(mark, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        LayoutParams marksParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Spaces the labels from the bottom of the chart by the DensityUtil.dp2px(6) value.
        marksParams.topMargin = DensityUtil.dp2px(6);
        addView(marks, marksParams);
    }

    /**
     * An invalid precipitation leaves the chart as it was.
     */
    public void setData(DTOAIAssistPrecipitation precipitation) {
        if (!DTOBaseModel.isValidate(precipitation)) {
            return;
        }
        // Both layers receive the same level count, so the grid and the area agree on the vertical
        // scale.
        coordinateView.setData(precipitation.getLevelNum());
        lineAreaView.setData(precipitation.getLevelNum(), precipitation.getRainfall());
    }
}
