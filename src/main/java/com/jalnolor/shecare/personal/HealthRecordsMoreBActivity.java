/*
 * Collects the user's last period date, period length and cycle length through picker dialogs,
 * keeps the done button disabled until all three are chosen, then saves them locally and uploads
 * the profile. On done, a profile upload and local creation of one record per period day run
 * together, and their results are combined. A cycle is then generated, and an EventBus code
 * triggers the status upload and the move to the next page. The picker values and the intent
 * extras read in initData are shared fields that every later step reads, so initData must run
 * before any save.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ReservedModelF;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.RespCodeBean;
import com.jalnolor.shecare.common.bean.RespCodeHolder;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.HealthRecordDialog;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.AllTaskInfo;
import com.jalnolor.shecare.http.model.BirthdayInfo;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.main.n.AllTaskContract;
import com.jalnolor.shecare.personal.contract.UserInfoContract;
import com.jalnolor.shecare.personal.contract.UserStatusContract;
import com.jalnolor.shecare.personal.presenter.UserInfoPresenter;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three view interfaces, but only the status callbacks do work. The other callbacks are
 * empty, and the status upload's results are routed here through an anonymous view that calls back
 * into this activity.
 */
public class HealthRecordsMoreBActivity extends BaseActivity implements OnClickListener, UserInfoContract.View2, UserStatusContract.View2, AllTaskContract.View2 {
    /**
     * Passed to HealthRecordDialog as the mode for the last-period-date picker; the numeric
     * pickers use the literal modes 1 and 2 instead.
     */
    public static final int ACTIVITY_FROM_HEALTHINFOACTIVITY      = 9;
    /**
     * Response codes carried by RespCodeHolder and dispatched in dealHealthInfoMsg. This class
     * itself posts only codes 1, 2 and 3; the others are handled here but never posted by the code
     * shown.
     */
    private static final int RESP_STATS_FAIL                      = 1;
    private static final int RESP_SAVE_SUCCESS                    = 2;
    private static final int RESP_SAVE_AND_NEXT                   = 3;
    private static final int RESP_UPLOAD_FAILED                   = 4;
    private static final int RESP_TASK_IDS_OK                     = 5;
    private static final int RESP_TASK_IDS_FAILED                 = 6;
    private static final int RESP_PREFS_SAVED                     = 7;
    private static final int RESP_PREFS_SAVED_SIMPLE              = 8;
    private        Button    doneButton;
    private        TextView     cycleTextView;
    private        TextView     menstrualTextView;
    private        TextView        periodsTextView;
    /**
     * Holds the most recently opened numeric picker so its save listener can read the chosen
     * values. It is reassigned on each period or cycle click; the date dialog is not stored here.
     */
    private HealthRecordDialog pickerDialog;
    private UserDataDao      recordDataManager;
    private TopBar        topBar;
    /**
     * Date text returned by the date dialog. DateUtils parses it both with a noon time appended
     * (for day records) and on its own (for preferences), so it must be in a form both calls
     * accept.
     */
    private String        lastPeriodDate;
    /**
     * These three come unchanged from the launching intent and are forwarded to the next page in
     * goToNextPage.
     */
    private String        conceiveTime;
    private String        birthday;
    private int           physiologyStatus;
    /**
     * Number of period days chosen in the periods picker; it also sets how many day records
     * createRecordObservable writes.
     */
    private int           mensesLength;
    /**
     * These three flags gate the done button. Each is set only by a save in its own picker and is
     * never reset, so a saved value stays counted even if the user reopens and cancels that
     * picker.
     */
    private boolean isPeriodsSet;
    private boolean isCycleSet;
    private boolean isLastPeriodDateSet;

