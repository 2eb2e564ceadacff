/*
 * Opens one SQLite database per user id, creating all tables at schema version 35 for a fresh file
 * and migrating older files one version at a time. For each version it handles, onUpgrade calls a
 * helper that renames a table, recreates it from the newer CREATE statement and copies the rows
 * back, giving added columns a default value. Each helper runs in its own transaction and logs any
 * exception instead of throwing. So a failed step rolls back only that table while the remaining
 * steps still run.
 */
package com.jalnolor.shecare.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnolor.shecare.common.schema.CycleOutputTable;
import com.jalnolor.shecare.common.schema.HcgRecordTable;
import com.jalnolor.shecare.common.schema.HormoneTable;
import com.jalnolor.shecare.common.schema.LhRecordTable;
import com.jalnolor.shecare.common.schema.MessageCenterTable;
import com.jalnolor.shecare.common.schema.RecordInfoTable;
import com.jalnolor.shecare.common.schema.TemperatureTable;
import com.jalnolor.shecare.common.schema.UserDataTable;
import com.jalnolor.shecare.common.schema.UserPreferenceTable;
import com.jalnolor.shecare.log.AppLogger;

/**
 * 全局数据库
 */
public class GlobalDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Process-wide cached helper, bound to whichever uid the first caller passed.
     */
    private static GlobalDatabaseHelper instance;
    private static final String DATABASE_NAME = "shecare-global.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so a new version needs
     * both a case in onUpgrade and the newer CREATE statement in onCreate for fresh and upgraded
     * databases to match.
     */
    private static final int DATABASE_VERSION = 35;

    /***
     * 强制用户使用同一个数据库访问引用
     */
    public static synchronized GlobalDatabaseHelper getInstance(Context context, String uid) {
        // The method already holds the class lock, so the inner check runs under the same lock.
        // Later calls return the first instance whatever context or uid they pass.
        if (instance == null) {
            synchronized (GlobalDatabaseHelper.class) {
                if (instance == null) {
                    instance = new GlobalDatabaseHelper(context, uid);
                }
            }
        }
        return instance;
    }

    public GlobalDatabaseHelper(Context context, String uid, SQLiteDatabase.CursorFactory factory, int version) {
        // Here uid is passed straight through as the database name, unlike the two-argument
        // constructor, which appends the file suffix.
        super(context, uid, factory, version);
    }

    public GlobalDatabaseHelper(Context context, String uid, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, uid, factory, version, errorHandler);
    }

    public GlobalDatabaseHelper(Context context, String uid) {
        // The file name is the uid followed by the fixed name, e.g. uid "42" opens
        // "42shecare-global.db", giving each user a separate database.
        super(context, uid + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.i("DatabaseHelper onCreate");
        try {
            // All CREATE statements share one transaction. If any throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back every table created so far; the exception
            // is only logged.
            db.beginTransaction();
            db.execSQL(UserPreferenceTable.sqlV34());
            db.execSQL(RecordInfoTable.sqlV33());
            db.execSQL(UserDataTable.sqlV33());
            db.execSQL(CycleOutputTable.sqlV33());
            db.execSQL(TemperatureTable.sqlV33());
            db.execSQL(LhRecordTable.sqlV35());
            db.execSQL(HcgRecordTable.sqlV35());
            db.execSQL(MessageCenterTable.sqlV33());
            db.execSQL(HormoneTable.sqlV27());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.i("DatabaseHelper onUpgrade! oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        // Each version in the range is applied in order, e.g. old 33 and new 35 runs case 34, then
        // case 35. Versions without a case change nothing.
        if (oldVersion < newVersion) {
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                switch (i) {
                    case 34:
                        // Version 34 adds one column to user_preference, filled with an empty
                        // string in existing rows.
                        appendEmptyColumns(db, "user_preference", UserPreferenceTable.sqlV34(), 1);
                        break;
                    case 35:
                        // Version 35 adds one column to each of the LH and HCG record tables,
                        // filled with '0' in existing rows.
                        appendZeroColumns(db, "record_lh_table", LhRecordTable.sqlV35(), 1);
                        appendZeroColumns(db, "record_hcg_table", HcgRecordTable.sqlV35(), 1);
                        break;
                }
            }
        }
    }


    private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // LIMIT 0 returns no rows but still exposes the table's column names, which is all
            // getColumnIndex needs. A missing table ends in the catch and yields false.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            AppLogger.e("出现异常:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    private void rebuildTableWithColumns(SQLiteDatabase db, String tableName, String createSQL) {
        // The temporary name is fixed, so an existing "_temp_table" makes the rename throw, and
        // the whole step rolls back.
        String tmpTableName = "_temp_table";
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE " + tableName + " rename to " + tmpTableName);
            db.execSQL(createSQL);
            // 注意，插入的字段都必须是先前在数据库表中存在的字段.新增的字段需要在后面填充值
            String insertSQL = "INSERT INTO " + tableName + " (userName, userPswd, nickName, isNickNameSynced, state, isStateSynced, " +
                    "birthday, macAddress, isMACAddressSynced, lastConnectTime, periodLen, " +
                    "mensesLen, mensesType, lastPeriodDate, isHealthInfoSynced, taskIDs, " +
                    "isTaskIDSynced, isDataDownloaded, wxID) " +
                    "SELECT userName, userPswd, nickName, isNickNameSynced, state, isStateSynced, " +
                    "birthday, macAddress, isMACAddressSynced, lastConnectTime, periodLen, " +
                    "mensesLen, mensesType, lastPeriodDate, isHealthInfoSynced, taskIDs, " +
                    "isTaskIDSynced, isDataDownloaded, openID FROM " + tmpTableName;
            // Copies a fixed column list, moving the old openID column into the new wxID. Columns
            // of the new table that are not listed take their declared defaults.
            db.execSQL(insertSQL);
            db.execSQL("DROP TABLE " + tmpTableName);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void rebuildTableWithTempType(SQLiteDatabase db, String tableName, String createSQL) {
        String tmpTableName = "_temp_table";
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE " + tableName + " rename to " + tmpTableName);
            db.execSQL(createSQL);
            // 注意，插入的字段都必须是先前在数据库表中存在的字段.新增的字段需要在后面填充值
            String insertSQL = "INSERT INTO " + tableName + " (userName, userPswd, nickName, isNickNameSynced, state, isStateSynced, " +
                    "birthday, macAddress, isMACAddressSynced, lastConnectTime, periodLen, " +
                    "mensesLen, mensesType, lastPeriodDate, isHealthInfoSynced, taskIDs, " +
                    "isTaskIDSynced, isDataDownloaded, wxID, wbID, qqID) " +
                    "SELECT userName, userPswd, nickName, isNickNameSynced, state, isStateSynced, " +
                    "birthday, macAddress, isMACAddressSynced, lastConnectTime, periodLen, " +
                    "mensesLen, mensesType, lastPeriodDate, isHealthInfoSynced, taskIDs, " +
                    "isTaskIDSynced, isDataDownloaded, wxID, wbID, qqID FROM " + tmpTableName;
            db.execSQL(insertSQL);
            db.execSQL("DROP TABLE " + tmpTableName);
            // Every copied row is then set to temperature type 1 and marked as synced, which is
            // why this runs after the insert.
            db.execSQL("UPDATE " + tableName + " SET tempType = 1, isTempTypeSynced = 1");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Recreates the table and fills the appended columns with '0'.
     */
    private void appendZeroColumns(SQLiteDatabase db, String tableName, String createSQL, int appendNum) {
        // SELECT * is matched by position, so the new table must list the old columns in the same
        // order followed by exactly appendNum new ones. For appendNum 2 the statement becomes
        // "INSERT INTO t SELECT *, '0' , '0'  FROM t_temp".
        try {
            db.beginTransaction();
            String tmpTableName = tableName + "_temp";
            // Renaming keeps the old rows under tableName_temp while the new table is created
            // under the original name.
            db.execSQL("ALTER TABLE " + tableName + " rename to " + tmpTableName);
            db.execSQL(createSQL);
            StringBuilder insertSQL = new StringBuilder();
            insertSQL.append("INSERT INTO ").append(tableName).append(" SELECT *,");
            for (int i = 0; i < appendNum; i++) {
                insertSQL.append(" ").append("'0'").append(" ");
                if ((i + 1) < appendNum) {
                    insertSQL.append(",");
                }
            }
            insertSQL.append(" FROM ").append(tmpTableName);
            db.execSQL(insertSQL.toString());
            // The copy is dropped only after the insert, so a failure at any earlier step rolls
            // back to the original table under its own name.
            db.execSQL("DROP TABLE " + tmpTableName);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same rename-and-copy as appendZeroColumns, but for exactly one added column, filled with an
     * empty string.
     */
    private void appendEmptyColumn(SQLiteDatabase db, String tableName, String createSQL) {
        try {
            db.beginTransaction();
            String tmpTableName = tableName + "_temp";
            db.execSQL("ALTER TABLE " + tableName + " rename to " + tmpTableName);
            db.execSQL(createSQL);
            String insertSQL = "INSERT INTO " + tableName + " SELECT *, '' FROM " + tmpTableName;
            db.execSQL(insertSQL);
            db.execSQL("DROP TABLE " + tmpTableName);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Like appendZeroColumns, except each added column gets an empty string, e.g. appendNum 1
     * gives "SELECT *, ''  FROM tableName_temp".
     */
    private void appendEmptyColumns(SQLiteDatabase db, String tableName, String createSQL, int appendNum) {
        try {
            db.beginTransaction();
            String tmpTableName = tableName + "_temp";
            db.execSQL("ALTER TABLE " + tableName + " rename to " + tmpTableName);
            db.execSQL(createSQL);
            StringBuilder insertSQL = new StringBuilder();
            insertSQL.append("INSERT INTO ").append(tableName).append(" SELECT *,");
            for (int j = 0; j < appendNum; j++) {
                insertSQL.append(" ").append("''").append(" ");
                if ((j + 1) < appendNum) {
                    insertSQL.append(",");
                }
            }
            insertSQL.append(" FROM ").append(tmpTableName);
            db.execSQL(insertSQL.toString());
            db.execSQL("DROP TABLE " + tmpTableName);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * execute all sql
     */
    private void executeAll(SQLiteDatabase db, String[] sqlArr) {
        // Runs the statements in array order as one unit: a failure rolls back the earlier ones,
        // and a null array commits an empty transaction.
        try {
            db.beginTransaction();
            for (int i = 0; sqlArr != null && i < sqlArr.length; i++) {
                db.execSQL(sqlArr[i]);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Behaves exactly like executeAll: in-order statements in one transaction, with a failure
     * logged and rolled back.
     */
    private void executeAllInTransaction(SQLiteDatabase db, String[] sqlArr) {
        try {
            db.beginTransaction();
            for (int i = 0; sqlArr != null && i < sqlArr.length; i++) {
                db.execSQL(sqlArr[i]);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
