package com.jalnolor.shecare.stickycalendar;

import com.google.gson.Gson;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A user registered on the server stand-in and signed in on this device the way the app leaves it
 * after sign-in and the profile steps: session userName/authToken saved, the user_preference row
 * written (state, period and cycle length) and loaded into the session.
 */
public final class SignedInUser {

    private SignedInUser() {
    }

    /** Registers account (an e-mail) and signs it in; returns the account. */
    public static String signIn(String account, int state, int mensesLen, int cycleLen) {
        StubServer.ensureStarted();
        Map<String, Object> body = new HashMap<>();
        body.put("email", account);
        post("user/verifyCode", body);
        body.put("password", "E10ADC3949BA59ABBE56E057F20F883E");
        body.put("codeVerification", StubServer.lastVerificationCode(account));
        Map<?, ?> data = (Map<?, ?>) post("user/register", body).get("data");
        String token = (String) data.get("token");

        AppSession session = AppSession.getInstance();
        session.init(RuntimeEnvironment.getApplication());
        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        dao.insertUserPreference(account, "E10ADC3949BA59ABBE56E057F20F883E");
        dao.updateUserPrefList(account, new ArrayList<>(Arrays.asList("state", "mensesLen", "periodLen", "tempType")),
                new ArrayList<>(Arrays.asList(String.valueOf(state), String.valueOf(mensesLen), String.valueOf(cycleLen), "1")),
                "isHealthInfoSynced", 1);
        session.saveUserPreference("userName", account);
        session.saveUserPreference("authToken", token);
        session.init(RuntimeEnvironment.getApplication());
        return account;
    }

    /**
     * Earlier periods the account already had (as a sign-in downloads them): days marked as period
     * days (bit 15 of mensesInfo), days counted from today, then the cycles computed as after
     * sign-in. Needs RxJava's io scheduler set to trampoline.
     */
    public static void periods(int length, int... startDaysAgo) {
        ArrayList<UserRecordData> records = new ArrayList<>();
        for (int start : startDaysAgo) {
            for (int k = 0; k < length; k++) {
                UserRecordData record = new UserRecordData();
                record.setId(UUID.randomUUID().toString());
                record.setUserName(AppSession.getInstance().getUserName());
                record.setRecordDate(DateUtils.getStringToDate(day(k - start) + " 12:00:00"));
                record.setMensesInfo(1 << 15);
                record.setIsSynced(1);
                records.add(record);
            }
        }
        new UserDataDao(RuntimeEnvironment.getApplication()).saveRecordData(records);
        CycleAlgorithm.createCycle(RuntimeEnvironment.getApplication(), false).subscribe();
    }

    /** A temperature taken at 7:00 on the day offset days from today, as downloaded after sign-in. */
    public static void temperature(int offset, double value) {
        UserTemperatureInfo reading = new UserTemperatureInfo();
        reading.setTemperatureId(UUID.randomUUID().toString());
        reading.setUserName(AppSession.getInstance().getUserName());
        reading.setMeasureTime(DateUtils.getStringToDate(day(offset) + " 07:00:00"));
        reading.setTemperature(value);
        reading.setType(1);
        reading.setIsBBT(1);
        reading.setSyncType(1);
        new UserDataDao(RuntimeEnvironment.getApplication()).saveTempearatureData(reading);
    }

    /** The date (yyyy-MM-dd) offset days from today. */
    public static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return DateUtils.getDateByCalendar(calendar);
    }

    private static Map<?, ?> post(String path, Map<String, Object> body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(UrlConstants.getBaseUrlPath() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                Map<?, ?> resp = new Gson().fromJson(in, Map.class);
                if (((Number) resp.get("code")).intValue() != 200) {
                    throw new AssertionError(path + ": " + resp);
                }
                return resp;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(path, e);
        }
    }
}