    /**
     * Final step of a successful save, reached through code 3. It dismisses the progress dialog,
     * stores the current user name under two preference keys, and opens the next page with the
     * three intent values passed through unchanged.
     */
    private void goToNextPage() {
        dismissProgressDialog();
        AppSession.getInstance().saveUserPreference("userName", AppSession.getInstance().getUserName());
        AppSession.getInstance().saveUserPreference("history_userName", AppSession.getInstance().getUserName());
        Intent mIntent = new Intent(HealthRecordsMoreBActivity.this, HealthRecordsMoreCActivity.class);
        mIntent.putExtra("conceivetime", conceiveTime);
        mIntent.putExtra("birthday", birthday);
        mIntent.putExtra("status", physiologyStatus);
        startActivity(mIntent);
    }

    /**
     * Uploads the stored profile under the "replaceBirthdayMsg" action and emits exactly one
     * Boolean per subscription, with no onComplete. The zip in onClick waits for this single
     * value.
     */
    private Observable<Boolean> updateBirthdayObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                // Preferences are written with the sync flag at 0 before the upload is sent. This
                // keeps a local copy even if the request never completes; the flag is raised to 1
                // later in the zip combiner once the upload has succeeded.
                saveUserPrefs(0);
                // The profile sent is the one read back from the database for the current user, so
                // it reflects whatever is stored, not the values chosen on this page.
                final String mUserName = AppSession.getInstance().getUserName();
                UserShecareInfoReq nowUserProfile = ServerManager.getInstance(HealthRecordsMoreBActivity.this).getDBManager().getUserShecareInfo(mUserName);
                String token = AppSession.getInstance().getAuthToken();
                Map<String, String> map = new HashMap();
                map.put("token", token);
                // The observable emits true when the server accepts the upload and false when
                // the request fails or gets a non-200 reply. The emitter is checked first so that
                // no value is pushed into a subscription that is already disposed.
                DataManager.sendPostHttpRequest("replaceBirthdayMsg", map, nowUserProfile, new BaseCallback<BirthdayInfo>() {
                    @Override
                    protected void on200Resp(BirthdayInfo data) {
                        if (!e.isDisposed()) {
                            e.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(BirthdayInfo data) {
                        super.onNon200Resp(data);
                        AppLogger.i("修改基本信息出现异常");
                        if (!e.isDisposed()) {
                            e.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        AppLogger.i("修改基本信息出现异常:" + throwable.getMessage());
                        if (!e.isDisposed()) {
                            e.onNext(false);
                        }
                    }
                });

            }
        });
    }

    /**
     * Reads the values passed from the previous page and creates the DAO used by every save. The
     * status defaults to 0 when the extra is absent.
     */
    private void initData() {
        recordDataManager = new UserDataDao(HealthRecordsMoreBActivity.this);
        conceiveTime = getIntent().getStringExtra("conceivetime");
        birthday = getIntent().getStringExtra("birthday");
        physiologyStatus = getIntent().getIntExtra("status", 0);
    }

    /**
     * Reloads the user's day units from the database into memory, so in-memory data matches
     * records written earlier.
     */
    private void loadDayUnitsToMemory() {
        recordDataManager.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // Fills the title format with "2/3" as its argument.
        topBar.setText(String.format(getString(R.string.health_profile_0), "2/3"));
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                // Back closes the page without saving any chosen values. Values already pushed
                // into AppSession by picker saves remain there.
                HealthRecordsMoreBActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

        });
        menstrualTextView = (TextView) findViewById(R.id.tv_health_more_menstrual);
        menstrualTextView.setOnClickListener(this);
        periodsTextView = (TextView) findViewById(R.id.tv_health_more_periods);
        periodsTextView.setOnClickListener(this);
        cycleTextView = (TextView) findViewById(R.id.tv_health_more_cycle);
        cycleTextView.setOnClickListener(this);
        doneButton = (Button) findViewById(R.id.button_health_more_done);
        // Stays disabled until all three picker flags are set; see the checks in each save
        // listener.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this);
    }

    /**
     * Builds the period day records locally and emits true once they are saved. If the date parse
     * or the DAO throws, Observable.create turns the exception into onError, and the error
     * consumer in onClick reports a failed save.
     */
    private Observable<Boolean> createRecordObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                //init periodsRecord
                ArrayList<UserRecordData> localRecordDataList = new ArrayList<>();
                for (int i = 0; i < mensesLength; i++) {
                    // Each record falls at noon, one day apart, with the day offset added in
                    // seconds. For example, with mensesLength 5 there are five records, at the
                    // parsed base and at base plus 86400, 172800, 259200 and 345600. With
                    // mensesLength 0 the loop writes nothing, and the save still emits true.
                    long recordDate = DateUtils.getStringToDate(lastPeriodDate + " 12:00:00") + i * 24 * 60 * 60;
                    UserRecordData periodsRecord = new UserRecordData();
                    periodsRecord.setId(UUID.randomUUID().toString());
                    periodsRecord.setRecordDate(recordDate);
                    periodsRecord.setMensesInfo(BitUtil.convertBitToOne(0, 15));
                    periodsRecord.setUserName(AppSession.getInstance().getUserName());
                    localRecordDataList.add(periodsRecord);
                }
                // All day records are written in one call, before true is emitted.
                recordDataManager.saveRecordData(localRecordDataList);
                if (!e.isDisposed()) {
                    e.onNext(true);
                }

            }
        });
    }

    /**
     * Writes the cycle settings as paired key and value lists; each key's value is added right
     * after it, so the two lists must stay index-aligned. The argument is written as the
     * state-sync flag and also passed as the value for "isHealthInfoSynced". This runs with 0
     * before the upload and again with 1 after it succeeds.
     */
    private void saveUserPrefs(final int isHealthInfoSynced) {
        ArrayList<String> preValueList = new ArrayList<String>();
        ArrayList<String> preEntryList = new ArrayList<String>();

        preEntryList.add("mensesLen");
        preValueList.add(String.valueOf(mensesLength));

        preEntryList.add("periodLen");
        // Min and max lengths come from AppSession as set by the cycle picker. For a fixed cycle
        // both hold the same value, so these two entries are equal.
        preValueList.add(String.valueOf(AppSession.getInstance().getPeriodMinLen()));

        preEntryList.add("shecare_period_len_max");
        preValueList.add(String.valueOf(AppSession.getInstance().getPeriodMaxLen()));

        preEntryList.add("lastPeriodDate");
        // Stored as the value DateUtils.getDateToSencond returns for the date string, not as the
        // raw text.
        preValueList.add(String.valueOf(DateUtils.getDateToSencond(lastPeriodDate)));

        // The conception time is written only when the intent supplied one; otherwise the key is
        // left out rather than stored empty.
        if (!TextUtils.isEmpty(conceiveTime)) {
            preEntryList.add("user_conceive_time");
            preValueList.add(String.valueOf(DateUtils.getStringToDate(conceiveTime)));
        }

        preEntryList.add("birthday");
        preValueList.add(birthday);

        preEntryList.add("mensesType");
        preValueList.add(String.valueOf(AppSession.getInstance().getMensType()));

        preEntryList.add("state");
        preValueList.add(String.valueOf(physiologyStatus));

        preEntryList.add("isStateSynced");
        preValueList.add(String.valueOf(isHealthInfoSynced));

        preEntryList.add("algorithmVersion");
        preValueList.add(String.valueOf(2));

        preEntryList.add("app_language");
        preValueList.add(MultiLanguageUtil.getLanguage());

        preEntryList.add("createDate");
        // Both timestamps are in seconds since the epoch. They are read separately, so they can
        // differ by one second at a boundary.
        String dateCreate = String.valueOf(System.currentTimeMillis() / 1000);
        preValueList.add(dateCreate);

        preEntryList.add("updateDate");
        String dateUpdate = String.valueOf(System.currentTimeMillis() / 1000);
        preValueList.add(dateUpdate);

        // Replaces this user's preference entries with the lists built above, in one DAO call.
        recordDataManager.updateUserPrefList(AppSession.getInstance().getUserName(), preEntryList, preValueList, "isHealthInfoSynced", isHealthInfoSynced);
    }

    /**
     * Sends the profile with its physiology status set to this page's value. Success or failure is
     * reported back as code 2 or code 1 through onStatusSuccess and showStatusError.
     */
    private void saveStatusToServer() {
        final String userName = AppSession.getInstance().getUserName();
        UserShecareInfoReq nowUserProfile = ServerManager.getInstance(App.context).getDBManager().getUserShecareInfo(userName);
        // Overwrites only the status field of the profile read from the database; every other
        // field is sent as stored.
        nowUserProfile.getShecare().setShecarePhysiologyStatus(physiologyStatus);
        new UserInfoPresenter(new UserInfoContract.View2() {
            @Override
            public void onSuccess() {
                onStatusSuccess();
            }

            @Override
            public void showError(int errCode) {
                showStatusError();
            }
        }).onSaveUserinfo(nowUserProfile);
    }

    /**
     * Runs on the main thread, so toasts, dialogs and navigation here are safe to call even when
     * the code was posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealHealthInfoMsg(final RespCodeHolder responseCodeHolder) {
        switch (responseCodeHolder.getRespCode()) {
            case RESP_STATS_FAIL:
                Toast.makeText(getApplicationContext(), R.string.stats_fail, Toast.LENGTH_SHORT).show();
                break;
            case RESP_SAVE_SUCCESS:
                //数据下载完成，保存标志位
                Toast.makeText(getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
                markDataDownloaded();
                break;
            case RESP_SAVE_AND_NEXT:
                // The status upload starts asynchronously and navigation follows at once. Its
                // outcome arrives later as code 2 or code 1, which show their toasts after the
                // next page has opened.
                saveStatusToServer();
                goToNextPage();
                break;
            case RESP_UPLOAD_FAILED:
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
                break;
            case RESP_TASK_IDS_OK:
                AppLogger.i("update task ids onResponse success!");
                markDataDownloaded();
                break;
            case RESP_TASK_IDS_FAILED:
                AppLogger.i("update task ids onResponse failed!");
                break;
            // Codes 7 and 8 both reload day units and announce the save with a RespCodeBean of 1;
            // only code 7 also posts ReservedModelF.
            case RESP_PREFS_SAVED:
                loadDayUnitsToMemory();
                RespCodeBean prefsSavedBean = new RespCodeBean();
                prefsSavedBean.setRespCode(1);
                EventBus.getDefault().post(prefsSavedBean);
                EventBus.getDefault().post(new ReservedModelF());
                ToastUtils2.show(getApplicationContext(), getString(R.string.save_success));
                break;
            case RESP_PREFS_SAVED_SIMPLE:
                loadDayUnitsToMemory();
                RespCodeBean simplePrefsSavedBean = new RespCodeBean();
                simplePrefsSavedBean.setRespCode(1);
                EventBus.getDefault().post(simplePrefsSavedBean);
                ToastUtils2.show(getApplicationContext(), getString(R.string.save_success));
                break;
            // A literal 500 is handled alongside the named codes and shows the generic
            // save-failure toast.
            case 500:
                Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_health_more_menstrual:
                // Cancel listeners in these dialogs are empty, so cancelling leaves the field, its
                // flag and the button state unchanged.
                new HealthRecordDialog(HealthRecordsMoreBActivity.this, ACTIVITY_FROM_HEALTHINFOACTIVITY, null, null, -1)
                        .builder().setTitle(getString(R.string.health_profile_menstrual)).setCancelable(true).setCancel(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setSave(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The date is read from HealthRecordDialog through a static call, not from
                        // the dialog instance, and is mirrored into AppSession right away.
                        lastPeriodDate = HealthRecordDialog.dateResult();
                        HealthRecordsMoreBActivity.this.menstrualTextView.setText(lastPeriodDate);
                        AppSession.getInstance().setLastPeriodDate(lastPeriodDate);
                        isLastPeriodDateSet = true;
                        // The button is enabled only when all three flags are true. Because the
                        // flags never reset, once enabled it stays enabled.
                        if (isCycleSet && isLastPeriodDateSet && isPeriodsSet) {
                            doneButton.setEnabled(true);
                        } else {
                            doneButton.setEnabled(false);
                        }
                    }
                }).show();
                break;
            case R.id.tv_health_more_periods:
                (pickerDialog = new HealthRecordDialog(HealthRecordsMoreBActivity.this, 1, null, null, -1)
                        .builder().setTitle(getString(R.string.personal_health_menstrual_periods)).setCancelable(true).setCancel(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setSave(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs after the assignment above it completes, so
                        // pickerDialog here refers to this periods dialog.
                        mensesLength = pickerDialog.getValue();
                        HealthRecordsMoreBActivity.this.periodsTextView.setText(mensesLength + getString(R.string.health_day));
                        AppSession.getInstance().setMemory_preference_mensesLen(mensesLength);
                        isPeriodsSet = true;
                        if (isCycleSet && isLastPeriodDateSet && isPeriodsSet) {
                            doneButton.setEnabled(true);
                        } else {
                            doneButton.setEnabled(false);
                        }
                    }
                })).show();
                break;
            case R.id.tv_health_more_cycle:
                (pickerDialog = new HealthRecordDialog(HealthRecordsMoreBActivity.this, 2, null, null, -1)
                        .mensType(AppSession.getInstance().getMensType())
                        .builder().setTitle(getString(R.string.personal_health_menstrual_cycle)).setCancelable(true).setCancel(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setSave(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Type 1 is a range: the first and second picker values become the min and
                        // max. Any other type stores the single value as both. For example, a
                        // range of 26 and 32 shows "26-32" plus the day unit, while a fixed 28
                        // stores 28 twice and shows "28" plus the day unit.
                        int mensType = HealthRecordDialog.getMensType();
                        AppSession.getInstance().setMensType(mensType);
                        if (mensType != 1) {
                            AppSession.getInstance().setPeriodMinLen(pickerDialog.getValue());
                            AppSession.getInstance().setPeriodMaxLen(pickerDialog.getValue());
                        } else {
                            int cycleStart = pickerDialog.getValue();
                            int cycleEnd = pickerDialog.getValue2();
                            AppSession.getInstance().setPeriodMinLen(cycleStart);
                            AppSession.getInstance().setPeriodMaxLen(cycleEnd);
                        }
                        if (mensType == 1) {
                            StringBuilder mString = new StringBuilder();
                            mString.append(AppSession.getInstance().getPeriodMinLen() + "-" + AppSession.getInstance().getPeriodMaxLen() + getString(R.string.health_day));
                            HealthRecordsMoreBActivity.this.cycleTextView.setText(mString);
                        } else {
                            HealthRecordsMoreBActivity.this.cycleTextView.setText(AppSession.getInstance().getPeriodMinLen() + getString(R.string.health_day));
                        }
                        isCycleSet = true;
                        if (isCycleSet && isLastPeriodDateSet && isPeriodsSet) {
                            doneButton.setEnabled(true);
                        } else {
                            doneButton.setEnabled(false);
                        }
                    }
                })).show();
                break;
            case R.id.button_health_more_done:
                // The progress dialog stays up until the whole chain ends in navigation, a failure
                // toast or an error.
                showProgressDialog();
                AppLogger.e("对用户的注册信息进行保存");
                // The zip emits only after both sources have emitted once. The birthday source
                // emits the upload result, which only decides the sync flag; the combined result
                // reflects the local record save.
                Observable.zip(updateBirthdayObservable(), createRecordObservable(), new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean birthdayUploaded, Boolean recordsSaved) throws Exception {
                        // If the upload fails, the preferences keep the sync flag 0 written
                        // earlier, but the flow still goes on when the records were saved. So a
                        // failed upload alone does not block the next page.
                        if (birthdayUploaded) {
                            saveUserPrefs(1);
                        }
                        if (recordsSaved) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saved) throws Exception {
                        // The progress dialog stays open while the cycle is generated;
                        // createCycleAndFinish dismisses it on failure, and goToNextPage dismisses
                        // it on success.
                        if (saved) {
                            createCycleAndFinish();
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached when a source errors, for example when the record save throws.
                        // The progress dialog is dismissed here because no success path will
                        // follow.
                        dismissProgressDialog();
                        AppLogger.i("出现异常:" + throwable.getMessage());
                        Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Empty because saveStatusToServer gives its presenter a separate anonymous view, so the
     * presenter never calls these methods on this activity.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void showError(int errCode) {

    }

    @Override
    protected void onCreate(Bundle mBundle) {
        super.onCreate(mBundle);
        setContentView(R.layout.activity_health_records_more_b);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks the state as synced in the local preferences, records a bind type, and updates the
     * session status. It then posts code 2, whose handler shows a toast and sets the
     * data-downloaded flag.
     */
    @Override
    public void onStatusSuccess() {
        AppLogger.i("save status onResponse success!");
        //将1标示为state已经同步
        recordDataManager.updateUserPreference(AppSession.getInstance().getUserName(), "state", String.valueOf(physiologyStatus), "isStateSynced", 1);
        //标示有绑定行为
        AppSession.getInstance().saveUserPreference("bindType", "bindThermometer");
        AppSession.getInstance().setStatus(physiologyStatus);
        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(RESP_SAVE_SUCCESS);
        EventBus.getDefault().post(respCodeHolder);
    }

    /**
     * The overload with an error code does nothing; only the no-argument version is called, from
     * saveStatusToServer.
     */
    @Override
    public void showStatusError(int errCode) {

    }

    /**
     * Dismisses the progress dialog and posts code 1, so the failure toast is shown on the main
     * thread by dealHealthInfoMsg.
     */
    @Override
    public void showStatusError() {
        dismissProgressDialog();
        AppLogger.i("save status onResponse failed! ");
        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(RESP_STATS_FAIL);
        EventBus.getDefault().post(respCodeHolder);
    }

    /**
     * The task-list callbacks have no effect on this page.
     */
    @Override
    public void onAllTaskSuccess(AllTaskInfo data) {
    }

    @Override
    public void showAllTaskError(int errCode) {

    }

    @Override
    public void showAllTaskError() {

    }

    /**
     * Wraps a response code in a RespCodeHolder and posts it, so handling happens in
     * dealHealthInfoMsg on the main thread.
     */
    private void postResult(final int respCode) {
        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(respCode);
        EventBus.getDefault().post(respCodeHolder);
    }

    /**
     * Sets the "isDataDownloaded" preference to "true" for the current user; it is reached from
     * codes 2 and 5.
     */
    private void markDataDownloaded() {
        recordDataManager.updateUserPreference(AppSession.getInstance().getUserName(), "isDataDownloaded", "true");
    }

    /**
     * Generates the cycle from the data just saved, so it should run only after the records and
     * preferences are written. A true result posts code 3, which uploads the status and moves on.
     * A false result or an error dismisses the progress dialog and shows the save-failure toast.
     */
    private void createCycleAndFinish() {
        Observable<Boolean> cycleObservable = CycleAlgorithm.createCycle(HealthRecordsMoreBActivity.this, true);
        cycleObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean created) throws Exception {
                        if (created) {
                            postResult(RESP_SAVE_AND_NEXT);
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.i("出现异常:" + throwable.getMessage());
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
