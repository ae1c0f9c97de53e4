package com.zalrevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the answers of the weather server's map pages: the frames and time areas of a map
 * layer, the bubble of a point (the layer's value at each frame time), the seasonal places
 * (sakura, oilseed rape flowers, red leaves, ski resorts) with their season computed from the day
 * of the year, the places near a point, a place's detail page and the warnings in force, all built
 * from the data set (StubWeatherData) in the JSON shape of the app's map beans. Times are epoch
 * seconds.
 */
final class StubMapAnswers {

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * The corners of the area the frame images cover (China).
     */
    private static final double SOUTH = 15.0;
    private static final double WEST = 72.0;
    private static final double NORTH = 55.0;
    private static final double EAST = 136.0;
    /**
     * How far "nearby" reaches, in km.
     */
    static final int NEARBY_KM = 100;
    static final String NEARBY_TITLE = "附近100km";
    static final String HOT_TITLE = "全国热门";

    private final StubWeatherData data;
    private final StubAnswers answers;
    private final String baseUrl;

    StubMapAnswers(StubWeatherData data, StubAnswers answers, String baseUrl) {
        this.data = data;
        this.answers = answers;
        this.baseUrl = baseUrl;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        return StubAnswers.map(keysAndValues);
    }

    private static String monthDay(LocalDate date) {
        return date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
    }

    private static String distanceText(double km) {
        return Math.round(km) + "km";
    }

    /**
     * The area of a point as the map bubble shows it: its city, with the point's coordinates.
     */
    Map<String, Object> areaInfo(JsonObject city, double lat, double lng) {
        String name = city.get("name").getAsString();
        return map("areaId", city.get("areaId").getAsInt(), "areaType", city.get("areaType").getAsInt(),
                "name", name, "showName", city.get("province").getAsString().equals(name) ? name : city.get("province").getAsString() + " " + name,
                "lat", lat, "lon", lng);
    }

    // ---- layers ----

    /**
     * /tq-go/api/Weather/mapV2: the time areas of a layer. Rain has the next 120 minutes (a frame
     * every 6 minutes, selected) and the next 72 hours; the other layers today's daytime (a frame
     * an hour, selected) and the next 72 hours.
     */
    Map<String, Object> materials(String mapType) {
        LocalDateTime now = answers.now();
        LocalDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
        List<Map<String, Object>> areas = new ArrayList<>();
        if ("mapRain".equals(mapType)) {
            LocalDateTime start = now.withSecond(0).withNano(0).withMinute(now.getMinute() / 6 * 6);
            areas.add(timeArea(mapType, "未来2小时", "future120m", true, start, start.plusMinutes(120), 6 * 60,
                    Arrays.asList("现在", "30分钟", "60分钟", "90分钟", "120分钟")));
        } else {
            LocalDateTime start = hour.toLocalDate().atTime(8, 0);
            areas.add(timeArea(mapType, "今日白天", "todayDay", true, start, start.plusHours(12), 3600,
                    Arrays.asList("08:00", "12:00", "16:00", "20:00")));
        }
        areas.add(timeArea(mapType, "未来72小时", "futureAll", false, hour, hour.plusHours(72), 3600,
                Arrays.asList("今天", "明天", "后天")));
        return map("serverTime", StubWeatherData.epochSeconds(now), "mapTimeAreaList", areas,
                "tutorial", "mapRain".equals(mapType) ? baseUrl + "/h5/gold/mapTutorial.html" : null);
    }

    private Map<String, Object> timeArea(String mapType, String name, String code, boolean selected, LocalDateTime start,
                                         LocalDateTime end, int stepSeconds, List<String> scales) {
        List<Map<String, Object>> images = new ArrayList<>();
        for (LocalDateTime time = start; !time.isAfter(end); time = time.plusSeconds(stepSeconds)) {
            long seconds = StubWeatherData.epochSeconds(time);
            images.add(map("timestamp", seconds, "imgUrl", baseUrl + "/map/" + mapType + "/" + seconds + ".png",
                    "leftBottomPoint", map("lat", SOUTH, "lng", WEST), "rightTopPoint", map("lat", NORTH, "lng", EAST)));
        }
        return map("name", name, "code", code, "selected", selected, "start", StubWeatherData.epochSeconds(start),
                "end", StubWeatherData.epochSeconds(end), "scaleList", scales, "imageList", images);
    }

    /**
     * /tq-go/api/Weather/mapV2Data: the bubble of a point for a layer: the area, a summary of its
     * day, the layer's value at each frame time of the time area and, for rain, the minute
     * rainfall.
     */
    Map<String, Object> bubble(JsonObject city, double lat, double lng, String mapType, String timeAreaCode) {
        LocalDateTime now = answers.now();
        Map<String, Object> materials = materials(mapType);
        Map<String, Object> area = null;
        for (Object element : (List<?>) materials.get("mapTimeAreaList")) {
            Map<?, ?> candidate = (Map<?, ?>) element;
            if (area == null || String.valueOf(candidate.get("code")).equals(timeAreaCode)) {
                area = castMap(candidate);
                if (String.valueOf(candidate.get("code")).equals(timeAreaCode)) {
                    break;
                }
            }
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (Object element : (List<?>) area.get("imageList")) {
            long seconds = (Long) ((Map<?, ?>) element).get("timestamp");
            LocalDateTime time = LocalDateTime.ofEpochSecond(seconds, 0, StubWeatherData.ZONE.getRules().getOffset(now));
            points.add(map("timestamp", seconds, "content", layerValue(city, time, mapType)));
        }
        return map("areaInfo", areaInfo(city, lat, lng), "summary", answers.broadcast(city, now.toLocalDate()).get(0),
                "pointContent", points, "minuteRain", "mapRain".equals(mapType) ? answers.precipitation(city, now) : null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Map<?, ?> value) {
        return (Map<String, Object>) value;
    }

    /**
     * The value of a layer at a city and time, as the bubble shows it.
     */
    String layerValue(JsonObject city, LocalDateTime time, String mapType) {
        LocalDate date = time.toLocalDate();
        int code = data.weatherCode(city, date);
        switch (mapType == null ? "" : mapType) {
            case "mapRain":
            case "mapSnow":
            case "mapThunderstorm":
                return data.isWet(code) ? data.weatherName(code) + " " + data.rainfall(code) + "mm/h" : "无降水";
            case "mapAqi":
                int aqi = data.aqi(city, date);
                return "空气" + StubWeatherData.aqiLevel(aqi) + " " + aqi;
            case "mapHumidity":
                return "湿度 " + data.humidity(city, date) + "%";
            case "mapWind":
                return data.windDirection(city, date) + " " + data.windLevel(city, date) + "级";
            case "mapPressure":
                return "气压 " + (1013 - (data.isWet(code) ? 8 : 0) - data.windLevel(city, date)) + "hPa";
            case "mapVisibility":
                return "能见度 " + ("haze".equals(data.kind(code)) ? 3 : data.isWet(code) ? 8 : 20) + "km";
            case "mapCloud":
                return "云量 " + ("clear".equals(data.kind(code)) ? 10 : "cloud".equals(data.kind(code)) ? 70 : 90) + "%";
            default:
                return "气温 " + data.hourTemp(city, time) + "°";
        }
    }

    // ---- seasonal places ----

    private List<JsonObject> places(String listName) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.root.getAsJsonObject("places").getAsJsonArray(listName)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    JsonObject place(String listName, String id) {
        for (JsonObject place : places(listName)) {
            if (place.get("id").getAsString().equals(id)) {
                return place;
            }
        }
        return null;
    }

    private JsonObject cityOf(JsonObject place) {
        return data.city(place.get("areaId").getAsString());
    }

    /**
     * The province's id: the area id of its first city in the data set.
     */
    private String provinceId(String province) {
        for (JsonObject city : data.cities()) {
            if (city.get("province").getAsString().equals(province)) {
                return city.get("areaId").getAsString();
            }
        }
        return "";
    }

    private String showAreaName(JsonObject place) {
        JsonObject city = cityOf(place);
        String province = city.get("province").getAsString();
        String name = city.get("name").getAsString();
        return province.equals(name) ? name : province + "·" + name;
    }

    /**
     * The season of a place on a date: days since its season began (bloomStartDay, day of the
     * year; negative before it) and the season's length.
     */
    private static int daysInSeason(JsonObject place, LocalDate date) {
        int start = place.get("bloomStartDay").getAsInt();
        int days = place.get("bloomDays").getAsInt();
        int since = Math.floorMod(date.getDayOfYear() - start, 365);
        // the last 60 days before the start count as "before" (negative)
        return since >= days && 365 - since <= 60 ? since - 365 : since;
    }

    private static LocalDate seasonStart(JsonObject place, LocalDate date) {
        return date.minusDays(daysInSeason(place, date));
    }

    /**
     * The stage of a flower place: 0 not yet, 1 about to bloom (20 days before), 2 first bloom, 3
     * full bloom, 4 fading, 5 over.
     */
    private static int flowerStage(JsonObject place, LocalDate date) {
        int since = daysInSeason(place, date);
        int days = place.get("bloomDays").getAsInt();
        if (since < 0) {
            return since >= -20 ? 1 : 0;
        }
        if (since >= days) {
            return 5;
        }
        return since < days / 4 ? 2 : since < days * 3 / 4 ? 3 : 4;
    }

    private static final String[] FLOWER_STAGES = {"未开放", "待放", "初放", "盛放", "凋谢", "已过花期"};

    /**
     * The leaf stage of a red-leaf place, as the map's marker states: 0 green, 1 colouring (the 20
     * days before and the first quarter), 2 best, 3 falling, 4 ended (the 60 days after).
     */
    private static int leafState(JsonObject place, LocalDate date) {
        int since = daysInSeason(place, date);
        int days = place.get("bloomDays").getAsInt();
        if (since < 0) {
            return since >= -20 ? 1 : 0;
        }
        if (since >= days) {
            return since < days + 60 ? 4 : 0;
        }
        return since < days / 4 ? 1 : since < days * 3 / 4 ? 2 : 3;
    }

    private static final String[] LEAF_STATES = {"绿叶期", "变色期", "最佳观赏期", "落叶期", "已过观赏期"};

    /**
     * Today's skiing level of a resort: 0 out of season; else by the weather: snow 4, a cold dry
     * day 3, a mild day 2, rain or thaw 1.
     */
    private int skiLevel(JsonObject place, LocalDate date) {
        int since = daysInSeason(place, date);
        if (since < 0 || since >= place.get("bloomDays").getAsInt()) {
            return 0;
        }
        JsonObject city = cityOf(place);
        int code = data.weatherCode(city, date);
        int high = data.highTemp(city, date);
        if ("snow".equals(data.kind(code))) {
            return 4;
        }
        if ("rain".equals(data.kind(code)) || high > 5) {
            return 1;
        }
        return high <= 0 ? 3 : 2;
    }

    private static final String[] SKI_LEVELS = {"已过季或未开放", "不适宜滑雪", "较不适宜滑雪", "适宜滑雪", "非常适宜滑雪"};

    /**
     * The snow quality of a resort (1 icy to 4 powder) by the night's cold; 0 out of season.
     */
    private int snowLevel(JsonObject place, LocalDate date) {
        if (skiLevel(place, date) == 0) {
            return 0;
        }
        int low = data.lowTemp(cityOf(place), date);
        return low <= -15 ? 4 : low <= -8 ? 3 : low <= -2 ? 2 : 1;
    }

    private String bestPeriod(JsonObject place, LocalDate date) {
        LocalDate start = seasonStart(place, date);
        int days = place.get("bloomDays").getAsInt();
        return monthDay(start.plusDays(days / 4)) + "-" + monthDay(start.plusDays(days * 3 / 4));
    }

    /**
     * /tq-go/api/weather/{sakura,oilseedRapeFlower,skiing}/all and /Weather/redLeaf/allPoi: every
     * place of the kind with its marker state, and the provinces they lie in.
     */
    Map<String, Object> allPlaces(String listName) {
        LocalDate today = answers.now().toLocalDate();
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> provinces = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject place : places(listName)) {
            Map<String, Object> poi = map("id", place.get("id").getAsString(), "name", place.get("name").getAsString(),
                    "lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble(), "mapShowLevel", 1);
            if ("skiing".equals(listName)) {
                poi.put("skiLevel", skiLevel(place, today));
            } else if ("redLeaf".equals(listName)) {
                poi.put("state", leafState(place, today));
            } else {
                poi.put("state", flowerStage(place, today));
            }
            list.add(poi);
            String province = cityOf(place).get("province").getAsString();
            if (!seen.contains(province)) {
                seen.add(province);
                provinces.add(map("name", province, "provinceId", provinceId(province)));
            }
        }
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()), "list", list, "provinceList", provinces);
    }

    /**
     * A place as a nearby list shows it, in the kind's shape.
     */
    private Map<String, Object> listItem(String listName, JsonObject place, LocalDate today, double km) {
        Map<String, Object> poi = map("id", place.get("id").getAsInt(), "name", place.get("name").getAsString(),
                "lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble(), "showAreaName", showAreaName(place));
        String distance = distanceText(km);
        if ("redLeaf".equals(listName)) {
            return map("poi", poi, "stateDesc", LEAF_STATES[leafState(place, today)], "distance", distance);
        }
        poi.put("distance", distance);
        if ("skiing".equals(listName)) {
            int level = skiLevel(place, today);
            poi.put("id", place.get("id").getAsString());
            poi.put("skiLevel", level);
            poi.put("skiLevelDesc", SKI_LEVELS[level]);
        } else {
            poi.put("stateDesc", FLOWER_STAGES[flowerStage(place, today)]);
            poi.put("bestDate", bestPeriod(place, today));
        }
        return poi;
    }

    /**
     * The bubble of a place: flowers and red leaves a state line and the best period (after the
     * full-width colon, the part a member sees); ski resorts the level (members) and the snow.
     */
    private Map<String, Object> pop(String listName, JsonObject place, LocalDate today) {
        String name = place.get("name").getAsString();
        if ("skiing".equals(listName)) {
            return map("title", name, "content1", "今日" + SKI_LEVELS[skiLevel(place, today)],
                    "contentTrial", "开通会员查看今日滑雪指数",
                    "content2", "雪质：" + new String[]{"暂无", "冰状雪", "湿雪", "压实雪", "粉雪"}[snowLevel(place, today)]);
        }
        String state = "redLeaf".equals(listName) ? LEAF_STATES[leafState(place, today)] : FLOWER_STAGES[flowerStage(place, today)];
        return map("content", name + " " + state, "bestInfoDesc", "最佳观赏期：" + bestPeriod(place, today));
    }

    /**
     * /tq-go/api/weather/{sakura,oilseedRapeFlower,skiing}/list and /Weather/redLeaf/poiList: the
     * places of the kind for a point. provinceType 0 gives those within {@value #NEARBY_KM} km (the
     * nationwide hot places with defaultData when none is), 1 all of them, 2 those of the province.
     * With needPop the bubble of the asked place (id), else of the nearest place in reach, is added;
     * the area is then that place's.
     */
    Map<String, Object> nearby(String listName, JsonObject city, double lat, double lng, int provinceType,
                               String provinceId, String id, boolean needPop) {
        LocalDate today = answers.now().toLocalDate();
        List<JsonObject> matched = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (JsonObject place : places(listName)) {
            double km = StubWeatherData.distanceKm(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            boolean in = provinceType == 1
                    || (provinceType == 2 && provinceId(cityOf(place).get("province").getAsString()).equals(provinceId))
                    || (provinceType == 0 && km <= NEARBY_KM);
            if (in) {
                int at = 0;
                while (at < distances.size() && distances.get(at) <= km) {
                    at++;
                }
                matched.add(at, place);
                distances.add(at, km);
            }
        }
        boolean defaultData = provinceType == 0 && matched.isEmpty();
        if (defaultData) {
            for (JsonObject place : places(listName)) {
                matched.add(place);
                distances.add(StubWeatherData.distanceKm(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < matched.size(); i++) {
            list.add(listItem(listName, matched.get(i), today, distances.get(i)));
        }
        String title = provinceType == 0 && !defaultData ? NEARBY_TITLE
                : provinceType == 2 && !matched.isEmpty() ? cityOf(matched.get(0)).get("province").getAsString() : HOT_TITLE;
        Map<String, Object> answer = map("areaInfo", areaInfo(city, lat, lng), "list", list, "defaultData", defaultData,
                "searchRadiusTitle", title);
        if (needPop) {
            JsonObject subject = id != null ? place(listName, id) : !defaultData && !matched.isEmpty() ? matched.get(0) : null;
            if (subject != null) {
                answer.put("pop", pop(listName, subject, today));
                answer.put("areaInfo", map("areaId", cityOf(subject).get("areaId").getAsInt(),
                        "areaType", cityOf(subject).get("areaType").getAsInt(), "name", subject.get("name").getAsString(),
                        "showName", subject.get("name").getAsString(), "lat", subject.get("lat").getAsDouble(),
                        "lon", subject.get("lng").getAsDouble()));
            }
        }
        return answer;
    }

    /**
     * The days of a place from a day on, in the day shape of the detail pages.
     */
    private List<Map<String, Object>> days(JsonObject place, LocalDate from, int count, boolean skiing) {
        JsonObject city = cityOf(place);
        LocalDate today = answers.now().toLocalDate();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalDate date = from.plusDays(i);
            int code = data.weatherCode(city, date);
            int nightCode = data.weatherCode(city, date.plusDays(1)) == 0 && code != 0 ? 1 : code;
            String label = date.equals(today) ? "今天" : date.equals(today.plusDays(1)) ? "明天"
                    : date.equals(today.minusDays(1)) ? "昨天" : WEEK_NAMES[date.getDayOfWeek().getValue() - 1];
            Map<String, Object> day = map("time", StubWeatherData.epochSeconds(date), "timeTxt", label,
                    "dayTemp", data.highTemp(city, date), "nightTemp", data.lowTemp(city, date),
                    "dayWeatherCode", code, "nightWeatherCode", nightCode,
                    "wholeTemp", data.lowTemp(city, date) + "~" + data.highTemp(city, date), "wholeWea", data.weatherName(code),
                    "isNight", false);
            if (skiing) {
                int level = skiLevel(place, date);
                day.put("skiLevel", level);
                day.put("skiLevelDesc", level == 0 ? "" : SKI_LEVELS[level]);
            }
            list.add(day);
        }
        return list;
    }

    private static String text(JsonObject place, String name) {
        return place.has(name) ? place.get(name).getAsString() : null;
    }

    private static List<String> texts(JsonObject place, String name) {
        List<String> list = new ArrayList<>();
        if (place.has(name)) {
            JsonArray array = place.getAsJsonArray(name);
            for (JsonElement element : array) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    /**
     * /tq-go/api/weather/{sakura,oilseedRapeFlower}/info: a flower place's page: the place, its
     * bloom forecast this season (sakura also has the petal fall) and the next 7 days.
     */
    Map<String, Object> flowerDetail(String listName, JsonObject place) {
        LocalDate today = answers.now().toLocalDate();
        LocalDate start = seasonStart(place, today);
        int days = place.get("bloomDays").getAsInt();
        Map<String, Object> forecast = map("stateDesc", FLOWER_STAGES[flowerStage(place, today)],
                "blossomDate", start.format(StubAnswers.DASH_DATE), "blossomDateDisplay", monthDay(start),
                "bestDate", start.plusDays(days / 4).format(StubAnswers.DASH_DATE), "bestDateDisplay", monthDay(start.plusDays(days / 4)),
                "endDate", start.plusDays(days).format(StubAnswers.DASH_DATE), "endDateDisplay", monthDay(start.plusDays(days)));
        if ("sakura".equals(listName)) {
            LocalDate fall = start.plusDays(days * 3 / 4);
            forecast.put("blossomFallDate", fall.format(StubAnswers.DASH_DATE));
            forecast.put("blossomFallDateDisplay", monthDay(fall));
        }
        Map<String, Object> poi = map("name", place.get("name").getAsString(), "showAreaName", showAreaName(place),
                "address", text(place, "address"), "desc", text(place, "desc"), "ticketInfo", text(place, "ticketInfo"),
                "surroundings", text(place, "surroundings"), "trafficDrive", text(place, "trafficDrive"),
                "trafficPub", text(place, "trafficPub"), "treeNumber", text(place, "treeNumber"), "treeType", texts(place, "treeType"),
                "lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble(), "forecast", forecast);
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()),
                "timeDisplay", "花期 " + monthDay(start) + "-" + monthDay(start.plusDays(days)),
                "poiInfo", poi, "dailyWeather", days(place, today, 7, false));
    }

    /**
     * /tq-go/api/Weather/redLeaf/poiInfo: a red-leaf place's page: the place, its leaf dates this
     * season, the best period and the next 7 days.
     */
    Map<String, Object> redLeafDetail(JsonObject place) {
        LocalDate today = answers.now().toLocalDate();
        LocalDate start = seasonStart(place, today);
        int days = place.get("bloomDays").getAsInt();
        int state = leafState(place, today);
        Map<String, Object> poi = map("id", place.get("id").getAsInt(), "name", place.get("name").getAsString(),
                "address", text(place, "address"), "desc", text(place, "desc"), "cityId", cityOf(place).get("areaId").getAsInt(),
                "lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble(), "showAreaName", showAreaName(place),
                "treeType", texts(place, "treeType"), "trafficDrive", text(place, "trafficDrive"), "trafficPub", text(place, "trafficPub"),
                "bestViewInfo", map("title", "最佳观赏期", "desc", bestPeriod(place, today)));
        Map<String, Object> leaf = map("coloringDate", monthDay(start), "bestDate", monthDay(start.plusDays(days / 4)),
                "leafFallDate", monthDay(start.plusDays(days * 3 / 4)), "state", state, "stateDesc", LEAF_STATES[state]);
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()), "poiInfo", poi, "leafInfo", leaf,
                "dailyWeather", days(place, today, 7, false));
    }

    /**
     * /tq-go/api/weather/skiing/info: a ski resort's page: the resort with today's level and
     * snow, the weather now, 24 hours from two hours ago, and 15 days from yesterday.
     */
    Map<String, Object> skiingDetail(JsonObject place) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        JsonObject city = cityOf(place);
        int level = skiLevel(place, today);
        Map<String, Object> ski = map("name", place.get("name").getAsString(), "address", text(place, "address"),
                "desc", text(place, "desc"), "slipway", text(place, "slipway"), "trafficDrive", text(place, "trafficDrive"),
                "trafficPub", text(place, "trafficPub"), "lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble(),
                "skiLevel", level, "skiLevelDescDisplay", SKI_LEVELS[level], "snowLevel", snowLevel(place, today));
        int code = data.weatherCode(city, today);
        Map<String, Object> realtime = map("weaTempDisplay", data.weatherName(code) + " " + data.hourTemp(city, now) + "°",
                "windDisplay", data.windDirection(city, today) + data.windLevel(city, today) + "级");
        List<Map<String, Object>> hours = new ArrayList<>();
        LocalDateTime from = now.withMinute(0).withSecond(0).withNano(0).minusHours(2);
        for (int i = 0; i < 24; i++) {
            LocalDateTime time = from.plusHours(i);
            hours.add(map("time", StubWeatherData.epochSeconds(time), "weatherCode", data.weatherCode(city, time.toLocalDate()),
                    "temp", data.hourTemp(city, time)));
        }
        return map("serverTime", StubWeatherData.epochSeconds(now), "skiInfo", ski, "realtimeWeather", realtime,
                "hourlyWeather", hours,
                "dailyWeather", map("title", "15日天气", "hasYesterday", true, "list", days(place, today.minusDays(1), 16, true)),
                "tips", level == 0 ? "雪场当前不在雪季，出行前请确认开放时间" : "今日" + SKI_LEVELS[level] + "，注意防寒保暖");
    }

    // ---- warnings ----

    private Map<String, Object> mapWarning(Map<String, Object> warning) {
        return map("id", warning.get("id"), "alertCode", String.valueOf(warning.get("typeName")) + warning.get("levelName"),
                "title", warning.get("title"), "content", warning.get("content"), "areaName", warning.get("areaName"),
                "lat", warning.get("lat"), "lon", warning.get("lng"), "publishTime", warning.get("publishTime"),
                "mapShowLevel", 1);
    }

    /**
     * /tq-go/api/weather/alert/all: the warnings in force in every city today.
     */
    Map<String, Object> allWarnings() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject city : data.cities()) {
            for (Map<String, Object> warning : data.warnings(city, answers.now().toLocalDate())) {
                list.add(mapWarning(warning));
            }
        }
        return map("serverTime", StubWeatherData.epochSeconds(answers.now()), "list", list);
    }

    /**
     * /tq-go/api/weather/alert/nearby: the warnings of the point's city, with its bubble, whose tap
     * opens the city's warning page.
     */
    Map<String, Object> nearbyWarnings(JsonObject city, double lat, double lng) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> warning : data.warnings(city, answers.now().toLocalDate())) {
            list.add(mapWarning(warning));
        }
        String name = city.get("name").getAsString();
        return map("areaInfo", areaInfo(city, lat, lng), "list", list,
                "popInfo", map("content", list.isEmpty() ? name + "当前无生效预警" : name + "当前有" + list.size() + "条生效预警",
                        "clickEvent", map("actionType", "webview", "webTitle", "预警",
                                "actionTarget", baseUrl + "/h5/gold/alarm.html?areaId=" + city.get("areaId").getAsString())));
    }
}
