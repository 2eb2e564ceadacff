/*
 * First of three health-profile steps, opened through the "/app/health/records/more" route with an
 * int "status" extra. The user picks a try-to-conceive duration and a birthday in
 * HealthRecordDialog pickers, and each save writes the value into AppSession and decides again
 * whether Next is enabled. Status 1 or 3 hides the expected-date row and lets the birthday alone
 * enable Next, while any other status needs both picks. Next forwards the conceive date, birthday
 * and status to HealthRecordsMoreBActivity.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.dialog.HealthRecordDialog;
import com.jalnolor.shecare.user.AppSession;

import java.util.Date;

@Route(path = "/app/health/records/more")
public class HealthRecordsMoreActivity extends BaseActivity implements View.OnClickListener {

    private TopBar topBar;
    /**
     * Extra keys for the values passed to HealthRecordsMoreBActivity when Next is tapped.
     */
    public static final String CONCEIVETIME = "conceivetime";
    public static final String BIRTHDAY = "birthday";
    private TextView conceiveView, birthdayView;//备孕时间,生日
    private Button nextButton;
    private int conceiveDays;
    /**
     * Set only inside the dialogs' save callbacks and never cleared, so a cancelled dialog keeps
     * any earlier pick.
     */
    private boolean conceiveSelected, birthdaySelected;
    private String birthday, conceiveDate;
    private HealthRecordDialog pickerDialog;
    /**
     * Read from the launching intent with a default of 0; it controls both the expected-date row
     * and the rule for enabling Next.
     */
    private int status;
    private LinearLayout expectedDateLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_health_more_conceive:

                int id = 8;
                // The dialog is kept in a field so the save callback can read its value and result
                // text after the user confirms; cancel does nothing.
                pickerDialog = new HealthRecordDialog(HealthRecordsMoreActivity.this, id, null, null, -1).builder().setTitle(getString(R.string.health_profile_ttc_try)).setCancelable(true).setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conceiveDays = pickerDialog.getValue();
                        conceiveSelected = true;
                        conceiveView.setText(pickerDialog.getResult());
                        // The stored conceive date is derived by DateUtils.dateDifferFormat from
                        // today's date and the picked value, so it depends on the day the user
                        // saves.
                        conceiveDate = DateUtils.dateDifferFormat(new Date(), conceiveDays);
                        AppSession.getInstance().setConceiveDate(conceiveDate);
                        // This check ignores status, so a conceive pick enables Next only once a
                        // birthday has also been saved.
                        if (birthdaySelected && conceiveSelected) {
                            nextButton.setEnabled(true);
                        } else {
                            nextButton.setEnabled(false);
                        }
                    }
                });
                pickerDialog.show();
                break;
            case R.id.tv_health_more_birthday:
                new HealthRecordDialog(this, 3, null, null, -1).builder().setTitle(getString(R.string.health_profile_birthday)).setCancelable(true).setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The birthday comes from the dialog class's static dateResult, since this
                        // dialog instance is not kept in a field.
                        birthday = HealthRecordDialog.dateResult();
                        birthdaySelected = true;
                        birthdayView.setText(birthday);
                        AppSession.getInstance().setBirthday(birthday);
                        // For status 1 or 3 the birthday alone is enough to enable Next.
                        if (status == 3 || status == 1) {
                            nextButton.setEnabled(true);
                        } else {
                            if (birthdaySelected && conceiveSelected) {
                                nextButton.setEnabled(true);
                            } else {
                                nextButton.setEnabled(false);
                            }
                        }
                    }
                }).show();
                break;
            case R.id.button_health_more_next://点击下一步
                // conceiveDate can still be null here when status 1 or 3 enabled Next without a
                // conceive pick.
                Intent intent = new Intent(this, HealthRecordsMoreBActivity.class);
                intent.putExtra(CONCEIVETIME, conceiveDate);// 备孕时间
                intent.putExtra(BIRTHDAY, birthday);// 生日
                intent.putExtra("status", status);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records_more);
        initViews();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // The format string fills in the step marker "1/3" for the title.
        topBar.setText(String.format(getString(R.string.health_profile_0), "1/3"));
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
        expectedDateLayout = (LinearLayout) findViewById(R.id.expectedDateLayout);
        conceiveView = (TextView) findViewById(R.id.tv_health_more_conceive);
        conceiveView.setOnClickListener(this);
        birthdayView = (TextView) findViewById(R.id.tv_health_more_birthday);
        birthdayView.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.button_health_more_next);
        // Next stays disabled until one of the save callbacks above enables it.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        status = getIntent().getIntExtra("status", 0);
        // Hides the expected-date row for status 1 or 3, and the null check lets the code run when
        // the layout lacks that view.
        if (status == 1 || status == 3) {
            if (expectedDateLayout != null) expectedDateLayout.setVisibility(View.GONE);
        } else {
            if (expectedDateLayout != null) expectedDateLayout.setVisibility(View.VISIBLE);
        }
    }
}
