/*
 * Shows a modal dialog with two number wheels, one for the whole degrees and one for the
 * hundredths of a body temperature, using Celsius or Fahrenheit ranges according to the session's
 * temperature type. builder() inflates the layout, resets the shared static value to a default for
 * the unit and attaches listeners that copy each wheel's value into it. The chained setters and
 * show() then configure and reveal title, message and buttons much like the other alert-style
 * dialogs. The result is read through the static temperatureResult(), which formats whatever the
 * wheels last held.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.user.AppSession;

/**
 * 体温选择界面
 */
public class TemperaturePickerDialog2 extends DialogHolder {

    private Context context;
    /**
     * Static, so the last picked value is shared by every instance and stays readable after the
     * dialog closes; builder() overwrites both with the unit's default.
     */
    private static int temperatureDegree = 36, temperatureDecimal = 50;
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private NumberPicker degreePicker;
    private NumberPicker decimalPicker;

    private Button negativeButton;
    private Button positiveButton;
    private ImageView lineView;
    private boolean titleSet = false;
    private boolean messageSet = false;

    private boolean positiveSet = false;
    private boolean negativeSet = false;
    private Display display;

    public TemperaturePickerDialog2(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Sets title, message and button visibility from the flags raised by the setters; show() calls
     * it just before displaying.
     */
    private void refreshButtons() {
        // 如果两个没有设置
        if (!titleSet && !messageSet) {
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
            // With no button configured, a single confirm button is shown that only dismisses.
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
     * Joins degrees and hundredths, padding a single-digit decimal with a zero: 36 and 5 give
     * "36.05", 36 and 50 give "36.50".
     */
    public static String temperatureResult() {
        String d;
        if (("" + temperatureDecimal).length() == 1) {
            d = temperatureDegree + ".0" + temperatureDecimal;
        } else {
            d = temperatureDegree + "." + temperatureDecimal;
        }
        return d;
    }

    /**
     * Must run before any setter or show(), which all use the views and dialog created here.
     */
    public TemperaturePickerDialog2 builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_temperature_alertdialog, null);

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

        degreePicker = (NumberPicker) view.findViewById(R.id.temperature_degree_integer);
        // tempType 1 allows 35 to 42 whole degrees starting at 36.50; any other value uses 95 to
        // 102 starting at 97.70.
        if (AppSession.getInstance().getMemory_preference_tempType() == 1){ //摄氏度
            degreePicker.setMaxValue(42);
            degreePicker.setMinValue(35);
            temperatureDegree = 36;
            temperatureDecimal = 50;
        }else { //华氏度
            degreePicker.setMaxValue(102);
            degreePicker.setMinValue(95);
            temperatureDegree = 97;
            temperatureDecimal = 70;
        }
        // The wheel is positioned from the static value just reset, so it matches what
        // temperatureResult() returns until the user scrolls.
        degreePicker.setValue(temperatureDegree);
        degreePicker.setOnValueChangedListener(degreeListener);

        // 不可编辑
        degreePicker.clearFocus();
        // Blocks the wheel's inner text field from taking focus, so no keyboard appears and values
        // change only by scrolling.
        degreePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        decimalPicker = (NumberPicker) view.findViewById(R.id.temperature_degree_decimal);
        // The decimal wheel covers hundredths 0 to 99 whatever the unit.
        decimalPicker.setMaxValue(99);
        decimalPicker.setMinValue(0);
        decimalPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                String tmpStr = String.valueOf(i);
                // Pads single digits so the wheel shows 05 rather than 5, matching the padding in
                // temperatureResult().
                if (i < 10) {
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });
        decimalPicker.setValue(temperatureDecimal);
        decimalPicker.setOnValueChangedListener(decimalListener);

        // 不可编辑
        decimalPicker.clearFocus();
        decimalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The dialog box takes 85% of the display width, for example 918 px on a 1080 px wide
        // display.
        container.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public TemperaturePickerDialog2 setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TemperaturePickerDialog2 setMsg(String msg) {
        messageSet = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    public TemperaturePickerDialog2 setNegativeButton(String text, final View.OnClickListener listener) {
        negativeSet = true;
        if ("".equals(text)) {
            negativeButton.setText(context.getString(R.string.cancel));
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;

    }

    public TemperaturePickerDialog2 setPositiveButton(String text, final View.OnClickListener listener) {
        positiveSet = true;
        if ("".equals(text)) {
            positiveButton.setText(context.getString(R.string.sure));
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismissal, so it can read temperatureResult()
                // while the dialog is still up.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public TemperaturePickerDialog2 setTitle(String title) {
        titleSet = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public TemperaturePickerDialog2 show() {
        refreshButtons();
        dialog.show();
        return this;
    }

    /**
     * Keeps the static degree value in step with the wheel after each scroll.
     */
    private NumberPicker.OnValueChangeListener degreeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            temperatureDegree = degreePicker.getValue();
        }
    };

    /**
     * Keeps the static hundredths value in step with the decimal wheel.
     */
    private NumberPicker.OnValueChangeListener decimalListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            temperatureDecimal = decimalPicker.getValue();
        }
    };
}
