/*
 * Drives paper-strip image analysis for a host app. It configures networking and logging, hands
 * camera frames or single bitmaps to a PaperAnalysiserSdk instance, and turns the callbacks into
 * host events, result dialogs and image uploads. Camera frames pass through a busy flag
 * (obtainPreviewFrame), a time window and counters of consecutive successes and errors. The frame
 * with the largest blur value is cached, and a barcode or ArUco code is checked against the
 * configured paper type and brand before a result is accepted. A constructor must run first,
 * because it creates the SDK instance; setCameraDataCallback wires frame events, and stop, reset
 * and closeSession end or restart a scan.
 */
package com.jalnolor.papersdk;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.facebook.device.yearclass.YearClass;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalnolor.papersdk.event.IAnalysisResultEvent;
import com.jalnolor.papersdk.event.IBaseAnalysisEvent;
import com.jalnolor.papersdk.event.IBitmapAnalysisEvent;
import com.jalnolor.papersdk.event.ICameraAnalysisEvent;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleHcgAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICyclesAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperTypeAnalysisResultEvent;
import com.jalnolor.papersdk.event.IScanBarcodeResultEvent;
import com.jalnolor.papersdk.event.InitCallback;
import com.jalnolor.papersdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetryRetrofitClient;
import com.jalnolor.papersdk.http.client.Urls;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.model.ColorBarData;
import com.jalnolor.papersdk.model.PaperAnalysisResult;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.QRCodeUtil;
import com.jalnolor.papersdk.util.TensorFlowTools;
import com.jalnolor.papersdk.util.XAppInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds mutable per-scan state shared by the frame callbacks: counters, timers, the cached best
 * frame and the remembered barcode. The fields are plain and unsynchronised, and callbacks update
 * them from whatever thread PaperAnalysiserSdk reports on. They should be treated as owned by one
 * scanning flow at a time.
 */
@SuppressWarnings({"deprecation", "SameParameterValue"})
public class PaperAnalysiserClient {
    //试纸相机来源
    public static final int SOURCE_CAMERA = 2;
    //试纸相册来源
    public static final int SOURCE_PHOTO_ALBUM = 1;
    //试纸手动操作
    public static final int OPERATE_MANUAL = 2;
    //卡式试纸手动操作
    public static final int OPERATE_CARD_MANUAL = 5;
    //试纸自动操作
    public static final int OPERATE_AUTO = 1;
    //卡式试纸自动操作
    public static final int OPERATE_CARD_AUTO = 3;
    //品牌2卡式试纸自动操作
    public static final int OPERATE_SHECARE_CARD_AUTO = 4;
    //未知条码
    public static final int BAR_CODE_TYPE_OTHER = 0;
    //LH试纸条码
    public static final int BAR_CODE_TYPE_YC_LH = 1;
    //HCG试纸条码
    public static final int BAR_CODE_TYPE_YC_HCG = 2;
    //卡式LH试纸码
    public static final int BAR_CODE_TYPE_YC_LH_CARD = 3;

    // Created in init(Context, …) by PaperAnalysiserSdk.with. Every analysis, cycle and session
    // method dereferences it, so a constructor must have run before any of them is called.
    private PaperAnalysiserSdk paperAnalysiserSdk;
    // After any init call this is non-null, because init(Config, InitCallback) replaces a null
    // config with a default built by Config.Builder. The frame loops read thresholds from it
    // without a null check for that reason.
    private Config mConfig;
    //试纸扫描开始时间
    private long startAnalysisTime;
    // Start of the manual barcode-scan window in milliseconds. 0 means not started yet; stop()
    // sets it to -1, and reset() puts it back to 0.
    private long startScanBarcodeTime;
    // Receives camera-frame events. Every frame callback checks it for null before use, and
    // closeSession clears it so that late SDK callbacks report nothing.
    ICameraAnalysisEvent iCameraAnalysisEvent;
    //摄像头回调连续识别成功的次数
    private int currentAnalysisSuccessCount = 0;
    //摄像头回调连续识别失败的次数
    private int currentAnalysisErrorCount = 0;
    //模糊次数
    private int blurErrorCount = 0;
    //最近一次的失败错误码
    private int preAnalysisErrorCode = 0;
    // Written by the sensor listener and restored by reset(). Along with isMove, no analysis step
    // shown reads it.
    private boolean isHorizontal = true;
    private boolean isMove = false;
    // Assigned only when setCameraDataCallback registers sensors. closeSession unregisters the
    // listener only if this was set.
    private SensorManager sensorManager;
    // The dialog most recently built by showPaperResultDialog. The stop methods forward to it, and
    // closeSession drops it.
    private PaperResultDialog paperResultDialog;
    // Busy gate for frame and scan entry points: while true, new frames are dropped. It is set on
    // entry and cleared by setObtainPreviewFrame(false) in error paths and interim-result paths.
    // Final success paths and the timeout path leave it set, so the host must clear it to resume
    // scanning.
    private boolean obtainPreviewFrame;
    // The context passed by the caller, not the application context. It is used to build the
    // result dialog and to look up the sensor service.
    private Context mContext;
    // Barcode text remembered across frames and calls. Many validation branches clear it,
    // scanBarcodeClipBitmap skips scanning while it is non-empty, and analysisClipBitmap attaches
    // it to the result.
    private String lastBarcode;
    // With the two bitmaps below, this caches the frame with the largest blur value seen in the
    // current streak. A replaced bitmap is recycled, so source frames handed to the frame loop
    // must not be reused by the caller once they are cached here.
    private PaperCoordinatesData lastPaperCoordinatesData;
    private Bitmap lastOriginSquareBitmap;
    private Bitmap lastClipPaperBitmap;
    // Source frame of the most recent failed analysis. It is reported and uploaded when the time
    // window expires, and decides whether a cancel reports -1 or the last error code.
    private Bitmap errorOriginSquareBitmap;

