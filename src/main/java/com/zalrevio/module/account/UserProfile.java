/*
 * Holds the signed-in session and the member data in plain fields and answers every member
 * question from them. login runs the SDK's quick login and stores the session through
 * saveLoginInfo, while signOut and logOff wipe it through clearSession. updateLoginUserInfo and
 * updateDeviceUserInfo are fed from outside with server data. A non-empty ticket is the only test
 * of being signed in, and it decides whether the member checks read the account info or the device
 * info. Nothing here synchronizes access to the fields.
 */
package com.zalrevio.module.account;

import android.app.Activity;
import android.content.Intent;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.settings.AccountSecurityActivity;
import com.zalrevio.module.user.bean.DTODeviceUserInfo;
import com.zalrevio.module.user.bean.DTODeviceUserInfoModel;
import com.zalrevio.module.user.bean.DTOLoginUserInfo;
import com.zalrevio.module.user.bean.DTOLoginUserInfoUcExpanded;
import com.zalrevio.module.user.bean.DTOUserSubscribeInfo;
import com.zalrevio.module.user.listener.sdk.IUserCenterAutoLoginListener;
import com.zalrevio.module.user.listener.sdk.IUserCenterInfoChangedListener;
import com.zalrevio.module.user.listener.sdk.UserCenterCallback;
import com.usercenter2345.func.LoginListener;
import com.usercenter2345.func.UserCenterSDKApi;
import com.usercenter2345.library1.model.User;

import java.util.List;

/**
 * The account session and member information that UserManager reads. Signing in goes to the
 * user-centre (sign-in) SDK; the session it returns is kept here, together with the member
 * information the app server gives for the account (/tq-go/api/user/info) or, without an
 * account, for the device (/tq-go/api/user/getInfoByDeviceId). Without a session every member
 * check answers from the device information.
 */
public class UserProfile {

    private static final String TAG = "UserProfile";

    /**
     * Result of initialising the user-centre SDK.
     */
    public interface InitCallback {
        void onInit(boolean success);
    }

    /* 登录会话 */
    private String ticket;
    private String cookie;
    private String fp;
    private String syncCode;
    /**
     * 0 stands for no user, and clearSession sets it back to 0.
     */
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String phone;
    private long registerTime;

    /* 会员信息 */
    private DTOLoginUserInfo loginUserInfo;
    private DTOUserSubscribeInfo subscribeInfo;
    private long serverTime;
    private boolean showTVipRenewalLayer;
    private DTODeviceUserInfo deviceUserInfo;

    private UserCenterCallback signOutListener;
    private IUserCenterInfoChangedListener infoChangedListener;
    private boolean showLoginOnMain;

    /**
     * The user-centre SDK needs no set-up of its own, so initialisation always succeeds.
     */
    public void initUserCenterSdk(InitCallback callback) {
        if (callback != null) {
            callback.onInit(true);
        }
    }

    public void setSignOutListener(UserCenterCallback listener) {
        this.signOutListener = listener;
    }

    public void setInfoChangedListener(IUserCenterInfoChangedListener listener) {
        this.infoChangedListener = listener;
    }

    public void setShowLoginOnMain(boolean show) {
        this.showLoginOnMain = show;
    }

    // ---------------- 会话 ----------------

    public boolean isLoggedIn() {
        // The ticket alone decides the signed-in state. Ids or names kept without a ticket still
        // count as signed out.
        return StringUtil.isNotEmpty(ticket);
    }

    public boolean isAutoLoginEnabled() {
        // Auto-login is offered exactly when a session is kept.
        return isLoggedIn();
    }

