/*
 * Shows an editable memo for one calendar day, filled in from the launching intent, and saves it
 * when the top bar's right button is pressed. onCreate reads the date and memo extras before
 * initView runs. initView formats the date for the title and wires the save flow through
 * MemoRecordSaver. The saver's listener closes the screen on success or shows a toast on failure.
 */
package com.jalnolor.shecare.stickycalendar;

import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.stickycalendar.save.MemoRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.MemoRecord;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/note/calendar")
public class NoteCalendarActivity extends BaseActivity{

    private TopBar topBar;
    private EditText contentEdit;
    private String dateRecord;

    private void initView() {
        // dateRecord must already be set by onCreate; it is parsed with getDateToSencond and
        // reformatted for the top bar title.
        String displayDate = DateUtils.getDateTimeStr2bitZHOrOtherYMD(DateUtils.getDateToSencond(dateRecord));

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // 保存备注信息
                showProgressDialog();
                // The saver takes a list, so the single day's memo is wrapped in a one-element
                // list; an empty edit text is saved as an empty memo rather than skipped.
                List<MemoRecord> memoRecordData = new ArrayList<>();
                MemoRecord memoRecord = new MemoRecord();
                memoRecord.setDateRecord(dateRecord);
                memoRecord.setMemo(contentEdit.getText().toString());
                memoRecordData.add(memoRecord);
                AppLogger.info(String.format("用户添加备注信息时间为:%s  内容:%s",dateRecord,memoRecord.getMemo()));
                MemoRecordSaver saver = new MemoRecordSaver(NoteCalendarActivity.this, memoRecordData, new MemoRecordSaver.SaveResultListener() {

                    @Override
                    public void success() {
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void fail() {
                        dismissProgressDialog();
                        ToastUtils2.show(NoteCalendarActivity.this, getString(R.string.save_fail));
                    }
                });
                // The analytics event and EventBus post below run as soon as this call returns,
                // without waiting for success or fail; the post carries a newly constructed
                // CalendarDayRecord with no fields set here.
                saver.saveSelectedDayRecord();

                MobclickAgent.onEvent(NoteCalendarActivity.this, "kAppMethod_UM_CRNoteCell");
                EventBus.getDefault().post(new CalendarDayRecord());
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }
        });
        topBar.setText(displayDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notecalendar);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        // A missing "memo" extra gives null, which setText shows as an empty field.
        contentEdit.setText(getIntent().getStringExtra("memo"));
        contentEdit.requestFocus();
        // This must run before initView, which reads dateRecord to build the title and each saved
        // MemoRecord.
        dateRecord = getIntent().getStringExtra("dateRecord");

        initView();
    }
}
