/*
 * Stand-in for the Bluetooth thermometer (the "smart thermometer", device type 1 of the
 * bluetoothsdk), a device that cannot be had: its GATT table and how it answers the phone. It
 * speaks the third-generation protocol as the app's code reads it (ThermometerGattCallback,
 * BleUtils, common/services/ble): frames 5A cmd 06 .. FA; readings on 2A1C as
 * [flag, 0, 0, degrees, hundredths, year lo, year hi, month, day, hour, minute, count] with flag
 * 16 for all but the last of a batch, 26 for the last and 06 for a reading taken while connected;
 * battery (.. level FE ..), "no readings" (.. 00 F2 ..) and "readings taken" (.. 01 F2 ..) on the
 * ACK characteristic 3033; time 3031, unit 3034, bind 303C; the firmware revision 2A26; the OAD
 * image upload on F000FFC1/F000FFC2 (image header, then 16-byte blocks, each block answered with
 * the index of the next one wanted).
 * <p>
 * The phone's commands on the ACK characteristic carry no payload in the bluetoothsdk, so a write
 * there is taken as "send what you have" (battery level, then the readings not yet taken, or
 * "no readings"), except the one that follows a batch, which is the phone's receipt for it.
 * Readings come from whoever switches the device on (store, measure). After a full image upload
 * the device restarts on it: its firmware revision becomes the image header's version read as
 * major * 100 + minor, and the link drops.
 * <p>
 * How it is reached is left to the host (Robolectric's Bluetooth shadows in the tests): the host
 * makes it discoverable with advertisement(), and hands each GATT connection the phone opens to
 * accept(), installing the callback it returns as the one the phone's stack calls.
 */
