/*
 * Success delivers an ArrayList of PaperCyclesAnalysisResp.Data entries; failure delivers a result
 * code, then its text.
 */
package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;

import java.util.ArrayList;

public interface ICyclesAnalysisResultEvent {
    void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> responseDataArrayList);

    void onFailurePaperCyclesAnalysis(int resultCode, String resultText);
}
