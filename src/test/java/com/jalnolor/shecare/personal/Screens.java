package com.jalnolor.shecare.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test support for the profile screens: follows the app's navigation one screen at a time.
 */
public final class Screens {

    public static final String PASSWORD = "secret12";

    private Screens() {
    }

    /**
     * Registers the account on the server stand-in (as the register screen does), signs it in on
     * the sign-in screen and waits until sign-in has saved the session; the screens sign-in opened
     * are forgotten, so a test starts from a clean trail.
     */
    public static String signIn(String account) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.ensureStarted();
        if (!StubServer.hasAccount(account)) {
            post("user/verifyCode", "{\"email\":\"" + account + "\",\"type\":\"register\"}");
            post("user/register", "{\"email\":\"" + account + "\",\"password\":\"" + Md5Util.md5(PASSWORD).toUpperCase()
                    + "\",\"codeVerification\":\"" + StubServer.lastVerificationCode(account) + "\"}");
        }
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_editText_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.login_editText_pswd)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> account.equals(AppSession.getInstance().getStringUserPreference("history_userName")));
        // The screens after sign-in close the sign-in screen (App.clearActivitys).
        controller.pause().stop().destroy();
        forgetStarted();
        return account;
    }

    /** Forgets the screens the app has started so far. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Runs main-looper tasks until the condition holds, while background threads work. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; !condition.call(); i++) {
                if (i > 500) {
                    throw new AssertionError("timed out waiting");
                }
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static void post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream body = c.getOutputStream()) {
                body.write(json.getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent of the next screen the app started; it must open the given class. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Builds the next screen the app started; it must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        T activity = Robolectric.buildActivity(type, nextIntent(type)).setup().get();
        idle();
        return activity;
    }

    /**
     * Waits (main looper and real time running on) until the app starts its next screen, which
     * must be of the given class, and builds it.
     */
    public static <T extends Activity> T follow(Class<T> type) {
        for (int i = 0; shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            if (i > 300) {
                throw new AssertionError("no screen started, expected " + type.getSimpleName());
            }
            idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next(type);
    }

    /** Clicks the view and runs what the click posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Turns a number picker to the entry shown as the given text (or to the number itself when it
     * shows plain numbers) and tells its listener, as a user scrolling it does.
     */
    public static void pick(NumberPicker picker, String shown) {
        String[] entries = picker.getDisplayedValues();
        int value = -1;
        for (int i = 0; entries != null && i < entries.length && value < 0; i++) {
            if (entries[i].equals(shown)) {
                value = picker.getMinValue() + i;
            }
        }
        if (value < 0) {
            value = Integer.parseInt(shown);
        }
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** The first shown text view under parent with exactly this text, or null. */
    public static View findText(View parent, String text) {
        if (parent instanceof TextView && text.equals(((TextView) parent).getText().toString()) && parent.isShown()) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
