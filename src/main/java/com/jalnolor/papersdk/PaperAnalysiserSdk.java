/*
 * Turns test-strip photos into on-device crops and remote analysis results, all through one lazily
 * created instance. The constructor chooses model files from a locally cached service
 * configuration and starts one config fetch. initConfig(Config, InitCallback) stores the caller's
 * options and requests an auth key. Every cropping and cycle-analysis call is refused with code -2
 * until checkAuth passes. One test lives in the shared mSession: createSession uploads a picture
 * and fills it from the reply, updateSession resends it with edited line positions,
 * updatePaperValue records a manual value, and closeSession posts the final values and releases
 * the instance.
 */
package com.jalnolor.papersdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCycleHcgSaaSContract;
import com.jalnolor.papersdk.contract.PaperCycleSaaSContract;
import com.jalnolor.papersdk.contract.PaperCyclesSaaSContract;
import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.contract.PaperTypeSaaSContract;
import com.jalnolor.papersdk.event.IAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleHcgAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICyclesAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperTypeAnalysisResultEvent;
import com.jalnolor.papersdk.event.ISessionResultEvent;
import com.jalnolor.papersdk.event.InitCallback;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.ScAuthReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.http.respmodel.ScAuthResp;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.presenter.PaperCycleHcgSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperCycleSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperCyclesSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperTypeSaaSPresenter;
import com.jalnolor.papersdk.tensorflow.AiPaper;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.NetworkUtil;
import com.jalnolor.papersdk.util.XAppInfo;
import com.jalnolor.project.EncryAndDecry;

import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * SC 流程用这个
 */
class PaperAnalysiserSdk {

    /**
     * The single instance handed out by with(). closeSession clears it only while aiPaper is
     * non-null, so the next with() builds a fresh instance with a new session id.
     */
    private static PaperAnalysiserSdk singleton;

    /**
     * Auth key checked by checkAuth. It is first loaded from the "PaperAnalysiserSdk" preferences
     * and then replaced by the server reply. An empty value always fails the check.
     */
    private String scAuthKey;

    /**
     * The Context passed to the first with() call. It is used for model loading and model file
     * lookups for as long as this instance lives.
     */
    private Context context;

    /**
     * On-device model runner. closeSession nulls it, and the crop and doc methods rebuild it
     * through initAiPaper when they find it null.
     */
    private AiPaper aiPaper;

    /**
     * 基于当前调用的创建会话或者修改会话的会话信息
     */
    private Session mSession;

    /**
     * Caller options set by initConfig(Config, InitCallback); null until then. While null,
     * createSession sends no margin config, paper type or red value and never retries, and
     * updateSession sends paper type 1.
     */
    private Config mConfig;
    /**
     * Versions of the strip, card and word models in use. The matching Name fields below hold the
     * asset path or download URL. closeSession and createSession append a version to the SDK
     * version string.
     */
    private String modelVersion = "1.0";
    private String cardModelVersion = "1.0";
    private String wordModelVersion = "1.0";
    /**
     * Model path or URL paired with each version above. getModelVersionName and
     * getCardModelVersionName build their labels from its last path segment.
     */
    private String modelVersionName;
    private String cardModelVersionName;
    private String wordModelVersionName;

    /**
     * Handle of the pending createSession request. Each createSession callback acts only while
     * this is non-null and not cancelled, and nulls it once it delivers a result. A second reply,
     * or a reply after onCancelSaaS, is therefore dropped.
     */
    private Call createSessionCall = null;

    /**
     * Receives the auth outcome from initAuthKey. It may be null, so every use checks it first.
     */
    private InitCallback initCallback;
    /**
     * SaaS请求presenter
     */
    private PaperSaaSPresenter paperSaaSPresenter = null;

    /**
     * 当前已经请求的次数
     */
    private int currentRetryCount = 0;

    /**
     * Handle of the pending updateSession request, guarded the same way as createSessionCall.
     */
    private Call updateSessionCall = null;

    /**
     * Only with() calls this. A session id is generated here, so the cycle and type analyses
     * already carry a session id before any createSession.
     */
    private PaperAnalysiserSdk(Context mContext) {
        context = mContext;

        mSession = new Session();
        mSession.setSessionId(Session.generateSessionId());

        // getConfig returns the cached config or null. When it returns null it starts a fetch
        // itself, and when it returns a config the branch below starts one. Either way exactly one
        // config fetch begins, and a first run with no cache uses the bundled models.
        SaasConfigResp.SaasConfig config = getConfig();
        initAiPaper(config);
        if (config != null) {
            initConfig();
        }
    }


