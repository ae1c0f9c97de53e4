/*
 * Shows a forty-day weather card on the home page, using one of several layouts picked from app
 * config when the view is inflated. bindData routes on that style: plain styles fill temperature
 * and rain trend titles plus a history-weather entry, while rain-trend styles fill a description
 * built from source templates, a trend curve and, for some styles, a rain-point strip. When the
 * curve's selected day changes, onCursorChanged measures the bubble text, sizes the bubble and
 * clamps its left margin. Rebinding data equal to the cached object skips the rebuild but still
 * updates visibility.
 */
package com.zalrevio.homepage.adapter.forty;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.homepage.adapter.historyweather.HistoryWeatherEntryView;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fortydays.dto.DTOFortySummary;
import com.zalrevio.module.weather.fortydays.ui.FortyRainPointsView;
import com.zalrevio.module.weather.fortydays.ui.FortyTrendCurveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FortyWeatherEntryView extends BaseFrameLayout {

    private TextView leftContent;
    private TextView rightContent;
    private View historyView;

    private LinearLayout descContainer;
    private TextView descText;
    private TextView rainDescText;
    private ImageView descArrow;
    private View bubbleView;
    private TextView bubbleTitleLeft;
    private TextView bubbleTitleRight;
    private TextView bubbleContentLeft;
    private TextView bubbleContentRight;
    private View bubbleContainer;
    private FortyTrendCurveView trendCurveView;
    private FortyRainPointsView rainPointsView;

    /**
     * Last bound data, kept so that binding an equal object again only refreshes visibility and
     * does not rebuild titles or chart.
     */
    private DTOFortyTrend trend;
    private DTOFortyTrendPoints trendPoints;
    /**
     * Set only inside getLayoutResId and null before then; bindData and bindTrendPoints branch on
     * it, so routing follows the style read when the layout was inflated, even if config changes
     * later.
     */
    private String layoutStyle;
    private View.OnClickListener clickListener;
    /**
     * Fallback title for empty trend strings; stays null if getResources() returned null in
     * initViews.
     */
    private String noDataText;

    public FortyWeatherEntryView(Context context) {
        super(context);
    }

    /**
     * Measures with a fresh bold 14dp paint, not the TextView's own paint, and adds 3dp of slack;
     * null or empty text gives 0, so an empty column contributes no width.
     */
    private int measureTextWidth(String text) {
        if (!StringUtil.isNotEmpty(text)) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return (int) paint.measureText(text) + DensityUtil.dpToPx(3f);
    }

    /**
     * 气泡宽度：两列文本宽度加上左右内边距及列间距
     */
    private int calculateBubbleWidth(int column1Width, int column2Width) {
        // With density 1 (1dp = 1px) and columns of 50 and 40, the width is 50 + 40 + 36 + 6 =
        // 132.
        return column1Width + column2Width + DensityUtil.dpToPx(18f) * 2 + DensityUtil.dpToPx(6f);
    }

    /**
     * 气泡left间距 在不越界的状态下 根据选中点计算
     */
    private int calculateBubbleLeftMargin(int startLineToStart, int endLineToStart,
                                          int selectLineToStart, int bubbleWidth) {
        // The centred position is raised to at least the start line and then capped so the right
        // edge stays before the end line; the cap is applied last, so it wins if the range is
        // narrower than the bubble. Example at density 1: start 100, end 600, selected 120, width
        // 132 gives centred 120 - 12 - 66 = 42, raised to 88, cap 456, result 88.
        int offset = DensityUtil.dpToPx(12f);
        return Math.min(endLineToStart - offset - bubbleWidth,
                Math.max(startLineToStart - offset, selectLineToStart - offset - bubbleWidth / 2));
    }

    /**
     * Shared by the bubble and the card root; clicks do nothing until setClickListener supplies a
     * listener, and passing null there turns them off again.
     */
    private void onEntryClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Returns null when neither summary is valid or when both sources are equal, which includes
     * both being null; callers then show "--". When both sources are non-empty they are joined
     * with a full-width comma. Replacement lists are taken only from summaries whose source is
     * non-empty.
     */
    private SpannableStringBuilder buildDescription(DTOFortySummary trend, DTOFortySummary rainFallTrend) {
        if (!DTOBaseModel.isValidate(trend) && !DTOBaseModel.isValidate(rainFallTrend)) {
            return null;
        }
        String tempSource = trend != null ? trend.getSource() : null;
        String rainSource = rainFallTrend != null ? rainFallTrend.getSource() : null;
        if (StringUtil.isEqual(tempSource, rainSource)) {
            return null;
        }
        List<String> replaces = new ArrayList<>();
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        String source;
        if (StringUtil.isAllNotEmpty(tempSource, rainSource)) {
            source = tempSource + "，" + rainSource;
        } else {
            source = StringUtil.isNotEmpty(tempSource) ? tempSource : rainSource;
        }
        if (StringUtil.isNotEmpty(tempSource) && trend != null && CollectionUtil.isAllNotEmpty(trend.getReplaces())) {
            replaces.addAll(trend.getReplaces());
        }
        if (StringUtil.isNotEmpty(rainSource) && rainFallTrend != null && CollectionUtil.isAllNotEmpty(rainFallTrend.getReplaces())) {
            replaces.addAll(rainFallTrend.getReplaces());
        }
        textBuilder.append(source);
        // Without replacements the source text is returned as is, with any placeholders still in
        // it.
        if (!CollectionUtil.isAllNotEmpty(replaces)) {
            return textBuilder;
        }
        // 依次将 %s 占位符替换为高亮文本
        for (String replace : replaces) {
            if (replace == null) {
                continue;
            }
            int index = source.indexOf("%s");
            if (index != -1) {
                textBuilder.replace(index, index + 2, replace);
                // Each inserted value gets a 28dip size and a dark grey colour over exactly its
                // own characters.
                textBuilder.setSpan(new AbsoluteSizeSpan(28, true), index, index + replace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textBuilder.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#222222")), index, index + replace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                source = source.replaceFirst("%s", replace);
            }
        }
        return textBuilder;
    }

    /**
     * Listener for the curve view's selected-day changes; it forwards all four arguments unchanged
     * to updateBubble.
     */
    private void onCursorChanged(int startLineToStart, int endLineToStart, int selectLineToStart, FortyTrendCurveView.CursorData cursorData) {
        updateBubble(startLineToStart, endLineToStart, selectLineToStart, cursorData);
    }

    /**
     * An invalid trend hides the whole card. A valid one shows it, and the titles and history
     * entry are refreshed only when it differs from the cached trend.
     */
    private void bindTrend(DTOFortyTrend trend) {
        if (!DTOBaseModel.isValidate(trend)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (Objects.equals(this.trend, trend)) {
            return;
        }
        this.trend = trend;
        // 更新顶部第一排的标题
        updateTitles();
        // 更新 历史天气入口
        updateHistoryEntrance();
    }

    /**
     * 动态修改气泡宽度（依赖 FrameLayout 的 LayoutParams）
     */
    private void setBubbleWidth(int bubbleWidth) {
        // Width changes only when the container sits in a FrameLayout; with other parent params
        // the bubble keeps its previous width.
        if (bubbleContainer != null && bubbleContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ViewGroup.LayoutParams p = bubbleContainer.getLayoutParams();
            ((FrameLayout.LayoutParams) p).width = bubbleWidth;
            bubbleContainer.setLayoutParams(p);
        }
    }

    /**
     * 设置气泡内文本，并为标题/内容设置宽度
     */
    private void setBubbleTexts(String titleLeft, String titleRight,
                                String contentLeft, String contentRight,
                                int column1Width, int column2Width) {
        // Any bubble TextView can be null when the inflated layout lacks it. Title and content in
        // one column get the same width, the larger of the two measured widths, so the two rows
        // line up.
        if (bubbleTitleLeft != null) {
            bubbleTitleLeft.setText(titleLeft);
            setTextViewWidth(bubbleTitleLeft, column1Width);
        }
        if (bubbleTitleRight != null) {
            bubbleTitleRight.setText(titleRight);
            setTextViewWidth(bubbleTitleRight, column2Width);
        }
        if (bubbleContentLeft != null) {
            bubbleContentLeft.setText(contentLeft);
            setTextViewWidth(bubbleContentLeft, column1Width);
        }
        if (bubbleContentRight != null) {
            bubbleContentRight.setText(contentRight);
            setTextViewWidth(bubbleContentRight, column2Width);
        }
    }

    private void setBubbleLeftMargin(int leftMargin) {
        // The margin is changed in place on the existing params object, so requestLayout is needed
        // for the new position to take effect.
        if (bubbleView != null && bubbleView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) bubbleView.getLayoutParams()).leftMargin = leftMargin;
            bubbleView.requestLayout();
        }
    }


    private void updateBubble(int startLineToStart, int endLineToStart, int selectLineToStart,
                              FortyTrendCurveView.CursorData cursorData) {
        // A null cursor gives four empty strings, so both columns measure 0 and the bubble is only
        // its padding and gap, 42dp wide.
        String titleLeft = cursorData != null ? cursorData.getTitleLeft() : "";
        String titleRight = cursorData != null ? cursorData.getTitleRight() : "";
        String contentLeft = cursorData != null ? cursorData.getContentLeft() : "";
        String contentRight = cursorData != null ? cursorData.getContentRight() : "";

        // Each column's width is the wider of its title and content. Texts, width and margin are
        // then all derived from these same numbers.
        int column1TextWidth = Math.max(measureTextWidth(titleLeft), measureTextWidth(contentLeft));
        int column2TextWidth = Math.max(measureTextWidth(titleRight), measureTextWidth(contentRight));
        int bubbleWidth = calculateBubbleWidth(column1TextWidth, column2TextWidth);
        int leftMargin = calculateBubbleLeftMargin(startLineToStart, endLineToStart, selectLineToStart, bubbleWidth);

        setBubbleTexts(titleLeft, titleRight, contentLeft, contentRight, column1TextWidth, column2TextWidth);
        setBubbleWidth(bubbleWidth);
        setBubbleLeftMargin(leftMargin);
    }

    private void updateTitles() {
        // Each side falls back to noDataText independently when its trend string is null or empty.
        String leftString = noDataText;
        if (!TextUtils.isEmpty(trend.getTemperatureTrend())) {
            leftString = trend.getTemperatureTrend();
        }
        String rightString = noDataText;
        if (!TextUtils.isEmpty(trend.getRainFallTrend())) {
            rightString = trend.getRainFallTrend();
        }

        if (leftContent != null) {
            leftContent.setText(leftString);
        }
        if (rightContent != null) {
            rightContent.setText(rightString);
        }
    }

    /**
     * Does nothing when the history view is missing or of another type. Otherwise the view is
     * hidden unless the module is enabled and the history style is exactly "mergeAndNoTitle".
     */
    private void updateHistoryEntrance() {
        if (!(historyView instanceof HistoryWeatherEntryView)) {
            return;
        }

        if (!AppConfigManager.getInstance().isModuleEnabled("homeHistoryYearWeather")) {
            historyView.setVisibility(GONE);
            return;
        }

        if (!TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeHistoryWeatherStyle(),
                "mergeAndNoTitle")) {
            historyView.setVisibility(GONE);
            return;
        }
        ((HistoryWeatherEntryView) historyView).setHistoryEntranceNewStyle(trend.getHistoryWeatherEntranceNew());
    }

    /**
     * Width is applied only to children of a LinearLayout; other params are left unchanged.
     */
    private void setTextViewWidth(TextView tv, int width) {
        if (tv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            ((LinearLayout.LayoutParams) lp).width = width;
            tv.setLayoutParams(lp);
        }
    }

    private int getLayoutResId() {
        layoutStyle = AppConfigManager.getInstance().getAppConfig().getHomeFortyWeatherStyle();

        // A config without the style (none fetched yet) inflates nothing; bindData then hides
        // the entry.
        switch (layoutStyle == null ? "" : layoutStyle) {
            case "horizontal":
                return R.layout.view_forty_weather_entry_horizontal;
            case "horizontal2":
                return R.layout.view_forty_weather_entry_horizontal_v2;
            case "horizontal3":
                return R.layout.view_forty_weather_entry_horizontal_v3;
            case "horizontal4":
                return R.layout.view_forty_weather_entry_horizontal_v4;
            case "horizontal5":
                return R.layout.view_forty_weather_entry_horizontal_v5;
            case "vertical":
                return R.layout.view_forty_weather_entry_vertical;
            case "vertical2":
                return R.layout.view_forty_weather_entry_vertical_v2;
            case "rainTrend":
            case "rainTrend2":
            case "rainTrend3":
            case "rainTrend4":
                return R.layout.view_forty_weather_entry_rain_trend;
            default:
                return 0;
        }
    }

    @Override
    protected void initViews(View inflatedView) {
        leftContent = findViewById(R.id.forty_entry_view_left_content);
        rightContent = findViewById(R.id.forty_entry_view_right_content);
        historyView = findViewById(R.id.forty_entry_view_history);
        descContainer = findViewById(R.id.ll_forty_days_weather_desc_container);
        descText = findViewById(R.id.tv_forty_days_weather_desc);
        descArrow = findViewById(R.id.iv_forty_days_weather_desc_arrow);
        trendCurveView = findViewById(R.id.forty_weather_trend_curve_view);
        bubbleView = findViewById(R.id.bubble_view);
        bubbleTitleLeft = findViewById(R.id.tv_bubble_title_left);
        bubbleTitleRight = findViewById(R.id.tv_bubble_title_right);
        bubbleContentLeft = findViewById(R.id.tv_bubble_content_left);
        bubbleContentRight = findViewById(R.id.tv_bubble_content_right);
        bubbleContainer = findViewById(R.id.ll_bubble_container);
        rainDescText = findViewById(R.id.tv_forty_days_rain_desc);
        rainPointsView = findViewById(R.id.forty_weather_rain_points_view);

        bubbleView.setOnClickListener(this::onEntryClick);
        findViewById(R.id.root_forty_entry).setOnClickListener(this::onEntryClick);
        if (getResources() != null) {
            noDataText = getResources().getString(R.string.forty_entry_view_no_data);
        }
    }

    /**
     * Invalid points hide the card. For "rainTrend4" the temperature and rain descriptions are
     * built separately, each from one summary, and the rain-point strip is shown. Other styles
     * merge both summaries into one description and hide the rain text and strip. Curve setup and
     * description styling are redone only when the points differ from the cached ones.
     */
    public void bindTrendPoints(long serverCurrentTime, DTOFortyTrendPoints trendPoints) {
        if (!DTOBaseModel.isValidate(trendPoints)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (Objects.equals(this.trendPoints, trendPoints)) {
            return;
        }
        this.trendPoints = trendPoints;
        // 更新顶部描述区域
        if (TextUtils.equals(layoutStyle, "rainTrend4")) {
            SpannableStringBuilder tempSpannableStringBuilder = buildDescription(trendPoints.getFortyTempTrend(), null);
            descText.setText(tempSpannableStringBuilder != null ? tempSpannableStringBuilder : "--");
            SpannableStringBuilder fortyRainSpannableStringBuilder = buildDescription(null, trendPoints.getFortyRainTrend());
            rainDescText.setText(fortyRainSpannableStringBuilder != null ? fortyRainSpannableStringBuilder : "--");
            rainDescText.setVisibility(VISIBLE);
            rainPointsView.setVisibility(VISIBLE);
            boolean isInternational = AreaModel.getInstance().getCurrentArea() != null && AreaModel.getInstance().getCurrentArea().isInternational();
            rainPointsView.setData(serverCurrentTime, trendPoints.getPoints(), isInternational);
        } else {
            SpannableStringBuilder spannableStringBuilder = buildDescription(trendPoints.getFortyTempTrend(), trendPoints.getFortyRainTrend());
            descText.setText(spannableStringBuilder != null ? spannableStringBuilder : "--");
            rainDescText.setVisibility(GONE);
            rainPointsView.setVisibility(GONE);
        }

        // "rainTrend3" and "rainTrend4" show only rain: the bubble is hidden, no cursor listener
        // is registered, and the curve's top margin drops from 50dp to 0. The rain rate text
        // appears only for "rainTrend2", and the wave is drawn for every style except
        // "rainTrend4".
        boolean onlyRain = TextUtils.equals(layoutStyle, "rainTrend3") || TextUtils.equals(layoutStyle, "rainTrend4");
        boolean showRainRateText = TextUtils.equals(layoutStyle, "rainTrend2");
        boolean showRainWave = !TextUtils.equals(layoutStyle, "rainTrend4");
        if (onlyRain) {
            bubbleView.setVisibility(GONE);
        } else {
            bubbleView.setVisibility(VISIBLE);
            trendCurveView.setOnSelectDayChangedListener(this::onCursorChanged);
        }
        if (trendCurveView != null && trendCurveView.getLayoutParams() != null && trendCurveView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) trendCurveView.getLayoutParams()).topMargin = onlyRain ? 0 : DensityUtil.dpToPx(50f);
        }
        // Only "rainTrend" gets the title background; "rainTrend" and "rainTrend2" show the arrow,
        // and all other styles get a transparent background with no arrow.
        if (TextUtils.equals(layoutStyle, "rainTrend")) {
            descContainer.setBackgroundResource(R.drawable.bg_home_forty_weather_title);
            descArrow.setVisibility(VISIBLE);
        } else if (TextUtils.equals(layoutStyle, "rainTrend2")) {
            descContainer.setBackgroundResource(R.color.transparent);
            descArrow.setVisibility(VISIBLE);
        } else {
            descContainer.setBackgroundResource(R.color.transparent);
            descArrow.setVisibility(GONE);
        }
        // Treated as domestic when no current area is set.
        boolean isInternational = AreaModel.getInstance().getCurrentArea() != null && AreaModel.getInstance().getCurrentArea().isInternational();
        trendCurveView.setData(trendPoints.getPoints(), onlyRain, showRainRateText, showRainWave,
                isInternational, "homePage", layoutStyle);
    }

    /**
     * A missing rootView, as when no layout was inflated, hides the card. The four rain-trend
     * styles use only trendPoints and ignore trend; every other style uses only trend, so
     * serverCurrentTime and trendPoints are ignored.
     */
    public void bindData(long serverCurrentTime, DTOFortyTrend trend, DTOFortyTrendPoints trendPoints) {
        if (rootView == null) {
            setVisibility(GONE);
            return;
        }
        if (TextUtils.equals(layoutStyle, "rainTrend")
                || TextUtils.equals(layoutStyle, "rainTrend2")
                || TextUtils.equals(layoutStyle, "rainTrend3")
                || TextUtils.equals(layoutStyle, "rainTrend4")) {
            bindTrendPoints(serverCurrentTime, trendPoints);
        } else {
            bindTrend(trend);
        }
    }

    @Override
    protected int getInflatedLayout() {
        return getLayoutResId();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

}
