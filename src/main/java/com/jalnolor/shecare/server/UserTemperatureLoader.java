/*
 * Builds a day-by-day view of the current user's temperature records covering a recent window of
 * days. On subscription it creates one entry per day, counting back from today. Each entry is
 * filled with the first BBT record found for that date. It then maps each day's index to copies of
 * all records on that date, with a time-of-day string added. Both structures are emitted once in a
 * TemperatureGroup, and the Observable never completes.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserTemperatureLoader {

    /**
     * Each unit of params counts as 31 days; for example, params 2 covers 62 days.
     */
    public static final int DAYS_PER_MONTH = 31;

    /**
     * 按日期分组获取用户体温数据
     */
    public static Observable<TemperatureGroup> obtainUserTemperatureObservable(final Context context, final int params) {
        return Observable.create(new ObservableOnSubscribe<TemperatureGroup>() {
            @Override
            public void subscribe(ObservableEmitter<TemperatureGroup> e) throws Exception {
                List<UserTemperatureInfo> parent = new ArrayList<UserTemperatureInfo>();
                Map<Integer, List<UserTemperatureInfo>> childMap = new LinkedHashMap<Integer, List<UserTemperatureInfo>>();
                // A params value of 0 or less creates no days, so both parent and childMap stay
                // empty.
                int tempParams = params * DAYS_PER_MONTH;
                // 获取日历条目集
                for (int i = 0; i < tempParams; i++) {
                    UserTemperatureInfo dayGroup = new UserTemperatureInfo();
                    // A fresh Calendar at the current time is moved back i days: i 0 gives today
                    // and i 1 gives yesterday. The stored measureTime therefore keeps the current
                    // time of day on that date, in seconds.
                    Calendar calendar = Calendar.getInstance();
                    int num = i * -1;
                    calendar.add(Calendar.DATE, num);
                    long timeInMillis = calendar.getTimeInMillis();
                    // Days and records are matched by comparing these formatted date strings. Both
                    // sides are formatted by the same method from seconds, so the comparison is
                    // equal only for the same calendar date.
                    String date = DateUtils.getDateTimeStr2bitZHOrOtherYMD(timeInMillis / 1000);
                    dayGroup.setRecordeDateYM(date);
                    dayGroup.setMeasureTime(timeInMillis / 1000);
                    parent.add(dayGroup);
                }
                // 获取所有数据
                List<UserTemperatureInfo> all = ServerManager.getInstance(context).getDBManager().obtainUserTemperatures(AppSession.getInstance().getUserName());
                if (!all.isEmpty()) {
                    for (UserTemperatureInfo groupInfo : parent) {
                        for (UserTemperatureInfo childInfo : all) {
                            String childDate = DateUtils.getDateTimeStr2bitZHOrOtherYMD(childInfo.getMeasureTime());
                            if (!TextUtils.isEmpty(childDate)) {
                                if (groupInfo.getRecordeDateYM().equals(childDate)) {
                                    // Only records with isBBT 1 fill the day entry. The break
                                    // keeps the first such record in database order, and days
                                    // without one keep the entry's defaults.
                                    if (childInfo.getIsBBT() == 1) {
                                        groupInfo.setTemperature(childInfo.getTemperature());
                                        groupInfo.setType(childInfo.getType());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // 获取日历子条目集 map
                if (!parent.isEmpty()) {
                    for (UserTemperatureInfo groupInfo : parent) {
                        // The key is the day's position in parent as found by indexOf. Every day
                        // gets an entry, holding an empty list when no records match.
                        int keyIndex = parent.indexOf(groupInfo);
                        List<UserTemperatureInfo> list = new ArrayList<UserTemperatureInfo>();
                        for (UserTemperatureInfo childInfo : all) {
                            String childDate = DateUtils.getDateTimeStr2bitZHOrOtherYMD(childInfo.getMeasureTime());
                            if (!TextUtils.isEmpty(childDate)) {
                                if (groupInfo.getRecordeDateYM().equals(childDate)) {
                                    // Copies are made so that the list entries carry the formatted
                                    // date and time strings without changing the loaded records.
                                    // Non-BBT records are included here as well.
                                    UserTemperatureInfo info = new UserTemperatureInfo();
                                    info.setRecordeDateYM(DateUtils.getDateTimeStr2bitZHOrOtherYMD(childInfo.getMeasureTime()));
                                    info.setTemperature(childInfo.getTemperature());
                                    info.setType(childInfo.getType());
                                    // recordeDateMD receives the hour-minute string from
                                    // longDate2TimeHM.
                                    info.setRecordeDateMD(DateUtils.longDate2TimeHM(childInfo.getMeasureTime()));
                                    info.setMeasureTime(childInfo.getMeasureTime());
                                    info.setTemperatureId(childInfo.getTemperatureId());
                                    info.setIsBBT(childInfo.getIsBBT());
                                    list.add(info);
                                }
                            }
                        }
                        childMap.put(keyIndex, list);
                    }
                }
                TemperatureGroup group = new TemperatureGroup();
                group.setParent(parent);
                group.setChildMap(childMap);
                // The group is emitted only if the subscriber is still there; no onComplete
                // follows.
                if (!e.isDisposed()) {
                    e.onNext(group);
                }
            }
        });
    }

    /**
     * Plain holder for the two results. The setters store the given list and map directly rather
     * than copying them.
     */
    public static class TemperatureGroup {
        private List<UserTemperatureInfo> parent = new ArrayList<UserTemperatureInfo>();
        private Map<Integer, List<UserTemperatureInfo>> childMap = new LinkedHashMap<Integer, List<UserTemperatureInfo>>();

        public Map<Integer, List<UserTemperatureInfo>> getChildMap() {
            return childMap;
        }

        public List<UserTemperatureInfo> getParent() {
            return parent;
        }

        public void setChildMap(Map<Integer, List<UserTemperatureInfo>> childMap) {
            this.childMap = childMap;
        }

        public void setParent(List<UserTemperatureInfo> parent) {
            this.parent = parent;
        }
    }
}
