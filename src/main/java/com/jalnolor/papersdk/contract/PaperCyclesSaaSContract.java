/*
 * Declares view and presenter interfaces for Cycles analysis, where a result is an ArrayList of
 * response data rather than one item. Failure also returns a list with an int code and a message,
 * and the presenter mirrors both view callbacks beside its request method.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;

import java.util.ArrayList;

public class PaperCyclesSaaSContract {

    public interface View {
        void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> result);
        /**
         * Error data is a list like the success result, so a failure can still carry per-item
         * data.
         */
        void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> errorData, int errorCode, String errorMsg);
    }

    public interface Presenter {

        void onPaperCyclesAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq);

        void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> result);

        void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> errorData, int errorCode, String errorMsg);
    }
}
