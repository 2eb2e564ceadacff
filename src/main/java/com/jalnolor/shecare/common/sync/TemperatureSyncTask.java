/*
 * Uploads a caller-supplied list of daily records, each with that day's temperatures, through
 * SignsPresenter and reacts to the result. syncRecordInfoWithNetwork swaps in a fresh UserDataDao
 * and posts the listener on an empty list. syncRecordInfo keeps the DAO from ServerManager and
 * does nothing on an empty list. Whichever DAO dataAccess holds is used while building the request
 * and later in onSuccess to set the record sync flag. After success or error, the listener is
 * posted only when one was given.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.postreq.TemperatureReq;
import com.jalnolor.shecare.http.postreq.UserRecordDataReq;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.contract.TemperatureContract;
import com.jalnolor.shecare.stickycalendar.presenter.SignsPresenter;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TemperatureSyncTask implements TemperatureContract.TemperatureResultCallback {

    private Context            context;

    private UserDataDao        dataAccess;

    private SyncActivityBeanI listener;

    /**
     * Holds the temperatures of the most recently converted record, and each fetch replaces it.
     */
    private List<UserTemperatureInfo> temperatures;

    public TemperatureSyncTask(Context context, SyncActivityBeanI listener) {
        this.context = context;
        this.listener = listener;
        // Gets the shared DAO from ServerManager so syncRecordInfo can run without building one.
        dataAccess = ServerManager.getInstance(context).getDBManager();
    }

    public TemperatureSyncTask(Context context) {
        // This constructor leaves listener null, so no event is posted.
        this.context = context;
        dataAccess = ServerManager.getInstance(context).getDBManager();
    }

    /**
     * unSynceRecords must not be null, because its size is read first.
     */
    public void syncRecordInfoWithNetwork(List<UserRecordData> unSynceRecords) {

        // Replaces the constructor's DAO, and onSuccess later writes through this new instance.
        dataAccess = new UserDataDao(context);
        if (unSynceRecords.size() == 0) {
            AppLogger.info("不需要进行同步");
            if (listener != null) EventBus.getDefault().post(listener);
        } else {
            TemperatureReq temperatureReq = new TemperatureReq();
            temperatureReq.setAuthToken(AppSession.getInstance().getAuthToken());
            temperatureReq.setRecords(toRecordReqs(unSynceRecords));
            new SignsPresenter(this).onAddSignsRecords(temperatureReq);
        }
    }

    /**
     * Uses the DAO created by the constructor.
     */
    public void syncRecordInfo(List<UserRecordData> unSynceRecords) {

        // An empty list sends nothing and posts nothing, even with a listener set.
        if (unSynceRecords.size() != 0) {
            TemperatureReq temperatureReq = new TemperatureReq();
            temperatureReq.setAuthToken(AppSession.getInstance().getAuthToken());
            temperatureReq.setRecords(toRecordReqs(unSynceRecords));
            new SignsPresenter(this).onAddSignsRecords(temperatureReq);
        }
    }

    @Override
    public void onSuccess() {
        // The flag is set for the current user before the listener is posted, so subscribers see
        // the rows as synced.
        dataAccess.updateSyncRecordInfoFlag(AppSession.getInstance().getUserName());
        AppLogger.info("同步记录成功");
        if (listener != null) EventBus.getDefault().post(listener);
    }

    @Override
    public void showError(int error) {
        // The flag stays unset, so the rows are sent again later, but the listener is still posted
        // so waiting code moves on.
        AppLogger.info("同步记录失败errorCode:" + error);
        if (listener != null) EventBus.getDefault().post(listener);
    }

    /**
     * Collects each record's JSON form into one array in list order.
     */
    private JSONArray toJsonArray(List<UserRecordData> unSynceRecord) {
        JSONArray list = new JSONArray();

        for (int i = 0; i < unSynceRecord.size(); i++) {
            list.put(unSynceRecord.get(i).getUserRecordDataInfoJson());
        }
        return list;
    }

    /**
     * Builds the same request beans as RecordSyncTask. Every date becomes noon of its day, an edit
     * date of zero or less becomes today, and a sex time of zero or less is left unset.
     */
    private List<UserRecordDataReq> toRecordReqs(List<UserRecordData> unSynceRecord) {
        List<UserRecordDataReq> list = new ArrayList<UserRecordDataReq>();

        for (int i = 0; i < unSynceRecord.size(); i++) {
            UserRecordData temp = unSynceRecord.get(i);
            UserRecordDataReq mReq = new UserRecordDataReq();
            mReq.setId(unSynceRecord.get(i).getId());
            String recorddate = DateUtils.getDateTimeStr2bit(temp.getRecordDate());
            mReq.setRecordDate(recorddate.substring(0, 10) + " 12:00:00");
            mReq.setMenstruationProperty(temp.getMensesInfo());
            mReq.setMemo(temp.getMemoInfo());

            if (temp.getRecordEditDate() > 0) {
                mReq.setRecordEditDate(DateUtils.getDateTimeStr2bit(temp.getRecordEditDate()).substring(0, 10) + " 12:00:00");
            } else {
                mReq.setRecordEditDate(DateUtils.getDateTimeStr2bit(System.currentTimeMillis() / 1000).substring(0, 10) + " 12:00:00");
            }
            mReq.setHadSex(temp.getCopulationInfo());
            mReq.setTag(temp.getSymptomInfo());

            mReq.setOvulatory(temp.getIsOvulationDay());
            mReq.setMucilage(temp.getMucusInfo());
            mReq.setBUltrasonicResult(temp.getOvulationInfo());
            if (temp.getSexTime() > 0) {
                mReq.setSexTime(DateUtils.getDateTimeStr2bit(temp.getSexTime()).substring(0, 10) + " 12:00:00");
            }

            mReq.setTemperatures(fetchTemperatures(DateUtils.getDateTimeStr2bit(temp.getRecordDate())));
            mReq.setWeights(temp.getWeightsInfo());
            list.add(mReq);
        }
        return list;
    }

    private List<UserTemperatureInfo> fetchTemperatures(String date) {
        // Trims the formatted date-time to its first ten characters so the query gets the day
        // only, deleted entries included; yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd. A string shorter
        // than ten characters would throw.
        temperatures = dataAccess.getSelectedDayAllTemperatureIncludeDeleted(AppSession.getInstance().getUserName(), date.substring(0, 10));
        return temperatures;
    }
}