    // Gates sensor registration in setCameraDataCallback. No code shown sets it to true.
    private boolean isSensorOpen = false;
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            //values：三个角度，x，y，z.
            float[] values = event.values;
            // For TYPE_ORIENTATION, values[1] and values[2] are pitch and roll in degrees. Both
            // must lie within ±10 to count as horizontal: pitch 5 with roll -12 gives false.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {//方向
                if (Math.abs(values[1]) < 10 && Math.abs(values[2]) < 10) {
                    isHorizontal = true;
                } else {
                    isHorizontal = false;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {//陀螺仪
                if (Math.abs(values[0]) < 0.1 && Math.abs(values[2]) < 0.1 && Math.abs(values[2]) < 0.1) {
                    isMove = false;
                } else {
                    isMove = true;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    // Without a config, init builds a default one through Config.Builder, and no init callback is
    // passed on.
    public PaperAnalysiserClient(Context context, String syncCode, String key, String unionId) {
        init(context, syncCode, key, unionId, null, null);
    }

    public PaperAnalysiserClient(Context context, String syncCode, String key, String unionId, Config config) {
        init(context, syncCode, key, unionId, config, null);
    }

    // All three constructors funnel into the same init, so they differ only in which of config and
    // initCallback stay null.
    public PaperAnalysiserClient(Context context, String syncCode, String key, String unionId, Config config, InitCallback initCallback) {
        init(context, syncCode, key, unionId, config, initCallback);
    }

    // The order matters. ScApp receives the application context first, because init(Config, …)
    // reads ScApp's context to set up log and file paths. The base URL goes to all three Retrofit
    // clients before any request can be made. On the first call paperAnalysiserSdk is still null,
    // so the nested init skips initConfig and only the explicit call after with(context)
    // configures the SDK.
    public void init(Context context, String syncCode, String key, String unionId, Config config, InitCallback initCallback) {
        ScApp.getInstance().initContext(context.getApplicationContext(), syncCode, key, unionId);
        this.mContext = context;
        String baseUrl = Urls.getBaseUrlPath();
        // A non-empty base URL in the config overrides Urls.getBaseUrlPath(), and the basic, Sass
        // and retrying clients all share the same URL.
        if(config != null && !TextUtils.isEmpty(config.getBaseUrl())){
            baseUrl = config.getBaseUrl();
        }
        ExtBasicRetrofitClient.getInstance().initBaseUrl(baseUrl);
        ExtSassRetrofitClient.getInstance().initBaseUrl(baseUrl);
        ExtSassRetryRetrofitClient.getInstance().initBaseUrl(baseUrl);

        init(config, initCallback);

        paperAnalysiserSdk = PaperAnalysiserSdk.with(context);
        paperAnalysiserSdk.initConfig(mConfig, initCallback);

        // Logs the unionId with the SDK session id so that later log lines can be tied to this
        // session.
        LogUtils.d("初始化信息：\nunionId=" + unionId + "\nsessionId=" + paperAnalysiserSdk.getSessionId());

        // Only logs device capabilities; nothing here affects analysis settings.
        initAvailMemory(context);
    }

    // Gathers the device year class, model, core count, API level, memory classes and current RAM
    // figures into one info log entry. It returns before logging if the activity service is
    // unavailable.
    private void initAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am == null) {
            return;
        }
        am.getMemoryInfo(info);
        StringBuilder sb = new StringBuilder();
        sb.append("水平: " + YearClass.get(context));
        sb.append("\n机型: " + Build.MODEL);
        sb.append("\nCPU核数: " + Runtime.getRuntime().availableProcessors());
        int sdkVersion = Build.VERSION.SDK_INT;
        sb.append("\nSDK API Level: " + sdkVersion);
        sb.append("\nAndroid 版本号: Android " + Build.VERSION.RELEASE);
        sb.append("\napp内存:" + am.getMemoryClass());
        // ActivityManager.isLowRamDevice exists from API level 19, so older devices skip that
        // line.
        if (sdkVersion >= 19) {
            sb.append("\n低Ram设备:" + am.isLowRamDevice());
        }
        sb.append("\napp可用最大内存:" + am.getLargeMemoryClass());
        sb.append("\n手机可用内存:" + Formatter.formatFileSize(context, info.availMem));
        sb.append("\n手机是否低内存:" + info.lowMemory);
        sb.append("\n手机RAM:" + Formatter.formatFileSize(context, info.totalMem));
        LogUtils.i(sb.toString());
    }

    // Public re-configuration entry that passes no init callback. It can be called after
    // construction to swap thresholds or logging.
    public void init(Config config) {
        init(config, null);
    }

    // A custom log writer takes precedence over a log file path, and the file path is set
    // independently. A null config is replaced by builder defaults without touching logging. The
    // resulting config is forwarded to the SDK only if the SDK already exists.
    public void init(Config config, InitCallback initCallback) {
        this.mConfig = config;
        if (mConfig != null) {
            if (mConfig.getWriter() != null) {
                LogUtils.init(mConfig.getWriter());
            } else if (!TextUtils.isEmpty(mConfig.getLogFilePath())) {
                LogUtils.init(ScApp.getInstance().getContext(), mConfig.getLogFilePath());
            }
            if (!TextUtils.isEmpty(mConfig.getFilePath())) {
                FileUtil.initPath(ScApp.getInstance().getContext(), mConfig.getFilePath());
            }
        } else {
            Config.Builder builder = new Config.Builder();
            mConfig = builder.build();
        }
        if (paperAnalysiserSdk != null) {
            paperAnalysiserSdk.initConfig(mConfig, initCallback);
        }
    }

    /**
     * 重置参数
     */
    public void reset() {
        // Restores counters and timers to their first-frame state. startAnalysisTime goes to 0,
        // which also clears the -1 marker set by stop(). lastBarcode, lastOriginSquareBitmap,
        // errorOriginSquareBitmap and obtainPreviewFrame are left untouched, and no bitmap is
        // recycled here.
        blurErrorCount = 0;
        startAnalysisTime = 0;
        startScanBarcodeTime = 0;
        currentAnalysisErrorCount = 0;
        preAnalysisErrorCode = 0;
        currentAnalysisSuccessCount = 0;
        isHorizontal = true;
        isMove = false;
        lastPaperCoordinatesData = null;
        lastClipPaperBitmap = null;
    }

    /**
     * 试纸分析
     * 1、从摄像头获取的图片
     */
    public void analysisCameraData(Bitmap srcBitmap) {
        // Strip-frame entry with no top bitmap. In analysisImageData a brand-2 config still routes
        // the frame to the Shecare card detector.
        analysisImageData(srcBitmap, null, 0, 0);
    }

    /**
     * 试纸分析
     * 1、从摄像头获取的图片
     * 卡式LH试纸
     */
    public void analysisCameraCardData(Bitmap srcBitmap, Bitmap topBitmap, int paperCutSide, int paperBrand) {
        // Card entry: a non-null topBitmap selects getCardCapturedPaperPic with the cut side and
        // brand, unless the config brand is 2.
        analysisImageData(srcBitmap, topBitmap, paperCutSide, paperBrand);
    }

    // Identical to analysisCameraData. Which detector runs is decided only by the config brand in
    // analysisImageData.
    public void analysisCameraShecareCardData(Bitmap srcBitmap) {
        analysisImageData(srcBitmap, null, 0, 0);
    }

    // Per-frame loop. It drops the frame while busy, enforces the analysis time window, runs
    // detection asynchronously, and in the callbacks caches the best frame, validates barcodes and
    // counts consecutive results. Enough successes give a final result; repeated or barcode errors
    // are reported to the host.
    private void analysisImageData(Bitmap srcBitmap, Bitmap topBitmap, int paperCutSide, int paperBrand) {
        if (obtainPreviewFrame) {
            return;
        }
        // A null frame is reported with code -1001 and does not close the busy gate or start the
        // clock.
        if (srcBitmap == null) {
            //图片出现异常
            LogUtils.e("解析视频流出现异常");
            if (iCameraAnalysisEvent != null) {
                iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            }
            return;
        }

        // The gate closes before detection starts, so frames delivered while the SDK works are
        // ignored until a callback reopens it.
        obtainPreviewFrame = true;
        // The first accepted frame starts the window. For example, with getAnalysisTime() of 30,
        // the first frame arriving 30 or more whole seconds later takes the timeout branch.
        if (startAnalysisTime == 0) {
            startAnalysisTime = System.currentTimeMillis();
        }
        // Integer division truncates, so 2.9 s elapsed counts as 2. After stop() sets
        // startAnalysisTime to -1, this becomes the current epoch time plus 1 ms in seconds, which
        // exceeds any configured window.
        int seconds = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);

        //抠图超过一定时间，无法获取有效抠图
        if (seconds >= mConfig.getAnalysisTime()) {
            // Only stop() produces -1, so this is the host-requested cancel. It reports -1 if no
            // frame has failed yet and the last error code otherwise, and nothing is uploaded.
            if (startAnalysisTime == -1) {
                final int errorCode = errorOriginSquareBitmap == null ? -1 : preAnalysisErrorCode;
                // Host callbacks are delivered on the main thread: directly when already on it,
                // otherwise posted through a main-looper Handler. The lambda-free Runnable reads
                // the fields again when it runs.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (iCameraAnalysisEvent != null) {
                        iCameraAnalysisEvent.analysisCancel(errorOriginSquareBitmap, errorCode, AiCode.getMessage(errorCode));
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (iCameraAnalysisEvent != null) {
                                iCameraAnalysisEvent.analysisCancel(errorOriginSquareBitmap, errorCode, AiCode.getMessage(errorCode));
                            }
                        }
                    });
                }
            } else {
                // Genuine timeout. If a failed frame exists, it is reported with the last error
                // code; otherwise code 17 is reported with no bitmap. Either way the outcome is
                // uploaded as a camera auto operation with the elapsed seconds.
                LogUtils.d("AI识别抠图已超时" + mConfig.getAnalysisTime() + "s");
                //无法取有效抠图
                if (errorOriginSquareBitmap != null) {
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        if (iCameraAnalysisEvent != null) {
                            iCameraAnalysisEvent.analysisEnd(errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode));
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (iCameraAnalysisEvent != null) {
                                    iCameraAnalysisEvent.analysisEnd(errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode));
                                }
                            }
                        });

                    }
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), errorOriginSquareBitmap, preAnalysisErrorCode,
                            AiCode.getMessage(preAnalysisErrorCode), SOURCE_CAMERA, OPERATE_AUTO, seconds);
                } else {
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        if (iCameraAnalysisEvent != null) {
                            iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (iCameraAnalysisEvent != null) {
                                    iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                                }
                            }
                        });

                    }
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), null, 17,
                            AiCode.getMessage(17), SOURCE_CAMERA, OPERATE_AUTO, seconds);
                }
            }
            // Clears counters and the clock so the next accepted frame opens a new window. reset()
            // does not reopen obtainPreviewFrame, so frames stay dropped until the host clears it.
            reset();
        } else {
            LogUtils.d("AI识别抠图开始");
            // Callback for this frame; it captures srcBitmap and topBitmap. Both methods run
            // wherever PaperAnalysiserSdk invokes them and mutate the shared counters and cache.
            IAnalysisResultEvent iAnalysisResultEvent = new IAnalysisResultEvent() {
                @Override
                public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, final Bitmap clipBitmap) {
                    // Counted before the null-listener check, so successes accumulate even with no
                    // listener attached.
                    currentAnalysisSuccessCount++;
                    if (iCameraAnalysisEvent == null) {
                        setObtainPreviewFrame(false);
                        return;
                    }
                    // Seconds since the window opened, stamped on the data and used for the
                    // success-count relaxation and the upload.
                    int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                    if (paperCoordinatesData != null) {
                        paperCoordinatesData.setScanTime(scanTime);
                    }

                    //保存最后一次成功和模糊值大的点
                    if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null ||
                            paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue()) {
                        // Entered when nothing is cached or the new frame has a larger blur value.
                        // For example, cached 120 and new 135 replaces the cache; new 110 keeps
                        // it, and the new clipBitmap is not stored. The old bitmaps are recycled
                        // so the cache holds one frame.
                        if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                            LogUtils.d("替换最后paperImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                        }
                        if (lastPaperCoordinatesData != null) {
                            lastPaperCoordinatesData = null;
                        }
                        if (lastClipPaperBitmap != null) {
                            lastClipPaperBitmap.recycle();
                        }
                        if (lastOriginSquareBitmap != null) {
                            lastOriginSquareBitmap.recycle();
                        }
                        lastPaperCoordinatesData = paperCoordinatesData;
                        lastClipPaperBitmap = clipBitmap;
                        lastOriginSquareBitmap = srcBitmap;
                    }

                    // Long scans need fewer consecutive successes unless the brand is 2. For
                    // example, with a configured count of 3: scanTime 9 needs 2, scanTime 12 or
                    // more needs 1, and under 8 keeps 3.
                    int analysisSuccessCount = mConfig.getAnalysisSuccessCount();
                    if (mConfig.getPaperBrand() != 2) {
                        if (scanTime >= 12) {
                            LogUtils.d(scanTime + " 扫描时间调整成功次数 1");
                            analysisSuccessCount = 1;
                        } else if (scanTime >= 8) {
                            LogUtils.d(scanTime + " 扫描时间调整成功次数 2");
                            analysisSuccessCount = 2;
                        }
                    }

                    // Barcode validation applies only when isScanYcBarcode is on. Otherwise the
                    // error streak is simply cleared and the success count decides.
                    if(mConfig != null && mConfig.isScanYcBarcode()) {
                        int barCodeType = BAR_CODE_TYPE_OTHER;
                        int errorCode = 0;
                        Result result = null;
                        // A detected ArUco paper bitmap marks the frame as a card, and the strip
                        // barcode decode is skipped.
                        if (paperCoordinatesData != null && paperCoordinatesData.getArucoPaperBitmap() != null) {
                            barCodeType = BAR_CODE_TYPE_YC_LH_CARD;
                        }
                        if (barCodeType == BAR_CODE_TYPE_OTHER) {
                            // A decode only counts when hasYcBarcode accepts it. A trailing "1"
                            // marks LH and a trailing "2" marks HCG. Any other accepted text keeps
                            // the OTHER type but retains the result for the brand-1 checks.
                            result = QRCodeUtil.decodeImage(clipBitmap);
                            if (QRCodeUtil.hasYcBarcode(result)) {
                                //有条码按条码类型处理
                                String sn = result.getText();
                                if (sn.endsWith("1")) {
                                    barCodeType = BAR_CODE_TYPE_YC_LH;
                                } else if (sn.endsWith("2")) {
                                    barCodeType = BAR_CODE_TYPE_YC_HCG;
                                }
                            } else {
                                result = null;
                            }

                        }
                        // Remembers any decoded text before the brand rules run; several rules
                        // then clear it again.
                        if (result != null && !TextUtils.isEmpty(result.getText())) {
                            lastBarcode = result.getText();
                        }

                        // For paper type 2, an LH strip code or a card code is rejected and
                        // anything else passes. lastBarcode is always cleared for this type.
                        if(mConfig.getPaperType() == 2){
                            if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                errorCode = -1005;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                errorCode = 107;
                            }
                            lastBarcode = null;
                        }else if (mConfig.getPaperBrand() == 0) {
                            //错误以弹窗为准
                            if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                // Brand 0 rejects every recognised code type, each with its own
                                // code, so only frames with no recognised code pass. The
                                // remembered barcode is dropped.
                                errorCode = -1005;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                errorCode = 107;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_HCG){
                                errorCode = 106;
                            }
                            //无品牌不存在2维码
                            lastBarcode = null;
                        } else if (mConfig.getPaperBrand() == 2) {
                            // Brand 2 accepts only a card code and keeps lastBarcode for it. A
                            // strip LH or HCG code, or no code at all (-1007), is rejected, and
                            // the barcode is cleared.
                            if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                                errorCode = 106;
                                lastBarcode = null;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                errorCode = -1005;
                                lastBarcode = null;
                            } else {
                                if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                    errorCode = 0;
                                } else {
                                    errorCode = -1007;
                                    lastBarcode = null;
                                }
                            }
                        } else if (mConfig.getPaperBrand() == 1) {
                            // Brand 1 rejects HCG. Otherwise it needs decoded text with at least
                            // two result points. Without that, the code is -99 if a barcode is
                            // remembered and -1004 if not. Text with one point was stored just
                            // above, so it yields -99.
                            if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                                errorCode = 106;
                                lastBarcode = null;
                            } else {
                                if (result == null || TextUtils.isEmpty(result.getText()) || result.getResultPoints() == null || result.getResultPoints().length < 2) {
                                    if (!TextUtils.isEmpty(lastBarcode)) {
                                        errorCode = -99;
                                    } else {
                                        errorCode = -1004;
                                    }
                                } else {
                                    // Barcode text and points are written to the cached best
                                    // frame, not to this frame's data. Only 2 or 4 points are
                                    // mapped, so any other count leaves the points null.
                                    lastPaperCoordinatesData.setBarcode(result.getText());
                                    int[][] points = null;
                                    if (result.getResultPoints().length == 2) {
                                        points = new int[][]{
                                                {(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()},
                                                {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}
                                        };
                                    } else if (result.getResultPoints().length == 4) {
                                        points = new int[][]{
                                                {(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()},
                                                {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()},
                                                {(int) result.getResultPoints()[2].getX(), (int) result.getResultPoints()[2].getY()},
                                                {(int) result.getResultPoints()[3].getX(), (int) result.getResultPoints()[3].getY()}
                                        };
                                    }
                                    lastPaperCoordinatesData.setPoints(points);
                                    //如果有aurco码，则走aruco算法
                                    ColorBarData colorBarData = TensorFlowTools.detectStripArUcoToColorBar(clipBitmap);
                                    if (colorBarData != null && colorBarData.getErrorCode() == 0) {
                                        lastPaperCoordinatesData.setArUcoCode(colorBarData.getArUcoCode());
                                        lastPaperCoordinatesData.setArUcoPoints(colorBarData.getArUcoPoints());
                                    }
                                }
                            }
                        }
                        // A validation failure is routed through this callback's own
                        // analysisError, so that method resets the success count, updates the
                        // streak and reopens the gate. The return skips success counting.
                        if (errorCode != 0) {
                            analysisError(paperCoordinatesData, AiCode.getMessage(errorCode), errorCode);
                            return;
                        }
                        // A validated frame ends any running error streak.
                        currentAnalysisErrorCount = 0;
                        preAnalysisErrorCode = 0;

                    }else{
                        currentAnalysisErrorCount = 0;
                        preAnalysisErrorCode = 0;
                    }


                    // Below the needed count, the host gets an interim analysisResult and the gate
                    // reopens for the next frame. Otherwise the cached best frame, not necessarily
                    // this one, is the final result.
                    if (currentAnalysisSuccessCount < analysisSuccessCount) {
                        iCameraAnalysisEvent.analysisResult(paperCoordinatesData);
                        setObtainPreviewFrame(false);
                    } else {
                        lastPaperCoordinatesData.setCode(0);
                        LogUtils.d("结果paperImage模糊值:" + lastPaperCoordinatesData.getBlurValue());
                        // The host's return value decides the next step. false shows the result
                        // dialog built here; true means the host handles the result, and only the
                        // source image is uploaded. The gate stays closed in both cases.
                        boolean handle = iCameraAnalysisEvent.analysisSuccess(lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap);
                        if (!handle) {
                            if (lastPaperCoordinatesData != null) {
                                lastPaperCoordinatesData.setContinuousNum(currentAnalysisSuccessCount);
                            }
                            // The operation code follows the entry point: with a top bitmap it is
                            // card auto; without one, brand 2 gives the Shecare card auto
                            // operation and other brands give plain auto.
                            showPaperResultDialog(SOURCE_CAMERA, topBitmap == null ? (mConfig != null && mConfig.getPaperBrand() == 2 ? OPERATE_SHECARE_CARD_AUTO : OPERATE_AUTO) : OPERATE_CARD_AUTO,
                                    lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap, iCameraAnalysisEvent);
                        } else {
                            if (lastOriginSquareBitmap != null) {
                                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), lastOriginSquareBitmap,
                                        0, null, SOURCE_CAMERA, topBitmap == null ? (mConfig != null && mConfig.getPaperBrand() == 2 ? OPERATE_SHECARE_CARD_AUTO : OPERATE_AUTO) : OPERATE_CARD_AUTO, scanTime);
                            }
                        }
                    }
                }

                @Override
                public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                    LogUtils.e("抠图失败:" + errorCode + " " + result);
                    currentAnalysisSuccessCount = 0;
                    if (preAnalysisErrorCode != errorCode) {
                        currentAnalysisErrorCount = 0;
                    }
                    currentAnalysisErrorCount++;
                    preAnalysisErrorCode = errorCode;
                    // Kept for the timeout report and upload. This reference is not recycled here,
                    // while the cache branches below may recycle it later if it was also cached.
                    errorOriginSquareBitmap = srcBitmap;

                    if (iCameraAnalysisEvent == null) {
                        setObtainPreviewFrame(false);
                        return;
                    }
                    int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                    if (paperCoordinatesData != null) {
                        paperCoordinatesData.setScanTime(scanTime);
                    }

                    Bitmap clipBitmap = null;

                    // For code 11 the frame with the largest blur value is still cached, and its
                    // clip is rebuilt from the data's imageL matrix. Any other code empties the
                    // cache so that a later success starts fresh.
                    if (errorCode == 11) {
                        //保存最后一次模糊值大的点
                        if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null ||
                                paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue()) {
                            if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                                LogUtils.d("替换最后paperImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                            }
                            if (lastPaperCoordinatesData != null) {
                                lastPaperCoordinatesData = null;
                            }
                            if (lastClipPaperBitmap != null) {
                                lastClipPaperBitmap.recycle();
                            }
                            if (lastOriginSquareBitmap != null) {
                                lastOriginSquareBitmap.recycle();
                            }
                            if (paperCoordinatesData.getImageL() != null) {
                                clipBitmap = TensorFlowTools.getBitmapByMat(paperCoordinatesData.getImageL());
                            }
                            lastPaperCoordinatesData = paperCoordinatesData;
                            lastClipPaperBitmap = clipBitmap;
                            lastOriginSquareBitmap = srcBitmap;
                        }
                    } else {
                        // Only lastPaperCoordinatesData is nulled; the two bitmaps are recycled
                        // but keep their references. With the data null, the next success replaces
                        // the cache regardless of blur value.
                        if (lastPaperCoordinatesData != null) {
                            lastPaperCoordinatesData = null;
                        }
                        if (lastClipPaperBitmap != null) {
                            lastClipPaperBitmap.recycle();
                        }
                        if (lastOriginSquareBitmap != null) {
                            lastOriginSquareBitmap.recycle();
                        }
                    }


                    // The host hears about an error only once the same code repeats
                    // getAnalysisErrorCount() times; with 3, the third consecutive identical code
                    // is reported. The barcode-mismatch codes -1005, 106 and 107 are reported at
                    // once.
                    if (currentAnalysisErrorCount >= mConfig.getAnalysisErrorCount() || errorCode == -1005 || errorCode == 106 || errorCode == 107) {
                        if (errorCode == 11) {
                            // Each reported blur failure lowers the SDK blur limit by 2 per count
                            // from the configured value, with the minimum as a floor. With limit
                            // 20 and minimum 10, successive reports set 18, 16, 14, 12, then 10
                            // and stay there.
                            blurErrorCount++;
                            //模糊,调整模糊阀值
                            if (mConfig != null && mConfig.getBlurLimitValue() > mConfig.getMinBlurLimitValue() && paperAnalysiserSdk != null) {
                                int maxBlurLimitValue = mConfig.getBlurLimitValue();
                                int minBlurLimitValue = mConfig.getMinBlurLimitValue();
                                int newBlurLimitValue = Math.max(maxBlurLimitValue - blurErrorCount * 2, minBlurLimitValue);
                                paperAnalysiserSdk.setBlurLimitValue(newBlurLimitValue);
                                LogUtils.e("自动调整模糊阈值:" + newBlurLimitValue + " 模糊次数" + blurErrorCount);
                            }
                        }
                        iCameraAnalysisEvent.analysisError(paperCoordinatesData, result, errorCode);
                    }
                    // Every error path reopens the gate, so the next frame is analysed.
                    setObtainPreviewFrame(false);
                }
            };
            // Brand 2 always uses the Shecare card detector and ignores topBitmap; otherwise a top
            // bitmap selects the card detector and its absence selects the strip detector.
            if(mConfig != null && mConfig.getPaperBrand() == 2){
                paperAnalysiserSdk.getShecareCardCapturedPaperPic(srcBitmap, iAnalysisResultEvent);
            }else {
                if (topBitmap != null) {
                    paperAnalysiserSdk.getCardCapturedPaperPic(srcBitmap, topBitmap, paperCutSide, paperBrand, iAnalysisResultEvent);
                } else {
                    paperAnalysiserSdk.getCapturedPaperPic(srcBitmap, iAnalysisResultEvent);
                }
            }
        }
    }

    /**
     * 试纸截图
     * 从文件获取的图片，非正方形时依次尝试居中、居上、居底裁剪
     */
    public void analysisBitmap(final Bitmap fileBitmap, final IBitmapAnalysisEvent iAnalysisResultEvent) {
        if (fileBitmap == null) {
            //图片出现异常
            LogUtils.e("解析试纸图片出现异常");
            // The listener is called without a null check here, so callers must pass one.
            iAnalysisResultEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }
        final long startTime = System.currentTimeMillis();
        if (paperAnalysiserSdk != null && mConfig != null) {
            // Single images are analysed with the configured minimum blur limit rather than the
            // value decayed by the frame loop.
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());
        }
        // A square image is analysed as is, with no cropping and no Rx chain.
        if (fileBitmap.getWidth() != fileBitmap.getHeight()) {
            Observable.concat(Observable.create(new ObservableOnSubscribe<PaperAnalysisResult>() {
                @Override
                public void subscribe(final ObservableEmitter<PaperAnalysisResult> emitter) {
                    final Bitmap paperBitmap = ImageUtil.cropBitmap(fileBitmap);
                    paperAnalysiserSdk.getCapturedPaperPic(paperBitmap, new IAnalysisResultEvent() {
                        @Override
                        public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipBitmap) {
                            LogUtils.d("居中裁剪识别成功");
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setClipBitmap(clipBitmap);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            emitter.onNext(paperAnalysisResult);
                        }

                        @Override
                        public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                            LogUtils.d("居中裁剪识别失败 result: " + result);
                            // A code-11 result is emitted as the answer for this crop, so concat
                            // does not try the top or bottom crops.
                            if (errorCode == 11) {
                                PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                                paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                                paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                                paperAnalysisResult.setResult(result);
                                paperAnalysisResult.setCode(errorCode);
                                emitter.onNext(paperAnalysisResult);
                            } else {
                                // Completing without emitting lets concat fall through to the next
                                // crop.
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }), Observable.create(new ObservableOnSubscribe<PaperAnalysisResult>() {
                @Override
                public void subscribe(final ObservableEmitter<PaperAnalysisResult> emitter) throws Exception {
                    final Bitmap paperBitmap = ImageUtil.topCropBitmap(fileBitmap);
                    paperAnalysiserSdk.getCapturedPaperPic(paperBitmap, new IAnalysisResultEvent() {
                        @Override
                        public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipBitmap) {
                            LogUtils.d("居上裁剪识别失败");
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setClipBitmap(clipBitmap);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            emitter.onNext(paperAnalysisResult);
                        }

                        @Override
                        public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                            LogUtils.d("居上裁剪识别失败 result: " + result);
                            if (errorCode == 11) {
                                PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                                paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                                paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                                paperAnalysisResult.setResult(result);
                                paperAnalysisResult.setCode(errorCode);
                                emitter.onNext(paperAnalysisResult);
                            } else {
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }), Observable.create(new ObservableOnSubscribe<PaperAnalysisResult>() {
                @Override
                public void subscribe(final ObservableEmitter<PaperAnalysisResult> emitter) throws Exception {
                    // Last crop: both success and every error are emitted, so the chain always
                    // produces a result when the SDK calls back.
                    final Bitmap paperBitmap = ImageUtil.bottomCropBitmap(fileBitmap);
                    paperAnalysiserSdk.getCapturedPaperPic(paperBitmap, new IAnalysisResultEvent() {
                        @Override
                        public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipBitmap) {
                            LogUtils.d("居底裁剪识别成功");
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setClipBitmap(clipBitmap);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            emitter.onNext(paperAnalysisResult);
                        }

                        @Override
                        public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                            LogUtils.d("居中裁剪识别失败 result: " + result);
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setResult(result);
                            paperAnalysisResult.setCode(errorCode);
                            emitter.onNext(paperAnalysisResult);
                        }
                    });
                }
            })).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PaperAnalysisResult>() {
                        @Override
                        public void accept(PaperAnalysisResult paperAnalysisResult) {
                            LogUtils.i("PaperAnalysisResult 出现结果：" + paperAnalysisResult.getCode() + " " + paperAnalysisResult.getResult());
                            // Whole seconds since analysisBitmap was called; they are written to
                            // the data when the result carries one.
                            int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                            if (paperAnalysisResult.getPaperCoordinatesData() != null) {
                                paperAnalysisResult.getPaperCoordinatesData().setScanTime(scanTime);
                            }
                            if (paperAnalysisResult.getCode() == 0) {
                                boolean handle = iAnalysisResultEvent.analysisSuccess(paperAnalysisResult.getPaperCoordinatesData(), paperAnalysisResult.getOriginSquareBitmap(), paperAnalysisResult.getClipBitmap());
                                if (!handle) {
                                    // If the host does not handle a success, the album flow runs
                                    // barcode validation and may show the result dialog. If it
                                    // does, only the cropped source is uploaded.
                                    analysisBitmapResultAlbum(paperAnalysisResult.getOriginSquareBitmap(), iAnalysisResultEvent, paperAnalysisResult.getPaperCoordinatesData(), paperAnalysisResult.getClipBitmap());
                                } else if (paperAnalysisResult.getOriginSquareBitmap() != null) {
                                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), paperAnalysisResult.getOriginSquareBitmap(),
                                            0, null, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                                }
                            } else {
                                // Failures are reported to the host and the cropped image is
                                // uploaded with its code and message.
                                iAnalysisResultEvent.analysisError(paperAnalysisResult.getPaperCoordinatesData(), paperAnalysisResult.getResult(), paperAnalysisResult.getCode());
                                if (paperAnalysisResult.getOriginSquareBitmap() != null) {
                                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), paperAnalysisResult.getOriginSquareBitmap(),
                                            paperAnalysisResult.getCode(), paperAnalysisResult.getResult(), SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("PaperAnalysisResult>>>" + throwable.getMessage(), throwable);
                            // Any exception in the chain is reported with code -1 and no data.
                            iAnalysisResultEvent.analysisError(null, throwable.getMessage(), -1);
                        }
                    });
        } else {
            // Square path. The outcome is reported, and fileBitmap is uploaded with
            // SOURCE_PHOTO_ALBUM on both success-handled and error paths.
            paperAnalysiserSdk.getCapturedPaperPic(fileBitmap, new IAnalysisResultEvent() {
                @Override
                public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipBitmap) {
                    int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    if (paperCoordinatesData != null) {
                        paperCoordinatesData.setScanTime(scanTime);
                    }
                    boolean handle = iAnalysisResultEvent.analysisSuccess(paperCoordinatesData, fileBitmap, clipBitmap);
                    if (!handle) {
                        analysisBitmapResultAlbum(fileBitmap, iAnalysisResultEvent, paperCoordinatesData, clipBitmap);
                    } else if (fileBitmap != null) {
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), fileBitmap, 0,
                                null, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                    }
                }

                @Override
                public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                    LogUtils.e("抠图失败:" + errorCode + " " + result);
                    int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    if (paperCoordinatesData != null) {
                        paperCoordinatesData.setScanTime(scanTime);
                    }
                    iAnalysisResultEvent.analysisError(paperCoordinatesData, result, errorCode);
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), fileBitmap, errorCode,
                            result, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                }
            });
        }
    }

    /**
     * 试纸截图
     * 1、从手机相册获取的图片
     */
    public void analysisBitmapResultAlbum(Bitmap srcBitmap, IBitmapAnalysisEvent iAnalysisResultEvent, PaperCoordinatesData paperCoordinatesData, Bitmap clipBitmap) {
        // Public so that a host that returned false, or that wants to rerun validation, can
        // trigger the album post-success step itself.
        analysisBitmapResult(SOURCE_PHOTO_ALBUM, srcBitmap, iAnalysisResultEvent, paperCoordinatesData, clipBitmap);
    }

    /**
     * 试纸截图
     * 2、从相机拍摄获取的图片
     * 支持卡式试纸
     */
    public void analysisBitmapResultCamera(final Bitmap srcBitmap, final IBitmapAnalysisEvent iAnalysisResultEvent) {
        // Single camera shot: brand 2 uses the Shecare card detector and every other brand the
        // strip detector. The blur limit is set to the configured minimum first.
        if (srcBitmap == null) {
            //图片出现异常
            LogUtils.e("解析试纸图片出现异常");
            iAnalysisResultEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }
        final long startTime = System.currentTimeMillis();
        if (paperAnalysiserSdk != null && mConfig != null) {
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());
        }
        IAnalysisResultEvent iAnalysisResultEvent2 = new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, final Bitmap clipBitmap) {
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) {
                    paperCoordinatesData.setScanTime(scanTime);
                }
                boolean handle = iAnalysisResultEvent.analysisSuccess(paperCoordinatesData, srcBitmap, clipBitmap);
                if (!handle) {
                    // Passing SOURCE_CAMERA matters in analysisBitmapResult. The barcode gate
                    // there validates camera shots only for paper type 1 with a non-zero brand,
                    // and -99 is possible only for this source.
                    analysisBitmapResult(SOURCE_CAMERA, srcBitmap, iAnalysisResultEvent, paperCoordinatesData, clipBitmap);
                } else {
                    if (srcBitmap != null) {
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), srcBitmap, 0,
                                null, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                    }
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                LogUtils.e("抠图失败:" + errorCode + " " + result);
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) {
                    paperCoordinatesData.setScanTime(scanTime);
                }
                iAnalysisResultEvent.analysisError(paperCoordinatesData, result, errorCode);
                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), srcBitmap, errorCode,
                        result, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
            }
        };
        if (mConfig != null && mConfig.getPaperBrand() == 2) {
            paperAnalysiserSdk.getShecareCardCapturedPaperPic(srcBitmap, iAnalysisResultEvent2);
        } else {
            paperAnalysiserSdk.getCapturedPaperPic(srcBitmap, iAnalysisResultEvent2);
        }
    }

    /**
     * 试纸截图
     * 3、卡式LH从摄像头获取的图片
     */
    public void analysisCardBitmap(final Bitmap srcBitmap, final Bitmap topBitmap, int paperCutSide, int paperBrand, final IBitmapAnalysisEvent iAnalysisResultEvent) {
        // Card analysis needs both the source and the top image; either one missing reports -1001.
        // Unlike the other single-image paths, this one does not reset the blur limit.
        if (srcBitmap == null || topBitmap == null) {
            //图片出现异常
            LogUtils.e("解析试纸图片出现异常");
            iAnalysisResultEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }
        final long startTime = System.currentTimeMillis();
        paperAnalysiserSdk.getCardCapturedPaperPic(srcBitmap, topBitmap, paperCutSide, paperBrand, new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipBitmap) {
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) {
                    paperCoordinatesData.setScanTime(scanTime);
                }
                boolean handle = iAnalysisResultEvent.analysisSuccess(paperCoordinatesData, srcBitmap, clipBitmap);
                if (!handle) {
                    // A card success not handled by the host goes straight to the dialog with no
                    // barcode validation.
                    showPaperResultDialog(SOURCE_PHOTO_ALBUM, OPERATE_AUTO, paperCoordinatesData, srcBitmap, clipBitmap, iAnalysisResultEvent);
                } else {
                    if (srcBitmap != null) {
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), srcBitmap, 0, null, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                    }
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                LogUtils.e("抠图失败:" + errorCode + " " + result);
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) {
                    paperCoordinatesData.setScanTime(scanTime);
                }
                iAnalysisResultEvent.analysisError(paperCoordinatesData, result, errorCode);
                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), srcBitmap, errorCode, result, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
            }
        });
    }

    // Document capture: the host is told of success, but its return value is ignored. The source
    // is uploaded on both outcomes, and no dialog is shown.
    public void analysisDocBitmap(final Bitmap srcBitmap, final IBitmapAnalysisEvent iAnalysisResultEvent) {
        if (srcBitmap == null) {
            //图片出现异常
            LogUtils.e("解析试纸图片出现异常");
            iAnalysisResultEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }
        final long startTime = System.currentTimeMillis();
        if (paperAnalysiserSdk != null && mConfig != null) {
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());
        }
        paperAnalysiserSdk.getCapturedDocPic(srcBitmap, new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, final Bitmap clipBitmap) {
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) {
                    paperCoordinatesData.setScanTime(scanTime);
                }
                iAnalysisResultEvent.analysisSuccess(paperCoordinatesData, srcBitmap, clipBitmap);
                if (srcBitmap != null) {
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), srcBitmap, 0,
                            null, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                LogUtils.e("抠图失败:" + errorCode + " " + result);
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) {
                    paperCoordinatesData.setScanTime(scanTime);
                }
                iAnalysisResultEvent.analysisError(paperCoordinatesData, result, errorCode);
                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), srcBitmap, errorCode, result, SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
            }
        });

    }

    // Frame loop for documents, with the same busy gate, time window and timeout reporting as
    // analysisImageData. It has no barcode checks and no time-based relaxation of the success
    // count.
    public void analysisDocImageData(Bitmap srcBitmap) {
        if (obtainPreviewFrame) {
            return;
        }
        if (srcBitmap == null) {
            //图片出现异常
            LogUtils.e("解析视频流出现异常");
            if (iCameraAnalysisEvent != null) {
                iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            }
            return;
        }

        obtainPreviewFrame = true;
        if (startAnalysisTime == 0) {
            startAnalysisTime = System.currentTimeMillis();
        }
        int seconds = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);

        //抠图超过一定时间，无法获取有效抠图
        if (seconds >= mConfig.getAnalysisTime()) {
            if (startAnalysisTime == -1) {
                final int errorCode = errorOriginSquareBitmap == null ? -1 : preAnalysisErrorCode;
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (iCameraAnalysisEvent != null) {
                        iCameraAnalysisEvent.analysisCancel(errorOriginSquareBitmap, errorCode, AiCode.getMessage(errorCode));
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (iCameraAnalysisEvent != null) {
                                iCameraAnalysisEvent.analysisCancel(errorOriginSquareBitmap, errorCode, AiCode.getMessage(errorCode));
                            }
                        }
                    });
                }
            } else {
                LogUtils.d("AI识别抠图已超时" + mConfig.getAnalysisTime() + "s");
                //无法取有效抠图
                if (errorOriginSquareBitmap != null) {
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        if (iCameraAnalysisEvent != null) {
                            iCameraAnalysisEvent.analysisEnd(errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode));
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (iCameraAnalysisEvent != null) {
                                    iCameraAnalysisEvent.analysisEnd(errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode));
                                }
                            }
                        });

                    }
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), errorOriginSquareBitmap, preAnalysisErrorCode,
                            AiCode.getMessage(preAnalysisErrorCode), SOURCE_CAMERA, OPERATE_AUTO, seconds);
                } else {
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        if (iCameraAnalysisEvent != null) {
                            iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (iCameraAnalysisEvent != null) {
                                    iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                                }
                            }
                        });

                    }
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), null, 17,
                            AiCode.getMessage(17), SOURCE_CAMERA, OPERATE_AUTO, seconds);
                }
            }
            reset();
        } else {
            LogUtils.d("AI识别抠图开始");
            IAnalysisResultEvent iAnalysisResultEvent = new IAnalysisResultEvent() {
                @Override
                public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, final Bitmap clipBitmap) {
                    // The error streak is cleared as soon as any frame succeeds, before the
                    // listener check.
                    currentAnalysisErrorCount = 0;
                    preAnalysisErrorCode = 0;
                    currentAnalysisSuccessCount++;
                    if (iCameraAnalysisEvent == null) {
                        setObtainPreviewFrame(false);
                        return;
                    }
                    int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                    if (paperCoordinatesData != null) {
                        paperCoordinatesData.setScanTime(scanTime);
                    }

                    //保存最后一次成功和模糊值大的点
                    if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null ||
                            paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue()) {
                        if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                            LogUtils.d("替换最后docImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                        }
                        if (lastPaperCoordinatesData != null) {
                            lastPaperCoordinatesData = null;
                        }
                        if (lastClipPaperBitmap != null) {
                            lastClipPaperBitmap.recycle();
                        }
                        if (lastOriginSquareBitmap != null) {
                            lastOriginSquareBitmap.recycle();
                        }
                        lastPaperCoordinatesData = paperCoordinatesData;
                        lastClipPaperBitmap = clipBitmap;
                        lastOriginSquareBitmap = srcBitmap;
                    }

                    // The configured count is used as is here, with no scan-time relaxation.
                    int analysisSuccessCount = mConfig.getAnalysisSuccessCount();

                    if (currentAnalysisSuccessCount < analysisSuccessCount) {
                        iCameraAnalysisEvent.analysisResult(paperCoordinatesData);
                        setObtainPreviewFrame(false);
                    } else {
                        // The final result ignores the host's return value and uploads the cached
                        // source frame. The continuous count is set on the same data object after
                        // the callback returns, and the gate stays closed.
                        LogUtils.d("替换最后docImage模糊值:" + lastPaperCoordinatesData.getBlurValue());
                        iCameraAnalysisEvent.analysisSuccess(lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap);
                        if (lastPaperCoordinatesData != null) {
                            lastPaperCoordinatesData.setContinuousNum(currentAnalysisSuccessCount);
                        }
                        if (lastOriginSquareBitmap != null) {
                            AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), lastOriginSquareBitmap,
                                    0, null, SOURCE_CAMERA, OPERATE_AUTO, scanTime);
                        }
                    }
                }

                @Override
                public void analysisError(PaperCoordinatesData paperCoordinatesData, String result, int errorCode) {
                    LogUtils.e("抠图失败:" + errorCode + " " + result);
                    currentAnalysisSuccessCount = 0;
                    if (preAnalysisErrorCode != errorCode) {
                        currentAnalysisErrorCount = 0;
                    }
                    currentAnalysisErrorCount++;
                    preAnalysisErrorCode = errorCode;
                    errorOriginSquareBitmap = srcBitmap;

                    if (iCameraAnalysisEvent == null) {
                        setObtainPreviewFrame(false);
                        return;
                    }
                    int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                    if (paperCoordinatesData != null) {
                        paperCoordinatesData.setScanTime(scanTime);
                    }


                    // Only code 11 touches the cache here; other errors leave a previously cached
                    // document frame in place.
                    if (errorCode == 11) {
                        //保存最后一次模糊值大的点
                        if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null ||
                                paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue()) {
                            if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                                LogUtils.d("替换最后paperImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                            }
                            if (lastPaperCoordinatesData != null) {
                                lastPaperCoordinatesData = null;
                            }
                            if (lastClipPaperBitmap != null) {
                                lastClipPaperBitmap.recycle();
                            }
                            if (lastOriginSquareBitmap != null) {
                                lastOriginSquareBitmap.recycle();
                            }
                            Bitmap clipBitmap = TensorFlowTools.getBitmapByMat(paperCoordinatesData.getImageL());
                            lastPaperCoordinatesData = paperCoordinatesData;
                            lastClipPaperBitmap = clipBitmap;
                            lastOriginSquareBitmap = srcBitmap;
                        }
                    }


                    // Unlike the strip loop, no code bypasses the streak threshold; errors reach
                    // the host only after getAnalysisErrorCount() identical codes in a row.
                    if (currentAnalysisErrorCount >= mConfig.getAnalysisErrorCount()) {
                        if (errorCode == 11) {
                            blurErrorCount++;
                            //模糊,调整模糊阀值
                            if (mConfig != null && mConfig.getBlurLimitValue() > mConfig.getMinBlurLimitValue() && paperAnalysiserSdk != null) {
                                int maxBlurLimitValue = mConfig.getBlurLimitValue();
                                int minBlurLimitValue = mConfig.getMinBlurLimitValue();
                                int newBlurLimitValue = Math.max(maxBlurLimitValue - blurErrorCount * 2, minBlurLimitValue);
                                paperAnalysiserSdk.setBlurLimitValue(newBlurLimitValue);
                                LogUtils.e("自动调整模糊阈值:" + newBlurLimitValue + " 模糊次数" + blurErrorCount);
                            }
                        }
                        iCameraAnalysisEvent.analysisError(paperCoordinatesData, result, errorCode);
                    }
                    setObtainPreviewFrame(false);
                }
            };
            paperAnalysiserSdk.getCapturedDocPic(srcBitmap, iAnalysisResultEvent);
        }
    }

    // Post-success step for single images. It may validate the barcode of the clipped strip
    // against the config and then either report an error or show the result dialog.
    private void analysisBitmapResult(int source, Bitmap srcBitmap, IBitmapAnalysisEvent iAnalysisResultEvent, PaperCoordinatesData paperCoordinatesData, Bitmap clipBitmap) {
        if (paperAnalysiserSdk != null && mConfig != null) {
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());
        }
        // Validation runs when scanning is enabled and either the paper type is 1 with a non-zero
        // brand, or the image came from the album. For example, a paper type 2 camera shot skips
        // straight to the dialog, while the same album image is validated.
        if(mConfig != null && mConfig.isScanYcBarcode() &&
                (mConfig.getPaperType() == 1 && mConfig.getPaperBrand() != 0 || source == SOURCE_PHOTO_ALBUM)) {
            int errorCode = 0;
            Result result = null;
            int barCodeType = BAR_CODE_TYPE_OTHER;
            // Without both a clip and data, nothing is decoded: the type stays OTHER and the
            // result stays null, which brand 2 rejects with -1007 and brand 1 with -99 or -1004.
            if (clipBitmap != null && paperCoordinatesData != null) {
                if (paperCoordinatesData.getArucoPaperBitmap() != null) {
                    barCodeType = BAR_CODE_TYPE_YC_LH_CARD;
                }
                if (barCodeType == BAR_CODE_TYPE_OTHER) {
                    result = QRCodeUtil.decodeImage(clipBitmap);
                    if (QRCodeUtil.hasYcBarcode(result)) {
                        //有条码按条码类型处理
                        String sn = result.getText();
                        if (sn.endsWith("1")) {
                            barCodeType = BAR_CODE_TYPE_YC_LH;
                        } else if (sn.endsWith("2")) {
                            barCodeType = BAR_CODE_TYPE_YC_HCG;
                        }
                    } else {
                        result = null;
                    }
                }
            }

            if (result != null && !TextUtils.isEmpty(result.getText())) {
                lastBarcode = result.getText();
            }

            // Paper type 2 rejects LH and card codes. HCG and no code both pass with 0, and the
            // remembered barcode is cleared.
            if(mConfig.getPaperType() == 2){
                if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == BAR_CODE_TYPE_YC_HCG){
                    errorCode = 0;
                }
                lastBarcode = null;
            } else if (mConfig.getPaperBrand() == 0) {
                //错误以弹窗为准
                if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == BAR_CODE_TYPE_YC_HCG){
                    errorCode = 106;
                }
                //无品牌不存在2维码
                lastBarcode = null;
            } else if (mConfig.getPaperBrand() == 2) {
                if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                    lastBarcode = null;
                } else if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                    lastBarcode = null;
                } else {
                    if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                        errorCode = 0;
                    } else {
                        errorCode = -1007;
                        lastBarcode = null;
                    }
                }
            } else if (mConfig.getPaperBrand() == 1) {
                // Unlike the camera frame loop, a card code is also rejected here with 107 for
                // brand 1.
                if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                    lastBarcode = null;
                } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                    lastBarcode = null;
                } else {
                    if (result == null || TextUtils.isEmpty(result.getText()) || result.getResultPoints() == null || result.getResultPoints().length < 2) {
                        // -99 applies only to camera shots that already remember a barcode. Album
                        // images without usable barcode points always get -1004.
                        if (source == SOURCE_CAMERA && !TextUtils.isEmpty(lastBarcode)) {
                            errorCode = -99;
                        } else {
                            errorCode = -1004;
                        }
                    } else {
                        // Barcode and points go on the data passed in; this method has no cached
                        // frame. Only 2 or 4 result points are mapped.
                        paperCoordinatesData.setBarcode(result.getText());
                        int[][] points = null;
                        if (result.getResultPoints().length == 2) {
                            points = new int[][]{
                                    {(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()},
                                    {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}
                            };
                        } else if (result.getResultPoints().length == 4) {
                            points = new int[][]{
                                    {(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()},
                                    {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()},
                                    {(int) result.getResultPoints()[2].getX(), (int) result.getResultPoints()[2].getY()},
                                    {(int) result.getResultPoints()[3].getX(), (int) result.getResultPoints()[3].getY()}
                            };
                        }
                        paperCoordinatesData.setPoints(points);
                        //如果有aurco码，则走aruco算法
                        ColorBarData colorBarData = TensorFlowTools.detectStripArUcoToColorBar(clipBitmap);
                        if (colorBarData != null && colorBarData.getErrorCode() == 0) {
                            paperCoordinatesData.setArUcoCode(colorBarData.getArUcoCode());
                            paperCoordinatesData.setArUcoPoints(colorBarData.getArUcoPoints());
                        }
                    }
                }
            }

            // A failed check reports the error, uploads the source with the code, and returns
            // without a dialog. The scan time comes from the data, or is 0 when there is none.
            if (errorCode != 0) {
                iAnalysisResultEvent.analysisError(paperCoordinatesData, AiCode.getMessage(errorCode), errorCode);
                if (srcBitmap != null) {
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), srcBitmap, errorCode,
                            AiCode.getMessage(errorCode), SOURCE_PHOTO_ALBUM, OPERATE_AUTO, paperCoordinatesData != null ? paperCoordinatesData.getScanTime() : 0);
                }
                return;
            }
        }
        // Brand 2 records the Shecare card auto operation and all other brands plain auto.
        showPaperResultDialog(source, mConfig.getPaperBrand() == 2 ? OPERATE_SHECARE_CARD_AUTO : OPERATE_AUTO,
                paperCoordinatesData, srcBitmap, clipBitmap, iAnalysisResultEvent);
    }

    // Forwards the value straight to the SDK; this client keeps no copy.
    public void updatePaperValue(int paperValue) {
        paperAnalysiserSdk.updatePaperValue(paperValue);
    }

    public void analysisClipBitmapFromCamera(Bitmap clipBitmap, Point startPoint, Point endPoint, IBaseAnalysisEvent iAnalysisResultEvent) {
        // Manual strip crop from the camera: OPERATE_MANUAL with no box bounds, so the data
        // carries null box coordinates.
        analysisClipBitmap(SOURCE_CAMERA, OPERATE_MANUAL, clipBitmap, startPoint, endPoint, null, null, iAnalysisResultEvent);
    }

    public void analysisClipCardBitmapFromCamera(Bitmap clipBitmap, Point startPoint, Point endPoint, Integer boxXStart, Integer boxXEnd, IBaseAnalysisEvent iAnalysisResultEvent) {
        // Manual card crop from the camera: the box bounds are passed through to the data when
        // barcode scanning creates one.
        analysisClipBitmap(SOURCE_CAMERA, OPERATE_CARD_MANUAL, clipBitmap, startPoint, endPoint, boxXStart, boxXEnd, iAnalysisResultEvent);
    }

    public void analysisClipBitmapFromPhoto(Bitmap clipBitmap, Point startPoint, Point endPoint, IBaseAnalysisEvent iAnalysisResultEvent) {
        analysisClipBitmap(SOURCE_PHOTO_ALBUM, OPERATE_MANUAL, clipBitmap, startPoint, endPoint, null, null, iAnalysisResultEvent);
    }

    // Cuts the user-selected rectangle out of the displayed bitmap. For example, start (10,20) and
    // end (110,60) give a 100×40 crop at (10,20). Missing inputs report 50 and an empty crop
    // reports 51. When scanning is enabled the code is validated, and then the result dialog
    // opens.
    private void analysisClipBitmap(int source, int operation, Bitmap displayMetricsBitmap, Point startPoint, Point endPoint, Integer boxXStart, Integer boxXEnd, IBaseAnalysisEvent analysisResultEvent) {
        if (displayMetricsBitmap != null && startPoint != null && endPoint != null) {
            Bitmap clipBitmap = ImageUtil.cropBitmap(displayMetricsBitmap, startPoint.x, startPoint.y, endPoint.x - startPoint.x, endPoint.y - startPoint.y);
            if (clipBitmap != null && clipBitmap.getWidth() != 0 && clipBitmap.getHeight() != 0) {
                PaperCoordinatesData paperCoordinatesData = null;
                // The data object exists only when barcode scanning is on. Otherwise the dialog
                // receives null data and no box bounds.
                if (mConfig != null && mConfig.isScanYcBarcode()) {
                    paperCoordinatesData = new PaperCoordinatesData();
                    // Validation runs for brand 1, paper type 2, brand 0, or brand 2 with no
                    // remembered barcode. A brand-2 scan that already remembers a barcode skips
                    // the checks and just attaches it.
                    if (mConfig.getPaperBrand() == 1 || mConfig.getPaperType() == 2 || mConfig.getPaperBrand() == 0
                     || (mConfig.getPaperBrand() == 2 && TextUtils.isEmpty(lastBarcode))) {
                        int errorCode = 0;
                        Result result = null;
                        int barCodeType = BAR_CODE_TYPE_OTHER;
                        // Detection order: a card ArUco code on the whole displayed bitmap, then
                        // any QR text on the crop (treated as a card), then a strip barcode on the
                        // crop with the same suffix rule as the frame loop.
                        ColorBarData colorBarData = TensorFlowTools.detectCardArUcoToColorBar(displayMetricsBitmap);
                        if (colorBarData != null && colorBarData.getErrorCode() == 0) {
                            //检测到卡式aruco码
                            lastBarcode = colorBarData.getArUcoCode();
                            barCodeType = BAR_CODE_TYPE_YC_LH_CARD;
                        }
                        if (barCodeType == BAR_CODE_TYPE_OTHER) {
                            result = QRCodeUtil.decodeImageQr(clipBitmap);
                            if (result != null && !TextUtils.isEmpty(result.getText())) {
                                barCodeType = BAR_CODE_TYPE_YC_LH_CARD;
                            }
                        }
                        if (barCodeType == BAR_CODE_TYPE_OTHER) {
                            result = QRCodeUtil.decodeImage(clipBitmap);
                            if (QRCodeUtil.hasYcBarcode(result)) {
                                //有条码按条码类型处理
                                String sn = result.getText();
                                if (sn.endsWith("1")) {
                                    barCodeType = BAR_CODE_TYPE_YC_LH;
                                } else if (sn.endsWith("2")) {
                                    barCodeType = BAR_CODE_TYPE_YC_HCG;
                                }
                            } else {
                                result = null;
                            }
                        }
                        // The remembered barcode is overwritten on every check here; it is cleared
                        // when no decode text and no card code was found.
                        if (result != null && !TextUtils.isEmpty(result.getText())) {
                            lastBarcode = result.getText();
                        } else if (barCodeType != BAR_CODE_TYPE_YC_LH_CARD) {
                            lastBarcode = null;
                        }

                        // Same decision table as the frame loop for paper type 2 and brands 0 and
                        // 2: only an allowed code type gives 0, and rejected types clear the
                        // remembered barcode.
                        if(mConfig.getPaperType() == 2){
                            if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                errorCode = -1005;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                errorCode = 107;
                            }
                            lastBarcode = null;
                        } else if (mConfig.getPaperBrand() == 0) {
                            //错误以弹窗为准
                            if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                errorCode = -1005;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                errorCode = 107;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_HCG){
                                errorCode = 106;
                            }
                            lastBarcode = null;
                        } else if (mConfig.getPaperBrand() == 2) {
                            if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                                errorCode = 106;
                                lastBarcode = null;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                errorCode = -1005;
                                lastBarcode = null;
                            } else {
                                if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                    errorCode = 0;
                                } else {
                                    errorCode = -1007;
                                    lastBarcode = null;
                                }
                            }
                        } else if (mConfig.getPaperBrand() == 1) {
                            // Brand 1 rejects HCG and card codes. Strip text with fewer than two
                            // points gives -99 on camera, because it was stored just above. With
                            // no result, lastBarcode was just cleared, so the code is -1004.
                            if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                                errorCode = 106;
                                lastBarcode = null;
                            } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                errorCode = 107;
                                lastBarcode = null;
                            } else {
                                if (result == null || TextUtils.isEmpty(result.getText()) || result.getResultPoints() == null || result.getResultPoints().length < 2) {
                                    if (source == SOURCE_CAMERA && !TextUtils.isEmpty(lastBarcode)) {
                                        errorCode = -99;
                                    } else {
                                        errorCode = -1004;
                                    }
                                } else {
                                    paperCoordinatesData.setBarcode(result.getText());
                                    int[][] points = null;
                                    if (result.getResultPoints().length == 2) {
                                        points = new int[][]{
                                                {(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()},
                                                {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}
                                        };
                                    } else if (result.getResultPoints().length == 4) {
                                        points = new int[][]{
                                                {(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()},
                                                {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()},
                                                {(int) result.getResultPoints()[2].getX(), (int) result.getResultPoints()[2].getY()},
                                                {(int) result.getResultPoints()[3].getX(), (int) result.getResultPoints()[3].getY()}
                                        };
                                    }
                                    paperCoordinatesData.setPoints(points);
                                    //如果有aurco码，则走aruco算法
                                    ColorBarData colorBarData1 = TensorFlowTools.detectStripArUcoToColorBar(clipBitmap);
                                    if (colorBarData1 != null && colorBarData1.getErrorCode() == 0) {
                                        paperCoordinatesData.setArUcoCode(colorBarData1.getArUcoCode());
                                        paperCoordinatesData.setArUcoPoints(colorBarData1.getArUcoPoints());
                                    }
                                }
                            }
                        }
                        // Failures go to saasAnalysisError and no dialog is shown; nothing is
                        // uploaded on this path.
                        if (errorCode != 0) {
                            analysisResultEvent.saasAnalysisError(AiCode.getMessage(errorCode), errorCode);
                            return;
                        }
                    }
                    // Carries the barcode remembered at this point to the dialog; it can be null
                    // after the rules above clear it.
                    paperCoordinatesData.setLastBarcode(lastBarcode);
                }
                // Box bounds stay null for strip crops because those entry points pass null.
                if (paperCoordinatesData != null) {
                    paperCoordinatesData.setBoxXStart(boxXStart);
                    paperCoordinatesData.setBoxXEnd(boxXEnd);
                }
                showPaperResultDialog(source, operation, paperCoordinatesData, displayMetricsBitmap, clipBitmap, analysisResultEvent);
            } else {
                //图片出现异常
                LogUtils.e("裁剪图片宽高比错误");
                analysisResultEvent.saasAnalysisError(AiCode.getMessage(51), 51);
            }
        } else {
            //图片出现异常
            LogUtils.e("裁剪图片错误");
            analysisResultEvent.saasAnalysisError(AiCode.getMessage(50), 50);
        }
    }

    // Cold Observable that decodes when subscribed. It tries an accepted strip barcode first, then
    // a card ArUco code wrapped as a QR_CODE Result, then a plain QR decode. If all fail, it emits
    // a Result with empty text, so a subscriber always receives one item, and the stream never
    // completes.
    public Observable<Result> scanBarcodeBitmap(Bitmap clipBitmap, final int operation){
        return Observable.create(new ObservableOnSubscribe<Result>() {
            @Override
            public void subscribe(ObservableEmitter<Result> emitter) throws Exception {
                Result result = QRCodeUtil.decodeImage(clipBitmap);
                if(!QRCodeUtil.hasYcBarcode(result)){
                    result = null;
                }
                if(result == null) {
                    ColorBarData colorBarData = TensorFlowTools.detectCardArUcoToColorBar(clipBitmap);
                    if (colorBarData != null && colorBarData.getErrorCode() == 0) {
                        String colorCode = colorBarData.getArUcoCode();
                        result = new Result(colorCode, null, null, BarcodeFormat.QR_CODE);
                    }
                }
                if(result == null) {
                    result = QRCodeUtil.decodeImageQr(clipBitmap);
                }
                if(result == null){
                    result = new Result("",null,null,null);
                }
                emitter.onNext(result);
            }
        });
    }

    public void scanBarcodeClipBitmapFromCamera(final Bitmap clipBitmap, Point startPoint, Point endPoint, final IScanBarcodeResultEvent event){
        // Manual strip scan from the camera; only the cropped region is decoded.
        scanBarcodeClipBitmap(SOURCE_CAMERA, OPERATE_MANUAL, clipBitmap, startPoint, endPoint, event);
    }

    public void scanBarcodeClipCardBitmapFromCamera(final Bitmap clipBitmap, Point startPoint, Point endPoint, final IScanBarcodeResultEvent event){
        // Card scan from the camera; scanBarcodeClipBitmap decodes the whole source bitmap for
        // this operation.
        scanBarcodeClipBitmap(SOURCE_CAMERA, OPERATE_CARD_MANUAL, clipBitmap, startPoint, endPoint, event);
    }

    // Shares the busy gate with the frame loops. With a remembered barcode, scanning disabled,
    // paper type 2 or brand 0, it returns lastBarcode at once (possibly null) and leaves the gate
    // closed. Otherwise it decodes within a scan-time window.
    public void scanBarcodeClipBitmap(final int source, final int operation, Bitmap srcBitmap, Point startPoint, Point endPoint, final IScanBarcodeResultEvent event){
        if (obtainPreviewFrame) {
            return;
        }
        obtainPreviewFrame = true;
        if (srcBitmap != null && startPoint != null && endPoint != null) {
            if (mConfig != null && TextUtils.isEmpty(lastBarcode) && mConfig.isScanYcBarcode() && mConfig.getPaperType() != 2
                    && mConfig.getPaperBrand() != 0) {
                final Bitmap clipBitmap = ImageUtil.cropBitmap(srcBitmap, startPoint.x, startPoint.y, endPoint.x - startPoint.x, endPoint.y - startPoint.y);
                if (clipBitmap != null && clipBitmap.getWidth() != 0 && clipBitmap.getHeight() != 0) {
                    if (startScanBarcodeTime == 0) {
                        startScanBarcodeTime = System.currentTimeMillis();
                    }
                    // The window works like the analysis window. After stop() sets the start to
                    // -1, the elapsed seconds exceed any limit, so the next call ends the scan.
                    int seconds = (int) ((System.currentTimeMillis() - startScanBarcodeTime) / 1000);
                    //扫码超过一定时间，结束扫码
                    if (seconds >= mConfig.getScanBarcodeTime()) {
                        // stop() also sets startAnalysisTime to -1, so a host-requested stop ends
                        // scanning without an error callback; only a real timeout reports code 17.
                        // reset() runs in both cases, but the gate stays closed.
                        if(startAnalysisTime != -1) {
                            LogUtils.d("抠图扫码已超时" + mConfig.getScanBarcodeTime() + "s");
                            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                                if (event != null) {
                                    event.scanError(AiCode.getMessage(17), 17);
                                }
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (event != null) {
                                            event.scanError(AiCode.getMessage(17), 17);
                                        }
                                    }
                                });

                            }
                        }
                        reset();
                        return;
                    }
                    // The card operation decodes the full source, because ArUco markers may lie
                    // outside the user's crop. Other operations decode only the crop.
                    Observable<Result> resultObservable = scanBarcodeBitmap(operation != OPERATE_CARD_MANUAL ? clipBitmap : srcBitmap, operation);
                    resultObservable.subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Result>() {
                                @Override
                                public void accept(Result result) throws Exception {
                                    int barCodeType = BAR_CODE_TYPE_OTHER;
                                    // Classification by format: the one-dimensional formats listed
                                    // use the suffix rule (1 for LH, 2 for HCG, otherwise OTHER).
                                    // Any other format, including the QR_CODE wrapper made for
                                    // ArUco codes, counts as a card. Empty text leaves OTHER.
                                    if (result != null && !TextUtils.isEmpty(result.getText())) {
                                        lastBarcode = result.getText();
                                        BarcodeFormat format = result.getBarcodeFormat();
                                        if (format == BarcodeFormat.CODABAR
                                                || format == BarcodeFormat.CODE_39
                                                || format == BarcodeFormat.CODE_93
                                                || format == BarcodeFormat.CODE_128) {
                                            if (lastBarcode.endsWith("1")) {
                                                barCodeType = BAR_CODE_TYPE_YC_LH;
                                            } else if (lastBarcode.endsWith("2")) {
                                                barCodeType = BAR_CODE_TYPE_YC_HCG;
                                            } else {
                                                barCodeType = BAR_CODE_TYPE_OTHER;
                                            }
                                        } else {
                                            barCodeType = BAR_CODE_TYPE_YC_LH_CARD;
                                        }
                                    }
                                    // Paper type 2 and brands 0 and 2 use the same table as the
                                    // other paths. Brand 1 needs a strip barcode with at least two
                                    // points; since lastBarcode was just set from any text, a
                                    // camera decode with fewer points gives -99.
                                    int errorCode = 0;
                                    //错误以弹窗为准
                                    if (mConfig.getPaperType() == 2) {
                                        if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                            errorCode = -1005;
                                        } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                            errorCode = 107;
                                        }
                                        lastBarcode = null;
                                    } else if (mConfig.getPaperBrand() == 0) {
                                        if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                            errorCode = -1005;
                                        } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                            errorCode = 107;
                                        } else if (barCodeType == BAR_CODE_TYPE_YC_HCG){
                                            errorCode = 106;
                                        }
                                        lastBarcode = null;
                                    } else if (mConfig.getPaperBrand() == 2) {
                                        if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                                            errorCode = 106;
                                            lastBarcode = null;
                                        } else if (barCodeType == BAR_CODE_TYPE_YC_LH) {
                                            errorCode = -1005;
                                            lastBarcode = null;
                                        } else {
                                            if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                                errorCode = 0;
                                            } else {
                                                errorCode = -1007;
                                                lastBarcode = null;
                                            }
                                        }
                                    } else if (mConfig.getPaperBrand() == 1) {
                                        if (barCodeType == BAR_CODE_TYPE_YC_HCG) {
                                            errorCode = 106;
                                            lastBarcode = null;
                                        } else if (barCodeType == BAR_CODE_TYPE_YC_LH_CARD) {
                                            errorCode = 107;
                                            lastBarcode = null;
                                        } else {
                                            if (result == null || TextUtils.isEmpty(result.getText()) || result.getResultPoints() == null || result.getResultPoints().length < 2) {
                                                if (source == SOURCE_CAMERA && !TextUtils.isEmpty(lastBarcode)) {
                                                    errorCode = -99;
                                                } else {
                                                    errorCode = -1004;
                                                }
                                            } else {
                                                lastBarcode = result.getText();
                                                //不做aruco码判断，aruco码在拍摄识别中
                                            }
                                        }
                                    }
                                    // Success hands the remembered barcode to the host and keeps
                                    // the gate closed; every error reopens it so the next frame
                                    // can be scanned.
                                    if (errorCode == 0) {
                                        event.scanResult(lastBarcode);
                                    } else {
                                        event.scanError(AiCode.getMessage(errorCode), errorCode);
                                        setObtainPreviewFrame(false);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Decoder exceptions are reported with code -1, and the gate
                                    // reopens.
                                    LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                                    if (event != null) {
                                        event.scanError(throwable.getMessage(), -1);
                                    }
                                    setObtainPreviewFrame(false);
                                }
                            });
                } else {
                    //图片出现异常
                    LogUtils.e("裁剪图片宽高比错误");
                    event.scanError(AiCode.getMessage(51), 51);
                    setObtainPreviewFrame(false);
                }
            } else {
                event.scanResult(lastBarcode);
            }
        } else {
            //图片出现异常
            LogUtils.e("裁剪图片错误");
            event.scanError(AiCode.getMessage(50), 50);
            setObtainPreviewFrame(false);
        }
    }

    // Builds and shows the result dialog for one analysed image. Manual operations are flagged as
    // cut. The dialog's save, cancel, feedback and progress events are forwarded to the host, and
    // save and cancel also upload the original image.
    private void showPaperResultDialog(int source, final int operation, final PaperCoordinatesData paperCoordinatesData,
                                       final Bitmap originSquareBitmap, Bitmap clipBitmap, final IBaseAnalysisEvent event) {
        paperResultDialog = new PaperResultDialog(mContext, mConfig, paperAnalysiserSdk)
                .builder()
                .setIsCut(operation == OPERATE_MANUAL || operation == OPERATE_CARD_MANUAL ? 1 : 0)
                .setOperation(operation)
                .setOriginSquareBitmap(originSquareBitmap)
                .setPaperCoordinatesData(paperCoordinatesData)
                .setClipBitmap(clipBitmap)
                .setOnPaperResultListener(new PaperResultDialog.OnPaperResultListener() {
                    @Override
                    public void dismissProgressDialog() {
                        event.dismissProgressDialog();
                    }

                    @Override
                    public void showProgressDialog() {
                        event.showProgressDialog();
                    }

                    @Override
                    public void save(PaperResult paperResult) {
                        // Save copies the scan time, blur value and continuous count from the
                        // analysis data, plus the source and operation, onto the result before the
                        // host sees it.
                        if (paperCoordinatesData != null) {
                            paperResult.setScanTime(paperCoordinatesData.getScanTime());
                            paperResult.setBlurValue(paperCoordinatesData.getBlurValue());
                            paperResult.setContinuousNum(paperCoordinatesData.getContinuousNum());
                        }
                        paperResult.setSource(source);
                        paperResult.setOperation(operation);
                        event.save(paperResult);
                        // The original may be a cached frame that the frame loop has since
                        // recycled, so it is uploaded only while still usable. The upload uses the
                        // paper id and time the dialog produced.
                        if (originSquareBitmap != null && !originSquareBitmap.isRecycled()) {
                            AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), paperResult.getPaperId(), paperResult.getPaperTime(), originSquareBitmap, 0, null, source, operation, paperResult.getScanTime());
                        }
                    }

                    @Override
                    public void cancel(String reason) {
                        // Cancel informs the host and uploads the original with code 201 and the
                        // user's reason. The scan time is 0 when there is no data.
                        event.cancel();
                        if (originSquareBitmap != null && !originSquareBitmap.isRecycled()) {
                            AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), reason, originSquareBitmap, 201, AiCode.getMessage(201), source, operation, paperCoordinatesData == null ? 0 : paperCoordinatesData.getScanTime());
                        }
                    }

                    @Override
                    public void feedback(String reason, String contact, int feedbackType, int feedbackFlag) {
                        // Feedback goes straight to the feedback request with the current session
                        // id; the host is not notified.
                        FeedbackReq.feedback(paperAnalysiserSdk.getSessionId(), reason, contact, feedbackType, feedbackFlag);
                    }

                    @Override
                    public void saasAnalysisError(String error, int errorCode) {
                        event.saasAnalysisError(error, errorCode);
                    }
                });
        // The dialog is shown before the host receives it, so the host gets an already visible
        // dialog.
        paperResultDialog.show();
        event.paperResultDialogShow(paperResultDialog);
    }

    // Cycle analyses are forwarded to the SDK unchanged; results arrive only through the given
    // event.
    public void paperCycleAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> resultSet, ICycleAnalysisResultEvent cycleAnalysisResultEvent) {
        paperAnalysiserSdk.paperCycleAnalysis(resultSet, cycleAnalysisResultEvent);
    }

    public void paperCyclesAnalysis(int perCycleNumbers, ArrayList<PaperCyclesAnalysisReq.CyclePaper> resultSet, ICyclesAnalysisResultEvent cycleAnalysisResultEvent) {
        paperAnalysiserSdk.paperCyclesAnalysis(perCycleNumbers, resultSet, cycleAnalysisResultEvent);
    }

    public void paperCycleHcgAnalysis(int perCycleNumbers, PaperCyclesAnalysisReq.CyclePaper resultSet, ICycleHcgAnalysisResultEvent cycleAnalysisResultEvent) {
        paperAnalysiserSdk.paperCycleHcgAnalysis(perCycleNumbers, resultSet, cycleAnalysisResultEvent);
    }

    public void paperCycleRatioAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> resultSet, ICycleAnalysisResultEvent cycleAnalysisResultEvent) {
        // Forwards to the same SDK call as paperCycleAnalysis, with the same arguments.
        paperAnalysiserSdk.paperCycleAnalysis(resultSet, cycleAnalysisResultEvent);
    }

    /**
     * 试纸条类型分析，要求宽高比不小于5
     */
    public void paperTypeAnalysis(Bitmap paperBitmap, IPaperTypeAnalysisResultEvent paperTypeAnalysisResultEvent) {
        // The width-to-height check uses integer division. For example, 500×100 gives 5 and
        // passes, while 499×100 gives 4 and is rejected with 51. Zero-sized bitmaps are rejected
        // before dividing.
        if (paperBitmap != null && paperBitmap.getWidth() != 0 && paperBitmap.getHeight() != 0
                && paperBitmap.getWidth() / paperBitmap.getHeight() >= 5) {
            // Each call gets a fresh random id and the current date as the paper's identity. The
            // blur level is measured here and passed to the SDK with a trailing 0.
            String paperId = UUID.randomUUID().toString();
            String paperTime = DateUtil.getDate();
            double blurValue = TensorFlowTools.blurLevel2(paperBitmap);
            paperAnalysiserSdk.paperTypeAnalysis(paperBitmap, paperId, paperTime, blurValue, 0, paperTypeAnalysisResultEvent);
            return;
        }
        LogUtils.e("试纸条宽高比错误");
        paperTypeAnalysisResultEvent.onFailurePaperTypeAnalysis(51, AiCode.getMessage(51));
    }

    public String getModelVersionName() {
        return paperAnalysiserSdk.getModelVersionName();
    }

    public String getCardModelVersionName() {
        return paperAnalysiserSdk.getCardModelVersionName();
    }

    public String getSdkVersion(){
        // Reads the version from app info built on the context stored in ScApp, so it needs init
        // to have run.
        XAppInfo appInfo = new XAppInfo(ScApp.getInstance().getContext());
        return appInfo.getVersion();
    }

    public boolean isObtainPreviewFrame() {
        // Hosts can poll this to know whether a frame or scan is in flight or a final result is
        // holding the gate.
        return obtainPreviewFrame;
    }

    public void setObtainPreviewFrame(boolean obtainPreviewFrame) {
        // The host must call this with false after handling a final success or timeout; until then
        // every frame and scan entry returns at once.
        this.obtainPreviewFrame = obtainPreviewFrame;
    }

    public void setCameraDataCallback(ICameraAnalysisEvent iCameraAnalysisEvent) {
        // Setting a new callback replaces the old one immediately; frame callbacks already in
        // flight read the field again and report to the new listener.
        this.iCameraAnalysisEvent = iCameraAnalysisEvent;

        if (isSensorOpen) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            // Both sensors go to the same listener at normal rate; closeSession unregisters it
            // from all sensors at once.
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void closeSession() {
        // Ends the SDK session and drops the camera callback and dialog, so later callbacks report
        // nothing. Counters, cached frames and lastBarcode are not reset here.
        paperAnalysiserSdk.closeSession();
        iCameraAnalysisEvent = null;
        paperResultDialog = null;
        if (sensorManager != null && sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    public void stop() {
        // Marks both windows as stopped. The next frame takes the cancel branch, and the next
        // barcode scan ends silently; each then calls reset(), which puts the start times back to
        // 0.
        startAnalysisTime = -1;
        startScanBarcodeTime = -1;
    }

    private void stopSaaSAnalysis() {
        if (paperResultDialog != null) {
            paperResultDialog.stopSaasAnalysis();
        }
    }

    /**
     * 在需要隐藏Dialog时使用该方法
     */
    public void stopShowProgressDialog() {
        // Stops both the analysis and the update work of the current dialog; it does nothing when
        // no dialog has been shown since the session started.
        stopSaaSAnalysis();
        stopUpdateSaaSAnalysis();
    }


    private void stopUpdateSaaSAnalysis() {
        if (paperResultDialog != null) {
            paperResultDialog.stopUpdateSaaSAnalysis();
        }
    }

    public String getLastBarcode() {
        return lastBarcode;
    }

    public void setLastBarcode(String lastBarcode) {
        // Lets the host seed or clear the remembered barcode. A non-empty value makes
        // scanBarcodeClipBitmap return it without decoding, and brand 1 checks can then report
        // -99.
        this.lastBarcode = lastBarcode;
    }

    public Config getConfig() {
        // Returns the active config, which after init is never null.
        return mConfig;
    }
}
