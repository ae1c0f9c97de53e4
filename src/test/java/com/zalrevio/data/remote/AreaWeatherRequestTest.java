package com.zalrevio.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.http.exception.RemoteCodeException;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.stubserver.WeatherStubServer;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's API client (RequestApiFactory, HttpConfig and its interceptors) against the weather
 * server stand-in, which the system property of AppEnvironment points the base URL at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AreaWeatherRequestTest {

    private static WeatherStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherStubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void weatherOfAKnownAreaArrivesDecrypted() {
        DTOWeather weather = RequestApiFactory.createRequestApi()
                .getAreaWeather(54511, 1, "", "brand", "model", "35", null)
                .blockingFirst();

        assertTrue(DTOBaseModel.isValidate(weather));
        assertEquals("北京", weather.getBaseInfo().getAreaName());
        AreaWeatherInfo info = weather.transformToAreaWeatherInfo("54511", "北京");
        assertTrue(info.getToday() != null && info.getDays7().size() == 7);
        assertTrue(info.getHomeHourSize() >= 6);
    }

    @Test
    public void anUnknownAreaFailsWithTheServersCode() {
        try {
            RequestApiFactory.createRequestApi()
                    .getAreaWeather(1, 1, "", "brand", "model", "35", null)
                    .blockingFirst();
            fail("an unknown area must not give weather");
        } catch (RuntimeException e) {
            // the checked exception of the interceptor reaches blockingFirst wrapped
            Throwable cause = e.getCause();
            assertTrue(cause instanceof RemoteCodeException);
            assertEquals(WeatherStubServer.CODE_AREA_NOT_FOUND, ((RemoteCodeException) cause).getCode());
        }
    }

    @Test
    public void eventStreamDataLinesArriveDecrypted() throws Exception {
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
        Request request = new Request.Builder()
                .url(server.getUrl() + "/tq-go/oldApi/AreaWeather/CitiesTemp?area=54511,58367")
                .header("Accept", "text/event-stream")
                .build();

        try (Response response = HttpConfig.createClient(RuntimeEnvironment.getApplication(), sseOptions)
                .newCall(request).execute()) {
            String[] lines = response.body().string().split("\n");

            assertTrue(lines[0].startsWith("data: {") && lines[0].contains("\"area_id\":\"54511\""));
            assertTrue(lines[2].startsWith("data: {") && lines[2].contains("\"area_id\":\"58367\""));
            assertEquals("data: [DONE]", lines[4]);
        }
    }
}
