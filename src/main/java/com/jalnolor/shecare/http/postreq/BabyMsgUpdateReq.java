/*
 * Bundles an auth token with a list of baby profiles. Each BabyInfoBean holds an id, birthday,
 * gender, nickname, a selection flag and high and low alarm settings. All values are stored as
 * set; nothing checks them or keeps the list consistent, for example to a single selected baby.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class BabyMsgUpdateReq {
    private String authToken;
    /**
     * Null until setBabyInfo is called; the setter keeps the caller's list reference rather than a
     * copy.
     */
    private List<BabyInfoBean> babyInfo;

    public String getAuthToken() {
        return authToken;
    }

    public List<BabyInfoBean> getBabyInfo() {
        return babyInfo;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBabyInfo(List<BabyInfoBean> babyInfo) {
        this.babyInfo = babyInfo;
    }

    public static class BabyInfoBean {
        /**
         * alarm and isSelected are ints rather than booleans, so their coded values come from the
         * caller; the high and low alarm fields and their thresholds are text.
         */
        private int alarm;
        private String babyBirthday;
        private int babyGender;
        private String babyId;
        private String babyNickname;
        private String hAlarm;
        private String hAlarmThreshold;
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

        /**
         * The hAlarm and lAlarm accessors use a capital letter (getHAlarm), while the threshold
         * accessors use lowercase (gethAlarmThreshold). JavaBeans naming rules therefore give the
         * property names HAlarm and hAlarmThreshold, and renaming either set changes those names.
         */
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

        public void setAlarm(int alarm) {
            this.alarm = alarm;
        }

        public void setBabyBirthday(String babyBirthday) {
            this.babyBirthday = babyBirthday;
        }

        public void setBabyGender(int babyGender) {
            this.babyGender = babyGender;
        }

        public void setBabyId(String babyId) {
            this.babyId = babyId;
        }

        public void setBabyNickname(String babyNickname) {
            this.babyNickname = babyNickname;
        }

        public void setHAlarm(String hAlarm) {
            this.hAlarm = hAlarm;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public void setLAlarm(String lAlarm) {
            this.lAlarm = lAlarm;
        }

        public void sethAlarmThreshold(String hAlarmThreshold) {
            this.hAlarmThreshold = hAlarmThreshold;
        }

        public void setlAlarmThreshold(String lAlarmThreshold) {
            this.lAlarmThreshold = lAlarmThreshold;
        }
    }
}
