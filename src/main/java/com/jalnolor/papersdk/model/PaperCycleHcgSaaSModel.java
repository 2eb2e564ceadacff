/*
 * Sends the Hcg cycle analysis request to the SaaS endpoint named "paperCycleHcgAnalysis" through
 * DataManager and turns each outcome into one call on the presenter given to the constructor. That
 * call is either success with the response data, or failure with optional data, an error code and
 * its AiCode message.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCycleHcgSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperCycleHcgSaaSModel {

    private PaperCycleHcgSaaSContract.Presenter presenter;

    public PaperCycleHcgSaaSModel(PaperCycleHcgSaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The result is not returned; it reaches the presenter only through the BaseCallback handlers
     * below, each of which ends in one presenter call.
     */
    public void obtainCyclesResultBySaaS(Map<String, String> headerData, PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "paperCycleHcgAnalysis", headerData, paperCycleHcgAnalysisReq, new BaseCallback<PaperCycleHcgAnalysisResp>() {
            @Override
            protected void onFailure(Throwable throwable) {
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + throwable.getMessage());
                // Any thrown failure maps to code -3 with null data; the throwable's message is
                // only logged.
                presenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
            }

            @Override
            protected void on200Resp(PaperCycleHcgAnalysisResp paperCycleHcgAnalysisResp) {
                // Even on this path a null body or null data is treated as failure -3, so the
                // success callback never receives null.
                if (paperCycleHcgAnalysisResp != null && paperCycleHcgAnalysisResp.getData() != null) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    presenter.onSuccessPaperCycleHcgAnalysis(paperCycleHcgAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    presenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleHcgAnalysisResp paperCycleHcgAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCycleHcgAnalysisResp != null) {
                    // Server codes are offset by 100 before the AiCode lookup: a response code of
                    // 5 becomes 105.
                    int errorCode = paperCycleHcgAnalysisResp.getCode() + 100;
                    String message = AiCode.getMessage(errorCode);
                    // Only a code with its own AiCode message is passed on, together with the
                    // response data; a code whose message is the literal "未知错误" falls back to -3
                    // with null data.
                    if (!TextUtils.equals(message, "未知错误")) {
                        presenter.onFailurePaperCycleHcgAnalysis(paperCycleHcgAnalysisResp.getData(), errorCode, message);
                    } else {
                        presenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }
        });
    }

}
