/*
 * Models one calendar day's entries across menses, intercourse, BBT, LH, ovulation, mucus, hcg,
 * symptoms, weight and memo, mostly as get/set pairs. Its two checks, hasRecord and
 * hasSummerRecords, read the CalendarFunctionItem given through setCalendarFuncitonItem and report
 * whether any enabled item has data; with no item set both return false. The menses check reads
 * the packed mensesInfo, not the separate menses fields, and most other checks test whether a
 * string is non-empty rather than a number.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

import android.text.TextUtils;

import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayRecord implements Serializable {

    private String dateRecord;
    private boolean futureDay; //用来判断这天是否是未来的某天,true  是未来某天

    //月经信息
    private int mensesInfo;//按位存放的月经相关信息
    /**
     * Stored as given; neither check looks at mensesHint or the separate menses ints below, only
     * at mensesInfo.
     */
    private String mensesHint;
    private int mensesHintValue;
    private int mensesFlow;//月经流量
    private int mensesColor;//月经颜色值
    private int mensesChoiceValue;
    private int referMensesChoiceValue;
    private int mensesBlood;//月经量的类别
    private int mensesDysmenorrhea;//是否有痛经
    private int mensesStatusOdour;//是否有异味
    private int mensesStatusBlock;//检查是否有血块
    private int mensesStatusDrossy;//白带有无特殊

    //同房信息
    private String sexDesc;
    private int copulationInfo;//性生活信息，0：无信息
    /**
     * Starts as an empty list so the getter returns non-null until a caller passes null to the
     * setter.
     */
    List<ChooseItem> sexMoreList = new ArrayList<>();

    //BBT
    private double bbt;
    private String bbtDesc;
    /**
     * Read and written through getBBTType/setBBTType; no check in this class consults it.
     */
    private int bbtType;//体温状态

    //LH
    private String lhDesc;

    //Ovulation
    private String ovuInfoDesc;//此日信息
    /**
     * Any non-zero value, negative included, makes hasRecord count the day when ovulation days are
     * enabled.
     */
    private int isOvulationDay;
    List<ChooseItem> ovuDayMoreList = new ArrayList<>();

    //宫颈粘液
    private int mucusInfo;//宫颈粘液
    /**
     * This string, not mucusInfo, is what both checks test for a mucus entry.
     */
    private String mucusInfoDesc;

    //hcg
    private int hcgResult;//hcg结果
    private String hcgDesc;

    //症状信息
    private String symptomInfoDesc;
    private int symptomInfo;//症状信息，二进制值

    //weight
    private String weight;//体重记录信息

    //memo
    private String memoInfo;//备忘录记录信息

    //日历功能项配置，决定哪些记录参与判断
    com.jalnolor.shecare.server.CalendarResolve.CalendarFunctionItem calendarFunctionItem;

    /**
     * Must be called before hasRecord or hasSummerRecords; until then both return false whatever
     * data the day holds.
     */
    public void setCalendarFuncitonItem(com.jalnolor.shecare.server.CalendarResolve.CalendarFunctionItem item) {
        this.calendarFunctionItem = item;
    }

    public int getBBTType() {
        return bbtType;
    }

    public void setBBTType(int bbtType) {
        this.bbtType = bbtType;
    }

    public int getMensesInfo() {
        return mensesInfo;
    }

    public void setMensesInfo(int mensesInfo) {
        this.mensesInfo = mensesInfo;
    }

    public int getMensesChoiceValue() {
        return mensesChoiceValue;
    }

    public void setMensesChoiceValue(int mensesChoiceValue) {
        this.mensesChoiceValue = mensesChoiceValue;
    }


    public com.jalnolor.shecare.server.CalendarResolve.CalendarFunctionItem getCalendarFuncitonItem() {
        return calendarFunctionItem;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMemoInfo() {
        return memoInfo;
    }

    public void setMemoInfo(String memoInfo) {
        this.memoInfo = memoInfo;
    }

    public double getBBT() {
        return bbt;
    }

    public void setBBT(double bbt) {
        this.bbt = bbt;
    }

    public String getDateRecord() {
        return dateRecord;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setMensesHint(String mensesHint) {
        this.mensesHint = mensesHint;
    }

    public String getMensesHint() {
        return mensesHint;
    }

    public int getMensesFlow() {
        return mensesFlow;
    }

    public void setMensesFlow(int mensesFlow) {
        this.mensesFlow = mensesFlow;
    }

    public int getMensesColor() {
        return mensesColor;
    }

    public void setMensesColor(int mensesColor) {
        this.mensesColor = mensesColor;
    }

    public int getReferMensesChoiceValue() {
        return referMensesChoiceValue;
    }

    public void setReferMensesChoiceValue(int referMensesChoiceValue) {
        this.referMensesChoiceValue = referMensesChoiceValue;
    }

    public int getMensesBlood() {
        return mensesBlood;
    }

    public void setMensesBlood(int mensesBlood) {
        this.mensesBlood = mensesBlood;
    }

    public int getMensesDysmenorrhea() {
        return mensesDysmenorrhea;
    }

    public void setMensesDysmenorrhea(int mensesDysmenorrhea) {
        this.mensesDysmenorrhea = mensesDysmenorrhea;
    }

    public void setMensesHintValue(int mensesHintValue) {
        this.mensesHintValue = mensesHintValue;
    }

    public int getMensesHintValue() {
        return mensesHintValue;
    }

    public int getMensesStatusOdour() {
        return mensesStatusOdour;
    }

    public void setMensesStatusOdour(int mensesStatusOdour) {
        this.mensesStatusOdour = mensesStatusOdour;
    }

    public int getMensesStatusBlock() {
        return mensesStatusBlock;
    }

    public void setMensesStatusBlock(int mensesStatusBlock) {
        this.mensesStatusBlock = mensesStatusBlock;
    }

    public int getMensesStatusDrossy() {
        return mensesStatusDrossy;
    }

    public void setMensesStatusDrossy(int mensesStatusDrossy) {
        this.mensesStatusDrossy = mensesStatusDrossy;
    }

    public int getMucusInfo() {
        return mucusInfo;
    }

    public void setMucusInfo(int mucusInfo) {
        this.mucusInfo = mucusInfo;
    }

    public int getSymptomInfo() {
        return symptomInfo;
    }

    public void setSymptomInfo(int symptomInfo) {
        this.symptomInfo = symptomInfo;
    }

    public int getIsOvulationDay() {
        return isOvulationDay;
    }

    public void setIsOvulationDay(int isOvulationDay) {
        this.isOvulationDay = isOvulationDay;
    }

    public int getCopulationInfo() {
        return copulationInfo;
    }

    public void setCopulationInfo(int copulationInfo) {
        this.copulationInfo = copulationInfo;
    }

    public int getHCGResult() {
        return hcgResult;
    }

    public void setHCGResult(int hCGResult) {
        this.hcgResult = hCGResult;
    }


    //按已开启的功能项判断当天是否有记录
    public boolean hasRecord() {
        // Checks run in a fixed order and the first enabled item that has data returns true; a
        // null item skips them all and falls through to false. Example: with BBT and weight
        // enabled, bbtDesc empty and weight "52.0", the BBT check fails and the weight check
        // returns true.
        if (calendarFunctionItem != null) {
            if (calendarFunctionItem.isHasMenstruationDetail()) {
                // Six values are pulled from the packed mensesInfo through BitUtil.divideBytes;
                // the day counts as recorded if any of them is greater than zero.
                int tempmens2 = BitUtil.divideBytes(this.mensesInfo, 3, 5);
                int tempwhite2 = BitUtil.divideBytes(this.mensesInfo, 3, 2);
                int tempsex2 = BitUtil.divideBytes(this.mensesInfo, 3, 8);

                int tempanea2 = BitUtil.divideBytes(this.mensesInfo, 1, 11);
                int temppain2 = BitUtil.divideBytes(this.mensesInfo, 1, 12);
                int temppms2 = BitUtil.divideBytes(this.mensesInfo, 1, 13);
                if (tempmens2 > 0 || tempwhite2 > 0 || tempsex2 > 0 || tempanea2 > 0 || temppain2 > 0 || temppms2 > 0) {
                    return true;
                }
            }
            // Any non-zero copulationInfo counts; sexDesc and sexMoreList are not consulted.
            if (calendarFunctionItem.isHasIntercourse() && this.copulationInfo != 0) {
                return true;
            }
            // A BBT entry counts only through bbtDesc; a bbt value set without a description is
            // not seen. TextUtils.isEmpty treats both null and "" as empty.
            if (calendarFunctionItem.isHasBBT() && !TextUtils.isEmpty(bbtDesc)) {
                return true;
            }
            // LH and hcg are read through their getters, which return the fields unchanged.
            if (calendarFunctionItem.isHasLHPaper() && !TextUtils.isEmpty(getLhDesc())) {
                return true;
            }
            if (calendarFunctionItem.isHasCM() && !TextUtils.isEmpty(mucusInfoDesc)) {
                return true;
            }
            if (calendarFunctionItem.isHasHCGPaper() && !TextUtils.isEmpty(getHcgDesc())) {
                return true;
            }
            if (calendarFunctionItem.isHasOvulationDay() && this.isOvulationDay != 0) {
                return true;
            }
            // Symptoms count through symptomInfoDesc, not the bit value in symptomInfo.
            if (calendarFunctionItem.isHasLifeAndHealth() && !TextUtils.isEmpty(getSymptomInfoDesc())) {
                return true;
            }
            // Weight is kept as a string, so an empty string and null both mean no weight entry.
            if (calendarFunctionItem.isHasWeight() && !TextUtils.isEmpty(getWeight())) {
                return true;
            }
            if (calendarFunctionItem.isHasNote() && !TextUtils.isEmpty(getMemoInfo())) {
                return true;
            }
        }
        // Reached when no item is set or no enabled item has data.
        return false;
    }

    //bbt，lhpaper,cm,weight,hcg,lifehealth
    public boolean hasSummerRecords() {
        // Covers only the six summary areas; menses, intercourse, ovulation and memo never make
        // this return true. It keeps the same first-match order and null handling as hasRecord.
        if (calendarFunctionItem != null) {
            // Reads the ...Summary flags rather than the ones hasRecord reads, so its answer
            // depends on a different set of flags for the same day.
            if (calendarFunctionItem.isHasBBTSummary() && !TextUtils.isEmpty(getBBTDesc())) {
                return true;
            }
            if (calendarFunctionItem.isHasLhSummary() && !TextUtils.isEmpty(getLhDesc())) {
                return true;
            }
            if (calendarFunctionItem.isHasCMSummary() && !TextUtils.isEmpty(getMucusInfoDesc())) {
                return true;
            }
            if (calendarFunctionItem.isHasWeightSummary() && !TextUtils.isEmpty(getWeight())) {
                return true;
            }
            if (calendarFunctionItem.isHasHcgSummary() && !TextUtils.isEmpty(getHcgDesc())) {
                return true;
            }
            if (calendarFunctionItem.isHasLifeAndHealthSummary() && !TextUtils.isEmpty(getSymptomInfoDesc())) {
                return true;
            }
        }
        return false;
    }

    public String getMucusInfoDesc() {
        return mucusInfoDesc;
    }

    public void setMucusInfoDesc(String mucusInfoDesc) {
        this.mucusInfoDesc = mucusInfoDesc;
    }

    public String getHcgDesc() {
        return hcgDesc;
    }

    public void setHcgDesc(String hcgDesc) {
        this.hcgDesc = hcgDesc;
    }

    public String getLhDesc() {
        return lhDesc;
    }

    public void setLhDesc(String lhDesc) {
        this.lhDesc = lhDesc;
    }

    /**
     * hasRecord reads the bbtDesc field directly while hasSummerRecords goes through this getter;
     * both see the same value.
     */
    public String getBBTDesc() {
        return bbtDesc;
    }

    public void setBBTDesc(String bBTDesc) {
        this.bbtDesc = bBTDesc;
    }

    public String getOvuInfoDesc() {
        return ovuInfoDesc;
    }

    public void setOvuInfoDesc(String ovuInfoDesc) {
        this.ovuInfoDesc = ovuInfoDesc;
    }


    public String getSexDesc() {
        return sexDesc;
    }

    public void setSexDesc(String sexDesc) {
        this.sexDesc = sexDesc;
    }

    public List<ChooseItem> getSexMoreList() {
        return sexMoreList;
    }

    /**
     * Replaces the list reference as given; passing null makes getSexMoreList return null.
     */
    public void setSexMoreList(List<ChooseItem> sexMoreList) {
        this.sexMoreList = sexMoreList;
    }

    public List<ChooseItem> getOvuDayMoreList() {
        return ovuDayMoreList;
    }

    /**
     * Same as setSexMoreList: the reference is kept as given and null is stored as null.
     */
    public void setOvuDayMoreList(List<ChooseItem> ovuDayMoreList) {
        this.ovuDayMoreList = ovuDayMoreList;
    }

    public String getSymptomInfoDesc() {
        return symptomInfoDesc;
    }

    public void setSymptomInfoDesc(String symptomInfoDesc) {
        this.symptomInfoDesc = symptomInfoDesc;
    }

    /**
     * Only stored here; neither check looks at it, so a future day with data still reports true
     * from hasRecord.
     */
    public boolean isFutureDay() {
        return futureDay;
    }

    public void setFutureDay(boolean futureDay) {
        this.futureDay = futureDay;
    }
}
