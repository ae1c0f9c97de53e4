package com.zalrevio.aireport.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;

/**
 * The text of one part of a report: its title, the hour it is about and what is said. The bottom
 * sheet shows it small, as the preview of a broadcast.
 */
public class AIReportContentView extends LinearLayout {

    private final TextView titleView;
    private final TextView hourView;
    private final TextView textView;
    private DTOAIReportModel reportModel;

    public AIReportContentView(Context context) {
        this(context, null);
    }

    public AIReportContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIReportContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(20);
        setPadding(padding, padding, padding, padding);
        titleView = createText(context, 24, true);
        hourView = createText(context, 14, false);
        textView = createText(context, 18, false);
        addView(titleView);
        addView(hourView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtil.dp2px(16);
        addView(textView, textParams);
    }

    private static TextView createText(Context context, int sizeDp, boolean bold) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setGravity(Gravity.CENTER);
        view.getPaint().setFakeBoldText(bold);
        return view;
    }

    public void setData(DTOAIReportModel reportModel) {
        this.reportModel = reportModel;
    }

    /**
     * Shows the part subScenesType of the report set with setData; without such a part only the
     * title stands. thumbnail keeps the text to three lines; hourlyTime (epoch seconds, 0 for none)
     * shows the hour; animate fades the new text in.
     */
    public void setSceneInfo(String scenesType, String subScenesType, boolean thumbnail, long hourlyTime, String scenesTitle, boolean animate) {
        DTOAIReportSubScene subScene = reportModel == null ? null : reportModel.findSubScene(subScenesType);
        String title = subScene != null && !TextUtils.isEmpty(subScene.getTitle()) ? subScene.getTitle() : scenesTitle;
        titleView.setText(title == null ? "" : title);
        if (hourlyTime > 0) {
            hourView.setText(DateUtil.formatMillis(hourlyTime * 1000L, "HH:mm"));
            hourView.setVisibility(View.VISIBLE);
        } else {
            hourView.setVisibility(View.GONE);
        }
        textView.setText(subScene == null || subScene.getText() == null ? "" : subScene.getText());
        textView.setMaxLines(thumbnail ? 3 : Integer.MAX_VALUE);
        textView.setEllipsize(thumbnail ? TextUtils.TruncateAt.END : null);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    public CharSequence getShownText() {
        return textView.getText();
    }

    public CharSequence getShownTitle() {
        return titleView.getText();
    }
}
