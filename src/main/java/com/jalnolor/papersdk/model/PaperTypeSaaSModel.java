/*
 * Sends a paper-type analysis request as a multipart form and turns the server's answer into
 * presenter callbacks. Each of the three callback branches calls exactly one presenter method,
 * either onSuccessPaperTypeAnalysis or onFailurePaperTypeAnalysis. Any failure that has no usable
 * server code is reported as the local code -3 with its AiCode message.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperTypeSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PaperTypeSaaSModel {
    /**
     * Set once in the constructor and not null-checked before the callbacks use it.
     */
    private PaperTypeSaaSContract.Presenter presenter;

    public PaperTypeSaaSModel(PaperTypeSaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * All values go into the form map; the file travels as its bytes, and numeric flags are
     * converted with String.valueOf.
     */
    public void obtainTypeResultBySaaS(Map<String, String> oldHeaders, PaperTypeAnalysisReq paperTypeAnalysisReq) {
        // 传参
        Map<String, Object> map = new HashMap<>();
        // These keys are the form field names the server receives, so renaming a key changes the
        // request. String getters go into the map as they are, null values included, because
        // HashMap accepts null values.
        map.put("sessionId", paperTypeAnalysisReq.getSessionId());// 会话ID
        map.put("lhPaperId", paperTypeAnalysisReq.getLhPaperId());// paperId
        map.put("appId", paperTypeAnalysisReq.getAppId());// app id
        map.put("unionId", paperTypeAnalysisReq.getUnionId());// 用户ID
        map.put("sdkVersion", paperTypeAnalysisReq.getSdkVersion());// sdk 版本
        map.put("phoneModel", paperTypeAnalysisReq.getPhoneModel());// 手机型号
        map.put("lhTime", paperTypeAnalysisReq.getLhTime());// 扫描试纸的时间
        map.put("isCut", String.valueOf(paperTypeAnalysisReq.getIsCut()));// 是否已切图
        map.put("blurValue", String.valueOf(paperTypeAnalysisReq.getBlurValue()));// 模糊值
        map.put("fileExtension", paperTypeAnalysisReq.getFileExtension());// 文件后缀
        map.put("file", paperTypeAnalysisReq.getFile());// 上传文件 试纸照片
        // 网络请求
        DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), "paperTypeAnalysis", oldHeaders, map, new BaseCallback<PaperTypeAnalysisResp>() {
            @Override
            protected void onFailure(Throwable t) {
                // For a transport failure, the exception reaches only the log; the presenter gets
                // null data with code -3.
                LogUtils.i("获取SASS平台分析Type结果失败:" + t.getMessage());
                presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
            }

            @Override
            protected void on200Resp(PaperTypeAnalysisResp response) {
                // A 200 response still counts as a failure when the body or its data is null, so
                // onSuccessPaperTypeAnalysis is never handed null.
                if (response != null && response.getData() != null) {
                    LogUtils.i("获取SASS平台分析Type结果成功");
                    presenter.onSuccessPaperTypeAnalysis(response.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Type结果失败");
                    presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperTypeAnalysisResp response) {
                LogUtils.i("获取SASS平台分析Type结果失败");
                if (response != null) {
                    // 服务端错误码偏移 100 后转换为本地错误码
                    int errorCode = response.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    if (TextUtils.equals(errorMessage, "未知错误")) {
                        presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                    } else {
                        // This is the only failure path that passes the server's data on, together
                        // with the shifted code and its message.
                        presenter.onFailurePaperTypeAnalysis(response.getData(), errorCode, errorMessage);
                    }
                } else {
                    presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }
        });
    }

}
