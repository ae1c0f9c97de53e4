/*
 * Shows either a plain sunrise and sunset card or an ultraviolet card with a sun path view,
 * depending on the platform. getInflatedLayout decides the mode and layout and sets the flags that
 * onViewCreated and bindData branch on. In sun-time mode (Doov variants and Bf), bindData only
 * writes the sunrise and sunset text from the daily weather detail. Otherwise it needs valid
 * ultraviolet info, shows or hides the ultraviolet title, description, level icon and long text,
 * and passes the info to the SunView. Main and Qxb use the ultraviolet layout but show only its
 * sun section under a fixed title.
 */
package com.zalrevio.module.weather.fifteendays.view.ultraviolet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailWeatherDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTOUltravioletInfo;
import com.zalrevio.module.weather.fifteendays.view.ultraviolet.sunsetrise.SunView;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.SafeShadowLayout;

/**
 * 15天视图 紫外线视图
 */
public class FifteenUltravioletView extends BaseFrameLayout {
    /**
     * 卡片容器
     */
    private SafeShadowLayout container;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 紫外线名称指数容器
     */
    private View sunIconDescContainer;
    /**
     * 紫外线说明容器
     */
    private View ultravioletContainer;
    /**
     * 紫外线提示
     */
    private View tipIcon;
    /**
     * 紫外线等级icon
     */
    private ImageView qualityIcon;
    /**
     * 紫外线名称及质量文案
     */
    private TextView titleDescText;
    /**
     * 紫外线质量文案
     */
    private TextView contentText;
    /**
     * 日升日落view
     */
    private SunView sunRiseSetView;
    /**
     * 日升日落描述文案
     */
    private TextView sunContentText;
    /**
     * 日升时间文案
     */
    private TextView sunRiseText;
    /**
     * 日落时间文案
     */
    private TextView sunSetText;
    /**
     * 只需要单独显示日出日落时间，不需要显示紫外线
     */
    private boolean isSunTimeMode;
    /**
     * 该样式只显示日出日落
     */
    private boolean isMainStyle;
    /**
     * 该样式只显示日出日落
     */
    private boolean isQxbStyle;

    public FifteenUltravioletView(Context context) {
        super(context);
    }

