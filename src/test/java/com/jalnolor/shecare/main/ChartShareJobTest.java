package com.jalnolor.shecare.main;

import static com.jalnolor.shecare.stickycalendar.Screens.closeAll;
import static com.jalnolor.shecare.stickycalendar.Screens.idle;
import static com.jalnolor.shecare.stickycalendar.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.curve.ChartPrintTools;
import com.jalnolor.shecare.personal.VipContentActivity;
import com.jalnolor.shecare.stickycalendar.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Job 18: sharing from the landscape chart (to WeChat, which is not installed here, then to the
 * gallery, which needs membership the account lacks); the standard and doctor charts written as
 * pictures for the chart tab; the vertical chart written and handed to the share service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartShareJobTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void exportAndShareCharts() throws IOException {
        SignedInUser.signIn("records.share@example.com", 0, 5, 28);
        SignedInUser.periods(5, 68, 40, 12);
        for (int day = -10; day < 0; day++) {
            SignedInUser.temperature(day, day < -3 ? 36.3 : 36.7);
        }

        // Landscape chart: share to WeChat (not installed), then save to the gallery.
        HorizontalHealthActivity landscape = open(HorizontalHealthActivity.class, null).get();
        idle();
        landscape.findViewById(R.id.share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wxChatLayout).performClick();
        assertEquals(landscape.getString(R.string.uninstall_wxchat), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.saveImageLayout).performClick();
        idle();
        assertEquals(VipContentActivity.class.getName(),
                shadowOf(landscape).getNextStartedActivity().getComponent().getClassName());

        // The chart tab takes the standard and the doctor chart pictures.
        FragmentActivity main = open(FragmentActivity.class, null).get();
        BbtChartFragment tab = new BbtChartFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        idle();
        ChartPrintTools.getIntance(main).shareStandChart(SignedInUser.day(-12), SignedInUser.day(0));
        idle();
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertPictures("chartapp-global/mychart", 1);
        // The doctor chart of the last whole cycle (one 42-day table).
        ChartPrintTools.getIntance(main).shareDoctorChart(1, DateUtils.getStringToDate(SignedInUser.day(-40)),
                DateUtils.getStringToDate(SignedInUser.day(-13)));
        idle();
        assertPictures("shecare-global/mychart", 1);

        // The vertical chart page writes its picture and hands it to the share service.
        VerticalHealthFragment vertical = new VerticalHealthFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vertical).commitNow();
        vertical.setUserVisibleHint(true);
        idle();
        vertical.getView().findViewById(R.id.share).performClick();
        idle();
        assertPictures(Environment.DIRECTORY_DOWNLOADS, 1);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("FACEBOOK", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        idle();
        // The picture went to the share service (which answers as a user who cancels: no platform
        // client is reachable here); the board is closed.
        assertFalse(board.isShowing());
    }

    /** The folder under external storage holds count pictures, each a PNG. */
    private static void assertPictures(String folder, int count) throws IOException {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        assertEquals(count, files.length);
        for (File file : files) {
            byte[] head = new byte[4];
            try (FileInputStream in = new FileInputStream(file)) {
                in.read(head);
            }
            assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
        }
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }
}
