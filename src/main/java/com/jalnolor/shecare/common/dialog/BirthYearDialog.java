/*
 * Picks a birth year with a NumberPicker inside an alert-style dialog that has an optional title,
 * an optional message and one or two buttons. The constructor stores the context and an existing
 * date string. builder() inflates the layout, hides every optional part, seeds the picker from
 * that date or the current year, and creates the dialog, so it must run before any setter or
 * show(). Setters only record text, listeners and has* flags, and show() calls refreshButtons() to
 * turn those flags into visible views. The chosen year lives in a static field shared by every
 * instance and is read afterwards through dateResult().
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

import java.util.Calendar;

public class BirthYearDialog extends DialogHolder {
    private Context context;
    private Display display;
    private LinearLayout layout;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView dividerView;
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    private NumberPicker yearPicker;
    private Calendar calendar;
    /**
     * Static, so the value outlives the dialog and is shared by every instance; it is written in
     * builder() and by the picker listener.
     */
    private static int selectedYear;
    private static int minYear;
    private static int defaultYear;
    private static int currentYear;
    private String birthDate;

    public BirthYearDialog(Context context,String birthDate) {
        this.context = context;
        this.birthDate = birthDate;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Fixes month and day to the first of January; for example, a selected year of 1990 gives
     * "1990-01-01".
     */
    public static String dateResult() {
        return selectedYear + "-01-01";
    }

    public BirthYearDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_birth_year_alertdialog, null);
        layout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerView = (ImageView) view.findViewById(R.id.img_line);
        dividerView.setVisibility(View.GONE);

        calendar = Calendar.getInstance();
        // Only the first four characters are parsed, so a date like "1988-06-15" seeds 1988; a
        // string shorter than four characters, or one with non-digits there, throws.
        if(birthDate != null && !"".equals(birthDate)){
            selectedYear = Integer.parseInt(birthDate.substring(0, 4));
        }else {
            selectedYear = calendar.get(Calendar.YEAR);
        }
        currentYear = calendar.get(Calendar.YEAR);

        yearPicker = (NumberPicker) view.findViewById(R.id.date_picker);
        // The range runs from 1950 up to the current year, so future years can't be picked.
        yearPicker.setMaxValue(currentYear);
        yearPicker.setMinValue(1950);
        yearPicker.setValue(selectedYear);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only scrolling updates selectedYear; if the user confirms without scrolling, the
                // seeded year stands.
                selectedYear = newVal;
            }
        });
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes only by scrolling, not by typing.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.clearFocus();

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The background layout takes 85% of the display width with a height that fits its
        // content; for example, a 1080px display gives 918px.
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public BirthYearDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BirthYearDialog setMsg(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * The listener runs before the dialog is dismissed and must not be null, since it is called
     * unguarded on click; empty text falls back to the cancel string resource.
     */
    public BirthYearDialog setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText(context.getString(R.string.cancel));
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public BirthYearDialog setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            positiveButton.setText(context.getString(R.string.sure));
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public BirthYearDialog setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public BirthYearDialog show() {
        refreshButtons();
        dialog.show();
        return this;
    }

    private void refreshButtons() {
        // With neither a title nor a message set, a fixed default title is made visible so the
        // dialog still has a heading.
        if (hasTitle || hasMessage) {

        } else {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // The four branches below cover each combination of the two button flags exactly once;
        // with no button set, a default confirm button is shown whose click only dismisses.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // With both buttons set, they get left and right background selectors and the divider
        // between them is shown; a single button uses the single selector instead.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_left_selector);
            dividerView.setVisibility(View.VISIBLE);
        }

        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }
}
