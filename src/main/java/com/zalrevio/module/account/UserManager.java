/*
 * Keeps one app-wide view of the signed-in user's account, membership tier and ad-enable state,
 * stores it through UserProfile, and broadcasts each change to registered IUserStateListener
 * instances. Most actions wait until initUserCenterSdk reports success through
 * onUserCenterSdkInit. That callback sets the static sdkInitialized flag, installs the sign-out
 * and info-change listeners and starts an auto-login. The login paths (performLogin,
 * loginWithScene, fastLogin, autoLogin) end in handleLoginSuccess or a sign-out notification, and
 * account data is then refreshed by fetchUserInfoOnSignIn when signed in or by
 * fetchUserInfoByDeviceId otherwise. The two fetches share one Disposable, throttle repeats of the
 * same scene within a second, and compare the old and new tier and no-ad flag to decide which
 * notifications to send.
 */
package com.zalrevio.module.account;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOUserCenterBannerInfo;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.user.bean.DTODeviceUserInfo;
import com.zalrevio.module.user.bean.DTODeviceUserInfoModel;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.bean.DTOLoginUserInfo;
import com.zalrevio.module.user.bean.DTOLoginUserInfoModel;
import com.zalrevio.module.user.bean.DTOLoginUserInfoUcExpanded;
import com.zalrevio.module.user.bean.DTOUserSubscribeInfo;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.sdk.IUserCenterAutoLoginListener;
import com.zalrevio.module.user.listener.sdk.IUserCenterInfoChangedListener;
import com.zalrevio.module.user.listener.sdk.UserCenterCallback;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.module.user.onekey.OneKeyLoginDialog;
import com.zalrevio.utils.DeviceIdHelper;
import com.usercenter2345.fastverify.aliapi.AliCheckLoginListener;
import com.usercenter2345.func.LoginListener;
import com.usercenter2345.func.UserCenterSDKApi;
import com.usercenter2345.library1.model.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * 用户管理类
 */
public class UserManager {
    private static final String logTag = "UserManager";
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed object, which double-checked locking needs.
     */
    private static volatile UserManager instance;
    /**
     * Static flag written only by onUserCenterSdkInit, and it takes that call's result, so a
     * failed init leaves it false. Login, sign-out, log-off, auto-login, the user-center pages and
     * the signed-in fetch all return early while it is false.
     */
    private static boolean sdkInitialized;
    /**
     * A copy-on-write set lets a listener add or remove listeners while a notify loop iterates,
     * with no ConcurrentModificationException, and a listener registered twice is stored once.
     */
    private final Set<IUserStateListener> listeners = new CopyOnWriteArraySet<>();
    /*会员自动登录失败标记*/
    private boolean memberAutoLoginFailed;
    /*是否已发起过通过设备id获取用户信息的请求*/
    private boolean deviceInfoRequesting;
    /**
     * Stays null when isUserCenterSupported was false at construction, which is why nearly every
     * accessor checks it first.
     */
    private UserProfile profile;
    /*用户标签数据*/
    private DTOLabelInfo labelInfo;
    /*用户中心Banner*/
    private DTOUserCenterBannerInfo bannerInfo;
    /*当前用户信息请求*/
    private Disposable request;
    /**
     * Scene name and subscribe time of the last signed-in user-info request, used to drop a repeat
     * of the same scene within 1000 ms.
     */
    private Pair<String, Long> userInfoRequest;
    /**
     * Same throttle record for the device-id request, kept apart from userInfoRequest so that one
     * kind of fetch never throttles the other.
     */
    private Pair<String, Long> deviceInfoRequest;
    /**
     * Created lazily on the main looper by scheduleHotStartRefresh and reused for later delayed
     * refreshes.
     */
    private Handler handler;
    private static final String loginSuccessKey = "user_has_login_success_sp_key";
    /**
     * Wall-clock millis of the last successful login, or 0 after a failed login, a closed login
     * page or a failed auto-login. With 0, refreshOnHotStart always sees more than five minutes
     * elapsed and runs a full auto-login.
     */
    private long lastLoginTime = 0;

    /**
     * The profile is built only if the platform check passes now, so a later change in support
     * does not create one unless initProfile is called again.
     */
    private UserManager() {
        initProfile();
    }

