/*
 * Shows a dialog with a text message, a checkbox and two action buttons, and reports which button
 * was tapped along with the checkbox state. builder() inflates the layout and wires the buttons;
 * the text setters and show() act only once builder() has created the views and the dialog. Each
 * tap dismisses the dialog before calling the listener set through initEvent().
 */
package com.jalnolor.shecare.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

public class CheckOptionDialog extends DialogHolder {

    private TextView contentView;
    private TextView leftView;
    private TextView rightView;
    private CheckBox checkBox;
    private CheckOptionListener listener;
    private Context context;

    public CheckOptionDialog(Context context) {
        this.context = context;
    }

    public interface CheckOptionListener {
        void clickLeftButton(boolean isCheck);

        void clickRightButton(boolean isCheck);
    }

    /**
     * The local variable shadows the field of the same name, which is why the message view is
     * stored through this.
     */
    public CheckOptionDialog builder() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_basic_check_option, null);

        this.contentView = contentView.findViewById(R.id.content);
        checkBox = contentView.findViewById(R.id.userCheck);
        leftView = contentView.findViewById(R.id.leftOperate);
        rightView = contentView.findViewById(R.id.rightOperate);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reads the checkbox and notifies the listener; with no
                // listener set, a tap only closes the dialog.
                dialog.dismiss();
                if (null != listener) {
                    listener.clickLeftButton(checkBox.isChecked());
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.clickRightButton(checkBox.isChecked());
                }
            }
        });

        dialog = new AppCompatDialog(context);
        dialog.setContentView(contentView);
        return this;
    }

    public CheckOptionDialog content(String string) {
        // Does nothing before builder() or for null or empty text, so the layout's default text
        // remains.
        if (null != contentView && !TextUtils.isEmpty(string)) {
            contentView.setText(string);
        }
        return this;
    }

    public CheckOptionDialog content(String title, int gravity) {
        if (null != contentView && !TextUtils.isEmpty(title)) {
            contentView.setText(title);
            contentView.setGravity(gravity);
        }
        return this;
    }

    /**
     * The listener is read at click time, so it may be set before or after builder().
     */
    public CheckOptionDialog initEvent(final CheckOptionListener listener) {
        this.listener = listener;

        return this;
    }

    public CheckOptionDialog leftButtonText(String text) {
        if (null != leftView && !TextUtils.isEmpty(text)) {
            leftView.setText(text);
        }
        return this;
    }

    public CheckOptionDialog rightButtonText(String text) {
        if (null != rightView && !TextUtils.isEmpty(text)) {
            rightView.setText(text);
        }
        return this;
    }

    public CheckOptionDialog leftButtonText(String text, int color) {
        if (null != leftView && !TextUtils.isEmpty(text)) {
            leftView.setText(text);
            leftView.setTextColor(color);
        }
        return this;
    }

    public CheckOptionDialog rightButtonText(String text, int color) {
        if (null != rightView && !TextUtils.isEmpty(text)) {
            rightView.setText(text);
            rightView.setTextColor(color);
        }
        return this;
    }

    public CheckOptionDialog show() {
        // Before builder() the dialog is null and this call does nothing.
        if (null != dialog) {
            dialog.show();
        }
        return this;
    }
}
