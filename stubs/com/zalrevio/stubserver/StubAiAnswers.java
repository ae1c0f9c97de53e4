/*
 * Builds the answers of the AI services as maps and lists ready to be written as JSON, each from
 * StubWeatherData values for a city and from the time StubAnswers.now() gives. chat cuts its
 * answer into events and ends with an event whose metaData holds "areaId=", which cardCity reads
 * back so that cardInfo and cardList answer for the same city. voicePlay and aiReport time their
 * scenes with speechMillis and add a voice url whose ms value is the total length, with an MD5
 * taken over silentWav of that same length. The photo calls read their bytes from the uploads map
 * shared with the caller. The ids counter feeds both new chat context ids and diagnosis ids.
 */
package com.zalrevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app server's AI services: the assistant chat and its cards, the smart voice
 * broadcast, the AI report, and the photo services (weather recognition, flower diagnosis). All
 * answers are built from the data set (StubWeatherData) for the asked area and day.
 * <p>
 * There is no speech synthesis and no image recognition here. A broadcast's voice is a silent WAV
 * track as long as its text takes to speak (SPEECH_MS_PER_CHAR per character), served under
 * VOICE_PATH. A photo is only checked for being a usable picture: one that can't be read as an
 * image, or is too small to show anything (under MIN_PICTURE_SIDE pixels a side), is refused as
 * illegal; a usable one is recognized as nothing (no weather, no plant species); a photo that was
 * never uploaded fails the request.
 */
final class StubAiAnswers {

    static final String VOICE_PATH = "/media/voice";
    static final int CODE_EMPTY_QUESTION = 100003;
    static final int CODE_NO_IMAGE = 100004;
    /** How long speaking one character takes, in milliseconds. */
    static final int SPEECH_MS_PER_CHAR = 220;
    /** The sample rate of the silent voice tracks (8 bit, mono). */
    private static final int SAMPLE_RATE = 8000;
    private static final int CHUNK_CHARS = 8;
    /** The smallest side, in pixels, of a photo that can show something. */
    private static final int MIN_PICTURE_SIDE = 64;

    private final StubWeatherData data;
    private final StubAnswers answers;
    private final String baseUrl;
    private final Map<String, byte[]> uploads;
    private final AtomicInteger ids = new AtomicInteger(1000);

    StubAiAnswers(StubWeatherData data, StubAnswers answers, String baseUrl, Map<String, byte[]> uploads) {
        this.data = data;
        this.answers = answers;
        this.baseUrl = baseUrl;
        this.uploads = uploads;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        return StubAnswers.map(keysAndValues);
    }

    private static String name(JsonObject city) {
        return city.get("name").getAsString();
    }

    private String weatherOf(JsonObject city, LocalDate date) {
        return data.weatherName(data.weatherCode(city, date));
    }

    // ---- the assistant chat ----

