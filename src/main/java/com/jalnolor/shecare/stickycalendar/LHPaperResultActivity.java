/*
 * Shows one LH test strip, either just taken by the camera or opened from a list, with its photo,
 * date, time and a seek bar for the reading, and lets the user correct and save it. Intent extras,
 * or a PaperBean under "bean", fill the fields. setupResultView then turns the stored result into
 * a seek bar position. Each edit of the value, date or time reruns cycle analysis through
 * saveLHRecord. EventBus handlers take in analysis readings and next-measure hints, which may move
 * the seek bar and fill the description and reminder texts. The save button packs the result,
 * writes it to the local database, uploads it and closes the screen after the reminder and
 * notification checks.
 */
package com.jalnolor.shecare.stickycalendar;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.base.event.TestResultItem;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.OvulationSeekBar;
import com.jalnolor.shecare.common.bean.LhResultBean;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.SmartMeasureBean;
import com.jalnolor.shecare.common.dialog.BasicOptionDialog;
import com.jalnolor.shecare.common.dialog.DateAlertDialog;
import com.jalnolor.shecare.common.dialog.TimePickerDialog2;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.ScreenUtils;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.http.model.PaperBean;
import com.jalnolor.shecare.http.postreq.BigLHReq;
import com.jalnolor.shecare.http.postreq.LHImgReq;
import com.jalnolor.shecare.http.postreq.OnlyLHImgReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.LhPaperOvulationHelper;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.save.LhInfoUploader;
import com.jalnolor.shecare.stickycalendar.save.bean.LhRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.OvulationRecord;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also the strip details route of the LH lists, which pass the strip as a PaperBean ("bean").
 */
@Route(path = "/app/paper/details")
public class LHPaperResultActivity extends BaseActivity implements View.OnClickListener {
    private TopBar topBar;
    private String date;
    private LinearLayout topLayout;
    private ImageView lhImage;
    private TextView dateView;
    private TextView timeView;
    private Button saveButton;
    private OvulationSeekBar seekBar;
    private TextView analysisHintView;
    private CheckBox remindCheckBox;
    /**
     * Packed result from the extras or the bean. The back key and the top bar return this value
     * unchanged, even after the user has edited the reading.
     */
    private int lhResult;
    private String picName = null;

    /**
     * Date and time the record is saved under, with the date in the first ten characters and the
     * time from index 11. setupResultView sets it, and every accepted date or time change replaces
     * it.
     */
    private String recordDate;
    /**
     * Record time as it was when the screen opened. Edits pass it to saveLHRecord so the matching
     * entry in the fetched period can be found and rewritten.
     */
    private String originalDate;
    /**
     * Result fields split out of lhResult in setupResultView, and packed back on save. A nonzero
     * lhByte2 marks a value set on the seek bar, and the analysis handlers then leave the seek bar
     * alone.
     */
    private int lhByte0 = 0;
    private int lhByte1 = 0;
    private int lhByte2 = 0;

    /**
     * Time part of recordDate with seconds. In setupResultView it comes either from the date extra
     * or from the current clock.
     */
    private String recordTime = "";

    private TextView resultTitleView;
    private TextView descView;
    private TextView descHintView;
    /**
     * Packed value written to the database on save and carried in the upload-complete event.
     */
    private int lhResultValue;
    /**
     * Strip type from the extras or the bean. The value 7 changes the hint text and the default
     * check state, and analysis events may replace it.
     */
    private int lhPaperType;
    /**
     * True for a fresh camera result. Save then inserts a new row, and saveLHRecord appends a new
     * entry instead of only rewriting an existing one.
     */
    private boolean fromCamera;
    private String photoUri;
    private String photoPosition;

    /**
     * Filled by a TestResultItem that carries a description, and passed to synOvulation after the
     * upload.
     */
    private String lhOv;

