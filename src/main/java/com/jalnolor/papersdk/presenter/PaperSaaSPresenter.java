/*
 * Presenter for the main scan flow. It fetches and reads config, uploads a scan or its retry,
 * updates a result, saves an edited value, sends feedback and uploads failed images. Every
 * outgoing call passes the signed headers from ScApp to PaperSaaSModel. The three methods that
 * return a Retrofit Call give the caller the handle of the request they started. Model callbacks
 * are forwarded to the view under scan-specific names.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.model.PaperSaaSModel;
import com.jalnolor.papersdk.util.XAppInfo;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

public class PaperSaaSPresenter implements PaperSaaSContract.ISaaSPresenter {
    private PaperSaaSModel model;

    private PaperSaaSContract.ISaaSView view;

    public PaperSaaSPresenter(PaperSaaSContract.ISaaSView view) {
        this.view = view;
        this.model = new PaperSaaSModel(this);
    }

    @Override
    public void getConfigSaaS(String appVer) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", ScApp.appId);// app id
        // The SDK version and the caller's appVer are joined with an underscore; a version of V
        // and an appVer of X give "V_X". A null appVer is appended as the text "null".
        map.put("sdkVersion", new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + appVer);// sdk 版本_客户版本
        model.getConfigSaaS(ScApp.getInstance().getSign(), map);
    }

    @Override
    public SaasConfigResp.SaasConfig getLocalConfigSaaS() {
        // Reads the config the model already holds locally and starts no request.
        return model.getLocalConfigSaaS();
    }

    @Override
    public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result) {
        view.onBarcodeSuccessBySaaS(result);
    }

    @Override
    public void onFailureBySaaS(PaperAnalysisResp.Result result, int code, String msg) {
        // The model-side names map to scan-specific view methods: onFailureBySaaS goes to
        // onScanFailureBySaaS, and onSuccessBySaaS goes to onScanSuccessBySaaS.
        view.onScanFailureBySaaS(result, code, msg);
    }

    @Override
    public void onFeedback(FeedbackReq feedbackReq) {
        model.onFeedback(ScApp.getInstance().getSign(), feedbackReq);
    }

    @Override
    public void onSaveAiFailImgToShecareServer(AnalysisImgReq analysisImgReq) {
        model.saveAiFailImgToShecareServer(ScApp.getInstance().getSign(), analysisImgReq);
    }

    @Override
    public Call onSavePaperToSaaS(PaperAnalysisReq paperAnalysisReq) {
        // This and onSavePaperToSaaSRetry differ only in the flag passed to obtainResultBySaaS,
        // which is false here and true for a retry.
        return model.obtainResultBySaaS(ScApp.getInstance().getSign(), paperAnalysisReq, false);
    }

    @Override
    public Call onSavePaperToSaaSRetry(PaperAnalysisReq paperAnalysisReq) {
        return model.obtainResultBySaaS(ScApp.getInstance().getSign(), paperAnalysisReq, true);
    }

    @Override
    public void onSavePaperValueToSaaS(UpdateValueReq updateValueReq) {
        model.onSavePaperValueToSaaS(ScApp.getInstance().getSign(), updateValueReq);
    }

    @Override
    public void onSuccessBySaaS(PaperAnalysisResp.Result result) {
        view.onScanSuccessBySaaS(result);
    }

    @Override
    public Call onUpdatePaperToSaaS(PaperAnalysisReq paperAnalysisReq) {
        // An update uses changeResultBySaaS rather than obtainResultBySaaS, but it also returns
        // the Call handle.
        return model.changeResultBySaaS(ScApp.getInstance().getSign(), paperAnalysisReq);
    }
}
