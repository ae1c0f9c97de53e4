/*
 * Renders one day cell of a month calendar. setDate stores the date and shows the day number and
 * lunar text. setWeatherData then adds the icon, temperatures, a festival or solar-term label, up
 * to three colored tags and a work/rest holiday badge. setSelected changes fonts and colors and
 * redraws the tags, because tag styling depends on the selected state. Most styling branches on
 * the TQPlatform flavor. Call setDate before setWeatherData, because setWeatherData rewrites the
 * day label from the stored dayOfMonth. Taps reach OnDayClickListener only after a positive day
 * has been set.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFortyDayItemBinding;
import com.zalrevio.module.weather.fortydaysnew.holiday.HolidayInfoLoader;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarTag;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfo;
import com.zalrevio.widget.location.DateTextFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * 日历日item
 */
public class FortyCalendarDayView extends BaseFrameLayout<ViewFortyDayItemBinding> {

    private int year;
    private int month;
    /**
     * -1 means no date has been set; onItemClick ignores taps until dayOfMonth is positive.
     */
    private int dayOfMonth = -1;

    private View selectedBackground;
    /**
     * Read by the tag styling helpers, so changing it requires redrawing the tags, as setSelected
     * does.
     */
    private boolean selected = false;
    private OnDayClickListener dayClickListener;

    private TextView dayText;
    private TextView lunarText;
    private ImageView weatherIcon;
    private TextView highTempText;
    private TextView lowTempText;
    private TextView tagView1;
    private TextView tagView2;
    private TextView tagView3;

    private TextView holidayLabel;

    /**
     * Tag corner radius: 6dp on Ybw and Ybx, 9dp on every other platform.
     */
    private final int cornerRadius = DensityUtil.dp2px(
            !TQPlatform.isYbw() && !TQPlatform.isYbx() ? 9.0F : 6.0F
    );
    /**
     * Outline width used only for the outlined tags on Ybw and Ybx.
     */
    private final int strokeWidth = DensityUtil.dp2px(1.5f);

