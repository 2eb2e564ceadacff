/*
 * Holds the input for one cycle calculation: a list of per-day entries, a user profile, a
 * parameter block whose version starts at 1, and an int debug flag. Callers fill the record
 * through setters and read it back through getters. The only accessor with logic of its own is the
 * day entry's setBBT, which runs a rounding pass through BitUtil before storing the value it was
 * given. Each part is a separate nested bean, so a day list, user data and params can be built on
 * their own and then attached to the record.
 */
package com.jalnolor.shecare.common.al;

import com.jalnolor.shecare.base.util.BitUtil;

import java.util.List;
import java.util.Locale;

public class ALRecord {
    /**
     * Starts non-null, so getParam works on a freshly built record; setParam can still replace it
     * with any value, null included.
     */
    private ParamsBean param = new ParamsBean();
    /**
     * Null until setDaysInput runs. The getter hands back this same list object rather than a
     * copy, so edits made through it change this record.
     */
    private List<DaysInputBean> daysInput;
    /**
     * Null until setUserData runs. Only param gets a default object.
     */
    private UserDataBean userData;
    /**
     * Defaults to 0 when never set.
     */
    private int debug;

    public List<DaysInputBean> getDaysInput() {
        return daysInput;
    }

    public int getDebug() {
        return debug;
    }

    public ParamsBean getParam() {
        return param;
    }

    public UserDataBean getUserData() {
        return userData;
    }

    public void setDaysInput(List<DaysInputBean> daysInput) {
        this.daysInput = daysInput;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setParam(ParamsBean param) {
        this.param = param;
    }

    public void setUserData(UserDataBean userData) {
        this.userData = userData;
    }

    /**
     * One day's entry. Apart from setBBT, each setter stores its argument unchanged, and the four
     * reserved strings stay null unless set.
     */
    public static class DaysInputBean {
        private long timestamp;
        private int dayOfCycle;
        private int menstruationRecord;
        private int cervicalMunusRecord;
        private int ovulationResultByLH;
        private int ovulationResultByUser;
        private double BBT;
        private int impactTempFlag;
        private String reserved1;
        private String reserved2;
        private String reserved3;
        private String reserved4;

        public double getBBT() {
            return BBT;
        }

        public int getCervicalMunusRecord() {
            return cervicalMunusRecord;
        }

        public int getDayOfCycle() {
            return dayOfCycle;
        }

        public int getImpactTempFlag() {
            return impactTempFlag;
        }

        public int getMenstruationRecord() {
            return menstruationRecord;
        }

        public int getOvulationResultByLH() {
            return ovulationResultByLH;
        }

        public int getOvulationResultByUser() {
            return ovulationResultByUser;
        }

        public String getReserved1() {
            return reserved1;
        }

        public String getReserved2() {
            return reserved2;
        }

        public String getReserved3() {
            return reserved3;
        }

        public String getReserved4() {
            return reserved4;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * The rounding branches run only when BitUtil's text for the value contains a '.' and is
         * exactly five characters long, such as "36.57". Any other text skips them.
         */
        public void setBBT(double BBT) {
            // 末位为3-7时取.x5，大于7时保留一位小数，小于3时取.x0；之后仍以传入的原始值覆盖
            String s = BitUtil.fortmatNumber(BBT);
            if (s.contains(".") && s.length() == 5) {
                // The last character of the text; for "36.57" it is 7.
                int groupDigit = Integer.valueOf(s.substring(s.length() - 1));
                // The character just before the last one; for "36.57" it is 5.
                int decimalNum = Integer.valueOf(s.substring(s.length() - 2, s.length() - 1));
                // intValue drops the fraction, so "36.57" yields the integer part 36.
                int i = Double.valueOf(s).intValue();

                // Traced for "36.57": 36 + "." + 5 + "5" parses to 36.55. "36.53" also gives
                // 36.55, because any last digit from 3 to 7 maps to .x5.
                if (groupDigit >= 3 && groupDigit <= 7) {
                    this.BBT = Double.valueOf(i + "." + decimalNum + "5");
                } else if (groupDigit > 7) {
                    // Locale.US keeps the '.' separator and ASCII digits, so Double.parseDouble
                    // can read the text in any device locale. For "36.58" this gives 36.6.
                    this.BBT = Double.parseDouble(String.format(Locale.US, "%.1f", Double.valueOf(s)));
                } else if (groupDigit < 3) {
                    // For "36.52" the text built is "36.50", which goes back through BitUtil
                    // before it is parsed.
                    this.BBT = Double.valueOf(BitUtil.fortmatNumber(Double.valueOf(i + "." + decimalNum + "0")));
                }
            }
            this.BBT = BBT;
        }

        public void setCervicalMunusRecord(int cervicalMunusRecord) {
            this.cervicalMunusRecord = cervicalMunusRecord;
        }

        public void setDayOfCycle(int dayOfCycle) {
            this.dayOfCycle = dayOfCycle;
        }

        public void setImpactTempFlag(int impactTempFlag) {
            this.impactTempFlag = impactTempFlag;
        }

        public void setMenstruationRecord(int menstruationRecord) {
            this.menstruationRecord = menstruationRecord;
        }

        public void setOvulationResultByLH(int ovulationResultByLH) {
            this.ovulationResultByLH = ovulationResultByLH;
        }

        public void setOvulationResultByUser(int ovulationResultByUser) {
            this.ovulationResultByUser = ovulationResultByUser;
        }

        public void setReserved1(String reserved1) {
            this.reserved1 = reserved1;
        }

        public void setReserved2(String reserved2) {
            this.reserved2 = reserved2;
        }

        public void setReserved3(String reserved3) {
            this.reserved3 = reserved3;
        }

        public void setReserved4(String reserved4) {
            this.reserved4 = reserved4;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * User profile defaults: userCycleLengthError is 0 and userAverageLuteumLength is 14. The
     * other three ints start at 0 until set.
     */
    public static class UserDataBean {
        private int userAverageCycleLength;
        private int userAverageMenstruationLength;
        private int userCycleRegularity;
        private int userCycleLengthError = 0;
        private int userAverageLuteumLength = 14;

        public int getUserAverageCycleLength() {
            return userAverageCycleLength;
        }

        public int getUserAverageLuteumLength() {
            return userAverageLuteumLength;
        }

        public int getUserAverageMenstruationLength() {
            return userAverageMenstruationLength;
        }

        public int getUserCycleLengthError() {
            return userCycleLengthError;
        }

        public int getUserCycleRegularity() {
            return userCycleRegularity;
        }

        public void setUserAverageCycleLength(int userAverageCycleLength) {
            this.userAverageCycleLength = userAverageCycleLength;
        }

        public void setUserAverageLuteumLength(int userAverageLuteumLength) {
            this.userAverageLuteumLength = userAverageLuteumLength;
        }

        public void setUserAverageMenstruationLength(int userAverageMenstruationLength) {
            this.userAverageMenstruationLength = userAverageMenstruationLength;
        }

        public void setUserCycleLengthError(int userCycleLengthError) {
            this.userCycleLengthError = userCycleLengthError;
        }

        public void setUserCycleRegularity(int userCycleRegularity) {
            this.userCycleRegularity = userCycleRegularity;
        }
    }

    /**
     * A version block starting at 1. It is a separate type from CycleData.ParamsBean even though
     * both hold the same single field, so an instance of one cannot be assigned where the other is
     * expected.
     */
    public static class ParamsBean {
        /**
         * version : 1
         */

        private int version = 1;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
