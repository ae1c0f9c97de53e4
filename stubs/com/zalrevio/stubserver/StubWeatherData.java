package com.zalrevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather data of the app's server: reads the small data set weather-data.json
 * (cities with their area ids and climate, weather codes, index, config, tool and place lists) and
 * computes the weather of a city for any day and hour from it: seasonal temperature from the
 * city's January and July means, the weather code from the city's pattern, a day-to-day
 * variation derived from area and date, AQI, wind, humidity, indices and warnings.
 */
final class StubWeatherData {

    static final String DATA_RESOURCE = "com/zalrevio/stubserver/weather-data.json";
    /**
     * Where the data set is read from when it is not on the class path (a path relative to the
     * project directory, or the file named by the system property of the same name).
     */
    static final String DATA_FILE_PROPERTY = "weather.stub.data";
    static final String DATA_FILE = "stubs/" + DATA_RESOURCE;

    /**
     * Days and hours are those of this machine's time zone, the one the app runs in.
     */
    static final ZoneId ZONE = ZoneId.systemDefault();

    final JsonObject root;
    private final Map<String, JsonObject> citiesById = new LinkedHashMap<>();

    StubWeatherData(JsonObject root) {
        this.root = root;
        for (JsonElement city : root.getAsJsonArray("cities")) {
            citiesById.put(city.getAsJsonObject().get("areaId").getAsString(), city.getAsJsonObject());
        }
    }

