/*
 * Takes the aggregated data downloaded at login and writes it into the local store through
 * UserDataDao, mirroring many values into the AppSession singleton. storeAllData is the only
 * public entry point: it opens one database transaction and calls the private savers in a fixed
 * order, each gated by null checks on the payload. The savers share the repository, the AppSession
 * instance and the recordList field. The avatar download runs on its own thread and is not part of
 * that transaction. The five-argument constructor supplies the platform fields that
 * saveLoginCredentials uses when the session has no password.
 */
package com.jalnolor.shecare.personal.login;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合接口数据存储逻辑
 */
public class LoginDataSaver {

    /**
     * Set only by the five-argument constructor; with the two-argument constructor they stay 0 and
     * null, and saveLoginCredentials passes them to insertUserPlatformID in the no-password case.
     */
    private int platformType;
    private String platformId;
    private String platformKey;

    /**
     * Supplies both the write methods and the SQLiteDatabase whose transaction storeAllData opens
     * and closes.
     */
    private UserDataDao repository;
    /**
     * Passed as the context to StorageUtils when the avatar image is saved.
     */
    private LoginActivity activity;
    /**
     * Replaced in saveRecordsAndWeight by the list read back after records are stored; its initial
     * empty list is never read before that.
     */
    private List<UserRecordData> recordList = new ArrayList<>();

    /**
     * Leaves the platform fields at 0 and null, so it suits logins where the session holds a
     * password.
     */
    public LoginDataSaver(LoginActivity activity, UserDataDao repository) {
        this.activity = activity;
        this.repository = repository;
    }

    /**
     * Because >> binds tighter than &, this shifts first and then masks to size bits; e.g. value
     * 52 (110100), size 3, startIndex 2 gives 52 >> 2 = 13 (1101), 13 & 7 = 5.
     */
    private int getBits(int value, int size, int startIndex) {
        return value >> startIndex & (int) (Math.pow(2, size) - 1);
    }

    /**
     * Returns on a null or empty list; otherwise only the last entry is stored, with the firmware
     * version going to a session preference and the MAC address and device type to user
     * preferences.
     */
    private void saveHardwareInfo(List<DownloadDataInfo.AppHardware> hardwareList) {
        if (hardwareList == null || hardwareList.size() == 0)
            return;

        DownloadDataInfo.AppHardware recentHardware = hardwareList.get(hardwareList.size() - 1);
        String macAddress = recentHardware.getMacAddress();
        int deviceType = recentHardware.getHardHardwareType();
        String hardwareVersion = recentHardware.getHardHardwareVersion();

        AppSession.getInstance().saveUserPreference("firmwareVersion", hardwareVersion);
        repository.updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", macAddress);
        repository.updateUserPreference(AppSession.getInstance().getUserName(), "deviceType", deviceType);
        AppSession.getInstance().setMacAddress(macAddress);
    }

    /**
     * Any exception is left to saveLhAndHcg, which catches it.
     */
    private void saveHcgData(List<DownloadDataInfo.AppHcg> hcgList) throws Exception {
        repository.insertRecordHCG(hcgList);
    }

    /**
     * Writes all three values as strings in a single updateUserPrefList call that also sets
     * isHealthInfoSynced to synced, then copies them into the session; maxPeriod is stored under
     * periodLen and as the session's period minimum length.
     */
    private void saveMenstrualPreferences(int menstrualLen, int maxPeriod, int type, int synced) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add("mensesLen");
        keys.add("periodLen");
        keys.add("mensesType");

        ArrayList<String> values = new ArrayList<>();
        values.add(String.valueOf(menstrualLen));
        values.add(String.valueOf(maxPeriod));
        values.add(String.valueOf(type));

