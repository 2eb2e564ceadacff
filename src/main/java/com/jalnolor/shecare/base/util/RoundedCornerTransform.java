/*
 * Glide bitmap transformation that rounds corners with a pixel radius computed once from dp.
 * equals, hashCode and updateDiskCacheKey all depend on the class id and radiusPx, so Glide treats
 * two instances with the same pixel radius as the same transformation for memory and disk caching.
 */
package com.jalnolor.shecare.base.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an image by a radius given in dp.
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "com.jalnolor.shecare.base.util.RoundedCornerTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final int radiusPx;

    public RoundedCornerTransform(Context context, int radiusDp) {
        // Rounded to the nearest pixel; for example, 8 dp at density 2.75 is 22 px, and different
        // dp values that round alike share cache entries.
        radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four big-endian bytes after the id, so changing the radius changes
        // the disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