    /**
     * The events of an answer: its text in pieces, then a last event that ends it and names the
     * card and the questions that may follow. An empty question is refused unless the welcome is
     * asked for.
     */
    List<Map<String, Object>> chat(JsonObject city, String question, boolean welcome, String contextId) throws WeatherStubServer.StubFailure {
        String text = question == null ? "" : question.trim();
        if (text.isEmpty() && !welcome) {
            throw new WeatherStubServer.StubFailure(CODE_EMPTY_QUESTION, "问题不能为空");
        }
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        String areaId = city.get("areaId").getAsString();
        // Without a given contextId a new one is made from the shared counter, so the first is
        // "ctx-<areaId>-1001"; a given one is echoed back unchanged.
        String context = contextId == null || contextId.isEmpty() ? "ctx-" + areaId + "-" + ids.incrementAndGet() : contextId;
        String answer;
        String cardType = "";
        String cardDataType = "";
        String indexType = "";
        String sceneName = "";
        List<String> recommend;
        // The branches below are tried in order, so the first that matches wins: "明天会下雨吗？" matches
        // the rain branch before the future-days branch, and "风大吗" matches none of the regexes
        // above indexTopic and gets the wind index.
        String indexTopic = indexTopic(text);
        if (welcome) {
            answer = "你好，我是你的天气AI助手。" + name(city) + "今天" + weatherOf(city, today) + "，"
                    + data.lowTemp(city, today) + "～" + data.highTemp(city, today) + "℃，现在" + data.hourTemp(city, now)
                    + "℃。想了解什么天气，直接问我吧。";
            cardType = "list";
            sceneName = "forecast";
            recommend = Arrays.asList("今天会下雨吗？", "明天天气怎么样？", "今天穿什么合适？");
        } else if (text.matches(".*(雨|伞|雪|降水).*")) {
            Map<String, Object> rain = answers.precipitation(city, now);
            int tomorrowCode = data.weatherCode(city, today.plusDays(1));
            answer = name(city) + rain.get("description") + "。今天" + weatherOf(city, today) + "，明天"
                    + data.weatherName(tomorrowCode) + (data.isWet(tomorrowCode) ? "，出门请带好雨具。" : "。");
            cardType = "single";
            cardDataType = "minuteRain";
            recommend = Arrays.asList("明天天气怎么样？", "今天湿度怎么样？");
        } else if (indexTopic != null) {
            Map<String, Object> module = indexModule(city, today, indexTopic);
            answer = name(city) + "今天" + module.get("typeName") + "：" + module.get("introduction");
            cardType = "single";
            cardDataType = "weatherIndex";
            indexType = indexTopic;
            recommend = Arrays.asList("今天会下雨吗？", "今天穿什么合适？");
        } else if (text.matches(".*(明天|后天|未来|这周|本周|周末|几天).*")) {
            StringBuilder days = new StringBuilder(name(city)).append("未来几天：");
            for (int i = 1; i <= 3; i++) {
                LocalDate day = today.plusDays(i);
                days.append(i == 1 ? "明天" : i == 2 ? "后天" : day.getMonthValue() + "月" + day.getDayOfMonth() + "日")
                        .append(weatherOf(city, day)).append("，").append(data.lowTemp(city, day)).append("～")
                        .append(data.highTemp(city, day)).append("℃").append(i == 3 ? "。" : "；");
            }
            answer = days.toString();
            cardType = "list";
            sceneName = "forecast";
            recommend = Arrays.asList("明天会下雨吗？", "明天穿什么合适？");
        } else if (text.matches(".*(空气|污染|AQI|aqi|雾霾|霾).*")) {
            int aqi = data.aqi(city, today);
            answer = name(city) + "今天空气质量" + StubWeatherData.aqiLevel(aqi) + "，AQI约" + aqi + "。"
                    + (aqi <= 100 ? "适宜户外活动。" : "敏感人群请减少户外活动。");
            recommend = Arrays.asList("今天适合运动吗？", "明天天气怎么样？");
        } else if (text.matches(".*(穿|冷|热|温度|气温|几度).*")) {
            int temp = data.hourTemp(city, now);
            answer = name(city) + "现在" + temp + "℃，今天" + data.lowTemp(city, today) + "～" + data.highTemp(city, today)
                    + "℃。" + dressAdvice(StubWeatherData.dressLevel(temp)) + "。";
            recommend = Arrays.asList("今天会下雨吗？", "明天天气怎么样？");
        } else {
            answer = name(city) + "今天" + weatherOf(city, today) + "，" + data.lowTemp(city, today) + "～"
                    + data.highTemp(city, today) + "℃，" + data.windDirection(city, today) + data.windLevel(city, today)
                    + "级，空气质量" + StubWeatherData.aqiLevel(data.aqi(city, today)) + "。";
            recommend = Arrays.asList("今天会下雨吗？", "明天天气怎么样？", "今天穿什么合适？");
        }
        List<Map<String, Object>> events = new ArrayList<>();
        // Each event carries at most CHUNK_CHARS characters: a 20-character answer gives events of
        // 8, 8 and 4 characters before the finish event. The finish event's content is empty, so
        // the full answer is the pieces joined in order.
        for (int i = 0; i < answer.length(); i += CHUNK_CHARS) {
            events.add(map("content", answer.substring(i, Math.min(answer.length(), i + CHUNK_CHARS)), "contextId", context));
        }
        events.add(map("content", "", "finish", true, "contextId", context, "metaData", "areaId=" + areaId,
                "cardType", cardType, "cardDataType", cardDataType, "weatherIndexType", indexType,
                "cardListSceneName", sceneName, "recommendQuestion", recommend));
        return events;
    }

