/*
 * Tracks whether one member feature, named by a flag string, is enabled, and reports changes to
 * one optional callback. The constructor caches the current status from MemberFuncManager and
 * registers a login/VIP listener with UserManager. Each login or membership change re-reads the
 * status and notifies only when it differs from the cached value. release() unregisters that
 * listener.
 */
package com.zalrevio.module.user.member;

import com.melvinex.core.utils.Trace;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.LoginStateListener;

public class MemberFuncEnableHelper {

    private static final String TAG = "MemberFuncEnableHelper";

    private String memberFuncFlag;
    private boolean enabled;
    private LoginStateListener userStateListener;
    private MemberFuncEnableListener listener;

    public MemberFuncEnableHelper(String memberFucFlag) {
        this.memberFuncFlag = memberFucFlag;
        // Cached without notifying, so the first callback comes only on a later actual change.
        enabled = MemberFuncManager.getInstance().getFuncStatus(memberFucFlag).isEnable();
        userStateListener = new LoginStateListener() {
            @Override
            public void onLoginStateChange(LoginState loginState) {
                refreshEnableState();
            }

            @Override
            public void onMemberStateChange(VipState vipState) {
                refreshEnableState();
            }
        };
        UserManager.getInstance().addUserStateListener(userStateListener);
    }

    public void refreshEnableState() {
        boolean currentEnableState = MemberFuncManager.getInstance().getFuncStatus(memberFuncFlag).isEnable();
        Trace.d(TAG, "on checkNeedRefreshView: PreEnableState is "
                + enabled + ", CurrentEnableState is " + currentEnableState);

        // Repeated events with the same status stay silent; cached true then true fires nothing,
        // true then false fires onEnableChanged(false).
        if (this.enabled != currentEnableState) {
            this.enabled = currentEnableState;
            // With no listener set, the cached state still updates, so a listener set later hears
            // only subsequent changes.
            if (null != listener) {
                listener.onEnableChanged(this.enabled);
            }
        }
    }

    public void release() {
        // Clearing the field makes a second release() a no-op.
        if (null != userStateListener) {
            UserManager.getInstance().removeUserStateListener(userStateListener);
            userStateListener = null;
        }
    }

    public void setListener(MemberFuncEnableListener listener) {
        this.listener = listener;
    }

    public interface MemberFuncEnableListener {
        void onEnableChanged(boolean enabled);
    }

}
