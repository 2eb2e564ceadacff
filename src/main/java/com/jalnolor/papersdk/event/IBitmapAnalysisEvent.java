/*
 * Adds the SDK success and failure outcomes to the base callbacks; success hands over the original
 * and baseline bitmaps and returns a boolean to its caller.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

public interface IBitmapAnalysisEvent extends IBaseAnalysisEvent {
    /**
     * SDK 分析成功
     */
    boolean analysisSuccess(PaperCoordinatesData paperCoordinatesData, Bitmap origBitmap, Bitmap baseLineBitmap);

    /**
     * SDK 分析失败
     */
    void analysisError(PaperCoordinatesData paperCoordinatesData, String resultText, int resultCode);

}
