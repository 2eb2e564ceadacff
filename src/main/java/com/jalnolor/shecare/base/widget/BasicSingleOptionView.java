/*
 * Single-button notice panel with a title, a message and a confirm button, found by id in
 * onFinishInflate. The confirm button gets a default label and a click handler that calls the
 * ConfirmListener held in the field at click time. The setters change text, color, size or
 * visibility only once the matching view exists, so they must come after inflation.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;

/**
 * 基础单选
 */
public class BasicSingleOptionView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private ConfirmListener listener;

    public BasicSingleOptionView(Context context) {
        super(context);
    }

    public BasicSingleOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicSingleOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.optionTitle);
        contentView = (TextView) findViewById(R.id.optionContent);
        confirmView = (TextView) findViewById(R.id.confirm);
        // Default confirm label; setConfirmContent replaces it if it is called later.
        confirmView.setText(R.string.option_button_yes);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
    }

    public void setConfirmContent(String content) {
        if (confirmView != null) {
            confirmView.setText(content);
        }
    }

    public void setEvent(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Content is parsed as HTML, so tags such as bold or line breaks are shown as styled text
     * rather than literally.
     */
    public void setOptionContent(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    public void setOptionContentColor(int color) {
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels, so 16 means 16sp.
     */
    public void setOptionContentSize(float size) {
        if (contentView != null) {
            contentView.setTextSize(size);
        }
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setOptionContentVisible(int visible) {
        if (contentView != null) {
            contentView.setVisibility(visible);
        }
    }

    /**
     * A null or empty title hides the title view; the text is set in either case, and this method
     * never sets the view back to VISIBLE.
     */
    public void setOptionTitle(String title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            }
            titleView.setText(title);
        }
    }

    public void setOptionTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setOptionTitleSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    public interface ConfirmListener {
        void confirm();
    }
}
