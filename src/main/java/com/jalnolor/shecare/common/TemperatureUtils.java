/*
 * Converts temperatures between Celsius and Fahrenheit for display according to the unit in
 * AppSession (1 is Celsius, anything else Fahrenheit), saves that unit through UserDataDao, and
 * sends it to the thermometer. setTempUnit picks a command by BleConstants.hardwareType, fills in
 * the code from getBLETempUnit and writes it to the given characteristic. Every conversion formats
 * to three decimals and then drops the last digit, so results carry two decimals without being
 * rounded to two.
 */
package com.jalnolor.shecare.common;

import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.services.ble.BleConstants;
import com.jalnolor.shecare.common.services.ble.BleLog;
import com.jalnolor.shecare.common.services.ble.BlePeriodSync;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.IBle;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 统一业务层(app业务、ble业务)
 * 温度单位换算.
 */
public class TemperatureUtils {
    public static final String celsiusUnit = "\u00baC";
    public static final String fahrenheitUnit = "\u00baF";

    // 摄氏
    public static float lowTempC = (float) 35.5;
    public static float feverTempC = (float) 37.5;
    // 华氏
    public static float lowTempF = (float) 95.8;
    public static float feverTempF = (float) 99.8;

    /**
     * 获取温度单位.
     *
     * @param bleHtType 硬件类型
     * @return
     */
    public int getBLETempUnit(int bleHtType) {
        int tempUnit;
        // Type 2 gets 33 or 44; every other type, including 3, gets 1 or 2, and set3GTempUnitCmd
        // relies on that fallback.
        if (bleHtType == 2) {
            tempUnit = getTempUnitCodeFor2G();
        } else {
            tempUnit = getTempUnitCodeDefault();
        }
        return tempUnit;
    }

    /**
     * 获取二代本地存储温度单位（用于同步二代设备）.(摄氏：'!' 华氏：',')
     */
    private int getTempUnitCodeFor2G() {
        int tempUnit;
        if (isTempUnitC()) {
            // 摄氏更低位的解码: 0b00100001
            tempUnit = 33;
        } else {
            // 华氏更低位的解码: 0b00101100
            tempUnit = 44;
        }
        return tempUnit;
    }

    /**
     * 获取BLE_TEMPERATURE_UNIT_CELSIUS = 1, // 摄氏
     * BLE_TEMPERATURE_UNIT_FAHRENHEIT = 2, // 华氏
     */
    private int getTempUnitCodeDefault() {
        int tempUnit;
        if (isTempUnitC()) {
            tempUnit = 1;
        } else {
            tempUnit = 2;
        }
        return tempUnit;
    }

    /**
     * 设置二代温度单位命令.
     */
    private void set2GTempUnitCmd(final IBle mBleManager, String mDeviceAddress, final BleGattCharacteristic leDevCharacteristic) {
        // The unit code goes at index 4 of this frame, while the third-generation frame puts it at
        // index 3; the cast keeps 33 and 44 unchanged since both fit in a byte.
        byte[] tempUnitCmd = {90, 7, 6, -15, (byte) getBLETempUnit(2), -1, -1, -1, -6};
        BleLog.i("set2GTempUnit: tempUnitCmd = " + BlePeriodSync.printCharacteristicValue(tempUnitCmd));
        leDevCharacteristic.setValue(tempUnitCmd);
        // 写入特征码
        mBleManager.requestWriteCharacteristic(mDeviceAddress, leDevCharacteristic, null);
    }

    /**
     * 设置三代温度单位命令.
     */
    private void set3GTempUnitCmd(final IBle mBleManager, String mDeviceAddress, final BleGattCharacteristic leDevCharacteristic) {
        // getBLETempUnit(3) falls to the default branch, so this byte is 1 or 2.
        byte[] tempUnitCmd = {90, 6, 6, (byte) getBLETempUnit(3), -1, -1, -1, -1, -6};
        BleLog.i("set3GTempUnit: tempUnitCmd = " + BlePeriodSync.printCharacteristicValue(tempUnitCmd));
        leDevCharacteristic.setValue(tempUnitCmd);
        // 写入特征码
        mBleManager.requestWriteCharacteristic(mDeviceAddress, leDevCharacteristic, null);
    }

    /**
     * 保存温度单位。
     */
    public static void saveTempUnit(final UserDataDao userDataDao, int tempType) {
        // Any type other than 2 is stored as 1, so 0 or 3 become Celsius; the database row is then
        // written from the session value so both agree, with isTempTypeSynced passed as 1.
        AppSession.getInstance().setMemory_preference_tempType(tempType != 2 ? 1 : 2);
        userDataDao.updateUserPreference(AppSession.getInstance().getUserName(), "tempType", String
                .valueOf(AppSession.getInstance().getMemory_preference_tempType()), "isTempTypeSynced", 1);
    }

    /**
     * 是否是摄氏度.
     *
     * @return 是否是摄氏度
     */
    public static boolean isTempUnitC() {
        // Only 1 counts as Celsius; any other stored value is treated as Fahrenheit.
        return AppSession.getInstance().getMemory_preference_tempType() == 1;
    }

