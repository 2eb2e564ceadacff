/*
 * Builds the list shown after temperature readings are uploaded: a title item with the upload
 * count, a date item and a content item for each reading, and a final tips item.
 * loadUploadTempRecordList first picks the current cycle and loads its stored temperatures into
 * fields, then derives the ovulation-day rise temperature and the tip flags from them. The tips
 * item depends on an asynchronous calendar lookup, so the callback gets the list only after that
 * lookup emits or fails, and the tips item is always added last. The static helpers take all their
 * inputs as arguments and can be called on their own; celsiusOf gives them one temperature scale.
 */
package com.jalnolor.shecare.activity.bbt.tempupload;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.bbt.adapter.TempRecordAdapter;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.CalendarResolve;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UploadTempRecordPresenter {
    /**
     * Ovulation day in seconds as returned by getOvulationDayBbtData; 0 when no rise day is known.
     */
    private long ovulationDay;
    private CycleUnitDS cycle;
    /**
     * Stays null when no cycle matches in loadUploadTempRecordList; the tip checks then return
     * false.
     */
    private List<UserTemperatureInfo> temperatures = null;
    private TempRecordListContract.TempRecordListView callback;
    private Context context;
    private ArrayList<TempRecordAdapter.TempRecordItem> recordItems;
    private boolean addTips1 = false;
    private boolean addTips2 = false;
    private boolean addTips3 = false;
    private boolean addTips4 = false;
    /**
     * Rise temperature in the scale celsiusOf yields; 0 means none was derived, which turns tips 3
     * and 4 off.
     */
    private double ovulationTemp;

    public UploadTempRecordPresenter(Context context, TempRecordListContract.TempRecordListView callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Cycle choice, in list order, stops at the first match: a cycle with a confirmed start whose
     * span from start 00:00:00 to cycleEnd 23:59:59 strictly contains now, or a cycle with only a
     * forecast start whose direct predecessor is confirmed, in which case that predecessor is
     * used. Example: for [A confirmed, ended last month; B forecast], A fails the span test and B
     * picks A. Temperatures are read from the chosen cycle's start day on.
     */
    public void loadUploadTempRecordList(ArrayList<UserTemperatureInfo> infoArrayList) {
        recordItems = new ArrayList<>();
        List<CycleUnitDS> cycleUnitDSList = ServerManager.getInstance(context).getDBManager().getALCycleList(AppSession.getInstance().getUserName());
        long curSeconds = System.currentTimeMillis() / 1000;
        for (int i = 0; i < cycleUnitDSList.size(); i++) {
            CycleUnitDS cycleUnitDS = cycleUnitDSList.get(i);
            if (cycleUnitDS.menstruationStartConfirm > 0L) {
                // 按自然周期算
                long startSeconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycleUnitDS.menstruationStartConfirm) + " 00:00:00");
                long endSeconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycleUnitDS.cycleEnd) + " 23:59:59");
                if (curSeconds > startSeconds && curSeconds < endSeconds) {
                    cycle = cycleUnitDS;
                    temperatures = ServerManager.getInstance(context).getDBManager().getTemperatureList(AppSession.getInstance().getUserName(), startSeconds);
                    break;
                }
            } else if (cycleUnitDS.menstruationStartForecast > 0L && i > 0 && cycleUnitDSList.get(i - 1).menstruationStartConfirm > 0) {
                CycleUnitDS theCycleUnitDS = cycleUnitDSList.get(i - 1);
                long startSeconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(theCycleUnitDS.menstruationStartConfirm) + " 00:00:00");
                cycle = theCycleUnitDS;
                temperatures = ServerManager.getInstance(context).getDBManager().getTemperatureList(AppSession.getInstance().getUserName(), startSeconds);
                break;
            }
        }
        // The array holds a boxed Long and a boxed Double, so these casts unbox them; with no
        // cycle the result is {0L, 0.0}.
        Object[] ovulationDayAndRiseTempObjects = getOvulationDayBbtData(context, cycle, temperatures);
        ovulationDay = (long) ovulationDayAndRiseTempObjects[0];
        ovulationTemp = (double) ovulationDayAndRiseTempObjects[1];
        TempRecordAdapter.TempRecordItem firstItem = new TempRecordAdapter.TempRecordItem();
        firstItem.setType(TempRecordAdapter.TempRecordItem.TYPE_TITLE);
        // The count is first wrapped in the format_font_ff7568 string, the result is placed in the
        // success hint, and the whole text is parsed as HTML.
        firstItem.setTitle(Html.fromHtml(String.format(context.getString(R.string.upload_temp_record_success_hint), String.format(context.getString(R.string.format_font_ff7568), "" + infoArrayList.size()))));
        recordItems.add(firstItem);
        ArrayList<TempRecordAdapter.TempRecordItem> items = getTempRecordItemList(context, infoArrayList);
        recordItems.addAll(items);
        // 是否显示tips2
        addTips2 = false;
        // 是否显示tips3
        addTips3 = isAddTips3(ovulationTemp, cycle, temperatures);
        // 是否显示tips4
        addTips4 = isAddTips4(System.currentTimeMillis() / 1000, ovulationTemp, ovulationDay, temperatures);
        // The lookup runs on the io scheduler and its result is handled on the main thread. Both
        // handlers append the tips item and call the callback, so a failed lookup still shows the
        // list, with addTips1 left at its current value (false on a new presenter).
        CalendarResolve.guideCalendarObservable(context).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CalendarDay>() {
                    @Override
                    public void accept(CalendarDay calendarDay) throws Exception {
                        AppLogger.i("处理当日周期信息结束:" + calendarDay.getState());
                        // Tip 1 is decided here because it needs the day's state tag from the
                        // lookup.
                        addTips1 = isAddTips1(calendarDay, temperatures);
                        TempRecordAdapter.TempRecordItem tipsItem = getTipsData(context, cycle, addTips1, addTips2, addTips3, addTips4);
                        recordItems.add(tipsItem);
                        callback.showTempRecordList(recordItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        TempRecordAdapter.TempRecordItem tipsItem = getTipsData(context, cycle, addTips1, addTips2, addTips3, addTips4);
                        recordItems.add(tipsItem);
                        callback.showTempRecordList(recordItems);
                    }
                });
    }

    /**
     * Returns {ovulation day in seconds, rise temperature}, or {0L, 0.0} unless the cycle has
     * ovulationDayBBTRise > 0. The rise temperature is the highest of the ovulation-day reading
     * and up to five further readings met in the scan that fall on days with no symptom record,
     * plus 0.05. Example: 36.5 on the ovulation day, then 36.4, 36.6, 36.3, 36.5, 36.55 gives 36.6
     * + 0.05 ≈ 36.65. The 0.05f literal widens to a double slightly above 0.05.
     */
    public static Object[] getOvulationDayBbtData(Context context, CycleUnitDS cycle, List<UserTemperatureInfo> data) {
        long ovulationDay = 0L;
        double ovulationDayRiseTemp = 0.00d;
        if (cycle != null && cycle.ovulationDayBBTRise > 0L) {
            // 有症状记录的日期
            Map<Long, Boolean> symptomDays = new HashMap<>();
            // The symptom lookup covers the whole cycle, from start 00:00:00 to cycleEnd 23:59:59.
            long startSeconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycle.menstruationStartConfirm) + " 00:00:00");
            long endSeconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycle.cycleEnd) + " 23:59:59");
            List<UserRecordData> userRecordDataList = ServerManager.getInstance(context).getDBManager().getRecordDataList(AppSession.getInstance().getUserName(), startSeconds, endSeconds);
            for (int i = 0; i < userRecordDataList.size(); i++) {
                UserRecordData recordData = userRecordDataList.get(i);
                // These keys are matched against getDateZeroTime2bit values of readings below, so
                // both must give the same day-start second.
                long zeroSeconds = DateUtils.getStringToDate(DateUtils.getDateTime12Str(recordData.getRecordDate()));
                if (recordData.getSymptomInfo() > 0) {
                    symptomDays.put(zeroSeconds, true);
                }
            }
            // bbt数据应该是从上升点大早的体温开始算
            ovulationDay = cycle.ovulationDayBBTRise;
            double highTemp = 0.00d;
            int flag = 0;
            // 遍历体温
            for (int i = data.size() - 1; i >= 0; i--) {
                UserTemperatureInfo temperatureInfo = data.get(i);
                long time = DateUtils.getDateZeroTime2bit(temperatureInfo.getMeasureTime());
                double temperature = temperatureInfo.getTemperature();
                boolean isF = BitUtil.divideBytes(temperatureInfo.getType(), 1, 3) == 1;
                if (isF) {
                    temperature = TemperatureUtils.f2c(temperature);
                }
                // Each reading dated on the ovulation day sets highTemp and adds one to flag, so
                // two readings on that day use up two of the six slots.
                if (time == ovulationDay) {
                    flag++;
                    highTemp = temperature;
                    continue;
                }
                if (highTemp > 0) {
                    // 后6天只取日期最新的
                    if (flag == 6) {
                        break;
                    }
                    // 当天有症状记录则跳过
                    if (symptomDays.containsKey(time)) {
                        continue;
                    }
                    flag++;
                    if (highTemp < temperature) {
                        highTemp = temperature;
                    }
                }
            }
            // highTemp stays 0 when no reading falls on the ovulation day, and then the rise
            // temperature is left at 0.
            if (highTemp > 0) {
                ovulationDayRiseTemp = highTemp + 0.05f;
            }
        }
        return new Object[]{ovulationDay, ovulationDayRiseTemp};
    }

    /**
     * Builds exactly two items per reading, a TYPE_DATE item and then a TYPE_CONTENT item, so n
     * readings give 2n items in input order; a null list gives an empty result.
     */
    public static ArrayList<TempRecordAdapter.TempRecordItem> getTempRecordItemList(Context context, List<UserTemperatureInfo> infoArrayList) {
        ArrayList<TempRecordAdapter.TempRecordItem> list = new ArrayList<>();
        if (infoArrayList != null) {
            for (int i = 0; i < infoArrayList.size(); i++) {
                // 塞入体温
                UserTemperatureInfo info = infoArrayList.get(i);
                TempRecordAdapter.TempRecordItem lastItem = null;
                if (list.size() > 0) {
                    lastItem = list.get(list.size() - 1);
                }
                TempRecordAdapter.TempRecordItem dateItem = new TempRecordAdapter.TempRecordItem();
                dateItem.setType(TempRecordAdapter.TempRecordItem.TYPE_DATE);
                dateItem.setRecordDate(DateUtils.getDateTimeStr2bitZHOrOtherYMD(info.getMeasureTime()));
                dateItem.setMeasureTime(info.getMeasureTime());
                List<DayRecord> dayRecordMessageList = CalendarResolve.getRecordInfo(context, DateUtils.getDateTimeStr2bitYMD(info.getMeasureTime()));
                dateItem.setRecordDataMsgList(dayRecordMessageList);
                // Only the first DayRecord of the day supplies the symptom text for the date item.
                if (dayRecordMessageList.size() > 0) {
                    DayRecord dayRecordMessage = dayRecordMessageList.get(0);
                    // 有症状或异常
                    String symptomInfoDesc = dayRecordMessage.getSymptomInfoDesc();
                    dateItem.setRecordException(symptomInfoDesc);
                }
                list.add(dateItem);
                TempRecordAdapter.TempRecordItem contentItem = new TempRecordAdapter.TempRecordItem();
                contentItem.setUserTemperatureInfo(info);
                contentItem.setType(TempRecordAdapter.TempRecordItem.TYPE_CONTENT);
                contentItem.setRecordDate(DateUtils.getDateTimeStr2bitZHOrOtherYMD(info.getMeasureTime()));
                String time = DateUtils.getHourAndMinuteBySeconds(info.getMeasureTime());
                contentItem.setRecordTime(time);
                contentItem.setMeasureTime(info.getMeasureTime());
                contentItem.setTemperature(info.getTemperature());
                contentItem.setBBT(info.isBBT());
                // Calendar uses the device's default time zone, so the year and hour checks depend
                // on it.
                Calendar cd = Calendar.getInstance();
                cd.setTime(new Date(contentItem.getMeasureTime() * 1000));
                // Only BBT readings get exception text; other content items are left without it.
                if (info.isBBT()) {
                    // At most one time note applies, checked in this order: year 2015 or earlier,
                    // then a time in the future, then an hour outside 04:00–09:59. At most one
                    // temperature note follows on a new line. Example: 37.5 °C taken yesterday at
                    // 11:00 gives exception_3, a newline, then exception_2.
                    StringBuffer exception = new StringBuffer();
                    if (cd.get(Calendar.YEAR) <= 2015) {
                        exception.append(context.getString(R.string.upload_temp_record_exception_6));
                    } else if ((contentItem.getMeasureTime()) > (System.currentTimeMillis() / 1000)) {
                        exception.append(context.getString(R.string.upload_temp_record_exception_7));
                    } else if (cd.get(Calendar.HOUR_OF_DAY) < 4 || cd.get(Calendar.HOUR_OF_DAY) >= 10) {
                        exception.append(context.getString(R.string.upload_temp_record_exception_3));
                    }
                    double celsius = celsiusOf(info);
                    // 高温
                    if (celsius >= 38.0) {
                        if (!TextUtils.isEmpty(exception)) {
                            exception.append("\n");
                        }
                        exception.append(context.getString(R.string.upload_temp_record_exception_4));
                    } else if (celsius >= 37.4) {
                        if (!TextUtils.isEmpty(exception)) {
                            exception.append("\n");
                        }
                        exception.append(context.getString(R.string.upload_temp_record_exception_2));
                    }
                    // 低温
                    else if (celsius <= 35.79) {
                        if (!TextUtils.isEmpty(exception)) {
                            exception.append("\n");
                        }
                        exception.append(context.getString(R.string.upload_temp_record_exception_5));
                    } else if (celsius <= 35.99) {
                        if (!TextUtils.isEmpty(exception)) {
                            exception.append("\n");
                        }
                        exception.append(context.getString(R.string.upload_temp_record_exception_1));
                    }
                    contentItem.setTemperatureException(exception.toString());
                }
                list.add(contentItem);
            }
        }
        return list;
    }

    /**
     * Tips are numbered by how many are included, not by which flag set them, so with only tips 3
     * and 4 on the text reads "1、…" and then "2、…", one tip per line.
     */
    public static TempRecordAdapter.TempRecordItem getTipsData(Context context, CycleUnitDS cycle, boolean addTips1, boolean addTips2, boolean addTips3, boolean addTips4) {
        TempRecordAdapter.TempRecordItem tipsItem = new TempRecordAdapter.TempRecordItem();
        tipsItem.setType(TempRecordAdapter.TempRecordItem.TYPE_TIPS);
        StringBuffer tips = new StringBuffer();
        int no = 0;
        // When the session status is 3, only the preg_upload_temp_record_tips_0 text is returned
        // and all flags are ignored.
        if (AppSession.getInstance().getStatus() == 3) {
            tips.append(context.getString(R.string.preg_upload_temp_record_tips_0))
                    .append(context.getString(R.string.preg_upload_temp_record_tips_0_suffix));
            tipsItem.setRecordTips(tips.toString());
            return tipsItem;
        }
        // 提示1
        if (addTips1) {
            no++;
            tips.append(no).append("、");
            tips.append(context.getString(R.string.upload_temp_record_tips_1));
            tips.append(context.getString(R.string.upload_temp_record_tips_1_suffix));
        }
        // 提示2
        if (addTips2) {
            if (!TextUtils.isEmpty(tips)) {
                tips.append("\n");
            }
            no++;
            tips.append(no).append("、");
            tips.append(context.getString(R.string.upload_temp_record_tips_2));
        }
        // 提示3，带周期结束后一天的日期
        if (addTips3) {
            if (!TextUtils.isEmpty(tips)) {
                tips.append("\n");
            }
            no++;
            tips.append(no).append("、");
            // Requires a non-null cycle whenever addTips3 is true; the date shown is cycleEnd plus
            // 86400 seconds.
            tips.append(String.format(context.getString(R.string.upload_temp_record_tips_3), DateUtils.getDateTimeStr2bitZHOrOtherYMD(cycle.cycleEnd + 24 * 60 * 60)));
        }
        // 提示4
        if (addTips4) {
            if (!TextUtils.isEmpty(tips)) {
                tips.append("\n");
            }
            no++;
            tips.append(no).append("、");
            tips.append(context.getString(R.string.upload_temp_record_tips_4));
            tips.append(context.getString(R.string.upload_temp_record_tips_4_suffix));
        }
        // 没有提示
        if (TextUtils.isEmpty(tips)) {
            tips.append(context.getString(R.string.beiyun_upload_temp_record_tips_0));
            tips.append(context.getString(R.string.beiyun_upload_temp_record_tips_0_suffix));
        }
        tipsItem.setRecordTips(tips.toString());
        return tipsItem;
    }

    // 在wxq、plr、plq状态下，记录体温的天数少于9天
    public static boolean isAddTips1(CalendarDay calendarDay, List<UserTemperatureInfo> temperatures) {
        if (calendarDay != null && temperatures != null) {
            if (TextUtils.equals(calendarDay.getStateTag(), "wxq") ||
                    TextUtils.equals(calendarDay.getStateTag(), "plr") ||
                    TextUtils.equals(calendarDay.getStateTag(), "plq")) {
                ArrayList<String> temperatureRecordDateList = new ArrayList<>();
                for (int i = 0; i < temperatures.size(); i++) {
                    UserTemperatureInfo userTemperatureInfo = temperatures.get(i);
                    String date = DateUtils.getDateTimeStr2bitZHOrOtherYMD(userTemperatureInfo.getMeasureTime());
                    if (!temperatureRecordDateList.contains(date)) {
                        temperatureRecordDateList.add(date);
                    }
                }
                AppLogger.d("calc tips1  temperatureRecordDateList.size()=" + temperatureRecordDateList.size());
                if (temperatureRecordDateList.size() < 9) {
                    return true;
                }
            }
        }
        return false;
    }

    // 测温时刻（一天内）的跨度超过2小时
    public static boolean isAddTips2(List<UserTemperatureInfo> temperatures) {
        if (temperatures == null) {
            return false;
        }
        long minTime = 24 * 60 * 60;
        long maxTime = 0;
        for (int i = 0; i < temperatures.size(); i++) {
            UserTemperatureInfo userTemperatureInfo = temperatures.get(i);
            Calendar cd = Calendar.getInstance();
            cd.setTime(new Date(userTemperatureInfo.getMeasureTime() * 1000));
            long seconds = cd.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cd.get(Calendar.MINUTE) * 60 + cd.get(Calendar.SECOND);
            if (seconds < minTime) {
                minTime = seconds;
            }
            if (seconds > maxTime) {
                maxTime = seconds;
            }
        }
        AppLogger.d("calc tips2  maxTime=" + maxTime + " minTime=" + minTime);
        return maxTime - minTime > 2 * 60 * 60;
    }

    // 周期最后两天中有一天的体温低于排卵日升温体温
    public static boolean isAddTips3(double ovulationTemp, CycleUnitDS cycle, List<UserTemperatureInfo> temperatures) {
        if (temperatures == null || ovulationTemp <= 0) {
            return false;
        }
        long cycleBeforYesterdayStartMinute = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycle.cycleEnd - 24 * 60 * 60) + " 00:00:00");
        long cycleBeforYesterdayEndMinute = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycle.cycleEnd - 24 * 60 * 60) + " 23:59:59");
        long cycleYesterdayStartMinute = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycle.cycleEnd) + " 00:00:00");
        long cycleYesterdayEndMinute = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycle.cycleEnd) + " 23:59:59");
        // MAX_VALUE marks a day with no reading, so a missing day never makes the check true.
        double cycleBeforYesterdayTemp = Double.MAX_VALUE;
        double cycleYesterdayTemp = Double.MAX_VALUE;
        for (int i = 0; i < temperatures.size(); i++) {
            UserTemperatureInfo userTemperatureInfo = temperatures.get(i);
            if (userTemperatureInfo.getMeasureTime() >= cycleBeforYesterdayStartMinute && userTemperatureInfo.getMeasureTime() <= cycleBeforYesterdayEndMinute) {
                cycleBeforYesterdayTemp = userTemperatureInfo.getTemperature();
                boolean isF = BitUtil.divideBytes(userTemperatureInfo.getType(), 1, 3) == 1;
                if (isF) {
                    cycleBeforYesterdayTemp = TemperatureUtils.f2c(cycleBeforYesterdayTemp);
                }
            } else if (userTemperatureInfo.getMeasureTime() >= cycleYesterdayStartMinute && userTemperatureInfo.getMeasureTime() <= cycleYesterdayEndMinute) {
                cycleYesterdayTemp = userTemperatureInfo.getTemperature();
                boolean isF = BitUtil.divideBytes(userTemperatureInfo.getType(), 1, 3) == 1;
                if (isF) {
                    cycleYesterdayTemp = TemperatureUtils.f2c(cycleYesterdayTemp);
                }
            }
        }
        AppLogger.d("calc tips3  bbt1=" + cycleBeforYesterdayTemp + " bbt2=" + cycleYesterdayTemp + " ovulationDayBbtRiseTemp=" + ovulationTemp);
        // Example: a rise temperature of 36.65 against 36.7 and 36.6 returns true, because it is
        // above the second value.
        return ovulationTemp > cycleBeforYesterdayTemp || ovulationTemp > cycleYesterdayTemp;
    }

    // 排卵日后连续高温天数与中断天数
    public static boolean isAddTips4(long curSeconds, double ovulationTemp, long ovulationDay, List<UserTemperatureInfo> temperatures) {
        if (temperatures == null || ovulationTemp <= 0) {
            return false;
        }
        // 统计是否有连续体温高于高温线的记录
        int continuityHightempDays = 0;
        // Readings up to and including the ovulation day are skipped. The first later reading
        // below the rise temperature sets the count to 0 and stops the loop, so any dip seen in
        // list order cancels the streak. Readings are counted one by one, not as distinct days.
        for (int i = 0; i < temperatures.size(); i++) {
            UserTemperatureInfo userTemperatureInfo = temperatures.get(i);
            long temperatureDate = DateUtils.getDateZeroTime2bit(userTemperatureInfo.getMeasureTime());
            if (temperatureDate <= ovulationDay) {
                continue;
            }
            if (celsiusOf(userTemperatureInfo) < ovulationTemp) {
                continuityHightempDays = 0;
                break;
            }
            continuityHightempDays++;
        }
        // Days between now and the ovulation day, minus the streak. Example: if
        // differentDaysByMillisecond yields 20 and 18 readings qualify, this is 2, so with a
        // streak of at least 18 the tip is shown.
        int ovulationFollicleEarlyDay = (int) (DateUtils.differentDaysByMillisecond(curSeconds * 1000, ovulationDay * 1000) - continuityHightempDays);
        AppLogger.d("calc tips4  continuousDays=" + continuityHightempDays + " interruptedDays=" + ovulationFollicleEarlyDay);
        // 连续高温至少18天，且中断天数不超过5天
        return ovulationFollicleEarlyDay <= 5 && continuityHightempDays >= 18;
    }

    /**
     * Returns the stored value, or its f2c conversion when BitUtil.divideBytes(type, 1, 3) equals
     * 1, so temperatures are compared on one scale.
     */
    private static double celsiusOf(UserTemperatureInfo info) {
        double temperature = info.getTemperature();
        if (BitUtil.divideBytes(info.getType(), 1, 3) == 1) {
            temperature = TemperatureUtils.f2c(temperature);
        }
        return temperature;
    }
}