    /**
     * Double-checked locking: the unsynchronized null check avoids taking the lock once the
     * instance exists, and the second check inside the lock stops two racing threads from both
     * constructing one.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener is ignored, and adding the same listener again has no effect because the
     * backing collection is a set.
     */
    public void addUserStateListener(IUserStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeUserStateListener(IUserStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Public, unlike the other notifiers, so code outside this class can report that the one-key
     * login dialog was dismissed.
     */
    public void notifyFastLoginDialogDismiss() {
        Trace.info(logTag, "fast login dialog dismiss ");
        for (IUserStateListener listener : listeners) {
            listener.onFastLoginDialogDismiss();
        }
    }

    private void notifyLoginPageClose() {
        Trace.info(logTag, "login page close ");
        for (IUserStateListener listener : listeners) {
            listener.onLoginPageClose();
        }
    }

    /**
     * A null state is dropped silently, with no log line and no listener call.
     */
    private void notifyLoginStateChange(LoginState state) {
        if (state != null) {
            Trace.info(logTag, "loginState change to " + state.name());
            for (IUserStateListener listener : listeners) {
                listener.onLoginStateChange(state);
            }
        }
    }

    private void notifyMemberStateChange(VipState state) {
        if (state != null) {
            Trace.info(logTag, "memberState change to " + state.name());
            for (IUserStateListener listener : listeners) {
                listener.onMemberStateChange(state);
            }
        }
    }

    private void notifyNicknameChange(String nickname) {
        Trace.info(logTag, "nickname change to " + nickname);
        for (IUserStateListener listener : listeners) {
            listener.onUserNicknameChange(nickname);
        }
    }

    private void notifyPhoneChange(String phone) {
        Trace.info(logTag, "phone change to " + phone);
        for (IUserStateListener listener : listeners) {
            listener.onUserPhoneChange(phone);
        }
    }

    private void notifyAvatarChange(String avatar) {
        Trace.info(logTag, "avatar change to " + avatar);
        for (IUserStateListener listener : listeners) {
            listener.onUserAvatarChange(avatar);
        }
    }

    /**
     * 通知广告开关
     *
     * @param isMemberVip 为 true 时关闭广告
     */
    private void notifyAdEnableChange(boolean isMemberVip) {
        // The argument is the no-ad flag, so ads are enabled when it is false. Callers pass false
        // on sign-out or log-off and the fresh no-ad flag after a fetch.
        boolean adEnable = !isMemberVip;
        // A member whose auto-login failed on an invalid ticket keeps ads off even when ads would
        // otherwise be turned on. For example, autoLoginFail sets the flag, then calls this with
        // false, so adEnable starts true and is forced to false.
        if (adEnable && memberAutoLoginFailed) {
            Trace.info(logTag, "adEnable prepare change to true，but isMemberAutoLoginFail，so change to false");
            adEnable = false;
        }
        Trace.info(logTag, "adEnable change to " + adEnable);
        for (IUserStateListener listener : listeners) {
            listener.onAdEnableChange(adEnable);
        }
    }

    private void notifyStartPerformLogin() {
        Trace.info(logTag, "start perform login");
        for (IUserStateListener listener : listeners) {
            listener.onStartPerformLogin();
        }
    }

    private void notifyMemberUserInfoChange() {
        Trace.info(logTag, "notifyMemberUserInfoChange ... ");
        for (IUserStateListener listener : listeners) {
            listener.onMemberUserInfoChange();
        }
    }

    private UserProfile getProfile() {
        return profile;
    }

    public String getAvatarUrl() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getAvatarUrl() : "";
    }

    public String getNickname() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getNickname() : "";
    }

    /**
     * Unlike the sibling getters, this checks only for a null profile and ignores
     * isUserCenterSupported, returning 0 only when there is no profile.
     */
    public long getUserId() {
        return getProfile() == null ? 0 : getProfile().getUserId();
    }

