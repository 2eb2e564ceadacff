/*
 * Uploads a fetal-heart record and its audio file as one form request. The request carries the
 * SDK's signed header map and a body built from TxyRecordInfo fields plus the SDK app id and
 * channel. The result is only logged in the callback; the caller gets nothing back.
 */
package com.jalnolor.bluetoothsdk.model;

import android.text.TextUtils;

import com.jalnolor.bluetoothsdk.SdkContext;
import com.jalnolor.bluetoothsdk.http.client.BaseCallback;
import com.jalnolor.bluetoothsdk.http.httpmain.DataManager;
import com.jalnolor.bluetoothsdk.http.respmodel.BaseModel;
import com.jalnolor.bluetoothsdk.info.TxyRecordInfo;
import com.jalnolor.bluetoothsdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TxyRecordModel {
    /**
     * 保存胎心记录上传云端
     */
    public static void saveTxyRecordInfo(TxyRecordInfo info) {
        // Returns silently, sending and logging nothing, when there is no info or its audio file
        // is absent or not on disk.
        if (info == null || info.getAudioFile() == null || !info.getAudioFile().exists()) {
            return;
        }

        Map<String, String> mHeadParams = SdkContext.getInstance().getSign();

        Map<String, Object> mBodyParams = new HashMap<>();
        mBodyParams.put("appId", SdkContext.appId);
        mBodyParams.put("unionId", SdkContext.appChannel);
        mBodyParams.put("phoneModel", info.getPhoneModel());
        mBodyParams.put("sdkVersion", info.getSdkVersion());

        // The generated id is written back into info, so uploading the same object again sends the
        // same recordId.
        if (TextUtils.isEmpty(info.getRecordId())) {
            String recordId = UUID.randomUUID().toString();
            info.setRecordId(recordId);
        }
        mBodyParams.put("recordId", info.getRecordId());
        mBodyParams.put("title", info.getTitle());
        // Numbers are sent as strings, while the audio file goes in as a File object, which is why
        // the body map holds Object values.
        mBodyParams.put("duration", String.valueOf(info.getDuration()));
        mBodyParams.put("averageFhr", String.valueOf(info.getAverageFhr()));
        mBodyParams.put("quickening", String.valueOf(info.getQuickening()));
        mBodyParams.put("history", info.getHistory());
        mBodyParams.put("disabled", "0");
        mBodyParams.put("recordTime", String.valueOf(info.getRecordCreateTime()));
        mBodyParams.put("file", info.getAudioFile());
        mBodyParams.put("fileExtension", info.getFileExtension());

        DataManager.sendPostHttpRequestURLMapFileForm("saasFetalHeartRecordForm", mHeadParams, mBodyParams, new BaseCallback<BaseModel>() {
            @Override
            public void on200Resp(BaseModel resp) {
                LogUtils.i("保存胎心记录成功");
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils.i("保存胎心记录失败:" + error.getMessage(), error);
            }

            @Override
            public void onNon200Resp(BaseModel resp) {
                LogUtils.i("保存胎心记录失败");
            }
        });

    }

}
