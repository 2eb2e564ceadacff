/*
 * An UnbindingHardwareReq ends in a bare success or a failure with or without an int code. View2
 * offers the same three shapes, so each presenter callback can be forwarded directly.
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.UnbindingHardwareReq;

public interface UnbindingHardwareContract {
    interface View2 {
        void showError();

        void showError(int code);

        void onSuccess();

    }

    interface Presenter {
        void onUnbindingHardware(UnbindingHardwareReq unbindingHardwareReq);

        void onSuccess();

        void onFaliure();

        void onFaliure(int code);
    }
}
