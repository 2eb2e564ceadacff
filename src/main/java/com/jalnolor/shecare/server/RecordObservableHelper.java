/*
 * Wraps the current user's pregnancy-status edits, profile uploads and per-day display lookups in
 * RxJava Observables, plus a few plain static helpers. Most methods read the user name and token
 * from the AppSession singleton and load that user's day records through ServerManager's database
 * manager. The status methods then flip numbered bits in each record's mensesInfo, mark changed
 * records unsynced with isSynced 0, and save them back in one batch. The upload methods post a
 * profile request to "replaceBirthdayMsg" and turn the callback into a true or false item.
 * expectedObservable writes the cutoff and end dates in AppSession that the status methods and
 * obtainExpectedDateInfo later read, so it must run first for those to see current cycles.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.preganecy.ExpectedDateActivity;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.MenstrualLogs;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.sync.TemperatureSyncTask;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BirthdayInfo;
import com.jalnolor.shecare.http.postreq.HealthWeigthEntity;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;
import com.jalnolor.shecare.stickycalendar.save.DayRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.SexRecord;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 管理某些基于状态的Observable,封装数据消费的过程
 */
public class RecordObservableHelper {

    /**
     * Returns whole days from secondMillis to firstMillis by dividing the millisecond difference
     * by 86,400,000. Java integer division truncates toward zero, so a 36-hour gap gives 1 and a
     * gap of minus 36 hours gives -1.
     */
    private static long daysBetween(long firstMillis, long secondMillis) {
        long between_days = (firstMillis - secondMillis) / (1000 * 60 * 60 * 24);
        long remainderMillis = (firstMillis - secondMillis) % (1000 * 60 * 60 * 24);
        long hourCount = remainderMillis / (60 * 60 * 1000);

        return between_days;
    }


