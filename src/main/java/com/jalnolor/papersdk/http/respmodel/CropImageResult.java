/*
 * Pairs the Bitmap produced by an image crop with an int status code; each is set separately and
 * starts as null and 0.
 */
package com.jalnolor.papersdk.http.respmodel;

import android.graphics.Bitmap;

public class CropImageResult {

    private Bitmap bitmap;
    private int code;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCode() {
        return code;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
