/*
 * Shows the user's recorded weights grouped by month in an expandable list and lets them add or
 * change a day's weight through a dialog. loadRecords reads the user's records newest first and
 * keeps those with a weight. It splits them into month header entries and a map from group index
 * to that month's entries, which the adapter displays, with group 0 (the newest month) expanded.
 * Saving from the dialog writes the day record locally as unsynced, syncs that single record with
 * the server and posts a ReservedModelH event. A SyncActivityBeanI event tagged RECORD_FRAGMENT
 * reloads the records and rebuilds the adapter.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.event.ReservedModelH;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.TemperatureSyncTask;
import com.jalnolor.shecare.common.dialog.HealthRecordDialog;
import com.jalnolor.shecare.http.postreq.HealthWeigthEntity;
import com.jalnolor.shecare.http.postreq.HealthWeigthListEntity;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this screen under this path with ARouter so it can be opened by route path.
 */
@Route(path = "/app/health/weight")
public class HealthRecordsWeightActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private TopBar topBar;
    private UserDataDao recordManager;
    public UserRecordData recordData = new UserRecordData();
    /**
     * All of the user's records, newest first, as returned by the DAO; showWeightDialog scans it
     * to find whether a record already exists for the chosen time.
     */
    private List<UserRecordData> allRecords = new ArrayList<>();
    /**
     * Records from allRecords whose weight text is non-empty and not "0", in the same order.
     */
    private List<UserRecordData> validRecords = new ArrayList<>();
    /**
     * One header entry per month group, in the same order as the keys of groupedEntries; the
     * adapter uses it for group rows.
     */
    private List<HealthWeigthListEntity> monthHeaders = new ArrayList<>();
    /**
     * Working list for the month being built in loadRecords; once stored in groupedEntries it is
     * replaced by a new list, so stored groups keep their entries.
     */
    private List<HealthWeigthListEntity> currentGroupItems = new ArrayList<>();
    /**
     * Maps group index 0, 1, 2 and so on to that month's entries; insertion order here equals
     * index order.
     */
    private Map<Integer, List<HealthWeigthListEntity>> groupedEntries = new LinkedHashMap<Integer, List<HealthWeigthListEntity>>();

    private HealthRecordDialog weightDialog;

    private ExpandableListView expandListView;

    private void fillRecordData(String date) {
        if ("".equals(recordData.getId()) || recordData.getId() == null) {
            recordData.setId(UUID.randomUUID().toString());
        }
        recordData.setUserName(AppSession.getInstance().getUserName());
        if (0 == recordData.getRecordDate()) {
            recordData.setRecordDate(DateUtils.getStringToDate(date + " 12:00:00"));
        } else {
            recordData.setRecordEditDate(System.currentTimeMillis() / 1000);
        }
    }

    private String weightText;

    /**
     * The time is either today's value from getToday12Sec or an existing entry's record time. On
     * save, the two dialog values become a kg weight stored in AppSession. The day record for that
     * time is then updated or created, saved and synced.
     */
    private void showWeightDialog(final long time) {
        weightDialog = new HealthRecordDialog(HealthRecordsWeightActivity.this, 5, null, null, -1).builder().setTitle(getString(R.string.your_weight))
                .setCancelable(true).setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setSave(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The second dialog value is appended as the decimal part: 55 and 3 give
                        // "55.3", and 55 and 0 give "55". The text is then parsed as a double.
                        if (weightDialog.getValue2() == 0) {
                            weightText = String.valueOf(weightDialog.getValue());
                        } else {
                            weightText = weightDialog.getValue() + "." + weightDialog.getValue2();
                        }

                        long recordTime = 0;
                        boolean hasToday = false;
                        HealthWeigthEntity weigthEntity = new HealthWeigthEntity();
                        weigthEntity.setW(Double.parseDouble(weightText));
                        weigthEntity.setU("kg");
                        Log.d("myHealth", "weigthEntity = " + weigthEntity.toString());
                        Log.d("myHealth", "当前时间 = " + time);
                        AppSession.getInstance().setWeight(weigthEntity.toString());
                        UserRecordData dayRecord = new UserRecordData();
                        // Uses exact equality with the stored record date, so only a record saved
                        // with this same time counts as existing for the day.
                        if (allRecords != null && allRecords.size() > 0) {
                            for (int i = 0; i < allRecords.size(); i++) {
                                if (allRecords.get(i).getRecordDate() == time) {//当前天已有数据
                                    recordTime = allRecords.get(i).getRecordDate();
                                    hasToday = true;
                                }
                            }
                        }
                        if (hasToday) {
                            // The existing record is reloaded from the database by its date, so
                            // the saved record starts from the day's stored data plus the new
                            // weight.
                            dayRecord = recordManager.getSelectedDayRecordData(AppSession.getInstance().getUserName(),
                                    DateUtils.getSimpleDate(recordTime));
                            if (TextUtils.isEmpty(dayRecord.getId())) {
                                dayRecord.setId(UUID.randomUUID().toString());
                            }
                            dayRecord.setUserName(AppSession.getInstance().getUserName());
                            if (0 == dayRecord.getRecordDate()) {
                                dayRecord.setRecordDate(DateUtils.getStringToDate(recordTime + " 12:00:00"));
                            } else {
                                dayRecord.setRecordEditDate(System.currentTimeMillis() / 1000);
                            }
                        } else {//当前天没有数据，初始化新的id和recordDate
                            // A new record uses the dialog time as both its record date and edit
                            // date.
                            dayRecord.setId(UUID.randomUUID().toString());
                            dayRecord.setUserName(AppSession.getInstance().getUserName());
                            dayRecord.setRecordDate(time);
                            dayRecord.setRecordEditDate(time);
                        }
                        // Marked unsynced before the local save. The network sync then gets this
                        // single record, and ReservedModelH tells other screens to refresh.
                        dayRecord.setIsSynced(0);
                        dayRecord.setWeightsInfo(weigthEntity.toString());
                        // The sync task is tagged RECORD_FRAGMENT, the tag that
                        // syncRecordDataInMainActivity reacts to.
                        recordManager.saveRecordData(dayRecord);
                        SyncActivityBeanI syncAct = new SyncActivityBeanI();
                        syncAct.setSyncInActivity(SyncActivityBeanI.RECORD_FRAGMENT);
                        TemperatureSyncTask syncTask = new TemperatureSyncTask(HealthRecordsWeightActivity.this, syncAct);
                        List<UserRecordData> list = new ArrayList<>();
                        list.add(dayRecord);
                        syncTask.syncRecordInfoWithNetwork(list);
                        EventBus.getDefault().post(new ReservedModelH());
                    }
                });
        weightDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records_weight);
        recordManager = new UserDataDao(this);
        loadRecords();
        initViews();
    }

    /**
     * Resets every collection, then reloads and regroups. Each record's date string is compared on
     * its first seven characters with the previous record's. Because the list is newest first, one
     * month's records are adjacent, and each change opens a new group. Example: A and B in one
     * month and C in an older month give headers [A, C] and groups 0 to [A, B] and 1 to [C]. Each
     * month's first entry is the same object as its header, carrying both the year-month and
     * month-day text.
     */
    private void loadRecords() {
        validRecords.clear();
        allRecords.clear();
        monthHeaders.clear();
        currentGroupItems.clear();
        groupedEntries.clear();
        allRecords = recordManager.getAllRecordDataListDESC(AppSession.getInstance().getUserName());
        Log.d("myHealth", "userRecordDataList = " + allRecords.size());
        // Records with empty or "0" weight text are left out, so months with no weight get no
        // group.
        if (allRecords != null && allRecords.size() > 0) {
            for (int i = 0; i < allRecords.size(); i++) {
                String weight = allRecords.get(i).getWeightsInfo();
                if (!TextUtils.isEmpty(weight) && !"0".equals(weight)) {
                    validRecords.add(allRecords.get(i));
                }
            }
        }
        if (validRecords != null && validRecords.size() > 0) {
            int groupIndex = 0;
            for (int i = 0; i < validRecords.size(); i++) {
                // The first record always opens group 0 with its own header.
                if (i > 0) {
                    String time = DateUtils.getDateTimeStr2bit(validRecords.get(i).getRecordDate());
                    String timePre = DateUtils.getDateTimeStr2bit(validRecords.get(i - 1).getRecordDate());
                    if (time.substring(0, 7).equals(timePre.substring(0, 7))) {
                        HealthWeigthListEntity entity = new HealthWeigthListEntity();
                        entity.setTime(validRecords.get(i).getRecordDate());
                        entity.setRecordeDateMD(DateUtils.getDateTimeStr2bitZHOrOther(validRecords.get(i).getRecordDate(),
                                AppSession.getInstance().getCurrentLanguate(), "zh").substring(5));
                        entity.setWeight(validRecords.get(i).getWeightsInfo());
                        currentGroupItems.add(entity);
                        // The last record stores whichever group is open, since no later month
                        // change will store it.
                        if (i == validRecords.size() - 1) {
                            groupedEntries.put(groupIndex, currentGroupItems);
                        }
                    } else {
                        HealthWeigthListEntity entity = new HealthWeigthListEntity();
                        entity.setRecordeDateYM(DateUtils
                                .getDateTimeStr2bitZHOrOther(validRecords.get(i).getRecordDate(), AppSession.getInstance().getCurrentLanguate(), "zh").substring(0, 7));
                        monthHeaders.add(entity);
                        // On a month change, the group being closed is stored under groupIndex, then
                        // groupIndex is incremented and a new list is started for the new month.
                        groupedEntries.put(groupIndex, currentGroupItems);
                        groupIndex++;
                        currentGroupItems = new ArrayList<>();
                        entity.setRecordeDateMD(DateUtils.getDateTimeStr2bitZHOrOther(validRecords.get(i).getRecordDate(),
                                AppSession.getInstance().getCurrentLanguate(), "zh").substring(5));
                        entity.setTime(validRecords.get(i).getRecordDate());
                        entity.setWeight(validRecords.get(i).getWeightsInfo());
                        currentGroupItems.add(entity);
                        if (i == validRecords.size() - 1) {
                            groupedEntries.put(groupIndex, currentGroupItems);
                        }
                    }
                } else {
                    HealthWeigthListEntity entity = new HealthWeigthListEntity();
                    entity.setRecordeDateYM(DateUtils
                            .getDateTimeStr2bitZHOrOther(validRecords.get(i).getRecordDate(), AppSession.getInstance().getCurrentLanguate(), "zh").substring(0, 7));
                    monthHeaders.add(entity);
                    entity.setRecordeDateMD(DateUtils.getDateTimeStr2bitZHOrOther(validRecords.get(i).getRecordDate(),
                            AppSession.getInstance().getCurrentLanguate(), "zh").substring(5));
                    entity.setTime(validRecords.get(i).getRecordDate());
                    entity.setWeight(validRecords.get(i).getWeightsInfo());
                    currentGroupItems.add(entity);
                    if (i == validRecords.size() - 1) {
                        groupedEntries.put(groupIndex, currentGroupItems);
                    }
                }
            }
        }
    }

    private void initViews() {
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // The right button opens the dialog for today, using getToday12Sec as the record
                // time.
                showWeightDialog(DateUtils.getToday12Sec());
            }
        });
        expandListView = findViewById(R.id.expand_health_listview);
        // 设置item点击的监听器
        expandListView.setOnGroupClickListener(this);
        expandListView.setOnChildClickListener(this);

        HealthWeightAdapter adapter = new HealthWeightAdapter(this, monthHeaders, groupedEntries);
        expandListView.setAdapter(adapter);

        // Expands only when at least one group exists; group 0 holds the newest month.
        if (validRecords.size() > 0) //默认展开第一个月
            expandListView.expandGroup(0);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group itself.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Opens the dialog with the tapped entry's record time, which matches its record in
        // allRecords, so saving updates that day's record.
        if (groupedEntries != null) {
            List<HealthWeigthListEntity> lists = groupedEntries.get(groupPosition);
            if (lists != null) {
                HealthWeigthListEntity entity = lists.get(childPosition);
                if (entity != null) {
                    showWeightDialog(entity.getTime());
                }
            }
        }
        return false;
    }

    /**
     * Called on the main thread for each SyncActivityBeanI event delivered here, and ignores other
     * tags. Reloads the records, builds a fresh adapter over the refilled lists and expands group
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncRecordDataInMainActivity(final SyncActivityBeanI syncAct) {
        if (syncAct.getSyncInActivity().equals(SyncActivityBeanI.RECORD_FRAGMENT)) {
            loadRecords();

            HealthWeightAdapter adapter = new HealthWeightAdapter(this, monthHeaders, groupedEntries);
            expandListView.setAdapter(adapter);
            expandListView.expandGroup(0);
            adapter.notifyDataSetChanged();
        }
    }
}
