/*
 * Drives the dialog for one strip result: builder() inflates the views and wires the three
 * buttons, the setters store the inputs, and show() starts createSession. Each SaaS answer arrives
 * through ISessionResultEvent in showResult, which stores the latest non-cancelled Session,
 * enables the buttons that fit it and forwards progress and errors to the listener. flip() toggles
 * that Session's flip flag and asks updateSession for a new answer, which comes back the same way.
 * The ISaaSView returned by each request is kept only while it runs, so the stop methods can
 * cancel it.
 */
package com.jalnolor.papersdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.event.ISessionResultEvent;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.papersdk.util.ImageUtil;

/**
 * Result dialog of one strip picture: shows the strip, has it analysed by the SaaS service
 * (createSession) and shows the LH value or the error. Flip turns the strip round and has it
 * analysed again (updateSession); confirm hands the result to save, back to cancel.
 * Layout: res/layout/paper_result_dialog.xml.
 */
public class PaperResultDialog {

    private final Context context;
    private final PaperAnalysiserSdk paperAnalysiserSdk;

    private Dialog dialog;
    private ImageView paperImage;
    private TextView valueText;
    private Button flipButton;
    private Button confirmButton;

    private int isCut;
    private int operation;
    private Bitmap originSquareBitmap;
    private Bitmap clipBitmap;
    private PaperCoordinatesData paperCoordinatesData;
    private OnPaperResultListener onPaperResultListener;

    private Session session;
    private PaperSaaSContract.ISaaSView createSessionView;
    private PaperSaaSContract.ISaaSView updateSessionView;

    /**
     * builder() must run before show(), flip or the stop methods, because they use the Dialog and
     * views it creates; until then those fields are null.
     */
    public PaperResultDialog(Context context, Config config, PaperAnalysiserSdk paperAnalysiserSdk) {
        this.context = context;
        this.paperAnalysiserSdk = paperAnalysiserSdk;
    }