    /**
     * 状态“意外终止”，BIT19对应当天时间，BIT21对应明天时间
     */
    public static Observable<Boolean> accidentalTerminationObservable(Context context, final String dateStr) {
        // No scheduler is attached here, so the database reads and writes inside subscribe run on
        // whatever thread the caller subscribes on. The Observable emits no item and only signals
        // completion, so callers must react in onComplete.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // date is the record-date key for the chosen day and is compared with
                // getRecordDate() directly below, so it must share the record dates' unit.
                long date = DateUtils.getStringToDate(dateStr);
                // Adds 24*60*60, one day counted in seconds, to reach the key of the following
                // day, which receives the second status bit.
                long grandstandDate = date + 24 * 60 * 60;
                // This cutoff is whatever expectedObservable last stored. When it found no
                // confirmed cycle it stored 0, and then every record passes the filter below.
                long lastMensEndTime = AppSession.getInstance().getLastConfirmMens();
                AppLogger.i("用户触发意外终止操作,时间为:" + date);
                // All of the user's records are scanned. Only those at or after the cutoff are
                // edited, and all edits are collected into list for a single save.
                List<UserRecordData> calendaUserRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(AppSession.getInstance().getUserName());
                ArrayList<UserRecordData> list = new ArrayList<>();
                boolean isBlod = false;
                boolean hasGrandstand = false;

                for (UserRecordData userRecordData : calendaUserRecordDataList) {
                    // Records before the cutoff keep their bits. A chosen date earlier than the
                    // cutoff is therefore never matched here and always gets a fresh record
                    // further down.
                    if (userRecordData.getRecordDate() >= lastMensEndTime) {

                        // rData is carried through the following steps, so each later
                        // setMensesInfo keeps the bits cleared or set by the earlier ones in the
                        // same record.
                        int rData = userRecordData.getMensesInfo();

                        // A record that isExpectedForecast reports gets bit 17 cleared and its
                        // edit time refreshed. isSynced 0 queues it for the next upload by
                        // synRecords.
                        if (MensesStatusChecker.isExpectedForecast(userRecordData.getMensesInfo())) {
                            rData = BitUtil.convertBitToZero(rData, 17);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                        }

                        // This test reads the value already written by the previous step. A record
                        // it reports loses bit 18 on top of any earlier change.
                        if (MensesStatusChecker.isExpectedBabyBorn(userRecordData.getMensesInfo())) {
                            rData = BitUtil.convertBitToZero(rData, 18);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                        }
                        // The chosen day gets bit 19 on top of the clears above. Setting isBlod
                        // records that an existing row was reused, so no new row is created for
                        // this date.
                        if (userRecordData.getRecordDate() == date) {
                            // 更新当前日期的产品状态
                            rData = BitUtil.convertBitToOne(rData, 19);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                            isBlod = true;
                        }
                        // The following day gets bit 21, and hasGrandstand suppresses creation of
                        // a second row for that date.
                        if (userRecordData.getRecordDate() == grandstandDate) {
                            rData = BitUtil.convertBitToOne(rData, 21);

                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                            hasGrandstand = true;
                        }
                    }
                }
                // No qualifying record matched the chosen date, so a new row with a random UUID id
                // is built. Its mensesInfo starts from 0, so bit 19 is the only bit set.
                if (!isBlod) {
                    UserRecordData userRecordData = new UserRecordData();
                    userRecordData.setId(UUID.randomUUID().toString());
                    userRecordData.setUserName(AppSession.getInstance().getUserName());
                    userRecordData.setRecordDate(date);
                    userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                    int rData = BitUtil.convertBitToOne(0, 19);
                    userRecordData.setMensesInfo(rData);
                    list.add(userRecordData);
                }
                // The same fallback for the following day, with bit 21 as the only bit set on the
                // new row.
                if (!hasGrandstand) {
                    UserRecordData userRecordData = new UserRecordData();
                    userRecordData.setId(UUID.randomUUID().toString());
                    userRecordData.setUserName(AppSession.getInstance().getUserName());
                    userRecordData.setRecordDate(grandstandDate);
                    userRecordData.setRecordEditDate(DateUtils.getToday12Sec());

                    int rData = BitUtil.convertBitToOne(0, 21);
                    userRecordData.setMensesInfo(rData);
                    list.add(userRecordData);
                }

                // One batch save covers edited and new rows. A record hit by several steps appears
                // in the list once per step, each entry referring to the same object.
                ServerManager.getInstance(context).getDBManager().saveRecordData(list);
                // Completion is signalled only after the save returns, so a subscriber's
                // onComplete sees the updated database.
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 状态“宝宝出生”，BIT18对应当天时间，BIT20对应明天时间
     */
    public static Observable<Boolean> babyBornedObservable(Context context, final String dateStr) {
        // Follows the same sequence as accidentalTerminationObservable: clear bits 17 and 18 after
        // the cutoff, then mark the chosen day with bit 18 and the next day with bit 20. It emits
        // only completion and has no scheduler attached.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                long date = DateUtils.getStringToDate(dateStr);
                long grandstandDate = date + 24 * 60 * 60;
                long lastMensEndTime = AppSession.getInstance().getLastConfirmMens();
                AppLogger.i("用户触发宝宝出生操作,时间为:" + date);
                List<UserRecordData> calendaUserRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(AppSession.getInstance().getUserName());
                ArrayList<UserRecordData> list = new ArrayList<>();
                boolean isBlod = false;
                boolean hasGrandstand = false;

                for (UserRecordData userRecordData : calendaUserRecordDataList) {
                    if (userRecordData.getRecordDate() >= lastMensEndTime) {

                        int rData = userRecordData.getMensesInfo();

                        if (MensesStatusChecker.isExpectedForecast(userRecordData.getMensesInfo())) {
                            rData = BitUtil.convertBitToZero(rData, 17);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                        }

                        if (MensesStatusChecker.isExpectedBabyBorn(userRecordData.getMensesInfo())) {
                            rData = BitUtil.convertBitToZero(rData, 18);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                        }
                        // Bit 18 was just cleared on every qualifying record, so setting it here
                        // leaves the chosen day as the only record at or after the cutoff carrying
                        // bit 18.
                        if (userRecordData.getRecordDate() == date) {
                            // 更新当前日期的产品状态
                            rData = BitUtil.convertBitToOne(rData, 18);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                            isBlod = true;
                        }
                        // The following day gets bit 20 on top of any earlier change to this
                        // record.
                        if (userRecordData.getRecordDate() == grandstandDate) {
                            // 更新当前日期的产品状态
                            rData = BitUtil.convertBitToOne(rData, 20);

                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                            hasGrandstand = true;
                        }
                    }
                }
                // The new row for the chosen day starts from 0, so its only bit is 18. A date
                // before the cutoff also lands here, because the loop never matches such records.
                if (!isBlod) {
                    UserRecordData userRecordData = new UserRecordData();
                    userRecordData.setId(UUID.randomUUID().toString());
                    userRecordData.setUserName(AppSession.getInstance().getUserName());
                    userRecordData.setRecordDate(date);
                    userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                    // 更新当前日期的产品状态
                    int rData = BitUtil.convertBitToOne(0, 18);
                    userRecordData.setMensesInfo(rData);
                    list.add(userRecordData);
                }
                if (!hasGrandstand) {
                    UserRecordData userRecordData = new UserRecordData();
                    userRecordData.setId(UUID.randomUUID().toString());
                    userRecordData.setUserName(AppSession.getInstance().getUserName());
                    userRecordData.setRecordDate(grandstandDate);
                    userRecordData.setRecordEditDate(DateUtils.getToday12Sec());

                    // 更新当前日期的产品状态
                    int rData = BitUtil.convertBitToOne(0, 20);
                    userRecordData.setMensesInfo(rData);
                    list.add(userRecordData);
                }

                // All touched and created rows are saved together before completion is signalled.
                ServerManager.getInstance(context).getDBManager().saveRecordData(list);
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 从指定日期起连续count天设置BIT15状态
     *
     * @param dateStr 起始日期
     * @param count   天数
     */
    public static Observable<Boolean> createRecordObservable(Context context, final String dateStr, final int count) {
        // Marks count consecutive days, starting at dateStr, with bit 15. Matching rows are reused
        // and missing days get new rows. It emits only completion, and a count of 0 or less saves
        // an empty list.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                ArrayList<UserRecordData> list = new ArrayList<>();
                String username = AppSession.getInstance().getUserName();
                List<UserRecordData> calendaUserRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(username);
                // The start key is built with the same DateUtils call the status methods use, so
                // generated dates line up with stored record dates.
                long date = DateUtils.getStringToDate(dateStr);
                for (int i = 0; i < count; i++) {
                    boolean isBlod = false;
                    // The day offset is multiplied in int before being widened on the addition, so
                    // it stays exact only while i*86400 fits in an int, which holds up to i =
                    // 24855. For example, i = 2 gives date plus 172800.
                    long grandstandDate = i * 24 * 60 * 60 + date;
                    // A null record list means every day in the range gets a new row.
                    if (calendaUserRecordDataList != null) {
                        for (UserRecordData userRecordData : calendaUserRecordDataList) {
                            // Only the first record with an exactly equal date is edited. Unlike
                            // the status methods, the edit time of a reused row is left unchanged.
                            if (grandstandDate == userRecordData.getRecordDate()) {
                                int rData = userRecordData.getMensesInfo();
                                rData = BitUtil.convertBitToOne(rData, 15);
                                userRecordData.setMensesInfo(rData);
                                userRecordData.setIsSynced(0);
                                list.add(userRecordData);
                                isBlod = true;


                                // The break stops the scan at the first match, so a second row
                                // with the same date would keep its old bits.
                                break;
                            }
                        }
                    }
                    // No row exists for this day, so a new one carrying only bit 15 and a fresh
                    // edit time is created.
                    if (!isBlod) {
                        UserRecordData userRecordData = new UserRecordData();
                        userRecordData.setId(UUID.randomUUID().toString());
                        userRecordData.setUserName(AppSession.getInstance().getUserName());
                        userRecordData.setRecordDate(grandstandDate);
                        userRecordData.setRecordEditDate(DateUtils.getToday12Sec());

                        // 更新当前日期的产品状态
                        int rData = 0;

                        rData = BitUtil.convertBitToOne(rData, 15);
                        userRecordData.setMensesInfo(rData);

                        list.add(userRecordData);
                    }


                }

                // All days are written in one save after the loop, and completion follows it.
                ServerManager.getInstance(context).getDBManager().saveRecordData(list);
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        });
    }


