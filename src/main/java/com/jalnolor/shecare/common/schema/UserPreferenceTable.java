/*
 * Builds the DDL for the per-user preference and profile table. It covers account and nickname,
 * state, bound device address and type with last connect time, cycle settings, task ids,
 * temperature type, social account ids and app settings. Several values carry a paired NUMERIC
 * is...Synced flag. sqlV33 and sqlV34 return the same statement text, so either creates the same
 * table, and neither changes a table that already exists.
 */
package com.jalnolor.shecare.common.schema;

/**
 * 用户偏好表
 */
public class UserPreferenceTable {

	/**
	 * Single table name for both statements. Since both use IF NOT EXISTS, whichever runs first
	 * decides the table's columns.
	 */
	public static final String TABLE_NAME = "user_preference";

	public static final String sqlV33() {
		// userName is the primary key and also the UNIQUE column, giving one row per user. Column
		// types are fixed here: periodLen and mensesLen are TEXT while shecare_period_len_max is
		// INTEGER, so changing a type means editing both statements.
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
				"userName" + " TEXT NOT NULL PRIMARY KEY, " +
				"userPswd" + " TEXT, " +
				"nickName" + " TEXT," +
				"isNickNameSynced" + " NUMERIC," +
				"state" + " NUMERIC," +
				"isStateSynced" + " NUMERIC," +
				"birthday" + " TEXT," +
				"macAddress" + " TEXT," +         //设备地址
				"deviceType" + " INTEGER," +      //设备类型
				"isMACAddressSynced" + " NUMERIC," + //该设备地址的使用状态
				"lastConnectTime" + " LONG," +     //最近的一次设备连接上的时间
				"periodLen" + " TEXT," +
				"mensesLen" + " TEXT," +
				"mensesType" + " INTEGER," +
				"lastPeriodDate" + " LONG," +
				"isHealthInfoSynced" + " NUMERIC," +
				"taskIDs" + " TEXT," +
				"isTaskIDSynced" + " NUMERIC," +
				"tempType" + " NUMERIC," +
				"isTempTypeSynced" + " NUMERIC," +
				"isDataDownloaded" + " NUMERIC," +
				"wxID" + " TEXT, " +
				"wbID" + " TEXT, " +
				"qqID" + " TEXT, " +
				"fbID" + " TEXT, " +
				"pin"  + " TEXT, " +
				"deployVersion"  + " TEXT, " +
				"user_conceive_time" + " LONG, " +
				"message_last_receive_time" + " LONG, " +
				"user_height" + " INTEGER," +
				"user_memo" + " TEXT, " +
				"healthConditions" + " INTEGER, " +
				"methodsOfConceive" + " INTEGER, " +
				"shecare_period_len_max" + " INTEGER," +
				"confinementStart" + " TEXT," +
				"confinementEnd" + " TEXT," +
				"algorithmVersion" + " INTEGER," +
				"login_wechat_union_id" + " TEXT," +
				"shecare_course_thermometer" + " INTEGER," +
				"device" + " TEXT," +
				"app_language" + " TEXT," +
				"avatar" + " TEXT," +
				"createDate" + " LONG, " +
				"updateDate" + " LONG, " +
				"userId" + " TEXT," +
				"UNIQUE(" + "userName" + ")" +
				")";
	}

	public static final String sqlV34() {
		// Repeats sqlV33 column for column. A column added to one method but not the other would
		// make the resulting table depend on which statement ran first.
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
				"userName" + " TEXT NOT NULL PRIMARY KEY, " +
				"userPswd" + " TEXT, " +
				"nickName" + " TEXT," +
				"isNickNameSynced" + " NUMERIC," +
				"state" + " NUMERIC," +
				"isStateSynced" + " NUMERIC," +
				"birthday" + " TEXT," +
				"macAddress" + " TEXT," +         //设备地址
				"deviceType" + " INTEGER," +      //设备类型
				"isMACAddressSynced" + " NUMERIC," + //该设备地址的使用状态
				"lastConnectTime" + " LONG," +     //最近的一次设备连接上的时间
				"periodLen" + " TEXT," +
				"mensesLen" + " TEXT," +
				"mensesType" + " INTEGER," +
				"lastPeriodDate" + " LONG," +
				"isHealthInfoSynced" + " NUMERIC," +
				"taskIDs" + " TEXT," +
				"isTaskIDSynced" + " NUMERIC," +
				"tempType" + " NUMERIC," +
				"isTempTypeSynced" + " NUMERIC," +
				"isDataDownloaded" + " NUMERIC," +
				"wxID" + " TEXT, " +
				"wbID" + " TEXT, " +
				"qqID" + " TEXT, " +
				"fbID" + " TEXT, " +
				"pin"  + " TEXT, " +
				"deployVersion"  + " TEXT, " +
				"user_conceive_time" + " LONG, " +
				"message_last_receive_time" + " LONG, " +
				"user_height" + " INTEGER," +
				"user_memo" + " TEXT, " +
				"healthConditions" + " INTEGER, " +
				"methodsOfConceive" + " INTEGER, " +
				"shecare_period_len_max" + " INTEGER," +
				"confinementStart" + " TEXT," +
				"confinementEnd" + " TEXT," +
				"algorithmVersion" + " INTEGER," +
				"login_wechat_union_id" + " TEXT," +
				"shecare_course_thermometer" + " INTEGER," +
				"device" + " TEXT," +
				"app_language" + " TEXT," +
				"avatar" + " TEXT," +
				"createDate" + " LONG, " +
				"updateDate" + " LONG, " +
				"userId" + " TEXT," +
				"UNIQUE(" + "userName" + ")" +
				")";
	}
}
