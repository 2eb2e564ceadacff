/*
 * Stand-in for the app's own server (the backend behind SCService and UrlConstants), which cannot
 * be had: the router. It answers the paths of SCService under every client prefix of UrlConstants
 * (api/, sass/, ali/, log/, fam/, statistics/, permission/, god/) with the envelope
 * {code, message, data}, serves the h5/ and shop/ pages and the uploaded files under files/, keeps
 * the log storage (object storage requests signed with the temporary credentials that log/sts
 * issues: HEAD and append of bucket/object), and refuses the vendor SDK clouds (papersdk/,
 * bluetoothsdk/), which are licence servers.
 */
package com.jalnolor.shecare.stubserver;

import com.jalnolor.shecare.stubserver.StubHttp.Part;
import com.jalnolor.shecare.stubserver.StubHttp.Request;
import com.jalnolor.shecare.stubserver.StubHttp.Response;
import com.jalnolor.shecare.stubserver.StubStore.StoredFile;
import com.jalnolor.shecare.stubserver.StubStore.Token;
import com.jalnolor.shecare.stubserver.StubStore.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jalnolor.shecare.stubserver.StubHttp.copy;
import static com.jalnolor.shecare.stubserver.StubHttp.dbl;
import static com.jalnolor.shecare.stubserver.StubHttp.empty;
import static com.jalnolor.shecare.stubserver.StubHttp.list;
import static com.jalnolor.shecare.stubserver.StubHttp.map;
import static com.jalnolor.shecare.stubserver.StubHttp.num;
import static com.jalnolor.shecare.stubserver.StubHttp.obj;
import static com.jalnolor.shecare.stubserver.StubHttp.str;

final class StubRouter {

    private static final Set<String> CLIENTS = new HashSet<>(Arrays.asList(
            "api", "sass", "ali", "log", "fam", "statistics", "permission", "god"));

    private final StubStore store;

    StubRouter(StubStore store) {
        this.store = store;
    }

    /** root is the server's base URL, e.g. http://127.0.0.1:8086/, for the URLs it hands out. */
    Response route(Request r, String root) {
        int slash = r.path.indexOf('/');
        String first = slash < 0 ? r.path : r.path.substring(0, slash);
        String rest = slash < 0 ? "" : r.path.substring(slash + 1);
        synchronized (store) {
            if (first.equals("papersdk") || first.equals("bluetoothsdk")) {
                // Licence servers of the vendor SDKs: an unlicensed caller gets nothing.
                return StubHttp.envelope(403, "This application is not licensed for the SDK service", null);
            }
            if (first.equals("files")) {
                return file(r, rest);
            }
            if (String.valueOf(r.headers.get("authorization")).startsWith("OSS ")) {
                return logStorage(r);
            }
            if (first.equals("h5") || first.equals("shop")) {
                return page(r, root);
            }
            if (CLIENTS.contains(first)) {
                return api(r, r.method + " " + rest, root);
            }
            return StubHttp.html(404, doc("Not found", ""));
        }
    }

