/*
 * Converts a TemperatureReq of day records, each holding nested temperature readings, into two
 * flat server requests and posts them with the session token. Every record becomes one
 * UserRecordReq.Data, with its date strings turned into timestamps through
 * DateUtils.getStringToDate. Every temperature of every record goes into one shared
 * UserTemperatureReq list. The records request is always sent and the temperatures request only
 * when at least one reading exists; each 200 reply calls the presenter's onSuccess, while failures
 * are only logged.
 */
package com.jalnolor.shecare.stickycalendar.model;

import android.text.TextUtils;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.postreq.TemperatureReq;
import com.jalnolor.shecare.http.postreq.UserRecordDataReq;
import com.jalnolor.shecare.http.postreq.UserRecordReq;
import com.jalnolor.shecare.http.postreq.UserTemperatureReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.stickycalendar.presenter.SignsPresenter;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordUploader {
    /**
     * May receive onSuccess twice per call, once for each request that gets a 200 reply.
     */
    private SignsPresenter callback;

    public RecordUploader(SignsPresenter callback) {
        this.callback = callback;
    }

    public void addSignsRecords(final TemperatureReq temperatureAndRecordsReq) {
        UserRecordReq userRecordReq = new UserRecordReq();
        UserTemperatureReq temperatureReq = new UserTemperatureReq();

        ArrayList<UserRecordReq.Data> recordList = new ArrayList<>();
        ArrayList<UserTemperatureReq.Data> temperatureList = new ArrayList<>();

        // A null request or a null record list still leads to an addSignsRecords post with an
        // empty list.
        if (temperatureAndRecordsReq != null) {
            if (temperatureAndRecordsReq.getRecords() != null) {
                for (int i = 0; i < temperatureAndRecordsReq.getRecords().size(); i++) {
                    UserRecordDataReq dataReq = temperatureAndRecordsReq.getRecords().get(i);
                    UserRecordReq.Data data = new UserRecordReq.Data();
                    data.setBtrUniqueId(dataReq.getId());
                    // The record date serves as both the record time and the creation time, and
                    // the edit date becomes the modification time.
                    data.setDatetime(DateUtils.getStringToDate(dataReq.getRecordDate()));
                    data.setGmtCreateDatetime(DateUtils.getStringToDate(dataReq.getRecordDate()));
                    data.setGmtModifiedDatetime(DateUtils.getStringToDate(dataReq.getRecordEditDate()));
                    data.setBtrTag(dataReq.getTag());
                    data.setBtrMucilage(dataReq.getMucilage());
                    data.setBtrPeriodProperty(dataReq.getMenstruationProperty());
                    data.setBtrOvulatory(dataReq.getOvulatory());
                    data.setBtrConfirmOvulation(dataReq.getBUltrasonicResult());
                    data.setBtrSex(dataReq.getHadSex());
                    // The sex time is converted only when non-empty, so an empty or null string
                    // leaves that field unset.
                    if (!TextUtils.isEmpty(dataReq.getSexTime())) {
                        data.setBtrSexTime(DateUtils.getStringToDate(dataReq.getSexTime()));
                    }
                    data.setBtrMemo(dataReq.getMemo());
                    data.setBtrWeight(dataReq.getWeights());
                    recordList.add(data);

                    List<UserTemperatureInfo> mTemperatures = dataReq.getTemperatures();

                    // Readings from all records land in one list, and no record id is set on the
                    // temperature entries.
                    if (mTemperatures != null) {
                        for (int j = 0; j < mTemperatures.size(); j++) {
                            UserTemperatureInfo info = mTemperatures.get(j);
                            UserTemperatureReq.Data temperatureData = new UserTemperatureReq.Data();
                            temperatureData.setTemUniqueId(info.getTemperatureID());
                            temperatureData.setDatetime(info.getMeasureTime());
                            // Measure and edit times are passed through as they are, while the
                            // record dates are converted from strings.
                            temperatureData.setGmtCreateDatetime(info.getMeasureTime());
                            temperatureData.setGmtModifiedDatetime(info.getEditTime());
                            temperatureData.setTemTemperature(info.getTemperature());
                            temperatureData.setTemIsBbt(info.getIsBBT());
                            temperatureData.setTemType(info.getType());
                            temperatureData.setTemDel(info.getDeleted());
                            temperatureList.add(temperatureData);
                        }
                    }
                }
            }
        }

        userRecordReq.setList(recordList);
        temperatureReq.setList(temperatureList);

        final String token = AppSession.getInstance().getAuthToken();
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);

        // Sent even when recordList is empty.
        DataManager.sendPostHttpRequest("addSignsRecords", paramsMap, userRecordReq, new BaseCallback<BaseModel>() {
            @Override
            protected void on200Resp(BaseModel model) {
                AppLogger.info("Records上传到服务器成功");
                callback.onSuccess();
            }

            @Override
            protected void onFailure(Throwable e) {
                // Failures are only logged, and the presenter gets no failure call.
                super.onFailure(e);
                AppLogger.info("Records上传到服务器失败:" + e.getMessage());
            }

            @Override
            protected void onNon200Resp(BaseModel model) {
                super.onNon200Resp(model);
                AppLogger.info("Records上传到服务器失败:" + model.getCode());
            }
        });

        // Skipping an empty temperature list means a call with no readings produces at most one
        // onSuccess.
        if (temperatureReq.getList().size() > 0) {
            DataManager.sendPostHttpRequest("addTemperatures", paramsMap, temperatureReq, new BaseCallback<BaseModel>() {
                @Override
                protected void on200Resp(BaseModel model) {
                    AppLogger.info("Temperatures上传到服务器成功");
                    callback.onSuccess();
                }

                @Override
                protected void onFailure(Throwable e) {
                    super.onFailure(e);
                    AppLogger.info("Temperatures上传到服务器失败:" + e.getMessage());
                }

                @Override
                protected void onNon200Resp(BaseModel model) {
                    super.onNon200Resp(model);
                    AppLogger.info("Temperatures上传到服务器失败:" + model.getCode());
                }
            });
        }
    }
}
