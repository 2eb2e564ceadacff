/*
 * Builds a two-button confirmation dialog from a layout with a content text and left and right
 * buttons, configured through chained calls that each return the same instance. builder() must run
 * first because it inflates the views and creates the dialog held in the inherited dialog field.
 * Until then the text setters quietly do nothing, since their views are still null. Either button
 * dismisses the dialog and then calls the matching method of the listener given to initEvent, if
 * one was set. show() displays the dialog only once it exists.
 */
package com.jalnolor.shecare.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

public class BasicOptionDialog extends DialogHolder {

    private Context context;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private OptionClickListener clickListener;

    public BasicOptionDialog(Context context) {
        this.context = context;
    }

    public BasicOptionDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_basic_option, null);

        contentView = view.findViewById(R.id.content);
        leftButton = view.findViewById(R.id.leftOperate);
        rightButton = view.findViewById(R.id.rightOperate);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener runs with this dialog
                // already closing; with no listener the button only closes the dialog.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.clickLeftButton();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.clickRightButton();
                }
            }
        });
        // The listener field is read at click time, not here, so initEvent may be called before or
        // after builder().
        dialog = new AppCompatDialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public BasicOptionDialog content(String content) {
        // Null or empty text leaves the layout's existing text in place, and a call before
        // builder() has no effect.
        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        return this;
    }
    /**
     * Gravity is applied only together with non-empty text, so an empty string also leaves the
     * alignment unchanged.
     */
    public BasicOptionDialog content(String content,int gravity) {
        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setGravity(gravity);
        }
        return this;
    }

    public BasicOptionDialog initEvent(OptionClickListener listener) {
        clickListener = listener;
        return this;
    }

    public BasicOptionDialog leftButtonText(String text) {
        if (leftButton != null && !TextUtils.isEmpty(text)) {
            leftButton.setText(text);
        }
        return this;
    }

    /**
     * The color is a color int, not a resource id, and like the text it is skipped when the text
     * is empty.
     */
    public BasicOptionDialog leftButtonText(String text,int color) {
        if (leftButton != null && !TextUtils.isEmpty(text)) {
            leftButton.setText(text);
            leftButton.setTextColor(color);
        }
        return this;
    }

    public BasicOptionDialog rightButtonText(String text) {
        if (rightButton != null && !TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
        return this;
    }

    public BasicOptionDialog rightButtonText(String text,int color) {
        if (rightButton != null && !TextUtils.isEmpty(text)) {
            rightButton.setText(text);
            rightButton.setTextColor(color);
        }
        return this;
    }

    public BasicOptionDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    public interface OptionClickListener {

        void clickLeftButton();

        void clickRightButton();
    }
}