    private Response api(Request r, String key, String root) {
        switch (key) {
            case "POST user/login":
            case "POST user/godLogin":
                return login(r);
            case "POST rbac/godLogin":
                return adminLogin();
            case "GET user/data":
            case "POST user/data":
                return downloadData(r);
            case "GET user/loginInfo":
                return loginInfo(r);
            case "POST user/verifyCode":
                return verifyCode(r);
            case "POST user/register":
                return register(r);
            case "POST user/password/code":
                return issueCode(r, StubStore.PURPOSE_PASSWORD);
            case "POST user/password/reset":
                return resetPassword(r);
            case "GET user/password/mail":
                return resetMail(r, root);
            case "POST user/info":
                return profile(r);
            case "POST file/upload":
                return upload(r, root);
            case "POST file/batchUpload":
                return batchUpload(r, root);
            case "POST user/thirdParty/bind":
                return bindThirdParty(r);
            case "POST user/thirdParty/unbind":
                return unbindThirdParty(r);
            case "POST record/signs":
                return records(r, "btrUniqueId");
            case "POST record/temperatures":
                return records(r, "temUniqueId");
            case "POST algorithm/data":
                return algData(r);
            case "POST algorithm/cycle":
                return algCycles(r);
            case "POST device/thermometer":
                return bindThermometer(r);
            case "GET device/firmware":
                return firmware(r);
            case "POST device/thermometer/study":
                return thermometerStudy(r);
            case "POST paper/lh":
            case "GET paper/lh":
                return papers(r, "lhUniqueId");
            case "POST paper/hcg":
            case "GET paper/hcg":
                return papers(r, "hcgUniqueId");
            case "POST hormone":
                return hormones(r);
            case "GET message/list":
                return messages(r);
            case "POST message/read":
                return readMessages(r);
            case "GET push/setting":
            case "POST push/setting":
                return pushSettings(r);
            case "GET push/timer":
            case "POST push/timer":
                return timerPushes(r);
            case "POST share":
                return share(r, root);
            case "POST share/count":
                return shareCount(r);
            case "POST task/all":
            case "POST task/complete":
                return tasks(r);
            case "GET article/show":
                return withUser(r) == null ? authError(r) : ok(null);
            case "POST feedback/upload":
                return feedbackUpload(r, root);
            case "POST feedback":
                return feedback(r);
            case "GET app/config":
                return withUser(r) == null ? authError(r)
                        : ok(map("vip", map("vipStatus", 0, "vipExpireRestDay", 0)));
            case "POST app/configs":
                return appConfig(r);
            case "GET app/ad":
                return ok(copy(store.splashAd));
            case "GET app/update":
                return ok(copy(store.latestApp));
            case "GET coach/check":
                return coach(r);
            case "GET coach/thermometer": {
                User u = withUser(r);
                return u == null ? authError(r) : ok(store.hasBoundThermometer(u));
            }
            case "POST wechat/service/switch":
                return wechatSwitch(r);
            case "GET wechat/service/qrcode":
                // A QR poster needs the WeChat service account, which is not here.
                return withUser(r) == null ? authError(r) : ok("");
            case "GET wechat/service/linkCode":
                return ok("");
            case "POST wechat/status": {
                User u = withUser(r);
                return u == null ? authError(r)
                        : ok(map("wechatServiceSwitch", u.wechatServiceSwitch, "wechatUnionId", u.wechatUnionId));
            }
            case "POST wechat/push":
            case "POST wechat/push/husband":
                return wechatPush(r, key.endsWith("husband"));
            case "DELETE wechat/relatives":
                return withUser(r) == null ? authError(r) : ok(null);
            case "GET log/config":
                return ok(copy(store.logConfig));
            case "POST log/upload":
                return logUpload(r);
            case "POST log/record": {
                User u = withUser(r);
                if (u == null) {
                    return authError(r);
                }
                Map<String, Object> rec = obj(copy(r.json));
                rec.put("userId", u.id);
                store.logRecords.add(rec);
                return ok(null);
            }
            case "GET log/sts": {
                if (withUser(r) == null) {
                    return authError(r);
                }
                String keyId = store.randomHex(8);
                String secret = store.randomHex(16);
                String securityToken = store.randomHex(24);
                store.stsTokens.put(securityToken, keyId);
                return ok(map("accessKeyId", keyId, "accessKeySecret", secret, "securityToken", securityToken));
            }
            case "POST permission/accessToken": {
                String t = store.randomHex(16);
                store.statisticsTokens.add(t);
                return ok(t);
            }
            case "PUT statistics/activityDay":
            case "PUT statistics/userTag":
            case "PUT statistics/install":
            case "PUT statistics/common":
                return statistics(r, key.substring(key.lastIndexOf('/') + 1));
            case "POST uploadFamParams":
                return famUpload(r);
            default:
                return fail(404, "No such path: " + key);
        }
    }

    // ---- envelope ----

    private static Response ok(Object data) {
        return StubHttp.envelope(200, "ok", data);
    }

    private static Response fail(int code) {
        return StubHttp.envelope(code, message(code), null);
    }

    private static Response fail(int code, String message) {
        return StubHttp.envelope(code, message, null);
    }

    private static String message(int code) {
        switch (code) {
            case 216: return "This third-party account is not registered";
            case 290: return "The WeChat service is already on";
            case 291: return "Follow the WeChat service account first";
            case 10005: return "Push time must not be earlier than the current server time";
            case 10007: return "Invalid token";
            case 10009: return "This account has signed in on another device";
            case 10010: return "Invalid user";
            case 10012: return "This account is already registered";
            case 10013: return "Wrong verification code";
            case 10014: return "The verification code has expired";
            case 10016: return "This third-party account is bound to another account";
            case 10017: return "This third-party account is not bound";
            case 10018: return "Wrong password";
            default: return "Server error";
        }
    }

