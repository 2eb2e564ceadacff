/*
 * Builds a loading dialog with a spinning image, a message line and a second line set through
 * setTipNumTextView. The back key cannot cancel it. The views are held in static fields, so the
 * setters update only the most recently created dialog. The setters must not be called before
 * createLoadingDialog.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;

public class LoadingNumDialog {

    private static ImageView animImage;
    private static TextView tipTextView;
    /**
     * Only reachable through setTipNumTextView, and it starts with whatever text the layout gives
     * it.
     */
    private static TextView tipNumTextView;

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_num_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        animImage = (ImageView) v.findViewById(R.id.img);
        // 提示文字
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipNumTextView = (TextView) v.findViewById(R.id.tipNumTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // 使用ImageView显示动画
        animImage.startAnimation(hyperspaceJumpAnimation);
        // 设置加载信息
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The content is stretched to fill the dialog window in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        return loadingDialog;

    }

    /**
     * Requires a prior createLoadingDialog call, because tipNumTextView is assigned only there.
     */
    public static void setTipNumTextView(String text) {
        tipNumTextView.setText(text);
    }

    public static void setTipTextView(String text) {
        tipTextView.setText(text);
    }

    public static void setTipTextVisibility(int visibility) {
        tipTextView.setVisibility(visibility);
    }

}
