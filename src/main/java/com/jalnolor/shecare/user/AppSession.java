/*
 * Holds the signed-in user's values in one process-wide object and reads and writes the app's
 * preference file. getInstance creates the object lazily, and init must run before the preference
 * methods work: reads return their defaults and writes throw until then. init takes the saved
 * login from the file and, when there is a user, loads that user's table row. clear swaps in a
 * fresh object that keeps only the context and the preference file. Most other members are plain
 * fields that callers fill after sign-in or sync.
 */
package com.jalnolor.shecare.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.model.LoginInfoResp;
import com.jalnolor.shecare.log.AppLogger;

import java.util.ArrayList;

/**
 * Session of the signed-in user, one per process.
 * <p>
 * Two stores sit behind it:
 * <ul>
 * <li>the SharedPreferences file {@link #PREFS_NAME}: every saveUserPreference/savePreference key
 * (both families share the one file), including the saved login "userName" and "authToken";</li>
 * <li>the user's row in the user_preference table: {@link #init} loads it into memory through
 * UserDataDao.initUserPreferences2Memory when a user is saved.</li>
 * </ul>
 * The plain setters only change the in-memory value: callers write the table or the preferences
 * themselves (for example the login saves "userName" and "authToken" only once all data is in).
 * Values that no store holds (device and screen state, flags of running screens, values fetched
 * from the server) live for the process only.
 */
public class AppSession {

    /**
     * Changing this name points the session at a different, empty file, so the saved login would
     * no longer be found.
     */
    public static final String PREFS_NAME = "shecare_session";

    /**
     * -1 until the launcher (WelcomeActivity) has run in this process. MainActivity reads -1 as
     * "the system restored the app after killing it" and restarts through the launcher.
     */
    public static int UNSET_VALUE = -1;

    /**
     * volatile so a thread that sees a non-null instance also sees it fully built, which the
     * double-checked getInstance needs; clear replaces it.
     */
    private static volatile AppSession instance;

    /**
     * Holds the application context when there is one, so the process-wide object does not keep a
     * screen alive.
     */
    private Context context;
    /**
     * Null until init; storedValue then returns null and edit throws.
     */
    private SharedPreferences preferences;

    private String buildType;
    /**
     * Null until a screen sets it or getCurrentLanguate fills it from resources.
     */
    private String currentLanguate;

    // Sign-in
    private String userName;
    /**
     * Read from the "authToken" key by init; setAuthToken changes only this field.
     */
    private String authToken;
    private String userPswd;
    private String userId;
    private String email;
    private String phoneNumber;
    private String serviceId;
    private String adminAccount;
    private String adminPswd;
    private String weChatUnionId;
    private String wechatNickname;

    // user_preference row
    private String nickName;
    private int status;
    private String birthday;
    private int periodMinLen;
    private int periodMaxLen;
    private int memory_preference_mensesLen;
    private int mensType;
    private String lastPeriodDate;
    private String macAddress;
    private int hardwareType;
    private String taskIDs;
    private String isDataDownloaded;
    private String lastConnectTime;
    /**
     * Starts at 1 before any row is loaded, and again after clear.
     */
    private int memory_preference_tempType = 1;
    private String conceiveDate;
    private String memo;
    private int height;
    private int ttc;
    private int conditions;
    private int courseThermometer;

    // Health records and computed cycle values
    private String weight;
    private long lastConfirmMens;
    private long preProductEndTime;
    private long lastCycleEndTime;
    private long ovulationDayTimestampInCycle;
    private int ovulationDayChangeByOperateType;
    private String recordToCycleParams;
    private String recordToCycleResult;

    // Onboarding choices (HealthRecordsMoreCActivity) and chart filter
    private boolean testStripCheck;
    private boolean tempCheck;
    private boolean otherCheck;
    /**
     * bbtCheck and lhCheck start true, so both chart curves are on in a fresh session, including
     * after clear.
     */
    private boolean bbtCheck = true;
    private boolean lhCheck = true;

    // Server configuration and account links
    private int vipStatus;
    private int vipExpireRestDay;
    private boolean openAIPaper;
    private boolean openLhPaper;
    private boolean aliServerOk;
    private String husbandAd;
    private boolean bindHusbandWechat;
    /**
     * Null until a setter gives a list.
     */
    private ArrayList<LoginInfoResp.WechatHusbandInfo> wechatHusbandInfo;
    private ArrayList<LoginInfoResp.UserPushSetting> userPushSettings;

