/*
 * Models a nested bundle of user-related data as plain mutable objects. The outer class extends
 * BaseModel and carries one Data object. Data in turn gathers a user profile, several lists of
 * dated entries, hardware entries, a settings record, summary values, account identifiers, cycle
 * results and hormone entries. Every nested type is a public static class with private fields and
 * a public getter and setter per field, so it can be built with the default no-argument
 * constructor and filled field by field without any outer instance. No method validates, copies or
 * derives anything, and the only shared state is Data's allLogin field, which two accessor pairs
 * read and write.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

/**
 * Adds a single data field to whatever BaseModel already carries; nothing from BaseModel is
 * overridden here. The nested classes below do not extend BaseModel. They inherit only from
 * Object, so they have identity equals and hashCode: two AppUser objects with identical fields
 * still compare unequal.
 */
public class DownloadDataInfo extends BaseModel {

    /**
     * Starts as null and stays null until setData runs, so a caller must check getData() for null
     * before walking into the nested lists.
     */
    private Data data;

    /**
     * Returns the stored reference itself rather than a copy. Changes made through it to the Data
     * object are seen by every other holder of this wrapper.
     */
    public Data getData() {
        return data;
    }

    /**
     * Stores the reference as given, with no copy and no null check. Passing null clears it, and
     * later edits to the passed object show through getData().
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Aggregates one value for each single-record type and one list for each repeated record type.
     * Every field starts as null and no list is created empty. For example, getAppLhList() on a
     * fresh Data returns null, and a for-each loop over that result throws NullPointerException,
     * so each list needs a guard before iteration.
     */
    public static class Data {
        private AppUser appUser;
        private List<AppTemperature> appTemperatureList;
        private List<AppBtrecord> appBtrecordList;
        private List<AppLh> appLhList;
        private List<AppHcg> appHcgList;
        private List<AppHardware> appHardwareList;
        private AppShecare appShecare;
        private AlgData algData;
        /**
         * Typed ThirdAccount although named allLogin. It is read and written both by
         * getAllLogin/setAllLogin and by getThirdAccount/setThirdAccount, so both pairs always see
         * the same object or both see null.
         */
        private ThirdAccount allLogin;
        private List<AlgCycle> algCycleList;
        /**
         * Holds HormoneResultBean entries under the name hormoneList. Its accessors are
         * getHormoneList and setHormoneList, not names built from the element type.
         */
        private List<HormoneResultBean> hormoneList;

        /**
         * Returns null until setAppUser runs. Even then it is a single object, not a list, so a
         * Data carries at most one profile.
         */
        public AppUser getAppUser() {
            return appUser;
        }

        public void setAppUser(AppUser appUser) {
            this.appUser = appUser;
        }

        /**
         * Returns the internal list reference. Removing from or adding to the returned list
         * changes what this Data holds.
         */
        public List<AppTemperature> getAppTemperatureList() {
            return appTemperatureList;
        }

        /**
         * Keeps the caller's list object rather than copying it. After setAppTemperatureList(list)
         * with two entries, a later list.add(entry) makes getAppTemperatureList().size() return 3.
         * The same reference sharing holds for every list setter in Data.
         */
        public void setAppTemperatureList(List<AppTemperature> appTemperatureList) {
            this.appTemperatureList = appTemperatureList;
        }

        public List<AppBtrecord> getAppBtrecordList() {
            return appBtrecordList;
        }

        /**
         * Accepts null or an empty list alike. Readers therefore have two distinct "no entries"
         * states to handle: null and size 0.
         */
        public void setAppBtrecordList(List<AppBtrecord> appBtrecordList) {
            this.appBtrecordList = appBtrecordList;
        }

        public List<AppLh> getAppLhList() {
            return appLhList;
        }

        public void setAppLhList(List<AppLh> appLhList) {
            this.appLhList = appLhList;
        }

        public List<AppHcg> getAppHcgList() {
            return appHcgList;
        }

        public void setAppHcgList(List<AppHcg> appHcgList) {
            this.appHcgList = appHcgList;
        }

        /**
         * Returns whatever list was last set, or null. Nothing here checks that each hardware
         * entry appears once, so a list may hold duplicates.
         */
        public List<AppHardware> getAppHardwareList() {
            return appHardwareList;
        }

        public void setAppHardwareList(List<AppHardware> appHardwareList) {
            this.appHardwareList = appHardwareList;
        }

        public AppShecare getAppShecare() {
            return appShecare;
        }

        public void setAppShecare(AppShecare appShecare) {
            this.appShecare = appShecare;
        }

        /**
         * A single AlgData object, not a list. It is null until set, and its own fields are
         * Strings that also start null.
         */
        public AlgData getAlgData() {
            return algData;
        }

        public void setAlgData(AlgData algData) {
            this.algData = algData;
        }

        /**
         * Reads the same field as getThirdAccount(), so the two calls return the identical object,
         * or both return null.
         */
        public ThirdAccount getAllLogin() {
            return allLogin;
        }

        public void setAllLogin(ThirdAccount allLogin) {
            this.allLogin = allLogin;
        }

        /**
         * Returns the cycle list as stored. No sorting by cycNumber or by any date happens here,
         * so the order is whatever the list held when set.
         */
        public List<AlgCycle> getAlgCycleList() {
            return algCycleList;
        }

        public void setAlgCycleList(List<AlgCycle> algCycleList) {
            this.algCycleList = algCycleList;
        }

        public List<HormoneResultBean> getHormoneList() {
            return hormoneList;
        }

        public void setHormoneList(List<HormoneResultBean> hormoneList) {
            this.hormoneList = hormoneList;
        }

        /**
         * Alias of getAllLogin(). Both return the allLogin field, with no conversion and no
         * separate storage.
         */
        public ThirdAccount getThirdAccount() {
            return allLogin;
        }

        /**
         * Writes allLogin just as setAllLogin does, so whichever of the two setters runs last
         * decides what both getters return. For example, setAllLogin(a) followed by
         * setThirdAccount(b) leaves getAllLogin() returning b.
         */
        public void setThirdAccount(ThirdAccount allLogin) {
            this.allLogin = allLogin;
        }
    }

