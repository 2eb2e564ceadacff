/*
 * Success delivers the paper type as an int; failure, code then text.
 */
package com.jalnolor.papersdk.event;

public interface IPaperTypeAnalysisResultEvent {
    void onSuccessPaperTypeAnalysis(int type);

    void onFailurePaperTypeAnalysis(int resultCode, String resultText);
}
