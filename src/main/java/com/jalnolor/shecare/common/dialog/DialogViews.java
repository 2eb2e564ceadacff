package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Small helpers for the dialogs of this package that build their views in code.
 */
final class DialogViews {

    static final int TEXT_COLOR = Color.parseColor("#333333");
    static final int ACCENT_COLOR = Color.parseColor("#FF7486");
    static final int LINE_COLOR = Color.parseColor("#E5E5E5");

    private DialogViews() {
    }

    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static GradientDrawable roundedBackground(Context context, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(context, 10));
        return background;
    }

    static TextView text(Context context, CharSequence text, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    /**
     * A full-width tappable row of text, centred.
     */
    static TextView button(Context context, CharSequence text, int color) {
        TextView view = text(context, text, 17, color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(context, 50));
        view.setClickable(true);
        return view;
    }

    static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        return line;
    }

    /**
     * A dialog without title and window background, so the content draws its own.
     */
    static Dialog newDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Puts the dialog at the bottom of the screen, full width.
     */
    static void atBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Makes the dialog 85 % of the screen width.
     */
    static void centred(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