    /**
     * Chooses the downloaded model for each of strip, card and word only when its flag is 1, its
     * sub-config is present and the file is readable; otherwise the bundled asset is kept. It then
     * builds AiPaper. If that throws, it retries once with every model at the bundled version
     * "1.0", and a second failure propagates to the caller.
     */
    private void initAiPaper(SaasConfigResp.SaasConfig config) {
        // Strip and card settings are reset to the bundled assets on every call, so a rebuild
        // after closeSession starts again from the defaults.
        modelVersion = "1.0";
        cardModelVersion = "1.0";
        modelVersionName = "file:///android_asset/model" + File.separator + "hed_strip_model_op_2532.tflite";
        cardModelVersionName = "file:///android_asset/model" + File.separator + "hed_card_model_1893.tflite";
        if (null != config) {
            // The config version doubles as the key for locating the downloaded file.
            if (config.getUseNewModel() == 1 && null != config.getModelConfig()) {
                // 新模型不为空
                File modelFile = FileUtil.getModelFile(context, config.getModelConfig().getVersion());
                // A file that is missing, not a regular file or unreadable keeps the bundled "1.0"
                // model. Example: the flag is 1 but the download has not finished, so modelVersion
                // stays "1.0".
                if (modelFile.exists() && modelFile.isFile() && modelFile.canRead()) {
                    modelVersion = config.getModelConfig().getVersion();
                    modelVersionName = config.getModelConfig().getAndroidUrl();
                }
            }
            if (config.getUseNewCardModel() == 1 && null != config.getCardModelConfig()) {
                // 新模型不为空
                File cardModelFile = FileUtil.getCardModelFile(context, config.getCardModelConfig().getVersion());
                if (cardModelFile.exists() && cardModelFile.isFile() && cardModelFile.canRead()) {
                    cardModelVersion = config.getCardModelConfig().getVersion();
                    cardModelVersionName = config.getCardModelConfig().getAndroidUrl();
                }
            }
            if (config.getUseNewBUltraModel() == 1 && null != config.getbUltraModelConfig()) {
                // 新模型不为空
                File wordModelFile = FileUtil.getWordModelFile(context, config.getbUltraModelConfig().getVersion());
                if (wordModelFile.exists() && wordModelFile.isFile() && wordModelFile.canRead()) {
                    wordModelVersion = config.getbUltraModelConfig().getVersion();
                    wordModelVersionName = config.getbUltraModelConfig().getAndroidUrl();
                }
            }
        }
        try {
            aiPaper = new AiPaper(context, modelVersion, cardModelVersion, wordModelVersion);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Model Version " + modelVersion + " 模型加载错误", e);
            // The fallback also resets the word model to its bundled asset. The second constructor
            // call is outside the try, so its exception reaches the caller.
            modelVersion = "1.0";
            cardModelVersion = "1.0";
            modelVersionName = "file:///android_asset/model" + File.separator + "hed_strip_model_op_2532.tflite";
            cardModelVersionName = "file:///android_asset/model" + File.separator + "hed_card_model_1893.tflite";

            wordModelVersion = "1.0";
            wordModelVersionName = "file:///android_asset/model" + File.separator + "hed_doc_model_op_75711.tflite";
            aiPaper = new AiPaper(context, modelVersion, cardModelVersion, wordModelVersion);
        }
    }


    /**
     * Loads the cached key first, so checkAuth can pass on the previous run's key while the
     * request is still pending. A server key is stored and reported as onSuccess only if checkAuth
     * then accepts it. A network failure, a non-200 reply, a missing data field or a key that
     * fails the check all report -2.
     */
    private void initAuthKey() {
        scAuthKey = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE).getString("scAuthKey", "");

        ScAuthReq scAuthReq = new ScAuthReq();
        scAuthReq.setAppId(ScApp.appId);
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "getAuthKey", ScApp.getInstance().getSign(), scAuthReq, new BaseCallback<ScAuthResp>() {
            @Override
            protected void onFailure(Throwable e) {
                LogUtils.i("PaperAnalysiserSdk授权失败:" + e.getMessage());
                if (null != initCallback) {
                    initCallback.onFailure(-2, AiCode.getMessage(-2));
                }
            }

            @Override
            protected void on200Resp(ScAuthResp response) {
                LogUtils.i("PaperAnalysiserSdk授权成功" + response.getCode());
                if (response.getData() != null) {
                    scAuthKey = response.getData().getAuthKey();
                    // commit() writes synchronously, so the new key is on disk before checkAuth
                    // runs.
                    ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE).edit().putString("scAuthKey", scAuthKey).commit();
                    if (checkAuth()) {
                        if (null != initCallback)
                            initCallback.onSuccess();
                        return;
                    }
                }
                if (null != initCallback) {
                    initCallback.onFailure(-2, AiCode.getMessage(-2));
                }

            }