        repository.updateUserPrefList(AppSession.getInstance().getUserName(), keys, values, "isHealthInfoSynced", synced);
        AppSession.getInstance().setMemory_preference_mensesLen(menstrualLen);
        AppSession.getInstance().setPeriodMinLen(maxPeriod);
        AppSession.getInstance().setMensType(type);
    }

    private void saveHormoneData(List<DownloadDataInfo.HormoneResultBean> hormoneResultBeans) {
        repository.insertRecordHormone(hormoneResultBeans);
    }

    private void saveAlgCycles(List<DownloadDataInfo.AlgCycle> algCycles) {
        repository.saveALCycleOutput(algCycles, 1);
    }

    private void saveLhData(List<DownloadDataInfo.AppLh> lhList) throws Exception {
        repository.insertRecordLH(lhList);
    }

    /**
     * After saving, reads back the last menses record to refresh lastPeriodDate: the user
     * preference gets the getDateToSencond value as a string, the session gets the getDateStr2bit
     * value; nothing changes when no such record exists.
     */
    private void saveBtRecords(List<DownloadDataInfo.AppBtrecord> btRecords) {
        repository.saveRecordData(btRecords);
        UserRecordData lastPeriodRecord = repository.getLastMensesRecordData(AppSession.getInstance().getUserName());
        if (lastPeriodRecord != null) {
            repository.updateUserPreference(AppSession.getInstance().getUserName(), "lastPeriodDate", String.valueOf(DateUtils.getDateToSencond(DateUtils.getDateStr2bit(lastPeriodRecord.getRecordDate()))));
            AppSession.getInstance().setLastPeriodDate(DateUtils.getDateStr2bit(lastPeriodRecord.getRecordDate()));
        }
    }

    private void saveTemperatures(List<DownloadDataInfo.AppTemperature> tempList) {
        AppLogger.info("Login saveTemperatureData!");
        repository.saveTempearatureData(tempList);
    }

    /**
     * Each field arrives as a string and is parsed only when non-empty, so missing fields keep
     * UserUnitDS's defaults; non-numeric text makes Integer.valueOf or Float.valueOf throw, which
     * escapes through saveAlgResults to storeAllData and rolls back the whole transaction.
     */
    private void saveAlgData(DownloadDataInfo.AlgData algData) {
        UserUnitDS ds = new UserUnitDS();
        if (!TextUtils.isEmpty(algData.getDataValidCycleCount())) {
            int validCycleCount = Integer.valueOf(algData.getDataValidCycleCount());
            ds.validCycleCount = validCycleCount;
        }

        if (!TextUtils.isEmpty(algData.getDataAverageMenstruationLength())) {
            float averageMenstruationLength = Float.valueOf(algData.getDataAverageMenstruationLength());
            ds.averageMenstruationLength = averageMenstruationLength;
        }

        if (!TextUtils.isEmpty(algData.getDataMenstruationErrorLength())) {
            float menstruationErrorLength = Float.valueOf(algData.getDataMenstruationErrorLength());
            ds.menstruationLengthError = menstruationErrorLength;
        }

        if (!TextUtils.isEmpty(algData.getDataAverageCycleLength())) {
            float averageCycleLength = Float.valueOf(algData.getDataAverageCycleLength());
            ds.averageCycleLength = averageCycleLength;
        }

        if (!TextUtils.isEmpty(algData.getDataCycleErrorLength())) {
            float cycleErrorLength = Float.valueOf(algData.getDataCycleErrorLength());
            ds.cycleLengthError = cycleErrorLength;
        }

        if (!TextUtils.isEmpty(algData.getDataAverageLuteumPhaseLength())) {
            float averageLuteumPhaseLength = Float.valueOf(algData.getDataAverageLuteumPhaseLength());
            ds.averageLuteumPhaseLength = averageLuteumPhaseLength;
        }

        if (!TextUtils.isEmpty(algData.getDataAbnormalCaseAlert())) {
            int abnormalCaseAlert = Integer.valueOf(algData.getDataAbnormalCaseAlert());
            ds.abnormalCaseAlert = abnormalCaseAlert;
        }

        repository.saveALUserData(ds, 1);
    }

    /**
     * Null or empty IDs are written as "" rather than skipped, so all five columns are always set
     * in one ContentValues update.
     */
    private void saveThirdAccount(DownloadDataInfo.ThirdAccount thirdAccount) {
        if (thirdAccount != null) {
            String wxID = thirdAccount.getLoginWechatOpenId();
            String qqID = thirdAccount.getLoginQqSid();
            String sinaID = thirdAccount.getLoginSinaSid();
            String faceBookID = thirdAccount.getLoginFacebookSid();
            String wxUnionId = thirdAccount.getLoginWechatUnionId();

            ContentValues values = new ContentValues();
            values.put("wxID", TextUtils.isEmpty(wxID) ? "" : wxID);
            values.put("login_wechat_union_id", TextUtils.isEmpty(wxUnionId) ? "" : wxUnionId);
            values.put("wbID", TextUtils.isEmpty(sinaID) ? "" : sinaID);
            values.put("qqID", TextUtils.isEmpty(qqID) ? "" : qqID);
            values.put("fbID", TextUtils.isEmpty(faceBookID) ? "" : faceBookID);
            repository.updateUserPreference(AppSession.getInstance().getUserName(), values);
        }
    }

    /**
     * Cycles are saved only when the list is non-empty, and the algorithm summary independently
     * when present; a failure here is not caught locally.
     */
    private void saveAlgResults(DownloadDataInfo.Data data) {
        List<DownloadDataInfo.AlgCycle> algCycles = data.getAlgCycleList();
        DownloadDataInfo.AlgData algData = data.getAlgData();

        if (algCycles != null && algCycles.size() > 0) {
            AppLogger.info("保存下载cycle size:" + algCycles.size());
            saveAlgCycles(algCycles);
        }

        if (algData != null) {
            AppLogger.info("保存下载userInfoBean");
            saveAlgData(algData);
        }
    }

    /**
     * Null arguments are replaced with empty beans so the getters below can be called; the values
     * are then collected into parallel key and value lists and written in one updateUserPrefList
     * call, with session setters applied afterwards.
     */
    private void saveUserInfo(DownloadDataInfo.AppUser user, DownloadDataInfo.AppShecare shecare, DownloadDataInfo.ThirdAccount thirdAccount) {
        if (user == null) {
            user = new DownloadDataInfo.AppUser();
        }
        if (shecare == null) {
            shecare = new DownloadDataInfo.AppShecare();
        }
        if (thirdAccount == null) {
            thirdAccount = new DownloadDataInfo.ThirdAccount();
        }

        // The third-party unique ID becomes the stored userId and the session user ID.
        final String uid = thirdAccount.getLoginUniqueId();
        final String avatar = user.getUserAvatar();
        int menstrualLen = shecare.getShecareMenstrualLen();
        int maxPeriod = shecare.getShecarePeriodLen();
        int shecarePeriodMaxLen = shecare.getShecarePeriodLenMax();
        String birthday = user.getUserBirthday();
        if (TextUtils.isEmpty(birthday)) {
            birthday = "";
        }
        String nickName = user.getUserNickName();
        int unitValue_status = shecare.getShecarePhysiologyStatus();
        int unitValue_tempType = shecare.getShecareTempType();
        String pin = shecare.getShecarePin();
        int userHeight = user.getUserHeight();
        int shecareHealthContidion = shecare.getShecareHealthContidion();
        int ttc = shecare.getShecareConceiveMethod();
        String memo = user.getUserMemo();
        String cStartTime = "";
        String cEndTime = "";
        long userConceiveTime = user.getConceiveDatetime();
        long messageLastReceiveTime = user.getMessageLastReceiveDatetime();
        int algorithmDataVersion = shecare.getShecareAlgorithmDataVersion();
        int shecareCourseThermometer = shecare.getShecareCourseThermometer();

        String device = user.getDevice();

        String language = user.getLanguage();
        // A missing server language falls back to MultiLanguageUtil's current language before it
        // is stored and mapped below.
        if (TextUtils.isEmpty(language)) {
            language = MultiLanguageUtil.getLanguage();
        }
        final String userName = AppSession.getInstance().getUserName();
        long gmtCreateDatetime = user.getGmtCreateDatetime();
        long gmtModifiedDatetime = user.getGmtModifiedDatetime();

        // Exceptions inside this block are logged and swallowed, so storeAllData's transaction
        // still commits whatever was written before the failure.
        try {
            if (avatar != null && avatar.length() > 0) {
                // Runs on a new RxJava thread, outside the database transaction, so storeAllData
                // can return before the image is saved; errors are only printed.
                Schedulers.newThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The file name and preference key are built from the session user
                            // name, e.g. user name "amy" gives "amy_avatar.jpg" and key
                            // "user_avatar_amy".
                            String filename = AppSession.getInstance().getUserName() + "_avatar.jpg";
                            String avatar_uri = avatar;
                            AppSession.getInstance().saveUserPreference("user_avatar_" + AppSession.getInstance().getUserName(), avatar_uri);
                            StorageUtils.saveImage2SDCardPrivateCacheDirFromNetwork(avatar_uri, filename, activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Each key is added together with its value, so index i of keys always pairs with
            // index i of values; keep additions paired when extending the list.
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            keys.add("birthday");
            values.add(birthday);
            keys.add("avatar");
            values.add(avatar);
            AppSession.getInstance().setBirthday(birthday);

            // The nickname and its synced flag are written only when the server sent a non-empty
            // nickname, so otherwise the key is left out of the update.
            if (!TextUtils.isEmpty(nickName)) {
                keys.add("nickName");
                values.add(nickName);
                keys.add("isNickNameSynced");
                values.add("1");
                AppSession.getInstance().setNickName(nickName);
                AppLogger.info("用户昵称:" + AppSession.getInstance().getNickName());
            }

            AppSession.getInstance().saveUserPreference("bindType", "bindThermometer");

            // Writes the menstrual preferences in its own update before the main list, with type
            // fixed to 0 and synced set to 1.
            saveMenstrualPreferences(menstrualLen, maxPeriod, 0, 1);
            keys.add("state");
            values.add(String.valueOf(unitValue_status));
            keys.add("isStateSynced");
            values.add("1");
            AppSession.getInstance().setStatus(unitValue_status);
            AppLogger.info("用户状态:" + AppSession.getInstance().getStatus());

            int tempType = unitValue_tempType;
            // Any value other than 2 maps to 1; e.g. 0 or 3 become 1, 2 stays 2; the stored value
            // is then read back from the session.
            int currentTempType = tempType == 2 ? 2 : 1;

            AppSession.getInstance().setMemory_preference_tempType(currentTempType);
            keys.add("tempType");
            values.add(String.valueOf(AppSession.getInstance().getMemory_preference_tempType()));
            keys.add("isTempTypeSynced");
            values.add("1");
            AppLogger.info("温度类别:" + AppSession.getInstance().getMemory_preference_tempType());

            // An empty pin is left out of the update rather than written.
            if (!TextUtils.isEmpty(pin)) {
                keys.add("pin");
                values.add(pin);
            }
            keys.add("user_height");
            values.add(String.valueOf(userHeight));
            keys.add("healthConditions");
            values.add(String.valueOf(shecareHealthContidion));
            keys.add("methodsOfConceive");
            values.add(String.valueOf(ttc));
            keys.add("shecare_period_len_max");
            values.add(String.valueOf(shecarePeriodMaxLen));
            keys.add("user_conceive_time");
            values.add(String.valueOf(userConceiveTime));
            keys.add("message_last_receive_time");
            values.add(String.valueOf(messageLastReceiveTime));
            keys.add("user_memo");
            values.add(memo);
            if (!TextUtils.isEmpty(cStartTime)) {
                keys.add("confinementStart");
                values.add(cStartTime);
            }
            if (!TextUtils.isEmpty(cEndTime)) {
                keys.add("confinementEnd");
                values.add(cEndTime);
            }
            keys.add("algorithmVersion");
            values.add(String.valueOf(algorithmDataVersion));
            keys.add("shecare_course_thermometer");
            values.add(String.valueOf(shecareCourseThermometer));

            keys.add("device");
            values.add(device);
            keys.add("app_language");
            values.add(language);
            keys.add("createDate");
            values.add(String.valueOf(gmtCreateDatetime));
            keys.add("updateDate");
            values.add(String.valueOf(gmtModifiedDatetime));
            keys.add("userId");
            values.add(uid);

            // One write for all collected keys, also setting isHealthInfoSynced to 1.
            repository.updateUserPrefList(AppSession.getInstance().getUserName(), keys, values, "isHealthInfoSynced", 1);
            AppSession.getInstance().setUserId(uid);
            AppSession.getInstance().setHeight(userHeight);
            AppSession.getInstance().setConditions(shecareHealthContidion);
            AppSession.getInstance().setTtc(ttc);
            AppSession.getInstance().setPeriodMaxLen(shecarePeriodMaxLen);
            AppSession.getInstance().setMemo(memo);

            AppSession.getInstance().setConceiveDate(DateUtils.getSimpleDate(userConceiveTime));

            // The per-user WeChat switch preference is reset to 0 on every save.
            AppSession.getInstance().saveUserPreference(userName + "_WechatServiceSwitch", 0);
            AppSession.getInstance().setCourseThermometer(shecareCourseThermometer);

            // Maps the language type to a display string; e.g. type 4 yields language_english,
            // while any type outside 1 to 9 keeps the system-default string.
            int languageType = MultiLanguageUtil.getLanguageType(language);
            String languageStr = App.getAppString(R.string.language_system_default);
            switch (languageType) {
                case 1:
                    languageStr = App.getAppString(R.string.language_ch);
                    break;
                case 2:
                    languageStr = App.getAppString(R.string.language_tw);
                    break;
                case 3:
                    languageStr = App.getAppString(R.string.language_hk);
                    break;
                case 4:
                    languageStr = App.getAppString(R.string.language_english);
                    break;
                case 5:
                    languageStr = App.getAppString(R.string.language_de);
                    break;
                case 6:
                    languageStr = App.getAppString(R.string.language_fr);
                    break;
                case 7:
                    languageStr = App.getAppString(R.string.language_it);
                    break;
                case 8:
                    languageStr = App.getAppString(R.string.language_es);
                    break;
                case 9:
                    languageStr = App.getAppString(R.string.language_ja);
                    break;
                default:
                    break;
            }

            MultiLanguageUtil.getInstance().setLanguage(languageType, languageStr);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.info("保存user_preference信息出现异常:" + e.getMessage());
        }
    }

    /**
     * LH is stored before HCG, so an exception in the LH insert skips HCG; it is logged and
     * swallowed, leaving the transaction able to commit.
     */
    private void saveLhAndHcg(DownloadDataInfo.Data data) {
        try {
            saveLhData(data.getAppLhList());
            saveHcgData(data.getAppHcgList());
        } catch (Exception e) {
            AppLogger.info("storeLHHCGBU failed!");
            e.printStackTrace();
        }
    }

    /**
     * Both savers are called even when only one of the two lists is non-null.
     */
    private void saveRecordsAndWeight(DownloadDataInfo.Data data) {
        saveTemperatures(data.getAppTemperatureList());
        saveBtRecords(data.getAppBtrecordList());
        // Walks the returned list in order and takes the first weight that is neither empty nor
        // "0"; e.g. weights "", "0", "52.5", "50" set the session weight to "52.5"; an empty or
        // null list leaves the weight unchanged.
        recordList = repository.getAllRecordDataListDESC(AppSession.getInstance().getUserName());
        if (recordList == null || recordList.size() <= 0) {
            return;
        }

        for (int i=0;i<recordList.size();i++) {
            String record = recordList.get(i).getWeightsInfo();
            if (!TextUtils.isEmpty(record) && !"0".equals(record)) {
                AppSession.getInstance().setWeight(record);
                Log.d("myHealth", "weigth 1 = " + AppSession.getInstance().getWeight());
                break;
            }
        }
    }

    /**
     * With a password in the session, the name and password are inserted; otherwise it is a
     * third-party login, and the platform ID row is inserted only when no userName value exists
     * yet, so repeat logins do not add it again.
     */
    private void saveLoginCredentials() {
        if (!TextUtils.isEmpty(AppSession.getInstance().getUserPswd())) {
            repository.insertUserPreference(AppSession.getInstance().getUserName(), AppSession.getInstance().getUserPswd());
        } else {
            AppLogger.info("第三方登陆中...");
            String userName = repository.getSqliteKeyValue(AppSession.getInstance().getUserName(), "userName");
            if (userName == null) {
                repository.insertUserPlatformID(AppSession.getInstance().getUserName(), platformType, platformId, platformKey);
            }
        }
    }

    /**
     * Returns false at once for null data. Each section runs only when its part of the payload is
     * present; setTransactionSuccessful is reached only if no exception escapes, and
     * endTransaction in finally then commits or rolls back. Returns true unless an exception
     * reached the catch below.
     */
    public boolean storeAllData(DownloadDataInfo.Data data) {
        boolean isSuccess = true;
        if (data == null) {
            return false;
        }

        try {
            repository.getSQLiteDatabase().beginTransaction();

            saveLoginCredentials();

            // Hardware info is written only when the temperature list is non-null;
            // saveHardwareInfo then checks its own list.
            if (data.getAppTemperatureList() != null) {
                saveHardwareInfo(data.getAppHardwareList());
            }

            if (data.getThirdAccount() != null) {
                saveThirdAccount(data.getThirdAccount());
            }

            // The third account is also passed here because saveUserInfo takes the userId from it.
            if (data.getAppUser() != null || data.getAppShecare() != null || data.getThirdAccount() != null) {
                saveUserInfo(data.getAppUser(), data.getAppShecare(), data.getThirdAccount());
            }

            if (data.getAppBtrecordList() != null || data.getAppTemperatureList() != null) {
                saveRecordsAndWeight(data);
            }

            // Algorithm results, including the summary data, are saved only when the cycle list
            // itself is non-null.
            if (data.getAlgCycleList() != null) {
                saveAlgResults(data);
            }

            if (data.getAppLhList() != null || data.getAppHcgList() != null) {
                saveLhAndHcg(data);
            }

            if (data.getHormoneList() != null) {
                saveHormoneData(data.getHormoneList());
            }

            // Must come after every save; an exception anywhere above skips it so the transaction
            // is rolled back.
            repository.getSQLiteDatabase().setTransactionSuccessful();

        } catch (Exception e) {
            isSuccess = false;
            AppLogger.error("出现异常:" + e.getMessage());
        } finally {
            // Always closes the transaction, including on the early failure path, so the database
            // is not left inside an open transaction.
            repository.getSQLiteDatabase().endTransaction();
        }
        return isSuccess;
    }

    /**
     * Used for third-party logins, where the platform type, ID and key are needed by
     * saveLoginCredentials.
     */
    public LoginDataSaver(LoginActivity activity, UserDataDao repository, int platformType, String platformId, String platformKey) {
        this.activity = activity;
        this.repository = repository;
        this.platformType = platformType;
        this.platformId = platformId;
        this.platformKey = platformKey;
    }
}
