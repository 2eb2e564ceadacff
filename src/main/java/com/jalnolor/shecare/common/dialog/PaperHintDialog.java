/*
 * Shows a builder-style hint dialog with a title, content text and one action button. builder()
 * inflates the layout and creates the AppCompatDialog. The text setters do nothing before
 * builder() or when given null or empty text, which leaves the layout's own text in place.
 * Clicking the action dismisses the dialog and then notifies the listener set through initEvent.
 * setCancelable and setCanceledOnTouchOutside need builder() to have run first.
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

public class PaperHintDialog extends DialogHolder {

    private Context context;
    /**
     * Read at click time, so initEvent may be called before or after builder().
     */
    private PaperHintDialog.ButtonClickListener listener;
    private TextView contentView;
    private TextView titleView;

    private TextView operateView;

    public PaperHintDialog(Context context) {
        this.context = context;
    }

    public PaperHintDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_paper_hint, null);
        contentView = (TextView) view.findViewById(R.id.content);
        titleView = (TextView) view.findViewById(R.id.title);
        operateView = (TextView) view.findViewById(R.id.operate);
        operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and a missing listener simply
                // means nothing further happens.
                dialog.dismiss();
                if (null != listener) {
                    listener.clickButton();
                }
            }
        });
        dialog = new AppCompatDialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public PaperHintDialog buttonText(String text) {
        if (null != operateView) {
            // Null or empty text keeps the existing label.
            if (!TextUtils.isEmpty(text)) {
                operateView.setText(text);
            }
        }
        return this;
    }

    public PaperHintDialog content(String text) {
        if (null != contentView) {
            if (!TextUtils.isEmpty(text)) {
                contentView.setText(text);
            }
        }
        return this;
    }

    public PaperHintDialog initEvent(PaperHintDialog.ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public PaperHintDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public PaperHintDialog setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return this;
    }

    public PaperHintDialog show() {
        // Calling this before builder() does nothing.
        if (null != dialog) {
            dialog.show();
        }
        return this;
    }

    public PaperHintDialog title(String text) {
        if (null != titleView) {
            if (!TextUtils.isEmpty(text)) {
                // The title is made visible only when non-empty text arrives, and otherwise keeps
                // its layout visibility.
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(text);
            }
        }
        return this;
    }

    public interface ButtonClickListener {
        public void clickButton();
    }
}
