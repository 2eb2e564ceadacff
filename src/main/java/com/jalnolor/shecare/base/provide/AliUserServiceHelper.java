/*
 * Static helpers that look up the IAliUserService provider through ARouter on every call and
 * forward to it, so callers never hold the service themselves. When no implementation is
 * registered the lookup gives null: the two getters then return null and doAliUserInfo does
 * nothing, so callers must handle a null result.
 */
package com.jalnolor.shecare.base.provide;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnolor.shecare.base.auth.LoginInfo;
import com.jalnolor.shecare.base.auth.UserCredentials;

public class AliUserServiceHelper {
    public static UserCredentials getAliUserInfo() {
        IAliUserService aliUserService = ARouter.getInstance().navigation(IAliUserService.class);
        if (aliUserService != null) {
            return aliUserService.getAliUserInfo();
        }
        return null;
    }

    public static LoginInfo getChatInfo() {
        IAliUserService aliUserService = ARouter.getInstance().navigation(IAliUserService.class);
        if (aliUserService != null) {
            return aliUserService.getChatInfo();
        }
        return null;
    }

    public static void doAliUserInfo() {
        IAliUserService aliUserService = ARouter.getInstance().navigation(IAliUserService.class);
        if (aliUserService != null) {
            aliUserService.doAliUserInfo();
        }
    }
}