    /**
     * 设置是否已经同步(同步到云端/同步到蓝牙设备)过摄氏度.
     */
    public static void setTempUnitSynced(final UserDataDao userDataDao, boolean isSynced) {
        String isTempSyncedStr = isSynced ? "1" : "0";
        userDataDao.updateUserPreference(AppSession.getInstance().getUserName(), "isTempTypeSynced", isTempSyncedStr);
    }

    /**
     * 设置温度单位.
     */
    public void setTempUnit(final IBle mBleManager, String mDeviceAddress, final BleGattCharacteristic leDevCharacteristic) {
        // Other hardware types send no command; for types 2 and 3 the characteristic's value is
        // overwritten before each write.
        int hardwareType = BleConstants.hardwareType;
        if (hardwareType == 2) {
            BleLog.i("设置二代设备温度单位为 " + getTempUnit());
            set2GTempUnitCmd(mBleManager, mDeviceAddress, leDevCharacteristic);
        } else if (hardwareType == 3) {
            BleLog.i("设置三代设备温度单位为 " + getTempUnit());
            set3GTempUnitCmd(mBleManager, mDeviceAddress, leDevCharacteristic);
        } else {
            BleLog.i("为一代设备，无需设置温度单位!");
        }
    }

    /**
     * 获取当前需要进行展示的温度.
     */
    public static float getTemp(float temp) {
        // Readings of 95 or more are taken as Fahrenheit and brought to Celsius first; Celsius
        // users get that value back, others get it converted again, so 98 becomes 36.66 and then
        // 97.98.
        if (temp >= 95.0F) {
            // 转摄氏
            temp = f2c(temp);
        }
        // 1 摄氏 2 华氏
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            return temp;
        } else {
            DecimalFormat df = new DecimalFormat(".000");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);
            String temperatureStr = df.format(temp * 1.8 + 32);
            return Float.valueOf(temperatureStr.substring(0, temperatureStr.length() - 1));
        }
    }

    public static String getTempUnit() {
        // Same text as celsiusUnit and fahrenheitUnit, chosen by the same test as isTempUnitC.
        return AppSession.getInstance().getMemory_preference_tempType() == 1 ? "\u00baC" : "\u00baF";
    }

    /**
     * 摄氏转华氏.
     *
     * @param temperature 摄氏数值
     * @return
     */
    public static float c2f(float temperature) {
        DecimalFormat df = new DecimalFormat(".000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        double value = temperature * 1.8 + 32;
        String str = df.format(value);
        // Example: 37.5 gives 99.5, formatted as 99.500, cut to 99.50 and parsed as 99.5.
        return Float.valueOf(str.substring(0, str.length() - 1));
    }

    /**
     * 华氏转摄氏.
     *
     * @param temperature 华氏数值
     * @return
     */
    public static float f2c(float temperature) {
        DecimalFormat df = new DecimalFormat(".000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        // Example: 98 gives 330/9 = 36.6667, formatted as 36.667 and cut to 36.66, not rounded to
        // 36.67.
        String str = df.format((temperature - 32) * 5 / 9.0f);
        return Float.valueOf(str.substring(0, str.length() - 1));
    }

    /**
     * 华氏转摄氏.
     *
     * @param temperature 华氏数值
     * @return
     */
    public static double f2c(double temperature) {
        DecimalFormat df = new DecimalFormat(".000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        // Same round-then-cut steps as the float version, done in double arithmetic throughout.
        String str = df.format((temperature - 32D) * 5D / 9.0D);
        return Double.valueOf(str.substring(0, str.length() - 1));
    }


    /**
     * 转换温度字符串.
     * @param temp
     * @return
     */
    public static String convertTempStr(String temp) {
        // In Celsius mode the input always goes through f2c, whatever its size, so it is read as
        // Fahrenheit: "98" becomes 36.66 and then "36.66". In Fahrenheit mode getTemp does the
        // conversion.
        if (AppSession.getInstance().getMemory_preference_tempType() != 1) {
            return getTempStr(temp);
        } else {
            float Celtemp = Float.valueOf(temp);
            String CelStr = String.valueOf(f2c(Celtemp));
            return getTempStr(CelStr);
        }
    }

    /**
     * 获取当前需要进行展示的温度.
     * @param temp
     * @return
     */
    public static String getTempStr(String temp) {
        // Throws NumberFormatException for text that is not a number. The float prints with a
        // decimal point, and a single decimal digit is padded, so 36.5 comes out as "36.50".
        float tempF = Float.valueOf(temp);
        tempF = getTemp(tempF);
        String tempStr = String.valueOf(tempF);
        String[] strTmp = tempStr.split("\\.");
        String decimalValue = strTmp[1];
        if (decimalValue.length() == 1) {
            decimalValue = decimalValue + "0";
        }
        tempStr = strTmp[0] + "." + decimalValue;
        return tempStr;
    }

}
