/*
 * Base class for what a guide hint needs before it is shown: a ready view, a layout resource to
 * inflate, or both, plus an offset. Each subclass places the hint in showDecorationOnScreen, using
 * the anchor rectangle and the container.
 */
package com.jalnolor.shecare.base.widget.guideview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A hint view placed next to the highlighted view of a guide. The decoration is either a given
 * view or inflated from layoutRes; margin is its distance from the anchor in pixels. Subclasses
 * decide on which side of the anchor it goes.
 */
public abstract class GuideDecoration {

    protected View decorationView;
    protected int layoutRes;
    /**
     * The offset stays 0 unless the two-int constructor is used.
     */
    protected int margin;

    public GuideDecoration(View decorationView) {
        this.decorationView = decorationView;
    }

    public GuideDecoration(View decorationView, int layoutRes) {
        this.decorationView = decorationView;
        this.layoutRes = layoutRes;
    }

    public GuideDecoration(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public GuideDecoration(int layoutRes, int margin) {
        this.layoutRes = layoutRes;
        this.margin = margin;
    }

    /**
     * Adds the decoration to container, next to the anchor described by anchorRect.
     */
    public abstract void showDecorationOnScreen(AnchorRect anchorRect, ViewGroup container);
}
