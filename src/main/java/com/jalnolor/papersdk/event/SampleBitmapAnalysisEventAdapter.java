/*
 * No-op base for IBitmapAnalysisEvent: every method of the interface and its parent has an empty
 * body, so a subclass overrides only the callbacks it needs. It is declared abstract although no
 * method is abstract, so it can only be used through a subclass, such as an anonymous one.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;

public abstract class SampleBitmapAnalysisEventAdapter implements IBitmapAnalysisEvent {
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
        // The only non-void default; it answers false, so a subclass that must report true has to
        // override it.
        return false;
    }


    @Override
    public void analysisError(PaperCoordinatesData paperCoordinatesData, String resultText, int resultCode) {

    }
}
