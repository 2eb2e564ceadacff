/*
 * Runs the bind flow against a stub thermometer and the stub server, with the Screens io rule
 * applied around each test. The first test goes through the generation chooser. The
 * second-generation page finds the third-generation device, shows the wrong-generation toast and
 * lets it go once destroyed, and then the third-generation page binds it. Both tests check the
 * result in the session's MAC, the thermometer's bound flag, the user_preference row and the stub
 * server's stored data, which must hold the MAC and the firmware version. The second test opens
 * the third-generation page directly, with a thermometer that reports a three-part firmware
 * version.
 */
package com.jalnolor.shecare.personal.device;

import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubdevice.NearbyThermometer;
import com.jalnolor.shecare.stubdevice.StubThermometer;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/**
 * Binding a third-generation thermometer from the generation choice. Picking the second
 * generation first finds the thermometer but refuses it; picking the third binds it: the MAC is
 * kept in the session and user_preference, the thermometer and the server stand-in hold the bond.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermometerBindJobTest {

    @Rule
    public final TestRule inline = Screens.inlineIo();

    @Test
    public void bindsTheThermometerOfTheChosenGeneration() {
        String user = "bind.bbt@example.com";
        SignedIn.as(user, "secret12");
        // With no arguments, switchOn gives the default device at NearbyThermometer.ADDRESS, whose
        // firmware later appears in the stored data as "3.10".
        StubThermometer thermometer = NearbyThermometer.switchOn();
        // The "type" extra puts the chooser in binding use, and the same extra is passed when the
        // version-3 page is opened directly in the second test.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyDeviceChooseActivity.class).putExtra("type", "bindThermometer");
        MyDeviceChooseActivity choose = Robolectric.buildActivity(MyDeviceChooseActivity.class, open).setup().get();

        choose.findViewById(R.id.chooseShecare2).performClick();
        // The chooser only records the next intent, so the page is built from that intent to
        // receive its extras.
        ActivityController<MyDeviceVersion2Activity> second = Robolectric.buildActivity(MyDeviceVersion2Activity.class,
                shadowOf(choose).getNextStartedActivity()).setup();
        waitFor(100, () -> choose.getString(R.string.sel_wrong_gen2).equals(ShadowToast.getTextOfLatestToast()));
        // Tearing the second-generation page down must release the device, or the third-generation
        // page would find it still held.
        second.pause().stop().destroy();
        waitFor(100, () -> !thermometer.isConnected());

        choose.findViewById(R.id.chooseShecare3).performClick();
        ActivityController<MyDeviceVersion3Activity> third = Robolectric.buildActivity(MyDeviceVersion3Activity.class,
                shadowOf(choose).getNextStartedActivity()).setup();
        // Both conditions are needed: the session MAC shows the app side of the bond, and isBound
        // shows the device side.
        waitFor(100, () -> NearbyThermometer.ADDRESS.equals(AppSession.getInstance().getMacAddress()) && thermometer.isBound());
        // Leaving the page disconnects, and the app knows it: the main screen scans for it again.
        third.pause();
        waitFor(100, () -> !AppSession.getInstance().isThermometerState());

        try (Cursor row = new UserDataDao(RuntimeEnvironment.getApplication()).getSQLiteDatabase()
                .rawQuery("SELECT macAddress FROM user_preference WHERE userName = ?", new String[]{user})) {
            assertTrue(row.moveToFirst());
            assertEquals(NearbyThermometer.ADDRESS, row.getString(0));
        }
        String stored = StubServer.storedData(user);
        // The stored data is passed as the failure message so that a failure shows what the server
        // holds; "3.10" is the default device's firmware.
        assertTrue(stored, stored.contains(NearbyThermometer.ADDRESS) && stored.contains("3.10"));
    }

    @Test
    public void bindsAThermometerWithAThreePartFirmwareVersion() {
        String user = "bind.firmware312@example.com";
        SignedIn.as(user, "secret12");
        String address = "C4:7F:51:0A:3B:42";
        // The device reports a firmware version in three parts, unlike the default "3.10", which
        // checks that the bind keeps the version as reported.
        StubThermometer thermometer = NearbyThermometer.switchOn(address, "3.1.2");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyDeviceVersion3Activity.class).putExtra("type", "bindThermometer");
        ActivityController<MyDeviceVersion3Activity> third = Robolectric.buildActivity(MyDeviceVersion3Activity.class, open).setup();

        waitFor(100, () -> address.equals(AppSession.getInstance().getMacAddress()) && thermometer.isBound());
        // The page is paused before the checks, as in the first test, so its connection ends.
        third.pause();
        try (Cursor row = new UserDataDao(RuntimeEnvironment.getApplication()).getSQLiteDatabase()
                .rawQuery("SELECT macAddress FROM user_preference WHERE userName = ?", new String[]{user})) {
            assertTrue(row.moveToFirst());
            assertEquals(address, row.getString(0));
        }
        String stored = StubServer.storedData(user);
        assertTrue(stored, stored.contains(address) && stored.contains("3.1.2"));
    }
}
