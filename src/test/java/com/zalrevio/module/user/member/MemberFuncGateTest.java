package com.zalrevio.module.user.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.MemberTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The member gate: a function is open only to an account (or device) that holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFuncGateTest {

    private final MemberFuncManager manager = MemberFuncManager.getInstance();

    @After
    public void tearDown() throws Exception {
        MemberTestSupport.signOut();
    }

    /** With the sign-in stand-in nobody is signed in, so every member function is locked. */
    @Test
    public void notSignedIn_everyMemberFunctionIsLocked() {
        for (String flag : new String[]{"weatherCompare", "starryForecast", "fluForecast", "weatherFish", "mapSnow", ""}) {
            assertFalse(flag, manager.getFuncStatus(flag).isEnable());
        }
        UserManager user = UserManager.getInstance();
        assertFalse(user.isLoggedIn());
        assertFalse(user.isMemberVip());
        assertTrue(user.isAdEnabled());
        assertEquals("0_0_0_0_1_0", user.getMemberCode());
    }

    /** A signed-in member reaches the functions the account holds, and only those. */
    @Test
    public void signedInMember_opensOnlyHeldFunctions() throws Exception {
        MemberTestSupport.signInMember("weatherCompare");
        UserManager user = UserManager.getInstance();
        assertTrue(user.isSeniorVip());
        assertTrue(user.hasSeniorPrivilege());
        assertEquals("1_0_1_0_1_0", user.getMemberCode());
        assertTrue(manager.getFuncStatus("weatherCompare").isEnable());
        assertFalse(manager.getFuncStatus("starryForecast").isEnable());
    }

    /** The enable helper tells its listener when a refresh finds the state changed, and only then. */
    @Test
    public void enableHelper_reportsOnlyChanges() throws Exception {
        MemberFuncEnableHelper helper = new MemberFuncEnableHelper("fluForecast");
        List<Boolean> changes = new ArrayList<>();
        helper.setListener(changes::add);
        helper.refreshEnableState();
        MemberTestSupport.signInMember("fluForecast");
        helper.refreshEnableState();
        helper.refreshEnableState();
        helper.release();
        assertEquals(1, changes.size());
        assertTrue(changes.get(0));
    }

    /** A flag with a sub type falls back to its main type unless the config names it. */
    @Test
    public void parseFuncFlag_fallsBackToMainType() {
        assertEquals("mapRain", manager.parseFuncFlag("mapRain_future24h"));
        assertEquals("weatherCompare", manager.parseFuncFlag("weatherCompare"));
        assertNull(manager.parseFuncFlag(null));
    }

    /** Closing the guide leaves the map and influenza pages open; other gated pages close. */
    @Test
    public void shouldKeepPage_onlyForPartlyLockedPages() {
        assertTrue(manager.shouldKeepPage(null, "mapSnow"));
        assertTrue(manager.shouldKeepPage(null, "fluForecast"));
        assertFalse(manager.shouldKeepPage(null, "weatherCompare"));
    }

    /** The member use hint shows at most once a day per function. */
    @Test
    public void useHint_oncePerDayPerFunction() {
        assertTrue(manager.canShowUseHint("mapWind"));
        manager.recordUseHintShown("mapWind");
        assertFalse(manager.canShowUseHint("mapWind"));
        assertTrue(manager.canShowUseHint("mapCloud"));
        assertFalse(manager.canShowUseHint(""));
    }
}
