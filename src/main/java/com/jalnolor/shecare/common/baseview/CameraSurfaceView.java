/*
 * A SurfaceView with one addition: it asks for the screen to stay on, which Android applies only
 * while the view is shown in a window.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface the strip camera previews on (the camera itself is run by CameraController). The
 * screen stays on while it is shown.
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepScreenOn(true);
    }
}
