/*
 * Generic outcome callbacks. ResultCallback reports failure or success, and ErrorCallback reports
 * success or asks for an error to be shown.
 */
package com.jalnolor.shecare.stickycalendar.contract;

public interface ResultContract {


    interface ResultCallback {
        void onFaliure();

        void onSuccess();
    }

    interface ErrorCallback {
        void onSuccess();

        void showError();

    }
}