    public long getRegisterTime() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getRegisterTime() : 0;
    }

    /**
     * 获取用户会员信息描述
     */
    public String getMemberInfoText() {
        if (getProfile() == null || !isUserCenterSupported()) {
            return "";
        }
        // Tier checks are separate ifs rather than else-ifs, so several labels are appended when
        // several flags are true. For example, a subscribed senior member with ads off and tag "x"
        // yields "会员信息：高级会员(订阅)_无广告_x".
        StringBuilder memberInfoBuilder = new StringBuilder();
        memberInfoBuilder.append("会员信息：");
        // Goes through getInstance(), which is this same object because the class is a singleton.
        if (UserManager.getInstance().isMemberVip()) {
            if (UserManager.getInstance().isSpecialVip()) {
                memberInfoBuilder.append("尊享会员");
            }
            if (UserManager.getInstance().isNormalVip()) {
                memberInfoBuilder.append("普通会员");
            }
            if (UserManager.getInstance().isTrialVip()) {
                memberInfoBuilder.append("高级体验会员");
            }
            if (UserManager.getInstance().isSeniorVip()) {
                if (UserManager.getInstance().isSubscribed()) {
                    memberInfoBuilder.append("高级会员(订阅)");
                } else {
                    memberInfoBuilder.append("高级会员");
                }
            }
        } else {
            memberInfoBuilder.append("非会员");
        }
        if (UserManager.getInstance().isAdEnabled()) {
            memberInfoBuilder.append("_有广告");
        } else {
            memberInfoBuilder.append("_无广告");
        }
        // The user tag is appended only for a logged-in user, so anonymous users get just the tier
        // and the ad part.
        if (UserManager.getInstance().isLoggedIn()) {
            memberInfoBuilder.append("_");
            memberInfoBuilder.append(UserManager.getInstance().getUserTag());
        }
        return memberInfoBuilder.toString();
    }

    /**
     * 获取用户会员信息码
     */
    public String getMemberCode() {
        if (getProfile() == null || !isUserCenterSupported()) {
            return "";
        }
        // Builds six digits joined by underscores: member, normal or trial (1 normal, 2 trial, 0
        // neither, and normal wins if both are set), senior, subscribed, ads enabled, special. For
        // example, a subscribed senior member with ads off gives "1_0_1_1_0_0".
        StringBuilder memberCodeBuilder = new StringBuilder();
        memberCodeBuilder.append(getInstance().isMemberVip() ? "1" : "0");
        memberCodeBuilder.append("_");
        memberCodeBuilder.append(getInstance().isNormalVip() ? "1" : (getInstance().isTrialVip() ? "2" : "0"));
        memberCodeBuilder.append("_");
        memberCodeBuilder.append(getInstance().isSeniorVip() ? "1" : "0");
        memberCodeBuilder.append("_");
        memberCodeBuilder.append(getInstance().isSubscribed() ? "1" : "0");
        memberCodeBuilder.append("_");
        memberCodeBuilder.append(getInstance().isAdEnabled() ? "1" : "0");
        memberCodeBuilder.append("_");
        memberCodeBuilder.append(getInstance().isSpecialVip() ? "1" : "0");
        return memberCodeBuilder.toString();
    }

    public String getAccountToken() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getAccountToken() : "";
    }

    public String getUserTag() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getUserTag() : "";
    }

    public DTOUserSubscribeInfo getSubscribeInfo() {
        if (getProfile() != null && isUserCenterSupported()) {
            return getProfile().getSubscribeInfo();
        }
        return null;
    }

    public long getVipExpireTime() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getVipExpireTime() : 0;
    }

    public String getTicket() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getTicket() : "";
    }

    public String getPhone() {
        return getProfile() != null && isUserCenterSupported() ? getProfile().getPhone() : "";
    }

    public String getMaskedPhone() {
        if (getProfile() == null || !isUserCenterSupported()) {
            return "";
        }
        String phone = getProfile().getPhone();
        // Keeps the first three and the last four characters around four stars, so "12345678901"
        // becomes "123****8901". The min and max bounds keep short values in range: "12" becomes
        // "12****12".
        return StringUtil.isNotEmpty(phone)
                ? phone.substring(0, Math.min(phone.length(), 3)) + "****" + phone.substring(Math.max(0, phone.length() - 4))
                : "";
    }

    public DTOLabelInfo getLabelInfo() {
        return labelInfo;
    }

    public DTOUserCenterBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    /**
     * Lets callers tell whether a value was ever saved under this key, since the getter below
     * returns a value in either case. performLogin clears the key before each manual login.
     */
    public boolean hasAutoLogoutAdPrivilegeStatus() {
        return PrefsStore.getInstance().contains("auto_logout_ad_privilege_status");
    }

    public boolean getAutoLogoutAdPrivilegeStatus() {
        return PrefsStore.getInstance().getBoolean("auto_logout_ad_privilege_status");
    }

    public void saveAutoLogoutAdPrivilegeStatus(boolean adEnable) {
        PrefsStore.getInstance().saveBoolean("auto_logout_ad_privilege_status", adEnable);
    }

    public void clearAutoLogoutAdPrivilegeStatus() {
        PrefsStore.getInstance().remove("auto_logout_ad_privilege_status");
    }

    /**
     * Entry point of the init sequence: the profile starts the SDK, and onUserCenterSdkInit
     * receives the result. Without a profile or platform support, the call only logs an error and
     * sdkInitialized stays unchanged.
     */
    public void initUserCenterSdk() {
        if (getProfile() != null && isUserCenterSupported()) {
            getProfile().initUserCenterSdk(UserManager.this::onUserCenterSdkInit);
        } else {
            Trace.error(logTag, "can't init user center sdk");
        }
    }

    /**
     * Replaces any existing profile with a fresh one when supported, and otherwise leaves the
     * current profile alone.
     */
    public void initProfile() {
        if (isUserCenterSupported()) {
            this.profile = new UserProfile();
        }
    }

    private void onUserCenterSdkInit(boolean success) {
        // Returns before sdkInitialized is written, so without a profile the flag keeps its
        // earlier value even if the SDK succeeded.
        if (getProfile() == null) {
            Trace.error(logTag, "init user center sdk success but user profile is null");
            return;
        }
        Trace.info(logTag, "init user center sdk success");
        sdkInitialized = success;
        if (success) {
            // Handles sign-outs that start inside the SDK. Unlike signOut(), it does not check
            // whether the user was logged in, so it always notifies the sign-out, a NORMAL tier
            // and ad enabling, then refreshes as an anonymous device.
            getProfile().setSignOutListener(new UserCenterCallback() {
                @Override
                public void onSignOut() {
                    /*退出登录回调*/
                    notifyLoginStateChange(LoginState.SIGNOUT);
                    notifyMemberStateChange(VipState.NORMAL);
                    notifyAdEnableChange(false);
                    fetchUserInfoByDeviceId("sign out");
                }
            });
            // Forwards nickname, phone and avatar edits made inside the SDK's pages to the
            // listeners unchanged.
            getProfile().setInfoChangedListener(new IUserCenterInfoChangedListener() {
                @Override
                public void onNicknameChanged(String nickname) {
                    notifyNicknameChange(nickname);
                }

                @Override
                public void onPhoneChanged(String phone) {
                    notifyPhoneChange(phone);
                }

                @Override
                public void onAvatarChanged(String avatar) {
                    notifyAvatarChange(avatar);
                }
            });
            /*初始化成功则进行自动登录*/
            this.autoLogin(true);
        } else {
            Trace.error(logTag, "init user center sdk fail");
        }
    }

    /**
     * This flag is set by `handleLoginSuccess` and never cleared in this class, so it stays true
     * after sign-out.
     */
    public boolean hasLoggedInBefore() {
        // Defaults to false, so an install that has never logged in reads false.
        return PrefsStore.getInstance().getBoolean(loginSuccessKey, false);
    }

    public boolean isLoggedIn() {
        return getProfile() != null && isUserCenterSupported() && getProfile().isLoggedIn();
    }

    public boolean isMemberVip() {
        return getProfile() != null && isUserCenterSupported() && getProfile().isMemberVip();
    }

    public boolean isSpecialVip() {
        return getProfile() != null && isUserCenterSupported() && getProfile().isSpecialVip();
    }

    public boolean isNormalVip() {
        return getProfile() != null && isUserCenterSupported() && getProfile().isNormalVip();
    }

    public boolean isSeniorVip() {
        return getProfile() != null && isUserCenterSupported() && getProfile().isSeniorVip();
    }

    public boolean isTrialVip() {
        // The trial check maps to the profile's senior-trial flag.
        return getProfile() != null && isUserCenterSupported() && getProfile().isSeniorTrialVip();
    }

    public boolean isSubscribed() {
        return getProfile() != null && isUserCenterSupported() && getProfile().isSubscribed();
    }

    /**
     * Checks only for a profile, not isUserCenterSupported.
     */
    public boolean isAutoLoginEnabled() {
        return getProfile() != null && getProfile().isAutoLoginEnabled();
    }

    /**
     * With no profile or on an unsupported platform, ads default to on. The member auto-login
     * failure flag turns ads off whatever the profile says. Otherwise ads are the inverse of the
     * profile's no-ad flag.
     */
    public boolean isAdEnabled() {
        if (getProfile() == null || !isUserCenterSupported()) {
            return true;
        }
        if (memberAutoLoginFailed) {
            return false;
        }
        return !getProfile().isNoAd();
    }

    public boolean isAdFreeState() {
        return getProfile() != null && getProfile().isAdFreeState();
    }

    public boolean isDisabledFeature() {
        // Always false here.
        return false;
    }

    /**
     * 获取协议同意状态
     */
    public boolean isMemberProtocolAgreed() {
        // Only an explicit "disagree" counts as refusal, so a missing or null value reads as
        // agreed.
        String memberProtocolStatus =
                PrefsStore.getInstance().getString("member_protocol_agree_status");
        return !TextUtils.equals(memberProtocolStatus, "disagree");
    }

    /**
     * 保存协议同意状态
     */
    public void saveMemberProtocolAgreed(boolean isAgree) {
        String status = isAgree ? "agree" : "disagree";
        PrefsStore.getInstance().saveString("member_protocol_agree_status", status);
    }

    /**
     * Needs the SDK ready and a non-null activity. Listeners hear about the start, and the
     * auto-logout ad status is cleared, before the login route is chosen, so both happen even if
     * the login later fails.
     */
    public void performLogin(final Activity activity, final OneKeyDialogType dialogType) {
        if (!sdkInitialized || activity == null) {
            return;
        }
        if (!isUserCenterSupported()) {
            return;
        }
        notifyStartPerformLogin();
        clearAutoLogoutAdPrivilegeStatus();
        // Only a RE_LOGIN dialog passes the "autoReLogin" scene to the full login page. Every
        // other type passes null.
        String loginScene = dialogType == OneKeyDialogType.RE_LOGIN ? "autoReLogin" : null;
        // With the one-key switch off in the app config, the full login page opens directly and
        // the carrier quick-login check is skipped.
        if (!AppConfigManager.getInstance().getAppConfig().isOneKeyLoginSwitch()) {
            Trace.info(logTag, "performLogin oneKeyLoginSwitch is false.");
            loginWithScene(activity, loginScene);
            return;
        }
        Trace.info(logTag, "performLogin oneKeyLoginSwitch is true.");
        // Asks the SDK whether carrier one-key login can be used. On success it shows the one-key
        // dialog with the returned number and protocol. On failure it falls back to the full login
        // page and, for RE_LOGIN only, also shows a failure toast.
        UserCenterSDKApi.get().checkAliQuickLogin(new AliCheckLoginListener() {
            @Override
            public void onSuccess(String phoneNumber, String protocolName, String vendor, String protocolUrl) {
                Trace.info(logTag, "performLogin onSuccess() => phoneNumber:" + phoneNumber
                        + ",protocolName:" + protocolName
                        + ",vendor:" + vendor
                        + ",protocolUrl:" + protocolUrl);
                DialogUtil.showDialog(activity,
                        OneKeyLoginDialog.newInstance(phoneNumber, protocolName, protocolUrl, dialogType));
            }

            @Override
            public void onFail(int code, String message) {
                Trace.info(logTag, "performLogin onFail() => code:" + code + ",message:" + message);
                loginWithScene(activity, loginScene);
                if (dialogType == OneKeyDialogType.RE_LOGIN) {
                    ToastUtils.showFailToast("登录失败，请重新登录");
                }
            }
        });
    }

    /**
     * 未登录且尚未通过设备id请求过用户信息时，重新请求一次
     */
    public void retryFetchUserInfo() {
        // Starts a device-id fetch only if none has been started yet and the user is not logged
        // in.
        if (!isUserCenterSupported()) {
            return;
        }
        if (!deviceInfoRequesting &&
                !getProfile().isLoggedIn()) {
            fetchUserInfoByDeviceId("retry with deviceInfo success");
        }
    }

    public void showUserCenter(Activity activity) {
        if (!sdkInitialized) {
            return;
        }
        Activity finalActivity = activity;
        // An activity that fails the validity check is replaced by the app's current top activity
        // before the page opens.
        if (!AppContextHolder.isActivityValid(activity)) {
            finalActivity = AppStateMonitor.getInstance().getTopActivity();
        }
        if (getProfile() != null) {
            getProfile().showUserCenter(finalActivity);
        }
    }

    public void showLoginPageOnMain(boolean show) {
        if (getProfile() != null) {
            getProfile().setShowLoginOnMain(show);
        }
    }

    public void showMemberProtocol(Activity activity) {
        if (!sdkInitialized) {
            return;
        }
        if (getProfile() != null) {
            getProfile().showMemberProtocol(activity);
        }
    }

    /**
     * Uses the same top-activity fallback as showUserCenter when the given activity is not valid.
     */
    public void openAccountSettings(Activity activity) {
        if (!sdkInitialized) {
            return;
        }
        Activity finalActivity = activity;
        if (!AppContextHolder.isActivityValid(activity)) {
            finalActivity = AppStateMonitor.getInstance().getTopActivity();
        }
        if (getProfile() != null) {
            getProfile().openAccountSettings(finalActivity);
        }
    }

    /**
     * 修改头像、昵称都在账号页中进行
     */
    public void modifyAvatar(Activity activity) {
        // Avatar and nickname are both edited on the account settings page, so both methods just
        // open it.
        openAccountSettings(activity);
    }

    public void modifyNickName(Activity activity) {
        openAccountSettings(activity);
    }

    public void signOut() {
        if (!sdkInitialized) {
            return;
        }
        if (getProfile() != null) {
            // Login state is captured before the SDK call. The callback therefore notifies and
            // refetches only if the user was signed in when signOut was called, and signing out an
            // anonymous user sends nothing.
            final boolean loggedIn = isLoggedIn();
            getProfile().signOut(new UserCenterCallback() {
                @Override
                public void onSignOut() {
                    if (loggedIn) {
                        notifyLoginStateChange(LoginState.SIGNOUT);
                        notifyMemberStateChange(VipState.NORMAL);
                        notifyAdEnableChange(false);
                        fetchUserInfoByDeviceId("sign out");
                    }
                }
            });
        }
    }

    public void logOff() {
        if (!sdkInitialized) {
            return;
        }
        if (getProfile() != null) {
            // Same before-call capture as signOut, but listeners receive LOGOFF instead of
            // SIGNOUT.
            final boolean loggedIn = isLoggedIn();
            getProfile().logOff(new UserCenterCallback() {
                @Override
                public void onLogOff() {
                    if (loggedIn) {
                        notifyLoginStateChange(LoginState.LOGOFF);
                        notifyMemberStateChange(VipState.NORMAL);
                        notifyAdEnableChange(false);
                        fetchUserInfoByDeviceId("log off");
                    }
                }
            });
        }
    }

    /**
     * 打开登录页
     */
    public void loginWithScene(Activity activity, String scene) {
        if (!sdkInitialized || activity == null) {
            return;
        }
        if (getProfile() == null || !isUserCenterSupported()) {
            return;
        }
        // The current login state and ticket are captured so the success callback can tell a new
        // login from a repeat with the same ticket.
        boolean loggedInBefore = isLoggedIn();
        String ticket = getTicket();
        getProfile().login(activity, new UserCenterCallback() {
            @Override
            public void onLoginSuccess(DTOLoginUserInfoUcExpanded model) {
                // handleLoginSuccess runs only for a valid model that is either a first login or
                // has a ticket different from before. A re-login with an unchanged ticket sends no
                // LOGIN notification and no toast.
                if (DTOBaseModel.isValidate(model)
                        && (!loggedInBefore || !TextUtils.equals(ticket, model.getTicket()))) {
                    UserManager.this.handleLoginSuccess();
                }
                // The timestamp is updated even when the model is invalid or the ticket is
                // unchanged, which keeps the next hot start on a plain fetch.
                lastLoginTime = System.currentTimeMillis();
            }

            @Override
            public void onLoginPageClose() {
                notifyLoginPageClose();
                // Reset to 0 so that the next hot-start refresh runs a full auto-login.
                lastLoginTime = 0;
            }
        }, scene);
    }

    public boolean isUserCenterSupported() {
        // False on the Zwtq platform or below Android 8.0 (API 26). Under either condition, the
        // account features in this class report defaults or do nothing.
        return !TQPlatform.isZwtq() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 一键快捷登录
     */
    public void fastLogin(final Activity activity,
                          final OneKeyLoginDialog.OnKeyLoginListener listener, String via) {
        if (!sdkInitialized || activity == null) {
            return;
        }
        if (getProfile() == null || !isUserCenterSupported()) {
            return;
        }
        // Login state and ticket are captured before the SDK call, as in loginWithScene, to detect
        // a real change in the success callback.
        final boolean loggedInBefore = isLoggedIn();
        final String oldTicket = getTicket();
        LoginReport.reportLoginStart("fastLogin", via);
        UserCenterSDKApi.get().loginByAliQuick(new LoginListener() {
            @Override
            public void onLoginSuccess(String cookie, String fp, String
                    syncCode, String ticket, User user, int
                                               loginType) {
                Trace.debug(logTag, " toOneKeyLogin onLoginSuccess() => loginType " + loginType);
                // The login data is saved into the profile first, so that handleLoginSuccess and
                // its fetch see the new session.
                getProfile().saveLoginInfo(user, cookie, fp, syncCode, ticket, null);
                if (!loggedInBefore || !TextUtils.equals(oldTicket, ticket)) {
                    handleLoginSuccess();
                }
                LoginReport.reportLoginSuccess("fastLogin");
                if (listener != null) {
                    listener.onLoginComplete(true);
                }
                lastLoginTime = System.currentTimeMillis();
            }

            @Override
            public void onLoginFailed(int code, String message) {
                Trace.debug(logTag, " toOneKeyLogin onLoginFailed() => code "
                        + code + ",message " + message);
                LoginReport.reportLoginFail("fastLogin", message);
                // A failed quick login falls back to the full login page, using the caller's via
                // value as the scene, and the listener is told false.
                loginWithScene(activity, via);
                if (listener != null) {
                    listener.onLoginComplete(false);
                }
                lastLoginTime = 0;
            }
        });
    }

    /**
     * 发送接口，请求用户信息
     */
    private void fetchUserInfoOnSignIn(final String scene) {
        // Needs an initialized SDK and a logged-in profile. Otherwise the call only logs the
        // reason and returns.
        if (!sdkInitialized) {
            Trace.info(logTag, "fetchUserInfoOnSignIn(scene:" + scene + ")canceled: UserCenterSDK NOT initialized");
            return;
        }
        if (getProfile() == null || !getProfile().isLoggedIn()) {
            Trace.info(logTag, "fetchUserInfoOnSignIn(scene:" + scene + ") canceled: user NOT sign in");
            return;
        }
        // 同一场景 1 秒内只请求一次
        if (userInfoRequest != null && TextUtils.equals(scene, userInfoRequest.first)) {
            long lastTime = userInfoRequest.second;
            long duration = lastTime - System.currentTimeMillis();
            if (Math.abs(duration) < 1000) {
                Trace.info(logTag, "fetchUserInfoOnSignIn(scene:" + scene + ") last call less than 1000ms");
                return;
            }
        }
        // request is shared with the device-id fetch, so starting this fetch also cancels a device
        // fetch still in flight, and the reverse.
        if (request != null && !request.isDisposed()) {
            Trace.info(logTag, "fetchUserInfoOnSignIn(scene:" + scene + ") cancel LAST request.");
            request.dispose();
        }
        Trace.info(logTag, "fetchUserInfoOnSignIn(scene:" + scene + ") start");
        // The request runs on the IO scheduler and delivers on the main thread, so the listener
        // callbacks below always run on the main thread.
        RequestApiFactory.createRequestApi()
                .getUserInfo(ThirdApp.isWechatInstalled(),
                        ThirdApp.isAlipayInstalled())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOLoginUserInfoModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The throttle time is stamped at subscription, not at response, so the
                        // one-second window starts when the request is sent.
                        UserManager.this.userInfoRequest = new Pair<>(scene, System.currentTimeMillis());
                        UserManager.this.request = d;
                        LoginReport.reportUserInfoRequest();
                        LogRecorder.info("api_user_info", "req_total");
                    }

                    @Override
                    public void onNext(DTOLoginUserInfoModel model) {
                        // The old tier, no-ad flag and info object are taken before the profile is
                        // updated, because the notifications below compare old against new.
                        VipState originState = VipState.NORMAL;
                        boolean originAdFreeState = false;
                        DTOLoginUserInfo oldUserInfo = null;
                        UserProfile profile = getProfile();
                        if (profile != null) {
                            originState = getProfileVipState(profile);
                            originAdFreeState = profile.isNoAd();
                            oldUserInfo = profile.getLoginUserInfo();
                        }
                        /**
                         * 如果获取到有效数据，则进行一个对象的赋值
                         */
                        DTOLoginUserInfo dtoLoginUserInfo = null;
                        VipState newState = VipState.NORMAL;
                        boolean newAdFreeState = false;
                        // For an invalid response, newState stays NORMAL and newAdFreeState stays
                        // false. A profile that was a member or ad-free beforehand then produces a
                        // NORMAL tier notification and an ad-enable notification, while the
                        // profile itself is left unchanged.
                        if (DTOBaseModel.isValidate(model)) {
                            Trace.info(logTag, "fetchUserInfoOnSignIn(scene:" + scene + ") success");
                            dtoLoginUserInfo = model.getUserInfo();
                            if (DTOBaseModel.isValidate(dtoLoginUserInfo)) {
                                newState = getLoginVipState(dtoLoginUserInfo);
                                newAdFreeState = dtoLoginUserInfo.isNoAd();
                            }
                            updateLabelInfo(model.getLabelInfo());
                            bannerInfo = model.getUserCenterBannerInfo();
                            /**
                             * 新旧对象不一致时发送事件
                             */
                            if (dtoLoginUserInfo != null) {
                                // The drawer-close event is posted whenever the new info is not
                                // equal to the old one. A null old value also counts as different.
                                if (!dtoLoginUserInfo.equals(oldUserInfo)) {
                                    EventBus.getInstance().post(new EventHub.CloseDrawerEvent());
                                }
                            }
                            // The profile is updated only after the comparisons above, so the old
                            // values read earlier still describe the state before this response.
                            if (profile != null) {
                                profile.updateLoginUserInfo(model.getUserInfo(), model.getSubscribeInfo(),
                                        model.getServerTime(), model.isShowTVipRenewalLayer());
                            }
                        } else {
                            Trace.info(logTag, "fetchUserInfoOnSignIn success, but data is invalid");
                        }
                        updateMemberState(originState, newState);
                        updateAdEnable(originAdFreeState, newAdFreeState);
                        // Compares references, not equals, so any newly parsed info object
                        // triggers the change notification. A null result with no earlier info
                        // sends nothing.
                        if (oldUserInfo != dtoLoginUserInfo) {
                            notifyMemberUserInfoChange();
                        }
                    }

                    @Override
                    protected void onFailure(long errorCode, String message) {
                        // Combines code and message for reporting, for example 500 and "timeout"
                        // give "500_timeout".
                        String formatError = errorCode + "_" + message;
                        Trace.info(logTag, "fetchUserInfoOnSignIn(scene:" + scene + ") error, "
                                + "code: " + errorCode + ", message: " + message);
                        LoginReport.reportUserInfoError(formatError);
                        LogRecorder.error("api_user_info",
                                LogMessageBuilder.build("req_error", errorCode, message));
                    }
                });
    }

    private void fetchUserInfoByDeviceId(final String scene) {
        /*已登录或无用户信息时，不进行这个请求*/
        if (getProfile() == null || getProfile().isLoggedIn()) {
            Trace.info(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") canceled: user SIGN in.");
            return;
        }
        /*获取设备id*/
        String deviceId = DeviceIdHelper.getDeviceId(AppContextHolder.getContext(), null);
        // Without a device id, the request is skipped and neither throttle nor request state is
        // touched.
        if (TextUtils.isEmpty(deviceId)) {
            Trace.info(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") canceled: deviceId is empty.");
            return;
        }
        // Same one-second throttle by scene as the signed-in fetch, but with its own record in
        // deviceInfoRequest.
        if (deviceInfoRequest != null && TextUtils.equals(scene, deviceInfoRequest.first)) {
            long lastTime = deviceInfoRequest.second;
            long duration = lastTime - System.currentTimeMillis();
            if (Math.abs(duration) < 1000) {
                Trace.info(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") last call less than 1000ms");
                return;
            }
        }
        // Disposes whichever request is stored in the shared field, which may be a signed-in
        // fetch.
        if (request != null && !request.isDisposed()) {
            Trace.info(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") cancel LAST request.");
            request.dispose();
        }
        Trace.info(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") start");
        // Set before the request is made, and nothing in the class sets it back to false. After
        // this point retryFetchUserInfo no longer starts a fetch.
        deviceInfoRequesting = true;
        RequestApiFactory.createRequestApi()
                .getUserInfoByDeviceId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTODeviceUserInfoModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        deviceInfoRequest = new Pair<>(scene, System.currentTimeMillis());
                        request = d;
                        LoginReport.reportDeviceInfoRequest();
                        LogRecorder.info("api_device_user_info", "req_total");
                    }

                    @Override
                    public void onNext(DTODeviceUserInfoModel model) {
                        // The old state is taken first, as in fetchUserInfoOnSignIn, so the tier
                        // and ad notifications compare old against new.
                        VipState originState = VipState.NORMAL;
                        boolean originAdFreeState = false;
                        DTODeviceUserInfo oldDeviceInfo = null;
                        UserProfile profile = getProfile();
                        if (profile != null) {
                            originState = getProfileVipState(profile);
                            originAdFreeState = profile.isNoAd();
                            oldDeviceInfo = profile.getDeviceUserInfo();
                        }
                        /**
                         * 如果获取到有效数据，则进行一个对象的赋值
                         */
                        DTODeviceUserInfo dtoDeviceUserInfo = null;
                        VipState newState = VipState.NORMAL;
                        boolean newAdFreeState = false;
                        if (DTOBaseModel.isValidate(model)) {
                            Trace.info(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") success");
                            dtoDeviceUserInfo = model.getDeviceInfo();
                            if (DTOBaseModel.isValidate(dtoDeviceUserInfo)) {
                                newState = getDeviceVipState(dtoDeviceUserInfo);
                                newAdFreeState = dtoDeviceUserInfo.isNoAd();
                            }
                            updateLabelInfo(model.getLabelInfo());
                            bannerInfo = model.getUserCenterBannerInfo();
                            /**
                             * 新旧对象不一致时发送事件
                             */
                            if (dtoDeviceUserInfo != null) {
                                if (!dtoDeviceUserInfo.equals(oldDeviceInfo)) {
                                    EventBus.getInstance().post(new EventHub.CloseDrawerEvent());
                                }
                            }
                            if (profile != null) {
                                // The whole response model goes to the profile, not just the
                                // device info part.
                                profile.updateDeviceUserInfo(model);
                            }
                        } else {
                            Trace.info(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") success, but data is invalid");
                        }
                        updateMemberState(originState, newState);
                        updateAdEnable(originAdFreeState, newAdFreeState);
                        if (oldDeviceInfo != dtoDeviceUserInfo) {
                            notifyMemberUserInfoChange();
                        }
                    }

                    @Override
                    protected void onFailure(long errorCode, String message) {
                        String formatError = errorCode + "_" + message;
                        Trace.error(logTag, "fetchUserInfoByDeviceId(scene:" + scene + ") error, "
                                + "code: " + errorCode + ", message: " + message);
                        LoginReport.reportDeviceInfoError(formatError);
                        LogRecorder.error("api_device_user_info",
                                LogMessageBuilder.build("req_error", errorCode, message));
                    }
                });
    }

    /**
     * @param scene 调用的场景，日志的时候提供标识了解是从哪些调用过来的，方便问题排查
     */
    public void fetchUserInfo(String scene) {
        // Picks the fetch by current login state. With no profile, neither fetch runs.
        if (getProfile() == null) {
            return;
        }
        /*登录状态根据登录态获取用户信息，没登录就根据设备id获取*/
        boolean loggedIn = getProfile().isLoggedIn();
        if (loggedIn) {
            fetchUserInfoOnSignIn(scene);
        } else {
            fetchUserInfoByDeviceId(scene);
        }
    }

    /**
     * Priority order is special, senior, normal, then trial. A profile flagged both senior and
     * normal maps to SENIOR_VIP, and one with no flag maps to NORMAL.
     */
    private static VipState getProfileVipState(UserProfile profile) {
        VipState state = VipState.NORMAL;
        if (profile != null) {
            if (profile.isSpecialVip()) {
                state = VipState.SPECIAL_VIP;
            } else if (profile.isSeniorVip()) {
                state = VipState.SENIOR_VIP;
            } else if (profile.isNormalVip()) {
                state = VipState.NORMAL_VIP;
            } else if (profile.isSeniorTrialVip()) {
                state = VipState.SENIOR_TRIAL_VIP;
            }
        }
        return state;
    }

    public void updateMemberState(VipState originState, VipState newState) {
        // VipState is an enum, so reference comparison is exact, and listeners hear only real tier
        // changes.
        if (originState != newState) {
            notifyMemberStateChange(newState);
        }
    }

    /**
     * Listeners are called on every update, even when the label info is null or unchanged.
     */
    public void updateLabelInfo(DTOLabelInfo dtoLabelInfo) {
        Trace.info(logTag, "label info change to " + dtoLabelInfo);
        this.labelInfo = dtoLabelInfo;
        for (IUserStateListener listener : listeners) {
            listener.onLabelInfoChange(labelInfo);
        }
    }

    /**
     * The arguments are no-ad flags. With a profile, a notification goes out only when the flag
     * changed, for example from true to false, and it passes the new flag. With no profile, it
     * always reports ads enabled, subject to the member auto-login failure override.
     */
    public void updateAdEnable(boolean originAdFreeState, boolean newAdFreeState) {
        UserProfile profile = getProfile();
        if (profile != null) {
            if (originAdFreeState != newAdFreeState) {
                notifyAdEnableChange(newAdFreeState);
            }
        } else {
            notifyAdEnableChange(false);
        }
    }

    /**
     * Same priority order as getProfileVipState. Invalid device info maps to NORMAL.
     */
    private static VipState getDeviceVipState(DTODeviceUserInfo info) {
        VipState state = VipState.NORMAL;
        if (DTOBaseModel.isValidate(info)) {
            if (info.isSpecialVip()) {
                state = VipState.SPECIAL_VIP;
            } else if (info.isSeniorVip()) {
                state = VipState.SENIOR_VIP;
            } else if (info.isNormalVip()) {
                state = VipState.NORMAL_VIP;
            } else if (info.isSeniorTrialVip()) {
                state = VipState.SENIOR_TRIAL_VIP;
            }
        }
        return state;
    }

    /**
     * Same priority order, applied to the signed-in user-info payload. Invalid info maps to
     * NORMAL.
     */
    private static VipState getLoginVipState(DTOLoginUserInfo info) {
        VipState state = VipState.NORMAL;
        if (DTOBaseModel.isValidate(info)) {
            if (info.isSpecialVip()) {
                state = VipState.SPECIAL_VIP;
            } else if (info.isSeniorVip()) {
                state = VipState.SENIOR_VIP;
            } else if (info.isNormalVip()) {
                state = VipState.NORMAL_VIP;
            } else if (info.isSeniorTrialVip()) {
                state = VipState.SENIOR_TRIAL_VIP;
            }
        }
        return state;
    }

    private void handleLoginSuccess() {
        // The member auto-login failure flag is cleared first, so that ad notifications from the
        // fetch started below are not forced off.
        memberAutoLoginFailed = false;
        notifyLoginStateChange(LoginState.LOGIN);
        fetchUserInfoOnSignIn("login success");
        ToastUtils.showSuccessToast("登录成功");
        // Persisted last, after the listeners and the fetch have been started.
        PrefsStore.getInstance().saveBoolean(loginSuccessKey, true);
    }

    /**
     * 自动登录
     */
    public void autoLogin(boolean autoLoginOnInit) {
        // Returns early without a ready SDK, a network connection, or a supported platform with a
        // profile.
        if (!sdkInitialized) {
            return;
        }
        /*无网络，不进行登录*/
        if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            return;
        }
        if (getProfile() == null || !isUserCenterSupported()) {
            return;
        }
        // The ticket and member flag are captured before the SDK call. The success callback
        // compares tickets, and the failure callback uses the member flag.
        String oldTicket = getTicket();
        boolean wasMemberVip = getProfile().isMemberVip();
        getProfile().autoLogin(autoLoginOnInit, new IUserCenterAutoLoginListener() {
            @Override
            public void autoLoginSuccess() {
                Trace.info(logTag, "autoLoginSuccess ... ");
                // The fetch starts before the ticket check, so a refresh with an unchanged ticket
                // still reloads user info without sending LOGIN.
                fetchUserInfoOnSignIn("auto login success");
                String ticket = getTicket();
                // LOGIN is sent only when a non-empty ticket differs from the one held before. For
                // example, an old ticket "" and a new non-empty one counts as a login.
                if (StringUtil.isNotEmpty(ticket) && !TextUtils.equals(oldTicket, ticket)) {
                    notifyLoginStateChange(LoginState.LOGIN);
                }
                // The hot-start timer restarts from here, so the next five minutes use a plain
                // fetch instead of another auto-login.
                lastLoginTime = System.currentTimeMillis();
            }

            @Override
            public void autoLoginFail(boolean invalidTicket) {
                Trace.info(logTag, "autoLoginFail, isTicketInValid = " + invalidTicket);
                // Only a member whose ticket became invalid is flagged. While flagged, ads stay
                // off even though the user is now signed out. Only `handleLoginSuccess` clears the
                // flag, so a later successful auto-login leaves it set.
                if (invalidTicket) {
                    /*之前是会员且票据失效时，标记会员自动登录失败*/
                    if (wasMemberVip) {
                        memberAutoLoginFailed = true;
                    }
                }
                // These notifications run whether or not the ticket was invalid, followed by a
                // refresh as an anonymous device.
                notifyLoginStateChange(LoginState.SIGNOUT);
                notifyMemberStateChange(VipState.NORMAL);
                notifyAdEnableChange(false);

                fetchUserInfoByDeviceId("auto login fail");
                lastLoginTime = 0;
            }

            @Override
            public void autoLoginPreBlocked(String reason) {
                Trace.info(logTag, "autoLoginPreBlocked，reason：" + reason);
                // A blocked attempt changes no login state and leaves lastLoginTime alone. It only
                // refreshes device-level data.
                fetchUserInfoByDeviceId("auto login pre blocked");
            }
        });
    }

    /**
     * 热启动时尝试刷新一次
     */
    public void scheduleHotStartRefresh() {
        Trace.info(logTag, "refreshUserLoginOrMemberHotStart ..." +
                (System.currentTimeMillis() - lastLoginTime));
        if (!isUserCenterSupported()) {
            return;
        }
        // The handler is created once, on the main looper, so the delayed refresh always runs on
        // the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        /*延迟 1s 执行*/
        handler.postDelayed(() -> refreshOnHotStart(), 1000);
    }

    private void refreshOnHotStart() {
        /*距上次登录超过 5 分钟则重新自动登录，否则只刷新用户信息*/
        if (System.currentTimeMillis() - lastLoginTime > TimeUnit.MINUTES.toMillis(5)) {
            autoLogin(false);
        } else {
            fetchUserInfo("hot start");
        }
    }

    public boolean hasSeniorPrivilege() {
        // The privilege checks test only for a profile and skip isUserCenterSupported.
        return getProfile() != null && getProfile().hasSeniorPrivilege();
    }

    public boolean hasNormalPrivilege() {
        return getProfile() != null && getProfile().hasNormalPrivilege();
    }

    public boolean hasSpecialPrivilege() {
        return getProfile() != null && getProfile().hasSpecialPrivilege();
    }

    /**
     * 是否拥有任一会员特权
     */
    public boolean hasAnyVipPrivilege() {
        // True if any of the three privilege checks passes.
        return hasSpecialPrivilege() || hasSeniorPrivilege() || hasNormalPrivilege();
    }

    /**
     * 检测是否拥有某个会员权益
     */
    public boolean hasMemberFunction(String funcKey) {
        return getProfile() != null && getProfile().hasMemberFunction(funcKey);
    }

    /**
     * 跳转H5打开会员页
     */
    public void openMemberPage(String pos) {
        // Opens the member H5 page with the application context, and the URL is built from the
        // position argument.
        WebViewActivity.start(AppContextHolder.getContext(), UrlConfig.H5Urls.buildPositionUrl(pos), true);
    }

    /**
     * 带参数打开会员页面
     */
    public void openMemberPageWithParams(Map<String, String> properties) {
        WebViewActivity.start(AppContextHolder.getContext(), UrlConfig.H5Urls.appendParams(properties), true);
    }

    /**
     * 跳转H5我的订阅
     */
    public void openSubscribePage(DTOUserSubscribeInfo subscribeInfo) {
        // Invalid subscription info opens nothing. Otherwise the info is serialized to JSON and
        // built into the subscription page URL.
        if (!DTOBaseModel.isValidate(subscribeInfo)) {
            return;
        }
        String url = UrlConfig.H5Urls.buildSubscribeUrl(JsonUtils.toJson(subscribeInfo));
        WebViewActivity.start(AppContextHolder.getContext(), url, true);
    }
}
