/*
 * Packs a paper image that failed recognition, together with session, error and device details,
 * into a request and passes it to a presenter on an RxJava io thread. The two shorter
 * uploadPaperImage overloads both delegate to the nine-argument one. One generates a random UUID
 * for the picture id and both take the current DateUtil.getDate() value as the time. Two static
 * fields, shared by every call in the process, drop a repeated -99 result within 30 seconds of the
 * last accepted one. The instance fields are plain data filled through setters.
 */
package com.jalnolor.papersdk.http.reqmodel;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.XAppInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Trans the upload image when recognize paper failed
 */
public class AnalysisImgReq {
    /**
     * Result code of the most recent call that got past the null and repeat checks.
     */
    private static int lastErrorCode;
    /**
     * Time of that call in whole seconds since the epoch (currentTimeMillis divided by 1000),
     * compared against the 30-second window.
     */
    private static long lastErrorCodeTime;
    private String appId;
    private int errorCode;
    private String message;
    private String sessionId;
    private String unionId;
    private String sdkVersion;
    /**
     * Holds picNameId. This is a random UUID when the seven-argument overload is used, so each
     * such upload gets its own id.
     */
    private String lhPaperId;
    /**
     * Holds the time string from DateUtil.getDate() at the moment of the call, unless the caller
     * passes one in.
     */
    private String lhTime;
    private String fileExtension;
    private String phoneModel;
    private int operation;
    private int source;
    //  扫描时间
    private int scanTime;

    /**
     * Filled on the io thread with the bytes from ImageUtil.getCompressBitmapData(fileBitmap,
     * 2048), not with the raw bitmap.
     */
    private byte[] fileWhole;

    /**
     * Generates a new UUID and the current date for each call, so two calls with the same bitmap
     * still get distinct picture ids.
     */
    public static void uploadPaperImage(final String sessionId, final Bitmap fileBitmap, final int resultCode, final String result, final int source, final int operation, final int scanTime) {
        uploadPaperImage(sessionId, UUID.randomUUID().toString(), DateUtil.getDate(), fileBitmap, resultCode, result, source, operation, scanTime);
    }

    public String getAppId() {
        return appId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public byte[] getFileWhole() {
        return fileWhole;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public String getLhTime() {
        return lhTime;
    }

    public String getMessage() {
        return message;
    }

    public int getOperation() {
        return operation;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public int getScanTime() {
        return scanTime;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSource() {
        return source;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileWhole(byte[] fileWhole) {
        this.fileWhole = fileWhole;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * The caller chooses the picture id, which lets it match an id used elsewhere; only the time
     * is taken now.
     */
    public static void uploadPaperImage(final String sessionId, final String picNameId, final Bitmap fileBitmap, final int resultCode, final String result, final int source, int operation, final int scanTime) {
        uploadPaperImage(sessionId, picNameId, DateUtil.getDate(), fileBitmap, resultCode, result, source, operation, scanTime);
    }

    public static void uploadPaperImage(final String sessionId, final String picNameId, final String lhTime,final Bitmap fileBitmap, final int resultCode, final String result, final int source, int operation, final int scanTime) {
        // Returns before the repeat-tracking fields are touched, so a null or recycled bitmap
        // never restarts the 30-second window.
        if (fileBitmap == null || fileBitmap.isRecycled()) return;
        // Skip repeated "barcode not found" (-99) uploads within 30 seconds
        if (lastErrorCode == resultCode && resultCode == -99) {
            // Example: an accepted -99 at second 100 records 100. Another -99 at second 120 gives
            // 20 < 30 and is dropped without updating the record, so the window still counts from
            // 100. A -99 at second 131 gives 31 and goes through.
            if (System.currentTimeMillis() / 1000 - lastErrorCodeTime < 30) {
                LogUtils.d("未找到条码号错误码短时间重复上传：" + resultCode);
                return;
            }
        }
        // Any other code overwrites the record. So a sequence of -99, then 5, then -99 lets the
        // second -99 through at once.
        lastErrorCode = resultCode;
        lastErrorCodeTime = System.currentTimeMillis() / 1000;
        // The caller returns immediately. The recycled check ran on the caller thread, but
        // compression runs later on the io thread, so the bitmap has to stay valid until then.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                PaperSaaSPresenter presenter = new PaperSaaSPresenter(null);
                AnalysisImgReq req = new AnalysisImgReq();
                req.setSessionId(sessionId);
                req.setErrorCode(resultCode);
                req.setMessage(result);
                req.setAppId(ScApp.appId);
                req.setUnionId(ScApp.unionId);
                req.setLhPaperId(picNameId);
                req.setLhTime(lhTime);
                // Unlike PaperAnalysisReq.getDefault, the version is sent without any suffix.
                req.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
                // Producer and model are joined by a single space.
                req.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
                req.setFileWhole(ImageUtil.getCompressBitmapData(fileBitmap, 2048));
                req.setSource(source);
                req.setOperation(operation);
                req.setScanTime(scanTime);
                req.setFileExtension(".jpg");
                // Nothing here observes the presenter's outcome; the upload is fire-and-forget
                // from this class's side.
                presenter.onSaveAiFailImgToShecareServer(req);
            }
        });
    }
}
