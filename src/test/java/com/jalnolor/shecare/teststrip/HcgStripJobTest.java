/*
 * Covers both ways an HCG strip reaches the details screen and is saved. One is built as an
 * analysed PaperBean and passed in the bean extra; the other comes from StripScreens.photograph on
 * the HCG page and must fail to save until a result is picked. The test then reads the HCG rows
 * back and checks that each picture name is in the server's stored data and is served. It also
 * checks that the stored time matches the screen, that the page lists both strips, and which popup
 * the tab's menu opens.
 */
package com.jalnolor.shecare.teststrip;

import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.baseview.HcgPaperMenuPopup;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.model.PaperBean;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

/**
 * HCG strips from the strip tab's HCG page. One comes analysed as positive (its details
 * screen opened the way the strip SDK's scan opens it, after its licence check), one is
 * photographed and its result chosen by hand, once left unchosen (refused), and stored at the time
 * its screen shows; the rows, the upload, the photos on the server and the list are read back. The
 * tab's menu control opens the page's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HcgStripJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void saveListAndUploadHcgStrips() {
        String user = SignedIn.withProfile("hcg@example.com");
        SignedIn.periods(5, 40, 12);
        PaperTabFragment tab = StripScreens.openStripTab();
        // The HCG page must be selected before its fragment is looked up.
        tab.getView().findViewById(R.id.paper_tab_hcg).performClick();
        idle();
        Fragment hcgPage = StripScreens.page(tab, "paper_tab_hcg");

        // Analysed: a positive strip.
        PaperBean analysed = new PaperBean();
        // A random id serves as the picture name, both in stored data and for the photo saved
        // next.
        analysed.setPaperNameId(UUID.randomUUID().toString());
        analysed.setPaperDate(SignedIn.day(-1) + " 08:30:00");
        analysed.setPaperResult(1);
        analysed.setNew(true);
        // The photo is saved under that name before the screen opens, so the saved strip has a
        // picture to upload.
        StripScreens.savePhoto(analysed.getPaperNameId());
        // setup runs create, start and resume; the bean extra takes the place of the scan that
        // opens this screen.
        HcgDetailActivity details = Robolectric.buildActivity(HcgDetailActivity.class,
                new Intent().putExtra("bean", analysed)).setup().get();
        details.findViewById(R.id.save_btn).performClick();
        // Finishing is the sign the save went through; waitFor allows it to happen after
        // background work.
        waitFor(details::isFinishing);

        // Photographed: no result chosen is refused, then positive by hand.
        Intent photo = StripScreens.photograph(hcgPage);
        details = Robolectric.buildActivity(HcgDetailActivity.class, photo).setup().get();
        // The time as the screen shows it, compared below with the stored date.
        String shownTime = ((TextView) details.findViewById(R.id.camera_result_date)).getText().toString();
        details.findViewById(R.id.lh_yinxing).performClick();
        details.findViewById(R.id.save_btn).performClick();
        idle();
        // After only lh_yinxing, save is still refused with this toast and the screen stays open.
        assertEquals(details.getString(R.string.show_hcg_photo_result), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        details.findViewById(R.id.lh_yangxing).performClick();
        details.findViewById(R.id.save_btn).performClick();
        waitFor(details::isFinishing);

        List<MeasurementRecord> rows = new UserDataDao(RuntimeEnvironment.getApplication()).getAllRecordHCGCycle();
        // Two rows: the refused save stored nothing.
        assertEquals(2, rows.size());
        String stored = StubServer.storedData(user);
        for (String picName : new String[]{analysed.getPaperNameId(), photo.getStringExtra("picNameID")}) {
            assertTrue(stored.contains(picName));
            assertTrue(StripScreens.served("hcg", picName));
        }
        for (MeasurementRecord row : rows) {
            // Both rows carry result 3, including the analysed bean built with result 1.
            assertEquals(3, row.getHCGResult());
        }
        // The stored date must be the shown time followed by a colon, so the row holds a further
        // field the screen does not show.
        assertTrue(rows.stream().anyMatch(row -> row.getHCGPaperID().equals(photo.getStringExtra("picNameID"))
                && row.getHCGDate().startsWith(shownTime + ":")));
        // One result layout per stored strip on the HCG page.
        assertEquals(2, StripScreens.strips(hcgPage, R.id.hcgPaperResultLayout));
        assertTrue(StripScreens.menu(tab) instanceof HcgPaperMenuPopup);
    }
}