    // Reminder settings
    private int period_push_switch;
    private int ovulation_push_switch;
    private int temp_push_switch;
    private int paper_push_switch;
    /**
     * 0 until set; testStripListRemindSwitch then falls back to the stored preference keys.
     */
    private int teststrip_remind_day_date_switch;
    private int teststrip_remind_one_date_switch;
    private int temp_remind_day_date_switch;
    private int paperListScheduleRecurrencePushTime;
    private long paperListSchedulePushTime;
    private int measureTemperaturePushTime;

    // Device and screen state
    private boolean thermometerState;
    /**
     * No state from here down is written to a store: every new process and every clear starts
     * these flags false.
     */
    private boolean bluetoothState;
    private boolean bindState;
    private boolean bindActivityActive;
    private boolean mainActivityInBg;
    private boolean deviceConnectActive;
    private boolean oADConnectActive;
    private boolean studyTempActivityActive;
    private boolean LOCK_ACTIVITY_STARTTED;
    private boolean IS_ACCESS_SYSTEM_SERVICES;

    private AppSession() {
    }

    /**
     * The first check skips the lock once the object exists; the second, inside the lock, stops
     * two threads that both saw null from each making one.
     */
    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the preference file, takes the saved login from it and, when a user is saved, loads
     * that user's user_preference row.
     */
    public void init(Context context) {
        // Falls back to the given context only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Read through getStringUserPreference, which turns any stored type into text and gives
        // null when the key is missing.
        userName = getStringUserPreference("userName");
        authToken = getStringUserPreference("authToken");
        // Without a saved user name the table is not read, and the profile fields keep their
        // declared defaults.
        if (!TextUtils.isEmpty(userName)) {
            loadUserPreferenceRow();
        }
    }

