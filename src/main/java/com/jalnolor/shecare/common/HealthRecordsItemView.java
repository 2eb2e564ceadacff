/*
 * Clickable item that inflates health_records_item_view into itself, takes its title and content
 * from XML attributes and reports taps through ClickCallback. The two shorter constructors
 * delegate to the three-argument one, which reads the attributes, inflates and then binds. Binding
 * must come last because bindAttributes looks up the inflated children.
 */
package com.jalnolor.shecare.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;

public class HealthRecordsItemView extends RelativeLayout implements View.OnClickListener {
    private String title, content;
    private RelativeLayout container;
    private TextView titleView;
    private TextView contentView;

    private HealthRecordsItemView.ClickCallback callbackListener = null;

    public HealthRecordsItemView(Context context) {
        this(context, null);
    }

    public HealthRecordsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthRecordsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.a0);
        LayoutInflater.from(context).inflate(R.layout.health_records_item_view, this);
        bindAttributes(ta);
    }


    /**
     * Fills both text views from the attribute values and routes clicks on the inner container to
     * this view; an attribute missing from XML gives null text.
     */
    private void bindAttributes(TypedArray ta) {

        // ta is recycled right after, so nothing may be read from it later.
        title = ta.getString(R.styleable.a0_hriTitle);

        content = ta.getString(R.styleable.a0_hriContent);

        ta.recycle();

        container = (RelativeLayout) findViewById(R.id.rl_item_view);
        titleView = (TextView) findViewById(R.id.tv_item_title);
        contentView = (TextView) findViewById(R.id.tv_item_content);

        titleView.setText(title);
        contentView.setText(content);

        container.setOnClickListener(this);
    }

    /**
     * Only clicks on the container are forwarded, and only when a callback has been set.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_item_view:
                if (callbackListener != null)
                    callbackListener.onCallbackClick();
                break;
            default:
                break;
        }
    }

    /**
     * Passing null stops clicks from being forwarded.
     */
    public void setCallbackListener(HealthRecordsItemView.ClickCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    public interface ClickCallback {
        void onCallbackClick();
    }

    /**
     * Empty or null input is ignored and the current text stays; setTextTitle below follows the
     * same rule.
     */
    public void setTextContent(String c) {
        if (!TextUtils.isEmpty(c))
            contentView.setText(c);
    }

    public void setTextTitle(String t) {

        if (!TextUtils.isEmpty(t))
            titleView.setText(t);
    }


}
