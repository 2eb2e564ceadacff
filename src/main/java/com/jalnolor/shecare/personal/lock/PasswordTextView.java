/*
 * A text view that keeps its digit in a separate string instead of the shown text. When given a
 * non-empty value, it notifies its listener 150 ms later through a Handler on the thread that
 * created the view. Clearing is the only path that calls setText.
 */
package com.jalnolor.shecare.personal.lock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PasswordTextView extends AppCompatTextView {

    private OnTextChangedListener textChangedListener;
    private String textContent = "";
    /**
     * A Handler built with no arguments uses the creating thread's Looper, so textChanged runs
     * there. It passes the content current at delivery time, not at scheduling time.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (textChangedListener != null) {
                textChangedListener.textChanged(textContent);
            }
        }
    };

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public String getTextContent() {
        return textContent;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.textChangedListener = onTextChangedListener;
    }

    public void setTextContent(final String textContent) {
        this.textContent = textContent;
        if (!TextUtils.isEmpty(textContent)) {
            // notify the listener on the main thread after a short delay
            Schedulers.newThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 150, TimeUnit.MILLISECONDS);

        } else {
            setText("");
        }

    }

    public interface OnTextChangedListener {
        void textChanged(String text);
    }

}
