/*
 * Holds two independent mutable records, a User and a Shecare, side by side in one request object.
 * The outer getters and setters only store and hand back the nested instances, so both start null
 * until set. Each nested class is a plain field bag with one getter and setter per field and no
 * validation, conversion or cross-field checks. Callers fill the nested objects through their own
 * setters and attach them with setUser and setShecare, in any order.
 */
package com.jalnolor.shecare.http.postreq;

public class UserShecareInfoReq {
    /**
     * Null until setUser runs. getUser returns the very instance that was stored, so later edits
     * made through a caller's reference show up here too.
     */
    private User user;
    /**
     * Null until setShecare runs. Like user, it is held by reference rather than copied.
     */
    private Shecare shecare;

    public Shecare getShecare() {
        return shecare;
    }

    public User getUser() {
        return user;
    }

    public void setShecare(Shecare shecare) {
        this.shecare = shecare;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Flat record of profile values. Numeric fields start at 0 and string fields start at null,
     * except pushId, which starts as an empty string.
     */
    public static class User {

        /**
         * Timestamps are raw long values. Nothing here converts, checks or orders them, so
         * gmtModifiedDatetime may hold a value earlier than gmtCreateDatetime if a caller sets it
         * that way.
         */
        private long gmtCreateDatetime;

        private long gmtModifiedDatetime;

        private String device;

        /**
         * userAge and userBirthday are stored separately and never reconciled. Setting one leaves
         * the other unchanged, so the two can disagree.
         */
        private int userAge;

        private String userNickName;

        private long messageLastReceiveDatetime;

        /**
         * A primitive long, so an unset value reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private long conceiveDatetime;

        private String userMemo;

        /**
         * Starts as an empty string rather than null, so getPushId returns a non-null value until
         * setPushId is given null.
         */
        private String pushId = "";

        /**
         * Kept as free text, with no date format checked, unlike the long timestamp fields around
         * it.
         */
        private String userBirthday;

        private int userHeight;

        private String appLanguage;

        private String userAvatar;

        public String getAppLanguage() {
            return appLanguage;
        }

        public long getConceiveDatetime() {
            return conceiveDatetime;
        }

        public String getDevice() {
            return device;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public long getMessageLastReceiveDatetime() {
            return messageLastReceiveDatetime;
        }

        public String getPushId() {
            return pushId;
        }

        public int getUserAge() {
            return userAge;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public int getUserHeight() {
            return userHeight;
        }

        public String getUserMemo() {
            return userMemo;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setAppLanguage(String appLanguage) {
            this.appLanguage = appLanguage;
        }

        public void setConceiveDatetime(long conceiveDatetime) {
            this.conceiveDatetime = conceiveDatetime;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public void setMessageLastReceiveDatetime(long messageLastReceiveDatetime) {
            this.messageLastReceiveDatetime = messageLastReceiveDatetime;
        }

        /**
         * Stores whatever it is given, including null, which replaces the empty-string default.
         */
        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public void setUserAge(int userAge) {
            this.userAge = userAge;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        public void setUserHeight(int userHeight) {
            this.userHeight = userHeight;
        }

        public void setUserMemo(String userMemo) {
            this.userMemo = userMemo;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }
    }

    /**
     * Settings record made of int codes plus two long timestamps and one string. Every int field
     * defaults to 0, so a 0 read back may mean either unset or an explicit 0.
     */
    public static class Shecare {
        private int shecareTempType;

        /**
         * shecarePeriodLen and shecarePeriodLenMax are set independently. Nothing keeps the first
         * at or below the second, so 35 and 30 are stored as given.
         */
        private int shecarePeriodLen;

        private int shecareConceiveMethod;

        private int shecareCourseThermometer;

        private int shecareIsMenstrualRegular;

        private int shecareMenstrualLen;

        private int shecarePhysiologyStatus;

        private int shecarePeriodLenMax;

        private int shecareHealthContidion;

        /**
         * Carried as a plain int. No comparison with other values or conversion between versions
         * happens in this class.
         */
        private int shecareAlgorithmDataVersion;

        private long gmtCreateDatetime;

        /**
         * The only reference-typed field in Shecare, so it alone is null rather than 0 until set.
         */
        private String shecarePin;

        private long gmtModifiedDatetime;

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public int getShecareAlgorithmDataVersion() {
            return shecareAlgorithmDataVersion;
        }

        public int getShecareConceiveMethod() {
            return shecareConceiveMethod;
        }

        public int getShecareCourseThermometer() {
            return shecareCourseThermometer;
        }

        public int getShecareHealthContidion() {
            return shecareHealthContidion;
        }

        public int getShecareIsMenstrualRegular() {
            return shecareIsMenstrualRegular;
        }

        public int getShecareMenstrualLen() {
            return shecareMenstrualLen;
        }

        public int getShecarePeriodLen() {
            return shecarePeriodLen;
        }

        public int getShecarePeriodLenMax() {
            return shecarePeriodLenMax;
        }

        public int getShecarePhysiologyStatus() {
            return shecarePhysiologyStatus;
        }

        public String getShecarePin() {
            return shecarePin;
        }

        public int getShecareTempType() {
            return shecareTempType;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public void setShecareAlgorithmDataVersion(int shecareAlgorithmDataVersion) {
            this.shecareAlgorithmDataVersion = shecareAlgorithmDataVersion;
        }

        public void setShecareConceiveMethod(int shecareConceiveMethod) {
            this.shecareConceiveMethod = shecareConceiveMethod;
        }

        public void setShecareCourseThermometer(int shecareCourseThermometer) {
            this.shecareCourseThermometer = shecareCourseThermometer;
        }

        public void setShecareHealthContidion(int shecareHealthContidion) {
            this.shecareHealthContidion = shecareHealthContidion;
        }

        public void setShecareIsMenstrualRegular(int shecareIsMenstrualRegular) {
            this.shecareIsMenstrualRegular = shecareIsMenstrualRegular;
        }

        public void setShecareMenstrualLen(int shecareMenstrualLen) {
            this.shecareMenstrualLen = shecareMenstrualLen;
        }

        public void setShecarePeriodLen(int shecarePeriodLen) {
            this.shecarePeriodLen = shecarePeriodLen;
        }

        public void setShecarePeriodLenMax(int shecarePeriodLenMax) {
            this.shecarePeriodLenMax = shecarePeriodLenMax;
        }

        public void setShecarePhysiologyStatus(int shecarePhysiologyStatus) {
            this.shecarePhysiologyStatus = shecarePhysiologyStatus;
        }

        public void setShecarePin(String shecarePin) {
            this.shecarePin = shecarePin;
        }

        public void setShecareTempType(int shecareTempType) {
            this.shecareTempType = shecareTempType;
        }
    }
}
