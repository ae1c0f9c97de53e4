/*
 * Lays out the 40 days as a month-style grid inside a ViewPager. setData keeps the valid days,
 * anchors firstCellDay to the Sunday on or before the first day, and buildPages creates every page
 * up front. The adapter only attaches and detaches those prebuilt views. A cell maps to a day
 * through leadingDays, so an item's index is the cell number minus the blank cells before the
 * first day. The selection is one shared item, compared by reference with each cell's tag and
 * repainted by refreshSelection whenever it changes.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The 40-day calendar: pages of WEEKS_PER_PAGE weeks, Sunday first, from the week of the first day.
 * Each day shows its date ("今天" for today), weather icon and temperatures; days before the first
 * or after the last have only their date. Tapping a day selects it and tells the listener; tapping
 * it again clears the selection.
 */
public class FortyCalendarViewPager extends ViewPager {

    public static final int WEEKS_PER_PAGE = 4;
    private static final int DAYS_PER_WEEK = 7;
    private static final int DAYS_PER_PAGE = WEEKS_PER_PAGE * DAYS_PER_WEEK;

    /**
     * The days in server order. Cell dates and item indexes advance together, so the days must be
     * consecutive with no gaps for each cell's date to match its forecast.
     */
    private final List<DTOFortyDayItem> items = new ArrayList<>();
    private final List<LinearLayout> pages = new ArrayList<>();
    /**
     * Midnight of the Sunday on or before the first day, which is the date of cell 0; null while
     * there are no items.
     */
    private Calendar firstCellDay;
    private Calendar today;
    private boolean international;
    /**
     * Matched by reference against cell tags, so it must be one of the objects in items to be
     * highlighted.
     */
    private DTOFortyDayItem selectedItem;
    private OnItemSelectListener onSelectListener;

    public FortyCalendarViewPager(@NonNull Context context) {
        this(context, null);
    }

