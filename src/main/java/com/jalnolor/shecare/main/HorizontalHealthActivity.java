/*
 * Puts the chart fragment into the window's root content view instead of a layout, and ARouter
 * reaches the screen by its route path.
 */
package com.jalnolor.shecare.main;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.base.activity.BaseAppActivity;

/**
 * Landscape host of the full-screen chart (BBTChartFragment), opened by the rotate button of the
 * chart tab. The manifest keeps it in landscape.
 */
@Route(path = "/app/horizontal/health")
public class HorizontalHealthActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second chart.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new BBTChartFragment())
                    .commit();
        }
    }
}