    /** The signed-in user of the request's token, or null (see authError). */
    private User withUser(Request r) {
        String t = r.token();
        Token token = t == null ? null : store.tokens.get(t);
        return token == null || token.superseded ? null : token.user;
    }

    private Response authError(Request r) {
        String t = r.token();
        Token token = t == null ? null : store.tokens.get(t);
        return fail(token != null && token.superseded ? 10009 : 10007);
    }

    // ---- accounts ----

    private Response login(Request r) {
        Map<String, Object> b = r.json;
        int thirdType = (int) num(b.get("loginThirdType"));
        String thirdId = str(b.get("thirdId"));
        User u;
        if (thirdType >= 1 && thirdType <= 4 && !empty(thirdId)) {
            u = store.userByThirdId(thirdType, thirdId, str(b.get("wechatUnionId")));
            if (u == null) {
                return fail(216);
            }
        } else {
            String account = StubStore.account(str(b.get("email")), str(b.get("phoneNumber")));
            u = account == null ? null : store.accounts.get(account);
            if (u == null) {
                return fail(10010);
            }
            String password = str(b.get("password"));
            if (password == null || !password.equalsIgnoreCase(u.password)) {
                return fail(10018);
            }
        }
        return ok(map("token", store.issueToken(u, str(b.get("phoneId")))));
    }

    /** The admin sign-in of the god/readonly/fam builds: no admin account is known here. */
    private Response adminLogin() {
        return fail(10010);
    }

    private Response downloadData(Request r) {
        User u = withUser(r);
        return u == null ? authError(r) : ok(store.userData(u));
    }

    private Response loginInfo(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        return ok(map("allLogin", StubStore.allLogin(u), "wechatHusbandInfo", new ArrayList<>(),
                "appUserPushSettingList", copy(new ArrayList<Object>(u.pushSettings.values()))));
    }

    private Response verifyCode(Request r) {
        boolean password = "forgotPassword".equals(str(r.json.get("type")));
        return issueCode(r, password ? StubStore.PURPOSE_PASSWORD : StubStore.PURPOSE_REGISTER);
    }

    /** No SMS or mail can be sent here, so the code goes to the log (and StubServer.lastVerificationCode). */
    private Response issueCode(Request r, String purpose) {
        String account = StubStore.account(str(r.json.get("email")), str(r.json.get("phoneNumber")));
        if (account == null) {
            return fail(10010);
        }
        boolean exists = store.accounts.containsKey(account);
        if (purpose.equals(StubStore.PURPOSE_REGISTER) && exists) {
            return fail(10012);
        }
        if (purpose.equals(StubStore.PURPOSE_PASSWORD) && !exists) {
            return fail(10010);
        }
        String code = store.issueCode(purpose, account);
        StubServer.log("verification code (" + purpose + ") for " + account + ": " + code);
        return ok(null);
    }

    private Response register(Request r) {
        Map<String, Object> b = r.json;
        String email = str(b.get("email"));
        String phone = str(b.get("phoneNumber"));
        String account = StubStore.account(email, phone);
        if (account == null) {
            return fail(10010);
        }
        if (store.accounts.containsKey(account)) {
            return fail(10012);
        }
        // Only the Chinese sign-up screen (phone numbers) asks for a code; the others send an
        // e-mail address without one.
        String code = str(b.get("codeVerification"));
        int codeError = empty(phone) && empty(code) ? 0 : store.checkCode(StubStore.PURPOSE_REGISTER, account, code);
        if (codeError != 0) {
            return fail(codeError);
        }
        int thirdType = (int) num(b.get("registerSimpleType"));
        String thirdId = str(b.get("thirdId"));
        String unionId = str(b.get("wechatUnionId"));
        boolean third = thirdType >= 1 && thirdType <= 4 && !empty(thirdId);
        if (third && store.userByThirdId(thirdType, thirdId, unionId) != null) {
            return fail(10016);
        }
        User u = store.createUser(account, email, phone);
        u.password = String.valueOf(str(b.get("password"))).toUpperCase();
        u.callingCode = str(b.get("phoneNumberCallingCodes"));
        u.zone = (int) num(b.get("zone"));
        u.registerPlatform = r.headers.get("user-agent");
        if (third) {
            u.thirdIds.put(thirdType, thirdId);
            if (thirdType == StubStore.THIRD_WECHAT && !empty(unionId)) {
                u.wechatUnionId = unionId;
            }
        }
        StubServer.log("registered " + account + " as " + u.id);
        return ok(map("token", store.issueToken(u, str(b.get("phoneId")))));
    }

