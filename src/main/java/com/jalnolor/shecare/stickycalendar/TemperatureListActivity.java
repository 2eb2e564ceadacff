/*
 * Shows the user's basal body temperature readings as an expandable day list and lets them add,
 * edit, delete or promote a reading to the day's BBT. loadTemperatures fetches one page of grouped
 * readings off the main thread and rebuilds the adapter, whose click callbacks open the input
 * dialog or an action sheet. Every change reloads that day's records from the local database,
 * rewrites their flags, and passes the whole list to saveRecords, which saves it and then resyncs
 * the cycle. New and edited values arrive as TemperatureRecord events, and a FlagHolder event
 * reloads the list. The pageNumber and selectedGroup fields carry paging and the last clicked
 * group between reloads.
 */
package com.jalnolor.shecare.stickycalendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.event.TemperatureRecord;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.bean.FlagHolder;
import com.jalnolor.shecare.common.dialog.ActionSheetDialog;
import com.jalnolor.shecare.common.dialog.CommonAlertDialog;
import com.jalnolor.shecare.common.dialog.TemperatureInputDialog2;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.server.UserTemperatureLoader;
import com.jalnolor.shecare.stickycalendar.adapter.BbtExpandableAdapter;
import com.jalnolor.shecare.stickycalendar.save.TemperatureRecordSaver;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础体温 日列表页面
 */
@Route(path = "/app/bbt/record")
public class TemperatureListActivity extends BaseActivity {

    private ImageView     backButton;
    private ImageView     helpButton;
    private ImageView     chartButton;
    private TextView      moreButton;
    /**
     * One-based page index passed to UserTemperatureLoader; the more button only increments it and
     * nothing resets it.
     */
    private int           pageNumber    = 1;
    /**
     * Group index last clicked in the adapter (0 until a click), re-expanded and selected after a
     * non-paging reload.
     */
    private int           selectedGroup;
    private ExpandableListView expandableListView;

