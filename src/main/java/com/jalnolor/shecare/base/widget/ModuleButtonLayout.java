/*
 * A LinearLayout that adds one boolean flag, set together with the view's selected state, so that
 * children with state selectors redraw whenever changeState is called.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A tab button of the bottom bar (its icon and text are the children from the layout). The chosen
 * tab is in the selected state, which its children's selectors show.
 */
public class ModuleButtonLayout extends LinearLayout {

    /**
     * This flag matches isSelected only while the state is changed through changeState; a direct
     * setSelected call does not update it.
     */
    private boolean state;

    public ModuleButtonLayout(@NonNull Context context) {
        super(context);
    }

    public ModuleButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether this tab is the chosen one.
     */
    public boolean isState() {
        return state;
    }

    public void changeState(boolean state) {
        this.state = state;
        setSelected(state);
    }
}