    private CardView holidayCard;
    /**
     * Kept so setSelected can redraw the tags from the last weather data without another
     * setWeatherData call.
     */
    private DTOCalendarWeather weatherData;
    private View tagContainer;

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_forty_day_item;
    }

    public FortyCalendarDayView(Context context) {
        super(context);
    }

    public FortyCalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyCalendarDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 包装标签名，每行最多3个字
     *
     * @param tagName 原始标签名
     * @return 换行后的标签名
     */
    private String wrapTagName(String tagName) {
        if (tagName == null || tagName.length() <= 3) {
            return tagName;
        }

        // Lines hold three characters when the first two are digits, otherwise two. The last line
        // takes one or two. For example, "12abcd" becomes "12a\nbc\nd" and "abcde" becomes
        // "ab\ncd\ne".
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < tagName.length()) {
            int remaining = tagName.length() - i;
            int charCount;
            if  (remaining >= 3) {
                // 3个或更多剩余字符：判断前2个字符是否都是数字
                char char1 = tagName.charAt(i);
                char char2 = tagName.charAt(i + 1);
                if (Character.isDigit(char1) && Character.isDigit(char2)) {
                    charCount = 3;
                } else {
                    charCount = 2;
                }
                result.append(tagName, i, i + charCount);
                i += charCount;
            } else if (remaining == 2) {
                // 剩余2个字符
                charCount = 2;
                result.append(tagName, i, i + charCount);
                i += charCount;
            } else {
                // 剩余1个字符
                result.append(tagName.charAt(i));
                i++;
            }

            // 添加换行
            if (i < tagName.length()) {
                result.append("\n");
            }
        }
        return result.toString();
    }

    /**
     * On these platforms a selected cell keeps the same dark text colors as an unselected one.
     */
    private boolean isSpecialPlatform() {
        return TQPlatform.isQxb() ||
                TQPlatform.isYbw() ||
                TQPlatform.isBf() ||
                TQPlatform.isYbx() ||
                TQPlatform.isMain();
    }

    /**
     * Ybw and Ybx draw a transparent tag with an outline in the tag color. Qxb, Bf and Main fill
     * the tag with that color. Other platforms fill it with the tag color, or with white while the
     * cell is selected.
     */
    private GradientDrawable createTagBackground(String colorString) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (TQPlatform.isYbw() || TQPlatform.isYbx()) {
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setStroke(strokeWidth, ColorUtil.parseColor(colorString));
        } else if (TQPlatform.isQxb() || TQPlatform.isBf() || TQPlatform.isMain()) {
            gradientDrawable.setColor(ColorUtil.parseColor(colorString));
        } else {
            gradientDrawable.setColor(selected ? Color.WHITE : ColorUtil.parseColor(colorString));
        }
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    /**
     * Matches createTagBackground: outlined tags use the tag color, falling back to blue. Filled
     * tags use white text. On the remaining platforms, a selected cell gets blue text on its white
     * tag.
     */
    private int getTagTextColor(String colorString) {
        if (TQPlatform.isYbw() || TQPlatform.isYbx()) {
            return ColorUtil.parseColorOrDefault(colorString, 0xFF3097FD);
        } else if (TQPlatform.isQxb() || TQPlatform.isBf() || TQPlatform.isMain()) {
            return Color.WHITE;
        } else {
            return selected ? 0xFF3097FD : Color.WHITE;
        }
    }

    @Override
    protected ViewFortyDayItemBinding createBinding() {
        return ViewFortyDayItemBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View root) {

        selectedBackground = binding.layoutSelected.viewSelectedBackground;
        dayText = binding.tvDay;
        lunarText = binding.tvLunar;
        weatherIcon = binding.ivWeather;
        highTempText = binding.tvHighTemp;
        lowTempText = binding.tvLowTemp;
        tagContainer = binding.layoutTags;
        tagView1 = binding.tvTag1;
        tagView2 = binding.tvTag2;
        tagView3 = binding.tvTag3;

        holidayCard = binding.cardHoliday;
        holidayLabel = binding.tvHoliday;

        // A clickable child would take the touch, so the selection overlay is made non-clickable
        // to let taps reach the cell's own listener.
        selectedBackground.setClickable(false);
        selectedBackground.setFocusable(false);

        setOnClickListener(this::onItemClick);
    }

    private void onItemClick(final View view) {
        // The listener receives month exactly as it was passed to setDate.
        if (dayOfMonth > 0 && this.dayClickListener != null) {
            dayClickListener.onDayClick(year, month, dayOfMonth);
        }
    }

    /**
     * 设置日期信息
     */
    public void setDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        dayText.setText(String.valueOf(dayOfMonth));
        // Calendar.set treats month as zero-based, so callers must pass 0 for January for the
        // lunar text to match the day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        final String lunarString = DateTextFormatter.getLunarText(calendar);
        if (StringUtil.isNotEmpty(lunarString)) {
            lunarText.setVisibility(View.VISIBLE);
            lunarText.setText(lunarString);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so cells stay aligned.
            lunarText.setVisibility(View.INVISIBLE);
        }
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setOnDayClickListener(final OnDayClickListener listener) {
        this.dayClickListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        selectedBackground.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (this.selected) {
            if (TQPlatform.isYbx()) {
                dayText.setTypeface(null, Typeface.NORMAL);
            } else {
                dayText.setTypeface(null, Typeface.BOLD);
            }
            if (isSpecialPlatform()) {
                dayText.setTextColor(ColorUtil.parseColor("#111111"));
                lunarText.setTextColor(ColorUtil.parseColor("#444444"));
                highTempText.setTextColor(ColorUtil.parseColor("#333333"));
                lowTempText.setTextColor(ColorUtil.parseColor("#333333"));
            } else {
                dayText.setTextColor(Color.WHITE);
                lunarText.setTextColor(Color.WHITE);
                highTempText.setTextColor(Color.WHITE);
                lowTempText.setTextColor(Color.WHITE);
            }
        } else {
            dayText.setTypeface(null, Typeface.NORMAL);
            dayText.setTextColor(ColorUtil.parseColor("#111111"));
            lunarText.setTextColor(ColorUtil.parseColor("#444444"));
            highTempText.setTextColor(ColorUtil.parseColor("#333333"));
            lowTempText.setTextColor(ColorUtil.parseColor("#333333"));
        }
        // Tag colors depend on the selected flag, so the tags are rebuilt after every selection
        // change.
        updateTags();
    }

    /**
     * 更新标签显示
     */
    private void updateTags() {
        // No weather data, or an empty tag list, hides the whole tag row.
        final List<DTOCalendarTag> tagList = weatherData == null ? null : weatherData.getTagList();
        if (tagList == null || tagList.isEmpty()) {
            tagContainer.setVisibility(GONE);
            return;
        }
        final TextView[] tagViews = new TextView[]{tagView1, tagView2, tagView3};
        for (int i = 0; i < 3; i++) {
            if (i < tagList.size()) {
                DTOCalendarTag tag = tagList.get(i);
                // Each tag keeps its slot: an invalid tag hides its own view without moving later
                // tags forward.
                if (DTOBaseModel.isValidate(tag)) {
                    tagViews[i].setVisibility(VISIBLE);
                    tagViews[i].setText(wrapTagName(tag.getName()));
                    tagViews[i].setBackground(createTagBackground(tag.getColor()));
                    tagViews[i].setTextColor(getTagTextColor(tag.getColor()));
                } else {
                    tagViews[i].setVisibility(GONE);
                }
            } else {
                tagViews[i].setVisibility(GONE);
            }
        }
        // The container is shown whenever the list is non-empty, even if every slot ended up
        // hidden.
        tagContainer.setVisibility(VISIBLE);
    }

    private void updateHolidayLabel(String yyyymmdd) {
        // Hidden first, so a date with no holiday record shows no badge.
        holidayCard.setVisibility(GONE);
        if (StringUtil.isNotEmpty(yyyymmdd)) {
            final DTOYearHolidayInfo holidayInfo = HolidayInfoLoader.getHolidayInfo(yyyymmdd);
            if (DTOBaseModel.isValidate(holidayInfo)) {
                // "班" on red marks a working day, and "休" on green marks a rest day.
                if (holidayInfo.isNeedWork()) {
                    holidayLabel.setText("班");
                    holidayCard.setCardBackgroundColor(ColorUtil.parseColor("#DE2F2F"));
                } else {
                    holidayLabel.setText("休");
                    holidayCard.setCardBackgroundColor(ColorUtil.parseColor("#35A461"));
                }
                holidayCard.setVisibility(VISIBLE);
            }
        }
    }

    public void setWeatherData(final DTOCalendarWeather weatherData) {
        this.weatherData = weatherData;
        // Missing or unavailable data hides only the weather parts; the day number and lunar text
        // from setDate stay.
        if (weatherData == null || !weatherData.isAvailable()) {
            weatherIcon.setVisibility(INVISIBLE);
            highTempText.setVisibility(INVISIBLE);
            lowTempText.setVisibility(INVISIBLE);
            tagContainer.setVisibility(GONE);
            holidayCard.setVisibility(GONE);
        } else {
            if (weatherData.isToday()) {
                dayText.setText("今天");
            } else {
                // Writes the number back, so a cell that earlier showed "今天" reverts once the data
                // is no longer today.
                dayText.setText(String.valueOf(dayOfMonth));
            }

            if (StringUtil.isAnyEmpty(weatherData.getDayTempString(), weatherData.getNightTempString())) {
                highTempText.setVisibility(INVISIBLE);
                lowTempText.setVisibility(INVISIBLE);
                weatherIcon.setVisibility(INVISIBLE);
                // Missing temperatures also clear the tag list on the data object itself. The
                // updateTags call below, and any later setSelected, then hide the tags.
                weatherData.setTagList(null);
            } else {
                highTempText.setVisibility(VISIBLE);
                lowTempText.setVisibility(VISIBLE);
                weatherIcon.setVisibility(VISIBLE);
                highTempText.setText(weatherData.getDayTempString());
                lowTempText.setText(weatherData.getNightTempString());
                weatherIcon.setImageResource(weatherData.getWeatherIconResId());
            }

            final String lunarString = weatherData.getFestivalJieQiOrSolarTerm();
            // An empty festival or solar-term string keeps the lunar text set by setDate.
            if (StringUtil.isNotEmpty(lunarString)) {
                lunarText.setText(lunarString);
            }
            updateTags();

            // The holiday lookup uses the data's own date string when present. Otherwise it uses
            // the timestamp formatted as yyyy-MM-dd.
            if (TextUtils.isEmpty(weatherData.getDate())) {
                final String timestampDate = DateUtil.formatMillis2(weatherData.getTimestamp(), "yyyy-MM-dd");
                updateHolidayLabel(timestampDate);
            } else {
                updateHolidayLabel(weatherData.getDate());
            }
        }
    }

    /**
     * Receives the year, month and day given to setDate, with month unchanged.
     */
    public interface OnDayClickListener {
        void onDayClick(int year, int month, int dayOfMonth);
    }
}