            @Override
            protected void onNon200Resp(ScAuthResp response) {
                LogUtils.i("PaperAnalysiserSdk授权失败" + response.getMessage());
                if (null != initCallback) {
                    initCallback.onFailure(-2, AiCode.getMessage(-2));
                }
            }

        });
    }

    /**
     * Lazy creation with a second null check inside the lock. Once the instance exists, later
     * callers' Context arguments are ignored.
     */
    public static PaperAnalysiserSdk with(Context context) {
        if (singleton == null) {
            synchronized (PaperAnalysiserSdk.class) {
                if (singleton == null) {
                    singleton = new PaperAnalysiserSdk(context);
                }
            }
        }
        return singleton;
    }

    /**
     * A null or empty key returns false without decrypting. Otherwise the result is true only when
     * EncryAndDecry.decry returns 1. Each analysis method calls this first, and on false reports
     * -2 and starts initAuthKey, so the caller must retry after the key arrives.
     */
    public boolean checkAuth() {
        if (TextUtils.isEmpty(scAuthKey)) {
            return false;
        } else {
            int result = EncryAndDecry.decry(scAuthKey, ScApp.appId, ScApp.appSecret);
            return result == 1;
        }
    }

    /**
     * 关闭 session会话
     */
    public void closeSession() {
        // Posts the final record of the current test: session id, paper id, time and SDK version.
        // Operations 3 and 4 append the card model version to the SDK version; all others append
        // the strip model version.
        if (null != mSession) {
            UpdateValueReq req = new UpdateValueReq();
            req.setSessionId(mSession.getSessionId());
            req.setUnionId(ScApp.unionId);
            req.setAppId(ScApp.appId);

            if (mSession.getOperation() == 4) {
                req.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + cardModelVersion);
            } else if (mSession.getOperation() == 3) {
                req.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + cardModelVersion);
            } else {
                req.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + modelVersion);
            }
            req.setLhPaperId(mSession.getPaperId());
            req.setLhTime(mSession.getPaperTime());
            // -1001 is treated as "no manual value". Example: server value 5 and changed value 8
            // sends 8; a changed value of 5 or -1001 sends nothing.
            if (mSession.getChangedPaperValue() != -1001 && (mSession.getChangedPaperValue() != mSession.getPaperValue())) {
                req.setLhValue(mSession.getChangedPaperValue());
            }
            // No view is supplied, so this method neither waits for nor reports the save outcome.
            PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(null);
            paperSaaSPresenter.onSavePaperValueToSaaS(req);
        }
        // Clearing singleton here makes the next with() rebuild models and generate a new session
        // id. When aiPaper is already null, the instance stays cached.
        if (null != aiPaper) {
            aiPaper.onDestroy();
            aiPaper = null;
            singleton = null;
        }
    }

    /**
     * 创建本次测试的新session,或者多项测试
     * 历史测试,需要调用updateSession,否则修改线条或者取消操作,会回退原始的图地址
     *
     * @param paperBitmap           原始图(未切边)
     * @param noMarginBitmap        已切图,可为null,若为null,就用未切图
     * @param paperFrom             试纸来源
     * @param blurValue             模糊值
     * @param operation             1:普通流程.2.多项测试流程. 3. 聚检流程 (1可不传)
     * @param mPaperCoordinatesData 试纸坐标信息,可为null
     * @return 只是告诉使用者 有这么一个东西而已,后续请使用event的回调去操作
     */
    public PaperSaaSContract.ISaaSView createSession(final Bitmap paperBitmap, final Bitmap noMarginBitmap, final int paperFrom, final double blurValue, final int operation, PaperCoordinatesData mPaperCoordinatesData, final ISessionResultEvent event) {

        // A fresh paper id for each upload. It goes into the request and, on any result, into the
        // Session.
        final String id = UUID.randomUUID().toString();
        final PaperAnalysisReq paperAnalysisReq;
        // Operations 3 and 4 are tagged with the card model version; every other operation uses
        // the strip model version.
        if (operation == 4) {
            paperAnalysisReq = PaperAnalysisReq.getDefault(cardModelVersion);
        } else if (operation == 3) {
            // 聚检
            paperAnalysisReq = PaperAnalysisReq.getDefault(cardModelVersion);
        } else {
            paperAnalysisReq = PaperAnalysisReq.getDefault(modelVersion);
        }
        // The session id survives while a new Session replaces the old one. Every picture
        // therefore shares one id until closeSession, but the previous picture's values, bitmaps
        // and manual value are discarded.
        String sessionId = mSession.getSessionId();
        paperAnalysisReq.setSessionId(sessionId);

        mSession = new Session();
        mSession.setSessionId(sessionId);

        mSession.setOperation(operation);
        // The timestamp taken here is stored later as the Session's paper time, and updateSession
        // sends it back.
        paperAnalysisReq.setLhTime(DateUtil.getDate());


        paperAnalysisReq.setLhPaperId(id);
        paperAnalysisReq.setIsCut(paperFrom);
        paperAnalysisReq.setBlurValue(blurValue);
        paperAnalysisReq.setOperation(operation); //1：自动测， 2：多项   3. 聚检

        // The cut picture is preferred when given. The reported width always comes from the
        // picture actually uploaded.
        if (null != noMarginBitmap) {
            paperAnalysisReq.setPaperWidth(noMarginBitmap.getWidth());
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(noMarginBitmap));
        } else {
            paperAnalysisReq.setPaperWidth(paperBitmap.getWidth());
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(paperBitmap));
        }
        // The timeout retry budget restarts for each new picture.
        currentRetryCount = 0;
        // The margin config is sent only when pixel extension is on. Paper type and red come from
        // the caller's Config; otherwise getDefault's values stay.
        if (null != mConfig) {
            if (mConfig.isPixelOfdExtended()) {
                PaperAnalysisReq.Config config = new PaperAnalysisReq.Config();
                config.setSource(2);
                config.setUpView(mConfig.getMargin());
                paperAnalysisReq.setConfig(config);
            }
            paperAnalysisReq.setPaperType(mConfig.getPaperType());
            paperAnalysisReq.setRed(mConfig.getRed());
        }
        // 携带本地识别出的条码、坐标点与 ArUco 信息
        if (null != mPaperCoordinatesData) {
            // Points are sent only together with a current barcode. They are typed 1 for
            // operations other than 3 and 4, and 2 for those. A last barcode alone is sent without
            // points.
            if (!TextUtils.isEmpty(mPaperCoordinatesData.getBarcode())) {
                mSession.setBarcode(mPaperCoordinatesData.getBarcode());
                paperAnalysisReq.setBarcode(mPaperCoordinatesData.getBarcode());
                if (null != mPaperCoordinatesData.getPoints()) {
                    paperAnalysisReq.setPoints(mPaperCoordinatesData.getPoints());
                    if (operation != 3 && operation != 4) {
                        paperAnalysisReq.setType(1);
                    } else {
                        paperAnalysisReq.setType(2);
                    }
                }
            } else if (!TextUtils.isEmpty(mPaperCoordinatesData.getLastBarcode())) {
                mSession.setBarcode(mPaperCoordinatesData.getLastBarcode());
                paperAnalysisReq.setBarcode(mPaperCoordinatesData.getLastBarcode());
            }
            // ArUco points are sent only when an ArUco code is present, and both are kept in the
            // Session.
            if (!TextUtils.isEmpty(mPaperCoordinatesData.getArUcoCode())) {
                paperAnalysisReq.setArUcoCode(mPaperCoordinatesData.getArUcoCode());
                paperAnalysisReq.setArUcoPoints(mPaperCoordinatesData.getArUcoPoints());
                mSession.setArUcoCode(mPaperCoordinatesData.getArUcoCode());
                mSession.setArUcoPoints(mPaperCoordinatesData.getArUcoPoints());
            }
            // The box range is sent whenever coordinate data is given, even with no barcode.
            paperAnalysisReq.setBoxXStart(mPaperCoordinatesData.getBoxXStart());
            paperAnalysisReq.setBoxXEnd(mPaperCoordinatesData.getBoxXEnd());
        }
        //图片分析成功回调,反馈图片分析的结果信息
        final PaperSaaSContract.ISaaSView iSaaSView = new PaperSaaSContract.ISaaSView() {

            @Override
            public void onScanSuccessBySaaS(PaperAnalysisResp.Result data) {
                // Nulling the handle before filling the Session ensures only the first reply
                // reaches the event.
                if (null != createSessionCall && !createSessionCall.isCanceled()) {
                    createSessionCall = null;
                    mSession.setPaperId(id);
                    mSession.setPaperTime(paperAnalysisReq.getLhTime());
                    mSession.setPaperBitmap(paperBitmap);
                    mSession.setNoMarginBitmap(noMarginBitmap);
                    mSession.setcLinePos(data.getcLocation());
                    mSession.settLinePos(data.gettLocation());
                    mSession.setLhTlineLeft(data.getLhTlineLeft());
                    mSession.setLhTlineRight(data.getLhTlineRight());
                    mSession.setLhClineLeft(data.getLhClineLeft());
                    mSession.setLhClineRight(data.getLhClineRight());

                    mSession.setPaperValue(data.getLhValue());

                    mSession.setPaperType(data.getLhPaperAlType());

                    mSession.setRatioValue(data.getLhRatio());
                    // A reverse value of 1 marks the strip as flipped. updateSession then rotates
                    // the stored picture by -180 before resending it.
                    mSession.setFlip(data.getReverse() == 1);
                    // A non-empty server barcode replaces the local one; an empty one keeps it.
                    if (!TextUtils.isEmpty(data.getBarcode())) {
                        mSession.setBarcode(data.getBarcode());
                    }

                    mSession.setShowyc(data.getShowyc());

                    // The event receives the shared Session object, which later updateSession and
                    // barcode replies keep modifying.
                    event.onResult(mSession);
                }
            }

            @Override
            public void onScanFailureBySaaS(PaperAnalysisResp.Result data, int errNo, String errMsg) {
                if (null != createSessionCall && !createSessionCall.isCanceled()) {
                    // Retries only on a -3 timeout, with Config set, the retry budget not used up
                    // and a network available. Example: a retry count of 2 allows two resends, and
                    // a third timeout is reported. The new Call replaces the handle, so the guard
                    // accepts the retried reply.
                    if (errNo == -3 && null != mConfig && currentRetryCount < mConfig.getNetTimeOutRetryCount()
                            && NetworkUtil.isNetworkAvailable(ScApp.getInstance().getContext())) {//请求超时重试
                        ++currentRetryCount;
                        createSessionCall = paperSaaSPresenter.onSavePaperToSaaSRetry(paperAnalysisReq);
                    } else {
                        // Final failure: the presenter reference is dropped, so no further retry
                        // can start.
                        paperSaaSPresenter = null;
                        createSessionCall = null;
                        mSession.setPaperId(id);
                        mSession.setPaperTime(paperAnalysisReq.getLhTime());
                        mSession.setPaperBitmap(paperBitmap);
                        mSession.setNoMarginBitmap(noMarginBitmap);
                        if (null != data) {
                            mSession.setcLinePos(data.getcLocation());
                            mSession.settLinePos(data.gettLocation());
                            mSession.setLhTlineLeft(data.getLhTlineLeft());
                            mSession.setLhTlineRight(data.getLhTlineRight());
                            mSession.setLhClineLeft(data.getLhClineLeft());
                            mSession.setLhClineRight(data.getLhClineRight());

                            mSession.setPaperType(data.getLhPaperAlType());
                            // Code 204 keeps the server's value and ratio; any other code stores 0
                            // and 0.0.
                            if (errNo == 204) {
                                mSession.setPaperValue(data.getLhValue());
                                mSession.setRatioValue(data.getLhRatio());
                            } else {
                                mSession.setPaperValue(0);
                                mSession.setRatioValue(0.0);
                            }
                            mSession.setFlip(data.getReverse() == 1);
                            if (!TextUtils.isEmpty(data.getBarcode())) {
                                mSession.setBarcode(data.getBarcode());
                            }
                            mSession.setShowyc(data.getShowyc());
                        } else {
                            mSession.setShowyc(0);
                        }
                        mSession.setErrNo(errNo);
                        mSession.setErrMsg(errMsg);
                        event.onResult(mSession);
                    }
                }
            }

            @Override
            public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result data) {
                // Barcode replies skip the call guard, so they can update the Session even after
                // the result was delivered. No event is raised. Before API 24 the deprecated
                // locale field is read, otherwise the first configured locale. Any non-Chinese
                // language gets the English info, and a null locale gets the default info.
                if (null != data && null != mSession) {
                    mSession.setBarcode(data.getBarcode());
                    Locale local;
                    Configuration configuration = ScApp.getInstance().getContext().getResources().getConfiguration();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        local = configuration.locale;
                    } else {
                        local = configuration.getLocales().get(0);
                    }
                    if (null != local) {
                        if (!TextUtils.equals(local.getLanguage(), Locale.CHINESE.getLanguage())) {
                            mSession.setBarcodeInfo(data.getEninfo());
                        } else {
                            mSession.setBarcodeInfo(data.getInfo());
                        }
                    } else {
                        mSession.setBarcodeInfo(data.getInfo());
                    }
                }
            }

            @Override
            public void onCancelSaaS() {
                if (null != createSessionCall && !createSessionCall.isCanceled()) {
                    createSessionCall.cancel();
                    createSessionCall = null;

                    mSession.setPaperId(id);
                    mSession.setPaperTime(paperAnalysisReq.getLhTime());
                    mSession.setPaperBitmap(paperBitmap);
                    mSession.setNoMarginBitmap(noMarginBitmap);
                    mSession.setErrNo(202);
                    mSession.setErrMsg(AiCode.getMessage(202));
                    mSession.setShowyc(0);
                    mSession.setCancel(true);
                    event.onResult(mSession);
                }
            }
        };

        //发起API分析请求图片数据,并携带分析信息
        paperSaaSPresenter = new PaperSaaSPresenter(iSaaSView);
        // The request starts only after the handler exists, and the returned view is the caller's
        // handle for cancelling.
        createSessionCall = paperSaaSPresenter.onSavePaperToSaaS(paperAnalysisReq);
        return iSaaSView;
    }

    /**
     * 直接通过当前sdk里,请求SaaS修改 session会话的 参数
     *
     * @param event
     * @return
     */
    public PaperSaaSContract.ISaaSView updateSession(final ISessionResultEvent event) {

        // Resends the picture that createSession stored, using the Session's paper id, time,
        // operation, bitmaps and flip flag, so it is meant to follow a createSession result.
        PaperAnalysisReq paperAnalysisReq;
        if (mSession.getOperation() == 4) {
            paperAnalysisReq = PaperAnalysisReq.getDefault(cardModelVersion);
        } else if (mSession.getOperation() == 3) {
            paperAnalysisReq = PaperAnalysisReq.getDefault(cardModelVersion);
        } else {
            paperAnalysisReq = PaperAnalysisReq.getDefault(modelVersion);
        }
        paperAnalysisReq.setSessionId(mSession.getSessionId());
        paperAnalysisReq.setLhPaperId(mSession.getPaperId());
        paperAnalysisReq.setLhTime(mSession.getPaperTime());
        paperAnalysisReq.setOperation(mSession.getOperation());
        // If either edited position is positive, both edited values are sent. Example: edited C
        // 120 and edited T 0 sends 120 and 0 rather than the original T position.
        if ((mSession.getChangedCLinePos() > 0) || (mSession.getChangedTLinePos() > 0)) {

            paperAnalysisReq.setcLocation(mSession.getChangedCLinePos());
            paperAnalysisReq.settLocation(mSession.getChangedTLinePos());
        } else {
            paperAnalysisReq.setcLocation(mSession.getcLinePos());
            paperAnalysisReq.settLocation(mSession.gettLinePos());
        }

        // The cut picture is preferred, as in createSession.
        Bitmap paperBitmap = mSession.getPaperBitmap();
        if (null != mSession.getNoMarginBitmap()) {
            paperBitmap = mSession.getNoMarginBitmap();
        }
        // A flipped strip is rotated -180 before upload and also reported with reverse set to 1.
        if (mSession.isFlip()) {
            Bitmap bitmapTemp = ImageUtil.rotateBitmapByDegree(paperBitmap, -180);
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(bitmapTemp));
        } else {
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(paperBitmap));
        }

        int isFlip = 0;
        if (mSession.isFlip()) {
            isFlip = 1;
        }
        paperAnalysisReq.setReverse(isFlip);

        paperAnalysisReq.setIsDirty(mSession.getDirty());

        if (null != mConfig) {
            if (mConfig.isPixelOfdExtended()) {
                PaperAnalysisReq.Config config = new PaperAnalysisReq.Config();
                config.setSource(2);
                config.setUpView(mConfig.getMargin());
                paperAnalysisReq.setConfig(config);
            }
        }
        // With no Config the paper type defaults to 1. The red value is not set on this request.
        paperAnalysisReq.setPaperType(null != mConfig ? mConfig.getPaperType() : 1);
        //图片分析成功回调,反馈图片分析的结果信息
        PaperSaaSContract.ISaaSView iSaaSView = new PaperSaaSContract.ISaaSView() {


            @Override
            public void onScanSuccessBySaaS(PaperAnalysisResp.Result data) {
                // Success updates only ratio, value and paper type; the line positions stay as the
                // Session holds them.
                if (null != updateSessionCall && !updateSessionCall.isCanceled()) {
                    updateSessionCall = null;
                    if (null != data) {
                        mSession.setRatioValue(data.getLhRatio());
                        mSession.setPaperValue(data.getLhValue());
                        mSession.setPaperType(data.getLhPaperAlType());
                    }
                    mSession.setErrNo(0);
                    mSession.setErrMsg("");
                    event.onResult(mSession);
                }
            }

            @Override
            public void onScanFailureBySaaS(PaperAnalysisResp.Result data, int errNo, String errMsg) {
                // A failure reply is delivered like a success, with the error cleared to 0 and the
                // Session's earlier values kept.
                if (null != updateSessionCall && !updateSessionCall.isCanceled()) {
                    updateSessionCall = null;
                    mSession.setErrNo(0);
                    mSession.setErrMsg("");
                    event.onResult(mSession);
                }
            }

            @Override
            public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result data) {
                if (null != data && null != mSession) {
                    mSession.setBarcode(data.getBarcode());
                    Locale local;
                    Configuration configuration = ScApp.getInstance().getContext().getResources().getConfiguration();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        local = configuration.locale;
                    } else {
                        local = configuration.getLocales().get(0);
                    }
                    if (null != local) {
                        if (!TextUtils.equals(local.getLanguage(), Locale.CHINESE.getLanguage())) {
                            mSession.setBarcodeInfo(data.getEninfo());
                        } else {
                            mSession.setBarcodeInfo(data.getInfo());
                        }
                    } else {
                        mSession.setBarcodeInfo(data.getInfo());
                    }
                }
            }

            @Override
            public void onCancelSaaS() {
                // Cancelling clears the error, sets the cancel flag and reports the Session
                // unchanged otherwise.
                if (null != updateSessionCall && !updateSessionCall.isCanceled()) {
                    updateSessionCall.cancel();
                    updateSessionCall = null;
                    mSession.setErrNo(0);
                    mSession.setErrMsg("");
                    mSession.setCancel(true);
                    event.onResult(mSession);
                }
            }
        };

        //发起API分析请求图片数据,并携带分析信息
        PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(iSaaSView);
        // This uses a local presenter with no timeout retry, unlike createSession.
        updateSessionCall = paperSaaSPresenter.onUpdatePaperToSaaS(paperAnalysisReq);
        return iSaaSView;
    }

    /**
     * 重置paper的值
     *
     * @param paperValue
     */
    public void updatePaperValue(int paperValue) {
        // The value is only recorded here. closeSession sends it when it differs from the server
        // value, and createSession discards it along with the old Session.
        mSession.setChangedPaperValue(paperValue);
    }

    /**
     * The id stays fixed from construction until closeSession, because createSession carries it
     * into each new Session.
     */
    public String getSessionId() {
        return mSession.getSessionId();
    }

    /**
     * Requests the remote config for the current strip model version. No view is supplied, so the
     * reply is not handled by this method.
     */
    private void initConfig() {
        PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(null);
        paperSaaSPresenter.getConfigSaaS(modelVersion);
    }

    /**
     * Returns the locally cached config, or null after starting a fetch when none is cached.
     */
    public SaasConfigResp.SaasConfig getConfig() {
        PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(null);
        SaasConfigResp.SaasConfig saasConfig = paperSaaSPresenter.getLocalConfigSaaS();
        if (null == saasConfig) {
            initConfig();
        }
        return saasConfig;
    }

    /**
     * Must run before any analysis can pass checkAuth, because it starts the auth key request. It
     * dereferences config and aiPaper, so config must be non-null and the instance must not have
     * been closed.
     */
    public void initConfig(Config config, InitCallback initCallback) {
        this.initCallback = initCallback;
        mConfig = config;
        aiPaper.setBlurLimitValue(mConfig.getBlurLimitValue());
        initAuthKey();
    }

    /**
     * The auth check comes first, and a failure triggers a new key request. The adapter drops the
     * failure data argument and forwards only the code and message.
     */
    public void paperCyclesAnalysis(int userFlag, ArrayList<PaperCyclesAnalysisReq.CyclePaper> cycles, final ICyclesAnalysisResultEvent event) {
        if (!checkAuth()) {
            event.onFailurePaperCyclesAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCyclesSaaSPresenter paperCyclesSaaSPresenter = new PaperCyclesSaaSPresenter(new PaperCyclesSaaSContract.View() {
            @Override
            public void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data) {
                event.onSuccessPaperCyclesAnalysis(data);
            }

            @Override
            public void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data, int errNo, String errMsg) {
                event.onFailurePaperCyclesAnalysis(errNo, errMsg);
            }
        });

        PaperCyclesAnalysisReq mPaperCyclesAnalysisReq = PaperCyclesAnalysisReq.getDefault();
        mPaperCyclesAnalysisReq.setUserFlag(userFlag);
        mPaperCyclesAnalysisReq.setCycles(cycles);
        mPaperCyclesAnalysisReq.setSessionId(mSession.getSessionId());
        paperCyclesSaaSPresenter.onPaperCyclesAnalysis(mPaperCyclesAnalysisReq);
    }

    /**
     * Cycle and paper infos are taken from one CyclePaper, which must therefore be non-null.
     */
    public void paperCycleHcgAnalysis(int userFlag, PaperCyclesAnalysisReq.CyclePaper cycles, final ICycleHcgAnalysisResultEvent event) {
        if (!checkAuth()) {
            event.onFailurePaperCycleHcgAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCycleHcgSaaSPresenter paperCycleHcgSaaSPresenter = new PaperCycleHcgSaaSPresenter(new PaperCycleHcgSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data) {
                event.onSuccessPaperCycleHcgAnalysis(data);
            }

            @Override
            public void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data, int errNo, String errMsg) {
                event.onFailurePaperCycleHcgAnalysis(errNo, errMsg);
            }
        });

        PaperCycleHcgAnalysisReq mPaperCycleHcgAnalysisReq = PaperCycleHcgAnalysisReq.getDefault();
        mPaperCycleHcgAnalysisReq.setUserFlag(userFlag);
        mPaperCycleHcgAnalysisReq.setCycle(cycles.getCycle());
        mPaperCycleHcgAnalysisReq.setPapersInfos(cycles.getPapersInfos());
        mPaperCycleHcgAnalysisReq.setSessionId(mSession.getSessionId());
        paperCycleHcgSaaSPresenter.onPaperCycleHcgAnalysis(mPaperCycleHcgAnalysisReq);
    }

    /**
     * Same request shape as the ratio variant below; only the presenter method differs.
     */
    public void paperCycleAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> papers, final ICycleAnalysisResultEvent event) {
        if (!checkAuth()) {
            event.onFailurePaperCycleAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCycleSaaSPresenter paperCycleSaaSPresenter = new PaperCycleSaaSPresenter(new PaperCycleSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                event.onSuccessPaperCycleAnalysis(data);
            }

            @Override
            public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errNo, String errMsg) {
                event.onFailurePaperCycleAnalysis(errNo, errMsg);
            }
        });

        PaperCycleAnalysisReq mPaperCycleAnalysisReq = PaperCycleAnalysisReq.getDefault();
        mPaperCycleAnalysisReq.setPapers(papers);
        mPaperCycleAnalysisReq.setSessionId(mSession.getSessionId());
        paperCycleSaaSPresenter.onPaperCycleAnalysis(mPaperCycleAnalysisReq);
    }

    /**
     * Sends the same request as paperCycleAnalysis through onPaperRatioCycleAnalysis and reports
     * through the same event interface.
     */
    public void paperCycleRatioAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> papers, final ICycleAnalysisResultEvent event) {
        if (!checkAuth()) {
            event.onFailurePaperCycleAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCycleSaaSPresenter paperCycleSaaSPresenter = new PaperCycleSaaSPresenter(new PaperCycleSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                event.onSuccessPaperCycleAnalysis(data);
            }

            @Override
            public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errNo, String errMsg) {
                event.onFailurePaperCycleAnalysis(errNo, errMsg);
            }
        });

        PaperCycleAnalysisReq mPaperCycleAnalysisReq = PaperCycleAnalysisReq.getDefault();
        mPaperCycleAnalysisReq.setPapers(papers);
        mPaperCycleAnalysisReq.setSessionId(mSession.getSessionId());
        paperCycleSaaSPresenter.onPaperRatioCycleAnalysis(mPaperCycleAnalysisReq);
    }

    /**
     * On success only the paper type from the reply is forwarded. The picture is compressed via
     * getCompressBitmapData with the limit 2048 before upload.
     */
    public void paperTypeAnalysis(Bitmap bitmap, String lhPaperId, String lhTime, double blurValue, int isCut, final IPaperTypeAnalysisResultEvent event) {
        if (!checkAuth()) {
            event.onFailurePaperTypeAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperTypeSaaSPresenter paperTypeSaaSPresenter = new PaperTypeSaaSPresenter(new PaperTypeSaaSContract.View() {
            @Override
            public void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data) {
                // data is dereferenced without a null check.
                event.onSuccessPaperTypeAnalysis(data.getLhPaperAlType());
            }

            @Override
            public void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data, int errNo, String errMsg) {
                event.onFailurePaperTypeAnalysis(errNo, errMsg);
            }
        });
        PaperTypeAnalysisReq mPaperTypeAnalysisReq = PaperTypeAnalysisReq.getDefault();
        mPaperTypeAnalysisReq.setFile(ImageUtil.getCompressBitmapData(bitmap, 2048));
        mPaperTypeAnalysisReq.setSessionId(mSession.getSessionId());
        mPaperTypeAnalysisReq.setLhPaperId(lhPaperId);
        mPaperTypeAnalysisReq.setLhTime(lhTime);
        mPaperTypeAnalysisReq.setBlurValue(blurValue);
        mPaperTypeAnalysisReq.setIsCut(isCut);
        paperTypeSaaSPresenter.onPaperTypeAnalysis(mPaperTypeAnalysisReq);
    }

    /**
     * 获取捕获后的试纸图片（带切边）
     *
     * @param bitmap
     * @param event
     */
    public void getCapturedPaperPic(Bitmap bitmap, IAnalysisResultEvent event) {
        // Plain strip crop: no card picture, an empty box range and the flag off.
        getCapturedPaperPic(bitmap, null, 0, 0, false, event);
    }

    /**
     * 获取捕获后的试纸图片（带切边）
     *
     * @param bitmap
     * @param event
     */
    public void getCardCapturedPaperPic(Bitmap bitmap, Bitmap cardBitmap, int cardXStart, int cardXEnd, IAnalysisResultEvent event) {
        // Card crop: the card picture and box range are forwarded to the card analysis.
        getCapturedPaperPic(bitmap, cardBitmap, cardXStart, cardXEnd, false, event);
    }

    /**
     * The only entry that sets the flag, which routes to analysisShecareAutoCardSinglePaper.
     */
    public void getShecareCardCapturedPaperPic(Bitmap bitmap, IAnalysisResultEvent event) {
        getCapturedPaperPic(bitmap, null, 0, 0, true, event);
    }

    /**
     * 获取捕获后的试纸图片（带切边）
     *
     * @param bitmap
     * @param event
     */
    private void getCapturedPaperPic(Bitmap bitmap, Bitmap cardBitmap, int boxXStart, int boxXEnd, boolean shecare, final IAnalysisResultEvent event) {
        // Auth is checked first. The model is rebuilt if closeSession released it. Then one
        // analysis runs: the flag wins over a card picture, and a card picture wins over the plain
        // strip analysis. Every branch forwards callbacks unchanged.
        if (!checkAuth()) {
            event.analysisError(null, AiCode.getMessage(-2), -2);
            initAuthKey();
            return;
        }
        if (null == aiPaper) {
            // getConfig may start a config fetch, but the rebuild uses whatever is cached now.
            initAiPaper(getConfig());
        }
        if (shecare) {
            aiPaper.analysisShecareAutoCardSinglePaper(bitmap, new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
                @Override
                public void analysisBitmap(PaperCoordinatesData mPaperCoordinatesData, Bitmap bitmap) {
                    event.analysisBitmap(mPaperCoordinatesData, bitmap);
                }

                @Override
                public void analysisError(PaperCoordinatesData mPaperCoordinatesData, String errMsg, int errCode) {
                    event.analysisError(mPaperCoordinatesData, errMsg, errCode);
                }
            });
        } else {
            if (null != cardBitmap) {
                AiPaper.IAnalysisEvent.IAnalysisSinglePaper mAnalysisSinglePaper = new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
                    @Override
                    public void analysisBitmap(PaperCoordinatesData mPaperCoordinatesData, Bitmap bitmap) {
                        event.analysisBitmap(mPaperCoordinatesData, bitmap);
                    }

                    @Override
                    public void analysisError(PaperCoordinatesData mPaperCoordinatesData, String errMsg, int errCode) {
                        event.analysisError(mPaperCoordinatesData, errMsg, errCode);
                    }
                };
                aiPaper.analysisCardSinglePaper(bitmap, cardBitmap, boxXStart, boxXEnd, mAnalysisSinglePaper);
                // This return keeps the plain strip analysis below from also running for a card
                // picture.
                return;
            }
            aiPaper.analysisSinglePaper(bitmap, new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
                @Override
                public void analysisBitmap(PaperCoordinatesData mPaperCoordinatesData, Bitmap bitmap) {
                    event.analysisBitmap(mPaperCoordinatesData, bitmap);
                }

                @Override
                public void analysisError(PaperCoordinatesData mPaperCoordinatesData, String errMsg, int errCode) {
                    event.analysisError(mPaperCoordinatesData, errMsg, errCode);
                }
            });
        }
    }

    public void getCapturedDocPic(Bitmap bitmap, IAnalysisResultEvent event) {
        // Same auth and rebuild steps as the crop dispatcher, then document detection with the
        // word model.
        if (!checkAuth()) {
            event.analysisError(null, AiCode.getMessage(-2), -2);
            initAuthKey();
            return;
        }
        if (null == aiPaper) {
            initAiPaper(getConfig());
        }
        aiPaper.analysisSingleDoc(bitmap, new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
            @Override
            public void analysisBitmap(PaperCoordinatesData mPaperCoordinatesData, Bitmap bitmap) {
                event.analysisBitmap(mPaperCoordinatesData, bitmap);
            }

            @Override
            public void analysisError(PaperCoordinatesData mPaperCoordinatesData, String errMsg, int errCode) {
                event.analysisError(mPaperCoordinatesData, errMsg, errCode);
            }
        });
    }

    public void setBlurLimitValue(int blurLimitValue) {
        // Ignored while the model is released, so after closeSession the limit must be set again.
        if (null != aiPaper) {
            aiPaper.setBlurLimitValue(blurLimitValue);
        }
    }

    public String getModelVersionName() {
        // Label is the version plus the file name stripped of ".tflite" and the strip prefix.
        // Example: "1.0" and ".../hed_strip_model_op_2532.tflite" give "1.0" plus "_2532", so
        // "1.0_2532".
        return modelVersion + modelVersionName.substring(modelVersionName.lastIndexOf("/") + 1)
                .replace(".tflite", "").replace("hed_strip_model_op", "");
    }

    public String getCardModelVersionName() {
        // Same trace for the card model: "1.0" and ".../hed_card_model_1893.tflite" give
        // "1.0_1893".
        return cardModelVersion + cardModelVersionName.substring(cardModelVersionName.lastIndexOf("/") + 1)
                .replace(".tflite", "").replace("hed_card_model", "");
    }
}
