/*
 * A ViewPager that shifts each child sideways, by an amount derived from the screen width, just
 * before the normal child drawing runs.
 */
package com.jalnolor.shecare.home.circlecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FlipViewPager extends ViewPager {

	DisplayMetrics displayMetrics;

	public FlipViewPager(Context context) {
		super(context);
	}

	public FlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		canvas.save();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int w = displayMetrics.widthPixels;
		int h = displayMetrics.heightPixels;
		// The offset is widthPixels * 0.4174 - 3.2152 of the display, not of the pager's own
		// width; a 1080 px wide screen gives 447.5768 px. It is set again on every draw.
		child.setTranslationX((float) (w * 0.4174 - 3.2152));
		boolean b = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return b;
	}
}
