/*
 * Builds the DDL for the table of per-cycle calculation output. Each row covers one cycle of one
 * user and holds LONG values for menstruation, ovulation, fertile-window and danger-window
 * forecasts, confirmations and user records, plus the next cycle's forecasts. The class only
 * supplies a table name and a statement string; executing it is up to the caller. Because the
 * statement uses CREATE TABLE IF NOT EXISTS, it leaves an existing table and its columns as they
 * are.
 */
package com.jalnolor.shecare.common.schema;

public class CycleOutputTable {

    /**
     * Table name used by the DDL below. Columns have no constants here, so queries must repeat the
     * literal names written in sqlV33.
     */
    public static final String TABLE_NAME = "al_cycleOutput";

    /**
     * create cycle_output table
     */
    public static final String sqlV33() {
        // Returns one CREATE statement in which only userName is NOT NULL, so every other column
        // may be empty in a row. Running it again is harmless because an existing table turns it
        // into a no-op. The closing UNIQUE(userName, cycleNumber) allows one row per user and
        // cycle number, so inserting a second row for user "a", cycle 3 violates the constraint
        // unless the insert handles conflicts.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append("userName")
                .append(" TEXT NOT NULL, ")
                .append("menstruationStartForecast")
                .append(" LONG,")
                .append("menstruationEndForecast")
                .append(" LONG,")
                .append("menstruationStartConfirm")
                .append(" LONG,")
                .append("menstruationEndConfirm")
                .append(" LONG,")
                .append("BBTRiseDay")
                .append(" LONG,")
                .append("peakDay")
                .append(" LONG,")
                .append("ovulationDayForecast")
                .append(" LONG,")
                .append("ovulationDayConfirm")
                .append(" LONG,")
                .append("ovulationDayUserRecord")
                .append(" LONG,")
                .append("ovulationDayBBTRise")
                .append(" LONG,")
                .append("ovulationDayNextMenstruation")
                .append(" LONG,")
                .append("fertileWindowStartForecast")
                .append(" LONG,")
                .append("fertileWindowEndForecast")
                .append(" LONG,")
                .append("fertileWindowStartConfirm")
                .append(" LONG,")
                .append("fertileWindowEndConfirm")
                .append(" LONG,")
                .append("dangerWindowStartForecast")
                .append(" LONG,")
                .append("dangerWindowEndForecast")
                .append(" LONG,")
                .append("dangerWindowStartConfirm")
                .append(" LONG,")
                .append("dangerWindowEndConfirm")
                .append(" LONG,")
                .append("nextMenstruationStartForecast")
                .append(" LONG,")
                .append("nextMenstruationEndForecast")
                .append(" LONG,")
                .append("nextOvulationDayForecast")
                .append(" LONG,")
                .append("nextFertileWindowStartForecast")
                .append(" LONG,")
                .append("nextFertileWindowEndForecast")
                .append(" LONG,")
                .append("nextDangerWindowStartForecast")
                .append(" LONG,")
                .append("nextDangerWindowEndForecast")
                .append(" LONG,")
                .append("cycleNumber")
                .append(" INTEGER,")
                .append("ovulationDayUserRecordBasis").append("  LONG, ")
                .append("isSynced")
                .append(" NUMERIC, ")
                .append("ovulationDayLhPeak").append(" LONG, ")
                .append("cycleEnd").append(" LONG, ")
                .append("type").append(" TEXT, ")
                .append("UNIQUE(").append("userName").append(", ")
                .append("cycleNumber").append(")")
                .append(")")
                .toString();
    }
}
