/*
 * Shared callbacks extended by the bitmap and camera analysis interfaces: cancel, saving a
 * PaperResult, showing the result dialog, and progress-dialog hooks.
 */
package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperResult;

public interface IBaseAnalysisEvent {
    /**
     * 取消
     */
    void cancel();

    /**
     * 保存分析结果
     */
    void save(PaperResult paperResult);

    void paperResultDialogShow(PaperResultDialog dialog);

    void showProgressDialog();

    void dismissProgressDialog();

    /**
     * Takes text before code, the reverse of InitCallback.onFailure.
     */
    void saasAnalysisError(String resultText, int resultCode);
}
