/*
 * Prepares a two-area weather comparison chart: one measure, chosen by WeatherCompareType, is
 * turned into per-day curve points, axis labels, bubble texts and icons. setCompareData stores the
 * data and area names and calls setCompareType. That method recomputes dayCount, then updateChart
 * runs computeRange, buildYLabels and buildPoints in that order. It passes the point arrays and x
 * labels to the scroll view and refreshes the title and y-axis labels. The per-day arrays are
 * shared state that setBubbleViewData reads later, whenever the scroll view reports a selected
 * day. Crossed bounds (minValue above maxValue) mean no usable value was found, and every derived
 * array is then nulled.
 */
package com.zalrevio.module.member.compare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NumberUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.CompareTrendViewBinding;
import com.zalrevio.module.compare.trend.CompareTrendUtil;
import com.zalrevio.module.member.compare.bean.CompareWeatherArea;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.compare.bean.WeatherCompareType;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.ObservableScrollView;

import java.util.Arrays;

/**
 * 对比 -> 趋势视图
 */
public class CompareTrendView extends BaseFrameLayout<CompareTrendViewBinding> {

    private static final int MAX_DAY_COUNT = 16;

    /**
     * When null, updateChart skips all building and nulls every derived array, so the scroll view
     * receives null points and labels.
     */
    private DTOCompareWeather weatherData;   // 对比天气数据
    private WeatherCompareType compareType;  // 对比的类型
    /**
     * Set from CompareTrendUtil.findFirstMissingIndex each time setCompareType runs with data
     * present. It sizes every per-day array and caps how many days computeRange and buildPoints
     * read, even when the daily list is longer.
     */
    private int dayCount;                    // 支持的天数
    /**
     * Both bounds start at opposite extremes so the first real value narrows them. If they are
     * still crossed after computeRange, no value was found and updateChart clears the chart.
     */
    private int minValue = Integer.MAX_VALUE;    // 最小值
    private int maxValue = Integer.MIN_VALUE;    // 最大值

    /**
     * Each entry is {x, y}. x is the day index times TrendCurveView.ITEM_WIDTH, and y is a pixel
     * offset that buildPoints scales into the zero to four row-height band matching the five y
     * labels.
     */
    private int[][] area1Points;    // area1 天气点坐标
    private int[][] area2Points;    // area2 天气点坐标
    /**
     * These label, text and icon arrays run in parallel with the point arrays, one slot per day up
     * to dayCount, and clearData resets them all to null.
     */
    private String[] xLabels;       // x坐标标签
    private String[] yLabels;       // y坐标标签
    private String[] dateLabels;    // 日期标签

    private String title;           // 标题
    private String[] area1Texts;    // area1 天气描述 (最高28° 或 东风3级 或 12~21° 或 良 60)
    private String[] area2Texts;    // area2 天气描述
    private int[] area1Icons;       // area1 天气图标
    private int[] area2Icons;       // area2 天气图标

    public CompareTrendView(Context context) {
        super(context);
    }

