/*
 * Callback pair for temperature records. Both failure methods carry an int alertType, so the
 * receiver can tell which alert to raise. The data itself arrives as a TemperatureReq through
 * onAddSignsRecords.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.TemperatureReq;

public interface TemperatureContract {
    interface TemperatureCallback {
        void onFaliure(int alertType);

        void onAddSignsRecords(TemperatureReq temperatureReq);

        void onSuccess();
    }

    interface TemperatureResultCallback {
        void onSuccess();

        void showError(int alertType);

    }
}
