/*
 * Holds one day's calculated output as ten private strings with plain getters and setters. Unlike
 * ALCycleOutputBean, no getter supplies a default, so every unset field reads as null.
 */
package com.jalnolor.shecare.http.postreq;

public class ALDayOutputBean {

    /**
     * The four homePage* fields (conception chance, ovulation, menstruation end and next
     * menstruation) are each stored and returned unchanged.
     */
    private String homePageConceptionChance;
    /**
     * Kept as a string, so callers parse it themselves; nothing checks that it is numeric.
     */
    private String dayOfCycle;
    /**
     * periodAchieve and periodAvoid each come as a confirm and a forecast field, four in all, and
     * no method links a pair.
     */
    private String periodAchieveConfirm;
    /**
     * infoDate is text in whatever format the caller set; no parsing happens here.
     */
    private String infoDate;
    private String homePageOvulation;
    private String periodAchieveForecast;
    private String homePageMenstruationEnd;
    private String periodAvoidForecast;
    private String homePageNextMenstruation;
    private String periodAvoidConfirm;

    public String getHomePageConceptionChance() {
        return homePageConceptionChance;
    }

    public void setHomePageConceptionChance(String homePageConceptionChance) {
        this.homePageConceptionChance = homePageConceptionChance;
    }

    public String getDayOfCycle() {
        return dayOfCycle;
    }

    public void setDayOfCycle(String dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
    }

    public String getPeriodAchieveConfirm() {
        return periodAchieveConfirm;
    }

    public void setPeriodAchieveConfirm(String periodAchieveConfirm) {
        this.periodAchieveConfirm = periodAchieveConfirm;
    }

    public String getInfoDate() {
        return infoDate;
    }

    public void setInfoDate(String infoDate) {
        this.infoDate = infoDate;
    }

    public String getHomePageOvulation() {
        return homePageOvulation;
    }

    public void setHomePageOvulation(String homePageOvulation) {
        this.homePageOvulation = homePageOvulation;
    }

    public String getPeriodAchieveForecast() {
        return periodAchieveForecast;
    }

    public void setPeriodAchieveForecast(String periodAchieveForecast) {
        this.periodAchieveForecast = periodAchieveForecast;
    }

    public String getHomePageMenstruationEnd() {
        return homePageMenstruationEnd;
    }

    public void setHomePageMenstruationEnd(String homePageMenstruationEnd) {
        this.homePageMenstruationEnd = homePageMenstruationEnd;
    }

    public String getPeriodAvoidForecast() {
        return periodAvoidForecast;
    }

    public void setPeriodAvoidForecast(String periodAvoidForecast) {
        this.periodAvoidForecast = periodAvoidForecast;
    }

    public String getHomePageNextMenstruation() {
        return homePageNextMenstruation;
    }

    public void setHomePageNextMenstruation(String homePageNextMenstruation) {
        this.homePageNextMenstruation = homePageNextMenstruation;
    }

    /**
     * Returns null until setPeriodAvoidConfirm is called.
     */
    public String getPeriodAvoidConfirm() {
        return periodAvoidConfirm;
    }

    public void setPeriodAvoidConfirm(String periodAvoidConfirm) {
        this.periodAvoidConfirm = periodAvoidConfirm;
    }
}
