package com.zalrevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the answers of the app's weather server: builds the data part of each answer from
 * the data set (StubWeatherData) for the asked area, date and type, in the JSON shape the app's
 * response classes read.
 */
final class StubAnswers {

    static final DateTimeFormatter COMPACT_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter DASH_DATE = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final StubWeatherData data;
    private final String baseUrl;
    /** The city whose weather carries the typhoon's notice and topic entrance. */
    private static final String TYPHOON_CITY = "58367";

    StubAnswers(StubWeatherData data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    LocalDateTime now() {
        return LocalDateTime.now(StubWeatherData.ZONE);
    }

    // ---- building blocks ----

    Map<String, Object> areaInfo(JsonObject city) {
        return map("areaId", city.get("areaId").getAsInt(), "areaType", city.get("areaType").getAsInt(),
                "areaName", city.get("name").getAsString(), "lat", city.get("lat").getAsDouble(),
                "lon", city.get("lng").getAsDouble());
    }

    Map<String, Object> realTimeWeather(JsonObject city, LocalDateTime time) {
        LocalDate date = time.toLocalDate();
        int code = data.weatherCode(city, date);
        int temp = data.hourTemp(city, time);
        return map(
                "weather", data.weatherName(code),
                "weatherIcon", code,
                "temp", String.valueOf(temp),
                "humidity", data.humidity(city, date) + "%",
                "windDirection", data.windDirection(city, date),
                "windPower", data.windLevel(city, date) + "级",
                "dressInfo", map("levelType", StubWeatherData.dressLevel(temp)),
                "weatherIndexList", Arrays.asList(
                        map("type", "feelsLike", "title", "体感", "value", (temp - 1) + "°"),
                        map("type", "humidity", "title", "湿度", "value", data.humidity(city, date) + "%"),
                        map("type", "wind", "title", data.windDirection(city, date), "value", data.windLevel(city, date) + "级"),
                        map("type", "aqi", "title", "空气", "value", StubWeatherData.aqiLevel(data.aqi(city, date)))));
    }

    Map<String, Object> dailyWeather(JsonObject city, LocalDate date) {
        int code = data.weatherCode(city, date);
        int nightCode = data.weatherCode(city, date.plusDays(1)) == 0 && code != 0 ? 1 : code;
        int high = data.highTemp(city, date);
        int low = data.lowTemp(city, date);
        String dayWea = data.weatherName(code);
        String nightWea = data.weatherName(nightCode);
        String wholeWea = dayWea.equals(nightWea) ? dayWea : dayWea + "转" + nightWea;
        return map(
                "time", StubWeatherData.epochSeconds(date),
                "wholeWea", wholeWea,
                "longWholeWea", wholeWea + "，" + data.windDirection(city, date) + data.windLevel(city, date) + "级",
                "wholeTemp", low + "~" + high,
                "dayWea", dayWea,
                "nightWea", nightWea,
                "dayTemp", String.valueOf(high),
                "nightTemp", String.valueOf(low),
                "dayImg", String.valueOf(code),
                "nightImg", String.valueOf(nightCode),
                "dayWindDirection", data.windDirection(city, date),
                "dayWindLevel", data.windLevel(city, date) + "级",
                "nightWindDirection", data.windDirection(city, date.plusDays(1)),
                "nightWindLevel", Math.max(1, data.windLevel(city, date) - 1) + "级",
                "aqi", String.valueOf(data.aqi(city, date)));
    }

    List<Map<String, Object>> hourly(JsonObject city, LocalDateTime from, int hours) {
        LocalDateTime current = now().withMinute(0).withSecond(0).withNano(0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            LocalDateTime time = from.plusHours(i);
            int code = data.weatherCode(city, time.toLocalDate());
            int tense = time.isBefore(current) ? 0 : time.equals(current) ? 1 : 2;
            list.add(map("time", StubWeatherData.epochSeconds(time), "temp", String.valueOf(data.hourTemp(city, time)),
                    "weather", data.weatherName(code), "weatherIcon", String.valueOf(code), "tense", tense));
        }
        return list;
    }

    Map<String, Object> aqi(JsonObject city, LocalDate date) {
        int value = data.aqi(city, date);
        String level = StubWeatherData.aqiLevel(value);
        return map("value", value, "aqiInfo", level, "aqiTitle", "空气" + level,
                "aqiDetail", value <= 100 ? "空气质量可接受，适宜户外活动" : "敏感人群应减少户外活动");
    }

    /**
     * Minute precipitation of the next two hours: rain only when today's weather is wet.
     */
    Map<String, Object> precipitation(JsonObject city, LocalDateTime time) {
        int code = data.weatherCode(city, time.toLocalDate());
        boolean wet = data.isWet(code);
        boolean snow = "snow".equals(data.kind(code));
        List<Float> rainfall = new ArrayList<>();
        for (int minute = 0; minute < 120; minute++) {
            double value = wet ? data.rainfall(code) * (0.5 + 0.5 * Math.sin(Math.PI * minute / 120.0)) : 0;
            rainfall.add((float) (Math.round(value * 100) / 100.0));
        }
        String kindName = snow ? "雪" : "雨";
        return map(
                "type", snow ? 2 : 1,
                "isRain", wet,
                "description", wet ? "未来两小时有" + data.weatherName(code) + "，出门记得带伞" : "未来两小时不会下" + kindName,
                "h5Url", baseUrl + "/h5/gold/rainMap.html?areaId=" + city.get("areaId").getAsString(),
                "rainfall", rainfall,
                "rainLevel", Arrays.asList(map("name", "小" + kindName, "min", 0f), map("name", "中" + kindName, "min", 2.5f),
                        map("name", "大" + kindName, "min", 8f), map("name", "暴" + kindName, "min", 16f)),
                "yAxisScaleLine", Arrays.asList(map("name", "小", "value", 0f), map("name", "中", "value", 2.5f), map("name", "大", "value", 8f)));
    }

    List<Map<String, Object>> lifeIndices(JsonObject city, LocalDate date) {
        int high = data.highTemp(city, date);
        int code = data.weatherCode(city, date);
        boolean wet = data.isWet(code);
        boolean wetSoon = wet || data.isWet(data.weatherCode(city, date.plusDays(1)));
        List<Map<String, Object>> indices = new ArrayList<>();
        for (JsonElement element : data.root.getAsJsonArray("lifeIndices")) {
            JsonObject index = element.getAsJsonObject();
            String indexCode = index.get("code").getAsString();
            String level;
            String desc;
            switch (indexCode) {
                case "dress":
                    level = high >= 26 ? "炎热" : high >= 18 ? "舒适" : high >= 8 ? "较冷" : "寒冷";
                    desc = high >= 26 ? "宜穿短袖短裤" : high >= 18 ? "宜穿长袖衬衫" : high >= 8 ? "宜穿外套毛衣" : "宜穿棉衣羽绒服";
                    break;
                case "uv":
                    level = "clear".equals(data.kind(code)) ? (high >= 25 ? "强" : "中等") : "弱";
                    desc = "clear".equals(data.kind(code)) ? "外出注意防晒" : "紫外线较弱";
                    break;
                case "cold":
                    int drop = data.lowTemp(city, date.minusDays(1)) - data.lowTemp(city, date);
                    level = drop >= 5 ? "易发" : "少发";
                    desc = drop >= 5 ? "气温下降明显，注意添衣" : "感冒机率较低";
                    break;
                case "carWash":
                    level = wetSoon ? "不宜" : "适宜";
                    desc = wetSoon ? "近期有降水，不宜洗车" : "天气较好，适宜洗车";
                    break;
                case "sport":
                    level = wet || high >= 35 ? "较不宜" : "适宜";
                    desc = wet ? "有降水，建议室内运动" : high >= 35 ? "天气炎热，减少户外运动" : "适宜户外运动";
                    break;
                default:
                    level = wet ? "带伞" : "不带伞";
                    desc = wet ? "有降水，出门带伞" : "无降水，无需带伞";
                    break;
            }
            indices.add(map("code", indexCode, "name", index.get("name").getAsString(), "level", level, "desc", desc,
                    "linkurl", baseUrl + "/h5/gold/lifeIndex.html?code=" + indexCode + "&areaId=" + city.get("areaId").getAsString()));
        }
        return indices;
    }

    Map<String, Object> fortyDayItem(JsonObject city, LocalDate date) {
        int code = data.weatherCode(city, date);
        String kind = data.kind(code);
        return map("time", StubWeatherData.epochSeconds(date), "timeMillis", StubWeatherData.epochSeconds(date) * 1000L,
                "solarCalendar", date.getMonthValue() + "月" + date.getDayOfMonth() + "日",
                "formattedDateTitle", date.getMonthValue() + "/" + date.getDayOfMonth() + " " + WEEK_NAMES[date.getDayOfWeek().getValue() - 1],
                "weatherCode", code, "weather", data.weatherName(code),
                "high", data.highTemp(city, date), "low", data.lowTemp(city, date),
                "sleet", "rain".equals(kind) ? 1 : "snow".equals(kind) ? 2 : 0,
                "rainProbability", data.isWet(code) ? 70 : 10);
    }

    /**
     * The 40 days from today with the temperature and rain summaries.
     */
    Map<String, Object> fortyDays(JsonObject city, LocalDate today) {
        List<Map<String, Object>> days = new ArrayList<>();
        int rainDays = 0;
        int firstHigh = data.highTemp(city, today);
        int lastHigh = data.highTemp(city, today.plusDays(39));
        for (int i = 0; i < 40; i++) {
            LocalDate date = today.plusDays(i);
            days.add(fortyDayItem(city, date));
            if (data.isWet(data.weatherCode(city, date))) {
                rainDays++;
            }
        }
        String tempTrend = lastHigh > firstHigh + 1 ? "升温" : lastHigh < firstHigh - 1 ? "降温" : "平稳";
        return map("dayForty", days,
                "fortyTempTrend", map("source", "未来40天气温整体%s", "replaces", Arrays.asList(tempTrend)),
                "fortyRainTrend", map("source", "有%s天降水", "replaces", Arrays.asList(String.valueOf(rainDays))),
                "temperatureTrend", "未来40天气温整体" + tempTrend,
                "rainFallTrend", "有" + rainDays + "天降水");
    }

    // ---- whole answers ----

    /**
     * /tq-go/oldApi/AreaWeather/weather: yesterday and 15 days, 24 hours from the current one and
     * everything the home page shows.
     */
    Map<String, Object> areaWeather(JsonObject city) {
        LocalDateTime now = now();
        LocalDate today = now.toLocalDate();
        String areaId = city.get("areaId").getAsString();
        List<Map<String, Object>> daily = new ArrayList<>();
        List<Map<String, Object>> aqiForecast = new ArrayList<>();
        for (int i = -1; i < 15; i++) {
            LocalDate date = today.plusDays(i);
            daily.add(dailyWeather(city, date));
            aqiForecast.add(map("time", String.valueOf(StubWeatherData.epochSeconds(date)), "aqi", String.valueOf(data.aqi(city, date))));
        }
        Map<String, Object> forty = fortyDays(city, today);
        int todayCode = data.weatherCode(city, today);
        int tomorrowCode = data.weatherCode(city, today.plusDays(1));
        List<Map<String, Object>> abnormal = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            int drop = data.highTemp(city, date.minusDays(1)) - data.highTemp(city, date);
            if (drop >= 5) {
                abnormal.add(map("abnormalType", "tempDrop", "content", date.getMonthValue() + "月" + date.getDayOfMonth() + "日气温骤降" + drop + "℃",
                        "jumpDate", date.format(COMPACT_DATE)));
            } else if (data.weatherCode(city, date) == 12) {
                abnormal.add(map("abnormalType", "heavyRain", "content", date.getMonthValue() + "月" + date.getDayOfMonth() + "日有大雨",
                        "jumpDate", date.format(COMPACT_DATE)));
            }
        }
        boolean wetToday = data.isWet(todayCode);
        Map<String, Object> weather = map(
                "baseInfo", map("area_id", areaId, "area_type", city.get("areaType").getAsInt(), "area_name", city.get("name").getAsString(),
                        "server_time", StubWeatherData.epochSeconds(now), "is_night", StubWeatherData.isNight(now)),
                "realTime", map("weather", realTimeWeather(city, now)),
                "hourly", hourly(city, now.withMinute(0).withSecond(0).withNano(0).minusHours(1), 25),
                "daily", map("weather", daily),
                "aqi", aqi(city, today),
                "aqiForecast", aqiForecast,
                "precipitation", precipitation(city, now),
                "weatherMap", map("list", Arrays.asList(
                        map("name", "降水", "images", Arrays.asList(baseUrl + "/map/rain/" + areaId + ".png"), "link", baseUrl + "/h5/gold/rainMap.html", "tips", "降水分布"),
                        map("name", "气温", "images", Arrays.asList(baseUrl + "/map/temp/" + areaId + ".png"), "link", baseUrl + "/h5/gold/tempMap.html", "tips", "气温分布"))),
                "weatherMapNew", map("desc", wetToday ? "正在" + data.weatherName(todayCode) : "未来两小时无降水",
                        "url", baseUrl + "/h5/gold/rainMap.html?areaId=" + areaId,
                        "effectType", "snow".equals(data.kind(todayCode)) ? 2 : 1,
                        "effectTypeDesc", wetToday ? data.weatherName(todayCode) : "无降水",
                        "effectDesc", wetToday ? "降水持续" : "无降水"),
                "fortyTrend", map("temperatureTrend", forty.get("temperatureTrend"), "rainFallTrend", forty.get("rainFallTrend"),
                        "historyWeatherEntrance", map("title", "历史上的今天", "url", historyPage(city)),
                        "historyWeatherEntranceNew", map("title", "历史天气", "content", "去年今日 " + data.weatherName(data.weatherCode(city, today.minusYears(1)))
                                + " " + data.lowTemp(city, today.minusYears(1)) + "~" + data.highTemp(city, today.minusYears(1)) + "℃",
                                "url", historyPage(city))),
                "fortyTrendPoints", map("fortyTempTrend", forty.get("fortyTempTrend"), "fortyRainTrend", forty.get("fortyRainTrend"),
                        "points", forty.get("dayForty")),
                "alerts", data.warnings(city, today),
                // the data set's typhoon passes near Shanghai: its notice and topic show there
                "disasterEntranceList", TYPHOON_CITY.equals(areaId) ? Arrays.asList(map("uniqueKey", "typhoon-2501",
                        "title", "台风专题", "content", "台风" + data.root.getAsJsonArray("typhoons").get(0).getAsJsonObject().get("name").getAsString()
                                + "正在靠近，注意防范", "icon", "", "url", baseUrl + "/h5/typhoon/index/#/")) : new ArrayList<>(),
                "bulletinBoardNew", TYPHOON_CITY.equals(areaId) ? map("carouselInterval", 5, "list", Arrays.asList(
                        map("type", 1, "title", "台风天气出行提示", "url", baseUrl + "/h5/notice/1"))) : null,
                "middleAbnormalList", abnormal,
                "lifeIndexModule", map("title", "生活指数", "moreUrl", baseUrl + "/h5/gold/lifeIndex.html?areaId=" + areaId),
                "lifeIndex", lifeIndices(city, today),
                "lifeServices", lifeIndices(city, today),
                "indexVoiceEntrance", map("rainType", "rain".equals(data.kind(tomorrowCode)) ? "1" : "snow".equals(data.kind(tomorrowCode)) ? "2" : "0",
                        "isTomorrow", now.getHour() >= 18, "voicePlayTitle", city.get("name").getAsString() + "天气播报"),
                "smartVoiceTitle", "语音播报",
                "homeBg", map("bg_type", 0, "weather_code", String.valueOf(todayCode), "is_night", StubWeatherData.isNight(now) ? 1 : 0),
                "homeStyleConfig", data.root.getAsJsonObject("config").get("homeStyleConfig"));
        return weather;
    }

