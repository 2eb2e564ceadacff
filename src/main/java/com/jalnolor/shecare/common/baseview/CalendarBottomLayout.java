/*
 * A vertical LinearLayout that builds, in code, a header row (a title and a close control), a
 * summary column and one action button, and reuses them for every day shown. Both public setters
 * store the listener, set the title, rebuild or clear the summary, pick the button text and show
 * the panel, so the last call wins. Clicks always go to the latest listener: the close control
 * calls close and the button calls addRecord.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;

/**
 * Panel under the calendar for the chosen day: its title, the day's records in short (BBT, LH,
 * mucus, weight, HCG, life and health) and a button to add or edit the records. Builds its own
 * children; showing content makes the panel visible again.
 */
public class CalendarBottomLayout extends LinearLayout {

    private static final String CLOSE_LABEL = "\u2715";
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int LABEL_COLOR = Color.parseColor("#999999");
    private static final int ACCENT_COLOR = Color.parseColor("#FF7486");

    public interface BottomLayoutListener {
        void addRecord();

        void close();
    }

    private final TextView titleView;
    private final LinearLayout summaryLayout;
    private final TextView actionButton;
    /**
     * Replaced on every setButtonContent or loadData call; until the first call it is null and
     * clicks do nothing.
     */
    private BottomLayoutListener listener;

    public CalendarBottomLayout(Context context) {
        this(context, null);
    }

    public CalendarBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(16);
        // The top padding is half the side padding. At density 2.0 that is 32 px on the left,
        // right and bottom, and 16 px on top.
        setPadding(padding, padding / 2, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = text(context, 16, TEXT_COLOR);
        // Zero width with weight 1 lets the title take all the space the close control leaves,
        // which pushes the close control to the end.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = text(context, 18, LABEL_COLOR);
        close.setText(CLOSE_LABEL);
        // Extra start and vertical padding give the small close text a larger touch area.
        close.setPadding(padding, padding / 2, 0, padding / 2);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        header.addView(close);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        summaryLayout = new LinearLayout(context);
        summaryLayout.setOrientation(VERTICAL);
        // Hidden until loadData adds at least one row.
        summaryLayout.setVisibility(GONE);
        addView(summaryLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        actionButton = text(context, 16, ACCENT_COLOR);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setMinHeight(dp(44));
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addRecord();
                }
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding / 2;
        addView(actionButton, buttonParams);
    }

    private TextView text(Context context, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Title and the add / edit button only. A future day gets no button, only a hint.
     */
    public void setButtonContent(String title, boolean isFuture, boolean hasRecord, boolean hasSummerRecords,
                                 BottomLayoutListener listener) {
        this.listener = listener;
        titleView.setText(title);
        // Summary rows from an earlier loadData are dropped, so this call shows only the title and
        // the button.
        summaryLayout.removeAllViews();
        summaryLayout.setVisibility(GONE);
        showAction(isFuture, hasRecord);
        setVisibility(VISIBLE);
    }

    /**
     * Title, the day's records in short, and the edit button.
     */
    public void loadData(String title, DayRecord dayRecord, BottomLayoutListener listener) {
        this.listener = listener;
        titleView.setText(title);
        summaryLayout.removeAllViews();
        // A null record still shows the panel, with no summary and with the edit button.
        if (dayRecord != null) {
            addSummary(R.string.calendar_bottom_bbt, dayRecord.getBBTDesc());
            addSummary(R.string.calendar_bottom_lh, dayRecord.getLhDesc());
            addSummary(R.string.calendar_bottom_mucus, dayRecord.getMucusInfoDesc());
            addSummary(R.string.calendar_bottom_weight, dayRecord.getWeight());
            addSummary(R.string.calendar_bottom_hcg, dayRecord.getHcgDesc());
            addSummary(R.string.calendar_bottom_symptoms, dayRecord.getSymptomInfoDesc());
        }
        // addSummary skips empty values, so the summary is shown only when some value is not
        // empty; for example, a record with only a weight gives one row.
        summaryLayout.setVisibility(summaryLayout.getChildCount() > 0 ? VISIBLE : GONE);
        // loadData always offers editing: isFuture false and hasRecord true select the edit text
        // and an enabled button.
        showAction(false, true);
        setVisibility(VISIBLE);
    }

    private void addSummary(int labelRes, String value) {
        // TextUtils.isEmpty treats null and "" alike, so a missing value adds no row.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, dp(4), 0, dp(4));
        TextView label = text(getContext(), 14, LABEL_COLOR);
        label.setText(labelRes);
        // A fixed 110 dp label column lines the values up across rows; each value takes the
        // remaining width.
        row.addView(label, new LayoutParams(dp(110), LayoutParams.WRAP_CONTENT));
        TextView valueView = text(getContext(), 14, TEXT_COLOR);
        valueView.setText(value);
        row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        summaryLayout.addView(row);
    }

    private void showAction(boolean isFuture, boolean hasRecord) {
        // A future day disables the button and greys its text, so addRecord cannot be sent for it.
        if (isFuture) {
            actionButton.setText(R.string.calendar_bottom_future);
            actionButton.setTextColor(LABEL_COLOR);
            actionButton.setEnabled(false);
        } else {
            // Both branches set the text color and the enabled state, because the same button may
            // have been disabled for a future day before.
            actionButton.setText(hasRecord ? R.string.calendar_bottom_edit_record : R.string.calendar_bottom_add_record);
            actionButton.setTextColor(ACCENT_COLOR);
            actionButton.setEnabled(true);
        }
    }
}
