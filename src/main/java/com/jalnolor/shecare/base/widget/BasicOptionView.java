/*
 * Two-button confirmation panel with a title, a message, a cancel button and a save button, all
 * found by id once inflation finishes. onFinishInflate also sets default labels from string
 * resources and wires both buttons to the OptionListener stored by setEvent. The text setters only
 * work after inflation; before it their views are null and the call is ignored.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;

/**
 * 基础选择
 */
public class BasicOptionView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView saveButton;
    private OptionListener listener;

    public BasicOptionView(Context context) {
        super(context);
    }

    public BasicOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.optionTitle);
        contentView = (TextView) findViewById(R.id.optionContent);
        cancelButton = (TextView) findViewById(R.id.cacelBtn);
        saveButton = (TextView) findViewById(R.id.saveBtn);
        // Default labels are set here, so setCacelContent and setSaveContent must be called after
        // inflation to replace them; otherwise these defaults remain.
        cancelButton.setText(R.string.option_button_no);
        saveButton.setText(R.string.option_button_yes);
        // The listener field is read at click time, not captured here, so setEvent can be called
        // before or after inflation; while it is null, taps are ignored.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
            }
        });
    }

    public void setCacelContent(String content) {
        if (cancelButton != null) {
            cancelButton.setText(content);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off both buttons' callbacks.
     */
    public void setEvent(OptionListener listener) {
        this.listener = listener;
    }

    public void setOptionContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setOptionTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSaveContent(String content) {
        if (saveButton != null) {
            saveButton.setText(content);
        }
    }

    public interface OptionListener {
        void cancel();

        void ok();
    }
}
