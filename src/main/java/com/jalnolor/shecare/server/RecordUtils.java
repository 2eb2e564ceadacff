/*
 * Reads and writes the user's daily menstruation records in the local database through
 * ServerManager's DAO. convertPergancy is a one-off conversion that turns the pregnancy dates
 * stored in user info into flag bits on records. obtainRecordInfo works on the io scheduler and
 * builds one MonthBean per month, from the earliest year up to the month after the current one.
 * Each MonthBean holds DayCellBean entries derived from records, plus the ranges of type 2 cycles.
 * saveMensRecord writes the user's selected days back, updating records that share a date and
 * creating records for the rest.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.http.postreq.UserinfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class RecordUtils {

    /**
     * 算法数据版本低于2时, 把用户标记的末次月经和预产期转换成记录中月经信息的标志位(16 和 17)
     */
    public static void convertPergancy(Context context) {
        // Only a session status of 3 triggers the conversion; any other status returns without
        // touching the database.
        if (AppSession.getInstance().getStatus() != 3) {
            return;
        }

        String userName = AppSession.getInstance().getUserName();
        UserinfoReq userinfoDS = ServerManager.getInstance(context).getDBManager().getUserInfo(userName);

        int algroidVersion = userinfoDS.getAlgorithmDataVersion();
        // Version 2 or higher means, per the method description, that the data already uses the
        // record flags, so nothing is converted again.
        if (algroidVersion >= 2) return;

        String LMDStr = userinfoDS.getLastExpectedConfirmMens();//末次月经
        String preProduct = userinfoDS.getPreProductTime(); //预产期

        AppLogger.i("算法转换-用户标记过怀孕 末次月经:" + LMDStr + " 预产期:" + preProduct);

        long LMDLong = 0, preProductLong = 0;
        if (!TextUtils.isEmpty(LMDStr)) {
            // Each date string is turned into seconds and then into the zero-time value that
            // record dates are compared with; an empty string leaves the value at 0, meaning
            // absent.
            LMDLong = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(LMDStr));
        }

        if (!TextUtils.isEmpty(preProduct)) {
            preProductLong = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(preProduct));
        }

        // Nothing to do when neither date parsed to a positive value.
        if (LMDLong <= 0 && preProductLong <= 0) return;

        ArrayList<UserRecordData> temp = new ArrayList<>();

        boolean LMDFlag = false, preProductFlag = false;
        List<UserRecordData> userRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName);
        if (userRecordDataList != null && userRecordDataList.size() > 0) {
            for (int i = 0; i < userRecordDataList.size(); i++) {
                // The search is skipped when no last menstrual date is set; only the first record
                // with a matching date gets bit 16.
                if (LMDLong <= 0) break;
                UserRecordData userRecordData = userRecordDataList.get(i);
                if (userRecordDataList.get(i).getRecordDate() == LMDLong) {
                    LMDFlag = true;
                    int mensesInfo = userRecordData.getMensesInfo();
                    mensesInfo = BitUtil.convertBitToOne(mensesInfo, 16);
                    userRecordData.setMensesInfo(mensesInfo);
                    // Clearing the synced flag marks the changed record as not yet synced.
                    userRecordData.setIsSynced(0);
                    temp.add(userRecordData);
                    break;
                }
            }

            // Same search for the due date, setting bit 17; if both dates fall on the same record,
            // it gets both bits.
            for (int i = 0; i < userRecordDataList.size(); i++) {
                if (preProductLong <= 0) break;
                UserRecordData userRecordData = userRecordDataList.get(i);
                if (userRecordDataList.get(i).getRecordDate() == preProductLong) {
                    preProductFlag = true;
                    int mensesInfo = userRecordData.getMensesInfo();
                    mensesInfo = BitUtil.convertBitToOne(mensesInfo, 17);
                    userRecordData.setMensesInfo(mensesInfo);
                    userRecordData.setIsSynced(0);
                    temp.add(userRecordData);
                    break;
                }
            }
        }

        // No record exists on the last menstrual date, so a new one is created with a random id
        // and today's edit date, carrying only bit 16.
        if (!LMDFlag && LMDLong > 0) {
            UserRecordData userRecordData = new UserRecordData();
            userRecordData.setId(UUID.randomUUID().toString());
            userRecordData.setUserName(AppSession.getInstance().getUserName());
            userRecordData.setRecordDate(LMDLong);
            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
            int mensesInfo = BitUtil.convertBitToOne(0, 16);
            userRecordData.setMensesInfo(mensesInfo);
            temp.add(userRecordData);
        }

        if (!preProductFlag && preProductLong > 0) {
            UserRecordData userRecordData = new UserRecordData();
            userRecordData.setId(UUID.randomUUID().toString());
            userRecordData.setUserName(AppSession.getInstance().getUserName());
            userRecordData.setRecordDate(preProductLong);
            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
            int mensesInfo = BitUtil.convertBitToOne(0, 17);
            userRecordData.setMensesInfo(mensesInfo);
            temp.add(userRecordData);
        }

        // temp always holds at least one record here, because at least one date is positive and
        // each positive date either updates or creates a record.
        ServerManager.getInstance(context).getDBManager().saveRecordData(temp);
    }

    /**
     * 从本地数据库读取记录, 生成按月分组的经期日历数据
     */
    public static Observable<ArrayList<MonthBean>> obtainRecordInfo(final Context context) {
        // The work runs on the io scheduler and emits the month list once via onNext.
        return Observable.create(new ObservableOnSubscribe<ArrayList<MonthBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<MonthBean>> emitter) throws Exception {
                String userId = AppSession.getInstance().getUserName();
                UserUnitDS userUnitDS = ServerManager.getInstance(context).getDBManager().getALUserData(userId);

                List<UserRecordData> userRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userId);
                // Cycles come from the DAO with the second argument false; each type 2 cycle
                // becomes a TimeRange from its confirmed menstruation start to its cycle end.
                CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                ArrayList<MonthBean.TimeRange> mensDateList = new ArrayList<>();
                if (cycleData.getCycles() != null) {
                    int size = cycleData.getCycles().size();
                    for (int i = 0; i < size; i++) {
                        CycleData.CyclesBean cyclesBean = cycleData.getCycles().get(i);
                        if (cyclesBean.getType() == 2) {
                            MonthBean.TimeRange range = new MonthBean.TimeRange();
                            range.setStartTime(cyclesBean.getMenstruationStartConfirm());
                            range.setEndTime(cyclesBean.getCycleEnd());
                            // The last cycle's range may be stretched: unless MensesStatusChecker
                            // flags the record on its end date as baby-born or accident, an end
                            // earlier than DateUtils.getToday12Sec() is replaced with that value.
                            if (i == size - 1) {
                                boolean last = false;
                                for (UserRecordData recordDataItem : userRecordDataList) {
                                    if (recordDataItem.getRecordDate() == range.getEndTime()) {
                                        if (MensesStatusChecker.isExpectedBabyBorn(recordDataItem.getMensesInfo()) || MensesStatusChecker.isAccident(recordDataItem.getMensesInfo())) {
                                            last = true;
                                        }
                                        break;
                                    }
                                }
                                if (!last && cyclesBean.getCycleEnd() < DateUtils.getToday12Sec()) {
                                    range.setEndTime(DateUtils.getToday12Sec());
                                }
                            }
                            mensDateList.add(range);
                        }
                    }
                }

                // The calendar starts in 2016, or earlier when the first record returned by the
                // DAO falls in an earlier year.
                int startYear = 2016;
                if (userRecordDataList != null && userRecordDataList.size() > 0) {
                    int temp = Integer.valueOf(DateUtils.getYear(userRecordDataList.get(0).getRecordDate()));
                    if (temp < startYear) {
                        startYear = temp;
                    }
                }

                ArrayList<MonthBean> monthBeanList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                // The period length defaults to 5 days when no algorithm user data is stored;
                // otherwise the stored average is truncated to int.
                int userMensLen = userUnitDS == null ? 5 : (int) userUnitDS.averageMenstruationLength;

                // Today's date is built as a year-month-day string and converted both to seconds
                // (currentSencond) and, via getStringToDate, to the value matched against record
                // dates.
                String selectDate = "" + currentYear + "-" + (currentMonth + 1) + "-" + currentDay + "";
                long currentSencond = DateUtils.getDateToSencond(selectDate); //秒

                long currentDayMill = DateUtils.getStringToDate(selectDate);

                // Only today's record decides isBleedToday; with no record for today it stays
                // false.
                boolean isBleedToday = false;
                if (userRecordDataList != null) {
                    for (UserRecordData recordDataItem : userRecordDataList) {
                        if (recordDataItem.getRecordDate() == currentDayMill) {
                            isBleedToday = MensesStatusChecker.isBlood(recordDataItem.getMensesInfo());
                            break;
                        }
                    }
                }

                // When bleeding today, placeholder records are added in memory for each of the
                // next userMensLen days that has none, each step adding day × 86400. Their menses
                // info is left unset and they are never saved, but they give those future days a
                // cell. Example: with userMensLen 5, up to five records after today are added.
                if (isBleedToday) {
                    for (int day = 1; day <= userMensLen; day++) {
                        long signDay = currentDayMill + day * 24 * 60 * 60;
                        boolean isContain = false;
                        for (UserRecordData recordDataItem : userRecordDataList) {
                            if (recordDataItem.getRecordDate() == signDay) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            UserRecordData userRecordData = new UserRecordData();
                            userRecordData.setId(UUID.randomUUID().toString());
                            userRecordData.setUserName(AppSession.getInstance().getUserName());
                            userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                            userRecordData.setRecordDate(signDay);

                            userRecordDataList.add(userRecordData);
                        }
                    }
                }

                // Records are sorted by date in ascending order, so cells come out in date order
                // within each month.
                Collections.sort(userRecordDataList, new Comparator<UserRecordData>() {
                    public int compare(UserRecordData o1, UserRecordData o2) {
                        return (int) (o1.getRecordDate() - o2.getRecordDate());
                    }
                });

                // In December the range reaches into January of the next year, so the year loop
                // runs one year further.
                if (currentMonth == 11) {
                    currentYear = currentYear + 1;
                }

                for (int y = startYear; y <= currentYear; y++) {
                    for (int m = 1; m <= 12; m++) {
                        if (y == currentYear) {
                            // In that extra year only January is built; the loop breaks at
                            // February.
                            if (currentMonth == 11) { //如果过年
                                if (m == 2) break;
                            } else {
                                // Otherwise months stop one past the current month. Example: with
                                // currentMonth 4 (May, zero-based), m runs up to 6; at m = 7, 7 −
                                // 1 − 4 = 2 > 1, so the loop breaks.
                                if (m - 1 - currentMonth > 1) { //只显示到当前月的下一个月
                                    break;
                                }
                            }
                        }
                        MonthBean monthBean = new MonthBean();
                        monthBean.setYear(y);
                        monthBean.setMonth(m);
                        monthBean.setUserMensLen(userMensLen);
                        ArrayList<DayCellBean> dateBeanList = new ArrayList<>();
                        if (userRecordDataList != null && userRecordDataList.size() > 0) {
                            // Every month scans the whole record list and keeps records whose
                            // calendar year and zero-based month match this MonthBean; records
                            // whose date yields no Calendar are skipped.
                            for (int i = 0; i < userRecordDataList.size(); i++) {
                                UserRecordData userRecordData = userRecordDataList.get(i);
                                long timestamp = userRecordData.getRecordDate();
                                Calendar dateCalendar = DateUtils.getCalendar(timestamp);
                                if (dateCalendar == null) continue;
                                int year = dateCalendar.get(Calendar.YEAR);
                                int month = dateCalendar.get(Calendar.MONTH);
                                int day = dateCalendar.get(Calendar.DAY_OF_MONTH);

                                boolean isSameYear = year == monthBean.getYear() && month == monthBean.getMonth() - 1;

                                boolean isMensDay = false;
                                // A record counts as a period day when
                                // BitUtil.divideBytes(mensesInfo, 1, 15) returns 1.
                                int mensStatus = BitUtil.divideBytes(userRecordData.getMensesInfo(), 1, 15);
                                if (mensStatus == 1)
                                    isMensDay = true;

                                if (isSameYear) {
                                    DayCellBean dayCellBean = new DayCellBean();
                                    dayCellBean.setYear(y);
                                    dayCellBean.setMonth(m);
                                    dayCellBean.setDay(day);
                                    boolean isFuture = dayCellBean.isFutureTime();
                                    // Period days get state 2 when in the future and 1 otherwise.
                                    if (isMensDay) {
                                        if (isFuture)
                                            dayCellBean.setState(2);
                                        else
                                            dayCellBean.setState(1);

                                    } else {
                                        // Non-period days in the past or today get 0. A future day
                                        // gets 0 only when bleeding today and the day lies 1 to
                                        // userMensLen days after today; otherwise it gets -1.
                                        // Example: with userMensLen 5, a day 3 days ahead gets 0
                                        // and a day 6 days ahead gets -1.
                                        if (isFuture) {
                                            if (isBleedToday) {
                                                // currentSencond holds seconds, so it is multiplied
                                                // by 1000 before being passed with the cell
                                                // timestamp to differentDaysByMillisecond.
                                                long diff = BitUtil.differentDaysByMillisecond(dayCellBean.getTimestamp(), currentSencond * 1000);
                                                if (diff >= 1 && diff <= userMensLen) {
                                                    dayCellBean.setState(0);
                                                } else {
                                                    dayCellBean.setState(-1);
                                                }
                                            } else {
                                                dayCellBean.setState(-1);
                                            }
                                        } else {
                                            dayCellBean.setState(0);
                                        }
                                    }
                                    DayCellBean.DayRecordInfo dayRecordInfo = new DayCellBean.DayRecordInfo();
                                    dayRecordInfo.setId(userRecordData.getId());
                                    dayRecordInfo.setMensInfo(userRecordData.getMensesInfo());
                                    // Every cell built from a record here gets record state 2.
                                    dayRecordInfo.setRecordState(2);
                                    dayCellBean.setDayRecordInfo(dayRecordInfo);
                                    // contains relies on DayCellBean.equals, so when a later
                                    // record maps to an equal cell it is dropped and the first one
                                    // wins.
                                    if (!dateBeanList.contains(dayCellBean))
                                        dateBeanList.add(dayCellBean);
                                }
                            }
                        }
                        // Every MonthBean shares the same list of cycle ranges.
                        monthBean.setPreProducts(mensDateList);
                        monthBean.setDayCellBeanList(dateBeanList);
                        // The index is the month's position in the returned list, starting at 0.
                        monthBean.setIndex(monthBeanList.size());
                        monthBeanList.add(monthBean);
                    }
                }
                // Emission is skipped if the subscriber has already disposed.
                if (!emitter.isDisposed()) {
                    emitter.onNext(monthBeanList);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Thin wrapper over Observable.timer, which emits 0L once after the delay on RxJava's
     * computation scheduler.
     */
    public static Observable<Long> timerObserver(final long delayTime, final TimeUnit unit) {
        return Observable.timer(delayTime, unit);
    }

    /**
     * Saves the selected days on the io scheduler and signals only onComplete; no Boolean value is
     * ever emitted.
     */
    public static Observable<Boolean> saveMensRecord(final Context context, final ArrayList<DayCellBean> selectDayList) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                long start = System.currentTimeMillis();
                String userId = AppSession.getInstance().getUserName();
                ArrayList<UserRecordData> newRecords = new ArrayList<>();
                if (selectDayList != null && selectDayList.size() > 0) {
                    List<UserRecordData> userRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userId);
                    for (DayCellBean item : selectDayList) {
                        DayCellBean.DayRecordInfo dayRecordInfo = item.getDayRecordInfo();
                        // Days without a DayRecordInfo are skipped.
                        if (dayRecordInfo != null) {
                            // Each selected day maps to its date at 12:00:00, which is the value
                            // matched against stored record dates.
                            long selectLong = DateUtils.getStringToDate(item.getYear() + "-" + item.getMonth() + "-" + item.getDay() + " " + "12:00:00");
                            boolean needTemp = false;
                            if (userRecordDataList != null && userRecordDataList.size() > 0) {
                                for (UserRecordData temp : userRecordDataList) {
                                    if (temp.getRecordDate() == selectLong) {
                                        // An existing record keeps its id; its edit date and
                                        // menses info are replaced and it is marked unsynced.
                                        temp.setRecordEditDate(DateUtils.getToday12Sec());
                                        temp.setMensesInfo(dayRecordInfo.getMensInfo());
                                        temp.setIsSynced(0);
                                        newRecords.add(temp);
                                        needTemp = true;
                                        break;
                                    }
                                }
                            }

                            // When no stored record has that date, a new one is created using the
                            // id already held in DayRecordInfo.
                            if (!needTemp) {
                                UserRecordData userRecordData = new UserRecordData();
                                userRecordData.setId(dayRecordInfo.getId());
                                userRecordData.setRecordDate(selectLong);
                                userRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                                userRecordData.setMensesInfo(dayRecordInfo.getMensInfo());
                                userRecordData.setUserName(userId);
                                newRecords.add(userRecordData);
                            }
                        }
                    }
                }

                // saveRecordData is called even when newRecords is empty.
                ServerManager.getInstance(context).getDBManager().saveRecordData(newRecords);
                // Logs, in milliseconds, how long loading, matching and saving took.
                Log.i("ALGORITHM_SPEED", "将新的记录保存到数据库时间:" + (System.currentTimeMillis() - start));

                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }

            }
        }).subscribeOn(Schedulers.io());
    }
}
