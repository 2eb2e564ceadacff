/*
 * Declares only outcome callbacks. The presenter's int-coded onFaliure has no matching method on
 * View2, whose showTempTypeError takes no code.
 */
package com.jalnolor.shecare.personal.contract;

public interface TempTypeContract {
    interface View2 {
        void showTempTypeError();

        void onTempTypeSuccess();
    }

    interface Presenter {

        void onSuccess();

        void onFaliure();

        void onFaliure(int code);
    }
}
