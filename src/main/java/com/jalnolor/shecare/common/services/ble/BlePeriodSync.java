/*
 * Works out the current or next period window from the per-day results in App.DayUnitDSOutputMap
 * and writes it to a BLE characteristic as a nine-byte frame. syncPeriod stores the
 * characteristic, client and UUID in fields, scans day keys forward from today's noon key, and
 * calls sendPeriodCommand, which reads those fields. A day counts as a period day when
 * getPeriod(0) is "plq" or "plr".
 */
package com.jalnolor.shecare.common.services.ble;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.IBle;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;

/**
 * @Title: com.jalnolor.shecare.common.services.ble
 */

public class BlePeriodSync {


    /**
     * Stored by syncPeriod and read by sendPeriodCommand, so they stay null until syncPeriod runs.
     */
    private BleGattCharacteristic bleCharacteristic;
    private IBle bleClient;
    private String characteristicUuid;



    /**
     * 将byte数组转换为可读的16进制字符串
     *
     * @param b
     *            要转换的byte数组
     * @return 16进制字符串
     */
    public static String printCharacteristicValue(byte[] b) {
        String str = "";
        String s;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF gives 0..255, so byte -1 prints "FF" and 10 is padded to "0A";
            // each byte gets a trailing space.
            s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 1) {
                str += "0";
            }
            str = str + s.toUpperCase() + " ";
        }
        return str;
    }

    public void syncPeriod(BleGattCharacteristic chara, IBle bleClient, String uuid) {


        this.bleCharacteristic = chara;
        this.bleClient = bleClient;
        this.characteristicUuid = uuid;

        // Adjacent days differ by 24 * 3600 in the lookups below, so day i after today is
        // todayTime + i * 24 * 3600.
        long todayTime = DateUtils.getStringToDate(DateUtils.getSimpleDate()+" 12:00:00"); //获取当前时间,格式yyyy-MM-dd 12:00:00

        /*
         * 获取今日得出的数据，即当前处于一个PEWP还是PLQ
         */
        DayUnitDSOutput dayUnitDSOutput = App.DayUnitDSOutputMap.get(todayTime);
        // With no entry for today nothing is sent or logged.
        if (dayUnitDSOutput != null) {

            String pp = dayUnitDSOutput.getPeriod(0);

            long dateStartPLQ = todayTime, dateFinishPLQ = todayTime;
            if (!pp.equals("plq") && !pp.equals("plr")) { //今日不在经期
                //1.向前推算，找到最早的一个plq，作为月经开始时间
                for (int i = 1; i < AppSession.getInstance().getAveragePeriodLen() * 2; i++) { //为啥这里是月均月经长度的2倍呢，而不是12个周呢？
                    if (App.DayUnitDSOutputMap.get(todayTime + i * 24 * 3600) != null) {
                        if (App.DayUnitDSOutputMap.get(todayTime + i * 24 * 3600).getPeriod(0).equals("plq") || App.DayUnitDSOutputMap.get(todayTime + i * 24 * 3600).getPeriod(0).equals("plr")) {
                            dateStartPLQ = todayTime + i * 24 * 3600;
                            break;
                        }
                    }
                }

                //2.向后推算，找到最后一个PLQ作为月经结束时间
                dateFinishPLQ = dateStartPLQ;
                // Consecutive period days push the end forward, up to average length - 1 days
                // after the start; the first non-period day ends it on the previous day, and days
                // missing from the map are skipped.
                for (int i = 1; i < AppSession.getInstance().getAveragePeriodLen(); i++) { //为啥这里是月均月经长度呢？
                    if (App.DayUnitDSOutputMap.get(dateStartPLQ + i * 24 * 3600) != null) {
                        if (App.DayUnitDSOutputMap.get(dateStartPLQ + i * 24 * 3600).getPeriod(0).equals("plq") || App.DayUnitDSOutputMap.get(dateStartPLQ + i * 24 * 3600).getPeriod(0).equals("plr")) {
                            //算法： 如果当前日期是经期中间的某一天，则默认错误数据，延长一天
                            dateFinishPLQ = dateStartPLQ + i * 24 * 3600;
                        } else {
                            dateFinishPLQ = dateStartPLQ + (i - 1) * 24 * 3600;
                            break;
                        }
                    }
                }

                // Only a window starting after today is sent, so nothing goes out when the forward
                // search found no period day.
                if (dateStartPLQ > todayTime) {
                    sendPeriodCommand(dateStartPLQ, dateFinishPLQ); //发送给手环
                }
            } else {
                //3.向后推算，找到最后一个PLQ作为月经结束时间
                for (int i = 1; i < AppSession.getInstance().getAveragePeriodLen() * 2; i++) { //为啥这里是周期月经长度的两倍呢？
                    if (App.DayUnitDSOutputMap.get(todayTime + i * 24 * 3600) != null) {
                        if (App.DayUnitDSOutputMap.get(todayTime + i * 24 * 3600).getPeriod(0).equals("plq") || App.DayUnitDSOutputMap.get(todayTime + i * 24 * 3600).getPeriod(0).equals("plr")) {
                            //算法： 如果当前日期是经期中间的某一天，则默认错误数据，延长一天
                        } else {
                            // Already in a period: the start is today, and the end is the day
                            // before the first non-period day ahead.
                            dateFinishPLQ = todayTime + (i - 1) * 24 * 3600;
                            break;
                        }
                    }
                }

                sendPeriodCommand(todayTime, dateFinishPLQ); //发送给手环
            }

            BleLog.logI("dateStartPLQ:"+dateStartPLQ+", dateFinishPLQ:"+dateFinishPLQ);
        }



    }

    /**
     * 同步月经周期信息
     * 0x5A 0x08 0x06 YY MM DD MM DD 0xFA
     *
     * @param start 月经开始时间
     * @param end   月经结束时间
     */
    private void sendPeriodCommand(long start, long end) {
        String startDateStr = DateUtils.getDateStr2bit(start);
        // Keeps the last two digits of the year part; start month, start day and end month are
        // sent zero-based, but the end day is not, so a day part of 05 becomes 4 as a start and 5
        // as an end.
        int year = Integer.valueOf(startDateStr.split("-")[0].substring(2, 4));
        int month = Integer.valueOf(startDateStr.split("-")[1]) - 1;
        int day = Integer.valueOf(startDateStr.split("-")[2]) - 1;

        String endDateStr = DateUtils.getDateStr2bit(end);
        int endMonth = Integer.valueOf(endDateStr.split("-")[1]) - 1;
        int endDay = Integer.valueOf(endDateStr.split("-")[2]);

        BleLog.logI("year = " + year + ", month = " + month + ", day = " + day + ", endMonth = " + endMonth + ", endDayTime = " +endDay);

        byte[] btAddr = {0x5A, 0x08, 0x06,
                (byte) (year),
                (byte) (month),
                (byte) (day),
                (byte) (endMonth),
                (byte) (endDay),
                (byte) (0xFA)};

        // The write is requested only if setValue accepts the bytes.
        boolean isSetOk = bleCharacteristic.setValue(btAddr);
        if (isSetOk) {
            bleClient.requestWriteCharacteristic(characteristicUuid, bleCharacteristic, null);
        }
    }



}
