/*
 * Draws a full filled circle and a full ring on every frame from the two paints. The colour
 * setters invalidate, so the next draw picks up the new colours. No partial arc is drawn.
 */
package com.jalnolor.shecare.home.circlecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The ring behind the day and percent numbers of the home circle: a filled circle in the circle
 * colour with a ring in the progress colour. Both colours are given as colour resource ids.
 */
public class RoundProgressBar extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int max = 100;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 4 dp converted to pixels, for example 12 px at density 3.
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
    }

    public void setMax(int max) {
        this.max = max;
    }


    /**
     * Takes a colour resource id and resolves it here; passing an already resolved colour int
     * instead would make the lookup throw Resources.NotFoundException.
     */
    public void setCricleColor(int colorRes) {
        circlePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setCricleProgressColor(int colorRes) {
        ringPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half its stroke so that it stays inside the view: a 200×100 px view
        // with an 8 px stroke gives the centre (100, 50) and a radius of 50 - 4 = 46.
        float half = ringPaint.getStrokeWidth() / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - half;
        // A view smaller than the stroke leaves no room, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
    }
}
