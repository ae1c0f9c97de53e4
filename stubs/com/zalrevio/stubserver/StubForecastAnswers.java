package com.zalrevio.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the answers of the weather server's forecast pages (daily detail, live weather, air
 * quality, life index, 40 days, weather calendar, history weather and its trend, the year's
 * holidays), built from the data set (StubWeatherData) for the asked area and day or month, in
 * the JSON shape of the app's forecast response classes.
 */
final class StubForecastAnswers {

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] CONSTELLATIONS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra",
            "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
    /**
     * The fixed public holidays (the same as the calendar widget's).
     */
    private static final Map<MonthDay, String> HOLIDAYS = new LinkedHashMap<>();

    static {
        HOLIDAYS.put(MonthDay.of(1, 1), "元旦");
        HOLIDAYS.put(MonthDay.of(5, 1), "劳动节");
        HOLIDAYS.put(MonthDay.of(10, 1), "国庆节");
    }

    private final StubWeatherData data;
    private final StubAnswers answers;
    private final String baseUrl;

    StubForecastAnswers(StubWeatherData data, StubAnswers answers, String baseUrl) {
        this.data = data;
        this.answers = answers;
        this.baseUrl = baseUrl;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        return StubAnswers.map(keysAndValues);
    }

    private Map<String, Object> webAction(String path) {
        return map("actionType", "webview", "actionTarget", baseUrl + path);
    }

    private static String week(LocalDate date) {
        return WEEK_NAMES[date.getDayOfWeek().getValue() - 1];
    }

    private String wholeTemp(JsonObject city, LocalDate date) {
        return data.lowTemp(city, date) + "~" + data.highTemp(city, date);
    }

    // ---- /tq-go/api/weather/dailyDetail and /tq-go/oldApi/AreaWeather/DailyInfo ----

    /**
     * One day: its weather, hours, indices with their graphs, ultraviolet and sun, life indices,
     * calendar and horoscope; with the list of selectable days (yesterday and 15 days) when asked.
     */
    Map<String, Object> dailyDetail(JsonObject city, LocalDate date, boolean withDateList) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        int code = data.weatherCode(city, date);
        int nightCode = data.weatherCode(city, date.plusDays(1)) == 0 && code != 0 ? 1 : code;
        int aqi = data.aqi(city, date);
        String dayWea = data.weatherName(code);
        String nightWea = data.weatherName(nightCode);
        Map<String, Object> detail = map(
                "dataVersion", StubWeatherData.epochSeconds(now.withMinute(0).withSecond(0).withNano(0)),
                "date", date.format(StubAnswers.COMPACT_DATE),
                "weatherDetail", map("isNight", date.equals(today) && StubWeatherData.isNight(now),
                        "dayWeatherCode", code, "nightWeatherCode", nightCode,
                        "wholeWea", dayWea.equals(nightWea) ? dayWea : dayWea + "转" + nightWea,
                        "wholeTemp", wholeTemp(city, date),
                        "dayWindDirection", data.windDirection(city, date), "dayWindLevel", data.windLevel(city, date),
                        "nightWindDirection", data.windDirection(city, date.plusDays(1)),
                        "nightWindLevel", Math.max(1, data.windLevel(city, date) - 1),
                        "sunrise", "06:" + String.format("%02d", 10 + date.getDayOfMonth()), "sunset", "18:" + String.format("%02d", 10 + date.getDayOfMonth()),
                        "aqi", StubWeatherData.aqiLevel(aqi), "aqiValue", aqi,
                        "summarizeTips", data.isWet(code) ? "今天有" + dayWea + "，出门记得带伞" : "今天无降水"),
                "hourly", answers.hourly(city, date.atStartOfDay(), 24),
                "moduleList", modules(city, date),
                "ultravioletInfo", ultraviolet(city, date, now),
                "lifeIndex", answers.lifeIndices(city, date),
                "lifeServices", answers.lifeIndices(city, date),
                "perpetualCalendar", map("lunar", "农历" + (date.getMonthValue()) + "月" + date.getDayOfMonth(),
                        "solar", date.getYear() + "年" + date.getMonthValue() + "月" + date.getDayOfMonth() + "日 " + week(date),
                        "suit", "出行 会友", "avoid", "动土",
                        "festival", HOLIDAYS.get(MonthDay.from(date)),
                        "clickEvent", webAction("/h5/gold/calendar.html")),
                "zodiac", zodiac(date),
                "dataSource", "数据来源：本机天气服务");
        if (data.isWet(code) && date.equals(today)) {
            detail.put("minuteRainfall", answers.precipitation(city, now));
        }
        if (withDateList) {
            List<Map<String, Object>> dates = new ArrayList<>();
            for (int i = -1; i < 15; i++) {
                LocalDate day = today.plusDays(i);
                dates.add(map("date", day.format(StubAnswers.COMPACT_DATE), "time", StubWeatherData.epochSeconds(day),
                        "week", week(day), "weatherCode", data.weatherCode(city, day)));
            }
            detail.put("dateList", dates);
        }
        return detail;
    }

    private List<Map<String, Object>> modules(JsonObject city, LocalDate date) {
        int humidity = data.humidity(city, date);
        int wind = data.windLevel(city, date);
        List<Map<String, Object>> humidityGraph = new ArrayList<>();
        List<Map<String, Object>> windGraph = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            long time = StubWeatherData.epochSeconds(date.atTime(hour, 0));
            humidityGraph.add(map("time", time, "value", Math.max(20, humidity - 10 + Math.abs(12 - hour))));
            windGraph.add(map("time", time, "value", wind + (hour >= 12 && hour < 18 ? 1 : 0),
                    "windDirect", data.windDirection(city, date)));
        }
        boolean clear = "clear".equals(data.kind(data.weatherCode(city, date)));
        return Arrays.asList(
                map("type", "humidity", "typeName", "湿度", "valueStr", humidity + "%", "shortDesc", humidity > 80 ? "潮湿" : "舒适",
                        "abnormal", humidity > 80, "introduction", "空气中水汽的多少",
                        "graph", map("type", "humidity", "graphTitle", "全天湿度变化", "graphList", humidityGraph)),
                map("type", "wind", "typeName", "风力", "valueStr", wind + "级", "shortDesc", data.windDirection(city, date),
                        "abnormal", wind >= 5, "graph", map("type", "wind", "graphTitle", "全天风力变化", "graphList", windGraph)),
                map("type", "ultraviolet", "typeName", "紫外线", "valueStr", clear ? "强" : "弱", "shortDesc", clear ? "注意防晒" : "无需防护",
                        "abnormal", clear, "extension", map("title", "紫外线" + (clear ? "强" : "弱"),
                                "desc", Arrays.asList(clear ? "外出涂抹防晒霜" : "紫外线较弱", "上午10点至下午2点紫外线最强"))),
                map("type", "pressure", "typeName", "气压", "valueStr", (1010 + wind) + "hPa", "shortDesc", "正常",
                        "abnormal", false, "extension", map("title", "气压正常", "desc", Arrays.asList("气压适中，体感舒适"))),
                map("type", "visibility", "typeName", "能见度", "valueStr", (clear ? 20 : 8) + "km", "shortDesc", clear ? "好" : "一般",
                        "abnormal", false));
    }

    private Map<String, Object> ultraviolet(JsonObject city, LocalDate date, LocalDateTime now) {
        boolean clear = "clear".equals(data.kind(data.weatherCode(city, date)));
        int level = clear ? (data.highTemp(city, date) >= 25 ? 4 : 3) : 1;
        double position = 0;
        if (date.equals(now.toLocalDate())) {
            position = Math.max(0, Math.min(1, (now.getHour() + now.getMinute() / 60.0 - 6) / 12.0));
        } else if (date.isBefore(now.toLocalDate())) {
            position = 1;
        }
        return map("level", level, "title", "紫外线 " + (clear ? "强" : "弱"),
                "description", clear ? "外出注意防晒" : "紫外线较弱，无需特别防护",
                "descriptionLong", clear ? "紫外线较强，外出请涂抹防晒霜、戴遮阳帽" : "紫外线较弱，可正常外出",
                "graphLeftWord", "日出", "graphRightWord", "日落",
                "haveSun", position > 0 && position < 1, "sunPosition", position);
    }

    private Map<String, Object> zodiac(LocalDate date) {
        List<Map<String, Object>> constellations = new ArrayList<>();
        for (int i = 0; i < CONSTELLATIONS.length; i++) {
            int base = 60 + (int) ((date.toEpochDay() * 7 + i * 13) % 35);
            constellations.add(map("zodiacCode", CONSTELLATIONS[i], "isTodayZodiac", i == (date.getMonthValue() + 8) % 12,
                    "zongHeFenShu", String.valueOf(base),
                    "fortuneList", Arrays.asList(String.valueOf(base - 5), String.valueOf(base + 3), String.valueOf(base - 2), String.valueOf(base + 1)),
                    "fortuneIndexList", Arrays.asList(map("name", "幸运颜色", "value", i % 2 == 0 ? "红色" : "蓝色"),
                            map("name", "幸运数字", "value", String.valueOf(1 + i % 9)))));
        }
        return map("title", "星座运势", "clickEvent", webAction("/h5/gold/horoscope.html"), "constellationList", constellations);
    }

    // ---- /tq-go/oldApi/AreaWeather/RealTime ----

    /**
     * The live weather answer with the observation's elements.
     */
    Map<String, Object> liveWeather(JsonObject city) {
        Map<String, Object> answer = answers.liveWeather(city);
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        @SuppressWarnings("unchecked")
        Map<String, Object> realTime = new LinkedHashMap<>((Map<String, Object>) answer.get("realTime"));
        boolean clear = "clear".equals(data.kind(data.weatherCode(city, today)));
        realTime.put("windDirection", data.windDirection(city, today));
        realTime.put("windLevel", data.windLevel(city, today) + "级");
        realTime.put("humidity", data.humidity(city, today) + "%");
        realTime.put("feelTemp", (data.hourTemp(city, now) - 1) + "°");
        realTime.put("pressure", (1010 + data.windLevel(city, today)) + "hPa");
        realTime.put("visibility", (clear ? 20 : 8) + "km");
        realTime.put("ultraviolet", clear ? "强" : "弱");
        answer.put("realTime", realTime);
        return answer;
    }

    // ---- /tq-go/api/weather/aqi ----

    /**
     * The current index, the pollutants, and yesterday to 14 days ahead with their hours.
     */
    Map<String, Object> aqiDetails(JsonObject city) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        int aqi = data.aqi(city, today);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = -1; i < 15; i++) {
            LocalDate date = today.plusDays(i);
            int value = data.aqi(city, date);
            List<Map<String, Object>> hours = new ArrayList<>();
            for (int hour = 0; hour < 24; hour++) {
                hours.add(map("time", StubWeatherData.epochSeconds(date.atTime(hour, 0)),
                        "aqi", String.valueOf(Math.max(10, value - 15 + Math.abs(12 - hour) * 2))));
            }
            days.add(map("title", i == -1 ? "昨天" : i == 0 ? "今天" : i == 1 ? "明天" : week(date),
                    "time", StubWeatherData.epochSeconds(date), "aqi", String.valueOf(value), "aqiHours", hours));
        }
        return map("serverTime", StubWeatherData.epochSeconds(now),
                "chinaAqi", map("aqi", String.valueOf(aqi), "time", StubWeatherData.epochSeconds(now.withMinute(0).withSecond(0).withNano(0)),
                        "primaryPollutant", aqi > 50 ? "PM2.5" : null,
                        "aqiDetail", aqi <= 100 ? "空气质量可接受，适宜户外活动" : "敏感人群应减少户外活动"),
                "aqiIndex", Arrays.asList(
                        pollutant("PM2.5", "细颗粒物", Math.round(aqi * 0.7), "μg/m³", 75),
                        pollutant("PM10", "粗颗粒物", Math.round(aqi * 1.1), "μg/m³", 150),
                        pollutant("SO₂", "二氧化硫", Math.round(aqi * 0.08), "μg/m³", 150),
                        pollutant("NO₂", "二氧化氮", Math.round(aqi * 0.35), "μg/m³", 80),
                        pollutant("O₃", "臭氧", Math.round(aqi * 0.9), "μg/m³", 160)),
                "aqiDays", days);
    }

    private static Map<String, Object> pollutant(String symbol, String name, long value, String unit, long limit) {
        boolean excess = value > limit;
        return map("symbol", symbol, "name", name, "value", String.valueOf(value), "unit", unit,
                "level", excess ? "超标" : "达标", "tips", excess ? name + "超标，减少外出" : name + "浓度正常", "excess", excess);
    }

    // ---- /tq-go/api/weather/lifeServiceDetail ----

    /**
     * One life index for a day, with the week of days it can be shown for.
     */
    Map<String, Object> lifeServiceDetail(JsonObject city, LocalDate date, String serviceCode) {
        Map<String, Object> index = null;
        for (Map<String, Object> entry : answers.lifeIndices(city, date)) {
            if (entry.get("code").equals(serviceCode) || index == null) {
                index = entry;
            }
        }
        List<Map<String, Object>> dates = new ArrayList<>();
        LocalDate today = answers.now().toLocalDate();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.plusDays(i);
            dates.add(map("date", day.format(StubAnswers.COMPACT_DATE), "timeTxt", i == 0 ? "今天" : i == 1 ? "明天" : week(day)));
        }
        return map("dateList", dates, "detail", map("code", index.get("code"), "name", index.get("name"),
                "level", index.get("level"), "detail", index.get("desc"),
                "fields", Arrays.asList(map("name", "温度", "value", wholeTemp(city, date) + "℃"),
                        map("name", "天气", "value", data.weatherName(data.weatherCode(city, date)))),
                "knowledge", index.get("name") + "指数根据当天的天气综合得出"));
    }

    // ---- /tq-go/oldApi/AreaWeather/DailyForty ----

    private Map<String, Object> fortyDay(JsonObject city, LocalDate date) {
        Map<String, Object> day = answers.fortyDayItem(city, date);
        day.put("lunarCalendar", "农历" + date.getMonthValue() + "月" + date.getDayOfMonth());
        day.put("windDirection", data.windDirection(city, date));
        day.put("windLevel", data.windLevel(city, date) + "级");
        day.put("aqi", data.aqi(city, date));
        day.put("festival", HOLIDAYS.get(MonthDay.from(date)));
        day.put("suitable", "出行 会友");
        day.put("avoid", "动土");
        return day;
    }

    /**
     * The 40 days from today with the summaries ("%s" placeholders) and the history entrance.
     */
    Map<String, Object> fortyDays(JsonObject city, LocalDate today) {
        List<Map<String, Object>> days = new ArrayList<>();
        int rainDays = 0;
        for (int i = 0; i < 40; i++) {
            LocalDate date = today.plusDays(i);
            days.add(fortyDay(city, date));
            rainDays += data.isWet(data.weatherCode(city, date)) ? 1 : 0;
        }
        int firstHigh = data.highTemp(city, today);
        int lastHigh = data.highTemp(city, today.plusDays(39));
        String tempTrend = lastHigh > firstHigh + 1 ? "升温" : lastHigh < firstHigh - 1 ? "降温" : "平稳";
        String areaId = city.get("areaId").getAsString();
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()), "dayForty", days,
                "fortySummary", map("source", "未来40天气温整体%s，有%s天降水", "replaces", Arrays.asList(tempTrend, String.valueOf(rainDays))),
                "fortyTempTrend", map("source", "未来40天气温整体%s", "replaces", Arrays.asList(tempTrend)),
                "fortyRainTrend", map("source", "有%s天降水", "replaces", Arrays.asList(String.valueOf(rainDays))),
                "historyWeatherEntranceNew", map("title", "历史天气", "content", "去年今日 "
                        + data.weatherName(data.weatherCode(city, today.minusYears(1))),
                        "url", baseUrl + "/h5/hybird/history?areaId=" + areaId));
    }

    // ---- /tq-go/api/weather/calendarWeather ----

    /**
     * The days from start to end (at most 62): past days as history (0), the next 15 as forecast
     * (1), later ones as estimated (2); tags for wet and hot days; the public holidays.
     */
    Map<String, Object> calendarWeather(JsonObject city, LocalDate start, LocalDate end) {
        LocalDate today = answers.now().toLocalDate();
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate date = start; !date.isAfter(end) && list.size() < 62; date = date.plusDays(1)) {
            int code = data.weatherCode(city, date);
            int high = data.highTemp(city, date);
            List<Map<String, Object>> tags = new ArrayList<>();
            if (high >= 35) {
                tags.add(map("name", "高温", "color", "#FF5D0F"));
            } else if (data.isWet(code)) {
                tags.add(map("name", data.weatherName(code), "color", "#3097FD"));
            }
            list.add(map("time", StubWeatherData.epochSeconds(date), "date", date.format(StubAnswers.DASH_DATE),
                    "weatherCode", code, "weather", data.weatherName(code), "dayTemp", high, "nightTemp", data.lowTemp(city, date),
                    "festival", HOLIDAYS.get(MonthDay.from(date)),
                    "forecastType", date.isBefore(today) ? 0 : date.isBefore(today.plusDays(15)) ? 1 : 2, "tagList", tags));
        }
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()), "weatherList", list,
                "estimatedStartTime", StubWeatherData.epochSeconds(today.plusDays(15)),
                "estimatedTips", "15天以后的天气为气候预测，仅供参考");
    }

    // ---- /tq-go/api/weather/historyWeather ----

    /**
     * The days of a past month so far with the month's summary; null when the month is after this
     * one or before the first month with data (ten years back).
     */
    Map<String, Object> historyWeather(JsonObject city, YearMonth month) {
        LocalDate today = answers.now().toLocalDate();
        YearMonth supportStart = YearMonth.from(today).minusYears(10);
        if (month.isAfter(YearMonth.from(today)) || month.isBefore(supportStart)) {
            return null;
        }
        List<Map<String, Object>> days = new ArrayList<>();
        int daySum = 0;
        int nightSum = 0;
        LocalDate maxDate = null;
        LocalDate minDate = null;
        for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()) && date.isBefore(today); date = date.plusDays(1)) {
            int code = data.weatherCode(city, date);
            int high = data.highTemp(city, date);
            int low = data.lowTemp(city, date);
            daySum += high;
            nightSum += low;
            if (maxDate == null || high > data.highTemp(city, maxDate)) {
                maxDate = date;
            }
            if (minDate == null || low < data.lowTemp(city, minDate)) {
                minDate = date;
            }
            days.add(map("date", date.format(StubAnswers.DASH_DATE), "weatherCode", code, "weather", data.weatherName(code),
                    "dayTemp", high, "nightTemp", low, "windDirection", data.windDirection(city, date),
                    "windLevel", data.windLevel(city, date)));
        }
        if (days.isEmpty()) {
            return null;
        }
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()),
                "supportStartTime", StubWeatherData.epochSeconds(supportStart.atDay(1)),
                "supportEndTime", StubWeatherData.epochSeconds(today),
                "summary", map("dayTempAvg", Math.round((float) daySum / days.size()), "nightTempAvg", Math.round((float) nightSum / days.size()),
                        "dayTempMax", data.highTemp(city, maxDate), "dayTempMaxDate", maxDate.format(StubAnswers.DASH_DATE),
                        "nightTempMin", data.lowTemp(city, minDate), "nightTempMinDate", minDate.format(StubAnswers.DASH_DATE)),
                "list", days);
    }

    // ---- /tq-go/api/weather/historyWeatherTrend ----

    /**
     * The month day by day, this year's monthly averages against the years before, and the same
     * month over the past years.
     */
    Map<String, Object> historyWeatherTrend(JsonObject city, YearMonth month) {
        LocalDate today = answers.now().toLocalDate();
        List<Map<String, Object>> points = new ArrayList<>();
        int wet = 0;
        for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()); date = date.plusDays(1)) {
            int code = data.weatherCode(city, date);
            wet += data.isWet(code) ? 1 : 0;
            points.add(map("time", StubWeatherData.epochSeconds(date), "high", data.highTemp(city, date), "low", data.lowTemp(city, date),
                    "rain", data.rainfall(code) * 6, "weather", data.weatherName(code)));
        }
        List<Map<String, Object>> tempGraph = new ArrayList<>();
        List<Map<String, Object>> rainGraph = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            YearMonth ym = YearMonth.of(month.getYear(), m);
            boolean past = !ym.isAfter(YearMonth.from(today));
            LocalDate middle = ym.atDay(15);
            int avg = (data.highTemp(city, middle) + data.lowTemp(city, middle)) / 2;
            int wetDays = 0;
            for (LocalDate date = ym.atDay(1); !date.isAfter(ym.atEndOfMonth()); date = date.plusDays(1)) {
                wetDays += data.isWet(data.weatherCode(city, date)) ? 1 : 0;
            }
            int history = (int) Math.round(data.seasonalMean(city, middle));
            tempGraph.add(map("month", m, "thisYear", past ? avg : null, "previousYears", history,
                    "feelingDesc", history < 5 ? "寒冷" : history < 20 ? "舒适" : "炎热",
                    "compareDesc", m + "月平均气温" + (past ? (avg >= history ? "高于" : "低于") + "往年同期" : "往年" + history + "°")));
            rainGraph.add(map("month", m, "thisYear", past ? wetDays : null, "previousYears", Math.max(1, wetDays - 1),
                    "feelingDesc", "降水", "compareDesc", m + "月降水" + wetDays + "天"));
        }
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()),
                "supportStartTime", StubWeatherData.epochSeconds(YearMonth.from(today).minusYears(10).atDay(1)),
                "supportEndTime", StubWeatherData.epochSeconds(YearMonth.from(today).plusYears(1).atDay(1)),
                "monthRainTempInfo", map("rainTempCountTips", month.getMonthValue() + "月共" + wet + "天降水", "points", points),
                "dayAvgTempGraph", tempGraph, "rainDaysGraph", rainGraph,
                "historicalSameMonthData", map("dayAvgTemp", data.highTemp(city, month.atDay(15)),
                        "nightAvgTemp", data.lowTemp(city, month.atDay(15)), "avgRainDays", wet,
                        "mainRainName", wet > 0 ? "小雨" : "无", "tempSummary", "往年" + month.getMonthValue() + "月平均气温"
                                + (int) Math.round(data.seasonalMean(city, month.atDay(15))) + "°",
                        "rainSummary", "平均降水" + wet + "天", "groupTips", "以晴天为主",
                        "groupWeatherList", Arrays.asList(map("name", "晴", "value", Math.max(0, month.lengthOfMonth() - wet - 5)),
                                map("name", "多云", "value", 5), map("name", "雨", "value", wet))));
    }

    // ---- /tq-lm/api/holiday/getYearHolidayInfo ----

    /**
     * The year's public holidays: each a day off.
     */
    Map<String, Object> yearHolidays(int year) {
        List<Map<String, Object>> holidays = new ArrayList<>();
        for (Map.Entry<MonthDay, String> holiday : HOLIDAYS.entrySet()) {
            holidays.add(map("date", holiday.getKey().atYear(year).format(StubAnswers.DASH_DATE), "name", holiday.getValue(),
                    "needWork", false));
        }
        return map("year", year, "holidays", holidays);
    }
}
