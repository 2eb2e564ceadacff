/*
 * Declares the view and presenter for the main scan flow. The view receives barcode success, scan
 * success, scan failure and cancel. The presenter mirrors the first three with matching argument
 * types. It adds requests for saving, retrying, updating and saving values of paper results,
 * saving a failed image, sending feedback, and fetching or reading config. Three of them return a
 * raw Retrofit Call, so the caller keeps the request handle; the rest return nothing, except
 * getLocalConfigSaaS, which returns the config directly.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;

import retrofit2.Call;

public class PaperSaaSContract {

    public interface ISaaSView {
        void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result);
        void onScanSuccessBySaaS(PaperAnalysisResp.Result result);
        void onScanFailureBySaaS(PaperAnalysisResp.Result errorData, int errorCode, String errorMsg);
        /**
         * The only view callback with no matching method in ISaaSPresenter.
         */
        void onCancelSaaS();
    }

    public interface ISaaSPresenter {

        void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result);
        void onSuccessBySaaS(PaperAnalysisResp.Result result);
        void onFailureBySaaS(PaperAnalysisResp.Result errorData, int errorCode, String errorMsg);
        /**
         * Returns a raw Retrofit Call, so this interface fixes no response type; Retrofit lets
         * whoever holds the Call cancel it.
         */
        Call onSavePaperToSaaS(PaperAnalysisReq paperAnalysisReq);
        Call onSavePaperToSaaSRetry(PaperAnalysisReq paperAnalysisReq);
        void onSaveAiFailImgToShecareServer(AnalysisImgReq req);
        void onFeedback(FeedbackReq feedbackReq);
        Call onUpdatePaperToSaaS(PaperAnalysisReq paperAnalysisReq);
        void onSavePaperValueToSaaS(UpdateValueReq updateValueReq);
        /**
         * Returns nothing and takes a file path string, while getLocalConfigSaaS below returns a
         * SaasConfig synchronously.
         */
        void getConfigSaaS(String salFilePath);
        SaasConfigResp.SaasConfig getLocalConfigSaaS();
    }
}