    public FifteenUltravioletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        // The flags are computed here, during layout selection, because onViewCreated and bindData
        // read them afterwards.
        isMainStyle = TQPlatform.isMain();
        isQxbStyle = TQPlatform.isQxb();
        // 这些平台只需要单独显示日出日落
        isSunTimeMode = TQPlatform.isDoov()
                || TQPlatform.isDoovLite()
                || TQPlatform.isDoovPro()
                || TQPlatform.isBf();
        if (isSunTimeMode) {
            // 布局不同需要单独适配一下
            if (TQPlatform.isDoov()
                    || TQPlatform.isDoovLite()
                    || TQPlatform.isDoovPro()) {
                return R.layout.view_fifteen_sun_time_doov;
            }
            return R.layout.view_fifteen_sun_time_bf;
        }
        return R.layout.view_fifteen_ultraviolet_sun;
    }

    @Override
    protected void onViewCreated(View view) {
        container = findViewById(R.id.rl_container);
        titleText = findViewById(R.id.tv_title);
        sunIconDescContainer = findViewById(R.id.ll_ultraviolet_sun_icon_desc_container);
        ultravioletContainer = findViewById(R.id.ll_ultraviolet_container);
        tipIcon = findViewById(R.id.iv_ultraviolet_tip_icon);
        qualityIcon = findViewById(R.id.iv_ultraviolet_quality_icon);
        titleDescText = findViewById(R.id.tv_ultraviolet_title_desc);
        contentText = findViewById(R.id.tv_ultraviolet_content);
        sunRiseSetView = findViewById(R.id.sun_rise_set_view);
        sunContentText = findViewById(R.id.tv_ultraviolet_sun_content);
        // The two time text views are looked up only for the sun-time layouts. In the other mode
        // they stay null, and bindSunTime is never reached there.
        if (isSunTimeMode) {
            // 单独日出日落无需紫外线
            sunRiseText = view.findViewById(R.id.tv_sun_rise);
            sunSetText = view.findViewById(R.id.tv_sun_set);
        }
        else {
            // Borderless or full-width cards drop their side shadows, corner radius and side
            // margins. This adjustment and the tip click listener apply only outside sun-time
            // mode.
            if (TQPlatform.isBorderlessCard() || TQPlatform.isFullWidthCard()) {
                // 隐藏左右阴影并铺满宽度
                container.setShadowHiddenLeft(true);
                container.setShadowHiddenRight(true);
                container.setCornerRadius(0);
                if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    marginLayoutParams.leftMargin = 0;
                    marginLayoutParams.rightMargin = 0;
                    container.setLayoutParams(marginLayoutParams);
                }
            }
            tipIcon.setOnClickListener(this::onTipsClicked);
        }
    }

    /**
     * 打开紫外线专题页面
     */
    private void onTipsClicked(View view) {
        // The event is reported before the ultraviolet web page is opened.
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setModule("ultravioletTips")
                .setPage("dailyweatherpage")
        );
        PageRouter.openWebPage(getContext(), UrlConfig.H5Urls.ULTRAVIOLET_URL);
    }

    /**
     * 绑定日出日落时间
     *
     * @param dtoDailyDetailWeatherDetail 当日天气详情
     */
    private void bindSunTime(DTODailyDetailWeatherDetail dtoDailyDetailWeatherDetail) {
        // The card is shown only when the detail is valid and StringUtil.isSame reports sunrise
        // and sunset as different. Matching values or an invalid detail hide the whole view.
        if (DTOBaseModel.isValidate(dtoDailyDetailWeatherDetail)
                && !StringUtil.isSame(dtoDailyDetailWeatherDetail.getSunrise(), dtoDailyDetailWeatherDetail.getSunset())) {
            setVisibility(VISIBLE);
            sunRiseText.setText(dtoDailyDetailWeatherDetail.getSunrise());
            sunSetText.setText(dtoDailyDetailWeatherDetail.getSunset());
        }
        else {
            setVisibility(GONE);
        }
    }

    public void bindData(DTOUltravioletInfo ultravioletInfo, DTODailyDetailWeatherDetail weatherDetail, boolean fromRestore) {
        // In sun-time mode, ultravioletInfo and fromRestore are ignored and visibility depends
        // only on the weather detail.
        if (isSunTimeMode) {
            bindSunTime(weatherDetail);
            return;
        }

        if (!DTOBaseModel.isValidate(ultravioletInfo)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Main and Qxb hide every ultraviolet part and set a fixed title, but they still require
        // valid ultravioletInfo, because the SunView below is fed from it.
        if (isMainStyle || isQxbStyle) {
            // 只显示日出日落
            titleText.setText("日出日落");
            ultravioletContainer.setVisibility(GONE);
            sunIconDescContainer.setVisibility(GONE);
            tipIcon.setVisibility(GONE);
            sunContentText.setVisibility(GONE);
        }
        else {
            titleText.setText("紫外线");
            // With a title, the name containers, the optional description and the level icon are
            // shown. Without one, both ultraviolet containers are hidden, while the long
            // description below is decided on its own.
            if (StringUtil.isNotEmpty(ultravioletInfo.getTitle())) {
                ultravioletContainer.setVisibility(VISIBLE);
                sunIconDescContainer.setVisibility(VISIBLE);
                titleDescText.setVisibility(VISIBLE);
                titleDescText.setText(ultravioletInfo.getTitle());
                if (StringUtil.isNotEmpty(ultravioletInfo.getDescription())) {
                    contentText.setVisibility(VISIBLE);
                    contentText.setText(ultravioletInfo.getDescription());
                } else {
                    contentText.setVisibility(GONE);
                }
                qualityIcon.setVisibility(VISIBLE);
                qualityIcon.setBackgroundResource(levelToDrawable(ultravioletInfo.getLevel()));
            } else {
                ultravioletContainer.setVisibility(GONE);
                sunIconDescContainer.setVisibility(GONE);
            }
            if (StringUtil.isNotEmpty(ultravioletInfo.getDescriptionLong())) {
                sunContentText.setVisibility(VISIBLE);
                sunContentText.setText(ultravioletInfo.getDescriptionLong());
            } else {
                sunContentText.setVisibility(GONE);
            }
        }
        // This runs in both non-sun-time branches, and fromRestore is passed on unchanged.
        sunRiseSetView.setData(ultravioletInfo, fromRestore);
    }

    /**
     * 紫外线等级转换 icon
     *
     * @param level 紫外线等级
     * @return icon
     */
    private int levelToDrawable(int level) {
        // Levels 0 to 5 each map to their own icon, and any other value returns 0, which
        // setBackgroundResource treats as no background. For example, level 3 gives
        // home_uv_ic_uv_3, while level 6 or -1 leaves the icon blank.
        switch (level) {
            case 0:
                return R.drawable.home_uv_ic_uv_0;
            case 1:
                return R.drawable.home_uv_ic_uv_1;
            case 2:
                return R.drawable.home_uv_ic_uv_2;
            case 3:
                return R.drawable.home_uv_ic_uv_3;
            case 4:
                return R.drawable.home_uv_ic_uv_4;
            case 5:
                return R.drawable.home_uv_ic_uv_5;
            default:
                return 0;
        }
    }

    /**
     * Exposes the sun path view so callers can work with it directly.
     */
    public SunView getSunRiseSetView() {
        return sunRiseSetView;
    }
}
