/*
 * Shows a prompt offering to bind a thermometer, with a bind button and a cancel button that both
 * close the dialog first. builder() must run before show(), which does nothing while no dialog
 * exists. Binding first checks location services through BleLocationUtils. If they are off, it
 * posts a PageTypeInfo(2) event on EventBus for a subscriber to handle; otherwise it navigates
 * through ARouterNavigator to the device choice route with type set to bindThermometer.
 */
package com.jalnolor.shecare.common.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.xtremeprog.sdk.ble.BleLocationUtils;

import org.greenrobot.eventbus.EventBus;

public class BindThermometerDialog2 extends DialogHolder {
    private Context context;
    private Display display;
    private TextView bindButton;
    private TextView cancelButton;

    public BindThermometerDialog2(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BindThermometerDialog2 builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_bind_bug_thermometer, null);
        bindButton = view.findViewById(R.id.gotoBind);
        cancelButton = view.findViewById(R.id.gotoCancel);

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Returning here skips navigation entirely, so the user has to press bind again
                // after location is turned on.
                if(!BleLocationUtils.isLocationEnable(context)){
                    EventBus.getDefault().post(new PageTypeInfo(2));
                    return;
                }
                ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AppCompatDialog(context);
        // Color 0 is fully transparent, so only the inflated layout's own background is drawn
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
        return this;
    }
    public BindThermometerDialog2 show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }
}
