/*
 * Builds a centred filter dialog in code, with a title, two check boxes, a divider and a Save
 * button. An optional close button sits in the header's corner. builder() must run before the
 * setters, because it creates the views they change. Check-box listeners are called on each
 * toggle, independently of Save. Save runs the listener given to setSave and then closes the
 * dialog.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

/**
 * Chooses which lines the temperature chart shows (BBT, LH). The check boxes report each change;
 * Save applies them and closes the dialog.
 */
public class ChartFilterDialog extends DialogHolder {

    /**
     * The close label is a Unicode cross character, not an image.
     */
    private static final String CLOSE_LABEL = "\u2715";

    private final Activity activity;
    private CheckBox bbtCheckBox;
    private CheckBox lhCheckBox;
    private TextView saveButton;
    private TextView closeButton;

    public ChartFilterDialog(Activity activity) {
        this.activity = activity;
    }

    public ChartFilterDialog builder() {
        int padding = DialogViews.dp(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DialogViews.roundedBackground(activity, Color.WHITE));

        // A FrameLayout lets the close button overlap the full-width centred title without pushing
        // it aside.
        FrameLayout header = new FrameLayout(activity);
        TextView title = DialogViews.text(activity, activity.getString(R.string.chart_filter_dialog_title), 18,
                DialogViews.TEXT_COLOR);
        title.setGravity(Gravity.CENTER);
        // Half bottom padding keeps the first check box close to the title.
        title.setPadding(padding, padding, padding, padding / 2);
        header.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        closeButton = DialogViews.text(activity, CLOSE_LABEL, 18, DialogViews.TEXT_COLOR);
        closeButton.setPadding(padding, padding, padding, padding);
        // The close button stays hidden until setClose is called.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        header.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        root.addView(header);

        bbtCheckBox = newCheckBox(activity.getString(R.string.chart_filter_dialog_bbt));
        root.addView(bbtCheckBox);
        lhCheckBox = newCheckBox(activity.getString(R.string.chart_filter_dialog_lh));
        root.addView(lhCheckBox);

        root.addView(DialogViews.line(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        saveButton = DialogViews.button(activity, activity.getString(R.string.chart_filter_dialog_save),
                DialogViews.ACCENT_COLOR);
        // Until setSave replaces it, Save only closes the dialog.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(saveButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = DialogViews.newDialog(activity, root);
        // DialogViews.centred places the dialog in the middle of the screen.
        DialogViews.centred(activity, dialog);
        return this;
    }

    private CheckBox newCheckBox(String text) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(text);
        checkBox.setTextColor(DialogViews.TEXT_COLOR);
        checkBox.setTextSize(16);
        int padding = DialogViews.dp(activity, 16);
        // The existing left padding is kept, presumably for the check mark's position, and only
        // top, right and bottom are set.
        checkBox.setPadding(checkBox.getPaddingLeft(), padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin lines the boxes up with the dialog's padding.
        params.leftMargin = padding;
        checkBox.setLayoutParams(params);
        return checkBox;
    }

    public ChartFilterDialog setBBTCheckbox(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // The state is set before the listener is attached, so the new listener does not fire for
        // the initial value; a listener set by an earlier call would.
        bbtCheckBox.setChecked(checked);
        bbtCheckBox.setOnCheckedChangeListener(listener);
        return this;
    }

    public ChartFilterDialog setLHCheckbox(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        lhCheckBox.setChecked(checked);
        lhCheckBox.setOnCheckedChangeListener(listener);
        return this;
    }

    public ChartFilterDialog setSave(final View.OnClickListener listener) {
        // This replaces the default handler. The listener runs first, then the dialog closes; a
        // null listener just closes.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Shows a close button in the corner, which closes the dialog without saving.
     */
    public ChartFilterDialog setClose() {
        closeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ChartFilterDialog show() {
        dialog.show();
        return this;
    }
}
