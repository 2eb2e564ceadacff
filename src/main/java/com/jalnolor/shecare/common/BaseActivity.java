/*
 * Shared base for the app's activities. It keeps a single cancelable loading dialog, tracks pop-up
 * dialogs so onPause can close them, and handles EventBus events through its @Subscribe methods on
 * the main thread. A PageTypeInfo event opens a prompt that sends the user to the system location
 * settings under requestCode. onActivityResult then checks whether location is on, shows a toast
 * with the outcome and, unless the stored pageType is 1, posts a ReservedModelI event. A
 * SignInOtherDeviceEvent shows a non-cancelable relogin dialog, and a NumberHolder event toggles
 * the floating message view and its count.
 */
package com.jalnolor.shecare.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.activity.BaseAppActivity;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.NumberHolder;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.event.ReservedModelI;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.BasicSingleOptionView;
import com.jalnolor.shecare.base.widget.floatview.FloatViewManager;
import com.jalnolor.shecare.common.bean.SignInOtherDeviceEvent;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends BaseAppActivity {
    /**
     * Holds at most one loading dialog at a time; each showProgressDialog overload dismisses the
     * previous one before building a replacement.
     */
    protected Dialog progressDialog;
    /**
     * Cleared in onDestroy, so any subscription added here is disposed together with the activity.
     */
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Every dialog registered here is dismissed and the list emptied on each onPause;
     * openLocationServer adds its prompt here.
     */
    public ArrayList<DialogHolder> baseShecareDialogs = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();

        // Dismissing the relogin dialog here keeps it from staying attached to a destroyed
        // activity.
        if (reloginDialog != null) {
            reloginDialog.dismiss();
            reloginDialog = null;
        }

    }
    /**
     * Each call dismisses any earlier loading dialog, then builds a new one. Nothing is shown
     * while the activity is finishing.
     */
    public void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = com.jalnolor.shecare.common.dialog.LoadingDialog.createLoadingDialog(this, null, null);
        if (null != progressDialog && !progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
    /**
     * Same as the no-argument form, but passes message to the loading dialog factory.
     */
    public void showProgressDialog(String message) {
        dismissProgressDialog();
        progressDialog = com.jalnolor.shecare.common.dialog.LoadingDialog.createLoadingDialog(this, message, null);
        if (null != progressDialog && !progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
    /**
     * cancelListener goes to the factory along with message, and setCancelable(true) still lets
     * the back key close the dialog.
     */
    public void showProgressDialog(String message,View.OnClickListener cancelListener) {
        dismissProgressDialog();
        progressDialog = com.jalnolor.shecare.common.dialog.LoadingDialog.createLoadingDialog(this, message, cancelListener);
        if (null != progressDialog && !progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
    /**
     * Only a showing dialog is dismissed and cleared; a dialog that was created but never shown
     * keeps its reference until the next show call replaces it.
     */
    public void dismissProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes each tracked dialog that is still showing and then forgets them all; resetting
        // locationDialog lets the next PageTypeInfo event build a fresh prompt.
        for(DialogHolder dialogHolder : baseShecareDialogs){
            if(dialogHolder != null && dialogHolder.showing()){
                dialogHolder.dissmiss();
            }
        }
        baseShecareDialogs.clear();
        locationDialog = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Stores the event's page type for onActivityResult, then builds the location prompt only if
     * none is open, so repeated events do not stack dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openLocationServer(PageTypeInfo bean) {
        if(bean == null){
            return;
        }
        pageType = bean.getPageType();
        if(locationDialog == null){
            locationDialog = new LoadingDialog(BaseActivity.this);
            this.baseShecareDialogs.add(locationDialog);
            View v = locationDialog.show(R.layout.layout_basic_single_option);
            // The texts and confirm action are set only when the inflated view is a
            // BasicSingleOptionView; otherwise the dialog shows the layout unchanged.
            if(v instanceof BasicSingleOptionView){
                final BasicSingleOptionView basicSingleOptionView = (BasicSingleOptionView) v;
                basicSingleOptionView.setOptionTitle(getString(R.string.open_location_hint));
                basicSingleOptionView.setOptionContent(getString(R.string.locaiton_server_hint));
                basicSingleOptionView.setConfirmContent(getString(R.string.authorize));
                basicSingleOptionView.setEvent(new BasicSingleOptionView.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // The prompt is closed and forgotten before the settings screen opens; the
                        // result comes back to onActivityResult under requestCode.
                        locationDialog.dissmiss();
                        locationDialog = null;
                        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        BaseActivity.this.startActivityForResult(locationIntent, requestCode);
                    }
                });
            }

        }
    }
    /**
     * Last page type received from PageTypeInfo; it is 0 until an event arrives, and the value 1
     * suppresses the ReservedModelI post in onActivityResult.
     */
    private int pageType = 0;
    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    protected final int  requestCode = 1000;
    LoadingDialog locationDialog;
    /**
     * Removes the push alias for the logged-in user; when no user name is stored, nothing happens.
     */
    public void unbindUmPush() {
        String name = AppSession.getInstance().getUserName();
        if(TextUtils.isEmpty(name)) {

            return;
        }


        // The alias is the user name plus a fixed suffix, hashed twice with PushHelper.MD5;
        // deleteAlias removes only an alias equal to this string under the "shecare" type.
        name = name + "jalnolor_push";
        name = PushHelper.MD5(name);
        name = PushHelper.MD5(name);
        PushAgent instance = PushAgent.getInstance(this);
        // The callback logs the outcome and calls PushHelper.notifyServer only when the removal
        // succeeded.
        instance.deleteAlias(name, "shecare", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                AppLogger.info("推送设置别名：" + b + " " + s);
                if (b) {
                    PushHelper.notifyServer();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location settings request is handled here; location state is read fresh instead
        // of from the returned intent.
        if (requestCode == this.requestCode) {
            Context context = getApplicationContext();
            boolean isLocationEnable = com.xtremeprog.sdk.ble.BleLocationUtils.isLocationEnable(context);
            if (isLocationEnable) {
                AppLogger.info("定位服务: 用户手动设置开启了定位服务");
                ToastUtils2.show(context,getString(R.string.open_location_server_success));
                if (pageType != 1) {
                    EventBus.getDefault().post(new ReservedModelI());
                }
            } else {
                AppLogger.info("定位服务: 用户手动设置未开启定位服务");
                ToastUtils2.show(context,getString(R.string.open_locaiton_service_fail));
            }
        }
    }


    /**
     * Built once by showReloginDialog and then dismissed and cleared in onDestroy.
     */
    protected Dialog reloginDialog;
    /**
     * Once set, further showReloginDialog calls on this instance do nothing; nothing in this class
     * resets it.
     */
    protected boolean isReloginShown = false;

    /**
     * Shows the relogin alert at most once per activity instance; its only button closes it, opens
     * LoginActivity and then removes the push alias.
     */
    protected void showReloginDialog() {
        if (!isReloginShown) {
            AppLogger.info("检测到215 用户需要重新登录!");
            String title = App.getAppString(R.string.relogin_notify_title);
            String content = App.getAppString(R.string.another_device_login);
            String ok = App.getAppString(R.string.sure);

            if (reloginDialog == null) {
                reloginDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                        .setCancelable(false)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startLoginActivity();
                                unbindUmPush();
                            }
                        }).create();
                reloginDialog.show();
                isReloginShown = true;
            }
        }
    }
    private void startLoginActivity(){
        startActivity(new Intent(this, LoginActivity.class));
    }
    // 账号被其他地方登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signInOtherDevice(SignInOtherDeviceEvent emptyBeat) {
        showReloginDialog();
    }

    // 更新悬浮框消息数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRemindMessageNum(NumberHolder numberHolder) {
        if (numberHolder == null) {
            return;
        }

        int num = numberHolder.getNum();
        if (num < 0) {
            AppSession.getInstance().saveUserPreference("robot_message", false);
            floatViewEnabled = false;
            hideFloatView();
        } else {
            AppSession.getInstance().saveUserPreference("robot_message", true);
            showFloatView();
            FloatViewManager.get().text((num == 0) ? "" : String.valueOf(num));
        }
    }
}
