/*
 * Seeds ten days of temperatures after a period history, then exports charts three ways. The
 * landscape chart's share dialog tries WeChat, which gives the not-installed toast. Its gallery
 * save leads to VipContentActivity because the account is not a member. ChartPrintTools then
 * writes the standard and the doctor chart pictures into two folders under external storage. The
 * vertical chart writes its own picture to Downloads and opens the share board, whose first item
 * is tapped. assertPictures confirms each folder holds the expected number of files and that each
 * file starts with the PNG signature.
 */
package com.jalnolor.shecare.main;

import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.nextIntent;
import static com.jalnolor.shecare.Screens.open;
import static com.jalnolor.shecare.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.curve.ChartPrintTools;
import com.jalnolor.shecare.personal.VipContentActivity;
import com.jalnolor.shecare.personal.login.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Sharing from the landscape chart (to WeChat, which is not installed here, then to the
 * gallery, which needs membership the account lacks); the standard and doctor charts written as
 * pictures for the chart tab; the vertical chart written and handed to the share service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartShareJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void exportAndShareCharts() throws IOException {
        // Writing chart pictures to external storage needs these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignedIn.withProfile("records.share@example.com");
        SignedIn.periods(5, 68, 40, 12);
        // Days −10 to −4 get 36.3 and days −3 to −1 get 36.7, which gives a later rise on the
        // chart.
        for (int day = -10; day < 0; day++) {
            SignedIn.temperature(day, day < -3 ? 36.3 : 36.7);
        }

        // Landscape chart: share to WeChat (not installed), then save to the gallery.
        HorizontalHealthActivity landscape = open(HorizontalHealthActivity.class, null).get();
        idle();
        landscape.findViewById(R.id.share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // The dialog's second share text must be filled, not blank.
        assertFalse(((TextView) share.findViewById(R.id.share_text_tv2)).getText().toString().isEmpty());
        share.findViewById(R.id.wxChatLayout).performClick();
        assertEquals(landscape.getString(R.string.uninstall_wxchat), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.saveImageLayout).performClick();
        idle();
        // The gallery save is gated by membership, so the next started activity must be the
        // membership page.
        nextIntent(VipContentActivity.class);

        // The chart tab takes the standard and the doctor chart pictures.
        FragmentActivity main = tab(new BbtChartFragment()).requireActivity();
        // Standard chart from twelve days ago up to today. It is saved as one PNG with a success
        // toast.
        ChartPrintTools.getIntance(main).shareStandChart(SignedIn.day(-12), SignedIn.day(0));
        idle();
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertPictures("chartapp-global/mychart", 1);
        // The doctor chart of the last whole cycle (one 42-day table).
        ChartPrintTools.getIntance(main).shareDoctorChart(1, DateUtils.getStringToDate(SignedIn.day(-40)),
                DateUtils.getStringToDate(SignedIn.day(-13)));
        idle();
        // The doctor chart lands in a different folder from the standard chart, so each count is
        // 1.
        assertPictures("shecare-global/mychart", 1);

        // The vertical chart page writes its picture and hands it to the share service.
        VerticalHealthFragment vertical = tab(new VerticalHealthFragment());
        vertical.getView().findViewById(R.id.share).performClick();
        idle();
        // The vertical chart's picture goes to the public Downloads folder before the board opens.
        assertPictures(Environment.DIRECTORY_DOWNLOADS, 1);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The board's first entry is the Facebook target, and that is the item clicked next.
        assertEquals("FACEBOOK", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        idle();
        // The picture went to the share service (which answers as a user who cancels: no platform
        // client is reachable here); the board is closed.
        assertFalse(board.isShowing());
    }

    /** The folder under external storage holds count pictures, each a PNG. */
    private static void assertPictures(String folder, int count) throws IOException {
        // The count must be exact, so any other file in the same folder would fail it.
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        assertEquals(count, files.length);
        for (File file : files) {
            byte[] head = new byte[4];
            try (FileInputStream in = new FileInputStream(file)) {
                // Only the first four bytes are read and compared.
                in.read(head);
            }
            // A PNG file begins with byte 0x89 followed by "PNG". ISO-8859-1 maps each byte to the
            // character of the same value, so the comparison is exact.
            assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
        }
    }
}
