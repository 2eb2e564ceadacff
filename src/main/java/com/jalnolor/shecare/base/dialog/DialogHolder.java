/*
 * Holds a Dialog that subclasses assign to the protected field. Dismissing and the showing check
 * tolerate a null dialog, while withOverLay needs it set on Android O and later, where it makes
 * the window an application overlay.
 */
package com.jalnolor.shecare.base.dialog;

import android.app.Dialog;
import android.os.Build;
import android.view.WindowManager;

public class DialogHolder {

    protected Dialog dialog;

    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean showing() {
        return dialog != null && dialog.isShowing();
    }

    public DialogHolder withOverLay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // window type used for the overlay
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        return this;
    }

}
