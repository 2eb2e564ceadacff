/*
 * Draws a text range in a fixed color and size, centered vertically in the line. getSize and draw
 * both use the restyled paint copy from createTextPaint, so the measured width matches the drawn
 * width.
 */
package com.jalnolor.shecare.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class ColorSizeSpan extends ReplacementSpan {

    private float textSize;
    private int textColor;

    public ColorSizeSpan(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /**
     * Copies the line's paint, so the span's color and size never change the paint the rest of the
     * line uses.
     */
    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence sequence = text.subSequence(start, end);
        TextPaint p = createTextPaint(paint);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        // Shifts the baseline so the glyph box center, y + (ascent + descent) / 2, lands on the
        // line center, (top + bottom) / 2. For example, top 0, bottom 40, y 30, ascent -20 and
        // descent 5 give 30 - (22 - 20) = 28.
        int ty = y - (((y + y + fm.descent + fm.ascent) / 2) - ((bottom + top) / 2));
        canvas.drawText(sequence.toString(), x, ty, p);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sequence = text.subSequence(start, end);
        TextPaint p = createTextPaint(paint);
        return (int) p.measureText(sequence.toString());
    }

}
