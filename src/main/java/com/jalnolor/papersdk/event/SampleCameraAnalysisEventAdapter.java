/*
 * No-op base for ICameraAnalysisEvent that also covers the inherited bitmap and base callbacks;
 * all eleven method bodies are empty, so subclasses override only what they use. Being abstract
 * with no abstract method, it must be subclassed, often anonymously, before use.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;

public abstract class SampleCameraAnalysisEventAdapter implements ICameraAnalysisEvent {
    @Override
    public void cancel() {

    }

    @Override
    public void save(PaperResult paperResult) {

    }

    @Override
    public void paperResultDialogShow(PaperResultDialog paperResultDialog) {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void saasAnalysisError(String resultText, int resultCode) {

    }


    @Override
    public boolean analysisSuccess(PaperCoordinatesData paperCoordinatesData, Bitmap origBitmap, Bitmap baseLineBitmap) {
        // Sole non-void default: returns false unless a subclass overrides it.
        return false;
    }


    @Override
    public void analysisError(PaperCoordinatesData paperCoordinatesData, String resultText, int resultCode) {

    }

    /**
     * Parameters keep the interface order, code then text, though the third is named differently
     * from the interface's resultText.
     */
    @Override
    public void analysisEnd(Bitmap lastPaperBitmap, int resultCode, String resultDescribe) {

    }

    /**
     * Same code-then-text order as analysisEnd, unlike analysisError above.
     */
    @Override
    public void analysisCancel(Bitmap bitmap, int resultCode, String resultDescribe) {

    }

    @Override
    public void analysisResult(PaperCoordinatesData paperCoordinatesData) {

    }


}