    private static String indexTopic(String question) {
        if (question.contains("湿度") || question.contains("潮湿")) {
            return "humidity";
        } else if (question.contains("风")) {
            return "wind";
        } else if (question.contains("能见度")) {
            return "visibility";
        } else if (question.contains("气压")) {
            return "pressure";
        } else if (question.contains("体感")) {
            return "feelTemperature";
        }
        return null;
    }

    private static String dressAdvice(String level) {
        switch (level) {
            case "superHot":
            case "veryHot":
            case "aLittleHot":
                return "天气炎热，宜穿短袖短裤";
            case "warmth":
                return "宜穿长袖衬衫或薄外套";
            case "cool":
                return "宜穿外套、卫衣";
            case "aLittleCold":
                return "宜穿毛衣、厚外套";
            default:
                return "天气寒冷，宜穿棉衣羽绒服";
        }
    }

    /**
     * The city a card request is about: the area its answer named in metaData.
     */
    JsonObject cardCity(String metaData) throws WeatherStubServer.StubFailure {
        String areaId = null;
        if (metaData != null) {
            for (String part : metaData.split("[;&]")) {
                if (part.startsWith("areaId=")) {
                    areaId = part.substring("areaId=".length());
                }
            }
        }
        JsonObject city = data.city(areaId);
        if (city == null) {
            throw new WeatherStubServer.StubFailure(WeatherStubServer.CODE_AREA_NOT_FOUND, "未找到该地区");
        }
        return city;
    }

    /**
     * The single card of an answer: minute rain or a weather index of today.
     */
    Map<String, Object> cardInfo(JsonObject city, String cardType, String indexType) throws WeatherStubServer.StubFailure {
        LocalDateTime now = answers.now();
        if ("minuteRain".equals(cardType)) {
            Map<String, Object> rain = answers.precipitation(city, now);
            @SuppressWarnings("unchecked")
            List<Float> minutes = (List<Float>) rain.get("rainfall");
            List<Float> points = new ArrayList<>();
            // Keeps every fifth value from index 0, so a list of n values gives ceil(n/5) points;
            // 120 values give 24.
            for (int i = 0; i < minutes.size(); i += 5) {
                points.add(minutes.get(i));
            }
            return map("cardDataType", "minuteRain", "title", "降水预报", "forecastContent", "查看降水地图",
                    "clickEvent", map("actionType", "webview", "actionTarget", rain.get("h5Url"), "webTitle", "降水地图"),
                    "precipitation", map("description", rain.get("description"), "rainfall", points,
                            "levelNum", Arrays.asList(0f, 2.5f, 8f, 16f)));
        } else if ("weatherIndex".equals(cardType)) {
            String type = indexType == null || indexType.isEmpty() ? "humidity" : indexType;
            Map<String, Object> module = indexModule(city, now.toLocalDate(), type);
            return map("cardDataType", "weatherIndex", "title", module.get("typeName"), "dailyDetailModule", module);
        }
        throw new WeatherStubServer.StubFailure(WeatherStubServer.CODE_NO_DATA, "暂无卡片");
    }

