package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Material's BottomSheetBehavior (com.google.android.material:material, whose POM
 * cannot be resolved under plain Maven): no dragging; setState moves the sheet plainly. Expanded
 * shows the whole sheet, collapsed shows its top peek height (the rest is translated below its
 * place), hidden makes it GONE. Starts collapsed.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    private static final int PEEK_HEIGHT_DP = 64;
    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    @IntDef({STATE_EXPANDED, STATE_COLLAPSED, STATE_DRAGGING, STATE_SETTLING, STATE_HIDDEN, STATE_HALF_EXPANDED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, @State int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private final V view;
    private int state = STATE_COLLAPSED;
    private BottomSheetCallback callback;

    private BottomSheetBehavior(V view) {
        this.view = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    apply();
                }
            }
        });
        apply();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // Any view gets a behaviour here; the library's from throws IllegalArgumentException
        // unless the view's CoordinatorLayout params hold a BottomSheetBehavior.
        BottomSheetBehavior<?> behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            BEHAVIORS.put(view, behavior);
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    @State
    public int getState() {
        return state;
    }

    public void setState(@State int newState) {
        // The library throws IllegalArgumentException for STATE_DRAGGING and STATE_SETTLING and
        // refuses STATE_HIDDEN unless hideable; this stub ignores the first two and always hides.
        if (newState == state || newState == STATE_DRAGGING || newState == STATE_SETTLING) {
            return;
        }
        state = newState;
        apply();
        if (callback != null) {
            callback.onSlide(view, slideOffset());
            callback.onStateChanged(view, state);
        }
    }

    private void apply() {
        if (state == STATE_HIDDEN) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        int height = view.getHeight();
        if (state == STATE_EXPANDED) {
            view.setTranslationY(0);
        } else if (state == STATE_HALF_EXPANDED) {
            view.setTranslationY(height / 2f);
        } else {
            view.setTranslationY(Math.max(0, height - peekHeight()));
        }
    }

    private float slideOffset() {
        if (state == STATE_EXPANDED) {
            return 1f;
        } else if (state == STATE_HALF_EXPANDED) {
            return 0.5f;
        } else if (state == STATE_HIDDEN) {
            return -1f;
        }
        return 0f;
    }

    private int peekHeight() {
        return Math.round(PEEK_HEIGHT_DP * view.getResources().getDisplayMetrics().density);
    }
}
