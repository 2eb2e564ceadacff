/*
 * Contract for an ARouter IProvider that supplies user credentials, chat login info and one
 * action; AliUserServiceHelper looks it up.
 */
package com.jalnolor.shecare.base.provide;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalnolor.shecare.base.auth.LoginInfo;
import com.jalnolor.shecare.base.auth.UserCredentials;

public interface IAliUserService extends IProvider {
    UserCredentials getAliUserInfo();

    LoginInfo getChatInfo();

    void doAliUserInfo();
}
