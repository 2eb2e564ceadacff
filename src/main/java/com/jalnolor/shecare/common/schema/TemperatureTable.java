/*
 * Builds the DDL for temperature readings, one row per temperatureId. A row holds the measure
 * time, the reading stored as TEXT, an isBBT flag, a type, and sync and delete flags.
 */
package com.jalnolor.shecare.common.schema;

/**
 * 基础体温表
 */
public class TemperatureTable {

    public static final String TABLE_NAME = "temperature_table";

    /**
     * create temperature table
     */
    public static final String sqlV33() {
        // temperatureId is the primary key, so it is unique across all users, which also makes
        // UNIQUE(userName, temperatureId) hold. The reading is TEXT, so the column keeps whatever
        // string is written, with no numeric check.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS " )
                .append (TABLE_NAME )
                .append ( "(" )
                .append ("temperatureId" )
                .append (" TEXT NOT NULL PRIMARY KEY, " )
                .append ("userName" )
                .append (" TEXT, " )
                .append ("measureTime" )
                .append (" LONG," )
                .append ("createDate" )
                .append (" LONG, " )
                .append ("updateDate" )
                .append (" LONG, " )
                .append ("temperature" )
                .append (" TEXT," )
                .append ("isBBT" )
                .append (" INTEGER," )
                .append ("type" )
                .append (" INTEGER," )
                .append ("isSynced" )
                .append (" INTEGER," )
                .append ("isDelete" )
                .append (" INTEGER, " )
                .append ("UNIQUE(" ).append ("userName" ).append (", " ).append ("temperatureId" ).append (")" ).append (")" )
                .toString();
    }
}
