/*
 * Builds the view models for the home and guide headers, the single-day record sheet and the
 * scrolling month calendar. It reads them from the session user's per-day algorithm outputs
 * (DayUnitDSOutput), stored day records and LH/HCG measurements, all obtained through the DB
 * manager of ServerManager. The Observable factories do their work lazily inside subscribe(); only
 * obtainCalendarInfo pins itself to the io scheduler, and the others run on whatever scheduler the
 * caller chooses. Most labels are chosen from the period tag that getPeriod returns for the
 * AppSession status. checkCalendarItem also reads the shared App.DayUnitDSOutputMap, so that map
 * has to be filled first or no title or period flags are derived.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.CycleData.CyclesBean;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.bean.RespCodeBean;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay.DayDetails;
import com.jalnolor.shecare.http.postreq.HealthWeigthEntity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Stateless holder of static helpers; every method reads the current user and mode from the
 * AppSession singleton on each call instead of taking them as parameters.
 */
public class CalendarResolve {
    private static final String TAG = "CalendarResolve";
    
    // 主页数据
    public static Observable<CalendarDay> homeCalendarObservable(final Context context) {
        // Emits one CalendarDay and completes, unless the emitter is already disposed. It sends an
        // empty model when there are no outputs, the model for the output whose date formats as
        // today when one exists, and otherwise a model built from the first forecast day after the
        // last confirmed day. With no such forecast day either, it sends an empty model.
        return Observable.create(new ObservableOnSubscribe<CalendarDay>() {
            @Override
            public void subscribe(ObservableEmitter<CalendarDay> e) throws Exception {
                // The outputs and the records are both loaded for the same session user name, so
                // they describe one user; every output is later given the full record list.
                UserDataDao userDataDao = ServerManager.getInstance(context).getDBManager();
                List<DayUnitDSOutput> outputs = userDataDao.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
                List<UserRecordData> userRecordDatas = userDataDao.obtainRecordInfo(AppSession.getInstance().getUserName());
                if (outputs == null || outputs.isEmpty()) { // 没有数据时发送空数据
                    if (!(e == null || e.isDisposed())) {
                        e.onNext(new CalendarDay());
                        e.onComplete();
                    }
                    return;
                }
                // The matching below compares this string with
                // getSimpleCircleCalendarTopDate(item.date), so both helpers must produce the same
                // date format or today is never found.
                String today = DateUtils.getSimpleDate();
                DayUnitDSOutput yjqOutputTemp = null; // 最近一次确认之后第一个预测的数据
                // First pass: each item is handed the full output list and record list, and the
                // first forecast item after the last confirmed one is tracked. A forecast item is
                // taken only while the slot is empty, and a confirmed item clears it. Items with
                // neither flag change nothing. Example, in list order: confirmed, forecast,
                // forecast, plain, confirmed, plain, forecast, forecast gives index 6. The
                // forecast test runs first, so an item with both flags counts as forecast.
                for (int i = 0; i < outputs.size(); i++) {
                    DayUnitDSOutput item = outputs.get(i);
                    item.setDayUnitDSOutputs(outputs);
                    item.setUserRecordDatas(userRecordDatas);
                    
                    if (item.periodAchieveForecast == 1) {
                        if (yjqOutputTemp == null) {
                            yjqOutputTemp = item;
                        }
                    } else if (item.periodAchieveConfirm == 1) {
                        yjqOutputTemp = null;
                    }
                }
                // Remains false when no output falls on today; the fallback branch below then
                // decides what is emitted.
                boolean haveToday = false;
                
                // Second pass: it stops at the first output dated today, so later outputs are
                // never turned into models. The setters are called again on each visited item, the
                // same as in the first pass.
                for (int i = 0; i < outputs.size(); i++) {
                    DayUnitDSOutput item = outputs.get(i);
                    item.setDayUnitDSOutputs(outputs);
                    item.setUserRecordDatas(userRecordDatas);
                    
                    if (DateUtils.getSimpleCircleCalendarTopDate(item.date).equals(today)) { // 过滤今天
                        haveToday = true;
                        
                        // 提示名称
                        String status = getStatusText(context, item);
                        
                        // 状态标识
                        String statusTag = item.getPeriod(AppSession.getInstance().getStatus());
                        
                        String next = getNextLabel(context, item);
                        String value = getHomePageValue(item);
                        // Despite the variable name, this holds the latest temperature string
                        // stored for the day, or null if the DAO lookup threw.
                        String percentNumber = getLatestTemp(userDataDao, item);
                        
                        String pregnancyProbability = getPregnancyLabel(context, item);
                        
                        // The day label is always the current month-day from DateUtils and never
                        // comes from item.date.
                        CalendarDay model = new CalendarDay(DateUtils.getDateMD(), value, next, status, percentNumber, pregnancyProbability);
                        DayDetails dayDetails = item.getDetailsData();
                        
                        // Once today is on or after the tracked forecast start, the day's own
                        // details are replaced by the luteal view, which counts the days between
                        // today and that start. Example: a forecast start three days before today
                        // yields the day_way_1 text formatted with 3. If today comes before the
                        // start, the output's own details are kept.
                        if (yjqOutputTemp != null && item.date >= yjqOutputTemp.date) {
                            dayDetails = buildLutealDetails(today, DateUtils.getSimpleCircleCalendarTopDate(yjqOutputTemp.date));
                        }
                        model.setDetailsData(dayDetails);
                        model.setStateTag(statusTag);
                        model.setHomePageOvulation(item.homePageOvulation);
                        model.setHomePageNextMenstruation(item.homePageNextMenstruation);
                        model.setHomePageMenstruationEnd(item.homePageMenstruationEnd);
                        model.setDayOfCycle(item.dayOfCycle);
                        model.setPeriodAchieveConfirm(item.periodAchieveConfirm);
                        model.setPeriodAchieveForecast(item.periodAchieveForecast);
                        // The model is emitted and completed only when the emitter is live. The
                        // break then ends the loop, so at most one model comes from this branch.
                        if (!(e == null || e.isDisposed())) {
                            e.onNext(model);
                            e.onComplete();
                        }
                        break;
                    }
                }
                if (!haveToday) { // 没有今天的数据，用yjqOutputTemp的数据
                    CalendarDay model = new CalendarDay();
                    // When no forecast day was tracked, the bare CalendarDay created above is what
                    // gets emitted.
                    if (yjqOutputTemp != null) {
                        String date = DateUtils.getSimpleCircleCalendarTopDate(yjqOutputTemp.date);
                        String status = getStatusText(context, yjqOutputTemp);
                        String statusTag = yjqOutputTemp.getPeriod(AppSession.getInstance().getStatus());
                        String next = getNextLabel(context, yjqOutputTemp);
                        String value = getHomePageValue(yjqOutputTemp);
                        String percentNumber = getLatestTemp(userDataDao, yjqOutputTemp);
                        String pregnancyProbability = getPregnancyLabel(context, yjqOutputTemp);
                        // In this branch the luteal details are always used, unlike the today
                        // branch, which swaps them in only when today is on or after the forecast
                        // start.
                        DayDetails dayDetails = buildLutealDetails(today, date);
                        
                        // The values, labels and home-page counters all come from the forecast
                        // item, while the date label is still today's month-day.
                        model = new CalendarDay(DateUtils.getDateMD(), value, next, status, percentNumber, pregnancyProbability);
                        model.setDetailsData(dayDetails);
                        model.setStateTag(statusTag);
                        model.setHomePageOvulation(yjqOutputTemp.homePageOvulation);
                        model.setHomePageNextMenstruation(yjqOutputTemp.homePageNextMenstruation);
                        model.setHomePageMenstruationEnd(yjqOutputTemp.homePageMenstruationEnd);
                        model.setDayOfCycle(yjqOutputTemp.dayOfCycle);
                        model.setPeriodAchieveConfirm(yjqOutputTemp.periodAchieveConfirm);
                        model.setPeriodAchieveForecast(yjqOutputTemp.periodAchieveForecast);
                    }
                    if (!(e == null || e.isDisposed())) {
                        e.onNext(model);
                        e.onComplete();
                    }
                }
            }
        });
    }
    
    // 下次标题
    private static String getNextLabel(Context context, DayUnitDSOutput outPut) {
        // Chooses the caption shown above the home number. In status 0, the tags lpq, plr and yjq
        // always give the distance-to-ovulation string. The tag plq gives it only when
        // homePageOvulation is zero or more, and the next-menstruation string when it is negative.
        // Any other tag gives next menstruation. Example: status 0, tag plq, homePageOvulation -2
        // gives next_time_menstruation. In any other status, only yjq gives distance to ovulation.
        // A switch on a null String throws NullPointerException, so getPeriod must return a tag
        // here.
        if (AppSession.getInstance().getStatus() == 0) {
            String statusTag = outPut.getPeriod(AppSession.getInstance().getStatus());
            switch (statusTag) {
                case "plq":
                    if (outPut.homePageOvulation < 0) {
                        return context.getResources().getString(R.string.next_time_menstruation);
                    } else {
                        return context.getResources().getString(R.string.distance_of_ovulation);
                    }
                case "lpq":
                    return context.getResources().getString(R.string.distance_of_ovulation);
                case "plr":
                    return context.getResources().getString(R.string.distance_of_ovulation);
                case "yjq":
                    return context.getResources().getString(R.string.distance_of_ovulation);
                default:
                    return context.getResources().getString(R.string.next_time_menstruation);
                
            }
        } else {
            String statusTag = outPut.getPeriod(AppSession.getInstance().getStatus());
            switch (statusTag) {
                case "yjq":
                    return context.getResources().getString(R.string.distance_of_ovulation);
                default:
                    return context.getResources().getString(R.string.next_time_menstruation);
            }
        }
    }
    
