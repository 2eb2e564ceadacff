/*
 * Simulates a thermometer that holds readings and is already bound to the user. The test starts
 * the main screen, which receives the readings, then opens the connection by hand and polls until
 * the device is drained and the server holds the data. A JUnit rule from Screens wraps every test.
 * After each test the shared ScPeripheralManager singleton is disconnected, so no connection
 * carries over into the next test.
 */
package com.jalnolor.shecare.main;

import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnolor.bluetoothsdk.BleSdkManager;
import com.jalnolor.bluetoothsdk.ScPeripheralManager;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.activity.bbt.UploadTempResultActivity;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.device.ConnectThermometerActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.stubdevice.NearbyThermometer;
import com.jalnolor.shecare.stubdevice.StubThermometer;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound thermometer holds four readings (one twice, one out of range). The user waits on
 * the connect screen; once connected the main screen takes the readings, keeps two in
 * temperature_table, uploads them, closes the connect screen and shows them on the upload result
 * page. The SDK licence is refused by the vendor cloud, so the connection is opened behind that
 * check, at the SDK's own connect step.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermometerSyncJobTest {

    @Rule
    public final TestRule inline = Screens.inlineIo();

    @After
    public void leave() {
        // ScPeripheralManager is a singleton, so a connection left open would leak into the next
        // test; disconnecting after each test resets it.
        ScPeripheralManager.getInstance().disconnectPeripheral();
    }

    @Test
    public void readingsFromTheThermometerAreKeptUploadedAndShown() throws Exception {
        String user = "sync.bbt@example.com";
        SignedIn.as(user, "secret12");
        StubThermometer thermometer = NearbyThermometer.switchOn();
        // Binds the device to this user before any screen starts, so the main screen treats the
        // thermometer as the user's own.
        NearbyThermometer.boundEarlier(user);
        long now = System.currentTimeMillis();
        // Offsets are hours back from now: 26 h, 2 h twice and 1 h. The two 36.60 entries at the
        // same instant are the duplicate and 45.10 is out of range, so two of the four should
        // survive.
        thermometer.store(now - 26 * 3600_000L, 36.45);
        thermometer.store(now - 2 * 3600_000L, 36.60);
        thermometer.store(now - 2 * 3600_000L, 36.60);
        thermometer.store(now - 3600_000L, 45.10);

        // The main screen starts first, so that it, and not the connect screen, is the one that
        // takes the readings.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits, with a limit of 100, until the SDK's licence check answers false; this is the
        // refused state the connection is then opened behind.
        waitFor(100, () -> !BleSdkManager.getInstance().checkAuth());
        ConnectThermometerActivity connecting = Robolectric.buildActivity(ConnectThermometerActivity.class).setup().get();
        // Calls the SDK's own connect step directly with the Bluetooth device for the stub's
        // address, which steps past the refused licence check.
        BleSdkManager.connectDeviceOf(BleSdkManager.getInstance(), NearbyThermometer.ADDRESS,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(NearbyThermometer.ADDRESS));
        // Done only when the stub has handed over every reading and the server data contains 36.6;
        // the other checks depend on both of these.
        waitFor(100, () -> thermometer.heldReadings() == 0 && StubServer.storedData(user).contains("36.6"));
        waitFor(100, connecting::isFinishing);

        List<UserTemperatureInfo> kept = new UserDataDao(RuntimeEnvironment.getApplication()).obtainUserTemperatures(user);
        // Four readings, less the duplicate and the 45.10 one, leave two rows.
        assertEquals(2, kept.size());
        String stored = StubServer.storedData(user);
        assertTrue(stored, stored.contains("36.45") && stored.contains("36.6"));
        // 45.1 must be absent from the server data, which shows the out-of-range reading was
        // dropped before the upload.
        assertFalse(stored, stored.contains("45.1"));

        UploadTempResultActivity result = Screens.started(UploadTempResultActivity.class).get();
        List<String> texts = new ArrayList<>();
        // Gathers every TextView under the result list, including those in nested rows, so the
        // check does not depend on how a row is laid out.
        collect(result.findViewById(R.id.upload_temp_result_list), texts);
        assertTrue(texts.toString(), texts.toString().contains("36.45") && texts.toString().contains("36.60"));
    }

    /**
     * Walks the tree depth-first: a TextView's text is added, a ViewGroup's children are visited
     * in order, and any other view is skipped.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
