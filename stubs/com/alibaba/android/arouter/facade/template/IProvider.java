package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/**
 * Stand-in for the ARouter runtime (com.alibaba:arouter-api, whose route discovery scans the APK's
 * dex files, absent on this host): a service reached with ARouter.navigation(Class); init is
 * called once, when it is first created.
 */
public interface IProvider {
    void init(Context context);
}
