/*
 * Relays HCG cycle analysis between a view and a PaperCycleHcgSaaSModel. A request goes to the
 * model together with the signed headers from ScApp. The model's success and failure callbacks are
 * passed to the view unchanged. The constructor builds the model with this presenter, so the two
 * objects reference each other.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCycleHcgSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.model.PaperCycleHcgSaaSModel;

public class PaperCycleHcgSaaSPresenter implements PaperCycleHcgSaaSContract.Presenter {
    private PaperCycleHcgSaaSContract.View view;
    private PaperCycleHcgSaaSModel model;

    public PaperCycleHcgSaaSPresenter(PaperCycleHcgSaaSContract.View view) {
        this.view = view;
        this.model = new PaperCycleHcgSaaSModel(this);
    }

    @Override
    public void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data, int code, String msg) {
        view.onFailurePaperCycleHcgAnalysis(data, code, msg);
    }

    @Override
    public void onPaperCycleHcgAnalysis(PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq) {
        // The signed headers are fetched from ScApp on every request rather than stored, so each
        // call reads the sign current at that moment.
        model.obtainCyclesResultBySaaS(ScApp.getInstance().getSign(), paperCycleHcgAnalysisReq);
    }

    @Override
    public void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data) {
        view.onSuccessPaperCycleHcgAnalysis(data);
    }
}
