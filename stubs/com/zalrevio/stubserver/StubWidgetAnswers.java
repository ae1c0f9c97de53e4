/*
 * Assembles the widget, travel-advice, assistant, calendar, notification-bar and float-window
 * answer maps from StubWeatherData computations and StubAnswers results, taking answers.now() as
 * the current time except in the float window's unlock check, which reads the system clock. A
 * widget entity gets its optional parts only for the field names listed, calendar lists stop at 62
 * days, and the assistant pads with tomorrow's weather, then the dress index, to reach two
 * reminders. Widget tools are taken from StubSettingsAnswers.tools() and keep only its webview
 * entries, so changes there also change them.
 */
package com.zalrevio.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the answers of the weather server's widget API, notification bar and floating
 * window: built from the data set (through StubAnswers and StubWeatherData) for the asked areas,
 * dates and switches, in the JSON shape of the app's widget, notification and float window
 * response classes.
 */
final class StubWidgetAnswers {

    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:00");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String APP_LINK = "app://{weather_2345}";
    /**
     * The fixed public holidays of the calendar widget (those of getYearHolidayInfo).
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

    StubWidgetAnswers(StubWeatherData data, StubAnswers answers, String baseUrl) {
        this.data = data;
        this.answers = answers;
        this.baseUrl = baseUrl;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        return StubAnswers.map(keysAndValues);
    }

    private Map<String, Object> areaInfo(JsonObject city) {
        return map("areaId", city.get("areaId").getAsInt(), "areaType", city.get("areaType").getAsInt(),
                "areaName", city.get("name").getAsString());
    }

    /**
     * A day cell: label, weather of the day, "low~high°" and the day's AQI.
     */
    private Map<String, Object> dayCell(JsonObject city, LocalDate date, String label) {
        int code = data.weatherCode(city, date);
        return map("timeText", label, "weather", data.weatherName(code), "weaIcon", code,
                "tempText", data.lowTemp(city, date) + "~" + data.highTemp(city, date) + "°",
                "aqi", data.aqi(city, date), "day", date.format(StubAnswers.DASH_DATE), "isNight", false);
    }

    private Map<String, Object> realtimeCell(JsonObject city, LocalDateTime now) {
        int code = data.weatherCode(city, now.toLocalDate());
        return map("timeText", "当前", "weather", data.weatherName(code), "weaIcon", code,
                "tempText", data.hourTemp(city, now) + "°", "aqi", data.aqi(city, now.toLocalDate()),
                "isNight", StubWeatherData.isNight(now));
    }

    // ---- /tq-go/api/widget/weather ----

