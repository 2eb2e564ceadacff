/*
 * StartApp.launch runs the app's start path and StartApp.TRAIL lists the activity names it passed
 * through, so each launch is checked by its trail and the activity it ends on. The account is
 * registered before the first launch. Signing in stores the user name in AppSession, and that
 * saved session changes the second launch's route. visibleTexts gathers the shown texts for
 * failure messages and for the tab check.
 */
package com.jalnolor.shecare.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.StartApp;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The start: a fresh install lands on the sign-in screen; after signing in
 * against the server stand-in the saved session makes the next start go through the loading screen
 * to the main screen and its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnSignInThenOnMainScreenWithSavedSession() throws Exception {
        SignedIn.register("start.anna@example.com", "secret1");

        Activity screen = StartApp.launch();
        assertEquals(Arrays.asList("WelcomeActivity", "LoginActivity"), StartApp.TRAIL);
        assertTrue(screen instanceof LoginActivity);
        // The visible texts serve as the failure message, so a missing button reports what was on
        // screen instead.
        assertTrue(StartApp.visibleTexts(screen).toString(), screen.findViewById(R.id.login_btn).isShown());

        StartApp.signIn(screen, "start.anna@example.com", "secret1");
        // The saved user name is what the second launch relies on.
        assertEquals("start.anna@example.com", AppSession.getInstance().getStringUserPreference("userName"));

        screen = StartApp.launch();
        assertEquals(Arrays.asList("WelcomeActivity", "LoadingMainActivity", "MainActivity"), StartApp.TRAIL);
        assertTrue(screen instanceof MainActivity);
        ViewPager pager = screen.findViewById(R.id.fragmentContent);
        assertEquals(4, pager.getAdapter().getCount());
        List<String> shown = StartApp.visibleTexts(screen);
        // Each tab label must be among the shown texts, with the "[text] " prefix that
        // visibleTexts gives its entries.
        for (int tab : new int[]{R.string.tab_home, R.string.bottom_record, R.string.title_test_strip, R.string.curve_v}) {
            assertTrue(shown.toString(), shown.contains("[text] " + screen.getString(tab)));
        }
    }
}
