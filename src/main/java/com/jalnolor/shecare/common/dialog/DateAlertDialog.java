package com.jalnolor.shecare.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.base.dialog.DialogHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date picker dialog. It opens on the given date (yyyy-MM-dd, a date written like
 * "2021年05月06日" or "May 06, 2021", or today when the text is not a date); the chosen date is read
 * with dateResult() as yyyy-MM-dd. Call builder() first, then the setters, then show().
 */
public class DateAlertDialog extends DialogHolder {

    private static final Pattern NUMERIC_DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    private static String result = "";

    protected final Context context;
    private final String initialDate;
    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View buttonLine;

    public DateAlertDialog(Context context, String initialDate) {
        this.context = context;
        this.initialDate = initialDate;
    }

    /**
     * The date last chosen in a date dialog, as yyyy-MM-dd.
     */
    public static String dateResult() {
        return result;
    }

    private static void setResult(int year, int month, int day) {
        result = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * Shown at the bottom of the screen instead of in the middle.
     */
    protected boolean showAtBottom() {
        return false;
    }

    public DateAlertDialog builder() {
        Calendar start = parse(initialDate);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DialogViews.roundedBackground(context, Color.WHITE));

        titleView = DialogViews.text(context, "", 18, DialogViews.TEXT_COLOR);
        titleView.setGravity(Gravity.CENTER);
        int padding = DialogViews.dp(context, 16);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        DatePicker picker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        picker.setCalendarViewShown(false);
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setResult(year, monthOfYear, dayOfMonth);
                    }
                });
        setResult(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(picker, pickerParams);

        root.addView(DialogViews.line(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = DialogViews.button(context, "", DialogViews.TEXT_COLOR);
        negativeButton.setVisibility(View.GONE);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttonLine = DialogViews.line(context);
        buttonLine.setVisibility(View.GONE);
        buttons.addView(buttonLine, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        positiveButton = DialogViews.button(context, "", DialogViews.ACCENT_COLOR);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = DialogViews.newDialog(context, root);
        if (showAtBottom()) {
            DialogViews.atBottom(dialog);
        } else {
            DialogViews.centred(context, dialog);
        }
        return this;
    }

    private Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(date)) {
            return calendar;
        }
        Matcher matcher = NUMERIC_DATE.matcher(date);
        if (matcher.find()) {
            calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                    Integer.parseInt(matcher.group(3)));
            return calendar;
        }
        try {
            calendar.setTime(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            // Not a date: the picker opens on today.
        }
        return calendar;
    }

    public DateAlertDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public DateAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        positiveButton.setText(TextUtils.isEmpty(text) ? context.getString(android.R.string.ok) : text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        buttonLine.setVisibility(negativeButton.getVisibility());
        return this;
    }

    public DateAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        negativeButton.setText(TextUtils.isEmpty(text) ? context.getString(android.R.string.cancel) : text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        buttonLine.setVisibility(positiveButton.getVisibility());
        return this;
    }

    public DateAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DateAlertDialog show() {
        if (positiveButton.getVisibility() != View.VISIBLE && negativeButton.getVisibility() != View.VISIBLE) {
            // Without buttons the dialog could not be closed: one OK button is added.
            setPositiveButton(null, null);
        }
        dialog.show();
        return this;
    }
}