    // 主页数值
    private static String getHomePageValue(DayUnitDSOutput item) {
        // Picks the number that sits under the caption and returns it as a decimal string. In
        // status 1, yjq days show homePageOvulation and every other tag shows
        // homePageNextMenstruation. In all other statuses the tag is ignored: homePageOvulation is
        // shown when it is greater than -1, otherwise the next-menstruation count. Example: status
        // 0, homePageOvulation -1, homePageNextMenstruation 12 gives "12".
        String value;
        if (AppSession.getInstance().getStatus() == 1) {
            if (item.getPeriod(AppSession.getInstance().getStatus()).equals("yjq")) {
                value = item.homePageOvulation + "";
            } else {
                value = item.homePageNextMenstruation + "";
            }
        } else {
            if (item.homePageOvulation > -1) {
                value = item.homePageOvulation + "";
            } else {
                value = item.homePageNextMenstruation + "";
            }
        }
        return value;
    }

    // 预产期
    public static Observable<CalendarDay> checkPreProductObservable(final Context context) {
        // Emits one CalendarDay describing the days relative to a stored due date, without calling
        // onComplete. The due date is the cycleEnd of the last cycle in the list, taken only when
        // that cycle has a positive confirmed menstruation start and type 2. When no due date is
        // found, the default CalendarDay is emitted untouched, without even a day label.
        return Observable.create(new ObservableOnSubscribe<CalendarDay>() {
            @Override
            public void subscribe(ObservableEmitter<CalendarDay> e) throws Exception {
                CalendarDay model = new CalendarDay();
                CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(),false);
                long preProductDate = 0;
                int size;
                CyclesBean cyclesBean;
                // The size and cyclesBean assignments happen inside the condition.
                // Short-circuiting makes get(size - 1) run only after the list is known to be
                // non-empty. Example: with three cycles, only index 2 is examined, and earlier
                // type-2 cycles are never considered.
                if (cycleData.getCycles() != null && (size = cycleData.getCycles().size()) > 0 && ((cyclesBean = cycleData.getCycles().get(size - 1)).getMenstruationStartConfirm() > 0 && cyclesBean.getType() == 2)) {
                    preProductDate = cyclesBean.getCycleEnd();
                }
                if (preProductDate > 0) {
                    boolean isBabyBorn = false; // 是否分娩
                    boolean isAccident = false; // 是否怀孕异常
                    // The record whose recordDate exactly equals the due-date value supplies the
                    // two menses flags. The first match ends the loop, and without a match both
                    // flags stay false.
                    List<UserRecordData> list = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(AppSession.getInstance().getUserName());
                    for (UserRecordData item : list) {
                        if (item.getRecordDate() == preProductDate) {
                            isBabyBorn = MensesStatusChecker.isExpectedBabyBorn(item.getMensesInfo());
                            isAccident = MensesStatusChecker.isAccident(item.getMensesInfo());
                            break;
                        }
                    }
                    
                    // Both values are in seconds and are multiplied by 1000 for the
                    // millisecond-based day difference. The result is passed through Math.abs
                    // before display, so a due date five days away in either direction shows as 5.
                    long todaySecond = DateUtils.getToday12Sec();
                    long delay = BitUtil.differentDaysByMillisecond(todaySecond * 1000, preProductDate * 1000);
                    model.setDay(DateUtils.getDateMD());
                    // The details object returned by the model is filled in place. Its view type
                    // is set to lactation whichever of the three text variants follows.
                    DayDetails detailsData = model.getDetailsData();
                    detailsData.setViewType("lactation");
                    
                    // If both flags are true, the accident block runs afterwards and overwrites
                    // every field set here, so the conditioning-period texts win.
                    if (isBabyBorn) {
                        detailsData.setTitle(App.getAppString(R.string.postpartum_recovery_period));
                        detailsData.setPreContent(App.getAppString(R.string.postpartum_recovery_period));
                        detailsData.setLastContent(String.format(App.getAppString(R.string.day_way_2), Math.abs(delay)));
                        detailsData.setShowBabyBornButton(false);
                        detailsData.setShowAnalysisButton(false);
                        detailsData.setPregnancyProbabilityTitle(App.getAppString(R.string.home_huaiyun_pregnancy_no));
                        detailsData.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips2));
                    }
                    if (isAccident) {
                        detailsData.setTitle(App.getAppString(R.string.conditioning_period));
                        detailsData.setPreContent(App.getAppString(R.string.conditioning_period));
                        detailsData.setLastContent(String.format(App.getAppString(R.string.day_way_2), Math.abs(delay)));
                        detailsData.setShowBabyBornButton(false);
                        detailsData.setShowAnalysisButton(false);
                        detailsData.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_low));
                        detailsData.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips3));
                    }
                    // Reached only when neither birth nor accident is recorded. It uses day_way_1
                    // instead of day_way_2 and leaves the two button flags at whatever the details
                    // object already held.
                    if (!(isBabyBorn || isAccident)) {
                        detailsData.setTitle(App.getAppString(R.string.pre_product_later));
                        detailsData.setPreContent(App.getAppString(R.string.delayed_due_date));
                        detailsData.setLastContent(String.format(App.getAppString(R.string.day_way_1), Math.abs(delay)));
                        detailsData.setPregnancyProbabilityTitle(App.getAppString(R.string.home_huaiyun_pregnancy_no));
                        detailsData.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips1));
                    }
                }
                if (!e.isDisposed()) {
                    e.onNext(model);
                }
            }
        });
    }
    
    // 主页体温数值
    private static String getLatestTemp(UserDataDao userDataDao, DayUnitDSOutput outPut) {
        // Exceptions from the DAO are logged and swallowed, so a failed lookup yields a null
        // temperature and the caller's observable still emits its model.
        String temp = null;
        try {
            temp = userDataDao.getSelectedDayLatestTemp(AppSession.getInstance().getUserName(), outPut.date);
        } catch (Exception e) {
            AppLogger.e("getPercentNumber Exception e: " + e);
        }
        return temp;
    }
    
    // 当月天数
    private static int daysInMonth(int month, int year) {
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                return 31;
            case 1:
                return year % 4 == 0 ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
        }
        return 31;
    }

    // 黄体另外的日期显示
    @NonNull
    private static DayDetails buildLutealDetails(String today, String date) {
        // Both date strings go through getStringToDate as seconds and are multiplied by 1000
        // before the day difference is taken. Math.abs makes the order irrelevant. Example: dates
        // four days apart put 4 into both the day_way_1 text and the tips text.
        long delay = DateUtils.differentDaysByMillisecond(DateUtils.getStringToDate(today) * 1000, DateUtils.getStringToDate(date) * 1000);
        DayDetails detailsData = new DayDetails();
        detailsData.setViewType("luteal4");
        // The two status branches set the same luteal title. For any other status the title is
        // left unset, while the pre-content, the later-menstruation flag and the day count below
        // are still filled.
        if (AppSession.getInstance().getStatus() == 0) {
            detailsData.setTitle(App.getAppString(R.string.luteal));
        } else if (AppSession.getInstance().getStatus() == 1) {
            detailsData.setTitle(App.getAppString(R.string.luteal));
        }
        detailsData.setPreContent(App.getAppString(R.string.menstruation_later));
        detailsData.setMensLater(true);
        detailsData.setLastContent(String.format(App.getAppString(R.string.day_way_1), Math.abs(delay)));
        detailsData.setPeriodType(107);
        // The probability title and the tips differ by status, 0 versus 1. Any other status leaves
        // both unset.
        if (AppSession.getInstance().getStatus() == 0) {
            detailsData.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_low));
            detailsData.setHealthDateTips(String.format(App.getAppString(R.string.home_beiyun_tips2), Math.abs(delay)));
        } else if (AppSession.getInstance().getStatus() == 1) {
            detailsData.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_low));
            detailsData.setHealthDateTips(String.format(App.getAppString(R.string.home_biyun_tips2), Math.abs(delay)));
        }
        return detailsData;
    }
    
    public static Observable<CalendarDay> guideCalendarObservable(final Context context) {
        // Works like homeCalendarObservable, with two extra values for the guide screen: the tag
        // of the day after today and the date of the next wxq, plr or plq day. Unlike the home
        // version, it has no fallback: when no output is dated today, an empty CalendarDay is
        // emitted.
        return Observable.create(new ObservableOnSubscribe<CalendarDay>() {
            @Override
            public void subscribe(ObservableEmitter<CalendarDay> e) throws Exception {
                UserDataDao userDataDao = ServerManager.getInstance(context).getDBManager();
                List<DayUnitDSOutput> outputs = userDataDao.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
                List<UserRecordData> userRecordDatas = userDataDao.obtainRecordInfo(AppSession.getInstance().getUserName());
                if (outputs == null || outputs.isEmpty()) { // 没有数据时发送空数据
                    if (!(e == null || e.isDisposed())) {
                        e.onNext(new CalendarDay());
                        e.onComplete();
                    }
                    return;
                }
                String today = DateUtils.getSimpleDate();
                // Tracked exactly as in the home observable: the first forecast item after the
                // most recent confirmed item, in list order.
                DayUnitDSOutput yjqOutputTemp = null; // 最近一次确认之后第一个预测的数据
                for (int i = 0; i < outputs.size(); i++) {
                    DayUnitDSOutput item = outputs.get(i);
                    item.setDayUnitDSOutputs(outputs);
                    item.setUserRecordDatas(userRecordDatas);
                    
                    if (item.periodAchieveForecast == 1) {
                        if (yjqOutputTemp == null) {
                            yjqOutputTemp = item;
                        }
                    } else if (item.periodAchieveConfirm == 1) {
                        yjqOutputTemp = null;
                    }
                }
                boolean haveToday = false;
                
                // An explicit index is kept because the today branch needs i to look at outputs i
                // + 1 and beyond.
                int i = 0;
                while (i < outputs.size()) {
                    DayUnitDSOutput item = outputs.get(i);
                    item.setDayUnitDSOutputs(outputs);
                    item.setUserRecordDatas(userRecordDatas);
                    
                    if (DateUtils.getSimpleCircleCalendarTopDate(item.date).equals(today)) { // 过滤今天
                        haveToday = true;
                        
                        // 提示名称 和状态标识
                        String status = getStatusText(context, item);
                        String nextStatusTag = "";
                        // Stays an empty string when today is the last output, and the
                        // next-ovulation search below then finds nothing.
                        if (i < outputs.size() - 1) {
                            DayUnitDSOutput outputTemp = outputs.get(i + 1);
                            nextStatusTag = outputTemp.getPeriod(AppSession.getInstance().getStatus());
                        }
                        
                        String statusTag = item.getPeriod(AppSession.getInstance().getStatus());
                        
                        String next = getNextLabel(context, item);
                        String value = getHomePageValue(item);
                        String percentNumber = getLatestTemp(userDataDao, item);
                        
                        String pregnancyProbability = getPregnancyLabel(context, item);
                        
                        CalendarDay model = new CalendarDay(DateUtils.getDateMD(), value, next, status, percentNumber, pregnancyProbability);
                        DayDetails dayDetails = item.getDetailsData();
                        
                        if (yjqOutputTemp != null && item.date >= yjqOutputTemp.date) {
                            dayDetails = buildLutealDetails(today, DateUtils.getSimpleCircleCalendarTopDate(yjqOutputTemp.date));
                        }
                        // Must be set before the lookahead, because the else-if branch below reads
                        // it back through getNextStateTag.
                        model.setNextStateTag(nextStatusTag);
                        model.setDetailsData(dayDetails);
                        model.setStateTag(statusTag);
                        model.setHomePageOvulation(item.homePageOvulation);
                        model.setHomePageNextMenstruation(item.homePageNextMenstruation);
                        model.setHomePageMenstruationEnd(item.homePageMenstruationEnd);
                        model.setDayOfCycle(item.dayOfCycle);
                        model.setPeriodAchieveConfirm(item.periodAchieveConfirm);
                        model.setPeriodAchieveForecast(item.periodAchieveForecast);
                        // 下一次排卵期的日期
                        if (i < outputs.size() - 1 && !(TextUtils.equals(model.getStateTag(), "wxq") || TextUtils.equals(model.getStateTag(), "plr") || TextUtils.equals(model.getStateTag(), "plq"))) {
                            for (int j = i + 1; j < outputs.size(); j++) {
                                DayUnitDSOutput jOutPut = outputs.get(j);
                                String statusTagJ = jOutPut.getPeriod(AppSession.getInstance().getStatus());
                                if (TextUtils.equals(statusTagJ, "wxq") || TextUtils.equals(statusTagJ, "plr") || TextUtils.equals(statusTagJ, "plq")) {
                                    model.setHomePageNextOvulationDate(jOutPut.date);
                                    break;
                                }
                            }
                        } else if (i < outputs.size() - 2 && !(TextUtils.equals(model.getNextStateTag(), "wxq") || TextUtils.equals(model.getNextStateTag(), "plr") || TextUtils.equals(model.getNextStateTag(), "plq"))) {
                            for (int j = i + 2; j < outputs.size(); j++) {
                                DayUnitDSOutput jOutPut = outputs.get(j);
                                String statusTagJ = jOutPut.getPeriod(AppSession.getInstance().getStatus());
                                if (TextUtils.equals(statusTagJ, "wxq") || TextUtils.equals(statusTagJ, "plr") || TextUtils.equals(statusTagJ, "plq")) {
                                    model.setHomePageNextOvulationDate(jOutPut.date);
                                    break;
                                }
                            }
                        }
                        // Emits once and completes. The break stops the loop, so only the first
                        // output dated today produces a model.
                        if (!(e == null || e.isDisposed())) {
                            e.onNext(model);
                            e.onComplete();
                        }
                        break;
                    }
                    i++;
                }
                if (!haveToday) { // 没有今天的数据，发送空数据
                    CalendarDay model = new CalendarDay();
                    if (!(e == null || e.isDisposed())) {
                        e.onNext(model);
                        e.onComplete();
                    }
                }
            }
        });
    }
    
    // 怀孕概率
    private static String getPregnancyLabel(Context context, DayUnitDSOutput outPut) {
        String pregnancyK;
        // Returns the period_end string for yjq days and the probability_of_pregnancy string for
        // every other tag. A null tag throws in the String switch.
        switch (outPut.getPeriod(AppSession.getInstance().getStatus())) {
            case "yjq":
                pregnancyK = context.getResources().getString(R.string.period_end);
                break;
            default:
            pregnancyK = context.getResources().getString(R.string.probability_of_pregnancy);
        }
        return pregnancyK;
    }
    
    // 状态提示语
    private static String getStatusText(Context context, DayUnitDSOutput outPut) {
        // Maps the tags lpq, yjq, aqq, htq and wxq to fixed strings. Every other tag, plq and plr
        // included, falls to the default, which decides by the sign of homePageOvulation: above
        // zero gives ovulation, exactly zero gives ovulation_day, below zero gives
        // after_ovulation. Example: plr with homePageOvulation 0 gives ovulation_day.
        switch (outPut.getPeriod(AppSession.getInstance().getStatus())) {
            case "lpq":
                return context.getResources().getString(R.string.follicular_phase);
            case "yjq":
                return context.getResources().getString(R.string.menstruation);
            case "aqq":
                return context.getResources().getString(R.string.safe);
            case "htq":
                return context.getResources().getString(R.string.luteal);
            case "wxq":
                return context.getResources().getString(R.string.dangerous);
            default:
                if (outPut.homePageOvulation > 0) {
                    return context.getResources().getString(R.string.ovulation);
                } else if (outPut.homePageOvulation == 0) {
                    return context.getResources().getString(R.string.ovulation_day);
                } else {
                    return context.getResources().getString(R.string.after_ovulation);
                }
        }
    }
    
    // 通知所有刷新
    public static void notifyAllView() {
        // Posts three new, empty event objects on the default EventBus, so every subscriber
        // registered for any of these three types is told to reload. The events carry no data.
        EventBus.getDefault().post(new CalendarDayRecord());
        EventBus.getDefault().post(new BbtRecord());
        EventBus.getDefault().post(new RespCodeBean());
    }
    
    /**
     * Builds the one-item list for the day-record sheet. userRecordData is logged only when it is
     * not null, and a date with no stored record is read as an empty record.
     */
    public static List<DayRecord> getRecordInfo(Context context, String recordDate) {
        List<DayRecord> list = new ArrayList<>();
        DayRecord model = new DayRecord();
        // The record is looked up by the same date string the caller passes in, and for the
        // session user.
        UserRecordData userRecordData = ServerManager.getInstance(context).getDBManager().getSelectedDayRecordData(AppSession.getInstance().getUserName(), recordDate);
        if (userRecordData != null) {
            AppLogger.d("查看记录详情 " + userRecordData.toString());
        }
        // The function item is built first. It uses App.DayUnitDSOutputMap and the stored cycles
        // to decide which record sections the sheet offers for this date.
        CalendarFunctionItem itemChoose = checkCalendarItem(context, recordDate, userRecordData);
        model.setCalendarFuncitonItem(itemChoose);
        // The record date and today are both compared at midnight, so recordDay is true only for
        // dates strictly after today. Today itself gives false and tomorrow gives true.
        long nowTime = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 00:00:00");
        boolean recordDay = DateUtils.getStringToDate(recordDate + " 00:00:00") > nowTime;
        // This BBT entry supplies the temperature, the formatted text and the type set near the
        // end of the method.
        UserTemperatureInfo bbt = ServerManager.getInstance(context).getDBManager().getSelectedDayBBTTemperature(AppSession.getInstance().getUserName(), recordDate);
    
        // 体重
        String weightsInfo = userRecordData.getWeightsInfo();
        if (!TextUtils.isEmpty(weightsInfo)) {
            // Square brackets are stripped so that a value wrapped in brackets is parsed by Gson
            // as a single HealthWeigthEntity. The weight is then shown as the value, a space, and
            // the unit.
            weightsInfo = weightsInfo.replaceAll("[\\[\\]]", "");
            Gson gson = new Gson();
            HealthWeigthEntity modeWeight = gson.fromJson(weightsInfo, HealthWeigthEntity.class);
            model.setWeight(modeWeight.getW() + " " + modeWeight.getU());
        }
        
        List<MeasurementRecord> lhStrips = ServerManager.getInstance(context).getDBManager().getRecordLH(recordDate);
        
        // The LH summary text is produced only when at least one strip exists for the date.
        if (lhStrips != null && lhStrips.size() > 0) { // LH
            model.setLhDesc(RecordObservableHelper.getStripInfo(context, lhStrips));
        }
        List<MeasurementRecord> hcgPaperList = ServerManager.getInstance(context).getDBManager().getRecordHCG(recordDate);
        
        if (hcgPaperList != null && !hcgPaperList.isEmpty()) { // HCG
            // Only the first HCG record returned for the date is summarised, through formatHcg.
            MeasurementRecord hcgPaper = hcgPaperList.get(0);
            model.setHcgDesc(formatHcg(hcgPaper.getHCGResult()));
        }
        int copulationInfo = userRecordData.getCopulationInfo();
        List<ChooseItem> intercourses = new ArrayList<>();
        // divideBytes(copulationInfo, 1, 0) equal to 1 means intercourse was recorded. Flags 1, 2
        // and 3 are then checked in that order, and the first one found decides which of the four
        // options is marked. Example: flags 0, 1 and 2 set marks the condom option. Flag 0 set
        // with none of 1 to 3 marks the none option.
        if (BitUtil.divideBytes(copulationInfo, 1, 0) == 1) { // 是否有同房记录
            if (BitUtil.divideBytes(copulationInfo, 1, 1) == 1) {
                ChooseItem chooseItem = new ChooseItem(context.getString(R.string.intercourse_none), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.male_condom), 1, true);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.pills), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.intercourse_others), 0);
                intercourses.add(chooseItem);
            } else if (BitUtil.divideBytes(copulationInfo, 1, 2) == 1) {
                ChooseItem chooseItem = new ChooseItem(context.getString(R.string.intercourse_none), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.male_condom), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.pills), 1, true);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.intercourse_others), 0);
                intercourses.add(chooseItem);
            } else if (BitUtil.divideBytes(copulationInfo, 1, 3) == 1) {
                ChooseItem chooseItem = new ChooseItem(context.getString(R.string.intercourse_none), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.male_condom), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.pills), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.intercourse_others), 1, true);
                intercourses.add(chooseItem);
            } else {
                ChooseItem chooseItem = new ChooseItem(context.getString(R.string.intercourse_none), 1, true);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.male_condom), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.pills), 0);
                intercourses.add(chooseItem);
                chooseItem = new ChooseItem(context.getString(R.string.intercourse_others), 0);
                intercourses.add(chooseItem);
            }
        } else {
            // Without the recorded flag, all four options are built unchosen and with the third
            // constructor argument false, so the loop below finds no description.
            ChooseItem chooseItem = new ChooseItem(context.getString(R.string.intercourse_none), 0, false);
            intercourses.add(chooseItem);
            chooseItem = new ChooseItem(context.getString(R.string.male_condom), 0, false);
            intercourses.add(chooseItem);
            chooseItem = new ChooseItem(context.getString(R.string.pills), 0, false);
            intercourses.add(chooseItem);
            chooseItem = new ChooseItem(context.getString(R.string.intercourse_others), 0, false);
            intercourses.add(chooseItem);
        }
        model.setSexMoreList(intercourses);
        // The first option whose isHasML() is true and whose choose value is 1 gives the short
        // intercourse text. In every branch above, that is the single option marked with both
        // values.
        for (int i = 0; i < intercourses.size(); i++) {
            ChooseItem item = intercourses.get(i);
            if (item.isHasML()) {
                if (item.getChoose() == 1) {
                    model.setSexDesc(item.getTitle());
                    break;
                }
            } else {
                continue;
            }
        }

        int cpmInfo = userRecordData.getMucusInfo();
        // A zero mucus value leaves the description unset. Otherwise divideBytes(cpmInfo, 3, 1)
        // selects one of four texts: 1 dry, 2 wet, 3 sticky, 4 eggwhite. Any other value also
        // leaves it unset.
        if (cpmInfo != 0) {
            int type = BitUtil.divideBytes(cpmInfo, 3, 1);
            if (type == 1) {
                model.setMucusInfoDesc(App.getAppString(R.string.dry));
            } else if (type == 2) {
                model.setMucusInfoDesc(App.getAppString(R.string.wet));
            } else if (type == 3) {
                model.setMucusInfoDesc(App.getAppString(R.string.sticky));
            } else if (type == 4) {
                model.setMucusInfoDesc(App.getAppString(R.string.eggwhite));
            }
            
        }
        
        int ovuInfo = userRecordData.getOvulationInfo();
        // divideBytes(ovulationInfo, 1, 0) gates the ovulation summary. Flags 1, 3, 4, 5 and 6 are
        // then checked in that order, and the first one set names the method. Example: flags 0, 3
        // and 4 all set gives ovu_other, because flag 3 is tested before flag 4.
        int type = BitUtil.divideBytes(userRecordData.getOvulationInfo(), 1, 0);
        if (type == 1) {
            if (BitUtil.divideBytes(ovuInfo, 1, 1) == 1) {
                model.setOvuInfoDesc(App.getAppString(R.string.ovu_b));
            } else if (BitUtil.divideBytes(ovuInfo, 1, 3) == 1) {
                model.setOvuInfoDesc(App.getAppString(R.string.ovu_other));
            } else if (BitUtil.divideBytes(ovuInfo, 1, 4) == 1) {
                model.setOvuInfoDesc(App.getAppString(R.string.ovu_paper));
            } else if (BitUtil.divideBytes(ovuInfo, 1, 5) == 1) {
                model.setOvuInfoDesc(App.getAppString(R.string.ovu_mucus));
            } else if (BitUtil.divideBytes(ovuInfo, 1, 6) == 1) {
                model.setOvuInfoDesc(App.getAppString(R.string.ovu_bbt));
            }
        }
        // The option list always keeps the fixed display order b, paper, mucus, bbt, other, and it
        // marks the option chosen with the same priority as the summary above. When flag 0 is set
        // but none of flags 1, 3, 4, 5 or 6 is, the list stays empty.
        List<ChooseItem> ovulateds = new ArrayList<>();
        if (type == 1) {
            if (BitUtil.divideBytes(ovuInfo, 1, 1) == 1) {
                ChooseItem chooseItem = new ChooseItem(App.getAppString(R.string.ovu_b), 1);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_paper), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_mucus), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_bbt), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_other), 0);
                ovulateds.add(chooseItem);
            } else if (BitUtil.divideBytes(ovuInfo, 1, 3) == 1) {
                ChooseItem chooseItem = new ChooseItem(App.getAppString(R.string.ovu_b), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_paper), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_mucus), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_bbt), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_other), 1);
                ovulateds.add(chooseItem);
            } else if (BitUtil.divideBytes(ovuInfo, 1, 4) == 1) {
                ChooseItem chooseItem = new ChooseItem(App.getAppString(R.string.ovu_b), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_paper), 1);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_mucus), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_bbt), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_other), 0);
                ovulateds.add(chooseItem);
            } else if (BitUtil.divideBytes(ovuInfo, 1, 5) == 1) {
                ChooseItem chooseItem = new ChooseItem(App.getAppString(R.string.ovu_b), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_paper), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_mucus), 1);

                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_bbt), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_other), 0);
                ovulateds.add(chooseItem);
            } else if (BitUtil.divideBytes(ovuInfo, 1, 6) == 1) {
                ChooseItem chooseItem = new ChooseItem(App.getAppString(R.string.ovu_b), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_paper), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_mucus), 0);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_bbt), 1);
                ovulateds.add(chooseItem);
                chooseItem = new ChooseItem(App.getAppString(R.string.ovu_other), 0);
                ovulateds.add(chooseItem);
            }
        } else {
            // With flag 0 clear, the five options are still offered, with ovu_b preselected, while
            // the summary text stays unset.
            ChooseItem chooseItem = new ChooseItem(App.getAppString(R.string.ovu_b), 1);
            ovulateds.add(chooseItem);
            chooseItem = new ChooseItem(App.getAppString(R.string.ovu_paper), 0);
            ovulateds.add(chooseItem);
            chooseItem = new ChooseItem(App.getAppString(R.string.ovu_mucus), 0);
            ovulateds.add(chooseItem);
            chooseItem = new ChooseItem(App.getAppString(R.string.ovu_bbt), 0);
            ovulateds.add(chooseItem);
            chooseItem = new ChooseItem(App.getAppString(R.string.ovu_other), 0);
            ovulateds.add(chooseItem);

            
        }
        model.setOvuDayMoreList(ovulateds);
        int symptomInfo = userRecordData.getSymptomInfo();
        // Each set flag appends its text plus a full-width comma. The order is the fixed display
        // order of these checks, not the flag positions. Example: flags 13 and 0 produce the
        // headache text, a comma, the insomnia text, and a trailing comma.
        StringBuilder symptomDesc = new StringBuilder(); // 症状
        if (BitUtil.divideBytes(symptomInfo, 1, 13) == 1) {
            symptomDesc.append(App.getAppString(R.string.headache)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 9) == 1) {
            symptomDesc.append(App.getAppString(R.string.dizziness)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 25) == 1) {
            symptomDesc.append(App.getAppString(R.string.cold_drinks)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 26) == 1) {
            symptomDesc.append(App.getAppString(R.string.spicy_food)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 27) == 1) {
            symptomDesc.append(App.getAppString(R.string.loss_of_appetite)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 28) == 1) {
            symptomDesc.append(App.getAppString(R.string.abdominal_distension)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 29) == 1) {
            symptomDesc.append(App.getAppString(R.string.diarrhea)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 23) == 1) {
            symptomDesc.append(App.getAppString(R.string.constipation)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 7) == 1) {
            symptomDesc.append(App.getAppString(R.string.fever)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 16) == 1) {
            symptomDesc.append(App.getAppString(R.string.sore_muscles)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 24) == 1) {
            symptomDesc.append(App.getAppString(R.string.profuse_dreaming)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 0) == 1) {
            symptomDesc.append(App.getAppString(R.string.insomnia)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 21) == 1) {
            symptomDesc.append(App.getAppString(R.string.anxiety)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 22) == 1) {
            symptomDesc.append(App.getAppString(R.string.erethism)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 17) == 1) {
            symptomDesc.append(App.getAppString(R.string.get_up_late)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 5) == 1) {
            symptomDesc.append(App.getAppString(R.string.stay_up_late)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 3) == 1) {
            symptomDesc.append(App.getAppString(R.string.drink_alcohol)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 4) == 1) {
            symptomDesc.append(App.getAppString(R.string.long_trip)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 18) == 1) {
            symptomDesc.append(App.getAppString(R.string.jet_lag)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 19) == 1) {
            symptomDesc.append(App.getAppString(R.string.holidays)).append("，");
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 20) == 1) {
            symptomDesc.append(App.getAppString(R.string.weather_change)).append("，");
        }
        
        String symptomInfoDesc = symptomDesc.toString().trim();
        // The trailing full-width comma is cut at its last occurrence. When nothing was appended,
        // lastIndexOf returns -1 and the empty string is kept as is.
        int i = symptomInfoDesc.lastIndexOf("，");
        model.setSymptomInfoDesc(i > 0 ? symptomInfoDesc.substring(0, i) : symptomInfoDesc);
        model.setDateRecord(recordDate);
        model.setFutureDay(recordDay);
        // The raw bitfields are stored next to the display texts, so screens that edit the record
        // can rebuild their selections from the original values.
        model.setCopulationInfo(userRecordData.getCopulationInfo());
        model.setMensesInfo(userRecordData.getMensesInfo());
        model.setBBT(bbt.getTemperature());
        // formatTemp returns an empty string for a temperature of zero or less, so an unset BBT
        // shows no text while the raw value is still stored.
        model.setBBTDesc(formatTemp(bbt.getTemperature()));
        model.setBBTType(bbt.getType());
        model.setSymptomInfo(symptomInfo);
        model.setMucusInfo(cpmInfo);
        model.setIsOvulationDay(userRecordData.getIsOvulationDay());
        model.setMemoInfo(userRecordData.getMemoInfo());
        list.add(model);
        return list;
    }
    
    
    /**
     * Decides which record sections the day sheet shows for recordDate, and sets a title made from
     * the cycle day and the status text. The day's output is looked up in App.DayUnitDSOutputMap,
     * and the stored cycles give the latest period end and the latest type-2 range. The AppSession
     * status then picks one of two rule sets. Every flag that no branch sets keeps the boolean
     * default false.
     */
    public static CalendarFunctionItem checkCalendarItem(Context context, String recordDate, UserRecordData userRecordData) {
        CalendarFunctionItem item = new CalendarFunctionItem();
        DayUnitDSOutput dayUnitDSOutput = null;
        boolean isMens = false;
        boolean isPLR = false;
        // The map key is recordDate at 12:00:00 converted by getStringToDate, so the lookup only
        // hits if the map was keyed with the same noon timestamps. An empty or null map leaves the
        // output null, and then there is no title and neither yjq nor plr is detected.
        if (App.DayUnitDSOutputMap != null && App.DayUnitDSOutputMap.size() > 0) {
            dayUnitDSOutput = App.DayUnitDSOutputMap.get(DateUtils.getStringToDate(recordDate + " 12:00:00"));
        }
                
        if (dayUnitDSOutput != null) {
            String flagMens = dayUnitDSOutput.getPeriod(AppSession.getInstance().getStatus());
            isMens = "yjq".equals(flagMens);
            isPLR = "plr".equals(flagMens);
            
            String statusTitle = getStatusText(context, dayUnitDSOutput);
            // Example: dayOfCycle 14 with a wxq tag gives the period_day text formatted with 14, a
            // space, and the dangerous string.
            String title = String.format(App.getAppString(R.string.period_day), dayUnitDSOutput.dayOfCycle) + " " + statusTitle;
            item.setTitle(title);
        }
        

        // A yjq day counts as a menstruation day only if the stored record also marks bleeding
        // according to MensesStatusChecker.isBlood. Otherwise the day falls through to the general
        // branch.
        if (isMens) {
            // 纠错
            if (!MensesStatusChecker.isBlood(userRecordData.getMensesInfo())) {
                isMens = false;
            }
        }
        
        String userName = AppSession.getInstance().getUserName();
        CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(userName, false);
        // A null or empty cycle list selects the fixed new-user set at the end of the method.
        if (cycleData != null && cycleData.getCycles() != null && cycleData.getCycles().size() > 0) {
            List<CyclesBean> cycles = cycleData.getCycles();
            long eventDate = 0;
            long eventDateEnd = 0;
           
            long lActationStartDate = 0;
            long lActationEndDate = 0;
            long cycleEndDate = 0;
            
            // Walks the cycles from the last list entry backwards. Cycles whose confirmed start is
            // below 10000 are skipped and take no part in either range.
            for (int i = cycles.size() - 1; i >= 0; i--) {
                CyclesBean cyclesBean = cycles.get(i);
                long menstruationStartConfirm = Long.valueOf(cyclesBean.getMenstruationStartConfirm());
                if (menstruationStartConfirm < 10000) {
                    continue;
                }
                
                long menstruationStartStamp = DateUtils.getDateZeroTime2bit(menstruationStartConfirm);
                long menstruationEndConfirm = Long.valueOf(cyclesBean.getMenstruationEndConfirm());
                // A confirmed end before the start stamp is not used. The forecast end replaces it
                // when non-zero, and otherwise the period is treated as ending on its start day.
                if (menstruationEndConfirm < menstruationStartStamp) {
                    if (cyclesBean.getMenstruationEndForecast() != 0) {
                        menstruationEndConfirm = Long.valueOf(cyclesBean.getMenstruationEndForecast());
                    } else {
                        menstruationEndConfirm = menstruationStartStamp;
                    }
                }
                long menstruationEndStamp = DateUtils.getDateZeroTime2bit(menstruationEndConfirm);
                
                // Only the first qualifying cycle met from the end sets the period range, and only
                // its end, eventDateEnd, is used below. It stays 0 when no cycle qualifies.
                if (eventDate == 0 && eventDateEnd == 0) {
                    eventDate = menstruationStartStamp;
                    eventDateEnd = menstruationEndStamp;
                }

                // The lactation range comes from the first qualifying type-2 cycle met from the
                // end. The guard tests cycleEndDate, so if that cycle's getCycleEnd() is 0, an
                // older type-2 cycle replaces the range.
                if (cycleEndDate == 0 && cyclesBean.getType() == 2) {
                    cycleEndDate = cyclesBean.getCycleEnd();
                    lActationStartDate = menstruationStartStamp;
                    lActationEndDate = menstruationEndStamp;
                }
            }

            boolean showOvulationDay;
            // The ovulation-day entry is hidden only on a plr day that has no ovulation flag 0 set
            // and is not a forecast period. Example: a confirmed plr day with nothing recorded
            // hides it. Every other day keeps it.
            if (!isPLR || BitUtil.divideBytes(userRecordData.getOvulationInfo(), 1, 0) == 1 || (dayUnitDSOutput != null && dayUnitDSOutput.isForecastPeriod(AppSession.getInstance().getStatus()))) {
                showOvulationDay = true;
            } else {
                showOvulationDay = false;
            }

            // This stamp is compared with the midnight stamps from the cycle loop to place the
            // record date before, inside or after each range.
            long recordDateStamp = DateUtils.getStringToDate(recordDate);

            // Status 3 follows the lactation-range rules in the else branch. Every other status
            // starts from the day's menstruation or plr state and may then be widened by the
            // period-end check.
            if (AppSession.getInstance().getStatus() != 3) {
                // A confirmed menstruation day adds the menstruation-detail section and leaves CM
                // and ovulation day off. A plr day adds CM, and the ovulation day follows
                // showOvulationDay. Any other day always shows both.
                if (isMens) {
                    item.setHasRecordMens(true);

                    item.setHasMenstruationDetail(true);
                    item.setHasIntercourse(true);

                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasHCGPaper(true);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(false);
                    item.setHasWeightSummary(false);
                    item.setHasLifeAndHealthSummary(true);
                    

                } else if (isPLR) {
                    item.setHasRecordMens(true);

                    item.setHasIntercourse(true);
                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasHCGPaper(true);
                    item.setHasCM(true);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(true);
                    item.setHasWeightSummary(false);
                    item.setHasLifeAndHealthSummary(true);
                    item.setHasOvulationDay(showOvulationDay);

                } else {
                    item.setHasRecordMens(true);

                    item.setHasIntercourse(true);
                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasHCGPaper(true);
                    item.setHasCM(true);
                    item.setHasOvulationDay(true);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(true);
                    item.setHasWeightSummary(false);
                    item.setHasLifeAndHealthSummary(true);
                }
                // For any date after the latest period end that is not a plr day, the pregnancy
                // section is added and the ovulation day is forced on, overriding the choice
                // above. Example: a period ending on day D and a record on D + 1 qualifies. When
                // no cycle qualified, eventDateEnd is 0 and any positive date passes.
                if (recordDateStamp > eventDateEnd && !isPLR) {
                    item.setHasRecordMens(true);

                    item.setHasPreganecy(true);
                    item.setHasIntercourse(true);
                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasCM(true);

                    item.setHasHCGPaper(true);
                    item.setHasOvulationDay(true);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(true);
                    item.setHasWeightSummary(false);
                    item.setHasLifeAndHealthSummary(true);

                }
            } else {
                // The branches are tested in order: after the lactation end, inside the lactation
                // range, a confirmed menstruation day, then everything else. With no type-2 cycle
                // both bounds are 0, so the first branch catches every positive date. Every
                // status-3 branch turns the weight summary on, which the other statuses keep off.
                if (recordDateStamp > lActationEndDate) {
                    item.setHasIntercourse(true);
                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasHCGPaper(true);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(false);
                    item.setHasWeightSummary(true);
                    item.setHasLifeAndHealthSummary(true);

                } else if (recordDateStamp >= lActationStartDate && recordDateStamp <= lActationEndDate) {
                    item.setHasMenstruationDetail(true);
                    item.setHasIntercourse(true);
                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasHCGPaper(true);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(false);
                    item.setHasWeightSummary(true);
                    item.setHasLifeAndHealthSummary(true);

                } else if (isMens) {
                    item.setHasRecordMens(true);

                    item.setHasMenstruationDetail(true);
                    item.setHasIntercourse(true);
                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasHCGPaper(true);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(false);
                    item.setHasWeightSummary(true);
                    item.setHasLifeAndHealthSummary(true);

                } else {
                    item.setHasRecordMens(true);

                    item.setHasIntercourse(true);
                    item.setHasBBT(true);
                    item.setHasLHPaper(true);
                    item.setHasCM(true);
                    item.setHasHCGPaper(true);
                    item.setHasOvulationDay(showOvulationDay);
                    item.setHasLifeAndHealth(true);
                    item.setHasWeight(true);
                    item.setHasNote(true);

                    item.setHasBBTSummary(true);
                    item.setHasLhSummary(true);
                    item.setHasHcgSummary(true);
                    item.setHasCMSummary(false);
                    item.setHasWeightSummary(true);
                    item.setHasLifeAndHealthSummary(true);
                }
            }
        } else { // 新用户
            // A user with no stored cycles gets a fixed set, with the menstruation-detail,
            // pregnancy and ovulation-day sections off. Note that the title may still have been
            // set from the output map above.
            item.setHasRecordMens(true);

            item.setHasMenstruationDetail(false);
            item.setHasPreganecy(false);
            item.setHasIntercourse(true);
            item.setHasBBT(true);
            item.setHasLHPaper(true);
            item.setHasCM(true);
            item.setHasHCGPaper(true);
            item.setHasOvulationDay(false);
            item.setHasLifeAndHealth(true);
            item.setHasWeight(true);
            item.setHasNote(true);

            item.setHasBBTSummary(true);
            item.setHasLhSummary(true);
            item.setHasHcgSummary(true);
            item.setHasCMSummary(true);
            item.setHasWeightSummary(false);
            item.setHasLifeAndHealthSummary(true);

        }
        return item;
    }
    
    // 某天的记录详情
    public static Observable<List<DayRecord>> recordInfoObservable(final Context context, final String recordDate) {
        // Emits once and never calls onComplete. Any exception from getRecordInfo reaches the
        // subscriber as an error.
        return Observable.create(new ObservableOnSubscribe<List<DayRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DayRecord>> e) throws Exception {
                // The whole sheet, including every database read in getRecordInfo, is built
                // synchronously at subscribe time on the subscriber's thread, since no scheduler
                // is set here.
                List<DayRecord> list = getRecordInfo(context, recordDate);
                if (!e.isDisposed()) {
                    e.onNext(list);
                }
            }
        });
    }
    
    // 日历数据
    public static Observable<ArrayList<MonthBean>> obtainCalendarInfo(final Context context) {
        // Builds one MonthBean per month, from the start year through the current month of next
        // year, and emits the list once before completing. The stored records are first padded
        // with placeholder records for dates that have only LH or HCG strips, and the algorithm
        // outputs are padded with date-only outputs for recorded dates. This lets fillMonthCells
        // mark those days as well.
        return Observable.create(new ObservableOnSubscribe<ArrayList<MonthBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<MonthBean>> e) throws Exception {
                long queryStartTime = System.currentTimeMillis();
                String userName = AppSession.getInstance().getUserName();
                List<UserRecordData> userRecordDatas = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName);
                List<MeasurementRecord> lhRecordList = ServerManager.getInstance(context).getDBManager().getAllRecordLHCycle();
                List<MeasurementRecord> hcgRecordList = ServerManager.getInstance(context).getDBManager().getAllRecordHCGCycle();
                
                // 有LH试纸但没有记录的日期，加入userRecordDatas
                for (MeasurementRecord lhPaper : lhRecordList) {
                    String lhRecorkDate = lhPaper.getLHDate();
                    if (TextUtils.isEmpty(lhRecorkDate)) {
                        continue;
                    }
                    // A strip date counts as already recorded when its string contains the
                    // formatted record date, so a strip date carrying a time part still matches.
                    // The placeholder uses the strip date reduced to zero time.
                    long recordTimeStamp = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(lhRecorkDate));
                    boolean recordExists = false;
                    for (UserRecordData userRecordData : userRecordDatas) {
                        long recordDateTemp = userRecordData.getRecordDate();
                        String recoredDateStrTemp = DateUtils.getSimpleDate(recordDateTemp);
                        if (lhRecorkDate.contains(recoredDateStrTemp)) {
                            recordExists = true;
                            break;
                        }
                    }
                    if (!recordExists) {
                        UserRecordData userRecordData = new UserRecordData();
                        userRecordData.setRecordDate(recordTimeStamp);
                        // The DAO's list is extended in place, so the HCG loop below also sees the
                        // LH placeholders and does not add a second record for the same day.
                        userRecordDatas.add(userRecordData);
                    }
                }
                
                // 有HCG试纸但没有记录的日期，加入userRecordDatas
                for (MeasurementRecord hcgPaper : hcgRecordList) {
                    String hcgRecordDate = hcgPaper.getHCGDate();
                    if (TextUtils.isEmpty(hcgRecordDate)) {
                        continue;
                    }
                    long recordTimeStamp = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(hcgRecordDate));
                    boolean isTrue = false;
                    for (UserRecordData userRecordData : userRecordDatas) {
                        long recordDateTemp = userRecordData.getRecordDate();
                        String recoredDateStrTemp = DateUtils.getSimpleDate(recordDateTemp);
                        if (hcgRecordDate.contains(recoredDateStrTemp)) {
                            isTrue = true;
                            break;
                        }
                    }
                    if (!isTrue) {
                        UserRecordData userRecordData = new UserRecordData();
                        userRecordData.setRecordDate(recordTimeStamp);
                        userRecordDatas.add(userRecordData);
                    }
                }

                // A recorded date missing from the outputs gets a bare output holding only that
                // date. The match is exact long equality, so the dates must be stored in the same
                // form for a record and an output to pair up.
                List<DayUnitDSOutput> dayUnitDSOutputList = ServerManager.getInstance(context).getDBManager().initDayUnitDSOutputsList2Memory(userName);
                // 有记录但没有算法输出的日期，补一个只有日期的DayUnitDSOutput
                for (UserRecordData userRecordData : userRecordDatas) {
                    long recordDate = userRecordData.getRecordDate();
                    boolean isTrue = false;
                    for (DayUnitDSOutput outputItem : dayUnitDSOutputList) {
                        if (recordDate == outputItem.date) {
                            isTrue = true;
                            break;
                        }
                    }
                    if (!isTrue) {
                        DayUnitDSOutput output = new DayUnitDSOutput();
                        output.date = recordDate;
                        dayUnitDSOutputList.add(output);
                    }
                }
                long queryEndTime = System.currentTimeMillis();
                long queryUseTime = queryEndTime - queryStartTime;
                // Both timing logs are diagnostic and have no effect on what is emitted.
                Log.i("ALGORITHM_SPEED", "处理日历时调用数据库数据时间: " + queryUseTime);
                ArrayList<MonthBean> monthModelList = new ArrayList<>();
                // 2016 is the default first year, and it moves earlier only when the first record
                // in the list is older. Only index 0 is checked, so the list order decides the
                // start. Example: a first record from 2014 starts the calendar in January 2014.
                int startYear = 2016;
                if (userRecordDatas != null && userRecordDatas.size() > 0) {
                    long dateStart = userRecordDatas.get(0).getRecordDate();
                    String startYearStr = DateUtils.getYear(dateStart);
                    int startYearTemp = Integer.valueOf(startYearStr);
                    if (startYearTemp < startYear) {
                        startYear = startYearTemp;
                    }
                }
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH);
                int currentYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so month + 1 is the current month number. The end
                // year therefore stops at the current month. Example: if the start year is one
                // year before now and the month is March, the list holds 12 + 12 + 3 = 27 months.
                int endyear = currentYear + 1;
                long buildStartTime = System.currentTimeMillis();
                for (int year = startYear; year <= endyear; year++) {
                    for (int monthOfYear = 1; monthOfYear <= 12; ++monthOfYear) {
                        
                        if (year == endyear && monthOfYear > month + 1) {
                            continue;
                        }
                        MonthBean monthBean = new MonthBean();
                        monthBean.setYear(year);
                        monthBean.setMonth(monthOfYear);
                        ArrayList<DayCellBean> dayCellBeanList = new ArrayList<>();
                        // Each call scans the full output list, so the build costs the number of
                        // outputs times the number of months.
                        fillMonthCells(dayUnitDSOutputList, monthBean, dayCellBeanList, userRecordDatas, lhRecordList, hcgRecordList);
                        monthBean.setDayCellBeanList(dayCellBeanList);
                        // The index always equals the month's position in the returned list.
                        monthBean.setIndex(monthModelList.size());
                        monthModelList.add(monthBean);
                    }
                }
                long buildEndTime = System.currentTimeMillis();
                long buildUseTime = buildEndTime - buildStartTime;
                Log.i("ALGORITHM_SPEED", "处理日历数据时间: " + buildUseTime);
                if (!e.isDisposed()) {
                    e.onNext(monthModelList);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
    
    // 填充月份数据
    private static void fillMonthCells(List<DayUnitDSOutput> outputs, MonthBean monthBean, ArrayList<DayCellBean> dayCellBeanList, List<UserRecordData> userRecordDatas, List<MeasurementRecord> lhRecordList, List<MeasurementRecord> hcgRecordList) {
        // Appends a DayCellBean for each output that falls in monthBean's year and month and has
        // something to show. A null output list adds nothing.
        if (outputs == null) {
            return;
        }
        for (int i = 0; i < outputs.size(); i++) {
            DayUnitDSOutput outputItem = outputs.get(i);
            // ymd[1] is compared directly with monthBean's 1 to 12 month, so getYMD must use the
            // same month numbering for any cell to match. Outputs whose date does not convert are
            // skipped.
            int[] ymd = DateUtils.getYMD(outputItem.date);
            if (ymd == null || ymd.length != 3) {
                // 给到的日期不可用,略过
                continue;
            }
            int year = ymd[0];
            int month = ymd[1];
            int day = ymd[2];
            boolean willShow = month == monthBean.getMonth() && year == monthBean.getYear();
            if (!willShow) {
                continue;
            }
            boolean hasON_BED = false;
            boolean hasMarkBleeding = false;
            boolean hasHasNote = false;
            // The record is matched by exact date. Without a record, the intercourse, note and
            // bleeding marks all stay false.
            UserRecordData userRecordData = findRecordByDate(userRecordDatas, outputItem.date);
            if (userRecordData != null) {
                int intercoursesInfo = userRecordData.getCopulationInfo(); // 是否有同房
                if (BitUtil.divideBytes(intercoursesInfo, 1, 0) == 1) {
                    hasON_BED = true;
                }

                String memo = userRecordData.getMemoInfo();
                if (!TextUtils.isEmpty(memo)) { // 是否有备注
                    hasHasNote = true;
                }

                int mensesInfo = userRecordData.getMensesInfo(); // 是否有出血
                hasMarkBleeding = MensesStatusChecker.isBlood(mensesInfo);
            }

            // True when the output is a forecast, as opposed to a recorded or confirmed day. It
            // separates forecast ovulation-day markers from actual ones.
            boolean isFinal = outputItem.isForecastPeriod(AppSession.getInstance().getStatus());
            String period = outputItem.getPeriod(AppSession.getInstance().getStatus());
            
            boolean hasYJQ = false; // 已确认的月经期
            boolean periodEnd = false; // 未确认的月经期
            boolean hasPLQ = false; // 排卵期
            boolean hasODD = false; // 排卵日
            boolean hasForecastODD = false; // 预测的排卵日
            boolean hasYQ_START = false;
            boolean hasYQ_MENS = false;
            boolean hasYZQ = false;
            boolean hasYMQ = false;
            boolean hasYWQ = false;
            boolean hasYQ_END = false;
            boolean postpartumRecoveryPeriod = false;
            boolean conditioningPeriod = false;
            // A yjq day is confirmed when either confirm flag is 1, and is otherwise marked as an
            // unconfirmed period. A wxq day with homePageOvulation 0 becomes an ovulation-day
            // marker, forecast or actual according to isFinal; any other wxq day is drawn like
            // plq. A plr day is always an ovulation-day marker.
            if ("yjq".equals(period)) {
                if (outputItem.periodAchieveConfirm == 1 || outputItem.periodAvoidConfirm == 1) {
                    hasYJQ = true;
                }
                periodEnd = !hasYJQ;
            } else if ("wxq".equals(period)) {
                if (outputItem.homePageOvulation == 0) {
                    if (isFinal) {
                        hasForecastODD = true;
                    } else {
                        hasODD = true;
                    }
                } else {
                    hasPLQ = true;
                }
            } else if ("plq".equals(period)) {
                hasPLQ = true;
            } else if ("plr".equals(period)) {
                if (isFinal) {
                    hasForecastODD = true;
                } else {
                    hasODD = true;
                }
            } else if ("yq_start".equals(period)) {
                hasYQ_START = true;
            } else if ("yq_mens".equals(period)) {
                hasYQ_MENS = true;
            } else if ("yzq".equals(period)) {
                hasYZQ = true;
            } else if ("ymq".equals(period)) {
                hasYMQ = true;
            } else if ("ywq".equals(period)) {
                hasYWQ = true;
            } else if ("yq_end".equals(period)) {
                hasYQ_END = true;
            } else if ("postpartum_recovery".equals(period)) {
                postpartumRecoveryPeriod = true;
            } else if ("conditioning_period".equals(period)) {
                conditioningPeriod = true;
            }

            // 当天有LH或HCG试纸记录
            boolean hasTestPaper = false;
            // Strips are matched by the same string containment as in obtainCalendarInfo, and a
            // strip of either kind sets the test-paper mark.
            if (lhRecordList != null) {
                for (MeasurementRecord lhPaper : lhRecordList) {
                    String lhRecordDate =  lhPaper.getLHDate();
                    String strDay = DateUtils.getSimpleDate(outputItem.date);
                    if (!TextUtils.isEmpty(lhRecordDate) && lhRecordDate.contains(strDay)) {
                        hasTestPaper = true;
                        break;
                    }
                }
            }
            
              if (hcgRecordList != null) {
                  for (MeasurementRecord hcgPaper : hcgRecordList) {
                      String hcgRecordDate =  hcgPaper.getHCGDate();
                      String strDay = DateUtils.getSimpleDate(outputItem.date);
                      if (!TextUtils.isEmpty(hcgRecordDate) && hcgRecordDate.contains(strDay)) {
                          hasTestPaper = true;
                          break;
                      }
                  }
              }

            boolean show = false;
            DayCellBean dayCellBean = new DayCellBean();
            dayCellBean.setYear(monthBean.getYear());
            dayCellBean.setMonth(monthBean.getMonth());
            dayCellBean.setDay(day);
            // The period flags above come from one else-if chain, so at most one of these state
            // setters runs, except that the two recovery states switch to state 1 when bleeding is
            // marked. Example: a confirmed yjq day with bleeding gets state 1, and without
            // bleeding state 5. Love, note and test-paper marks are independent of the state.
            if (hasYJQ) {
                if (hasMarkBleeding) {
                    dayCellBean.setDisplayState(1);
                } else {
                    dayCellBean.setDisplayState(5);
                }

                show = true;
            }
            
            if (periodEnd) {
                dayCellBean.setDisplayState(2);
                show = true;
            }
            
            if (hasPLQ) {
                dayCellBean.setDisplayState(3);
                show = true;
            }
            if (hasODD) {
                dayCellBean.setDisplayState(4);
                show = true;
            }
            if (hasForecastODD) {
                dayCellBean.setDisplayState(14);
                show = true;
            }
            if (hasON_BED) {
                dayCellBean.setDislpayLove(hasON_BED);
                show = true;
            }
            if (hasHasNote) {
                dayCellBean.setDisplayNote(hasHasNote);
                show = true;
            }
            if (hasTestPaper) {
                dayCellBean.setDisplayTestPaper(hasTestPaper);
                show = true;
            }
            if (hasYQ_START) {
                dayCellBean.setDisplayState(9);
                show = true;
            }
            if (hasYQ_MENS) {
                dayCellBean.setDisplayState(10);
                show = true;
            }
            if (hasYZQ) {
                dayCellBean.setDisplayState(6);
                show = true;
            }
            if (hasYMQ) {
                dayCellBean.setDisplayState(7);
                show = true;
            }
            if (hasYWQ) {
                dayCellBean.setDisplayState(8);
                show = true;
            }
            if (hasYQ_END) {
                dayCellBean.setDisplayState(11);
                show = true;
            }
            // 修复期 调理期，有出血时显示为月经
            if (postpartumRecoveryPeriod) {
                dayCellBean.setDisplayState(12);
                if (hasMarkBleeding) {
                    dayCellBean.setDisplayState(1);
                }
                show = true;
            }
            if (conditioningPeriod) {
                dayCellBean.setDisplayState(13);
                if (hasMarkBleeding) {
                    dayCellBean.setDisplayState(1);
                }
                show = true;
            }

            // Days with nothing to show are left out, so each month's list is sparse and a cell's
            // position comes only from setDay.
            if (show) {
                dayCellBeanList.add(dayCellBean);
            }
        }
    }
    
    // 按日期查找记录
    private static UserRecordData findRecordByDate(List<UserRecordData> userRecordDatas, long date) {
        // Linear scan returning the first record whose date equals the given value exactly, or
        // null when none matches.
        for (UserRecordData userRecordData : userRecordDatas) {
            if (userRecordData.getRecordDate() == date) {
                return userRecordData;
            }
        }
        return null;
    }
    
    // HCG结果
    private static String formatHcg(int temp) {
        
        // Zero or below counts as negative and any positive result as positive. The literal prefix
        // HCG is prepended to the localized word.
        if (temp <= 0) {
            return "HCG" + App.getAppString(R.string.hcg_negative);
        } else {
            return "HCG" + App.getAppString(R.string.hcg_positive);
        }
        
    }
    
    // 温度
    private static String formatTemp(double temp) {
        // Zero or below gives an empty string. With tempType 1, a four-character value gets a
        // trailing 0, so 36.5 becomes 36.50, while 36.55 and 100.5 are left as they are. Below 95
        // the value is printed as is; from 95 up it goes through convertTempStr. Example: 98.6
        // becomes 98.60 and is then converted. Any other tempType does the reverse: below 95 it
        // goes through getTempStr, and from 95 up it is printed as is.
        if (temp <= 0) {
            return "";
        }
        String initTemp = String.valueOf(temp);
        String tempUnit = TemperatureUtils.getTempUnit();
        String tempStr = "";
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            if (initTemp.length() == 4) {
                initTemp += "0";
            }// 只有一位小数时补一个0
            if (Double.parseDouble(initTemp) < 95.0) {
                tempStr = initTemp + tempUnit;
            } else if (Double.parseDouble(initTemp) >= 95.0) {
                tempStr = TemperatureUtils.convertTempStr(initTemp) + tempUnit;
            }
        } else if (Double.parseDouble(initTemp) < 95.0) {
            tempStr = TemperatureUtils.getTempStr(initTemp) + tempUnit;
        } else if (Double.parseDouble(initTemp) >= 95.0) {
            tempStr = initTemp + tempUnit;
        }
        return tempStr;
    }
    
    
    /**
     * Plain holder of the day sheet's title and section switches, filled only by
     * checkCalendarItem. Every boolean starts false, so a section that no branch turns on stays
     * hidden.
     */
    public static class CalendarFunctionItem {
        
        /**
         * Stays null when no algorithm output was found for the record date.
         */
        private String title;
        
        private boolean hasRecordMens; // 月经记录
        
        private boolean hasMenstruationDetail; // 经期详情
        
        private boolean hasPregnancy; // 怀孕
        
        private boolean hasIntercourse; // 同房记录
        
        private boolean hasBBT; // 基础体温
        
        private boolean hasLHPaper; // LH测试纸
        
        private boolean hasHCGPaper; // HCG测试纸
        
        private boolean hasCM;  // CM记录
        
        private boolean hasOvulationDay; // 排卵日
        
        private boolean hasLifeAndHealth; // 生活与健康记录
        
        private boolean hasWeight; // 体重记录
        
        private boolean hasNote; // 备注
        
        private boolean hasBBTSummary; // 基础体温记录
        
        private boolean hasLhSummary; // lh记录
        
        private boolean hasHcgSummary; // hcg记录
        
        private boolean hasCMSummary; // CM记录
        
        private boolean hasWeightSummary; // 体重记录
        
        private boolean hasLifeAndHealthSummary; // 生活与健康记录
        
        
        public String getTitle() {
            return title;
        }
        
        public boolean isHasBBT() {
            return hasBBT;
        }
        
        public boolean isHasBBTSummary() {
            return hasBBTSummary;
        }
        
        public boolean isHasCM() {
            return hasCM;
        }
        
        public boolean isHasCMSummary() {
            return hasCMSummary;
        }
        
        public boolean isHasHCGPaper() {
            return hasHCGPaper;
        }
        
        public boolean isHasHcgSummary() {
            return hasHcgSummary;
        }
        
        public boolean isHasIntercourse() {
            return hasIntercourse;
        }
        
        public boolean isHasLHPaper() {
            return hasLHPaper;
        }
        
        public boolean isHasLhSummary() {
            return hasLhSummary;
        }
        
        public boolean isHasLifeAndHealth() {
            return hasLifeAndHealth;
        }
        
        public boolean isHasLifeAndHealthSummary() {
            return hasLifeAndHealthSummary;
        }
        
        public boolean isHasMenstruationDetail() {
            return hasMenstruationDetail;
        }
        
        public boolean isHasNote() {
            return hasNote;
        }
        
        public boolean isHasOvulationDay() {
            return hasOvulationDay;
        }
        
        /**
         * The pregnancy accessor and setter are spelled isHasPreganecy and setHasPreganecy, while
         * the field is hasPregnancy; callers have to use the accessor spellings.
         */
        public boolean isHasPreganecy() {
            return hasPregnancy;
        }
        
        public boolean isHasRecordMens() {
            return hasRecordMens;
        }
        
        public boolean isHasWeight() {
            return hasWeight;
        }
        
        public boolean isHasWeightSummary() {
            return hasWeightSummary;
        }
        
        public void setHasBBT(boolean hasBBT) {
            this.hasBBT = hasBBT;
        }
        
        public void setHasBBTSummary(boolean hasBBTSummary) {
            this.hasBBTSummary = hasBBTSummary;
        }
        
        public void setHasCM(boolean hasCM) {
            this.hasCM = hasCM;
        }
        
        public void setHasCMSummary(boolean hasCMSummary) {
            this.hasCMSummary = hasCMSummary;
        }
        
        public void setHasHCGPaper(boolean hasHCGPaper) {
            this.hasHCGPaper = hasHCGPaper;
        }
        
        public void setHasHcgSummary(boolean hasHcgSummary) {
            this.hasHcgSummary = hasHcgSummary;
        }
        
        public void setHasIntercourse(boolean hasIntercourse) {
            this.hasIntercourse = hasIntercourse;
        }
        
        public void setHasLHPaper(boolean hasLHPaper) {
            this.hasLHPaper = hasLHPaper;
        }
        
        public void setHasLhSummary(boolean hasLhSummary) {
            this.hasLhSummary = hasLhSummary;
        }
        
        public void setHasLifeAndHealth(boolean hasLifeAndHealth) {
            this.hasLifeAndHealth = hasLifeAndHealth;
        }
        
        public void setHasLifeAndHealthSummary(boolean hasLifeAndHealthSummary) {
            this.hasLifeAndHealthSummary = hasLifeAndHealthSummary;
        }
        
        public void setHasMenstruationDetail(boolean hasMenstruationDetail) {
            this.hasMenstruationDetail = hasMenstruationDetail;
        }
        
        public void setHasNote(boolean hasNote) {
            this.hasNote = hasNote;
        }
        
        public void setHasOvulationDay(boolean hasOvulationDay) {
            this.hasOvulationDay = hasOvulationDay;
        }
        
        public void setHasPreganecy(boolean hasPregnancy) {
            this.hasPregnancy = hasPregnancy;
        }
        
        public void setHasRecordMens(boolean hasRecordMens) {
            this.hasRecordMens = hasRecordMens;
        }
        
        public void setHasWeight(boolean hasWeight) {
            this.hasWeight = hasWeight;
        }
        
        public void setHasWeightSummary(boolean hasWeightSummary) {
            this.hasWeightSummary = hasWeightSummary;
        }
        
        public void setTitle(String title) {
            this.title = title;
        }
    }

}
