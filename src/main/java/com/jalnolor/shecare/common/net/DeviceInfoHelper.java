/*
 * Gets the device id from DeviceIdUtil using the application instance, so callers need no Context.
 */
package com.jalnolor.shecare.common.net;

import com.jalnolor.shecare.base.util.DeviceIdUtil;
import com.jalnolor.shecare.common.App;

/**
 * Device id for request headers and reports, without a context at hand.
 */
public class DeviceInfoHelper {

    public static String getDeviceId() {
        return DeviceIdUtil.id(App.getInstance());
    }
}
