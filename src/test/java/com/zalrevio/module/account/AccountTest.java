package com.zalrevio.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.utils.DialogUtil;
import com.zalrevio.R;
import com.zalrevio.module.settings.AccountSecurityActivity;
import com.zalrevio.module.user.MemberTestSupport;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.module.user.onekey.OneKeyLoginDialog;
import com.zalrevio.module.user.page.UserWebViewActivity;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Account and login through UserManager and the sign-in stand-in, which signs no one in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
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

    @Before
    public void setUp() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        UserManager.getInstance().initUserCenterSdk();
        UserManager.getInstance().addUserStateListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().removeUserStateListener(listener);
        MemberTestSupport.signOut();
    }

    /** Job 87: the stand-in refuses the login; the login page closes and nobody is signed in. */
    @Test
    public void login_refusedByStandIn_closesLoginPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserManager.getInstance().performLogin(activity, OneKeyDialogType.COMMON);
        assertEquals(Arrays.asList("start", "close"), events);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** Job 86: a refused one-key login reports failure and falls back to the login page. */
    @Test
    public void fastLogin_refused_fallsBackToLoginPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        UserManager.getInstance().fastLogin(activity, results::add, "test");
        assertEquals(Arrays.asList(false), results);
        assertEquals(Arrays.asList("close"), events);
    }

    /** Job 86: the one-key dialog shows the masked number of the carrier check. */
    @Test
    public void oneKeyDialog_showsMaskedNumber() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogUtil.show(activity, OneKeyLoginDialog.newInstance("138****5678", "认证服务条款", "https://example.invalid/p",
                OneKeyDialogType.TRY_USE));
        ShadowLooper.idleMainLooper();
        OneKeyLoginDialog dialog = (OneKeyLoginDialog) activity.getSupportFragmentManager().getFragments().get(0);
        TextView phone = dialog.requireView().findViewById(R.id.phone_text);
        assertEquals("138****5678", phone.getText().toString());
    }

    /** Job 87: signing out tells the listeners and drops the member state. */
    @Test
    public void signOut_notifiesAndDropsMember() throws Exception {
        MemberTestSupport.signInMember("weatherCompare");
        UserManager.getInstance().registerSignOutCallback();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(UserManager.getInstance().isMemberVip());
        assertEquals(Arrays.asList("SIGNOUT", "NORMAL"), events);
    }

    /** Job 49: the member purchase page is the H5 page, opened in the user web page. */
    @Test
    public void openMemberPage_opensH5InUserWebView() {
        UserManager.getInstance().openMemberPage("tools");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(UserWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").contains("tools"));
    }

    /** Job 52: the member protocol counts as agreed until the user disagrees. */
    @Test
    public void memberProtocol_agreedUntilRefused() {
        assertTrue(UserManager.getInstance().isMemberProtocolAgreed());
        UserManager.getInstance().saveMemberProtocolAgreed(false);
        assertFalse(UserManager.getInstance().isMemberProtocolAgreed());
        UserManager.getInstance().saveMemberProtocolAgreed(true);
        assertTrue(UserManager.getInstance().isMemberProtocolAgreed());
    }

    /** Job 88: the account page shows the signed-in account; without one it closes. */
    @Test
    public void accountSecurity_showsAccountOrCloses() throws Exception {
        AccountSecurityActivity closed = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertTrue(closed.isFinishing());
        MemberTestSupport.signInMember();
        AccountSecurityActivity page = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("138****5678", ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
    }
}