    private void loadUserPreferenceRow() {
        try {
            UserDataDao dao = new UserDataDao(context);
            // Fills this session's fields from the user's row; the query that follows reads
            // userPswd and the union id on its own.
            dao.initUserPreferences2Memory(userName);
            Cursor cursor = dao.getSQLiteDatabase().rawQuery(
                    "SELECT userPswd, login_wechat_union_id FROM user_preference WHERE userName = ?",
                    new String[]{userName});
            // With no row for the user, both fields keep their current values.
            if (cursor.moveToFirst()) {
                userPswd = cursor.getString(0);
                weChatUnionId = cursor.getString(1);
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure here is only logged, and init still finishes.
            AppLogger.e("AppSession: user_preference of " + userName + " not loaded: " + e.getMessage());
        }
    }

    /**
     * Drops every in-memory value; the stores and the context are kept. App.clearMemoryValue
     * calls init again right after.
     */
    public void clear() {
        // A new object instead of resetting fields, so every field returns to its declared start
        // value (bbtCheck true, tempType 1, the rest null, 0 or false). userName and authToken
        // stay null until init runs again. Code that kept the old instance from an earlier
        // getInstance still sees the old values.
        synchronized (AppSession.class) {
            AppSession fresh = new AppSession();
            fresh.context = context;
            fresh.preferences = preferences;
            instance = fresh;
        }
    }

    /**
     * Null before init; after clear the new object holds the same context.
     */
    public Context getContext() {
        return context;
    }

    // ---------------------------------------------------------------- preference store

    private Object storedValue(String key) {
        // Before init, or with a null key, every typed getter falls through to its default.
        if (preferences == null || key == null) {
            return null;
        }
        // Reading the raw value instead of getString or getInt avoids the ClassCastException those
        // throw when a key was stored with another type; the getters below convert it instead.
        return preferences.getAll().get(key);
    }

    private SharedPreferences.Editor edit() {
        if (preferences == null) {
            // A write before init fails with this exception instead of being silently dropped.
            throw new IllegalStateException("AppSession.init(Context) has not been called");
        }
        return preferences.edit();
    }

    public void saveUserPreference(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is written.
        edit().putString(key, value).commit();
    }

    public void saveUserPreference(String key, boolean value) {
        edit().putBoolean(key, value).commit();
    }

    /**
     * int and long are stored as different types, but getPreferenceLong reads both, so a key saved
     * one way can be read the other.
     */
    public void saveUserPreference(String key, int value) {
        edit().putInt(key, value).commit();
    }

    public void saveUserPreference(String key, long value) {
        edit().putLong(key, value).commit();
    }

    /**
     * The savePreference family is the same store under another name; a key saved by one family is
     * read by the other.
     */
    public void savePreference(String key, String value) {
        saveUserPreference(key, value);
    }

    public void savePreference(String key, boolean value) {
        saveUserPreference(key, value);
    }

    public void savePreference(String key, int value) {
        saveUserPreference(key, value);
    }

    public void savePreference(String key, long value) {
        saveUserPreference(key, value);
    }

    /**
     * Null when the key is not stored.
     */
    public String getStringUserPreference(String key) {
        return getStringUserPreference(key, null);
    }

    public String getStringUserPreference(String key, String defaultValue) {
        Object value = storedValue(key);
        // Any stored type comes back as text: an int 5 gives "5" and a boolean true gives "true".
        return value == null ? defaultValue : String.valueOf(value);
    }

    public boolean getBooleanUserPreference(String key) {
        return getBooleanUserPreference(key, false);
    }

    public boolean getBooleanUserPreference(String key, boolean defaultValue) {
        Object value = storedValue(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // A stored string also counts: "TRUE" gives true, while any other text, such as "yes",
            // gives false rather than the default.
            return Boolean.parseBoolean((String) value);
        }
        // Numbers and missing keys give the default.
        return defaultValue;
    }

    /**
     * 0 when the key is not stored.
     */
    public int getIntUserPreference(String key) {
        // Read as a long and then cast, so a stored long beyond int range wraps: 4294967297 gives
        // 1.
        return (int) getPreferenceLong(key, 0L);
    }

    public long getLongUserPreference(String key) {
        return getPreferenceLong(key, 0L);
    }

    public int getPreferenceInt(String key) {
        // Same conversion as getIntUserPreference under another name.
        return (int) getPreferenceLong(key, 0L);
    }

    public long getPreferenceLong(String key, long defaultValue) {
        Object value = storedValue(key);
        if (value instanceof Number) {
            // Any Number type counts, so int and long keys read alike, and a float 2.9 truncates
            // to 2.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Text is parsed after trimming: " 42 " gives 42, while "4.2" or "abc" gives the
                // default.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    // ---------------------------------------------------------------- app and device

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    /**
     * The language code of the app resources (R.string.app_language) until a screen sets it.
     */
    public String getCurrentLanguate() {
        // Filled once from resources and cached; before init, with no context, it stays null.
        if (currentLanguate == null && context != null) {
            currentLanguate = context.getString(R.string.app_language);
        }
        return currentLanguate;
    }

    public void setCurrentLanguate(String currentLanguate) {
        // Overrides the resource value for the rest of the process, or until clear.
        this.currentLanguate = currentLanguate;
    }

    /**
     * The exception handler also covers a missing context before init, giving 0.
     */
    public int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Reached as well before init, where the missing context throws inside the try.
            return "";
        }
    }

    /**
     * For example " SheCare/1.0 (Pixel 7; Android 14; com.jalnolor.shecare)".
     */
    public String getUserAgent() {
        // Before init the version and package come out empty, while the device model and Android
        // release are still filled.
        String packageName = context == null ? "" : context.getPackageName();
        return " SheCare/" + getVersionName() + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; " + packageName + ")";
    }

    private DisplayMetrics displayMetrics() {
        // Throws before init, since context is still null.
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    /**
     * The firmware version last stored for the bound thermometer.
     */
    public String getHardwareVersion() {
        // Empty text when no firmware version is stored.
        return getStringUserPreference("firmwareVersion", "");
    }

    // ---------------------------------------------------------------- sign-in

    public String getUserName() {
        // Null before init, when no login is saved, and after clear until init runs again.
        return userName;
    }

    public void setUserName(String userName) {
        // Changes memory only; after clear, init reads the stored "userName" key again.
        this.userName = userName;
    }

    /**
     * "" when no token is held.
     */
    public String getAuthToken() {
        // Callers must use getRealAuthToken to tell whether a token exists at all.
        return authToken == null ? "" : authToken;
    }

    /**
     * The token as held, null when there is none.
     */
    public String getRealAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        // Memory only; the stored "authToken" key keeps its old value until a caller saves it.
        this.authToken = authToken;
    }

