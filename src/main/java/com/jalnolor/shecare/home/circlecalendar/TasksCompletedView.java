/*
 * Draws a filled circle and, once progress is above zero, a ring arc starting at the top plus a
 * centered percentage label. The constructor reads sizes and colours from XML attributes, then
 * builds the paints from them. onDraw recomputes the center from the current size, and setProgress
 * stores the new value and requests a redraw.
 */
package com.jalnolor.shecare.home.circlecalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnolor.shecare.R;

public class TasksCompletedView extends View {

    // 画实心圆的画笔
    private Paint circlePaint;
    // 画圆环的画笔
    private Paint arcPaint;

    private float radius;

    private int centerX;
    private int centerY;

    private float strokeWidth;

    private float arcRadius;

    // 当前进度
    private int progress = 0;

    private int maxProgress = 100;

    private Paint textPaint;

    private float textWidth;

    private float textHeight;

    private int circleColor;

    private int arcColor;

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The attributes are read by the indexes aapt generates for the K0 entries (colour,
        // radius, arc colour, stroke width).
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.K0,
                0, 0);

        radius = array.getDimension(R.styleable.K0_tcvRadius, 80);

        strokeWidth = array.getDimension(R.styleable.K0_tcvStrokeWidth, 10);

        circleColor = array.getColor(R.styleable.K0_tcvCircleColor, Color.WHITE);

        arcColor = array.getColor(R.styleable.K0_tcvRingColor, Color.WHITE);

        // Centers the stroke just outside the filled circle: radius 80 with stroke 10 gives an arc
        // radius of 85, so the ring spans 80 to 90 from the center.
        arcRadius = radius + strokeWidth / 2;
    }

    /**
     * Must run after readAttributes, because the paints take their colour, stroke width and text
     * size from the values read there.
     */
    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        // Half the radius, so 40 for the default radius of 80.
        textPaint.setTextSize(radius / 2);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height, rounded up.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        //画大圆
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // 画圆弧
        if (progress > 0) {
            RectF r = new RectF();
            r.left = centerX - arcRadius;
            r.top = centerY - arcRadius;
            r.right = centerX - arcRadius + arcRadius * 2;
            r.bottom = centerY - arcRadius + arcRadius * 2;

            // Starts at -90 degrees, the top, and sweeps clockwise by progress/maxProgress of a
            // full turn; progress 25 of 100 sweeps 90 degrees.
            canvas.drawArc(r, -90, ((float) progress / maxProgress) * 360, false, arcPaint);

            // 画百分比数字
            String tempText = progress + "%";
            textWidth = textPaint.measureText(tempText, 0, tempText.length());
            // Moving the baseline down by a quarter of the line height roughly centers the text
            // vertically on centerY.
            canvas.drawText(tempText, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
        }
    }

    public void setProgress(int progress) {
        // 通过progress改变进度
        this.progress = progress;
        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        postInvalidate();
    }

}
