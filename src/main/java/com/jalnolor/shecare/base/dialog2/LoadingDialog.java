/*
 * Wraps an AppCompatDialog built from a weakly held Context and shows an inflated layout as its
 * content, but only while that Context is a live, unfinished Activity. cancel only records
 * cancelability, which show applies alongside each new content view; dissmiss closes the dialog
 * only while the Context is still reachable.
 */
package com.jalnolor.shecare.base.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.jalnolor.shecare.base.dialog.DialogHolder;

import java.lang.ref.WeakReference;

/**
 * 加载框
 */
public class LoadingDialog extends DialogHolder {

    /**
     * Held weakly; show and dissmiss check it for null before acting on the dialog.
     */
    private WeakReference<Context> contextRef;

    /**
     * Starts false and is applied only on the next show call, not immediately.
     */
    private boolean cancelable = false;

    public LoadingDialog(Context context) {
        contextRef = new WeakReference<>(context);
        dialog = new AppCompatDialog(contextRef.get());
        // A color value of 0 is fully transparent; the themed constructor skips this and leaves
        // the background to the theme.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public LoadingDialog(Context context, int theme) {
        contextRef = new WeakReference<>(context);
        dialog = new AppCompatDialog(contextRef.get(), theme);
    }

    public void cancel(boolean cancel) {
        cancelable = cancel;
    }

    @Override
    public void dissmiss() {
        if (dialog != null && contextRef.get() != null) {
            dialog.dismiss();
        }
    }

    public View show(int layoutId) {
        if (dialog != null) {
            // Each call inflates a fresh view and replaces the content, even if the dialog is
            // already showing.
            View view = dialog.getLayoutInflater().inflate(layoutId, null);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            // Clears any cancel listener on every show.
            dialog.setOnCancelListener(null);
            // 只在依附的Activity仍存在且未结束时显示
            if (!dialog.isShowing() && contextRef.get() != null && contextRef.get() instanceof Activity && !((Activity) contextRef
                    .get()).isFinishing()) {
                dialog.show();
            }
            // The inflated view is returned even when the dialog was not shown, so callers can
            // still bind it.
            return view;
        } else {
            return null;
        }
    }
}
