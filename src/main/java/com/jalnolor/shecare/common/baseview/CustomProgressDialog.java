/*
 * Shows a modal loading dialog through a second, internally built instance of this same class; the
 * outer object only holds and controls it. showProgressDialog calls createDialog to build the
 * inner dialog with its themed layout, optionally sets its tip text, makes it non-cancelable and
 * shows it. dismissProgressDialog closes and drops that inner dialog. When the inner dialog's
 * window gains focus, it starts the frame animation in its loading image.
 */
package com.jalnolor.shecare.common.baseview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.log.AppLogger;

public class CustomProgressDialog extends Dialog {
    /**
     * Set only by the one-argument constructor; the no-argument showProgressDialog and the log
     * lines in dismissProgressDialog read it.
     */
    private Context context = null;
    /**
     * The inner dialog that is actually shown. It is built with the two-argument constructor, so
     * its own context field stays null.
     */
    private CustomProgressDialog dialog = null;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call builds a new inner dialog and replaces the reference to any earlier one, dismissing
     * it first if it is still showing.
     */
    public void showProgressDialog(Context context, String tipString) {
        createDialog(context);
        setTipText(tipString);
        // Back presses cannot close it, so it stays until dismissProgressDialog runs or a later
        // createDialog replaces it.
        dialog.setCancelable(false);
        dialog.show();

    }

    public void showProgressDialog() {
        AppLogger.i("customProgressDialog showProgressDialog! name = " + context.toString());
        createDialog(this.context);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void setTipText(String string) {
        // The view exists only after createDialog has set the content view, so this must run after
        // createDialog.
        TextView tvTip = (TextView) dialog.findViewById(R.id.tipTextView);
        tvTip.setText(string);
    }

    public CustomProgressDialog createDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On the outer instance, which has no content view, the lookup finds nothing and the
        // method returns. Only the inner dialog reaches the animation.
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        if (imageView == null) {
            return;
        }
        // The cast assumes the layout gives this image an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    public void dismissProgressDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            AppLogger.i("customProgressDialog is NOT NULL! name = " + this.context.toString());
            this.dialog.dismiss();
            // Clearing the reference makes a second call take the else branch and only log.
            this.dialog = null;
        } else {
            AppLogger.i("customProgressDialog is NULL! name = " + this.context.toString());
        }
    }

}
