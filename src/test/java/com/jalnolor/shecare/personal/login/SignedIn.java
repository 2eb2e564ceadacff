package com.jalnolor.shecare.personal.login;

import android.os.Environment;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.personal.LoadingMainActivity;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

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
 * Test support: an account on the server stand-in, signed in as the app leaves it after sign-in
 * (through the sign-in screen, or written the way sign-in and the profile steps leave it), and
 * the records a signed-in account already had.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Registers the account (an e-mail address or a phone number) on the server stand-in as the
     * register screen does, unless it exists; the new account's token, or null. As each test
     * starts here, the main-thread events an earlier test left undelivered are dropped first.
     */
    public static String register(String account, String password) {
        Screens.dropEarlierEvents();
        StubServer.ensureStarted();
        if (StubServer.hasAccount(account)) {
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put(account.contains("@") ? "email" : "phoneNumber", account);
        body.put("type", "register");
        post("user/verifyCode", body);
        body.put("password", Md5Util.md5(password));
        body.put("codeVerification", StubServer.lastVerificationCode(account));
        return (String) ((Map<?, ?>) post("user/register", body).get("data")).get("token");
    }

    /** Signs the account in on another phone, as its user does there: this install's token is superseded. */
    public static void onAnotherPhone(String account, String password) {
        Map<String, Object> body = new HashMap<>();
        body.put(account.contains("@") ? "email" : "phoneNumber", account);
        body.put("password", Md5Util.md5(password));
        body.put("phoneId", "another-phone");
        post("user/login", body);
    }

    /**
     * Registers the account if needed and signs it in on the sign-in screen, as a user does, until
     * the app opens the loading screen (the session and database hold what the app keeps after
     * sign-in); the sign-in screen is closed and the screens started so far are forgotten, so a
     * test starts from a clean trail. Returns the account.
     */
    public static String as(String account, String password) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        register(account, password);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_editText_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.login_editText_pswd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        Screens.nextIntent(LoadingMainActivity.class);
        // The screens after sign-in close the sign-in screen (App.clearActivitys).
        controller.pause().stop().destroy();
        Screens.forgetStarted();
        return account;
    }

    /**
     * Registers the account (an e-mail address) and leaves it signed in as sign-in and the profile
     * steps do, without the sign-in screen: session userName/authToken saved, the user_preference
     * row written (trying to conceive, 5-day periods, 28-day cycles) and loaded into the session.
     */
    public static String withProfile(String account) {
        String password = Md5Util.md5("123456").toUpperCase();
        String token = register(account, "123456");
        AppSession session = AppSession.getInstance();
        session.init(RuntimeEnvironment.getApplication());
        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        dao.insertUserPreference(account, password);
        dao.updateUserPrefList(account, new ArrayList<>(Arrays.asList("state", "mensesLen", "periodLen", "tempType")),
                new ArrayList<>(Arrays.asList("0", "5", "28", "1")), "isHealthInfoSynced", 1);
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
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                Map<?, ?> answer = new Gson().fromJson(in, Map.class);
                if (((Number) answer.get("code")).intValue() != 200) {
                    throw new AssertionError(path + ": " + answer);
                }
                return answer;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(path, e);
        }
    }
}
