/*
 * Linear layout that starts an alpha animation on itself through AnimatorUtils once it is inflated
 * from XML, so no animation runs when it is built in code.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.animation.AnimatorUtils;

public class WelcomeLayout extends LinearLayout {

    public WelcomeLayout(@NonNull Context context) {
        super(context);
    }

    public WelcomeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the children are attached, so the animation covers the whole layout. It
        // is passed the values 150, 0.5f and 1.
        AnimatorUtils.alphaAnim(this, 150, 0.5f, 1);
    }
}