    /**
     * Holds one user profile as flat fields. The int fields userAge and userHeight and the long
     * time fields default to 0, so a value never set cannot be told apart from a stored 0. The
     * String fields default to null.
     */
    public static class AppUser {
        private String userId;
        private String userNickName;
        /**
         * Stored independently of userBirthday. No method derives one from the other, so the two
         * can disagree if only one is updated.
         */
        private int userAge;
        private String userBirthday;
        private String userAvatar;
        /**
         * An int, so a fractional height cannot be kept. Casting 165.7 to int before setUserHeight
         * stores 165, because the cast truncates toward zero.
         */
        private int userHeight;
        private long conceiveDatetime;
        private String pushId;
        /**
         * gmtCreateDatetime and gmtModifiedDatetime are independent longs. No setter here touches
         * the modified time when another field changes, so keeping it current is up to the code
         * that edits the profile.
         */
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;
        private String device;
        private String language;
        private long messageLastReceiveDatetime;
        private String userMemo;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public int getUserAge() {
            return userAge;
        }

        /**
         * Accepts any int, including negatives and zero. No range is checked here.
         */
        public void setUserAge(int userAge) {
            this.userAge = userAge;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public int getUserHeight() {
            return userHeight;
        }

        public void setUserHeight(int userHeight) {
            this.userHeight = userHeight;
        }

        public long getConceiveDatetime() {
            return conceiveDatetime;
        }

        public void setConceiveDatetime(long conceiveDatetime) {
            this.conceiveDatetime = conceiveDatetime;
        }

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public long getMessageLastReceiveDatetime() {
            return messageLastReceiveDatetime;
        }

        public void setMessageLastReceiveDatetime(long messageLastReceiveDatetime) {
            this.messageLastReceiveDatetime = messageLastReceiveDatetime;
        }

        public String getUserMemo() {
            return userMemo;
        }

        /**
         * Stores the memo text unchanged. Null, empty and very long strings are all accepted,
         * since no length or content check exists.
         */
        public void setUserMemo(String userMemo) {
            this.userMemo = userMemo;
        }
    }

    /**
     * One dated temperature entry keyed by the string temUniqueId. temTemperature is a double with
     * no unit attached in this class. temDel, temIsBbt and temType are plain ints whose meanings
     * are not encoded here. A fresh object reads 0 for those ints and 0.0 for the temperature.
     */
    public static class AppTemperature {
        private String temUniqueId;
        private long datetime;
        /**
         * A double, so equality tests on derived values need a tolerance. For example, 0.1 + 0.2
         * does not equal 0.3 in double arithmetic, even though a value stored and read back
         * unchanged compares equal to itself.
         */
        private double temTemperature;
        /**
         * Kept as an int rather than a boolean, so any int is accepted. Code reading it should not
         * assume that only 0 and 1 occur.
         */
        private int temDel;
        private int temIsBbt;
        private int temType;
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;

        public String getTemUniqueId() {
            return temUniqueId;
        }

        public void setTemUniqueId(String temUniqueId) {
            this.temUniqueId = temUniqueId;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public double getTemTemperature() {
            return temTemperature;
        }

        /**
         * Stores the double exactly as given. NaN and the infinities are accepted, because nothing
         * checks the value.
         */
        public void setTemTemperature(double temTemperature) {
            this.temTemperature = temTemperature;
        }

        public int getTemDel() {
            return temDel;
        }

        public void setTemDel(int temDel) {
            this.temDel = temDel;
        }

        public int getTemIsBbt() {
            return temIsBbt;
        }

        public void setTemIsBbt(int temIsBbt) {
            this.temIsBbt = temIsBbt;
        }

        public int getTemType() {
            return temType;
        }

        public void setTemType(int temType) {
            this.temType = temType;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }
    }

    /**
     * One dated entry keyed by btrUniqueId, mixing int fields, a memo, a second time value
     * btrSexTime and a weight held as text. datetime and btrSexTime are separate longs, and
     * nothing here enforces any link or order between them.
     */
    public static class AppBtrecord {
        private String btrUniqueId;
        private long datetime;
        private int btrConfirmOvulation;
        private String btrMemo;
        private int btrMucilage;
        private int btrOvulatory;
        private int btrPeriodProperty;
        private int btrSex;
        /**
         * A long set on its own. It is not cleared when setBtrSex changes btrSex, so the two
         * fields can drift apart.
         */
        private long btrSexTime;
        private int btrTag;
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;
        /**
         * Stored as text, unlike the numeric fields beside it. Any arithmetic needs a parse first:
         * Double.parseDouble("52.5") gives 52.5, while null or non-numeric text makes the parse
         * throw.
         */
        private String btrWeight;

        public String getBtrUniqueId() {
            return btrUniqueId;
        }

