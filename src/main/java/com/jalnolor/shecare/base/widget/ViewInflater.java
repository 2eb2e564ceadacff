/*
 * Inflates a layout resource with no parent view, for code that asks an InflaterProvider.
 */
package com.jalnolor.shecare.base.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.jalnolor.shecare.base.dialog2.InflaterProvider;

/**
 * Description: {@link InflaterProvider} 的实现, 不指定父布局加载layout
 */

public class ViewInflater implements InflaterProvider {

    @Override
    public View inflater(LayoutInflater inflater, int layout) {
        // With a null root, the layout root's layout_ attributes are not applied.
        return inflater.inflate(layout,null);
    }
}
