package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for the image selector (com.yuyh.imgsel, not served by Maven Central): loads a picture
 * into a thumbnail. The stand-in hands picking to the system picker, which draws its own
 * thumbnails, so the loader is kept in the config but not called.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
