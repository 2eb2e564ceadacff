/*
 * Starts the app the way a device launcher would and reports where it ends up. start can seed a
 * nearby thermometer with readings from -Dstart.thermometer, launches through the manifest's
 * launcher intent, and can register and sign in an account before printing the trail and the final
 * screen's texts. launch and signIn both hand over to follow, which builds each activity the app
 * starts through open. open records the simple name of each one in the shared TRAIL list. Only
 * launch clears TRAIL, so the printed trail covers the launch and any sign-in after it.
 */
package com.jalnolor.shecare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubdevice.NearbyThermometer;
import com.jalnolor.shecare.stubdevice.StubThermometer;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "Start the app"): the host's part of starting the app. Robolectric
 * creates the Application from the manifest; this launches the manifest's launcher activity, lets
 * the app's own navigation run and prints what the screen it lands on shows. With
 * -Dstart.user=ACCOUNT -Dstart.password=PW the account is registered on the server stand-in (if
 * new) and signed in on the sign-in screen first. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The activities opened since the last launch, in order. */
    public static final List<String> TRAIL = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Started before launching, so the app's first requests have a server to reach.
        StubServer.ensureStarted();
        String readings = System.getProperty("start.thermometer");
        if (readings != null) {
            // -Dstart.thermometer=36.45,36.60: a thermometer in range holding these readings,
            // taken an hour apart up to now.
            StubThermometer thermometer = NearbyThermometer.switchOn();
            String[] values = readings.isEmpty() ? new String[0] : readings.split(",");
            for (int i = 0; i < values.length; i++) {
                // Reading i of n is stamped n - i hours before now: with two readings, the first
                // is 2 h old and the second 1 h old.
                thermometer.store(System.currentTimeMillis() - (values.length - i) * 3600_000L, Double.parseDouble(values[i]));
            }
        }
        Activity screen = launch();
        String user = System.getProperty("start.user");
        // An empty start.user counts as none, so there is no registration and no sign-in.
        if (user != null && !user.isEmpty()) {
            String password = System.getProperty("start.password", "");
            // screen is whatever activity launch settled on; signIn looks up the sign-in fields on
            // it by id.
            SignedIn.register(user, password);
            screen = signIn(screen, user, password);
        }
        System.out.println("Opened: " + String.join(" -> ", TRAIL));
        System.out.println("Screen: " + screen.getClass().getName());
        for (String line : visibleTexts(screen)) {
            System.out.println("  " + line);
        }
    }

    /** Launches the manifest's launcher activity and follows the app's navigation until it settles. */
    public static Activity launch() {
        TRAIL.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(open(launcher));
    }

    /** Types the account and password into the sign-in screen, taps its button, follows on. */
    public static Activity signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_editText_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.login_editText_pswd)).setText(password);
        // The click runs synchronously; any activity it starts is recorded for follow to pick up.
        login.findViewById(R.id.login_btn).performClick();
        return follow(login);
    }

    /**
     * Idles the main looper in step with real time (RxJava and OkHttp work on real threads),
     * builds each activity the app starts, and returns the last one once nothing new has started
     * for three seconds.
     */
    public static Activity follow(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        // last marks the most recent start, and deadline caps the whole follow at 60 s of real
        // time.
        long last = System.currentTimeMillis();
        long deadline = last + 60_000;
        while (System.currentTimeMillis() < deadline) {
            // Advances the looper 50 ms each round while the loop also sleeps 50 ms, keeping the
            // looper clock roughly in step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Each started intent becomes the current activity; the previous one is left
                // running and is not destroyed.
                current = open(next);
                last = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - last > 3000 && !current.isFinishing()) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns the current activity as it stands.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current;
    }

    private static Activity open(Intent intent) {
        try {
            // Loads the class named by the intent's component, so Robolectric can build that
            // activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Recorded before building, so a screen whose setup throws still appears in the trail.
            TRAIL.add(type.getSimpleName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity class for " + intent, e);
        }
    }

    /** The texts, fields and buttons shown on the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips views that are not shown or have no area on screen; getGlobalVisibleRect is false
        // for a view that is clipped away entirely.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty field lists its placeholder.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // EditText is tested before Button; both extend TextView, and every other text
                // view is labelled text.
                String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
                // Newlines become spaces, so each view prints on one line.
                out.add("[" + kind + "] " + shown.toString().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
