/*
 * Checks WeatherMapManager's frame and seek-bar rules against one fixed materials JSON with three
 * time areas, then checks the location and ski-detail beans. The manager is a shared singleton, so
 * each test sets the map type and loads materials before asserting anything. Selecting a time area
 * or switching the map type after loading changes the frame count and seek-bar maximum read
 * afterwards.
 */
package com.zalrevio.module.weather.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the map's playback and requests rest on: frames and seek bar of each kind of time area,
 * which frame image and bubble text a frame shows, how a point is asked for, and where a ski
 * resort's hour list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapRulesTest {

    /**
     * Three areas: future120m spans 1000 to 8200 (7200 seconds, 120 minutes), has three images and
     * is marked selected. todayDay spans 43200 seconds (12 hours) and futureAll spans 259200
     * seconds (72 hours), each with a single image at 0.
     */
    private static final String MATERIALS = "{\"serverTime\":5000,\"mapTimeAreaList\":["
            + "{\"name\":\"未来2小时\",\"code\":\"future120m\",\"selected\":true,\"start\":1000,\"end\":8200,"
            + "\"imageList\":[{\"timestamp\":1000,\"imgUrl\":\"a\"},{\"timestamp\":2000,\"imgUrl\":\"b\"},{\"timestamp\":2400,\"imgUrl\":\"c\"}]},"
            + "{\"name\":\"今日白天\",\"code\":\"todayDay\",\"start\":0,\"end\":43200,\"imageList\":[{\"timestamp\":0,\"imgUrl\":\"d\"}]},"
            + "{\"name\":\"未来72小时\",\"code\":\"futureAll\",\"start\":0,\"end\":259200,\"imageList\":[{\"timestamp\":0,\"imgUrl\":\"e\"}]}]}";

    @Test
    public void timeAreas_setFramesStepsAndSeekBar() {
        WeatherMapManager manager = WeatherMapManager.getInstance();
        manager.setSelectedMapType(WeatherMapTypeEnum.Rain);
        // With a null second argument, the expected 120 frames are those of future120m, the area
        // the JSON marks selected.
        manager.updateMaterials(JsonUtils.fromJson(MATERIALS, DTOWeatherMapMaterials.class), null);
        // 120 minutes: a frame a minute
        assertEquals(3, manager.getTimeAreaTabs().size());
        assertEquals(120, manager.getFrameCount());
        assertEquals(30, manager.getSeekBarMax());
        // 12 hours is under 20 hours: a frame every 5 minutes, 12 progress steps an hour
        manager.selectTimeAreaIndex(1);
        assertEquals(144, manager.getFrameCount());
        // The expected 24 equals 2 × 12, the progress steps per hour for this area.
        assertEquals(24, manager.toProgress(2));
        assertEquals(40, manager.getSeekBarMax());
        // 72 hours: a frame every 20 minutes; snow has its own seek bar
        manager.setSelectedMapType(WeatherMapTypeEnum.Snow);
        manager.selectTimeAreaIndex(2);
        // 259200 seconds is 72 hours, and at three frames an hour that gives 216.
        assertEquals(216, manager.getFrameCount());
        assertEquals(90, manager.getSeekBarMax());
    }

    @Test
    public void frame_showsLastImageAndBubbleTextAtOrBeforeItsTime() {
        WeatherMapManager manager = WeatherMapManager.getInstance();
        manager.setSelectedMapType(WeatherMapTypeEnum.Rain);
        // Here the area is chosen by its code rather than by the selected flag.
        manager.updateMaterials(JsonUtils.fromJson(MATERIALS, DTOWeatherMapMaterials.class), "future120m");
        // frame 20 of the 120 minutes is 1000 + 20 * 60 = 2200: the image of 2000
        assertEquals("b", manager.getImageAtFrame(20).getImgUrl());
        // Frame 0 is 1000 itself, which matches the first image's timestamp exactly.
        assertEquals("a", manager.getImageAtFrame(0).getImgUrl());
        manager.setBubbleInfo(JsonUtils.fromJson("{\"pointContent\":[{\"timestamp\":1000,\"content\":\"无降水\"},"
                + "{\"timestamp\":2200,\"content\":\"小雨\"}]}", DTOBubbleInfo.class));
        // Frame 19 is 1000 + 19 × 60 = 2140, still before the 2200 entry, so the text of 1000
        // shows; frame 20 lands exactly on 2200.
        assertEquals("无降水", manager.getBubbleContent(19));
        assertEquals("小雨", manager.getBubbleContent(20));
        // invalid materials clear the tabs
        manager.updateMaterials(null, null);
        assertTrue(manager.getTimeAreaTabs().isEmpty());
    }

    @Test
    public void point_isAskedByAreaUnlessLocatedOrTapped() {
        // With the seven-argument constructor only the final flag differs between these two cases,
        // and isFetchWithLatLon follows it.
        assertFalse(new DTOLocationInfo(39.9, 116.4, 54511, 1, "北京", 5.2f, false).isFetchWithLatLon());
        assertTrue(new DTOLocationInfo(39.9, 116.4, 54511, 1, "北京", 5.2f, true).isFetchWithLatLon());
        // With the six-argument constructor, empty third and fifth arguments mean a lat/lon
        // request without multi-point selection; non-empty ones turn multi-point selection on.
        DTOLocationInfo tapped = new DTOLocationInfo(39.9, 116.4, "", 9f, "", 0);
        assertTrue(tapped.isFetchWithLatLon());
        assertFalse(tapped.isSelectMultiPoint());
        assertTrue(new DTOLocationInfo(44.7, 128.5, "亚布力滑雪场", 9f, "301", 0).isSelectMultiPoint());
    }

    @Test
    public void skiHours_openAtTheHourBeforeNow() {
        DTOSkiingDetail detail = JsonUtils.fromJson("{\"serverTime\":10800,\"skiInfo\":{},\"hourlyWeather\":["
                + "{\"time\":0},{\"time\":3600},{\"time\":7200},{\"time\":10800}]}", DTOSkiingDetail.class);
        // Hours are 3600 seconds apart and serverTime is 10800, so the hour before now is 7200,
        // which sits at index 2.
        assertEquals(2, detail.getOneHourBeforeNowTime());
        // Without an hourly list the index falls back to 0.
        assertEquals(0, JsonUtils.fromJson("{\"serverTime\":100}", DTOSkiingDetail.class).getOneHourBeforeNowTime());
    }
}
