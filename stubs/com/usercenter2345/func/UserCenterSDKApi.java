// Stand-in for the maker's user-centre (sign-in) SDK (com.usercenter2345.func.UserCenterSDKApi).
// There is no carrier or account server here: one-tap sign-in is never available and never signs
// anyone in; both calls answer "not signed in".
package com.usercenter2345.func;

import com.usercenter2345.fastverify.aliapi.AliCheckLoginListener;

public class UserCenterSDKApi {

    /**
     * The code of an answer that signs no one in.
     */
    private static final int NOT_SIGNED_IN = -1;

    private static final UserCenterSDKApi INSTANCE = new UserCenterSDKApi();

    public static UserCenterSDKApi get() {
        return INSTANCE;
    }

    public void checkAliQuickLogin(AliCheckLoginListener listener) {
        if (listener != null) {
            listener.onFail(NOT_SIGNED_IN, "one-tap sign-in is not available");
        }
    }

    public void loginByAliQuick(LoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed(NOT_SIGNED_IN, "not signed in");
        }
    }
}
