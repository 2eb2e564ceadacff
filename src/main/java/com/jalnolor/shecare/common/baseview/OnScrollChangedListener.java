/*
 * Callback interface reporting current and previous horizontal and vertical scroll positions.
 */
package com.jalnolor.shecare.common.baseview;

public interface OnScrollChangedListener {
    public void onSChanged(int l, int t, int oldl, int oldt);
}
