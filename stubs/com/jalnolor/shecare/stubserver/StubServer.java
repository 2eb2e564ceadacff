/*
 * Stand-in for the app's own server (the backend behind SCService and UrlConstants), which cannot
 * be had: a small working replacement on the JDK's com.sun.net.httpserver, listening on loopback
 * on the port of the app's base-URL setting (system property shecare.server.url, default
 * http://127.0.0.1:8086/). It keeps accounts, tokens and the user's data in memory for the life of
 * the JVM. Start it with ensureStarted() (tests, start command); the static accessors
 * below are what tests read and set, since no SMS or mail can be sent here.
 */
package com.jalnolor.shecare.stubserver;

import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.stubserver.StubHttp.Part;
import com.jalnolor.shecare.stubserver.StubHttp.Request;
import com.jalnolor.shecare.stubserver.StubHttp.Response;
import com.jalnolor.shecare.stubserver.StubStore.User;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final StubStore STORE = new StubStore();
    private static final StubRouter ROUTER = new StubRouter(STORE);

    private static HttpServer server;
    private static volatile int port = -1;

    private StubServer() {
    }

    private static final String RUNNING_KEY = "shecare.stubserver.running";

    /** Starts on the port of the app's base-URL setting unless already running. */
    public static synchronized void ensureStarted() {
        if (server == null) {
            start(settingPort());
        }
    }

    private static void start(int listenPort) {
        // Robolectric loads a fresh copy of this class in each of its sandboxes, but HttpServer is a JDK
        // class shared by all of them: a server left by another sandbox is stopped through it.
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        final HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), listenPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server: cannot listen on 127.0.0.1:" + listenPort, e);
        }
        s.createContext("/", StubServer::handle);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        // The dispatcher thread takes its daemon flag from the thread that starts it, so the
        // server never keeps a test JVM alive.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
        System.getProperties().put(RUNNING_KEY, s);
        port = s.getAddress().getPort();
        log("listening on " + baseUrl());
    }

    /** The base URL this server hands out in its answers (file URLs, share page). */
    public static String baseUrl() {
        String setting = settingUrl();
        return port == portOf(setting) ? setting : "http://127.0.0.1:" + port + "/";
    }

    /** Forgets every account, record, file and setting. */
    public static void reset() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    // ---- accessors for tests ----

    /** The last verification code issued for an account (e-mail or phone number), or null. */
    public static String lastVerificationCode(String account) {
        synchronized (STORE) {
            return STORE.lastCodes.get(StubStore.normalise(account));
        }
    }

    public static boolean hasAccount(String account) {
        synchronized (STORE) {
            return STORE.accounts.containsKey(StubStore.normalise(account));
        }
    }

    /**
     * What downloadDataInfo gives the account: the JSON of DownloadDataInfo.Data (records,
     * temperatures, strips, hormones, cycles, profile, devices), or null for an unknown account.
     */
    public static String storedData(String account) {
        synchronized (STORE) {
            User u = STORE.accounts.get(StubStore.normalise(account));
            return u == null ? null : StubHttp.toJson(STORE.userData(u));
        }
    }

    /** The latest app version checkAppUpdate answers (null clears it: no release known). */
    public static void setLatestAppVersion(Integer versionCode, String updateUrl, String alertMessage, boolean forceUpdate) {
        synchronized (STORE) {
            STORE.latestApp = versionCode == null ? null : StubHttp.map("id", STORE.nextId(), "versionCode", versionCode,
                    "disable", 0, "forceUpdate", forceUpdate ? 1 : 0, "updateUrl", updateUrl, "alertMessage", alertMessage);
        }
    }

    /**
     * Publishes a firmware image for a thermometer generation (the "version" getFirmwareVersion
     * sends); it is served under files/firmware/. Returns its URL.
     */
    public static String setLatestFirmware(int generation, String version, byte[] image) {
        synchronized (STORE) {
            Part part = new Part();
            part.fileName = "thermometer-" + generation + "-" + version + ".bin";
            part.bytes = image.clone();
            String url = ROUTER.storeFile("server", "firmware", part, baseUrl());
            STORE.firmware.put((long) generation, StubHttp.map("disable", 0, "fileUrl", url,
                    "generation", generation, "version", version));
            return url;
        }
    }

    /** An entry of the remote config appConfig answers (key, value, description, type). */
    public static void setAppConfig(String key, String value, String description, String type) {
        synchronized (STORE) {
            STORE.appConfig.removeIf(m -> key.equals(m.get("key")));
            STORE.appConfig.add(StubHttp.map("key", key, "value", value, "description", description, "type", type));
        }
    }

    /** The splash ad coopenAd answers (null: none). */
    public static void setSplashAd(String imageUrl, String redirect, int countDownSec) {
        synchronized (STORE) {
            STORE.splashAd = imageUrl == null ? null : StubHttp.map("id", STORE.nextId(), "imageUrl", imageUrl,
                    "redirect", redirect, "countDown", countDownSec, "closed", 0, "disabled", 0,
                    "createTime", StubStore.nowSec(), "openWay", "web");
        }
    }

    /**
     * A message for the message centre; audience "all" (obtainMessage) or "register"
     * (obtainRegisterMessage). Returns its id.
     */
    public static String postMessage(String audience, int type, String title, String summary, String url) {
        synchronized (STORE) {
            String id = "M" + STORE.nextId();
            STORE.messages.add(StubHttp.map("audience", audience, "id", id, "type", type, "priority", 0,
                    "title", title, "summary", summary, "activityTime", StubRouter.now(), "recalled", false,
                    "extras", StubHttp.map("messageId", id, "url", url,
                            "switchToView", url == null || url.isEmpty() ? "notify" : "knowledge")));
            return id;
        }
    }

    /**
     * What the account told the server it read, shared and had pushed to WeChat: JSON
     * {"messageReads": {messageId: {read_count, read_duration}}, "shareCounts": {copyId: {readCount,
     * readTimeCount, shareCount}}, "wechatPushes": [...]}, or null for an unknown account.
     */
    public static String userActivity(String account) {
        synchronized (STORE) {
            User u = STORE.accounts.get(StubStore.normalise(account));
            return u == null ? null : StubHttp.toJson(StubHttp.map("messageReads", u.messageReads,
                    "shareCounts", u.shareCounts, "wechatPushes", u.wechatPushes));
        }
    }

    /**
     * What the app reported to the log and statistics clients: JSON {"logFiles": {name: text},
     * "logRecords": [...], "statistics": [{event, body, time}]}; log storage objects are named
     * bucket/object.
     */
    public static String reports() {
        synchronized (STORE) {
            Map<String, String> logs = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> f : STORE.logFiles.entrySet()) {
                logs.put(f.getKey(), new String(f.getValue(), StandardCharsets.UTF_8));
            }
            return StubHttp.toJson(StubHttp.map("logFiles", logs,
                    "logRecords", STORE.logRecords, "statistics", STORE.statistics));
        }
    }

    /**
     * The feedback the account sent (feedbackMsg, feedBackUploadImg) as a JSON list, each with its
     * text, contact flag and the URLs of its pictures; null for an unknown account.
     */
    public static String feedback(String account) {
        synchronized (STORE) {
            User u = STORE.accounts.get(StubStore.normalise(account));
            return u == null ? null : StubHttp.toJson(u.feedback);
        }
    }

    /** Log upload settings logConfig answers (LogConfig type 0 none, 1 all, 2 exceptions). */
    public static void setLogConfig(int type, int frequencyDay, String debugLevel) {
        synchronized (STORE) {
            STORE.logConfig.clear();
            STORE.logConfig.putAll(StubHttp.map("type", type, "frequencyDay", frequencyDay, "debugLevel", debugLevel));
        }
    }

    /** Remaining free coach consultations of an account (checkPrenancyCoach). */
    public static void setCoachServiceCount(String account, int count) {
        synchronized (STORE) {
            User u = STORE.accounts.get(StubStore.normalise(account));
            if (u != null) {
                u.coachServiceCount = count;
            }
        }
    }

    // ---- plumbing ----

    static void log(String message) {
        System.out.println("[stand-in server] " + message);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Response resp;
        try {
            Request req = StubHttp.read(ex);
            resp = ROUTER.route(req, baseUrl());
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            resp = StubHttp.envelope(500, "Server error", null);
        }
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            sentHeaders(ex).put(h.getKey(), new ArrayList<>(Collections.singletonList(h.getValue())));
        }
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    /**
     * The response headers as they go out. Headers capitalises each name it is given, while the
     * object storage client looks its x-oss-* headers up in lower case, as the real service sends
     * them; the surefire argLine opens the JDK's map for this.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> sentHeaders(HttpExchange ex) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            return (Map<String, List<String>>) map.get(ex.getResponseHeaders());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return ex.getResponseHeaders();
        }
    }

    private static String settingUrl() {
        String url = System.getProperty(UrlConstants.SERVER_PROPERTY, UrlConstants.DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    private static int settingPort() {
        return portOf(settingUrl());
    }

    private static int portOf(String url) {
        URI uri = URI.create(url);
        return uri.getPort() != -1 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
    }
}
