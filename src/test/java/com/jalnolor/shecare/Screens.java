/*
 * Drives the app's screens from Robolectric tests and cleans up after them. A test installs the
 * rule from inline or inlineIo, which empties the EventBus main-thread queue, forgets earlier
 * screens and sends RxJava work to the trampoline scheduler. Every screen opened through open,
 * show, tab, next or started goes into the shared OPENED list, and after the test closeAll
 * destroys them and resets RxJava. In between, waitFor alternates real sleeps with idling the main
 * looper, so results from background threads get posted and delivered. nextIntent, next and
 * started consume the application's record of started activities, and the view helpers find views
 * by exact text before clicking them.
 */
package com.jalnolor.shecare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Test support for what a user does on the app's screens: open one, let it settle, wait for the
 * app's background work (HTTP, RxJava, EventBus threads) by polling, follow its navigation, find a
 * view by its text, tap, pick, lay out; and close what a test opened, so no screen stays
 * subscribed to the event bus and RxJava's schedulers are the usual ones for the next test.
 */
public final class Screens {

    /** How long a wait may take in real time: generous, for a slow machine. */
    private static final long TIMEOUT_NANOS = Duration.ofSeconds(20).toNanos();

    /**
     * Every controller that open built since the last rule start or closeAll, in opening order;
     * being static, it is shared by all tests in the JVM and emptied by both.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /**
     * A rule: RxJava's io, computation and new-thread work runs at once on the calling thread;
     * after the test closeAll.
     */
    public static TestRule inline() {
        return inline(true);
    }

    /** A rule: RxJava's io work runs at once on the calling thread; after the test closeAll. */
    public static TestRule inlineIo() {
        return inline(false);
    }

    /**
     * With all set to true, computation and new-thread work is redirected too; with false only io
     * work becomes synchronous and the other schedulers keep their real threads.
     */
    private static TestRule inline(boolean all) {
        return new ExternalResource() {
            @Override
            protected void before() {
                // Runs before the hooks are set, so a queue left stuck by an earlier test cannot
                // hold back this test's first main-thread event.
                dropEarlierEvents();
                // Screens earlier tests left open are not this test's to close.
                OPENED.clear();
                // Trampoline runs each task on the thread that schedules it, so subscribeOn(io)
                // work finishes inside the call that subscribes.
                RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
                if (all) {
                    RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
                    RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
                }
            }

            @Override
            protected void after() {
                // ExternalResource calls after even when the test fails, so the screens and
                // scheduler hooks are always cleaned up.
                closeAll();
            }
        };
    }

    /**
     * Drops the main-thread events an earlier test left undelivered. Robolectric empties the main
     * looper between tests; when an event for the main thread was posted from a background thread
     * just before, its looper message is gone and EventBus would hold back every later one.
     */
    public static void dropEarlierEvents() {
        try {
            // The private fields are reached by name through field; a missing field raises
            // NoSuchFieldException, which ends as an AssertionError below.
            Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
            // Holding the poster's monitor keeps other code that synchronizes on the same poster
            // out until both the queue and the flag are reset.
            synchronized (poster) {
                Object queue = field(HandlerPoster.class, "queue").get(poster);
                // poll is looked up on the queue's runtime class and opened. Each call removes one
                // pending item, and null means the queue is empty.
                Method poll = queue.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue) != null) {
                    // dropped
                }
                // Cleared only after draining, so the next event the bus enqueues starts from an
                // inactive poster with an empty queue.
                field(HandlerPoster.class, "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Looks only at fields declared on exactly that class, not inherited ones, and opens the field
     * for reflective access.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Creates and shows the screen (intent may be null); closeAll ends it. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate and resume and then makes the window visible, so
        // the returned activity is already showing.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so closeAll can destroy it; activities built any other way are not tracked.
        OPENED.add(controller);
        return controller;
    }

    /** Ends every screen opened through open and resets RxJava's scheduler hooks. */
    public static void closeAll() {
        // An exception from one controller is swallowed, so the rest are still destroyed.
        for (ActivityController<?> controller : OPENED) {
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                // already ended
            }
        }
        OPENED.clear();
        // Removes every RxJava plugin hook, including the trampoline handlers the rule installed.
        RxJavaPlugins.reset();
    }

    /** Shows the fragment in a new plain screen and lets it settle. */
    public static <F extends Fragment> F show(F fragment) {
        add(fragment);
        idle();
        return fragment;
    }

    /** Shows the fragment in a new plain screen as the main screen shows its visible tab. */
    public static <F extends Fragment> F tab(F fragment) {
        // The hint is set after commitNow, so the fragment is already attached when it is told it
        // is visible.
        add(fragment).setUserVisibleHint(true);
        idle();
        return fragment;
    }

