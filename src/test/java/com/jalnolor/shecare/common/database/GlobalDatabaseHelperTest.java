package com.jalnolor.shecare.common.database;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalDatabaseHelperTest {

    @Test
    public void createsTheRecordTables() {
        SQLiteDatabase db = new GlobalDatabaseHelper(RuntimeEnvironment.getApplication(), "test").getWritableDatabase();
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"user_preference", "record_info", "temperature_table", "record_lh_table", "record_hcg_table"}) {
            assertTrue(t + " in " + tables, tables.contains(t));
        }
    }
}
