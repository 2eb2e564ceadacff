/*
 * Posts a multi-cycle analysis request to the "paperCyclesAnalysis" SaaS endpoint via DataManager
 * and routes the outcome to the presenter given to the constructor. It uses the same mapping as
 * the single-cycle model: success only when data is present, and otherwise a failure carrying -3
 * or a server code offset by 100.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCyclesSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperCyclesSaaSModel {

    private PaperCyclesSaaSContract.Presenter presenter;

    public PaperCyclesSaaSModel(PaperCyclesSaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing is returned; results reach the presenter only through the callback handlers below.
     */
    public void obtainCyclesResultBySaaS(Map<String, String> headerData, PaperCyclesAnalysisReq paperCycleAnalysisReq) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "paperCyclesAnalysis", headerData, paperCycleAnalysisReq, new BaseCallback<PaperCyclesAnalysisResp>() {
            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + t.getMessage());
                // Thrown failures become -3 with null data; the throwable's message is only
                // logged.
                presenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
            }

            @Override
            protected void on200Resp(PaperCyclesAnalysisResp paperCyclesAnalysisResp) {
                // A missing body or missing data on this path is still reported as failure -3.
                if (paperCyclesAnalysisResp != null && paperCyclesAnalysisResp.getData() != null) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    presenter.onSuccessPaperCyclesAnalysis(paperCyclesAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    presenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCyclesAnalysisResp paperCyclesAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCyclesAnalysisResp != null) {
                    // A response code of 2 becomes 102 before the AiCode lookup.
                    int errorCode = paperCyclesAnalysisResp.getCode() + 100;
                    String message = AiCode.getMessage(errorCode);
                    // Response data is forwarded only with a code AiCode knows; a lookup that
                    // returns the literal "未知错误" falls back to -3 with null data.
                    if (!TextUtils.equals(message, "未知错误")) {
                        presenter.onFailurePaperCyclesAnalysis(paperCyclesAnalysisResp.getData(), errorCode, message);
                    } else {
                        presenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }
        });
    }
}
