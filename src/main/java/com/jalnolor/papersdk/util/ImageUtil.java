/*
 * Stateless static helpers that leave the input bitmap unchanged. Crops take a square or clipped
 * region, the scaling helpers fit a bitmap to a model input side, and the byte helpers encode it
 * as JPEG. Freeing the bitmaps is left to the caller.
 */
package com.jalnolor.papersdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the strip analysis: square crops of camera and album pictures, scaling to the
 * model input, and JPEG bytes for upload.
 */
public class ImageUtil {

    /**
     * JPEG bytes at full quality.
     */
    public static byte[] getBitmapData(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * JPEG bytes of at most maxSizeKb kilobytes where possible: the quality steps down by 10 from
     * 100, and stops at 10.
     */
    public static byte[] getCompressBitmapData(Bitmap bitmap, int maxSizeKb) {
        // Example with maxSizeKb 200 and a first pass of 900 KB: quality steps through 90, 80 and
        // so on until the size is within 200 KB or quality reaches 10. Quality 10 is returned even
        // if the result is still larger.
        int quality = 100;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Integer division floors the size, so 200.9 KB counts as 200 and passes a limit of 200.
        while (outputStream.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        return outputStream.toByteArray();
    }

    /**
     * Centred square of side min(width, height).
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 400x300 bitmap gives a 300-pixel square starting at (50, 0).
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * Square of side min(width, height) at the top-left corner.
     */
    public static Bitmap topCropBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, size, size);
    }

    /**
     * Square of side min(width, height) at the bottom-right corner.
     */
    public static Bitmap bottomCropBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 400x300 bitmap gives a 300-pixel square starting at (100, 0).
        return Bitmap.createBitmap(bitmap, bitmap.getWidth() - size, bitmap.getHeight() - size, size, size);
    }

    /**
     * The given rectangle, clipped to the bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        // Example on a 100x80 bitmap with x=90 and width=30: left is 90 and cropWidth is min(30,
        // 10) = 10. A negative x becomes 0, and a width of 0 becomes 1, so createBitmap is never
        // given a zero size.
        int left = Math.max(0, Math.min(x, bitmap.getWidth() - 1));
        int top = Math.max(0, Math.min(y, bitmap.getHeight() - 1));
        int cropWidth = Math.max(1, Math.min(width, bitmap.getWidth() - left));
        int cropHeight = Math.max(1, Math.min(height, bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }

    /**
     * Scaled so that the longer side is size pixels, keeping the aspect ratio.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int size) {
        // Example: 400x300 scaled to size 224 gives scale 0.56 and a 224x168 result. Images
        // smaller than size are scaled up.
        float scale = size / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap centred on a black size x size square.
     */
    public static Bitmap fullBitmap(Bitmap bitmap, int size) {
        // Example: a 224x168 bitmap on a 224 square is drawn at (0, 28), leaving black bands 28
        // pixels high above and below. Any part of a bitmap larger than size falls outside the
        // square and is cut off.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, null);
        return result;
    }

    /**
     * A positive degree turns the image clockwise on screen. At 90 or 270 degrees the width and
     * height swap, and any other angle enlarges the result to hold the rotated bounds.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
