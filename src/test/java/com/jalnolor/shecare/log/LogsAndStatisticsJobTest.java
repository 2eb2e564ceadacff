/*
 * Exercises the app's file log and both server channels. Log settings are configured first, and
 * signing in writes the first line to the local log. A log-config message then uploads that file
 * to storage and clears the local copy. Two log-info messages show the daily limit on silent
 * uploads, while an error report goes through and is appended. After that, the HCG strip screen
 * and the daily activity reporter feed the statistics client. Everything is checked through
 * StubServer.reports(), a JSON snapshot that the helpers parse again on each call.
 */
package com.jalnolor.shecare.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.server.LogUploader;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.teststrip.fragment.HcgPaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The app writes its log file; with the server's log settings (upload everything, once a day) the
 * main screen's log check appends it to the log storage with the server's temporary credentials
 * and sends a log record; a second silent upload that day is refused, while an error report goes
 * at once and is appended behind the first. Usage statistics (the install on the sign-in screen,
 * taps on the strip screens, the day's activity once a day) reach the server's statistics client.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsAndStatisticsJobTest {

    /**
     * Key of this account's stored log in the reports' logFiles map. The account name is part of
     * the path.
     */
    private static final String STORED = "applogfile/international/log/logs@example.com.txt";

    @Test
    public void logWrittenUploadedAndStatisticsSent() throws Exception {
        // Sets the server's log settings before sign-in. Signing in writes "LOGIN START" to the
        // local log file.
        StubServer.setLogConfig(1, 1, "info");
        SignedIn.as("logs@example.com", "secret12");
        File log = new File(FileLogger.getInstance().getLogWriterPath());
        assertTrue(text(log).contains("LOGIN START"));

        LogUploader.handleLogConfig(3);
        // The upload is asynchronous. Both the stored file and the log record must show the
        // "_ALL_BLE_" marker before checking contents.
        Screens.waitFor(() -> storedLog().contains("_ALL_BLE_") && report("logRecords").toString().contains("_ALL_BLE_"));
        assertTrue(storedLog().contains("LOGIN START"));
        assertEquals(1, LogManager.getInstance().getLogConfig().getData().getType());
        // The local file was emptied after the upload, so the line now exists only in storage.
        assertFalse(text(log).contains("LOGIN START"));

        // The silent upload is refused because one already ran today. The error report (the second
        // argument 2) still goes through, which makes two log records.
        LogUploader.handleLogInfo(3, 0);
        LogUploader.handleLogInfo(3, 2);
        Screens.waitFor(() -> ((List<?>) report("logRecords")).size() == 2);
        String second = (String) ((Map<?, ?>) ((List<?>) report("logRecords")).get(1)).get("description");
        String stored = storedLog();
        // The refusal message is written ahead of the error report's description in storage. This
        // shows the report was appended behind the earlier log.
        assertTrue(stored.indexOf("当日静默上传日志频次已达上限") < stored.indexOf(second));
        // Only one "_ALL_BLE_" marker, so the refused upload added no second full log.
        assertEquals(stored.indexOf("_ALL_BLE_"), stored.lastIndexOf("_ALL_BLE_"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HcgPaperFragment strips = new HcgPaperFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, strips).commitNow();
        strips.getView().findViewById(R.id.timerButton).performClick();
        strips.getView().findViewById(R.id.addButton).performClick();
        Screens.waitFor(() -> StubServer.reports().contains("APP_PAPER_TIMER_HCG") && StubServer.reports().contains("APP_PAPER_ADD_HCG"));
        // The install event was sent earlier from the sign-in screen, not by the strip taps.
        assertTrue(StubServer.reports().contains("\"event\":\"install\""));

        // The day's activity, as the main screen reports it on each return: counted once a day.
        int before = activityDays();
        StatisticsReporter.activityDay();
        Screens.waitFor(() -> activityDays() == before + 1);
        StatisticsReporter.activityDay();
        // The second call falls on the same day. The pause gives a duplicate time to arrive before
        // checking that none did.
        Thread.sleep(500);
        assertEquals(before + 1, activityDays());
    }

    /** The log as the server's log storage holds it. */
    private static String storedLog() {
        Object stored = ((Map<?, ?>) report("logFiles")).get(STORED);
        // Empty string while nothing is stored, so the contains checks inside waitFor simply fail
        // until the upload lands.
        return stored == null ? "" : (String) stored;
    }

    /** The day's-activity reports the server has received. */
    private static int activityDays() {
        int count = 0;
        // Each statistics entry parses as a Map. Only entries whose event is "activityDay" are
        // counted.
        for (Object o : (List<?>) report("statistics")) {
            if ("activityDay".equals(((Map<?, ?>) o).get("event"))) {
                count++;
            }
        }
        return count;
    }

    private static Object report(String part) {
        // Gson turns JSON objects into Map and arrays into List. Callers cast the part to
        // whichever shape they expect.
        return new Gson().fromJson(StubServer.reports(), Map.class).get(part);
    }

    private static String text(File file) throws Exception {
        // A missing file reads as empty text, so a cleared or absent log fails a contains check
        // without throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
