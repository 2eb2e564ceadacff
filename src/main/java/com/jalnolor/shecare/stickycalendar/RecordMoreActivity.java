/*
 * Shows every record kept for one day, taken from the "date" intent extra, as a list of labelled
 * rows and lets them be edited. onCreate reads the date in initTopBar, and onStart (and every
 * later reloadRecords call) loads that day's records off the main thread and rebuilds the whole
 * list through buildRecordItems. Row clicks are matched by label text; most open a DialogPlus
 * backed by an adapter, navigate to another route with the date, or post an EventBus TabItem.
 * Dialog saves write through RecordObservableHelper, OvulationRecordSaver or MensesRecordSaver and
 * then reload the list, and the ovulation path keeps bit flags in fields across calls.
 */
package com.jalnolor.shecare.stickycalendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.MenstrualLogs;
import com.jalnolor.shecare.base.event.ReservedModelB;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CalendarResolve;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.adapter.MensesDetailAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.MucusRecordAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.OvulationTestAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.SettingItemAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.SexSelectAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.SymptomAdapter;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;
import com.jalnolor.shecare.stickycalendar.bean.IntHolder;
import com.jalnolor.shecare.stickycalendar.bean.MenuItem2;
import com.jalnolor.shecare.stickycalendar.save.MensesRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.OvulationRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.OvulationRecord;
import com.jalnolor.shecare.user.AppSession;
import com.orhanobut.dialogplus.DialogPlus;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示某一天的所有记录项并支持编辑的页面
 */
@Route(path = "/app/record/more")
public class RecordMoreActivity extends BaseActivity{
    private ListView recordListView;
    /**
     * Day being shown, from the "date" extra; every load, save and navigation uses it, so onCreate
     * must set it before onStart loads records.
     */
    private String dateRecord;

    /**
     * Last packed ovulation value built by saveOvulationDay (bit layout described there); it
     * starts at 0 and is not read back from the stored record.
     */
    private int ovulationInfo;

    /**
     *  排卵日类型是否被选择的标记，按位写入 ovulationInfo
     */
    private int ovuOption0Flag = 0;
    private int ovuOtherFlag = 0;
    private int ovuOption4Flag = 0;
    private int ovuOption1Flag = 0;
    private int ovuOption2Flag = 0;
    private int ovuOption3Flag = 0;


    private TopBar topBar;
    /**
     * The adapters are rebuilt by each buildRecordItems call and the click handler uses whichever
     * was created last; the menses and intercourse ones are null-checked because their rows are
     * optional.
     */
    private SexSelectAdapter intercourseAdapter;
    private SymptomAdapter lifeAndHealthAdapter;
    private MensesDetailAdapter mensesDetailAdapter;
    private MucusRecordAdapter mucusAdapter;

    /**
     * Each dialog field holds the DialogPlus last created for that row so the adapter callbacks
     * can dismiss it; each stays null until its row is first tapped.
     */
    private DialogPlus mucusDialog;
    private DialogPlus ovulationDayDialog;
    /**
     * Zero-based option index from the ovulation dialog, its type minus one, set just before
     * saveOvulationDay is called.
     */
    private int selectedOvuIndex;
    private DialogPlus intercourseDialog;
    private DialogPlus mensesDetailDialog;
    private DialogPlus lifeAndHealthDialog;

