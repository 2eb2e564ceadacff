/*
 * Success delivers one PaperCycleHcgAnalysisResp.Data; failure delivers a result code, then its
 * text.
 */
package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;

public interface ICycleHcgAnalysisResultEvent {
    void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data);

    void onFailurePaperCycleHcgAnalysis(int resultCode, String resultText);
}
