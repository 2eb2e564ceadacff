/*
 * Builds a centred two-button prompt in code: a message, a divider, then Buy and Bind side by
 * side. builder() creates the dialog and must run before show(). The listener is read only when a
 * button is tapped, so initEvent may be called before or after builder(). Each button closes the
 * dialog before calling its listener method, and a missing listener just closes it.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

/**
 * Asks a user without a thermometer to bind one or to buy one before using pregnancy coaching.
 * Each choice closes the dialog and goes to the CoachBindListener.
 */
public class CoachBindDialog extends DialogHolder {

    /**
     * Exactly one of these methods is called per tap; closing the dialog any other way calls
     * neither.
     */
    public interface CoachBindListener {
        void bindThermomter();

        void buyThermomter();
    }

    private final Activity activity;
    private CoachBindListener listener;

    public CoachBindDialog(Activity activity) {
        this.activity = activity;
    }

    public CoachBindDialog initEvent(CoachBindListener listener) {
        this.listener = listener;
        return this;
    }

    public CoachBindDialog builder() {
        int padding = DialogViews.dp(activity, 20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DialogViews.roundedBackground(activity, Color.WHITE));

        TextView message = DialogViews.text(activity, activity.getString(R.string.coach_bind_dialog_message), 16,
                DialogViews.TEXT_COLOR);
        message.setGravity(Gravity.CENTER);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message);

        root.addView(DialogViews.line(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Buy is on the left in the normal text colour; Bind is on the right in the accent colour.
        TextView buy = DialogViews.button(activity, activity.getString(R.string.coach_bind_dialog_buy), DialogViews.TEXT_COLOR);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the callback start a new screen or dialog without this one
                // still showing.
                dialog.dismiss();
                if (listener != null) {
                    listener.buyThermomter();
                }
            }
        });
        // Zero width with weight 1 gives both buttons equal halves of the row.
        buttons.addView(buy, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // A one-pixel vertical divider separates the two buttons.
        buttons.addView(DialogViews.line(activity), new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView bind = DialogViews.button(activity, activity.getString(R.string.coach_bind_dialog_bind), DialogViews.ACCENT_COLOR);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.bindThermomter();
                }
            }
        });
        buttons.addView(bind, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog = DialogViews.newDialog(activity, root);
        // DialogViews.centred places the prompt in the middle of the screen.
        DialogViews.centred(activity, dialog);
        return this;
    }

    public CoachBindDialog show() {
        dialog.show();
        return this;
    }
}
