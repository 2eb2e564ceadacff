/*
 * Shows a non-cancelable upgrade prompt with a message and two buttons, forwarding their taps to
 * an UpgradeListener. builder() creates the views and the dialog; the text setters, initEvent and
 * forceUpdate then customise it, and show() displays it. In forced mode the left button and
 * divider are hidden and the right button no longer closes the dialog.
 */
package com.jalnolor.shecare.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

public class UpgradeDialog extends DialogHolder {

    private TextView   leftButton;
    private TextView   rightButton;
    private Context    context;
    private TextView   contentView;
    private View       splitView;
    private UpgradeListener listener;
    private boolean    forceUpdate;

    public UpgradeDialog(Context context) {
        super();
        this.context = context;
    }

    public UpgradeDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_upgrade, null);
        // 获取自定义Dialog布局中的控件
        splitView = view.findViewById(R.id.operateSplit);
        contentView = view.findViewById(R.id.content);
        leftButton = view.findViewById(R.id.leftOperate);
        rightButton = view.findViewById(R.id.rightOperate);
        // The left button always dismisses first and then notifies the listener, if one is set.
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != UpgradeDialog.this.listener) {
                    UpgradeDialog.this.listener.clickLeftButton();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Under a forced update the dialog stays up after a right tap; the listener is
                // still called on every tap.
                if (!forceUpdate) {
                    dialog.dismiss();
                }
                if (null != UpgradeDialog.this.listener) {
                    UpgradeDialog.this.listener.clickRightButton();
                }
            }
        });

        dialog = new androidx.appcompat.app.AppCompatDialog(context, R.style.ActionSheetDialogStyle);
        // Neither the back key nor an outside tap closes the dialog, so only the buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Empty or null content is ignored, keeping the layout's own text. The button text setters
     * follow the same rule.
     */
    public UpgradeDialog content(String content) {
        if (null != contentView && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        return this;
    }

    public UpgradeDialog content(String content, int gravity) {
        if (null != contentView && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setGravity(gravity);
        }
        return this;
    }

    public UpgradeDialog leftButtonText(String text) {
        if (null != leftButton && !TextUtils.isEmpty(text)) {
            leftButton.setText(text);
        }
        return this;
    }

    public UpgradeDialog leftButtonText(String text, int color) {
        if (null != leftButton && !TextUtils.isEmpty(text)) {
            leftButton.setText(text);
            leftButton.setTextColor(color);
        }
        return this;
    }

    public UpgradeDialog rightButtonText(String text) {
        if (null != rightButton && !TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
        return this;
    }

    public UpgradeDialog rightButtonText(String text, int color) {
        if (null != rightButton && !TextUtils.isEmpty(text)) {
            rightButton.setText(text);
            rightButton.setTextColor(color);
        }
        return this;
    }

    public UpgradeDialog initEvent(UpgradeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The flag affects right-button taps whenever it is set. Hiding the views only works after
     * builder(): before that they are null, and builder() then creates them visible.
     */
    public UpgradeDialog forceUpdate() {
        forceUpdate = true;
        if (null != leftButton) {
            leftButton.setVisibility(View.GONE);
        }
        if (null != splitView) {
            splitView.setVisibility(View.GONE);
        }
        return this;
    }

    public UpgradeDialog show() {
        if (null != dialog) {
            dialog.show();
        }
        return this;
    }

    /**
     * Receives button taps. clickLeftButton always follows a dismiss; clickRightButton follows one
     * only when the update is not forced.
     */
    public interface UpgradeListener {

        void clickLeftButton();

        void clickRightButton();
    }
}
