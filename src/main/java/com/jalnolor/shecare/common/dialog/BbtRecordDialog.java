/*
 * Builds and shows a modal dialog for entering or editing one basal body temperature reading with
 * its date or time. A caller constructs it, calls builder() to inflate the layout and bind the
 * views, may call the chained setters, then calls show(), which sets title and button visibility
 * from the flags those setters raised. The temperature and date fields are static, so the static
 * getters return the text of the most recently built instance. The positive button keeps the
 * dialog open and writes a hint into the tip view until the temperature and the date pass its
 * checks.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.user.AppSession;

/**
 * 编辑基础体温
 */
public class BbtRecordDialog extends DialogHolder implements View.OnFocusChangeListener {

    /**
     * Choose how an existing timeMillis is shown in the date field in edit mode: MODE_DATE as a
     * date, any other value as hour and minute.
     */
    public static final int MODE_DATE = 0;
    public static final int MODE_TIME = 1;

    private Context context;
    private long timeMillis;
    private double temperature;
    private int displayMode;
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private TextView tipView;
    /**
     * Static so the static getters can read them without an instance; each builder() call replaces
     * them with the views of the new layout.
     */
    private static EditText temperatureEditText;
    private static EditText dateEditText;
    private static int spareInt1;
    private static int spareInt2;

    private Button negativeButton;
    private Button positiveButton;
    private ImageView lineView;
    private boolean titleSet = false;
    private boolean messageSet = false;

    private boolean positiveSet = false;
    private boolean negativeSet = false;
    private Display display;