    private static <F extends Fragment> F add(F fragment) {
        // The bare host comes from open, so closeAll destroys it together with its fragment.
        FragmentActivity host = open(FragmentActivity.class, null).get();
        // commitNow adds the fragment synchronously into the content frame, so its views exist
        // before idle runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only the messages whose time has come on Robolectric's paused looper; delayed posts
        // wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by the given time. */
    public static void idleFor(long millis) {
        // Advances the looper's clock, running each delayed message as its time is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitFor(Callable<Boolean> condition) {
        waitFor(0, condition);
    }

    /**
     * Runs the main looper until the condition holds, while background threads work; with a
     * clock step, the looper's clock runs on by that many ms a round (for delayed posts and timers).
     * Fails after 20 s of real time.
     */
    public static void waitFor(long clockStep, Callable<Boolean> condition) {
        // The deadline is measured in real time, independent of the looper clock that idleFor
        // advances.
        long end = System.nanoTime() + TIMEOUT_NANOS;
        try {
            // Idles once first, so a condition already met by queued main-thread work returns
            // without sleeping.
            idle();
            while (!condition.call()) {
                // Checked only after the condition has failed, so a condition that becomes true in
                // the last round still passes.
                if (System.nanoTime() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The 20 ms real sleep gives background threads time to post to the main looper
                // before the next idle.
                Thread.sleep(20);
                // Example: with clockStep 50, 100 rounds move the looper clock 5 s while real time
                // moves about 2 s.
                if (clockStep > 0) {
                    idleFor(clockStep);
                } else {
                    idle();
                }
            }
        } catch (AssertionError e) {
            // Rethrown as it is, so the timeout is not wrapped; any other exception from the
            // condition or the sleep becomes an AssertionError with that exception as its cause.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A final idle runs whatever the work that satisfied the condition posted.
        idle();
    }

    /** Waits until the app starts its next screen, which must be of the given type; its intent. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        // The 50 ms clock step lets delayed posts that start the next screen fire during the wait.
        waitFor(50, () -> app().peekNextStartedActivity() != null);
        // get removes the intent from the application's record, so the next call sees the one
        // after it.
        Intent next = app().getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the app starts its next screen, which must be of the given type, and shows it. */
    public static <T extends Activity> T next(Class<T> type) {
        // Opened through open, so the new screen is tracked and closeAll ends it.
        T activity = open(type, nextIntent(type)).get();
        idle();
        return activity;
    }

    /**
     * Waits until the app starts a screen of the given type (the other screens it starts meanwhile
     * are passed over) and shows it.
     */
    public static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // carries the match out of waitFor.
        Intent[] found = new Intent[1];
        waitFor(50, () -> {
            // Non-matching intents are consumed and lost. The found[0] test stops draining at the
            // match, so intents started after it stay recorded.
            for (Intent next; found[0] == null && (next = app().getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return open(type, found[0]);
    }

    /** Forgets the screens the app has started so far. */
    public static void forgetStarted() {
        // After this, nextIntent, next and started see only screens started later.
        app().clearNextStartedActivities();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Clicks the view and runs what the click posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the right-hand button of the screen's top bar. */
    public static void topBarRight(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.topBar);
        // The last child of topBar is taken to be the right-hand button, so this depends on the
        // order of the bar's children.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
    }

    /** Clicks the view with that id in the list's row that shows text, once the list shows it. */
    public static void clickRow(ListView list, String text, int id) {
        // Waits with no clock step, using only real sleeps, until the adapter builds a row showing
        // text.
        waitFor(() -> row(list, text) != null);
        // row asks the adapter again, so the view clicked is a freshly built row for that item.
        row(list, text).findViewById(id).performClick();
        idle();
    }

    /**
     * Turns a number picker to the entry shown as the given text (or to the number itself when it
     * shows plain numbers) and tells its listener, as a user scrolling it does.
     */
    public static void pick(NumberPicker picker, String shown) {
        String[] entries = picker.getDisplayedValues();
        int value = -1;
        // Stops at the first equal entry; entry i stands for value min + i. Example: min 35 with
        // entries "35.0","35.1" and shown "35.1" gives 36.
        for (int i = 0; entries != null && i < entries.length && value < 0; i++) {
            if (entries[i].equals(shown)) {
                value = picker.getMinValue() + i;
            }
        }
        // With no displayed entries, or no equal one, the text itself is parsed as the value; text
        // that is not a number throws NumberFormatException.
        if (value < 0) {
            value = Integer.parseInt(shown);
        }
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not notify the listener, so the listener is called here with
        // the old and new values.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** Sets the date dialog on top to date (yyyy-MM-dd) and saves it. */
    public static void pickDate(String date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month part is lowered by one: "07" becomes 6.
        String[] parts = date.split("-");
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        // Taps the dialog's save view, then idles so what the tap posted runs.
        dialog.findViewById(R.id.tv_health_save).performClick();
        idle();
    }

    /** Presses the keys of the temperature input sheet's keyboard. */
    public static void press(Dialog sheet, String... keys) {
        // Each key is found among the keyboard's visible views by its label text; the clicks are
        // not followed by idle.
        View keyboard = sheet.findViewById(R.id.keyBoardLayout);
        for (String key : keys) {
            find(keyboard, key).performClick();
        }
    }

    /** Measures and lays out the window as a 1080 x 1920 screen, so lists create their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080 x 1920 px, so a ListView has a height to fill
        // with rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first text view under parent with exactly this text, it and the views above it visible; or null. */
    public static View find(View parent, String text) {
        // An invisible or gone view hides its whole subtree, so the search ends there.
        if (parent.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match on the shown text is exact and case-sensitive; buttons and edit texts count,
        // as they are TextViews.
        if (parent instanceof TextView && text.equals(((TextView) parent).getText().toString())) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The HTTP status the page at url answers with (pages and files the app loads from the server stand-in). */
    public static int status(String url) {
        try {
            // Opens a real connection from the test JVM; only the status line is read.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try {
                return c.getResponseCode();
            } finally {
                // Disconnects in finally, whether or not reading the status threw.
                c.disconnect();
            }
        } catch (IOException e) {
            // A connection failure becomes an AssertionError that names the url.
            throw new AssertionError(url, e);
        }
    }

    /** The row view of the list item whose row shows text, or null. */
    public static View row(ListView list, String text) {
        // Builds each item's view from the adapter without any layout, so this works before the
        // list has been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row instead of reusing one.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        return null;
    }
}
