/*
 * Holds the app's logging setup. init stores the Context and works out two database paths: one
 * under external app files when storage is mounted, one in the app database directory. It passes
 * them, with the caller's log paths and app details, to LogFileWriter. setLogConfig maps a
 * LogConfig's debug level onto AppLogger.logLevel and saves its frequency in days to the
 * "log_pref" preferences. allowLogTrigger compares that frequency with the time saved by
 * logTriggered. init must run before the preference methods, because they use the stored Context.
 */
package com.jalnolor.shecare.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jalnolor.shecare.http.model.LogConfig;

import java.io.File;

public class LogManager {

    public final static String SHECARE_GLOBAL_TAG = "SHECARE-GLOABAL";
    public final static String PREMOM_TAG = "PREMOM";
    public final static String DONGE_TAG = "DONGE";
    /**
     * DB 文件名
     */
    public final static String DB_FILE_NAME = "shecare-global.db";
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;
    /**
     * These three paths are built once, when the class loads, from the external storage root.
     */
    public static String logFilePath = Environment.getExternalStorageDirectory() + File.separator + "shecareLog.txt";
    public static String globalLogPath = Environment.getExternalStorageDirectory() + File.separator + "shecare-global/log.txt";
    public static String tempLogPath = Environment.getExternalStorageDirectory() + File.separator + "shecare-global/temp.txt";
    private static volatile LogManager instance = null;
    private Context context;

    private LogConfig logConfig;
    private final String prefsName = "log_pref";
    private final String frequencyDayKey = "frequency_day";
    private final String logTriggerDateKey = "log_trigger_DATE";

    private LogManager() {
    }

    /**
     * commit writes synchronously and returns after the value is persisted, so a later
     * allowLogTrigger call sees it.
     */
    private void saveFrequencyDay(int frequency) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(frequencyDayKey, frequency);
        editor.commit();
    }

    // 根据服务端配置的级别名设置日志级别
    private void applyDebugLevel(String level) {
        // A name not listed leaves the level unchanged. A null name would throw
        // NullPointerException in a String switch, which setLogConfig avoids with its isEmpty
        // check.
        switch (level) {
            case "info":
                AppLogger.logLevel = Log.INFO;
                break;
            case "warn":
                AppLogger.logLevel = Log.WARN;
                break;
            case "debug":
                AppLogger.logLevel = Log.DEBUG;
                break;
            case "error":
                AppLogger.logLevel = Log.ERROR;
                break;
            case "verbose":
                AppLogger.logLevel = Log.VERBOSE;
                break;
        }
    }

    /**
     * The Documents directory constant exists from KitKat on, so older versions fall back to the
     * app-specific Downloads directory.
     */
    public static String createRootPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        } else {
            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
    }

    public static LogManager getInstance() {
        if (instance == null) {
            // Double-checked creation; the lock taken is the LogFileWriter class object.
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when no frequency is saved or it is 0, and true when no trigger was ever
     * recorded. Otherwise it checks whether the whole days since the last trigger reach the
     * frequency. Example: with frequency 3, a trigger 2.9 days ago gives diffDays 2, so false; at
     * 3.0 days it turns true.
     */
    public boolean allowLogTrigger() {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        int frequencyDay = prefs.getInt(frequencyDayKey, 0);
        if (frequencyDay == 0) {
            return false;
        }

        long lastTriggerDate = prefs.getLong(logTriggerDateKey, 0);
        if (lastTriggerDate == 0) {
            // 未曾做过trigger
            return true;
        }

        long diffDays = differentDaysByMillisecond(System.currentTimeMillis(), lastTriggerDate);
        return diffDays >= frequencyDay;
    }

    /**
     * Integer division truncates toward zero, so the result counts whole 24-hour periods. 50 hours
     * gives 2, 23 hours gives 0, and -25 hours (date2 later) gives -1.
     */
    public long differentDaysByMillisecond(long date1, long date2) {
        long diff = date1 - date2;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);

        return day;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void init(Context context, String appName, String appVersion, String logPath, String backupFilePath, String backupPath) throws Exception {

        this.context = context;
        String logDbPath = null;
        String premomDBPath;

        // The target SDK level is passed unchanged to LogFileWriter.
        int sdkVersion = context.getApplicationInfo().targetSdkVersion;

        try {
            // logDbPath gets a value only when external storage is mounted; otherwise it reaches
            // LogFileWriter as null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = context.getExternalFilesDir(null);
                logDbPath = path.getAbsolutePath() + File.separator + DB_FILE_NAME;
            }

            premomDBPath = this.context.getDatabasePath(DB_FILE_NAME).getPath();

        } catch (Exception e) {
            // If the database-path lookup throws, the internal files directory is used instead.
            // logDbPath then keeps whatever it had before the failure.
            premomDBPath = context.getFilesDir() + File.separator + DB_FILE_NAME;
        }

        LogFileWriter.getInstance().init(logPath, backupFilePath, backupPath, appVersion, appName, sdkVersion, logDbPath, premomDBPath);
    }

    /**
     * Saving the current time restarts the day count that allowLogTrigger measures against the
     * frequency.
     */
    public void logTriggered() {

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(logTriggerDateKey, System.currentTimeMillis());
        editor.commit();
    }

    public void setLogConfig(LogConfig logConfig) {
        // Stored before the null checks, so a null config still replaces the previous one.
        this.logConfig = logConfig;

        // debug level and trigger frequency day
        if (logConfig == null) {
            return;
        }

        LogConfig.DataBean data = logConfig.getData();
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.getDebugLevel())) {
            applyDebugLevel(data.getDebugLevel());
        }

        // Saved even when 0, which makes allowLogTrigger return false from then on.
        saveFrequencyDay(data.getFrequencyDay());

    }
}
