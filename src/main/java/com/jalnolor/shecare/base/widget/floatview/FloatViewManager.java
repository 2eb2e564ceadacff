/*
 * Keeps at most one unread-count bubble, a round TextView built in code. The singleton keeps both
 * the view and its text across screens. attach moves the bubble onto the given activity's content
 * frame, text stores the label so that any later attach shows it, and detach removes the bubble
 * only for the activity it was built with.
 */
package com.jalnolor.shecare.base.widget.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnolor.shecare.base.util.ARouterNavigator;

/**
 * The floating message bubble: one round view with the number of unread messages, put on the
 * screen in front (attach) and taken off when it leaves (detach). A tap opens the message center.
 */
public class FloatViewManager {

    private static final String MESSAGE_CENTER_PATH = "/app/message/center";
    private static final int SIZE_DP = 48;
    private static final int MARGIN_DP = 16;
    private static final int BOTTOM_MARGIN_DP = 96;

    private static final FloatViewManager INSTANCE = new FloatViewManager();

    /**
     * The view is built with an activity as its context, so it holds that activity until detach or
     * the next attach replaces it.
     */
    private TextView floatView;
    private String text = "";

    private FloatViewManager() {
    }

    public static FloatViewManager get() {
        return INSTANCE;
    }

    /**
     * Shows the bubble on the activity's content, at the bottom end.
     */
    public void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The bubble is already on this content frame, so nothing is done; repeated calls from the
        // same activity do not stack bubbles.
        if (floatView != null && floatView.getParent() == content) {
            return;
        }
        // A bubble still shown on another activity is removed first. A new view is always built,
        // because each view is created with one activity's context.
        removeFromParent();
        floatView = createView(activity);
        // Sizes are converted from dp. At a density of 2.0 the bubble is 96 px square, 32 px from
        // the end edge and 192 px above the bottom.
        int size = dp(activity, SIZE_DP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.setMarginEnd(dp(activity, MARGIN_DP));
        params.bottomMargin = dp(activity, BOTTOM_MARGIN_DP);
        content.addView(floatView, params);
    }

    /**
     * Takes the bubble off the activity, if it is shown there.
     */
    public void detach(Activity activity) {
        // The view's context is compared with the activity, so a late detach from a screen that no
        // longer hosts the bubble leaves it alone.
        if (floatView != null && floatView.getContext() == activity) {
            removeFromParent();
            floatView = null;
        }
    }

    /**
     * Text in the bubble (the unread count, or "" for none).
     */
    public FloatViewManager text(String text) {
        // The text is kept even when no bubble is on screen, so createView applies it on the next
        // attach; null becomes empty.
        this.text = text == null ? "" : text;
        if (floatView != null) {
            floatView.setText(this.text);
        }
        return this;
    }

    private TextView createView(Activity activity) {
        TextView view = new TextView(activity);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FF7486"));
        view.setBackground(background);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go(MESSAGE_CENTER_PATH);
            }
        });
        return view;
    }

    private void removeFromParent() {
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    private static int dp(Activity activity, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
