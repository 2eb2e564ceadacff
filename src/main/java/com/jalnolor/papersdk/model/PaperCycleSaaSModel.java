/*
 * Sends cycle analysis requests to the SaaS service through DataManager and reports each outcome
 * to the presenter given to the constructor. Two entry points post the same request type to
 * different endpoints, "paperCycleAnalysis" and "paperRatioCycleAnalysis". Their callbacks are
 * identical, both ending in onSuccessPaperCycleAnalysis or onFailurePaperCycleAnalysis with no
 * marker of which endpoint answered. Failures carry an error code, its AiCode message and, only
 * for recognised server codes, the response data.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCycleSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperCycleSaaSModel {

    private PaperCycleSaaSContract.Presenter presenter;

    public PaperCycleSaaSModel(PaperCycleSaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Posts to "paperCycleAnalysis"; the outcome reaches the presenter only through the callback
     * handlers below.
     */
    public void obtainCycleResultBySaaS(Map<String, String> headerData, PaperCycleAnalysisReq paperCycleAnalysisReq) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "paperCycleAnalysis", headerData, paperCycleAnalysisReq, new BaseCallback<PaperCycleAnalysisResp>() {
            @Override
            protected void onFailure(Throwable throwable) {
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + throwable.getMessage());
                // Thrown failures map to -3 with null data; only the log keeps the throwable's
                // message.
                presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
            }

            @Override
            protected void on200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                // A null body or null data here still counts as failure -3, so the success
                // callback never sees null.
                if (paperCycleAnalysisResp != null && paperCycleAnalysisResp.getData() != null) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    presenter.onSuccessPaperCycleAnalysis(paperCycleAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCycleAnalysisResp != null) {
                    // Offsets the server code by 100 before the AiCode lookup: a response code of
                    // 7 becomes 107.
                    int errorCode = paperCycleAnalysisResp.getCode() + 100;
                    String message = AiCode.getMessage(errorCode);
                    // A code whose message is the literal "未知错误" is replaced by -3 and its data
                    // dropped; any other code is passed on with the response data, which may
                    // itself be null.
                    if (!TextUtils.equals(message, "未知错误")) {
                        presenter.onFailurePaperCycleAnalysis(paperCycleAnalysisResp.getData(), errorCode, message);
                    } else {
                        presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }
        });
    }

    /**
     * Same request type and same handling as obtainCycleResultBySaaS, but posted to
     * "paperRatioCycleAnalysis". The two handler sets are copies, so keeping their error mapping
     * in step means editing both.
     */
    public void obtainRatioCycleResultBySaaS(Map<String, String> headerData, PaperCycleAnalysisReq paperCycleAnalysisReq) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "paperRatioCycleAnalysis", headerData, paperCycleAnalysisReq, new BaseCallback<PaperCycleAnalysisResp>() {
            @Override
            protected void onFailure(Throwable throwable) {
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + throwable.getMessage());
                presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
            }

            @Override
            protected void on200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                if (paperCycleAnalysisResp != null && paperCycleAnalysisResp.getData() != null) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    presenter.onSuccessPaperCycleAnalysis(paperCycleAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCycleAnalysisResp != null) {
                    // Same +100 offset and "未知错误" fallback as above: a code of 3 becomes 103 and
                    // is passed on only if AiCode has its own message for it.
                    int errorCode = paperCycleAnalysisResp.getCode() + 100;
                    String message = AiCode.getMessage(errorCode);
                    if (!TextUtils.equals(message, "未知错误")) {
                        presenter.onFailurePaperCycleAnalysis(paperCycleAnalysisResp.getData(), errorCode, message);
                    } else {
                        presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }
        });
    }


}
