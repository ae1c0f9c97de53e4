/*
 * Fetches the home page member pop-up once the home page allows it, and shows it on the top
 * activity only while the home list is still. setCanShow, setListScrolling and setWidgetAdded feed
 * the gate flags. The network callback stores the answer in pendingPop, and showPendingPop shows
 * it once every gate is open; otherwise it waits for the next setCanShow(true) or scroll stop.
 * requested stops setCanShow from fetching twice, while a widget-added signal fetches again
 * anyway. requesting drops any call made while a request is in flight.
 */
package com.zalrevio.module.user.member;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.flow.member.view.FullMemberDialog;
import com.zalrevio.module.flow.member.view.MemberDialog;
import com.zalrevio.module.flow.member.view.MemberShipExpiredDialog;
import com.zalrevio.module.flow.member.view.SeniorVipExpiredView;
import com.zalrevio.module.flow.member.view.TVipActivityDialog;
import com.zalrevio.module.flow.member.view.TrialRightsDialog;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.module.user.bean.DTOMemberPop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页会员弹窗：首页放行（其它引导弹窗不展示）后请求 /tq-go/api/user/getPop，
 * 列表停止滚动时在当前页面展示返回的弹窗。每次启动至多展示一次；
 * 从首页引导添加了小组件后会再请求一次（领取权益的弹窗）。
 */
public class MemberPopManager {

    private static final String TAG = "MemberPopManager";
    private static final String PAGE_NAME = "homePage";

    private static volatile MemberPopManager instance;

    /** 首页允许展示会员弹窗 */
    private boolean canShow;
    /** 首页列表滚动中，弹窗等滚动停止再展示 */
    private boolean listScrolling;
    /**
     * True while a request is in flight; it blocks a second concurrent request from any scene.
     */
    private boolean requesting;
    /**
     * Set on the first request and never cleared, so later setCanShow(true) calls only retry the
     * pending pop.
     */
    private boolean requested;
    /**
     * The fetched pop that has not been shown yet. It is cleared as soon as it is handed to a
     * dialog, so each answer shows at most once.
     */
    private DTOMemberPop pendingPop;

    private MemberPopManager() {
    }

    public static MemberPopManager getInstance() {
        if (instance == null) {
            synchronized (MemberPopManager.class) {
                if (instance == null) {
                    instance = new MemberPopManager();
                }
            }
        }
        return instance;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
        // Setting false only stores the gate; a dialog that is already up is left alone.
        if (canShow) {
            if (!requested) {
                requestMemberPop("can show");
            } else {
                showPendingPop();
            }
        }
    }

    public void setListScrolling(boolean listScrolling) {
        this.listScrolling = listScrolling;
        // A scroll stop is one of the triggers that retries a pop held back while the list moved.
        if (!listScrolling) {
            showPendingPop();
        }
    }

    /**
     * 首页引导添加的小组件已添加
     */
    public void setWidgetAdded(boolean widgetAdded) {
        // Ignores requested, so this fetches again even after the first request, unless one is
        // still in flight.
        if (widgetAdded) {
            requestMemberPop("widget added");
        }
    }