    /**
     * The app's own history page of the city (a deep link to its route).
     */
    private static String historyPage(JsonObject city) {
        return "app://com.zalrevio/ar/activity/history?areaId=" + city.get("areaId").getAsString()
                + "&areaType=" + city.get("areaType").getAsInt();
    }

    /**
     * /tq-go/oldApi/AreaWeather/RealTime: the live weather page.
     */
    Map<String, Object> liveWeather(JsonObject city) {
        LocalDateTime now = now();
        LocalDate today = now.toLocalDate();
        int code = data.weatherCode(city, today);
        int aqi = data.aqi(city, today);
        return map(
                "realTime", map("time", StubWeatherData.epochSeconds(now.withSecond(0).withNano(0)), "temp", String.valueOf(data.hourTemp(city, now)),
                        "weather", data.weatherName(code), "weatherIcon", code, "isNight", StubWeatherData.isNight(now)),
                "aqi", map("aqi", aqi(city, today),
                        "pm25", String.valueOf(Math.round(aqi * 0.7)), "pm10", String.valueOf(Math.round(aqi * 1.1)),
                        "so2", String.valueOf(Math.round(aqi * 0.08)), "no2", String.valueOf(Math.round(aqi * 0.35)),
                        "co", String.format("%.1f", aqi / 100.0), "o3", String.valueOf(Math.round(aqi * 0.9))),
                "precipitation", precipitation(city, now));
    }

