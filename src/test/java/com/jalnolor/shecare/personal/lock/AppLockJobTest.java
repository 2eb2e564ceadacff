/*
 * Sets, changes, enforces and removes a four-digit app PIN through the real screens.
 * LockSettingActivity starts NewLockActivity for each operation, type presses the digit keys of
 * its number pad, and each NewLockActivity finishes once its sequence is complete. The stored
 * value is checked through App.getPIN against Md5Util's lock hash. WelcomeActivity is shown to
 * pass through the PIN screen before the loading screen. For this test, RxJava's new-thread
 * scheduler is swapped for trampoline and reset afterwards.
 */
package com.jalnolor.shecare.personal.lock;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.activity.welcome.WelcomeActivity;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.LoadingMainActivity;
import com.jalnolor.shecare.personal.LockSettingActivity;
import com.jalnolor.shecare.personal.SettingsActivity;
import com.jalnolor.shecare.personal.login.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A 4-digit PIN set from the settings (once confirmed wrong), changed, asked for by the
 * launcher (once mistyped) and removed; read back from user_preference.pin and the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockJobTest {

    @Before
    public void setUp() {
        // Trampoline runs each task on the calling thread, so the idle calls see its results;
        // resetting in tearDown keeps the swap from reaching other tests.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void setChangeAskAndRemovePin() {
        SignedIn.as("lock@example.com", "secret12");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        click(personal, R.id.settingLayout);
        SettingsActivity settings = next(SettingsActivity.class);
        click(settings, R.id.settings_lock);
        LockSettingActivity lockSetting = next(LockSettingActivity.class);
        // With no PIN set yet, the create entry is the one shown.
        assertTrue(lockSetting.findViewById(R.id.create_lock).isShown());

        click(lockSetting, R.id.create_lock);
        NewLockActivity create = next(NewLockActivity.class);
        type(create, "1234");
        // The confirmation differs, so the error toast shows. After the mismatch, one correct
        // confirmation finishes the screen, so the first entry is kept.
        type(create, "1243");
        assertEquals(create.getString(R.string.lock_pswd_confrim_error), ShadowToast.getTextOfLatestToast());
        type(create, "1234");
        assertTrue(create.isFinishing());
        // Only the hash is stored, so the check hashes "1234" with the same helper.
        assertEquals(Md5Util.getLockEncyptPswd("1234"), App.getPIN());
        assertTrue(lockSetting.findViewById(R.id.change_lock_pswd).isShown());

        click(lockSetting, R.id.change_lock_pswd);
        NewLockActivity change = next(NewLockActivity.class);
        // Changing takes the current PIN first, then the new one twice.
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals(Md5Util.getLockEncyptPswd("5678"), App.getPIN());

        // The launcher asks for the PIN before the loading screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // This lets the welcome screen's timed work run before its start of the lock screen is
        // read.
        Screens.idleFor(1000);
        Intent lockIntent = Screens.nextIntent(NewLockActivity.class);
        // The lock screen is built from the launcher's intent so it runs in the unlock mode asked
        // for, which the prompt text below confirms.
        NewLockActivity unlock = Robolectric.buildActivity(NewLockActivity.class, lockIntent).setup().get();
        assertEquals(unlock.getString(R.string.input_lock_pswd), ((TextView) unlock.findViewById(R.id.tv)).getText().toString());
        type(unlock, "1234");
        // The old PIN is refused and the screen stays open, so only the changed PIN unlocks.
        assertEquals(unlock.getString(R.string.error_lock_pswd), ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());
        type(unlock, "5678");
        assertTrue(unlock.isFinishing());
        // Robolectric only hands the lock screen's result back through receiveResult. Even with
        // RESULT_CANCELED, the welcome screen goes on to the loading screen.
        shadowOf(welcome).receiveResult(lockIntent, Activity.RESULT_CANCELED, null);
        Screens.nextIntent(LoadingMainActivity.class);

        click(lockSetting, R.id.close_lock);
        NewLockActivity remove = next(NewLockActivity.class);
        // Removing the PIN asks for the current PIN once.
        type(remove, "5678");
        assertTrue(remove.isFinishing());
        // Removal leaves an empty string, which hasPIN reports as no PIN.
        assertEquals("", App.getPIN());
        assertFalse(App.hasPIN());
        assertTrue(lockSetting.findViewById(R.id.create_lock).isShown());
    }

    private static void type(NewLockActivity lock, String digits) {
        // Keys are found by their visible digit text inside the number pad, not by id.
        View keyboard = lock.findViewById(R.id.nk);
        for (char digit : digits.toCharArray()) {
            Screens.find(keyboard, String.valueOf(digit)).performClick();
            // An idle after each key lets the screen react to every digit before the next one,
            // including the check after the fourth.
            idle();
        }
        idle();
    }
}
