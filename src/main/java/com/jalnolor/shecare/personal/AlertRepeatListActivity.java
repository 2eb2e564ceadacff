/*
 * Lets the user pick the weekdays an alert repeats on, one ListBar row for each of seven days
 * stored as boolean user preferences named ALERT_REPEAT_ plus a three-letter day code. The bars'
 * selected states hold the working copy: loadRepeatSettings fills them once when the view is
 * built, taps on a row or its right button flip them, and saveRepeatSettings writes them back only
 * when the top bar's right button is pressed. Leaving through the left button closes the screen
 * without saving, so changes made there are discarded.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;
import android.view.View;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

public class AlertRepeatListActivity extends BaseActivity implements View.OnClickListener, ListBar.OnListBarClickListener {
    /**
     * The left button closes without saving; the right button, made visible below, saves and then
     * closes.
     */
    private TopBar topBar;
    private ListBar sunBar;
    private ListBar monBar;
    private ListBar tueBar;
    private ListBar wedBar;
    private ListBar thuBar;
    private ListBar friBar;
    private ListBar staBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_repeat_list);
        initView();
    }

    private void initView() {
        topBar = (TopBar)findViewById(R.id.topBar);
        topBar.setRightButtonVisible(true);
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

            // Saves all seven days, logs an analytics event, then closes the screen.
            @Override
            public void rightClick() {
                saveRepeatSettings();
                MobclickAgent.onEvent(AlertRepeatListActivity.this, "kAppMethod_UM_AlarmTime");
                finish();
            }
        });

        sunBar = (ListBar)findViewById(R.id.Sun);
        monBar = (ListBar)findViewById(R.id.Mon);
        tueBar = (ListBar)findViewById(R.id.Tue);
        wedBar = (ListBar)findViewById(R.id.Wed);
        thuBar = (ListBar)findViewById(R.id.Thu);
        friBar = (ListBar)findViewById(R.id.Fri);
        staBar = (ListBar)findViewById(R.id.Sta);
        // Each row registers both listeners; onClick and rightButtonClick map the same view ids to
        // the same bars, so a tap on the row body or on its right button flips the day.
        sunBar.setOnClickListener(this);
        sunBar.setOnListBarClickListener(this);
        monBar.setOnClickListener(this);
        monBar.setOnListBarClickListener(this);
        tueBar.setOnClickListener(this);
        tueBar.setOnListBarClickListener(this);
        wedBar.setOnClickListener(this);
        wedBar.setOnListBarClickListener(this);
        thuBar.setOnClickListener(this);
        thuBar.setOnListBarClickListener(this);
        friBar.setOnClickListener(this);
        friBar.setOnListBarClickListener(this);
        staBar.setOnClickListener(this);
        staBar.setOnListBarClickListener(this);

        // Set repeat settings.
        loadRepeatSettings();
    }

    /**
     * Copies each stored boolean into the matching bar's selected state; each branch sets the
     * state explicitly, so a bar never keeps its layout default.
     */
    private void loadRepeatSettings() {
        if (AppSession.getInstance().getBooleanUserPreference("ALERT_REPEAT_SUN")) {
            sunBar.setSelected(true);
        } else {
            sunBar.setSelected(false);
        }
        if (AppSession.getInstance().getBooleanUserPreference("ALERT_REPEAT_MON")) {
            monBar.setSelected(true);
        } else {
            monBar.setSelected(false);
        }
        if (AppSession.getInstance().getBooleanUserPreference("ALERT_REPEAT_TUE")) {
            tueBar.setSelected(true);
        } else {
            tueBar.setSelected(false);
        }
        if (AppSession.getInstance().getBooleanUserPreference("ALERT_REPEAT_WED")) {
            wedBar.setSelected(true);
        } else {
            wedBar.setSelected(false);
        }
        if (AppSession.getInstance().getBooleanUserPreference("ALERT_REPEAT_THU")) {
            thuBar.setSelected(true);
        } else {
            thuBar.setSelected(false);
        }
        if (AppSession.getInstance().getBooleanUserPreference("ALERT_REPEAT_FRI")) {
            friBar.setSelected(true);
        } else {
            friBar.setSelected(false);
        }
        if (AppSession.getInstance().getBooleanUserPreference("ALERT_REPEAT_STA")) {
            staBar.setSelected(true);
        } else {
            staBar.setSelected(false);
        }
    }

    /**
     * Flips the bar's selected state; this only changes the working copy until saveRepeatSettings
     * runs.
     */
    private void toggleBar(ListBar listBar) {
        boolean currentSet = listBar.isSelected();
        listBar.setSelected(!currentSet);
    }

    // Save repeat alert setting.
    private void saveRepeatSettings() {
        if (sunBar.isSelected()) {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_SUN", true);
        } else {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_SUN", false);
        }
        if (monBar.isSelected()) {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_MON", true);
        } else {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_MON", false);
        }
        if (tueBar.isSelected()) {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_TUE", true);
        } else {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_TUE", false);
        }
        if (wedBar.isSelected()) {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_WED", true);
        } else {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_WED", false);
        }
        if (thuBar.isSelected()) {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_THU", true);
        } else {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_THU", false);
        }
        if (friBar.isSelected()) {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_FRI", true);
        } else {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_FRI", false);
        }
        if (staBar.isSelected()) {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_STA", true);
        } else {
            AppSession.getInstance().saveUserPreference("ALERT_REPEAT_STA", false);
        }
    }

    /**
     * Called by a ListBar when its right button is pressed; the bar's view id picks which day to
     * flip, and unknown ids are ignored.
     */
    @Override
    public void rightButtonClick(ListBar listBar) {
        switch (listBar.getId()) {
        case R.id.Sun:
            toggleBar(sunBar);
            break;
        case R.id.Mon:
            toggleBar(monBar);
            break;
        case R.id.Tue:
            toggleBar(tueBar);
            break;
        case R.id.Wed:
            toggleBar(wedBar);
            break;
        case R.id.Thu:
            toggleBar(thuBar);
            break;
        case R.id.Fri:
            toggleBar(friBar);
            break;
        case R.id.Sta:
            toggleBar(staBar);
            break;
        }
    }

    /**
     * Same id-to-bar mapping as rightButtonClick, listed in a different order, for taps on the row
     * itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.Fri:
            toggleBar(friBar);
            break;
        case R.id.Mon:
            toggleBar(monBar);
            break;
        case R.id.Sta:
            toggleBar(staBar);
            break;
        case R.id.Sun:
            toggleBar(sunBar);
            break;
        case R.id.Thu:
            toggleBar(thuBar);
            break;
        case R.id.Tue:
            toggleBar(tueBar);
            break;
        case R.id.Wed:
            toggleBar(wedBar);
            break;
        }
    }
}
