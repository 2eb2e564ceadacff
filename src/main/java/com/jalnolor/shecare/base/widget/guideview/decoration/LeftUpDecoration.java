/*
 * Places a guide decoration view above and to the left of an anchor rectangle inside a container.
 * showDecorationOnScreen uses the inherited decorationView, layoutRes and margin. It inflates the
 * view once and adds it to the container hidden. After the first layout pass, when the view's real
 * size is known, it sets margins so the view's bottom-right corner sits margin pixels off the
 * anchor's top-left corner. It then waits for the next pass before showing the view.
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

public class LeftUpDecoration extends GuideDecoration {

    public LeftUpDecoration(int layoutRes) {
        super(layoutRes);
    }

    public LeftUpDecoration(View anchor, int layoutRes) {
        super(anchor, layoutRes);
    }

    public LeftUpDecoration(View anchor) {
        super(anchor);
    }

    public LeftUpDecoration(int layoutRes, int margin) {
        super(layoutRes, margin);
    }

    @Override
    public void showDecorationOnScreen(final AnchorRect anchorRect, ViewGroup container) {
        // Inflation runs only on the first call and later calls reuse the view. Passing the
        // container without attaching gives the view the container's layout params while addView
        // does the attaching.
        if (decorationView == null)
            decorationView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(decorationView);

        // INVISIBLE, unlike GONE, still measures and lays out the view, so getWidth and getHeight
        // are real in the listener and the view does not flash at the top-left corner.
        decorationView.setVisibility(View.INVISIBLE);
        decorationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs once. Devices below API 16 only have the
                // older method name.
                if (Build.VERSION.SDK_INT < 16)
                    decorationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    decorationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The cast requires the container to be a FrameLayout, because these are the
                // layout params that container generated.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) decorationView.getLayoutParams();
                // With anchor x=300, view width 120 and margin 10, leftMargin is 170, so the
                // view's right edge ends at 290.
                lp.leftMargin = anchorRect.x - decorationView.getWidth() - margin;
                lp.topMargin = anchorRect.y - decorationView.getHeight() - margin;
                decorationView.requestLayout();

                // This second one-shot listener fires on the pass that applies the new margins, so
                // the view appears only at its final position.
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
