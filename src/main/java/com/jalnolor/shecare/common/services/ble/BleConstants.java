package com.jalnolor.shecare.common.services.ble;

import com.jalnolor.shecare.common.net.BleUuidUtil;

import java.util.UUID;

/**
 * BleConstants holds shared Bluetooth UUIDs, codes and mutable global state.
 */
public class BleConstants {

	public static final int SYNC_STATE_NONE = 0;
	public static final int SYNC_STATE_PENDING = 1;

	public static final String OAD_SERVICE_UUID = "f000ffc0-0451-4000-b000-000000000000";
	public static final String OAD_REQUEST_UUID = "f000ffc1-0451-4000-b000-000000000000";
	public static final String OAD_BLOCK_UUID = "f000ffc2-0451-4000-b000-000000000000";

	// device
	public static final String DEVICE_NAME_A33 = "yuncheng_a33";
	public static final String DEVICE_MODEL_NAME = "YC-K399B";

	public static final int TYPE_NONE = 0;
	public static final int TYPE_V1 = 1;
	public static final int TYPE_V2 = 2;

	/**
	 * hardwareType and firmwareVersion are global and mutable. They are overwritten whenever a
	 * firmware revision is read. Until then, hardwareType defaults to generation 2.
	 */
	public static int hardwareType = TYPE_V2;
	public static String firmwareVersion;

	/**
	 * The major and minor parts of a firmware revision, for reading it as a number: "3.1.2" gives
	 * "3.1", and a revision without a dot stays as it is.
	 */
	public static String majorMinor(String revision) {
		String[] versionParts = revision.split("\\.");
		return versionParts.length > 1 ? versionParts[0] + "." + versionParts[1] : versionParts[0];
	}

	/**
	 * Thermometer generation (major number of the firmware revision) as set by the broadcast
	 * receivers of the main and study screens, and the firmware revision text they read. Like
	 * hardwareType, the generation defaults to 2.
	 */
	public static final int HW_GENERATION_1 = 1;
	public static final int HW_GENERATION_2 = 2;
	public static final int HW_GENERATION_3 = 3;
	public static int HW_GENERATION = HW_GENERATION_2;
	public static String FIRMWARE_VERSION;

	// bind
	public static final int BIND_STATE_ATTACH_REQUEST = 1;
	/**
	 * The bind result in byte 3 of the bind-phone notification is compared against these states.
	 */
	public static final int BIND_STATE_ATTACHED = 2;
	public static final int BIND_STATE_UNATTACH_REQUEST = 3;
	public static final int BIND_STATE_UNATTACHED = 4;

	public static final int ERROR_CODE_ALT_1003 = 1003;
	public static final int ERROR_CODE_ALT_1004 = 1004;

	/**
	 * These 16-bit identifiers are expanded into full 128-bit UUID strings so they can be compared
	 * with characteristic.getUuid().toString().
	 */
	public static final String HEALTH_THERMOMETER_SERVICE_UUID = BleUuidUtil.UUID_16bit_128bit("1809", true);// 体温计服务UUID
	public static final String TEMPERATURE_MEASUREMENT_UUID = BleUuidUtil.UUID_16bit_128bit("2A1C", true);// 体温计温度测量UUID
	public static final String TIME_SYNC_UUID = BleUuidUtil.UUID_16bit_128bit("3031", true);// 体温计时间同步UUID
	public static final String CONTROL_UUID_3032 = BleUuidUtil.UUID_16bit_128bit("3032", true);
	public static final String CONTROL_UUID_3035 = BleUuidUtil.UUID_16bit_128bit("3035", true);
	public static final String BIND_PHONE_UUID = BleUuidUtil.UUID_16bit_128bit("303C", true);

	public static final String DEVICE_INFO_SERVICE_UUID = BleUuidUtil.UUID_16bit_128bit("180A", true);// 设备信息服务UUID
	public static final String SYSTEM_ID_UUID = BleUuidUtil.UUID_16bit_128bit("2A23", true);// 体温计 System ID UUID
	public static final String MODEL_NUMBER_UUID = BleUuidUtil.UUID_16bit_128bit("2A24", true);// 体温计 Model Number
																								// UUID
	public static final String SERIAL_NUMBER_UUID = BleUuidUtil.UUID_16bit_128bit("2A25", true);// 体温计 Serial Number
																								// UUID
	public static final String HARDWARE_REVISION_UUID = BleUuidUtil.UUID_16bit_128bit("2A27", true);// 体温计 Hardware
																									// Revision UUID
	public static final String FIRMWARE_REVISION_UUID = BleUuidUtil.UUID_16bit_128bit("2A26", true);// 体温计 Firmware
																									// Revision UUID
	public static final String SOFTWARE_REVISION_UUID = BleUuidUtil.UUID_16bit_128bit("2A28", true);// 体温计 Software
																									// Revision UUID
	public static final String MANUFACTURER_NAME_UUID = BleUuidUtil.UUID_16bit_128bit("2A29", true);// 体温计 Manufacturer
																									// Name String UUID

	public static final String CONTROL_UUID_3033 = BleUuidUtil.UUID_16bit_128bit("3033", true);
	public static final String CONTROL_UUID_3034 = BleUuidUtil.UUID_16bit_128bit("3034", true);
	public static final String KEY_SERVICE_UUID = BleUuidUtil.UUID_16bit_128bit("FFE0", true);
	public static final String KEY_NOTIFY_UUID = BleUuidUtil.UUID_16bit_128bit("FFE1", true);
	public static final String KEY_WRITE_UUID = BleUuidUtil.UUID_16bit_128bit("FFE2", true);

	public static final double TEMP_OFFSET_LOW = 1.6;
	public static final double TEMP_OFFSET_HIGH = 2.96;

	/**
	 * Scanning filters on the health thermometer service only.
	 */
	public static final UUID SCAN_SERVICE_UUIDS[] = new UUID[] { UUID.fromString(BleConstants.HEALTH_THERMOMETER_SERVICE_UUID) };
}
