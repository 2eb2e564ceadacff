/*
 * Places a guide decoration view above and to the right of an anchor rectangle inside a container.
 * showDecorationOnScreen inflates the inherited decorationView once, adds it hidden and waits for
 * a layout pass so the view's height is known. It then sets FrameLayout margins that put the
 * view's left edge margin pixels right of the anchor and its bottom edge margin pixels above it. A
 * second one-shot listener shows the view after the repositioning pass.
 */
package com.jalnolor.shecare.base.widget.guideview.decoration;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalnolor.shecare.base.widget.guideview.AnchorRect;
import com.jalnolor.shecare.base.widget.guideview.GuideDecoration;

public class RightUpDecoration extends GuideDecoration {

    public RightUpDecoration(int layoutRes) {
        super(layoutRes);
    }

    public RightUpDecoration(View anchor, int layoutRes) {
        super(anchor, layoutRes);
    }

    public RightUpDecoration(View anchor) {
        super(anchor);
    }

    public RightUpDecoration(int layoutRes, int margin) {
        super(layoutRes, margin);
    }

    @Override
    public void showDecorationOnScreen(final AnchorRect anchorRect, ViewGroup container) {
        // A previously inflated view is reused. Passing the container without attaching gives the
        // view the container's layout params.
        if (decorationView == null)
            decorationView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(decorationView);

        // INVISIBLE keeps the view in layout, so getHeight is valid in the listener.
        decorationView.setVisibility(View.INVISIBLE);
        decorationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot listener. Below API 16 only the older removal method exists.
                if (Build.VERSION.SDK_INT < 16)
                    decorationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    decorationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The cast requires the container to be a FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) decorationView.getLayoutParams();
                lp.leftMargin = anchorRect.x + anchorRect.width + margin;
                // With anchor y=400, view height 90 and margin 12, topMargin is 298, so the view's
                // bottom is at 388, 12 pixels above the anchor.
                lp.topMargin = anchorRect.y - decorationView.getHeight() - margin;
                decorationView.requestLayout();

                // The view becomes visible only on the pass that lays out the new margins.
                decorationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16)
                            decorationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        else
                            decorationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        decorationView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
}