    /**
     * A weather index of the day with its 24 hourly values.
     */
    Map<String, Object> indexModule(JsonObject city, LocalDate date, String type) {
        List<Map<String, Object>> graph = new ArrayList<>();
        int humidity = data.humidity(city, date);
        int wind = data.windLevel(city, date);
        boolean wet = data.isWet(data.weatherCode(city, date));
        String direction = data.windDirection(city, date);
        for (int hour = 0; hour < 24; hour++) {
            LocalDateTime time = date.atTime(hour, 0);
            int temp = data.hourTemp(city, time);
            float value;
            switch (type) {
                case "wind":
                    value = Math.max(0, Math.min(12, wind + (hour >= 12 && hour <= 17 ? 1 : 0)));
                    break;
                case "visibility":
                    value = wet ? 8 : 20 + (hour % 6);
                    break;
                case "pressure":
                    value = 1012 - (temp - data.lowTemp(city, date)) / 2f;
                    break;
                case "feelTemperature":
                    value = temp - (wind >= 4 ? 2 : 1);
                    break;
                default:
                    value = Math.max(10, Math.min(100, humidity + (data.highTemp(city, date) - temp)));
                    break;
            }
            graph.add(map("time", StubWeatherData.epochSeconds(time), "value", value, "windDirect", "wind".equals(type) ? direction : ""));
        }
        String typeName;
        String introduction;
        switch (type) {
            case "wind":
                typeName = "风力";
                introduction = direction + wind + "级，" + (wind >= 5 ? "风力较大，注意防风。" : "风力不大。");
                break;
            case "visibility":
                typeName = "能见度";
                introduction = wet ? "有降水，能见度约8公里，驾车请减速慢行。" : "能见度良好，在20公里以上。";
                break;
            case "pressure":
                typeName = "气压";
                introduction = "气压在1005～1012百帕之间，变化平稳。";
                break;
            case "feelTemperature":
                typeName = "体感温度";
                introduction = "体感温度比实际气温低1～2℃，" + dressAdvice(StubWeatherData.dressLevel(data.highTemp(city, date))) + "。";
                break;
            default:
                typeName = "湿度";
                introduction = "平均相对湿度约" + humidity + "%，" + (humidity >= 70 ? "空气较潮湿。" : humidity <= 35 ? "空气干燥，注意补水。" : "体感舒适。");
                break;
        }
        return map("type", type, "typeName", typeName, "introduction", introduction, "graphList", graph);
    }

    /**
     * The list card: the coming days, each with the question that asks about it.
     */
    Map<String, Object> cardList(JsonObject city, String sceneName) {
        LocalDate today = answers.now().toLocalDate();
        List<Map<String, Object>> cards = new ArrayList<>();
        String[] dayNames = {"今天", "明天", "后天"};
        for (int i = 0; i < dayNames.length; i++) {
            LocalDate day = today.plusDays(i);
            int code = data.weatherCode(city, day);
            cards.add(map("styleType", "weather", "title", dayNames[i], "subTitle", data.weatherName(code) + " "
                            + data.lowTemp(city, day) + "～" + data.highTemp(city, day) + "℃",
                    "weatherCode", String.valueOf(code), "presetQuestion", dayNames[i] + "天气怎么样？",
                    "statisticName", "day" + i));
        }
        cards.add(map("styleType", "index", "title", "穿衣指数", "presetQuestion", "今天穿什么合适？", "statisticName", "dress"));
        return map("sceneName", sceneName == null || sceneName.isEmpty() ? "forecast" : sceneName, "cardList", cards);
    }

    // ---- voice tracks ----