        public void setBtrUniqueId(String btrUniqueId) {
            this.btrUniqueId = btrUniqueId;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public int getBtrConfirmOvulation() {
            return btrConfirmOvulation;
        }

        public void setBtrConfirmOvulation(int btrConfirmOvulation) {
            this.btrConfirmOvulation = btrConfirmOvulation;
        }

        public String getBtrMemo() {
            return btrMemo;
        }

        public void setBtrMemo(String btrMemo) {
            this.btrMemo = btrMemo;
        }

        public int getBtrMucilage() {
            return btrMucilage;
        }

        public void setBtrMucilage(int btrMucilage) {
            this.btrMucilage = btrMucilage;
        }

        public int getBtrOvulatory() {
            return btrOvulatory;
        }

        public void setBtrOvulatory(int btrOvulatory) {
            this.btrOvulatory = btrOvulatory;
        }

        public int getBtrPeriodProperty() {
            return btrPeriodProperty;
        }

        public void setBtrPeriodProperty(int btrPeriodProperty) {
            this.btrPeriodProperty = btrPeriodProperty;
        }

        public int getBtrSex() {
            return btrSex;
        }

        public void setBtrSex(int btrSex) {
            this.btrSex = btrSex;
        }

        public long getBtrSexTime() {
            return btrSexTime;
        }

        public void setBtrSexTime(long btrSexTime) {
            this.btrSexTime = btrSexTime;
        }

        public int getBtrTag() {
            return btrTag;
        }

        public void setBtrTag(int btrTag) {
            this.btrTag = btrTag;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public String getBtrWeight() {
            return btrWeight;
        }

        /**
         * Accepts any string, including empty or null. No number format is checked when storing.
         */
        public void setBtrWeight(String btrWeight) {
            this.btrWeight = btrWeight;
        }
    }

    /**
     * One dated entry keyed by lhUniqueId, carrying image, version, location and result fields. It
     * parallels AppHcg field for field. The difference is that its two gmt time fields start at
     * the current time instead of at 0.
     */
    public static class AppLh {
        private String lhUniqueId;
        private long datetime;
        private double lhAmbiguity;
        private int lhDel;
        private int lhOperation;
        /**
         * Initialised from System.currentTimeMillis() when the object is built, so a new AppLh
         * already carries a millisecond epoch time before any setter runs. Instance field
         * initialisers run in declaration order, so this value is taken before the modified time
         * below.
         */
        private long gmtCreateDatetime = System.currentTimeMillis();
        /**
         * Taken by a second, separate System.currentTimeMillis() call. It can therefore exceed
         * gmtCreateDatetime if the clock ticks between the two initialisers; for example, it can
         * be 1001 while the create time is 1000. It is never updated automatically after
         * construction.
         */
        private long gmtModifiedDatetime = System.currentTimeMillis();
        private String lhImgName;
        private int lhAutoScanTime;
        /**
         * Version data uses two types: lhAppVersion and lhOsVersion are Strings, while
         * lhApiVersion is an int. Comparisons must use the matching form, because string
         * comparison orders "10" before "9" whereas int comparison does not.
         */
        private String lhAppVersion;
        private int lhApiVersion;
        private int lhResult;
        /**
         * lhLocationC and lhLocationT are independent doubles. Their setters do not touch this
         * int, so changing a location does not update lhTcLocationChanged.
         */
        private int lhTcLocationChanged;
        private double lhLocationC;
        private double lhLocationT;
        private int lhSource;
        private String lhOsVersion;
        private int lhFlipped;
        private int lhOsType;
        private int lhPage;
        private int lhAiAnalysisType;
        private int lhBrand;
        /**
         * A String whose structure is not parsed or checked here. Splitting it into values is left
         * to the code that reads it.
         */
        private String lhOriImagePoints;

        public String getLhUniqueId() {
            return lhUniqueId;
        }

        public void setLhUniqueId(String lhUniqueId) {
            this.lhUniqueId = lhUniqueId;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public double getLhAmbiguity() {
            return lhAmbiguity;
        }

        public void setLhAmbiguity(double lhAmbiguity) {
            this.lhAmbiguity = lhAmbiguity;
        }

        public int getLhDel() {
            return lhDel;
        }

        public void setLhDel(int lhDel) {
            this.lhDel = lhDel;
        }

        public int getLhOperation() {
            return lhOperation;
        }

        public void setLhOperation(int lhOperation) {
            this.lhOperation = lhOperation;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        /**
         * Overwrites the time taken at construction. Nothing restores that default, so storing 0
         * here leaves a fresh-looking record with no creation time.
         */
        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public String getLhImgName() {
            return lhImgName;
        }

        public void setLhImgName(String lhImgName) {
            this.lhImgName = lhImgName;
        }

        public int getLhAutoScanTime() {
            return lhAutoScanTime;
        }

        public void setLhAutoScanTime(int lhAutoScanTime) {
            this.lhAutoScanTime = lhAutoScanTime;
        }

        public String getLhAppVersion() {
            return lhAppVersion;
        }

        public void setLhAppVersion(String lhAppVersion) {
            this.lhAppVersion = lhAppVersion;
        }

        public int getLhApiVersion() {
            return lhApiVersion;
        }

        public void setLhApiVersion(int lhApiVersion) {
            this.lhApiVersion = lhApiVersion;
        }

        public int getLhResult() {
            return lhResult;
        }

        public void setLhResult(int lhResult) {
            this.lhResult = lhResult;
        }

        public int getLhTcLocationChanged() {
            return lhTcLocationChanged;
        }

        public void setLhTcLocationChanged(int lhTcLocationChanged) {
            this.lhTcLocationChanged = lhTcLocationChanged;
        }

        public double getLhLocationC() {
            return lhLocationC;
        }

        public void setLhLocationC(double lhLocationC) {
            this.lhLocationC = lhLocationC;
        }

        public double getLhLocationT() {
            return lhLocationT;
        }

        public void setLhLocationT(double lhLocationT) {
            this.lhLocationT = lhLocationT;
        }

        public int getLhSource() {
            return lhSource;
        }

        public void setLhSource(int lhSource) {
            this.lhSource = lhSource;
        }

        public String getLhOsVersion() {
            return lhOsVersion;
        }

        public void setLhOsVersion(String lhOsVersion) {
            this.lhOsVersion = lhOsVersion;
        }

        public int getLhFlipped() {
            return lhFlipped;
        }

        public void setLhFlipped(int lhFlipped) {
            this.lhFlipped = lhFlipped;
        }

        public int getLhOsType() {
            return lhOsType;
        }

        public void setLhOsType(int lhOsType) {
            this.lhOsType = lhOsType;
        }

        public int getLhPage() {
            return lhPage;
        }

        public void setLhPage(int lhPage) {
            this.lhPage = lhPage;
        }

        public int getLhAiAnalysisType() {
            return lhAiAnalysisType;
        }

        public void setLhAiAnalysisType(int lhAiAnalysisType) {
            this.lhAiAnalysisType = lhAiAnalysisType;
        }

        public int getLhBrand() {
            return lhBrand;
        }

        public void setLhBrand(int lhBrand) {
            this.lhBrand = lhBrand;
        }

        public String getLhOriImagePoints() {
            return lhOriImagePoints;
        }

        public void setLhOriImagePoints(String lhOriImagePoints) {
            this.lhOriImagePoints = lhOriImagePoints;
        }
    }

    /**
     * Mirrors AppLh field for field under hcg-prefixed names. Both gmt time fields here have no
     * initialiser and read 0 until set, so code that treats the two types alike must not assume a
     * fresh AppHcg carries a creation time.
     */
    public static class AppHcg {
        private String hcgUniqueId;
        private long datetime;
        private double hcgAmbiguity;
        private int hcgDel;
        private int hcgOperation;
        /**
         * No initialiser, unlike the matching AppLh field, so it is 0 until setGmtCreateDatetime
         * runs.
         */
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;
        private String hcgImgName;
        private int hcgAutoScanTime;
        private String hcgAppVersion;
        private int hcgApiVersion;
        /**
         * A plain int with no range check. Any value passed to setHcgResult is stored and returned
         * as given.
         */
        private int hcgResult;
        private int hcgTcLocationChanged;
        private double hcgLocationC;
        private double hcgLocationT;
        private int hcgSource;
        private String hcgOsVersion;
        private int hcgFlipped;
        private int hcgOsType;
        private int hcgPage;
        private int hcgAiAnalysisType;
        private int hcgBrand;
        private String hcgOriImagePoints;

        public String getHcgUniqueId() {
            return hcgUniqueId;
        }

        public void setHcgUniqueId(String hcgUniqueId) {
            this.hcgUniqueId = hcgUniqueId;
        }

        public long getDatetime() {
            return datetime;
        }

        /**
         * Stores the entry time as a raw long, independent of the two gmt fields. Setting one
         * never changes the others.
         */
        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public double getHcgAmbiguity() {
            return hcgAmbiguity;
        }

        public void setHcgAmbiguity(double hcgAmbiguity) {
            this.hcgAmbiguity = hcgAmbiguity;
        }

        public int getHcgDel() {
            return hcgDel;
        }

        public void setHcgDel(int hcgDel) {
            this.hcgDel = hcgDel;
        }

        public int getHcgOperation() {
            return hcgOperation;
        }

        public void setHcgOperation(int hcgOperation) {
            this.hcgOperation = hcgOperation;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public String getHcgImgName() {
            return hcgImgName;
        }

        public void setHcgImgName(String hcgImgName) {
            this.hcgImgName = hcgImgName;
        }

        public int getHcgAutoScanTime() {
            return hcgAutoScanTime;
        }

        public void setHcgAutoScanTime(int hcgAutoScanTime) {
            this.hcgAutoScanTime = hcgAutoScanTime;
        }

        public String getHcgAppVersion() {
            return hcgAppVersion;
        }

        public void setHcgAppVersion(String hcgAppVersion) {
            this.hcgAppVersion = hcgAppVersion;
        }

        public int getHcgApiVersion() {
            return hcgApiVersion;
        }

        public void setHcgApiVersion(int hcgApiVersion) {
            this.hcgApiVersion = hcgApiVersion;
        }

        public int getHcgResult() {
            return hcgResult;
        }

        public void setHcgResult(int hcgResult) {
            this.hcgResult = hcgResult;
        }

        public int getHcgTcLocationChanged() {
            return hcgTcLocationChanged;
        }

        public void setHcgTcLocationChanged(int hcgTcLocationChanged) {
            this.hcgTcLocationChanged = hcgTcLocationChanged;
        }

        public double getHcgLocationC() {
            return hcgLocationC;
        }

        public void setHcgLocationC(double hcgLocationC) {
            this.hcgLocationC = hcgLocationC;
        }

        public double getHcgLocationT() {
            return hcgLocationT;
        }

        public void setHcgLocationT(double hcgLocationT) {
            this.hcgLocationT = hcgLocationT;
        }

        public int getHcgSource() {
            return hcgSource;
        }

        public void setHcgSource(int hcgSource) {
            this.hcgSource = hcgSource;
        }

        public String getHcgOsVersion() {
            return hcgOsVersion;
        }

        public void setHcgOsVersion(String hcgOsVersion) {
            this.hcgOsVersion = hcgOsVersion;
        }

        public int getHcgFlipped() {
            return hcgFlipped;
        }

        public void setHcgFlipped(int hcgFlipped) {
            this.hcgFlipped = hcgFlipped;
        }

        public int getHcgOsType() {
            return hcgOsType;
        }

        public void setHcgOsType(int hcgOsType) {
            this.hcgOsType = hcgOsType;
        }

        public int getHcgPage() {
            return hcgPage;
        }

        public void setHcgPage(int hcgPage) {
            this.hcgPage = hcgPage;
        }

        public int getHcgAiAnalysisType() {
            return hcgAiAnalysisType;
        }

        public void setHcgAiAnalysisType(int hcgAiAnalysisType) {
            this.hcgAiAnalysisType = hcgAiAnalysisType;
        }

        public int getHcgBrand() {
            return hcgBrand;
        }

        public void setHcgBrand(int hcgBrand) {
            this.hcgBrand = hcgBrand;
        }

        public String getHcgOriImagePoints() {
            return hcgOriImagePoints;
        }

        public void setHcgOriImagePoints(String hcgOriImagePoints) {
            this.hcgOriImagePoints = hcgOriImagePoints;
        }
    }

    /**
     * One hardware entry holding two identifier strings, hardMacId and macAddress, stored
     * separately. No method keeps them in step or checks their format. hardIsBinded is an int
     * rather than a boolean, and hardHardwareType is an int whose values are not defined here.
     */
    public static class AppHardware {
        private String hardMacId;
        private int hardHardwareType;
        private String hardHardwareVersion;
        private int hardIsBinded;
        private String hardBindingPlatform;
        private long datetime;
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;
        private String hardBindingLocation;
        /**
         * Independent of hardMacId. Setting one leaves the other as it was, so the two may hold
         * different text.
         */
        private String macAddress;

        public String getHardMacId() {
            return hardMacId;
        }

        public void setHardMacId(String hardMacId) {
            this.hardMacId = hardMacId;
        }

        public int getHardHardwareType() {
            return hardHardwareType;
        }

        public void setHardHardwareType(int hardHardwareType) {
            this.hardHardwareType = hardHardwareType;
        }

        public String getHardHardwareVersion() {
            return hardHardwareVersion;
        }

        public void setHardHardwareVersion(String hardHardwareVersion) {
            this.hardHardwareVersion = hardHardwareVersion;
        }

        public int getHardIsBinded() {
            return hardIsBinded;
        }

        /**
         * Writes only the flag. hardBindingPlatform and hardBindingLocation keep their strings, so
         * clearing the flag leaves the earlier binding details in place.
         */
        public void setHardIsBinded(int hardIsBinded) {
            this.hardIsBinded = hardIsBinded;
        }

        public String getHardBindingPlatform() {
            return hardBindingPlatform;
        }

        public void setHardBindingPlatform(String hardBindingPlatform) {
            this.hardBindingPlatform = hardBindingPlatform;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public String getHardBindingLocation() {
            return hardBindingLocation;
        }

        public void setHardBindingLocation(String hardBindingLocation) {
            this.hardBindingLocation = hardBindingLocation;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }
    }

    /**
     * Holds one settings record: mostly ints, plus the string shecarePin and two gmt times.
     * shecarePeriodLen and shecarePeriodLenMax are stored independently, so nothing prevents a
     * stored length above the stored maximum, such as 35 with a maximum of 30. Code that relies on
     * the order must check it.
     */
    public static class AppShecare {
        /**
         * Kept as a String, so leading zeros survive. "0123" stays four characters, where parsing
         * it into an int would yield 123.
         */
        private String shecarePin;
        private int shecarePeriodLen;
        private int shecarePeriodLenMax;
        private int shecareMenstrualLen;
        private int shecareConceiveMethod;
        private int shecareHealthContidion;
        private int shecareIsMenstrualRegular;
        private int shecareCourseThermometer;
        /**
         * An int, so ordering two versions is a plain numeric comparison here. This differs from
         * the string version fields in AppLh and AppHcg.
         */
        private int shecareAlgorithmDataVersion;
        private int shecarePhysiologyStatus;
        private int shecareTempType;
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;

        public String getShecarePin() {
            return shecarePin;
        }

        public void setShecarePin(String shecarePin) {
            this.shecarePin = shecarePin;
        }

        public int getShecarePeriodLen() {
            return shecarePeriodLen;
        }

        public void setShecarePeriodLen(int shecarePeriodLen) {
            this.shecarePeriodLen = shecarePeriodLen;
        }

        public int getShecarePeriodLenMax() {
            return shecarePeriodLenMax;
        }

        public void setShecarePeriodLenMax(int shecarePeriodLenMax) {
            this.shecarePeriodLenMax = shecarePeriodLenMax;
        }

        public int getShecareMenstrualLen() {
            return shecareMenstrualLen;
        }

        public void setShecareMenstrualLen(int shecareMenstrualLen) {
            this.shecareMenstrualLen = shecareMenstrualLen;
        }

        public int getShecareConceiveMethod() {
            return shecareConceiveMethod;
        }

        public void setShecareConceiveMethod(int shecareConceiveMethod) {
            this.shecareConceiveMethod = shecareConceiveMethod;
        }

        public int getShecareHealthContidion() {
            return shecareHealthContidion;
        }

        public void setShecareHealthContidion(int shecareHealthContidion) {
            this.shecareHealthContidion = shecareHealthContidion;
        }

        public int getShecareIsMenstrualRegular() {
            return shecareIsMenstrualRegular;
        }

        public void setShecareIsMenstrualRegular(int shecareIsMenstrualRegular) {
            this.shecareIsMenstrualRegular = shecareIsMenstrualRegular;
        }

        public int getShecareCourseThermometer() {
            return shecareCourseThermometer;
        }

        public void setShecareCourseThermometer(int shecareCourseThermometer) {
            this.shecareCourseThermometer = shecareCourseThermometer;
        }

        public int getShecareAlgorithmDataVersion() {
            return shecareAlgorithmDataVersion;
        }

        public void setShecareAlgorithmDataVersion(int shecareAlgorithmDataVersion) {
            this.shecareAlgorithmDataVersion = shecareAlgorithmDataVersion;
        }

        public int getShecarePhysiologyStatus() {
            return shecarePhysiologyStatus;
        }

        public void setShecarePhysiologyStatus(int shecarePhysiologyStatus) {
            this.shecarePhysiologyStatus = shecarePhysiologyStatus;
        }

        public int getShecareTempType() {
            return shecareTempType;
        }

        /**
         * Accepts any int without checking it against a set of known values.
         */
        public void setShecareTempType(int shecareTempType) {
            this.shecareTempType = shecareTempType;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }
    }

    /**
     * Carries seven summary values, each held as a String even where the name speaks of a length
     * or count, so a caller wanting numbers must parse them. Integer.parseInt("28") gives 28,
     * while null or text such as "28.5" makes it throw NumberFormatException. All seven fields
     * start as null.
     */
    public static class AlgData {
        private String dataAverageCycleLength;
        private String dataAverageMenstruationLength;
        private String dataAverageLuteumPhaseLength;
        private String dataCycleErrorLength;
        private String dataMenstruationErrorLength;
        /**
         * A count held as text. Comparing two such values as strings puts "10" before "9", so they
         * should be compared after parsing.
         */
        private String dataValidCycleCount;
        /**
         * Free text with no format defined here. Null means never set, and an empty string is a
         * separate value.
         */
        private String dataAbnormalCaseAlert;

        public String getDataAverageCycleLength() {
            return dataAverageCycleLength;
        }

        public void setDataAverageCycleLength(String dataAverageCycleLength) {
            this.dataAverageCycleLength = dataAverageCycleLength;
        }

        public String getDataAverageMenstruationLength() {
            return dataAverageMenstruationLength;
        }

        public void setDataAverageMenstruationLength(
                String dataAverageMenstruationLength) {
            this.dataAverageMenstruationLength = dataAverageMenstruationLength;
        }

        public String getDataAverageLuteumPhaseLength() {
            return dataAverageLuteumPhaseLength;
        }

        public void setDataAverageLuteumPhaseLength(
                String dataAverageLuteumPhaseLength) {
            this.dataAverageLuteumPhaseLength = dataAverageLuteumPhaseLength;
        }

        public String getDataCycleErrorLength() {
            return dataCycleErrorLength;
        }

        public void setDataCycleErrorLength(String dataCycleErrorLength) {
            this.dataCycleErrorLength = dataCycleErrorLength;
        }

        public String getDataMenstruationErrorLength() {
            return dataMenstruationErrorLength;
        }

        public void setDataMenstruationErrorLength(
                String dataMenstruationErrorLength) {
            this.dataMenstruationErrorLength = dataMenstruationErrorLength;
        }

        public String getDataValidCycleCount() {
            return dataValidCycleCount;
        }

        public void setDataValidCycleCount(String dataValidCycleCount) {
            this.dataValidCycleCount = dataValidCycleCount;
        }

        public String getDataAbnormalCaseAlert() {
            return dataAbnormalCaseAlert;
        }

        public void setDataAbnormalCaseAlert(String dataAbnormalCaseAlert) {
            this.dataAbnormalCaseAlert = dataAbnormalCaseAlert;
        }
    }

    /**
     * Groups login identifiers for several sign-in services, plus registration data, with one
     * String per identifier. An account may have any mix of them set and the rest null. loginZone
     * is the only int. loginRegisterGmtDatetime is a long while loginGmtModified is a String, so
     * the two times need different handling when compared.
     */
    public static class ThirdAccount {
        private String loginSinaSid;
        private int loginZone;
        /**
         * The union id and the open id further down are separate Strings with their own accessors.
         * Setting one never fills or clears the other.
         */
        private String loginWechatUnionId;
        private String loginTwitterSid;
        private String loginEmail;
        private long loginRegisterGmtDatetime;
        private String loginRegisterPlatform;
        /**
         * Stored apart from loginPhoneNumber. Joining the calling code and the number into one
         * full number, and any format check, is left to callers.
         */
        private String loginPhoneNumberCallingCodes;
        /**
         * Text, not a long like the registration time above. Comparing it with a long first needs
         * a parse, and this class does not define the format that parse should expect.
         */
        private String loginGmtModified;
        private String loginQqSid;
        private String loginUniqueId;
        private String loginFacebookSid;
        private String loginPhoneNumber;
        private String loginRegisterLocation;
        private String loginWechatOpenId;

        public String getLoginSinaSid() {
            return loginSinaSid;
        }

        public void setLoginSinaSid(String loginSinaSid) {
            this.loginSinaSid = loginSinaSid;
        }

        public int getLoginZone() {
            return loginZone;
        }

        /**
         * Any int is accepted. The default 0 cannot be told apart from a stored 0.
         */
        public void setLoginZone(int loginZone) {
            this.loginZone = loginZone;
        }

        public String getLoginWechatUnionId() {
            return loginWechatUnionId;
        }

        public void setLoginWechatUnionId(String loginWechatUnionId) {
            this.loginWechatUnionId = loginWechatUnionId;
        }

        public String getLoginTwitterSid() {
            return loginTwitterSid;
        }

        public void setLoginTwitterSid(String loginTwitterSid) {
            this.loginTwitterSid = loginTwitterSid;
        }

        public String getLoginEmail() {
            return loginEmail;
        }

        public void setLoginEmail(String loginEmail) {
            this.loginEmail = loginEmail;
        }

        public long getLoginRegisterGmtDatetime() {
            return loginRegisterGmtDatetime;
        }

        public void setLoginRegisterGmtDatetime(long loginRegisterGmtDatetime) {
            this.loginRegisterGmtDatetime = loginRegisterGmtDatetime;
        }

        public String getLoginRegisterPlatform() {
            return loginRegisterPlatform;
        }

        public void setLoginRegisterPlatform(String loginRegisterPlatform) {
            this.loginRegisterPlatform = loginRegisterPlatform;
        }

        public String getLoginPhoneNumberCallingCodes() {
            return loginPhoneNumberCallingCodes;
        }

        public void setLoginPhoneNumberCallingCodes(String loginPhoneNumberCallingCodes) {
            this.loginPhoneNumberCallingCodes = loginPhoneNumberCallingCodes;
        }

        public String getLoginGmtModified() {
            return loginGmtModified;
        }

        public void setLoginGmtModified(String loginGmtModified) {
            this.loginGmtModified = loginGmtModified;
        }

        public String getLoginQqSid() {
            return loginQqSid;
        }

        public void setLoginQqSid(String loginQqSid) {
            this.loginQqSid = loginQqSid;
        }

        public String getLoginUniqueId() {
            return loginUniqueId;
        }

        public void setLoginUniqueId(String loginUniqueId) {
            this.loginUniqueId = loginUniqueId;
        }

        public String getLoginFacebookSid() {
            return loginFacebookSid;
        }

        public void setLoginFacebookSid(String loginFacebookSid) {
            this.loginFacebookSid = loginFacebookSid;
        }

        public String getLoginPhoneNumber() {
            return loginPhoneNumber;
        }

        public void setLoginPhoneNumber(String loginPhoneNumber) {
            this.loginPhoneNumber = loginPhoneNumber;
        }

        public String getLoginRegisterLocation() {
            return loginRegisterLocation;
        }

        public void setLoginRegisterLocation(String loginRegisterLocation) {
            this.loginRegisterLocation = loginRegisterLocation;
        }

        public String getLoginWechatOpenId() {
            return loginWechatOpenId;
        }

        public void setLoginWechatOpenId(String loginWechatOpenId) {
            this.loginWechatOpenId = loginWechatOpenId;
        }
    }

    /**
     * One cycle result with many dated points, each in its own long field: every field except
     * cycUserId, cycType and cycNumber is a long. Many come as Forecast and Confirm variants, plus
     * Next forecasts, which are all set independently. No method orders them or fills a Confirm
     * value from its Forecast, and an unset field reads 0.
     */
    public static class AlgCycle {
        private long cycFertileEndForecast;
        private long cycMenstruationEndForecast;
        private long cycFertileStartConfirm;
        private long cycEnd;
        private long cycDangerStartConfirm;
        private long cycFertileEndConfirm;
        private long cycOvulationConfirm;
        private long cycNextMenstruationStartForecast;
        /**
         * Separate from cycOvulateForecast, declared at the end of the class. The two fields have
         * different accessors and are not kept equal, so callers must pick the one they mean.
         */
        private long cycOvulationForecast;
        private long cycDangerEndConfirm;
        private long cycNextDangerStartForecast;
        private long cycOvulationDayLhPeak;
        private long cycNextMenstruationEndForecast;
        private long cycDangerEndForecast;
        private long cycNextDangerEndForecast;
        private long cycMenstruationStartForecast;
        private long cycBbtRise;
        private long cycMenstruationEndConfirm;
        private long cycOvulationUserRecordBasis;
        private long cycPeak;
        private long cycNextFertileEndForecast;
        private long cycFertileStartForecast;
        /**
         * Stored on each cycle independently of AppUser.userId. Nothing here checks that the two
         * match.
         */
        private String cycUserId;
        private long cycNextFertileStartForecast;
        private long cycOvulationNextMenstruation;
        private long cycDangerStartForecast;
        private int cycType;
        private long cycMenstruationStartConfirm;
        private long cycOvulationUserRecord;
        /**
         * An int kept apart from the dates. Nothing here checks that numbers are unique or
         * consecutive across the entries of Data's algCycleList.
         */
        private int cycNumber;
        private long cycOvulationBbtRise;
        /**
         * Distinct from cycOvulationForecast. Writing one through its setter leaves the other
         * unchanged.
         */
        private long cycOvulateForecast;

        public long getCycFertileEndForecast() {
            return cycFertileEndForecast;
        }

        public void setCycFertileEndForecast(long cycFertileEndForecast) {
            this.cycFertileEndForecast = cycFertileEndForecast;
        }

        public long getCycMenstruationEndForecast() {
            return cycMenstruationEndForecast;
        }

        public void setCycMenstruationEndForecast(long cycMenstruationEndForecast) {
            this.cycMenstruationEndForecast = cycMenstruationEndForecast;
        }

        public long getCycFertileStartConfirm() {
            return cycFertileStartConfirm;
        }

        public void setCycFertileStartConfirm(long cycFertileStartConfirm) {
            this.cycFertileStartConfirm = cycFertileStartConfirm;
        }

        public long getCycEnd() {
            return cycEnd;
        }

        public void setCycEnd(long cycEnd) {
            this.cycEnd = cycEnd;
        }

        public long getCycDangerStartConfirm() {
            return cycDangerStartConfirm;
        }

        public void setCycDangerStartConfirm(long cycDangerStartConfirm) {
            this.cycDangerStartConfirm = cycDangerStartConfirm;
        }

        public long getCycFertileEndConfirm() {
            return cycFertileEndConfirm;
        }

        public void setCycFertileEndConfirm(long cycFertileEndConfirm) {
            this.cycFertileEndConfirm = cycFertileEndConfirm;
        }

        public long getCycOvulationConfirm() {
            return cycOvulationConfirm;
        }

        public void setCycOvulationConfirm(long cycOvulationConfirm) {
            this.cycOvulationConfirm = cycOvulationConfirm;
        }

        public long getCycNextMenstruationStartForecast() {
            return cycNextMenstruationStartForecast;
        }

        /**
         * Like every setter in this class, it stores the long as given. It does not check the
         * value against the other dates, such as whether it falls after cycEnd.
         */
        public void setCycNextMenstruationStartForecast(long cycNextMenstruationStartForecast) {
            this.cycNextMenstruationStartForecast = cycNextMenstruationStartForecast;
        }

        public long getCycOvulationForecast() {
            return cycOvulationForecast;
        }

        public void setCycOvulationForecast(long cycOvulationForecast) {
            this.cycOvulationForecast = cycOvulationForecast;
        }

        public long getCycDangerEndConfirm() {
            return cycDangerEndConfirm;
        }

        public void setCycDangerEndConfirm(long cycDangerEndConfirm) {
            this.cycDangerEndConfirm = cycDangerEndConfirm;
        }

        public long getCycNextDangerStartForecast() {
            return cycNextDangerStartForecast;
        }

        public void setCycNextDangerStartForecast(long cycNextDangerStartForecast) {
            this.cycNextDangerStartForecast = cycNextDangerStartForecast;
        }

        public long getCycOvulationDayLhPeak() {
            return cycOvulationDayLhPeak;
        }

        public void setCycOvulationDayLhPeak(long cycOvulationDayLhPeak) {
            this.cycOvulationDayLhPeak = cycOvulationDayLhPeak;
        }

        public long getCycNextMenstruationEndForecast() {
            return cycNextMenstruationEndForecast;
        }

        public void setCycNextMenstruationEndForecast(long cycNextMenstruationEndForecast) {
            this.cycNextMenstruationEndForecast = cycNextMenstruationEndForecast;
        }

        public long getCycDangerEndForecast() {
            return cycDangerEndForecast;
        }

        public void setCycDangerEndForecast(long cycDangerEndForecast) {
            this.cycDangerEndForecast = cycDangerEndForecast;
        }

        public long getCycNextDangerEndForecast() {
            return cycNextDangerEndForecast;
        }

        public void setCycNextDangerEndForecast(long cycNextDangerEndForecast) {
            this.cycNextDangerEndForecast = cycNextDangerEndForecast;
        }

        public long getCycMenstruationStartForecast() {
            return cycMenstruationStartForecast;
        }

        public void setCycMenstruationStartForecast(long cycMenstruationStartForecast) {
            this.cycMenstruationStartForecast = cycMenstruationStartForecast;
        }

        public long getCycBbtRise() {
            return cycBbtRise;
        }

        public void setCycBbtRise(long cycBbtRise) {
            this.cycBbtRise = cycBbtRise;
        }

        public long getCycMenstruationEndConfirm() {
            return cycMenstruationEndConfirm;
        }

        public void setCycMenstruationEndConfirm(long cycMenstruationEndConfirm) {
            this.cycMenstruationEndConfirm = cycMenstruationEndConfirm;
        }

        public long getCycOvulationUserRecordBasis() {
            return cycOvulationUserRecordBasis;
        }

        public void setCycOvulationUserRecordBasis(long cycOvulationUserRecordBasis) {
            this.cycOvulationUserRecordBasis = cycOvulationUserRecordBasis;
        }

        public long getCycPeak() {
            return cycPeak;
        }

        public void setCycPeak(long cycPeak) {
            this.cycPeak = cycPeak;
        }

        public long getCycNextFertileEndForecast() {
            return cycNextFertileEndForecast;
        }

        public void setCycNextFertileEndForecast(long cycNextFertileEndForecast) {
            this.cycNextFertileEndForecast = cycNextFertileEndForecast;
        }

        public long getCycFertileStartForecast() {
            return cycFertileStartForecast;
        }

        public void setCycFertileStartForecast(long cycFertileStartForecast) {
            this.cycFertileStartForecast = cycFertileStartForecast;
        }

        public String getCycUserId() {
            return cycUserId;
        }

        public void setCycUserId(String cycUserId) {
            this.cycUserId = cycUserId;
        }

        public long getCycNextFertileStartForecast() {
            return cycNextFertileStartForecast;
        }

        public void setCycNextFertileStartForecast(long cycNextFertileStartForecast) {
            this.cycNextFertileStartForecast = cycNextFertileStartForecast;
        }

        public long getCycOvulationNextMenstruation() {
            return cycOvulationNextMenstruation;
        }

        public void setCycOvulationNextMenstruation(long cycOvulationNextMenstruation) {
            this.cycOvulationNextMenstruation = cycOvulationNextMenstruation;
        }

        public long getCycDangerStartForecast() {
            return cycDangerStartForecast;
        }

        public void setCycDangerStartForecast(long cycDangerStartForecast) {
            this.cycDangerStartForecast = cycDangerStartForecast;
        }

        public int getCycType() {
            return cycType;
        }

        public void setCycType(int cycType) {
            this.cycType = cycType;
        }

        public long getCycMenstruationStartConfirm() {
            return cycMenstruationStartConfirm;
        }

        public void setCycMenstruationStartConfirm(long cycMenstruationStartConfirm) {
            this.cycMenstruationStartConfirm = cycMenstruationStartConfirm;
        }

        public long getCycOvulationUserRecord() {
            return cycOvulationUserRecord;
        }

        public void setCycOvulationUserRecord(long cycOvulationUserRecord) {
            this.cycOvulationUserRecord = cycOvulationUserRecord;
        }

        public int getCycNumber() {
            return cycNumber;
        }

        public void setCycNumber(int cycNumber) {
            this.cycNumber = cycNumber;
        }

        public long getCycOvulationBbtRise() {
            return cycOvulationBbtRise;
        }

        public void setCycOvulationBbtRise(long cycOvulationBbtRise) {
            this.cycOvulationBbtRise = cycOvulationBbtRise;
        }

        public long getCycOvulateForecast() {
            return cycOvulateForecast;
        }

        public void setCycOvulateForecast(long cycOvulateForecast) {
            this.cycOvulateForecast = cycOvulateForecast;
        }
    }

    /**
     * One dated entry holding several double values and several unit Strings, plus an image path
     * and a free-text advice field. Each unit is a field of its own: no method pairs a unit with a
     * value or converts between units, so storing a value without its unit leaves the unit null.
     * The doubles default to 0.0, so a value never set looks the same as a stored 0.0.
     */
    public static class HormoneResultBean {
        private String hormoneId;
        private long datetime;
        private String fshUnit;
        private double lh;
        private double e2;
        private double p;
        private double t;
        private long gmtCreateDatetime;
        private String lhUnit;
        private long gmtModifiedDatetime;
        private String progestoneUnit;
        private String e2Unit;
        private double prl;
        /**
         * Just a String. Nothing here checks that it names an existing file or location.
         */
        private String imgPath;
        /**
         * Free text stored unchanged. Null and empty are both possible, and they are distinct
         * states.
         */
        private String doctorAdvices;
        private double fsh;
        private String prlUnit;
        private String testosteroneUnit;

        public String getHormoneId() {
            return hormoneId;
        }

        public void setHormoneId(String hormoneId) {
            this.hormoneId = hormoneId;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public String getFshUnit() {
            return fshUnit;
        }

        public void setFshUnit(String fshUnit) {
            this.fshUnit = fshUnit;
        }

        public double getLh() {
            return lh;
        }

        public void setLh(double lh) {
            this.lh = lh;
        }

        public double getE2() {
            return e2;
        }

        public void setE2(double e2) {
            this.e2 = e2;
        }

        /**
         * Returns the stored double unchanged, which is 0.0 until the matching setter runs.
         */
        public double getP() {
            return p;
        }

        public void setP(double p) {
            this.p = p;
        }

        public double getT() {
            return t;
        }

        public void setT(double t) {
            this.t = t;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public String getLhUnit() {
            return lhUnit;
        }

        public void setLhUnit(String lhUnit) {
            this.lhUnit = lhUnit;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public String getProgestoneUnit() {
            return progestoneUnit;
        }

        public void setProgestoneUnit(String progestoneUnit) {
            this.progestoneUnit = progestoneUnit;
        }

        public String getE2Unit() {
            return e2Unit;
        }

        public void setE2Unit(String e2Unit) {
            this.e2Unit = e2Unit;
        }

        public double getPrl() {
            return prl;
        }

        public void setPrl(double prl) {
            this.prl = prl;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getDoctorAdvices() {
            return doctorAdvices;
        }

        public void setDoctorAdvices(String doctorAdvices) {
            this.doctorAdvices = doctorAdvices;
        }

        public double getFsh() {
            return fsh;
        }

        public void setFsh(double fsh) {
            this.fsh = fsh;
        }

        public String getPrlUnit() {
            return prlUnit;
        }

        /**
         * Stores the unit text only. It does not rescale any numeric field, so changing a unit
         * after setting a value changes the label, not the number.
         */
        public void setPrlUnit(String prlUnit) {
            this.prlUnit = prlUnit;
        }

        public String getTestosteroneUnit() {
            return testosteroneUnit;
        }

        public void setTestosteroneUnit(String testosteroneUnit) {
            this.testosteroneUnit = testosteroneUnit;
        }
    }
}
