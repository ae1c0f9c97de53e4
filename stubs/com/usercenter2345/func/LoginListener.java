// Stand-in for the maker's user-centre (sign-in) SDK (com.usercenter2345.func.LoginListener): the
// result of a sign-in.
package com.usercenter2345.func;

import com.usercenter2345.library1.model.User;

public interface LoginListener {

    void onLoginSuccess(String cookie, String fp, String syncCode, String ticket, User user, int loginType);

    void onLoginFailed(int code, String message);
}
