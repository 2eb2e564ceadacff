/*
 * Declares the cancel, dissmiss and show-by-layout-id operations a dialog exposes.
 */
package com.jalnolor.shecare.base.dialog2;

import android.view.View;

public interface DialogController {
    void cancel(boolean cancel);

    void dissmiss();

    View show(int layoutId);

}
