/*
 * Carries a multi-cycle analysis request: a list of CyclePaper entries plus the app, user,
 * language and device fields shared with the other request classes. Each CyclePaper pairs one
 * Cycle with several separate lists of Paper readings. getDefault pre-fills the app id, developer
 * user id, SDK version and phone model, and the caller adds cycles, language, sessionId and
 * userFlag. Cycle keeps its values as strings, and only three of its getters substitute a default
 * for a null or empty value. Cycle and Paper are also the element types used by
 * PaperCycleHcgAnalysisReq.
 */
package com.jalnolor.papersdk.http.reqmodel;

import android.text.TextUtils;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.ArrayList;

/**
 * <p>
 * 数据分析策略>试纸分析请求参数
 */
public class PaperCyclesAnalysisReq {
    /**
     * 第三方应用编号
     */
    private String appId;
    /**
     * 周期数据
     */
    private ArrayList<CyclePaper> cycles;
    /**
     * 语言标识
     */
    private String language;
    /**
     * 手机型号
     */
    private String phoneModel;
    /***
     * App的版本号
     */
    private String sdkVersion;
    /**
     * 用户标识
     */
    private String sessionId;
    /**
     * 开发者自有的用户标识
     */
    private String unionId;
    /**
     * 用户类型标识
     */
    private int userFlag;