    private void requestMemberPop(String scene) {
        if (requesting) {
            return;
        }
        Trace.info(TAG, "request member pop, scene: " + scene);
        requesting = true;
        // Marked before the answer arrives, so setCanShow does not retry a failed request.
        requested = true;
        // Sends whether the Alipay and WeChat apps are installed. The request runs on the io
        // scheduler and its callbacks on the main thread, which is where the flags are read and
        // written.
        RequestApiFactory.createRequestApi()
                .getMemberPop(ThirdApp.isAlipayInstalled(), ThirdApp.isWechatInstalled(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOMemberPop>() {
                    @Override
                    public void onNext(DTOMemberPop memberPop) {
                        requesting = false;
                        // An invalid reply leaves any earlier pendingPop as it was.
                        if (DTOBaseModel.isValidate(memberPop)) {
                            pendingPop = memberPop;
                            showPendingPop();
                        } else {
                            Trace.info(TAG, "no member pop");
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        requesting = false;
                        Trace.info(TAG, "request member pop error, code: " + code + ", message: " + message);
                    }
                });
    }

    private void showPendingPop() {
        // All three gates must be open: a pop is waiting, the home page allows it, and the list is
        // not scrolling.
        if (pendingPop == null || !canShow || listScrolling) {
            return;
        }
        Activity activity = AppStateMonitor.getInstance().getTopActivity();
        // If the top activity is not a live FragmentActivity, the pop stays pending for the next
        // trigger.
        if (!(activity instanceof FragmentActivity) || !AppContextHolder.isActivityValid(activity)) {
            return;
        }
        // Taken before any dialog is built, so a trigger that arrives during showing finds nothing
        // to show again.
        DTOMemberPop memberPop = pendingPop;
        pendingPop = null;
        // A valid expiry pop wins over the activity pop. Its listener carries no action, only the
        // position vipExpired.
        if (DTOBaseModel.isValidate(memberPop.getVipExpiredPop())) {
            MemberShipExpiredDialog dialog = new MemberShipExpiredDialog(memberPop.getVipExpiredPop());
            dialog.setOnVipClickListener(new VipClickListener(null, "vipExpired"));
            DialogUtil.show(activity, dialog);
            return;
        }
        DTOActivityPop activityPop = memberPop.getActivityPop();
        String popType = activityPop.getPopType();
        // Each type is compared with the constant first, so a null popType reaches the log branch.
        if (DTOActivityPop.PopType.FULL_MEMBER.equals(popType)) {
            FullMemberDialog dialog = new FullMemberDialog(activityPop);
            dialog.setOnVipClickListener(new VipClickListener(activityPop.getBtnAction(), "fullMember"));
            DialogUtil.show(activity, dialog);
        } else if (DTOActivityPop.PopType.SENIOR_VIP_EXPIRED.equals(popType)) {
            SeniorVipExpiredView.showDialog(activity, activityPop, PAGE_NAME);
        } else if (DTOActivityPop.PopType.TRIAL_RIGHTS.equals(popType)) {
            TrialRightsDialog.showDialog(activity, activityPop, PAGE_NAME);
        } else if (DTOActivityPop.PopType.TVIP_ACTIVITY.equals(popType)) {
            TVipActivityDialog dialog = TVipActivityDialog.newInstance(activityPop.getLottie(), activityPop.getImg(),
                    activityPop.getBgImg(), activityPop.getCloseBtnTxt(), activityPop.getAutoCloseDelaySeconds());
            dialog.setClickListener(new TVipActivityDialog.OnClickListener() {
                @Override
                public void onConfirm(String source) {
                    // Confirm follows the pop's button action, or opens the member page with
                    // position tVipActivity.
                    openAction(activityPop.getBtnAction(), "tVipActivity");
                }

                @Override
                public void onSkip(String source) {
                }
            });
            DialogUtil.show(activity, dialog);
        } else {
            Trace.info(TAG, "unknown pop type: " + popType);
        }
    }

    /**
     * 弹窗配置了跳转时按配置跳转，否则打开H5会员页。
     */
    private static void openAction(DTOClickConfig action, String position) {
        // A valid click config runs its own handler; otherwise the member page opens with position
        // passed along.
        if (DTOBaseModel.isValidate(action)) {
            action.handleClick();
        } else {
            UserManager.getInstance().openMemberPage(position);
        }
    }

    /**
     * Adapts the member dialogs' confirm to openAction with a fixed action and position. The
     * showProtocol and confirmClick arguments are not used, and closing does nothing.
     */
    private static class VipClickListener implements MemberDialog.OnVipClickListener {

        private final DTOClickConfig action;
        private final String position;

        VipClickListener(DTOClickConfig action, String position) {
            this.action = action;
            this.position = position;
        }

        @Override
        public void onConfirm(boolean showProtocol, boolean confirmClick) {
            openAction(action, position);
        }

        @Override
        public void onClose() {
        }
    }
}
