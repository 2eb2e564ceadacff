/*
 * Declares one callback that inflates a layout id into a View using a supplied LayoutInflater.
 */
package com.jalnolor.shecare.base.dialog2;

import android.view.LayoutInflater;
import android.view.View;

public interface InflaterProvider {
    View inflater(LayoutInflater inflater, int layoutId);
}
