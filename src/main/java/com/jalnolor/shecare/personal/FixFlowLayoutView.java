/*
 * Lays out children left to right and wraps them onto a new row when the next child, with its
 * horizontal margins, would pass the inner width. onMeasure measures each visible child and sizes
 * the view to the widest row and the sum of row heights, unless the parent gives an exact size.
 * onLayout rebuilds the rows from the measured sizes and stacks each row under the previous one.
 * Children must carry MarginLayoutParams, and generateLayoutParams supplies them for children
 * inflated from XML.
 */
package com.jalnolor.shecare.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FixFlowLayoutView extends ViewGroup {
    /**
     * Rebuilt on each onLayout call; rows[i] holds the visible children of row i, and
     * rowHeights[i] holds that row's tallest child height including vertical margins.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FixFlowLayoutView(Context context) {
        this(context, null);
    }

    public FixFlowLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixFlowLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * 负责设置子控件的测量模式和大小 根据所有子控件设置自己的宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得父容器传递的模式与尺寸
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        MarginLayoutParams cParams;

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                // A GONE last child must still close the current row, otherwise the final row's
                // width and height would never be counted.
                if (i == cCount - 1) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // The cast throws if a child was added from code with plain ViewGroup.LayoutParams.
            cParams = (MarginLayoutParams) childView.getLayoutParams();
            cWidth = childView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            cHeight = childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;

            // With a 300 px inner width and three children 120 px wide including margins, the
            // first two share a row at 240 px and the third would reach 360, so it starts row two;
            // the result is width 240 and height equal to both row heights added.
            if (lineWidth + cWidth > widthSize - getPaddingLeft() -getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineHeight = cHeight;
                lineWidth = cWidth;
            } else {
                lineWidth += cWidth;
                lineHeight = Math.max(lineHeight, cHeight);
            }
            // The last visible child closes its row here, because no later child exists to trigger
            // the wrap branch.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // In EXACTLY mode the parent's size is taken as given; in any other mode the content size
        // plus padding is used.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight();
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    /*
     * 将子控件分行并逐行摆放
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineView = new ArrayList<>();
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams cParams = (MarginLayoutParams) childView.getLayoutParams();
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();
            // Uses the same wrap rule as onMeasure, so rows placed here match the measured height.
            // GONE children are skipped and take up no space when the rows are split.
            if (lineWidth + cWidth + cParams.leftMargin + cParams.rightMargin > width - getPaddingLeft() -getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(lineView);
                lineHeight = cParams.topMargin + cHeight + cParams.bottomMargin;
                lineWidth = 0;
                lineView = new ArrayList<>();
            }
            lineWidth += cWidth + cParams.leftMargin + cParams.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin + cParams.bottomMargin);
            lineView.add(childView);
        }

        // The final row is added after the loop because nothing triggers its wrap; with no visible
        // children, or a first child wider than the row, an empty row of height 0 is also
        // recorded.
        rowHeights.add(lineHeight);
        rows.add(lineView);

        // Each child is placed at the running left plus its left margin and the running top plus
        // its top margin. After each child, left advances by the child's width and both margins.
        // After each row, left resets to the left padding and top grows by that row's height.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = rows.size();

        for (int i = 0; i < lineNum; i++) {
            lineView = rows.get(i);
            lineHeight = rowHeights.get(i);

            for (int j = 0; j < lineView.size(); j++) {
                View child = lineView.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + cParams.leftMargin;
                int tc = top + cParams.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    /*
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams lets XML margin attributes reach the children and keeps the
        // casts in onMeasure and onLayout valid for inflated children.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
