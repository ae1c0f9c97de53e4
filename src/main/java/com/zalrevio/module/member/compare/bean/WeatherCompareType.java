/*
 * Lists the compare types in display order. Each type has a label and a flag saying whether it has
 * a trend chart. CompareListAdapter switches on these constants to choose a row's icon and text.
 */
package com.zalrevio.module.member.compare.bean;

/**
 * 天气对比的类型，按此顺序排列在类型列表中
 */
public enum WeatherCompareType {
    WEATHER_ALL("全部天气", true),
    DAY_WEATHER("白天天气", true),
    NIGHT_WEATHER("夜间天气", true),
    TEMPERATURE_FEEL("体感温度", true),
    DAY_TEMPERATURE_FEEL("白天体感", true),
    NIGHT_TEMPERATURE_FEEL("夜间体感", true),
    TEMPERATURE_DIFFERENCE("昼夜温差", true),
    WIND_DIRECTION("风力风向", true),
    HUMIDITY("湿度", true),
    VISIBILITY("能见度", true),
    AIR_QUALITY("空气质量", true),
    /**
     * The last four types have no trend chart, so hasTrendView returns false for them.
     */
    PRESSURE("气压", false),
    UV("紫外线", false),
    SUNRISE("日出", false),
    SUNSET("日落", false);

    private final String desc;
    /** 是否有趋势图 */
    private final boolean trendView;

    WeatherCompareType(String desc, boolean trendView) {
        this.desc = desc;
        this.trendView = trendView;
    }

    public String getDesc() {
        return desc;
    }

    public boolean hasTrendView() {
        return trendView;
    }
}
