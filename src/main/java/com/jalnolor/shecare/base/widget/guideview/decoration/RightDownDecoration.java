/*
 * Places a guide decoration view below and to the right of an anchor rectangle inside a container.
 * showDecorationOnScreen inflates the inherited decorationView from layoutRes once and adds it to
 * the container while invisible. A first one-shot layout listener moves it with FrameLayout
 * margins so its top-left corner sits margin pixels past the anchor's bottom-right corner. A
 * second one-shot listener makes it visible once that move has been laid out.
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

public class RightDownDecoration extends GuideDecoration {

    public RightDownDecoration(int layoutRes, int margin) {
        super(layoutRes, margin);
    }

    public RightDownDecoration(int layoutRes) {
        super(layoutRes);
    }

    public RightDownDecoration(View anchor, int layoutRes) {
        super(anchor, layoutRes);
    }

    public RightDownDecoration(View anchor) {
        super(anchor);
    }

    @Override
    public void showDecorationOnScreen(final AnchorRect anchorRect, ViewGroup container) {
        // The view is inflated only when none exists yet. Passing the container without attaching
        // gives the view the container's layout params while addView does the attaching.
        if (decorationView == null)
            decorationView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(decorationView);

        // The view stays INVISIBLE, not GONE, so it still takes part in layout while hidden.
        decorationView.setVisibility(View.INVISIBLE);
        decorationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each listener unregisters itself on its first call. API levels below 16 need the
                // older method name.
                if (Build.VERSION.SDK_INT < 16)
                    decorationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    decorationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The cast assumes the container is a FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) decorationView.getLayoutParams();
                // These offsets use only the anchor's size, not the view's. With anchor x=100,
                // width 50 and margin 8, leftMargin is 158.
                lp.leftMargin = anchorRect.x + anchorRect.width + margin;
                lp.topMargin = anchorRect.y + anchorRect.height + margin;
                decorationView.requestLayout();

                // Visibility waits for the layout pass that applies the new margins, so the view
                // never shows at its old spot.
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
