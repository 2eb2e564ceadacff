/*
 * Sends strip-analysis requests to the SaaS service, turns each reply into a success or an error
 * code, and hands the result to the presenter given at construction. The analysis, manual-change
 * and barcode calls return the Retrofit Call so the caller can cancel it; feedback, session-close
 * and image upload only log their outcome. getConfigSaaS writes the server config into the
 * "PaperAnalysiserSdk" SharedPreferences and then calls downloadModelFile. downloadModelFile reads
 * that config back through getLocalConfigSaaS and fetches any model file whose stored version is
 * older than the config or whose file is missing or unreadable. The presenter, those preference
 * keys and the model files are the state the methods share.
 */
package com.jalnolor.papersdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.BaseRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetryRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperBarcodeReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.LogUtils;

import retrofit2.Call;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PaperSaaSModel {
    /**
     * Receives every analysis result, analysis failure and barcode result. No method here checks
     * it for null, so it must be set before any request is sent.
     */
    private PaperSaaSContract.ISaaSPresenter presenter;

    public PaperSaaSModel(PaperSaaSContract.ISaaSPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取SaaS平台分析结果
     */
    public Call obtainResultBySaaS(Map<String, String> headerMap, PaperAnalysisReq req, boolean isRetry) {
        //获取所需接口
        String apiName;
        // Paper type 2 selects the HCG form endpoints, both here and in the card branch below. Any
        // other value uses the plain endpoints.
        if (req.getPaperType() == 2) {
            //HCG尿检测方法
            apiName = "saasHcgPaperAnalysisForm";
        } else {
            //普通款方法
            apiName = "saasPaperAnalysisForm";
        }
        // For operations 3, 4 or 5 the card endpoint replaces the first choice, whether or not
        // points are set. For other operations, non-null points switch to the V2 endpoint whatever
        // the paper type. The same three operations also turn on the location repair in on200Resp.
        if (req.getOperation() == 3 || req.getOperation() == 4 || req.getOperation() == 5) {
            if (req.getPaperType() == 2) {
                apiName = "saasHcgCardPaperAnalysisForm";
            } else {
                apiName = "saasCardPaperAnalysisForm";
            }
        } else {
            if (req.getPoints() != null) {
                apiName = "saasYcPaperAnalysisV2";
            }
        }

        // Every outcome reaches the presenter exactly once: a transport failure gives -3 with the
        // exception text, and an empty body gives 101.
        BaseCallback<PaperAnalysisResp> respCallback = new BaseCallback<PaperAnalysisResp>() {
            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析结果失败:" + t.getMessage(), t);
                presenter.onFailureBySaaS(null, -3, t.getMessage());
            }

            @Override
            protected void on200Resp(PaperAnalysisResp response) {
                // A null body or null data gives code 101 with no data. The early return also
                // skips the barcode check at the end.
                if (response == null || response.getData() == null) {
                    LogUtils.i("获取SASS平台分析结果失败");
                    presenter.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                    return;
                }
                LogUtils.i("获取SASS平台分析结果成功");
                int lhValue = response.getData().getLhValue();
                // The red flag is tested first, so red == 2 gives 204 even when lhValue is in the
                // accepted range.
                if (response.getData().getRed() == 2) {
                    presenter.onFailureBySaaS(response.getData(), 204, AiCode.getMessage(204));
                } else if (lhValue == -3 || (lhValue > 0 && lhValue <= 100)) {
                    presenter.onSuccessBySaaS(response.getData());
                } else {
                    // For card operations the returned line positions can override lhValue before
                    // the final code is chosen.
                    if (req.getOperation() == 3 || req.getOperation() == 4 || req.getOperation() == 5) {
                        // If both positions are 0, lhValue becomes 0, which reports 203. If both
                        // are non-zero, nothing is changed and the server's lhValue decides the
                        // code.
                        if (response.getData().gettLocation() != 0 || response.getData().getcLocation() != 0) {
                            // The repair runs only when exactly one of the two positions is
                            // non-zero and the request carried a positive paper width and both box
                            // edges.
                            if ((response.getData().gettLocation() == 0 || response.getData().getcLocation() == 0) && req.getPaperWidth() > 0 && req.getBoxXStart() != null && req.getBoxXEnd() != null) {
                                // The value with a positive tLocation is read as the T line,
                                // otherwise as the C line. Its left and right edges are carried
                                // along so they can be moved together.
                                double location = (response.getData().gettLocation() > 0 ? response.getData().gettLocation() : response.getData().getcLocation());
                                double left = (response.getData().gettLocation() > 0 ? response.getData().getLhTlineLeft() : response.getData().getLhClineLeft());
                                double right = (response.getData().gettLocation() > 0 ? response.getData().getLhTlineRight() : response.getData().getLhClineRight());
                                // The box centre is turned into a fraction of the paper width, and
                                // the 2.0 forces floating-point division. For example, boxXStart
                                // 100, boxXEnd 300 and width 1000 give 400 / 2000 = 0.2.
                                double bLocation = req.getBoxXStart() + req.getBoxXEnd();
                                bLocation = bLocation / (req.getPaperWidth() * 2.0);

                                // A line left of the box centre is kept as the T line and lhValue
                                // becomes -1, giving 202. With the 0.2 centre, a location of 0.15
                                // lands here. The C fields are zeroed so only one line stays set.
                                if (location < bLocation) {
                                    lhValue = -1;
                                    response.getData().setLhClineLeft(0);
                                    response.getData().setLhClineRight(0);
                                    response.getData().setcLocation(0);

                                    response.getData().setLhTlineLeft(left);
                                    response.getData().setLhTlineRight(right);
                                    response.getData().settLocation(location);
                                } else {
                                    // A line at or right of the box centre is stored as the C line
                                    // and the T fields are cleared. lhValue becomes 0, which
                                    // reports 203.
                                    lhValue = 0;
                                    response.getData().setLhClineLeft(left);
                                    response.getData().setLhClineRight(right);
                                    response.getData().setcLocation(location);

                                    response.getData().setLhTlineLeft(0);
                                    response.getData().setLhTlineRight(0);
                                    response.getData().settLocation(0);
                                }
                            }
                        } else {
                            lhValue = 0;
                        }
                    }

                    // After any card repair, -1 maps to 202 and 0 maps to 203. Every other value
                    // left here, such as -2 or 150, maps to 101.
                    if (lhValue == -1) {
                        presenter.onFailureBySaaS(response.getData(), 202, AiCode.getMessage(202));
                    } else if (lhValue == 0) {
                        presenter.onFailureBySaaS(response.getData(), 203, AiCode.getMessage(203));
                    } else {
                        presenter.onFailureBySaaS(response.getData(), 101, AiCode.getMessage(101));
                    }
                }

                // The barcode check runs after the presenter has been told the result, on the
                // success and the failure branches alike. Its reply arrives later through
                // onBarcodeSuccessBySaaS.
                if (!TextUtils.isEmpty(response.getData().getBarcode())) {
                    PaperBarcodeReq barcodeReq = new PaperBarcodeReq();
                    barcodeReq.setAppId(req.getAppId());
                    barcodeReq.setBarcode(response.getData().getBarcode());
                    barcodeReq.setLhPaperId(req.getLhPaperId());
                    barcodeReq.setSessionId(req.getSessionId());
                    barcodeReq.setUnionId(req.getUnionId());
                    saasYunchengBarcodeCheck(headerMap, barcodeReq);
                }
            }

            @Override
            protected void onNon200Resp(PaperAnalysisResp errorResp) {
                LogUtils.i("获取SASS平台分析结果失败");
                if (errorResp != null) {
                    // The server's error code is shifted by 100 into the local code table. For
                    // example, server code 5 becomes 105.
                    int defineCode = errorResp.getCode() + 100;
                    String message = AiCode.getMessage(defineCode);
                    // If AiCode has no entry for the shifted code, it returns its unknown-error
                    // text, and the generic 101 is reported instead.
                    if (TextUtils.equals(message, "未知错误")) {
                        presenter.onFailureBySaaS(errorResp.getData(), 101, AiCode.getMessage(101));
                    } else {
                        presenter.onFailureBySaaS(errorResp.getData(), defineCode, message);
                    }
                } else {
                    presenter.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                }
            }
        };
        //创建MultipartBody
        Map<String, Object> paramsForm = new HashMap<>();
        // Numeric fields are sent as strings and the image goes under "file". The form helper is
        // given String and file values together in one map.
        paramsForm.put("sessionId", req.getSessionId());
        paramsForm.put("lhPaperId", req.getLhPaperId());
        paramsForm.put("lhTime", req.getLhTime());
        paramsForm.put("sdkVersion", req.getSdkVersion());
        paramsForm.put("appId", req.getAppId());
        paramsForm.put("unionId", req.getUnionId());
        paramsForm.put("phoneModel", req.getPhoneModel());
        paramsForm.put("blurValue", String.valueOf(req.getBlurValue()));
        paramsForm.put("fileExtension", req.getFileExtension());
        paramsForm.put("file", req.getFile());
        paramsForm.put("isCut", String.valueOf(req.getIsCut()));

        // The box edges are sent only when set. The same values drive the card location repair in
        // the response handler.
        if (req.getBoxXStart() != null) {
            paramsForm.put("boxXStart", req.getBoxXStart() + "");
        }
        if (req.getBoxXEnd() != null) {
            paramsForm.put("boxXEnd", req.getBoxXEnd() + "");
        }

        // Points go out as JSON together with type and barcode. This matches the V2 endpoint
        // chosen above, except for operations 3 to 5, which still use the card endpoint. Without
        // points, the barcode is sent only when it is not empty.
        if (req.getPoints() != null) {
            paramsForm.put("type", req.getType() + "");
            paramsForm.put("barcode", req.getBarcode());
            paramsForm.put("points", new Gson().toJson(req.getPoints()));
        } else if (!TextUtils.isEmpty(req.getBarcode())) {
            paramsForm.put("barcode", req.getBarcode());
        }

        // The ArUco code and its points are sent only together, as one JSON object under keys "a"
        // and "l". If either is missing, the field is left out.
        if (!TextUtils.isEmpty(req.getArUcoCode()) && req.getArUcoPoints() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("a", req.getArUcoCode());
            map.put("l", req.getArUcoPoints());
            paramsForm.put("arucoAndLoc", new Gson().toJson(map));
        }

        // The red field is added only for the value 1. Any other value sends no red field at all.
        if (req.getRed() == 1) {
            paramsForm.put("red", "1");
        }

        // isRetry only decides which of the two client singletons sends the same endpoint, headers
        // and form.
        if (isRetry) {
            return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetryRetrofitClient.getInstance(), apiName, headerMap, paramsForm, respCallback);
        } else {
            return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), apiName, headerMap, paramsForm, respCallback);
        }
    }

    /**
     * Sends the feedback request as a body and only logs the result. Nothing reaches the
     * presenter, and nothing is returned for cancelling.
     */
    public void onFeedback(Map<String, String> headerMap, FeedbackReq req) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "saasPaperFeedback", headerMap, req, new BaseCallback<BaseModel>() {
            @Override
            protected void on200Resp(BaseModel response) {
                LogUtils.i("feedback成功 ");
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("feedback失败：" + t.getMessage(), t);
            }

            @Override
            protected void onNon200Resp(BaseModel errorResp) {
                LogUtils.i("feedback失败: " + errorResp.getCode());
            }
        });
    }

    /**
     * Posts the final value to the session-close endpoint. Like feedback, its outcome is only
     * logged.
     */
    public void onSavePaperValueToSaaS(Map<String, String> headerMap, UpdateValueReq req) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "saasPaperAnalysisSessionClose", headerMap, req, new BaseCallback<BaseModel>() {
            @Override
            protected void on200Resp(BaseModel response) {
                LogUtils.i("修改lhValue成功 ");
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("修改lhValue失败：" + t.getMessage(), t);
            }

            @Override
            protected void onNon200Resp(BaseModel errorResp) {
                LogUtils.i("修改lhValue失败: " + errorResp.getCode());
            }
        });
    }

    /**
     * 手动填值校验
     */
    public Call changeResultBySaaS(Map<String, String> headerMap, PaperAnalysisReq req) {
        //获取所需接口
        String apiName;
        // Manual-change endpoints differ only by paper type 2. Operations and points play no part
        // here.
        if (req.getPaperType() == 2) {
            //HCG尿检测方法
            apiName = "saasPaperAnalysisChangeFormHcg";
        } else {
            //普通款方法
            apiName = "saasPaperAnalysisChangeForm";
        }
        //创建MultipartBody
        Map<String, Object> paramsForm = new HashMap<>();
        paramsForm.put("sessionId", req.getSessionId());
        paramsForm.put("lhPaperId", req.getLhPaperId());
        paramsForm.put("lhTime", req.getLhTime());
        paramsForm.put("sdkVersion", req.getSdkVersion());
        paramsForm.put("appId", req.getAppId());
        paramsForm.put("unionId", req.getUnionId());
        paramsForm.put("phoneModel", req.getPhoneModel());
        paramsForm.put("blurValue", String.valueOf(req.getBlurValue()));
        paramsForm.put("fileExtension", req.getFileExtension());
        paramsForm.put("isCut", String.valueOf(req.getIsCut()));
        // Unlike the analysis form, this form carries reverse and isDirty and leaves out box,
        // points, ArUco and red fields.
        paramsForm.put("reverse", String.valueOf(req.getReverse()));
        paramsForm.put("isDirty", String.valueOf(req.getIsDirty()));
        // Each line location is sent only when non-null, so a value the user left unset is left
        // out rather than sent as "null".
        if (req.gettLocation() != null) {
            paramsForm.put("tLocation", String.valueOf(req.gettLocation()));
        }
        if (req.getcLocation() != null) {
            paramsForm.put("cLocation", String.valueOf(req.getcLocation()));
        }
        paramsForm.put("file", req.getFile());


        // Failure handling matches obtainResultBySaaS: transport errors give -3, an empty body
        // gives 101, and non-200 codes are shifted by 100.
        return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), apiName, headerMap, paramsForm, new BaseCallback<PaperAnalysisResp>() {
            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析结果失败:" + t.getMessage(), t);
                presenter.onFailureBySaaS(null, -3, t.getMessage());
            }

            @Override
            protected void on200Resp(PaperAnalysisResp response) {
                if (response == null || response.getData() == null) {
                    LogUtils.i("获取SASS平台分析结果失败");
                    presenter.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                    return;
                }
                LogUtils.i("获取SASS平台分析结果成功");
                int lhValue = response.getData().getLhValue();
                // Negative values other than -1 are set to 0 in the returned data. For example, -3
                // becomes 0 while -1 stays.
                if (lhValue < 0 && lhValue != -1) {
                    response.getData().setLhValue(0);
                }

                // Any non-null data counts as success here, with no range or red check.
                presenter.onSuccessBySaaS(response.getData());
            }

            @Override
            protected void onNon200Resp(PaperAnalysisResp errorResp) {
                LogUtils.i("获取SASS平台分析结果失败");
                if (errorResp != null) {
                    int defineCode = errorResp.getCode() + 100;
                    String message = AiCode.getMessage(defineCode);
                    if (TextUtils.equals(message, "未知错误")) {
                        presenter.onFailureBySaaS(errorResp.getData(), 101, AiCode.getMessage(101));
                    } else {
                        presenter.onFailureBySaaS(errorResp.getData(), defineCode, message);
                    }
                } else {
                    presenter.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                }
            }
        });
    }

    /**
     * The presenter hears only about a successful reply with data. Transport errors, non-200
     * replies and empty bodies are only logged.
     */
    public Call saasYunchengBarcodeCheck(Map<String, String> headerMap, PaperBarcodeReq req) {
        return DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "saasYunchengBarcodeCheck", headerMap, req, new BaseCallback<PaperBarcodeResp>() {
            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台Barcode失败:" + t.getMessage(), t);
            }

            @Override
            protected void on200Resp(PaperBarcodeResp response) {
                // An empty body or missing data is ignored without a log line.
                if (response != null && response.getData() != null) {
                    LogUtils.i("获取SASS平台Barcode成功");
                    presenter.onBarcodeSuccessBySaaS(response.getData());
                }
            }

            @Override
            protected void onNon200Resp(PaperBarcodeResp errorResp) {
                LogUtils.i("获取SASS平台Barcode失败");
            }
        });
    }

    /**
     * Body parameters are passed as the caller built them. Failures only log, so any config
     * already stored stays in use.
     */
    public void getConfigSaaS(Map<String, String> headerMap, Map<String, String> bodyParams) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "getSaasConfig", headerMap, bodyParams, new BaseCallback<SaasConfigResp>() {
            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台Config失败:" + t.getMessage(), t);
            }

            @Override
            protected void on200Resp(SaasConfigResp response) {
                if (response == null || response.getData() == null) {
                    LogUtils.i("获取SASS平台Config失败");
                    return;
                }
                LogUtils.i("获取SASS平台Config成功");
                // 保存配置
                SharedPreferences sharedPreferences = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
                // commit writes synchronously, so the new config is in place before
                // downloadModelFile reads it back on the next line.
                sharedPreferences.edit().putString("KEY_SAAS_CONFIG", response.getData().getConfig()).commit();

                // Runs on every successful config fetch. Files that are already current and
                // readable are not downloaded again.
                downloadModelFile();
            }

            @Override
            protected void onNon200Resp(SaasConfigResp errorResp) {
                LogUtils.i("获取SASS平台Config失败");
            }
        });
    }

    /**
     * Three blocks handle the standard, card and bUltra models in turn. Each has its own version
     * key and file location but follows the same steps.
     */
    public void downloadModelFile() {
        SaasConfigResp.SaasConfig saasConfig = getLocalConfigSaaS();
        // A block runs only when its use flag is exactly 1 and its model config is present. With
        // no stored config, nothing is downloaded.
        if (saasConfig != null && saasConfig.getUseNewModel() == 1 && saasConfig.getModelConfig() != null) {
            SaasConfigResp.ModelConfig modelConfig = saasConfig.getModelConfig();
            // A missing version or URL returns from the whole method, so the card and bUltra
            // blocks after it are not checked either.
            if (TextUtils.isEmpty(modelConfig.getVersion()) || TextUtils.isEmpty(modelConfig.getAndroidUrl())) {
                return;
            }
            // 查看当前版本号
            final SharedPreferences sharedPreferences = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
            // A stored version of 0 is assumed when none was saved. For example, on a first run a
            // config version of 1.5 is newer and triggers a download.
            float configVersion = sharedPreferences.getFloat("KEY_SAAS_MODEL_CONFIG_VERSION", 0);
            final float version = modelConfig.getConfigVersion();
            // 查看当前模型文件是否存在或损坏
            final File newFile = FileUtil.getModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion());
            // A download also starts when the version is not newer but the file for this version
            // name is missing, is not a plain file or cannot be read.
            if (version > configVersion || !newFile.exists() || !newFile.isFile() || !newFile.canRead()) {
                LogUtils.i("下载新版本Model File " + modelConfig.getVersion());
                // 下载模型
                final String fileVersion = modelConfig.getVersion() + "_" + System.currentTimeMillis();
                // The download goes to a second file, named with the version plus the current time
                // in milliseconds, so the file in use is not written over while bytes arrive.
                final File newFileTemp = FileUtil.getModelFile(ScApp.getInstance().getContext(), fileVersion);
                DataManager.downLoadFileByUrl(newFileTemp.getAbsolutePath(), modelConfig.getAndroidUrl(), new BaseRetrofitClient.IDownloadEvent() {
                    @Override
                    public void fail() {
                        LogUtils.i("下载新版本Model File失败");
                    }

                    @Override
                    public void success() {
                        LogUtils.i("下载新版本Model File成功");
                        try {
                            //重命名文件名
                            newFile.delete();
                            // The old file is removed before the temp file takes its name. The
                            // stored version is raised only after that, so a failed download
                            // leaves the old version number and the next config fetch tries again.
                            newFileTemp.renameTo(newFile);
                            sharedPreferences.edit().putFloat("KEY_SAAS_MODEL_CONFIG_VERSION", version).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("保存新版本Model File失败", e);
                        }
                    }
                });
            }
        }

        // Same steps as the standard model, using the card config, the card file location and its
        // own version key.
        if (saasConfig != null && saasConfig.getUseNewCardModel() == 1 && saasConfig.getCardModelConfig() != null) {
            SaasConfigResp.ModelConfig modelConfig = saasConfig.getCardModelConfig();
            // As above, a missing version or URL returns early and also skips the bUltra block.
            if (TextUtils.isEmpty(modelConfig.getVersion()) || TextUtils.isEmpty(modelConfig.getAndroidUrl())) {
                return;
            }
            // 查看当前版本号
            final SharedPreferences sharedPreferences = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
            // The card model's version is stored apart from the standard model's, so each is
            // compared only with its own history.
            float configVersion = sharedPreferences.getFloat("KEY_SAAS_CARD_MODEL_CONFIG_VERSION", 0);
            final float version = modelConfig.getConfigVersion();
            // 查看当前模型文件是否存在或损坏
            final File newFile = FileUtil.getCardModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion());
            if (version > configVersion || !newFile.exists() || !newFile.isFile() || !newFile.canRead()) {
                LogUtils.i("下载新版本Card Model File " + modelConfig.getVersion());
                // 下载模型
                final String fileVersion = modelConfig.getVersion() + "_" + System.currentTimeMillis();
                final File newFileTemp = FileUtil.getCardModelFile(ScApp.getInstance().getContext(), fileVersion);
                DataManager.downLoadFileByUrl(newFileTemp.getAbsolutePath(), modelConfig.getAndroidUrl(), new BaseRetrofitClient.IDownloadEvent() {
                    @Override
                    public void fail() {
                        LogUtils.i("下载新版本Card Model File失败");
                    }

                    @Override
                    public void success() {
                        LogUtils.i("下载新版本Card Model File成功");
                        try {
                            //重命名文件名
                            newFile.delete();
                            newFileTemp.renameTo(newFile);
                            sharedPreferences.edit().putFloat("KEY_SAAS_CARD_MODEL_CONFIG_VERSION", version).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("保存新版本Card Model File失败", e);
                        }
                    }
                });
            }
        }


        // The bUltra config is stored through getWordModelFile and the WORD version key. The log
        // lines reuse the standard model's text.
        if (saasConfig != null && saasConfig.getUseNewBUltraModel() == 1 && saasConfig.getbUltraModelConfig() != null) {
            SaasConfigResp.ModelConfig modelConfig = saasConfig.getbUltraModelConfig();
            if (TextUtils.isEmpty(modelConfig.getVersion()) || TextUtils.isEmpty(modelConfig.getAndroidUrl())) {
                return;
            }
            // 查看当前版本号
            final SharedPreferences sharedPreferences = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
            // A separate key, so updating this model neither blocks nor forces the other two.
            float configVersion = sharedPreferences.getFloat("KEY_SAAS_WORD_MODEL_CONFIG_VERSION", 0);
            final float version = modelConfig.getConfigVersion();
            // 查看当前模型文件是否存在或损坏
            final File newFile = FileUtil.getWordModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion());
            if (version > configVersion || !newFile.exists() || !newFile.isFile() || !newFile.canRead()) {
                LogUtils.i("下载新版本Model File " + modelConfig.getVersion());
                // 下载模型
                final String fileVersion = modelConfig.getVersion() + "_" + System.currentTimeMillis();
                final File newFileTemp = FileUtil.getWordModelFile(ScApp.getInstance().getContext(), fileVersion);
                DataManager.downLoadFileByUrl(newFileTemp.getAbsolutePath(), modelConfig.getAndroidUrl(), new BaseRetrofitClient.IDownloadEvent() {
                    @Override
                    public void fail() {
                        LogUtils.i("下载新版本Model File失败");
                    }

                    @Override
                    public void success() {
                        LogUtils.i("下载新版本Model File成功");
                        try {
                            //重命名文件名
                            newFile.delete();
                            newFileTemp.renameTo(newFile);
                            sharedPreferences.edit().putFloat("KEY_SAAS_WORD_MODEL_CONFIG_VERSION", version).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("保存新版本Model File失败", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Uploads the whole image for a failed analysis with the error code and scan details. The
     * result is only logged and nothing is returned.
     */
    public void saveAiFailImgToShecareServer(Map<String, String> headerMap, AnalysisImgReq req) {
        //创建MultipartBody
        Map<String, Object> paramsForm = new HashMap<>();
        paramsForm.put("sessionId", req.getSessionId());
        paramsForm.put("lhPaperId", req.getLhPaperId());
        paramsForm.put("appId", req.getAppId());
        paramsForm.put("unionId", req.getUnionId());
        paramsForm.put("errorCode", String.valueOf(req.getErrorCode()));
        paramsForm.put("sdkVersion", req.getSdkVersion());
        paramsForm.put("phoneModel", req.getPhoneModel());
        paramsForm.put("lhTime", req.getLhTime());
        paramsForm.put("source", String.valueOf(req.getSource()));
        paramsForm.put("operation", String.valueOf(req.getOperation()));
        paramsForm.put("scanTime", String.valueOf(req.getScanTime()));
        paramsForm.put("fileExtension", req.getFileExtension());
        // The image goes under "fileWhole", not "file", as the form key this endpoint reads.
        paramsForm.put("fileWhole", req.getFileWhole());

        // Sent through the non-retry client. Nothing reaches the presenter whatever the result.
        DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), "saasPaperPanoramaUploadForm", headerMap, paramsForm, new BaseCallback<BaseModel>() {
            @Override
            protected void on200Resp(BaseModel response) {
                LogUtils.i("添加抠图全景图成功 ");
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("添加抠图全景图失败：" + t.getMessage());
            }

            @Override
            protected void onNon200Resp(BaseModel errorResp) {
                LogUtils.i("添加抠图全景图失败: " + errorResp.getCode());
            }
        });
    }

    /**
     * Rebuilds the config from the JSON string that getConfigSaaS saved, reading preferences on
     * every call rather than caching the result.
     */
    public SaasConfigResp.SaasConfig getLocalConfigSaaS() {
        SharedPreferences sharedPreferences = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
        String configString = sharedPreferences.getString("KEY_SAAS_CONFIG", "");
        // An empty or missing string skips parsing. A parse error is printed and also leads to
        // null.
        if (!TextUtils.isEmpty(configString)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(configString, SaasConfigResp.SaasConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null means no usable config, and downloadModelFile then skips all three model checks.
        return null;
    }
}