    static StubWeatherData load() throws IOException {
        InputStream in = StubWeatherData.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            File file = new File(System.getProperty(DATA_FILE_PROPERTY, DATA_FILE));
            in = Files.newInputStream(file.toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StubWeatherData(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /**
     * The city of the area id, or null for an area the data set does not hold.
     */
    JsonObject city(String areaId) {
        return areaId == null ? null : citiesById.get(areaId.trim());
    }

    List<JsonObject> cities() {
        return new ArrayList<>(citiesById.values());
    }

    /**
     * The city nearest to the coordinates.
     */
    JsonObject nearestCity(double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject city : citiesById.values()) {
            double distance = distanceKm(lat, lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        return nearest;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- one day of one city ----

    /**
     * A deterministic number in [0, 1) for the city, the day and a salt.
     */
    private static double noise(JsonObject city, LocalDate date, int salt) {
        long h = city.get("areaId").getAsString().hashCode() * 31L + date.toEpochDay() * 1_000_003L + salt * 7919L;
        h ^= (h >>> 17);
        h *= 0x9E3779B97F4A7C15L;
        h ^= (h >>> 29);
        return ((h >>> 11) & ((1L << 40) - 1)) / (double) (1L << 40);
    }

    int weatherCode(JsonObject city, LocalDate date) {
        JsonArray pattern = city.getAsJsonArray("pattern");
        int offset = Math.abs(city.get("areaId").getAsString().hashCode()) % pattern.size();
        int index = (int) Math.floorMod(date.toEpochDay() + offset, (long) pattern.size());
        int code = pattern.get(index).getAsInt();
        String kind = kind(code);
        // snow turns to rain and rain to snow with the season's temperature
        double mean = seasonalMean(city, date);
        if ("snow".equals(kind) && mean > 3) {
            code = 10;
        } else if ("rain".equals(kind) && mean < -2) {
            code = 13;
        }
        return code;
    }

    String weatherName(int code) {
        JsonObject entry = root.getAsJsonObject("weatherCodes").getAsJsonObject(String.valueOf(code));
        return entry == null ? "晴" : entry.get("name").getAsString();
    }

    String kind(int code) {
        JsonObject entry = root.getAsJsonObject("weatherCodes").getAsJsonObject(String.valueOf(code));
        return entry == null ? "clear" : entry.get("kind").getAsString();
    }

    /**
     * Rainfall in mm per hour of the code, 0 without precipitation.
     */
    double rainfall(int code) {
        JsonObject entry = root.getAsJsonObject("weatherCodes").getAsJsonObject(String.valueOf(code));
        return entry == null || !entry.has("rainfall") ? 0 : entry.get("rainfall").getAsDouble();
    }

    boolean isWet(int code) {
        String kind = kind(code);
        return "rain".equals(kind) || "snow".equals(kind);
    }

    double seasonalMean(JsonObject city, LocalDate date) {
        double january = city.get("januaryMean").getAsDouble();
        double july = city.get("julyMean").getAsDouble();
        double phase = 2 * Math.PI * (date.getDayOfYear() - 15) / 365.0;
        return (january + july) / 2 - (july - january) / 2 * Math.cos(phase);
    }

    int highTemp(JsonObject city, LocalDate date) {
        double range = city.get("dailyRange").getAsDouble();
        double shift = (noise(city, date, 1) - 0.5) * 6;
        double wet = isWet(weatherCode(city, date)) ? -2 : 0;
        return (int) Math.round(seasonalMean(city, date) + range / 2 + shift + wet);
    }

    int lowTemp(JsonObject city, LocalDate date) {
        double range = city.get("dailyRange").getAsDouble();
        double shift = (noise(city, date, 1) - 0.5) * 6;
        return (int) Math.round(seasonalMean(city, date) - range / 2 + shift);
    }

    /**
     * The temperature at a full hour: the low at 5 o'clock, the high at 15 o'clock.
     */
    int hourTemp(JsonObject city, LocalDateTime time) {
        int high = highTemp(city, time.toLocalDate());
        int low = lowTemp(city, time.toLocalDate());
        int hour = time.getHour();
        double factor;
        if (hour >= 5 && hour <= 15) {
            factor = (1 - Math.cos(Math.PI * (hour - 5) / 10.0)) / 2;
        } else {
            // falls from the high at 15 o'clock to the low at 5 o'clock
            factor = 1 - ((hour + 24 - 15) % 24) / 14.0;
        }
        return (int) Math.round(low + (high - low) * factor);
    }

    int windLevel(JsonObject city, LocalDate date) {
        return 1 + (int) (noise(city, date, 2) * 4) + (isWet(weatherCode(city, date)) ? 1 : 0);
    }

    String windDirection(JsonObject city, LocalDate date) {
        JsonArray winds = city.getAsJsonArray("winds");
        return winds.get((int) (noise(city, date, 3) * winds.size())).getAsString();
    }

    int humidity(JsonObject city, LocalDate date) {
        int base = city.get("humidity").getAsInt();
        return Math.min(98, base + (isWet(weatherCode(city, date)) ? 20 : 0) + (int) ((noise(city, date, 4) - 0.5) * 10));
    }

    int aqi(JsonObject city, LocalDate date) {
        double base = city.get("aqiBase").getAsDouble();
        int code = weatherCode(city, date);
        double factor = "haze".equals(kind(code)) ? 2.2 : isWet(code) ? 0.6 : 0.8 + noise(city, date, 5) * 0.6;
        return Math.max(10, (int) Math.round(base * factor));
    }

    static String aqiLevel(int aqi) {
        if (aqi <= 50) {
            return "优";
        } else if (aqi <= 100) {
            return "良";
        } else if (aqi <= 150) {
            return "轻度污染";
        } else if (aqi <= 200) {
            return "中度污染";
        } else if (aqi <= 300) {
            return "重度污染";
        }
        return "严重污染";
    }

    static boolean isNight(LocalDateTime time) {
        return time.getHour() < 6 || time.getHour() >= 18;
    }

    static long epochSeconds(LocalDate date) {
        return date.atStartOfDay(ZONE).toEpochSecond();
    }

    static long epochSeconds(LocalDateTime time) {
        return time.atZone(ZONE).toEpochSecond();
    }

    /**
     * The dressing level (the app's TravelSuggestView.HotLevel strings) of a temperature.
     */
    static String dressLevel(int temp) {
        if (temp >= 35) {
            return "superHot";
        } else if (temp >= 30) {
            return "veryHot";
        } else if (temp >= 26) {
            return "aLittleHot";
        } else if (temp >= 20) {
            return "warmth";
        } else if (temp >= 14) {
            return "cool";
        } else if (temp >= 5) {
            return "aLittleCold";
        } else if (temp >= -5) {
            return "veryCold";
        }
        return "superCold";
    }

    /**
     * The warnings in force for the city on the day, derived from its computed weather: high
     * temperature, cold wave, strong wind, rainstorm, snow and haze.
     */
    List<Map<String, Object>> warnings(JsonObject city, LocalDate date) {
        List<Map<String, Object>> warnings = new ArrayList<>();
        int code = weatherCode(city, date);
        int high = highTemp(city, date);
        int low = lowTemp(city, date);
        if (high >= 35) {
            warnings.add(warning(city, date, "高温", high >= 38 ? "橙色" : "黄色", "最高气温将达" + high + "℃"));
        }
        if (low - lowTemp(city, date.minusDays(1)) <= -8 || low <= -25) {
            warnings.add(warning(city, date, "寒潮", "蓝色", "最低气温将降至" + low + "℃"));
        }
        if (windLevel(city, date) >= 5) {
            warnings.add(warning(city, date, "大风", "蓝色", "阵风可达" + (windLevel(city, date) + 2) + "级"));
        }
        if (code == 12) {
            warnings.add(warning(city, date, "暴雨", "黄色", "将出现大到暴雨"));
        }
        if (code == 14) {
            warnings.add(warning(city, date, "暴雪", "蓝色", "将出现中到大雪"));
        }
        if ("haze".equals(kind(code))) {
            warnings.add(warning(city, date, "霾", "黄色", "空气质量指数约" + aqi(city, date)));
        }
        return warnings;
    }

    private static Map<String, Object> warning(JsonObject city, LocalDate date, String type, String level, String detail) {
        String name = city.get("name").getAsString();
        Map<String, Object> warning = new LinkedHashMap<>();
        warning.put("id", city.get("areaId").getAsString() + "-" + date + "-" + type);
        warning.put("title", type + level + "预警");
        warning.put("typeName", type);
        warning.put("levelName", level);
        warning.put("alertShort", name + type + level + "预警");
        warning.put("content", name + "气象台发布" + type + level + "预警：" + detail + "，请注意防范。");
        warning.put("areaId", city.get("areaId").getAsString());
        warning.put("areaName", name);
        warning.put("lat", city.get("lat").getAsDouble());
        warning.put("lng", city.get("lng").getAsDouble());
        warning.put("publishTime", epochSeconds(date.atTime(6, 0)));
        return warning;
    }

    static Gson gson() {
        return new Gson();
    }
}
