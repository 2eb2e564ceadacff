/*
 * Lets the user pick a basal body temperature and a measurement time, then hands both back to the
 * calling activity as result extras. initView fills in the two text fields first: the temperature
 * from the unit preference, and the time with the current time. It also wires three tappable rows
 * to onClick. Each picker dialog writes its result straight into its text field on confirm, so the
 * TextViews hold the only state. Saving reads them back and returns them unchanged, unit symbol
 * included.
 */
package com.jalnolor.shecare.stickycalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.TemperaturePickerDialog2;
import com.jalnolor.shecare.common.dialog.TimePickerDialog2;
import com.jalnolor.shecare.stickycalendar.adapter.MucusDescribedAdapter;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.user.AppSession;
import com.orhanobut.dialogplus.DialogPlus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddTemperatureActivity extends BaseActivity implements View.OnClickListener{

    private TopBar topBar;

    private DialogPlus dialogPlus;
    private MucusDescribedAdapter adapter;
    private TextView bbtText;
    private TextView bbtTimeText;
    private UserDataDao presenter;
    private List<DayRecord> recordDataList;
    private String dateRecord;
    private List<String> tempList;

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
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
        dateRecord = getIntent().getStringExtra("dateRecord");
        bbtText = (TextView) findViewById(R.id.bbt);
        bbtTimeText = (TextView) findViewById(R.id.bbt_time);
        // Gives the time field a value before any dialog is opened, so an immediate save still
        // returns a time; the time dialog overwrites it on confirm.
        bbtTimeText.setText(DateUtils.getCurrentTime());
        findViewById(R.id.bbt_layout).setOnClickListener(this);
        findViewById(R.id.bbt_time_layout).setOnClickListener(this);
        findViewById(R.id.save_bbt).setOnClickListener(this);

        // 1 表示摄氏度
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            bbtText.setText("36.50℃");
        } else {
            bbtText.setText("97.7℉");
        }

        presenter = new UserDataDao(this);
    }

    /**
     * 保存体温
     *
     */
    private void saveTemperature(String tempString,String timeString){
        // Both fields are filled in by initView, so this branch is reached only if a picker later
        // wrote an empty string into one of them.
        if(tempString.equals("") || timeString.equals("")){
            Toast.makeText(this, "请正确输入基础体温和时间~", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent();
            intent.putExtra("temperature",tempString);
            intent.putExtra("time",timeString);
            // The result code is 1, not RESULT_OK (-1), so the caller's onActivityResult must test
            // for 1; the temperature extra keeps its unit suffix, e.g. "36.50℃".
            setResult(1,intent);
            MobclickAgent.onEvent(this," kAppMethod_UM_ManualInputBBT");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_temperature);
        recordDataList = (List<DayRecord>) getIntent().getSerializableExtra("recordDataList");
        tempList = new ArrayList<>();
        tempList.add("1");
        adapter = new MucusDescribedAdapter(this, tempList);
        initView();
    }


    private void showPicker(int year, int month) {
        dialogPlus = DialogPlus.newDialog(this)
                .setAdapter(adapter)
                .create();
        dialogPlus.show();
    }

    /**
     * 展示温度
     *
     */
    private void showTemperatureDialog(final String title, int type) {
        // Each dialog is added to the baseShecareDialogs list inherited from BaseActivity, and its
        // title comes from a string resource.
        baseShecareDialogs.add(new TemperaturePickerDialog2(this)
                .builder()
                .setTitle(getString(R.string.bbt_set))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker exposes its selection through a static accessor, read only
                        // when the positive button is pressed; the empty negative handler leaves
                        // the previous text in place.
                        bbtText.setText(TemperaturePickerDialog2.temperatureResult());
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setCancelable(false)
                .show());
    }


    /**
     * 展示时间dialog
     *
     */
    private void showTimeDialog(final String title, int type) {
        // The time picker is seeded with the current moment, not with the time already shown in
        // bbtTimeText.
        baseShecareDialogs.add(new TimePickerDialog2(this, System.currentTimeMillis())
                .builder()
                .setTitle(getString(R.string.time_setting))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with the temperature dialog, the static timeResult() replaces the
                        // displayed time only on confirm.
                        bbtTimeText.setText(TimePickerDialog2.timeResult());
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setCancelable(false)
                .show());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bbt_layout:
                showTemperatureDialog(bbtText.toString(),1);
                break;
            case R.id.bbt_time_layout:
                showTimeDialog(bbtTimeText.toString(),1);
                break;
            case R.id.save_bbt:
                // The displayed text is sent exactly as shown, so whatever format the pickers
                // produce is what the caller receives.
                saveTemperature(bbtText.getText().toString(),bbtTimeText.getText().toString());
                break;
        }
    }
}
