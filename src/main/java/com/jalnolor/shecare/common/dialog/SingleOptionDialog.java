/*
 * Builds a one-button notice dialog with an optional title and a content text, configured by
 * chained calls on the same instance. builder() must come first because it inflates the views and
 * creates the dialog. setCancelable and setCanceledOnTouchOutside use the dialog directly, so they
 * throw if called before builder(). The button dismisses the dialog and then calls the listener
 * from initEvent, when one is present.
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

public class SingleOptionDialog extends DialogHolder {

    private Context context;
    private TextView contentView;
    private TextView button;
    private TextView titleView;
    private ButtonClickListener clickListener;

    public SingleOptionDialog(Context context) {
        this.context = context;
    }

    public SingleOptionDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_basic_single_option, null);

        contentView = view.findViewById(R.id.content);
        titleView = view.findViewById(R.id.title);
        button = view.findViewById(R.id.operate);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the callback runs with the dialog already closing;
                // with a null listener the button only closes it.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.clickButton();
                }
            }
        });
        dialog = new AppCompatDialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public SingleOptionDialog content(String content) {
        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        return this;
    }
    /**
     * Gravity changes only when the content is non-empty, so an empty string leaves both text and
     * alignment as they were.
     */
    public SingleOptionDialog content(String content,int gravity) {
        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setGravity(gravity);
        }
        return this;
    }

    public SingleOptionDialog title(String title) {
        // The title view is made visible only when a non-empty title is given, so omitting this
        // call leaves the layout's default visibility.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    public SingleOptionDialog initEvent(ButtonClickListener listener) {
        clickListener = listener;
        return this;
    }

    public SingleOptionDialog buttonText(String text) {
        if (button != null && !TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        return this;
    }

    public SingleOptionDialog show() {
        // Any exception from showing is printed and dropped, and the instance is returned either
        // way, so chained calls after show() still run.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SingleOptionDialog setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        return this;
    }

    public SingleOptionDialog setCanceledOnTouchOutside(boolean result){
        dialog.setCanceledOnTouchOutside(result);
        return this;
    }
    public interface ButtonClickListener {

        void clickButton();
    }
}
