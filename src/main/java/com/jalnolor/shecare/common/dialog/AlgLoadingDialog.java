/*
 * Shows a full-screen, non-cancelable loading dialog with a horizontal progress bar, and keeps it
 * open until the bar finishes instead of closing as soon as it is asked to. show() records the
 * start time and starts the bar. dissmiss() asks the bar to end loading only once at least 2500 ms
 * have passed or its animation has already ended; otherwise the later onAnimationEnd callback does
 * it. When the bar reports that loading has ended, forceDissmiss runs one second later, closes the
 * dialog and posts an event. builder() must run before show(), because show() uses the bar that
 * builder() creates.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.AlgHorizontalProgressBar;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.base.event.ReservedModelB;
import com.jalnolor.shecare.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class AlgLoadingDialog extends DialogHolder {

    private Context                     context;

    private AlgHorizontalProgressBar    progressBar;
    private long showTime;
    private long dismissTime;
    private long animationEndTime;

    public AlgLoadingDialog(Context context) {
        this.context = context;
    }

    public AlgLoadingDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_alg_loading, null);

        progressBar = (AlgHorizontalProgressBar) view.findViewById(R.id.loadingProgressBar);
        progressBar.setOnProgressChangedListener(new AlgHorizontalProgressBar.ProgressChangedListener() {
            @Override
            public void onAnimationEnd() {
                // This value is in seconds while showTime and dismissTime are in milliseconds, but
                // it is only ever tested for being above zero, as a sign that the animation has
                // finished.
                animationEndTime = System.currentTimeMillis() / 1000;
                AppLogger.d("AlgLoadingDialog onAnimationEnd " + dismissTime);
                // A positive dismissTime means dissmiss() was called while the animation was still
                // running, so the postponed close starts here.
                if (dismissTime > 0) {
                    progressBar.endLoading();
                }
            }

            @Override
            public void onLoadingEnd() {
                AppLogger.d("AlgLoadingDialog onLoadingEnd "+dismissTime);
                // The one-second delay keeps the finished bar on screen briefly before
                // forceDissmiss closes the dialog.
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        forceDissmiss();
                    }
                },1000);
            }
        });
        android.view.WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        view.setMinimumWidth(d.getWidth());
        view.setMinimumHeight(d.getHeight());
        dialog = new Dialog(context, R.style.AlgLoadingDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
        return this;
    }

    @Override
    public void dissmiss() {
        dismissTime = System.currentTimeMillis();
        AppLogger.d("AlgLoadingDialog dissmiss "+(dismissTime-showTime));
        // For example, if dissmiss() is called 1800 ms after show() while the animation is still
        // running, nothing ends here and closing waits for onAnimationEnd.
        if (dismissTime-showTime >= 2500 || animationEndTime > 0){
            progressBar.endLoading();
        }
    }

    /**
     * Closes the dialog and posts ReservedModelB. This is the only path in this class
     * that actually closes it.
     */
    public void forceDissmiss(){
        super.dissmiss();
        AppLogger.d("AlgLoadingDialog forceDissmiss");
        EventBus.getDefault().post(new ReservedModelB());
    }

    public AlgLoadingDialog show() {
        withOverLay();
        if (dialog != null) {
            dialog.show();
        }
        showTime = System.currentTimeMillis();
        progressBar.startLoading();
        AppLogger.d("AlgLoadingDialog show");
        return this;
    }
}