    /**
     * /tq-go/oldApi/AreaWeather/DailyInfo and /tq-go/api/weather/dailyDetail: one day with its
     * hours and indices, and the list of days that can be chosen.
     */
    Map<String, Object> dailyDetail(JsonObject city, LocalDate date, boolean withDateList) {
        LocalDate today = now().toLocalDate();
        Map<String, Object> detail = map(
                "date", date.format(COMPACT_DATE),
                "weatherDetail", dailyWeather(city, date),
                "hourly", hourly(city, date.atStartOfDay(), 24),
                "lifeIndex", lifeIndices(city, date),
                "lifeServices", lifeIndices(city, date),
                "ultravioletInfo", map("level", "clear".equals(data.kind(data.weatherCode(city, date))) ? "强" : "弱"),
                "aqi", aqi(city, date));
        if (withDateList) {
            List<Map<String, Object>> dates = new ArrayList<>();
            for (int i = -1; i < 15; i++) {
                LocalDate day = today.plusDays(i);
                dates.add(map("date", day.format(COMPACT_DATE), "week", WEEK_NAMES[day.getDayOfWeek().getValue() - 1],
                        "weatherCode", data.weatherCode(city, day)));
            }
            detail.put("dateList", dates);
        }
        return detail;
    }

    /**
     * /tq-go/api/weather/lifeServiceDetail: one index for a day.
     */
    Map<String, Object> lifeServiceDetail(JsonObject city, LocalDate date, String serviceCode) {
        Map<String, Object> detail = null;
        for (Map<String, Object> index : lifeIndices(city, date)) {
            if (index.get("code").equals(serviceCode) || detail == null) {
                detail = index;
            }
        }
        List<Map<String, Object>> dates = new ArrayList<>();
        LocalDate today = now().toLocalDate();
        for (int i = 0; i < 7; i++) {
            dates.add(map("date", today.plusDays(i).format(COMPACT_DATE), "selected", today.plusDays(i).equals(date)));
        }
        return map("dateList", dates, "detail", detail);
    }

