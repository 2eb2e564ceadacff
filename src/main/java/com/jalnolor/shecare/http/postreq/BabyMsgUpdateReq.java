package com.jalnolor.shecare.http.postreq;

import java.util.List;

/**
 * Updates several babies in one request. Each item in the list carries its own babyId.
 */
public class BabyMsgUpdateReq {
    private String authToken;
    private List<BabyInfoBean> babyInfo;

    public String getAuthToken() {
        return authToken;
    }

    public List<BabyInfoBean> getBabyInfo() {
        return babyInfo;
    }

    public void setAuthToken(String param) {
        this.authToken = param;
    }

    public void setBabyInfo(List<BabyInfoBean> param) {
        this.babyInfo = param;
    }

    /**
     * The int fields default to 0, and the string fields stay null unless they are set.
     */
    public static class BabyInfoBean {
        private int alarm;
        private String babyBirthday;
        private int babyGender;
        private String babyId;
        private String babyNickname;
        /**
         * These accessors are named getHAlarm and setHAlarm, but the threshold accessors use the
         * lowercase-h form, such as gethAlarmThreshold. Renaming either can change how a
         * bean-based serializer names the property.
         */
        private String hAlarm;
        private String hAlarmThreshold;
        /**
         * An int selection flag, not a boolean.
         */
        private int isSelected;
        private String lAlarm;
        private String lAlarmThreshold;

        public int getAlarm() {
            return alarm;
        }

        public String getBabyBirthday() {
            return babyBirthday;
        }

        public int getBabyGender() {
            return babyGender;
        }

        public String getBabyId() {
            return babyId;
        }

        public String getBabyNickname() {
            return babyNickname;
        }

        public String getHAlarm() {
            return hAlarm;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public String getLAlarm() {
            return lAlarm;
        }

        public String gethAlarmThreshold() {
            return hAlarmThreshold;
        }

        public String getlAlarmThreshold() {
            return lAlarmThreshold;
        }

        public void setAlarm(int param) {
            this.alarm = param;
        }

        public void setBabyBirthday(String param) {
            this.babyBirthday = param;
        }

        public void setBabyGender(int param) {
            this.babyGender = param;
        }

        public void setBabyId(String param) {
            this.babyId = param;
        }

        public void setBabyNickname(String param) {
            this.babyNickname = param;
        }

        public void setHAlarm(String param) {
            this.hAlarm = param;
        }

        public void setIsSelected(int param) {
            this.isSelected = param;
        }

        public void setLAlarm(String param) {
            this.lAlarm = param;
        }

        public void sethAlarmThreshold(String param) {
            this.hAlarmThreshold = param;
        }

        public void setlAlarmThreshold(String param) {
            this.lAlarmThreshold = param;
        }
    }
}
