/*
 * Builds the DDL for per-day calculation output, one row per user and date string. A row holds
 * forecast and confirmed period values, home-page figures (a FLOAT conception chance among LONG
 * values), the day's index in its cycle and a sync flag.
 */
package com.jalnolor.shecare.common.schema;

/**
 * 单日计算输出表
 */
public class DayOutputTable {

    public static final String TABLE_NAME = "al_dayOutput";

    /**
     * create day_output table
     */
    public static final String sqlV33() {
        // UNIQUE(userName, dateStr) forbids two rows with the same user and dateStr. dateStr
        // itself is nullable, and under standard SQL UNIQUE rules rows with a null dateStr are not
        // matched against each other.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append("userName")
                .append(" TEXT NOT NULL, ")
                .append("periodAchieveForecast")
                .append(" LONG,")
                .append("periodAchieveConfirm")
                .append(" LONG,")
                .append("periodAvoidForecast")
                .append(" LONG,")
                .append("periodAvoidConfirm")
                .append(" LONG,")
                .append("homePageMensesEnd")
                .append(" LONG,")
                .append("homePageOvulation")
                .append(" LONG,")
                .append("homePageConceptChance")
                .append(" FLOAT,")
                .append("homePageNextMenses")
                .append(" LONG,")
                .append("dateStr")
                .append(" TEXT,")
                .append("dayOfCycle")
                .append(" INTEGER, ")
                .append("isSynced")
                .append(" NUMERIC, ")
                .append("UNIQUE(")
                .append("userName").append(", ")
                .append("dateStr")
                .append(")")
                .append(")")
                .toString();
    }
}
