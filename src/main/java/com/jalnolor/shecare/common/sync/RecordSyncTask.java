/*
 * Collects the current user's unsynced daily records from UserDataDao and turns each into a
 * UserRecordDataReq with that day's temperatures attached. It sends them with SignsPresenter,
 * whose callback sets the record sync flag and forwards the outcome to an optional
 * SyncResultListener. The LH/HCG and temperature entry points load their pending lists into the
 * shared fields and post the listener bean on EventBus when those lists are empty. Both
 * constructors build the DAO, while each load overwrites the list fields.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.postreq.TemperatureReq;
import com.jalnolor.shecare.http.postreq.UserRecordDataReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.stickycalendar.contract.TemperatureContract;
import com.jalnolor.shecare.stickycalendar.presenter.SignsPresenter;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSyncTask implements TemperatureContract.TemperatureResultCallback {
	private Context context;
	private UserDataDao dataAccess;
	private SyncActivityBeanI listener;
	/**
	 * Set through setmIEvent. When null, the callbacks still update the database but notify no
	 * one.
	 */
	private SyncResultListener eventListener;
	private List<MeasurementRecord> lhRecords = new ArrayList<MeasurementRecord>();
	private List<MeasurementRecord> hcgRecords = new ArrayList<MeasurementRecord>();
	private List<UserTemperatureInfo> temperatures = new ArrayList<UserTemperatureInfo>();
	
	/**
	 * Lets a caller learn whether the record upload succeeded. success comes after the sync flag
	 * is already set.
	 */
	public interface SyncResultListener {
		public void success();
		
		public void fail();
	}

	public SyncResultListener getmIEvent() {
		return eventListener;
	}

	public void setmIEvent(SyncResultListener mIEvent) {
		this.eventListener = mIEvent;
	}

	public RecordSyncTask(Context context) {
		this.context = context;
		dataAccess = new UserDataDao(context);
	}

	public RecordSyncTask(Context context, SyncActivityBeanI listener) {
		this.context = context;
		this.listener = listener;
		dataAccess = new UserDataDao(context);
	}
	
	public void syncRecordInfoWithNetwork() {
		
        final List<UserRecordData> unSynceRecords = dataAccess.getUnSyncedRecordDataList(AppSession.getInstance().getUserName());
        // An empty list returns with no request, no EventBus post and no listener call.
        if (unSynceRecords.size() == 0) {
			return;
		}
		
		TemperatureReq temperatureReq = new TemperatureReq();
		temperatureReq.setAuthToken(AppSession.getInstance().getAuthToken());
		temperatureReq.setRecords(toRecordReqs(unSynceRecords));
		new SignsPresenter(this).onAddSignsRecords(temperatureReq);
	}
	
	
	public void syncLHRecordInfoWithNetwork() {
		
        lhRecords = dataAccess.getUnSyncedLHRecordDataList(AppSession.getInstance().getUserName());
        hcgRecords = dataAccess.getUnSyncedHCGRecordDataList(AppSession.getInstance().getUserName());
        // The listener is posted only when both the LH and HCG lists are empty.
        if (lhRecords.size() == 0 && hcgRecords.size() == 0) {
			AppLogger.info("syncRecordInfoWithNetwork no need sync!");
			EventBus.getDefault().post(listener);
        	return;
		}
	}
	
	/**
	 * Reads the image at path, re-encodes it as JPEG at quality 100 and returns Base64 text, where
	 * Base64.DEFAULT wraps lines at 76 characters. A missing file gives null. Any exception, such
	 * as a file that fails to decode, is caught and also gives null.
	 */
	private String encodeImageBase64(String path) {
		String bmpStr = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] bt = bos.toByteArray();
				bmpStr = new String(Base64.encodeToString(bt, Base64.DEFAULT));
			}
		} catch (Exception e) {
			bmpStr = null;
		}
		return bmpStr;
	}

	/**
	 * Builds one JSON object per LH record from the lhRecords field, so
	 * syncLHRecordInfoWithNetwork must load it first. The paper ID is sent both as the ID and as
	 * the image name. On a JSONException the objects added so far are returned.
	 */
	private JSONArray buildLhJsonArray() {
		JSONArray list = null;
		try {
			list = new JSONArray();
			for (int i = 0; i < lhRecords.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("LHPaperID", lhRecords.get(i).getLHPaperID());
				jsonObj.put("LHImgName", lhRecords.get(i).getLHPaperID());
				jsonObj.put("LHDate", lhRecords.get(i).getLHDate());
				jsonObj.put("LHResult", lhRecords.get(i).getLHResult());
				jsonObj.put("LHdelete", lhRecords.get(i).getLHIsDelete());
				list.put(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same shape as the LH array with HCG keys, read from the hcgRecords field.
	 */
	private JSONArray buildHcgJsonArray() {
		JSONArray list = null;
		try {
			list = new JSONArray();
			for (int i = 0; i < hcgRecords.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("HCGPaperID", hcgRecords.get(i).getHCGPaperID());
				jsonObj.put("HCGImgName", hcgRecords.get(i).getHCGPaperID());
				jsonObj.put("HCGDate", hcgRecords.get(i).getHCGDate());
				jsonObj.put("HCGResult", hcgRecords.get(i).getHCGResult());
				jsonObj.put("HCGdelete", hcgRecords.get(i).getHCGIsDelete());
				list.put(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void syncTemperatureRecordInfoWithNetwork() {
		
        temperatures = dataAccess.getUnsyncedTemperatureList(AppSession.getInstance().getUserName());
        if (temperatures.size() == 0) {
			AppLogger.info("syncRecordInfoWithNetwork no need sync!");
			EventBus.getDefault().post(listener);
        	return;
		}
	}

	@Override
	public void onSuccess() {
        // Sets the record sync flag for the current user before telling the listener, so a success
        // handler sees the rows as synced.
        dataAccess.updateSyncRecordInfoFlag(AppSession.getInstance().getUserName());
        AppLogger.info("syncRecordInfoWithNetwork onResponse success!");
        if (eventListener != null) {
			eventListener.success();
		}
	}

	@Override
	public void showError(int error) {
		// On error the flag is left alone, so the same rows are picked up on the next sync.
		if (eventListener != null) {
			eventListener.fail();
		}
	}
	
	
	/**
	 * Gathers each record's own JSON form into one array, in list order.
	 */
	private JSONArray toJsonArray(List<UserRecordData> unSynceRecord) {
		JSONArray list = new JSONArray();
		
		for (int i = 0; i < unSynceRecord.size(); i++) {
			list.put(unSynceRecord.get(i).getUserRecordDataInfoJson());
		}
		return list;
	}
	
	// request signature: MD5 over secret, timestamp and vendor suffix
	private Map<String, String> buildSignParams() {
		// The same timestamp goes into the hash and into the ts parameter, so the receiver can
		// rebuild the signature. sessionId carries the signature again.
		long ts = System.currentTimeMillis();
    	String signs = PushHelper.MD5("<SIGN_SECRET>" + ts + "examplevendor");
    	Map<String,String> mParam = new HashMap<String,String>();
    	mParam.put("appId", "<APP_ID>");
    	mParam.put("signs", signs);
    	mParam.put("ts", ts + "");
    	mParam.put("sessionId", signs);
		return mParam;
	}
	
	/**
	 * Maps each record to a request bean and moves every date to noon of its day. For example, a
	 * formatted yyyy-MM-dd HH:mm:ss keeps its first ten characters and becomes yyyy-MM-dd
	 * 12:00:00. An edit date of zero or less is replaced by today, with getDateTimeStr2bit given
	 * seconds (current millis divided by 1000). A sex time of zero or less leaves that field
	 * unset.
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
	       		mReq.setRecordEditDate(DateUtils.getDateTimeStr2bit(System.currentTimeMillis()/1000).substring(0, 10) + " 12:00:00");
			}
       		mReq.setHadSex(temp.getCopulationInfo());
       		mReq.setTag(temp.getSymptomInfo());
       		
       		mReq.setOvulatory(temp.getIsOvulationDay());
       		mReq.setMucilage(temp.getMucusInfo());
       		mReq.setBUltrasonicResult(temp.getOvulationInfo());
       		if (temp.getSexTime() > 0) {
       			mReq.setSexTime(DateUtils.getDateTimeStr2bit(temp.getSexTime()).substring(0, 10) + " 12:00:00");
       		}
       		
       		// Temperatures for the record's day are fetched with the full formatted date-time
       		// string, deleted entries included.
       		mReq.setTemperatures(fetchTemperatures(DateUtils.getDateTimeStr2bit(temp.getRecordDate())));
       		mReq.setWeights(temp.getWeightsInfo());
       		list.add(mReq);
        }
        return list;
	}
	
	private List<UserTemperatureInfo> fetchTemperatures(String date){
		// Overwrites the temperatures field as a side effect, so a list loaded by
		// syncTemperatureRecordInfoWithNetwork is replaced after a record upload.
		temperatures = dataAccess.getSelectedDayAllTemperatureIncludeDeleted(AppSession.getInstance().getUserName(), date);
		return temperatures;
	}

	private void markLhRecordsSynced() {
		for (int i = 0; i < lhRecords.size(); i++) {
    		// Marks each loaded LH paper as synced by its paper ID, using whatever lhRecords held
    		// from the last load.
    		dataAccess.updateRecordLH(lhRecords.get(i).getLHPaperID(), 1);
		}
	}
}