    /**
     * 返回默认配置信息
     *
     * @return 默认请求参数
     */
    public static PaperCyclesAnalysisReq getDefault() {
        // Each call builds a new request, reading ScApp.unionId, ScApp.appId and the app context
        // at call time. cycles, language and sessionId are left null, and userFlag is left 0.
        PaperCyclesAnalysisReq param = new PaperCyclesAnalysisReq();
        param.setUnionId(ScApp.unionId); //客户下用户的唯一标识
        param.setAppId(ScApp.appId); // 接入商的id，项目id
        param.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        param.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        return param;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this request.
     */
    public ArrayList<CyclePaper> getCycles() {
        return cycles;
    }

    public String getLanguage() {
        return language;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Reads 0 when setUserFlag was never called, since the field is an int with no initializer.
     */
    public int getUserFlag() {
        return userFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Stores the reference as given, and null is accepted. Nothing here checks that the list is
     * non-empty or that the cycles are ordered.
     */
    public void setCycles(ArrayList<CyclePaper> cycles) {
        this.cycles = cycles;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    /**
     * One cycle's values, all held as strings apart from the int cycleNumber, which is 0 when
     * unset. The class does not check that a start comes before its end or that a confirmed value
     * matches its forecast. Any string field may be null, and only three getters replace an empty
     * value.
     */
    public static class Cycle {
        /**
         * 周期结束时间
         */
        private String cycleEnd;
        /**
         * 当前周期的编号
         */
        private int cycleNumber;
        /**
         * 周期的类型
         */
        private String cycleType;
        /**
         * 危险区结束确定
         */
        private String dangerEndConfirm;
        /**
         * 危险区结束预测
         */
        private String dangerEndForecast;
        /**
         * 危险区开始确认
         */
        private String dangerStartConfirm;
        /**
         * 危险区开始预测
         */
        private String dangerStartForecast;
        /**
         * 可受孕区结束确定
         */
        private String fertileEndConfirm;
        /**
         * 可受孕区结束预测
         */
        private String fertileEndForecast;
        /**
         * 可受孕区开始确认
         */
        private String fertileStartConfirm;
        /**
         * 可受孕区开始预测
         */
        private String fertileStartForecast;
        /**
         * 月经结束确定
         */
        private String menstruationEndConfirm;
        /**
         * 月经结束预测
         */
        private String menstruationEndForecast;
        /**
         * 月经开始确认
         */
        private String menstruationStartConfirm;
        /**
         * 月经开始预测
         */
        private String menstruationStartForecast;
        /**
         * 下次周期的
         * 危险区结束预测
         */
        private String nextDangerEndForecast;
        /**
         * 危险区开始预测
         */
        private String nextDangerStartForecast;
        /**
         * 可受孕区结束预测
         */
        private String nextFertileEndForecast;
        /**
         * 可受孕区开始预测
         */
        private String nextFertileStartForecast;
        /**
         * 月经结束预测
         */
        private String nextMenstruationEndForecast;
        /**
         * 月经开始预测
         */
        private String nextMenstruationStartForecast;
        /**
         * 排卵日预测
         */
        private String nextOvulateForecast;
        /**
         * 排卵日用户自己看体温单标记的体温上升日期
         */
        private String ovulationDayBBTRiseDay;
        /**
         * 排卵的确定时间
         */
        private String ovulationDayConfirm;
        /**
         * 排卵的预测时间
         */
        private String ovulationDayForecast;
        /**
         * 排卵日依据LH试纸的峰值日
         */
        private String ovulationDayLhPeak;
        /**
         * 由排卵日得到的下次月经预测时间
         */
        private String ovulationDayNextMenstruation;
        /**
         * 排卵日-用户记录
         */
        private String ovulationDayUserRecord;
        /**
         * 排卵日用户自己给出的依据
         */
        private String ovulationDayUserRecordBasis;
        /**
         * 峰值日期
         */
        private String peakDay;

        public String getCycleEnd() {
            // TextUtils.isEmpty is true for both null and "", so a never-set cycleEnd reads as
            // "0", while setCycleEnd("x") reads back "x". A string holding one space is not empty
            // and is returned unchanged.
            return TextUtils.isEmpty(cycleEnd) ? "0" : cycleEnd;
        }

        public int getCycleNumber() {
            return cycleNumber;
        }

        public String getCycleType() {
            // Uses the same empty check with "1" as the fallback. An unset or "" cycleType reads
            // as "1", and any other string, including "0", is returned as stored.
            return TextUtils.isEmpty(cycleType) ? "1" : cycleType;
        }

        /**
         * The danger-zone, fertile-zone, menstruation, next-cycle and most ovulation getters from
         * here on return the field as stored. They can therefore return null where the three
         * defaulting getters would not.
         */
        public String getDangerEndConfirm() {
            return dangerEndConfirm;
        }

        public String getDangerEndForecast() {
            return dangerEndForecast;
        }

        public String getDangerStartConfirm() {
            return dangerStartConfirm;
        }

        public String getDangerStartForecast() {
            return dangerStartForecast;
        }

        public String getFertileEndConfirm() {
            return fertileEndConfirm;
        }

        public String getFertileEndForecast() {
            return fertileEndForecast;
        }

        public String getFertileStartConfirm() {
            return fertileStartConfirm;
        }

        public String getFertileStartForecast() {
            return fertileStartForecast;
        }

        public String getMenstruationEndConfirm() {
            return menstruationEndConfirm;
        }

        public String getMenstruationEndForecast() {
            return menstruationEndForecast;
        }

        public String getMenstruationStartConfirm() {
            return menstruationStartConfirm;
        }

        public String getMenstruationStartForecast() {
            return menstruationStartForecast;
        }

        public String getNextDangerEndForecast() {
            return nextDangerEndForecast;
        }

        public String getNextDangerStartForecast() {
            return nextDangerStartForecast;
        }

        public String getNextFertileEndForecast() {
            return nextFertileEndForecast;
        }

        public String getNextFertileStartForecast() {
            return nextFertileStartForecast;
        }

        public String getNextMenstruationEndForecast() {
            return nextMenstruationEndForecast;
        }

        public String getNextMenstruationStartForecast() {
            return nextMenstruationStartForecast;
        }

        public String getNextOvulateForecast() {
            return nextOvulateForecast;
        }

        public String getOvulationDayBBTRiseDay() {
            return ovulationDayBBTRiseDay;
        }

        public String getOvulationDayConfirm() {
            return ovulationDayConfirm;
        }

        public String getOvulationDayForecast() {
            return ovulationDayForecast;
        }

        public String getOvulationDayLhPeak() {
            // Falls back to "0" when the value is null or empty, just like getCycleEnd.
            return TextUtils.isEmpty(ovulationDayLhPeak) ? "0" : ovulationDayLhPeak;
        }

        public String getOvulationDayNextMenstruation() {
            return ovulationDayNextMenstruation;
        }

        public String getOvulationDayUserRecord() {
            return ovulationDayUserRecord;
        }

        public String getOvulationDayUserRecordBasis() {
            return ovulationDayUserRecordBasis;
        }

        public String getPeakDay() {
            // Although close in meaning to ovulationDayLhPeak, peakDay has no fallback and returns
            // null until set.
            return peakDay;
        }

        /**
         * Setters store the value unchanged, empty strings included; the defaults apply only on
         * read. For example, setCycleEnd("") followed by getCycleEnd() gives "0" while the field
         * itself still holds "".
         */
        public void setCycleEnd(String cycleEnd) {
            this.cycleEnd = cycleEnd;
        }

        public void setCycleNumber(int cycleNumber) {
            this.cycleNumber = cycleNumber;
        }

        /**
         * Passing null or "" here makes getCycleType report "1" from then on.
         */
        public void setCycleType(String cycleType) {
            this.cycleType = cycleType;
        }

        public void setDangerEndConfirm(String dangerEndConfirm) {
            this.dangerEndConfirm = dangerEndConfirm;
        }

        public void setDangerEndForecast(String dangerEndForecast) {
            this.dangerEndForecast = dangerEndForecast;
        }

        public void setDangerStartConfirm(String dangerStartConfirm) {
            this.dangerStartConfirm = dangerStartConfirm;
        }

        public void setDangerStartForecast(String dangerStartForecast) {
            this.dangerStartForecast = dangerStartForecast;
        }

        public void setFertileEndConfirm(String fertileEndConfirm) {
            this.fertileEndConfirm = fertileEndConfirm;
        }

        public void setFertileEndForecast(String fertileEndForecast) {
            this.fertileEndForecast = fertileEndForecast;
        }

        public void setFertileStartConfirm(String fertileStartConfirm) {
            this.fertileStartConfirm = fertileStartConfirm;
        }

        public void setFertileStartForecast(String fertileStartForecast) {
            this.fertileStartForecast = fertileStartForecast;
        }

        public void setMenstruationEndConfirm(String menstruationEndConfirm) {
            this.menstruationEndConfirm = menstruationEndConfirm;
        }

        public void setMenstruationEndForecast(String menstruationEndForecast) {
            this.menstruationEndForecast = menstruationEndForecast;
        }

        public void setMenstruationStartConfirm(String menstruationStartConfirm) {
            this.menstruationStartConfirm = menstruationStartConfirm;
        }

        public void setMenstruationStartForecast(String menstruationStartForecast) {
            this.menstruationStartForecast = menstruationStartForecast;
        }

        public void setNextDangerEndForecast(String nextDangerEndForecast) {
            this.nextDangerEndForecast = nextDangerEndForecast;
        }

        public void setNextDangerStartForecast(String nextDangerStartForecast) {
            this.nextDangerStartForecast = nextDangerStartForecast;
        }

        public void setNextFertileEndForecast(String nextFertileEndForecast) {
            this.nextFertileEndForecast = nextFertileEndForecast;
        }

        public void setNextFertileStartForecast(String nextFertileStartForecast) {
            this.nextFertileStartForecast = nextFertileStartForecast;
        }

        public void setNextMenstruationEndForecast(String nextMenstruationEndForecast) {
            this.nextMenstruationEndForecast = nextMenstruationEndForecast;
        }

        public void setNextMenstruationStartForecast(String nextMenstruationStartForecast) {
            this.nextMenstruationStartForecast = nextMenstruationStartForecast;
        }

        public void setNextOvulateForecast(String nextOvulateForecast) {
            this.nextOvulateForecast = nextOvulateForecast;
        }

        public void setOvulationDayBBTRiseDay(String ovulationDayBBTRiseDay) {
            this.ovulationDayBBTRiseDay = ovulationDayBBTRiseDay;
        }

        public void setOvulationDayConfirm(String ovulationDayConfirm) {
            this.ovulationDayConfirm = ovulationDayConfirm;
        }

        public void setOvulationDayForecast(String ovulationDayForecast) {
            this.ovulationDayForecast = ovulationDayForecast;
        }

        /**
         * As with cycleEnd, storing null or "" here makes the getter answer "0".
         */
        public void setOvulationDayLhPeak(String ovulationDayLhPeak) {
            this.ovulationDayLhPeak = ovulationDayLhPeak;
        }

        public void setOvulationDayNextMenstruation(String ovulationDayNextMenstruation) {
            this.ovulationDayNextMenstruation = ovulationDayNextMenstruation;
        }

        public void setOvulationDayUserRecord(String ovulationDayUserRecord) {
            this.ovulationDayUserRecord = ovulationDayUserRecord;
        }

        public void setOvulationDayUserRecordBasis(String ovulationDayUserRecordBasis) {
            this.ovulationDayUserRecordBasis = ovulationDayUserRecordBasis;
        }

        public void setPeakDay(String peakDay) {
            this.peakDay = peakDay;
        }
    }

    /**
     * Groups one Cycle with six lists of Paper readings. None of the seven fields is created or
     * required here, so all start null, and code that reads them must allow for a null list. Each
     * setter keeps the caller's reference.
     */
    public static class CyclePaper {
        /**
         * Null until setCycle is called; nothing links this Cycle to the lists below beyond being
         * held in the same entry.
         */
        private Cycle cycle;
        /**
         * 其他试纸
         */
        private ArrayList<Paper> othersPaper;
        /**
         * Has the same element type and name as the papersInfos field of PaperCycleHcgAnalysisReq,
         * so one list can be handed to either request.
         */
        private ArrayList<Paper> papersInfos;
        /**
         * The four yc lists hold the same Paper type as othersPaper and papersInfos. The class
         * does not check which list a reading is placed in, or that a reading appears in only one
         * of them.
         */
        private ArrayList<Paper> ycArucoShape;
        private ArrayList<Paper> ycJinxiu;
        private ArrayList<Paper> ycQuantitative;
        private ArrayList<Paper> ycSemiQuantitative;

        public Cycle getCycle() {
            return cycle;
        }

        public ArrayList<Paper> getOthersPaper() {
            return othersPaper;
        }

        public ArrayList<Paper> getPapersInfos() {
            return papersInfos;
        }

        public ArrayList<Paper> getYcArucoShape() {
            return ycArucoShape;
        }

        public ArrayList<Paper> getYcJinxiu() {
            return ycJinxiu;
        }

        public ArrayList<Paper> getYcQuantitative() {
            return ycQuantitative;
        }

        public ArrayList<Paper> getYcSemiQuantitative() {
            return ycSemiQuantitative;
        }

        /**
         * Stores the reference. Handing one Cycle object to several CyclePaper entries makes them
         * share it, so a later setter call on that Cycle shows in all of them.
         */
        public void setCycle(Cycle cycle) {
            this.cycle = cycle;
        }

        public void setOthersPaper(ArrayList<Paper> othersPaper) {
            this.othersPaper = othersPaper;
        }

        public void setPapersInfos(ArrayList<Paper> papersInfos) {
            this.papersInfos = papersInfos;
        }

        public void setYcArucoShape(ArrayList<Paper> ycArucoShape) {
            this.ycArucoShape = ycArucoShape;
        }

        public void setYcJinxiu(ArrayList<Paper> ycJinxiu) {
            this.ycJinxiu = ycJinxiu;
        }

        public void setYcQuantitative(ArrayList<Paper> ycQuantitative) {
            this.ycQuantitative = ycQuantitative;
        }

        public void setYcSemiQuantitative(ArrayList<Paper> ycSemiQuantitative) {
            this.ycSemiQuantitative = ycSemiQuantitative;
        }
    }

    /**
     * One strip reading, used here and by PaperCycleHcgAnalysisReq. Beyond the fields of
     * PaperCycleAnalysisReq.Paper, it adds manualPeak and manualValue. timestamp is in UTC
     * milliseconds.
     */
    public static class Paper {
        /**
         * An int with no range check, reading 0 when never set.
         */
        private int brand;
        /**
         * 人工标记的峰值
         */
        private int manualPeak;
        /**
         * Starts at -1 rather than Java's default of 0, so a reading whose manual value was never
         * set can be told apart from one set to 0. manualPeak, by contrast, reads 0 when unset.
         */
        private int manualValue = -1;
        /**
         * ratio is a float while value is a double; both read 0 when unset.
         */
        private float ratio;
        /**
         * UTC毫秒值
         */
        private long timestamp;
        /**
         * 试纸检测值
         */
        private double value;

        public int getBrand() {
            return brand;
        }

        public int getManualPeak() {
            return manualPeak;
        }

        /**
         * Returns -1 until setManualValue is called.
         */
        public int getManualValue() {
            return manualValue;
        }

        public float getRatio() {
            return ratio;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public double getValue() {
            return value;
        }

        public void setBrand(int brand) {
            this.brand = brand;
        }

        public void setManualPeak(int manualPeak) {
            this.manualPeak = manualPeak;
        }

        /**
         * Accepts any int, including -1, which makes the reading look unset again.
         */
        public void setManualValue(int manualValue) {
            this.manualValue = manualValue;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        /**
         * Accepts any long, negative values included; nothing converts or checks the time zone
         * here.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }
}
