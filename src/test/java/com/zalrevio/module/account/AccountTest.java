/*
 * Exercises UserManager's login, sign-out, member and protocol state through real screens and
 * through a LoginStateListener that appends each callback to events as a string. setUp sets the
 * privacy state, initialises the user center SDK and registers the listener. tearDown unregisters
 * the listener and signs out through MemberTestSupport, so each test begins signed out. Every
 * login attempt here records start and then close, and leaves isLoggedIn false. The server is
 * started once for the class and stopped after the last test.
 */
package com.zalrevio.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.DialogUtil;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.module.settings.AccountSecurityActivity;
import com.zalrevio.module.settings.SettingFragment;
import com.zalrevio.module.user.MemberTestSupport;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.module.user.onekey.OneKeyLoginDialog;
import com.zalrevio.module.user.page.UserWebViewActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Account and login through UserManager and the sign-in stand-in, which signs no one in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AccountTest {

    /**
     * Static, so one server serves every test in the class between startServer and stopServer.
     */
    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks in arrival order. State callbacks add the enum constant's name, such as SIGNOUT or
     * NORMAL. JUnit builds a new test instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final LoginStateListener listener = new LoginStateListener() {
        @Override
        public void onStartPerformLogin() {
            events.add("start");
        }

        @Override
        public void onLoginPageClose() {
            events.add("close");
        }

        @Override
        public void onLoginStateChange(LoginState loginState) {
            events.add(loginState.name());
        }

        @Override
        public void onMemberStateChange(VipState memberState) {
            events.add(memberState.name());
        }
    };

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
        // Runs before every test. The privacy state is set first, then the user center SDK is
        // initialised, then the listener is added.
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        UserManager.getInstance().initUserCenterSdk();
        UserManager.getInstance().addUserStateListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        // UserManager is reached through getInstance and outlives a single test, so without this
        // removal it would go on calling listeners of finished tests.
        UserManager.getInstance().removeUserStateListener(listener);
        MemberTestSupport.signOut();
    }

    /**
     * Opens SettingFragment inside FragmentContainerActivity by class name with an empty argument
     * bundle. The settings account item is the way into login and into the account page.
     */
    private FragmentContainerActivity<?> openSettings() {
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS, SettingFragment.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS, new Bundle());
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    /** The settings account item asks for a login; the stand-in refuses, so nobody is signed in. */
    @Test
    public void login_refusedByStandIn_closesLoginPage() {
        // With no one signed in, the account item starts a login. The login reports start and
        // close and changes no state.
        openSettings().findViewById(R.id.account_security_item).performClick();
        assertEquals(Arrays.asList("start", "close"), events);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** A refused one-key login reports failure and falls back to the login page. */
    @Test
    public void fastLogin_refused_fallsBackToLoginPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // results::add receives the callback's boolean. The single false, with close as the only
        // event, shows this path never calls onStartPerformLogin.
        UserManager.getInstance().fastLogin(activity, results::add, "test");
        assertEquals(Arrays.asList(false), results);
        assertEquals(Arrays.asList("close"), events);
    }

    /** The one-key dialog shows the masked number of the carrier check. */
    @Test
    public void oneKeyDialog_showsMaskedNumber() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The masked number, the terms title and the terms URL go straight into newInstance, and
        // TRY_USE picks the dialog type.
        DialogUtil.show(activity, OneKeyLoginDialog.newInstance("138****5678", "认证服务条款", "https://example.invalid/p",
                OneKeyDialogType.TRY_USE));
        ShadowLooper.idleMainLooper();
        // Index 0 relies on the dialog being the activity's first fragment once the looper has run
        // the show.
        OneKeyLoginDialog dialog = (OneKeyLoginDialog) activity.getSupportFragmentManager().getFragments().get(0);
        TextView phone = dialog.requireView().findViewById(R.id.phone_text);
        assertEquals("138****5678", phone.getText().toString());
    }

    /** Signing out tells the listeners and drops the member state. */
    @Test
    public void signOut_notifiesAndDropsMember() throws Exception {
        // Signs in a member with the weatherCompare function, so sign-out has both a login and a
        // member state to drop.
        MemberTestSupport.signInMember("weatherCompare");
        UserManager.getInstance().signOut();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(UserManager.getInstance().isMemberVip());
        // Sign-out reports the login state before the member state, so the order is part of the
        // assertion.
        assertEquals(Arrays.asList("SIGNOUT", "NORMAL"), events);
    }

    /** The member purchase page is the H5 page, opened in the user web page. */
    @Test
    public void openMemberPage_opensH5InUserWebView() {
        UserManager.getInstance().openMemberPage("tools");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(UserWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The url extra carries the source string given to openMemberPage.
        assertTrue(intent.getStringExtra("url").contains("tools"));
    }

    /** The tools tab's member card asks a signed-out user to log in, a tap starts the login, its banner opens the member page. */
    @Test
    public void toolsMemberCard_promptsLoginAndStartsIt() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Switches tabs through MainServiceFacade and drains the looper, so the tools fragment is
        // attached before its member card is looked up.
        MainServiceFacade.changeMainFrag(TabManager.TAB_TOOLS);
        ShadowLooper.idleMainLooper();
        TextView title = main.findViewById(R.id.view_tools_member).findViewById(R.id.title_text);
        assertEquals("点击登录", title.getText().toString());
        assertTrue(title.isShown());
        // Clears the list so that only the callbacks caused by the click are compared.
        events.clear();
        title.performClick();
        assertEquals(Arrays.asList("start", "close"), events);

        // the card's banner opens the member purchase page
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.view_tools_member).findViewById(R.id.banner_view).performClick();
        assertEquals(UserWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The member protocol counts as agreed until the user disagrees. */
    @Test
    public void memberProtocol_agreedUntilRefused() {
        // Before any save the protocol reads as agreed. The two saves show the value is stored and
        // read back, and the last one restores true.
        assertTrue(UserManager.getInstance().isMemberProtocolAgreed());
        UserManager.getInstance().saveMemberProtocolAgreed(false);
        assertFalse(UserManager.getInstance().isMemberProtocolAgreed());
        UserManager.getInstance().saveMemberProtocolAgreed(true);
        assertTrue(UserManager.getInstance().isMemberProtocolAgreed());
    }

    /** For a signed-in user the settings account item opens the account page with the account; without one it closes. */
    @Test
    public void accountSecurity_showsAccountOrCloses() throws Exception {
        // Without a signed-in user the account page finishes during setup.
        AccountSecurityActivity closed = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertTrue(closed.isFinishing());
        MemberTestSupport.signInMember();
        FragmentContainerActivity<?> settings = openSettings();
        settings.findViewById(R.id.account_security_item).performClick();
        // The account page is started from the settings activity, so its intent is read from that
        // activity's shadow.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSecurityActivity.class.getName(), started.getComponent().getClassName());
        AccountSecurityActivity page = Robolectric.buildActivity(AccountSecurityActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        // The page shows the signed-in member's masked phone number.
        assertEquals("138****5678", ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
    }
}
