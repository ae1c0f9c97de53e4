/*
 * Robolectric tests of the AI flower assistant page, checked through its view model's mode. In one
 * test a camera shot is uploaded, left unrecognized, named by the user and diagnosed with the
 * area's weather card. In the other, a 16×16 bitmap is refused as illegal, and after the stub
 * server is stopped the naming step ends in the timeout mode. Each test starts its own server, so
 * the one stopped in the second test cannot affect another. The page is opened through its ARouter
 * route with the area passed as a serializable extra, after the camera permission and the guide
 * flag are set.
 */
package com.zalrevio.module.weather.aiflower;

import static com.zalrevio.AppTestSupport.find;
import static com.zalrevio.aiassist.AiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.aiassist.AiTestSupport;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel.Mode;
import com.zalrevio.module.weather.aiflower.view.AiFlowerWeatherCardView;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The AI flower doctor: a photo from the camera is uploaded and diagnosed; the stand-in
 * can't tell the plant, so the user names it and gets the diagnosis by the area's weather; and the
 * illegal and timeout branches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowClassUtils.class,
        instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AiFlowerTest {

    private WeatherStubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server per test, not per class, because the second test stops it halfway.
        server = WeatherStubServer.startForApp();
        app = AiTestSupport.initApp();
        // ARouter must be initialised before openPage builds and navigates the route.
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AiFlowerAssistantViewModel.markCameraGuideShown();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the page through its route, as the app's links do.
     */
    private AiFlowerAssistantActivity openPage() {
        ARouter.getInstance().build("/ar/activity/aiFlowerAssistant")
                .withSerializable("area", AiTestSupport.beijing()).navigation(app);
        // Navigating with the application context only records the intent; the activity is built
        // from it here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AiFlowerAssistantActivity.class, intent).setup().get();
    }

    @Test
    public void aPhotoOfAPlantTheUserNamesIsDiagnosedByTheAreasWeather() throws Exception {
        AiFlowerAssistantActivity page = openPage();
        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(page);

        page.findViewById(R.id.iv_take_picture).performClick();
        // The shutter's picture is uploaded and then recognised; waiting for UNRECOGNIZED covers
        // both answers.
        waitUntil(() -> viewModel.getMode() == Mode.UNRECOGNIZED);
        assertEquals(Mode.UNRECOGNIZED, viewModel.getMode());
        // The image URL comes from the upload answer and carries the server's upload path.
        assertTrue(viewModel.getImageUrl().contains("/upload/"));

        viewModel.submitSpecies("月季");
        waitUntil(() -> viewModel.getMode() == Mode.RESULT);
        assertEquals("月季", viewModel.getDiagnosisResult().getSpeciesInfo().getSpeciesName());
        assertTrue(viewModel.getDiagnosisResult().getDiagnosisInfo().getScore() > 0);
        // Index 1 of the module order must be Weather, the module whose card is checked below.
        assertEquals("Weather", viewModel.getDiagnosisResult().getModuleOrder().get(1));
        // the weather card shows the area's humidity with one percent sign
        waitUntil(() -> find(page.getWindow().getDecorView(), AiFlowerWeatherCardView.class) != null);
        TextView humidity = find(page.getWindow().getDecorView(), AiFlowerWeatherCardView.class).findViewById(R.id.tv_humidity);
        // The pattern allows only digits between the prefix and a single percent sign, so a
        // doubled sign fails; the text itself is the assert message.
        assertTrue(humidity.getText().toString(), humidity.getText().toString().matches("湿度\\d+%"));
    }


    @Test
    public void aPhotoTooSmallIsIllegalAndALostServerEndsInTheTimeoutPage() throws Exception {
        AiFlowerAssistantActivity page = openPage();
        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(page);
        // 16 by 16 pixels is expected to be refused as illegal before any recognition answer.
        Bitmap tiny = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        tiny.eraseColor(Color.GREEN);

        viewModel.submitImage(tiny);
        waitUntil(() -> viewModel.getMode() == Mode.ILLEGAL);
        assertEquals(Mode.ILLEGAL, viewModel.getMode());

        // 300 by 400 passes the size check and reaches UNRECOGNIZED, so the failure below can only
        // come from the stopped server.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        viewModel.submitImage(photo);
        waitUntil(() -> viewModel.getMode() == Mode.UNRECOGNIZED);
        // Stopped after the upload has succeeded, so only the species request fails and the mode
        // turns to TIMEOUT.
        server.stop();
        viewModel.submitSpecies("月季");
        waitUntil(() -> viewModel.getMode() == Mode.TIMEOUT);
        assertEquals(Mode.TIMEOUT, viewModel.getMode());
    }
}
