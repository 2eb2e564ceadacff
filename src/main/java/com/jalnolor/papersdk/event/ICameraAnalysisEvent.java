/*
 * Extends the bitmap callbacks with camera events: end, cancel, and a coordinates-only result.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

public interface ICameraAnalysisEvent extends IBitmapAnalysisEvent {


    /**
     * Takes code before text, unlike the inherited analysisError.
     */
    void analysisEnd(Bitmap bitmap, int resultCode, String resultText);

    void analysisCancel(Bitmap bitmap, int resultCode, String resultText);

    void analysisResult(PaperCoordinatesData paperCoordinatesData);
}