    private Response resetPassword(Request r) {
        String account = StubStore.account(str(r.json.get("email")), str(r.json.get("phoneNumber")));
        User u = account == null ? null : store.accounts.get(account);
        if (u == null) {
            return fail(10010);
        }
        int codeError = store.checkCode(StubStore.PURPOSE_PASSWORD, account, str(r.json.get("codeVerification")));
        if (codeError != 0) {
            return fail(codeError);
        }
        u.password = String.valueOf(str(r.json.get("password"))).toUpperCase();
        u.modifiedSec = StubStore.nowSec();
        return ok(null);
    }

    /** The reset mail: its link (and code) go to the log; the link opens h5/password/reset.html. */
    private Response resetMail(Request r, String root) {
        String account = StubStore.account(r.param("email"), null);
        if (account == null || !store.accounts.containsKey(account)) {
            return fail(10010);
        }
        String code = store.issueCode(StubStore.PURPOSE_PASSWORD, account);
        StubServer.log("password reset mail (" + r.param("language") + ") to " + account + ": " + root
                + "h5/password/reset.html?email=" + encode(account) + "&code=" + code);
        return ok(null);
    }

    private Response profile(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        if (r.json.get("user") instanceof Map) {
            u.appUser.putAll(obj(copy(r.json.get("user"))));
        }
        if (r.json.get("shecare") instanceof Map) {
            if (u.appShecare == null) {
                u.appShecare = new LinkedHashMap<>();
            }
            u.appShecare.putAll(obj(copy(r.json.get("shecare"))));
        }
        u.modifiedSec = StubStore.nowSec();
        return ok(null);
    }

    private Response bindThirdParty(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        int type = (int) num(r.json.get("thirdType"));
        String thirdId = str(r.json.get("thirdId"));
        String unionId = str(r.json.get("wechatUnionId"));
        if (type < 1 || type > 4 || empty(thirdId)) {
            return fail(10017);
        }
        User other = store.userByThirdId(type, thirdId, unionId);
        if (other != null && other != u) {
            return fail(10016);
        }
        u.thirdIds.put(type, thirdId);
        if (type == StubStore.THIRD_WECHAT && !empty(unionId)) {
            u.wechatUnionId = unionId;
        }
        return ok(null);
    }

    private Response unbindThirdParty(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        int type = (int) num(r.json.get("thirdType"));
        if (u.thirdIds.remove(type) == null) {
            return fail(10017);
        }
        if (type == StubStore.THIRD_WECHAT) {
            u.wechatUnionId = null;
        }
        return ok(null);
    }

    // ---- files ----

