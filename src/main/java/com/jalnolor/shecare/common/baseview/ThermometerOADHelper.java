/*
 * Frame layout that finds a progress bar and a status text among its XML children once inflation
 * ends. It exposes one method that swaps the bar's indeterminate image between a waiting and a
 * completed drawable, and another that sets the status text. Both do nothing when the views were
 * not found, for example when the layout is built in code.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.R;

public class ThermometerOADHelper extends FrameLayout {

    private ProgressBar thermometerProgressBar;
    private TextView thermometerStateView;

    public ThermometerOADHelper(@NonNull Context context) {
        super(context);
        this.initView();
    }

    public ThermometerOADHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public ThermometerOADHelper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    /**
     * Empty; every constructor calls it, but the views are looked up only in onFinishInflate.
     */
    private void initView() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These IDs must belong to children declared inside this layout in XML; otherwise the
        // fields stay null and both public methods do nothing.
        thermometerStateView = findViewById(R.id.thermomterState);
        thermometerProgressBar = findViewById(R.id.thermomterProgressBar);
    }

    public void showUpgradeState(boolean isFinished) {
        // true selects the completed image and false selects the waiting image; the two branches
        // differ only in the drawable they load.
        if (isFinished) {
            if (thermometerProgressBar == null) {
                return;
            }
            Drawable drawable = getResources().getDrawable(R.drawable.ble_loading_complete);
            // The old drawable's bounds are read before the swap and copied onto the new one, so
            // the replacement occupies the same rectangle.
            Rect bounds = thermometerProgressBar.getIndeterminateDrawable().getBounds();
            thermometerProgressBar.setIndeterminateDrawable(drawable);
            thermometerProgressBar.getIndeterminateDrawable().setBounds(bounds);
        } else {
            if (thermometerProgressBar == null) {
                return;
            }
            Drawable drawable = getResources().getDrawable(R.drawable.ble_loading_wait);
            Rect bounds = thermometerProgressBar.getIndeterminateDrawable().getBounds();
            thermometerProgressBar.setIndeterminateDrawable(drawable);
            thermometerProgressBar.getIndeterminateDrawable().setBounds(bounds);
        }
    }

    public void updateConnect(String connectState) {
        if (thermometerStateView == null) {
            return;
        }
        // The string is shown as given; the caller supplies the full message.
        thermometerStateView.setText(connectState);
    }

}