    /**
     * Only stores the arguments and looks up the default display; no view exists until builder()
     * runs, so every setter and show() must come after builder().
     */
    public BbtRecordDialog(Context context, long timeMillis, double temperature, int displayMode) {
        this.context = context;
        this.timeMillis = timeMillis;
        this.temperature = temperature;
        this.displayMode = displayMode;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns whatever the date field currently holds, which is either a date string or an
     * hour-and-minute string, depending on displayMode and on the picker.
     */
    public static String getDateEditText() {
        return dateEditText.getText().toString();
    }

    public static String getTemperatureEditText() { return temperatureEditText.getText().toString(); }

    /**
     * Opens the bottom date picker starting at today's date; both buttons clear the date field's
     * focus so that its next focus gain calls onFocusChange and opens the picker again.
     */
    private void showDatePicker() {
        BottomDatePickerDialog bottomDatePickerDialog = new BottomDatePickerDialog(context, DateUtils.getDate());
        bottomDatePickerDialog
                .builder()
                .setPositiveButton(context.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateEditText.setText(BottomDatePickerDialog.dateResult());
                        dateEditText.clearFocus();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateEditText.clearFocus();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void refreshButtons() {
        // 如果两个没有设置
        if (!titleSet && !messageSet) {
            // With neither a title nor a message, the dialog still shows a default title.
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        // 如果只设置了标题
        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }
        // 如果只设置了内容
        if (messageSet) {
            messageView.setVisibility(View.VISIBLE);
        }
        // 如果两个都没有设置
        if (!positiveSet && !negativeSet) {
            // With no button configured, a single full-width confirm button is shown that only
            // dismisses the dialog.
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // 如果两个都设置了
        if (positiveSet && negativeSet) {
            // Both buttons use the left and right backgrounds, and the divider between them
            // becomes visible.
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

            lineView.setVisibility(View.VISIBLE);
        }
        // 确定按钮单独设置
        if (positiveSet && !negativeSet) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        // 取消按钮单独设置
        if (!positiveSet && negativeSet) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Inflates the layout, hides the title, message, both buttons and the divider so that
     * refreshButtons() can reveal only what was configured, and picks add or edit mode from the
     * constructor values.
     */
    public BbtRecordDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_bbt_record_list_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        container = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        lineView = (ImageView) view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);
        temperatureEditText = (EditText) view.findViewById(R.id.temperature_et);
        dateEditText = (EditText) view.findViewById(R.id.date_et);
        tipView = view.findViewById(R.id.tip_tv);

        // 默认显示当天日期
        dateEditText.setText(DateUtils.getSimpleDate());
        // Only when both values are zero is this treated as a new record; in that case the date
        // field opens the date picker when it gains focus, and in edit mode it does not.
        if (timeMillis == 0 && temperature == 0) {  // 如果都没有值，那就是添加新的
            dateEditText.setOnFocusChangeListener(this);
        } else {  // 否则就是编辑
            // The cursor is later placed after the last character of the temperature text; for
            // 36.5 the text is "36.5", so the length is 4.
            int length = (temperature + "").length();
            temperatureEditText.setText(temperature + "");
            if (displayMode == MODE_DATE) {
                dateEditText.setText(DateUtils.getDateTimeStr2bitZHOrOther(timeMillis, AppSession.getInstance().getCurrentLanguate(), "zh") + "");
            } else {
                dateEditText.setText(DateUtils.getHourAndMinuteBySeconds(timeMillis) + "");
            }

            temperatureEditText.setSelection(length);
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The dialog box is 60% of the display width, for example 648 px on a 1080 px wide
        // display.
        container.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only the date field is handled, and only when it gains focus; losing focus does nothing.
        switch (view.getId()) {
            case R.id.date_et:
                if (b) {
                    showDatePicker();
                }
                break;
        }
    }

    public BbtRecordDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Passing false stops the date field from taking focus, so the date picker cannot be opened
     * from it.
     */
    public BbtRecordDialog setDateEditTextFocusable(boolean isAble) {
        dateEditText.setFocusable(isAble);
        dateEditText.setLongClickable(isAble);
        dateEditText.setCursorVisible(isAble);
        return this;
    }

    /**
     * An empty string shows a placeholder text instead; any call makes the message visible when
     * show() runs.
     */
    public BbtRecordDialog setMsg(String msg) {
        messageSet = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    public BbtRecordDialog setNegativeButton(String text, final View.OnClickListener listener) {
        negativeSet = true;
        if ("".equals(text)) {
            negativeButton.setText(context.getString(R.string.cancel));
        } else {
            negativeButton.setText(text);
        }
        // The caller's listener runs first, then the dialog is dismissed.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;

    }

    public BbtRecordDialog setPositiveButton(String text, final View.OnClickListener listener) {
        positiveSet = true;
        if ("".equals(text)) {
            positiveButton.setText(context.getString(R.string.sure));
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's listener runs on every click, before any check, including clicks
                // that leave the dialog open.
                listener.onClick(v);
                // Checks run in order and the first failure sets the tip and keeps the dialog
                // open; for empty input the hint is filled with an empty value and with the
                // Celsius bounds when tempType is 1, otherwise the Fahrenheit bounds.
                if (temperatureEditText.getText().toString().isEmpty()) {
                    if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                        tipView.setText(String.format(context.getString(R.string.bbt_should_between_hint), "", "32", "43"));
                    } else {
                        tipView.setText(String.format(context.getString(R.string.bbt_should_between_hint), "", "95", "102"));
                    }
                } else if (temperatureEditText.getText().toString().length() < 2) {
                    if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                        tipView.setText(String.format(context.getString(R.string.bbt_should_between_hint), temperatureEditText.getText().toString(), "32", "43"));
                    } else {
                        tipView.setText(String.format(context.getString(R.string.bbt_should_between_hint), temperatureEditText.getText().toString(), "95", "102"));
                    }
                } else if (AppSession.getInstance().getMemory_preference_tempType() == 1 && (Double.valueOf(temperatureEditText.getText().toString()) > 42 || Double.valueOf(temperatureEditText.getText().toString()) < 35)) {
                    tipView.setText(String.format(context.getString(R.string.bbt_should_between_hint), temperatureEditText.getText().toString(), "32", "43"));
                } else if (AppSession.getInstance().getMemory_preference_tempType() == 2 && (Double.valueOf(temperatureEditText.getText().toString()) > 102 || Double.valueOf(temperatureEditText.getText().toString()) < 95)) {
                    tipView.setText(String.format(context.getString(R.string.bbt_should_between_hint), temperatureEditText.getText().toString(), "95", "102"));
                } else if (dateEditText.getText().toString().isEmpty()) {
                    tipView.setText(context.getString(R.string.date_not_null));
                } else {
                    // Reached only when the temperature passed its checks and the date field is
                    // not empty.
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Lets the caller replace the hint shown in the tip view, for example after its own check.
     */
    public void setTipTextView(String tip) {
        tipView.setText(tip);
    }

    public BbtRecordDialog setTitle(String title) {
        titleSet = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public BbtRecordDialog show() {
        refreshButtons();
        dialog.show();
        return this;
    }

}
