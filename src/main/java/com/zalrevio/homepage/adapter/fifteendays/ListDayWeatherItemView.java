/*
 * Fills one row of a 15-day weather list with a weekday and date label, a weather description with
 * a left-hand icon, and a temperature range, then sets up the row's click and background. Callers
 * use bindData, which stores whether a yesterday row is shown, fills the texts and then sets up
 * the click, overlay and background. When yesterday is shown, row 0 is yesterday and gets dimmer
 * text. Today's row gets a platform-specific highlighted background. A click opens the 15-day page
 * at that row's date and records the one-based row number. Binding always makes the overlay
 * visible again, so hideOverlay only lasts if it is called after bindData.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.SpannableBuilder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.databinding.ItemHome15daysListBinding;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.utils.PageRouter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ListDayWeatherItemView extends BaseFrameLayout<ItemHome15daysListBinding> {


    private View itemContainer;
    private TextView timeText;
    private TextView weatherText;
    private TextView tempText;
    private View overlayView;
    private LinearLayout innerLayout;
    /**
     * Set by bindData before any helper runs. When true, row 0 is yesterday and setTimeText and
     * setItemTextColor give it lower-alpha colors.
     */
    private boolean hasYesterday;


    @Override
    protected int getInflatedLayout() {
        return R.layout.item_home_15days_list;
    }

    public ListDayWeatherItemView(Context context) {
        super(context);
    }

    public ListDayWeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListDayWeatherItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View convertView) {
        itemContainer = binding.itemContainer;
        timeText = binding.timeText;
        weatherText = binding.weatherText;
        tempText = binding.tempText;
        overlayView = binding.overlayView;
        innerLayout = binding.innerLayout;
    }

    @Override
    protected ItemHome15daysListBinding createBinding() {
        // attachToRoot is true, so the inflated layout becomes a child of this view.
        return ItemHome15daysListBinding.inflate(getLayoutInflater(), this, true);
    }


    /**
     * 绑定里列表视图内容
     *
     * @param oneDayWeather 当前item对应的15天历史天气数据
     * @param position      当前item对应在15days列表里的index
     */

    private void bindItem(OneDayWeather oneDayWeather, int position) {
        // Null data returns early, so the row keeps whatever content it showed before.
        if (oneDayWeather == null) {
            return;
        }
        setTimeText(timeText, position, oneDayWeather); // 时间文本（例如星期一、周二 等）
        setTempText(tempText, oneDayWeather); // 气温文本
        setWeatherIcon(weatherText, oneDayWeather); // 左侧天气图标
        setWeatherText(weatherText, oneDayWeather); // 天气图标右边的文本（例如阴、雨 等）
        setItemTextColor(position);
    }

    /**
     * 绑定item点击事件以及背景颜色
     *
     * @param oneDayWeather
     * @param position
     */

    private void bindClickAndBackground(OneDayWeather oneDayWeather, int position) {
        if (oneDayWeather == null) {
            return;
        }
        // Making the overlay visible on every bind undoes any earlier hideOverlay call.
        overlayView.setVisibility(VISIBLE);
        itemContainer.setOnClickListener(new PrivacyClickListener(getContext(), "首页15日天气") {
            @Override
            protected void onSafeClick(View view) {
                PageRouter.openFifteenDaysByDate(DateUtil.formatDateCompact(oneDayWeather.getTimeMill()));
                //打点
                HomeEventTracker.trackClick("列表", String.valueOf(position + 1));
            }
        });
        // Every row other than today gets the plain selector, so a view rebound from today's row
        // to another day loses the highlight.
        boolean isToday = DateUtil.isToday(oneDayWeather.getTimeMill());
        if (isToday) {
            innerLayout.setBackgroundResource(TQPlatform.isMain() ? R.drawable.main_home_15_days_list_bg_v2 :
                    (TQPlatform.isYbx()? R.drawable.main_home_15_days_list_bg_tt_hw : R.drawable.main_home_15_days_list_bg));
        } else {
            innerLayout.setBackgroundResource(R.drawable.card_inner_item_selector);
        }
    }

    /**
     * 判断是否为今天的数据
     *
     * @param oneDayWeather
     * @return
     */

    private boolean isToday(OneDayWeather oneDayWeather) {

        if (oneDayWeather == null) {
            return false;
        }

        // Only a non-empty time string allows the day comparison; an empty or null time counts as
        // not today.
        if (!TextUtils.isEmpty(oneDayWeather.getTime())) {
            return DateUtil.isSameDay(oneDayWeather.getTimeMill(), System.currentTimeMillis());
        }

        return false;
    }

    /**
     * 获取天气图标
     */

    private int getIconResId(String iconName, OneDayWeather oneDayWeather) {
        boolean isToday = isToday(oneDayWeather);
        // a_ 前缀为白天图标  b_ 前缀为夜间图标
        String fileName = ((isToday && oneDayWeather.isNight) && WeatherIconUtil.hasNightIcon(iconName)) ? "b_" + iconName : "a_" + iconName;
        // An id of 0 means no matching drawable, and setWeatherIcon then keeps the existing icon.
        return ResUtils.getDrawableId(fileName);
    }

    /**
     * set天气图标
     *
     * @param weatherView 天气文本（图标右侧）
     * @param data
     */

    private void setWeatherIcon(TextView weatherView, OneDayWeather data) {
        if (weatherView == null || data == null) {
            return;
        }

        String daytime = data.getDayImg();
        String night = data.getNightImg();
        Context context = AppContext.getContext();
        try {
            // 如果不是夜间，夜间图标使用白天图标
            if (!data.isNight) {
                night = daytime;
            }
            // 如果是今天数据，获取今日图标采用夜间天气图标地址
            if (isToday(data)) {
                daytime = night;
            }
            if (StringUtil.isNotEmpty(daytime)) {
                int resId = getIconResId(daytime, data);

                if (resId != 0) {
                    setIconDrawable(weatherView, resId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定时间文本
     *
     * @param timeView    时间文本
     * @param position    item对应的索引
     * @param oneDayWeather
     */

    private void setTimeText(TextView timeView, int position, OneDayWeather oneDayWeather) {
        if (timeView == null || oneDayWeather == null) {
            return;
        }

        final String time = oneDayWeather.getTime();
        // An empty, blank or literal "null" time clears the label and returns before the
        // background reset below.
        if (time == null || time.trim().equals("") || time.equalsIgnoreCase("null")) {
            timeView.setText("");
            return;
        }
        final Calendar c = Calendar.getInstance();
        // The time string holds epoch seconds, so it is multiplied by 1000 to get milliseconds.
        c.setTimeInMillis(NumberUtil.parseLong(time) * 1000L);
        itemContainer.setBackgroundResource(R.drawable.card_inner_item_selector);
        // 昨天的文字颜色、透明度与其他日期不同
        String weekColor = "#CC222222";
        String timeColor = "#80000000";

        // 昨天的时间和今天有区别
        if (hasYesterday) {
            // Yesterday's row lowers the alpha bytes: weekday goes from CC to 80 and date from 80
            // to 4D.
            if (position == 0) {
                weekColor = "#80222222";
                timeColor = "#4D000000";
            }
        }

        String date = DateUtil.formatMillis(TimeUnit.SECONDS.toMillis(NumberUtil.parseLong(time)), "MM/dd");
        AreaWeatherInfo areaWeatherInfo = WeatherRepository.getInstance().getAreaWeatherInfo();

        // Passes the repository's server time as the reference for the weekday label, or 0 when no
        // area info is loaded.
        String week = oneDayWeather.getWeekChinese(null == areaWeatherInfo ? 0 : areaWeatherInfo.getServerTimeMill());
        SpannableBuilder builder = new SpannableBuilder();
        // The weekday is drawn at size 16 and followed by a space, then the MM/dd date at size 14,
        // each in its own color.
        builder.append(week + " ", 16, weekColor).append(date, 14, timeColor);
        timeView.setText(builder.build());
    }

    /**
     * 绑定气温文本
     *
     * @param tempView
     * @param oneDayWeather
     */

    private void setTempText(TextView tempView, OneDayWeather oneDayWeather) {
        if (tempView == null) {
            return;
        }
        // Null data leaves the current temperature text in place, while a null temperature string
        // clears it.
        if (oneDayWeather != null) {
            //替换掉中文范围标识符
            String wholeTemp = oneDayWeather.getWholeTemp();
            if (wholeTemp != null) {
                //将波浪号替换成键盘中的波浪号
                wholeTemp = wholeTemp.replace("～", "~").replace(" ", "");
                tempView.setText(wholeTemp + "°");
            } else {
                tempView.setText("");
            }
        }
    }

    /**
     * 绑定天气文本
     *
     * @param weatherView
     * @param oneDayWeather
     */

    private void setWeatherText(TextView weatherView, OneDayWeather oneDayWeather) {
        if (weatherView == null) {
            return;
        }
        if (oneDayWeather != null) {
            weatherView.setText(oneDayWeather.getLongWholeWea());
        }
    }

    /**
     * 加载天气图标
     *
     * @param textView
     * @param resourceId
     */

    private void setIconDrawable(TextView textView, int resourceId) {
        Context context = AppContext.getContext();
        if (textView == null) {
            return;
        }
        Drawable leftIcon = context.getResources().getDrawable(resourceId);
        int iconHeight = context.getResources().getDimensionPixelSize(R.dimen.w15_icon_wh);
        // setCompoundDrawables draws using the drawable's own bounds, so the icon is given square
        // bounds of the w15_icon_wh size first.
        leftIcon.setBounds(0, 0, iconHeight, iconHeight);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.w15_icon_right_margin));
        textView.setCompoundDrawables(leftIcon, null, null, null);
    }

    /**
     * 设置item里的字体颜色、透明度
     *
     * @param position item对应的index
     */

    private void setItemTextColor(int position) {
        // Both branches use the same color and differ only in alpha. The else path resets alpha to
        // 1.0, so a view rebound from yesterday's 0.6 row is restored.
        int textColor = ColorUtil.parseColor("#222222");
        if (hasYesterday) {
            if (position == 0) {
                weatherText.setTextColor(textColor);
                tempText.setTextColor(textColor);
                weatherText.setAlpha(0.6f);
                tempText.setAlpha(0.6f);
                return;
            }
        }
        weatherText.setTextColor(textColor);
        tempText.setTextColor(textColor);
        weatherText.setAlpha(1.0f);
        tempText.setAlpha(1.0f);
    }

    /**
     * 隐藏蒙版
     */

    public void hideOverlay() {
        // overlayView stays null until initViews has assigned it, so the check avoids a crash on
        // an early call.
        if (overlayView != null) {
            overlayView.setVisibility(GONE);
        }
    }

    /**
     * 绑定视图
     *
     * @param hasYesterday 是否有昨天的数据展示
     * @param data
     * @param index
     */

    public void bindData(boolean hasYesterday, OneDayWeather data, int index) {
        // Stored before bindItem because setTimeText and setItemTextColor read it while binding.
        this.hasYesterday = hasYesterday;
        bindItem(data, index);
        bindClickAndBackground(data, index);
    }
}
