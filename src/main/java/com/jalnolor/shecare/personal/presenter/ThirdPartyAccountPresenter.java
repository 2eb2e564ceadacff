/*
 * Binding and removal both go to the same ThirdPartyBindingPresenter, built with this presenter.
 * Both report back through the same onSuccess and onFaliure pair, so the only thing that separates
 * their results is the code, which is passed to the view untouched.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.postreq.BondThirdPartyAccountReq;
import com.jalnolor.shecare.http.postreq.DeleteThirdPartyAccountReq;
import com.jalnolor.shecare.personal.account.ThirdPartyBindingPresenter;
import com.jalnolor.shecare.personal.contract.ThirdPartyAccountContract;

/**
 * Binds or removes a social account through ThirdPartyBindingPresenter; the code passed to the
 * view tells the outcomes apart.
 */
public class ThirdPartyAccountPresenter implements ThirdPartyAccountContract.Presenter {

    private ThirdPartyAccountContract.View2 view;
    private ThirdPartyBindingPresenter binding;

    public ThirdPartyAccountPresenter(ThirdPartyAccountContract.View2 view) {
        this.view = view;
        // One helper serves both kinds of request for the whole life of this presenter.
        this.binding = new ThirdPartyBindingPresenter(this);
    }

    @Override
    public void onBondThirdPartyAccount(BondThirdPartyAccountReq bondThirdPartyAccountReq) {
        binding.bondThirdPartyAccount(bondThirdPartyAccountReq);
    }

    @Override
    public void onDeleteThirdPartyAccount(DeleteThirdPartyAccountReq deleteThirdPartyAccountReq) {
        binding.deleteThirdPartyAccount(deleteThirdPartyAccountReq);
    }

    @Override
    public void onSuccess(int code) {
        view.onSuccess(code);
    }

    @Override
    public void onFaliure(int code) {
        view.showError(code);
    }
}
