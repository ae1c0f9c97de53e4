/*
 * Starts one WeatherStubServer for the whole class and calls the app's own API clients against it.
 * The tests check three things: weather arrives decrypted, an unknown area surfaces the server's
 * error code, and an event-stream body comes back with plain JSON data lines. The last test calls
 * every endpoint by reflection. It builds each argument from the parameter's Retrofit annotation
 * and converts values with argument() to the declared type. The static server is the only state
 * the tests share; each test builds its own clients.
 */
package com.zalrevio.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.http.exception.RemoteCodeException;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.data.remote.model.DTOFileUploadUrl;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.MainModuleBridge;
import com.zalrevio.widget.request.WidgetRequestApi;
import com.google.gson.Gson;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's API client (RequestApiFactory, HttpConfig and its interceptors) against the weather
 * server stand-in, which the system property of AppEnvironment points the base URL at. The
 * manifest's application sets up the contexts and stores the clients read, as at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaWeatherRequestTest {

    /**
     * Shared by every test. It is set before the first test runs and stopped after the last.
     */
    private static WeatherStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class so that every client built below reaches the same server. If this
        // throws, no test in the class runs.
        server = WeatherStubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void weatherOfAKnownAreaArrivesDecrypted() {
        // blockingFirst waits on the test thread for the first emission. That turns the
        // asynchronous Observable into a plain return value and rethrows any error the stream ends
        // with.
        DTOWeather weather = RequestApiFactory.createRequestApi()
                .getAreaWeather(54511, 1, "", "brand", "model", "35", null)
                .blockingFirst();

        // The decoded DTO must pass the base model's validity check before its fields are read.
        assertTrue(DTOBaseModel.isValidate(weather));
        assertEquals("北京", weather.getBaseInfo().getAreaName());
        // Maps the DTO to the compat model the pages use, with the area id and name passed as
        // given.
        AreaWeatherInfo info = weather.transformToAreaWeatherInfo("54511", "北京");
        // The days list must hold exactly seven entries, so a longer or shorter forecast fails
        // too.
        assertTrue(info.getToday() != null && info.getDays7().size() == 7);
        assertTrue(info.getHomeHourSize() >= 6);
    }

    @Test
    public void anUnknownAreaFailsWithTheServersCode() {
        // fail throws an AssertionError, which is not a RuntimeException. If the call succeeds,
        // the error escapes the catch below and the test fails.
        try {
            RequestApiFactory.createRequestApi()
                    .getAreaWeather(1, 1, "", "brand", "model", "35", null)
                    .blockingFirst();
            fail("an unknown area must not give weather");
        } catch (RuntimeException e) {
            // the checked exception of the interceptor reaches blockingFirst wrapped
            Throwable cause = e.getCause();
            // The wrapper's cause is checked, not the wrapper itself. If the error arrived
            // unwrapped, getCause could be null and this check would fail.
            assertTrue(cause instanceof RemoteCodeException);
            // The code carried by the exception must equal the server's constant for an unknown
            // area, not merely be non-zero.
            assertEquals(WeatherStubServer.CODE_AREA_NOT_FOUND, ((RemoteCodeException) cause).getCode());
        }
    }

    @Test
    public void eventStreamDataLinesArriveDecrypted() throws Exception {
        // Options that pass each payload to decryptBytesFrom with the "server" argument and report
        // SSE mode to the client that HttpConfig builds.
        HttpConfig.RequestOptions2 sseOptions = new HttpConfig.RequestOptions2() {
            @Override
            public byte[] decryptResponse(String encryptData) {
                return WeatherCryptHelper.decryptBytesFrom(encryptData, "server");
            }

            @Override
            public boolean isSseMode() {
                return true;
            }
        };
        // Built by hand with the full URL rather than through a Retrofit interface. The Accept
        // header asks for an event stream, and the area parameter lists two ids.
        Request request = new Request.Builder()
                .url(server.getUrl() + "/tq-go/oldApi/AreaWeather/CitiesTemp?area=54511,58367")
                .header("Accept", "text/event-stream")
                .build();

        // try-with-resources closes the response and its body even when an assertion fails.
        try (Response response = HttpConfig.createClient(RuntimeEnvironment.getApplication(), sseOptions)
                .newCall(request).execute()) {
            // Events are separated by blank lines, so data lines sit at indices 0, 2 and 4. For
            // example, "data: {..54511..}\n\ndata: {..58367..}\n\ndata: [DONE]" splits into those
            // five entries.
            String[] lines = response.body().string().split("\n");

            assertTrue(lines[0].startsWith("data: {") && lines[0].contains("\"area_id\":\"54511\""));
            assertTrue(lines[2].startsWith("data: {") && lines[2].contains("\"area_id\":\"58367\""));
            // The closing marker must come through unchanged, not decrypted.
            assertEquals("data: [DONE]", lines[4]);
        }
    }

    /**
     * Every endpoint of the app's four API clients (RequestApi, LongRequestApi,
     * NonUserPermissionRequestApi and the widget API), called through the clients the app builds,
     * with a known area and the other parameters by their names, is answered with success.
     */
    @Test
    public void everyEndpointOfTheApiClientsIsAnswered() throws Exception {
        RequestApi api = RequestApiFactory.createRequestApi();
        // Requested first because putFile needs the returned URL and the "image" test value reuses
        // it.
        DTOFileUploadUrl upload = api.getFileUploadUrl("aiFlower", "walk.jpg", "image/jpeg", 3, 0).blockingFirst();
        // Three bytes are enough; only a non-null answer is checked.
        assertNotNull(api.putFile(upload.getUrl(), RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .blockingFirst());
        LocalDate today = LocalDate.now();
        // Keys are the names in @Query and @Field annotations. Both camel and snake spellings
        // appear because endpoints name the same value differently. The whole map is also passed
        // to any @QueryMap parameter.
        Map<String, Object> values = new HashMap<>();
        values.put("areaId", 54511);
        values.put("area_id", 54511);
        values.put("areaIds", 54511);
        values.put("areaType", 1);
        values.put("area_type", 1);
        values.put("areaTypes", 1);
        values.put("area", "54511,58367");
        values.put("areaList", "58367");
        // BASIC_ISO_DATE gives eight digits with no separators. startDate and endDate below use
        // LocalDate.toString, the dashed ISO form.
        values.put("date", today.format(DateTimeFormatter.BASIC_ISO_DATE));
        values.put("queryDate", today.format(DateTimeFormatter.BASIC_ISO_DATE));
        values.put("startDate", today.toString());
        // Today plus six days gives a seven-day window, counting both ends.
        values.put("endDate", today.plusDays(6).toString());
        // Year and month both come from the same minusMonths(1). In January this gives December of
        // the previous year rather than month 0 of the current year.
        values.put("year", today.minusMonths(1).getYear());
        values.put("month", today.minusMonths(1).getMonthValue());
        // Seconds, not milliseconds, since the epoch.
        values.put("time", System.currentTimeMillis() / 1000);
        values.put("lat", 39.9);
        values.put("lon", 116.4);
        values.put("lng", 116.4);
        values.put("mapType", "mapRain");
        values.put("lifeServiceCode", "dress");
        values.put("disasterType", "1");
        values.put("metaData", "areaId=54511");
        values.put("cardType", "minuteRain");
        values.put("image", upload.getUrl());
        values.put("fields", "dailyWeathers");
        values.put("behaviors", 1);
        values.put("vd", "1");
        // A parameter named "id" means a different place on each endpoint, so its value is chosen
        // by method name. Methods not listed here get a null, which argument() turns into 0 or
        // null.
        Map<String, String> placeIds = new HashMap<>();
        placeIds.put("getSakuraDetail", "101");
        placeIds.put("getOilseedFlowerDetail", "201");
        placeIds.put("getRedLeafPoiInfo", "1");
        placeIds.put("getSkiingDetail", "301");
        // One JSON text serves every @Body parameter. Gson fills only the fields the declared type
        // has and ignores the rest.
        String body = "{\"image\":\"" + upload.getUrl() + "\",\"areaId\":54511,"
                + "\"areaList\":[{\"areaId\":54511,\"areaType\":1},{\"areaId\":58367,\"areaType\":1}]}";

        // The four clients are held as Object because they share no type. Each is a Retrofit proxy
        // of its own service interface.
        Object[] clients = {api, RequestApiFactory.createLongRequestApi(30),
                NonUserPermissionApiProvider.createNonUserPermissionApi(),
                HttpConfig.createService(RuntimeEnvironment.getApplication(), MainModuleBridge.get().getCommonApiConfig(),
                        WidgetRequestApi.class)};
        // Failures are collected rather than thrown, so one run reports every endpoint that
        // failed.
        List<String> failures = new ArrayList<>();
        // Starts at 2 to count the getFileUploadUrl and putFile calls made above.
        int answered = 2;
        for (Object client : clients) {
            // A Retrofit service proxy implements exactly its service interface, so index 0 is
            // that interface. getDeclaredMethods lists only the methods it declares itself.
            for (Method method : client.getClass().getInterfaces()[0].getDeclaredMethods()) {
                // Both were already called above with arguments that depend on each other.
                if (method.getName().equals("getFileUploadUrl") || method.getName().equals("putFile")) {
                    continue;
                }
                // Slots start as null; a parameter with none of the four annotations is passed
                // null.
                Object[] args = new Object[method.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    String name = null;
                    // @Query and @Field only give a name to look up. @QueryMap and @Body set the
                    // slot directly.
                    for (Annotation annotation : method.getParameterAnnotations()[i]) {
                        if (annotation instanceof Query) {
                            name = ((Query) annotation).value();
                        } else if (annotation instanceof Field) {
                            name = ((Field) annotation).value();
                        } else if (annotation instanceof QueryMap) {
                            args[i] = values;
                        } else if (annotation instanceof Body) {
                            args[i] = new Gson().fromJson(body, method.getParameterTypes()[i]);
                        }
                    }
                    if (name != null) {
                        // A name missing from both maps yields null, which argument() turns into
                        // 0, 0L, 0d, false, an empty list or null.
                        Object value = "id".equals(name) ? placeIds.get(method.getName()) : values.get(name);
                        // argument() runs outside the try below, so a value that does not parse as
                        // the declared number type throws here and ends the test instead of being
                        // recorded.
                        args[i] = argument(method.getGenericParameterTypes()[i], value);
                    }
                }
                try {
                    // The cast assumes each endpoint returns an Observable. Any other type throws
                    // ClassCastException, which is recorded like any other failure. invoke wraps
                    // the client's own errors in InvocationTargetException. An empty stream makes
                    // blockingFirst throw NoSuchElementException.
                    assertNotNull(((Observable<?>) method.invoke(client, args)).blockingFirst());
                    answered++;
                } catch (Throwable e) {
                    failures.add(method.getName() + ": " + e);
                }
            }
        }
        // Comparing against the list's text makes the failure message name every failed method and
        // its error.
        assertEquals("[]", failures.toString());
        // answered counts the two upload calls plus each endpoint that returned a value. At least
        // 62 are required, so an interface that loses methods also fails.
        assertTrue(answered >= 58 + 4);
    }

    /** A parameter's value from its test value, in the parameter's type (0 or false when absent). */
    private static Object argument(Type type, Object value) {
        // null stands for "no test value"; every branch below handles it.
        String text = value == null ? null : String.valueOf(value);
        // Integer.parseInt throws on text such as "54511,58367", so comma lists only work for
        // list-typed parameters.
        if (type == int.class || type == Integer.class) {
            return text == null ? 0 : Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            return text == null ? 0L : Long.parseLong(text);
        } else if (type == double.class) {
            return text == null ? 0d : Double.parseDouble(text);
        } else if (type == boolean.class) {
            // Always false, whatever the test value.
            return false;
        } else if (type instanceof ParameterizedType) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (String part : text == null ? new String[0] : text.split(",")) {
                list.add(argument(item, part));
            }
            return list;
        }
        // Any other type, String included, gets the value's text, or null.
        return text;
    }
}
