/*
 * Form for one new hormone report. The test time is kept in seconds and changed through a
 * date-and-minute picker. Each value field shows its title and unit as a hint, and the photo comes
 * from the image selector through onActivityResult as a local path. On save, every field is parsed
 * in a fixed order into a new bean with a random id. The bean is handed to
 * HormoneDataService.saveHormone and the screen closes; a field that does not parse stops the save
 * before anything is stored.
 */
package com.jalnolor.shecare.activity.hormone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.hormone.service.HormoneDataService;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Adds one hormone test report: test time, the six values in fixed units, a note and an optional
 * photo of the lab sheet; HormoneDataService stores it and uploads it (the photo first).
 */
@Route(path = "/app/hormone/add")
public class HormoneAddActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to recognise the image selector's answer.
     */
    private static final int PICK_PHOTO_REQUEST = 2;
    /**
     * Each unit is both shown in its field's hint and stored next to its value, so the hint and
     * the stored unit always agree.
     */
    private static final String FSH_UNIT = "mIU/mL";
    private static final String LH_UNIT = "mIU/mL";
    private static final String E2_UNIT = "pg/mL";
    private static final String P_UNIT = "ng/mL";
    private static final String T_UNIT = "ng/mL";
    private static final String PRL_UNIT = "ng/mL";

    private TextView dateText;
    private EditText fshEdit, lhEdit, e2Edit, pEdit, tEdit, prlEdit, noteEdit;
    private ImageView photoView;
    /** Seconds, as the bean keeps its times. */
    private long checkTime = System.currentTimeMillis() / 1000;
    /**
     * Null until a picture is chosen; then it is passed to setPicUrl as is, so a report without a
     * photo has a null picture.
     */
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hormone_add);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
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
        dateText = (TextView) findViewById(R.id.hormone_date);
        // Starts as the time the screen was created, shown to the minute.
        dateText.setText(DateUtils.getDateMinStr(checkTime));
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selectedDate = Calendar.getInstance();
                // Converts seconds to milliseconds for the picker, for example 90 s becomes 90 000
                // ms, so the picker opens on the time currently chosen.
                selectedDate.setTime(new Date(checkTime * 1000));
                new TimePickerBuilder(HormoneAddActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Back to seconds by integer division; the sub-second part is dropped.
                        checkTime = date.getTime() / 1000;
                        dateText.setText(DateUtils.getDateMinStr(checkTime));
                    }
                }).setDate(selectedDate).setTitleText(getString(R.string.check_date))
                        .setType(new boolean[]{true, true, true, true, true, false}).build().show();
            }
        });
        // Each call looks up the field and sets a hint of the form "<title> (unit)", for example
        // ending in "(mIU/mL)" for FSH.
        fshEdit = valueEdit(R.id.hormone_fsh, R.string.hormone_fsh_title, FSH_UNIT);
        lhEdit = valueEdit(R.id.hormone_lh, R.string.hormone_lh_title, LH_UNIT);
        e2Edit = valueEdit(R.id.hormone_e2, R.string.hormone_e2_title, E2_UNIT);
        pEdit = valueEdit(R.id.hormone_p, R.string.hormone_p_title, P_UNIT);
        tEdit = valueEdit(R.id.hormone_t, R.string.hormone_t_title, T_UNIT);
        prlEdit = valueEdit(R.id.hormone_prl, R.string.hormone_prl_title, PRL_UNIT);
        noteEdit = (EditText) findViewById(R.id.hormone_note);
        photoView = (ImageView) findViewById(R.id.hormone_photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's image selector, as feedback opens it, for one picture.
                ImgSelConfig config = new ImgSelConfig.Builder(HormoneAddActivity.this, new ImageLoader() {
                    @Override
                    public void displayImage(Context context, String path, ImageView imageView) {
                        Glide.with(context).load(path).into(imageView);
                    }
                }).multiSelect(false)
                        .title(getString(R.string.gallery))
                        .btnText(getString(R.string.next))
                        .needCamera(false)
                        .needCrop(false)
                        .maxNum(1)
                        .build();
                // The chosen path comes back in onActivityResult under PICK_PHOTO_REQUEST.
                ImgSelActivity.startActivity(HormoneAddActivity.this, config, PICK_PHOTO_REQUEST);
            }
        });
        findViewById(R.id.hormone_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save calls value() for FSH, LH, E2, P, T and PRL in that order. At the first
                // field that does not parse, the exception leaves save, so later fields are not
                // checked until the next tap.
                try {
                    save();
                } catch (NumberFormatException e) {
                    // The field that failed to parse is marked and focused; nothing was stored.
                }
            }
        });
    }

    private EditText valueEdit(int id, int title, String unit) {
        // Returns the field so save can parse it later.
        EditText edit = (EditText) findViewById(id);
        edit.setHint(getString(title) + " (" + unit + ")");
        return edit;
    }

    /** A field left empty keeps the bean's "not measured" value. */
    private static double value(EditText edit) {
        // Trimming makes a field of only spaces count as empty, giving -1.
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            // "5.2" gives 5.2, while "5,2" throws NumberFormatException.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // The error text is the field's own hint, that is, its title and unit. Focus moves to
            // the field, and the exception is rethrown so that save stops.
            edit.setError(edit.getHint());
            edit.requestFocus();
            throw e;
        }
    }

    private void save() {
        HormoneListItemBean bean = new HormoneListItemBean();
        // One timestamp is used for both creation and update, so a new report has equal times.
        long now = System.currentTimeMillis() / 1000;
        // A fresh random id per save, so every save adds a new report rather than changing one.
        bean.setHormoneId(UUID.randomUUID().toString());
        bean.setCheckTime(checkTime);
        bean.setCreateTime(now);
        bean.setUpdateTime(now);
        bean.setFshResult(value(fshEdit));
        bean.setFshUnit(FSH_UNIT);
        bean.setLhResult(value(lhEdit));
        bean.setLhUnit(LH_UNIT);
        bean.setE2Result(value(e2Edit));
        bean.setE2Unit(E2_UNIT);
        bean.setpResult(value(pEdit));
        bean.setpUnit(P_UNIT);
        bean.settResult(value(tEdit));
        bean.settUnit(T_UNIT);
        bean.setPrlResult(value(prlEdit));
        bean.setPrlUnit(PRL_UNIT);
        // The note is trimmed and may be an empty string.
        bean.setNote(noteEdit.getText().toString().trim());
        bean.setPicUrl(picPath);
        // After the bean is handed over the screen closes, and the list screen reloads in its
        // onResume.
        HormoneDataService.saveHormone(bean);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data Intent are checked before reading the
        // selector's path list.
        if (requestCode == PICK_PHOTO_REQUEST && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT);
            if (paths != null && paths.size() > 0) {
                // The first path is used, since the selector allows one picture; a new pick
                // replaces the earlier one and its preview.
                picPath = paths.get(0);
                Glide.with(this).load(picPath).into(photoView);
            }
        }
    }
}
