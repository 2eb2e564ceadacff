/*
 * Arranges child views left to right in rows, wrapping to a new row when the next child plus its
 * horizontal margins would pass the width inside the padding. onMeasure measures each visible
 * child and sums row widths and heights to size the view. onLayout repeats the same wrapping
 * against the laid-out width, fills the parallel rows and rowHeights lists, then places each row
 * below the previous one. Both passes read margins from MarginLayoutParams, which
 * generateLayoutParams supplies for inflated children.
 */
package com.jalnolor.shecare.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutView extends ViewGroup {

    /**
     * Children grouped per row by the last onLayout pass; entry i pairs with rowHeights entry i,
     * and both lists are cleared at the start of every layout.
     */
    private List<List<View>> rows = new ArrayList<>();

    /**
     * Height of each row: its tallest child's measured height plus that child's top and bottom
     * margins.
     */
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowLayoutView(Context context) {
        this(context, null);
    }


    public FlowLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams lets layout_margin attributes be read for inflated
        // children, and the casts in onMeasure and onLayout depend on this type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        rows.clear();
        rowHeights.clear();

        // Wrapping here uses the final width from getWidth() rather than the measure spec, so rows
        // follow the size the parent actually assigned.
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();

        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // GONE children are skipped here as in onMeasure, so rows match what was measured. If
            // the first child alone is too wide, an empty row of height 0 is recorded before it.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // When this child would overflow, the finished row and its height are stored, and the
            // new row's height starts from this child's height with margins.
            if (childW + lineWidth + layoutParams.leftMargin + layoutParams.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                lineWidth = 0;
                lineHeight = childH + layoutParams.topMargin + layoutParams.bottomMargin;
                lineViews = new ArrayList<>();
            }

            lineWidth += childW + layoutParams.leftMargin + layoutParams.rightMargin;
            lineHeight = Math.max(lineHeight, childH + layoutParams.topMargin + layoutParams.bottomMargin);
            lineViews.add(child);
        }
        // The last row is never closed inside the loop, so it is stored here; with no visible
        // children this adds one empty row of height 0.
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = rows.size();

        for (int i = 0; i < lineNum; ++i) {
            List<View> views = rows.get(i);
            int maxHeight = rowHeights.get(i);

            for (int j = 0; j < views.size(); ++j) {
                View child = views.get(j);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                // Each child is offset from the running cursor by its own left and top margins,
                // while the whole row's height, not the child's, moves top down after the row.
                int lc = left + layoutParams.leftMargin;
                int tc = top + layoutParams.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            }
            left = getPaddingLeft();
            top += maxHeight;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthResult, heightResult;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;

        int flowLayoutWidth = 0;
        int flowLayoutHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // measureChild measures against this view's specs, so the measured width read below
            // excludes margins, which are added separately.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // Example: with 300 px inside the padding and children 120, 120 and 100 px wide
            // including margins, the first two make a 240 px line; 240 + 100 = 340 exceeds 300, so
            // line one is banked and the third child starts line two.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                flowLayoutWidth = Math.max(flowLayoutWidth, lineWidth);

                flowLayoutHeight += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;

            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

        }

        // Closes the final line after the loop, so it counts even when the last child is GONE.
        flowLayoutWidth = Math.max(lineWidth, flowLayoutWidth);
        flowLayoutHeight += lineHeight;

        // EXACTLY keeps the parent's size; any other mode uses the widest line or the summed line
        // heights plus padding.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthResult = widthSize;
        } else {
            widthResult = flowLayoutWidth + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            heightResult = heightSize;
        } else {
            heightResult = flowLayoutHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(widthResult, heightResult);
    }


}
