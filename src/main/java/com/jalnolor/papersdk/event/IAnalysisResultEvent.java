/*
 * Callbacks for one analysis outcome: either an error code and text, or a paper bitmap, each with
 * coordinates data.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

public interface IAnalysisResultEvent {
    void analysisError(PaperCoordinatesData paperCoordinatesData, String resultText,int resultCode);
    void analysisBitmap(PaperCoordinatesData paperCoordinatesData,Bitmap paperBitmap);
}
