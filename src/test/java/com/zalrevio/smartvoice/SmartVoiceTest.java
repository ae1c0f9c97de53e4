/*
 * Drives SmartVoicePresenter on a fragment with no view inside a plain FragmentActivity, and
 * checks how DTOVoicePlayModel reads its scenes from JSON. In setUp, Robolectric's
 * ShadowMediaPlayer is given media of 60,000 ms with no preparation delay for every source, so the
 * broadcast's audio can play without real media. The presenter's view is searched recursively for
 * a TodayWeatherView to confirm the today scene was drawn.
 */
package com.zalrevio.smartvoice;

import static com.zalrevio.aiassist.AiTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalrevio.aiassist.AiTestSupport;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.smartvoice.bean.DTOAroundAreaTodayWeather;
import com.zalrevio.smartvoice.bean.DTOTodayWeather;
import com.zalrevio.smartvoice.bean.DTOVoicePlayEntity;
import com.zalrevio.smartvoice.bean.DTOVoicePlayModel;
import com.zalrevio.smartvoice.view.TodayWeatherView;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * The smart voice broadcast: the voice button plays the area's broadcast over the page,
 * scene by scene, until back closes it; and how a scene's content is read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartVoiceTest {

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
        AiTestSupport.initApp();
        // The provider returns the same info for every data source, so the broadcast's voice URL
        // needs no registration of its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /**
     * Depth-first search that returns the first TodayWeatherView at or below view, or null; a view
     * that is not a group ends that branch.
     */
    private static TodayWeatherView findToday(View view) {
        if (view instanceof TodayWeatherView) {
            return (TodayWeatherView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TodayWeatherView found = findToday(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theVoiceButtonPlaysTheBroadcastOverThePageUntilBackClosesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added by tag with commitNow, so the fragment is attached before the presenter receives
        // it.
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // The callback reports the fragment as shown, gives no area weather and uses the current
        // time as the update timestamp.
        SmartVoicePresenter presenter = new SmartVoicePresenter(page, new SmartVoicePresenter.Callback() {
            @Override
            public long getUpdateTimestamp() {
                return System.currentTimeMillis();
            }

            @Override
            public AreaWeatherInfo getWeatherInfo() {
                return null;
            }

            @Override
            public boolean isFragOnShowing() {
                return true;
            }
        });

        // start fetches and shows asynchronously; the wait requires both that the presenter is
        // showing and that the today scene has been built.
        presenter.start(AiTestSupport.beijing(), null, false);
        waitUntil(() -> presenter.isShowing() && findToday(presenter.getVoiceView()) != null);
        TodayWeatherView today = findToday(presenter.getVoiceView());
        assertNotNull(today);
        assertTrue(((TextView) today.getChildAt(0)).getText().toString().startsWith("北京"));

        // Back on the activity closes the broadcast, and this is checked with no wait.
        activity.onBackPressed();
        assertFalse(presenter.isShowing());
        presenter.release();
    }

    @Test
    public void aScenesContentIsReadAsTheClassOfItsType() {
        // Four scenes: a today scene, a today scene flagged aroundArea with its data nested under
        // weatherInfo, an end scene with no ext, and a daily scene whose ext holds only a title.
        DTOVoicePlayModel model = new Gson().fromJson("{\"voiceUrl\":\"http://v\",\"scenesList\":["
                + "{\"scenesType\":\"today\",\"ext\":{\"areaName\":\"北京\",\"weather\":\"晴\"}},"
                + "{\"scenesType\":\"today\",\"aroundArea\":true,\"ext\":{\"weatherInfo\":{\"areaName\":\"北京\",\"weather\":\"晴\"}}},"
                + "{\"scenesType\":\"end\",\"startTime\":9000},"
                + "{\"scenesType\":\"daily\",\"ext\":{\"title\":\"未来三天\"}}]}", DTOVoicePlayModel.class);
        List<DTOVoicePlayEntity> scenes = model.getScenesList();

        assertTrue(model.isAvailable());
        // The same scenesType yields different ext classes: the aroundArea flag selects
        // DTOAroundAreaTodayWeather over DTOTodayWeather.
        assertTrue(scenes.get(0).getExt() instanceof DTOTodayWeather);
        assertTrue(scenes.get(1).getExt() instanceof DTOAroundAreaTodayWeather);
        // a scene without content needs only its type; one with an empty content can't be shown
        assertTrue(scenes.get(2).isAvailable());
        assertFalse(scenes.get(3).isAvailable());
    }
}
