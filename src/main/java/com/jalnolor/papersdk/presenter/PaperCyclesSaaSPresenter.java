/*
 * Relays multi-cycle analysis between a view and a PaperCyclesSaaSModel. A request goes to the
 * model with the signed headers from ScApp. Success returns a list of Data items and failure
 * returns a list plus a code and message, and both are forwarded to the view unchanged.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCyclesSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.model.PaperCyclesSaaSModel;

import java.util.ArrayList;

public class PaperCyclesSaaSPresenter implements PaperCyclesSaaSContract.Presenter {
    private PaperCyclesSaaSContract.View view;
    private PaperCyclesSaaSModel model;

    public PaperCyclesSaaSPresenter(PaperCyclesSaaSContract.View view) {
        this.view = view;
        this.model = new PaperCyclesSaaSModel(this);
    }

    @Override
    public void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data, int code, String msg) {
        view.onFailurePaperCyclesAnalysis(data, code, msg);
    }

    @Override
    public void onPaperCyclesAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        model.obtainCyclesResultBySaaS(ScApp.getInstance().getSign(), paperCyclesAnalysisReq);
    }

    @Override
    public void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> list) {
        // The list is passed on exactly as received, with no copy and no null or empty check.
        view.onSuccessPaperCyclesAnalysis(list);
    }
}