    /**
     * Applies the check box to the paper alarm on save, but only when reminders are enabled and
     * the box is visible. If an alarm exists, unchecking closes it. If none exists, checking
     * schedules one from the timing code in the tag and the given ID. When the box already matches
     * the alarm state, nothing changes.
     */
    private void updateAlarmReminder(String lhPaperID) {
        if (reminderEnabled && remindCheckBox != null && remindCheckBox.getVisibility() == View.VISIBLE) {
            boolean isChecked = remindCheckBox.isChecked();
            if (hasAlarm) {
                if (!isChecked) {
                    MessageRemindManager.getInstance(this).closeAlarm();
                }
            } else {
                if (isChecked && remindCheckBox.getTag() != null) {
                    // The tag holds the number set in setupRemindCheckBox. Integer.valueOf throws
                    // if the tag text is not a number.
                    int simTime = Integer.valueOf(remindCheckBox.getTag().toString());
                    MessageRemindManager.getInstance(this).paperAlarmReminder(simTime, lhPaperID);
                }
            }
        }
    }

    private void initTopBar() {
        topBar = findViewById(R.id.topBar);
        // Only the left button acts. The other three callbacks are empty.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                // Gives the same result as the back key: code 1 with the picture name, the current
                // record time and the unedited lhResult.
                Intent intent = new Intent();
                intent.putExtra("photoAddress", " ");
                intent.putExtra("picNameID", picName);
                intent.putExtra("lhResultDate", recordDate);
                intent.putExtra("lhResultValue", lhResult);
                setResult(1, intent);
                LHPaperResultActivity.this.finish();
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
    }

