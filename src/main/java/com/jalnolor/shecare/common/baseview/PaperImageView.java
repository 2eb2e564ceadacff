/*
 * Draws coloured C and T marker lines over a test-strip photo that the base image view has already
 * drawn. Each setter stores a location as a fraction of the view's width and calls invalidate(),
 * so onDraw repaints both marks on the next frame. A location outside (0, 1] leaves its mark out.
 * The two Paint objects are shared by both marks, and their colour is set again for each mark
 * before it is drawn.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Photo of a test strip with the control line (C) and test line (T) marked. The locations are
 * fractions of the strip's width as the analysis returns them (0 = line not found, not marked).
 */
public class PaperImageView extends AppCompatImageView {

    private static final int MARK_COLOR_C = Color.parseColor("#4A90E2");
    private static final int MARK_COLOR_T = Color.parseColor("#FF7486");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double locationC;
    private double locationT;

    public PaperImageView(Context context) {
        this(context, null);
    }

    public PaperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * A change only reaches the screen through invalidate(), which schedules onDraw again.
     */
    public void setLocationC(double locationC) {
        this.locationC = locationC;
        invalidate();
    }

    public void setLocationT(double locationT) {
        this.locationT = locationT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The marks are drawn after super.onDraw so they lie on top of the image.
        drawMark(canvas, locationC, "C", MARK_COLOR_C);
        drawMark(canvas, locationT, "T", MARK_COLOR_T);
    }

    private void drawMark(Canvas canvas, double location, String label, int color) {
        // Values above 1 would land past the right edge, so they are skipped too.
        if (location <= 0 || location > 1) {
            return;
        }
        // Example: location 0.25 on a 400 px wide view gives x = 100.
        float x = (float) (location * getWidth());
        float textHeight = textPaint.getTextSize();
        linePaint.setColor(color);
        textPaint.setColor(color);
        // The line starts just under the label, using the text size as the label height, and runs
        // to the bottom of the view.
        canvas.drawLine(x, textHeight + 2, x, getHeight(), linePaint);
        // The y value is the text baseline, and the centre alignment keeps the label centred over
        // the line.
        canvas.drawText(label, x, textHeight, textPaint);
    }
}
