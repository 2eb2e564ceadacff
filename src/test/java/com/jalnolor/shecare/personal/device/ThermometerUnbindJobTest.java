/*
 * Starts from an account whose earlier bind is already recorded through
 * NearbyThermometer.boundEarlier, with no device switched on. MyDeviceActivity must show the bound
 * MAC and the "3.10" firmware, refuse a full data sync with the not-connected toast, and open the
 * guide image. The positive button of the unbind dialog then starts the unbind, after which the
 * page finishes. The session, the user_preference row and the server data must all lose the MAC.
 */
package com.jalnolor.shecare.personal.device;

import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ImageView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.GuideImgActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubdevice.NearbyThermometer;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * "My device" shows the bound thermometer's MAC and firmware; syncing all data needs the
 * thermometer connected; unbinding clears the MAC on the server stand-in, in user_preference and
 * in the session, and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermometerUnbindJobTest {

    @Rule
    public final TestRule inline = Screens.inlineIo();

    @Test
    public void showsTheBoundThermometerAndUnbindsIt() throws Exception {
        String user = "unbind.bbt@example.com";
        SignedIn.as(user, "secret12");
        NearbyThermometer.boundEarlier(user);
        // This guards the precondition: without the stored bond, the final not-contains check
        // would pass trivially.
        assertTrue(StubServer.storedData(user).contains(NearbyThermometer.ADDRESS));

        MyDeviceActivity page = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        assertEquals(NearbyThermometer.ADDRESS, ((ListBar) page.findViewById(R.id.macAddress)).getRightText());
        assertEquals("3.10", ((ListBar) page.findViewById(R.id.firmwareVersion)).getRightText());
        page.findViewById(R.id.get_all_data).performClick();
        // No thermometer was switched on, so the sync button can only refuse.
        assertEquals(page.getString(R.string.unconnect_device), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.operation_guide_settings).performClick();
        assertNotNull(((ImageView) Screens.next(GuideImgActivity.class).findViewById(R.id.guide_img)).getDrawable());

        page.findViewById(R.id.unbindDevice).performClick();
        // btn_pos is the confirming button of the dialog that the unbind click opened; the unbind
        // only starts once it is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The page finishing is the sign that the unbind has returned, so the checks below run
        // only after it.
        waitFor(100, page::isFinishing);

        assertNull(AppSession.getInstance().getMacAddress());
        try (Cursor row = new UserDataDao(RuntimeEnvironment.getApplication()).getSQLiteDatabase()
                .rawQuery("SELECT macAddress FROM user_preference WHERE userName = ?", new String[]{user})) {
            // The row must still exist with a null macAddress, because the unbind clears the
            // column and keeps the user's row.
            assertTrue(row.moveToFirst());
            assertNull(row.getString(0));
        }
        assertFalse(StubServer.storedData(user).contains(NearbyThermometer.ADDRESS));
    }
}
