/*
 * Builds four rows in a loop from parallel id and text arrays and routes their taps. Lock and
 * about open other screens, while language and temperature unit each open a single-choice dialog.
 * A language choice is stored through MultiLanguageUtil and the session, then restarts the app at
 * MainActivity. A unit choice is saved through TemperatureUtils and announced on the EventBus.
 */
package com.jalnolor.shecare.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.bean.TempTypeBean;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: app language, temperature unit (°C/°F), app lock and about.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Language choices in MultiLanguageUtil's type order: 0 system, 1 zh, 2 zh-TW, 3 zh-HK,
     * 4 en, 5 de.
     */
    private static final int[] LANGUAGE_NAMES = {R.string.language_system_default, R.string.language_ch,
            R.string.language_tw, R.string.language_hk, R.string.language_english, R.string.language_de};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((TextView) findViewById(R.id.settings_title)).setText(R.string.settings);
        // The two arrays must keep the same length and order, because row i gets text i.
        int[] rowIds = {R.id.settings_language, R.id.settings_temp_unit, R.id.settings_lock, R.id.settings_about};
        int[] rowTexts = {R.string.settings_language, R.string.settings_temp_unit, R.string.settings_lock, R.string.personal_list_about};
        for (int i = 0; i < rowIds.length; i++) {
            TextView row = findViewById(rowIds[i]);
            row.setText(rowTexts[i]);
            row.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settings_language) {
            chooseLanguage();
        } else if (id == R.id.settings_temp_unit) {
            chooseTempUnit();
        } else if (id == R.id.settings_lock) {
            startActivity(new Intent(this, LockSettingActivity.class));
        } else if (id == R.id.settings_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    private void chooseLanguage() {
        // Names are resolved when the dialog opens, so they show in the current language. The
        // picked index is the language type passed to setLanguage.
        final String[] names = new String[LANGUAGE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(LANGUAGE_NAMES[i]);
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(names, MultiLanguageUtil.LANGUAGE_TYPE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking the language already in use only closes the dialog, with no
                        // restart.
                        if (which == MultiLanguageUtil.LANGUAGE_TYPE) {
                            return;
                        }
                        // MultiLanguageUtil is updated first, so getLanguage on the next line
                        // already returns the new choice for the session.
                        MultiLanguageUtil.getInstance().setLanguage(which, names[which]);
                        AppSession.getInstance().setCurrentLanguate(MultiLanguageUtil.getLanguage());
                        // Every open screen is rebuilt so the new language shows everywhere.
                        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .show();
    }

    private void chooseTempUnit() {
        // Dialog index 0 is Celsius and 1 is Fahrenheit; isTempUnitC decides which row starts
        // checked.
        String[] units = {TemperatureUtils.celsiusUnit, TemperatureUtils.fahrenheitUnit};
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(units, TemperatureUtils.isTempUnitC() ? 0 : 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // tempType 1 is Celsius, 2 Fahrenheit.
                        int tempType = which == 0 ? 1 : 2;
                        // Picking the unit that is already set still saves it and posts the event.
                        TemperatureUtils.saveTempUnit(new UserDataDao(SettingsActivity.this), tempType);
                        // Subscribers receive the new tempType, so open screens can redraw
                        // readings in that unit.
                        EventBus.getDefault().post(new TempTypeBean(tempType));
                    }
                })
                .show();
    }
}
