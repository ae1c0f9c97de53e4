package com.zalrevio.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the answers of the weather server's member pages (influenza forecast, starry-sky
 * forecast, fishing weather with the port tides), built from the data set (StubWeatherData) for the
 * asked area and day, in the JSON shape of the app's member beans (DTOInfluenza, DTOStarry,
 * DTOFishDailyDetail). The server answers everyone; the app's member gates decide what is shown.
 */
final class StubMemberAnswers {

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] FLU_LEVEL_NAMES = {"少发", "较易发", "易发", "极易发"};
    private static final String[] MOON_NAMES = {"新月", "蛾眉月", "上弦月", "盈凸月", "满月", "亏凸月", "下弦月", "残月"};
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:00");
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("M/d");
    /**
     * Ports with a tide table: name, latitude, longitude, mean level (m), range (m), hour of the
     * first high water on 2000-01-01.
     */
    private static final Object[][] PORTS = {
            {"天津新港", 38.98, 117.78, 2.5, 2.4, 3.0},
            {"吴淞", 31.38, 121.50, 2.2, 2.6, 5.5},
            {"黄埔", 23.10, 113.43, 1.6, 1.5, 9.0}};
    /**
     * How far a port may be from the area, in km.
     */
    private static final int PORT_KM = 200;
    /**
     * The mean lunar semi-diurnal tide period, in hours.
     */
    private static final double TIDE_PERIOD_HOURS = 12.42;
    private static final double SYNODIC_MONTH_DAYS = 29.53;
    private static final LocalDate KNOWN_NEW_MOON = LocalDate.of(2000, 1, 6);

    private final StubWeatherData data;
    private final StubAnswers answers;

    StubMemberAnswers(StubWeatherData data, StubAnswers answers) {
        this.data = data;
        this.answers = answers;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        return StubAnswers.map(keysAndValues);
    }

    private static String dayTitle(LocalDate date, LocalDate today) {
        if (date.equals(today)) {
            return "今天";
        } else if (date.equals(today.plusDays(1))) {
            return "明天";
        }
        return WEEK_NAMES[date.getDayOfWeek().getValue() - 1];
    }

    // ---- influenza ----

    /**
     * The influenza level (1-4) of a day: higher after a cold drop, with a wide day range and dry air.
     */
    private int fluLevel(JsonObject city, LocalDate date) {
        int risk = 0;
        if (data.lowTemp(city, date.minusDays(1)) - data.lowTemp(city, date) >= 5) {
            risk += 2;
        }
        if (data.highTemp(city, date) - data.lowTemp(city, date) >= 10) {
            risk++;
        }
        if (data.humidity(city, date) < 40) {
            risk++;
        }
        return 1 + Math.min(3, risk);
    }

    /**
     * /tq-go/api/user/getPop: the stand-in's user is no member, so a device with a payment app
     * (Alipay or WeChat) is offered the full-member pop-up with the month's product; one without
     * gets no pop-up, as nothing could be bought there.
     */
    Map<String, Object> memberPop(boolean canPay) {
        if (!canPay) {
            return new HashMap<>();
        }
        return map("activityPop", map("popType", "fullMember", "content", "开通会员享全部功能",
                "btnTxt", "立即开通", "skuInfo", map("skuId", "vip_month")));
    }

    /**
     * /tq-go/api/flu/index: today's level, the daily and hourly forecast, the week's summary and the
     * common questions.
     */
    Map<String, Object> influenza(JsonObject city) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        int level = fluLevel(city, today);
        List<Map<String, Object>> daily = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            int dayLevel = fluLevel(city, date);
            daily.add(map("time", dayTitle(date, today) + " " + date.format(MONTH_DAY), "level", dayLevel,
                    "levelName", FLU_LEVEL_NAMES[dayLevel - 1]));
        }
        List<Map<String, Object>> hourly = new ArrayList<>();
        LocalDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 24; i++) {
            LocalDateTime time = hour.plusHours(i);
            int hourLevel = fluLevel(city, time.toLocalDate());
            hourly.add(map("time", i == 0 ? "现在" : time.format(HOUR), "level", hourLevel,
                    "levelName", FLU_LEVEL_NAMES[hourLevel - 1]));
        }
        int range = data.highTemp(city, today) - data.lowTemp(city, today);
        return map("todayInfo", map("level", level, "levelName", FLU_LEVEL_NAMES[level - 1],
                        "summary", "昼夜温差" + range + "℃，湿度" + data.humidity(city, today) + "%"),
                "forecast", map("dailyList", daily, "hourlyList", hourly),
                "weekSummaryInfo", map("dataUpdateTime", today.toString(),
                        "itemList", Arrays.asList(map("title", "本周流感风险", "value", daily.get(6).get("levelName"),
                                "desc", "未来一周最高" + FLU_LEVEL_NAMES[maxLevel(daily) - 1])),
                        "dataSourceFromList", Arrays.asList(map("typeText", "数据来源", "content", "本机示例数据", "website", ""))),
                "commonQuestions", Arrays.asList(
                        map("question", "流感等级怎么算？", "answer", "由降温幅度、昼夜温差和空气湿度估算。"),
                        map("question", "多久更新一次？", "answer", "每天更新。")));
    }

    private static int maxLevel(List<Map<String, Object>> daily) {
        int max = 1;
        for (Map<String, Object> day : daily) {
            max = Math.max(max, (Integer) day.get("level"));
        }
        return max;
    }

    // ---- starry sky ----

    private static int moonIndex(LocalDate date) {
        double days = date.toEpochDay() - KNOWN_NEW_MOON.toEpochDay();
        double age = (days % SYNODIC_MONTH_DAYS + SYNODIC_MONTH_DAYS) % SYNODIC_MONTH_DAYS;
        return (int) Math.round(age / SYNODIC_MONTH_DAYS * 8) % 8;
    }

    /**
     * The star-gazing score (0-100) of a night: clear sky first, then clean air and a dark moon.
     */
    private int starryScore(JsonObject city, LocalDate date) {
        String kind = data.kind(data.weatherCode(city, date));
        int score = "clear".equals(kind) ? 90 : "cloud".equals(kind) ? 60 : 20;
        score -= Math.min(20, data.aqi(city, date) / 10);
        int moon = moonIndex(date);
        score -= moon >= 3 && moon <= 5 ? 10 : 0;
        return Math.max(0, Math.min(100, score));
    }

    private static String starryLevel(int score) {
        if (score >= 80) {
            return "非常适宜";
        } else if (score >= 60) {
            return "适宜";
        } else if (score >= 40) {
            return "一般";
        }
        return "不宜";
    }

    /**
     * /tq-go/api/weather/starrySky: tonight, the night's hours, the next seven nights and the guide.
     */
    Map<String, Object> starry(JsonObject city) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        int score = starryScore(city, today);
        String levelName = starryLevel(score);
        List<Map<String, Object>> hourly = new ArrayList<>();
        LocalDateTime current = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 12; i++) {
            LocalDateTime time = today.atTime(18, 0).plusHours(i);
            int hourScore = Math.max(0, score - Math.abs(i - 6) * 3);
            hourly.add(map("time", time.format(HOUR), "nowTime", time.equals(current), "score", hourScore,
                    "levelName", starryLevel(hourScore)));
        }
        List<Map<String, Object>> daily = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            int dayScore = starryScore(city, date);
            daily.add(map("date", date.format(MONTH_DAY), "week", dayTitle(date, today), "score", dayScore,
                    "levelName", starryLevel(dayScore), "desc", data.weatherName(data.weatherCode(city, date))));
        }
        String moonName = MOON_NAMES[moonIndex(today)];
        String weather = data.weatherName(data.weatherCode(city, today));
        return map("tonight", map("score", score, "levelName", levelName, "levelTips", "今晚" + weather + "，" + moonName,
                        "levelTipsColor", score >= 60 ? "#21DB9C" : "#FFA253", "moonName", moonName),
                "summary", "今晚" + levelName + "观星",
                "hourlyList", hourly,
                "dailyList", daily,
                "guideInfo", Arrays.asList(
                        map("title", "月相", "value", moonName, "desc", "月光越暗越适合观星"),
                        map("title", "天气", "value", weather, "desc", "晴朗无云最佳"),
                        map("title", "空气质量", "value", StubWeatherData.aqiLevel(data.aqi(city, today)), "desc", "空气越干净星星越亮")));
    }

    // ---- fishing and tides ----

    private static int fishScore(StubWeatherData data, JsonObject city, LocalDate date) {
        int score = 95 - (data.windLevel(city, date) - 1) * 12;
        if (data.isWet(data.weatherCode(city, date))) {
            score -= 30;
        }
        if (data.highTemp(city, date) - data.lowTemp(city, date) > 10) {
            score -= 10;
        }
        return Math.max(0, Math.min(100, score));
    }

    private static String fishLevel(int score) {
        return score >= 70 ? "口好" : score >= 40 ? "口一般" : "口差";
    }

    private static double tideHeight(Object[] port, LocalDateTime time) {
        double hours = (StubWeatherData.epochSeconds(time) - StubWeatherData.epochSeconds(LocalDate.of(2000, 1, 1))) / 3600.0;
        double phase = 2 * Math.PI * (hours - (double) port[5]) / TIDE_PERIOD_HOURS;
        return (double) port[3] + (double) port[4] / 2 * Math.cos(phase);
    }

    private static double centimetres(double metres) {
        return Math.round(metres * 100) / 100.0;
    }

    private Map<String, Object> seaport(Object[] port, LocalDate date, double km) {
        List<Map<String, Object>> tidal = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            LocalDateTime time = date.atTime(hour, 0);
            tidal.add(map("timeTxt", time.format(HOUR), "value", centimetres(tideHeight(port, time))));
        }
        // high and low water: the turning points of the curve, minute by minute
        List<Map<String, Object>> events = new ArrayList<>();
        for (int minute = 1; minute < 24 * 60 - 1; minute++) {
            LocalDateTime time = date.atStartOfDay().plusMinutes(minute);
            double before = tideHeight(port, time.minusMinutes(1));
            double value = tideHeight(port, time);
            double after = tideHeight(port, time.plusMinutes(1));
            boolean high = value > before && value >= after;
            boolean low = value < before && value <= after;
            if (high || low) {
                events.add(map("timeTxt", time.format(DateTimeFormatter.ofPattern("HH:mm")), "value", centimetres(value),
                        "typeName", high ? "满潮" : "干潮"));
            }
        }
        return map("name", port[0], "distance", Math.round(km) + "km", "expand", false, "tideEventList", events,
                "tidalList", tidal);
    }

    /**
     * /tq-go/api/weather/fishIndexDetail: the fishing index, the hours and six elements of the day,
     * the ports near the area with their tides and, when asked, the week's dates to choose from.
     */
    Map<String, Object> fishDetail(JsonObject city, LocalDate date, boolean withDateSelect) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        int score = fishScore(data, city, date);
        List<Map<String, Object>> hourly = new ArrayList<>();
        LocalDateTime from = date.equals(today) ? now.withMinute(0).withSecond(0).withNano(0) : date.atStartOfDay();
        for (int i = 0; i < 24; i++) {
            LocalDateTime time = from.plusHours(i);
            int code = data.weatherCode(city, time.toLocalDate());
            hourly.add(map("timeText", date.equals(today) && i == 0 ? "现在" : time.format(HOUR), "weatherCode", code,
                    "weather", data.weatherName(code), "temperature", data.hourTemp(city, time),
                    "fishLevel", fishLevel(fishScore(data, city, time.toLocalDate()))));
        }
        int high = data.highTemp(city, date);
        int low = data.lowTemp(city, date);
        double dayLength = 12 + 2.5 * Math.sin(2 * Math.PI * (date.getDayOfYear() - 80) / 365.0) * city.get("lat").getAsDouble() / 40;
        int sunriseMinutes = (int) Math.round((12.2 - dayLength / 2) * 60);
        int sunsetMinutes = (int) Math.round((12.2 + dayLength / 2) * 60);
        Map<String, Object> dailyWeather = map("wholeWea", data.weatherName(data.weatherCode(city, date)),
                "wholeTemp", low + "~" + high + "℃", "pressure", 1013 - data.windLevel(city, date) * 3,
                "dayWindDirection", data.windDirection(city, date),
                "displayShowDayWindLevel", data.windLevel(city, date) + "级",
                "displayShowNightWindLevel", Math.max(1, data.windLevel(city, date) - 1) + "级",
                "humidity", data.humidity(city, date),
                "sunrise", String.format("%02d:%02d", sunriseMinutes / 60, sunriseMinutes % 60),
                "sunset", String.format("%02d:%02d", sunsetMinutes / 60, sunsetMinutes % 60),
                "dayNightTempDiff", high - low);
        List<Map<String, Object>> seaports = new ArrayList<>();
        for (Object[] port : PORTS) {
            double km = StubWeatherData.distanceKm(city.get("lat").getAsDouble(), city.get("lng").getAsDouble(),
                    (double) port[1], (double) port[2]);
            if (km <= PORT_KM) {
                seaports.add(seaport(port, date, km));
            }
        }
        if (!seaports.isEmpty()) {
            seaports.get(0).put("expand", true);
        }
        Map<String, Object> detail = map("date", date.format(StubAnswers.COMPACT_DATE),
                "serverTime", StubWeatherData.epochSeconds(now),
                "fishIndex", map("score", score, "level", fishLevel(score),
                        "desc", data.windLevel(city, date) + "级风，" + data.weatherName(data.weatherCode(city, date))),
                "hourlyList", hourly, "dailyWeather", dailyWeather, "seaportList", seaports);
        if (withDateSelect) {
            List<Map<String, Object>> dates = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                LocalDate day = today.plusDays(i);
                dates.add(map("date", day.format(StubAnswers.COMPACT_DATE), "title", dayTitle(day, today),
                        "subTitle", day.format(MONTH_DAY), "level", fishLevel(fishScore(data, city, day))));
            }
            detail.put("dateSelectList", dates);
        }
        return detail;
    }
}