    /**
     * Turns the intercourse dialog's choice into a stored record and marks the chosen row in
     * sexMoreList, which is the record's own list and is changed in place. sexPosition 0 means no
     * intercourse; a value n from 1 up selects row n - 1. Example: sexPosition 3 marks row 2 and
     * saves state 1 with measure 2.
     */
    private void setIntercourseChoice(String dateRecord, List<ChooseItem> sexMoreList, int sexPosition) {
        if (intercourseDialog != null) {
            intercourseDialog.dismiss();
        }
        if (sexPosition != 0) {
            for (int i = 0; i < sexMoreList.size(); i++) {
                if (i == (sexPosition - 1)) {
                    sexMoreList.get(i).setChoose(1);
                } else {
                    sexMoreList.get(i).setChoose(0);
                }
            }
            // The second pass checks that some row really got marked; if sexPosition - 1 is past
            // the end of the list none is, and the day is saved as no intercourse instead.
            boolean hasSex = false;
            for (int i = 0; i < sexMoreList.size(); i++) {
                if (sexMoreList.get(i).getChoose() == 1) {
                    hasSex = true;
                    // 保存同房数据; the measure type (0 none, 1 condom, 2 pill, 3 other) is the
                    // item index.
                    RecordObservableHelper.saveMLData(this, dateRecord, 1, sexPosition - 1);
                    AppLogger.info(String.format("同房:%s", dateRecord));
                    break;
                }
            }
            if (!hasSex) {
                // 保存未同房数据
                RecordObservableHelper.saveMLData(this, dateRecord, 0, 0);
                AppLogger.info(String.format("取消同房:%s", dateRecord));
            }
        } else {
            for (int i = 0; i < sexMoreList.size(); i++) {
                sexMoreList.get(i).setChoose(0);
            }
            // 未同房
            RecordObservableHelper.saveMLData(this, dateRecord, 0, 0);
            AppLogger.info(String.format("取消同房:%s", dateRecord));
        }
    }