package com.jalnolor.shecare.stubdevice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class StubThermometer {

    public static final UUID HEALTH_THERMOMETER_SERVICE = uuid16("1809");
    public static final UUID TEMPERATURE = uuid16("2A1C");
    public static final UUID TIME_SYNC = uuid16("3031");
    public static final UUID ACK = uuid16("3033");
    public static final UUID UNIT = uuid16("3034");
    public static final UUID CYCLE = uuid16("3035");
    public static final UUID BIND = uuid16("303C");
    public static final UUID DEVICE_INFO_SERVICE = uuid16("180A");
    public static final UUID FIRMWARE_REVISION = uuid16("2A26");
    public static final UUID OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID OAD_IDENTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID OAD_BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    private static final UUID CCC = uuid16("2902");

    private static final int OAD_BLOCK_SIZE = 16;

    private final String name;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String firmwareVersion;
    private int battery = 90;
    private boolean bound;
    /** Readings held, oldest first, until the phone has taken them. */
    private final List<double[]> held = new ArrayList<>();
    /** The readings of the last batch sent, until the phone's receipt. */
    private final List<double[]> inFlight = new ArrayList<>();
    private Link link;

    private int runningImage;
    private int imageVersion;
    private int imageBlocks;
    private byte[] image;
    private byte[] installedImage;

    public StubThermometer(String name, String firmwareVersion) {
        this.name = name;
        this.firmwareVersion = firmwareVersion;
        BluetoothGattService thermometer = new BluetoothGattService(HEALTH_THERMOMETER_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int indicate = BluetoothGattCharacteristic.PROPERTY_INDICATE;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        thermometer.addCharacteristic(characteristic(TEMPERATURE, indicate));
        thermometer.addCharacteristic(characteristic(TIME_SYNC, write | indicate));
        thermometer.addCharacteristic(characteristic(ACK, write | notify));
        thermometer.addCharacteristic(characteristic(UNIT, write | indicate));
        thermometer.addCharacteristic(characteristic(CYCLE, write | indicate));
        thermometer.addCharacteristic(characteristic(BIND, write | notify));
        services.add(thermometer);
        BluetoothGattService info = new BluetoothGattService(DEVICE_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(FIRMWARE_REVISION,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue(firmwareVersion.getBytes(StandardCharsets.US_ASCII));
        info.addCharacteristic(revision);
        services.add(info);
        BluetoothGattService oad = new BluetoothGattService(OAD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int writeNoResponse = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        oad.addCharacteristic(characteristic(OAD_IDENTIFY, write | writeNoResponse | notify));
        oad.addCharacteristic(characteristic(OAD_BLOCK, write | writeNoResponse | notify));
        services.add(oad);
    }

    public String getName() {
        return name;
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    /** Whether the phone has bound itself (bind command on 303C) and not unbound since. */
    public synchronized boolean isBound() {
        return bound;
    }

    public synchronized boolean isConnected() {
        return link != null && link.open;
    }

    /** The callback of the phone's app on the open connection, or null. */
    public synchronized BluetoothGattCallback host() {
        return link == null ? null : link.host;
    }

    /** Readings the device holds that no phone has taken yet. */
    public synchronized int heldReadings() {
        return held.size();
    }

    /** The last firmware image received in full, or null. */
    public synchronized byte[] installedImage() {
        return installedImage;
    }

    /** A reading taken earlier (epoch milliseconds, degrees Celsius), kept until a phone takes it. */
    public synchronized void store(long timeMillis, double celsius) {
        held.add(new double[]{timeMillis, celsius});
    }

    /**
     * A reading taken at that time (epoch milliseconds, degrees Celsius) while a phone may be
     * connected: sent at once when a phone listens for readings, otherwise kept.
     */
    public synchronized void measure(long timeMillis, double celsius) {
        double[] reading = {timeMillis, celsius};
        held.add(reading);
        if (link != null && link.open && enabled(TEMPERATURE) && inFlight.isEmpty()) {
            inFlight.add(reading);
            send(TEMPERATURE, readingFrame(0x06, reading, 1));
        }
    }

    /** What the device advertises: its name and the health thermometer service. */
    public ScanResult advertisement(BluetoothDevice device) {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 4 + 2 + nameBytes.length];
        byte[] head = {2, 0x01, 0x06, 3, 0x03, 0x09, 0x18, (byte) (nameBytes.length + 1), 0x09};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(nameBytes, 0, record, head.length, nameBytes.length);
        return new ScanResult(device, ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * The phone opened a GATT connection to the device. Returns the callback the phone's stack
     * must call: it passes every event on to host on the main thread, as the stack does, and lets
     * the device see what the phone writes.
     */
    public synchronized BluetoothGattCallback accept(BluetoothGatt gatt, BluetoothGattCallback host) {
        for (BluetoothGattService service : services) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                BluetoothGattDescriptor ccc = c.getDescriptor(CCC);
                if (ccc != null) {
                    ccc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
            }
        }
        inFlight.clear();
        image = null;
        link = new Link(gatt, host);
        return link;
    }

    private synchronized void receive(Link from, UUID uuid, byte[] value) {
        if (from != link) {
            return;
        }
        if (TIME_SYNC.equals(uuid)) {
            send(TIME_SYNC, frame(0x03, 0x01, 0xFF));
        } else if (UNIT.equals(uuid)) {
            send(UNIT, frame(0x06, 0x01, 0xFF));
        } else if (BIND.equals(uuid)) {
            bound = value == null || value.length < 4 || value[3] != 3;
            send(BIND, frame(0x0B, bound ? 2 : 4, 0xFF));
        } else if (ACK.equals(uuid)) {
            if (!inFlight.isEmpty()) {
                held.removeAll(inFlight);
                inFlight.clear();
                send(ACK, frame(0x07, 0x01, 0xF2));
                return;
            }
            send(ACK, frame(0x07, battery, 0xFE));
            if (held.isEmpty()) {
                send(ACK, frame(0x07, 0x00, 0xF2));
                return;
            }
            inFlight.addAll(held);
            for (int i = 0; i < inFlight.size(); i++) {
                int flag = i == inFlight.size() - 1 ? 0x26 : 0x16;
                send(TEMPERATURE, readingFrame(flag, inFlight.get(i), inFlight.size()));
            }
        } else if (OAD_IDENTIFY.equals(uuid)) {
            if (value != null && value.length >= 8) {
                imageVersion = u16(value, 0);
                imageBlocks = u16(value, 2) * 4 / OAD_BLOCK_SIZE;
                image = new byte[imageBlocks * OAD_BLOCK_SIZE];
                send(OAD_BLOCK, new byte[]{0, 0});
            } else {
                send(OAD_IDENTIFY, new byte[]{(byte) runningImage, 0});
            }
        } else if (OAD_BLOCK.equals(uuid) && image != null && value != null && value.length > 2) {
            int index = u16(value, 0);
            if (index >= imageBlocks) {
                return;
            }
            System.arraycopy(value, 2, image, index * OAD_BLOCK_SIZE, Math.min(OAD_BLOCK_SIZE, value.length - 2));
            int next = index + 1;
            send(OAD_BLOCK, new byte[]{(byte) next, (byte) (next >> 8)});
            if (next == imageBlocks) {
                restartOn(image, imageVersion);
            }
        }
    }

    /** Takes the uploaded image, and restarts on it a second later: the link drops. */
    private void restartOn(byte[] newImage, int version) {
        installedImage = newImage;
        image = null;
        runningImage = 1 - runningImage;
        firmwareVersion = version / 100 + "." + String.format("%02d", version % 100);
        final Link was = link;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (StubThermometer.this) {
                    characteristicOf(FIRMWARE_REVISION).setValue(firmwareVersion.getBytes(StandardCharsets.US_ASCII));
                    if (link == was) {
                        link = null;
                    }
                }
                was.onConnectionStateChange(was.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            }
        }, 1000);
    }

    /** Notifies the phone, if it has switched on notifications (or indications) there. */
    private void send(final UUID uuid, final byte[] value) {
        final Link to = link;
        if (to == null || !enabled(uuid)) {
            return;
        }
        final BluetoothGattCharacteristic c = characteristicOf(uuid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (to.open) {
                    c.setValue(value);
                    to.host.onCharacteristicChanged(to.gatt, c, value);
                }
            }
        });
    }

    private boolean enabled(UUID uuid) {
        BluetoothGattDescriptor ccc = characteristicOf(uuid).getDescriptor(CCC);
        byte[] v = ccc == null ? null : ccc.getValue();
        return v != null && v.length > 0 && v[0] != 0;
    }

    private BluetoothGattCharacteristic characteristicOf(UUID uuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c != null) {
                return c;
            }
        }
        throw new IllegalArgumentException("No characteristic " + uuid);
    }

    private static byte[] frame(int command, int b3, int b4) {
        return new byte[]{0x5A, (byte) command, 0x06, (byte) b3, (byte) b4, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFA};
    }

    private static byte[] readingFrame(int flag, double[] reading, int count) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis((long) reading[0]);
        long hundredths = Math.round(reading[1] * 100);
        int year = time.get(Calendar.YEAR);
        return new byte[]{(byte) flag, 0, 0, (byte) (hundredths / 100), (byte) (hundredths % 100),
                (byte) year, (byte) (year >> 8), (byte) (time.get(Calendar.MONTH) + 1),
                (byte) time.get(Calendar.DAY_OF_MONTH), (byte) time.get(Calendar.HOUR_OF_DAY),
                (byte) time.get(Calendar.MINUTE), (byte) count};
    }

    private static int u16(byte[] b, int offset) {
        return (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCC,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    private static UUID uuid16(String shortUuid) {
        return UUID.fromString("0000" + shortUuid.toLowerCase() + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * One connection, seen from the phone's stack: events go on to the app's callback on the main
     * thread, one at a time in order; writes reach the device first.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback host;
        boolean open;
        private boolean closed;

        Link(BluetoothGatt gatt, BluetoothGattCallback host) {
            this.gatt = gatt;
            this.host = host;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            synchronized (StubThermometer.this) {
                if (closed) {
                    return;
                }
                open = newState == BluetoothProfile.STATE_CONNECTED;
                closed = newState == BluetoothProfile.STATE_DISCONNECTED;
                if (closed && link == this) {
                    link = null;
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    host.onConnectionStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    host.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic c, int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic c,
                                         final byte[] value, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (value != null) {
                        c.setValue(value);
                    }
                    host.onCharacteristicRead(g, c, value, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            final byte[] value = c.getValue() == null ? null : Arrays.copyOf(c.getValue(), c.getValue().length);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (value != null) {
                        c.setValue(value);
                    }
                    host.onCharacteristicWrite(g, c, status);
                }
            });
            if (status == BluetoothGatt.GATT_SUCCESS) {
                receive(this, c.getUuid(), value);
            }
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    host.onDescriptorWrite(g, d, status);
                }
            });
        }
    }
}