    /**
     * Returns the reading to prefill the edit dialog, in the scale of the user's preference. With
     * preference 1, values below 95 are kept and values from 95 up go through
     * TemperatureUtils.convertTempStr. With any other preference the two branches swap. Example
     * with preference 1: 36.5 becomes "36.5", is padded to "36.50", and 36.5 comes back unchanged.
     */
    private Double checkChildTemperature(final UserTemperatureInfo data) {

         String temper = String.valueOf(data.getTemperature());
         int type = data.getType();
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            // Pads a four-character value such as "36.5" to two decimals; the padding does not
            // change the parsed value.
            if (temper.length() == 4) {
                temper = temper + "0";
            }
            if (Double.parseDouble(temper) < 95) {
                return Double.valueOf(temper);
            } else if (Double.parseDouble(temper) >= 95) {
                return Double.valueOf(TemperatureUtils.convertTempStr(temper));
            }
        } else {
            // Mirror of the branch above: here values below 95 are converted and values from 95 up
            // are kept.
            if (Double.parseDouble(temper) < 95) {
                return Double.valueOf(TemperatureUtils.convertTempStr(temper));
            } else if (Double.parseDouble(temper) >= 95) {
                return Double.valueOf(temper);
            }
        }
        // Reached only when the value compares neither below nor at or above 95, as with NaN.
        return 0D;
    }

    /**
     * Rounds to two decimals through a text round trip, using DecimalFormat's default half-even
     * rounding. For example, 36.456 gives "36.46" and then 36.46. Any exception yields 0.
     */
    public static Double formatDouble(double d) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            // US symbols force '.' as the separator so Double.valueOf can parse the output under
            // any device locale.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            symbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(symbols);
            return Double.valueOf(decimalFormat.format(d));
        } catch (Exception e) {

        }
        return 0D;
    }

    /**
     * Binds the toolbar and list views and wires their clicks, then starts the first load, so it
     * must run after setContentView.
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.backOperate);
        helpButton = (ImageView) findViewById(R.id.helpOperate);
        chartButton = (ImageView) findViewById(R.id.chartOperate);
        moreButton = findViewById(R.id.moreBtn);
        expandableListView = (ExpandableListView) findViewById(R.id.expand_listview);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (helpButton != null) {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "testPaperType", "BBTHelp");
                }
            });
        }
        if (chartButton != null) {
            chartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换到图表页面去
                    EventBus.getDefault().post(new TabItem("shecare_charts"));
                    MobclickAgent.onEvent(getApplicationContext(), "UM_BasualTemperature");
                }
            });
        }

        // Each tap asks for the next page. With isTurnPage set, the reload jumps to that page's
        // first group rather than to selectedGroup.
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pageNumber++;
                    loadTemperatures(true);
                }
            });
        }
        // The progress dialog is dismissed by either callback of loadTemperatures.
        showProgressDialog();
        loadTemperatures(false);
    }

    /**
     * Builds the action sheet for one reading. A reading not marked BBT gets set-as-BBT, edit and
     * delete. A BBT reading gets only edit and delete. The dialogs are added to
     * baseShecareDialogs.
     */
    private void showRecordOptions(final UserTemperatureInfo data, final int position) {
        if (!data.isBBT()) {
            String set2TemperatureText = getString(R.string.record_bbt_set_to_bbt);
            this.baseShecareDialogs.add(new ActionSheetDialog(this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    // 把当前记录设置为bbt
                    .addSheetItem(set2TemperatureText, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    setAsBbt(data);
                                }
                            })
                    // 编辑当前温度
                    .addSheetItem(getString(R.string.record_bbt_edit),
                            ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    long measureTime = data.getMeasureTime();
                                    // The edit dialog is prefilled with the record id and the
                                    // converted value. addOrEditTemperature handles
                                    // TemperatureRecord events that carry an id by calling
                                    // editTemperature.
                                    String dialogTitle = DateUtils.getTemperatureSimpleDateWithMonthAndDay(measureTime) + 
                                            TemperatureListActivity.this.getResources().getString(
                                            R.string.temperature);
                                    TemperatureInputDialog2 dialog = new TemperatureInputDialog2(TemperatureListActivity.this);
                                    dialog.builder().withTitle(dialogTitle).withMeasureTime(measureTime)
                                            .withTemperature(data.getTemperatureId(), checkChildTemperature(data).toString())
                                            .withAddMoreTemperature(false).show();
                                }
                            })
                    // 删除当前温度
                    .addSheetItem(getString(R.string.record_bbt_delete), ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    TemperatureListActivity.this.baseShecareDialogs.add(
                                            new CommonAlertDialog(TemperatureListActivity.this).builder().setTitle(
                                                    TemperatureListActivity.this.getString(R.string.warm_prompt)).setMsg(
                                                    TemperatureListActivity.this.getString(R.string.del_sure)).setPositiveButton(
                                                    TemperatureListActivity.this.getString(R.string.sure),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // 点击删除确认按钮，删除当前温度
                                                            data.setIsDelete(1);
                                                            // Collapsing and re-expanding the group redraws its
                                                            // children after the in-memory record was flagged
                                                            // deleted. The database change is made by
                                                            // updateTemperature.
                                                            expandableListView.collapseGroup(position);
                                                            expandableListView.expandGroup(position);
                                                            updateTemperature(data.getTemperature() + "",
                                                                    DateUtils.getDateTimeStr2bitYMD(data.getMeasureTime()),
                                                                    data.getTemperatureId(), 1);
                                                        }
                                                    }).setNegativeButton(
                                                    TemperatureListActivity.this.getString(R.string.cancel),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // 点击取消按钮，什么也不做
                                                        }
                                                    }).show());
                                }
                            })
                    .show());
        } else {
            // Same edit and delete items as the branch above, without set-as-BBT, since this
            // reading already holds the flag.
            this.baseShecareDialogs.add(new ActionSheetDialog(this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    // 编辑当前温度
                    .addSheetItem(getString(R.string.record_bbt_edit),
                            ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    long measureTime = data.getMeasureTime();
                                    String dialogTitle = DateUtils.getTemperatureSimpleDateWithMonthAndDay(measureTime) + 
                                            TemperatureListActivity.this.getResources().getString(
                                            R.string.temperature);
                                    TemperatureInputDialog2 dialog = new TemperatureInputDialog2(TemperatureListActivity.this);
                                    dialog.builder().withTitle(dialogTitle).withMeasureTime(measureTime)
                                            .withTemperature(data.getTemperatureId(), checkChildTemperature(data).toString())
                                            .withAddMoreTemperature(false).show();
                                }
                            })
                    .addSheetItem(getString(R.string.record_bbt_delete),
                            ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    TemperatureListActivity.this.baseShecareDialogs.add(
                                            new CommonAlertDialog(TemperatureListActivity.this).builder().setTitle(
                                                    TemperatureListActivity.this.getString(R.string.warm_prompt)).setMsg(
                                                    TemperatureListActivity.this.getString(R.string.del_sure)).setPositiveButton(
                                                    TemperatureListActivity.this.getString(R.string.sure),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // 点击删除确认按钮，删除当前温度
                                                            data.setIsDelete(1);
                                                            expandableListView.collapseGroup(position);
                                                            expandableListView.expandGroup(position);
                                                            updateTemperature(data.getTemperature() + "",
                                                                    DateUtils.getDateTimeStr2bitYMD(data.getMeasureTime()),
                                                                    data.getTemperatureId(), 1);
                                                        }
                                                    }).setNegativeButton(
                                                    TemperatureListActivity.this.getString(R.string.cancel),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // 点击取消按钮，什么也不做
                                                        }
                                                    }).show());
                                }
                            })
                    .show());
        }
    }

    /**
     * Marks the record with temperatureId as deleted in the day's stored list and keeps the list's
     * BBT flag on another entry, then saves the whole list. The type argument is passed on as
     * saveRecords' refresh flag.
     */
    private void updateTemperature(String temperature, String recordDate, String temperatureId, int type) {

        List<UserTemperatureInfo> list = ServerManager.getInstance(this).getDBManager().getSelectedDayTemperature(
                AppSession.getInstance().getUserName(), recordDate);

        // Compares the decimal strings of measureTime. This matches numeric order when the times
        // have the same number of digits.
        Collections.sort(list, new Comparator<UserTemperatureInfo>() {

            public int compare(UserTemperatureInfo r1, UserTemperatureInfo r2) {
                return String.valueOf(r1.getMeasureTime()).compareTo(String.valueOf(r2.getMeasureTime()));
            }
        });

        for (int i = 0; i < list.size(); i++) {
            UserTemperatureInfo tempData = list.get(i);
            // This runs only for the entry flagged as BBT that is being deleted. It posts a zero
            // temperature with type 1 in Celsius mode or 9 otherwise, before the list is saved.
            if (tempData.getIsBBT() == 1 && tempData.getTemperatureId().equals(temperatureId)) { // 0:不是体温；1：是体温

                if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                    postBbtEvent(0D, 1);
                } else {
                    postBbtEvent(0D, 9);
                }
            }
            // Besides the delete flag, the matching record gets the given temperature with the
            // unit symbol stripped and an edit time in seconds.
            if (tempData.getTemperatureId().equals(temperatureId)) {
                tempData.setIsDelete(1);// 0：不删除；1：删除
                if (tempData.getIsBBT() == 1) {
                    // Moves the BBT flag after a BBT deletion. If the deleted entry was first (i =
                    // 0), the flag goes to index 1; otherwise it goes to index 0, the earliest
                    // reading. The size check covers a day with only one reading.
                    int index = i >= 1 ? 0 : i + 1;
                    if (index < list.size()) {
                        UserTemperatureInfo record = list.get(index);
                        if (record != null) {
                            record.setIsBBT(1);
                        }
                    }
                }
                if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                    tempData.setTemperature(Double.parseDouble(temperature.replaceAll("℃", "")));
                } else {
                    tempData.setTemperature(Double.parseDouble(temperature.replaceAll("℉", "")));
                }
                tempData.setEditTime(System.currentTimeMillis() / 1000);
            }

        }

        // The whole day list is saved, not just the changed record.
        saveRecords(list, recordDate, type);

        MobclickAgent.onEvent(this, " kAppMethod_UM_ManualInputBBT");
        MobclickAgent.onEvent(this, "kAppMethod_UM_TempByHandCount");

    }

    /**
     * Applies an edited value and time to the record with temperatureId, re-sorts the day, and
     * makes the earliest reading the BBT. It requires the day to hold at least one stored record,
     * since list.get(0) is read afterwards.
     */
    private void editTemperature(String temperature, String recordDate, long measureTime, String temperatureId,
                                 int type) {

        List<UserTemperatureInfo> list = ServerManager.getInstance(this).getDBManager().getSelectedDayTemperature(
                AppSession.getInstance().getUserName(), recordDate);

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTemperatureId().equals(temperatureId)) {
                if (AppSession.getInstance().getMemory_preference_tempType() == 1) {

                    // A type of 0 becomes 2. Any other type becomes 1 in Celsius mode and 9
                    // otherwise, so the new type follows the chosen scale.
                    list.get(i).setType(list.get(i).getType() == 0 ? 2 : 1);
                    list.get(i).setTemperature(Double.parseDouble(temperature.replaceAll("℃", "")));
                } else {
                    list.get(i).setType(list.get(i).getType() == 0 ? 2 : 9);
                    list.get(i).setTemperature(Double.parseDouble(temperature.replaceAll("℉", "")));
                }
                list.get(i).setMeasureTime(measureTime);
                list.get(i).setEditTime(System.currentTimeMillis() / 1000);
            }
        }

        // Sorting happens after the edit because the new measureTime can change the record's
        // position.
        Collections.sort(list, new Comparator<UserTemperatureInfo>() {

            public int compare(UserTemperatureInfo r1, UserTemperatureInfo r2) {

                return String.valueOf(r1.getMeasureTime()).compareTo(String.valueOf(r2.getMeasureTime()));
            }
        });

        // Exactly one BBT per day after an edit: index 0, the earliest reading, gets 1 and all
        // others get 0.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).setIsBBT(1);
            } else {
                list.get(i).setIsBBT(0);
            }
        }
        // The event carries the earliest reading's value and type, which may not be the reading
        // just edited.
        postBbtEvent(list.get(0).getTemperature(), list.get(0).getType());

        saveRecords(list, recordDate, type);

        MobclickAgent.onEvent(this, " kAppMethod_UM_ManualInputBBT");
        MobclickAgent.onEvent(this, "kAppMethod_UM_TempByHandCount");
    }

    /**
     * Makes the given reading the only BBT of its day. The match is by temperatureId and every
     * other record is cleared. The day's key is derived from the reading's measureTime. The save
     * always uses refresh flag 1.
     */
    private void setAsBbt(final UserTemperatureInfo temperatureData) {
        String recordDate = DateUtils.getDateTimeStr2bitYMD(temperatureData.getMeasureTime());
        String temperatureId = temperatureData.getTemperatureId();
        List<UserTemperatureInfo> list = ServerManager.getInstance(this).getDBManager().getSelectedDayTemperature(
                AppSession.getInstance().getUserName(), recordDate);
        // The posted type is 1 or 9 from the user's preference, not the record's own stored type.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTemperatureId().equals(temperatureId)) {
                list.get(i).setIsBBT(1);
                if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                    postBbtEvent(list.get(i).getTemperature(), 1);
                } else {
                    postBbtEvent(list.get(i).getTemperature(), 9);
                }

            } else {
                list.get(i).setIsBBT(0);
            }
        }
        saveRecords(list, recordDate, 1);

        MobclickAgent.onEvent(this, " kAppMethod_UM_ManualInputBBT");
        MobclickAgent.onEvent(this, "kAppMethod_UM_TempByHandCount");
    }

    /**
     * Sends a new object holding only a temperature, a type and the flag "updateBBTView" through
     * the default EventBus. Subscribers tell it apart from other UserTemperatureInfo posts by that
     * flag.
     */
    private void postBbtEvent(Double temperature, int temperatureType) {
        UserTemperatureInfo temperatureDefaultType = new UserTemperatureInfo();
        temperatureDefaultType.setTemperature(temperature);
        temperatureDefaultType.setType(temperatureType);
        temperatureDefaultType.setEventbusFlag("updateBBTView");
        EventBus.getDefault().post(temperatureDefaultType);
    }

    /**
     * Receives values entered in the input dialog on the main thread and rounds them with
     * formatDouble first. A non-empty temperatureId means edit that record; otherwise a non-empty
     * temperature means add a new one. When both are empty, nothing happens.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void addOrEditTemperature(TemperatureRecord temperatureVO) {
        if (!TextUtils.isEmpty(temperatureVO.getTemperatureId())) {
            // 携带TemperatureId时，更新已有的温度记录
            editTemperature(formatDouble(Double.valueOf(temperatureVO.getTemperature())).toString(),
                    DateUtils.getDateTimeStr2bitYMD(temperatureVO.getMeasureTime()), temperatureVO.getMeasureTime(),
                    temperatureVO.getTemperatureId(), 1);
        } else if (!TextUtils.isEmpty(temperatureVO.getTemperature())) {
            // 只携带温度时，新增温度记录
            saveData(formatDouble(Double.valueOf(temperatureVO.getTemperature())).toString(),
                    DateUtils.getDateTimeStr2bitYMD(temperatureVO.getMeasureTime()), temperatureVO.getMeasureTime(), 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_day_list);
        initView();
        // An auth token missing from the session is restored from the stored "authToken" user
        // preference. This runs after initView has already started the first load.
        if (AppSession.getInstance().getAuthToken() == null) {
            AppSession.getInstance().setAuthToken(
                    AppSession.getInstance().getStringUserPreference("authToken"));
        }
    }

    /**
     * Any FlagHolder event reloads the current page and re-expands selectedGroup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshExpandableListView(FlagHolder flag) {
        // 刷新列表
        loadTemperatures(false);
    }

    /**
     * Loads page pageNumber on an io thread and handles it on the main thread. Each result
     * replaces the adapter, so earlier expansion state is rebuilt from selectedGroup or from the
     * page. isTurnPage picks which group to expand and scroll to.
     */
    private void loadTemperatures(final boolean isTurnPage) {
        // 从数据中获取温度列表内容
        UserTemperatureLoader.obtainUserTemperatureObservable(this, pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserTemperatureLoader.TemperatureGroup>() {

                    @Override
                    public void accept(UserTemperatureLoader.TemperatureGroup temperatureGroup) throws Exception {
                        dismissProgressDialog();
                        BbtExpandableAdapter expandableAdapter =
                                new BbtExpandableAdapter(TemperatureListActivity.this, temperatureGroup.getParent(),
                                        temperatureGroup.getChildMap());
                        expandableListView.setAdapter(expandableAdapter);
                        if (!isTurnPage) {
                            // 展开上次选中的分组
                            expandableListView.expandGroup(selectedGroup);
                            expandableListView.setSelectedGroup(selectedGroup);
                        } else {
                            // Paging jumps to group (pageNumber - 1) * 31. For example, page 2
                            // expands and selects group 31.
                            expandableListView.expandGroup((pageNumber - 1) * 31);
                            expandableListView.setSelectedGroup((pageNumber - 1) * 31);
                        }
                        // The click listener is attached to the new adapter on every load, and
                        // both callbacks store the clicked group in selectedGroup first.
                        expandableAdapter.setEvent(new BbtExpandableAdapter.ExpandableClickListener() {
                            @Override
                            public void clickChild(final UserTemperatureInfo data, final int position) {
                                selectedGroup = position;
                                showRecordOptions(data, position);
                            }

                            @Override
                            public void clickParent(final UserTemperatureInfo data, final int position) {
                                selectedGroup = position;
                                // A group row opens the input dialog only when its temperature is
                                // 0. Rows that already have a value do nothing here.
                                if (data.getTemperature() == 0) {
                                    long measureTime = data.getMeasureTime();
                                    String dialogTitle = DateUtils.getTemperatureSimpleDateWithMonthAndDay(measureTime) + 
                                            TemperatureListActivity.this.getResources().getString(
                                            R.string.temperature);
                                    TemperatureInputDialog2 dialog = new TemperatureInputDialog2(TemperatureListActivity.this);
                                    dialog.builder().withTitle(dialogTitle).withMeasureTime(measureTime)
                                            .withAddMoreTemperature(false).show();
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only dismiss the dialog and log; the old adapter, if any, stays
                        // shown.
                        dismissProgressDialog();
                        AppLogger.info("出现异常:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Adds a new reading for recordDate, with the unit type taken from the user's preference. It
     * re-sorts the day so the earliest reading becomes the BBT and saves the whole list. Two
     * update events are posted: one with the new value, then one with the earliest reading.
     */
    public void saveData(String temperature, String recordDate, long measureTime, int type) {
        List<UserTemperatureInfo> list = ServerManager.getInstance(this).getDBManager().getSelectedDayTemperature(
                AppSession.getInstance().getUserName(), recordDate);

        UserTemperatureInfo data = new UserTemperatureInfo();
        // A random UUID gives the new record an id that editTemperature and updateTemperature can
        // match later.
        data.setTemperatureId(java.util.UUID.randomUUID().toString());
        data.setUserName(AppSession.getInstance().getUserName()); // 温度用户名
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            data.setType(1); // 1公制；9 英制
            data.setTemperature(Double.parseDouble(temperature.replaceAll("℃", "")));
            postBbtEvent(Double.parseDouble(temperature.replaceAll("℃", "")), 1);
        } else {
            data.setType(9); // 1公制；9 英制
            data.setTemperature(Double.parseDouble(temperature.replaceAll("℉", "")));
            postBbtEvent(Double.parseDouble(temperature.replaceAll("℉", "")), 9);
        }
        data.setMeasureTime(measureTime);
        // Unlike the other methods, which use System.currentTimeMillis() / 1000, the edit time
        // here comes from DateUtils.getStringToDate(DateUtils.getDate()).
        data.setEditTime(DateUtils.getStringToDate(DateUtils.getDate()));
        // The new record joins the stored day list, so the sort and flag pass below cover it too.
        list.add(data);

        Collections.sort(list, new Comparator<UserTemperatureInfo>() {

            public int compare(UserTemperatureInfo r1, UserTemperatureInfo r2) {

                return String.valueOf(r1.getMeasureTime()).compareTo(String.valueOf(r2.getMeasureTime()));
            }
        });

        // After adding, index 0 (the earliest) is the only BBT; a reading added earlier in the day
        // takes the flag away from the previous one.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).setIsBBT(1);
            } else {
                list.get(i).setIsBBT(0);
            }
        }
        postBbtEvent(list.get(0).getTemperature(), list.get(0).getType());
        saveRecords(list, recordDate, type);

        MobclickAgent.onEvent(this, "UM_ADD_TEMPERATURE_BY_HAND");
        MobclickAgent.onEvent(this, "UM_TempByHandCount");
    }

    /**
     * The int is handed unchanged to TemperatureRecordSaver as its refresh-chart flag. Every
     * caller in this class passes 1.
     */
    private void saveRecords(List<UserTemperatureInfo> allRecordData, String date, int shouldRefreshChartImmediately) {
        TemperatureRecordSaver recordSaver = new TemperatureRecordSaver(this, allRecordData, date, shouldRefreshChartImmediately);
        saveRecord(recordSaver);
    }

    private void saveRecord(TemperatureRecordSaver recordSaver) {
        // Clearing disposes any save subscription still pending, so only the newest save's
        // callbacks run.
        this.compositeDisposable.clear();
        compositeDisposable.add(recordSaver.saveRecordInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // After a successful save, the ovulation-change operate type is set to 3
                        // before CycleAlgorithm.syncCycle recomputes the cycle.
                        AppSession.getInstance().setOvulationDayChangeByOperateType(3);
                        CycleAlgorithm.syncCycle(TemperatureListActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.info("体温列表页出现异常:" + throwable.getMessage());
                    }
                }));
    }
}
