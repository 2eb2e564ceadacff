/*
 * Success delivers one PaperCycleAnalysisResp.Data; failure delivers a result code, then its text.
 */
package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;

public interface ICycleAnalysisResultEvent {
    void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data);

    void onFailurePaperCycleAnalysis(int resultCode, String resultText);
}
