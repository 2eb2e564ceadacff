/*
 * Builds a bottom action sheet in code: a rounded white list of actions with a separate Cancel
 * button below it. builder() must run first, because it creates the dialog and the item container
 * that every other method uses. Each addSheetItem call appends a row, with a one-pixel divider
 * before every row except the first. The row's index is fixed when it is added and passed to its
 * listener after the sheet closes.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.base.dialog.DialogHolder;

/**
 * A list of actions sliding up from the bottom, with a Cancel row below. Tapping an action closes
 * the sheet and calls its listener with the action's index (from 0, in the order added).
 */
public class ActionSheetDialog extends DialogHolder {

    /**
     * Each item colour is stored as a hex string and parsed on every getColor call.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public int getColor() {
            return Color.parseColor(color);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Activity activity;
    private LinearLayout itemsLayout;
    /**
     * Counts the items added, so each new item's index and the need for a divider come from it.
     */
    private int itemCount;

    public ActionSheetDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionSheetDialog builder() {
        int margin = DialogViews.dp(activity, 10);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The sheet has side and bottom padding but no top padding, so it sits off the screen
        // edges.
        root.setPadding(margin, 0, margin, margin);

        itemsLayout = new LinearLayout(activity);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackground(DialogViews.roundedBackground(activity, Color.WHITE));
        root.addView(itemsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView cancel = DialogViews.button(activity, activity.getString(android.R.string.cancel), DialogViews.TEXT_COLOR);
        cancel.setBackground(DialogViews.roundedBackground(activity, Color.WHITE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener is called.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        dialog = DialogViews.newDialog(activity, root);
        // DialogViews.atBottom places the dialog at the bottom of the screen.
        DialogViews.atBottom(dialog);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is captured when the item is added. Example: the third item added reports 2.
        final int index = itemCount++;
        if (index > 0) {
            itemsLayout.addView(DialogViews.line(activity), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = DialogViews.button(activity, text,
                (color == null ? SheetItemColor.Blue : color).getColor());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so the listener can open
                // another dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(index);
                }
            }
        });
        itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ActionSheetDialog show() {
        dialog.show();
        return this;
    }
}
