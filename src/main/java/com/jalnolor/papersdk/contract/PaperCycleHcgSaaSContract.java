/*
 * Declares view and presenter callbacks for one Hcg cycle analysis. The presenter takes a
 * PaperCycleHcgAnalysisReq. Both sides declare matching success and failure methods, and the
 * failure form carries response data, an int code and a message.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;

public class PaperCycleHcgSaaSContract {

    public interface View {
        void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data result);
        void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data errorData, int errorCode, String errorMsg);
    }

    public interface Presenter {
        void onPaperCycleHcgAnalysis(PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq);
        void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data result);
        /**
         * Has the same signature as the View failure callback, so the presenter can hand the data,
         * code and message on unchanged.
         */
        void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data errorData, int errorCode, String errorMsg);
    }
}
