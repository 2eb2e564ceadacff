package com.jalnolor.shecare.common.net;

/**
 * One day of the printed temperature charts: date, temperature, cycle state, records and the
 * symptoms that make a temperature doubtful.
 */
public class CalendarDay {

    private String date;
    private int year;
    private int month;
    private int day;
    private double temperature;
    private String periodType;
    private int hadSex;
    private int condition;
    private boolean isYjqStart;
    private int periodAchieveConfirm;
    private int dayOfCycle;
    private int homePageOvulation;
    private boolean forecast;
    private int mucusResultType;
    private int sexResultType;
    private int lhResultType;
    private int hcgResultType;
    private boolean sick;
    private boolean drunk;
    private boolean longTrip;
    private boolean lostSleep;
    private boolean fever;
    private boolean nonMensesBlood;
    private boolean dizzy;
    private boolean backAche;
    private boolean anxious;
    private boolean bellyAche;
    private boolean headache;
    private boolean breastAche;
    private boolean bodyAche;
    private boolean measureLate;
    private boolean jetLag;
    private boolean holidayOutofLife;
    private boolean weatherChange;
    private boolean bigPressure;
    private boolean tooExcited;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public int getHadSex() {
        return hadSex;
    }

    public void setHadSex(int hadSex) {
        this.hadSex = hadSex;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public boolean getIsYjqStart() {
        return isYjqStart;
    }

    public void setIsYjqStart(boolean isYjqStart) {
        this.isYjqStart = isYjqStart;
    }

    public int getPeriodAchieveConfirm() {
        return periodAchieveConfirm;
    }

    public void setPeriodAchieveConfirm(int periodAchieveConfirm) {
        this.periodAchieveConfirm = periodAchieveConfirm;
    }

    public int getDayOfCycle() {
        return dayOfCycle;
    }

    public void setDayOfCycle(int dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
    }

    public int getHomePageOvulation() {
        return homePageOvulation;
    }

    public void setHomePageOvulation(int homePageOvulation) {
        this.homePageOvulation = homePageOvulation;
    }

    public boolean isForecast() {
        return forecast;
    }

    public void setForecast(boolean forecast) {
        this.forecast = forecast;
    }

    public int getMucusResultType() {
        return mucusResultType;
    }

    public void setMucusResultType(int mucusResultType) {
        this.mucusResultType = mucusResultType;
    }

    public int getSexResultType() {
        return sexResultType;
    }

    public void setSexResultType(int sexResultType) {
        this.sexResultType = sexResultType;
    }

    public int getLhResultType() {
        return lhResultType;
    }

    public void setLhResultType(int lhResultType) {
        this.lhResultType = lhResultType;
    }

    public int getHcgResultType() {
        return hcgResultType;
    }

    public void setHcgResultType(int hcgResultType) {
        this.hcgResultType = hcgResultType;
    }

    public boolean isSick() {
        return sick;
    }

    public void setSick(boolean sick) {
        this.sick = sick;
    }

    public boolean isDrunk() {
        return drunk;
    }

    public void setDrunk(boolean drunk) {
        this.drunk = drunk;
    }

    public boolean isLongTrip() {
        return longTrip;
    }

    public void setLongTrip(boolean longTrip) {
        this.longTrip = longTrip;
    }

    public boolean isLostSleep() {
        return lostSleep;
    }

    public void setLostSleep(boolean lostSleep) {
        this.lostSleep = lostSleep;
    }

    public boolean isFever() {
        return fever;
    }

    public void setFever(boolean fever) {
        this.fever = fever;
    }

    public boolean isNonMensesBlood() {
        return nonMensesBlood;
    }

    public void setNonMensesBlood(boolean nonMensesBlood) {
        this.nonMensesBlood = nonMensesBlood;
    }

    public boolean isDizzy() {
        return dizzy;
    }

    public void setDizzy(boolean dizzy) {
        this.dizzy = dizzy;
    }

    public boolean isBackAche() {
        return backAche;
    }

    public void setBackAche(boolean backAche) {
        this.backAche = backAche;
    }

    public boolean isAnxious() {
        return anxious;
    }

    public void setAnxious(boolean anxious) {
        this.anxious = anxious;
    }

    public boolean isBellyAche() {
        return bellyAche;
    }

    public void setBellyAche(boolean bellyAche) {
        this.bellyAche = bellyAche;
    }

    public boolean isHeadache() {
        return headache;
    }

    public void setHeadache(boolean headache) {
        this.headache = headache;
    }

    public boolean isBreastAche() {
        return breastAche;
    }

    public void setBreastAche(boolean breastAche) {
        this.breastAche = breastAche;
    }

    public boolean isBodyAche() {
        return bodyAche;
    }

    public void setBodyAche(boolean bodyAche) {
        this.bodyAche = bodyAche;
    }

    public boolean isMeasureLate() {
        return measureLate;
    }

    public void setMeasureLate(boolean measureLate) {
        this.measureLate = measureLate;
    }

    public boolean isJetLag() {
        return jetLag;
    }

    public void setJetLag(boolean jetLag) {
        this.jetLag = jetLag;
    }

    public boolean isHolidayOutofLife() {
        return holidayOutofLife;
    }

    public void setHolidayOutofLife(boolean holidayOutofLife) {
        this.holidayOutofLife = holidayOutofLife;
    }

    public boolean isWeatherChange() {
        return weatherChange;
    }

    public void setWeatherChange(boolean weatherChange) {
        this.weatherChange = weatherChange;
    }

    public boolean isBigPressure() {
        return bigPressure;
    }

    public void setBigPressure(boolean bigPressure) {
        this.bigPressure = bigPressure;
    }

    public boolean isTooExcited() {
        return tooExcited;
    }

    public void setTooExcited(boolean tooExcited) {
        this.tooExcited = tooExcited;
    }
}
