/*
 * Pairs a view and a presenter for paper type analysis. The presenter accepts a
 * PaperTypeAnalysisReq, and both declare the same success callback with one Data result and a
 * failure callback with Data, an int code and a message.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;

public class PaperTypeSaaSContract {

    public interface View {
        void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data result);
        void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data errorData, int errorCode, String errorMsg);
    }

    public interface Presenter {

        void onPaperTypeAnalysis(PaperTypeAnalysisReq paperTypeAnalysisReq);

        void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data result);

        void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data errorData, int errorCode, String errorMsg);
    }
}
