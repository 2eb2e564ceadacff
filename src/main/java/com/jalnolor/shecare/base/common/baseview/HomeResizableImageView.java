/*
 * Image view whose measured height follows its width at a fixed 375:145 ratio, ignoring the height
 * it is offered.
 */
package com.jalnolor.shecare.base.common.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class HomeResizableImageView extends AppCompatImageView {

    public HomeResizableImageView(Context context) {
        super(context);
    }

    public HomeResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size part of the width spec as it is, whatever its mode.
        int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is width × 145 / 375 rounded up: 375 px gives 145, and 1080 px gives 417.6, so
        // 418.
        setMeasuredDimension(screenWidth, (int) Math.ceil(screenWidth * 145.0f / 375.0f));
    }
}