    private void initViews() {
        topLayout = findViewById(R.id.tLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Point p = ScreenUtils.getScreenMetrics(this);
        // The left margin puts the top layout's edge 37dp left of the screen centre. For example,
        // on a screen 1080px wide at density 3 the margin is 540 - 111 = 429px.
        layoutParams.setMargins(p.x / 2 - DensityUtils.dip2px(this, 37.0f), 0, 0, 0);
        topLayout.setLayoutParams(layoutParams);

        lhImage = findViewById(R.id.lh_img);
        dateView = findViewById(R.id.camera_result_date);
        timeView = findViewById(R.id.camera_result_time);
        saveButton = findViewById(R.id.save_btn);
        analysisHintView = findViewById(R.id.analysisHint);
        resultTitleView = findViewById(R.id.analysisResultTitle);
        descView = findViewById(R.id.analysisDesc);
        descHintView = findViewById(R.id.analysisDescHint);
        seekBar = findViewById(R.id.ovulationSeekBar);
        remindCheckBox = findViewById(R.id.remindCB);
        seekBar.setCallbackListener(new OvulationSeekBar.CallbackListener() {
            @Override
            public void changeResult(int value) {
                // A seek bar move shows the new value and stores it in lhByte2, with 0 kept as 1
                // so the byte stays nonzero and marks a manual value. It then hides the old hint
                // and reruns analysis, rewriting the entry at originalDate to recordDate.
                showReferResult(value);
                lhByte2 = value == 0 ? 1 : value;
                descView.setVisibility(View.INVISIBLE);
                saveLHRecord(false, lhByte2, true, originalDate, recordDate);
            }
        });
        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The separate extras are read first. A PaperBean under "bean", as sent by the list route,
        // then overrides date, name, result, type and the camera flag.
        date = getIntent().getStringExtra("date");
        picName = getIntent().getStringExtra("picNameID");
        lhResult = getIntent().getIntExtra("lhResult", 0);
        lhPaperType = getIntent().getIntExtra("brand", 0);
        fromCamera = getIntent().getBooleanExtra("isCamera", false);
        photoUri = getIntent().getStringExtra("uri");
        photoPosition = getIntent().getStringExtra("position");
        Serializable serializable = getIntent().getSerializableExtra("bean");
        if (serializable instanceof PaperBean) {
            PaperBean paperBean = (PaperBean) serializable;
            date = paperBean.getPaperDate();
            picName = paperBean.getPaperNameId();
            lhResult = paperBean.getPaperResult();
            lhPaperType = paperBean.getLhPaperAlType();
            fromCamera = paperBean.isNew();
        }
        seekBar.setVisibility(View.VISIBLE);
        setupResultView();
    }

    /**
     * Compares the parsed time with the current time in milliseconds, so a later minute today
     * already counts as the future.
     */
    private boolean isFutureTime(String lhTime) {
        long recordTime = DateUtils.getStringToLong(lhTime);
        return System.currentTimeMillis() < recordTime;
    }

    // 设置结果
    private void setupResultView() {
        // Loads the local photo when the file exists and the server copy under the same name
        // otherwise. The fixed ObjectKey signature gives both loads the same cache key part.
        File file = new File(ImageFileUtils.getPlayCameraPath() + File.separator + picName + ".jpg");
        if (!file.exists()) {
            String url = UrlConstants.getLhPaperUrlPath() + picName + ".jpg";
            Glide.with(this)
                    .load(url)
                    .signature(new ObjectKey("1"))
                    .into(lhImage);
        } else {
            Glide.with(this)
                    .load("file://" + ImageFileUtils.getPlayCameraPath() + File.separator + picName + ".jpg")
                    .signature(new ObjectKey("1"))
                    .into(lhImage);
        }

        // set date & time
        dateView.setText(date.substring(0, 10));
        // A time part of exactly 12:00:00 is treated as no time set, so the current time is shown
        // and recorded. Any other value such as "08:30:15" shows "08:30" and records "08:30:15".
        // The date must be at least 19 characters long, or substring throws.
        if (date.substring(11).equals("12:00:00")) {
            timeView.setText(DateUtils.getCurrentTime());
            recordTime = DateUtils.getCurrentTimeSS();
        } else {
            timeView.setText(date.substring(11, 16));
            recordTime = date.substring(11, 19);
        }
        recordDate = dateView.getText() + " " + recordTime;
        // Kept as the lookup key for rewriting this entry when the user later edits the value,
        // date or time.
        originalDate = recordDate;
        // set result
        lhByte0 = BitUtil.divideBytes(lhResult, 3, 0);
        // Splits lhResult into three fields with BitUtil. The save button repacks them with
        // lhByte1 shifted by 8 and lhByte2 shifted by 16.
        lhByte1 = BitUtil.divideBytes(lhResult, 8, 8);
        lhByte2 = BitUtil.divideBytes(lhResult, 8, 16);
        int seekbarStatus;
        // Chooses the seek bar position in three steps. First, a stored manual lhByte2 is used
        // directly, with 1 read back as 0. Second, a nonzero lhByte0 maps whole results 1 to 4 to
        // fixed steps, so lhResult 3 gives 25. Otherwise lhByte1 is sorted into the steps 0, 5,
        // 10, 25, 45 and 65; for example 20 falls between 17.5 and 35 and gives 25.
        if (lhByte2 <= 0) {
            if (lhByte0 > 0) {
                if (lhResult == 1) {
                    seekbarStatus = 0;
                } else if (lhResult == 2) {
                    seekbarStatus = 10;
                } else if (lhResult == 3) {
                    seekbarStatus = 25;
                } else if (lhResult == 4) {
                    seekbarStatus = 45;
                } else {
                    seekbarStatus = 0;
                }
            } else {
                if (lhByte1 < 2.5) {
                    seekbarStatus = 0;
                } else if (lhByte1 >= 2.5 && lhByte1 < 7.5) {
                    seekbarStatus = 5;
                } else if (lhByte1 >= 7.5 && lhByte1 < 17.5) {
                    seekbarStatus = 10;
                } else if (lhByte1 >= 17.5 && lhByte1 < 35) {
                    seekbarStatus = 25;
                } else if (lhByte1 >= 35 && lhByte1 < 55) {
                    seekbarStatus = 45;
                } else if (lhByte1 >= 55) {
                    seekbarStatus = 65;
                } else {
                    seekbarStatus = 0;
                }
            }
        } else if (lhByte2 == 1) {
            seekbarStatus = 0;
        } else {
            seekbarStatus = lhByte2;
        }
        // A camera result gets no seek bar position here. The analysis hint is shown, and
        // saveLHRecord runs with isNewRecord set and value -1, which opens the progress dialog.
        // analysisOvulationPaper closes that dialog later.
        if (fromCamera) {
            if (analysisHintView != null)
                analysisHintView.setVisibility(View.VISIBLE);
            saveLHRecord(true, -1, false, date, date);
            // Reminders are offered only when this strip is not older than the latest recorded
            // one, and always when no record date is stored. A 12:00:00 time is compared as the
            // current moment.
            if (!TextUtils.isEmpty(LhPaperOvulationHelper.lastRecordDate)) {
                long lastRecordSS = DateUtils.getSecondByDate(LhPaperOvulationHelper.lastRecordDate);
                long recordSS = date.substring(11).equals("12:00:00") ? (System.currentTimeMillis() / 1000) : DateUtils.getSecondByDate(date);
                reminderEnabled = recordSS >= lastRecordSS;
            } else {
                reminderEnabled = true;
            }
        } else {
            // A listed strip shows its stored reading at once.
            showReferResult(seekbarStatus);
            seekBar.setSeekBarStatus(seekbarStatus);
            // Stored analysis info is read as name, remind text and timing code at indexes 0 to 2.
            // The reminder text and check box are restored only when the stored name equals this
            // strip's picName.
            String[] strArray = MessageRemindManager.getInstance(this).getLocalPaperAnalysisInfoArray();
            String storePicName = "";
            String remindTime = "";
            String rt = "0";
            if (strArray != null) {
                storePicName = strArray[0];
                remindTime = strArray[1];
                rt = strArray[2];
            }
            if (!TextUtils.isEmpty(storePicName) && storePicName.equals(picName)) {
                reminderEnabled = true;
                hasAlarm = MessageRemindManager.getInstance(this).hasPaperAlarm();
                if (descView != null) {
                    descView.setText(remindTime);
                    setupRemindCheckBox(rt);
                }
            }
        }
    }

    /**
     * reminderEnabled allows the check box to be set up and applied. hasAlarm records whether a
     * paper alarm already exists when the screen opens.
     */
    boolean reminderEnabled = false;
    boolean hasAlarm = false;

    /**
     * isNewRecord sends one record at once. Otherwise the paper period is fetched on an io thread.
     * If updateOriginal is set, the bean at originalTime gets the new value and time. For camera
     * results a new bean is added, and then the list is sorted by time and sent for cycle analysis.
     */
    private void saveLHRecord(final boolean isNewRecord, final int seekbarStatus, final boolean updateOriginal, final String originalTime, final String updateTime) {
        if (isNewRecord) {
            showProgressDialog();
            List<LhRecord> lhRecordList = new ArrayList<LhRecord>();
            LhRecord lhRecord = new LhRecord();
            lhRecord.setPicNameID(picName);
            lhRecord.setDateRecord(recordDate);
            lhRecord.setLHBrand(0);
            lhRecord.setLHResult(seekbarStatus);
            lhRecord.setLHdelete(0);
            lhRecord.setLHValue(seekbarStatus);
            lhRecordList.add(lhRecord);
            LhInfoUploader uploader = new LhInfoUploader(this, lhRecordList, null);
        } else {
            // Clears the subscriptions held in disposables before the new lookup is added.
            disposables.clear();
            // Fetches the strip records of the period around date on an io thread and handles them
            // on the main thread.
            disposables.add(LhPaperOvulationHelper.searchPaperPeriodObservable(this, date).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<LHImgReq.ListBean>>() {
                        @Override
                        public void accept(List<LHImgReq.ListBean> beans) throws Exception {
                            if (updateOriginal && beans != null) {
                                for (LHImgReq.ListBean listBean : beans) {
                                    // Matches by exact time text, so originalTime must have the
                                    // same form as getLhTime. Every matching entry is changed.
                                    if (listBean.getLhTime().equals(originalTime)) {
                                        listBean.setLhValue(seekbarStatus);
                                        listBean.setLhTime(updateTime);
                                    }
                                }
                            }
                            // isNewRecord is always false in this branch, so every camera call
                            // appends an entry. For example, one seek bar change adds a bean at
                            // updateTime with the new value and the current type.
                            if (!isNewRecord && fromCamera) {
                                LHImgReq.ListBean bean = new LHImgReq.ListBean();
                                bean.setLhTime(updateTime);
                                bean.setLhValue(seekbarStatus);
                                bean.setBrand(lhPaperType);
                                beans.add(bean);
                            }
                            // Orders the entries from earliest to latest by their parsed time
                            // before they are sent for analysis.
                            Collections.sort(beans, new Comparator<LHImgReq.ListBean>() {
                                @Override
                                public int compare(LHImgReq.ListBean o1, LHImgReq.ListBean o2) {
                                    return (int) (DateUtils.getStringToDate(o1.getLhTime()) - DateUtils.getStringToDate(o2.getLhTime()));
                                }
                            });
                            showProgressDialog();
                            // On failure the progress dialog closes and the server message is
                            // shown. On success the dialog only closes.
                            MessageRemindManager.getInstance(LHPaperResultActivity.this).loadOvulationPaperMessage(beans, false, true, false, false, new ICycleAnalysisResultEvent() {
                                @Override
                                public void onFailurePaperCycleAnalysis(int resultCode, String resultMsg) {
                                    LHPaperResultActivity.this.dismissProgressDialog();
                                    ToastUtils2.show(LHPaperResultActivity.this, resultMsg);
                                }

                                @Override
                                public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data result) {
                                    LHPaperResultActivity.this.dismissProgressDialog();
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed lookup is only logged. No analysis runs, and the dialog is
                            // left as it is.
                            AppLogger.info("查找某个试纸所处周期信息出现异常:" + throwable.getMessage());
                        }
                    }));
        }
    }

    @Override
    public void onClick(View v) {
        // The date and time views open pickers that rerun analysis. The save button writes,
        // uploads and then closes the screen.
        switch (v.getId()) {
            case R.id.camera_result_date:
                showDateDialog();
                break;
            case R.id.camera_result_time:
                // The time picker starts at the current time. The picked time is joined to the
                // shown date with seconds set to 00.
                baseShecareDialogs.add(new TimePickerDialog2(this, System.currentTimeMillis()).builder().setTitle(getString(R.string.time_setting))
                        .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String newTime = dateView.getText() + " " + TimePickerDialog2.timeResult() + ":00";
                                // A future time is refused with a toast. An accepted time updates
                                // the view and recordDate, hides the old hint and reruns analysis
                                // with the current lhByte2.
                                boolean isFuture = isFutureTime(newTime);
                                if (!isFuture) {
                                    timeView.setText(TimePickerDialog2.timeResult());
                                    recordDate = newTime;
                                    descView.setVisibility(View.INVISIBLE);
                                    saveLHRecord(false, lhByte2, true, originalDate, recordDate);
                                } else {
                                    Toast.makeText(LHPaperResultActivity.this, getResources().getString(R.string.show_lh_photo_time),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setCancelable(false).show());
                break;
            case R.id.save_btn:
                Date timeDate = new Date();
                // The time view shows only hours and minutes, so the seconds of the current clock
                // are added. For example, "08:30" saved at second 42 becomes "08:30:42".
                SimpleDateFormat f = new SimpleDateFormat(":ss");
                String lastTimeString = f.format(timeDate);
                recordDate = dateView.getText() + " " + timeView.getText() + lastTimeString;
                // Only the day is checked here. Any time on today's date passes, and a later date
                // is refused with a toast.
                long currentSS = DateUtils.getStringToDate(DateUtils.getCurrentDay() + " 00:00:00");
                String recordSandT = recordDate.substring(0, 10);
                long recordSS = DateUtils.getStringToDate(recordSandT + " 00:00:00");
                if (recordSS > currentSS) {
                    ToastUtils2.show(getApplicationContext(), getString(R.string.edit_record_information_future));
                    return;
                }
                if (descView != null) {
                    // The shown description text is stored with picName, and then the check box is
                    // applied to the alarm.
                    String lhPaperID = descView.getText().toString();
                    if (!TextUtils.isEmpty(picName) && !TextUtils.isEmpty(lhPaperID)) {
                        String simTimeStr = "0";
                        if (remindCheckBox != null && remindCheckBox.getTag() != null) {
                            simTimeStr = remindCheckBox.getTag().toString();
                        }
                        MessageRemindManager messageRemindManager = MessageRemindManager.getInstance(this);
                        messageRemindManager.savePaperAnalysisInfoToLocal(lhPaperID, lhPaperID, lhPaperID, picName);
                    }
                    updateAlarmReminder(lhPaperID);
                }
                // Repacks the result. A manual value goes to bit 16 and up, with lhByte1 in the
                // eight bits below; lhByte2 25 with lhByte1 0 gives 25 << 16 = 1638400. Otherwise
                // lhByte0 stays in the low bits; lhByte0 3 with lhByte1 12 gives 3 | (12 << 8) =
                // 3075.
                if (lhByte2 > 0) {
                    lhResultValue = (lhByte2 << 16) | (lhByte1 << 8);
                } else {
                    lhResultValue = lhByte0 | (lhByte1 << 8);
                }

                // notify event result
                LhResultBean lhResultEvent = new LhResultBean();
                // An empty result bean is posted before the database write and the upload start.
                EventBus.getDefault().post(lhResultEvent);

                // UM
                MobclickAgent.onEvent(this, "kAppMethod_UM_UpdateLHPaper");
                List<LhRecord> lhRecordList = new ArrayList<LhRecord>();
                LhRecord lhRecord = new LhRecord();
                lhRecord.setPicNameID(picName);
                lhRecord.setDateRecord(recordDate);
                lhRecord.setLHResult(lhResultValue);
                lhRecord.setLHdelete(0);
                lhRecord.setLHBrand(lhPaperType);
                lhRecordList.add(lhRecord);
                // The strip is written locally (unsynced) first: the uploader sends the user's
                // unsynced LH records. A camera result is a new row, a listed strip an update.
                if (fromCamera) {
                    // The new row uses picName as both its unique ID and its image name, with
                    // create and modify times in seconds. Brand and analysis type both take
                    // lhPaperType.
                    DownloadDataInfo.AppLh appLh = new DownloadDataInfo.AppLh();
                    appLh.setLhUniqueId(picName);
                    appLh.setLhImgName(picName);
                    appLh.setDatetime(DateUtils.getStringToDate(recordDate));
                    appLh.setLhResult(lhResultValue);
                    appLh.setLhBrand(lhPaperType);
                    appLh.setLhAiAnalysisType(lhPaperType);
                    appLh.setGmtCreateDatetime(System.currentTimeMillis() / 1000);
                    appLh.setGmtModifiedDatetime(System.currentTimeMillis() / 1000);
                    ServerManager.getInstance(this).getDBManager().insertRecordLH(0, appLh);
                } else {
                    // Rewrites the existing row for picName with the new time and packed value.
                    ServerManager.getInstance(this).getDBManager().updateRecordLH(picName, recordDate, lhResultValue, 0, 0);
                }

                OnlyLHImgReq req = new OnlyLHImgReq();
                req.setType(1);
                req.setImgName(picName);

                // When the upload completes, the posted event carries the strip data only for
                // camera results. The ovulation sync then runs with lhOv, and checkNotifyAndFinish
                // decides whether the screen closes.
                LhInfoUploader uploader = new LhInfoUploader(this, lhRecordList, new LhInfoUploader.LhSaveListener() {
                    @Override
                    public void onSaveLHComplete() {
                        LhResultRecordBean event = new LhResultRecordBean();
                        if (fromCamera) {
                            event.setPicNameID(picName);
                            event.setLhResultDate(recordDate);
                            event.setLhResultValue(lhResultValue);
                            event.setType(1);
                        }
                        EventBus.getDefault().post(event);
                        MessageRemindManager.getInstance(LHPaperResultActivity.this).synOvulation(lhOv, recordDate);
                        checkNotifyAndFinish();
                    }
                });
                uploader.uploadLHInfo(recordDate, lhResultValue);
                // Finds the full-size photo file. Below KitKat the first seven characters of the
                // URI are dropped, and from KitKat on the URI is used whole. Without a URI, the
                // path is built from picName, "_big" and the position extra.
                if (fromCamera) {
                    String filePath = "";
                    if (!TextUtils.isEmpty(photoUri)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            if (photoUri.length() >= 8)
                                filePath = photoUri.substring(7);
                        } else {
                            filePath = photoUri;
                        }
                    } else {
                        filePath = ImageFileUtils.getPlayCameraPath() + File.separator + picName + "_big" + photoPosition + ".jpg";
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        BigLHReq lhImgFileReq = new BigLHReq();
                        lhImgFileReq.setFile(new File(filePath));
                        lhImgFileReq.setName(picName + photoPosition);

                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The top bar is wired first. initViews then reads the extras and fills every view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lh_paper_result);
        initTopBar();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns code 1 with the same extras as the top bar's left button, and still passes
        // the key on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("photoAddress", " ");
            intent.putExtra("picNameID", picName);
            intent.putExtra("lhResultDate", recordDate);
            intent.putExtra("lhResultValue", lhResult);
            setResult(1, intent);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新LH试纸照片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLHPhoto(OvulationRecord event) {
        // Reloads the photo from the PlayCamera folder under the app's external files and resets
        // the date and time views from date. recordDate and recordTime stay as they are.
        String path = "file://" + getExternalFilesDir(null).getAbsolutePath() + File.separator + "PlayCamera" + File.separator + picName + ".jpg";
        Glide.with(this)
                .load(path)
                .signature(new ObjectKey("1"))
                .into(lhImage);

        // set date & time
        dateView.setText(date.substring(0, 10));
        if (date.substring(11).equals("12:00:00")) {
            timeView.setText(DateUtils.getCurrentTime());
        } else {
            timeView.setText(date.substring(11, 16));
        }
    }

    /**
     * 刷新LH试纸结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLHResult(SmartMeasureBean event) {
        if (analysisHintView != null)
            analysisHintView.setVisibility(View.INVISIBLE);
        // The next-measure text follows the language: the English field for "us" and the other
        // field otherwise. An empty text hides the description.
        if (event != null) {
            String timeString;
            if (AppSession.getInstance().getCurrentLanguate().equals("us")) {
                timeString = event.getNextMeasureTimeEn();
            } else {
                timeString = event.getNextMeasureTime();
            }
            if (!TextUtils.isEmpty(timeString)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(timeString);
            } else {
                descView.setVisibility(View.INVISIBLE);
            }
            // Only a smart result moves the seek bar, and only while no manual value is set. The
            // reading, with negatives taken as 0, falls into the same steps as in setupResultView.
            // Unlike analysisOvulationPaper, no analysis is rerun here.
            if (lhByte2 == 0) {
                if (event.getIsSmart() == 1) {
                    lhByte1 = event.getLHResult() > 0 ? event.getLHResult() : 0;
                    int seekbarStatus;
                    if (lhByte1 < 2.5) {
                        seekbarStatus = 0;
                    } else if (lhByte1 >= 2.5 && lhByte1 < 7.5) {
                        seekbarStatus = 5;
                    } else if (lhByte1 >= 7.5 && lhByte1 < 17.5) {
                        seekbarStatus = 10;
                    } else if (lhByte1 >= 17.5 && lhByte1 < 35) {
                        seekbarStatus = 25;
                    } else if (lhByte1 >= 35 && lhByte1 < 55) {
                        seekbarStatus = 45;
                    } else if (lhByte1 >= 55) {
                        seekbarStatus = 65;
                    } else {
                        seekbarStatus = 0;
                    }
                    showReferResult(seekbarStatus);
                    seekBar.setSeekBarStatus(seekbarStatus);
                }
            }
        }
    }

    private void showDateDialog() {
        // The date picker starts at the strip's date. The picked day is joined to the shown time
        // with seconds set to 00, and a future result is refused with a toast.
        DateAlertDialog dAlert = new DateAlertDialog(this, date);
        dAlert.builder().setTitle(getString(R.string.date_setting))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newTime = DateAlertDialog.dateResult() + " " + timeView.getText() + ":00";
                        boolean isFuture = isFutureTime(newTime);
                        if (!isFuture) {
                            dateView.setText(DateAlertDialog.dateResult());
                            recordDate = newTime;
                            descView.setVisibility(View.GONE);
                            // Reruns analysis, rewriting the entry at originalDate to the new date
                            // while keeping the current lhByte2.
                            saveLHRecord(false, lhByte2, true, originalDate, recordDate);
                        } else {
                            Toast.makeText(LHPaperResultActivity.this, getResources().getString(R.string.show_lh_photo_time),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setCancelable(false).show();
    }

    private void showReferResult(int measureResult) {
        if (resultTitleView != null) {
            resultTitleView.setVisibility(View.VISIBLE);
            // lh_refer_result is used as a format string with the value and then parsed as HTML.
            String defaultResult = String.format(getString(R.string.lh_refer_result), measureResult);
            resultTitleView.setText(Html.fromHtml(defaultResult));
        }
        // For any type other than 7, the hint is cut just before the buy text. If that text is
        // missing or sits at index 0, the hint view keeps its earlier text.
        if (lhPaperType != 7 && descHintView != null) {
            String descHint = getString(R.string.paper_brand_shecare_result_hint);
            int start = descHint.indexOf(getString(R.string.buy_shecare_brand_paper));
            if (start > 0) {
                descHintView.setText(descHint.substring(0, start));
            }
        }
    }

    /**
     * Sets up the reminder box from the stored timing code. Empty text, disabled reminders or a
     * code of 0 or less change nothing. The code goes into the tag for updateAlarmReminder. The
     * box is checked when an alarm exists, and otherwise only for type 7. Codes 1015 and 1016 make
     * the box visible. The other listed codes set text but leave it invisible, so
     * updateAlarmReminder skips them.
     */
    private void setupRemindCheckBox(String simTime) {
        if (TextUtils.isEmpty(simTime)) return;
        if (!reminderEnabled) return;
        int time = Integer.valueOf(simTime);
        if (remindCheckBox != null) {
            if (time > 0) {
                remindCheckBox.setTag(time);
                if (hasAlarm) {
                    remindCheckBox.setChecked(true);
                } else {
                    if (lhPaperType != 7) {
                        remindCheckBox.setChecked(false);
                    } else {
                        remindCheckBox.setChecked(true);
                    }
                }
                if (time == 1015 || time == 1016) {
                    remindCheckBox.setText(getString(R.string.remind_me_to_measure_tomorrow));
                    remindCheckBox.setVisibility(View.VISIBLE);
                } else if (time == 1017 || time == 1018 || time == 1018001 || time == 1019) {
                    remindCheckBox.setText(getString(R.string.remind_me_to_measure_in_4_hours_ml));
                    remindCheckBox.setVisibility(View.INVISIBLE);
                } else if (time == 1020) {
                    remindCheckBox.setText(getString(R.string.remind_today_ml));
                    remindCheckBox.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Closes at once unless the box is checked, visible and enabled while notifications are off.
     * In that case the notification dialog opens and the screen stays open; the right button opens
     * the system settings.
     */
    private void checkNotifyAndFinish() {
        if (remindCheckBox != null) {
            final boolean checked = remindCheckBox.isChecked();
            boolean isNotifyChecked = MessageRemindManager.getInstance(this).checkNotifyOpenState();
            if (checked && !isNotifyChecked && reminderEnabled && remindCheckBox.getVisibility() == View.VISIBLE) {
                MessageRemindManager.getInstance(this).checkNotify(this, new BasicOptionDialog.OptionClickListener() {
                    @Override
                    public void clickLeftButton() {

                    }

                    @Override
                    public void clickRightButton() {
                        NetworkUtils.openSetting(LHPaperResultActivity.this);
                    }
                });
            } else {
                finish();
            }
        }
    }

    // re-config results
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void analysisOvulationPaper(TestResultItem event) {
        // Closes the dialog opened by saveLHRecord. An event with a description fills the hint
        // text and lhOv. Any other event is a new reading: it updates the type and, when no manual
        // value is set, moves the seek bar and reruns analysis.
        dismissProgressDialog();
        if (event.isShowDesc()) {
            String packageDesc = event.getDesc();
            if (!TextUtils.isEmpty(packageDesc)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(packageDesc);
            } else {
                descView.setVisibility(View.INVISIBLE);
            }
            lhOv = event.getLhOv();
        } else {
            if (analysisHintView != null)
                analysisHintView.setVisibility(View.INVISIBLE);
            lhPaperType = event.getLhPaperAlType();
            int newLH = event.getValue();
            if (lhByte2 == 0) {
                lhByte1 = newLH > 0 ? newLH : 0;
                int seekbarStatus = 0;
                if (lhByte1 < 2.5) {
                    seekbarStatus = 0;
                } else if (lhByte1 >= 2.5 && lhByte1 < 7.5) {
                    seekbarStatus = 5;
                } else if (lhByte1 >= 7.5 && lhByte1 < 17.5) {
                    seekbarStatus = 10;
                } else if (lhByte1 >= 17.5 && lhByte1 < 35) {
                    seekbarStatus = 25;
                } else if (lhByte1 >= 35 && lhByte1 < 55) {
                    seekbarStatus = 45;
                } else if (lhByte1 >= 55) {
                    seekbarStatus = 65;
                }
                showReferResult(seekbarStatus);
                seekBar.setSeekBarStatus(seekbarStatus);
                // updateOriginal is false, so no entry is rewritten. For camera strips, a new
                // entry at recordDate with this step is appended before the analysis runs.
                saveLHRecord(false, seekbarStatus, false, recordDate, recordDate);
            }
        }
    }
}
