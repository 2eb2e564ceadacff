/*
 * Declares only outcome callbacks, with no request method: a bare success or an int failure code.
 */
package com.jalnolor.shecare.personal.contract;

public interface ResultContract {
    interface View2 {
        void showError(int code);

        void onSuccess();
    }

    interface Presenter {

        void onSuccess();

        void onFaliure(int code);
    }
}
