/*
 * Builds the DDL for daily user records. Symptom, mucus, menses, copulation and ovulation values
 * are INTEGER columns, alongside a sex time, memo and weight text, and a sync flag.
 */
package com.jalnolor.shecare.common.schema;

/**
 * 用户记录表
 */
public class RecordInfoTable {

    public static final String TABLE_NAME = "record_info";

    public static final String sqlV33() {
        // id alone is the primary key, so the same id cannot be stored for two users, even though
        // the UNIQUE clause also names (userName, id).
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "id" + " TEXT NOT NULL PRIMARY KEY, " +
                "userName" + " TEXT, " +
                "recordDate" + " LONG, " +
                "createDate" + " LONG, " +
                "updateDate" + " LONG, " +
                "symptomInfo" + " INTEGER," +
                "mucusInfo" + " INTEGER," +
                "mensesInfo" + " INTEGER," +
                "copulationInfo" + " INTEGER," +
                "ovulationInfo" + " INTEGER," +
                "sexTime" + " LONG, " +
                "memeoInfo" + " TEXT, " +
                "isSynced" + " INTEGER," +
                "weightsInfo" + " TEXT, " +
                " UNIQUE(" + "userName" + ", "+ "id" +")" +
                ")";
    }
}