    /**
     * /tq-go/api/weather/aqi: today's index, 15 days and the cities ranked.
     */
    Map<String, Object> aqiDetails(JsonObject city) {
        LocalDate today = now().toLocalDate();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            LocalDate date = today.plusDays(i);
            int value = data.aqi(city, date);
            days.add(map("time", StubWeatherData.epochSeconds(date), "aqi", value, "level", StubWeatherData.aqiLevel(value)));
        }
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (JsonObject other : data.cities()) {
            int value = data.aqi(other, today);
            ranking.add(map("areaName", other.get("name").getAsString(), "aqi", value, "level", StubWeatherData.aqiLevel(value)));
        }
        ranking.sort((a, b) -> Integer.compare((Integer) a.get("aqi"), (Integer) b.get("aqi")));
        return map("aqiIndex", aqi(city, today), "aqiDays", days, "chinaAqi", ranking);
    }

    /**
     * /tq-go/api/weather/calendarWeather: the days from start to end (inclusive, at most 62).
     */
    Map<String, Object> calendarWeather(JsonObject city, LocalDate start, LocalDate end) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate date = start; !date.isAfter(end) && list.size() < 62; date = date.plusDays(1)) {
            Map<String, Object> day = fortyDayItem(city, date);
            day.put("date", date.format(COMPACT_DATE));
            list.add(day);
        }
        LocalDate today = now().toLocalDate();
        return map("serverTime", StubWeatherData.epochSeconds(now()), "weatherList", list,
                "estimatedStartTime", StubWeatherData.epochSeconds(today.plusDays(40)),
                "estimatedTips", "40天以后的天气为气候预测");
    }

    /**
     * /tq-go/api/weather/historyWeather: the days of a past month; null when the month has no data
     * yet (after this month) or is before the support start.
     */
    Map<String, Object> historyWeather(JsonObject city, YearMonth month) {
        LocalDate today = now().toLocalDate();
        YearMonth supportStart = YearMonth.from(today).minusYears(10);
        if (month.isAfter(YearMonth.from(today)) || month.isBefore(supportStart)) {
            return null;
        }
        List<Map<String, Object>> days = new ArrayList<>();
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        int wetDays = 0;
        for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()) && date.isBefore(today); date = date.plusDays(1)) {
            int code = data.weatherCode(city, date);
            int high = data.highTemp(city, date);
            int low = data.lowTemp(city, date);
            highest = Math.max(highest, high);
            lowest = Math.min(lowest, low);
            wetDays += data.isWet(code) ? 1 : 0;
            days.add(map("time", StubWeatherData.epochSeconds(date), "date", date.format(COMPACT_DATE), "weather", data.weatherName(code),
                    "weatherCode", code, "high", high, "low", low, "aqi", data.aqi(city, date)));
        }
        if (days.isEmpty()) {
            return null;
        }
        return map("supportStartTime", StubWeatherData.epochSeconds(supportStart.atDay(1)), "list", days,
                "summary", map("highest", highest, "lowest", lowest, "rainDays", wetDays));
    }

    /**
     * /tq-go/api/weather/historyWeatherTrend: the month's average temperature and wet days over
     * the last years.
     */
    Map<String, Object> historyWeatherTrend(JsonObject city, YearMonth month) {
        LocalDate today = now().toLocalDate();
        List<Map<String, Object>> avgTemp = new ArrayList<>();
        List<Map<String, Object>> rainDays = new ArrayList<>();
        for (int back = 9; back >= 0; back--) {
            YearMonth ym = month.minusYears(back);
            if (ym.isAfter(YearMonth.from(today))) {
                continue;
            }
            double sum = 0;
            int count = 0;
            int wet = 0;
            for (LocalDate date = ym.atDay(1); !date.isAfter(ym.atEndOfMonth()) && date.isBefore(today); date = date.plusDays(1)) {
                sum += (data.highTemp(city, date) + data.lowTemp(city, date)) / 2.0;
                count++;
                wet += data.isWet(data.weatherCode(city, date)) ? 1 : 0;
            }
            if (count > 0) {
                avgTemp.add(map("year", ym.getYear(), "value", Math.round(sum / count * 10) / 10.0));
                rainDays.add(map("year", ym.getYear(), "value", wet));
            }
        }
        return map("serverTime", StubWeatherData.epochSeconds(now()),
                "supportStartTime", StubWeatherData.epochSeconds(YearMonth.from(today).minusYears(10).atDay(1)),
                "dayAvgTempGraph", avgTemp, "rainDaysGraph", rainDays,
                "monthRainTempInfo", map("month", month.getMonthValue(), "avgHigh", data.highTemp(city, month.atDay(15)),
                        "avgLow", data.lowTemp(city, month.atDay(15))),
                "historicalSameMonthData", avgTemp);
    }

    /**
     * /tq-go/oldApi/AreaWeather/CitiesTemp: icon and temperature range of each listed area.
     */
    List<Map<String, Object>> citiesTemp(List<JsonObject> cities) {
        LocalDateTime now = now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject city : cities) {
            LocalDate today = now.toLocalDate();
            list.add(map("area_id", city.get("areaId").getAsString(), "area_type", city.get("areaType").getAsInt(),
                    "is_night", StubWeatherData.isNight(now), "weatherIcon", String.valueOf(data.weatherCode(city, today)),
                    "wholeTemp", data.lowTemp(city, today) + "~" + data.highTemp(city, today)));
        }
        return list;
    }

    /**
     * /tq-go/api/notifyBar/indexV2: what the weather notification shows; warnings already shown
     * (by id) are left out.
     */
    Map<String, Object> notification(JsonObject city, List<String> shownAlertIds) {
        LocalDateTime now = now();
        LocalDate today = now.toLocalDate();
        List<Map<String, Object>> alerts = new ArrayList<>();
        for (Map<String, Object> warning : data.warnings(city, today)) {
            if (!shownAlertIds.contains(String.valueOf(warning.get("id")))) {
                alerts.add(warning);
            }
        }
        return map("areaInfo", areaInfo(city), "realTime", realTimeWeather(city, now),
                "today", dailyWeather(city, today), "tomorrow", dailyWeather(city, today.plusDays(1)), "alerts", alerts);
    }

    /**
     * The sentences of a voice broadcast of the city for a day.
     */
    List<String> broadcast(JsonObject city, LocalDate date) {
        List<String> lines = new ArrayList<>();
        String name = city.get("name").getAsString();
        int code = data.weatherCode(city, date);
        lines.add(name + date.getMonthValue() + "月" + date.getDayOfMonth() + "日" + data.weatherName(code) + "，"
                + data.lowTemp(city, date) + "到" + data.highTemp(city, date) + "摄氏度。");
        lines.add(data.windDirection(city, date) + data.windLevel(city, date) + "级，空气质量" + StubWeatherData.aqiLevel(data.aqi(city, date)) + "。");
        for (Map<String, Object> warning : data.warnings(city, date)) {
            lines.add(String.valueOf(warning.get("content")));
        }
        if (data.isWet(data.weatherCode(city, date.plusDays(1)))) {
            lines.add("明天有" + data.weatherName(data.weatherCode(city, date.plusDays(1))) + "，出门记得带伞。");
        }
        return lines;
    }

    Map<String, Object> voicePlay(JsonObject city, LocalDate date, boolean aroundArea, List<JsonObject> around) {
        List<Map<String, Object>> subtitles = new ArrayList<>();
        for (String line : broadcast(city, date)) {
            subtitles.add(map("text", line));
        }
        for (JsonObject other : around) {
            for (String line : broadcast(other, date)) {
                subtitles.add(map("text", line));
            }
        }
        return map("areaId", city.get("areaId").getAsString(), "date", date.format(COMPACT_DATE), "aroundArea", aroundArea,
                "supportReplay", true, "supportTitleBack", true, "subtitlesList", subtitles,
                "scenesList", Arrays.asList(map("scenesType", "today", "title", "今日天气")));
    }

    /**
     * The typhoon of the data set moved along its track by the day of the year, so its current
     * position changes day by day.
     */
    List<Map<String, Object>> typhoons() {
        List<Map<String, Object>> list = new ArrayList<>();
        int day = now().getDayOfYear();
        for (JsonElement element : data.root.getAsJsonArray("typhoons")) {
            JsonObject typhoon = element.getAsJsonObject();
            int observed = typhoon.get("observed").getAsInt();
            int forecast = typhoon.get("forecast").getAsInt();
            JsonArray levels = typhoon.getAsJsonArray("levels");
            double lat = typhoon.get("startLat").getAsDouble() + (day % 5) * typhoon.get("stepLat").getAsDouble();
            double lng = typhoon.get("startLng").getAsDouble() + (day % 5) * typhoon.get("stepLng").getAsDouble();
            List<Map<String, Object>> points = new ArrayList<>();
            for (int i = 0; i < observed + forecast; i++) {
                points.add(map("lat", String.format("%.2f", lat + i * typhoon.get("stepLat").getAsDouble()),
                        "lng", String.format("%.2f", lng + i * typhoon.get("stepLng").getAsDouble()),
                        "pointType", i < observed ? 1 : 2,
                        "strong", levels.get(Math.min(levels.size() - 1, i * levels.size() / (observed + forecast))).getAsString()));
            }
            list.add(map("code", typhoon.get("code").getAsString(), "name", typhoon.get("name").getAsString(),
                    "pathInfo", map("points", points)));
        }
        return list;
    }

    /**
     * /tq-go/api/weather/weatherCompare: the next 7 days of each asked area, day by day.
     */
    Map<String, Object> compare(List<JsonObject> cities) {
        LocalDate today = now().toLocalDate();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            List<Map<String, Object>> weathers = new ArrayList<>();
            for (JsonObject city : cities) {
                int code = data.weatherCode(city, date);
                int aqi = data.aqi(city, date);
                weathers.add(map("areaInfo", areaInfo(city), "weather", map(
                        "aqi", StubWeatherData.aqiLevel(aqi), "aqiValue", aqi,
                        "day", date.format(DASH_DATE), "dayTemperature", data.highTemp(city, date), "nightTemperature", data.lowTemp(city, date),
                        "dayWeather", data.weatherName(code), "dayWeatherCode", code, "nightWeather", data.weatherName(code), "nightWeatherCode", code,
                        "dayWindDirection", data.windDirection(city, date), "dayWindLevel", data.windLevel(city, date),
                        "nightWindDirection", data.windDirection(city, date), "nightWindLevel", Math.max(1, data.windLevel(city, date) - 1),
                        "humidity", data.humidity(city, date), "wholeTemp", data.lowTemp(city, date) + "~" + data.highTemp(city, date),
                        "wholeWea", data.weatherName(code), "isNight", false)));
            }
            days.add(map("date", date.format(DASH_DATE), "dateTag", i == 0 ? "今天" : i == 1 ? "明天" : WEEK_NAMES[date.getDayOfWeek().getValue() - 1],
                    "weatherList", weathers));
        }
        return map("serverTime", StubWeatherData.epochSeconds(now()), "dailyWeatherList", days);
    }
}
