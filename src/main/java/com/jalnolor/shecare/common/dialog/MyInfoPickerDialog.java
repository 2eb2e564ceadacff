/*
 * Provides a builder-style alert dialog around a NumberPicker whose range depends on type: 1 picks
 * 1 to 15, 2 picks 20 to 90, and 3 picks between two labelled options at indices 0 and 1.
 * builder() must be called first. It inflates the views, seeds the picker and the static result
 * from AppSession and creates the dialog. The title, message and button setters then record what
 * was configured, and show() applies the button layout through updateButtons before displaying.
 * The picked value is held in a static field that myInfoResult() exposes to button listeners.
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
import com.jalnolor.shecare.user.AppSession;

public class MyInfoPickerDialog extends DialogHolder {
    /**
     * This array is public, static and shared by every instance, and builder() rewrites both
     * entries in place according to the current language.
     */
    public static final String[] options = {"规律", "不规律"};
    private Context context;
    private Display display;
    /**
     * These flags are set by the setters and read only by updateButtons, so they must be set
     * before show().
     */
    private boolean hasTitle = false;
    private boolean hasMsg = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    private ImageView lineView;

    private TextView titleView;
    private TextView msgView;
    private Button negButton;
    private Button posButton;
    private LinearLayout bgLayout;
    private int type;
    /**
     * Shared across all instances. Each builder() call resets it to the seeded value, and each
     * picker change overwrites it.
     */
    private static int result = 1;

    private NumberPicker picker;

    public MyInfoPickerDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * A stored 0 is replaced by a default of 5.
     */
    private int getMensesLength() {
        if (AppSession.getInstance().getMemory_preference_mensesLen() == 0) {
            return 5;
        } else {
            return AppSession.getInstance().getMemory_preference_mensesLen();
        }
    }

    /**
     * Only 0 maps to index 0, and any other stored type maps to index 1.
     */
    private int getMensTypeIndex() {
        if (AppSession.getInstance().getMensType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * A stored 0 is replaced by a default of 28.
     */
    private int getPeriodLength() {
        if (AppSession.getInstance().getAveragePeriodLen() == 0) {
            return 28;
        } else {
            return AppSession.getInstance().getAveragePeriodLen();
        }
    }

    /**
     * Called from show() to finish the layout from the recorded flags. With no title and no
     * message, a default title is shown. With no buttons, a single confirm button appears that
     * only dismisses. With both buttons, they get left and right backgrounds and the divider is
     * shown. With one button, it gets the single-button background.
     */
    private void updateButtons() {
        if (!hasTitle && !hasMsg) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMsg) {
            msgView.setVisibility(View.VISIBLE);

        }
        if (!hasPositive && !hasNegative) {
            posButton.setText("确定");
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (hasPositive && hasNegative) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            lineView.setVisibility(View.VISIBLE);
        }

        if (hasPositive && !hasNegative) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Returns the value from the most recent builder() seeding or picker change, whichever
     * instance caused it.
     */
    public static int myInfoResult() {
        return result;
    }

    public MyInfoPickerDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_myinfo_alertdialog, null);
        // 获取自定义Dialog布局中的控件
        bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        msgView = (TextView) view.findViewById(R.id.txt_msg);
        msgView.setVisibility(View.GONE);
        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);
        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);
        lineView = (ImageView) view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);

        // The labels are rewritten on every build, so type 3 always shows text for the current
        // language.
        if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
            options[0] = "规律";
            options[1] = "不规律";
        } else {
            options[0] = "Regular";
            options[1] = "Irregular";
        }
        picker = (NumberPicker) view.findViewById(R.id.myinfo_picker);
        // A type other than 1, 2 or 3 leaves the picker unconfigured and result unchanged.
        if (type == 1) {
            picker.setMaxValue(15);
            picker.setMinValue(1);
            picker.setValue(getMensesLength());
            result = getMensesLength();
        } else if (type == 2) {
            picker.setMaxValue(90);
            picker.setMinValue(20);
            picker.setValue(getPeriodLength());
            result = getPeriodLength();
        } else if (type == 3) {
            // The two labels stand for picker values 0 and 1, and the stored value is the index,
            // not the label.
            picker.setDisplayedValues(options);
            picker.setMaxValue(1);
            picker.setMinValue(0);
            picker.setValue(getMensTypeIndex());
            result = getMensTypeIndex();
        }

        // Every scroll copies the picker's current value into the static result.
        picker.setOnValueChangedListener(valueChangeListener);


        picker.clearFocus();
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are changed by scrolling rather than typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            result = picker.getValue();
        }
    };

    /**
     * Needs builder() to have run, since the dialog is created there.
     */
    public MyInfoPickerDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * An empty string shows a placeholder text.
     */
    public MyInfoPickerDialog setMsg(String msg) {
        hasMsg = true;
        // An empty string shows a placeholder instead of a blank message.
        if ("".equals(msg)) {
            msgView.setText("内容");
        } else {
            msgView.setText(msg);
        }
        return this;
    }

    public MyInfoPickerDialog setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;
        // An empty label falls back to the cancel string resource.
        if ("".equals(text)) {
            negButton.setText(context.getString(R.string.cancel));
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dialog is dismissed.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MyInfoPickerDialog setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;
        // An empty label falls back to the confirm string resource.
        if ("".equals(text)) {
            posButton.setText(context.getString(R.string.sure));
        } else {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MyInfoPickerDialog setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public MyInfoPickerDialog show() {
        // The button layout is decided here, after all setters, because updateButtons depends on
        // the flags they set.
        updateButtons();
        dialog.show();
        return this;
    }
}
