package com.jalnolor.shecare.stickycalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * What a user does on a screen: open it, let it settle, lay it out, find a view by its text; and
 * closing what a test opened, so no screen stays subscribed to the event bus and RxJava's
 * schedulers are the usual ones for the next test.
 */
public final class Screens {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /** Creates and shows the screen (intent may be null); closeAll ends it. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller;
    }

    /** Ends every screen opened through open and resets RxJava's scheduler hooks. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                // already ended
            }
        }
        OPENED.clear();
        RxJavaPlugins.reset();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (server answers arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Measures and lays out the window as a 1080 x 1920 screen, so lists create their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The shown view whose text is text, or null. */
    public static View find(View parent, String text) {
        if (parent instanceof TextView && text.equals(((TextView) parent).getText().toString())
                && parent.getVisibility() == View.VISIBLE) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view of the adapter item whose row shows text, or null. */
    public static View row(Adapter adapter, ViewGroup list, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        return null;
    }
}