    public PaperResultDialog builder() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.paper_result_dialog);
        // The dialog closes only through back, confirm or a stop method, never through the system
        // back key or an outside touch.
        dialog.setCancelable(false);
        paperImage = dialog.findViewById(R.id.paper_result_image);
        valueText = dialog.findViewById(R.id.paper_result_value);
        flipButton = dialog.findViewById(R.id.paper_result_flip);
        confirmButton = dialog.findViewById(R.id.paper_result_confirm);
        Button backButton = dialog.findViewById(R.id.paper_result_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying; the reason passed is always empty.
                dialog.dismiss();
                if (onPaperResultListener != null) {
                    onPaperResultListener.cancel("");
                }
            }
        });
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is enabled only by showResult after a result with errNo 0, which has
                // just been stored in session, so session is non-null here.
                dialog.dismiss();
                if (onPaperResultListener != null) {
                    onPaperResultListener.save(toPaperResult(session));
                }
            }
        });
        return this;
    }

    /**
     * 1 when the picture was cut by hand; sent to the SaaS service as isCut.
     */
    public PaperResultDialog setIsCut(int isCut) {
        this.isCut = isCut;
        return this;
    }

    public PaperResultDialog setOperation(int operation) {
        this.operation = operation;
        return this;
    }

    public PaperResultDialog setOriginSquareBitmap(Bitmap originSquareBitmap) {
        this.originSquareBitmap = originSquareBitmap;
        return this;
    }

    public PaperResultDialog setClipBitmap(Bitmap clipBitmap) {
        this.clipBitmap = clipBitmap;
        return this;
    }

    public PaperResultDialog setPaperCoordinatesData(PaperCoordinatesData paperCoordinatesData) {
        this.paperCoordinatesData = paperCoordinatesData;
        return this;
    }

    public PaperResultDialog setOnPaperResultListener(OnPaperResultListener onPaperResultListener) {
        this.onPaperResultListener = onPaperResultListener;
        return this;
    }

    /**
     * Shows the strip and starts its analysis.
     */
    public void show() {
        // Prefers the cut bitmap and falls back to the square original; flip makes the same
        // choice.
        paperImage.setImageBitmap(clipBitmap != null ? clipBitmap : originSquareBitmap);
        // Clears the value and disables both buttons until the first answer, so neither flip nor
        // confirm can act on a missing session.
        setWaiting();
        dialog.show();
        if (onPaperResultListener != null) {
            onPaperResultListener.showProgressDialog();
        }
        // Without coordinates, the blur value sent is 0.
        double blurValue = paperCoordinatesData != null ? paperCoordinatesData.getBlurValue() : 0;
        createSessionView = paperAnalysiserSdk.createSession(originSquareBitmap, clipBitmap, isCut, blurValue, operation,
                paperCoordinatesData, new ISessionResultEvent() {
                    @Override
                    public void onResult(Session result) {
                        // Cleared first, so a stopSaasAnalysis call after the answer only
                        // dismisses and does not cancel a finished request.
                        createSessionView = null;
                        showResult(result);
                    }
                });
    }

    /**
     * Cancels a running analysis and closes the dialog.
     */
    public void stopSaasAnalysis() {
        if (createSessionView != null) {
            createSessionView.onCancelSaaS();
        }
        dialog.dismiss();
    }

    /**
     * Cancels a running re-analysis after a flip and closes the dialog.
     */
    public void stopUpdateSaaSAnalysis() {
        if (updateSessionView != null) {
            updateSessionView.onCancelSaaS();
        }
        dialog.dismiss();
    }

    private void flip() {
        // The flip button also guards this, since it stays disabled until a non-cancelled result
        // has set session.
        if (session == null) {
            return;
        }
        // The flag is toggled on the stored session itself. The image is rotated from the
        // unrotated bitmap each time, 180 degrees when flipped and 0 otherwise, so two flips
        // restore the original picture.
        session.setFlip(!session.isFlip());
        paperImage.setImageBitmap(ImageUtil.rotateBitmapByDegree(
                clipBitmap != null ? clipBitmap : originSquareBitmap, session.isFlip() ? 180 : 0));
        // Disables confirm as well, so the pre-flip result cannot be saved while the re-analysis
        // runs.
        setWaiting();
        if (onPaperResultListener != null) {
            onPaperResultListener.showProgressDialog();
        }
        updateSessionView = paperAnalysiserSdk.updateSession(new ISessionResultEvent() {
            @Override
            public void onResult(Session result) {
                updateSessionView = null;
                showResult(result);
            }
        });
    }

    private void setWaiting() {
        valueText.setText("");
        flipButton.setEnabled(false);
        confirmButton.setEnabled(false);
    }

    /**
     * Runs for both createSession and updateSession answers. The progress dialog is closed before
     * the cancel check so it never stays up; a cancelled answer leaves session and the disabled
     * buttons as they were.
     */
    private void showResult(Session result) {
        if (onPaperResultListener != null) {
            onPaperResultListener.dismissProgressDialog();
        }
        if (result.isCancel()) {
            return;
        }
        // Any non-cancelled answer replaces session, errors included, so flip is enabled after an
        // error too.
        session = result;
        flipButton.setEnabled(true);
        // A nonzero errNo shows errMsg and keeps confirm disabled, so an error result is never
        // saved.
        if (result.getErrNo() != 0) {
            valueText.setText(result.getErrMsg());
            if (onPaperResultListener != null) {
                onPaperResultListener.saasAnalysisError(result.getErrMsg(), result.getErrNo());
            }
            return;
        }
        // On success a paperValue of 25, for example, shows "LH 25"; only here does confirm become
        // enabled.
        valueText.setText("LH " + result.getPaperValue());
        confirmButton.setEnabled(true);
    }

    /**
     * Copies the session field by field into the PaperResult handed to save, including the flip
     * flag and the LH test-line and control-line bounds.
     */
    private static PaperResult toPaperResult(Session session) {
        PaperResult paperResult = new PaperResult();
        paperResult.setPaperId(session.getPaperId());
        paperResult.setPaperTime(session.getPaperTime());
        paperResult.setErrNo(session.getErrNo());
        paperResult.setErrMsg(session.getErrMsg());
        paperResult.setPaperType(session.getPaperType());
        paperResult.setPaperValue(session.getPaperValue());
        paperResult.setRatioValue(session.getRatioValue());
        paperResult.setFlip(session.isFlip());
        paperResult.setPaperBitmap(session.getPaperBitmap());
        paperResult.setNoMarginBitmap(session.getNoMarginBitmap());
        paperResult.setShowyc(session.getShowyc());
        paperResult.settLinePos(session.gettLinePos());
        paperResult.setTlineLeft(session.getLhTlineLeft());
        paperResult.setTlineRight(session.getLhTlineRight());
        paperResult.setcLinePos(session.getcLinePos());
        paperResult.setClineLeft(session.getLhClineLeft());
        paperResult.setClineRight(session.getLhClineRight());
        paperResult.setBarcode(session.getBarcode());
        paperResult.setBarcodeInfo(session.getBarcodeInfo());
        paperResult.setArUcoCode(session.getArUcoCode());
        paperResult.setArUcoPoints(session.getArUcoPoints());
        return paperResult;
    }

    /**
     * Events of the dialog, forwarded by PaperAnalysiserClient to the app's analysis event.
     */
    public interface OnPaperResultListener {
        /**
         * Called when an answer arrives, before any cancel or error handling; showProgressDialog
         * comes before each create or update request.
         */
        void dismissProgressDialog();

        void showProgressDialog();

        void save(PaperResult paperResult);

        void cancel(String reason);

        void feedback(String reason, String contact, int feedbackType, int feedbackFlag);

        /**
         * Called with the session's errMsg and nonzero errNo after the error text is already shown
         * in the dialog.
         */
        void saasAnalysisError(String error, int errorCode);
    }
}
