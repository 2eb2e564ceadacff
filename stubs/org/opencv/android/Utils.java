package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android Bitmap helpers (the served org.openpnp:opencv jar has no
 * org.opencv.android package): converts through Bitmap.getPixels/setPixels. bitmapToMat gives a
 * CV_8UC4 RGBA Mat; matToBitmap takes a CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat of the
 * bitmap's size.
 */
public class Utils {

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied colours, so a translucent pixel keeps its full RGB here,
        // whereas OpenCV's bitmapToMat copies the Bitmap's premultiplied bytes unchanged by
        // default.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int p = pixels[i];
            data[j++] = (byte) (p >> 16);
            data[j++] = (byte) (p >> 8);
            data[j++] = (byte) p;
            data[j++] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (mat.cols() != width || mat.rows() != height) {
            throw new IllegalArgumentException("Mat " + mat.cols() + "x" + mat.rows()
                    + " does not match Bitmap " + width + "x" + height);
        }
        int type = mat.type();
        int channels;
        if (type == CvType.CV_8UC1) {
            channels = 1;
        } else if (type == CvType.CV_8UC3) {
            channels = 3;
        } else if (type == CvType.CV_8UC4) {
            channels = 4;
        } else {
            throw new IllegalArgumentException("Mat type " + CvType.typeToString(type) + " is not CV_8UC1/3/4");
        }
        Mat source = mat.isContinuous() ? mat : mat.clone();
        byte[] data = new byte[width * height * channels];
        source.get(0, 0, data);
        if (source != mat) {
            source.release();
        }
        int[] pixels = new int[width * height];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int r, g, b, a = 0xFF;
            if (channels == 1) {
                r = g = b = data[j++] & 0xFF;
            } else {
                r = data[j++] & 0xFF;
                g = data[j++] & 0xFF;
                b = data[j++] & 0xFF;
                if (channels == 4) {
                    a = data[j++] & 0xFF;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        // setPixels premultiplies the colours by alpha as it stores them, whereas OpenCV's
        // matToBitmap copies the Mat's bytes straight into the Bitmap by default.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