    /**
     * 去除预产期的还有较晚的生理期一天状态
     */
    public static Observable<Boolean> deletePreProduct(Context context) {
        // Removes bits 16, 17 and 18 from every record at or after the AppSession cutoff that the
        // MensesStatusChecker tests report. It emits only completion.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // The cutoff comes from expectedObservable's last run. A value of 0 makes the
                // filter below accept every record.
                long lastMensEndTime = AppSession.getInstance().getLastConfirmMens();
                AppLogger.i("查询到最后一个孕期末次月经开始时间:" + DateUtils.getSimpleDate(lastMensEndTime));

                List<UserRecordData> calendaUserRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(AppSession.getInstance().getUserName());
                ArrayList<UserRecordData> tmpRecordDatas = new ArrayList<>();
                for (UserRecordData userRecordData : calendaUserRecordDataList) {

                    // Records before the cutoff are not touched, so older marks survive.
                    if (userRecordData.getRecordDate() >= lastMensEndTime) {
                        int rData = userRecordData.getMensesInfo();

                        // The first test uses the original rData. The two later tests read the
                        // value just written back, so each clear builds on the previous one.
                        if (MensesStatusChecker.isExpectedLastMensBoold(rData)) {
                            rData = BitUtil.convertBitToZero(rData, 16);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            tmpRecordDatas.add(userRecordData);
                        }

                        // Bit 17 is cleared starting from the rData already stripped of bit 16.
                        if (MensesStatusChecker.isExpectedForecast(userRecordData.getMensesInfo())) {
                            rData = BitUtil.convertBitToZero(rData, 17);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            tmpRecordDatas.add(userRecordData);
                        }

                        // Bit 18 is cleared last. A record matching several tests is appended to
                        // tmpRecordDatas once per match.
                        if (MensesStatusChecker.isExpectedBabyBorn(userRecordData.getMensesInfo())) {
                            rData = BitUtil.convertBitToZero(rData, 18);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            tmpRecordDatas.add(userRecordData);
                        }
                    }
                }
                // One batch save covers all stripped records, and an empty list is passed through
                // unchanged when nothing matched.
                ServerManager.getInstance(context).getDBManager().saveRecordData(tmpRecordDatas);

                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        });
    }


    /**
     * Save 预计两个日期
     *
     * @param lastMens      末次经期
     * @param preProduct    预产期
     * @param isStateSynced 健康信息同步标记
     */
    public static Observable<Boolean> saveExpectedDateInfo(Context context, final String lastMens, final String preProduct, final int isStateSynced) {
        // Stores the last-period and due dates as user preferences and marks both days in the
        // record table, then recomputes cycles. It runs on Schedulers.io() and emits a single true
        // without completing, so subscribers act in onNext.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AppLogger.i("保存怀孕数据>>>末次经期:" + lastMens + " 预产期:" + preProduct);

                // The in-memory status is set to 3 before the preference rows are written,
                // matching the "state" value written below.
                AppSession.getInstance().setStatus(3);

                // keys and values are parallel lists and must stay in the same order:
                // confinementStart holds lastMens, confinementEnd holds preProduct, state is 3 and
                // isStateSynced is 1.
                ArrayList<String> keys = new ArrayList<>();
                keys.add("confinementStart");
                keys.add("confinementEnd");
                keys.add("state");
                keys.add("isStateSynced");

                ArrayList<String> values = new ArrayList<>();
                values.add(lastMens);
                values.add(preProduct);
                values.add(String.valueOf(3));
                values.add(String.valueOf(1));
                // The isStateSynced argument is written under the separate "isHealthInfoSynced"
                // name, not under the isStateSynced key, which is fixed at 1 in the list above.
                ServerManager.getInstance(context).getDBManager().updateUserPrefList(AppSession.getInstance().getUserName(), keys, values, "isHealthInfoSynced", isStateSynced);
                // Reloading the preferences right after the write keeps the in-memory copy in step
                // with the database before the cycle recomputation runs.
                ServerManager.getInstance(context).getDBManager().initUserPreferences2Memory(AppSession.getInstance().getUserName());

                ArrayList<UserRecordData> list = new ArrayList<>();
                List<UserRecordData> calendaUserRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(AppSession.getInstance().getUserName());
                DateUtils.getDateZeroTime2bit(System.currentTimeMillis() / 1000);

                // Both strings are converted to seconds and then normalised with
                // getDateZeroTime2bit so they can be compared with stored record dates by
                // equality.
                long lastMensDay = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(lastMens));
                long preProductDay = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(preProduct));

                // hasNextDay only records whether the due-date row was found after the last-period
                // day.
                boolean hasNextDay = false;
                for (UserRecordData userRecordData : calendaUserRecordDataList) {
                    // The last-period day gets bit 16. If no record has that date, none is
                    // created, so the bit is only applied to an existing row.
                    if (lastMensDay == userRecordData.getRecordDate()) {
                        int rData = userRecordData.getMensesInfo();
                        rData = BitUtil.convertBitToOne(rData, 16);
                        userRecordData.setMensesInfo(rData);
                        userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                        userRecordData.setIsSynced(0);
                        list.add(userRecordData);
                    }
                    // Only records strictly after the last-period day take part in moving the
                    // bit-17 forecast.
                    if (userRecordData.getRecordDate() > lastMensDay) {
                        // Every forecast record after the last-period day other than the new due
                        // date loses bit 17, so exactly one forecast mark remains once the loop
                        // ends.
                        if (MensesStatusChecker.isExpectedForecast(userRecordData.getMensesInfo()) && (preProductDay != userRecordData.getRecordDate())) {
                            // 取消预测状态
                            int rData = userRecordData.getMensesInfo();
                            rData = BitUtil.convertBitToZero(rData, 17);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                        }
                        // The due-date row gains bit 17. If the due date is not after lastMensDay,
                        // this branch never runs and a new row is created below even when one
                        // exists.
                        if ((preProductDay == userRecordData.getRecordDate())) {
                            // 更新当前日期的产品状态
                            int rData = userRecordData.getMensesInfo();
                            rData = BitUtil.convertBitToOne(rData, 17);
                            userRecordData.setMensesInfo(rData);
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setIsSynced(0);
                            list.add(userRecordData);
                            hasNextDay = true;
                        }
                    }
                }
                // No row matched, so a new one is built for the due date with bit 17 as its only
                // bit.
                if (!hasNextDay) {
                    UserRecordData userRecordData = new UserRecordData();
                    userRecordData.setId(UUID.randomUUID().toString());
                    userRecordData.setUserName(AppSession.getInstance().getUserName());
                    userRecordData.setRecordDate(preProductDay);
                    userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                    // 更新当前日期的产品状态
                    int rData = 0;
                    rData = BitUtil.convertBitToOne(rData, 17);
                    userRecordData.setMensesInfo(rData);

                    list.add(userRecordData);

                }

                // Records are saved before CycleAlgorithm.syncCycle, so the recomputation reads
                // the updated marks.
                ServerManager.getInstance(context).getDBManager().saveRecordData(list);
                CycleAlgorithm.syncCycle(context);

                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 同步未同步的记录数据
     *
     * @param context 上下文
     */
    public static void synRecords(Context context) {
        // Collects only the user's records whose sync flag is unset, which includes those the
        // status methods mark with isSynced 0, and hands them to TemperatureSyncTask.
        List<UserRecordData> list = ServerManager.getInstance(context).getDBManager().getUnSyncedRecordDataList(AppSession.getInstance().getUserName());
        // SYNC_NORMAL is the sync mode chosen for this upload. No result is returned, so the
        // caller gets no signal of success.
        SyncActivityBeanI syncActivityBeanI = new SyncActivityBeanI();
        syncActivityBeanI.setSyncInActivity(SyncActivityBeanI.SYNC_NORMAL);
        new TemperatureSyncTask(context, syncActivityBeanI).syncRecordInfo(list);
    }

    /**
     * Saves one intercourse and measurement entry for a day through DayRecordSaver, logs an
     * analytics event, and broadcasts two EventBus events once the save callback fires.
     */
    public static void saveMLData(Context context, final String dateStr, final int hadSex, final int hadMeasure) {
        // The analytics event is sent before the save is attempted, so it is counted even if
        // saving fails.
        MobclickAgent.onEvent(context, "kAppMethod_UM_CRSexAdd");
        List<SexRecord> sexRecords = new ArrayList<>();
        SexRecord sexRecord = new SexRecord();
        sexRecord.setDateRecord(dateStr);
        sexRecord.setHadSex(hadSex);
        sexRecord.setHadMeasure(hadMeasure);
        sexRecords.add(sexRecord);
        // A single-element list is passed because DayRecordSaver accepts a batch of SexRecord
        // entries.
        new DayRecordSaver(context, sexRecords, new DayRecordSaver.RecordSaveCallback() {
            @Override
            public void save() {
                // 发出通知
                EventBus.getDefault().post(new MenstrualLogs.EmptyBean());
                EventBus.getDefault().post(new BbtRecord());
            }
        }).saveSelectedDayRecord();

    }

    /**
     * 计算末次月经开始时间与预产期结束时间的Observable
     *
     * @param context 上下文
     */
    public static Observable<Boolean> expectedObservable(Context context) {
        // Recomputes the three AppSession values used by the pregnancy screens and status methods
        // from stored cycles and records, then emits true. It never completes and has no scheduler
        // attached.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // cycleData itself is dereferenced without a null check below, so obtainCycleData
                // is expected to return an object even when its cycle list is null.
                CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                List<UserRecordData> calendaUserRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(AppSession.getInstance().getUserName());
                long lastMensEndTime = 0;
                // All three session values are reset first, so an early return or an empty cycle
                // list leaves them at 0 rather than stale.
                AppSession.getInstance().setLastConfirmMens(0);
                AppSession.getInstance().setPreProductEndTime(0);
                AppSession.getInstance().setLastCycleEndTime(0);
                // Only the final cycle in the list is considered for the pregnancy case.
                if (cycleData.getCycles() != null) {
                    int size = cycleData.getCycles().size();
                    if (size > 0) {
                        CycleData.CyclesBean lastCycle = cycleData.getCycles().get(size - 1);
                        // The final cycle counts only when its confirmed start is positive and its
                        // type is 2.
                        if (lastCycle.getMenstruationStartConfirm() > 0 && lastCycle.getType() == 2) {
                            for (UserRecordData userRecordData : calendaUserRecordDataList) {
                                // The record whose date equals the cycle's end decides whether
                                // that cycle has already ended.
                                if (userRecordData.getRecordDate() == lastCycle.getCycleEnd()) {
                                    // If the end-day record is marked accidental or baby born,
                                    // only lastCycleEndTime is stored. The method emits true and
                                    // returns early, leaving lastConfirmMens and preProductEndTime
                                    // at 0.
                                    if (MensesStatusChecker.isAccident(userRecordData.getMensesInfo()) || MensesStatusChecker.isExpectedBabyBorn(userRecordData.getMensesInfo())) {
                                        AppSession.getInstance().setLastCycleEndTime(lastCycle.getCycleEnd());
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(true);
                                        }
                                        return;
                                    } else {
                                        // The pregnancy cycle is still open, so its confirmed
                                        // start becomes the cutoff. If no record has the cycle's
                                        // end date, this assignment does not happen and the
                                        // fallback below runs.
                                        lastMensEndTime = lastCycle.getMenstruationStartConfirm();
                                    }
                                }
                            }
                        }
                    }
                }
                // A positive value here means the open pregnancy cycle supplied the cutoff.
                if (lastMensEndTime > 0) {
                    AppLogger.i("查询到最后一个孕期末次月经开始时间:" + DateUtils.getSimpleDate(lastMensEndTime));
                } else {
                    AppLogger.i("查询到该用户不存在孕期cycle");
                    if (cycleData.getCycles() != null) {
                        // The fallback walks from the newest cycle backwards and takes the first
                        // one with a confirmed start. For example, with confirmed starts 100, 0
                        // and 0 from oldest to newest, it picks 100.
                        for (int i = cycleData.getCycles().size() - 1; i >= 0; i--) {
                            CycleData.CyclesBean lastCycle = cycleData.getCycles().get(i);
                            if (lastCycle.getMenstruationStartConfirm() > 0) {
                                lastMensEndTime = lastCycle.getMenstruationStartConfirm();
                                AppLogger.i("根据cycle查询到最后一个月经开始时间:" + DateUtils.getSimpleDate(lastMensEndTime));
                                break;
                            }
                        }
                    }
                }

                // The value may still be 0 when no cycle has a confirmed start, which later makes
                // the status methods' cutoff accept every record.
                AppSession.getInstance().setLastConfirmMens(lastMensEndTime);

                // Only records dated on or after this day value are searched for an upcoming end
                // date.
                long curDate = DateUtils.getToday12Sec();

                for (UserRecordData userRecordData : calendaUserRecordDataList) {
                    if (userRecordData.getRecordDate() >= curDate) {
                        // The first record in list order with a forecast, accident or baby-born
                        // mark becomes preProductEndTime, so the result depends on the order
                        // obtainRecordInfo returns.
                        if (MensesStatusChecker.isExpectedForecast(userRecordData.getMensesInfo()) || MensesStatusChecker.isAccident(userRecordData.getMensesInfo()) || MensesStatusChecker.isExpectedBabyBorn(userRecordData.getMensesInfo())) {
                            long recordDate = userRecordData.getRecordDate();
                            AppSession.getInstance().setPreProductEndTime(recordDate);
                            AppLogger.i("根据record查找到当前时间对应的宝宝出生日期/意外终止日期:" + DateUtils.getSimpleDate(recordDate));
                            // The break keeps the first match. Later marked records are ignored.
                            break;
                        }
                    }
                }

                // true is emitted whether or not any dates were found. Callers read the outcome
                // from AppSession rather than from the item.
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        });
    }

    /**
     * 同步用户信息的Observable
     *
     * @param context 上下文
     */
    public static Observable<Boolean> userDataSyncObservable(Context context) {
        // Uploads the locally stored profile and turns the HTTP outcome into one item. It emits
        // true on a 200 response and false on a non-200 response or a transport failure, without
        // completing.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String username = AppSession.getInstance().getUserName();
                // The request is built from the database at subscription time, so it reflects
                // whatever preferences were saved before subscribing.
                UserShecareInfoReq userShecareInfoReq = ServerManager.getInstance(context).getDBManager().getUserShecareInfo(username);
                String authToken = AppSession.getInstance().getAuthToken();
                Map<String, String> param = new HashMap<>();
                param.put("token", authToken);
                // The emitter is called from the HTTP callback, so the item may arrive on the
                // callback's thread and after subscribe has already returned.
                DataManager.sendPostHttpRequest("replaceBirthdayMsg", param, userShecareInfoReq, new BaseCallback<BirthdayInfo>() {
                    @Override
                    protected void on200Resp(BirthdayInfo result) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(BirthdayInfo result) {
                        // The base handler runs first, then the failure is logged and reported as
                        // false rather than as an Rx error, so the stream does not terminate.
                        super.onNon200Resp(result);
                        AppLogger.i("修改基本信息出现异常");
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        super.onFailure(e);
                        AppLogger.i("修改基本信息出现异常:" + e.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 修改用户数据为第3种状态的Observable
     *
     * @param context 上下文
     */
    public static Observable<Boolean> userPreObservable(Context context) {
        // Writes state 3, resets the sync flags and sets algorithmVersion 2 locally before
        // uploading the profile. It emits true or false from the HTTP callback and does not
        // complete.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String username = AppSession.getInstance().getUserName();
                ArrayList<String> values = new ArrayList<>();
                ArrayList<String> keys = new ArrayList<>();
                // keys and values are parallel lists. Each add pair must stay adjacent so that key
                // and value indexes keep matching.
                keys.add("state");
                values.add(String.valueOf(3));

                keys.add("isStateSynced");
                values.add(String.valueOf(0));

                keys.add("algorithmVersion");
                values.add(String.valueOf(2));

                // isHealthInfoSynced is set to 0 along with the other rows, and this method does
                // not set it back after a successful upload.
                ServerManager.getInstance(context).getDBManager().updateUserPrefList(username, keys, values, "isHealthInfoSynced", 0);

                // The profile is loaded only after the preference write above, so the order of
                // these two steps must be kept.
                UserShecareInfoReq userShecareInfoReq = ServerManager.getInstance(context).getDBManager().getUserShecareInfo(username);
                String authToken = AppSession.getInstance().getAuthToken();
                Map<String, String> param = new HashMap<>();
                param.put("token", authToken);
                DataManager.sendPostHttpRequest("replaceBirthdayMsg", param, userShecareInfoReq, new BaseCallback<BirthdayInfo>() {
                    @Override
                    protected void on200Resp(BirthdayInfo result) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(BirthdayInfo result) {
                        super.onNon200Resp(result);
                        AppLogger.i("修改基本信息出现异常");
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        super.onFailure(e);
                        AppLogger.i("修改基本信息出现异常:" + e.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 修改用户Language并同步到服务端
     *
     * @param context 上下文
     */
    public static void userLanguageObservable(Context context) {

        // Runs synchronously and returns nothing despite its name. It stores the current app
        // language, uploads the profile, and only adjusts the sync flag in the callback.
        String username = AppSession.getInstance().getUserName();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        keys.add("app_language");
        values.add(MultiLanguageUtil.getLanguage());
        // The language row is written together with isHealthInfoSynced 0, marking the profile as
        // pending upload.
        ServerManager.getInstance(context).getDBManager().updateUserPrefList(username, keys, values, "isHealthInfoSynced", 0);

        UserShecareInfoReq userShecareInfoReq = ServerManager.getInstance(context).getDBManager().getUserShecareInfo(username);
        String authToken = AppSession.getInstance().getAuthToken();
        Map<String, String> param = new HashMap<>();
        param.put("token", authToken);
        // The request carries the profile as read just after the language write, so the new
        // language is part of the upload.
        DataManager.sendPostHttpRequest("replaceBirthdayMsg", param, userShecareInfoReq, new BaseCallback<BirthdayInfo>() {
            @Override
            protected void on200Resp(BirthdayInfo result) {
                // Empty key and value lists mean only isHealthInfoSynced is updated, to 1, after
                // the server accepts the change.
                ServerManager.getInstance(context).getDBManager().updateUserPrefList(AppSession.getInstance().getUserName(), new ArrayList<String>(), new ArrayList<String>(), "isHealthInfoSynced", 1);

            }

            @Override
            protected void onNon200Resp(BirthdayInfo result) {
                // On a non-200 response or a failure the flag stays 0, and the error is only
                // logged.
                super.onNon200Resp(result);
                AppLogger.i("修改Language出现异常");
            }

            @Override
            protected void onFailure(Throwable e) {
                super.onFailure(e);
                AppLogger.i("修改Language出现异常:" + e.getMessage());
            }
        });
    }


    /**
     * 改变用户状态的Observable
     *
     * @param context 上下文
     */
    public static Observable<Boolean> changeStateObservable(Context context, final int state) {
        // Uploads the profile with the physiology status replaced by state. It emits true or false
        // from the HTTP callback without completing.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String username = AppSession.getInstance().getUserName();
                UserShecareInfoReq userShecareInfoReq = ServerManager.getInstance(context).getDBManager().getUserShecareInfo(username);
                // The status is changed only on the request object built from the database. This
                // method itself writes nothing to the local preferences.
                userShecareInfoReq.getShecare().setShecarePhysiologyStatus(state);
                String authToken = AppSession.getInstance().getAuthToken();
                Map<String, String> param = new HashMap<>();
                param.put("token", authToken);

                // Same token parameter and endpoint as the other profile uploads, with the same
                // true and false mapping.
                DataManager.sendPostHttpRequest("replaceBirthdayMsg", param, userShecareInfoReq, new BaseCallback<BirthdayInfo>() {
                    @Override
                    protected void on200Resp(BirthdayInfo result) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(BirthdayInfo result) {
                        super.onNon200Resp(result);
                        AppLogger.i("修改基本信息出现异常");
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        super.onFailure(e);
                        AppLogger.i("修改基本信息出现异常:" + e.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });
            }
        });
    }


    /**
     * 检测是否为经期中的Observable
     *
     * @param context 上下文
     */
    public static Observable<Boolean> bloodObservable(Context context) {
        // Emits whether today's record is in a bleeding state according to
        // MensesStatusChecker.isBlood, without completing.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // The current time is taken in seconds and normalised with getDateZeroTime2bit so
                // it can be compared by equality with stored record dates.
                long curDate = DateUtils.getDateZeroTime2bit(System.currentTimeMillis() / 1000);
                List<UserRecordData> userRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(AppSession.getInstance().getUserName());
                boolean isBlood = false;
                if (userRecordDataList != null) {
                    for (UserRecordData userRecordData : userRecordDataList) {
                        // Records for other days are skipped. The first record matching today
                        // decides the result and stops the scan.
                        if (userRecordData.getRecordDate() != curDate) {
                            continue;
                        }
                        // With no matching record or a null list, isBlood stays false, so a
                        // missing day reads as not bleeding.
                        isBlood = MensesStatusChecker.isBlood(userRecordData.getMensesInfo());
                        break;
                    }
                }
                // Exactly one boolean is emitted, and the stream does not complete.
                if (!emitter.isDisposed()) {
                    emitter.onNext(isBlood);
                }
            }
        });
    }

    /**
     * 获取宫颈黏液Observable
     *
     * @param context 上下文
     * @param dateStr 时间
     */
    public static Observable<List<DayRecord>> getMus(Context context, final String dateStr) {
        // Emits a one-element list holding the day's mucus value. Work runs on Schedulers.io() and
        // results are delivered on the Android main thread.
        return Observable.create(new ObservableOnSubscribe<List<DayRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DayRecord>> emitter) {
                List<DayRecord> dayRecords = new ArrayList<>();
                // The record is dereferenced directly. If the lookup yields null, the resulting
                // exception is routed by Observable.create to the subscriber's onError.
                UserRecordData userRecordData = ServerManager.getInstance(context).getDBManager().getSelectedDayRecordData(AppSession.getInstance().getUserName(), dateStr);
                DayRecord dayRecord = new DayRecord();
                dayRecord.setDateRecord(dateStr);
                // Only the date and mucus fields of the DayRecord are filled in, and all others
                // keep their defaults.
                dayRecord.setMucusInfo(userRecordData.getMucusInfo());
                dayRecords.add(dayRecord);
                if (!emitter.isDisposed()) {
                    emitter.onNext(dayRecords);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取排卵测试结果Observable
     *
     * @param context 上下文
     * @param dateStr 时间
     */
    public static Observable<String> getLHRecords(Context context, final String dateStr) {
        // Emits the display text for the day's LH measurement, or an empty string when none
        // exists. It runs on io and delivers on main.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // The records are looked up by dateStr alone, without the user name that the other
                // queries pass.
                List<MeasurementRecord> measurementRecords = ServerManager.getInstance(context).getDBManager().getRecordLH(dateStr);
                if (measurementRecords != null && measurementRecords.size() > 0) {
                    if (emitter != null && !emitter.isDisposed()) {
                        // getStripInfo formats only the first record in the list.
                        emitter.onNext(RecordObservableHelper.getStripInfo(context, measurementRecords));
                    }
                } else {
                    if (emitter != null && !emitter.isDisposed()) {
                        // An empty string signals that there is nothing to show, so callers can
                        // hide the LH line.
                        emitter.onNext("");
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns the first measurement's packed LH result into text such as "LH25 " followed by the
     * positive label. The "LHnn" prefix is then dropped unless the page and analysis-type rule at
     * the end keeps it. It returns an empty string for a null or empty list.
     */
    public static String getStripInfo(Context context, List<MeasurementRecord> measurementRecords) {
        String stripInfo = "";
        int strip = 0;
        int selectedStripIndex = 0;
        int type = 0;
        if (measurementRecords != null && measurementRecords.size() > 0) {
            // Only the first item is read, because the loop body ends with break. Later
            // measurements for the day are ignored.
            for (MeasurementRecord item : measurementRecords) {
                strip = item.getLHResult();
                selectedStripIndex = item.getPage();
                type = item.getAiAnalysisType();
                break;
            }

            // The three fields are read at offsets 0, 8 and 16. The first nonzero field wins,
            // checked in the order first, third, second.
            int firstByte = BitUtil.divideBytes(strip, 8, 0);
            int secondByte = BitUtil.divideBytes(strip, 8, 8);
            int thirdByte = BitUtil.divideBytes(strip, 8, 16);
            // 依次按第一、第三、第二字节中的试纸结果转换为显示文字
            if (firstByte != 0) {
                // When the first field is nonzero, only the field at offset 0 with width 3 is used
                // as a grade. A grade of 0 leaves stripInfo empty, and the later checks are then
                // skipped.
                int grade = BitUtil.divideBytes(strip, 3, 0);
                if (grade != 0) {
                    switch (grade) {
                        // Grades 1 to 4 map to LH0, LH10, LH25 and LH45, and any other nonzero
                        // grade falls back to LH0 with the "none" label.
                        case 1:
                            stripInfo = "LH0 " + context.getResources().getString(R.string.none);
                            break;
                        case 2:
                            stripInfo = "LH10 " + context.getResources().getString(R.string.record_ovulation_test_result_negative);
                            break;
                        case 3:
                            stripInfo = "LH25 " + context.getResources().getString(R.string.record_ovulation_test_result_positive);
                            break;
                        case 4:
                            stripInfo = "LH45 " + context.getResources().getString(R.string.record_ovulation_test_result_strong_positive);
                            break;
                        default:
                            stripInfo = "LH0 " + context.getResources().getString(R.string.none);
                            break;
                    }
                }
            } else if (thirdByte != 0) {
                // The field is an int, so the half-step bounds act as integer ranges: 1 to 2 gives
                // LH0, 3 to 7 gives LH5, 8 to 12 gives LH10, 13 to 17 gives LH15, 18 to 23 gives
                // LH20, 24 to 34 gives LH25, 35 to 54 gives LH45, and 55 or more gives LH65. For
                // example, 30 gives "LH25" with the positive label.
                if (thirdByte < 2.5) {
                    stripInfo = "LH0 " + context.getResources().getString(R.string.none);
                } else if (thirdByte >= 2.5 && thirdByte < 7.5) {
                    stripInfo = "LH5 " + context.getResources().getString(R.string.none);
                } else if (thirdByte >= 7.5 && thirdByte < 12.5) {
                    stripInfo = "LH10 " + context.getResources().getString(R.string.record_ovulation_test_result_negative);
                } else if (thirdByte >= 12.5 && thirdByte < 17.5) {
                    stripInfo = "LH15 " + context.getResources().getString(R.string.record_ovulation_test_result_negative);
                } else if (thirdByte >= 17.5 && thirdByte < 24) {
                    stripInfo = "LH20 " + context.getResources().getString(R.string.record_ovulation_test_result_negative);
                } else if (thirdByte >= 24 && thirdByte < 35) {
                    stripInfo = "LH25 " + context.getResources().getString(R.string.record_ovulation_test_result_positive);
                } else if (thirdByte >= 35 && thirdByte < 55) {
                    stripInfo = "LH45 " + context.getResources().getString(R.string.record_ovulation_test_result_strong_positive);
                } else if (thirdByte >= 55) {
                    stripInfo = "LH65 " + context.getResources().getString(R.string.record_ovulation_test_result_strong_positive);
                } else {
                    stripInfo = "LH0 " + context.getResources().getString(R.string.none);
                }
            } else if (secondByte != 0) {
                // Same integer ranges as the third field, applied to the field at offset 8 only
                // when the first and third fields are both 0.
                if (secondByte < 2.5) {
                    stripInfo = "LH0 " + context.getResources().getString(R.string.none);
                } else if (secondByte >= 2.5 && secondByte < 7.5) {
                    stripInfo = "LH5 " + context.getResources().getString(R.string.none);
                } else if (secondByte >= 7.5 && secondByte < 12.5) {
                    stripInfo = "LH10 " + context.getResources().getString(R.string.record_ovulation_test_result_negative);
                } else if (secondByte >= 12.5 && secondByte < 17.5) {
                    stripInfo = "LH15 " + context.getResources().getString(R.string.record_ovulation_test_result_negative);
                } else if (secondByte >= 17.5 && secondByte < 24) {
                    stripInfo = "LH20 " + context.getResources().getString(R.string.record_ovulation_test_result_negative);
                } else if (secondByte >= 24 && secondByte < 35) {
                    stripInfo = "LH25 " + context.getResources().getString(R.string.record_ovulation_test_result_positive);
                } else if (secondByte >= 35 && secondByte < 55) {
                    stripInfo = "LH45 " + context.getResources().getString(R.string.record_ovulation_test_result_strong_positive);
                } else if (secondByte >= 55) {
                    stripInfo = "LH65 " + context.getResources().getString(R.string.record_ovulation_test_result_strong_positive);
                } else {
                    stripInfo = "LH0 " + context.getResources().getString(R.string.none);
                }
            } else {
                // All three fields are 0, so the text defaults to LH0 with the "none" label.
                stripInfo = "LH0 " + context.getResources().getString(R.string.none);
            }

            // The "LHnn" prefix is kept only when page is 0 with analysis type 7, or when page is
            // 7. For example, page 3 with a "LH25 ..." result shows only the label part.
            if (((selectedStripIndex == 0 && type != 7) || (selectedStripIndex != 0 && selectedStripIndex != 7)) && !TextUtils.isEmpty(stripInfo)) {
                // Splitting on a space separates the "LHnn" prefix from the label. Index 1 holds
                // the text up to the next space.
                String[] info = stripInfo.split(" ");
                stripInfo = info[1];
            }
        }
        return stripInfo;
    }


    /**
     * Builds the four intercourse-protection choices for a day, marking the stored one as chosen.
     * It runs on io and delivers on main.
     */
    public static Observable<List<ChooseItem>> getMLModel(Context context, final String dateStr) {
        return Observable.create(new ObservableOnSubscribe<List<ChooseItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChooseItem>> emitter) {
                UserRecordData userRecordData = ServerManager.getInstance(context).getDBManager().getSelectedDayRecordData(AppSession.getInstance().getUserName(), dateStr);
                // copulationInfo holds the flags read below. A null record would throw here and
                // reach onError.
                int copulationInfo = userRecordData.getCopulationInfo();
                boolean isLogged = false;
                // The field at offset 0 tells whether the user logged this day at all.
                if (BitUtil.divideBytes(copulationInfo, 1, 0) == 1) {
                    // 用户之前记录了该天的性生活模型的信息
                    isLogged = true;
                }

                List<ChooseItem> items = new ArrayList<>();
                // An unlogged day yields the four options through the three-argument constructor,
                // with 0 and false, so nothing is preselected.
                if (!isLogged) {
                    items.add(new ChooseItem(context.getString(R.string.intercourse_none), 0, false));
                    items.add(new ChooseItem(context.getString(R.string.male_condom), 0, false));
                    items.add(new ChooseItem(context.getString(R.string.pills), 0, false));
                    items.add(new ChooseItem(context.getString(R.string.intercourse_others), 0, false));
                } else {
                    // The fields at offsets 1, 2 and 3 are tested in that order, and the first
                    // that reads 1 marks its option. So if several are set, the lower offset wins.
                    if (BitUtil.divideBytes(copulationInfo, 1, 1) == 1) {
                        items.add(new ChooseItem(context.getString(R.string.intercourse_none), 0));
                        items.add(new ChooseItem(context.getString(R.string.male_condom), 1, true));
                        items.add(new ChooseItem(context.getString(R.string.pills), 0));
                        items.add(new ChooseItem(context.getString(R.string.intercourse_others), 0));
                    } else if (BitUtil.divideBytes(copulationInfo, 1, 2) == 1) {
                        items.add(new ChooseItem(context.getString(R.string.intercourse_none), 0));
                        items.add(new ChooseItem(context.getString(R.string.male_condom), 0));
                        items.add(new ChooseItem(context.getString(R.string.pills), 1, true));
                        items.add(new ChooseItem(context.getString(R.string.intercourse_others), 0));
                    } else if (BitUtil.divideBytes(copulationInfo, 1, 3) == 1) {
                        items.add(new ChooseItem(context.getString(R.string.intercourse_none), 0));
                        items.add(new ChooseItem(context.getString(R.string.male_condom), 0));
                        items.add(new ChooseItem(context.getString(R.string.pills), 0));
                        items.add(new ChooseItem(context.getString(R.string.intercourse_others), 1, true));
                    } else {
                        // A logged day with none of those fields set marks the first, "none",
                        // option as chosen.
                        items.add(new ChooseItem(context.getString(R.string.intercourse_none), 1, true));
                        items.add(new ChooseItem(context.getString(R.string.male_condom), 0));
                        items.add(new ChooseItem(context.getString(R.string.pills), 0));
                        items.add(new ChooseItem(context.getString(R.string.intercourse_others), 0));
                    }
                }
                if (!emitter.isDisposed()) {
                    emitter.onNext(items);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the day's basal temperature as a string with the unit from TemperatureUtils, or an
     * empty string when the day has no temperature. It runs on io and delivers on main.
     */
    public static Observable<String> getBBTInfo(Context context, final String dateStr) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The list holds every temperature stored for the user on that date, and the loop
                // below picks one entry.
                List<UserTemperatureInfo> userTemperatureInfos = ServerManager.getInstance(context).getDBManager().getSelectedDayTemperature(AppSession.getInstance().getUserName(), dateStr);
                String temp = "";
                if (userTemperatureInfos != null && userTemperatureInfos.size() > 0) {
                    UserTemperatureInfo temperature = null;
                    // The loop stops at the first entry flagged isBBT 1. If none is flagged,
                    // temperature is left holding the last entry, so some reading is shown anyway.
                    for (int i = 0; i < userTemperatureInfos.size(); i++) {
                        temperature = userTemperatureInfos.get(i);
                        if (temperature.getIsBBT() == 1) {
                            break;
                        }
                    }

                    // temperature can only be null here when the chosen list element itself is
                    // null.
                    if (temperature == null) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext("");
                        }
                        return;
                    }
                    DayRecord dayRecord = new DayRecord();
                    dayRecord.setDateRecord(dateStr);
                    dayRecord.setBBT(temperature.getTemperature());
                    dayRecord.setBBTType(temperature.getType());

                    // The value is read back as text, so the formatting below works on its string
                    // form.
                    String tempStr = String.valueOf(dayRecord.getBBT());
                    // 根据不同的单位，做对应的数据转换
                    if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                        // For the tempType 1 preference, a four-character value gets a trailing
                        // zero, so "36.5" becomes "36.50" before the comparison.
                        if (tempStr.length() == 4) {
                            tempStr = tempStr + "0";
                        }
                        // Under tempType 1, values below 95 are shown as they are and values of 95
                        // or more pass through convertTempStr, each followed by getTempUnit.
                        if (Double.parseDouble(tempStr) < 95) {
                            temp = tempStr + TemperatureUtils.getTempUnit();
                        } else if (Double.parseDouble(tempStr) >= 95) {
                            temp = TemperatureUtils.convertTempStr(tempStr) + TemperatureUtils.getTempUnit();
                        }
                    } else {
                        // Under any other tempType the roles swap: values below 95 go through
                        // getTempStr and values of 95 or more are shown as stored.
                        if (Double.parseDouble(tempStr) < 95) {
                            temp = TemperatureUtils.getTempStr(tempStr) + TemperatureUtils.getTempUnit();
                        } else if (Double.parseDouble(tempStr) >= 95) {
                            temp = tempStr + TemperatureUtils.getTempUnit();
                        }
                    }

                    if (!emitter.isDisposed()) {
                        emitter.onNext(temp);
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext("");
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the day's weight as the w and u fields joined by a space, or an empty string when
     * nothing is stored. It runs on io and delivers on main.
     */
    public static Observable<String> getWeightInfo(Context context, final String dateStr) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                UserRecordData userRecordData = ServerManager.getInstance(context).getDBManager().getSelectedDayRecordData(AppSession.getInstance().getUserName(), dateStr);

                // The weight is stored as JSON text on the day record. An empty or null string
                // means no weight was recorded.
                String weightInfo = userRecordData.getWeightsInfo();
                if (TextUtils.isEmpty(weightInfo)) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext("");
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        // Every square bracket is removed, so a one-element JSON array such as
                        // [{...}] becomes a single object that Gson can map to HealthWeigthEntity.
                        weightInfo = weightInfo.replaceAll("[\\[\\]]", "");
                        // Parsing happens inside the disposal check, so a disposed subscriber
                        // skips the Gson work. A parse exception goes to onError.
                        HealthWeigthEntity weigth = new Gson().fromJson(weightInfo, HealthWeigthEntity.class);
                        emitter.onNext(weigth.getW() + " " + weigth.getU());
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Unlike the other upload methods, the profile is read from the database when this method is
     * called, not at subscription. A later subscription sends that earlier snapshot.
     */
    public static Observable<Boolean> userInfoObservable(Context context) {
        // 本地数据中获取用户信息
        String username = AppSession.getInstance().getUserName();
        // This read runs on the caller's thread before any scheduler applied to the returned
        // Observable takes effect.
        UserShecareInfoReq userShecareInfoReq = ServerManager.getInstance(context).getDBManager().getUserShecareInfo(username);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String authToken = AppSession.getInstance().getAuthToken();
                Map<String, String> param = new HashMap<>();
                param.put("token", authToken);

                // A 200 response emits true, and a non-200 response or a failure emits false. The
                // stream does not complete.
                DataManager.sendPostHttpRequest("replaceBirthdayMsg", param, userShecareInfoReq, new BaseCallback<BirthdayInfo>() {
                    @Override
                    protected void on200Resp(BirthdayInfo result) {
                        AppLogger.i("用户数据更新成功");
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(BirthdayInfo result) {
                        // This handler logs the response code and does not call the base
                        // onNon200Resp.
                        AppLogger.i("用户数据更新失败" + result.getCode());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        super.onFailure(e);
                        AppLogger.i("用户数据更新失败" + e.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });


            }
        });
    }

    /**
     * Emits "HCG" joined directly to the negative or positive label for the day's first HCG
     * record, or an empty string when none exists. It runs on io and delivers on main.
     */
    public static Observable<String> getHGRecords(Context context, final String dateStr) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                List<MeasurementRecord> measurementRecords = ServerManager.getInstance(context).getDBManager().getRecordHCG(dateStr);
                if (measurementRecords != null && measurementRecords.size() > 0) {
                    if (emitter != null && !emitter.isDisposed()) {
                        // Only the first record counts. A result of 0 or less reads as negative,
                        // and any positive value as positive.
                        emitter.onNext(measurementRecords.get(0).getHCGResult() <= 0 ? "HCG" + context.getString(R.string.hcg_negative) : "HCG" + context.getString(R.string.hcg_positive));
                    }
                } else {
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext("");
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the pregnancy header for a day count: days left to the end date plus a week and day
     * label. It returns null when day is 0 or negative.
     */
    public static ExpectedDateActivity.ExpectedDateInfo obtainExpectedDateInfo(int day) {
        ExpectedDateActivity.ExpectedDateInfo expectedDateInfo = null;
        if (day > 0) {
            expectedDateInfo = new ExpectedDateActivity.ExpectedDateInfo();
            // The end date comes from preProductEndTime, or from lastCycleEndTime when the former
            // is 0. Both are values expectedObservable stores in AppSession.
            long preProductEndTime = AppSession.getInstance().getPreProductEndTime();
            if (preProductEndTime == 0) {
                preProductEndTime = AppSession.getInstance().getLastCycleEndTime();
            }
            // Both dates are formatted with getSimpleDate and parsed back to seconds, which aligns
            // them to the same day boundary before the difference is taken. The seconds are
            // multiplied by 1000 because daysBetween works in milliseconds.
            String formatNow = DateUtils.getSimpleDate(System.currentTimeMillis() / 1000);
            // 计算相差
            int distance = (int) daysBetween(DateUtils.getDateToSencond(DateUtils.getSimpleDate(preProductEndTime)) * 1000, DateUtils.getDateToSencond(formatNow) * 1000);
            expectedDateInfo.setDistance(distance);
            String expectedDateDis = String.format(App.getAppString(R.string.day_way_1), distance).toLowerCase();
            // day is split into weeks and leftover days. For example, 45 gives week 6 and d 3, 14
            // gives week 2 and d 0, and 5 gives week 0 and d 5.
            int week = day / 7;
            int d = day % 7;
            String expectedWeekDay = "";
            // An exact number of weeks uses the week-only label, so day 14 is formatted from
            // pregnancy_week with 2.
            if (d == 0) {
                expectedWeekDay = String.format(App.getAppString(R.string.pregnancy_week), week);
                expectedDateInfo.setTitle(App.getAppString(R.string.expected_date_period));
                expectedDateInfo.setExpectedDateDistance(expectedDateDis);
                expectedDateInfo.setExpectedWeekDay(expectedWeekDay);
                return expectedDateInfo;
            }
            // Under one week only the day label is used, so day 5 is formatted from pregnancy_day
            // with 5.
            if (week == 0) {
                expectedWeekDay = String.format(App.getAppString(R.string.pregnancy_day), d);
                expectedDateInfo.setTitle(App.getAppString(R.string.expected_date_period));
                expectedDateInfo.setExpectedDateDistance(expectedDateDis);
                expectedDateInfo.setExpectedWeekDay(expectedWeekDay);
                return expectedDateInfo;
            }
            // Otherwise both parts go into pregnancy_week_day, so day 45 passes 6 and 3. All three
            // branches set the same title and distance text.
            expectedWeekDay = String.format(App.getAppString(R.string.pregnancy_week_day), week, d);
            expectedDateInfo.setTitle(App.getAppString(R.string.expected_date_period));
            expectedDateInfo.setExpectedDateDistance(expectedDateDis);
            expectedDateInfo.setExpectedWeekDay(expectedWeekDay);
        }
        return expectedDateInfo;
    }
}
