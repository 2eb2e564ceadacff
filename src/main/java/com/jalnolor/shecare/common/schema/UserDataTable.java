/*
 * Builds the DDL for per-user cycle statistics, one row per userName. A row holds the valid cycle
 * count, FLOAT averages and error figures for menses and cycle length, avgLuteumLen,
 * avgOvulationDay, an abCaseAlert value and a sync flag.
 */
package com.jalnolor.shecare.common.schema;

public class UserDataTable {
    public static final String TABLE_NAME = "al_userData";

    /**
     * create user_data table
     */
    public static final String sqlV33() {
        // userName is both the PRIMARY KEY and the sole UNIQUE column, so a second row for the
        // same user violates the key. Every other column is nullable.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append("userName")
                .append(" TEXT NOT NULL PRIMARY KEY, ")
                .append("validCycleCount")
                .append(" INTEGER,")
                .append("avgMensesLen")
                .append(" FLOAT,")
                .append("mensesLenError")
                .append(" FLOAT,")
                .append("avgCycleLen")
                .append(" FLOAT,")
                .append("cycleLenError")
                .append(" FLOAT,")
                .append("avgLuteumLen")
                .append(" FLOAT,")
                .append("avgOvulationDay")
                .append(" FLOAT,")
                .append("abCaseAlert")
                .append(" INTEGER, ")
                .append("isSynced")
                .append(" NUMERIC, ")
                .append("UNIQUE(").append("userName").append(")")
                .append(")")
                .toString();
    }
}