    public String getTicket() {
        return ticket;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    /**
     * The account name shown for the user: the nickname, else the phone number.
     */
    public String getAccountToken() {
        // An empty nickname falls through to phone, which may itself be null, for example after
        // sign-out.
        return StringUtil.isNotEmpty(nickname) ? nickname : phone;
    }

    /**
     * Keeps the session of a successful login, with the user's id, nickname and avatar. A null
     * phone keeps the number already known.
     */
    public void saveLoginInfo(User user, String cookie, String fp, String syncCode, String ticket, String phone) {
        // user must not be null, because its getters are called without a check.
        this.userId = user.getUserId();
        this.nickname = user.getNickname();
        this.avatarUrl = user.getAvatarUrl();
        this.cookie = cookie;
        this.fp = fp;
        this.syncCode = syncCode;
        this.ticket = ticket;
        // Only a new number reaches the info-changed listener. login passes null here, so a quick
        // login never fires onPhoneChanged.
        if (phone != null) {
            this.phone = phone;
            notifyPhoneChanged(phone);
        }
        // Set on the first save only. clearSession doesn't reset it, so it stays the time of the
        // first login this instance saw.
        if (registerTime <= 0) {
            registerTime = System.currentTimeMillis();
        }
        Trace.info(TAG, "save login info, signed in: " + isLoggedIn());
    }

    /**
     * Auto-login renews a kept session. Without one there is nothing to renew, so it does not
     * start.
     */
    public void autoLogin(boolean autoLoginOnInit, IUserCenterAutoLoginListener listener) {
        if (listener == null) {
            return;
        }
        // Without a session, the listener hears autoLoginPreBlocked. With one, it succeeds at
        // once, and no request is made here.
        if (!isLoggedIn()) {
            listener.autoLoginPreBlocked("no login session");
            return;
        }
        listener.autoLoginSuccess();
    }

    /**
     * Opens the user centre's login. The result comes back through the SDK: a refused login is
     * reported as the login page closing without a login.
     */
    public void login(Activity activity, UserCenterCallback callback, String scene) {
        Trace.info(TAG, "login, scene: " + scene);
        UserCenterSDKApi.get().loginByAliQuick(new LoginListener() {
            @Override
            public void onLoginSuccess(String cookie, String fp, String syncCode, String ticket, User user, int loginType) {
                saveLoginInfo(user, cookie, fp, syncCode, ticket, null);
                if (callback != null) {
                    // The session is saved first, so this info object is built from the fields
                    // just stored. Its phone is whatever number was already known.
                    callback.onLoginSuccess(new DTOLoginUserInfoUcExpanded(ticket, cookie, userId, nickname, avatarUrl, phone));
                }
            }

            @Override
            public void onLoginFailed(int code, String message) {
                Trace.info(TAG, "login failed, code: " + code + ", message: " + message);
                if (callback != null) {
                    // Every failure code reaches the caller as onLoginPageClose; the code and
                    // message go only to the log.
                    callback.onLoginPageClose();
                }
            }
        });
    }

    public void signOut(UserCenterCallback callback) {
        // The session is cleared before the callback fires, so the callback already sees
        // isLoggedIn as false.
        clearSession();
        if (callback != null) {
            callback.onSignOut();
        }
    }

    public void logOff(UserCenterCallback callback) {
        // Clears the same way as signOut; only the callback differs.
        clearSession();
        if (callback != null) {
            callback.onLogOff();
        }
    }

    /**
     * Leaves deviceUserInfo, serverTime and registerTime in place. After sign-out, the member
     * checks therefore answer from the device info.
     */
    private void clearSession() {
        ticket = null;
        cookie = null;
        fp = null;
        syncCode = null;
        userId = 0;
        nickname = null;
        avatarUrl = null;
        phone = null;
        loginUserInfo = null;
        subscribeInfo = null;
        showTVipRenewalLayer = false;
    }

    public void showUserCenter(Activity activity) {
        openAccountSettings(activity);
    }

    /**
     * The account page: account details, signing out and closing the account.
     */
    public void openAccountSettings(Activity activity) {
        // Does nothing for an invalid activity or when signed out, because the account page needs
        // a session.
        if (!AppContextHolder.isActivityValid(activity) || !isLoggedIn()) {
            return;
        }
        activity.startActivity(new Intent(activity, AccountSecurityActivity.class));
    }

    public void showMemberProtocol(Activity activity) {
        if (!AppContextHolder.isActivityValid(activity)) {
            return;
        }
        // Unlike the account page, the member protocol opens without a session.
        WebViewActivity.start(activity, UrlConfig.CdnUrls.getMemberProtocolUrl());
    }

    private void notifyPhoneChanged(String phone) {
        if (infoChangedListener != null) {
            infoChangedListener.onPhoneChanged(phone);
        }
    }

    // ---------------- 会员信息 ----------------

    public void updateLoginUserInfo(DTOLoginUserInfo userInfo, DTOUserSubscribeInfo subscribeInfo,
                                    long serverTime, boolean showTVipRenewalLayer) {
        this.loginUserInfo = userInfo;
        this.subscribeInfo = subscribeInfo;
        this.serverTime = serverTime;
        this.showTVipRenewalLayer = showTVipRenewalLayer;
    }

    public void updateDeviceUserInfo(DTODeviceUserInfoModel model) {
        // A null model clears the device info, so every device-side check then answers false or 0.
        this.deviceUserInfo = model != null ? model.getDeviceInfo() : null;
    }

    public DTOLoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    public DTODeviceUserInfo getDeviceUserInfo() {
        return deviceUserInfo;
    }

    public DTOUserSubscribeInfo getSubscribeInfo() {
        // Hidden while signed out, which makes isSubscribed false without a session.
        return isLoggedIn() ? subscribeInfo : null;
    }

    public boolean isShowTVipRenewalLayer() {
        return showTVipRenewalLayer;
    }

    /**
     * Signed in, the account's information counts; otherwise the device's.
     */
    private boolean useLoginInfo() {
        return isLoggedIn();
    }

    public boolean isSpecialVip() {
        // The chosen info must pass isValidate. Missing or invalid info gives false instead of
        // falling back to the other source, and the same rule holds for the checks below.
        return useLoginInfo()
                ? DTOBaseModel.isValidate(loginUserInfo) && loginUserInfo.isSpecialVip()
                : DTOBaseModel.isValidate(deviceUserInfo) && deviceUserInfo.isSpecialVip();
    }

    public boolean isSeniorVip() {
        return useLoginInfo()
                ? DTOBaseModel.isValidate(loginUserInfo) && loginUserInfo.isSeniorVip()
                : DTOBaseModel.isValidate(deviceUserInfo) && deviceUserInfo.isSeniorVip();
    }

    public boolean isNormalVip() {
        return useLoginInfo()
                ? DTOBaseModel.isValidate(loginUserInfo) && loginUserInfo.isNormalVip()
                : DTOBaseModel.isValidate(deviceUserInfo) && deviceUserInfo.isNormalVip();
    }

    public boolean isSeniorTrialVip() {
        return useLoginInfo()
                ? DTOBaseModel.isValidate(loginUserInfo) && loginUserInfo.isSeniorTrialVip()
                : DTOBaseModel.isValidate(deviceUserInfo) && deviceUserInfo.isSeniorTrialVip();
    }

    public boolean isMemberVip() {
        // True for any of the four member kinds, each one answered by the same choice between
        // account and device info.
        return isSpecialVip() || isSeniorVip() || isNormalVip() || isSeniorTrialVip();
    }

    public boolean isNoAd() {
        return useLoginInfo()
                ? DTOBaseModel.isValidate(loginUserInfo) && loginUserInfo.isNoAd()
                : DTOBaseModel.isValidate(deviceUserInfo) && deviceUserInfo.isNoAd();
    }

    /**
     * A normal member's benefit is the ad-free state.
     */
    public boolean isAdFreeState() {
        // Both must hold. A no-ad holder of another member kind who isn't a normal member does not
        // count.
        return isNormalVip() && isNoAd();
    }

    public boolean isSubscribed() {
        return DTOBaseModel.isValidate(getSubscribeInfo()) && getSubscribeInfo().isSubscribe();
    }

    public long getVipExpireTime() {
        if (useLoginInfo()) {
            // 0 means that no expiry time is known, for either source.
            return DTOBaseModel.isValidate(loginUserInfo) ? loginUserInfo.getVipExpireTime() : 0;
        }
        return DTOBaseModel.isValidate(deviceUserInfo) ? deviceUserInfo.getVipExpireTime() : 0;
    }

    public String getUserTag() {
        // Signed out, or with invalid account info, the tag is the empty string; the device info
        // is not consulted.
        return useLoginInfo() && DTOBaseModel.isValidate(loginUserInfo) ? loginUserInfo.getUserTag() : "";
    }

    public boolean hasSpecialPrivilege() {
        return isSpecialVip();
    }

    public boolean hasSeniorPrivilege() {
        // A senior trial counts as senior privilege here.
        return isSeniorVip() || isSeniorTrialVip();
    }

    public boolean hasNormalPrivilege() {
        return isNormalVip();
    }

    /**
     * Whether the member functions granted to the account (or the device) include this one.
     */
    public boolean hasMemberFunction(String funcKey) {
        if (StringUtil.isEmpty(funcKey)) {
            return false;
        }
        List<String> funcList;
        if (useLoginInfo()) {
            // funcList stays null when the chosen info is invalid. The CollectionUtil check below
            // runs first, so contains is reached only after that check passes.
            funcList = DTOBaseModel.isValidate(loginUserInfo) ? loginUserInfo.getVipFuncList() : null;
        } else {
            funcList = DTOBaseModel.isValidate(deviceUserInfo) ? deviceUserInfo.getVipFuncList() : null;
        }
        return CollectionUtil.isAllNotEmpty(funcList) && funcList.contains(funcKey);
    }
}
