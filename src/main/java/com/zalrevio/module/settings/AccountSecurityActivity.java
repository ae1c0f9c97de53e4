/*
 * Shows the signed-in account's nickname, masked phone and avatar, and offers sign-out and account
 * cancellation. A LoginStateListener, added in onViewInitialized and removed in onDestroy, keeps
 * the page current. Nickname, phone and avatar changes rebind the fields, and any state other than
 * LOGIN closes the page. The buttons only call UserManager; the page closes through that listener,
 * not through the click handlers.
 */
package com.zalrevio.module.settings;

import android.view.View;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAccountSecurityBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.listener.LoginStateListener;

/**
 * 账号与安全：头像、昵称、手机号，退出登录与注销账号。退出或注销后页面关闭。
 */
public class AccountSecurityActivity extends BaseActivity<ActivityAccountSecurityBinding> {

    private final LoginStateListener userStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChange(LoginState loginState) {
            // Every state except LOGIN finishes the page, whichever action caused it.
            if (loginState != LoginState.LOGIN) {
                finish();
            }
        }

        @Override
        public void onUserNicknameChange(String nickname) {
            bindAccount();
        }

        @Override
        public void onUserPhoneChange(String phone) {
            bindAccount();
        }

        @Override
        public void onUserAvatarChange(String url) {
            bindAccount();
        }
    };

    @Override
    protected int provideContentView() {
        return R.layout.activity_account_security;
    }

    @Override
    protected ActivityAccountSecurityBinding inflateBinding() {
        return ActivityAccountSecurityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvSignOut.setOnClickListener(this::onSignOutClick);
        binding.tvLogOff.setOnClickListener(this::onLogOffClick);
        // Paired with the removal in onDestroy; without that removal UserManager would keep this
        // listener and its activity after the page is gone.
        UserManager.getInstance().addUserStateListener(userStateListener);
    }

    @Override
    protected void performDataRequest() {
        // 未登录时没有账号可管理
        if (!UserManager.getInstance().isLoggedIn()) {
            // Returning here also skips the show event, so it is reported only for a signed-in
            // user.
            finish();
            return;
        }
        bindAccount();
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setTarget("accountSecurity")
                .setPage("accountSecurityPage"));
    }

    private void bindAccount() {
        UserManager userManager = UserManager.getInstance();
        binding.tvNickname.setText(StringUtil.isNotEmpty(userManager.getNickname()) ? userManager.getNickname() : "--");
        binding.tvPhone.setText(StringUtil.isNotEmpty(userManager.getMaskedPhone()) ? userManager.getMaskedPhone() : "--");
        // Without an avatar URL the image view keeps whatever the layout or an earlier bind set.
        if (StringUtil.isNotEmpty(userManager.getAvatarUrl())) {
            ImageService.loadImage(binding.ivAvatar, userManager.getAvatarUrl());
        }
    }

    private void onSignOutClick(View view) {
        // The page closes once userStateListener sees the login state change, not here.
        UserManager.getInstance().signOut();
    }

    private void onLogOffClick(View view) {
        UserManager.getInstance().logOff();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        UserManager.getInstance().removeUserStateListener(userStateListener);
        super.onDestroy();
    }
}