    /**
     * Packs the ovulation choice, shows the progress dialog, saves one OvulationRecord for
     * dateRecord and, once that save reports back, rebuilds the cycle. isOvulationDay is 1 to set
     * and 0 to clear; ovuType is a zero-based option index. The flags are fields, so they keep
     * their values between calls on the same screen.
     */
    private void saveOvulationDay(final int isOvulationDay, int ovuType) {
        showProgressDialog();
        // A type from 0 to 4 clears the flags and then sets only its own flag. An ovuType
        // outside 0 to 4 changes no flag.
        if (ovuType >= 0 && ovuType <= 4) {
            ovuOption0Flag = ovuOption1Flag = ovuOption2Flag = ovuOption3Flag = ovuOption4Flag = 0;
        }
        if (ovuType == 0) {
            ovuOption0Flag = 1;
        } else if (ovuType == 1) {
            ovuOption1Flag = 1;
        } else if (ovuType == 2) {
            ovuOption2Flag = 1;
        } else if (ovuType == 3) {
            ovuOption3Flag = 1;
        } else if (ovuType == 4) {
            ovuOption4Flag = 1;
        }

        if (isOvulationDay == 1) {
            // Bit 0 is isOvulationDay and bits 1 and 3 to 6 hold the option flags. Bit 2 is never
            // set here. Example: type 1 chosen gives 1 | (1 << 4) = 17. A later choice of type 3
            // in the same session gives 1 | 64 = 65, because the earlier flag is cleared.
            ovulationInfo = ( isOvulationDay | (ovuOption0Flag << 1) | (ovuOption4Flag << 3) | (ovuOption1Flag << 4) | (ovuOption2Flag << 5) |
                    (ovuOption3Flag << 6) );
        } else {
            // Clearing the ovulation day writes 0 whatever flags were set before.
            ovulationInfo = 0;
        }
        AppLogger.info("设为排卵日操作" + dateRecord+ ">>>isOvulationDay:" + isOvulationDay + " ovuValue:" + ovuType + " ovuInfo:" + ovulationInfo);
        // The saver gets a one-element list holding only this day.
        List<OvulationRecord> recordList = new ArrayList<>();
        OvulationRecord ovulationRecord = new OvulationRecord();
        ovulationRecord.setDateRecord(dateRecord);
        ovulationRecord.setIsOvulationDay(ovulationInfo);
        recordList.add(ovulationRecord);
        OvulationRecordSaver saver = new OvulationRecordSaver(RecordMoreActivity.this, recordList,
                new OvulationRecordSaver.OvulationSaveListener() {
                    @Override
                    public void save() {
                        // The cycle is rebuilt only after the save completes; the subscriber has
                        // no observeOn, so these callbacks run on whatever thread the observable
                        // emits on.
                        CycleAlgorithm.createCycle(RecordMoreActivity.this, false).subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        // Setting a day refreshes at once; clearing one first
                                        // records operate type 1 on the session and asks for the
                                        // ovulation paper analysis with three true flags.
                                        if (isOvulationDay == 1) {
                                            CalendarResolve.notifyAllView();
                                            reloadRecords();
                                            dismissProgressDialog();
                                        } else {
                                            AppSession.getInstance().setOvulationDayChangeByOperateType(1);
                                            MessageRemindManager.getInstance(RecordMoreActivity.this).
                                                    loadOvulationPaperMessage(true, true, true, new ICycleAnalysisResultEvent() {
                                                @Override
                                                public void onFailurePaperCycleAnalysis(int what, String errorMsg) {
                                                    CalendarResolve.notifyAllView();
                                                    reloadRecords();
                                                    dismissProgressDialog();
                                                }

                                                @Override
                                                public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data result) {
                                                    // On success nothing here dismisses the progress
                                                    // dialog; calendarRefreshComplete is the other place
                                                    // in this class that dismisses it and reloads.
                                                    CycleAlgorithm.syncCycle(RecordMoreActivity.this);
                                                }
                                            });
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // On error the list is still reloaded and the progress
                                        // dialog shown at the start is dismissed.
                                        AppLogger.info("出现异常:" + throwable.getMessage());
                                        reloadRecords();
                                        dismissProgressDialog();
                                    }
                                });
                    }
                });
        saver.saveSelectedDayRecord();
    }

    /**
     * Queries the records for dateRecord on the io scheduler and hands the result to
     * buildRecordItems on the main thread, so it may be started from any thread. Errors are only
     * logged and the current list stays as it is.
     */
    private void loadRecordInfo() {
        CalendarResolve.recordInfoObservable(this, dateRecord).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DayRecord>>() {
            @Override
            public void accept(List<DayRecord> dayRecords) throws Exception {
                RecordMoreActivity.this.buildRecordItems(dayRecords);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                AppLogger.info("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * Binds the top bar, whose left button closes the screen, and reads the date extra. It must
     * follow setContentView, since the views are looked up by id.
     */
    private void initTopBar() {
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void rightClick() {

            }
        });
        dateRecord = getIntent().getStringExtra("date");
        // Without a date the title is left unchanged, but dateRecord stays null or empty and is
        // still used for loading and saving.
        if (topBar != null && !TextUtils.isEmpty(dateRecord)) {
            // The stored date string is converted by DateUtils and formatted again for display as
            // the title.
            topBar.setText(DateUtils.getDateTimeStr2bitZHOrOtherYMD(DateUtils.getDateToSencond(dateRecord)));
        }
    }

    /**
     * Builds the rows from the first DayRecord only, adding one MenuItem2 per feature that the
     * record's CalendarFunctionItem enables, in a fixed order, and wires the click handling. A
     * null or empty result returns early and leaves the previous list and adapters in place.
     */
    private void buildRecordItems(final List<DayRecord> records) {
        if (records == null || records.isEmpty()) {return;}
        DayRecord record = records.get(0);
        // The ListView gets a new adapter on every build, so each reload replaces all rows.
        recordListView = findViewById(R.id.list_record_more);
        final List<MenuItem2> lists = new ArrayList<>();
        final CalendarResolve.CalendarFunctionItem functionItem = record.getCalendarFuncitonItem();
        if (functionItem.isHasRecordMens()) {
            // 经期
            lists.add(new MenuItem2(R.drawable.homepage_ic_period, getString(R.string.record_mens_title),
                    0));
        }
        if (functionItem.isHasMenstruationDetail()) {
            // 经期详情
            ArrayList<String> arr = new ArrayList<>();
            // The dialog adapters each get a one-element list, giving them a single entry; the
            // element's value is not read in this class.
            arr.add("1");
            mensesDetailAdapter = new MensesDetailAdapter(this, arr, dateRecord,
                    new MensesDetailAdapter.MensesDetailCallback() {
                @Override
                public void cacel(MensesDetailAdapter.MensesDetailData data) {
                    if (mensesDetailDialog != null) {
                        mensesDetailDialog.dismiss();
                    }
                }

                @Override
                public void save(MensesDetailAdapter.MensesDetailData data) {
                    httpPostForMenses(data);
                }
            });
            // initView returns the text shown as the row's summary.
            String view = mensesDetailAdapter.initView();
            lists.add(new MenuItem2(R.drawable.homepage_ic_period_details, getString(R.string.menstruation_detail),
                    0, view));
        }
        // The pregnancy row is built with 1 rather than 0, as is the ultrasound row; those two
        // labels are the ones handled by the three-argument click callback below.
        if (functionItem.isHasPreganecy() ) {
            // 有孕
            lists.add(new MenuItem2(R.drawable.homepage_ic_pregnancy, getString(R.string.i_has_pregnancy),
                    1));
        }
        if (functionItem.isHasIntercourse()) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add("1");
            // save passes the dialog's sex type straight to setIntercourseChoice, which treats 0
            // as no intercourse.
            intercourseAdapter = new SexSelectAdapter(this, arr, dateRecord, new SexSelectAdapter.SexActionListener() {
                @Override
                public void cacel(SexSelectAdapter.SexInfo data) {
                    if (intercourseDialog != null) {
                        intercourseDialog.dismiss();
                    }
                }

                @Override
                public void save(SexSelectAdapter.SexInfo data) {
                    setIntercourseChoice(dateRecord, record.getSexMoreList(), data.getSexType());
                }
            });
            String view = intercourseAdapter.initView();
            lists.add(new MenuItem2(R.drawable.homepage_ic_sex, getString(R.string.intercourse),
                    0, view));
        }
        if (functionItem.isHasBBT()) {
            // 体温
            lists.add(new MenuItem2(R.drawable.homepage_ic_bbt_list, getString(R.string.bbt),
                    0, record.getBBTDesc()));
        }
        if (functionItem.isHasLHPaper()) {
            String ouStr = record.getLhDesc();
            lists.add(new MenuItem2(R.drawable.homepage_ic_hcg, getString(R.string.ovulation_test),
                    0, ouStr));
        }
        if (functionItem.isHasCM()) {
            // CM
            String mucusStr = record.getMucusInfoDesc();
            lists.add(new MenuItem2(R.drawable.homepage_ic_cm, getString(R.string.cm),
                    0, mucusStr));
        }
        if (functionItem.isHasHCGPaper()) {
            // 早早孕
            String hcgStr = record.getHcgDesc();
            lists.add(new MenuItem2(R.drawable.homepage_ic_hcg, getString(R.string.pregnancy_test),
                    0, hcgStr));
        }
        if (functionItem.isHasOvulationDay()) {
            // 排卵日
            String ovuDesc = record.getOvuInfoDesc();
            // The ultrasound row counts as selected whenever the record has a non-empty ovulation
            // description.
            boolean selected = !TextUtils.isEmpty(ovuDesc) ;
                lists.add(new MenuItem2(R.drawable.homepage_ic_ovulation_day, getString(R.string.ultrasound),
                        1, ovuDesc, selected));
        }
        if (functionItem.isHasLifeAndHealth()) {
            // 生命体征 异常
            List<String> choiceList = new ArrayList<>();
            choiceList.add("1");
            List<IntHolder> symptomList = new ArrayList<>();
            IntHolder symptomStatus = new IntHolder(1);
            symptomList.add(symptomStatus);
            // The symptom adapter gets the whole records list, unlike the dialogs that take only
            // dateRecord.
            lifeAndHealthAdapter = new SymptomAdapter(RecordMoreActivity.this, choiceList, records,
                    new SymptomAdapter.ActionListener() {
                @Override
                public void cancel() {
                    if (lifeAndHealthDialog != null) {
                        lifeAndHealthDialog.dismiss();
                    }
                }

                @Override
                public void save() {
                    // The work is posted to the UI thread before dismissing, so the adapter may
                    // call save from another thread; after saving, the list reloads and the cycle
                    // is synced.
                    RecordMoreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lifeAndHealthDialog != null) {
                                lifeAndHealthDialog.dismiss();
                            }
                            RecordMoreActivity.this.reloadRecords();
                            CycleAlgorithm.syncCycle(RecordMoreActivity.this);
                            MobclickAgent.onEvent(RecordMoreActivity.this, "kAppMethod_UM_CRSymptomCell");
                        }
                    });
                }
            });
            lists.add(new MenuItem2(R.drawable.homepage_ic_exception, getString(R.string.life_and_health),
                    0, lifeAndHealthAdapter.getResult()));
        }
        if (functionItem.isHasWeight()) {
            // 体重
            lists.add(new MenuItem2(R.drawable.homepage_ic_weight, getString(R.string.weight),
                    0, record.getWeight()));
        }
        if (functionItem.isHasNote()) {
            // 备注
            lists.add(new MenuItem2(R.drawable.homepage_ic_notes, getString(R.string.notes),
                    0, record.getMemoInfo()));
        }
        SettingItemAdapter settingItemAdapter = new SettingItemAdapter(this, lists);
        recordListView.setAdapter(settingItemAdapter);
        settingItemAdapter.setOnRecordItemClickListener(new SettingItemAdapter.ItemClickListener() {
            // Called with the row's new selected state for the pregnancy and ultrasound rows. Rows
            // are told apart by their localized label, so two features whose labels had the same
            // text would both run.
            @Override
            public void onItemClick(int position, String label, boolean selected) {
                if (getString(R.string.i_has_pregnancy).equals(label)) {
                    // Only selecting pregnancy does anything; with selected false this branch is
                    // skipped.
                    if (selected) {
                        // 日历有孕
                        final LoadingDialog dialog = new LoadingDialog(RecordMoreActivity.this);
                        // dialog.show inflates the option layout; the listener is attached only if
                        // the returned view is a BasicOptionView.
                        View optionView = dialog.show(R.layout.layout_basic_option);
                        if (optionView instanceof BasicOptionView) {
                            BasicOptionView pregnancyOption = (BasicOptionView) optionView;
                            pregnancyOption.setOptionTitle(getString(R.string.warm_prompt));
                            pregnancyOption.setOptionContent(getString(R.string.confirm_expected));
                            pregnancyOption.setEvent(new BasicOptionView.OptionListener() {
                                @Override
                                public void cancel() {
                                    // Cancelling reloads so the row goes back to its stored state
                                    // instead of the toggled one.
                                    dialog.dissmiss();
                                    RecordMoreActivity.this.reloadRecords();
                                }

                                @Override
                                public void ok() {
                                    dialog.dissmiss();
                                    // Confirming opens the expected-date screen with request code
                                    // -1; the list refreshes in onStart when this screen is shown
                                    // again.
                                    ARouterNavigator.goWithRequestCode(RecordMoreActivity.this, "/app/expected/date", -1);
                                    MobclickAgent.onEvent(RecordMoreActivity.this, "kAppMethod_UM_CRPregnantAdd");
                                }
                            });
                        }
                    }
                }
                if (getString(R.string.ultrasound).equals(label)) {
                    // The ultrasound row can be changed only when the database returns 1 for this
                    // day; the date gets a fixed noon time so getStringToDate receives a full
                    // date-time string. Otherwise a toast is shown and nothing is saved.
                    if (ServerManager.getInstance(RecordMoreActivity.this).getDBManager()
                            .checkSelectedDayInCycleUnitDSMenses(DateUtils.getStringToDate(dateRecord + " 12:00:00")) == 1) {
                        if (selected) {
                            // The dialog marks rows in the record's own ovulation list, and the
                            // marks are made before the save starts.
                            final List<ChooseItem> ovuDayMoreList = record.getOvuDayMoreList();
                            ArrayList<String> arr = new ArrayList<>();
                            arr.add("1");
                            OvulationTestAdapter ovulationTestAdapter = new OvulationTestAdapter(RecordMoreActivity.this, arr, dateRecord,
                                    new OvulationTestAdapter.OnOvulationActionListener() {
                                @Override
                                public void cacel(OvulationTestAdapter.OvulationResult data) {
                                    if (ovulationDayDialog != null) {
                                        ovulationDayDialog.dismiss();
                                    }
                                    RecordMoreActivity.this.reloadRecords();
                                }

                                @Override
                                public void save(OvulationTestAdapter.OvulationResult data) {
                                    // ovulationDayDialog is assigned below before show, so it is
                                    // set by the time save runs.
                                    ovulationDayDialog.dismiss();
                                    // Type 0 means nothing was chosen: the dialog closes with no
                                    // save. Example: type 2 gives index 1, which sets
                                    // ovuOption1Flag and stores 1 | 16 = 17.
                                    if (data.getOvuType() == 0) {
                                        return;
                                    }
                                    selectedOvuIndex = data.getOvuType() - 1;
                                    for (int j = 0; j < ovuDayMoreList.size(); j++) {
                                        if (j == selectedOvuIndex) {
                                            ovuDayMoreList.get(j).setChoose(1);
                                        } else {
                                            ovuDayMoreList.get(j).setChoose(0);
                                        }
                                    }
                                    saveOvulationDay(1, selectedOvuIndex);
                                    // Passing true marks the change as manual (operate type 2) and
                                    // refreshes the reminder only when dateRecord is today.
                                    loadManualOvulation(true);
                                }
                            });
                            ovulationDayDialog = DialogPlus.newDialog(RecordMoreActivity.this)
                                    .setAdapter(ovulationTestAdapter).setGravity(Gravity.CENTER).create();
                            ovulationDayDialog.show();
                            MobclickAgent.onEvent(RecordMoreActivity.this, "kAppMethod_UM_CRBUltrasonicAdd");
                        } else {
                            // Clearing saves the state as 0 and does not touch the choose list.
                            loadManualOvulation(false);
                            // saveOvulationDay(0, 0) also sets ovuOption0Flag, but with
                            // isOvulationDay 0 the stored value is still 0.
                            saveOvulationDay(0, 0);
                            MobclickAgent.onEvent(RecordMoreActivity.this, "kAppMethod_UM_CRBUltrasonicDelete");
                        }
                    } else {
                        ToastUtils2.show(RecordMoreActivity.this, getString(R.string.selected_day_not_in_cycle_menses));
                    }
                }
            }

            @Override
            public void onItemClick(int position, String label) {
                if (getString(R.string.record_mens_title).equals(label)) {
                    ARouterNavigator.go("/app/record/mens", "date", dateRecord);
                    MobclickAgent.onEvent(RecordMoreActivity.this, "kAppMethod_UM_CRMensAdd");
                }
                if (getString(R.string.menstruation_detail).equals(label)) {
                    if (mensesDetailAdapter != null) {
                        // A new dialog is created on each tap over the same adapter from the last
                        // build.
                        mensesDetailDialog = DialogPlus.newDialog(RecordMoreActivity.this)
                                .setAdapter(mensesDetailAdapter).setGravity(Gravity.CENTER).create();
                        mensesDetailDialog.show();
                    }
                    MobclickAgent.onEvent(RecordMoreActivity.this, "kAppMethod_UM_CRMensDetailCell");
                }
                if (getString(R.string.intercourse).equals(label)) {
                    if (intercourseAdapter != null) {
                        intercourseDialog = DialogPlus.newDialog(RecordMoreActivity.this)
                                .setAdapter(intercourseAdapter).setGravity(Gravity.CENTER).create();
                        intercourseDialog.show();
                    }
                }
                if (getString(R.string.bbt).equals(label)) {
                    ARouterNavigator.go("/app/bbt/record", "dateRecord", dateRecord);
                }
                if (getString(R.string.ovulation_test).equals(label)) {
                    // The ovulation and pregnancy test rows post a TabItem for the test_strip tab
                    // with index 0 or 1 and the date; this screen does not navigate itself.
                    EventBus.getDefault().post(new TabItem("test_strip", 0, dateRecord));
                }
                if (getString(R.string.life_and_health).equals(label)) {
                    // This relies on lifeAndHealthAdapter from the last build, which exists
                    // because this label is only added when isHasLifeAndHealth is true.
                    lifeAndHealthDialog = DialogPlus.newDialog(RecordMoreActivity.this)
                            .setAdapter(lifeAndHealthAdapter).setGravity(Gravity.CENTER).create();
                    lifeAndHealthDialog.show();
                }
                if (getString(R.string.weight).equals(label)) {
                    // The weight route is opened without the date.
                    ARouterNavigator.go("/app/health/weight");
                }
                if (getString(R.string.cm).equals(label)) {
                    List<String> list = new ArrayList<>();
                    list.add("1");
                    // The mucus adapter is created anew on each tap from the records the list was
                    // built with.
                    mucusAdapter = new MucusRecordAdapter(RecordMoreActivity.this, list, records, new MucusRecordAdapter.OnMucusActionListener() {
                        @Override
                        public void cancel() {
                            mucusDialog.dismiss();
                        }

                        @Override
                        public void save() {
                            mucusDialog.dismiss();
                            reloadRecords();
                            MobclickAgent.onEvent(RecordMoreActivity.this, "UM_ADD_MUCUS");
                        }
                    });
                    mucusDialog = DialogPlus.newDialog(RecordMoreActivity.this)
                            .setAdapter(mucusAdapter).setGravity(Gravity.CENTER).create();
                    mucusDialog.show();
                    MobclickAgent.onEvent(getApplicationContext(), "kAppMethod_UM_CRMucusCell");
                }
                if (getString(R.string.pregnancy_test).equals(label)) {
                    EventBus.getDefault().post(new TabItem("test_strip", 1, dateRecord));
                    MobclickAgent.onEvent(getApplicationContext(), "kAppMethod_UM_CRHCGPaperCell");
                }
                if (getString(R.string.notes).equals(label)) {
                    // The note screen gets the memo text from the record shown along with the
                    // date.
                    ARouterNavigator.go("/app/note/calendar",
                            "dateRecord", dateRecord, "memo", record.getMemoInfo());
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_more);
        initTopBar();
    }

    /**
     * Records the ovulation change as operate type 2 on the session, then, only when dateRecord
     * equals today's date from DateUtils.getSimpleDate, reloads the manual ovulation reminder on
     * the io scheduler. updateRemind is true when a day is set and false when it is cleared.
     */
    private void loadManualOvulation(final boolean updateRemind) {
        // 手动修改排卵日
        AppSession.getInstance().setOvulationDayChangeByOperateType(2);
        if (DateUtils.getSimpleDate().equals(dateRecord)) {
            // 只有操作的是当天(本地当前日期)时才处理
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    MessageRemindManager.getInstance(RecordMoreActivity.this).loadManualOvulationMessage(updateRemind);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadRecordInfo();
    }

    /**
     * Every refresh goes through here to loadRecordInfo, which rebuilds the whole list.
     */
    private void reloadRecords() {
        loadRecordInfo();
    }

    /**
     * EventBus handler on the main thread; besides reloading, it dismisses the progress dialog
     * that saveOvulationDay shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calendarRefreshComplete (ReservedModelB decrypt) {
        reloadRecords();
        dismissProgressDialog();
    }

    /**
     * Delivered on a background thread; reloadRecords works there because loadRecordInfo hands its
     * result to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleMLTask(MenstrualLogs.EmptyBean bean) {
        reloadRecords();
    }

    /**
     * Saves the menses detail from the dialog as one CalendarDayRecord for dateRecord, with hint,
     * refer choice and blood fixed at 0 and the remaining detail fields copied from data, then
     * writes it through MensesRecordSaver.
     */
    public void httpPostForMenses(@NonNull MensesDetailAdapter.MensesDetailData data){
        if (mensesDetailDialog != null) {
            mensesDetailDialog.dismiss();
        }

        List<CalendarDayRecord> dayRecordList = new ArrayList<>();
        CalendarDayRecord calendarDayRecord = new CalendarDayRecord();

        int mensesHintValue = 0;
        int referMensesChoiceValue = 0;
        int mensesBlood = 0;

        calendarDayRecord.setMensesHintValue(mensesHintValue);
        calendarDayRecord.setReferMensesChoiceValue(referMensesChoiceValue);
        calendarDayRecord.setMensesBlood(mensesBlood);
        calendarDayRecord.setDateRecord(dateRecord);
        calendarDayRecord.setMensesDysmenorrhea(data.getMensesDysmenorrhea());
        calendarDayRecord.setMensesFlow(data.getMensesFlow());
        calendarDayRecord.setMensesColor(data.getMensesColor());
        calendarDayRecord.setMensesStatusBlock(data.getMensesStatusBlock());
        calendarDayRecord.setMensesStatusOdour(data.getMensesStatusOdour());
        calendarDayRecord.setMensesStatusDrossy(data.getMensesStatusDrossy());

        calendarDayRecord.setMensesMsgFlag(data.getMensesMsgFlag());
        dayRecordList.add(calendarDayRecord);

        MensesRecordSaver saver = new MensesRecordSaver(RecordMoreActivity.this, dayRecordList,
                new MensesRecordSaver.MensesSaveListener() {
                    @Override
                    public void save() {
                        reloadRecords();
                        // After a save the list reloads and an empty CalendarDayRecord is posted
                        // on EventBus for other subscribers.
                        EventBus.getDefault().post(new CalendarDayRecord());
                    }
                });
        saver.saveRecordInfo();
    }
}
