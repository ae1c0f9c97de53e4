/*
 * Drives the first-start consent dialog of NewMainActivity and the privacy states LIMITED, TOURIST
 * and OFFICIAL through PrivacyStateManager and PrivacyHelper. Before each test, setUp resets the
 * start, sets LIMITED, marks the main flow as not entered and removes every saved city. Results
 * are read from the state getters and from the shadowed application's queue of started intents.
 * For the tourist scene, they are also read from a SceneEvent subscriber on the EventBus.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.framework.EventBus;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.main.workflow.MainFlowState;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.privacy.PrivacyHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.privacy.TouristsLocateGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy consent of the first start, tourist mode and the way out of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PrivacyConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
        PrivacyStateManager.setState(PrivacyStateManager.State.LIMITED);
        MainFlowState.setEntered(false);
        // Every saved area is deleted so the start runs without a city; the agreeing test expects
        // SelectCityActivity next.
        for (com.melvinex.repository.db.model.DBMenuArea area : AreaModel.getInstance().getAreas()) {
            AreaModel.getInstance().deleteArea(area);
        }
    }

    private AlertDialog startAndGetConsent() {
        // setup() takes the activity through create, start and resume, and the consent dialog must
        // be showing by the end of it. The assertions fail the test at once if it is missing.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingEntersTheFormalFlowAndAsksForACity() {
        AlertDialog dialog = startAndGetConsent();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted to the main looper, so the state and the next activity
        // are checked after that work.
        ShadowLooper.idleMainLooper();

        assertTrue(PrivacyStateManager.isAgreed());
        assertTrue(MainFlowState.isEntered());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void decliningEntersTouristModeAndTheChoicePersists() {
        AlertDialog dialog = startAndGetConsent();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(PrivacyStateManager.isTouristMode());
        assertFalse(PrivacyStateManager.isAgreed());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Declining leads to the location guide for tourists, not to the city picker.
        assertEquals(TouristsLocateGuideActivity.class.getName(), next.getComponent().getClassName());

        // A second start asks nothing: the decision is kept.
        ShadowDialog.reset();
        // After the reset, a null latest dialog means this second start showed none.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void touristAgreeingOnTheGuideBecomesOfficialAndResumesTheScene() {
        PrivacyStateManager.setState(PrivacyStateManager.State.TOURIST);
        List<String> scenes = new ArrayList<>();
        // owner only identifies the subscription so it can be unregistered at the end; the scene
        // of each SceneEvent is collected.
        Object owner = new Object();
        EventBus.getInstance().subscribe(owner, EventHub.SceneEvent.class, event -> scenes.add(event.getScene()));

        TouristsGuideActivity.start("首页分享");
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(TouristsGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Agrees on the guide with the same scene string the guide was started with; the one
        // SceneEvent checked below must carry that string.
        PrivacyHelper.agreeAsTourist("首页分享");
        ShadowLooper.idleMainLooper();

        assertTrue(PrivacyStateManager.isAgreed());
        assertEquals(1, scenes.size());
        assertEquals("首页分享", scenes.get(0));
        EventBus.unregister(owner);
    }

    @Test
    public void privacyClicksRunOnlyWithTheAgreement() {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but must change the count.
        int[] clicks = {0};
        PrivacyClickListener listener = new PrivacyClickListener(app, "test") {
            @Override
            protected void onValidClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(app);

        // setUp left the state LIMITED, so the click neither runs nor opens any page.
        listener.onClick(view);
        assertEquals(0, clicks[0]);
        assertNull(shadowOf(app).getNextStartedActivity());

        PrivacyStateManager.setState(PrivacyStateManager.State.TOURIST);
        // A tourist is sent to the guide instead of getting the click.
        listener.onClick(view);
        assertEquals(0, clicks[0]);
        assertEquals(TouristsGuideActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // Only in OFFICIAL does onValidClick run.
        listener.onClick(view);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void revokingTheAgreementAsksAgainOnTheNextStart() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();

        // Revoking must put the state back to asking for consent and finish the screen it was
        // given.
        PrivacyHelper.revokePrivacyAgreement(activity);

        assertTrue(PrivacyStateManager.needPrivacyConfirm());
        assertTrue(activity.isFinishing());
    }
}
