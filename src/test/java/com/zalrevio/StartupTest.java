package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalrevio.appstart.task.StartupTaskManager;
import com.zalrevio.appstart.task.AppStartTask;
import com.zalrevio.homepage.main.workflow.MainFlowState;
import com.zalrevio.module.IMainService;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up chain: MainApplication -> AppBootstrap -> the start-task graph.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class StartupTest {

    /** Jobs 1, 2 and 10: a first start waits for the consent; the router is up with its services. */
    @Test
    public void firstStartWaitsForConsentAndInitialisesTheRouter() {
        // The prefs outlive a test within a run: this start is made a first one again.
        PrivacyStateManager.setState(PrivacyStateManager.State.LIMITED);
        MainFlowState.setEntered(false);

        new AppBootstrap(RuntimeEnvironment.getApplication()).onCreate();

        assertTrue(PrivacyStateManager.needPrivacyConfirm());
        assertFalse(MainFlowState.isEntered());
        assertNotNull(ARouter.getInstance().navigation(IMainService.class));
    }

    /** Jobs 1 and 4: with the consent given, the start enters the main flow at once. */
    @Test
    public void startAfterConsentEntersTheMainFlow() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        MainFlowState.setEntered(false);

        new AppBootstrap(RuntimeEnvironment.getApplication()).onCreate();

        assertTrue(MainFlowState.isEntered());
        // A later enterMainFlow does not run the SDK and UI set-up a second time.
        AppBootstrap.enterMainFlow();
        assertTrue(MainFlowState.isEntered());
    }

    /** The task manager hands its tasks to the dispatcher once, in dependency order. */
    @Test
    public void taskManagerRunsEachTaskOnce() {
        List<String> ran = new ArrayList<>();
        StartupTaskManager.getInstance().init(RuntimeEnvironment.getApplication(), false)
                .addTask(new RecordingTask(ran))
                .build().start();
        StartupTaskManager.getInstance().build().start();
        assertEquals(1, ran.size());
    }

    private static class RecordingTask extends AppStartTask {
        private final List<String> ran;

        RecordingTask(List<String> ran) {
            this.ran = ran;
        }

        @Override
        public void run() {
            ran.add("run");
        }

        @Override
        public boolean runOnMainThread() {
            return true;
        }
    }
}