    /**
     * One entity per area, with the parts the fields ask for: dailyWeathers, hourlyWeathers,
     * lightStatus, lunar (the next days with their dates), tools; the bulletin board only when
     * asked for and a warning is in force.
     */
    Map<String, Object> widgetWeather(List<JsonObject> cities, List<String> fields, boolean showAnnounce) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject city : cities) {
            Map<String, Object> entity = map("areaInfo", areaInfo(city), "realtimeWeather", realtimeCell(city, now),
                    "todayWeather", dayCell(city, today, "今天"));
            if (fields.contains("dailyWeathers")) {
                entity.put("dailyWeathers", Arrays.asList(dayCell(city, today.minusDays(1), "昨天"),
                        dayCell(city, today, "今天"), dayCell(city, today.plusDays(1), "明天")));
            }
            if (fields.contains("hourlyWeathers")) {
                List<Map<String, Object>> hours = new ArrayList<>();
                LocalDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
                for (int i = 0; i < 6; i++) {
                    LocalDateTime time = hour.plusHours(i);
                    int code = data.weatherCode(city, time.toLocalDate());
                    hours.add(map("timeText", i == 0 ? "现在" : time.format(HOUR), "weather", data.weatherName(code),
                            "weaIcon", code, "tempText", data.hourTemp(city, time) + "°", "isNight", StubWeatherData.isNight(time)));
                }
                entity.put("hourlyWeathers", hours);
            }
            if (fields.contains("lunar")) {
                List<Map<String, Object>> days = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    LocalDate date = today.plusDays(i);
                    days.add(dayCell(city, date, i == 0 ? "今天" : weekName(date)));
                }
                entity.put("lunarDailyWeathers", days);
            }
            if (fields.contains("lightStatus")) {
                entity.put("lightInfo", map("text", "点灯许愿", "status", 0, "url", baseUrl + "/h5/gold/wish.html"));
            }
            if (fields.contains("tools")) {
                entity.put("tools", tools());
            }
            if (showAnnounce) {
                List<Map<String, Object>> warnings = data.warnings(city, today);
                if (!warnings.isEmpty()) {
                    Map<String, Object> warning = warnings.get(0);
                    entity.put("bulletinBoard", map("type", "alert", "title", warning.get("alertShort"), "jumpType", "webview",
                            "url", alertUrl(warning)));
                }
            }
            list.add(entity);
        }
        return map("list", list);
    }

    private static String weekName(LocalDate date) {
        return new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[date.getDayOfWeek().getValue() - 1];
    }

    private String alertUrl(Map<String, Object> warning) {
        return baseUrl + "/h5/gold/alert.html?id=" + warning.get("id");
    }

    /**
     * The web pages of the tools tab (the native pages of the tab open inside the app's tabs, not
     * from a widget).
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> tools() {
        List<Map<String, Object>> tools = new ArrayList<>();
        Map<String, Object> toolTab = new StubSettingsAnswers(baseUrl).tools();
        for (String group : new String[]{"commonTools", "lifeService"}) {
            for (Map<String, Object> tool : (List<Map<String, Object>>) toolTab.get(group)) {
                if ("webview".equals(tool.get("jump_type"))) {
                    tools.add(map("type", tool.get("statistical_events"), "title", tool.get("title"), "img", tool.get("img"),
                            "jumpType", "webview", "url", tool.get("url")));
                }
            }
        }
        return tools;
    }

    // ---- /tq-go/api/widget/travelAdvice ----

    /**
     * The current weather and the advice of today's umbrella, dress and sport indices (the
     * umbrella first on a wet day).
     */
    Map<String, Object> travelAdvice(JsonObject city) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        boolean wet = data.isWet(data.weatherCode(city, today));
        List<Map<String, Object>> advice = new ArrayList<>();
        for (String code : wet ? new String[]{"umbrella", "dress", "sport"} : new String[]{"dress", "sport", "umbrella"}) {
            for (Map<String, Object> index : answers.lifeIndices(city, today)) {
                if (code.equals(index.get("code"))) {
                    advice.add(map("title", index.get("name") + "：" + index.get("level"), "content", index.get("desc")));
                }
            }
        }
        return map("realtimeWeather", realtimeCell(city, now), "travelAdvice", advice);
    }

    // ---- /tq-go/api/widget/assistant ----

    /**
     * Reminders for the behaviours the user showed (1 voice, 2 map, 3 hours, 4 15 days, 5 40 days,
     * 6 history, 7-9 disasters), then tomorrow's weather; at least two.
     */
    Map<String, Object> assistant(JsonObject city, List<String> behaviors) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        LocalDate tomorrow = today.plusDays(1);
        List<Map<String, Object>> reminders = new ArrayList<>();
        for (String behavior : behaviors) {
            switch (behavior) {
                case "1":
                    reminders.add(reminder("voiceBroadcast", "听今日天气播报", answers.broadcast(city, today).get(0),
                            "deeplink", APP_LINK + "/ar/special/voicePlay"));
                    break;
                case "2":
                    reminders.add(reminder("weatherMap", "降水地图", String.valueOf(answers.precipitation(city, now).get("description")),
                            "deeplink", APP_LINK + "/ar/activity/weatherMap"));
                    break;
                case "3":
                case "4":
                    reminders.add(reminder("fifteenDays", "明天" + data.weatherName(data.weatherCode(city, tomorrow)),
                            data.lowTemp(city, tomorrow) + "~" + data.highTemp(city, tomorrow) + "℃，查看15日天气",
                            "deeplink", APP_LINK + "/ar/activity/fifteenDaysDetail"));
                    break;
                case "5":
                    reminders.add(reminder("fortyDays", "40日天气趋势",
                            String.valueOf(answers.fortyDays(city, today).get("temperatureTrend")), "webview", baseUrl + "/h5/gold/forty.html"));
                    break;
                case "6":
                    reminders.add(reminder("history", "历史上的今天", "去年今日" + data.weatherName(data.weatherCode(city, today.minusYears(1))),
                            "webview", baseUrl + "/h5/hybird/history?areaId=" + city.get("areaId").getAsString()));
                    break;
                case "7":
                case "8":
                case "9":
                    for (Map<String, Object> warning : data.warnings(city, today)) {
                        reminders.add(reminder("alert", String.valueOf(warning.get("title")), String.valueOf(warning.get("alertShort")),
                                "webview", alertUrl(warning)));
                    }
                    break;
                default:
                    break;
            }
        }
        if (reminders.size() < 2) {
            reminders.add(reminder("tomorrow", "明天" + data.weatherName(data.weatherCode(city, tomorrow)),
                    data.lowTemp(city, tomorrow) + "~" + data.highTemp(city, tomorrow) + "℃", "deeplink",
                    APP_LINK + "/ar/activity/fifteenDaysDetail"));
        }
        if (reminders.size() < 2) {
            Map<String, Object> dress = null;
            for (Map<String, Object> index : answers.lifeIndices(city, today)) {
                if ("dress".equals(index.get("code"))) {
                    dress = index;
                }
            }
            reminders.add(reminder("dress", "穿衣" + dress.get("level"), String.valueOf(dress.get("desc")), "webview",
                    String.valueOf(dress.get("linkurl"))));
        }
        return map("weatherAssistant", reminders);
    }

    private static Map<String, Object> reminder(String type, String title, String jumpText, String jumpType, String target) {
        return map("type", type, "title", title, "jumpText", jumpText, "jumpType", jumpType,
                "webview".equals(jumpType) ? "url" : "deeplink", target);
    }

    // ---- /tq-go/api/widget/calendarWeather ----

    /**
     * The days from start to end (at most 62): past days as history, the next 15 as forecast, later
     * ones as estimate; tags for wet, hot and hazy days; the public holidays.
     */
    Map<String, Object> calendarWeather(JsonObject city, LocalDate start, LocalDate end, boolean withHolidays) {
        LocalDate today = answers.now().toLocalDate();
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate date = start; !date.isAfter(end) && list.size() < 62; date = date.plusDays(1)) {
            int code = data.weatherCode(city, date);
            int high = data.highTemp(city, date);
            String forecastType = date.isBefore(today) ? "historyData" : date.isBefore(today.plusDays(15)) ? "forecastData" : "estimatedData";
            List<Map<String, Object>> tags = new ArrayList<>();
            if (high >= 35) {
                tags.add(map("name", "热", "color", "#FF5D0F"));
            } else if ("haze".equals(data.kind(code))) {
                tags.add(map("name", "霾", "color", "#FF9F0F"));
            } else if (data.isWet(code)) {
                tags.add(map("name", "snow".equals(data.kind(code)) ? "雪" : "雨", "color", "#3097FD"));
            }
            String holiday = withHolidays ? HOLIDAYS.get(MonthDay.from(date)) : null;
            list.add(map("date", date.format(StubAnswers.DASH_DATE), "timestamp", StubWeatherData.epochSeconds(date),
                    "dayWeatherCode", code, "dayTemp", high, "nightTemp", data.lowTemp(city, date),
                    "festival", holiday, "forecastType", forecastType, "tagList", tags,
                    "isHoliday", holiday != null, "needWork", false));
        }
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()), "weatherList", list);
    }

    // ---- /tq-go/api/notifyBar/indexV2 ----

    /**
     * The notification answer of StubAnswers with the keys the app's notification classes read:
     * the current weather (temp, weatherCode, aqi), today's weather and one item per warning not
     * yet shown, with a button to its page.
     */
    Map<String, Object> notification(JsonObject city, List<String> shownAlertIds) {
        Map<String, Object> answer = answers.notification(city, shownAlertIds);
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        int code = data.weatherCode(city, today);
        int aqi = data.aqi(city, today);
        Map<String, Object> realTime = new LinkedHashMap<>(castMap(answer.get("realTime")));
        realTime.put("temp", data.hourTemp(city, now));
        realTime.put("weatherCode", code);
        realTime.put("aqi", aqi);
        realTime.put("aqiDesc", StubWeatherData.aqiLevel(aqi));
        answer.put("realTime", realTime);
        Map<String, Object> day = new LinkedHashMap<>(castMap(answer.get("today")));
        int nightCode = Integer.parseInt(String.valueOf(day.get("nightImg")));
        day.put("dayWeather", data.weatherName(code));
        day.put("dayWeatherCode", code);
        day.put("nightWeather", data.weatherName(nightCode));
        day.put("nightWeatherCode", nightCode);
        day.put("wholeWeather", day.get("wholeWea"));
        day.put("dayTemp", data.highTemp(city, today));
        day.put("nightTemp", data.lowTemp(city, today));
        day.put("isNight", StubWeatherData.isNight(now));
        answer.put("today", day);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object element : (List<?>) answer.get("alerts")) {
            Map<String, Object> warning = castMap(element);
            String publishTime = LocalDateTime.ofEpochSecond((Long) warning.get("publishTime"), 0,
                    StubWeatherData.ZONE.getRules().getOffset(now)).format(DATE_TIME);
            items.add(map("title", warning.get("alertShort"),
                    "btn", map("text", "查看", "adType", "webview", "link", alertUrl(warning)),
                    "alertInfo", map("type", warning.get("typeName"), "level", warning.get("levelName"),
                            "id", warning.get("id"), "publishTime", publishTime)));
        }
        answer.put("itemList", items);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    // ---- /tq-go/api/floatWindow/index ----

    /**
     * The window of the moment: an unlock window when unlock windows are on (sr) and the screen was
     * unlocked in the last ten minutes, else the daily window when daily windows are on (vd) and
     * was not the last one viewed; null when there is none. Its dialog holds the day's broadcast and
 * an answer that opens the app on the city.
     */
    Map<String, Object> floatWindow(JsonObject city, boolean daily, boolean unlock, long lastUnlockMillis, String lastViewType) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        boolean recentUnlock = lastUnlockMillis > 0
                && System.currentTimeMillis() - lastUnlockMillis <= 10 * 60 * 1000L;
        String type;
        if (unlock && recentUnlock) {
            type = "unlock";
        } else if (daily && !("daily".equals(lastViewType))) {
            type = "daily";
        } else {
            return null;
        }
        int code = data.weatherCode(city, today);
        String name = city.get("name").getAsString();
        List<String> broadcast = answers.broadcast(city, today);
        return map("type", type, "eventName", type + "Weather",
                "iconUrl", baseUrl + "/icon/weather/" + code + ".png",
                "title", name + " " + data.hourTemp(city, now) + "° " + data.weatherName(code),
                "subtitle", "今天 " + data.lowTemp(city, today) + "~" + data.highTemp(city, today) + "℃",
                "liveWeather", true,
                "supernatant", map("content", String.join("", broadcast), "backgroundUrl", "", "voiceUrl", "", "voiceMd5", "",
                        "expanded", false,
                        "answerOptions", Arrays.asList(map("text", "查看天气", "adType", "home"))));
    }
}
