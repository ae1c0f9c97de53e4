/*
 * A seek bar for stepping through weather-map frames, with a row of tick labels and a date label
 * plus a small indicator placed over the track for each frame timestamp. refresh is the entry
 * point. It reads the frame count, today's progress, the scale list and the timestamps from the
 * WeatherMapManager singleton, rebuilds the tick labels, shifts the bar by topOffset and lays out
 * the date labels. Date positions are computed from the bar's current width and paddings, so they
 * only line up once the bar has been laid out; before that its width is 0.
 */
package com.zalrevio.module.weather.map.view.seekview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutWeatherMapSeekbarBinding;
import com.zalrevio.module.weather.map.WeatherMapManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WeatherMapSeekbar extends BaseFrameLayout<LayoutWeatherMapSeekbarBinding>
{

    private final int labelTextSize = 13;
    /**
     * Used only to measure date text; populateDateLabels sets its size before addDateLabel
     * measures with it.
     */
    private final TextPaint textPaint = new TextPaint();

    private final int dateTextSize = 12;
    private final int datePadding = DensityUtil.dpToPx(6);
    private final int dateLabelHeight = DensityUtil.dpToPx(20);
    private final int indicatorWidth = DensityUtil.dpToPx(3);
    /**
     * Negative, so the bar's top margin pulls it up by 9 dp.
     */
    private final int topOffset = -DensityUtil.dpToPx(9);

    public WeatherMapSeekbar(@NonNull Context context)
    {
        super(context);
    }

    public WeatherMapSeekbar(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WeatherMapSeekbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Centers a label and an indicator on the track at the frame's share of the maximum. For
     * example, with max 100, a progress of 50, progressWidth 800, leftOffset 20 and textWidth 120,
     * left is 400 − 60 + 20 = 360; at progress 100 it would be 760, which overflows 820 and is
     * clamped to 700.
     */
    private void addDateLabel(int progressWidth, int leftOffset, int position, @NonNull Long timestamp)
    {
        String dateText = DateUtil.formatMillis(timestamp, "M月d日");
        int totalPosition = binding.seekBar.getMax();
        // With no maximum there is no fraction to place labels at, and this also avoids dividing
        // by zero.
        if (totalPosition <= 0)
        {
            return;
        }
        float percent = (float) WeatherMapManager.getInstance().toProgress(position) / totalPosition;
        // make date text view
        TextView dateView = new TextView(AppContextHolder.getContext());
        dateView.setText(dateText);
        dateView.setSingleLine();
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
        dateView.setTextColor(0xFF3097FD);
        dateView.setIncludeFontPadding(false);
        dateView.setBackgroundResource(R.drawable.shape_weather_map_seekbar_date_text_bg);
        dateView.setPadding(datePadding, 0, datePadding, 0);

        // Width is the measured text plus padding on both sides, because the TextView's padding is
        // not included in the paint measurement.
        float textWidth = textPaint.measureText(dateText) + datePadding * 2;
        // set layout params for date text view
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.width = (int) textWidth;
        textLayoutParams.height = dateLabelHeight;
        int left = (int) (percent * progressWidth - textWidth * 0.5F) + leftOffset;
        // The lower clamp is the container's left edge, not the start of the track at leftOffset.
        textLayoutParams.leftMargin = left;  // limit to progress width
        // Clamped to between 0 and progressWidth + leftOffset − textWidth.
        if (textLayoutParams.leftMargin < 0)
        {
            textLayoutParams.leftMargin = 0;
        }
        else if (textLayoutParams.leftMargin + textWidth > progressWidth + leftOffset)
        {
            textLayoutParams.leftMargin = (int) (progressWidth + leftOffset - textWidth);
        }
        // add date text view
        binding.dateLabelContainer.addView(dateView, textLayoutParams);

        // make indicator for date text view
        ImageView indicator = new ImageView(AppContextHolder.getContext());
        indicator.setImageResource(R.drawable.ic_weather_map_seekbar_date_indicator);
        // set layout params for indicator
        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.width = indicatorWidth;
        // Same centering as the label, using the indicator's fixed width in place of the text
        // width.
        int indicatorLeft = (int) (percent * progressWidth - indicatorWidth * 0.5F) + leftOffset;
        indicatorLayoutParams.leftMargin = indicatorLeft;  // limit to progress width
        if (indicatorLayoutParams.leftMargin < 0)
        {
            indicatorLayoutParams.leftMargin = 0;
        }
        else if (indicatorLayoutParams.leftMargin + indicatorWidth > progressWidth + leftOffset)
        {
            indicatorLayoutParams.leftMargin = progressWidth + leftOffset - indicatorWidth;
        }
        // add indicator
        binding.dateIndicatorContainer.addView(indicator, indicatorLayoutParams);
    }

    private void populateDateLabels()
    {
        // Clear old labels
        binding.dateLabelContainer.removeAllViews();
        binding.dateIndicatorContainer.removeAllViews();
        Map<Integer, Long> dateMap = WeatherMapManager.getInstance().getFrameTimestamps();

        if (dateMap == null || dateMap.isEmpty())
        {
            // With no timestamps the containers stay INVISIBLE, as refresh left them.
            return;
        }

        // 显示日期标签和指示器
        binding.dateLabelContainer.setVisibility(VISIBLE);
        binding.dateIndicatorContainer.setVisibility(VISIBLE);

        int leftOffset = binding.seekBar.getPaddingStart();
        // The usable track is the bar's width without its start and end padding.
        int progressWidth = binding.seekBar.getWidth() - leftOffset - binding.seekBar.getPaddingEnd();
        textPaint.setTextSize(DensityUtil.dpToPx(dateTextSize));
        List<Integer> keys = new ArrayList<>(dateMap.keySet());
        // Keys are sorted so labels are added in position order; a FrameLayout draws later
        // children over earlier ones where they overlap.
        Collections.sort(keys);

        for (int i = 0, size = keys.size(); i < size; i++)
        {
            int position = keys.get(i);
            // Positions that map to null are skipped.
            Long timestamp = dateMap.get(position);
            if (timestamp != null)
            {
                addDateLabel(progressWidth, leftOffset, position, timestamp);
            }
        }
    }

    /**
     * Builds n labels with n − 1 zero-size spacers of weight 1 between them, so the spacers split
     * the free space equally and the first and last labels sit at the ends. An empty or null list
     * leaves the layout empty.
     */
    private void populateTickLabels()
    {
        // Clear previous views
        binding.tickLabelLayout.removeAllViews();

        List<String> tickLabels = WeatherMapManager.getInstance().getScaleList();
        if (!CollectionUtil.isAllNotEmpty(tickLabels))
        {
            return;
        }

        // Iterate over the data to populate labels
        for (int i = 0; i < tickLabels.size(); i++)
        {
            // Create TextView for each label
            TextView label = new TextView(AppContextHolder.getContext());
            label.setText(tickLabels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
            label.setTextColor(ColorUtil.parseColor("#222222"));
            binding.tickLabelLayout.addView(label);

            // Add a View in between for spacing, except after the last TextView
            if (i < tickLabels.size() - 1)
            {
                View space = new View(AppContextHolder.getContext());
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 0);
                spaceParams.weight = 1;
                space.setLayoutParams(spaceParams);
                binding.tickLabelLayout.addView(space);
            }
        }
    }

    private void setProgressTopMargin(int margin)
    {
        ViewGroup.LayoutParams layoutParams = binding.seekBar.getLayoutParams();
        // Only margin-capable params get the margin, but setLayoutParams is called either way so
        // the bar is laid out again.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.topMargin = margin;
        }
        binding.seekBar.setLayoutParams(layoutParams);
    }

    public void refresh()
    {
        // Set the max value for the progress bar based on the number of frames
        binding.seekBar.setMax(WeatherMapManager.getInstance().getFrameCount());

        // Set the progress to the corresponding frame
        binding.seekBar.setProgress(WeatherMapManager.getInstance().getTodayProgress());

        // Populate the tick labels
        populateTickLabels();

        // Hidden until date labels are rebuilt below
        binding.dateLabelContainer.setVisibility(INVISIBLE);
        binding.dateIndicatorContainer.setVisibility(INVISIBLE);

        // The date labels use the bar's width from its last layout, not the width after this
        // margin change.
        setProgressTopMargin(topOffset);
        populateDateLabels();

    }

    @Override
    protected void initView(View root)
    {
        // Replaces the default track and thumb with the weather-map drawables.
        binding.seekBar.setProgressDrawable(ResUtils.getDrawable(R.drawable.weather_map_seekbar_style));
        binding.seekBar.setThumb(ResUtils.getDrawable(R.drawable.weather_map_thumb_drawable));
    }

    @Override
    protected LayoutWeatherMapSeekbarBinding createBinding()
    {
        return LayoutWeatherMapSeekbarBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
    {
        binding.seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int progress)
    {
        // SeekBar clamps the value to its range, so refresh must have set the maximum first.
        binding.seekBar.setProgress(progress);
    }
}
