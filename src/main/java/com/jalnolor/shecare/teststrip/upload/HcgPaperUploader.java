/*
 * Sends every unsynced HCG record of the current user to the server in one "hcgApi" request. On
 * success it marks them synced, starts one photo upload per record and reports to the callback.
 * The constructor keeps the first record of the given list, and uploadHcg writes the date and
 * result into that object. The request itself is built from database rows, not from that object. A
 * failed request reaches the callback, while a failed photo only resets its own record's sync
 * state.
 */
package com.jalnolor.shecare.teststrip.upload;

import android.content.Context;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.HcgPaperResp;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.http.postreq.HcgPaperReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.save.bean.LhRecord;
import com.jalnolor.shecare.user.AppSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the user's unsynced HCG strip records (the caller has stored the new one locally) with
 * "hcgApi"; once the server took them they are marked synced and their photos are uploaded.
 * The HCG counterpart of LhInfoUploader.
 */
public class HcgPaperUploader {

    /**
     * Called once per uploadHcg, from the request's outcome; photo uploads never reach it.
     */
    public interface HcgSaveCallback {
        void saveHcgDataFail();

        void saveHcgDataSuccess();
    }

    private final Context context;
    private final LhRecord hcgInfo;
    private final HcgSaveCallback callback;

    /**
     * Only the first record of the list is used, as in LhInfoUploader.
     */
    public HcgPaperUploader(Context context, List<LhRecord> list, HcgSaveCallback callback) {
        this.context = context;
        // Throws on an empty list; later changes through hcgInfo are made on the caller's own
        // object.
        this.hcgInfo = list.get(0);
        this.callback = callback;
    }

    public void uploadHcg(String date, int result) {
        // Changes the kept object only; nothing below reads it back into the request.
        hcgInfo.setDateRecord(date);
        hcgInfo.setLHResult(result);

        final String userName = AppSession.getInstance().getUserName();
        // Every unsynced row is sent, not only the newest, so records left unsynced by an earlier
        // failure go along again.
        List<MeasurementRecord> records = ServerManager.getInstance(context).getDBManager().getUnSyncedHCGRecordDataList(userName);
        HcgPaperReq req = new HcgPaperReq();
        ArrayList<HcgPaperReq.HcgsBean> beans = new ArrayList<>();
        final ArrayList<String> imgNames = new ArrayList<>();
        for (MeasurementRecord record : records) {
            HcgPaperReq.HcgsBean bean = new HcgPaperReq.HcgsBean();
            bean.setHcgUniqueId(record.getHCGPaperID());
            bean.setHcgImgName(record.getHCGImgName());
            bean.setDatetime(DateUtils.getStringToDate(record.getHCGDate()));
            bean.setHcgResult(record.getHCGResult());
            bean.setHcgBrand(record.getHCGBrand());
            bean.setHcgDel(record.getHCGIsDelete());
            bean.setHcgAiAnalysisType(record.getAiAnalysisType());
            bean.setHcgFlipped(record.getFlipped());
            bean.setHcgTcLocationChanged(record.getTcLocationChanged());
            bean.setHcgOriImagePoints(record.getOriImgPoints());
            bean.setHcgSource(record.getSource());
            bean.setHcgOperation(record.getOperation());
            bean.setHcgAmbiguity(record.getAmbiguity());
            bean.setHcgAutoScanTime(record.getAutoScanTime());
            bean.setHcgLocationT(record.getLocationT());
            bean.setHcgLocationC(record.getLocationC());
            bean.setGmtCreateDatetime(record.getCreateTime());
            bean.setGmtModifiedDatetime(record.getUpdateTime());
            bean.setHcgPage(record.getPage());
            beans.add(bean);
            // The paper id doubles as the photo's file name, which uploadImages looks up.
            imgNames.add(record.getHCGPaperID());
        }
        req.setList(beans);

        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getAuthToken());
        DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "hcgApi", params, req, new BaseCallback<HcgPaperResp>() {
            @Override
            protected void on200Resp(HcgPaperResp hcgPaperResp) {
                AppLogger.i("添加HCG信息成功");
                // The rows are marked synced before the photos start, so a photo failure can
                // afterwards reset just its own row.
                ServerManager.getInstance(context).getDBManager().updateRecordHCG(userName);
                // The uploads are not awaited: success goes to the callback straight away, however
                // the photos turn out.
                uploadImages(imgNames);
                if (callback != null) {
                    callback.saveHcgDataSuccess();
                }
            }

            @Override
            protected void onNon200Resp(HcgPaperResp hcgPaperResp) {
                super.onNon200Resp(hcgPaperResp);
                if (callback != null) {
                    // A non-200 answer and a network failure both leave the rows unsynced, so the
                    // next upload sends them again.
                    callback.saveHcgDataFail();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                if (callback != null) {
                    callback.saveHcgDataFail();
                }
            }
        });
    }

    /**
     * Photos are kept as <external files dir>/PlayCamera/<paper id>.jpg; a failed upload marks the
     * record unsynced again so the next sync retries it.
     */
    private void uploadImages(List<String> imgNames) {
        for (final String imgName : imgNames) {
            File file = new File(context.getExternalFilesDir(null), "PlayCamera" + File.separator + imgName + ".jpg");
            // A record without a photo on disk is skipped and keeps its synced mark.
            if (!file.exists()) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            map.put("token", AppSession.getInstance().getAuthToken());
            // Server folder for HCG strip photos.
            map.put("path", "international/hcg");
            DataManager.uploadFile(map, file, new BaseCallback<UpLoadFileResp>() {
                @Override
                protected void on200Resp(UpLoadFileResp resp) {
                    AppLogger.i("上传HCG试纸图片成功: " + imgName);
                }

                @Override
                protected void onNon200Resp(UpLoadFileResp resp) {
                    super.onNon200Resp(resp);
                    // Non-200 and network failure both reset the sync state of this one record
                    // only.
                    ServerManager.getInstance(context).getDBManager().updateRecordHCG(imgName, 0);
                }

                @Override
                protected void onFailure(Throwable t) {
                    super.onFailure(t);
                    ServerManager.getInstance(context).getDBManager().updateRecordHCG(imgName, 0);
                }
            });
        }
    }
}
