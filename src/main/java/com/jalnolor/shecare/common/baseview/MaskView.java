/*
 * Shades everything outside a rectangle set through setCenterRect with translucent black and
 * outlines that rectangle with a thin darker border. Nothing is drawn until a rectangle is set.
 * The shaded bands reach out to the screen size read once in the constructor, not the view's own
 * size, so they assume the view covers the screen from its top-left corner.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalnolor.shecare.common.net.ScreenUtils;

public class MaskView extends AppCompatImageView {

    private Paint             borderPaint;
    private Paint             maskPaint;
    private Rect              centerRect = null;
    private Context           context;
    private int               screenWidth;
    private int               screenHeight;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        this.context = context;

        // Read only here, so the outer edge of the shade does not follow later size or orientation
        // changes.
        Point outSize = ScreenUtils.getScreenMetrics(this.context);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
    }

    private void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        // Alpha 150 against the mask's 100 makes the border line stand out darker than the shade
        // around it.
        borderPaint.setAlpha(150);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAlpha(100);
    }

    public void clearCenterRect(Rect rect) {
        centerRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no rectangle the method returns before super.onDraw, so not even the image is
        // drawn. Otherwise the four bands tile the outside: top and bottom span the full width,
        // the side bands cover only the rectangle's rows, and the plus or minus 1 offsets keep
        // them off the border line.
        if (centerRect == null) {
            return;
        }
        // 绘制顶部阴影
        canvas.drawRect(0, 0, screenWidth, centerRect.top, maskPaint);
        // 绘制底部阴影
        canvas.drawRect(0, centerRect.bottom + 1, screenWidth, screenHeight, maskPaint);
        // 绘制左部分阴影
        canvas.drawRect(0, centerRect.top, centerRect.left - 1, centerRect.bottom + 1, maskPaint);
        // 绘制右部分阴影
        canvas.drawRect(centerRect.right + 1, centerRect.top, screenWidth, centerRect.bottom + 1, maskPaint);

        // 绘制中间边框
        canvas.drawRect(centerRect, borderPaint);
        // Called last, so the view's image is painted over the shade and the border rather than
        // under them.
        super.onDraw(canvas);
    }

    public void setCenterRect(Rect centerRect) {
        this.centerRect = centerRect;
        // The rect is kept by reference, so later changes to it show at the next draw;
        // postInvalidate allows calling this from a non-UI thread.
        postInvalidate();
    }
}
