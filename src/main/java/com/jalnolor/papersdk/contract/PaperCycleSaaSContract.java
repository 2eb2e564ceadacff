/*
 * Declares view and presenter interfaces for paper cycle analysis. The presenter has two entry
 * points that take the same PaperCycleAnalysisReq type, plus success and failure methods matching
 * the view's, so outcomes can pass to the view unchanged.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;

public class PaperCycleSaaSContract {

    public interface View {
        void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data result);
        void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data errorData, int errorCode, String errorMsg);
    }

    public interface Presenter {

        void onPaperCycleAnalysis(PaperCycleAnalysisReq paperCycleAnalysisReq);

        /**
         * Shares the request type with onPaperCycleAnalysis; only the method chosen tells the two
         * analyses apart.
         */
        void onPaperRatioCycleAnalysis(PaperCycleAnalysisReq paperRatioCycleAnalysisReq);

        void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data result);

        void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data errorData, int errorCode, String errorMsg);
    }
}
