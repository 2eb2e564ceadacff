/*
 * Builds a full-screen loading dialog with a spinning image, an optional message and a close
 * image. The back key and outside touches cannot cancel it. The views of the last created dialog
 * are kept in static fields, so setTipTextView and setTipTextVisibility act on whichever dialog
 * was built most recently. They need createLoadingDialog to have run at least once first.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

public class LoadingDialog extends DialogHolder {

    /**
     * Each createLoadingDialog call overwrites these, so views of earlier dialogs can no longer be
     * reached through the static setters.
     */
    private static ImageView closeImage;
    private static ImageView animImage;
    private static TextView tipTextView;

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // A null listener leaves the close image without a click handler.
        return createLoadingDialog(context, msg, null);
    }

    /**
     * Requires a prior createLoadingDialog call, since tipTextView is only assigned there.
     */
    public static void setTipTextView(String text) {
        tipTextView.setText(text);
    }

    public static void setTipTextVisibility(int visibility) {
        tipTextView.setVisibility(visibility);
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param closeListener 右上角close的监听
     */
    public static Dialog createLoadingDialog(Context context, String msg, View.OnClickListener closeListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_close_dialog, null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
        animImage = (ImageView) v.findViewById(R.id.img);
        // 提示文字
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        //关闭事件
        closeImage = (ImageView) v.findViewById(R.id.close_dialog);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // 使用ImageView显示动画
        animImage.startAnimation(hyperspaceJumpAnimation);
        // 设置加载信息
        if (TextUtils.isEmpty(msg)) {
            // A null or empty message hides the text view rather than showing a blank line.
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setText(msg);
        }
        //设置右上角close的事件监听
        closeImage.setOnClickListener(closeListener);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);

        // Only the dialog_view child becomes the dialog content, not the whole inflated view.
        loadingDialog.setContentView(layout);

        // The attributes object is taken from the dialog window and its height and width are set
        // to the full display size, so the overlay covers the screen.
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        Rect rect = new Rect();
        View view = loadingDialog.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        final Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        lp.height = defaultDisplay.getHeight();  /*设置高度*/
        lp.width = defaultDisplay.getWidth();
        return loadingDialog;

    }


}
