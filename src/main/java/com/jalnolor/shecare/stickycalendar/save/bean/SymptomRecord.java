/*
 * Holds one day's symptoms two ways: a packed symptomInfo int and eighteen separate int fields,
 * one per symptom, keyed by a date string. Every accessor just reads or writes one field, so
 * nothing keeps symptomInfo and the separate fields in step; a caller that sets one must set the
 * other itself. Getters and setters are in alphabetical order, not field order.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class SymptomRecord {
    private String dateRecord;
    private int symptomInfo;//症状二进制
    /**
     * Each per-symptom field is a plain int with no range check, so any value a caller passes is
     * stored; unset fields read as 0.
     */
    private int symptomHeadache;//头痛
    private int symptomVertigo;//晕眩
    private int symptomAcne;//粉刺
    private int symptomVomit;//呕吐
    private int symptomGreedyColdDrink;//贪饮冷饮
    private int symptomGreedySpicy;//贪吃辛辣
    private int symptomPoorAppetite;//没胃口
    private int symptomAbdominalDistention;//腹胀
    private int symptomDiarrhea;//腹泻
    private int symptomConstipation;//便秘
    private int symptomFever;//发热
    private int symptomWholeBodyAches;//全身酸痛无力
    private int symptomDreaminess;//多梦
    private int symptomFret;//易怒烦躁
    private int symptomInsomnia;//失眠
    private int symptomStayUpLate;//熬夜
    private int symptomDrinkWine;//饮酒无度
    /**
     * This is the last of the eighteen separate fields; adding a symptom means a new field with
     * its own getter and setter, since no array or map holds them.
     */
    private int symptomLongJourney;//长时间旅行

    /**
     * dateRecord stays null until set; nothing here checks its format.
     */
    public String getDateRecord() {
        return dateRecord;
    }

    /**
     * Getters return the stored int directly, so zero cannot be told apart from never set.
     */
    public int getSymptomAbdominalDistention() {
        return symptomAbdominalDistention;
    }

    public int getSymptomAcne() {
        return symptomAcne;
    }

    public int getSymptomConstipation() {
        return symptomConstipation;
    }

    public int getSymptomDiarrhea() {
        return symptomDiarrhea;
    }

    public int getSymptomDreaminess() {
        return symptomDreaminess;
    }

    public int getSymptomDrinkWine() {
        return symptomDrinkWine;
    }

    public int getSymptomFever() {
        return symptomFever;
    }

    public int getSymptomFret() {
        return symptomFret;
    }

    public int getSymptomGreedyColdDrink() {
        return symptomGreedyColdDrink;
    }

    public int getSymptomGreedySpicy() {
        return symptomGreedySpicy;
    }

    public int getSymptomHeadache() {
        return symptomHeadache;
    }

    /**
     * Returns the packed value as stored; setting symptomHeadache or any other single field does
     * not change it.
     */
    public int getSymptomInfo() {
        return symptomInfo;
    }

    public int getSymptomInsomnia() {
        return symptomInsomnia;
    }

    public int getSymptomLongJourney() {
        return symptomLongJourney;
    }

    public int getSymptomPoorAppetite() {
        return symptomPoorAppetite;
    }

    public int getSymptomStayUpLate() {
        return symptomStayUpLate;
    }

    public int getSymptomVertigo() {
        return symptomVertigo;
    }

    public int getSymptomVomit() {
        return symptomVomit;
    }

    public int getSymptomWholeBodyAches() {
        return symptomWholeBodyAches;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    /**
     * Every setter shares the field's exact name with its parameter, so this. is required for the
     * assignment to reach the field.
     */
    public void setSymptomAbdominalDistention(int symptomAbdominalDistention) {
        this.symptomAbdominalDistention = symptomAbdominalDistention;
    }

    public void setSymptomAcne(int symptomAcne) {
        this.symptomAcne = symptomAcne;
    }

    public void setSymptomConstipation(int symptomConstipation) {
        this.symptomConstipation = symptomConstipation;
    }

    public void setSymptomDiarrhea(int symptomDiarrhea) {
        this.symptomDiarrhea = symptomDiarrhea;
    }

    public void setSymptomDreaminess(int symptomDreaminess) {
        this.symptomDreaminess = symptomDreaminess;
    }

    public void setSymptomDrinkWine(int symptomDrinkWine) {
        this.symptomDrinkWine = symptomDrinkWine;
    }

    public void setSymptomFever(int symptomFever) {
        this.symptomFever = symptomFever;
    }

    public void setSymptomFret(int symptomFret) {
        this.symptomFret = symptomFret;
    }

    public void setSymptomGreedyColdDrink(int symptomGreedyColdDrink) {
        this.symptomGreedyColdDrink = symptomGreedyColdDrink;
    }

    public void setSymptomGreedySpicy(int symptomGreedySpicy) {
        this.symptomGreedySpicy = symptomGreedySpicy;
    }

    public void setSymptomHeadache(int symptomHeadache) {
        this.symptomHeadache = symptomHeadache;
    }

    /**
     * Writing the packed value leaves the eighteen separate fields unchanged, so a later
     * getSymptomFever still returns its old value.
     */
    public void setSymptomInfo(int symptomInfo) {
        this.symptomInfo = symptomInfo;
    }

    public void setSymptomInsomnia(int symptomInsomnia) {
        this.symptomInsomnia = symptomInsomnia;
    }

    public void setSymptomLongJourney(int symptomLongJourney) {
        this.symptomLongJourney = symptomLongJourney;
    }

    public void setSymptomPoorAppetite(int symptomPoorAppetite) {
        this.symptomPoorAppetite = symptomPoorAppetite;
    }

    public void setSymptomStayUpLate(int symptomStayUpLate) {
        this.symptomStayUpLate = symptomStayUpLate;
    }

    public void setSymptomVertigo(int symptomVertigo) {
        this.symptomVertigo = symptomVertigo;
    }

    public void setSymptomVomit(int symptomVomit) {
        this.symptomVomit = symptomVomit;
    }

    /**
     * Like every setter here, stores the value alone; DayRecord.hasRecord never looks at
     * SymptomRecord, and its own symptom check reads symptomInfoDesc.
     */
    public void setSymptomWholeBodyAches(int symptomWholeBodyAches) {
        this.symptomWholeBodyAches = symptomWholeBodyAches;
    }
}
