package com.jalnolor.shecare.server;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.activity.welcome.WelcomeActivity;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.DownloadService;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.personal.AboutActivity;
import com.jalnolor.shecare.personal.LoadingMainActivity;
import com.jalnolor.shecare.personal.WebPageActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On the start the server stand-in offers a newer version (put off), a remote config entry
 * (stored and shown on the main screen, a tap opens the page it names) and a splash ad (shown on the next start); from the about
 * screen once nothing newer, then a forced update whose APK download starts. Read back from the
 * dialogs, the preferences, the screens and the download queue.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndConfigJobTest {

    /** The release, config and ad set here would reach the tests that run after this one. */
    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void updateCheckAndRemoteConfig() {
        String user = SignedIn.as("update@example.com", "secret12");
        String video = StubServer.baseUrl() + "files/config/video.png";
        String page = StubServer.baseUrl() + "files/config/video.html";
        // The entry is enabled with 1 and names the picture to show and the page a tap opens.
        StubServer.setAppConfig("hp_title_video_config", "{\"enable\":1,\"imageUrl\":\"" + video + "\",\"url\":\"" + page
                + "\",\"switchToView\":\"pop\"}", "title video", "json");
        // Version 2 is newer than the installed 1, and false makes the update optional, so the
        // dialog keeps its put-off button.
        StubServer.setLatestAppVersion(2, StubServer.baseUrl() + "files/app/shecare-2.apk", "Faster charts", false);
        String ad = StubServer.baseUrl() + "files/ad/spring.png";
        StubServer.setSplashAd(ad, "https://shop.example/spring", 3);

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(LoadingMainActivity.class);
        MainActivity main = next(MainActivity.class);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("Faster charts", ((TextView) upgrade.findViewById(R.id.content)).getText().toString());
        // Putting off the update stores today's date under upgrade_pop_time.
        upgrade.findViewById(R.id.leftOperate).performClick();
        assertEquals(DateUtils.getSimpleDate(), AppSession.getInstance().getStringUserPreference("upgrade_pop_time", ""));
        Screens.waitFor(() -> main.findViewById(R.id.topBar_title_video).getVisibility() == View.VISIBLE);
        // The config is stored under a key built from the user name plus _app_config.
        assertTrue(AppSession.getInstance().getStringUserPreference(user + "_app_config", "").contains("hp_title_video_config"));
        main.findViewById(R.id.topBar_title_video).performClick();
        assertEquals(page, Screens.started(WebPageActivity.class).get().getIntent().getStringExtra("url"));

        // Nothing newer than the installed version 1.
        StubServer.setLatestAppVersion(1, null, null, false);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.version);
        Screens.waitFor(() -> about.getString(R.string.lastest_app_version).equals(ShadowToast.getTextOfLatestToast()));

        String apk = StubServer.baseUrl() + "files/app/shecare-3.apk";
        StubServer.setLatestAppVersion(3, apk, "Must update", true);
        click(about, R.id.version);
        // The second dialog is told apart from the first only by identity, since the first stays
        // in the shadow's record.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != upgrade);
        Dialog forced = ShadowDialog.getLatestDialog();
        // A forced update hides the put-off button.
        assertEquals(View.GONE, forced.findViewById(R.id.leftOperate).getVisibility());
        // Clears the started-services list, so the next started service can only come from the
        // update tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        forced.findViewById(R.id.rightOperate).performClick();
        // The forced dialog stays up after the tap, leaving no way past it.
        assertTrue(forced.isShowing());
        assertEquals(about.getString(R.string.download_apk_hint), ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is created and given
        // its start command with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first row of the download queue must carry the APK address published for version 3.
        try (Cursor c = downloads.query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            assertEquals(apk, c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        }

        // The splash ad fetched on this start shows on the next one, for its 3 s countdown.
        Screens.waitFor(() -> AppSession.getInstance().getStringUserPreference("welcome_ad", "").contains(ad));
        // Drops the activities recorded so far, so the checks below see only what the new welcome
        // screen starts.
        Screens.forgetStarted();
        WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.welcome_ad).getVisibility());
        // After 2000 ms of the 3 s countdown nothing has started. Another 1000 ms reaches 3000 ms,
        // and then LoadingMainActivity follows.
        Screens.idleFor(2000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Screens.idleFor(1000);
        Screens.nextIntent(LoadingMainActivity.class);
    }
}
