/*
 * Static helpers for comparing weather between two cities: they map each city's readings to
 * drawable resources, turn date strings into labels, trim a leading yesterday from the daily data
 * and find where usable data ends for a chosen comparison type. Slot 0 of each day's weather list
 * is read as the first city and slot 1 as the second. Two static flags make the slide analytics
 * events fire once each until resetTrackFlags clears them, and these flags are shared by every
 * caller in the process.
 */
package com.zalrevio.module.compare.trend;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.NumberUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather.DailyWeatherList;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather.Weather;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather.WeatherList;
import com.zalrevio.module.member.compare.bean.WeatherCompareType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CompareTrendUtil {
    /**
     * Set after the first line-chart slide event; cleared only by resetTrackFlags.
     */
    public static boolean trackedIndexLine;
    /**
     * Same role for the list slide event.
     */
    public static boolean trackedIndexList;
    public static long lastRequestTime = 0;

    /**
     * Call before slide events should be reported again; clears both one-shot flags at once.
     */
    public static void resetTrackFlags() {
        trackedIndexLine = false;
        trackedIndexList = false;
    }

    /**
     * 转换日期格式
     *
     * @param date       日期字符串
     * @param fromFormat 源格式
     * @param toFormat   目标格式
     * @return 目标格式字符串
     */
    public static String convertDateFormat(String date, String fromFormat, String toFormat) {
        // Fresh formatters on each call, since SimpleDateFormat keeps mutable state; both use the
        // default locale and time zone.
        SimpleDateFormat sourceSpf = new SimpleDateFormat(fromFormat);
        SimpleDateFormat targetSpf = new SimpleDateFormat(toFormat);
        try {
            // Parses with fromFormat and renders with toFormat, so going from pattern yyyy-MM-dd
            // to MM-dd drops the year; text that fails to parse is logged and yields null.
            return targetSpf.format(sourceSpf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 如果第一天为昨天，去掉第一天数据
     *
     * @param compareWeather 对比数据
     * @return 对比数据
     */
    public static DTOCompareWeather dropFirstDay(DTOCompareWeather compareWeather) {
        if (compareWeather == null) {
            return null;
        }
        // Only a leading day that DateUtil judges to be yesterday is removed; otherwise the same
        // instance is returned unchanged.
        if (isFirstDayYesterday(compareWeather)) {
            DailyWeatherList[] dailys = compareWeather.getDailyWeatherList();
            // The copy carries only the shifted daily list; any other state of the input is not
            // copied into it.
            DTOCompareWeather newDto = new DTOCompareWeather();
            // One shorter than the source: 8 days become 7, with the old index 1 now at index 0.
            // isFirstDayYesterday already ensured at least one entry, so the length is never
            // negative.
            DailyWeatherList[] preDailys = new DailyWeatherList[dailys.length - 1];
            for (int i = 0; i < preDailys.length; i++) {
                preDailys[i] = dailys[i + 1];
            }
            newDto.setDailyWeatherList(preDailys);
            return newDto;
        }
        return compareWeather;
    }

    /**
     * 获取风的图片
     *
     * @param wind 风向描述信息
     * @return 第二个城市的风向图片
     */
    public static int getWindDrawableArea2(String wind) {
        // Directions not listed below, including any other text, keep this first drawable; a null
        // argument throws NullPointerException from the string switch.
        int res = R.drawable.compare_trend_area2_wind1;
        switch (wind) {
            case "西南风":
                res = R.drawable.compare_trend_area2_wind2;
                break;
            case "西北风":
                res = R.drawable.compare_trend_area2_wind4;
                break;
            case "西风":
                res = R.drawable.compare_trend_area2_wind3;
                break;
            case "北风":
                res = R.drawable.compare_trend_area2_wind5;
                break;
            case "东北风":
                res = R.drawable.compare_trend_area2_wind6;
                break;
            case "东南风":
                res = R.drawable.compare_trend_area2_wind7;
                break;
            case "东风":
                res = R.drawable.compare_trend_area2_wind8;
                break;
        }
        return res;
    }

    /**
     * 获取风的图片
     *
     * @param wind 风向描述信息
     * @return 第一个城市的风向图片
     */
    public static int getWindDrawableArea1(String wind) {
        int res = R.drawable.compare_trend_area1_wind1;
        // Same mapping as the area2 version but with the first city's drawable set. Null also
        // throws here.
        switch (wind) {
            case "西南风":
                res = R.drawable.compare_trend_area1_wind2;
                break;
            case "西北风":
                res = R.drawable.compare_trend_area1_wind4;
                break;
            case "西风":
                res = R.drawable.compare_trend_area1_wind3;
                break;
            case "北风":
                res = R.drawable.compare_trend_area1_wind5;
                break;
            case "东北风":
                res = R.drawable.compare_trend_area1_wind6;
                break;
            case "东南风":
                res = R.drawable.compare_trend_area1_wind7;
                break;
            case "东风":
                res = R.drawable.compare_trend_area1_wind8;
                break;
        }
        return res;
    }

    /**
     * 获取对应缺失数据的起始Index
     *
     * @param compareType    查询类型
     * @param dailyWeathers  对比数据
     * @return 缺失数据的起始Index，无缺失时为数据长度
     */
    public static int findFirstMissingIndex(WeatherCompareType compareType, DailyWeatherList[] dailyWeathers) {
        // Null input reports no usable days, giving 0.
        if (dailyWeathers == null) {
            return 0;
        }

        // Scans days in order and stops at the first one that is structurally incomplete or, for
        // the chosen type, has no value for either city. Example: with DAY_WEATHER and 5 days
        // where day 3 has DEFAULT day temperatures for both cities, the result is 3 even if day 4
        // has data.
        for (int i = 0; i < dailyWeathers.length; i++) {
            DailyWeatherList daily = dailyWeathers[i];
            WeatherList[] areaList = daily.getWeatherList();
            // A day counts as missing when either city slot is absent. Index 0 is the first city,
            // which uses the area1 drawables, and index 1 is the second.
            if (areaList.length != 2 || areaList[0] == null || areaList[1] == null) {
                return i;
            }
            WeatherList firstArea = areaList[0];
            WeatherList secondArea = areaList[1];
            Weather firstWeather = firstArea.getWeather();
            Weather secondWeather = secondArea.getWeather();
            // A missing Weather object for either city ends the scan regardless of compareType.
            if (firstWeather == null || secondWeather == null) {
                return i;
            }
            // Each type tests only its own fields, and a day is missing only when both cities lack
            // them; one city having a value keeps the day. A compareType with no branch here is
            // checked for structure only.
            if (compareType == WeatherCompareType.WEATHER_ALL) {
                // WEATHER_ALL and TEMPERATURE_DIFFERENCE share this test: all four day and night
                // temperatures must equal Weather.DEFAULT.
                if (firstWeather.getDayTemperature() == Weather.DEFAULT
                        && secondWeather.getDayTemperature() == Weather.DEFAULT
                        && firstWeather.getNightTemperature() == Weather.DEFAULT
                        && secondWeather.getNightTemperature() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.TEMPERATURE_FEEL) {
                if (firstWeather.getDayFeelingTemperature() == Weather.DEFAULT
                        && secondWeather.getDayFeelingTemperature() == Weather.DEFAULT
                        && firstWeather.getNightFeelingTemperature() == Weather.DEFAULT
                        && secondWeather.getNightFeelingTemperature() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.WIND_DIRECTION) {
                // Only the day wind level is checked, not any night values.
                if (firstWeather.getDayWindLevel() == Weather.DEFAULT
                        && secondWeather.getDayWindLevel() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.AIR_QUALITY) {
                if (firstWeather.getAqiValue() == Weather.DEFAULT
                        && secondWeather.getAqiValue() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.HUMIDITY) {
                if (firstWeather.getHumidity() == Weather.DEFAULT
                        && secondWeather.getHumidity() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.PRESSURE) {
                if (firstWeather.getPressure() == Weather.DEFAULT
                        && secondWeather.getPressure() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.UV) {
                // String fields use emptiness instead of the DEFAULT sentinel: the day counts as
                // missing when neither city's value is non-empty per StringUtil.
                if (!StringUtil.isNotEmpty(firstWeather.getUltraviolet()) &&
                        !StringUtil.isNotEmpty(secondWeather.getUltraviolet())) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.VISIBILITY) {
                if (!StringUtil.isNotEmpty(firstWeather.getVisibility()) &&
                        !StringUtil.isNotEmpty(secondWeather.getVisibility())) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.DAY_WEATHER) {
                if (firstWeather.getDayTemperature() == Weather.DEFAULT
                        && secondWeather.getDayTemperature() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.NIGHT_WEATHER) {
                if (firstWeather.getNightTemperature() == Weather.DEFAULT
                        && secondWeather.getNightTemperature() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.DAY_TEMPERATURE_FEEL) {
                if (firstWeather.getDayFeelingTemperature() == Weather.DEFAULT
                        && secondWeather.getDayFeelingTemperature() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.NIGHT_TEMPERATURE_FEEL) {
                if (firstWeather.getNightFeelingTemperature() == Weather.DEFAULT
                        && secondWeather.getNightFeelingTemperature() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.TEMPERATURE_DIFFERENCE) {
                if (firstWeather.getDayTemperature() == Weather.DEFAULT
                        && secondWeather.getDayTemperature() == Weather.DEFAULT
                        && firstWeather.getNightTemperature() == Weather.DEFAULT
                        && secondWeather.getNightTemperature() == Weather.DEFAULT) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.SUNRISE){
                if (!StringUtil.isNotEmpty(firstWeather.getSunrise()) &&
                        !StringUtil.isNotEmpty(secondWeather.getSunrise())) {
                    return i;
                }
            } else if (compareType == WeatherCompareType.SUNSET){
                if (!StringUtil.isNotEmpty(firstWeather.getSunset()) &&
                        !StringUtil.isNotEmpty(secondWeather.getSunset())) {
                    return i;
                }
            }
        }
        // No missing day found: the full length, so the result can serve as an exclusive end
        // index.
        return dailyWeathers.length;
    }

    /**
     * 紫外线等级
     *
     * @param uv 紫外线字符串
     * @return 图片id
     */
    public static int getUvDrawable(String uv) {
        // Exact match against the three listed levels; any other text, and null, which
        // List.contains handles, gives uv_0.
        if (Arrays.asList("强", "很强", "最强").contains(uv)) {
            return R.drawable.compare_trend_uv_1;
        } else {
            return R.drawable.compare_trend_uv_0;
        }
    }

    /**
     * 格式美化
     *
     * @param serverTimeMillis 系统时间
     * @param date             格式化日期
     * @return 对应日期格式字符串
     */
    public static String formatRelativeDate(long serverTimeMillis, String date) {
        // A non-positive server time falls back to the device clock.
        if (serverTimeMillis <= 0) {
            serverTimeMillis = System.currentTimeMillis();
        }
        // Only yyyy-MM-dd input is accepted; anything else is logged and yields null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date srcDate = null;
        try {
            srcDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (srcDate == null) {
          return null;
        }
        // Signed day count between the reference time and the parsed date as DateUtil computes it:
        // 0, 1 and -1 map to the three fixed relative labels, and any other difference, such as 2
        // or -3, falls back to DateUtil's weekday name.
        int dayDiff = DateUtil.diffDaysSigned(serverTimeMillis, srcDate.getTime());
        if (dayDiff == 0) {
            return "今天";
        } else if (dayDiff == 1) {
            return "明天";
        } else if (dayDiff == -1) {
            return "昨天";
        } else {
            return DateUtil.getWeekDayName(srcDate.getTime());
        }
    }

    /**
     * 能见度等级
     *
     * @param visi 能见度字符串
     * @return 对应drawable
     */
    public static int getVisibilityDrawable(String visi) {
        float fVisi = NumberUtil.toFloat(visi);
        // Values up to 10 give visibility_0 and all larger values give visibility_1; for example
        // 12 gives visibility_1.
        if (fVisi < 4f || fVisi <= 10f) {
            return R.drawable.compare_trend_visibility_0;
        } else if (fVisi <= 20 || fVisi < 50f) {
        } else {
        }
        return R.drawable.compare_trend_visibility_1;
    }

    /**
     * 格式化风力、风向
     *
     * @param windDirect 风向
     * @param windLevel  风力等级
     * @return 风向+等级字符串
     */
    public static String formatWind(String windDirect, long windLevel) {
        // Level 0 replaces the whole text with a fixed calm label and ignores the direction.
        if (windLevel == 0) {
            return "微风";
        }
        // Otherwise direction, level and suffix are concatenated, so a level of 3 yields the
        // direction followed by 3 and the suffix.
        return windDirect + windLevel + "级";
    }

    /**
     * 检测第一天是否为昨天
     *
     * @param compareWeather 对比数据
     * @return 检测结果
     */
    public static boolean isFirstDayYesterday(DTOCompareWeather compareWeather) {
        if (compareWeather == null) {
            return false;
        }
        DailyWeatherList[] compareDailyWeatherList = compareWeather.getDailyWeatherList();
        // A null or empty list means there is no first day to drop.
        if (compareDailyWeatherList == null || compareDailyWeatherList.length == 0) {
            return false;
        }
        String dateStr = compareDailyWeatherList[0].getDate();
        try {
            // Parsed as yyyy-MM-dd in the default time zone before DateUtil compares it with
            // yesterday; a parse failure is logged and treated as not yesterday.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(dateStr);
            if (date != null) {
                if(DateUtil.isYesterday(date.getTime())){
                    return true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 滑动折线图时上报埋点，只上报一次
     */
    public static void trackIndexLineSlide(WeatherCompareType weatherCompareType) {
        // Guarded by its own flag, so one slide event per chart until resetTrackFlags; independent
        // of the list flag.
        if (trackedIndexLine) {
            return;
        }
        EventReporter.onEvent(new EventBuilder()
                .setAction("slide")
                .setPosition("weatherIndexLine")
                .setPage("compareCityPage")
                .setType(weatherCompareType.getDesc()));
        // The flag is set only after onEvent returns, so an exception while reporting leaves it
        // unset and a later slide tries again.
        trackedIndexLine = true;
    }

    /**
     * 滑动列表时上报埋点，只上报一次
     */
    public static void trackIndexListSlide(WeatherCompareType weatherCompareType){
        // Same one-shot rule as the line-chart event, using trackedIndexList.
        if (trackedIndexList){
            return;
        }
        EventReporter.onEvent(new EventBuilder()
                .setAction("slide")
                .setPosition("weatherIndexList")
                .setPage("compareCityPage")
                .setType(weatherCompareType.getDesc()));
        trackedIndexList = true;
    }


    /**
     * 获取湿度指数的图片
     *
     * @param humidity 湿度指数数值
     * @return 图片id
     */
    public static int getHumidityDrawable(int humidity) {
        // Three bands: below 40 gives humidity_0, 40 to 80 inclusive keeps humidity_1, above 80
        // gives humidity_2; 70 stays at humidity_1 and 85 gives humidity_2.
        int drawable = R.drawable.compare_trend_humidity_1;
        if (humidity < 40) {
            drawable = R.drawable.compare_trend_humidity_0;
        } else if (humidity > 60) {
            if (humidity > 80) {
                drawable = R.drawable.compare_trend_humidity_2;
            }
        }
        return drawable;
    }

    /**
     * 获取空气质量的图片
     *
     * @param aqi aqi值
     * @return 图片id
     */
    public static int getAqiDrawable(int aqi) {
        int drawable;
        // Bands 50 wide up to 250, then 250 to 499 as one band, then 500 and above; each upper
        // bound is exclusive, so 99 gives level_1 while exactly 100 and 120 both give level_2.
        if (aqi < 50) {
            drawable = R.drawable.compare_trend_aqi_level_0;
        } else if (aqi < 100) {
            drawable = R.drawable.compare_trend_aqi_level_1;
        } else if (aqi < 150) {
            drawable = R.drawable.compare_trend_aqi_level_2;
        } else if (aqi < 200) {
            drawable = R.drawable.compare_trend_aqi_level_3;
        } else if (aqi < 250) {
            drawable = R.drawable.compare_trend_aqi_level_4;
        } else if (aqi < 500) {
            drawable = R.drawable.compare_trend_aqi_level_5;
        } else {
            drawable = R.drawable.compare_trend_aqi_level_6;
        }
        return drawable;
    }

    /**
     * 获取体感气温的图片
     *
     * @param feelingTemperature 体感气温
     * @return 图片id
     */
    public static int getFeelingDrawable(int feelingTemperature) {
        // Resulting bands: 15 or below gives feeling_0, 16 to 28 gives feeling_1, above 28 gives
        // feeling_2; for example 20 gives feeling_1 and 30 gives feeling_2.
        int drawable = R.drawable.compare_trend_feeling_2;
        if (feelingTemperature <= 2) {
            drawable = R.drawable.compare_trend_feeling_0;
        } else {

            if (feelingTemperature <= 8) {
                drawable = R.drawable.compare_trend_feeling_0;
            } else if (feelingTemperature <= 15) {
                drawable = R.drawable.compare_trend_feeling_0;
            } else {
                if (feelingTemperature <= 23) {
                    drawable = R.drawable.compare_trend_feeling_1;
                } else {
                    if (feelingTemperature > 28) {
                        drawable = R.drawable.compare_trend_feeling_2;
                    } else {
                        drawable = R.drawable.compare_trend_feeling_1;
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * 获取气压的图片
     *
     * @param pressure 气压
     * @return 图片id
     */
    public static int getPressureDrawable(int pressure) {
        int drawable;
        // Only 950 to 1000 inclusive gives pressure_1; a reading of 1013 falls outside and gives
        // pressure_0.
        if (pressure >= 950 && pressure <= 1000) {
            drawable = R.drawable.compare_trend_pressure_1;
        } else {
            drawable = R.drawable.compare_trend_pressure_0;
        }
        return drawable;
    }

    /**
     * 获取温差的图片
     *
     * @param tempDiff 温差
     * @return 图片id
     */
    public static int getTempDiffDrawable(int tempDiff) {
        // Both outer branches give diff_1, so the result is diff_0 for 5 or below and diff_1
        // otherwise, e.g. 7 gives diff_1.
        return tempDiff <= 10 ? tempDiff <= 5 ? R.drawable.compare_trend_diff_0 :
                R.drawable.compare_trend_diff_1 : R.drawable.compare_trend_diff_1;
    }

}
