/*
 * Arranges its children left to right and wraps them into rows. onMeasure measures every child,
 * adds up the row heights and takes the widest row, counting each child as its margins plus 20
 * extra pixels, and reports that size unless the parent gave an exact one. onLayout then rebuilds
 * the rows from the finished width and the measured sizes and stacks them top to bottom, so it
 * relies on onMeasure having run first.
 */
package com.jalnolor.shecare.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowButtonLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";

    /**
     * Children grouped per row by the last onLayout pass, cleared and refilled on every pass;
     * rowHeights holds each row's height at the same index.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children get MarginLayoutParams filling the parent, so the MarginLayoutParams casts in
     * measure and layout hold for them.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        rows.clear();
        rowHeights.clear();

        int width = getWidth();

        List<View> viewList = new ArrayList<>();

        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //换行
            if (childWidth + params.leftMargin + params.rightMargin + lineWidth > width) {
                // A child whose width plus margins would pass the layout width closes the current
                // row. With width 300 and children 120 wide including margins, the widths run 120,
                // then 240, then 240 + 120 = 360 > 300, so the third child starts row two. If the
                // first child alone is wider than the layout, an empty row of height 0 is closed
                // before it.
                rowHeights.add(lineHeight);
                rows.add(viewList);

                lineWidth = 0;
                lineHeight = 0;
                viewList = new ArrayList<>();
            }

            lineWidth += childWidth + params.leftMargin + params.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
            viewList.add(child);

        }

        // The last row is never closed inside the loop, so it is added here; with no children this
        // adds one empty row.
        rowHeights.add(lineHeight);
        rows.add(viewList);

        int curHeight = 0;
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            List<View> views = rows.get(i);
            int lineHeightI = rowHeights.get(i);

            int curWidth = 0;
            for (int j = 0; j < views.size(); j++) {
                View view = views.get(j);

                // GONE children still counted toward row breaking above, but they are not placed
                // and take no horizontal space here.
                if (view.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                int cl = curWidth + params.leftMargin;
                int ct = curHeight + params.topMargin;
                int cr = cl + view.getMeasuredWidth();
                int cb = ct + view.getMeasuredHeight();

                view.layout(cl, ct, cr, cb);

                curWidth += view.getMeasuredWidth() + params.rightMargin + params.leftMargin;
            }

            // Each row is as tall as its tallest child plus vertical margins; within a row, each
            // child sits at the row top plus its own top margin.
            curHeight += lineHeightI;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);


        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // 记录每一行的宽度和高度
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量每一个child的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到child的lp
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 当前child占的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin + 20;
            // 当前child占的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // 换行
            if (lineWidth + childWidth > sizeWidth) {
                // Same wrap rule as onLayout, but using the spec width and the extra 20 pixels.
                // Two children 100 wide with no margins take 120 each, so with a width of 230 the
                // second child wraps.
                width = Math.max(width, lineWidth);// 取最大的
                lineWidth = childWidth; // 重新开启新行，开始记录
                // 叠加当前高度
                height += lineHeight;
                // 开启记录下一行的高度
                lineHeight = childHeight;

            } else {
                // dui加宽度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);// 取最大的
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                // The final row is added here because no later child closes it.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }


        // Only an EXACTLY spec keeps the given size. AT_MOST and UNSPECIFIED both use the content
        // size, even when that is beyond an AT_MOST limit.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight
                : height);


    }

    /**
     * Used when children are inflated from XML, so their margin attributes end up in
     * MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }


}
