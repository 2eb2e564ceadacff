/*
 * Relays paper-type analysis between a view and a PaperTypeSaaSModel. A request goes to the model
 * with the signed headers from ScApp, and the model's success or failure callback is forwarded to
 * the view unchanged. The constructor links the model back to this presenter.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperTypeSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.model.PaperTypeSaaSModel;

public class PaperTypeSaaSPresenter implements PaperTypeSaaSContract.Presenter {
    private PaperTypeSaaSContract.View view;
    private PaperTypeSaaSModel model;

    public PaperTypeSaaSPresenter(PaperTypeSaaSContract.View view) {
        this.view = view;
        this.model = new PaperTypeSaaSModel(this);
    }

    @Override
    public void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data, int code, String msg) {
        view.onFailurePaperTypeAnalysis(data, code, msg);
    }

    @Override
    public void onPaperTypeAnalysis(PaperTypeAnalysisReq paperTypeAnalysisReq) {
        // The signed headers are read from ScApp on every call; the request object is passed
        // through unmodified.
        model.obtainTypeResultBySaaS(ScApp.getInstance().getSign(), paperTypeAnalysisReq);
    }

    @Override
    public void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data) {
        view.onSuccessPaperTypeAnalysis(data);
    }
}
