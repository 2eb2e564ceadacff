/*
 * Mutable per-day record that carries the date twice: as one string and as separate year, month
 * and day numbers. It also holds a double temperature, a memo string, two float coordinates and a
 * set of integer-coded daily entries. Every field is package-private and goes through plain
 * getters and setters with no validation, so any value is stored exactly as given. Nothing keeps
 * the string date in step with the numeric parts. The posX and posY fields are reached through
 * getX, getY, setX and setY rather than through accessors named after the fields.
 */
package com.jalnolor.shecare.common.net;

public class DayRecord {
    /**
     * Independent of year, month and day: setting either form leaves the other unchanged, so
     * callers must keep them consistent themselves.
     */
    String date;
    int year;
    int month;
    int day;
    double temperature;
    /**
     * Stored as a raw int; no range is enforced here, so any integer code is accepted.
     */
    int periodType;
    int hadSex;
    int condition;
    int love;
    int insomnia;
    int medicine;
    int ill;
    int drink;
    /**
     * Exposed as getX and setX, so a search for a posX accessor finds nothing.
     */
    float posX;
    float posY;
    int hadProtect;
    String memo;

    public int getCondition() {
        return condition;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getDrink() {
        return drink;
    }

    public int getHadProtect() {
        return hadProtect;
    }

    public int getHadSex() {
        return hadSex;
    }

    public int getIll() {
        return ill;
    }

    public int getInsomnia() {
        return insomnia;
    }

    public int getLove() {
        return love;
    }

    public int getMedicine() {
        return medicine;
    }

    public String getMemo() {
        return memo;
    }

    public int getMonth() {
        return month;
    }

    public int getPeriodType() {
        return periodType;
    }

    public double getTemperature() {
        return temperature;
    }

    /**
     * Returns posX; the accessor name differs from the field name.
     */
    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public int getYear() {
        return year;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDrink(int drink) {
        this.drink = drink;
    }

    public void setHadProtect(int hadProtect) {
        this.hadProtect = hadProtect;
    }

    public void setHadSex(int hadSex) {
        this.hadSex = hadSex;
    }

    public void setIll(int ill) {
        this.ill = ill;
    }

    public void setInsomnia(int insomnia) {
        this.insomnia = insomnia;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public void setMedicine(int medicine) {
        this.medicine = medicine;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Writes posX; paired with getX.
     */
    public void setX(float posX) {
        this.posX = posX;
    }

    public void setY(float posY) {
        this.posY = posY;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
