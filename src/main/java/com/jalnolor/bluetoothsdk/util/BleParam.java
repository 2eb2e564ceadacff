/*
 * Holds only constants. The thermometer UUIDs are strings that callers convert with
 * UUID.fromString before use, while the descriptor and firmware-upload UUIDs are ready UUID
 * objects. Some names point to the same UUID, so lookups for different device types can reach the
 * same characteristic or descriptor.
 */
package com.jalnolor.bluetoothsdk.util;

import java.util.UUID;

/**
 * Service, characteristic and descriptor UUIDs of the supported thermometers.
 * <p>
 * Smart thermometer (type 1): the values are the ones in the app's
 * common/services/ble/BleConstants (health thermometer service 0x1809, temperature measurement
 * 0x2A1C, time sync 0x3031, ACK 0x3033, temperature unit 0x3034, firmware revision 0x2A26).
 * AKY thermometers (types 4, 5): service/notify/write 0xFFE0/0xFFE1/0xFFE2, the one service
 * triple of BleConstants (KEY_SERVICE/KEY_NOTIFY/KEY_WRITE) that the app itself never uses; their
 * firmware upload runs over the Dialog SUOTA service (SPOTA_*), whose UUIDs are the published
 * ones. EWQ (type 3): the tree names only its temperature characteristic
 * (0000FEC8-FEBA-F1F1-99C0-7E0CE07D0C03); its service is taken in the same vendor base and its
 * firmware version is read from the standard firmware revision string 0x2A26, which getFirmVer
 * parses like the type 1 revision.
 */
public class BleParam {

    /**
     * Client Characteristic Configuration descriptor.
     */
    public static final UUID DESC_CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The same UUID object as DESC_CCC under a second name; either one finds the configuration
     * descriptor.
     */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = DESC_CCC;

    // smart thermometer (type 1)
    public static final String BLE_THERMOMETER_SERVICE_UUID = "00001809-0000-1000-8000-00805f9b34fb";
    /**
     * These strings use the 16-bit Bluetooth base form 0000xxxx-0000-1000-8000-00805f9b34fb.
     * UUID.fromString compares by value, so upper or lower case in the text makes no difference.
     */
    public static final String TEMP_CHAR_UUID = "00002a1c-0000-1000-8000-00805f9b34fb";
    public static final String TIME_SYNC_UUID = "00003031-0000-1000-8000-00805f9b34fb";
    public static final String ACK_CHAR_UUID = "00003033-0000-1000-8000-00805f9b34fb";
    public static final String TEMP_UNIT_UUID = "00003034-0000-1000-8000-00805f9b34fb";
    public static final String FIRMWAREVERSION_CHAR_UUID = "00002a26-0000-1000-8000-00805f9b34fb";

    // AKY thermometer (types 4, 5)
    public static final String AKY_THERMOMETER_SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String AKY_RECEIVE_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String AKY_SEND_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";

    // EWQ thermometer (type 3)
    public static final String EWQ_THERMOMETER_SERVICE_UUID = "0000fec7-feba-f1f1-99c0-7e0ce07d0c03";
    /**
     * The same string as FIRMWAREVERSION_CHAR_UUID, so types 1 and 3 read their firmware version
     * through one characteristic UUID.
     */
    public static final String EWQ_FMW_VERSION_CHAR_UUID = "00002a26-0000-1000-8000-00805f9b34fb";

    // SUOTA firmware upload of the AKY thermometers
    public static final UUID SPOTA_SERVICE_UUID = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    /**
     * These are full 128-bit UUIDs outside the Bluetooth base. Like SPOTA_SERVICE_UUID, they are
     * UUID objects that can go straight to the service and characteristic lookups.
     */
    public static final UUID SPOTA_MEM_DEV_UUID = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID SPOTA_GPIO_MAP_UUID = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID SPOTA_PATCH_LEN_UUID = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID SPOTA_PATCH_DATA_UUID = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SPOTA_SERV_STATUS_UUID = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");

    /**
     * Scan filter: the services that ThermometerGattCallback looks up for each device type.
     */
    public static final UUID[] TEMPER_SERVICEUUIDS = new UUID[]{
            UUID.fromString(BLE_THERMOMETER_SERVICE_UUID),
            UUID.fromString(AKY_THERMOMETER_SERVICE_UUID),
            UUID.fromString(EWQ_THERMOMETER_SERVICE_UUID),
            UUID.fromString("00005500-D102-11E1-9B23-00025B00A5A5"),
            UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    };
}
