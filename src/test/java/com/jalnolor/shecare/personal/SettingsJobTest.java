/*
 * Signs in, walks from the personal screen to SettingsActivity, and drives its temperature-unit
 * and language dialogs by item index through choose. Each unit choice is checked in the
 * user_preference tempType column and through TemperatureUtils. Each language choice is checked in
 * the "language" SharedPreferences, in MultiLanguageUtil, in the app strings, and in the
 * MainActivity that the choice restarts. mainShows opens that restarted screen, looks for a text
 * in the new language, and clears the trail of started activities, so the next nextIntent only
 * sees later starts.
 */
package com.jalnolor.shecare.personal;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.login.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * °F then °C and three languages chosen on the settings screen, once the language already
 * in use; read back from user_preference.tempType, the "language" preferences, the strings and the
 * main screen the choice restarts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void temperatureUnitAndLanguage() {
        String user = SignedIn.as("settings@example.com", "secret12");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        click(personal, R.id.settingLayout);
        SettingsActivity settings = next(SettingsActivity.class);
        // The DAO reads the same SQLite store that the settings screen writes, so each choice can
        // be checked right after it is made.
        UserDataDao dao = new UserDataDao(settings);

        click(settings, R.id.settings_temp_unit);
        // Item 1 of the unit dialog is Fahrenheit, which the stored tempType "2" confirms.
        choose(1);
        assertEquals("2", dao.getSqliteKeyValue(user, "tempType"));
        assertEquals("\u00baF", TemperatureUtils.getTempUnit());
        // 36.5 °C in Fahrenheit is 36.5 × 9 / 5 + 32 = 97.7, compared within 0.01.
        assertEquals(97.7f, TemperatureUtils.getTemp(36.5f), 0.01f);
        click(settings, R.id.settings_temp_unit);
        choose(0);
        assertEquals("1", dao.getSqliteKeyValue(user, "tempType"));
        // Back on Celsius (tempType "1"), the value passes through unchanged.
        assertEquals(36.5f, TemperatureUtils.getTemp(36.5f), 0.01f);

        click(settings, R.id.settings_language);
        choose(1);
        Intent restart = Screens.nextIntent(MainActivity.class);
        // The restart clears the old task and starts a new one, so the main screen is rebuilt in
        // the new language rather than stacked on the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals(1, languagePrefs().getInt("languageType", -1));
        assertEquals("zh", MultiLanguageUtil.getLanguage());

        // Choosing the language in use changes nothing.
        click(settings, R.id.settings_language);
        choose(1);
        // No activity is started, so the restart intent from the first choice is still the one to
        // open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        mainShows(restart, "\u9996\u9875");

        click(settings, R.id.settings_language);
        choose(5);
        // Item 5 restarts a main screen that must show a German label.
        mainShows(Screens.nextIntent(MainActivity.class), "Eintr\u00e4ge");

        click(settings, R.id.settings_language);
        choose(4);
        // This restart is only consumed, not opened, so the trail stays empty.
        Screens.nextIntent(MainActivity.class);
        assertEquals(4, languagePrefs().getInt("languageType", -1));
        assertEquals("en", MultiLanguageUtil.getLanguage());
        assertEquals("Save", App.getAppString(R.string.chart_filter_dialog_save));
    }

    /** The main screen a language choice restarts shows text. */
    private static void mainShows(Intent restart, String text) {
        MainActivity main = Screens.open(MainActivity.class, restart).get();
        idle();
        assertNotNull(text, Screens.find(main.getWindow().getDecorView(), text));
        // Forgetting the started activities keeps the main screen's own starts from being taken
        // for the next restart.
        Screens.forgetStarted();
    }

    private static void choose(int item) {
        // Clicks an item in the most recent AlertDialog, so the click just before must have opened
        // one; idle lets the work the choice posts run.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    private static android.content.SharedPreferences languagePrefs() {
        // Reads the same preferences file the language choice writes, with languageType as the
        // chosen item index.
        return RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE);
    }
}
