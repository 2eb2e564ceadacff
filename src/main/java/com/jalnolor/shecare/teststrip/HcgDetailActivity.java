/*
 * Shows a photographed HCG test strip described by a PaperBean from the launching intent, lets the
 * user mark it negative or positive and change the test time, and saves the result. initViews
 * copies the bean into the fields, sets the starting checkbox from its result and calls
 * updateDisplay to load the image and time label. Saving first writes to the local database,
 * updating or inserting depending on isNew, then hands the same record to HcgPaperUploader. Only a
 * successful upload posts an EventBus event and finishes with RESULT_OK; a failed one leaves the
 * screen open.
 */
package com.jalnolor.shecare.teststrip;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.http.model.PaperBean;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.save.bean.LhRecord;
import com.jalnolor.shecare.teststrip.upload.HcgPaperUploader;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * ARouter path used to open this screen; the strip data is read from the intent's "bean" extra.
 */
@Route(path = "/app/paper/hcg/details")
public class HcgDetailActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox yinxingBox;
    private CheckBox yangxingBox;
    private TextView dateText;
    private ImageView lhImageView;
    private Button     saveButton;

    private TopBar topBar;

    private String testDate;
    private String picName;
    /**
     * Copy of testDate taken at save time, so the local record and the upload carry the same time.
     */
    private String recordDate;
    private String oriImagePoints;     //原图参考点
    /**
     * 0 for negative and 1 for positive while editing; saveRecord turns a positive into 3 before
     * storing it.
     */
    private int    result;
    private int    page;
    /**
     * Only its sign matters: any value at or below 0 starts the screen as negative, anything above
     * as positive.
     */
    private int    paperResult;
    private int    alType;
    /**
     * Stays true when no PaperBean arrives, so such a save inserts a new row instead of updating
     * one.
     */
    private boolean isNew    = true;
    // 默认-1，0阴性，1阳性
    private int paperValue   = -1;
    private View posHintLayout;

    private PaperBean paperBean;

    /**
     * Only the left button acts, and it closes the screen without saving.
     */
    private void initTopBar() {
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                HcgDetailActivity.this.finish();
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
    }

    private void initViews() {

        lhImageView = findViewById(R.id.lh_img);
        dateText = findViewById(R.id.camera_result_date);
        yinxingBox = findViewById(R.id.lh_yinxing);
        yangxingBox = findViewById(R.id.lh_yangxing);
        saveButton = findViewById(R.id.save_btn);

        posHintLayout = findViewById(R.id.pos_hint_layout);

        yinxingBox.setOnClickListener(this);
        yangxingBox.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Without a PaperBean the fields keep their defaults: no date or picture name, paperResult
        // 0 and isNew true.
        Serializable serializable = getIntent().getSerializableExtra("bean");
        if (serializable != null && serializable instanceof PaperBean) {
            paperBean = (PaperBean)serializable;
            testDate = paperBean.getPaperDate();
            picName = paperBean.getPaperNameId();
            paperResult = paperBean.getPaperResult();
            isNew = paperBean.isNew();
            alType = paperBean.getLhPaperAlType();
            oriImagePoints = paperBean.getLhOriImgPoints();
            page = paperBean.getPage();
        }

        // 结果小于等于0按阴性显示，否则按阳性显示
        if (paperResult <= 0) {
            yinxingBox.setChecked(true);
            this.result = 0;
            posHintLayout.setVisibility(View.GONE);
        } else {
            yangxingBox.setChecked(true);
            this.result = 1;
            posHintLayout.setVisibility(View.VISIBLE);
        }
        // Must run after the bean is read, because it uses picName and testDate.
        updateDisplay();

        findViewById(R.id.select_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selectedDate = Calendar.getInstance();
                // getStringToDate gives seconds, hence the multiplication by 1000 to get the
                // milliseconds Date expects.
                selectedDate.setTime(new Date(DateUtils.getStringToDate(testDate) * 1000));
                new TimePickerBuilder(HcgDetailActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A rejected choice returns before testDate changes, so the earlier time
                        // is kept.
                        if (date.getTime() > System.currentTimeMillis()) {
                            // 不能编辑未来日期
                            ToastUtils2.show(HcgDetailActivity.this, getString(R.string.hormone_not_edit_future_time));
                            return;
                        }
                        // testDate keeps the full string built from the chosen time in seconds,
                        // while the label shows only its first 16 characters.
                        testDate = DateUtils.getDateTimeStr2bit(date.getTime() / 1000);
                        dateText.setText(testDate.substring(0, 16));
                    }
                })
                                                  .setDate(selectedDate)
                                                  .setTitleText(getString(R.string.test_time_title))
                                                  .setTitleColor(getResources().getColor(R.color.pickerview_cancel_text_color))
                                                  .setType(new boolean[]{true, true, true, true, true, false})
                                                  .setCancelColor(getResources().getColor(R.color.pickerview_cancel_text_color))
                                                  .setSubmitColor(getResources().getColor(R.color.pickerview_submit_text_color))
                                                  .build()
                                                  .show();
            }
        });
    }

    /**
     * Loads the strip image, preferring a local file in the camera directory and falling back to
     * the HCG paper URL, then formats testDate into the date label.
     */
    private void updateDisplay() {
        if (lhImageView != null){
            String picNameStr = picName;
            // Adds the extension when it is missing, so abc becomes abc.jpg while abc.jpg is kept
            // as it is.
            if (TextUtils.isEmpty(picNameStr) || !picNameStr.endsWith(".jpg")){
                picNameStr = picNameStr + ".jpg";
            }
            String filePathStr = ImageFileUtils.getPlayCameraPath() + File.separator + picNameStr;
            File imgFile = new  File(filePathStr);
            if(!imgFile.exists()){
                // The remote name is lower-cased, but the local lookup uses the name as given.
                String imageUrl = UrlConstants.getHcgPaperUrlPath() + picNameStr.toLowerCase();
                // The fixed ObjectKey signature adds the same value to every cache key, so a
                // cached image for the same address is reused.
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl)
                        .signature(new ObjectKey("1"));
                requestBuilder.into(lhImageView);
            }else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load("file://" + filePathStr)
                        .signature(new ObjectKey("1"));
                requestBuilder.into(lhImageView);
            }
        }


        // A date string of 11 characters or fewer leaves the label untouched.
        if (dateText != null && !TextUtils.isEmpty(testDate)) {
            StringBuilder timeStr = new StringBuilder();
            if (testDate.length() > 11) {
                timeStr.append(testDate.substring(0, 10));
                // A time part of exactly 12:00:00 is replaced by the current time from DateUtils;
                // other values are cut at the last colon, so a time of 14:35:20 is shown as 14:35.
                if (testDate.substring(11).equals("12:00:00")) {
                    timeStr.append(" ").append(DateUtils.getCurrentTime());
                    dateText.setText(timeStr.toString());
                } else {
                    int lastIndex = testDate.lastIndexOf(":");
                    if (lastIndex > 0) {
                        dateText.setText(testDate.substring(0, lastIndex));
                    } else {
                        dateText.setText(DateUtils.getSimpleDateFilterSecond());
                    }
                }
            }
        }
    }

    /**
     * Validates the selection, maps the result, stores the record locally and starts the upload,
     * whose callbacks decide how the screen ends.
     */
    private void saveRecord() {
        if (yangxingBox == null || yinxingBox == null) {
            return;
        }

        // Both boxes can be unchecked, because clicking a checked box unchecks it and onClick then
        // changes nothing; that case stops here with a hint.
        int isSaveValid = (yinxingBox.isChecked() || yangxingBox.isChecked()) ? 1 : 0;
        if (isSaveValid == 0) {
            Toast.makeText(this, getResources().getString(R.string.show_hcg_photo_result), Toast.LENGTH_SHORT).show();
            return;
        }

        // 阳性结果按3保存
        result = result > 0 ? 3 : 0;

        // The dialog stays up until one of the upload callbacks dismisses it.
        showProgressDialog();
        recordDate = testDate;


        MobclickAgent.onEvent(this, "kAppMethod_UM_UpdateLHPaper");
        List<LhRecord> lhList = new ArrayList<>();
        LhRecord record = new LhRecord();
        record.setPicNameID(picName);
        record.setDateRecord(recordDate);
        // alType is stored as both the brand and the analysis type.
        record.setLHBrand(alType);
        record.setLHResult(result);
        record.setLHdelete(0);
        record.setLhPaperAlType(alType);
        // Without a bean, the image-analysis fields keep whatever LhRecord holds by default.
        if (paperBean != null) {
            record.setLhFlipped(paperBean.getLhFlipped());
            record.setLhTcLocationChanged(paperBean.getLhTcLocationChanged());
            record.setLhOriImgPoints(paperBean.getLhOriImgPoints());
            record.setSource(paperBean.getSource());
            record.setOperation(paperBean.getOperation());
            record.setAmbiguity(paperBean.getAmbiguity());
            record.setAutoScanTime(paperBean.getAutoScanTime());
            record.setLocationT(paperBean.getLocationT());
            record.setLocationC(paperBean.getLocationC());
            record.setPage(paperBean.getPage());
        }
        lhList.add(record);

        // An existing strip is updated by picture name with the new time and the mapped result.
        if (!isNew) {
            ServerManager.getInstance(this).getDBManager().updateRecordHCG(picName, recordDate, result, 0, 0);
        } else {
            // A new strip is inserted as an AppHcg whose id and image name are both the picture
            // name, whose datetime is testDate in seconds, and whose create and modify times are
            // now in seconds.
            DownloadDataInfo.AppHcg appHcg = new DownloadDataInfo.AppHcg();
            appHcg.setHcgUniqueId(record.getPicNameID());
            appHcg.setHcgImgName(record.getPicNameID());
            appHcg.setDatetime(DateUtils.getStringToDate(record.getDateRecord()));
            appHcg.setHcgResult(record.getLHResult());
            appHcg.setHcgDel(record.getLHdelete());
            appHcg.setHcgAiAnalysisType(record.getLhPaperAlType());
            appHcg.setHcgBrand(record.getLhPaperAlType());
            appHcg.setHcgFlipped(record.getLhFlipped());
            appHcg.setHcgTcLocationChanged(record.getLhTcLocationChanged());
            appHcg.setHcgOriImagePoints(record.getLhOriImgPoints());
            appHcg.setHcgSource(record.getSource());
            appHcg.setHcgOperation(record.getOperation());
            appHcg.setHcgAmbiguity(record.getAmbiguity());
            appHcg.setHcgAutoScanTime(record.getAutoScanTime());
            appHcg.setHcgLocationT(record.getLocationT());
            appHcg.setHcgLocationC(record.getLocationC());
            appHcg.setGmtCreateDatetime(System.currentTimeMillis() / 1000);
            appHcg.setGmtModifiedDatetime(System.currentTimeMillis() / 1000);
            appHcg.setHcgPage(record.getPage());

            // The local write comes before the upload and is not rolled back here if the upload
            // fails.
            ServerManager.getInstance(this).getDBManager().insertRecordHCG(0, appHcg);
        }
        // The uploader gets the single-record list, and its two callbacks route to the success and
        // failure handlers below.
        HcgPaperUploader hcgPaperUploader = new HcgPaperUploader(this, lhList, new HcgPaperUploader.HcgSaveCallback() {
            @Override
            public void saveHcgDataFail() {
                initRecordFail();
            }

            @Override
            public void saveHcgDataSuccess() {
                initRecordSuccess();
            }
        });
        // result is already 0 or 3 at this point.
        hcgPaperUploader.uploadHcg(recordDate, result);
    }

    /**
     * Ends a successful save: hides the dialog, posts an empty LhResultRecordBean to EventBus
     * subscribers, and returns the barcode data and paperValue to the caller before finishing.
     */
    private void initRecordSuccess() {
        dismissProgressDialog();

        LhResultRecordBean lhResultRecordBean = new LhResultRecordBean();
        EventBus.getDefault().post(lhResultRecordBean);

        Intent intent = new Intent();
        // The barcode extras are added only when the intent carried a PaperBean.
        if (paperBean != null) {
            intent.putExtra("barcode", paperBean.getBarcode());
            intent.putExtra("barcodeInfo", paperBean.getBarcodeInfo());
        }
        intent.putExtra("paperValue", paperValue);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * The screen stays open with the user's choices, so saving can be tried again; a result
     * already mapped to 3 maps to 3 again.
     */
    private void initRecordFail() {
        dismissProgressDialog();
        ToastUtils2.show(getApplicationContext(), getString(R.string.save_fail));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lh_yinxing:
                if (yinxingBox.isChecked()) {
                    yinxingBox.setChecked(true);
                    yangxingBox.setChecked(false);
                    this.result = 0;
                    this.paperValue = 0;
                    posHintLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.lh_yangxing:
                if (yangxingBox.isChecked()) {
                    yinxingBox.setChecked(false);
                    yangxingBox.setChecked(true);
                    this.result = 1;
                    this.paperValue = 1;
                    posHintLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.save_btn:
                saveRecord();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcg_detail);
        initViews();
        initTopBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
