/*
 * Relays cycle analysis between a view and a PaperCycleSaaSModel. There are two request paths, a
 * plain cycle analysis and a ratio cycle analysis, and both send the signed headers from ScApp to
 * the model. Results reach the view through one shared pair of success and failure callbacks,
 * passed on unchanged.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCycleSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.model.PaperCycleSaaSModel;

public class PaperCycleSaaSPresenter implements PaperCycleSaaSContract.Presenter {
    private PaperCycleSaaSContract.View view;
    private PaperCycleSaaSModel model;

    public PaperCycleSaaSPresenter(PaperCycleSaaSContract.View view) {
        this.view = view;
        this.model = new PaperCycleSaaSModel(this);
    }

    @Override
    public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int code, String msg) {
        view.onFailurePaperCycleAnalysis(data, code, msg);
    }

    @Override
    public void onPaperCycleAnalysis(PaperCycleAnalysisReq paperCycleAnalysisReq) {
        model.obtainCycleResultBySaaS(ScApp.getInstance().getSign(), paperCycleAnalysisReq);
    }

    @Override
    public void onPaperRatioCycleAnalysis(PaperCycleAnalysisReq paperCycleAnalysisReq) {
        // Takes the same request type and headers as onPaperCycleAnalysis but calls the model's
        // ratio method. This presenter has only one success and failure pair for both paths, so
        // the view cannot tell from the callback which path produced a result.
        model.obtainRatioCycleResultBySaaS(ScApp.getInstance().getSign(), paperCycleAnalysisReq);
    }

    @Override
    public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
        view.onSuccessPaperCycleAnalysis(data);
    }
}
