/*
 * Shows and hides one loading dialog for a fragment, kept in progressDialog: showProgressDialog
 * replaces any dialog still on screen with a fresh cancelable one built from the fragment's
 * context, and dismissProgressDialog hides it and clears the field.
 */
package com.jalnolor.shecare.common;

import android.app.Dialog;

import com.jalnolor.shecare.base.activity.BaseFragment;
import com.jalnolor.shecare.common.dialog.LoadingDialog;

public class BaseProgressActivity extends BaseFragment {

  protected Dialog     progressDialog;

  public BaseProgressActivity() {

  }

  /**
   * 退出进度条
   */
  public void dismissProgressDialog() {
    // A dialog the user has cancelled is no longer showing, so it stays referenced until the next
    // show replaces it.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * 等待进度条
   */
  public void showProgressDialog() {
    // Each call dismisses any earlier dialog, then builds a new one.
    dismissProgressDialog();
    progressDialog = LoadingDialog.createLoadingDialog(getContext(), null);
    progressDialog.setCancelable(true);
    if (progressDialog != null && !progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

}
