package com.zalrevio.module.user;

import com.melvinex.core.utils.JsonUtils;
import com.usercenter2345.library1.model.User;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.account.UserProfile;
import com.zalrevio.module.user.bean.DTOLoginUserInfo;

import java.lang.reflect.Field;

/**
 * What the member tests share: the sign-in stand-in signs no one in, so a test that needs the open
 * path signs a member in itself, straight into the user profile that UserManager keeps.
 */
public final class MemberTestSupport {

    private MemberTestSupport() {
    }

    public static UserProfile profile() throws Exception {
        Field field = UserManager.class.getDeclaredField("profile");
        field.setAccessible(true);
        return (UserProfile) field.get(UserManager.getInstance());
    }

    /**
     * Signs in an account that is a senior member holding the given member functions.
     */
    public static void signInMember(String... funcCodes) throws Exception {
        UserProfile profile = profile();
        profile.saveLoginInfo(new User(), "cookie", "fp", "syncCode", "test-ticket", "13812345678");
        DTOLoginUserInfo info = JsonUtils.fromJson("{\"seniorVip\":true,\"vipFuncList\":"
                + JsonUtils.toJson(funcCodes) + "}", DTOLoginUserInfo.class);
        profile.updateLoginUserInfo(info, null, 0, false);
    }

    public static void signOut() throws Exception {
        profile().logOff(null);
    }
}
