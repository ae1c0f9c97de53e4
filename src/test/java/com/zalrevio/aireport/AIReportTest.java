/*
 * Tests the AI weather report under Robolectric against a weather server started once for the
 * class. The first test asks AIReportStartupPresenter for Beijing's report and reads the report
 * model from the intent it starts. It checks the downloaded voice file, then builds
 * AIReportActivity from that intent and waits for its first part's spoken text. The second test
 * feeds two parts straight to AIReportPlayPresenter and records, in wall-clock time, when each
 * part is switched to. Shadow media players report a one-minute length for every source, so
 * playback keeps running while the tests wait.
 */
package com.zalrevio.aireport;

import static com.zalrevio.aiassist.AiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalrevio.aiassist.AiTestSupport;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;
import com.zalrevio.aireport.controller.AIReportPlayListener;
import com.zalrevio.aireport.controller.AIReportPlayPresenter;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The AI weather report: loaded from the home page's voice button, its voice downloaded,
 * then played on its page part by part; and how the parts follow the voice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIReportTest {

    private static WeatherStubServer server;
    /**
     * Reset before each test by initApp.
     */
    private Application app;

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
        app = AiTestSupport.initApp();
        // the media players play any source for a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void theVoiceButtonLoadsTheReportWhosePageSpeaksItsFirstPart() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The presenter is hosted by a bare activity standing in as the home page.
        AIReportStartupPresenter presenter = new AIReportStartupPresenter(home);
        presenter.show(AiTestSupport.beijing(), null, false);
        // Loading the report and downloading its voice finish before the report page is started,
        // so a started activity means both are done.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AIReportActivity.class.getName(), intent.getComponent().getClassName());
        DTOAIReportModel report = (DTOAIReportModel) intent.getSerializableExtra(AIReportActivity.EXTRA_REPORT);
        // The report carries the presenter's toString as its flag, tying it to the presenter that
        // asked for it.
        assertEquals(presenter.toString(), report.getFlag());
        // The downloaded voice file exists and holds more than 44 bytes.
        assertTrue(new File(report.getAudioFilePath()).length() > 44);

        AIReportActivity page = Robolectric.buildActivity(AIReportActivity.class, intent).setup().get();
        // The report page's first fragment is cast to AIReportFragment, so its report view can be
        // read.
        AIReportFragment fragment = (AIReportFragment) page.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> fragment.getReportView().getSpokenText().length() > 0);
        assertTrue(fragment.getReportView().getSpokenText().toString().startsWith("北京今天"));
    }

    @Test
    public void partsFollowTheVoiceAndAPauseAfterAPartHoldsTheNextOne() throws Exception {
        Gson gson = new Gson();
        // Part "a" starts at 0 and asks for 300 ms of waiting after it ends.
        DTOAIReportSubScene first = gson.fromJson("{\"subSceneType\":\"a\",\"startTime\":0,\"waitTimeAfterEnd\":300}", DTOAIReportSubScene.class);
        // Part "b" starts only 100 ms in, earlier than that wait allows.
        DTOAIReportSubScene second = gson.fromJson("{\"subSceneType\":\"b\",\"startTime\":100}", DTOAIReportSubScene.class);
        List<String> shown = new ArrayList<>();
        List<Long> shownAt = new ArrayList<>();
        AIReportPlayPresenter presenter = new AIReportPlayPresenter();
        presenter.setPlayListener(new AIReportPlayListener() {
            @Override
            public void onDataError() {
            }

            @Override
            public void onPlayError(String error) {
            }

            @Override
            public void onStartPlay(int startTime) {
            }

            @Override
            public void onPausePlay() {
            }

            @Override
            public void onResumePlay() {
            }

            @Override
            public void onStopPlay() {
            }

            @Override
            public void onCompletePlay() {
            }

            @Override
            public void onSwitchScene(DTOAIReportSubScene preScene, DTOAIReportSubScene nextScene) {
                shown.add(nextScene.getSubSceneType());
                // Wall-clock time works here because waitUntil sleeps 20 ms of real time for every
                // 20 ms it moves the looper's clock.
                shownAt.add(System.currentTimeMillis());
            }
        });
        // An empty temporary file works as the voice, because the shadow players give any source a
        // minute of playback.
        presenter.setAudioFilePath(File.createTempFile("voice", ".wav").getAbsolutePath());
        presenter.setScenes(new LinkedList<>(Arrays.asList(first, second)));

        // startPlay returns true when playback starts with the path and parts given above.
        assertTrue(presenter.startPlay());
        waitUntil(() -> shown.size() == 2);
        // Released once both switches are seen, so the player does not keep running into the next
        // test.
        presenter.release();

        assertEquals(Arrays.asList("a", "b"), shown);
        // The parts are 100 ms apart in the data, but "a"'s 300 ms wait holds "b" back, so at
        // least 300 ms pass between the two switches.
        assertTrue(shownAt.get(1) - shownAt.get(0) >= 300);
    }
}
