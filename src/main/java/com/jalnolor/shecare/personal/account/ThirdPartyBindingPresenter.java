/*
 * Links and unlinks a third-party login account for the signed-in user and reports the results to
 * a ThirdPartyAccountPresenter view. Both calls pass the session auth token to DataManager
 * alongside the request, return at once, and get their results through BaseCallback hooks. The
 * local codes keep the two operations apart on one pair of view callbacks: bond uses 0 for success
 * and 1 for failure, and delete uses 2 and 3.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BondThirdPartyAccountInfo;
import com.jalnolor.shecare.http.model.DeleteThirdPartyAccountInfo;
import com.jalnolor.shecare.http.postreq.BondThirdPartyAccountReq;
import com.jalnolor.shecare.http.postreq.DeleteThirdPartyAccountReq;
import com.jalnolor.shecare.personal.presenter.ThirdPartyAccountPresenter;
import com.jalnolor.shecare.user.AppSession;

public class ThirdPartyBindingPresenter {

    private static final int BOND_SUCCESS = 0;
    private static final int BOND_FAILURE = 1;
    private static final int DELETE_SUCCESS = 2;
    private static final int DELETE_FAILURE = 3;

    private ThirdPartyAccountPresenter thirdPartyView;

    public ThirdPartyBindingPresenter(ThirdPartyAccountPresenter thirdPartyAccountView) {
        this.thirdPartyView = thirdPartyAccountView;
    }

    /**
     * 绑定第三方账号
     */
    public void bondThirdPartyAccount(final BondThirdPartyAccountReq req) {
        DataManager.sendPostHttpRequest("bondThirdPartyAccount", AppSession.getInstance().getAuthToken(), req, new BaseCallback<BondThirdPartyAccountInfo>() {

            @Override
            protected void on200Resp(BondThirdPartyAccountInfo bondThirdPartyAccountInfo) {
                // Both success paths ignore the response body; only the status decides.
                thirdPartyView.onSuccess(BOND_SUCCESS);
            }

            @Override
            protected void onNon200Resp(BondThirdPartyAccountInfo bondThirdPartyAccountInfo) {
                super.onNon200Resp(bondThirdPartyAccountInfo);
                // When a non-200 reply has no body, the view gets no callback at all. Otherwise it
                // receives the server's code, and BOND_FAILURE (1) is used only when the request
                // does not complete.
                if (bondThirdPartyAccountInfo != null)
                    thirdPartyView.onFaliure(bondThirdPartyAccountInfo.getCode());
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                thirdPartyView.onFaliure(BOND_FAILURE);
            }
        });
    }

    /**
     * 删除绑定第三方账号
     */
    public void deleteThirdPartyAccount(final DeleteThirdPartyAccountReq req) {
        DataManager.sendPostHttpRequest("deleteThirdPartyAccount", AppSession.getInstance().getAuthToken(), req, new BaseCallback<DeleteThirdPartyAccountInfo>() {

            @Override
            protected void on200Resp(DeleteThirdPartyAccountInfo bondThirdPartyAccountInfo) {
                thirdPartyView.onSuccess(DELETE_SUCCESS);
            }

            @Override
            protected void onNon200Resp(DeleteThirdPartyAccountInfo bondThirdPartyAccountInfo) {
                super.onNon200Resp(bondThirdPartyAccountInfo);
                // Deletion ignores the server's code: any non-200 reply and any request that does
                // not complete both report DELETE_FAILURE (3).
                thirdPartyView.onFaliure(DELETE_FAILURE);
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                thirdPartyView.onFaliure(DELETE_FAILURE);
            }
        });
    }

}
