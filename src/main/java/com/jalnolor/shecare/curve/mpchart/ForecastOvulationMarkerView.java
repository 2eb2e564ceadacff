/*
 * Popup for a forecast ovulation point whose text view opens a help page through ARouterNavigator
 * when clicked. onTouchEvent times each press and, when it is released within
 * CLICK_MAX_DURATION_MS, fires that text view's click wherever in the popup the touch occurred.
 * Its content comes from the layout alone, since refreshContent only calls the super method.
 */
package com.jalnolor.shecare.curve.mpchart;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.helper.UrlConstants;

import java.util.Calendar;

/**
 * 预测排卵日
 *
 */
public class ForecastOvulationMarkerView extends MarkerView {

    private static final int CLICK_MAX_DURATION_MS = 500;//可以判定为点击操作的最大时间

    private long pressTimeMillis;

    private TextView forecastFailText;

    public ForecastOvulationMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        forecastFailText = (TextView) findViewById(R.id.forecast_fail);
        forecastFailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayForecastUrl);
            }
        });
    }

    /**
     * Centres the popup horizontally over the point, with its bottom 20 px above it.
     */
    @Override
    public MPPointF getOffset() {

        // 获取x轴的位置
        float offX = -(getWidth() / 2);
        float offY = -(getHeight() + 20);
        MPPointF offset = new MPPointF();
        offset.x = offX;
        offset.y = offY;
        return offset;
    }

    /**
     * Records the press time on ACTION_DOWN. On ACTION_UP, a press that lasted less than 500 ms
     * (for example 300 ms) clicks the text, while 600 ms does nothing. Other actions are ignored,
     * and the super result is returned in every case.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTimeMillis = Calendar.getInstance().getTimeInMillis();
                break;

            case MotionEvent.ACTION_UP:
                if (Calendar.getInstance().getTimeInMillis() - pressTimeMillis < CLICK_MAX_DURATION_MS) {
                    forecastFailText.performClick();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        super.refreshContent(entry, highlight);
    }

}