    public String getUserPswd() {
        return userPswd;
    }

    public void setUserPswd(String userPswd) {
        this.userPswd = userPswd;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAdminAccount() {
        return adminAccount;
    }

    public void setAdminAccount(String adminAccount) {
        this.adminAccount = adminAccount;
    }

    public String getAdminPswd() {
        return adminPswd;
    }

    public void setAdminPswd(String adminPswd) {
        this.adminPswd = adminPswd;
    }

    public String getWeChatUnionId() {
        return weChatUnionId;
    }

    public void setWeChatUnionId(String weChatUnionId) {
        this.weChatUnionId = weChatUnionId;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    // ---------------------------------------------------------------- profile (user_preference)

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 0 conceive, 1 contraception, 2 other, 3 pregnant.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Cycle length (column periodLen). The average, period and minimum getters all read it.
     */
    public int getPeriodMinLen() {
        return periodMinLen;
    }

    public void setPeriodMinLen(int periodMinLen) {
        this.periodMinLen = periodMinLen;
    }

    public int getAveragePeriodLen() {
        return periodMinLen;
    }

    public int getPeriodAverageLen() {
        return periodMinLen;
    }

    public int getPeriodLen() {
        return periodMinLen;
    }

    public int getPeriodMaxLen() {
        return periodMaxLen;
    }

    public void setPeriodMaxLen(int periodMaxLen) {
        this.periodMaxLen = periodMaxLen;
    }

    /**
     * Menses length (column mensesLen).
     */
    public int getMemory_preference_mensesLen() {
        return memory_preference_mensesLen;
    }

    public void setMemory_preference_mensesLen(int mensesLen) {
        this.memory_preference_mensesLen = mensesLen;
    }

    public int getMensesLen() {
        return memory_preference_mensesLen;
    }

    public int getMensType() {
        return mensType;
    }

    public void setMensType(int mensType) {
        this.mensType = mensType;
    }

    /**
     * yyyy-MM-dd.
     */
    public String getLastPeriodDate() {
        return lastPeriodDate;
    }

    public void setLastPeriodDate(String lastPeriodDate) {
        this.lastPeriodDate = lastPeriodDate;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Thermometer generation (column deviceType).
     */
    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getTaskIDs() {
        return taskIDs;
    }

    public void setTaskIDs(String taskIDs) {
        this.taskIDs = taskIDs;
    }

    public void setIsDataDownloaded(String isDataDownloaded) {
        this.isDataDownloaded = isDataDownloaded;
    }

    public String getLastConnectTime() {
        return lastConnectTime;
    }

    public void setLastConnectTime(String lastConnectTime) {
        this.lastConnectTime = lastConnectTime;
    }

    /**
     * 1 Celsius, 2 Fahrenheit.
     */
    public int getMemory_preference_tempType() {
        return memory_preference_tempType;
    }

    public void setMemory_preference_tempType(int tempType) {
        this.memory_preference_tempType = tempType;
    }

    public String getConceiveDate() {
        return conceiveDate;
    }

    public void setConceiveDate(String conceiveDate) {
        this.conceiveDate = conceiveDate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTtc() {
        return ttc;
    }

    public void setTtc(int ttc) {
        this.ttc = ttc;
    }

    public int getConditions() {
        return conditions;
    }

    public void setConditions(int conditions) {
        this.conditions = conditions;
    }

    public int getCourseThermometer() {
        return courseThermometer;
    }

    public void setCourseThermometer(int courseThermometer) {
        this.courseThermometer = courseThermometer;
    }

    // ---------------------------------------------------------------- records and cycles

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public long getLastConfirmMens() {
        return lastConfirmMens;
    }

    public void setLastConfirmMens(long lastConfirmMens) {
        this.lastConfirmMens = lastConfirmMens;
    }

    public long getPreProductEndTime() {
        return preProductEndTime;
    }

    public void setPreProductEndTime(long preProductEndTime) {
        this.preProductEndTime = preProductEndTime;
    }

    public long getLastCycleEndTime() {
        return lastCycleEndTime;
    }

    public void setLastCycleEndTime(long lastCycleEndTime) {
        this.lastCycleEndTime = lastCycleEndTime;
    }

    public long getOvulationDayTimestampInCycle() {
        return ovulationDayTimestampInCycle;
    }

    public void setOvulationDayTimestampInCycle(long ovulationDayTimestampInCycle) {
        this.ovulationDayTimestampInCycle = ovulationDayTimestampInCycle;
    }

    public int getOvulationDayChangeByOperateType() {
        return ovulationDayChangeByOperateType;
    }

    public void setOvulationDayChangeByOperateType(int ovulationDayChangeByOperateType) {
        this.ovulationDayChangeByOperateType = ovulationDayChangeByOperateType;
    }

    public String getRecordToCycleParams() {
        return recordToCycleParams;
    }

    public void setRecordToCycleParams(String recordToCycleParams) {
        this.recordToCycleParams = recordToCycleParams;
    }

    public String getRecordToCycleResult() {
        return recordToCycleResult;
    }

    public void setRecordToCycleResult(String recordToCycleResult) {
        this.recordToCycleResult = recordToCycleResult;
    }

    // ---------------------------------------------------------------- choices and filters

    public boolean isTestStripCheck() {
        return testStripCheck;
    }

    public void setTestStripCheck(boolean testStripCheck) {
        this.testStripCheck = testStripCheck;
    }

    public boolean isTempCheck() {
        return tempCheck;
    }

    public void setTempCheck(boolean tempCheck) {
        this.tempCheck = tempCheck;
    }

    public void setOtherCheck(boolean otherCheck) {
        this.otherCheck = otherCheck;
    }

    /**
     * Chart filter: both curves show until the user turns one off.
     */
    public boolean isBbtCheck() {
        return bbtCheck;
    }

    public void setBbtCheck(boolean bbtCheck) {
        this.bbtCheck = bbtCheck;
    }

    public boolean isLhCheck() {
        return lhCheck;
    }

    public void setLhCheck(boolean lhCheck) {
        this.lhCheck = lhCheck;
    }

    // ---------------------------------------------------------------- server configuration

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipExpireRestDay(int vipExpireRestDay) {
        this.vipExpireRestDay = vipExpireRestDay;
    }

    public int getVipExpireRestDay() {
        return vipExpireRestDay;
    }

    /**
     * True only when the server's app config reported vipStatus 1.
     */
    public boolean isVip() {
        // The default status 0, and any value other than 1, count as not VIP.
        return vipStatus == 1;
    }

    public boolean isOpenAIPaper() {
        return openAIPaper;
    }

    public void setOpenAIPaper(boolean openAIPaper) {
        this.openAIPaper = openAIPaper;
    }

    public boolean isOpenLhPaper() {
        return openLhPaper;
    }

    public void setOpenLhPaper(boolean openLhPaper) {
        this.openLhPaper = openLhPaper;
    }

    public boolean isAliServerOk() {
        return aliServerOk;
    }

    public String getHusbandAd() {
        return husbandAd;
    }

    public void setHusbandAd(String husbandAd) {
        this.husbandAd = husbandAd;
    }

    public void setBindHusbandWechat(boolean bindHusbandWechat) {
        this.bindHusbandWechat = bindHusbandWechat;
    }

    public ArrayList<LoginInfoResp.WechatHusbandInfo> getWechatHusbandInfo() {
        return wechatHusbandInfo;
    }

    public void setWechatHusbandInfo(ArrayList<LoginInfoResp.WechatHusbandInfo> wechatHusbandInfo) {
        this.wechatHusbandInfo = wechatHusbandInfo;
    }

    public void setUserPushSettings(ArrayList<LoginInfoResp.UserPushSetting> userPushSettings) {
        this.userPushSettings = userPushSettings;
    }

    // ---------------------------------------------------------------- reminders

    public void setPeriod_push_switch(int period_push_switch) {
        this.period_push_switch = period_push_switch;
    }

    public void setOvulation_push_switch(int ovulation_push_switch) {
        this.ovulation_push_switch = ovulation_push_switch;
    }

    public void setTemp_push_switch(int temp_push_switch) {
        this.temp_push_switch = temp_push_switch;
    }

    public void setPaper_push_switch(int paper_push_switch) {
        this.paper_push_switch = paper_push_switch;
    }

    public void setTeststrip_remind_day_date_switch(int teststrip_remind_day_date_switch) {
        // Read first by testStripListRemindSwitch, where 1 means on.
        this.teststrip_remind_day_date_switch = teststrip_remind_day_date_switch;
    }

    public void setTeststrip_remind_one_date_switch(int teststrip_remind_one_date_switch) {
        this.teststrip_remind_one_date_switch = teststrip_remind_one_date_switch;
    }

    public void setTemp_remind_day_date_switch(int temp_remind_day_date_switch) {
        this.temp_remind_day_date_switch = temp_remind_day_date_switch;
    }

    public void setPaperListScheduleRecurrencePushTime(int paperListScheduleRecurrencePushTime) {
        this.paperListScheduleRecurrencePushTime = paperListScheduleRecurrencePushTime;
    }

    public void setPaperListSchedulePushTime(long paperListSchedulePushTime) {
        this.paperListSchedulePushTime = paperListSchedulePushTime;
    }

    public void setMeasureTemperaturePushTime(int measureTemperaturePushTime) {
        this.measureTemperaturePushTime = measureTemperaturePushTime;
    }

    /**
     * True when the daily or the one-day strip reminder is on, as last synced from the server.
     * The per-user preference keys PushSettingApi stores are used while nothing has been synced
     * in this process.
     */
    public boolean testStripListRemindSwitch() {
        // A 1 in memory decides at once; a 0 in memory does not turn off a stored 1, because the
        // preference keys are checked next.
        if (teststrip_remind_day_date_switch == 1 || teststrip_remind_one_date_switch == 1) {
            return true;
        }
        // For user name "u1" the keys are "u1_teststrip_remind_day_date_switch" and
        // "u1_teststrip_remind_one_date_switch"; with no user name they begin with "null_".
        return getIntUserPreference(userName + "_teststrip_remind_day_date_switch") == 1
                || getIntUserPreference(userName + "_teststrip_remind_one_date_switch") == 1;
    }

    // ---------------------------------------------------------------- device and screen state

    public boolean isThermometerState() {
        return thermometerState;
    }

    public void setThermometerState(boolean thermometerState) {
        this.thermometerState = thermometerState;
    }

    public boolean isBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(boolean bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public boolean isBindState() {
        return bindState;
    }

    public void setBindState(boolean bindState) {
        this.bindState = bindState;
    }

    public boolean isBindActivityActive() {
        return bindActivityActive;
    }

    public void setBindActivityActive(boolean bindActivityActive) {
        this.bindActivityActive = bindActivityActive;
    }

    public boolean isMainActivityInBg() {
        return mainActivityInBg;
    }

    public void setMainActivityInBg(boolean mainActivityInBg) {
        this.mainActivityInBg = mainActivityInBg;
    }

    public boolean isDeviceConnectActive() {
        return deviceConnectActive;
    }

    public void setDeviceConnectActive(boolean deviceConnectActive) {
        this.deviceConnectActive = deviceConnectActive;
    }

    public boolean isOADConnectActive() {
        return oADConnectActive;
    }

    public void setOADConnectActive(boolean oADConnectActive) {
        this.oADConnectActive = oADConnectActive;
    }

    public boolean isStudyTempActivityActive() {
        return studyTempActivityActive;
    }

    public void setStudyTempActivityActive(boolean studyTempActivityActive) {
        this.studyTempActivityActive = studyTempActivityActive;
    }

    public void setLOCK_ACTIVITY_STARTTED(boolean LOCK_ACTIVITY_STARTTED) {
        this.LOCK_ACTIVITY_STARTTED = LOCK_ACTIVITY_STARTTED;
    }

    public void setIS_ACCESS_SYSTEM_SERVICES(boolean IS_ACCESS_SYSTEM_SERVICES) {
        this.IS_ACCESS_SYSTEM_SERVICES = IS_ACCESS_SYSTEM_SERVICES;
    }
}
