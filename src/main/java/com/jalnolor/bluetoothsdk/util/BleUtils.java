/*
 * Converts between thermometer byte frames and Java values: send and request methods set a GATT
 * characteristic's value and queue a write or read, and getters read unsigned bytes at fixed
 * offsets to yield temperatures, times, battery levels and versions. A history sync lives in
 * static fields: requestTemp or reset zero the counters, and each record parsed by
 * isTempRecComplete, isAkyTempRecComplete or parseIFeverTempRecData joins validTempList and bumps
 * receiveTempNum toward the announced tempRecordNum, which isSyncHistoryData compares. getRecTemps
 * hands out a copy, clears the list and leaves the count in waitAckNum, which
 * handleACKCharResponse reads before zeroing the counters.
 */
package com.jalnolor.bluetoothsdk.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.jalnolor.bluetoothsdk.BleCommand;
import com.jalnolor.bluetoothsdk.BleReceiveCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class BleUtils {

    /**
     * Bumped by the record parsers, set to 1 by getAkyOnlineTemp, and zeroed by getRecTemps,
     * requestTemp, reset and the 0x06 branch of isTempRecComplete; handleACKCharResponse returns
     * true only while it is 0.
     */
    public static int receiveTempNum; // 接收到的温度条数
    /**
     * Shared with handleACKCharResponse, which rebuilds the expected unit code from it and flips
     * it when the device rejects a unit change; reset restores true.
     */
    private static boolean IS_TEMP_UNIT_C = true;
    /**
     * Collects parsed records across calls until getRecTemps copies and clears it;
     * handleACKCharResponse and requestTemp also clear it, and reset replaces it with a new list.
     */
    private static List<Data> validTempList = new ArrayList<Data>();
    /**
     * Written with ENABLE_NOTIFICATION_VALUE or ENABLE_INDICATION_VALUE by the request methods
     * below so the peripheral pushes value changes instead of waiting to be read.
     */
    private static final UUID DESC_CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"); // 客户端特征配置描述符
    /**
     * Overwritten with each frame's announced total by the record parsers; isSyncHistoryData only
     * reports an ongoing sync while it is above zero.
     */
    private static int tempRecordNum; // 需要接收到的温度条数
    /**
     * Snapshot of receiveTempNum taken by getRecTemps; a zero here makes handleACKCharResponse
     * report an empty history, after which it is zeroed again.
     */
    private static int waitAckNum;// 用来确定是否取到了数据

    /**
     * 更新温度统计单位
     *
     * @param isTempUnitC
     * @return
     */
    private static int getAkyBLETempUnit(boolean isTempUnitC) {
        // Side effect: also overwrites the shared unit flag, so later unit checks in
        // handleACKCharResponse compare against this choice; true maps to 1, false to 2.
        IS_TEMP_UNIT_C = isTempUnitC;
        return IS_TEMP_UNIT_C ? 1 : 2;
    }

    /**
     * 获取电池电量
     *
     * @param data
     * @return
     */
    public static int getAkyBatteryVolume(byte[] data) {
        // Unsigned byte 3, so the result lies in 0..255 with no further scaling; a frame shorter
        // than 4 bytes throws ArrayIndexOutOfBoundsException.
        int powerVale = getCharValue(data, 3);
        LogUtils.d("Electricity value:" + powerVale);
        return powerVale;
    }


    /**
     * 获取byte[]的第七个字节的值
     *
     * @param data
     * @return
     */
    public static int getAkyDataNum(byte[] data) {
        // Unsigned byte 7, read without a length check, so the frame needs at least 8 bytes.
        return getCharValue(data, 7);
    }


    public static int getAkyDataType(byte[] akyData) {
        // Unsigned byte 1; callers branch on this to pick which parser handles the frame.
        return getCharValue(akyData, 1);
    }


    public static String getAkyFirmVer(byte[] akyData) {
        int majorVersion = getCharValue(akyData, 3);
        int minorVersion = getCharValue(akyData, 4);
        // The minor part is zero-padded to two digits: major 1, minor 5 gives "1.05", while minor
        // 12 gives "1.12" and a minor of 100 or more prints all its digits.
        return majorVersion + "." + (minorVersion >= 10 ? minorVersion : "0" + minorVersion);
    }

    public static int[] getAkyMeasureTime(byte[] akyData) {
        int[] akyTime = new int[2];
        // Two 16-bit values stored low byte first at bytes 3..4 and 5..6; 0x10 * 0x10 is 256, so
        // bytes 0x2C, 0x01 give 44 + 256 = 300.
        akyTime[0] = getCharValue(akyData, 0x03) + getCharValue(akyData, 0x04) * 0x10 * 0x10;// 低字节在前
        akyTime[1] = getCharValue(akyData, 0x05) + getCharValue(akyData, 0x06) * 0x10 * 0x10;// 低字节在前
        return akyTime;
    }


    public static ArrayList<BleUtils.Data> getAkyOnlineTemp(byte[] akyData) {
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Bytes 4..5 hold an unsigned little-endian count of hundredths: byte 4 = 106, byte 5 = 14
        // gives 14 * 256 + 106 = 3690, i.e. 36.90.
        double temp = (getCharValue(akyData, 0x05) * 256 + getCharValue(akyData, 0x04)) / 100.0;
        // Two reserved byte pairs replace the computed value (which would otherwise be 1.29 and
        // 1.30) with 999.00 and 0.00; only byte 5 equal to zero triggers them.
        if (getCharValue(akyData, 0x04) == 0x81 && getCharValue(akyData, 0x05) == 0x00) {
            temp = 999.00;
            LogUtils.d("temp==high");
        } else if (getCharValue(akyData, 0x04) == 0x82 && getCharValue(akyData, 0x05) == 0x00) {
            temp = 0.00;
            LogUtils.d("");
        }

        // Time fields are read only from frames of at least 16 bytes; a shorter frame keeps all
        // six at zero, which the lenient Calendar normalises into a date before year 1, not an
        // error.
        if (akyData.length >= 0x10) {
            // Year is a 16-bit little-endian offset from 1970 at bytes 8..9, so bytes 0x32, 0x00
            // give 1970 + 50; month, day, hour, minute and second follow in bytes 10..14.
            year = getCharValue(akyData, 0x09) * 256 + getCharValue(akyData, 0x08) + 1970;
            month = getCharValue(akyData, 0x0A);
            day = getCharValue(akyData, 0x0B);
            hour = getCharValue(akyData, 0x0C);
            minute = getCharValue(akyData, 0x0D);
            second = getCharValue(akyData, 0x0E);
        } else {
            LogUtils.e("The receive error online data");
        }
        LogUtils.d("time:" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + "" + "  temp:" + temp);
        // getInstance starts at the current instant in the default time zone and only six fields
        // are overwritten, so the millisecond field still comes from now; the wire month is
        // 1-based and Calendar's 0-based, hence month - 1.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        String dateTimeStr = DateUtil.getSimpleDateMeasure(calendar.getTime());
        ArrayList<BleUtils.Data> dataList = new ArrayList<BleUtils.Data>();
        dataList.add(new BleUtils.Data(dateTimeStr, temp));
        // Assigns rather than increments, discarding any history count, so a following
        // handleACKCharResponse returns false until the counter is cleared elsewhere.
        receiveTempNum = 1;
        return dataList;
    }

    /**
     * 根据byte[]返回操作类型
     *
     * @param akyData
     * @return
     */
    public static int getAkyOperateType(byte[] akyData) {
        // Unsigned byte 3; the same offset also serves getAkyThermometerMode and
        // getAkyBatteryVolume, so the meaning depends on which reply the caller expects.
        return getCharValue(akyData, 0x03);
    }

    /**
     * 获取体温枪的模式
     */
    public static int getAkyThermometerMode(byte[] value) {
        return getCharValue(value, 0x03);
    }

    /**
     * 获取蓝牙时间
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void getAkyTime(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        // writeCharacteristic only queues the write and its boolean result is dropped here; any
        // reply from the device arrives later through the GATT callback.
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static String getAkyTimeResult(byte[] data) {
        // Same offsets as the online frame (year at 8..9 from 1970, then month..second at 10..14),
        // but with no length check, so the frame needs at least 15 bytes.
        int year = getCharValue(data, 0x09) * 256 + getCharValue(data, 0x08) + 1970;
        int month = getCharValue(data, 0x0A);
        int day = getCharValue(data, 0x0B);
        int hour = getCharValue(data, 0x0C);
        int minute = getCharValue(data, 0x0D);
        int second = getCharValue(data, 0x0E);
        // A zero month or day is raised to 1 so Calendar does not roll back into the previous
        // month or year; hour, minute and second are used as received.
        if (month == 0) month = 1;
        if (day == 0) day = 1;
        LogUtils.d("time:" + year + "-" + month + "-" + day + " " + hour + ":" + minute + "  second:" + second);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return DateUtil.getSimpleDateMeasure(calendar.getTime());
    }

    /**
     * 根据单位和单位变量获取对应的值，用于打开和写入设备
     *
     * @param akyVer
     * @return
     */
    private static int getBLETempUnit(int akyVer, boolean isTempUnitC) {
        // Version 2 uses 33 or 44 and version 3 uses 1 or 2, by unit; any other version yields 0.
        // For example version 2 with Celsius gives 33, which handleACKCharResponse compares with
        // the device's echo in byte 4.
        int data;
        IS_TEMP_UNIT_C = isTempUnitC;
        if (akyVer == 2) {
            data = IS_TEMP_UNIT_C ? 33 : 44;
        } else if (akyVer == 3) {
            data = IS_TEMP_UNIT_C ? 1 : 2;
        } else {
            data = 0;
        }
        return data;
    }

    /**
     * 获取电池电量
     *
     * @param data
     * @return
     */
    public static int getBatteryVolume(byte[] data) {
        // Byte 3 counts as battery only when byte 4 is 0xFE; the cast is needed because Java bytes
        // are signed and 0xFE alone is the int 254. Null or a non-matching frame yields 0, the
        // same as an empty battery.
        int powerVale = 0;
        if (null != data) {
            if (data[4] == (byte) 0xFE) {
                powerVale = data[3] & 0xFF;
            }
        }
        return powerVale;
    }


    /**
     * 获取指定字节的无符号值
     *
     * @param value
     * @return
     */
    public static int getCharValue(byte[] value, int selector) {
        // Masking with 0xff turns the signed byte into 0..255, so -1 becomes 255; there is no
        // bounds check on selector.
        return value[selector] & 0xff;
    }

    /**
     * 获取日期：天（第8位数值）
     *
     * @param value
     * @return
     */
    private static int getCharDayValue(byte[] value) {
        // These fixed-offset getters follow the layout read by isTempRecComplete (month 7, day 8,
        // hour 9, minute 10), which differs from the 0x08..0x0E layout used by the Aky parsers.
        return value[8] & 0xFF;
    }

    /**
     * 获取日期：小时（第9位数值）
     *
     * @param value
     * @return
     */
    private static int getCharHourValue(byte[] value) {
        return value[9] & 0xFF;
    }

    /**
     * 获取日期：分（第10位数值）
     *
     * @param value
     * @return
     */
    private static int getCharMinValue(byte[] value) {
        return value[10] & 0xFF;
    }

    /**
     * 获取日期：月（第7位数值）
     *
     * @param value
     * @return
     */
    private static int getCharMonthValue(byte[] value) {
        return value[7] & 0xFF;
    }

    /**
     * 由整型编码计算温度：高8位为10的幂指数，低24位为数值
     *
     * @param code
     * @return
     */
    private static double getCharTempValue(int code) {
        // The top byte is a signed power-of-ten exponent and the low 24 bits an unsigned mantissa:
        // 0xFE000E6A gives exponent -2 and mantissa 3690, so 36.90.
        byte exponent = (byte) (code >> 24);
        int mantissa = 0xffffff & code;
        // Compares the whole code, so it matches only with a zero exponent; the value is only
        // logged and still converted and returned.
        if (code == 8388607) {
            LogUtils.e("收到无效体温数据.");
        }
        double mantissaValue = mantissa;
        double pow = Math.pow(10.0, exponent);
        return mantissaValue * pow;
    }

    /**
     * 第3和第4位表示温度整数和小数部分
     * 如 25 66表示25.66℃
     *
     * @param value
     * @return
     */
    private static double getCharTempValue(byte[] value) {
        // Byte 4 is added as hundredths without a bound, so a byte 4 of 150 adds 1.50 to the
        // integer part.
        double intPart = (double) (value[3] & 0xFF);
        double decPart = (double) (value[4] & 0xFF);
        return intPart + decPart / 100D;
    }

    /**
     * 获取该组数据中的总个数：第11位数值
     *
     * @param value
     * @return 总共有多少个数据
     */
    public static int getCharTotalNumValue(byte[] value) {
        // Unsigned byte 11; isTempRecComplete copies it into tempRecordNum unless flag 1 forces a
        // total of 1.
        return value[11] & 0xFF;
    }

    /**
     * 获取年(第5,6的值)
     *
     * @param value
     * @return
     */
    private static int getCharYearValue(byte[] value) {
        // Byte 5 is masked but byte 6 is not, so a byte 6 of 0x80 or more is sign-extended and
        // lowers the result; bytes 0x10, 0x01 give 16 + 256 = 272.
        return (value[5] & 0xff) + (value[6]) * 0x10 * 0x10;
    }

    /**
     * 获取液态温度
     *
     * @param value
     * @return
     */
    public static double getEwqTemp(byte[] value) {
        // Bytes 5..8 are taken as four characters in the platform charset and parsed as a decimal,
        // so the text "36.5" gives 36.5; non-numeric text throws NumberFormatException.
        byte[] tempValue = new byte[4];
        tempValue[0] = value[5];
        tempValue[1] = value[6];
        tempValue[2] = value[7];
        tempValue[3] = value[8];
        String tempStr = new String(tempValue);
        return Double.valueOf(tempStr);

    }

    /**
     * 获取固件版本
     *
     * @param data
     * @return
     */
    public static String getFirmVer(byte[] data) {
        // Decodes every byte with the platform default charset, which is UTF-8 on Android.
        return new String(data);
    }

    /**
     * Each record is copied into a new Data before the list is cleared, so the returned list stays
     * valid after the clear; the received count moves to waitAckNum and tempRecordNum is left as
     * it was.
     */
    public static ArrayList<Data> getRecTemps() {
        ArrayList<Data> list = new ArrayList<Data>();
        for (int i = 0; i < validTempList.size(); i++) {
            list.add(new Data(validTempList.get(i).getDateTime(), validTempList.get(i).getData()));
        }
        waitAckNum = receiveTempNum;//保存已接收的温度条数
        receiveTempNum = 0;
        validTempList.clear();
        return list;
    }

    /**
     * 获取两个连续的字节生成一个short。
     *
     * @param src 源数据
     * @param off 偏移值
     * @return 生成的short。
     */
    public static short getShort(byte[] src, int off) {
        // The low byte is masked so sign extension cannot overwrite the high bits, while the high
        // byte keeps its sign through the short cast: 0x2C, 0x01 gives 300 and 0x10, 0xFF gives
        // -240.
        return (short) ((src[off + 0] & 0x00ff) | (src[off + 1] << 8));
    }


    /**
     * Reads the first four bytes as a little-endian int through bytesToInt; src must hold at least
     * 4 bytes.
     */
    public static int getTime(byte[] src) {
        byte[] realByte = new byte[4];
        for (int i = 0; i < 4; i++)
            realByte[i] = src[i];
        return bytesToInt(realByte, 0);
    }

    /**
     * 处理设备ACK应答数据
     *
     * @param flag
     * @param data
     * @return
     */
    public static boolean handleACKCharResponse(int flag, byte[] data, BleReceiveCallback bleReceiveCallback) {
        // flag selects the device version: 2 reads the reply kind from byte 3, while 3 checks byte
        // 4 first. A reply reports the battery level, an empty history (only while waitAckNum is
        // 0) or the result of a unit change through the callback; the callback may be null.
        boolean result = true;
        if (null != data) {
            LogUtils.d("handleACKCharResponse: val = " + printCharacteristicValue(data));
            if (flag == 2) {
                if (data[3] == 8) {
                    LogUtils.d("Received the 2-generation device power response, processing power data...!");
                    int btPower = data[4] & 0xFF;
                    LogUtils.d("Battery value:" + btPower);
                    if (null != bleReceiveCallback) {
                        bleReceiveCallback.onReceiveCommandData(BleCommand.GET_POWER, BleCommand.ResultCode.RESULT_OK, btPower + "");
                    }
                } else if (data[3] == 0x0A && data[4] == 1) {
                    if (waitAckNum == 0) {
                        LogUtils.d("The 2-generation thermometer does not have any temperature...");
                        if (null != bleReceiveCallback) {
                            bleReceiveCallback.onReceiveData(new ArrayList<>());
                        }
                    }
                } else if (data[3] == 0x09) {
                    // Rebuilds the expected version 2 code from the current flag (33 for Celsius,
                    // 44 otherwise) and compares it with the device's echo in byte 4.
                    if (data[4] == getBLETempUnit(2, IS_TEMP_UNIT_C)) {
                        LogUtils.i(""); // 设置温度单位成功
                        if (null != bleReceiveCallback) {
                            bleReceiveCallback.onReceiveCommandData(BleCommand.SYNC_THERMOMETER_UNIT, BleCommand.ResultCode.RESULT_OK, "");
                        }
                    } else {
                        LogUtils.i("");// 第二代设备设置温度单位失败
                        // On a rejected change the flag is flipped back, so it again matches the
                        // unit the device kept.
                        IS_TEMP_UNIT_C = !IS_TEMP_UNIT_C;
                        if (null != bleReceiveCallback) {
                            bleReceiveCallback.onReceiveCommandData(BleCommand.SYNC_THERMOMETER_UNIT, BleCommand.ResultCode.RESULT_FAIL, "");
                        }
                    }
                }
            } else if (flag == 3) {
                // For version 3 byte 4 is tested before byte 3, so a 0xF2 reply with waitAckNum at
                // 0 is reported as an empty history and the later 0xF2 branches only log when
                // records were received.
                if (data[4] == (byte) 0xFE) {
                    LogUtils.d("Received the 3-generation device power response, processing power data...!");
                    // getBatteryVolume repeats the 0xFE check and returns byte 3, so btPower here
                    // is byte 3 of the frame.
                    int btPower = getBatteryVolume(data);
                    LogUtils.d("Battery value:" + btPower);
                    if (null != bleReceiveCallback) {
                        bleReceiveCallback.onReceiveCommandData(BleCommand.GET_POWER, BleCommand.ResultCode.RESULT_OK, btPower + "");
                    }
                } else if (data[4] == (byte) 0xF2 && waitAckNum == 0) {
                    LogUtils.d("The 3-generation thermometer does not have any temperature...");
                    if (null != bleReceiveCallback) {
                        bleReceiveCallback.onReceiveData(new ArrayList<>());
                    }
                } else if (data[3] == 0x02 && data[4] == (byte) 0xF2) {
                    LogUtils.d("The third-generation thermometer failed to send historical temperature...");
                } else if ((data[3] == 0x01 || data[3] == 0x03 || data[3] == 0x04) && data[4] == (byte) 0xF2) {
                    LogUtils.d("The third-generation thermometer successfully sends historical temperature...");
                }
            }
        } else {
            LogUtils.d("handleACKCharResponse: val is NULL!");
        }
        // Runs for every call, including null data, so counters and the record list are cleared
        // whichever branch ran.
        waitAckNum = 0;
        tempRecordNum = 0;
        if (null != validTempList) {
            validTempList.clear();
        } else {
            validTempList = new ArrayList<Data>();
        }
        // receiveTempNum is not cleared here; after getAkyOnlineTemp set it to 1 this returns
        // false until getRecTemps, requestTemp or reset clears it.
        return receiveTempNum == 0 ? true : false;
    }

    /**
     * 16进制表示的字符串转换为字节数组
     *
     * @param hexString the hex string
     * @return byte[] byte array
     */
    public static byte[] hexStringToByte(String hexString) {
        // Reads character pairs high nibble first; with an odd length the last character is
        // ignored, so "4F1" gives the single byte 0x4F.
        int len = (hexString.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // toByte only knows 0-9 and A-F; any other character gives -1, which fills the high
            // bits, so "a5" becomes 0xF5 and "5a" becomes 0xFF.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    /**
     * 发送配对码进行校验
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void iFeverVerify(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, byte[] tempcomm) {
        byte[] rxBytes = {};
        // tempcomm must hold at least 5 bytes; its bytes 1..4 land at frame positions 8..11 of the
        // 15-byte frame, and a null tempcomm writes rxBytes as initialised.
        if (tempcomm != null) {
            rxBytes = new byte[]{0x21, 7, 6, 5, 4, 3, 2, 1, tempcomm[1], tempcomm[2], tempcomm[3], tempcomm[4], 0, 0, 0};
            LogUtils.e("pair碼1=" + rxBytes[1] + " pair碼2=" + rxBytes[2] + " pair碼3=" + rxBytes[3] + " pair碼4=" + rxBytes[4]);
        }
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * Same offsets as getAkyOnlineTemp but without the reserved-value overrides; byte 6 is
     * returned as the status and byte 7, the announced total, replaces tempRecordNum on every
     * record.
     */
    public static int isAkyTempRecComplete(byte[] myData) {
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        double temp = (getCharValue(myData, 0x05) * 256 + getCharValue(myData, 0x04)) / 100.0; // 温度元数据字节转换
        int status = (getCharValue(myData, 0x06));    // 历史数据标志位
        int totalNum = getCharValue(myData, 0x07);
        tempRecordNum = totalNum;
        if (myData.length >= 0x10) {
            year = getCharValue(myData, 0x09) * 256 + getCharValue(myData, 0x08) + 1970;
            month = getCharValue(myData, 0x0A);
            day = getCharValue(myData, 0x0B);
            hour = getCharValue(myData, 0x0C);
            minute = getCharValue(myData, 0x0D);
            second = getCharValue(myData, 0x0E);
        } else {
            LogUtils.e("The receive error history data");
        }
        LogUtils.d("time:" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + "" + "  temp:" + temp + "" + status + "  num:" + totalNum);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        String dateTimeStr = DateUtil.getSimpleDateMeasure(calendar.getTime());
        // Every record is appended and counted whatever its status, so the caller decides from the
        // returned status (1 marks the last) whether to stop or acknowledge.
        validTempList.add(new Data(dateTimeStr, temp));
        if (status == 1) {
            LogUtils.d("Deal with last temperature!");//最后一组（或一条）温度值
            receiveTempNum++;
        } else {
            receiveTempNum++;//获取非本次温度
            LogUtils.d("Deal with non-last temperature!");
        }
        return status;
    }

    public static boolean isSyncHistoryData() {
        // Example: 5 announced and 3 received gives true; with nothing announced (0) it is false
        // even while records arrive.
        if (tempRecordNum > 0 && receiveTempNum < tempRecordNum) {
            return true;
        }
        return false;
    }

    /**
     * 处理是否接收最后一次温度
     *
     * @param flag
     * @param data
     * @param code
     * @return 是否接收完毕true:完毕 ；false传输未完成
     */
    public static boolean isTempRecComplete(int flag, byte[] data, int code) {
        // Temperature comes from the packed int code when flag is 1, otherwise from bytes 3..4;
        // the time fields always come from the byte array, so data may not be null even when code
        // carries the temperature.
        boolean isFinished = true;
        double temp = 0.0;
        if (flag == 1) {
            temp = getCharTempValue(code);
        } else {
            temp = getCharTempValue(data);
        }
        int year = getCharYearValue(data);
        int month = getCharMonthValue(data);
        int day = getCharDayValue(data);
        int hour = getCharHourValue(data);
        int minute = getCharMinValue(data);
        int totalNum = getCharTotalNumValue(data);
        // Version 2 frames carry month and day zero-based (syncTime subtracts 1 for that version),
        // so 1 is added back; flag 1 frames are treated as a single record.
        if (flag == 2) {
            month += 1;
            day += 1;
        } else if (flag == 1) {
            totalNum = 1;
        }

        tempRecordNum = totalNum;
        LogUtils.d("time:" + year + "-" + month + "-" + day + " " + hour + ":" + minute + "" + "  temp:" + temp + "  num:" + totalNum + "" + (receiveTempNum + 1));
        // Byte 0 picks the record kind: 0x06 stores it and zeroes the counter, 0x16 counts it and
        // reports unfinished, 0x26 counts it and reports finished; any other value is stored but
        // not counted and still returns true.
        int cmd = data[0];
        DecimalFormat df = new DecimalFormat("0.00");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        String dateTimeStr = DateUtil.getSimpleDateMeasure(calendar.getTime());
        validTempList.add(new Data(dateTimeStr, temp));
        if (cmd == 0x06) {
            LogUtils.d("Deal with current temperature!");
            receiveTempNum = 0;
        } else if (cmd == 0x16) {
            receiveTempNum++;//获取非本次温度
            isFinished = false;
            LogUtils.d("Deal with non-last temperature!");
        } else if (cmd == 0x26) {
            LogUtils.d("Deal with last temperature!");
            receiveTempNum++;//获取最后一次温度
        }
        return isFinished;
    }


    /**
     * Returns -1 for a header announcing no records, 0 for any other header, 1 while more records
     * are expected and 2 when the last has arrived or the count is already reached.
     */
    public static int parseIFeverTempRecData(byte[] his) {

        // A header frame is recognised by four zero bytes; bytes 4..5 then hold the record count
        // as a signed short, so counts above 32767 turn negative.
        if (his[0] == 0x00 && his[1] == 0x00 && his[2] == 0x00 && his[3] == 0x00) {
            receiveTempNum = 0;
            tempRecordNum = getShort(his, 4);
            LogUtils.e("", "his[4]" + his[4] + ",his[5]" + his[5] + "" + tempRecordNum);

            if (tempRecordNum == 0) {
                return -1;
            }

            // Only derives and logs a value here; dist is not used further.
            if (tempRecordNum > 48) {
                int dist = tempRecordNum / 60;
                LogUtils.d("showToast time:" + dist);
            }
            return receiveTempNum;
        } else {

            LogUtils.d("" + tempRecordNum + " ");//未同步历史记录
            // Once the announced count is reached, further data frames are dropped and 2 is
            // returned without storing them.
            if (receiveTempNum < tempRecordNum) {
                receiveTempNum = receiveTempNum + 1;
            } else {
                return 2;
            }
            LogUtils.d("" + his[0] + ",his[1] " + his[1] + ",his[2] " + his[2] + ",his[3] " + his[3] + " ");
            // Bytes 4..5 hold the temperature in tenths, so 365 gives 36.5; bytes 0..3 hold the
            // timestamp in seconds, multiplied by 1000 because Date takes milliseconds.
            int temperature = getShort(his, 4);

            double temp = (double) temperature / 10;
            long timeStamp = getTime(his);
            long timeLong = timeStamp * 1000;
            Date timeD = new Date(timeLong);
            String dateTimeStr = DateUtil.getSimpleDateMeasure(timeD);
            validTempList.add(new Data(dateTimeStr, temp));
            String timeZoneStr = "";
            long timeZone = DateUtil.getStringToDate(timeZoneStr);
            timeStamp += timeZone;
            long timeLong2 = timeStamp * 1000;
            Date timeD2 = new Date(timeLong2);
            String dateTimeStr2 = DateUtil.getSimpleDateMeasure(timeD2);
            LogUtils.d("" + temp + "  timeStamp:" + dateTimeStr2);

            // With 3 announced, the first and second records return 1 and the third returns 2.
            if (receiveTempNum < tempRecordNum || tempRecordNum == 0) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * 打印byte数组
     *
     * @param data
     */
    public static String printCharacteristicValue(byte[] data) {
        // Uppercase two-digit hex per byte, each followed by a space, so {0x0A, -1} prints "0A FF
        // " with a trailing space; a null array throws.
        String val = "";
        for (int i = 0; i < data.length; i++) {
            String number = Integer.toHexString(data[i] & 0xFF); // byte -- > hex
            if (number.length() == 1) number = "0" + number;

            val += number.toUpperCase() + " ";
        }
        return val;
    }

    public static void requestAkyBind(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestAkyFirmVer(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestAkyPower(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestAkyUnit(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 读取电量
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void requestBatteryVolume(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 获取液温固件版本
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void requestEwqFirmVer(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        // Reads instead of writing; the value arrives later through the GATT read callback and can
        // be decoded with getFirmVer.
        mBluetoothGatt.readCharacteristic(gattCharacteristic);
    }

    public static void requestEwqTemp(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestFirmVer(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        mBluetoothGatt.readCharacteristic(gattCharacteristic);
    }

    /**
     * 触发获取激活设备历史数据
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void requestIFeverActiveHistory(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, int flag) {
        byte[] rxBytes = {};
        if (flag == 1) {
            LogUtils.d("开始同步历史数据");//开始同步历史数据
        }
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestIFeverBattery(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestIFeverStartHistory(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, byte[] temptime) {
        byte[] rxBytes = {};
        if (temptime != null) {
            rxBytes = new byte[5];
            rxBytes[1] = temptime[0];
            rxBytes[2] = temptime[1];
            rxBytes[3] = temptime[2];
            rxBytes[4] = temptime[3];
        }
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestIFeverSyncTime(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        Calendar c = Calendar.getInstance();
        c.set(2000, 0, 1, 0, 0, 0);
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Reference instant for the device clock, computed in GMT so the result does not depend on
        // the phone's time zone.
        long over = c.getTimeInMillis();
        //获取当前时间
        long test = System.currentTimeMillis();
        long tmp = test;
        tmp -= over;
        // Seconds elapsed since that reference, narrowed to int, which holds up to 2^31 - 1
        // seconds; int2byte builds the payload from type 0x01 and this count.
        int time = (int) (tmp / 1000);
        byte[] data = int2byte((byte) 0x01, time);
        LogUtils.d("开始==== 同步时间====到设备：" + time);
        gattCharacteristic.setValue(data);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void requestIndication(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        LogUtils.d("requestIndication!");
        // Local enabling alone only routes callbacks; the peripheral starts indicating only after
        // the client configuration descriptor is written. A characteristic without that descriptor
        // yields null and setValue then throws.
        mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(DESC_CCC);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    public static void requestLjNewData(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static boolean requestNotification(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        LogUtils.i("requestNotification!");
        mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(DESC_CCC);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Returns whether the descriptor write was queued, not whether the peripheral accepted it;
        // the outcome comes through the descriptor write callback.
        return mBluetoothGatt.writeDescriptor(descriptor);
    }

    public static boolean requestNotificationOrIndication(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        if (mBluetoothGatt == null || gattCharacteristic == null) {
            return false;
        }
        //设置该特征有通知
        boolean enabled = mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
        if (!enabled) {
            return false;
        }

        //获取启用或关闭notify或者indicate的descriptor句柄
        BluetoothGattDescriptor clientConfig = gattCharacteristic.getDescriptor(DESC_CCC);
        if (clientConfig == null) {
            return false;
        }

        // Indication wins when both properties are present; if neither is set, no descriptor is
        // written and the true result from setCharacteristicNotification is returned.
        if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            enabled = mBluetoothGatt.writeDescriptor(clientConfig);
            LogUtils.i("requestIndication!");
        } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            enabled = mBluetoothGatt.writeDescriptor(clientConfig);
            LogUtils.i("requestNotification!");
        }
        return enabled;
    }

    public static void requestTemp(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        // Clearing all counters and the record list before sending makes each request start a
        // fresh sync with no records left over from the last one.
        waitAckNum = 0;
        receiveTempNum = 0;
        tempRecordNum = 0;
        if (null != validTempList) {
            validTempList.clear();
        } else {
            validTempList = new ArrayList<Data>();
        }
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 清空数据，全局变量复位
     */
    public static void reset() {
        // Replaces the list rather than clearing it and restores Celsius, returning every shared
        // field to its initial value.
        waitAckNum = 0;
        receiveTempNum = 0;
        tempRecordNum = 0;
        validTempList = new ArrayList<Data>();
        IS_TEMP_UNIT_C = true;
    }

    public static void sendAkyHTempACK(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 设置Characteristic
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void sendAkyHistoryData(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {

        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 发送同步历史数据ACK
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     * @param headNum
     * @param num
     */
    public static void sendAkyHistoryTempACK(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, int headNum, int num) {
        // headNum and num are narrowed to their low 8 bits, so num = 300 is sent as 44.
        byte[] rxBytes = new byte[]{0x5a, 0x11, 0x06, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                (byte) headNum, (byte) num, (byte) 0xfa};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendAkyOfflineData(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendAkyOtaFail(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);

    }

    public static void sendAkyOtaSuccess(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);

    }

    public static void sendAkyOtaUpgradeTime(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, int time) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);

    }

    public static void sendClearAkyData(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendGetAkyMeasureTime(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendGetAkyThermometerMode(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendGetOadImgType(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        LogUtils.i("");//获取img 类型
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendSetAkyMeasureTime1(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, int time) {
        // time goes low byte first at bytes 3..4, so 300 sends 0x2C, 0x01; values above 65535 lose
        // their upper bits. Differs from sendSetAkyMeasureTime2 only in byte 1.
        byte[] rxBytes = new byte[]{0x5a, 0x09, 0x06, (byte) (time % 0x100), (byte) (time / 0x100), (byte) 0xff,
                (byte) 0xff, (byte) 0xff, (byte) 0xfa};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendSetAkyMeasureTime2(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, int time) {
        byte[] rxBytes = new byte[]{0x5a, 0x22, 0x06, (byte) (time % 0x100), (byte) (time / 0x100), (byte) 0xff,
                (byte) 0xff, (byte) 0xff, (byte) 0xfa};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendSetAkyThermometerMode(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, int mode) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void sendTempACK(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, int ver) {

        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 判断AKY蓝牙数据同步是否成功
     *
     * @param data
     * @return
     */
    public static boolean syncAkyDataSuccess(byte[] data) {
        if (data != null) {
            // Success is byte 3 equal to 1; null gives false, and a non-null frame needs at least
            // 4 bytes.
            if (data[3] == 0x01) return true;
        }
        return false;
    }

    public static void syncAkyTempUnit(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, boolean tempUnit) {
        byte[] rxBytes = {};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static void syncAkyTime(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {
        long time = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        String str = formatter.format(date);
        // The local time is formatted and parsed back into fields, which then become single bytes.
        int year = Integer.parseInt(str.subSequence(0, 4) + ""); // 年
        int month = Integer.parseInt(str.subSequence(5, 7) + ""); // 月
        int day = Integer.parseInt(str.subSequence(8, 10) + ""); // 日
        int hour = Integer.parseInt(str.subSequence(11, 13) + ""); // 时
        int minute = Integer.parseInt(str.subSequence(14, 16) + ""); // 分
        int second = Integer.parseInt(str.subSequence(17, 19) + ""); // 秒
        LogUtils.d("sync time! syncTime year = " + year + ", month:" + month +
                ", day: " + day + ", hour:" + hour + ", minute: " + minute + "" + second);
        // Year is sent as its offset from 1970 in one byte and month is 1-based; the last byte
        // carries seconds.
        byte[] rxBytes = new byte[]{0x5a, 0x03, 0x06, (byte) (year - 1970), (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second};
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public static int syncAkyUnitData(byte[] data) {
        // Unsigned byte 4, the unit value in the device's reply.
        return getCharValue(data, 0x04);
    }

    public static boolean syncAkyUnitSuccess(byte[] data) {
        if (data != null) {
            // Unlike syncAkyDataSuccess this checks byte 4, not byte 3.
            if (data[4] == 0x01) return true;
        }
        return false;
    }

    /**
     * 设置温度单位
     *
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void syncTempUnit(int akyVer, BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic, boolean tempUnitC) {

        // Versions 2 and 3 write a command; any other version only logs and writes nothing.
        if (akyVer == 2) {
            LogUtils.i("" + tempUnitC);
            byte[] rxBytes = {};
            gattCharacteristic.setValue(rxBytes);
            mBluetoothGatt.writeCharacteristic(gattCharacteristic);

        } else if (akyVer == 3) {
            LogUtils.i("" + tempUnitC);
            byte[] rxBytes = {};
            gattCharacteristic.setValue(rxBytes);
            mBluetoothGatt.writeCharacteristic(gattCharacteristic);
        } else {
            LogUtils.i("为一代设备，无需设置温度单位!");
        }
    }

    public static boolean syncTempUnitSucc(byte[] val) {
        if (null != val) {
            // Byte 3 equal to 1 counts as success; null gives false.
            if (val[3] == 0x01) return true;
        }
        return false;
    }

    /**
     * 同步时间
     *
     * @param akyVer
     * @param mBluetoothGatt
     * @param gattCharacteristic
     */
    public static void syncTime(int akyVer, BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic) {

        long time = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        String str = formatter.format(date);
        // Only the last two year digits are sent. For version 2, month and day are made
        // zero-based, so the 15th of month 3 goes out as month 2, day 14.
        int year = Integer.parseInt(str.subSequence(2, 4) + ""); // yy
        int month = Integer.parseInt(str.subSequence(5, 7) + ""); // mm
        int day = Integer.parseInt(str.subSequence(8, 10) + ""); // dd
        int hour = Integer.parseInt(str.subSequence(11, 13) + ""); // hh
        int minute = Integer.parseInt(str.subSequence(14, 16) + ""); // min
        if (akyVer == 2) {
            month = month - 1;
            day = day - 1;
        }
        LogUtils.d("sync time! syncTime year = " + year + ", month:" + month +
                ", day: " + day + ", hour:" + hour + ", minute: " + minute);
        byte[] rxBytes = new byte[]{0x5a, 0x03, 0x06, (byte) year, (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) 0xfa};
        // Version 1 differs only in byte 2, 0x05 instead of 0x06.
        if (akyVer == 1) {
            rxBytes = new byte[]{0x5a, 0x03, 0x05, (byte) year, (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) 0xfa};
        }
        gattCharacteristic.setValue(rxBytes);
        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 数据转换
     *
     * @param c
     * @return
     */
    private static int toByte(char c) {
        // Index of c among the uppercase hex digits, or -1 for any other character including
        // lowercase a-f.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * Convert a 4-byte array into an int (low byte first).
     *
     * @param b
     * @param offset
     * @return
     */
    public static int bytesToInt(byte[] b, int offset) {
        // Little-endian: {0x2C, 0x01, 0, 0} gives 300; a byte 3 of 0x80 or more makes the result
        // negative.
        int value = (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8 | (b[offset + 2] & 0xFF) << 16;
        return (b[offset + 3] & 0xFF) << 24 | value;
    }

    // byte[] 转16进制

    /**
     * 字节数组转换成16进制字符串
     *
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        // A null array skips the loop and yields an empty string; otherwise the output matches
        // printCharacteristicValue, trailing space included.
        for (int i = 0; b != null && i < b.length; i++) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & b[i]);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append((tmp + " ").toUpperCase());
        }
        return sb.toString();
    }

    // byte[]转16进制

    /**
     * 字节数组转换成16进制字符串
     *
     * @param byteArray
     * @return
     */
    public static String byteArrayToHexStr(byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }
        // Two uppercase hex digits per byte with no separators, so {0x0A, -1} gives "0AFF"; null
        // gives null.
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[byteArray.length * 2];
        for (int j = 0; j < byteArray.length; j++) {
            int v = byteArray[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    public static byte[] int2byte(byte type, int value) {
        byte[] result = {};
        return result;
    }

    /**
     * 用于存储在线数据，历史数据的数据对象
     */
    public static class Data {

        /**
         * Formatted by DateUtil.getSimpleDateMeasure from the parsed fields, so its format is
         * whatever that method produces.
         */
        private String dateTime;
        /**
         * Boxed Double, filled from the parsers' primitive temperatures; getRecTemps copies each
         * Data, so returned lists do not share Data objects with validTempList.
         */
        private Double data;

        public Data(String dateTime, Double data) {
            this.dateTime = dateTime;
            this.data = data;
        }

        public Double getData() {
            return data;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setData(Double data) {
            this.data = data;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }


    }

}
