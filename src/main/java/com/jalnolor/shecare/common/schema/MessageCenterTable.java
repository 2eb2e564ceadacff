/*
 * Builds, by string concatenation, the DDL for stored messages, one row per user and message id. A
 * row holds title, summary, type, a recalled flag, expiry, image and link fields, read statistics
 * and a sync flag.
 */
package com.jalnolor.shecare.common.schema;

/**
 * Message center table
 */

public class MessageCenterTable {

    public static final String TABLE_NAME = "message_center";

    public static final String sqlV33() {
        // message_id and userName are both NOT NULL, so UNIQUE(userName, message_id) rejects every
        // duplicate pair for a user.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "message_id" + " TEXT NOT NULL, " +
                "userName" + " TEXT NOT NULL," +
                "title" + " TEXT," +
                "summary" + " TEXT," +
                "type" + " INTEGER," +
                "recalled" + " BOOLEAN," +
                "expire_time" + " LONG," +
                "image_url" + " TEXT," +
                "switchToView" + " TEXT," +
                "url" + " INTEGER," +
                "read_count" + " INTEGER," +
                "read_duration" + " LONG," +
                "create_time" + " LONG," +
                "is_synced" + " INTEGER ," +
                "activity" + " TEXT ," +
                "UNIQUE(" + "userName" + ", " + "message_id" + ")" +
                ")";
    }
}
