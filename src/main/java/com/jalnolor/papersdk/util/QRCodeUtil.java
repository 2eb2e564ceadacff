/*
 * Decodes QR and other barcodes from Android bitmaps with ZXing and derives extra reference points
 * from the decoded finder positions. decodeImageQr is the shared QR path: it reads the bitmap's
 * pixels, binarizes them with a global histogram, runs the QR reader and pads a three-point result
 * to four. decodeQrImage and decodeZxPaperImage call it, then replace the point list with geometry
 * built from points 0, 1 and 2, keeping only the decoded text. decodeImage instead upscales the
 * bitmap and tries every format ZXing supports. The remaining methods are stateless helpers for
 * angles and for classifying decoded text.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {
    /**
     * Returns a QR result whose four points outline a box slightly larger than the three finder
     * positions; on a failed decode it returns null from decodeImageQr, and a result without
     * points is passed back unchanged.
     */
    public static Result decodeQrImage(Context context, Bitmap bitmap) {
        Result qrResult = decodeImageQr(bitmap);
        if (qrResult != null && qrResult.getResultPoints() != null) {

            ResultPoint[] points = qrResult.getResultPoints();

            String rst = qrResult.getText();
            byte[] raw = {};
            // Each outward offset below is the edge length divided by this value, so the box grows
            // by one tenth of an edge on each side.
            int arrange = 10;

            // Point 1 is the corner shared by both edges: dxa is the length of edge 1 to 0 and dya
            // the length of edge 1 to 2.
            float dxa = (float) Math.abs(Math.sqrt(Math.pow((points[0].getX() - points[1].getX()), 2) + Math.pow((points[0].getY() - points[1].getY()), 2)));
            float dya = (float) Math.abs(Math.sqrt(Math.pow((points[2].getX() - points[1].getX()), 2) + Math.pow((points[2].getY() - points[1].getY()), 2)));
            // Unit direction vectors a (from point 1 toward point 0) and b (from point 1 toward
            // point 2), used to step along the code's own axes so the geometry follows rotation.
            ResultPoint line_unita = new ResultPoint((points[0].getX() - points[1].getX()) / dxa, (points[0].getY() - points[1].getY()) / dxa);
            ResultPoint line_unitb = new ResultPoint((points[2].getX() - points[1].getX()) / dya, (points[2].getY() - points[1].getY()) / dya);
            // Example: point 1 at (0,0), point 0 at (0,100), point 2 at (100,0) give a=(0,1),
            // b=(1,0), dxa=dya=100, so RP2=(-10,110), RP3=(-10,-10), RP4=(110,-10).
            ResultPoint RP2 = new ResultPoint(points[0].getX() - line_unitb.getX() * dya / arrange + line_unita.getX() * dxa / arrange, points[0].getY() - line_unitb.getY() * dya / arrange + line_unita.getY() * dxa / arrange);
            ResultPoint RP3 = new ResultPoint(points[1].getX() - line_unitb.getX() * dya / arrange - line_unita.getX() * dxa / arrange, points[1].getY() - line_unitb.getY() * dya / arrange - line_unita.getY() * dxa / arrange);
            ResultPoint RP4 = new ResultPoint(points[2].getX() + line_unitb.getX() * dya / arrange - line_unita.getX() * dxa / arrange, points[2].getY() + line_unitb.getY() * dya / arrange - line_unita.getY() * dxa / arrange);
            // dxa / 100 * 120 is 1.2 edge lengths along a, so in the example RP5 = (110,-10) +
            // (0,120) = (110,110), the fourth corner of the enlarged box.
            ResultPoint RP5 = new ResultPoint(RP4.getX() + line_unita.getX() * dxa / 100 * 120, RP4.getY() + line_unita.getY() * dxa / 100 * 120);

            ResultPoint[] enhanced = new ResultPoint[]{
                    RP2, RP3, RP4, RP5
            };

            // The new result carries the decoded text with an empty raw byte array, and its format
            // is always QR_CODE.
            Result srcQrResult = new Result(rst, raw, enhanced, BarcodeFormat.QR_CODE);

            return srcQrResult;

        }
        return qrResult;
    }

    /**
     * True only for non-empty text that starts with "0" and is 7 or 8 characters long, so
     * "0123456" passes while "1234567" and "012345" fail.
     */
    public static boolean hasYcBarcode(Result result) {
        return result != null && !TextUtils.isEmpty(result.getText())
                && result.getText().startsWith("0")
                && result.getText().length() >= 7
                && result.getText().length() <= 8;
    }

    /**
     * Builds the same enlarged box as decodeQrImage, then lays out a rectangle beside the code and
     * anchor points inside it, returning 14 points with the decoded text.
     */
    public static Result decodeZxPaperImage(Context context, Bitmap bitmap) {
        Result qrResult = decodeImageQr(bitmap);

        if (qrResult != null && qrResult.getResultPoints() != null) {

            ResultPoint[] points = qrResult.getResultPoints();

            String rst = qrResult.getText();
            byte[] raw = {};
            int arrange = 10;

            float dxa = (float) Math.abs(Math.sqrt(Math.pow((points[0].getX() - points[1].getX()), 2) + Math.pow((points[0].getY() - points[1].getY()), 2)));
            float dya = (float) Math.abs(Math.sqrt(Math.pow((points[2].getX() - points[1].getX()), 2) + Math.pow((points[2].getY() - points[1].getY()), 2)));
            ResultPoint line_unita = new ResultPoint((points[0].getX() - points[1].getX()) / dxa, (points[0].getY() - points[1].getY()) / dxa);
            ResultPoint line_unitb = new ResultPoint((points[2].getX() - points[1].getX()) / dya, (points[2].getY() - points[1].getY()) / dya);
            ResultPoint RP2 = new ResultPoint(points[0].getX() - line_unitb.getX() * dya / arrange + line_unita.getX() * dxa / arrange, points[0].getY() - line_unitb.getY() * dya / arrange + line_unita.getY() * dxa / arrange);
            ResultPoint RP3 = new ResultPoint(points[1].getX() - line_unitb.getX() * dya / arrange - line_unita.getX() * dxa / arrange, points[1].getY() - line_unitb.getY() * dya / arrange - line_unita.getY() * dxa / arrange);
            ResultPoint RP4 = new ResultPoint(points[2].getX() + line_unitb.getX() * dya / arrange - line_unita.getX() * dxa / arrange, points[2].getY() + line_unitb.getY() * dya / arrange - line_unita.getY() * dxa / arrange);
            ResultPoint RP5 = new ResultPoint(RP4.getX() + line_unita.getX() * dxa / 100 * 120, RP4.getY() + line_unita.getY() * dxa / 100 * 120);
            // Both rates are 1.2 times their edge length; with 100-pixel edges each is 120.
            float xrate = dxa / 100 * 120;
            float yrate = dya / 100 * 120;
            // leftb and rightb step from RP3 against b by 4.02 and 1.16 times dya; in the example
            // they are (-412,-10) and (-126,-10), on the side of the code away from point 2.
            ResultPoint leftb = new ResultPoint(RP3.getX() - line_unitb.getX() * yrate * 402 / 120, RP3.getY() - line_unitb.getY() * yrate * 402 / 120);
            ResultPoint rightb = new ResultPoint(RP3.getX() - line_unitb.getX() * yrate * 116 / 120, RP3.getY() - line_unitb.getY() * yrate * 116 / 120);

            // Shifting by xrate along a gives the opposite side of the rectangle: (-412,110) and
            // (-126,110) in the example.
            ResultPoint lefta = new ResultPoint(leftb.getX() + line_unita.getX() * xrate, leftb.getY() + line_unita.getY() * xrate);
            ResultPoint righta = new ResultPoint(rightb.getX() + line_unita.getX() * xrate, rightb.getY() + line_unita.getY() * xrate);

            {
                // Each anchor moves in from a rectangle corner by half yrate along b and a quarter
                // xrate along a; in the example a, b, c and d are (-352,80), (-352,20), (-186,20)
                // and (-186,80).
                ResultPoint aanchor = new ResultPoint(lefta.getX() + line_unitb.getX() * yrate / 2 - line_unita.getX() * xrate / 4, lefta.getY() + line_unitb.getY() * yrate / 2 - line_unita.getY() * xrate / 4);
                ResultPoint banchor = new ResultPoint(leftb.getX() + line_unitb.getX() * yrate / 2 + line_unita.getX() * xrate / 4, leftb.getY() + line_unitb.getY() * yrate / 2 + line_unita.getY() * xrate / 4);
                ResultPoint canchor = new ResultPoint(rightb.getX() - line_unitb.getX() * yrate / 2 + line_unita.getX() * xrate / 4, rightb.getY() - line_unitb.getY() * yrate / 2 + line_unita.getY() * xrate / 4);
                ResultPoint danchor = new ResultPoint(righta.getX() - line_unitb.getX() * yrate / 2 - line_unita.getX() * xrate / 4, righta.getY() - line_unitb.getY() * yrate / 2 - line_unita.getY() * xrate / 4);
                // eanchor and fanchor take the midpoint of a short side and subtract xrate/2 from
                // both coordinates, then move half xrate along b; in the example they come out at
                // (-412,-10) and (-246,-10).
                ResultPoint eanchor = new ResultPoint((lefta.getX() + leftb.getX()) / 2 - xrate / 2 + line_unitb.getX() * xrate / 2, (lefta.getY() + leftb.getY()) / 2 - xrate / 2 + line_unitb.getY() * xrate / 2);
                ResultPoint fanchor = new ResultPoint((rightb.getX() + righta.getX()) / 2 - xrate / 2 - line_unitb.getX() * xrate / 2, (rightb.getY() + righta.getY()) / 2 - xrate / 2 - line_unitb.getY() * xrate / 2);

                // The positions are fixed by this literal: four corners inset by half xrate along
                // b, anchors a to f, then RP2 to RP5, so anything reading the result by index
                // depends on this order.
                ResultPoint[] enhanced = new ResultPoint[]
                        {
                                new ResultPoint(lefta.getX() + line_unitb.getX() * xrate / 2, lefta.getY() + line_unitb.getY() * xrate / 2),
                                new ResultPoint(leftb.getX() + line_unitb.getX() * xrate / 2, leftb.getY() + line_unitb.getY() * xrate / 2),
                                new ResultPoint(rightb.getX() - line_unitb.getX() * xrate / 2, rightb.getY() - line_unitb.getY() * xrate / 2),
                                new ResultPoint(righta.getX() - line_unitb.getX() * xrate / 2, righta.getY() - line_unitb.getY() * xrate / 2),
                                aanchor, banchor, canchor, danchor, eanchor, fanchor,
                                RP2, RP3, RP4, RP5
                        };

                return new Result(rst, raw, enhanced, BarcodeFormat.QR_CODE);
            }

        }
        return qrResult;
    }


    /**
     * Returns, in degrees, the angle at p1pO between the vectors to p2p1 and p3pO; for (0,0),
     * (1,0) and (0,1) the cosine is 0 and the result is 90.
     */
    public static double calAngle(ResultPoint p1pO, ResultPoint p2p1, ResultPoint p3pO) {
        double angle = 0;
        double y1 = p2p1.getY() - p1pO.getY();
        double x1 = p2p1.getX() - p1pO.getX();
        double y2 = p3pO.getY() - p1pO.getY();
        double x2 = p3pO.getX() - p1pO.getX();
        double dot = x1 * x2 + y1 * y2;

        double len1;
        double len2;
        len1 = Math.sqrt((x1 * x1 + y1 * y1));
        len2 = Math.sqrt((x2 * x2 + y2 * y2));
        // Rounding can push the cosine just past 1 or -1, where acos would give NaN, so those
        // cases return 0 and 180 directly; a zero-length vector still makes this NaN, which fails
        // both checks and is returned.
        double numerator = dot / len1 / len2;
        if (numerator >= 1) {
            return 0;
        } else if (numerator <= -1) {
            return 180;
        }

        angle = Math.acos(numerator);
        angle = angle * 180 / Math.PI;

        if (angle < 180)
            return angle;
        else {
            angle = 360 - angle;
            return angle;
        }
    }

    /**
     * Doubles the bitmap before decoding so small codes have more pixels to work with. Both x and
     * y are halved back to the source scale; x past the width is clamped to it.
     */
    public static Result decodeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postScale(2, 2);
        Bitmap enlargedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

        int width = enlargedBitmap.getWidth();
        int height = enlargedBitmap.getHeight();
        int[] pixels = new int[width * height];

        enlargedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // TRY_HARDER makes ZXing spend more time searching, and the character set hint tells
            // it how to read byte-mode text.
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            MultiFormatReader multipleReader = new MultiFormatReader();
            Result result = multipleReader.decode(binaryBitmap, hints);
            if (result != null && result.getResultPoints() != null) {
                // The reader reports coordinates on the doubled image, so each point is mapped
                // back into the caller's bitmap coordinates; the point array is the result's own
                // and is changed in place.
                for (int i = 0; i < result.getResultPoints().length; i++) {
                    ResultPoint point = result.getResultPoints()[i];
                    if (point.getX() > enlargedBitmap.getWidth()) {
                        result.getResultPoints()[i] = new ResultPoint(enlargedBitmap.getWidth() / 2f, point.getY() / 2);
                    } else {
                        result.getResultPoints()[i] = new ResultPoint(point.getX() / 2, point.getY() / 2);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes only QR codes, binarizing with one global threshold, and returns null when the
     * bitmap is null or the reader throws, for example when no code is found.
     */
    public static Result decodeImageQr(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        GlobalHistogramBinarizer binarizer = new GlobalHistogramBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        QRCodeReader reader = new QRCodeReader();
        try {
            Result result = reader.decode(binaryBitmap, CodeHints.getDefaultDecodeHints());

            // alr is the result's own point array, so these assignments change the returned result
            // directly.
            ResultPoint[] alr = result.getResultPoints();
            float margin = 0;
            alr[0] = new ResultPoint(alr[0].getX() - margin + margin, alr[0].getY() + margin);

            alr[1] = new ResultPoint(alr[1].getX() - margin + margin, alr[1].getY() - margin);

            alr[2] = new ResultPoint(alr[2].getX() + margin + margin, alr[2].getY() - margin);

            // ZXing gives three finder centers, plus an alignment point on some codes; with three,
            // a fourth point is added from point 2's x and point 0's y, so (10,90), (10,10),
            // (90,10) gain (90,90).
            if (alr.length == 3) {
                ResultPoint[] space = new ResultPoint[4];
                space[0] = alr[0];
                space[1] = alr[1];
                space[2] = alr[2];
                space[3] = new ResultPoint(space[2].getX(), space[0].getY());

                // A new Result is needed because the point array cannot be grown in place; text,
                // raw bytes and format are carried over.
                result = new Result(result.getText(), result.getRawBytes(), space, result.getBarcodeFormat());
            } else if (alr.length >= 4) {
                alr[3] = new ResultPoint(alr[3].getX() + margin + margin, alr[3].getY() - margin);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same QR decode as decodeImageQr, but the points keep their decoded count, so a three-point
     * result stays at three.
     */
    public static Result decodeImageQr0(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        GlobalHistogramBinarizer binarizer = new GlobalHistogramBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        QRCodeReader reader = new QRCodeReader();
        try {
            Result result = reader.decode(binaryBitmap, CodeHints.getDefaultDecodeHints());

            ResultPoint[] alr = result.getResultPoints();
            float margin = 0;
            alr[0] = new ResultPoint(alr[0].getX() - margin, alr[0].getY() + margin);

            alr[1] = new ResultPoint(alr[1].getX() - margin, alr[1].getY() - margin);

            alr[2] = new ResultPoint(alr[2].getX() + margin, alr[2].getY() - margin);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Identical in behaviour to decodeImageQr0: a single-format QR decode returning ZXing's point
     * count unchanged, or null on a null bitmap or failed decode.
     */
    public static Result decodeImageQrNew(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        GlobalHistogramBinarizer binarizer = new GlobalHistogramBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        QRCodeReader reader = new QRCodeReader();
        try {
            Result result = reader.decode(binaryBitmap, CodeHints.getDefaultDecodeHints());

            ResultPoint[] alr = result.getResultPoints();
            float margin = 0;
            alr[0] = new ResultPoint(alr[0].getX() - margin, alr[0].getY() + margin);

            alr[1] = new ResultPoint(alr[1].getX() - margin, alr[1].getY() - margin);

            alr[2] = new ResultPoint(alr[2].getX() + margin, alr[2].getY() - margin);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the angle at (x1,y1) between the lines to (x2,y2) and (x3,y3), truncated to whole
     * degrees; for (0,0), (1,0), (0,2) the dot product is 0 and the result is 90.
     */
    public static int getDegree(float x1, float y1, float x2, float y2, float x3, float y3) {
        float dx1 = x2 - x1;
        float dx2 = x3 - x1;
        float dy2 = y3 - y1;

        float dy1 = y2 - y1;
        double deno = Math.sqrt((Math.abs(dx1 * dx1) + Math.abs(dy1 * dy1)) * (Math.abs(dx2 * dx2)
                + Math.abs(dy2 * dy2)));
        // There is no clamping here, so if rounding puts the ratio outside [-1,1], acos returns
        // NaN and the int cast turns it into 0.
        return (int) (Math.acos((dx1 * dx2 + dy1 * dy2) / deno) * 180 / Math.PI);
    }
}
