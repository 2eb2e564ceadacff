/*
 * Declares the callbacks for an app version check, with two success shapes: one carries
 * CheckAppVersionInfo and the other CheckAppUpdateInfo. CheckAppVersionPresenter implements
 * Presenter and forwards its results to a View2.
 */
package com.jalnolor.shecare.main.n;

import com.jalnolor.shecare.http.model.CheckAppUpdateInfo;
import com.jalnolor.shecare.http.model.CheckAppVersionInfo;
import com.jalnolor.shecare.http.postreq.CheckAppVersionReq;

public interface CheckAppVersionContract {

    interface View2 {

        void showVersionError();

        void showVersionError(int errorCode);

        void onVersionSuccess(CheckAppVersionInfo checkAppVersionInfo);

        void onVersionSuccess(CheckAppUpdateInfo checkAppUpdateInfo);

    }

    interface Presenter {

        void onCheckAppVersion(CheckAppVersionReq checkAppVersionReq);

        void onFaliure();

        void onFaliure(int errorCode);

        void onSuccess(CheckAppVersionInfo checkAppVersionInfo);

        /**
         * This is the overload that CheckAppUpdateRequest calls on an HTTP 200 reply.
         */
        void onSuccess(CheckAppUpdateInfo checkAppUpdateInfo);

    }

}
