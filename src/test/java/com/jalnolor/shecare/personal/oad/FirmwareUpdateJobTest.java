package com.jalnolor.shecare.personal.oad;

import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.jalnolor.bluetoothsdk.BleSdkManager;
import com.jalnolor.bluetoothsdk.ScPeripheralManager;
import com.jalnolor.bluetoothsdk.ThermometerGattCallback;
import com.jalnolor.bluetoothsdk.model.BleCommandData;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubdevice.NearbyThermometer;
import com.jalnolor.shecare.stubdevice.StubThermometer;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Firmware update of the bound thermometer (3.10) to the 3.20 image published on the server
 * stand-in: check, download, upload in blocks with progress, restart on the new image, report. The
 * commands to the thermometer (image slot, upload) are refused by the SDK's licence check, so they
 * are sent behind it, at the GATT callback the SDK opened; the system's DownloadManager is played
 * by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateJobTest {

    @Rule
    public final TestRule inline = Screens.inlineIo();

    /**
     * ScPeripheralManager is reached through getInstance, so its connection would outlive this
     * test unless it is dropped here after each run.
     */
    @After
    public void leave() {
        ScPeripheralManager.getInstance().disconnectPeripheral();
    }

    @Test
    public void updatesTheThermometerToThePublishedFirmware() throws Exception {
        String user = "oad.bbt@example.com";
        SignedIn.as(user, "secret12");
        StubThermometer thermometer = NearbyThermometer.switchOn();
        NearbyThermometer.boundEarlier(user);
        // A 1024-byte image: bytes 12 onward get i times 7 truncated to a byte, for example i = 40
        // gives 280, stored as 24; bytes 0 to 11 stay zero apart from the header fields set below.
        byte[] image = new byte[1024];
        for (int i = 12; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        // Each 16-bit field is written low byte first. 320 becomes 0x40 then 0x01, and
        // image.length / 4 = 256 becomes 0x00 then 0x01.
        image[4] = (byte) 320;
        image[5] = (byte) (320 >> 8);
        image[6] = (byte) (image.length / 4);
        image[7] = (byte) (image.length / 4 >> 8);
        StubServer.setLatestFirmware(3, "3.20", image);

        Robolectric.buildActivity(MainActivity.class).setup();
        OADActivity oad = Robolectric.buildActivity(OADActivity.class).setup().get();
        BleSdkManager.connectDeviceOf(BleSdkManager.getInstance(), NearbyThermometer.ADDRESS,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(NearbyThermometer.ADDRESS));
        // Proceeds only once the activity holds the server's latest version and the stub
        // thermometer has a host, which is the GATT callback used below.
        waitFor(100, () -> oad.latestNetFirmVer != null && thermometer.host() != null);
        assertEquals("3.20", oad.latestNetFirmVer);

        ThermometerGattCallback gatt = (ThermometerGattCallback) thermometer.host();
        // After command 19 the activity queues a request with the system DownloadManager, which
        // the test then waits for.
        gatt.sendDeviceCommand(19);
        DownloadManager downloads = (DownloadManager) oad.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(100, () -> shadowOf(downloads).getRequestCount() > 0);
        // Takes count minus one as the id of the latest request. The same id goes into the
        // completion broadcast, so the activity can match it to its own download.
        long id = shadowOf(downloads).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // Stands in for the download itself: it fetches the request's URI and writes it to the
        // request's destination. REPLACE_EXISTING lets the copy overwrite a file already at that
        // path.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        oad.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The file label naming 3.20 shows the activity has taken the downloaded file as the new
        // firmware.
        waitFor(100, () -> ((TextView) oad.findViewById(R.id.tw_file)).getText().toString().contains("3.20"));

        // An upload without an image is refused, and the screen says so.
        gatt.sendDeviceCommand(20, new BleCommandData());
        waitFor(100, () -> Screens.find(oad.getWindow().getDecorView(), "Invalid image bank.") != null);
        BleCommandData upload = new BleCommandData();
        // The upload is pointed at shecare_oad_B.bin in the app's external Downloads files
        // directory.
        upload.setOadImgFilepath(new File(oad.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shecare_oad_B.bin").getPath());
        gatt.sendDeviceCommand(20, upload);
        // The stub drops its connection when the upload completes, which marks the point to
        // compare the bytes it installed.
        waitFor(100, () -> !thermometer.isConnected());
        assertArrayEquals(image, thermometer.installedImage());
        assertTrue(((TextView) oad.findViewById(R.id.updateProgress)).getText().toString().contains("100"));

        // The thermometer restarted on the new image; found again, it is connected as before.
        BleSdkManager.connectDeviceOf(BleSdkManager.getInstance(), NearbyThermometer.ADDRESS,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(NearbyThermometer.ADDRESS));
        // Reconnecting after the restart makes the app read the version again and store 3.20 as
        // the session's firmwareVersion.
        waitFor(100, () -> "3.20".equals(AppSession.getInstance().getStringUserPreference("firmwareVersion", "")));
        String updated = oad.getString(R.string.oad_suceess);
        waitFor(100, () -> ShadowDialog.getLatestDialog() != null && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), updated) != null);
    }
}
