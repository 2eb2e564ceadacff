/*
 * Offers three ways out of a membership prompt, plus a close control: bind a device, buy a device,
 * or buy membership. Each of these first dismisses the dialog. builder() inflates the layout,
 * sizes it to the screen, styles part of the hint text, creates the dialog and wires the buttons.
 * show() does nothing until builder() has run. Binding navigates through ARouterNavigator, while
 * both purchase options post a TabItem event on EventBus carrying a URL from UrlConstants, leaving
 * it to a subscriber to open the page.
 */
package com.jalnolor.shecare.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.ColorSizeSpan;
import com.jalnolor.shecare.helper.UrlConstants;

import org.greenrobot.eventbus.EventBus;

public class BuyVipDialog extends DialogHolder {

    private Context context;

    private TextView hintView;

    public BuyVipDialog(Context context) {
        this.context = context;
    }

    public BuyVipDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_vip_layout, null);

        // 宽度设置
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // A minimum width of 90% of the display keeps the dialog wide, for example 972px on a
        // 1080px screen, while the content can still grow beyond it.
        view.setMinimumWidth((int) (width * 0.9));

        View dismiss = view.findViewById(R.id.vip_dialog_close);
        // The close view may be absent from the layout, so a missing one is skipped instead of
        // throwing on a null view.
        if (dismiss != null) {
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }
        hintView = (TextView) view.findViewById(R.id.vip_dialog_hint_tv);
        String result = context.getString(R.string.buy_vip_hint);
        SpannableString ss = new SpannableString(result);
        // Styles only the single character at index 10 with a size from sp2px(24) and a fixed
        // color; the hint string resource must have at least 11 characters or setSpan throws.
        ss.setSpan(new ColorSizeSpan(DensityUtils.sp2px(context,24.0F),Color.parseColor("#E3B387"))
                ,10, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        hintView.setText(ss);

        dialog = new AppCompatDialog(context);
        // Color 0 is fully transparent, so only the layout's own background is drawn around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);

        // 绑定设备
        view.findViewById(R.id.vip_dialog_bind_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                ARouterNavigator.go("/app/device/list", "type", "bindThermometer");
            }
        });

        // 购买设备
        view.findViewById(R.id.vip_dialog_buy_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
            }
        });

        // 购买会员
        view.findViewById(R.id.vip_dialog_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getBuyVipUrl()));
            }
        });

        return this;
    }

    public BuyVipDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }
}
