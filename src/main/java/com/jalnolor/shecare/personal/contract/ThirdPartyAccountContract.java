/*
 * Binding and deleting a third-party account use separate request types but share the same
 * int-coded onSuccess and onFaliure. View2 mirrors these with onSuccess(int) and showError(int),
 * so the screen gets only a code back from either request.
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.BondThirdPartyAccountReq;
import com.jalnolor.shecare.http.postreq.DeleteThirdPartyAccountReq;

// 绑定第三方账号
public interface ThirdPartyAccountContract {
    interface View2 {

        void showError(int code);

        void onSuccess(int code);
    }

    interface Presenter {
        void onBondThirdPartyAccount(BondThirdPartyAccountReq bondThirdPartyAccountReq);
        void onSuccess(int code);
        void onFaliure(int code);
        void onDeleteThirdPartyAccount(DeleteThirdPartyAccountReq deleteThirdPartyAccountReq);
    }
}
