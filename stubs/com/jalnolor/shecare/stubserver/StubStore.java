/*
 * Stand-in for the app's own server (the backend behind SCService and UrlConstants), which cannot
 * be had: the data it keeps, in memory. It lives as long as the JVM, so it survives app restarts
 * and fresh installs in the same run; nothing is written to disk. Callers lock on the store.
 */
package com.jalnolor.shecare.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StubStore {

    static final String PURPOSE_REGISTER = "register";
    static final String PURPOSE_PASSWORD = "password";
    /** Verification codes are good for 30 minutes. */
    static final long CODE_LIFETIME_MS = 30L * 60L * 1000L;

    /** Third-party sign-in types of LoginReq/RegisterReq: 1 WeChat, 2 Weibo, 3 QQ, 4 Facebook. */
    static final int THIRD_WECHAT = 1;

    static final class User {
        final String id;
        String email;
        String phone;
        String callingCode;
        /** The password hash the app sends (MD5 hex), kept in upper case. */
        String password;
        int zone;
        String registerPlatform;
        long registeredSec;
        long modifiedSec;
        final Map<Integer, String> thirdIds = new HashMap<>();
        String wechatUnionId;
        /** UserShecareInfoReq.user and .shecare as last sent; appShecare stays null until then. */
        final Map<String, Object> appUser = new LinkedHashMap<>();
        Map<String, Object> appShecare;
        Map<String, Object> algData;
        List<Object> algCycles = new ArrayList<>();
        final Map<String, Map<String, Object>> temperatures = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> signRecords = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> lhPapers = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> hcgPapers = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> hormones = new LinkedHashMap<>();
        /** Bound thermometers by MAC, in binding order. */
        final Map<String, Map<String, Object>> hardware = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> pushSettings = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> timerPushes = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> completedTasks = new LinkedHashMap<>();
        /** messageId -> read_count / read_duration. */
        final Map<String, Map<String, Object>> messageReads = new HashMap<>();
        /** Share copy id -> readCount / readTimeCount / shareCount. */
        final Map<Long, Map<String, Object>> shareCounts = new HashMap<>();
        long shareId;
        final List<Map<String, Object>> feedback = new ArrayList<>();
        final List<Map<String, Object>> wechatPushes = new ArrayList<>();
        final List<Map<String, Object>> famUploads = new ArrayList<>();
        int wechatServiceSwitch;
        int coachServiceCount;

        User(String id) {
            this.id = id;
        }

        String account() {
            return email != null ? email : phone;
        }
    }

    static final class Token {
        final User user;
        final String device;
        /** Set when the account signed in on another device later. */
        boolean superseded;

        Token(User user, String device) {
            this.user = user;
            this.device = device;
        }
    }

    static final class Code {
        final String value;
        final long issuedMs;

        Code(String value, long issuedMs) {
            this.value = value;
            this.issuedMs = issuedMs;
        }
    }

    static final class StoredFile {
        final String ownerId;
        final String contentType;
        final byte[] bytes;

        StoredFile(String ownerId, String contentType, byte[] bytes) {
            this.ownerId = ownerId;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long seq;

    /** Accounts by normalised e-mail or phone number. */
    final Map<String, User> accounts = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    /** "purpose|account" -> code. */
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** Files served under files/, by lower-case relative path. */
    final Map<String, StoredFile> files = new HashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> appConfig = new ArrayList<>();
    Map<String, Object> latestApp;
    Map<String, Object> splashAd;
    final Map<Long, Map<String, Object>> firmware = new HashMap<>();
    final Map<String, Object> logConfig = new LinkedHashMap<>();
    final Map<String, byte[]> logFiles = new LinkedHashMap<>();
    /** Temporary log storage credentials: security token -> access key id. */
    final Map<String, String> stsTokens = new HashMap<>();
    final List<Map<String, Object>> logRecords = new ArrayList<>();
    final Set<String> statisticsTokens = new HashSet<>();
    final List<Map<String, Object>> statistics = new ArrayList<>();

    StubStore() {
        clear();
    }

    void clear() {
        accounts.clear();
        tokens.clear();
        codes.clear();
        lastCodes.clear();
        files.clear();
        messages.clear();
        appConfig.clear();
        latestApp = null;
        splashAd = null;
        firmware.clear();
        logConfig.clear();
        logConfig.put("type", 0);
        logConfig.put("frequencyDay", 0);
        logFiles.clear();
        stsTokens.clear();
        logRecords.clear();
        statisticsTokens.clear();
        statistics.clear();
    }

    long nextId() {
        return ++seq;
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000L;
    }

    /** E-mail (lower case) if given, else the phone number; null when neither is. */
    static String account(String email, String phone) {
        if (!StubHttp.empty(email)) {
            return email.trim().toLowerCase();
        }
        if (!StubHttp.empty(phone)) {
            return phone.trim().replace(" ", "");
        }
        return null;
    }

    static String normalise(String account) {
        if (account == null) {
            return null;
        }
        return account.contains("@") ? account(account, null) : account(null, account);
    }

    User createUser(String account, String email, String phone) {
        User u = new User("U" + (100000 + nextId()));
        u.email = StubHttp.empty(email) ? null : account;
        u.phone = u.email == null ? account : phone;
        u.registeredSec = nowSec();
        u.modifiedSec = u.registeredSec;
        u.appUser.put("gmtCreateDatetime", u.registeredSec);
        u.appUser.put("gmtModifiedDatetime", u.registeredSec);
        accounts.put(account, u);
        return u;
    }

    User userByThirdId(int type, String thirdId, String unionId) {
        for (User u : accounts.values()) {
            if (thirdId != null && thirdId.equals(u.thirdIds.get(type))) {
                return u;
            }
            if (type == THIRD_WECHAT && !StubHttp.empty(unionId) && unionId.equals(u.wechatUnionId)) {
                return u;
            }
        }
        return null;
    }

    /**
     * A new token. Signing in from one device marks the tokens the account holds on other devices
     * as superseded (answered with 10009).
     */
    String issueToken(User user, String device) {
        String dev = device == null ? "" : device;
        for (Token t : tokens.values()) {
            if (t.user == user && !t.device.equals(dev)) {
                t.superseded = true;
            }
        }
        String token = randomHex(16);
        tokens.put(token, new Token(user, dev));
        return token;
    }

    String issueCode(String purpose, String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + account, new Code(code, System.currentTimeMillis()));
        lastCodes.put(account, code);
        return code;
    }

    /** 0 when the code matches (and is used up), else 10013 (wrong) or 10014 (expired). */
    int checkCode(String purpose, String account, String given) {
        Code c = codes.get(purpose + "|" + account);
        if (c == null || given == null || !c.value.equals(given.trim())) {
            return 10013;
        }
        if (System.currentTimeMillis() - c.issuedMs > CODE_LIFETIME_MS) {
            codes.remove(purpose + "|" + account);
            return 10014;
        }
        codes.remove(purpose + "|" + account);
        return 0;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** DownloadDataInfo.Data of a user. */
    Map<String, Object> userData(User u) {
        Map<String, Object> appUser = new LinkedHashMap<>(u.appUser);
        appUser.put("userId", u.id);
        if (!appUser.containsKey("language") && appUser.get("appLanguage") != null) {
            appUser.put("language", appUser.get("appLanguage"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appUser", appUser);
        data.put("appTemperatureList", new ArrayList<Object>(u.temperatures.values()));
        data.put("appBtrecordList", new ArrayList<Object>(u.signRecords.values()));
        data.put("appLhList", new ArrayList<Object>(u.lhPapers.values()));
        data.put("appHcgList", new ArrayList<Object>(u.hcgPapers.values()));
        data.put("appHardwareList", new ArrayList<Object>(u.hardware.values()));
        data.put("appShecare", u.appShecare);
        data.put("algData", u.algData);
        data.put("allLogin", allLogin(u));
        data.put("algCycleList", u.algCycles);
        data.put("hormoneList", new ArrayList<Object>(u.hormones.values()));
        return StubHttp.obj(StubHttp.copy(data));
    }

    static Map<String, Object> allLogin(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("loginUniqueId", u.id);
        m.put("loginEmail", u.email);
        m.put("loginPhoneNumber", u.phone);
        m.put("loginPhoneNumberCallingCodes", u.callingCode);
        m.put("loginWechatOpenId", u.thirdIds.get(1));
        m.put("loginSinaSid", u.thirdIds.get(2));
        m.put("loginQqSid", u.thirdIds.get(3));
        m.put("loginFacebookSid", u.thirdIds.get(4));
        m.put("loginWechatUnionId", u.wechatUnionId);
        m.put("loginRegisterPlatform", u.registerPlatform);
        m.put("loginRegisterGmtDatetime", u.registeredSec);
        m.put("loginGmtModified", u.modifiedSec);
        m.put("loginZone", u.zone);
        return m;
    }

    /** Inserts or replaces each entry of list by its id field (or, without one, its datetime). */
    static void upsert(Map<String, Map<String, Object>> into, List<Object> list, String idField) {
        for (Object o : list) {
            Map<String, Object> entry = StubHttp.obj(o);
            String key = StubHttp.str(entry.get(idField));
            if (StubHttp.empty(key)) {
                key = "datetime:" + StubHttp.str(entry.get("datetime"));
            }
            into.put(key, entry);
        }
    }

    boolean hasBoundThermometer(User u) {
        return !u.hardware.isEmpty();
    }
}