    private Response upload(Request r, String root) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        List<Part> files = r.files("file");
        if (files.isEmpty()) {
            return fail(500, "No file in the request");
        }
        return ok(storeFile(u.id, r.param("path"), files.get(0), root));
    }

    private Response batchUpload(Request r, String root) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        List<Object> urls = new ArrayList<>();
        for (Part p : r.files(null)) {
            urls.add(storeFile(u.id, r.param("path"), p, root));
        }
        return ok(urls);
    }

    /**
     * Keeps the file under files/<folder>/<name>, folder being the "path" the app names without
     * its "international/" prefix (so strips land in files/lh/ and files/hcg/, where the app looks
     * for them). A name another user already holds gets a number in front.
     */
    String storeFile(String ownerId, String path, Part part, String root) {
        String folder = path == null ? "misc" : path.replaceFirst("^international/", "");
        folder = folder.replaceAll("[^A-Za-z0-9._/-]", "_").replaceAll("^/+|/+$", "").replace("..", "_");
        if (folder.isEmpty()) {
            folder = "misc";
        }
        String name = part.fileName == null ? "" : part.fileName.replaceAll(".*[/\\\\]", "");
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) {
            name = "file" + name;
        }
        String key = folder + "/" + name;
        StoredFile existing = store.files.get(key.toLowerCase());
        if (existing != null && !existing.ownerId.equals(ownerId)) {
            key = folder + "/" + store.nextId() + "-" + name;
        }
        store.files.put(key.toLowerCase(), new StoredFile(ownerId, contentType(name), part.bytes));
        return root + "files/" + key;
    }

    private Response file(Request r, String rest) {
        StoredFile f = "GET".equals(r.method) ? store.files.get(rest.toLowerCase()) : null;
        if (f == null) {
            return StubHttp.html(404, doc("Not found", ""));
        }
        return new Response(200, f.contentType, f.bytes);
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".txt") || n.endsWith(".log")) {
            return "text/plain; charset=utf-8";
        }
        if (n.endsWith(".js")) {
            return "application/javascript";
        }
        if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // ---- records, algorithm, strips, hormones ----

    private Response records(Request r, String idField) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        StubStore.upsert(idField.startsWith("tem") ? u.temperatures : u.signRecords, list(copy(r.json.get("list"))), idField);
        return ok(null);
    }

    private Response algData(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        u.algData = obj(copy(r.json));
        return ok(null);
    }

    /**
     * The app sends the cycle dates as strings; they are kept as the numbers they stand for
     * (DownloadDataInfo.AlgCycle reads them as longs), and a field that is no number is left out.
     */
    private Response algCycles(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        List<Object> cycles = new ArrayList<>();
        for (Object o : list(r.json.get("list"))) {
            Map<String, Object> cycle = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : obj(o).entrySet()) {
                Object v = e.getValue();
                if (v instanceof String && !e.getKey().equals("cycUserId")) {
                    v = StubHttp.number((String) v);
                }
                if (v != null) {
                    cycle.put(e.getKey(), v);
                }
            }
            cycles.add(cycle);
        }
        u.algCycles = cycles;
        return ok(null);
    }

    private Response papers(Request r, String idField) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        Map<String, Map<String, Object>> papers = idField.startsWith("lh") ? u.lhPapers : u.hcgPapers;
        if ("POST".equals(r.method)) {
            StubStore.upsert(papers, list(copy(r.json.get("list"))), idField);
        }
        return ok(copy(new ArrayList<Object>(papers.values())));
    }

    private Response hormones(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        for (Object o : list(copy(r.json.get("list")))) {
            Map<String, Object> h = obj(o);
            String id = str(h.get("hormoneId"));
            if (empty(id)) {
                continue;
            }
            if (num(h.get("deleted")) == 1) {
                u.hormones.remove(id);
            } else {
                u.hormones.put(id, h);
            }
        }
        return ok(null);
    }

    // ---- thermometer ----

    /** BindingThermometerReq (macId, bound) or BindingHardwareReq/UnbindingHardwareReq (hard*). */
    private Response bindThermometer(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        Map<String, Object> b = r.json;
        Map<String, Object> hw = new LinkedHashMap<>();
        String mac;
        long bound;
        long now = StubStore.nowSec();
        if (b.containsKey("macId")) {
            mac = str(b.get("macId"));
            bound = num(b.get("bound"));
            hw.put("hardMacId", mac);
            hw.put("hardHardwareType", num(b.get("type")));
            hw.put("hardHardwareVersion", str(b.get("version")));
            hw.put("hardBindingPlatform", str(b.get("bindingPlatform")));
            hw.put("hardBindingLocation", str(b.get("bindingLocation")));
            Number when = StubHttp.number(str(b.get("bindingDate")));
            hw.put("datetime", when != null ? when : now);
            hw.put("gmtCreateDatetime", now);
            hw.put("gmtModifiedDatetime", now);
        } else {
            hw.putAll(obj(copy(b)));
            mac = str(b.get("hardMacId"));
            bound = num(b.get("hardIsBinded"));
        }
        if (empty(mac)) {
            return fail(500, "No MAC address in the request");
        }
        hw.put("hardIsBinded", bound);
        hw.put("macAddress", mac);
        String key = mac.toUpperCase();
        u.hardware.remove(key);
        if (bound == 1) {
            u.hardware.put(key, hw);
        }
        return ok(map("presentMonth", 0, "vipStatus", 0, "vipExpireRestDay", 0,
                "showThermometerCourse", courseStatus(u) != 3));
    }

    private static long courseStatus(User u) {
        return u.appShecare == null ? 0 : num(u.appShecare.get("shecareCourseThermometer"));
    }

    /** The "version" query is the thermometer generation; answers the firmware a test registered. */
    private Response firmware(Request r) {
        if (withUser(r) == null) {
            return authError(r);
        }
        long generation = num(r.param("version"));
        Map<String, Object> fw = store.firmware.get(generation);
        if (fw == null) {
            return fail(500, "No firmware published for thermometer generation " + generation);
        }
        return ok(copy(fw));
    }

    /**
     * The three course readings pass (3) when all are there and in the body range the app's last
     * two course steps accept (35-42 C, 95-102 F), else fail (2); kept as shecareCourseThermometer.
     */
    private Response thermometerStudy(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        boolean fahrenheit = "fahrenheit".equals(str(r.json.get("unit")));
        List<Object> temps = list(r.json.get("temperatures"));
        boolean pass = temps.size() == 3;
        for (Object t : temps) {
            double v = dbl(t);
            pass &= fahrenheit ? v >= 95.0 && v <= 102.0 : v >= 35.0 && v <= 42.0;
        }
        int status = pass ? 3 : 2;
        if (u.appShecare == null) {
            u.appShecare = new LinkedHashMap<>();
        }
        u.appShecare.put("shecareCourseThermometer", status);
        return ok(status);
    }

    // ---- messages, push ----

    private Response messages(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        String audience = "register".equals(r.param("type")) ? "register" : "all";
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : store.messages) {
            if (!audience.equals(m.get("audience"))) {
                continue;
            }
            Map<String, Object> msg = obj(copy(m));
            msg.remove("audience");
            Map<String, Object> read = u.messageReads.get(str(m.get("id")));
            msg.put("read_count", read == null ? 0 : read.get("read_count"));
            msg.put("read_duration", read == null ? 0 : read.get("read_duration"));
            out.add(msg);
        }
        return ok(out);
    }

    private Response readMessages(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        for (Object o : list(r.json.get("messageReads"))) {
            Map<String, Object> read = obj(o);
            String id = str(read.get("messageId"));
            if (!empty(id)) {
                u.messageReads.put(id, map("read_count", num(read.get("readCount")),
                        "read_duration", num(read.get("readDuration"))));
            }
        }
        return ok(null);
    }

    private Response pushSettings(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        if ("GET".equals(r.method)) {
            return ok(copy(new ArrayList<Object>(u.pushSettings.values())));
        }
        String key = str(r.json.get("pushSettingKey"));
        if (empty(key)) {
            return fail(500, "No pushSettingKey in the request");
        }
        Map<String, Object> setting = obj(copy(r.json));
        if (num(setting.get("modifiedDatetime")) == 0) {
            setting.put("modifiedDatetime", StubStore.nowSec());
        }
        u.pushSettings.put(key, setting);
        return ok(null);
    }

    private Response timerPushes(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        if ("GET".equals(r.method)) {
            String platform = r.param("platform");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : u.timerPushes.values()) {
                if (empty(platform) || platform.equals(str(t.get("source")))) {
                    out.add(copy(t));
                }
            }
            return ok(out);
        }
        Map<String, Object> push = obj(copy(r.json));
        long now = StubStore.nowSec();
        if (num(push.get("recurrence")) == 0 && num(push.get("disable")) == 0
                && num(push.get("appSchedulePushTime")) < now) {
            return fail(10005);
        }
        String key = str(push.get("source")) + "|" + str(push.get("event")) + "|" + num(push.get("recurrence"));
        Map<String, Object> old = u.timerPushes.get(key);
        push.put("id", old == null ? store.nextId() : old.get("id"));
        push.put("createTime", old == null ? now : old.get("createTime"));
        push.put("updateTime", now);
        u.timerPushes.put(key, push);
        return ok(null);
    }

    // ---- share, tasks, feedback ----

    private Response share(Request r, String root) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        if (u.shareId == 0) {
            u.shareId = store.nextId();
        }
        return ok(map("id", u.shareId, "url", root + "h5/share/pregnancy.html"));
    }

    private Response shareCount(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        long id = num(r.json.get("operationCopywriterId"));
        Map<String, Object> counts = u.shareCounts.get(id);
        if (counts == null) {
            counts = map("readCount", 0L, "readTimeCount", 0L, "shareCount", 0L);
            u.shareCounts.put(id, counts);
        }
        for (String k : new String[]{"readCount", "readTimeCount", "shareCount"}) {
            counts.put(k, num(counts.get(k)) + num(r.json.get(k)));
        }
        return ok(null);
    }

    private Response tasks(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        if (r.path.endsWith("complete")) {
            for (Object o : list(copy(r.json.get("comTasks")))) {
                Map<String, Object> t = obj(o);
                String key = num(t.get("taskID")) + "|" + str(t.get("completeDate"));
                if (num(t.get("taskDelete")) == 1) {
                    u.completedTasks.remove(key);
                } else {
                    u.completedTasks.put(key, t);
                }
            }
            return ok(null);
        }
        return ok(copy(new ArrayList<Object>(u.completedTasks.values())));
    }

    private Response feedbackUpload(Request r, String root) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        List<Object> images = new ArrayList<>();
        for (Part p : r.files(null)) {
            images.add(storeFile(u.id, "feedback", p, root));
        }
        u.feedback.add(map("title", r.param("title"), "feedBack", r.param("feedback"),
                "channel", r.param("channel"), "imagePaths", images, "datetime", StubStore.nowSec()));
        return ok(null);
    }

    private Response feedback(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        Map<String, Object> f = obj(copy(r.json));
        f.put("datetime", StubStore.nowSec());
        u.feedback.add(f);
        return ok(null);
    }

    // ---- config, coach, WeChat, logs, statistics, FAM ----

    /** Answers the config entries as a JSON string, or "" when the app's copy (by MD5) is current. */
    private Response appConfig(Request r) {
        if (withUser(r) == null) {
            return authError(r);
        }
        String json = StubHttp.toJson(store.appConfig);
        return ok(md5(json).equalsIgnoreCase(String.valueOf(str(r.json.get("configMd5")))) ? "" : json);
    }

    private Response coach(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        Object wechat = u.thirdIds.get(StubStore.THIRD_WECHAT) == null && u.wechatUnionId == null ? null
                : map("wechatOpenId", u.thirdIds.get(StubStore.THIRD_WECHAT), "wechatUnionId", u.wechatUnionId);
        return ok(map("restPrenancyCouchServiceCount", u.coachServiceCount,
                "thermometer", store.hasBoundThermometer(u) ? 1 : 0, "wechat", wechat));
    }

    /**
     * Turning the service on needs the user to follow the WeChat service account, which cannot be
     * done here: on answers 291 (follow first) unless it is on already (290); off always works.
     */
    private Response wechatSwitch(Request r) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        if (num(r.json.get("wechatServiceSwitch")) == 1) {
            return u.wechatServiceSwitch == 1 ? fail(290) : StubHttp.envelope(291, message(291), "");
        }
        u.wechatServiceSwitch = 0;
        return ok("");
    }

    private Response wechatPush(Request r, boolean husband) {
        User u = withUser(r);
        if (u == null) {
            return authError(r);
        }
        Map<String, Object> push = obj(copy(r.json));
        push.remove("authToken");
        push.put("husband", husband);
        push.put("datetime", StubStore.nowSec());
        u.wechatPushes.add(push);
        return ok(null);
    }

    private Response logUpload(Request r) {
        List<Part> files = r.files(null);
        if (files.isEmpty()) {
            return fail(500, "No file in the request");
        }
        for (Part p : files) {
            store.logFiles.put(p.fileName, p.bytes);
        }
        return ok(null);
    }

    /**
     * The log storage: requests signed "OSS keyId:signature" with a security token that log/sts
     * issued. HEAD tells where the next append starts; POST ?append&position=N appends the body
     * when N is the object's length.
     */
    private Response logStorage(Request r) {
        // Only the key id before the colon in the authorization header is compared with the one
        // that log/sts issued for the security token. The signature after the colon is never
        // checked, unlike Alibaba Cloud OSS, which rejects a request whose signature does not
        // match the secret.
        String keyId = store.stsTokens.get(String.valueOf(r.headers.get("x-oss-security-token")));
        if (keyId == null || !r.headers.get("authorization").startsWith("OSS " + keyId + ":")) {
            return storageError(403, "InvalidAccessKeyId", "The security token is not valid");
        }
        byte[] old = store.logFiles.get(r.path);
        Response resp;
        if (r.method.equals("HEAD")) {
            if (old == null) {
                return storageError(404, "NoSuchKey", "The specified key does not exist.");
            }
            // HEAD answers an empty 200 with only the next-append-position header (set below),
            // whereas OSS also returns the object's metadata, such as ETag and Last-Modified.
            resp = new Response(200, "text/plain", new byte[0]);
        } else if (r.method.equals("POST") && r.query.containsKey("append")) {
            int length = old == null ? 0 : old.length;
            if (!String.valueOf(length).equals(r.query.get("position"))) {
                return storageError(409, "PositionNotEqualToLength", "Position is not equal to file length");
            }
            old = Arrays.copyOf(old == null ? new byte[0] : old, length + r.body.length);
            System.arraycopy(r.body, 0, old, length, r.body.length);
            store.logFiles.put(r.path, old);
            resp = new Response(200, "text/plain", new byte[0]);
        } else {
            return storageError(405, "MethodNotAllowed", "The specified method is not allowed");
        }
        resp.headers.put("x-oss-next-append-position", String.valueOf(old.length));
        resp.headers.put("x-oss-request-id", store.randomHex(12));
        return resp;
    }

    private Response storageError(int status, String code, String message) {
        return new Response(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + store.randomHex(12)
                + "</RequestId><HostId>stand-in</HostId></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private Response statistics(Request r, String event) {
        if (!store.statisticsTokens.contains(String.valueOf(r.param("accessToken")))) {
            return fail(10007);
        }
        store.statistics.add(map("event", event, "body", copy(r.json), "time", StubStore.nowSec()));
        return ok(null);
    }

    private Response famUpload(Request r) {
        User u = store.accounts.get(StubStore.normalise(str(r.json.get("userName"))));
        if (u == null) {
            return fail(10010);
        }
        Map<String, Object> upload = obj(copy(r.json));
        upload.put("datetime", StubStore.nowSec());
        u.famUploads.add(upload);
        return ok(null);
    }

    // ---- pages ----

    private Response page(Request r, String root) {
        if (r.path.equals("h5/password/reset") && "POST".equals(r.method)) {
            return resetByMailForm(r);
        }
        if (!"GET".equals(r.method) || !r.path.endsWith(".html")) {
            return StubHttp.html(404, doc("Not found", ""));
        }
        if (r.path.equals("h5/password/reset.html")) {
            return StubHttp.html(200, doc("Reset password",
                    "<form method=\"post\" action=\"" + root + "h5/password/reset\">"
                            + "<input type=\"hidden\" name=\"email\" value=\"" + esc(r.param("email")) + "\">"
                            + "<input type=\"hidden\" name=\"code\" value=\"" + esc(r.param("code")) + "\">"
                            + "<input type=\"password\" name=\"password\">"
                            + "<button type=\"submit\">Save</button></form>"));
        }
        String name = r.path.substring(r.path.indexOf('/') + 1, r.path.length() - ".html".length());
        String title = name.replace('/', ' ').replace('_', ' ');
        title = Character.toUpperCase(title.charAt(0)) + title.substring(1);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> q : r.query.entrySet()) {
            if (!q.getKey().toLowerCase().contains("token")) {
                body.append("<p>").append(esc(q.getKey())).append(": ").append(esc(q.getValue())).append("</p>");
            }
        }
        return StubHttp.html(200, doc(title, body.toString()));
    }

    /** The form of the reset mail's page: a new password for the account, with the mailed code. */
    private Response resetByMailForm(Request r) {
        String account = StubStore.account(r.param("email"), null);
        User u = account == null ? null : store.accounts.get(account);
        String password = r.param("password");
        int result = u == null ? 10010 : store.checkCode(StubStore.PURPOSE_PASSWORD, account, r.param("code"));
        if (result == 0 && empty(password)) {
            result = 10018;
        }
        if (result != 0) {
            return StubHttp.html(200, doc("Reset password", "<p>" + esc(message(result)) + "</p>"));
        }
        u.password = md5(password.trim()).toUpperCase();
        u.modifiedSec = StubStore.nowSec();
        return StubHttp.html(200, doc("Reset password", "<p>The password has been changed.</p>"));
    }

    private static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
