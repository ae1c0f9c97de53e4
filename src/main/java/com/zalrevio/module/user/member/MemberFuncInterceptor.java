/*
 * Gates a paid feature on an Android page. Given a feature flag, it asks the shared feature
 * manager whether the feature is enabled. If it is, the page runs, sometimes with a renewal or
 * usage hint. If not, a guide leads to the membership purchase page. Each check goes through
 * requestIntercept, which posts refreshFuncStatus to the main thread; user state listeners and a
 * home-resume event subscription later trigger rechecks or text refreshes. With a page guide view
 * supplied, guides show inside it; otherwise a new view is attached invisibly and shown through a
 * dialog that finds it by id.
 */
package com.zalrevio.module.user.member;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOMemberFuncConfig;
import com.zalrevio.midware.config.DTONormalVipAutoRenewalHint;
import com.zalrevio.midware.config.DTOVipUseFuncConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.member.view.BaseMemberFuncGuideView;
import com.zalrevio.module.user.member.view.MemberFuncGuideDialog;
import com.zalrevio.module.user.member.view.MemberFuncGuideView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one activity and one feature flag; the activity is held weakly so the
 * interceptor does not keep a finished page alive.
 */
public class MemberFuncInterceptor {
    
    private static final String TAG = "MemberFuncInterceptor";
    
    private final WeakReference<Activity> activityRef;
    /**
     * Main-looper handler, so refreshFuncStatus runs on the UI thread whichever thread
     * requestIntercept was called from.
     */
    private final Handler mainHandler;
    final UserManager vipManager;
    final MemberFuncManager funcManager;
    /**
     * Normalized key from parseFuncFlag; it keys the status lookup, the per-feature configs, the
     * analytics column names and the positionFrom parameter sent to the purchase page.
     */
    String memberFuncFlag;
    /**
     * Status seen by the last refreshFuncStatus, null until the first check. The state listener
     * compares against it to skip rechecks when nothing changed, and fillActivateContent reads it
     * to choose the guide text.
     */
    private MemberFuncManager.MemberFuncStatus funcStatus;
    private MemberFuncListener funcListener;
    /**
     * Guide view embedded in the page; when null, each guide is a newly built MemberFuncGuideView
     * shown through guideDialog instead.
     */
    private BaseMemberFuncGuideView guideView;
    private MemberFuncGuideDialog guideDialog;
    /**
     * Watcher added when the user taps the purchase button; each tap removes the previous one
     * before adding a new one.
     */
    IUserStateListener userStateListener;
    /**
     * Added by setGuideView to recheck on login or membership changes; removed in the destroy
     * observer.
     */
    private IUserStateListener userMemberListener;
    
    private MemberGuideViewListener guideViewListener;
    
    /**
     * Analytics columns sent with every event; setMemberFuncFlag overwrites column1 and column2
     * for recognised flags, so custom values must be set after it.
     */
    private String column1;
    private String column2;
    private String column3;
    
