/*
 * Shows a bottom sheet with a custom numeric keypad for entering or clearing a temperature, and
 * reports the result to a TemperatureUpdateListener. The clearInput flag tracks whether the entry
 * counts as empty: keypad digits set it false, deletions take the flag passed back by
 * InputTemperatureLayout, and withTemperature sets it from the preset value. The confirm button
 * sends null when clearInput is true and otherwise sends the layout's value as text, then closes
 * the dialog. builder() must run before withTemperature and withTitle, because both use views that
 * builder() looks up.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.common.baseview.InputTemperatureLayout;
import com.jalnolor.shecare.common.baseview.TemperatureKeyborad;

public class TemperatureInputDialog extends DialogHolder {
    private Context                   context;
    private Display                   display;
    private Button                    operatorButton;
    private ImageView                 closeButton;
    private TextView                  titleView;
    private TextView                  errorHintView;
    private TemperatureKeyborad       temperatureKeyboard;
    private InputTemperatureLayout    inputTemperatureLayout;
    private TemperatureUpdateListener updateListener;
    /**
     * Starts true, so confirming without typing or presetting a temperature reports null.
     */
    private boolean                   clearInput = true;

    public TemperatureInputDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public TemperatureInputDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_study_test_temp_add, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        operatorButton = (Button) view.findViewById(R.id.operator);
        closeButton = (ImageView) view.findViewById(R.id.closeBtn);
        titleView = (TextView) view.findViewById(R.id.titleContent);
        errorHintView = (TextView) view.findViewById(R.id.errorHint);
        temperatureKeyboard = (TemperatureKeyborad) view.findViewById(R.id.keyBoardLayout);
        inputTemperatureLayout = (InputTemperatureLayout) view.findViewById(R.id.inputTemperatureLayout);
        // Closing this way does not call the listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        operatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    // Sending null tells the listener to clear the temperature, following the
                    // TemperatureUpdateListener contract.
                    if (clearInput) {
                        updateListener.updateTemp(null);
                    } else {
                        String temp = String.valueOf(inputTemperatureLayout.getValue());
                        updateListener.updateTemp(temp);
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        temperatureKeyboard.setEvent(new TemperatureKeyborad.KeyboardListener() {
            @Override
            public void delete() {
                if (inputTemperatureLayout != null) {
                    // After the deletion, clearInput takes whatever flag the layout passes back.
                    inputTemperatureLayout.delete(new InputTemperatureLayout.InputTemperatureListener() {
                        @Override
                        public void clear(boolean isClear) {
                            clearInput = isClear;
                        }
                    });
                }
            }

            @Override
            public void input(int num) {
                // Any digit marks the entry as non-empty before it reaches the layout.
                clearInput = false;
                if (inputTemperatureLayout != null) {
                    inputTemperatureLayout.input(num);
                }
            }
        });
        // 定义Dialog布局和参数
        /**
         * 定义自定义布局显示在Dialog中
         */
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // 获取窗口属性
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public TemperatureInputDialog setiEvent(TemperatureUpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public TemperatureInputDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    public interface TemperatureUpdateListener {
        /**
         * 更新体温
         *
         * @param updateTemp 如果为null 则表示体温置空，如果是一个具体体温，则代表输入的具体体温
         */
        void updateTemp(String updateTemp);
    }

    /**
     * Turns a decimal string into the digit string the layout takes: values below 10 get a leading
     * zero and the dot is removed, so "36.5" gives "365" and "9.5" gives "095". A null or empty
     * value only marks the input as cleared. A non-numeric value makes Double.valueOf throw
     * NumberFormatException.
     */
    public TemperatureInputDialog withTemperature(String temp) {
        if (!TextUtils.isEmpty(temp)) {
            clearInput = false;
            if (Double.valueOf(temp) < 10) {
                temp = "0" + temp;
            }
            temp = temp.replace(".", "");

            // Before builder() this layout is null, so only clearInput changes.
            if (inputTemperatureLayout != null) {
                inputTemperatureLayout.inputTemperature(temp, true);
            }
        } else {
            clearInput = true;
        }
        return this;
    }

    public TemperatureInputDialog withTitle(String title) {
        // Before builder() the title view is null and the title is dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }
}
