/*
 * Before the normal SeekBar drawing, this can paint a dot at each of four fixed progress values
 * along the track, so the track and the thumb are drawn over the dots.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar of OvulationOtherSeekBar. With the map on, the step positions (0, 33, 66 and 100) are
 * marked on the track.
 */
public class LhOtherSeekBar extends AppCompatSeekBar {

    /**
     * These are progress values, not fractions. They fall at thirds of the track only when max is
     * 100.
     */
    private static final int[] STEPS = {0, 33, 66, 100};

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawMap;

    public LhOtherSeekBar(Context context) {
        this(context, null);
    }

    public LhOtherSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.parseColor("#FF7486"));
    }

    public void setDrawMap(boolean drawMap) {
        this.drawMap = drawMap;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The check on getMax() guards the division by max below.
        if (drawMap && getMax() > 0) {
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float y = getHeight() / 2f;
            for (int step : STEPS) {
                // Maps progress to pixels linearly: with 200 px of track between the paddings and
                // max 100, step 33 lands 66 px to the right of the left padding.
                float x = getPaddingLeft() + trackWidth * step / getMax();
                canvas.drawCircle(x, y, radius, markPaint);
            }
        }
        super.onDraw(canvas);
    }
}
