/*
 * Each request runs through handle on one of four daemon threads. Query and form fields go into
 * params, which keeps the first value, and into lists, which keeps every value; lastParams keeps
 * them by path. The /upload/ prefix and the voice path are answered directly. Every other path is
 * looked up in the endpoints map, which registerEndpoints fills in the constructor before start()
 * begins serving. A StubFailure becomes the envelope's code and message with null data, an unknown
 * path gets 404, and a RuntimeException gets 500 with its text. The answer helpers are built after
 * the server is bound, because getUrl needs its port.
 */
package com.zalrevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvinex.core.env.AppEnvironment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's weather server (the hosts of RequestApi, LongRequestApi,
 * NonUserPermissionRequestApi and the widget API), run on this machine with the JDK's HTTP
 * server on 127.0.0.1 and a free port.
 * <p>
 * Every answer is the envelope {"code", "msg", "data"} the app's ResponseDecryptInterceptor
 * unwraps, encrypted as the app decrypts it (StubCipher) and sent as hex text. A client that
 * accepts "text/event-stream" gets the answer as server-sent events instead: one encrypted
 * "data: " line per element (the whole answer when it is no list), then "data: [DONE]". An area
 * the data set does not hold gets code {@value #CODE_AREA_NOT_FOUND}, a day or month without data
 * code {@value #CODE_NO_DATA}.
 * <p>
 * {@link #startForApp()} starts it and points the app at it through the system property
 * {@link AppEnvironment#SERVER_PROPERTY}; {@link #main} runs it on its own and prints its address.
 */
public class WeatherStubServer {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_AREA_NOT_FOUND = 100001;
    public static final int CODE_NO_DATA = 100002;

    private static final String[] AREA_ID_NAMES = {"areaId", "area_id"};

    private final HttpServer server;
    private final StubWeatherData data;
    private final StubAnswers answers;
    private final StubWidgetAnswers widgetAnswers;
    private final StubAiAnswers aiAnswers;
    private final StubSettingsAnswers settingsAnswers;
    private final StubForecastAnswers forecastAnswers;
    private final StubMapAnswers mapAnswers;
    private final StubMemberAnswers memberAnswers;
    /** The files PUT to upload URLs, by their path. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The parameters of the last request to each endpoint, by its path. */
    private final Map<String, Map<String, String>> lastParams = new java.util.concurrent.ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /**
     * The data part of an answer, or a failure with its code.
     */
    private interface Endpoint {
        Object answer(StubRequest request) throws StubFailure;
    }

    static final class StubFailure extends Exception {
        final int code;

        StubFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class StubRequest {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Every value of each parameter, in order (a list parameter repeats its name).
         */
        final Map<String, List<String>> lists = new LinkedHashMap<>();
        final String body;

        StubRequest(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        List<String> list(String name) {
            List<String> values = lists.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        String param(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
            return null;
        }

        double doubleParam(double fallback, String... names) {
            try {
                String value = param(names);
                return value == null ? fallback : Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        int intParam(int fallback, String... names) {
            try {
                String value = param(names);
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private WeatherStubServer(StubWeatherData data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "weather-stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        answers = new StubAnswers(data, getUrl());
        widgetAnswers = new StubWidgetAnswers(data, answers, getUrl());
        aiAnswers = new StubAiAnswers(data, answers, getUrl(), uploads);
        settingsAnswers = new StubSettingsAnswers(getUrl());
        forecastAnswers = new StubForecastAnswers(data, answers, getUrl());
        mapAnswers = new StubMapAnswers(data, answers, getUrl());
        memberAnswers = new StubMemberAnswers(data, answers);
        registerEndpoints();
    }

    /**
     * Starts a server on 127.0.0.1 with a free port.
     */
    public static WeatherStubServer start() throws IOException {
        WeatherStubServer stubServer = new WeatherStubServer(StubWeatherData.load());
        stubServer.server.start();
        return stubServer;
    }

    /**
     * Starts a server and sets {@link AppEnvironment#SERVER_PROPERTY} to its address, so the
     * app's base URL, H5 and WAP hosts point at it.
     */
    public static WeatherStubServer startForApp() throws IOException {
        WeatherStubServer stubServer = start();
        System.setProperty(AppEnvironment.SERVER_PROPERTY, stubServer.getUrl());
        return stubServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The query and form parameters of the last request to the path, or null if none came.
     */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        WeatherStubServer stubServer = start();
        System.out.println(stubServer.getUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] rawBody = readBytes(exchange.getRequestBody());
            String body = new String(rawBody, StandardCharsets.UTF_8);
            StubRequest request = new StubRequest(exchange.getRequestMethod(), path, body);
            parseParams(exchange.getRequestURI().getRawQuery(), request.params, request.lists);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseParams(body, request.params, request.lists);
            }
            lastParams.put(path, request.params);
            if (path.startsWith("/upload/")) {
                // the target of RequestApi.putFile: keeps the file, answers without a body
                if ("PUT".equals(exchange.getRequestMethod())) {
                    uploads.put(path, rawBody);
                }
                send(exchange, 200, "text/plain", new byte[0]);
                return;
            }
            if (path.equals(StubAiAnswers.VOICE_PATH)) {
                // the voice of a broadcast: a silent track of the asked length
                send(exchange, 200, "audio/wav", StubAiAnswers.silentWav(request.intParam(1000, "ms")));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            int code = CODE_SUCCESS;
            String message = "success";
            try {
                answer = endpoint.answer(request);
            } catch (StubFailure failure) {
                answer = null;
                code = failure.code;
                message = failure.getMessage();
            }
            String accept = exchange.getRequestHeaders().getFirst("Accept");
            if (accept != null && accept.contains("text/event-stream")) {
                sendEvents(exchange, code, message, answer);
            } else {
                String text = StubCipher.encryptToHex(envelope(code, message, answer));
                send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String envelope(int code, String message, Object answer) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", message);
        envelope.add("data", answer == null ? com.google.gson.JsonNull.INSTANCE : gson.toJsonTree(answer));
        return gson.toJson(envelope);
    }

    private void sendEvents(HttpExchange exchange, int code, String message, Object answer) throws IOException {
        StringBuilder events = new StringBuilder();
        List<?> parts = answer instanceof List ? (List<?>) answer : Collections.singletonList(answer);
        for (Object part : parts) {
            events.append("data: ").append(StubCipher.encryptToHex(envelope(code, message, part))).append("\n\n");
        }
        events.append("data: [DONE]\n\n");
        send(exchange, 200, "text/event-stream; charset=utf-8", events.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void parseParams(String query, Map<String, String> params, Map<String, List<String>> lists) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            params.putIfAbsent(name, value);
            lists.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    // ---- parameters ----

    private JsonObject requireCity(StubRequest request) throws StubFailure {
        JsonObject city = data.city(request.param(AREA_ID_NAMES));
        if (city == null) {
            throw new StubFailure(CODE_AREA_NOT_FOUND, "未找到该地区");
        }
        return city;
    }

    private List<JsonObject> requireCities(String list) throws StubFailure {
        List<JsonObject> cities = new ArrayList<>();
        if (list != null) {
            for (String token : list.split("[,;|]")) {
                String id = token.trim().split("[_:\\-]")[0];
                if (!id.isEmpty()) {
                    JsonObject city = data.city(id);
                    if (city == null) {
                        throw new StubFailure(CODE_AREA_NOT_FOUND, "未找到该地区");
                    }
                    cities.add(city);
                }
            }
        }
        if (cities.isEmpty()) {
            throw new StubFailure(CODE_AREA_NOT_FOUND, "未找到该地区");
        }
        return cities;
    }

    /**
     * A date as yyyyMMdd, yyyy-MM-dd or epoch seconds; today when absent.
     */
    private LocalDate date(String value) throws StubFailure {
        LocalDate today = answers.now().toLocalDate();
        if (value == null || value.isEmpty()) {
            return today;
        }
        try {
            if (value.contains("-")) {
                return LocalDate.parse(value, StubAnswers.DASH_DATE);
            } else if (value.length() == 8) {
                return LocalDate.parse(value, StubAnswers.COMPACT_DATE);
            }
            return LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(value)), StubWeatherData.ZONE).toLocalDate();
        } catch (RuntimeException e) {
            throw new StubFailure(CODE_NO_DATA, "日期无效");
        }
    }

    private YearMonth month(StubRequest request) throws StubFailure {
        int year = request.intParam(0, "year");
        int month = request.intParam(0, "month");
        if (year == 0 || month == 0) {
            return YearMonth.from(answers.now());
        }
        if (month < 1 || month > 12) {
            throw new StubFailure(CODE_NO_DATA, "月份无效");
        }
        return YearMonth.of(year, month);
    }

    /**
     * The point a map request asks about: its lat and lon (or lng), else its area's city.
     */
    private double[] pointOf(StubRequest request) throws StubFailure {
        if (request.param("lat") != null && request.param("lon", "lng") != null) {
            return new double[]{request.doubleParam(0, "lat"), request.doubleParam(0, "lon", "lng")};
        }
        JsonObject city = request.param(AREA_ID_NAMES) != null ? requireCity(request) : data.cities().get(0);
        return new double[]{city.get("lat").getAsDouble(), city.get("lng").getAsDouble()};
    }

    private JsonObject requirePlace(String listName, StubRequest request) throws StubFailure {
        JsonObject place = mapAnswers.place(listName, request.param("id"));
        if (place == null) {
            throw new StubFailure(CODE_NO_DATA, "未找到该地点");
        }
        return place;
    }

    private Map<String, Object> nearbyPlaces(String listName, StubRequest request) throws StubFailure {
        double[] point = pointOf(request);
        return mapAnswers.nearby(listName, data.nearestCity(point[0], point[1]), point[0], point[1],
                request.intParam(0, "provinceType"), request.param("provinceId"), request.param("id"),
                "true".equals(request.param("needPop")));
    }

    private Object config(String name) {
        return data.root.get(name);
    }

    // ---- endpoints ----

    private void registerEndpoints() {
        Map<String, Object> empty = new HashMap<>();

        // start-up and configuration
        // the config's page addresses name this server as {server}
        endpoints.put("/tq-go/oldApi/config/index", request -> JsonParser.parseString(config("config").toString()
                .replace("{server}", getUrl())));
        endpoints.put("/tq-go/api/config/getConfigBeforePrivacyAgreement", request -> config("preConfig"));
        endpoints.put("/tq-go/oldApi/config/adAggregation", request -> empty);
        endpoints.put("/tq-go/oldApi/getCommonTab", request -> StubAnswers.map("tabList", config("commonTabs")));
        endpoints.put("/api/ToolTab/index", request -> settingsAnswers.tools());
        endpoints.put("/tq-go/api/config/setting", request -> settingsAnswers.settingConfig());
        endpoints.put("/tq-go/api/config/networkDiagnostic", request -> settingsAnswers.networkDiagnosticConfig());
        endpoints.put("/tq-go/api/logReport/networkDiagnostic", request -> empty);
        // news feed
        endpoints.put("/tq-go/api/news/channels", request -> settingsAnswers.newsChannels());
        endpoints.put("/tq-go/api/news/list", request -> {
            Map<String, Object> page = settingsAnswers.newsList(request.param("channelId"), request.intParam(1, "page"));
            if (page == null) {
                throw new StubFailure(CODE_NO_DATA, "频道不存在");
            }
            return page;
        });
        endpoints.put("/tq-go/api/area/getInfoByIpV1", request -> answers.areaInfo(data.cities().get(0)));
        endpoints.put("/tq-go/api/floatWindow/index", request -> {
            Map<String, Object> window = widgetAnswers.floatWindow(requireCity(request), "1".equals(request.param("vd")),
                    "1".equals(request.param("sr")), parseLong(request.param("lastScreenUnlockTimestamp")),
                    request.param("lastViewWindowType"));
            if (window == null) {
                throw new StubFailure(CODE_NO_DATA, "暂无悬浮窗");
            }
            return window;
        });
        // the user is no member: a device that can pay is offered the full-member pop-up
        endpoints.put("/tq-go/api/user/getPop", request -> memberAnswers.memberPop(
                "true".equals(request.param("supportAlipay")) || "true".equals(request.param("supportWXpay"))));
        // the home pop-up: Shanghai is offered the rain widget, every other area no pop-up
        endpoints.put("/tq-go/api/popup/index", request -> "58367".equals(request.param(AREA_ID_NAMES))
                ? StubAnswers.map("popInfo", StubAnswers.map("popType", "hourlyRainWidget", "content", "添加降雨小组件，下雨早知道",
                        "bigBtnTxt", "立即添加", "smallBtnTxt", "暂不需要", "widgetType", "Widget4x2Clock"))
                : empty);
        // reports are taken and acknowledged
        endpoints.put("/tq-go/api/logReport/appStartV1", request -> empty);
        endpoints.put("/tq-go/oldApi/logReport/userTag", request -> empty);
        endpoints.put("/tq-go/api/logReport/event", request -> empty);
        // the user is not signed in and no member
        endpoints.put("/tq-go/api/user/info", request -> StubAnswers.map("serverTime", StubWeatherData.epochSeconds(answers.now())));
        endpoints.put("/tq-go/api/user/getInfoByDeviceId", request -> StubAnswers.map("deviceInfo",
                StubAnswers.map("isVip", false, "memberType", 0)));

        // weather of an area
        endpoints.put("/tq-go/oldApi/AreaWeather/weather", request -> answers.areaWeather(requireCity(request)));
        endpoints.put("/tq-go/oldApi/AreaWeather/RealTime", request -> forecastAnswers.liveWeather(requireCity(request)));
        endpoints.put("/tq-go/oldApi/AreaWeather/DailyInfo", request -> forecastAnswers.dailyDetail(requireCity(request),
                date(request.param("date")), request.intParam(0, "get_all_date") == 1));
        endpoints.put("/tq-go/api/weather/dailyDetail", request -> forecastAnswers.dailyDetail(requireCity(request),
                date(request.param("date")), request.intParam(0, "getDateList") == 1));
        endpoints.put("/tq-go/oldApi/AreaWeather/DailyForty", request -> forecastAnswers.fortyDays(requireCity(request), answers.now().toLocalDate()));
        endpoints.put("/tq-go/oldApi/AreaWeather/CitiesTemp", request -> answers.citiesTemp(requireCities(request.param("area"))));
        endpoints.put("/tq-go/api/weather/lifeServiceDetail", request -> forecastAnswers.lifeServiceDetail(requireCity(request),
                date(request.param("queryDate")), request.param("lifeServiceCode")));
        endpoints.put("/tq-go/api/weather/aqi", request -> forecastAnswers.aqiDetails(requireCity(request)));
        endpoints.put("/tq-go/api/weather/calendarWeather", request -> {
            JsonObject city = requireCity(request);
            LocalDate start = date(request.param("startDate"));
            LocalDate end = request.param("endDate") == null ? start.plusDays(39) : date(request.param("endDate"));
            if (end.isBefore(start)) {
                throw new StubFailure(CODE_NO_DATA, "日期无效");
            }
            return forecastAnswers.calendarWeather(city, start, end);
        });
        endpoints.put("/tq-go/api/weather/historyWeather", request -> {
            Map<String, Object> history = forecastAnswers.historyWeather(requireCity(request), month(request));
            if (history == null) {
                throw new StubFailure(CODE_NO_DATA, "暂无该月历史天气");
            }
            return history;
        });
        endpoints.put("/tq-go/api/weather/historyWeatherTrend", request -> forecastAnswers.historyWeatherTrend(requireCity(request), month(request)));
        endpoints.put("/tq-go/api/notifyBar/indexV2", request -> {
            String shown = request.param("hasShowAlertIds");
            List<String> shownIds = new ArrayList<>();
            if (shown != null) {
                for (String id : shown.split(",")) {
                    shownIds.add(id.trim());
                }
            }
            return widgetAnswers.notification(requireCity(request), shownIds);
        });
        endpoints.put("/tq-go/api/weather/alert/all", request -> mapAnswers.allWarnings());
        endpoints.put("/tq-go/api/weather/alert/nearby", request -> {
            double[] point = pointOf(request);
            return mapAnswers.nearbyWarnings(data.nearestCity(point[0], point[1]), point[0], point[1]);
        });
        endpoints.put("/tq-lm/api/topic/disaster/list", request -> StubAnswers.map("typhoonList",
                "1".equals(request.param("disasterType")) ? answers.typhoons() : new ArrayList<>()));

        // voice, AI report and assistant
        endpoints.put("/tq-go/api/weather/smartVoice", request -> aiAnswers.voicePlay(requireCity(request), date(request.param("date")),
                false, new ArrayList<>()));
        endpoints.put("/tq-go/api/weather/nearbyCitiesVoice", request -> {
            JsonObject city = requireCity(request);
            String list = request.param("areaList");
            return aiAnswers.voicePlay(city, answers.now().toLocalDate(), true, list == null ? new ArrayList<>() : requireCities(list));
        });
        endpoints.put("/tq-go/api/weather/aiVoiceV2", request -> {
            JsonObject city = requireCity(request);
            String list = request.param("areaList");
            return aiAnswers.aiReport(city, request.param("scenesType"), list == null ? new ArrayList<>() : requireCities(list));
        });
        endpoints.put("/tq-go/api/weather/aiChat", request -> aiAnswers.chat(requireCity(request), request.param("question"),
                "1".equals(request.param("isInit")), request.param("contextId")));
        endpoints.put("/tq-go/api/weather/aiChatCardList", request -> aiAnswers.cardList(aiAnswers.cardCity(request.param("metaData")),
                request.param("sceneName")));
        endpoints.put("/tq-go/api/weather/aiChatCardInfo", request -> aiAnswers.cardInfo(aiAnswers.cardCity(request.param("metaData")),
                request.param("cardType"), request.param("weatherIndexType")));

        // member features (the server answers, the app's member gates decide what is shown)
        endpoints.put("/tq-go/api/flu/index", request -> memberAnswers.influenza(requireCity(request)));
        endpoints.put("/tq-go/api/weather/starrySky", request -> memberAnswers.starry(requireCity(request)));
        endpoints.put("/tq-go/api/weather/fishIndexDetail", request -> memberAnswers.fishDetail(requireCity(request),
                date(request.param("date")), "true".equals(request.param("needDateSelectList"))));
        endpoints.put("/tq-go/api/weather/weatherCompare", request -> {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            List<JsonObject> cities = new ArrayList<>();
            for (JsonElement area : body.getAsJsonArray("areaList")) {
                JsonObject city = data.city(area.getAsJsonObject().get("areaId").getAsString());
                if (city == null) {
                    throw new StubFailure(CODE_AREA_NOT_FOUND, "未找到该地区");
                }
                cities.add(city);
            }
            return answers.compare(cities);
        });

        // weather map, typhoons and seasonal places
        endpoints.put("/tq-go/api/Weather/mapV2", request -> mapAnswers.materials(request.param("mapType")));
        endpoints.put("/tq-go/api/Weather/mapV2Data", request -> {
            double[] point = pointOf(request);
            return mapAnswers.bubble(data.nearestCity(point[0], point[1]), point[0], point[1], request.param("mapType"),
                    request.param("timeAreaCode"));
        });
        endpoints.put("/tq-go/api/weather/sakura/all", request -> mapAnswers.allPlaces("sakura"));
        endpoints.put("/tq-go/api/Weather/redLeaf/allPoi", request -> mapAnswers.allPlaces("redLeaf"));
        endpoints.put("/tq-go/api/weather/skiing/all", request -> mapAnswers.allPlaces("skiing"));
        endpoints.put("/tq-go/api/weather/oilseedRapeFlower/all", request -> mapAnswers.allPlaces("oilseedRapeFlower"));
        endpoints.put("/tq-go/api/weather/sakura/info", request -> mapAnswers.flowerDetail("sakura", requirePlace("sakura", request)));
        endpoints.put("/tq-go/api/weather/oilseedRapeFlower/info", request -> mapAnswers.flowerDetail("oilseedRapeFlower",
                requirePlace("oilseedRapeFlower", request)));
        endpoints.put("/tq-go/api/weather/skiing/info", request -> mapAnswers.skiingDetail(requirePlace("skiing", request)));
        endpoints.put("/tq-go/api/Weather/redLeaf/poiInfo", request -> mapAnswers.redLeafDetail(requirePlace("redLeaf", request)));
        endpoints.put("/tq-go/api/weather/sakura/list", request -> nearbyPlaces("sakura", request));
        endpoints.put("/tq-go/api/weather/oilseedRapeFlower/list", request -> nearbyPlaces("oilseedRapeFlower", request));
        endpoints.put("/tq-go/api/weather/skiing/list", request -> nearbyPlaces("skiing", request));
        endpoints.put("/tq-go/api/Weather/redLeaf/poiList", request -> nearbyPlaces("redLeaf", request));

        // calendar
        endpoints.put("/tq-lm/api/holiday/getYearHolidayInfo", request -> forecastAnswers.yearHolidays(answers.now().getYear()));
        endpoints.put("/tq-go/api/lunar/getInfo", request -> {
            LocalDate date = date(request.param("time"));
            return StubAnswers.map("date", date.format(StubAnswers.DASH_DATE), "week", date.getDayOfWeek().getValue());
        });

        // uploads and photo features (no recognition engine: the stand-in recognizes nothing)
        endpoints.put("/tq-go/api/file/upload/url", request -> StubAnswers.map(
                "url", "http://localhost:" + server.getAddress().getPort() + "/upload/" + request.param("fileName"),
                "serverTime", StubWeatherData.epochSeconds(answers.now()), "notice", ""));
        endpoints.put("/tq-go/api/activity/aiFeedback/recognize", request -> aiAnswers.recognize(request.param("image")));
        endpoints.put("/tq-go/api/activity/aiFeedback/feedback", request -> {
            aiAnswers.uploadedImage(request.param("image"));
            return StubAnswers.map("hasReward", false, "rewardImage", "");
        });
        endpoints.put("/tq-go/api/activity/aiFlower/diagnosis", request -> aiAnswers.flowerDiagnosis(
                request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject()));

        // the widget API (list parameters repeat their name)
        endpoints.put("/tq-go/api/widget/weather", request -> {
            List<JsonObject> cities = requireCities(String.join(",", request.list("areaIds")));
            return widgetAnswers.widgetWeather(cities, request.list("fields"), "true".equals(request.param("showAnnounce")));
        });
        endpoints.put("/tq-go/api/widget/travelAdvice", request -> widgetAnswers.travelAdvice(requireCity(request)));
        endpoints.put("/tq-go/api/widget/assistant", request -> widgetAnswers.assistant(requireCity(request), request.list("behaviors")));
        endpoints.put("/tq-go/api/widget/calendarWeather", request -> {
            JsonObject city = requireCity(request);
            LocalDate start = date(request.param("startDate"));
            LocalDate end = request.param("endDate") == null ? start.plusDays(34) : date(request.param("endDate"));
            if (end.isBefore(start)) {
                throw new StubFailure(CODE_NO_DATA, "日期无效");
            }
            return widgetAnswers.calendarWeather(city, start, end, request.intParam(0, "needHoliday") == 1);
        });
    }
}
