/*
 * Carries a binding reply as one Data object with month, VIP and thermometer-course fields.
 * getData returns null until setData is called.
 */
package com.jalnolor.shecare.http.model;

public class BindingHardwareInfo extends BaseModel {

    private Data data;


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be built without an outer instance. The int fields read 0
     * and showThermometerCourse reads false until set, so an unset value cannot be told apart from
     * a real 0 or false.
     */
    public static class Data {

        private int presentMonth;
        private int vipExpireRestDay;
        private int vipStatus;
        private boolean showThermometerCourse;

        public int getPresentMonth() {
            return presentMonth;
        }

        public int getVipExpireRestDay() {
            return vipExpireRestDay;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        public boolean isShowThermometerCourse() {
            return showThermometerCourse;
        }

        public void setPresentMonth(int presentMonth) {
            this.presentMonth = presentMonth;
        }

        public void setShowThermometerCourse(boolean showThermometerCourse) {
            this.showThermometerCourse = showThermometerCourse;
        }

        public void setVipExpireRestDay(int vipExpireRestDay) {
            this.vipExpireRestDay = vipExpireRestDay;
        }

        public void setVipStatus(int vipStatus) {
            this.vipStatus = vipStatus;
        }
    }
}
