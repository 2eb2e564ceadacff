/*
 * Child views become options once inflation finishes: each gets a click listener that marks or
 * toggles it and then reports getData to the registered ClickEvent. Selection is stored only in
 * each child's selected state, so getData and getText read it back by walking the children in
 * order. The mode flag is read at tap time.
 */
package com.jalnolor.shecare.stickycalendar.fragment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of options for the record dialogs. The options are the child views declared in the
 * layout (usually TextViews or CheckBoxes); option i has the value i + 1, or its android:tag when
 * one is set. Single mode (the default) keeps one option chosen; multi mode toggles options.
 * A chosen option is shown as selected (and checked, for Checkable views).
 */
public class GroupButtonView extends LinearLayout {

    public interface ClickEvent {
        /**
         * @param data getData() after the tap
         */
        void click(String data);
    }

    private static final String SEPARATOR = "_";

    private boolean multiMode;
    private ClickEvent event;

    public GroupButtonView(Context context) {
        super(context);
    }

    public GroupButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the children present at inflation get listeners; options added later do not respond
        // to taps this way.
        for (int i = 0; i < getChildCount(); i++) {
            // The index is copied to a final local so each listener keeps its own position.
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multiMode) {
                        // Multi mode flips only this option and leaves the others as they are.
                        mark(getChildAt(index), !getChildAt(index).isSelected());
                    } else {
                        setChecked(index);
                    }
                    // The event fires after the change, so it reports the values as they now
                    // stand; nothing is reported until setEvent is called.
                    if (event != null) {
                        event.click(getData());
                    }
                }
            });
        }
    }

    public void setMultiMode() {
        multiMode = true;
    }

    public void setEvent(ClickEvent event) {
        this.event = event;
    }

    /**
     * Chooses option index; in single mode every other option is cleared.
     */
    public void setChecked(int index) {
        // This also works in multi mode, where it adds the option and clears nothing. An index out
        // of range marks nothing, except that in single mode it clears every option.
        for (int i = 0; i < getChildCount(); i++) {
            if (i == index) {
                mark(getChildAt(i), true);
            } else if (!multiMode) {
                mark(getChildAt(i), false);
            }
        }
    }

    /**
     * The chosen value: in single mode "0" when nothing is chosen; in multi mode the chosen values
     * joined with "_", empty when none.
     */
    public String getData() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                // A tag overrides the 1-based position. For example, with three untagged options
                // and the first and third chosen, multi mode gives "1_3".
                sb.append(child.getTag() != null ? child.getTag().toString() : String.valueOf(i + 1));
            }
        }
        if (sb.length() == 0 && !multiMode) {
            return "0";
        }
        return sb.toString();
    }

    /**
     * The labels of the chosen options, joined with "_" in multi mode.
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Chosen options that are not TextViews add no label, so getText and getData can list
            // different numbers of items.
            if (child.isSelected() && child instanceof TextView) {
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(((TextView) child).getText());
            }
        }
        return sb.toString();
    }

    private static void mark(View option, boolean chosen) {
        option.setSelected(chosen);
        // Checkable options, such as a CheckBox, also get their checked state set, so their own
        // drawing matches the selection.
        if (option instanceof Checkable) {
            ((Checkable) option).setChecked(chosen);
        }
    }
}
