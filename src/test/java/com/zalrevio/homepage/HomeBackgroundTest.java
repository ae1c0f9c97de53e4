/*
 * Checks how HomeBgHelper picks a home background for an area and stores it, reading it back
 * through HomeBgRepository by area id. It also checks that HomeBgLayout keeps its Lottie view
 * hidden when the named animation cannot be loaded. weather() turns minimal JSON into an
 * AreaWeatherInfo with a chosen weather icon code and night flag. area() builds a DBMenuArea
 * holding only an id. The two storage tests use different area ids so their stored backgrounds
 * stay apart.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.bganim.home.HomeBgHelper;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.homepage.bganim.home.HomeBgRepository;
import com.zalrevio.homepage.bganim.home.HomeBgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The home background follows the weather and day or night; a server background with its own
 * material wins; a missing animation leaves the plain background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class HomeBackgroundTest {

    private static AreaWeatherInfo weather(int code, boolean night) {
        // Only baseInfo and the real-time weather are present. The icon code is the weather code
        // the background follows, and is_night picks day or night.
        String json = "{\"baseInfo\":{\"area_id\":\"54511\",\"area_type\":1,\"area_name\":\"北京\",\"is_night\":" + night
                + "},\"realTime\":{\"weather\":{\"weather\":\"晴\",\"weatherIcon\":" + code + ",\"temp\":\"20\"}}}";
        // The area id passed here is used as given; it differs from the JSON's area_id.
        return new Gson().fromJson(json, DTOWeather.class).transformToAreaWeatherInfo("101010100", "北京");
    }

    private static DBMenuArea area(String areaId) {
        DBMenuArea area = new DBMenuArea();
        area.setAreaId(areaId);
        return area;
    }

    @Test
    public void backgroundFollowsWeatherAndNight() {
        DBMenuArea area = area("101010100");
        // Starts from a null saved server background for this area, so the choice rests on the
        // weather alone.
        HomeBgHelper.saveHomeBg(null, area.getAreaId());

        HomeBgHelper.updateAreaBg(area, weather(7, false));
        DTOHomeBg day = HomeBgRepository.getHomeBg(area.getAreaId());
        // The icon code is stored as text.
        assertEquals("7", day.getWeatherType());
        assertFalse(day.isNight());
        // The asset path is built from the code and the time of day: code 7 by day gives
        // lottie/home_bg_7_day.json.
        assertEquals("lottie/home_bg_7_day.json", day.getUrl());

        // Same area again; the new result replaces the stored one.
        HomeBgHelper.updateAreaBg(area, weather(0, true));
        DTOHomeBg night = HomeBgRepository.getHomeBg(area.getAreaId());
        assertTrue(night.isNight());
        assertEquals("lottie/home_bg_0_night.json", night.getUrl());
    }

    @Test
    public void serverBackgroundWithMaterialIsKept() {
        DBMenuArea area = area("101020100");
        // bg_type 2 with a material URL and a weather code of its own.
        DTOHomeBg server = new Gson().fromJson(
                "{\"bg_type\":2,\"material\":\"https://example.invalid/bg.json\",\"weather_code\":\"1\",\"is_night\":0}",
                DTOHomeBg.class);
        HomeBgHelper.saveHomeBg(server, area.getAreaId());

        // The weather now says code 7 at night, unlike the server's code 1 by day. The server's
        // material must still be kept.
        HomeBgHelper.updateAreaBg(area, weather(7, true));

        assertEquals("https://example.invalid/bg.json", HomeBgRepository.getHomeBg(area.getAreaId()).getUrl());

        // Without material the server's background gives way to the weather's.
        HomeBgHelper.saveHomeBg(new Gson().fromJson("{\"bg_type\":0,\"weather_code\":\"1\"}", DTOHomeBg.class),
                area.getAreaId());
        // bg_type 0 without material: the weather decides again, giving code 7's night asset.
        HomeBgHelper.updateAreaBg(area, weather(7, true));
        assertEquals("lottie/home_bg_7_night.json", HomeBgRepository.getHomeBg(area.getAreaId()).getUrl());
    }

    @Test
    public void missingAnimationLeavesPlainBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBgLayout layout = new HomeBgLayout(activity);
        DTOHomeBg bg = new DTOHomeBg();
        // Dynamic animation type with an asset name the test expects not to exist.
        bg.setType(DTOHomeBg.TYPE_DYNAMIC_ANIMATION);
        bg.setUrl("lottie/home_bg_999_day.json");

        layout.showBg(activity, bg, null, true, false);
        // Two seconds let the load attempt finish or fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        HomeBgView bgView = layout.getHomeBgView();
        assertNotNull(bgView);
        assertNotNull(bgView.getLottieView());
        // The Lottie view exists but stays hidden, leaving the plain background.
        assertFalse(bgView.isLottieVisible());
    }
}