    /**
     * A silent 8 bit mono WAV of the length.
     */
    static byte[] silentWav(int millis) {
        // One byte per sample, so 1000 ms gives 8000 samples and a file of 44 + 8000 bytes; a zero
        // or negative length still gives 8 samples. The RIFF size field (36 + samples) is the file
        // length minus the 8 bytes of "RIFF" and itself. The fields after "fmt " are PCM format 1,
        // one channel, the sample rate, a byte rate equal to it, block align 1 and 8 bits.
        // Unsigned 8 bit PCM is silent at 128.
        int samples = Math.max(1, millis) * SAMPLE_RATE / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * RIFF stores numbers little-endian, so the low byte goes first: 16 is written as 10 00 00 00.
     */
    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 24) & 0xFF);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The voice of a text: its url and MD5.
     */
    private Map<String, Object> voice(int millis) {
        return map("voiceUrl", baseUrl + VOICE_PATH + "?ms=" + millis, "voiceMd5", md5(silentWav(millis)));
    }

    private static int speechMillis(String text) {
        return text.length() * SPEECH_MS_PER_CHAR;
    }

    // ---- the smart voice broadcast ----

    private Map<String, Object> today(JsonObject city, LocalDateTime now) {
        LocalDate date = now.toLocalDate();
        int code = data.weatherCode(city, date);
        return map("areaName", name(city), "weather", data.weatherName(code), "weatherCode", String.valueOf(code),
                "temp", data.hourTemp(city, now), "dayTemp", data.highTemp(city, date), "nightTemp", data.lowTemp(city, date),
                "wind", data.windDirection(city, date) + data.windLevel(city, date) + "级",
                "aqi", StubWeatherData.aqiLevel(data.aqi(city, date)));
    }

    /**
     * The broadcast of the city for the day, or of the cities around it: its scenes in the order
     * they are spoken, timed on the voice track.
     */
    Map<String, Object> voicePlay(JsonObject city, LocalDate date, boolean aroundArea, List<JsonObject> around) {
        LocalDateTime now = answers.now();
        LocalDateTime at = date.equals(now.toLocalDate()) ? now : date.atTime(8, 0);
        List<Object[]> scenes = new ArrayList<>();
        if (aroundArea) {
            List<JsonObject> nearby = around.isEmpty() ? nearestCities(city, 3) : around;
            List<Map<String, Object>> aroundList = new ArrayList<>();
            StringBuilder text = new StringBuilder(name(city) + "周边：");
            for (JsonObject other : nearby) {
                aroundList.add(today(other, at));
                text.append(name(other)).append(weatherOf(other, date)).append(data.lowTemp(other, date)).append("到")
                        .append(data.highTemp(other, date)).append("度；");
            }
            scenes.add(new Object[]{"today", text.toString(), map("weatherInfo", today(city, at), "aroundAreaList", aroundList)});
        } else {
            String todayText = String.join("", answers.broadcast(city, date));
            scenes.add(new Object[]{"today", todayText, today(city, at)});
            List<Map<String, Object>> days = new ArrayList<>();
            StringBuilder dailyText = new StringBuilder("未来三天，");
            for (int i = 1; i <= 3; i++) {
                LocalDate day = date.plusDays(i);
                int code = data.weatherCode(city, day);
                String dayName = i == 1 ? "明天" : i == 2 ? "后天" : day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
                days.add(map("dayName", dayName, "weather", data.weatherName(code), "weatherCode", String.valueOf(code),
                        "dayTemp", data.highTemp(city, day), "nightTemp", data.lowTemp(city, day)));
                dailyText.append(dayName).append(data.weatherName(code)).append("；");
            }
            scenes.add(new Object[]{"daily", dailyText.toString(), map("title", "未来三天", "dailyWeather", days)});
            String level = StubWeatherData.dressLevel(data.highTemp(city, date));
            String dress = dressAdvice(level) + "。";
            scenes.add(new Object[]{"dress", dress, map("title", "穿衣建议", "levelType", level, "suggest", dress)});
            if (data.isWet(data.weatherCode(city, date))) {
                Map<String, Object> rain = answers.precipitation(city, at);
                boolean snow = "snow".equals(data.kind(data.weatherCode(city, date)));
                scenes.add(new Object[]{"travelRainSuggest", String.valueOf(rain.get("description")),
                        map("scenesTitle", "出行提醒", "minuteRain", map("description", rain.get("description"),
                                "effect", snow ? 1 : 2, "rainfall", rain.get("rainfall")))});
            }
            if (StubWeatherData.isNight(at)) {
                String sleep = "今夜" + weatherOf(city, date) + "，最低" + data.lowTemp(city, date) + "度，注意盖好被子。";
                scenes.add(new Object[]{"sleep", sleep, map("title", "晚安", "nightWeather", weatherOf(city, date),
                        "nightTemp", data.lowTemp(city, date), "suggest", "注意盖好被子，早点休息。")});
            }
        }
        List<Map<String, Object>> scenesList = new ArrayList<>();
        scenesList.add(map("scenesType", "start", "startTime", 0));
        // The start scene is at 0 and the first spoken scene at 500 ms; each scene then lasts 220
        // ms per character. Two scenes of 10 and 5 characters start at 500 and 2700 and put the
        // end at 3800, and the voice track is 4300 ms.
        int time = 500;
        for (Object[] scene : scenes) {
            int length = speechMillis((String) scene[1]);
            scenesList.add(map("scenesType", scene[0], "startTime", time, "sceneTime", length, "aroundArea", aroundArea, "ext", scene[2]));
            time += length;
        }
        scenesList.add(map("scenesType", "end", "startTime", time));
        int total = time + 500;
        List<Map<String, Object>> subtitles = new ArrayList<>();
        List<JsonObject> subtitleCities = new ArrayList<>();
        subtitleCities.add(city);
        // Chooses the neighbours the same way as the around branch above, so the subtitles name
        // the cities that were spoken, the asked city first.
        subtitleCities.addAll(aroundArea ? (around.isEmpty() ? nearestCities(city, 3) : around) : Collections.emptyList());
        for (JsonObject other : subtitleCities) {
            subtitles.add(map("areaName", name(other), "weather", data.weatherCode(other, date),
                    "dayTemp", data.highTemp(other, date), "nightTemp", data.lowTemp(other, date)));
        }
        Map<String, Object> model = map("areaId", city.get("areaId").getAsInt(), "date", date.format(StubAnswers.COMPACT_DATE),
                "aroundArea", aroundArea, "supportReplay", true, "supportTitleBack", true,
                "scenesList", scenesList, "subtitlesList", subtitles);
        model.putAll(voice(total));
        return model;
    }

    private List<JsonObject> nearestCities(JsonObject city, int count) {
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject other : data.cities()) {
            if (!other.get("areaId").getAsString().equals(city.get("areaId").getAsString())) {
                others.add(other);
            }
        }
        double lat = city.get("lat").getAsDouble();
        double lng = city.get("lng").getAsDouble();
        others.sort((a, b) -> Double.compare(
                StubWeatherData.distanceKm(lat, lng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble()),
                StubWeatherData.distanceKm(lat, lng, b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
        // The result is a view of the sorted list, at most count long and empty when the data set
        // has only this city.
        return others.subList(0, Math.min(count, others.size()));
    }

    // ---- the AI report ----

    /**
     * The AI report of the city: the default report (today, its wind, tomorrow) or the report of a
     * scene ("tomorrow", "week"), with the other broadcasts and the user's cities.
     */
    Map<String, Object> aiReport(JsonObject city, String scenesType, List<JsonObject> areaList) {
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        boolean defaultScenes = scenesType == null || scenesType.isEmpty();
        List<String[]> parts = new ArrayList<>();
        if (defaultScenes) {
            parts.add(new String[]{"today", "subScenesToday", "今日天气", name(city) + "今天" + weatherOf(city, today) + "，"
                    + data.lowTemp(city, today) + "到" + data.highTemp(city, today) + "摄氏度，空气质量"
                    + StubWeatherData.aqiLevel(data.aqi(city, today)) + "。"});
            parts.add(new String[]{"today", "subScenesDayWind", "风力", data.windDirection(city, today) + data.windLevel(city, today)
                    + "级" + (data.windLevel(city, today) >= 5 ? "，风力较大，出行注意安全。" : "。")});
            LocalDate tomorrow = today.plusDays(1);
            parts.add(new String[]{"tomorrow", "subScenesTomorrow", "明日天气", "明天" + weatherOf(city, tomorrow) + "，"
                    + data.lowTemp(city, tomorrow) + "到" + data.highTemp(city, tomorrow) + "摄氏度。"});
        } else if ("week".equals(scenesType)) {
            for (int i = 0; i < 7; i++) {
                LocalDate day = today.plusDays(i);
                parts.add(new String[]{"week", "subScenesDay" + i, day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                        weatherOf(city, day) + "，" + data.lowTemp(city, day) + "到" + data.highTemp(city, day) + "摄氏度。"});
            }
        } else {
            LocalDate tomorrow = today.plusDays(1);
            parts.add(new String[]{"tomorrow", "subScenesTomorrow", "明日天气", "明天" + weatherOf(city, tomorrow) + "，"
                    + data.lowTemp(city, tomorrow) + "到" + data.highTemp(city, tomorrow) + "摄氏度。"});
            parts.add(new String[]{"tomorrow", "subScenesNightTomorrowWind", "明日风力", "明天" + data.windDirection(city, tomorrow)
                    + data.windLevel(city, tomorrow) + "级。"});
        }
        List<Map<String, Object>> subScenes = new ArrayList<>();
        int time = 0;
        for (String[] part : parts) {
            subScenes.add(map("scenesType", part[0], "subSceneType", part[1], "title", part[2], "text", part[3],
                    "startTime", time, "waitTimeAfterEnd", 0, "videoBgDuration", 0, "bgVideoList", new ArrayList<>()));
            // Start times add up the speech of every earlier part, and the track gets 500 ms more
            // after the last one.
            time += speechMillis(part[3]);
        }
        List<Map<String, Object>> broadcasts = Arrays.asList(
                map("scenesType", "tomorrow", "subScenesType", "subScenesTomorrow", "scenesTitle", "明日天气",
                        "fullTxt", "明天" + weatherOf(city, today.plusDays(1)), "hourlyTime", 0),
                map("scenesType", "week", "subScenesType", "subScenesDay0", "scenesTitle", "一周天气",
                        "fullTxt", "未来一周天气", "hourlyTime", 0));
        List<Map<String, Object>> cities = new ArrayList<>();
        List<JsonObject> shown = new ArrayList<>(areaList);
        if (shown.isEmpty()) {
            shown.add(city);
        }
        for (JsonObject other : shown) {
            int code = data.weatherCode(other, today);
            cities.add(map("areaName", name(other), "weather", data.weatherName(code), "weatherCode", String.valueOf(code),
                    "temperature", data.lowTemp(other, today) + "~" + data.highTemp(other, today) + "℃"));
        }
        Map<String, Object> report = map("defaultScenes", defaultScenes, "scenesType", defaultScenes ? "" : scenesType,
                "areaName", name(city), "updateTime", StubWeatherData.epochSeconds(now.withSecond(0).withNano(0)),
                "subScenesList", subScenes, "broadcastList", broadcasts, "cityList", cities,
                "summaryList", answers.broadcast(city, today));
        report.putAll(voice(time + 500));
        return report;
    }

    // ---- photos ----

    /**
     * The uploaded photo the url names, or a failure when it was never uploaded.
     */
    byte[] uploadedImage(String url) throws WeatherStubServer.StubFailure {
        String path = url == null ? null : url.replaceFirst("^https?://[^/]+", "");
        byte[] image = path == null ? null : uploads.get(path);
        if (image == null) {
            throw new WeatherStubServer.StubFailure(CODE_NO_IMAGE, "图片不存在");
        }
        return image;
    }

    /**
     * Whether the bytes are an image of at least MIN_PICTURE_SIDE pixels a side.
     */
    static boolean isPicture(byte[] image) {
        java.awt.image.BufferedImage picture;
        try {
            // ImageIO gives null for bytes no reader knows, and that is refused like a read
            // failure.
            picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(image));
        } catch (java.io.IOException | RuntimeException e) {
            return false;
        }
        return picture != null && picture.getWidth() >= MIN_PICTURE_SIDE && picture.getHeight() >= MIN_PICTURE_SIDE;
    }

    /**
     * The weather seen on a photo: a picture is recognized as nothing (the user may pick the
     * weather), anything else is illegal.
     */
    Map<String, Object> recognize(String imageUrl) throws WeatherStubServer.StubFailure {
        byte[] image = uploadedImage(imageUrl);
        boolean picture = isPicture(image);
        return map("weather", "", "confidence", 0, "illegal", !picture, "canSelect", picture);
    }

    /**
     * A flower diagnosis. The plant can't be recognized from the photo, so without a species the
     * user is asked for it (status 2); with the species the plant's care is judged by the weather of
     * the area and what the user told about its place.
     */
    Map<String, Object> flowerDiagnosis(JsonObject body) throws WeatherStubServer.StubFailure {
        byte[] image = uploadedImage(text(body, "image"));
        long serverTime = StubWeatherData.epochSeconds(answers.now());
        int diagnosisId = ids.incrementAndGet();
        if (!isPicture(image)) {
            return map("serverTime", serverTime, "diagnosisId", diagnosisId, "status", 3, "isIllegal", true);
        }
        String species = text(body, "speciesName");
        if (species == null || species.isEmpty()) {
            return map("serverTime", serverTime, "diagnosisId", diagnosisId, "status", 2, "isIllegal", false,
                    "speciesInfo", map("speciesName", "未知植物", "confidence", 0, "candidates", new ArrayList<>()));
        }
        JsonObject city = body.has("areaId") ? data.city(body.get("areaId").getAsString()) : null;
        if (city == null) {
            city = data.cities().get(0);
        }
        LocalDateTime now = answers.now();
        LocalDate today = now.toLocalDate();
        int code = data.weatherCode(city, today);
        int high = data.highTemp(city, today);
        int low = data.lowTemp(city, today);
        int humidity = data.humidity(city, today);
        String location = text(body, "location");
        boolean outdoor = location != null && location.startsWith("室外");
        List<String> advice = new ArrayList<>();
        List<Map<String, Object>> tags = new ArrayList<>();
        // Starts at 90 and loses 10 for an outdoor place on a wet day, 10 for a high of 32 or
        // more, 15 for a low of 3 or less and 5 for humidity of 35 or less; a hot, dry day gives
        // 75, level 2, and all four give 50, level 3.
        int score = 90;
        if (outdoor && data.isWet(code)) {
            score -= 10;
            advice.add("今天有" + data.weatherName(code) + "，注意排水，避免盆土积水。");
            tags.add(map("position", 1, "tag", "防涝"));
        }
        if (high >= 32) {
            score -= 10;
            advice.add("气温较高，避开正午浇水，适当遮阴。");
            tags.add(map("position", 2, "tag", "遮阴"));
        }
        if (low <= 3) {
            score -= 15;
            advice.add("夜间最低" + low + "℃，注意防寒，可移至室内。");
            tags.add(map("position", 3, "tag", "防寒"));
        }
        if (humidity <= 35) {
            score -= 5;
            advice.add("空气干燥，可向叶面喷水增湿。");
            tags.add(map("position", 4, "tag", "增湿"));
        }
        if (advice.isEmpty()) {
            advice.add("当前天气适宜" + species + "生长，保持正常养护即可。");
            tags.add(map("position", 1, "tag", "长势良好"));
        }
        int level = score >= 85 ? 1 : score >= 70 ? 2 : 3;
        Map<String, Object> weatherInfo = map("weatherCode", code, "weatherName", data.weatherName(code),
                "temperature", data.hourTemp(city, now), "humidity", String.valueOf(humidity), "isNight", StubWeatherData.isNight(now),
                "probability", data.isWet(code) ? 70 : 10, "ultraviolet", "clear".equals(data.kind(code)) ? "强" : "弱",
                "advice", data.isWet(code) ? "有降水，注意排水" : "注意适时浇水");
        return map("serverTime", serverTime, "diagnosisId", diagnosisId, "status", 1, "isIllegal", false,
                "speciesInfo", map("speciesName", species, "confidence", 100, "candidates", new ArrayList<>()),
                "diagnosisInfo", map("score", score, "level", level, "levelDesc", level == 1 ? "健康" : level == 2 ? "亚健康" : "需关注",
                        "summary", species + "整体状态" + (level == 1 ? "良好" : "一般") + "，" + advice.get(0),
                        "action", "按建议调整养护", "advice", advice, "tags", tags),
                "weatherInfo", weatherInfo, "optimizationAdvice", advice,
                "moduleOrder", Arrays.asList("DiagnosisDesc", "Weather", "OptimizationAdvice"));
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
