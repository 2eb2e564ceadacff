/*
 * Saves one day's basal temperature records for the session user, reruns the cycle algorithm and
 * pushes the results to the UI and the server. The constructor loads or creates that day's record
 * and fixes recordId. saveRecord and saveSelectedDayRecord store the record and temperatures
 * unsynced, run the algorithm, post result events over EventBus and upload the temperatures
 * through SignsPresenter. When that upload succeeds, onSuccess marks the temperatures synced and
 * syncs the algorithm data. Online this goes through ALDataSyncTask, whose completion event
 * reaches the ASYNC subscriber that uploads the cycle data; offline the cycle data is uploaded at
 * once.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ReservedModelG;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.Algorithm;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayUnitDSInput;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.common.bean.FlagHolder;
import com.jalnolor.shecare.common.bean.RespCodeBean;
import com.jalnolor.shecare.common.bean.TempTypeBean;
import com.jalnolor.shecare.common.bean.TemperatureNotifyBean;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.ALDataSyncTask;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.http.postreq.TemperatureReq;
import com.jalnolor.shecare.http.postreq.UserRecordDataReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.stickycalendar.contract.CycleUploadContract;
import com.jalnolor.shecare.stickycalendar.contract.TemperatureContract;
import com.jalnolor.shecare.stickycalendar.presenter.SignsPresenter;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.CycleDataUploader;
import com.jalnolor.shecare.stickycalendar.save.bean.MensesRecord;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureRecordSaver implements TemperatureContract.TemperatureResultCallback, 	
		CycleUploadContract.CycleUploadResultCallback{
    /**
     * Static; every constructor replaces it for all instances.
     */
    private static UserDataDao userDataDao;
    private UserRecordData recordData;
    private Context context;
    private List<UserTemperatureInfo> temperatureInfos;
    /**
     * These three outputs are filled only by postResults after an algorithm run; uploadCycleData
     * passes them as they are, so they are still null if no run has happened.
     */
    private List<ALCycleOutputBean> cycleOutputs;
    private List<ALDayOutputBean> dayOutputs;
    private ALUserDataBean userData;
    private int flag;
	/**
	 * Set once in the constructor and reused as the id of the uploaded record and of its JSON
	 * form.
	 */
	private String recordId;
	private Algorithm algorithm;
	private String date;
	/**
	 * Set by calculateAlgorithm when a run happens and cleared by postResults, so each run is
	 * reported once.
	 */
	private boolean algorithmUsed = false;

    /**
     * The flag is forwarded with the FlagHolder event after the temperatures are saved.
     */
    public TemperatureRecordSaver(Context context, List<UserTemperatureInfo> temperatureInfos, String date, int flag) {
    	this.context = context;
    	this.temperatureInfos = temperatureInfos;
    	userDataDao = new UserDataDao(context);
        this.date=date;
        this.flag =flag;

        // The id, user and create or edit stamp are set here at construction, not when a save
        // runs, so an edit stamp holds the moment the saver was built, in seconds.
        recordData = userDataDao.getSelectedDayRecordData(AppSession.getInstance().getUserName(), date);
        if (TextUtils.isEmpty(recordData.getId())) {
            recordId = UUID.randomUUID().toString(); // 首次保存时
        }else {
			recordId = recordData.getId();
        }
        recordData.setId(recordId);
        recordData.setUserName(AppSession.getInstance().getUserName());
        if (0 == recordData.getRecordDate()) {
            recordData.setRecordDate(DateUtils.getStringToDate(date + " 12:00:00")); // 当前登录用户的某天首次创建时间
        } else {
            recordData.setRecordEditDate(System.currentTimeMillis() / 1000); // 若存在，则记录编辑时间
        }
        algorithm = new Algorithm(context);
    }
	/**
	 * The argument is compared with 1. The save paths pass 0, so after an algorithm run the
	 * update-code-2 notice is posted in both branches.
	 */
	private void postResults(int isSyncedUploadCycleDatas) {
		RespCodeBean respCodeBean = new RespCodeBean();
		if (algorithmUsed) {
			algorithmUsed = false;
			cycleOutputs = algorithm.getCycleOutput();
			dayOutputs = algorithm.getDayOutputLists();
			userData = algorithm.getALUserDataList();
			// Runs before the calendar event below is built from App.dayUnitDSOutputsList.
			userDataDao.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
			respCodeBean.setRespCode(1);

			if (isSyncedUploadCycleDatas!=1){
				AppLogger.e("msg at is not synced!");
				TemperatureNotifyBean bean = new TemperatureNotifyBean();
				bean.setUpdateCode(2);
				EventBus.getDefault().post(bean);
			}
		} else {
			AppLogger.e("msg at is not isAlgorithmUsed!");
			TemperatureNotifyBean bean = new TemperatureNotifyBean();
			bean.setUpdateCode(2);
			EventBus.getDefault().post(bean);
		}
		// These four events go out whether or not the algorithm ran; the RespCodeBean carries code
		// 1 only after a run.
		TempTypeBean temp = new TempTypeBean(3);
		temp.setTempType(3);
		EventBus.getDefault().post(temp);
		EventBus.getDefault().post(respCodeBean);

		CalendarDayRecord record = new CalendarDayRecord();
		record.setAlDayOutputList(App.dayUnitDSOutputsList);
		EventBus.getDefault().post(record);
		MensesRecord mensesRecord = new MensesRecord();
		EventBus.getDefault().post(mensesRecord);
	}
    /**
     * Sets ovulationDayUserRecordBasis to -99 on every stored cycle output and
     * periodAchieveForecast to 99 on every day output, writes both back with sync state 0, then
     * saves the algorithm data unsynced. Null or empty lists are skipped.
     */
    private void clearAlgorithmOutputs (){
    	CycleUnitDS[] cycleUnitDS = userDataDao.getALCycleOutput(
    			AppSession.getInstance().getUserName(), null);
		if (cycleUnitDS != null && cycleUnitDS.length > 0) {
			for (int i = 0; i < cycleUnitDS.length; i++) {
				cycleUnitDS[i].ovulationDayUserRecordBasis = -99;
			}
			userDataDao.saveALCycleOutput(cycleUnitDS, 0);
		}

		List<DayUnitDSOutput> dayUnitDSOutputsList = userDataDao
				.getALDayUnitDSOutputList(AppSession.getInstance().getUserName());
		if (dayUnitDSOutputsList != null && dayUnitDSOutputsList.size() > 0) {
			for (int i = 0; i < dayUnitDSOutputsList.size(); i++) {
				dayUnitDSOutputsList.get(i).periodAchieveForecast = 99;
			}
			userDataDao.saveALDayOutput(dayUnitDSOutputsList, 0);
		}

		saveAlData(0);
    }
	/**
	 * Seeds a UserUnitDS with the session's average menses and cycle lengths, then hands it to
	 * g1FirstLoginG2 with the day inputs built from stored records and a time of 0.
	 */
	private void applyFirstLoginData(){		
		UserUnitDS userUnitDS = new UserUnitDS();
		userUnitDS.averageMenstruationLength = AppSession.getInstance().getMemory_preference_mensesLen();
		userUnitDS.averageCycleLength = AppSession.getInstance().getAveragePeriodLen();
		DayUnitDSInput[] dayUnitDSInputList = userDataDao.getDayInputListFromG1Record(AppSession.getInstance().getUserName());

		algorithm.g1FirstLoginG2(userUnitDS, dayUnitDSInputList, 0L);
    }
	/**
	 * Replaces temperatureInfos with every temperature of the day, deleted ones included, and
	 * serialises each entry into the array.
	 */
	private JSONArray buildTemperatureArray() {
		JSONArray temperature = new JSONArray();
		temperatureInfos = userDataDao.getSelectedDayAllTemperatureIncludeDeleted(
				AppSession.getInstance().getUserName(), date);
		for (int i=0; i<temperatureInfos.size(); i++) {
			temperature.put(temperatureInfos.get(i).getUserTemperatureInfoJson());
		}
		return temperature;
	}
	/**
	 * Also replaces the field, so later writes such as saveTemperatures(1) in onSuccess cover the
	 * reloaded list rather than the one passed to the constructor.
	 */
	private List<UserTemperatureInfo> loadTemperatures() {
		temperatureInfos = userDataDao.getSelectedDayAllTemperatureIncludeDeleted(
				AppSession.getInstance().getUserName(), date);
		return temperatureInfos;
	}
	/**
	 * Builds a single-entry request from the day's record id, noon of the date as text and the
	 * reloaded temperatures.
	 */
	private List<UserRecordDataReq> buildRecordReqs() {
		List<UserRecordDataReq> reqs = new ArrayList<>();
		UserRecordDataReq req = new UserRecordDataReq();
		req.setId(recordId);
		req.setRecordDate(date + " 12:00:00");
		req.setTemperatures(loadTemperatures());
		reqs.add(req);
		return reqs;
	}
	private void saveAlData(final int syncState) {
		algorithm.saveALData2Sqlite(syncState);
	}
	private void saveRecordWithSyncState(final int syncState) {
		recordData.setIsSynced(syncState);
		userDataDao.saveRecordData(recordData);
	}
	/**
	 * Writes each temperature with the given sync type, then posts a FlagHolder carrying the
	 * constructor's flag; an empty list still posts the event.
	 */
	private void saveTemperatures(final int syncState) {
		for (int i=0; i<temperatureInfos.size(); i++) {
			temperatureInfos.get(i).setSyncType(syncState);
			userDataDao.saveTempearatureData(temperatureInfos.get(i));
		}
		FlagHolder holder = new FlagHolder();
		holder.setFlag(flag);
		EventBus.getDefault().post(holder);
	}
	/**
	 * Online, the cycle upload waits for the sync task's event; offline it runs at once from the
	 * outputs already captured.
	 */
	private void syncAlData(final int syncState) {
		if(NetworkUtils.hasInternet()) {
			SyncActivityBeanI syncActivityBean = new SyncActivityBeanI();
			syncActivityBean.setSyncInActivity(SyncActivityBeanI.RECORD_FRAGMENT);
			ALDataSyncTask alDataSyncTask = new ALDataSyncTask(context, syncActivityBean);
			// Registered until the sync event arrives, so the ASYNC subscriber below gets it from
			// the network sync task.
			if(!EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().register(this);
			}
			AppLogger.e("SyncALDataWithNetwork");
			alDataSyncTask.SyncALDataWithNetwork();
		}else {
			uploadCycleData();
		}

	}
	/**
	 * Chooses one of two algorithm runs by where the selected day falls against two confirmed
	 * menses starts. If neither branch holds, or temperatureInfos is empty, nothing runs and
	 * algorithmUsed keeps its value.
	 */
	private void calculateAlgorithm(final int syncState) {
		long recordTime = DateUtils.getStringToDate(date + " 00:00:00");
		long currentTime = System.currentTimeMillis() / 1000;
		AppLogger.e("start algorithm in recordFragment");
		long currentDayCycleUnitDSMensesStartConfirm = userDataDao.getSelectedDayCycleUnitDSMensesStartConfirm(
				AppSession.getInstance().getUserName(), currentTime);
		AppLogger.e("currentDayCycleUnitDSMensesStartConfirm:" + currentDayCycleUnitDSMensesStartConfirm);
		long firstMensesStartConfirm = userDataDao
				.getCycleUnitDSMensesFirstStartConfirm(AppSession.getInstance().getUserName());
		AppLogger.e("firstMensesStartConfirm:" + firstMensesStartConfirm);
		// Example: if the start looked up for the current time is earlier than the selected day's
		// midnight, the BBT inputs run with 11. Otherwise, a day after the first confirmed start
		// uses the history inputs for that day with 23.
		if (currentDayCycleUnitDSMensesStartConfirm < recordTime) {
			// temperatureInfos here is still the list given to the constructor, because the reload
			// happens later, in uploadSigns.
			if (temperatureInfos.size() > 0) {
				AppLogger.i("algorithm bbt");
				int result = algorithm.executeAL(
						11,
						algorithm.getBBTDayInput(),
						algorithm.getBBTMucusCycleInput(),
						syncState);
				// this result asks for the first-login data to be loaded
				if (result == 234) {
					applyFirstLoginData();
				}
				algorithmUsed = true;
			}
		} else if (firstMensesStartConfirm > 0 && recordTime > firstMensesStartConfirm) {
			if (temperatureInfos.size() > 0) {
				AppLogger.i("algorithm bbt history");
				int result = algorithm.executeAL(
						23,
						algorithm.getHistoryBBTDayInput(recordTime),
						algorithm.getHistoryBBTCycleInput(recordTime),
						syncState);
				if (result == 234) {
					applyFirstLoginData();
				}
				algorithmUsed = true;
			}
		}
	}
	/**
	 * Builds the uploader from the outputs captured by postResults. Both listener paths post
	 * update code 2; the failure path also saves the algorithm data with sync state 0.
	 */
	private void uploadCycleData(){
		TemperatureNotifyBean tempBean = new TemperatureNotifyBean();
		CycleDataUploader uploader = new CycleDataUploader(context,cycleOutputs,dayOutputs,userData);
		uploader.uploadCycleDatas();
		uploader.setResultListener(new CycleDataUploader.ResultListener() {
			@Override
			public void onSuccess() {
				AppLogger.i("UploadCycleData onResponse success!");
				tempBean.setUpdateCode(2);
				EventBus.getDefault().post(tempBean);
			}

			@Override
			public void onFaliure() {
				AppLogger.i( "UploadCycleData JSONException!" );
				algorithm.saveALData2Sqlite(0);
				TemperatureNotifyBean bean = new TemperatureNotifyBean();
				bean.setUpdateCode(2);
				EventBus.getDefault().post(bean);
			}
		});

	}
	/**
	 * The presenter reports back through this object's onSuccess or showError, which drive the
	 * rest of the sync.
	 */
	private void uploadSigns() {
		TemperatureReq req = new TemperatureReq();
		req.setAuthToken(AppSession.getInstance().getAuthToken());
		req.setRecords(buildRecordReqs());
		SignsPresenter presenter = new SignsPresenter(this);
		presenter.onAddSignsRecords(req);
	}
    /**
     * JSON form of the request built by buildRecordReqs. On a JSONException the trace is printed
     * and the object is returned with whatever keys were added before the error.
     */
    public JSONObject getUserRecordDataInfoJson() {
		JSONObject record = new JSONObject();
        try {
			record.put("id",recordId);
			record.put("recordDate",date + " 12:00:00");
			record.put("temperatures", buildTemperatureArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
		AppLogger.i(record.toString());
		return record;
    }

	/**
	 * Called after the temperature upload succeeds: the record is written again with state 0, the
	 * reloaded temperatures are marked synced and the algorithm data sync starts.
	 */
	@Override
	public void onSuccess() {
		saveRecordWithSyncState(0);
		saveTemperatures(1);
		syncAlData(1);
	}

	/**
	 * An upload failure leaves the temperatures stored with sync type 0.
	 */
	@Override
	public void showError(int type) {
	}

	/**
	 * Lazy: nothing runs until subscription, then every step runs on an IO thread. It emits one
	 * true once the steps finish, if the emitter is still active, and sends no completion.
	 */
	public Observable<Boolean> saveRecord() {		
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				//存数据库
				saveRecordWithSyncState(0);
				saveTemperatures(0);
				//算法
				calculateAlgorithm(0);
				postResults(0);
				uploadSigns();
				ReservedModelG recordChangedEvent = new ReservedModelG();
				EventBus.getDefault().post(recordChangedEvent);
				if (emitter != null && !emitter.isDisposed()) {
					emitter.onNext(true);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Stores without running the algorithm or uploading signs; the default TempTypeBean and
	 * RecordObservableHelper.synRecords take the place of postResults and uploadSigns.
	 */
	public Observable<Boolean> saveRecordInfo() {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				//存数据库
				saveRecordWithSyncState(0);
				saveTemperatures(0);
				ReservedModelG recordChangedEvent = new ReservedModelG();
				EventBus.getDefault().post(recordChangedEvent);
				TempTypeBean temp = new TempTypeBean();
				EventBus.getDefault().post(temp);
				RecordObservableHelper.synRecords(context);
				if (emitter != null && !emitter.isDisposed()) {
					emitter.onNext(true);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

    /**
     * Same steps as saveRecord, started at once on an IO thread with no result reported to the
     * caller.
     */
    public void saveSelectedDayRecord() {
		Schedulers.io().scheduleDirect(new Runnable() {
			@Override
			public void run() {
				//存数据库
				saveRecordWithSyncState(0);
				saveTemperatures(0);
				//算法
				calculateAlgorithm(0);
				postResults(0);
				uploadSigns();
				ReservedModelG recordChangedEvent = new ReservedModelG();
				EventBus.getDefault().post(recordChangedEvent);
			}
		});
    }

	/**
	 * Runs on an EventBus background thread. Only events marked RECORD_FRAGMENT trigger the upload
	 * and the unregister; any other event leaves the saver registered.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void syncRecordChangeALData(SyncActivityBeanI syncActivityBean){
		if (syncActivityBean.getSyncInActivity().equals(SyncActivityBeanI.RECORD_FRAGMENT)) {
			if(algorithm!=null){
				uploadCycleData();
			}
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Reached through CycleUploadContract when a cycle upload succeeds, and posts the same update
	 * code 2 used on the other paths.
	 */
	@Override
	public void onUploadCycleDatasSuccess() {
		AppLogger.i( "UploadCycleData onResponse success!" );
		TemperatureNotifyBean bean = new TemperatureNotifyBean();
		bean.setUpdateCode(2);
		EventBus.getDefault().post(bean);
	}

	/**
	 * On failure the algorithm data is saved again with sync state 0 before the notice is posted.
	 */
	@Override
	public void onUploadCycleDatasFaliure() {
		algorithm.saveALData2Sqlite(0);
		TemperatureNotifyBean bean = new TemperatureNotifyBean();
		bean.setUpdateCode(2);
		EventBus.getDefault().post(bean);
	}
}
