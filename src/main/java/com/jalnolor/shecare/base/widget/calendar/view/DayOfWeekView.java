/*
 * Draws one row of seven weekday labels, each centred in an equal-width column. setParams picks
 * the first day of the week, rotates the label array to start there and requests layout. onMeasure
 * then sets the column width from the available width, and onDraw writes the labels. The labels
 * are filled only by setParams, so it must run before the view is drawn.
 */
package com.jalnolor.shecare.base.widget.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.date.DensityUtils;

import java.util.Calendar;

public class DayOfWeekView extends View {
    private int dayCount;
    private int cellWidth;
    private int cellHeight;
    private TextPaint paint;
    private String[] weekNames;
    private int firstDayOfWeek;

    public DayOfWeekView(Context context) {
        super(context);
        initPaint(context);
    }

    public DayOfWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public DayOfWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void drawWeekNames(Canvas canvas) {
        TextPaint paint = this.paint;
        // Here w holds the row height and h holds the column width. The text is centred vertically
        // in the row and horizontally in each column.
        int w = cellHeight;
        int h = cellWidth;
        // ascent is negative and descent positive, so their mean moves the baseline to centre the
        // glyphs. With ascent -14 and descent 4 the offset is -5, and the baseline sits 5px below
        // the row middle.
        float offset = (paint.ascent() + paint.descent()) / 2;
        int top = getPaddingTop();
        int y = top + w / 2;
        for (int i = 0; i < dayCount; i++) {
            int x = i * h + h / 2;
            canvas.drawText(weekNames[i], x, y - offset, paint);
        }
    }

    private void initPaint(Context context) {
        dayCount = 7;
        // The row height is fixed at 20dp. The column width is known only after onMeasure.
        cellHeight = DensityUtils.dp2px(context, 20f);
        weekNames = new String[dayCount];
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.dp2px(context, 14f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.week_color));
        paint.setStyle(Paint.Style.FILL);
    }

    private void updateWeekNames() {
        String[] weekArray = getResources().getStringArray(R.array.weekArray);
        for (int i = 0; i < dayCount; i++) {
            // Calendar numbers SUNDAY as 1 through SATURDAY as 7. A start of 1 keeps the resource
            // order. A start of 2 puts weekArray[1] in column 0 and wraps weekArray[0] to column
            // 6.
            weekNames[i] = weekArray[(i + firstDayOfWeek - 1) % dayCount];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWeekNames(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = cellHeight + getPaddingTop() + getPaddingBottom();
        // Width after padding is split into seven columns by integer division, so 1000px gives
        // 142px columns and leaves 6px unused.
        cellWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / dayCount;
        // Height is 20dp plus vertical padding, limited by the parent's height spec through
        // resolveSize.
        setMeasuredDimension(widthMeasureSpec, resolveSize(h, heightMeasureSpec));
    }

    public void setParams(int firstDayOfWeek) {
        if (isValidWeekStart(firstDayOfWeek)) {
            this.firstDayOfWeek = firstDayOfWeek;
        } else {
            // Values outside SUNDAY..SATURDAY fall back to the default locale's first day of the
            // week.
            this.firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        }
        updateWeekNames();
        requestLayout();
    }

    private boolean isValidWeekStart(int firstDayOfWeek) {
        return firstDayOfWeek >= Calendar.SUNDAY && firstDayOfWeek <= Calendar.SATURDAY;
    }
}