    public CompareTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.compare_trend_view;
    }

    @Override
    protected CompareTrendViewBinding createBinding() {
        return CompareTrendViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * The new curve view is added only when the scroll view has no child yet, so running this
     * again does not stack a second curve. The scroll view is then given day-selection and
     * scroll-state callbacks and the bubble views it positions over the chart.
     */
    @Override
    protected void initView(View root) {
        TrendCurveView trendCurveView = new TrendCurveView(getContext());
        if (binding.trendScrollView.getChildCount() == 0) {
            binding.trendScrollView.addView(trendCurveView);
        }
        binding.trendScrollView.setTrendCurveView(trendCurveView);
        binding.trendScrollView.setOnSelectDayListener(this::onDaySelected);
        binding.trendScrollView.setScrollViewListener(this::onScrollStateChanged);
        binding.trendScrollView.bindBubbleViews(binding.bubbleLayout.getRoot(), binding.bubbleLine, binding.firstPointView, binding.secondPointView);
    }

    /**
     * Rebuilds all derived chart state from weatherData, compareType and dayCount. It leaves the
     * pushing of results to views to setCompareType.
     */
    private void updateChart() {
        if (weatherData == null) {
            // 清理所有数据,不再显示
            clearData();
            return;
        }
        // computeRange must run first, because buildYLabels and buildPoints both read minValue and
        // maxValue and stop early when they are crossed.
        computeRange();
        buildYLabels();
        buildPoints();
        // Crossed bounds occur, for example, for a temperature type with dayCount 0:
        // computeRange's scan ends at index 0 without reading a value. buildYLabels then returned
        // early without touching yLabels, so clearData is what removes the previous labels.
        if (minValue > maxValue) {
            clearData();
        }
    }

    /**
     * Fills the per-day arrays for both areas from the daily list. Each day's weatherList holds
     * area1 at index 0 and area2 at index 1, and each area's branch for the current compareType
     * picks the value, the y offset, the icon and the bubble text.
     */
    private void buildPoints() {
        // Getting past this check means computeRange found a non-null, non-empty daily list, so
        // dailyWeatherList below is never null here.
        if (minValue > maxValue) {
            return;
        }
        DTOCompareWeather.DailyWeatherList[] dailyWeatherList = weatherData.getDailyWeatherList();
        // Arrays are sized by dayCount, not by the list length. If dayCount exceeds the list, the
        // trailing slots keep zero coordinates and null texts.
        area1Points = new int[dayCount][2];
        area2Points = new int[dayCount][2];
        xLabels = new String[dayCount];
        dateLabels = new String[dayCount];
        area1Texts = new String[dayCount];
        area2Texts = new String[dayCount];
        area1Icons = new int[dayCount];
        area2Icons = new int[dayCount];
        boolean areSame = true;
        for (int i = 0; i < dailyWeatherList.length; i++) {
            // Days beyond dayCount are ignored even when the response holds more, keeping every
            // index inside the arrays allocated above.
            if (i == dayCount) {
                break;
            }
            DTOCompareWeather.DailyWeatherList dailyWeather = dailyWeatherList[i];
            // x depends only on the day index, so day 3 sits at 3 * ITEM_WIDTH for both areas, and
            // the two curves share their x positions.
            area1Points[i][0] = i * TrendCurveView.ITEM_WIDTH;
            area2Points[i][0] = TrendCurveView.ITEM_WIDTH * i;
            if (dailyWeather == null) {
                setArea1PointNoData(i);
                setArea2PointNoData(i);
                continue;
            }
            String dateStr = dailyWeather.getDate();
            // The relative formatter is asked first. Only its results 昨天 and 今天 are used as
            // labels, and any other day falls back to an MM/dd label converted from the yyyy-MM-dd
            // date.
            if (Arrays.asList("昨天", "今天").contains(CompareTrendUtil.formatRelativeDate(CompareTrendUtil.lastRequestTime, dateStr))) {
                xLabels[i] = CompareTrendUtil.formatRelativeDate(CompareTrendUtil.lastRequestTime, dateStr);
            } else {
                xLabels[i] = CompareTrendUtil.convertDateFormat(dateStr, "yyyy-MM-dd", "MM/dd");
            }
            // dateLabels feed only the bubble's date text, while xLabels go to the scroll view as
            // axis labels.
            dateLabels[i] = CompareTrendUtil.convertDateFormat(dateStr, "yyyy-MM-dd", "M月d号");
            DTOCompareWeather.WeatherList[] weatherList = dailyWeather.getWeatherList();
            // A day counts only if it carries exactly one entry per area. Any other length marks
            // both areas as no-data for that day.
            if (weatherList == null || weatherList.length != 2) {
                setArea1PointNoData(i);
                setArea2PointNoData(i);
                continue;
            }
            DTOCompareWeather.WeatherList area1Weather = weatherList[0];
            if (area1Weather != null) {
                DTOCompareWeather.Weather weather = area1Weather.getWeather();
                if (weather != null) {
                    if (compareType == WeatherCompareType.WEATHER_ALL) {
                        int value = (int) weather.getDayTemperature();
                        // When every value in range is equal the span is zero, so the point goes
                        // to offset 0 instead of dividing by zero.
                        if (maxValue == minValue) {
                            area1Points[i][1] = 0;
                        } else {
                            // The value is placed linearly across four row heights. With minValue
                            // 10 and maxValue 30, a value of 20 gives 0.5 * 4 = 2 rows, the
                            // position of the middle y label.
                            area1Points[i][1] = (int) (((float) (value - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        int dayWeatherCode = (int) weather.getDayWeatherCode();
                        area1Icons[i] = WeatherIconUtil.get15DaysDetailWeatherIcon(dayWeatherCode, false, false);
                        // The curve follows the day temperature, but the bubble shows getWholeTemp
                        // with a degree sign.
                        area1Texts[i] = weather.getWholeTemp() + "°";
                    } else if (compareType == WeatherCompareType.DAY_WEATHER) {
                        int dayTemperature = (int) weather.getDayTemperature();
                        if (maxValue == minValue) {
                            area1Points[i][1] = 0;
                        } else {
                            area1Points[i][1] = (int) (((float) (dayTemperature - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        int dayWeatherCode = (int) weather.getDayWeatherCode();
                        area1Icons[i] = WeatherIconUtil.get15DaysDetailWeatherIcon(dayWeatherCode, false, false);
                        area1Texts[i] = "最高" + dayTemperature + "°";
                    } else if (compareType == WeatherCompareType.NIGHT_WEATHER) {
                        int nightTemperature = (int) weather.getNightTemperature();
                        if (maxValue == minValue) {
                            area1Points[i][1] = 0;
                        } else {
                            area1Points[i][1] = (int) ((float) (nightTemperature - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        int nightWeatherCode = (int) weather.getNightWeatherCode();
                        // Night types take the night weather code with both flags set to true,
                        // where day types pass false, false.
                        area1Icons[i] = WeatherIconUtil.get15DaysDetailWeatherIcon(nightWeatherCode, true, true);
                        area1Texts[i] = "最低" + nightTemperature + "°";
                    } else if (compareType == WeatherCompareType.TEMPERATURE_FEEL) {
                        int value = (int) weather.getDayFeelingTemperature();
                        if (maxValue == minValue) {
                            area1Points[i][1] = 0;
                        } else {
                            area1Points[i][1] = (int) (((float) (value - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area1Icons[i] = CompareTrendUtil.getFeelingDrawable((int) weather.getDayFeelingTemperature());
                        // The curve and the icon follow the day feeling temperature, while the
                        // text shows the night~day feeling range.
                        area1Texts[i] = weather.getNightFeelingTemperature() + "~" + weather.getDayFeelingTemperature() + "°";
                    } else if (compareType == WeatherCompareType.DAY_TEMPERATURE_FEEL) {
                        int value = (int) weather.getDayFeelingTemperature();
                        if (maxValue == minValue) {
                            area1Points[i][1] = 0;
                        } else {
                            area1Points[i][1] = (int) (((float) (value - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area1Icons[i] = CompareTrendUtil.getFeelingDrawable((int) weather.getDayFeelingTemperature());
                        area1Texts[i] = value + "°";
                    } else if (compareType == WeatherCompareType.NIGHT_TEMPERATURE_FEEL) {
                        int value = (int) weather.getNightFeelingTemperature();
                        if (maxValue == minValue) {
                            area1Points[i][1] = 0;
                        } else {
                            area1Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area1Icons[i] = CompareTrendUtil.getFeelingDrawable((int) weather.getNightFeelingTemperature());
                        area1Texts[i] = value + "°";
                    } else if (compareType == WeatherCompareType.TEMPERATURE_DIFFERENCE) {
                        int dayTemperature = (int) weather.getDayTemperature();
                        int nightTemperature = (int) weather.getNightTemperature();
                        // The plotted value is the absolute day-night gap: day 28 and night 17
                        // give 11, and so do day 17 and night 28.
                        int value = Math.abs(dayTemperature - nightTemperature);
                        if (maxValue == minValue) {
                            area1Points[i][1] = 0;
                        } else {
                            area1Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area1Icons[i] = CompareTrendUtil.getTempDiffDrawable(value);
                        area1Texts[i] = value + "°";
                    } else if (compareType == WeatherCompareType.WIND_DIRECTION) {
                        int value = (int) weather.getDayWindLevel();
                        String dayWindDirection = weather.getDayWindDirection();
                        if (maxValue == minValue) {
                            area1Points[i][1] = minValue;
                        } else {
                            // Wind levels up to 12 scale over the fixed 0 to 12 range. Anything
                            // stronger is drawn as if it were level 14: 14 / 12 * 4 ≈ 4.67 rows,
                            // above the top label.
                            if (value <= 12) {
                                area1Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            } else {
                                area1Points[i][1] = (int) ((float) (14 - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            }
                            // Area1 uses getWindDrawableArea1 and area2 uses getWindDrawableArea2
                            // for the same direction, so each area can get its own wind icon.
                            area1Icons[i] = CompareTrendUtil.getWindDrawableArea1(weather.getDayWindDirection());
                            area1Texts[i] = dayWindDirection + value + "级";
                        }
                    } else if (compareType == WeatherCompareType.HUMIDITY) {
                        int value = (int) weather.getHumidity();
                        if (maxValue == minValue) {
                            area1Points[i][1] = minValue;
                        } else {
                            // With the fixed 0 to 100 range, a humidity of 75 gives 0.75 * 4 = 3
                            // rows, matching the 75% label.
                            area1Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            area1Icons[i] = CompareTrendUtil.getHumidityDrawable((int) weather.getHumidity());
                            area1Texts[i] = value + "%";
                        }
                    } else if (compareType == WeatherCompareType.VISIBILITY) {
                        // Visibility arrives as a string and is parsed with NumberUtil.parseFloat.
                        // The icon is looked up from the raw string, not from the parsed number.
                        float value = NumberUtil.parseFloat(weather.getVisibility());
                        if (maxValue == minValue) {
                            area1Points[i][1] = minValue;
                        } else {
                            // Visibility up to 60 scales over the fixed 0 to 60 range, so 30 km
                            // gives 2 rows. Anything farther is drawn as 70 km: 70 / 60 * 4 ≈ 4.67
                            // rows.
                            if (value <= 60) {
                                area1Points[i][1] = (int) ((value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            } else {
                                area1Points[i][1] = (int) ((float) (70 - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            }
                            area1Icons[i] = CompareTrendUtil.getVisibilityDrawable(weather.getVisibility());
                            area1Texts[i] = value + "km";
                        }
                    } else if (compareType == WeatherCompareType.AIR_QUALITY) {
                        int value = (int) weather.getAqiValue();
                        if (maxValue == minValue) {
                            area1Points[i][1] = minValue;
                        } else {
                            // AQI uses a piecewise scale whose row boundaries match the y labels
                            // 0, 75, 150, 225 and 500. A value of 75 lands exactly on row 1, and
                            // 100 gives 100 / 150 * 2 ≈ 1.33 rows.
                            if (value <= 75) {
                                area1Points[i][1] = (int) ((float) (value - minValue) / (75 - minValue) * TrendCurveView.ROW_HEIGHT);
                            } else if (value <= 150) {
                                area1Points[i][1] = (int) ((float) (value - minValue) / (150 - minValue) * 2 * TrendCurveView.ROW_HEIGHT);
                            } else if (value <= 225) {
                                area1Points[i][1] = (int) ((float) (value - minValue) / (225 - minValue) * 3 * TrendCurveView.ROW_HEIGHT);
                            } else if (value <= 500) {
                                area1Points[i][1] = (int) ((float) (value - minValue) / (500 - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            } else {
                                // Values above 500 are all drawn at one height: 600 / 500 * 4 =
                                // 4.8 rows.
                                area1Points[i][1] = (int) ((float) (600 - minValue) / (500 - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            }
                            area1Icons[i] = CompareTrendUtil.getAqiDrawable((int) weather.getAqiValue());
                            // A zero AQI value shows "--" in the bubble. Otherwise the text is the
                            // getAqi string, a space, then the number.
                            area1Texts[i] = value != 0 ? weather.getAqi() + " " + value : "--";
                        }
                    }
                } else {
                    setArea1PointNoData(i);
                }
            } else {
                setArea1PointNoData(i);
            }
            // Area2 repeats the area1 branches against area2Points, area2Icons and area2Texts.
            // Only the wind icon call differs, so any change to one area's branches has to be
            // repeated in the other.
            DTOCompareWeather.WeatherList area2Weather = weatherList[1];
            if (area2Weather != null) {
                DTOCompareWeather.Weather weather = area2Weather.getWeather();
                if (weather != null) {
                    if (compareType == WeatherCompareType.WEATHER_ALL) {
                        int value = (int) weather.getDayTemperature();
                        if (maxValue == minValue) {
                            area2Points[i][1] = 0;
                        } else {
                            area2Points[i][1] = (int) (((float) (value - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        int dayWeatherCode = (int) weather.getDayWeatherCode();
                        area2Icons[i] = WeatherIconUtil.get15DaysDetailWeatherIcon(dayWeatherCode, false, false);
                        area2Texts[i] = weather.getWholeTemp() + "°";
                    } else if (compareType == WeatherCompareType.DAY_WEATHER) {
                        int dayTemperature = (int) weather.getDayTemperature();
                        if (maxValue == minValue) {
                            area2Points[i][1] = 0;
                        } else {
                            area2Points[i][1] = (int) (((float) (dayTemperature - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        int dayWeatherCode = (int) weather.getDayWeatherCode();
                        area2Icons[i] = WeatherIconUtil.get15DaysDetailWeatherIcon(dayWeatherCode, false, false);
                        area2Texts[i] = "最高" + dayTemperature + "°";
                    } else if (compareType == WeatherCompareType.NIGHT_WEATHER) {
                        int nightTemperature = (int) weather.getNightTemperature();
                        if (maxValue == minValue) {
                            area2Points[i][1] = 0;
                        } else {
                            area2Points[i][1] = (int) ((float) (nightTemperature - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        int nightWeatherCode = (int) weather.getNightWeatherCode();
                        area2Icons[i] = WeatherIconUtil.get15DaysDetailWeatherIcon(nightWeatherCode, true, true);
                        area2Texts[i] = "最低" + nightTemperature + "°";
                    } else if (compareType == WeatherCompareType.TEMPERATURE_FEEL) {
                        int value = (int) weather.getDayFeelingTemperature();
                        if (maxValue == minValue) {
                            area2Points[i][1] = 0;
                        } else {
                            area2Points[i][1] = (int) (((float) (value - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area2Icons[i] = CompareTrendUtil.getFeelingDrawable((int) weather.getDayFeelingTemperature());
                        area2Texts[i] = weather.getNightFeelingTemperature() + "~" + weather.getDayFeelingTemperature() + "°";
                    } else if (compareType == WeatherCompareType.DAY_TEMPERATURE_FEEL) {
                        int value = (int) weather.getDayFeelingTemperature();
                        if (maxValue == minValue) {
                            area2Points[i][1] = 0;
                        } else {
                            area2Points[i][1] = (int) (((float) (value - minValue) / (maxValue - minValue)) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area2Icons[i] = CompareTrendUtil.getFeelingDrawable((int) weather.getDayFeelingTemperature());
                        area2Texts[i] = value + "°";
                    } else if (compareType == WeatherCompareType.NIGHT_TEMPERATURE_FEEL) {
                        int value = (int) weather.getNightFeelingTemperature();
                        if (maxValue == minValue) {
                            area2Points[i][1] = 0;
                        } else {
                            area2Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area2Icons[i] = CompareTrendUtil.getFeelingDrawable((int) weather.getNightFeelingTemperature());
                        area2Texts[i] = value + "°";
                    } else if (compareType == WeatherCompareType.TEMPERATURE_DIFFERENCE) {
                        int dayTemperature = (int) weather.getDayTemperature();
                        int nightTemperature = (int) weather.getNightTemperature();
                        int value = Math.abs(dayTemperature - nightTemperature);
                        if (maxValue == minValue) {
                            area2Points[i][1] = 0;
                        } else {
                            area2Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                        }
                        area2Icons[i] = CompareTrendUtil.getTempDiffDrawable(value);
                        area2Texts[i] = value + "°";
                    } else if (compareType == WeatherCompareType.WIND_DIRECTION) {
                        int value = (int) weather.getDayWindLevel();
                        String dayWindDirection = weather.getDayWindDirection();
                        if (maxValue == minValue) {
                            area2Points[i][1] = minValue;
                        } else {
                            if (value <= 12) {
                                area2Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            } else {
                                area2Points[i][1] = (int) ((float) (14 - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            }
                            // Uses the area2 wind drawable variant, mirroring getWindDrawableArea1
                            // in the area1 branch.
                            area2Icons[i] = CompareTrendUtil.getWindDrawableArea2(weather.getDayWindDirection());
                            area2Texts[i] = dayWindDirection + value + "级";
                        }
                    } else if (compareType == WeatherCompareType.HUMIDITY) {
                        int value = (int) weather.getHumidity();
                        if (maxValue == minValue) {
                            area2Points[i][1] = minValue;
                        } else {
                            area2Points[i][1] = (int) ((float) (value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            area2Icons[i] = CompareTrendUtil.getHumidityDrawable((int) weather.getHumidity());
                            area2Texts[i] = value + "%";
                        }
                    } else if (compareType == WeatherCompareType.VISIBILITY) {
                        float value = NumberUtil.parseFloat(weather.getVisibility());
                        if (maxValue == minValue) {
                            area2Points[i][1] = minValue;
                        } else {
                            if (value <= 60) {
                                area2Points[i][1] = (int) ((value - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            } else {
                                area2Points[i][1] = (int) ((float) (70 - minValue) / (maxValue - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            }
                            area2Icons[i] = CompareTrendUtil.getVisibilityDrawable(weather.getVisibility());
                            area2Texts[i] = value + "km";
                        }
                    } else if (compareType == WeatherCompareType.AIR_QUALITY) {
                        int value = (int) weather.getAqiValue();
                        if (maxValue == minValue) {
                            area2Points[i][1] = minValue;
                        } else {
                            if (value <= 75) {
                                area2Points[i][1] = (int) ((float) (value - minValue) / (75 - minValue) * TrendCurveView.ROW_HEIGHT);
                            } else if (value <= 150) {
                                area2Points[i][1] = (int) ((float) (value - minValue) / (150 - minValue) * 2 * TrendCurveView.ROW_HEIGHT);
                            } else if (value <= 225) {
                                area2Points[i][1] = (int) ((float) (value - minValue) / (225 - minValue) * 3 * TrendCurveView.ROW_HEIGHT);
                            } else if (value <= 500) {
                                area2Points[i][1] = (int) ((float) (value - minValue) / (500 - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            } else {
                                area2Points[i][1] = (int) ((float) (600 - minValue) / (500 - minValue) * 4 * TrendCurveView.ROW_HEIGHT);
                            }
                            area2Icons[i] = CompareTrendUtil.getAqiDrawable((int) weather.getAqiValue());
                            area2Texts[i] = value != 0 ? weather.getAqi() + " " + value : "--";
                        }
                    }
                } else {
                    setArea2PointNoData(i);
                }
            } else {
                setArea2PointNoData(i);
            }
            // The flag stays true only if every visited day got the same y for both areas. That
            // includes days where both sides fell back to no-data.
            if (area1Points[i][1] != area2Points[i][1]) {
                areSame = false;
            }
        }
        // Any difference in y means the curves are already distinguishable, so area2 is left
        // unchanged.
        if (!areSame) {
            return;
        }
        // 两条曲线完全重合时,将 area2 略微错开
        for (int i = 0; i < area2Points.length; i++) {
            // The shift covers every area2 entry, including unvisited trailing slots, and
            // subtracts the pixel value of 2 dp so the second curve is not drawn exactly on top of
            // the first.
            area2Points[i][1] = area2Points[i][1] - DensityUtil.dp2px(2.0F);
        }
    }

    /**
     * Resets both bounds on every call, so a type with no readable values ends crossed, even when
     * a previous type had a valid range.
     */
    private void computeRange() {
        minValue = Integer.MAX_VALUE;
        maxValue = Integer.MIN_VALUE;
        if (weatherData == null) {
            return;
        }
        DTOCompareWeather.DailyWeatherList[] dailyWeatherList = weatherData.getDailyWeatherList();
        if (dailyWeatherList == null || dailyWeatherList.length == 0) {
            return;
        }
        // Wind, humidity, visibility and AQI use fixed scales that match their hard-coded y
        // labels. Their bounds never depend on the data, only on the daily list being present and
        // non-empty.
        if (compareType == WeatherCompareType.WIND_DIRECTION) {
            minValue = 0;
            maxValue = 12;
            return;
        } else if (compareType == WeatherCompareType.HUMIDITY) {
            minValue = 0;
            maxValue = 100;
            return;
        } else if (compareType == WeatherCompareType.VISIBILITY) {
            minValue = 0;
            maxValue = 60;
            return;
        } else if (compareType == WeatherCompareType.AIR_QUALITY) {
            minValue = 0;
            maxValue = 500;
            return;
        }
        // For temperature-style types, every area entry of the first dayCount days is scanned.
        // Null days, lists, entries or weather objects are skipped, not treated as zero.
        for (int i = 0; i < dailyWeatherList.length; i++) {
            if (i == dayCount) {
                return;
            }
            DTOCompareWeather.DailyWeatherList dailyWeather = dailyWeatherList[i];
            if (dailyWeather == null) {
                continue;
            }
            DTOCompareWeather.WeatherList[] weatherList = dailyWeather.getWeatherList();
            if (weatherList == null) {
                continue;
            }
            // Unlike buildPoints, this scan accepts a weatherList of any length. A day with three
            // entries therefore still affects the range even though it is plotted as no-data.
            for (DTOCompareWeather.WeatherList pair : weatherList) {
                if (pair == null) {
                    continue;
                }
                long value;
                DTOCompareWeather.Weather weather = pair.getWeather();
                if (weather == null) {
                    continue;
                }
                if (compareType == WeatherCompareType.WEATHER_ALL) {
                    value = weather.getDayTemperature();
                } else if (compareType == WeatherCompareType.TEMPERATURE_FEEL) {
                    value = weather.getDayFeelingTemperature();
                } else if (compareType == WeatherCompareType.DAY_WEATHER) {
                    value = weather.getDayTemperature();
                } else if (compareType == WeatherCompareType.NIGHT_WEATHER) {
                    value = weather.getNightTemperature();
                } else if (compareType == WeatherCompareType.DAY_TEMPERATURE_FEEL) {
                    value = weather.getDayFeelingTemperature();
                } else if (compareType == WeatherCompareType.NIGHT_TEMPERATURE_FEEL) {
                    value = weather.getNightFeelingTemperature();
                } else if (compareType == WeatherCompareType.TEMPERATURE_DIFFERENCE) {
                    // Matches the absolute gap used in buildPoints, so the range and the plotted
                    // values agree: day 5 and night -3 give 8.
                    value = Math.abs(weather.getDayTemperature() - weather.getNightTemperature());
                } else {
                    continue;
                }
                // The getters return long values, which are narrowed to int here before comparing.
                minValue = Math.min(minValue, (int) value);
                maxValue = Math.max(maxValue, (int) value);
            }
        }
    }

    /**
     * Always builds five labels when the range is valid, in the order of the five y-label views
     * from the bottom row 0 to the top row 4.
     */
    private void buildYLabels() {
        if (minValue > maxValue) {
            return;
        } else if (compareType == WeatherCompareType.WIND_DIRECTION) {
            yLabels = new String[]{"0级", "3级", "6级", "9级", "12级"};
        } else if (compareType == WeatherCompareType.HUMIDITY) {
            yLabels = new String[]{"0%", "25%", "50%", "75%", "100%"};
        } else if (compareType == WeatherCompareType.VISIBILITY) {
            yLabels = new String[]{"0km", "15km", "30km", "45km", "60km"};
        } else if (compareType == WeatherCompareType.AIR_QUALITY) {
            yLabels = new String[]{"0", "75", "150", "225", "500"};
        } else if (compareType == WeatherCompareType.WEATHER_ALL ||
                compareType == WeatherCompareType.TEMPERATURE_FEEL ||
                compareType == WeatherCompareType.DAY_WEATHER ||
                compareType == WeatherCompareType.NIGHT_WEATHER ||
                compareType == WeatherCompareType.DAY_TEMPERATURE_FEEL ||
                compareType == WeatherCompareType.NIGHT_TEMPERATURE_FEEL ||
                compareType == WeatherCompareType.TEMPERATURE_DIFFERENCE) {
            if (minValue == maxValue) {
                // With a zero span every point sits at offset 0, so only the bottom label carries
                // a value and the rest are blank.
                yLabels = new String[]{minValue + "°", " ", " ", " ", " "};
            } else {
                // The middle label uses integer division. With minValue 12 and maxValue 25, (25 +
                // 12) / 2 = 18, giving 12°, blank, 18°, blank, 25°. With -5 and 2 it gives -1°
                // because Java truncates toward zero.
                yLabels = new String[]{minValue + "°", " ", (maxValue + minValue) / 2 + "°", " ", maxValue + "°"};
            }
        }
    }

    /**
     * Only the derived arrays are nulled. minValue, maxValue and dayCount are recomputed on the
     * next update, not reset here.
     */
    private void clearData() {
        area1Points = null;
        area2Points = null;
        xLabels = null;
        yLabels = null;
        dateLabels = null;
        area1Texts = null;
        area2Texts = null;
        area1Icons = null;
        area2Icons = null;
    }

    /**
     * Called by the scroll view with the index of the chosen day, which indexes the same per-day
     * arrays.
     */
    private void onDaySelected(int position) {
        setBubbleViewData(position);
    }

    /**
     * touchScrolling is true only from a touch scroll until the next idle state. The line
     * slide is reported on a TOUCH_SCROLL callback, once until the report flags are reset.
     */
    private void onScrollStateChanged(ObservableScrollView.ScrollType scrollType) {
        if (scrollType == ObservableScrollView.ScrollType.TOUCH_SCROLL) {
            binding.trendScrollView.touchScrolling = true;
            CompareTrendUtil.trackIndexLineSlide(compareType);
        } else if (scrollType == ObservableScrollView.ScrollType.IDLE) {
            binding.trendScrollView.touchScrolling = false;
        }
    }

    /**
     * Falls back to the a_null drawable when CollectionUtil.isValidIndex rejects the index, so a
     * null icon array or a day past the data still shows a placeholder.
     */
    private void setIconAt(ImageView img, int[] icons, int index) {
        if (img == null) return;
        img.setImageResource(CollectionUtil.isValidIndex(icons, index) ? icons[index] : R.drawable.a_null);
    }

    /**
     * A missing entry shows "--". Days left null by buildPoints, such as slots past the daily
     * list, therefore show the same text as no-data days.
     */
    private void setTextAt(TextView textView, String[] texts, int index) {
        if (textView == null) return;
        textView.setText(CollectionUtil.getItem(texts, index) != null ? CollectionUtil.getItem(texts, index) : "--");
    }

    /**
     * Titles map one-to-one to compare types. Any type not listed, including null, shows "--".
     */
    private void updateTitle() {
        if (compareType == WeatherCompareType.WEATHER_ALL) {
            binding.tvTitle.setText("温度趋势");
        } else if (compareType == WeatherCompareType.TEMPERATURE_FEEL) {
            binding.tvTitle.setText("体感温度范围");
        } else if (compareType == WeatherCompareType.WIND_DIRECTION) {
            binding.tvTitle.setText("风力趋势");
        } else if (compareType == WeatherCompareType.AIR_QUALITY) {
            binding.tvTitle.setText("空气质量");
        } else if (compareType == WeatherCompareType.HUMIDITY) {
            binding.tvTitle.setText("湿度趋势");
        } else if (compareType == WeatherCompareType.VISIBILITY) {
            binding.tvTitle.setText("能见度趋势");
        } else if (compareType == WeatherCompareType.DAY_WEATHER) {
            binding.tvTitle.setText("白天温度趋势");
        } else if (compareType == WeatherCompareType.NIGHT_WEATHER) {
            binding.tvTitle.setText("夜间温度趋势");
        } else if (compareType == WeatherCompareType.DAY_TEMPERATURE_FEEL) {
            binding.tvTitle.setText("白天体感温度趋势");
        } else if (compareType == WeatherCompareType.NIGHT_TEMPERATURE_FEEL) {
            binding.tvTitle.setText("夜间体感温度趋势");
        } else if (compareType == WeatherCompareType.TEMPERATURE_DIFFERENCE) {
            binding.tvTitle.setText("昼夜温差趋势");
        } else {
            binding.tvTitle.setText("--");
        }
    }

    /**
     * The five views need exactly five labels. A null or differently sized array, as after
     * clearData, sets all five to "--".
     */
    private void updateYLabelViews() {
        if (yLabels == null || yLabels.length != 5) {
            binding.tvYLabel1.setText("--");
            binding.tvYLabel2.setText("--");
            binding.tvYLabel3.setText("--");
            binding.tvYLabel4.setText("--");
            binding.tvYLabel5.setText("--");
        } else {
            binding.tvYLabel1.setText(yLabels[0]);
            binding.tvYLabel2.setText(yLabels[1]);
            binding.tvYLabel3.setText(yLabels[2]);
            binding.tvYLabel4.setText(yLabels[3]);
            binding.tvYLabel5.setText(yLabels[4]);
        }
    }

    /**
     * Only buildPoints calls this, after allocating the arrays, so the index is always below
     * dayCount. It stores minValue as the y coordinate together with the a_null icon and a "--"
     * text.
     */
    private void setArea1PointNoData(int index) {
        area1Points[index][1] = minValue;
        area1Icons[index] = R.drawable.a_null;
        area1Texts[index] = "--";
    }

    /**
     * Same fallback as setArea1PointNoData, applied to the area2 arrays only, so one area can lack
     * data while the other is plotted.
     */
    private void setArea2PointNoData(int index) {
        area2Points[index][1] = minValue;
        area2Icons[index] = R.drawable.a_null;
        area2Texts[index] = "--";
    }

    /**
     * Fills the bubble from whatever arrays the last update left. setTextAt and setIconAt supply
     * placeholders for missing entries.
     */
    private void setBubbleViewData(int index) {
        // 日期
        setTextAt(binding.bubbleLayout.tvDate, dateLabels, index);
        // 天气描述
        setTextAt(binding.bubbleLayout.tvFirstDesc, area1Texts, index);
        setTextAt(binding.bubbleLayout.tvSecondDesc, area2Texts, index);
        // 天气图标
        setIconAt(binding.bubbleLayout.ivFirstIcon, area1Icons, index);
        setIconAt(binding.bubbleLayout.ivSecondIcon, area2Icons, index);
    }

    //================================= 对外接口 =================================//

    /**
     * 设置地区数据
     *
     * @param weatherData  天气对比数据
     * @param compareType  对比类型
     * @param compareArea1 对比地区1(只取名称)
     * @param compareArea2 对比地区2(只取名称)
     */
    public void setCompareData(DTOCompareWeather weatherData,
                               WeatherCompareType compareType,
                               CompareWeatherArea compareArea1,
                               CompareWeatherArea compareArea2) {
        // Area names are written directly to the bubble. The areas contribute nothing else, since
        // all values come from weatherData.
        this.weatherData = weatherData;
        binding.bubbleLayout.tvFirstAreaName.setText(compareArea1 != null ? compareArea1.getAreaName() : "--");
        binding.bubbleLayout.tvSecondAreaName.setText(compareArea2 != null ? compareArea2.getAreaName() : "--");
        // weatherData must be assigned before this call, because setCompareType reads it to
        // compute dayCount and build the chart.
        setCompareType(compareType);
        // Day 1 is selected only after the new arrays and dayCount are in place, so the bubble
        // reflects the new data rather than the previous set.
        binding.trendScrollView.selectDay(1);
    }

    /**
     * 设置对比类型
     *
     * @param compareType 对比类型
     */
    public void setCompareType(WeatherCompareType compareType) {
        // Changing only the type reuses the stored weatherData, so switching measures rebuilds the
        // chart without new data.
        this.compareType = compareType;
        if (weatherData != null) {
            // With no data, dayCount keeps its previous value. updateChart clears everything in
            // that case, and setDayCount below still receives that previous count.
            dayCount = CompareTrendUtil.findFirstMissingIndex(compareType, weatherData.getDailyWeatherList());
        }
        updateChart();
        // After clearData these arguments are null, and the scroll view receives them as they are.
        binding.trendScrollView.setTrendData(area1Points, area2Points, xLabels);
        updateTitle();
        updateYLabelViews();
        // The day count is handed over last, after the points, title and y labels have been
        // refreshed.
        binding.trendScrollView.setDayCount(dayCount);
    }


}
