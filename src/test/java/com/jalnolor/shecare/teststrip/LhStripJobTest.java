/*
 * Stores LH strips through the result screen three ways and reads back what each left. The first
 * reading arrives as TestResultItem posts on EventBus. The second comes from the seek bar, whose
 * value first goes through a real background lookup and a refusing cycle analysis. The third is
 * dated tomorrow and refused. The test then checks the LH rows, the uploaded and served photos,
 * the count on each LH page, the cycle's LH peak day, and which popup the tab's menu opens for
 * each page.
 */
package com.jalnolor.shecare.teststrip;

import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.TestResultItem;
import com.jalnolor.shecare.common.baseview.LhPaperMenuFragmentPopup;
import com.jalnolor.shecare.common.baseview.LhPaperMenuPopup;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stickycalendar.LHPaperResultActivity;
import com.jalnolor.shecare.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * LH strips photographed from the strip tab. One gets its reading from the analysis
 * (posted as the strip SDK's result events: the SDK itself stays behind its licence check), one
 * from the bar by hand (the changed value goes to the strip SDK's cycle analysis, which refuses
 * here), one dated tomorrow is refused; the rows, the upload, the photo on the server, the two
 * lists and the LH peak in the cycle are read back. The tab's menu control opens each LH page's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LhStripJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void saveListAndUploadLhStrips() {
        String user = SignedIn.withProfile("lh@example.com");
        SignedIn.periods(5, 40, 12);
        PaperTabFragment tab = StripScreens.openStripTab();
        Fragment lhPage = StripScreens.page(tab, "paper_tab_lh");
        Fragment otherPage = StripScreens.page(tab, "paper_tab_lh_other");

        // From the picture: the analysis reads a SheCare strip (type 7) at 45, ovulation today.
        Intent first = StripScreens.photograph(lhPage);
        // The screen is set up before the posts, so it exists to receive the events.
        LHPaperResultActivity result = Robolectric.buildActivity(LHPaperResultActivity.class, first).setup().get();
        TestResultItem reading = new TestResultItem();
        reading.setValue(45);
        reading.setLhPaperAlType(7);
        // Value 45 with strip type 7 is the reading; the second event carries the ovulation
        // forecast for today at midnight.
        EventBus.getDefault().post(reading);
        TestResultItem forecast = new TestResultItem();
        forecast.setShowDesc(true);
        forecast.setLhOv(DateUtils.getSimpleDate() + " 00:00:00");
        EventBus.getDefault().post(forecast);
        save(result);

        // By hand, from the tab of other strips: level 10 on the bar. The strips are looked up on a
        // background thread, as on a device, before the value goes to the cycle analysis.
        Intent second = StripScreens.photograph(otherPage);
        result = Robolectric.buildActivity(LHPaperResultActivity.class, second).setup().get();
        SeekBar bar = (SeekBar) ((ViewGroup) result.findViewById(R.id.ovulationSeekBar)).getChildAt(0);
        // Cleared so an earlier toast cannot satisfy the wait below.
        ShadowToast.reset();
        // With no handler, Schedulers.io() uses its default background threads for this step.
        RxJavaPlugins.setIoSchedulerHandler(null);
        bar.setProgress(2);
        // setProgress only reports a progress change; onStopTrackingTouch is called by hand
        // because that is where the value is passed on.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Waits until the toast shows the strip SDK's message for code -2.
        waitFor(() -> AiCode.getMessage(-2).equals(ShadowToast.getTextOfLatestToast()));
        // IO work runs on the calling thread again for the rest of the test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        save(result);

        // Tomorrow is refused.
        result = Robolectric.buildActivity(LHPaperResultActivity.class, StripScreens.photograph(otherPage)).setup().get();
        ((TextView) result.findViewById(R.id.camera_result_date)).setText(SignedIn.day(1));
        result.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals(result.getString(R.string.edit_record_information_future), ShadowToast.getTextOfLatestToast());
        assertFalse(result.isFinishing());

        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        // Two rows: the refused third strip stored nothing.
        assertEquals(2, dao.getAllRecordLHCycle().size());
        String stored = StubServer.storedData(user);
        for (Intent strip : new Intent[]{first, second}) {
            String picName = strip.getStringExtra("picNameID");
            assertTrue(stored.contains(picName));
            assertTrue(StripScreens.served("lh", picName));
        }
        // Each page lists only its own strip.
        assertEquals(1, StripScreens.strips(lhPage, R.id.ovulationTestPaperResultLayout));
        assertEquals(1, StripScreens.strips(otherPage, R.id.ovulationTestPaperResultLayout));
        // The analysed day marked today's LH result: the cycle's ovulation by LH peak follows it.
        try (Cursor c = dao.getSQLiteDatabase().rawQuery("SELECT ovulationDayLhPeak FROM al_cycleOutput"
                + " WHERE userName = ? AND ovulationDayLhPeak > 0", new String[]{user})) {
            assertTrue(c.moveToFirst());
            // The LH peak is stored as tomorrow, one day after the forecast posted for today.
            assertEquals(SignedIn.day(1), DateUtils.getSimpleDate(c.getLong(0)));
        }

        // With the first LH page selected the menu is LhPaperMenuPopup; after switching to the
        // other page it is LhPaperMenuFragmentPopup.
        assertTrue(StripScreens.menu(tab) instanceof LhPaperMenuPopup);
        tab.getView().findViewById(R.id.paper_tab_lh_other).performClick();
        idle();
        assertTrue(StripScreens.menu(tab) instanceof LhPaperMenuFragmentPopup);
    }

    private static void save(LHPaperResultActivity result) {
        result.findViewById(R.id.save_btn).performClick();
        // Finishing is the sign a save was accepted; refused saves are checked through their toast
        // instead.
        waitFor(result::isFinishing);
    }
}
