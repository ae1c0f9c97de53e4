/*
 * Renders a two-card header for today and tomorrow, each with a weekday, day temperature, icon,
 * long description and an AQI badge. Today's card also carries the current temperature and the
 * warning layout. bindViews maps binding views to fields, and initViews sets the inherited status,
 * spacer and feedback fields. setWeatherInfo does the rest on each call, including replacing the
 * click listeners with ones bound to that call's two day objects. Each tap goes through
 * PrivacyClickListener and then either opens the fifteen-day page at that day's date with a click
 * event or forwards to headerClickListener.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.databinding.ViewHomeHeaderForYbwBinding;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.PageRouter;

import java.util.Map;

public class YbwHeaderView extends AbstractHeaderView<ViewHomeHeaderForYbwBinding> {

    private ImageView dayIcon;
    private TextView todayWeekText;
    private TextView currentTempText;
    private TextView todayTempText;
    private TextView todayDescText;
    private TextView todayAqiText;
    private WarningInfoLayout warningLayout;
    private ImageView nextDayIcon;
    private TextView nextDayWeekText;
    private TextView nextDayTempText;
    private TextView nextDayDescText;
    private TextView nextDayAqiText;
    /**
     * Whole-card containers that open the day page when tapped, alongside the day icons.
     */
    private View todayCard;
    private View nextDayCard;

    public YbwHeaderView(Context context) {
        super(context);
    }

    public YbwHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YbwHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_for_ybw;
    }

    /**
     * 设置空气质量污浊情况
     *
     * @param tv       文案
     * @param quality  空气质量数值
     */
    private void setAqiBadge(TextView tv, int quality) {
        // A null view is ignored. Any negative value hides the badge, and zero or above shows it;
        // callers pass -1 when a day has no AQI entry.
        if (tv != null) {
            if (quality < 0) {
                tv.setVisibility(GONE);
                return;
            }
            tv.setVisibility(VISIBLE);
            // A new rounded background with 25 dp corners is built on each call, coloured by
            // AqiHelper for the given value.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(25F));
            int color = AqiHelper.getAqiColor(quality);
            gradientDrawable.setColor(color);
            tv.setBackground(gradientDrawable);
            tv.setText(AqiHelper.getAqiLabel(quality));
        }
    }

    /**
     * 打开某天的天气详情
     *
     * @param item    天气情况
     * @param wlbType 布点事件
     */
    private void openDayWeather(OneDayWeather item, String wlbType) {
        // Rapid repeat taps are dropped before navigating, so neither the page open nor the event
        // happens twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The day's timestamp is formatted compactly to choose the date on the fifteen-day page.
        PageRouter.openFifteenDaysByDate(DateUtil.formatDateCompact(item.getTimeMill()));
        trackClick(wlbType);
    }

    private void setCurrentTemp(TextView current, String currentTemp) {
        // An empty or null value leaves the previous text. For example, "18" becomes "当前18°".
        if (current != null && StringUtil.isNotEmpty(currentTemp)) {
            current.setText(String.format("当前%s°", currentTemp));
        }
    }

    private void trackClick(String wlbType) {
        EventReporter.report(new EventBuilder().setEventType("click").setWlbType(wlbType)
                .setPage("homePage"));
    }

    /**
     * 设置今日或者明日的天气情况
     *
     * @param tempText  总览天气
     * @param descText  详细描述
     * @param imageView 天气图标
     * @param item      当日天气
     */
    private void bindDayWeather(TextView tempText, TextView descText, ImageView imageView,
            OneDayWeather item) {
        // Any null view or item leaves all three views untouched.
        if (tempText == null || descText == null || imageView == null || item == null) {
            return;
        }
        String wholeTemp = item.getWholeTemp();
        // For example, "20" shows as "20°", and an empty value shows as "--".
        if (StringUtil.isNotEmpty(wholeTemp)) {
            tempText.setText(String.format("%s°", wholeTemp));
        } else {
            tempText.setText("--");
        }

        String img = item.getDayImg();
        // The icon resource name is "a_" plus the day's image code. An empty code keeps the
        // previous icon.
        if (!TextUtils.isEmpty(img)) {
            ImageService.load(imageView, ResUtils.getDrawableId("a_" + img));
        }

        String desc = "--";
        if (StringUtil.isNotEmpty(item.getLongWholeWea())) {
            desc = item.getLongWholeWea();
        }
        descText.setText(desc);

        int textSize;
        // Example: "--" or a two-character description stays at 36 dip, while a six-character
        // description drops to 27 dip.
        if (desc.length() > 5) {
            //  如果描述文案过长，需要缩小文案
            textSize = 27;
        } else {
            textSize = 36;
        }
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        // At least two forecast days are needed; otherwise the header keeps its previous content
        // and listeners.
        if (weatherInfo == null || weatherInfo.getDays7() == null || weatherInfo.getDays7().size() < 2) {
            return;
        }
        OneDayWeather today = weatherInfo.getDays7().get(0);
        OneDayWeather tomorrow = weatherInfo.getDays7().get(1);
        if (today == null || tomorrow == null) {
            return;
        }

        // Weekday labels are computed against the server time of the repository's cached weather
        // rather than the passed info, using 0 when there is no cache.
        AreaWeatherInfo newestWeatherInfo = WeatherRepository.getInstance().getCachedWeather();
        todayWeekText.setText(today.getWeekChinese(newestWeatherInfo == null ? 0 : newestWeatherInfo.getServerTimeMill()));
        nextDayWeekText.setText(tomorrow.getWeekChinese(newestWeatherInfo == null ? 0 : newestWeatherInfo.getServerTimeMill()));

        Map<String, Integer> timeAqiMap = weatherInfo.getTimeAqiMap();
        // AQI values are looked up by each day's time string. A null map hides both badges.
        if (timeAqiMap != null) {
            Integer todayAqi = timeAqiMap.get(today.getTime());
            setAqiBadge(todayAqiText, todayAqi == null ? -1 : todayAqi);
        } else {
            todayAqiText.setVisibility(GONE);
        }

        //  今天的天气情况
        bindDayWeather(todayTempText, todayDescText, dayIcon, today);
        // A null sk passes null, which setCurrentTemp ignores, leaving the old text.
        setCurrentTemp(currentTempText, weatherInfo.getSk() == null ? null : weatherInfo.getSk().getSk_temp());
        if (warningLayout != null) {
            warningLayout.setWarning(weatherInfo);
        }

        //  明天的天气情况
        if (timeAqiMap != null) {
            Integer tomorrowAqi = timeAqiMap.get(tomorrow.getTime());
            setAqiBadge(nextDayAqiText, tomorrowAqi == null ? -1 : tomorrowAqi);
        } else {
            nextDayAqiText.setVisibility(GONE);
        }
        bindDayWeather(nextDayTempText, nextDayDescText, nextDayIcon, tomorrow);

        // Listeners are replaced on each call and capture this call's today and tomorrow, so taps
        // open the dates currently shown.
        dayIcon.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页今日") {
            @Override
            protected void onClickAllowed(View v) {
                openDayWeather(today, "todayWeather");
            }
        });

        // The current-temperature tap goes to the live-weather callback instead of the day page.
        currentTempText.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页今日") {
            @Override
            protected void onClickAllowed(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onGotoLiveWeatherClick();
                }
            }
        });

        todayCard.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页今日") {
            @Override
            protected void onClickAllowed(View v) {
                openDayWeather(today, "todayWeather");
            }
        });

        // Tomorrow's icon and card share the same action and event type.
        nextDayIcon.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页明日") {
            @Override
            protected void onClickAllowed(View v) {
                openDayWeather(tomorrow, "nextDayWeather");
            }
        });

        nextDayCard.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页明日") {
            @Override
            protected void onClickAllowed(View v) {
                openDayWeather(tomorrow, "nextDayWeather");
            }
        });
    }

    @Override
    protected void initEvents() {
        //  目前页面不需要交互事件
    }

    @Override
    protected void bindViews(View contentView) {
        // The base binding runs first, then the fields are taken from viewBinding.
        super.bindViews(contentView);
        dayIcon = viewBinding.todayIcon;
        todayWeekText = viewBinding.todayDate;
        currentTempText = viewBinding.todayTotalWeather;
        todayTempText = viewBinding.todayCurrentWeather;
        todayDescText = viewBinding.todayWeatherDesc;
        todayAqiText = viewBinding.todayAqiDesc;
        warningLayout = viewBinding.todayWarning;
        nextDayIcon = viewBinding.tomorrowIcon;
        nextDayWeekText = viewBinding.tomorrowDate;
        nextDayTempText = viewBinding.tomorrowTotalWeather;
        nextDayDescText = viewBinding.tomorrowWeatherDesc;
        nextDayAqiText = viewBinding.tomorrowAqiDesc;
        todayCard = viewBinding.todayContainer;
        nextDayCard = viewBinding.tomorrowContainer;
    }

    @Override
    protected void initViews() {
        // The status label and top spacer are looked up by id rather than through the binding.
        statusLabel = findViewById(R.id.v_status_label);
        labelSpacer = findViewById(R.id.space_header_top);
        aiPhotoFeedbackText = viewBinding.aiPhotoFeedback;
    }

    @Override
    protected ViewHomeHeaderForYbwBinding inflateBinding() {
        return ViewHomeHeaderForYbwBinding.inflate(getLayoutInflater(), this, true);
    }
}
