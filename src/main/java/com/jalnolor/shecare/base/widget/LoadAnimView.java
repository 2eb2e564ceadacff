/*
 * Frame layout that holds a loading icon, found by its loadIcon id once the children are inflated.
 */
package com.jalnolor.shecare.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;

public class LoadAnimView extends FrameLayout {

    private ObjectAnimator animator;
    private ImageView loadIcon;

    public LoadAnimView(@NonNull Context context) {
        super(context);
    }

    public LoadAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadIcon = (ImageView) findViewById(R.id.loadIcon);
    }

    /**
     * Only hands off to the superclass on detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