    /**
     * Throws at once on a null activity. Cleanup is only wired when the activity is a
     * LifecycleOwner; otherwise nothing here removes userMemberListener or unregisters the
     * activity from the event bus.
     */
    public MemberFuncInterceptor(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null");
        }
        activityRef = new WeakReference<>(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        vipManager = UserManager.getInstance();
        funcManager = MemberFuncManager.getInstance();
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onActivityDestroy() {
                    // Drops both listeners so the singleton UserManager stops calling back into
                    // this interceptor once the page is destroyed.
                    if (vipManager != null) {
                        vipManager.removeUserStateListener(userStateListener);
                        vipManager.removeUserStateListener(userMemberListener);
                    }
                    EventBus.unregister(activity);
                }
            });
        }
        // 收到事件后刷新引导文案
        EventBus.getInstance().register(activity,
                EventHub.ResumeHomeEvent.class, event -> onVipChangeEvent(event));
    }
    
    /**
     * 更新功能状态，显示引导文案
     */
    private void refreshFuncStatus() {
        // 更新功能信息
        funcStatus = funcManager.getFuncStatus(memberFuncFlag);
        Trace.info(TAG, memberFuncFlag + " status：" + funcStatus);
        
        // 关闭对话框
        dismissGuideDialog();
        
        // Enabled branch: hides the embedded guide, then shows at most one hint. The auto-renewal
        // hint takes priority. The usage banner is only for normal or trial members who are not
        // special members.
        if (funcStatus.isEnable()) {
            notifyFuncEnable();
            hideCurrentGuideView();
            
            DTONormalVipAutoRenewalHint renewalHint = AppConfigManager.getInstance().getVipRenewalHint();
            if (shouldShowAutoRenewalHint(renewalHint)) {
                // Passing guideView == null as isDialog puts the hint into the embedded view when
                // one exists, and otherwise into a new view shown as a dialog.
                showAutoRenewalHint(guideView == null, guideView == null ? new MemberFuncGuideView(activityRef.get()) : guideView, renewalHint);
            } else if (!vipManager.isSpecialVip() && (vipManager.isNormalVip() || vipManager.isTrialVip())) {
                showVipUseHint();
            }
        } else {
            // Disabled branch: the open-membership guide is shown on every check, in the embedded
            // view or, without one, in a new dialog.
            notifyFuncDisable();
            Trace.info(TAG, memberFuncFlag + " disable，show open member guide");
            showOpenMemberGuide(guideView == null, guideView == null ? new MemberFuncGuideView(activityRef.get()) : guideView);
        }
    }
    
    /**
     * Requires a valid config, the ad-free state and both date checks against the current time.
     * The last check rejects a saved show timestamp from today, so once showAutoRenewalHint
     * records a show, the hint is not offered again that day.
     */
    private boolean shouldShowAutoRenewalHint(DTONormalVipAutoRenewalHint config) {
        return DTOBaseModel.isValidate(config) && vipManager.isAdFreeState()
                && DateUtil.isSameDay(System.currentTimeMillis(), vipManager.getUserId())
                && !DateUtil.isSameDay(System.currentTimeMillis(), PrefsStore.getInstance().getLong("normal_vip_auto_renewal_hint_show_timestamp"));
    }
    
    /**
     * Does nothing until a dialog has been created; after that, every call hands the last created
     * dialog to DialogUtil.dismiss.
     */
    final void dismissGuideDialog() {
        if (guideDialog == null) {
            return;
        }
        DialogUtil.dismiss(guideDialog);
    }
    
    /**
     * Entry point for every check. It stops with a warning when the flag is empty or the activity
     * is no longer valid. Otherwise it posts refreshFuncStatus, so the check runs later on the
     * main thread rather than inside the caller; scene is only logged.
     */
    private void requestIntercept(String scene) {
        if (TextUtils.isEmpty(memberFuncFlag)) {
            Trace.warn(TAG, memberFuncFlag + " intercept suspend，memberFuncFlag is empty");
            return;
        }
        if (!AppContextHolder.isValid(activityRef.get())) {
            Trace.warn(TAG, memberFuncFlag + " intercept suspend，context invalid");
            return;
        }
        Trace.info(TAG, memberFuncFlag + " intercept start，scene：" + scene);
        mainHandler.post(() -> refreshFuncStatus());
    }
    
    /**
     * Closes an embedded guide through its own close path with both flags false; null is ignored.
     */
    final void hideGuideView(BaseMemberFuncGuideView guideView) {
        if (guideView == null) {
            return;
        }
        guideView.onUserClose(false, false);
    }
    
    /**
     * Runs on each ResumeHomeEvent; it only refreshes guide text and does not recheck the feature
     * status.
     */
    private void onVipChangeEvent(EventHub.ResumeHomeEvent event) throws Exception {
        if (event != null) {
            refreshGuideContent();
        }
    }
    
    /**
     * Close callback of the renewal dialog; it uses the same page-finishing rule as the
     * open-member guide.
     */
    private void finishPageOnRenewDismiss() {
        checkAndFinishPage(memberFuncFlag);
    }
    
    /**
     * Target of the renewal hint's auto-close timer. A dialog is dismissed, and an embedded view
     * is closed through onUserClose with both flags false.
     */
    private void autoCloseGuide(boolean isDialog, BaseMemberFuncGuideView guideView) {
        if (isDialog) {
            dismissGuideDialog();
        } else {
            guideView.onUserClose(false, false);
        }
    }
    
    private void finishPageOnGuideDismiss() {
        checkAndFinishPage(memberFuncFlag);
    }
    
    private void notifyFuncDisable() {
        if (funcListener != null) {
            funcListener.onFuncDisable();
        }
    }
    
    /**
     * Run when a guide closes. It always reports onHidden first. The activity is then finished
     * with no transition only if the manager does not keep the page and the feature is still
     * disabled. The status is read fresh here, not from funcStatus, so a purchase completed
     * meanwhile keeps the page open.
     */
    final void checkAndFinishPage(String memberFuncFlag) {
        if (guideViewListener != null) {
            guideViewListener.onHidden();
        }
        if (funcManager.shouldKeepPage(activityRef.get(), memberFuncFlag)) {
            return;
        }
        // 处于置灰状态才进行关闭页面操作
        if (funcManager.getFuncStatus(memberFuncFlag).isEnable()) {
            return;
        }
        Trace.info(TAG, memberFuncFlag + " finish page");
        Activity activity = activityRef.get();
        if (AppContextHolder.isValid(activity)) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
    
    /**
     * 主动获取状态
     */
    public void interceptManually() {
        requestIntercept("主动拦截");
    }
    
    final void notifyFuncEnable() {
        if (funcListener != null) {
            funcListener.onFuncEnable();
        }
    }
    
    /**
     * Affects only the embedded view; an open dialog stays until refreshFuncStatus or a listener
     * dismisses it.
     */
    public void hideCurrentGuideView() {
        hideGuideView(guideView);
    }
    
    /**
     * Set before the first check, or that check's enable or disable result reaches no one.
     */
    public void setFuncListener(MemberFuncListener listener) {
        this.funcListener = listener;
    }
    
    /**
     * A non-null view also registers a login and membership listener. It rechecks only when the
     * manager's status differs from funcStatus. For example, if the last check saw DISABLE and a
     * purchase makes the status enabled, requestIntercept runs once more; events that leave the
     * status unchanged are ignored.
     */
    public void setGuideView(BaseMemberFuncGuideView view) {
        this.guideView = view;
        if (view != null) {
            // 登录或会员状态变化后重新拦截
            LoginStateListener listener = new LoginStateListener() {
                private void checkStatusChange(String scene) {
                    if (funcStatus != funcManager.getFuncStatus(memberFuncFlag)) {
                        requestIntercept(scene);
                    }
                }
                
                @Override
                public void onLoginStateChange(LoginState loginState) {
                    checkStatusChange("login state change check");
                }
                
                @Override
                public void onMemberStateChange(VipState memberState) {
                    checkStatusChange("member state change check");
                }
            };
            userMemberListener = listener;
            vipManager.addUserStateListener(listener);
        }
    }
    
    public void setGuideViewListener(MemberGuideViewListener guideViewListener) {
        this.guideViewListener = guideViewListener;
    }
    
    public void setColumn3(String column3) {
        this.column3 = column3;
    }
    
    public void setColumn1(String column1) {
        this.column1 = column1;
    }
    
    /**
     * Normalizes the raw flag through the manager, then fills the analytics column names for
     * recognised flags.
     */
    public void setMemberFuncFlag(String memberFuncFlag) {
        this.memberFuncFlag = funcManager.parseFuncFlag(memberFuncFlag);
        updateColumnNames();
    }
    
    public void setColumn2(String column2) {
        this.column2 = column2;
    }
    
    /**
     * Maps a known flag to the category and item names used as analytics columns, e.g. mapWind and
     * mapRain share column1 and differ in column2. Every case except fluForecast sets both
     * columns; fluForecast sets only column1, and unknown flags leave both as they were.
     */
    private void updateColumnNames() {
        if (TextUtils.isEmpty(memberFuncFlag)) {
            return;
        }
        switch (memberFuncFlag) {
            
            case "weatherCompare":
                column1 = "城市天气对比";
                column2 = "城市天气对比";
                break;
            case "previousYearsWeather":
                column1 = "往年天气";
                column2 = "往年天气";
                break;
            case "starryForecast":
                column1 = "星空";
                column2 = "星空";
                break;
            case "weatherFish":
                column1 = "钓鱼天气";
                column2 = "钓鱼天气";
                break;
            case "loveSms":
                column1 = "亲情短信";
                column2 = "亲情短信";
                break;
            case "fluForecast":
                column1 = "流感";
                break;
            case "mapTyphoon":
                column1 = "台风";
                column2 = "台风";
                break;
            case "mapSnow":
                column1 = "气象图";
                column2 = "降雪";
                break;
            case "mapWind":
                column1 = "气象图";
                column2 = "风力";
                break;
            case "mapHumidity":
                column1 = "气象图";
                column2 = "湿度";
                break;
            case "mapTemperature":
                column1 = "气象图";
                column2 = "温度";
                break;
            case "mapSakura":
                column1 = "气象图";
                column2 = "樱花";
                break;
            case "mapOilseedRapeFlower":
                column1 = "气象图";
                column2 = "油菜花";
                break;
            case "mapRedLeaf":
                column1 = "气象图";
                column2 = "红叶";
                break;
            case "mapCloud":
                column1 = "气象图";
                column2 = "云量";
                break;
            case "mapVisibility":
                column1 = "气象图";
                column2 = "能见度";
                break;
            case "mapRain":
                column1 = "气象图";
                column2 = "降水";
                break;
            case "mapAqi":
                column1 = "气象图";
                column2 = "空气";
                break;
            case "mapThunderstorm":
                column1 = "气象图";
                column2 = "雷雨";
                break;
            case "weatherTide":
                column1 = "钓鱼天气";
                column2 = "潮汐";
                break;
            case "mapSkiing":
                column1 = "气象图";
                column2 = "滑雪";
                break;
            case "mapPressure":
                column1 = "气象图";
                column2 = "气压";
                break;
            default:
                
        }
    }
    
    /**
     * Opens the purchase page with positionFrom set to the feature flag and autoClose set to 1;
     * skuId is added only when non-empty.
     */
    final void openVip(String skuId) {
        Map<String, String> params = new HashMap<>();
        params.put("positionFrom", memberFuncFlag);
        params.put("autoClose", "1");
        if (!TextUtils.isEmpty(skuId)) {
            params.put("skuId", skuId);
        }
        vipManager.openMemberPageWithParams(params);
    }
    
    /**
     * Shows the renewal hint in the given view. In dialog mode the view is first added invisibly
     * to the content container and given a fixed id if it has none, because the dialog is built
     * from that id. Close and confirm both dismiss or hide the hint, but only close on the
     * embedded view goes on to the page-finishing check.
     */
    private void showAutoRenewalHint(boolean isDialog, BaseMemberFuncGuideView guideView, DTONormalVipAutoRenewalHint config) {
        guideView.bindAutoRenewalHint(isDialog, config);
        guideView.setListener(new BaseMemberFuncGuideView.MemberListener(){
            @Override
            public void onClose(boolean manualClose, boolean clickShadow) {
                if (isDialog) {
                    dismissGuideDialog();
                } else {
                    checkAndFinishPage(memberFuncFlag);
                }
                if (manualClose || clickShadow) {
                    trackRenewClose();
                }
            }
            
            @Override
            public void onConfirm(DTOClickConfig item) {
                if (isDialog) {
                    dismissGuideDialog();
                } else {
                    hideGuideView(guideView);
                }
                trackRenewClick();
            }
        });
        if (isDialog) {
            ViewGroup container = activityRef.get().findViewById(android.R.id.content);
            if (container == null) {
                // Without a content container nothing is shown, and onShown, the timer and the
                // saved timestamp are all skipped.
                return;
            }
            guideView.setVisibility(View.INVISIBLE);
            container.addView(guideView);
            if (guideView.getId() == View.NO_ID) {
                guideView.setId(R.id.member_func_guide_view_id);
            }
            guideDialog = MemberFuncGuideDialog.newInstance(guideView.getId());
            guideDialog.setOnCloseCallback(() -> {
                finishPageOnRenewDismiss();
            });
            DialogUtil.show(activityRef.get(), guideDialog);
            Trace.info(TAG, memberFuncFlag + " show auto renewal member dialog");
        } else {
            guideView.showWithFlag(memberFuncFlag);
            Trace.info(TAG, memberFuncFlag + " show auto renewal member view");
        }
        if (guideViewListener != null) {
            guideViewListener.onShown();
        }
        
        // A delay of zero or less disables auto close; a value of 3000 closes the hint 3 seconds
        // after it appears.
        if (config.getAutoCloseDelay() > 0) {
            guideView.postDelayed(() -> autoCloseGuide(isDialog, guideView), config.getAutoCloseDelay());
        }
        
        // Dialogs always record the show; embedded views record only when the manager allows. The
        // saved time is what shouldShowAutoRenewalHint compares with today.
        if (isDialog || funcManager.shouldRecordShow(memberFuncFlag)) {
            // 记录本次自动续费提示时间
            PrefsStore.getInstance().saveLong("normal_vip_auto_renewal_hint_show_timestamp", System.currentTimeMillis());
            trackRenewShow();
        }
    }
    
    /**
     * Shows a temporary banner with HTML tips from the app config, centred horizontally near the
     * top of the content view. It is removed after the configured delay, and the show is then
     * reported to the manager and to analytics.
     */
    private void showVipUseHint() {
        DTOVipUseFuncConfig guideConfig = AppConfigManager.getInstance().getAppConfig().getVipUseFuncConfig();
        if (!DTOBaseModel.isValidate(guideConfig)) {
            return;
        }
        // Step1：当前功能是否可弹出提示
        if (!funcManager.canShowUseHint(memberFuncFlag)) {
            return;
        }
        
        // Step2：获取内容容器
        ViewGroup contentContainer = ViewUtils.getContentView(activityRef.get());
        if (contentContainer == null) {
            return;
        }
        
        // Step3：获取提示悬浮窗视图
        View vipUseView = LayoutInflater.from(activityRef.get()).inflate(
                R.layout.view_member_use_hint, null);
        if (vipUseView == null) {
            return;
        }
        TextView tvContent = vipUseView.findViewById(R.id.tv_content);
        if (tvContent == null) {
            return;
        }
        tvContent.setText(Html.fromHtml(guideConfig.getTips()));
        
        // Step4：显示使用提示悬浮窗
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Places the banner 30 dp below the container top, converted to pixels for the current
        // screen density.
        layoutParams.setMargins(0, DensityUtil.dp2px(30), 0, 0);
        contentContainer.addView(vipUseView, layoutParams);
        
        // Step5：延时自动关闭提示悬浮窗
        contentContainer.postDelayed(() -> {
            ViewUtils.removeView(contentContainer, vipUseView);
        }, guideConfig.getAutoCloseDelay());
        
        // Step6：记录本次提示
        funcManager.recordUseHintShown(memberFuncFlag);
        
        // Step7：记录埋点
        trackVipToastShow();
    }
    
    /**
     * Renewal hint events share position renewVip and differ only in type: close, click or show.
     */
    private void trackRenewClose() {
        EventReporter.report(new EventBuilder()
                .setType("close")
                .setPosition("renewVip")
                .setColumn1(column1)
                .setColumn2(column2)
                .setColumn3(column3));
    }
    
    private void trackRenewClick() {
        EventReporter.report(new EventBuilder()
                .setType("click")
                .setPosition("renewVip")
                .setColumn1(column1)
                .setColumn2(column2)
                .setColumn3(column3));
    }
    
    private void trackRenewShow() {
        EventReporter.report(new EventBuilder()
                .setType("show")
                .setPosition("renewVip")
                .setColumn1(column1)
                .setColumn2(column2)
                .setColumn3(column3));
    }
    
    /**
     * Events for the open-member guide; skuId and the button label fill columns 4 and 5, e.g. a
     * config without a valid second button sends nobutton.
     */
    final void trackVipPointAction(String type, String skuId, String btnName) {
        EventReporter.report(new EventBuilder()
                .setType(type)
                .setPosition("vipPointActivity")
                .setModule("vipPoint")
                .setColumn1(column1)
                .setColumn2(column2)
                .setColumn3(column3)
                .setColumn4(skuId)
                .setColumn5(btnName));
    }
    
    /**
     * Reported once for each usage banner that showVipUseHint adds.
     */
    private void trackVipToastShow() {
        EventReporter.report(new EventBuilder()
                .setType("show")
                .setPosition("vipToast")
                .setColumn1(column1)
                .setColumn2(column2)
                .setColumn3(column3));
    }
    
    /**
     * Sets the activation text only while the last seen status is DISABLE; any other status clears
     * it to an empty string. Nothing changes when the view, status, flag or config is missing or
     * invalid.
     */
    private void fillActivateContent(BaseMemberFuncGuideView guideView) {
        if (guideView == null || funcStatus == null || funcManager == null || TextUtils.isEmpty(memberFuncFlag)) {
            return;
        }
        DTOMemberFuncConfig funcConfig = AppConfigManager.getInstance().getMemberFuncConfig(memberFuncFlag);
        if (!DTOBaseModel.isValidate(funcConfig)) {
            return;
        }
        guideView.setText(funcStatus == MemberFuncManager.MemberFuncStatus.DISABLE ? funcConfig.getActivateVipLayer().getContent() : "");
    }
    
    /**
     * Refreshes the dialog's guide view only while the dialog is still added, and the embedded
     * view whenever one is set.
     */
    private void refreshGuideContent() {
        if (guideDialog != null && guideDialog.isAdded() && guideDialog.getGuideView() != null) {
            fillActivateContent(guideDialog.getGuideView());
        }
        if (guideView != null) {
            fillActivateContent(guideView);
        }
    }
    
    /**
     * Shows the open-member guide. skuId is null and btnName is nobutton when no config exists;
     * btnName is button only when the activation layer reports its second button valid. The dialog
     * path matches showAutoRenewalHint.
     */
    private void showOpenMemberGuide(boolean isDialog, BaseMemberFuncGuideView guideView) {
        
        DTOMemberFuncConfig memberFuncConfig = AppConfigManager.getInstance().getMemberFuncConfig(memberFuncFlag);
        String skuId = memberFuncConfig == null ? null : memberFuncConfig.getSkuId();
        boolean btnValid = memberFuncConfig != null
                && memberFuncConfig.getActivateVipLayer() != null
                && memberFuncConfig.getActivateVipLayer().isBtn2Valid();
        String btnName = btnValid ? "button" : "nobutton";
        guideView.bindFuncConfig(isDialog, memberFuncConfig);
        guideView.setListener(new GuideViewListener(isDialog, guideView, skuId, btnName));
        if (isDialog) {
            ViewGroup contentView = activityRef.get().findViewById(android.R.id.content);
            if (contentView == null) {
                // With no content container the method returns before onShown and before the show
                // event.
                return;
            }
            guideView.setVisibility(View.INVISIBLE);
            contentView.addView(guideView);
            if (guideView.getId() == View.NO_ID) {
                guideView.setId(R.id.member_func_guide_view_id);
            }
            guideDialog = MemberFuncGuideDialog.newInstance(guideView.getId());
            guideDialog.setOnCloseCallback(() -> {
                finishPageOnGuideDismiss();
            });
            DialogUtil.show(activityRef.get(), guideDialog);
            Trace.info(TAG, memberFuncFlag + " show open member guide dialog");
        } else {
            guideView.showWithFlag(memberFuncFlag);
            Trace.info(TAG, memberFuncFlag + " show open member guide view");
        }
        if (guideViewListener != null) {
            guideViewListener.onShown();
        }
        // 弹窗每次都曝光，悬浮窗由功能管理判断是否曝光
        if (isDialog || funcManager.shouldRecordShow(memberFuncFlag)) {
            trackVipPointAction("show", skuId, btnName);
        }
    }
    
    /**
     * Handles close and confirm for one open-member guide, keeping the display mode, view and
     * tracking values it was shown with.
     */
    private class GuideViewListener implements BaseMemberFuncGuideView.MemberListener {
        
        private final boolean isDialog;
        private final BaseMemberFuncGuideView guideView;
        private final String skuId;
        private final String btnName;
        
        public GuideViewListener(boolean isDialog, BaseMemberFuncGuideView guideView, String skuId, String btnName) {
            this.isDialog = isDialog;
            this.guideView = guideView;
            this.skuId = skuId;
            this.btnName = btnName;
        }
        
        @Override
        public void onClose(boolean manualClose, boolean clickShadow) {
            // A dialog is dismissed; an embedded view goes straight to checkAndFinishPage, which
            // may end the page.
            if (isDialog) {
                dismissGuideDialog();
            } else {
                checkAndFinishPage(memberFuncFlag);
            }
            // Closes with both flags false, such as those from hideGuideView, report no close
            // event.
            if (manualClose || clickShadow) {
                trackVipPointAction("close", skuId, btnName);
            }
        }
        
        @Override
        public void onConfirm(DTOClickConfig config) {
            // 开通会员后功能可用时关闭引导
            vipManager.removeUserStateListener(userStateListener);
            // Removing the previous watcher first keeps repeated taps from stacking post-purchase
            // listeners held in this field.
            userStateListener = new MemberStateListener();
            vipManager.addUserStateListener(userStateListener);
            openVip(skuId);
            trackVipPointAction("click", skuId, btnName);
        }
        
        /**
         * Watches membership changes after a purchase tap. Once the feature is enabled it
         * unregisters, closes this guide and reports onFuncEnable. A change that leaves the
         * feature disabled is ignored, and the watcher stays.
         */
        private class MemberStateListener extends LoginStateListener {
            
            @Override
            public void onMemberStateChange(VipState memberState) {
                if (funcManager.getFuncStatus(memberFuncFlag).isEnable()) {
                    Trace.info(TAG, memberFuncFlag + " enable，remove memberStateListener");
                    // Removes whatever userStateListener holds now, which is this instance unless
                    // a later tap replaced it.
                    vipManager.removeUserStateListener(userStateListener);
                    if (isDialog) {
                        dismissGuideDialog();
                    } else {
                        hideGuideView(guideView);
                    }
                    notifyFuncEnable();
                }
            }
        }
    }
    
    /**
     * Receives the result of each check, and onFuncEnable again when a purchase enables the
     * feature.
     */
    public interface MemberFuncListener {
        /** 功能启用 */
        void onFuncEnable();
        
        /** 功能禁用 */
        void onFuncDisable();
    }
    
    /**
     * onShown fires after a guide or renewal hint is displayed; onHidden fires at the start of
     * checkAndFinishPage.
     */
    public interface MemberGuideViewListener {
        
        /** 引导视图显示 */
        void onShown();
        
        /** 引导视图隐藏 */
        void onHidden();
    }
}
