package com.jalnolor.shecare.personal.login;

import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.nextIntent;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.personal.LoadingMainActivity;
import com.jalnolor.shecare.stickycalendar.save.MemoRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.bean.MemoRecord;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Sign in: on the sign-in screen, an empty field and a wrong password are refused, the
 * right one signs in, the downloaded data lands in SQLite and the loading screen opens the main
 * screen. A memo saved through the app on one install comes back on a fresh one, and so do the
 * cycles computed there.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    private static final String ACCOUNT = "signin.job@example.com";
    private static final String CYCLES_ACCOUNT = "signin.cycles@example.com";
    private static final String PASSWORD = "secret123";

    private Application app;

    @Before
    public void setUp() {
        SignedIn.register(ACCOUNT, PASSWORD);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signInDownloadsTheAccountAndOpensMain() {
        ActivityController<LoginActivity> firstInstall = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = firstInstall.get();

        // Third-party sign-in: no platform app is here, the screen says so and stays.
        login.findViewById(R.id.wechat).performClick();
        idle();
        assertEquals(app.getString(R.string.third_login_install_app_hint), ShadowToast.getTextOfLatestToast());

        // An empty password is refused by the screen itself.
        type(login, ACCOUNT, "");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.name_or_pass_notnull), ShadowToast.getTextOfLatestToast());

        // A wrong password is refused by the server.
        type(login, ACCOUNT, "wrong-one");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> app.getString(R.string.name_or_pass_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        signIn(login);

        // Install 1 saves today's memo through the app's saver, which uploads it.
        final boolean[] uploaded = {false};
        MemoRecord memo = new MemoRecord();
        memo.setDateRecord(DateUtils.getCurrentDay());
        memo.setMemo("headache after lunch");
        new MemoRecordSaver(app, Collections.singletonList(memo), new MemoRecordSaver.SaveResultListener() {
            @Override
            public void success() {
                uploaded[0] = true;
            }

            @Override
            public void fail() {
            }
        }).saveSelectedDayRecord();
        waitFor(() -> uploaded[0]);
        assertTrue(StubServer.storedData(ACCOUNT).contains("headache after lunch"));

        // Fresh install: no running screen, no local data, no saved session.
        firstInstall.pause().stop().destroy();
        SQLiteDatabase db = freshInstall();

        Intent loading = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        try (Cursor c = db.rawQuery("SELECT memeoInfo FROM record_info WHERE userName = ?", new String[]{ACCOUNT})) {
            assertTrue(c.moveToFirst());
            assertEquals("headache after lunch", c.getString(0));
        }
        assertEquals(ACCOUNT, AppSession.getInstance().getStringUserPreference("userName"));

        // The loading screen runs the algorithm and opens the main screen.
        Robolectric.buildActivity(LoadingMainActivity.class, loading).setup();
        nextIntent(MainActivity.class);
    }

    /** The cycles computed on one install come back with the same next-ovulation forecast. */
    @Test
    public void cyclesComeBackWithTheirNextOvulation() {
        SignedIn.as(CYCLES_ACCOUNT, PASSWORD);
        SignedIn.periods(5, 60, 31, 2);
        // The cycles are uploaded: the app marks them synced.
        SQLiteDatabase db = new UserDataDao(app).getSQLiteDatabase();
        String[] user = {CYCLES_ACCOUNT};
        Screens.waitFor(() -> DatabaseUtils.longForQuery(db, "SELECT min(isSynced) FROM al_cycleOutput WHERE userName = ?", user) == 1);
        String nextOvulation = "SELECT nextOvulationDayForecast FROM al_cycleOutput WHERE userName = ? ORDER BY cycleNumber DESC";
        long expected = DatabaseUtils.longForQuery(db, nextOvulation, user);

        freshInstall();
        SignedIn.as(CYCLES_ACCOUNT, PASSWORD);
        assertEquals(expected, DatabaseUtils.longForQuery(db, nextOvulation, user));
    }

    /** Empties the local database and the saved session, as on a fresh install, and returns the database. */
    private SQLiteDatabase freshInstall() {
        SQLiteDatabase db = new UserDataDao(app).getSQLiteDatabase();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null)) {
            while (c.moveToNext()) {
                db.delete(c.getString(0), null, null);
            }
        }
        app.getSharedPreferences(AppSession.PREFS_NAME, 0).edit().clear().commit();
        AppSession.getInstance().clear();
        AppSession.getInstance().init(app);
        return db;
    }

    /** Types the right password, signs in and returns the loading screen's intent. */
    private Intent signIn(LoginActivity login) {
        type(login, ACCOUNT, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        Intent loading = nextIntent(LoadingMainActivity.class);
        assertNotNull(AppSession.getInstance().getAuthToken());
        return loading;
    }

    private static void type(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_editText_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.login_editText_pswd)).setText(password);
    }
}