    public FortyCalendarViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new CalendarPagerAdapter());
    }

    public void setOnSelectListener(OnItemSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Shows the days; international areas show no lunar dates.
     */
    public void setData(List<DTOFortyDayItem> dayList, Calendar todayCalendar, boolean international) {
        // Only items that DTOBaseModel.isValidate accepts are kept; a null list leaves the
        // calendar empty, with no pages.
        items.clear();
        if (dayList != null) {
            for (DTOFortyDayItem item : dayList) {
                if (DTOBaseModel.isValidate(item)) {
                    items.add(item);
                }
            }
        }
        this.today = todayCalendar;
        this.international = international;
        // Clearing the old selection and first cell before rebuilding keeps a day from the
        // previous data from being highlighted.
        selectedItem = null;
        firstCellDay = null;
        if (!items.isEmpty()) {
            firstCellDay = Calendar.getInstance();
            firstCellDay.setTimeInMillis(items.get(0).getTimeMillis());
            firstCellDay.set(Calendar.HOUR_OF_DAY, 0);
            firstCellDay.set(Calendar.MINUTE, 0);
            firstCellDay.set(Calendar.SECOND, 0);
            firstCellDay.set(Calendar.MILLISECOND, 0);
            // Calendar.SUNDAY is 1 and DAY_OF_WEEK runs from 1 to 7, so this steps back to Sunday:
            // a Wednesday (4) moves back 3 days, and a Sunday stays put.
            firstCellDay.add(Calendar.DATE, Calendar.SUNDAY - firstCellDay.get(Calendar.DAY_OF_WEEK));
        }
        buildPages();
        if (getAdapter() != null) {
            // The adapter answers POSITION_NONE for every page, so this makes the ViewPager drop
            // the old page views and attach the rebuilt ones.
            getAdapter().notifyDataSetChanged();
        }
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * The dates a page covers, e.g. "12月15日-1月11日"; "" for no such page.
     */
    public String getPageTitle(int page) {
        if (page < 0 || page >= pages.size() || items.isEmpty()) {
            return "";
        }
        // Both ends are item indexes clipped to the list. With 3 leading days and 40 items, page 0
        // covers items 0 to 24 and page 1 covers items 25 to 39; blank cells are left out of the
        // title.
        int first = Math.max(0, page * DAYS_PER_PAGE - leadingDays());
        int last = Math.min(items.size() - 1, (page + 1) * DAYS_PER_PAGE - leadingDays() - 1);
        if (first > last) {
            return "";
        }
        return DateUtil.formatMillis(items.get(first).getTimeMillis(), "M月d日") + "-"
                + DateUtil.formatMillis(items.get(last).getTimeMillis(), "M月d日");
    }

    /**
     * Selects the day and tells the listener, as a tap would; null only clears the selection.
     */
    public void setSelectedItem(DTOFortyDayItem item) {
        selectedItem = item;
        refreshSelection();
        if (item != null && onSelectListener != null) {
            onSelectListener.onSelect(item);
        }
    }

    private int leadingDays() {
        if (firstCellDay == null || items.isEmpty()) {
            return 0;
        }
        // The number of blank cells before the first day, from 0 to 6. It is recomputed on every
        // call from firstCellDay and the first item.
        return DateUtil.diffDays(firstCellDay.getTimeInMillis(), DateUtil.getDayStartMillis(items.get(0).getTimeMillis()));
    }

    private void buildPages() {
        pages.clear();
        if (items.isEmpty()) {
            return;
        }
        // The count is rounded up to whole pages: 3 leading days plus 40 items give 43 cells, and
        // (43 + 27) / 28 = 2 pages. Cells past the last item still show their date, greyed out.
        int cells = leadingDays() + items.size();
        int pageCount = (cells + DAYS_PER_PAGE - 1) / DAYS_PER_PAGE;
        for (int page = 0; page < pageCount; page++) {
            LinearLayout pageLayout = new LinearLayout(getContext());
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            for (int week = 0; week < WEEKS_PER_PAGE; week++) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int day = 0; day < DAYS_PER_WEEK; day++) {
                    int cell = page * DAYS_PER_PAGE + week * DAYS_PER_WEEK + day;
                    // A width of 0 with weight 1 splits each row into seven equal columns, each
                    // 72dp high.
                    row.addView(createDayCell(cell), new LinearLayout.LayoutParams(0, DensityUtil.dp2px(72), 1));
                }
                pageLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            pages.add(pageLayout);
        }
        // New cells start without a background, so this reapplies the highlight; when selectedItem
        // is null it clears every cell.
        refreshSelection();
    }

    private DTOFortyDayItem itemAtCell(int cell) {
        int index = cell - leadingDays();
        // Null for cells before the first day or after the last; createDayCell draws these as
        // date-only blanks.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private View createDayCell(int cell) {
        LinearLayout cellLayout = new LinearLayout(getContext());
        cellLayout.setOrientation(LinearLayout.VERTICAL);
        cellLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(4);
        cellLayout.setPadding(0, padding, 0, padding);
        // firstCellDay is non-null here because buildPages creates cells only when items is not
        // empty. Cloning leaves the shared anchor unchanged.
        Calendar date = (Calendar) firstCellDay.clone();
        date.add(Calendar.DATE, cell);
        final DTOFortyDayItem item = itemAtCell(cell);

        TextView dateText = createText(14, Color.WHITE, true);
        // The check uses the cell's own date, so a blank cell can still read 今天.
        boolean isToday = today != null && DateUtil.isSameDay(date, today);
        dateText.setText(isToday ? "今天" : String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        cellLayout.addView(dateText);
        // Blank cells get no tag and no click listener, so they can never be selected.
        if (item == null) {
            dateText.setAlpha(0.4f);
            return cellLayout;
        }
        if (!international && item.getLunarCalendar() != null) {
            TextView lunarText = createText(10, ColorUtil.parseColor("#CCFFFFFF"), false);
            lunarText.setText(item.getLunarCalendar());
            cellLayout.addView(lunarText);
        }
        ImageView icon = new ImageView(getContext());
        // A resource id of 0 means there is no icon for this code. The ImageView is still added so
        // that every cell keeps the same layout.
        int iconRes = WeatherIconUtil.getWeatherIconResId(String.valueOf(item.getWeatherCode()), false);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        cellLayout.addView(icon, new LinearLayout.LayoutParams(DensityUtil.dp2px(22), DensityUtil.dp2px(22)));
        TextView tempText = createText(11, Color.WHITE, false);
        // A day that has a date but no weather shows no temperature.
        tempText.setText(item.isEmpty() ? "" : item.getWholeTemperature() + "°");
        cellLayout.addView(tempText);
        cellLayout.setTag(item);
        cellLayout.setOnClickListener(v -> onDayClick(item));
        return cellLayout;
    }

    private TextView createText(int sizeDp, int color, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    private void onDayClick(DTOFortyDayItem item) {
        // A second tap on the selected day clears the selection without calling the listener.
        if (item == selectedItem) {
            selectedItem = null;
            refreshSelection();
            return;
        }
        selectedItem = item;
        refreshSelection();
        if (onSelectListener != null) {
            onSelectListener.onSelect(item);
        }
    }

    private void refreshSelection() {
        for (LinearLayout page : pages) {
            for (int r = 0; r < page.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) page.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    View cell = row.getChildAt(c);
                    // This is a reference comparison. Cells without a tag are always cleared, even
                    // when selectedItem is null.
                    if (cell.getTag() != null && cell.getTag() == selectedItem) {
                        GradientDrawable background = new GradientDrawable();
                        background.setColor(ColorUtil.parseColor("#33FFFFFF"));
                        background.setCornerRadius(DensityUtil.dp2px(8));
                        cell.setBackground(background);
                    } else {
                        cell.setBackground(null);
                    }
                }
            }
        }
    }

    private class CalendarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page views are reused across instantiate calls. A View can have only one parent, so
            // the page is detached from any earlier container before it is added.
            LinearLayout page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as gone after notifyDataSetChanged, because setData replaces all
            // page views.
            return POSITION_NONE;
        }
    }

    /**
     * Pages are as tall as their content (a plain ViewPager would take all the height it is
     * offered).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with unlimited height to get its natural height, and the
            // tallest child sets this pager's height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Before any page is attached there is no child to measure, so the incoming height spec is
        // kept.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
