/*
 * Finds the white foreground in a model mask, maps its bounding box onto the full picture and
 * either copies that part out or straightens a four-corner area into a rectangle. Every cut goes
 * through foregroundBox for the mask search, clamp to keep edges inside the picture, and copyRect
 * for axis-aligned copies or warp for straightened ones. Each result is a flat int array whose
 * header layout differs per method. No state is kept between calls, so the static methods can run
 * in any order.
 */
package com.jalnolor;

/**
 * Strip image functions of the paper SDK, used by papersdk/util/TensorFlowTools.
 * <p>
 * Pictures travel as int arrays of three values per pixel, blue, green, red (0..255), row by row,
 * as TensorFlowTools reads them out of an OpenCV CV_32SC3 Mat. A mask is the picture of the
 * model output scaled to the mask size: the strip (or card, or document) is white on black.
 * Results that carry a picture hold it the same way after their header values.
 */
public class YunchengLhCut2 {

    /**
     * Every result array starts with its code, except getRectPic's, which has no code slot and
     * starts with the straightened width.
     */
    public static final int CODE_OK = 0;
    /**
     * No foreground in the mask, or no usable box.
     */
    public static final int CODE_NOT_FOUND = 1;
    public static final int CODE_TOO_DARK = 12;
    public static final int CODE_TOO_BRIGHT = 13;

    /**
     * Mean luma (0..255) of a usable picture lies within these bounds.
     */
    private static final int MIN_LIGHT = 30;
    /**
     * Both bounds are inclusive: a mean of exactly 30 or exactly 250 passes.
     */
    private static final int MAX_LIGHT = 250;
    /**
     * Mask pixels with at least this luma are foreground.
     */
    private static final int MASK_THRESHOLD = 128;

    /**
     * Light level of the picture: 0 when its mean luma is usable, CODE_TOO_DARK or
     * CODE_TOO_BRIGHT otherwise.
     */
    public static int checkEnvLight(int[] pix, int width, int height) {
        // pix must hold at least width * height * 3 values, because the loop reads one blue,
        // green, red triple per pixel.
        int count = width * height;
        // A zero or negative size returns CODE_NOT_FOUND before the division below, which would
        // otherwise divide by zero.
        if (count <= 0) {
            return CODE_NOT_FOUND;
        }
        // The sum must be a long: 4000 by 3000 pixels of luma 255 add up to about 3.06 billion,
        // which is beyond the int range.
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += luma(pix, i);
        }
        // Integer division floors, so a true mean of 29.9 becomes 29 and is reported as too dark.
        long mean = sum / count;
        if (mean < MIN_LIGHT) {
            return CODE_TOO_DARK;
        }
        if (mean > MAX_LIGHT) {
            return CODE_TOO_BRIGHT;
        }
        return CODE_OK;
    }

    /**
     * Cuts the strip out of the picture: the bounding box of the mask foreground, scaled from the
     * mask size to the picture size. Result: {code, four corners x,y (top-left, top-right,
     * bottom-right, bottom-left) in picture pixels, width, height, pixels...}, or {CODE_NOT_FOUND}.
     * The name is not used.
     */
    public static int[] getlh(int[] pix, int width, int height, int[] mask, int maskWidth, int maskHeight, String name) {
        // The box is in mask pixels and is inclusive on all four sides. A mask with no foreground
        // pixel ends the cut here.
        int[] box = foregroundBox(mask, maskWidth, maskHeight);
        if (box == null) {
            return new int[]{CODE_NOT_FOUND};
        }
        // These are per-axis factors from mask to picture pixels; a 100 by 100 mask on a 400 by
        // 300 picture gives 4 and 3.
        float scaleX = width / (float) maskWidth;
        float scaleY = height / (float) maskHeight;
        // The left and top edges scale to the first picture pixel that a mask pixel covers, then
        // are clamped into the picture.
        int left = clamp((int) (box[0] * scaleX), 0, width - 1);
        int top = clamp((int) (box[1] * scaleY), 0, height - 1);
        // Right and bottom take the far edge of the last mask pixel, then step back one. With
        // scale 4, mask column 49 ends at 50 * 4 = 200, so the last picture column is 199. A box
        // of 10,20,49,59 with scales 4 and 3 gives columns 40..199 and rows 60..179, a 160 by 120
        // cut. Using left and top as the clamp minimum keeps the cut at least one pixel wide and
        // high.
        int right = clamp((int) Math.ceil((box[2] + 1) * scaleX) - 1, left, width - 1);
        int bottom = clamp((int) Math.ceil((box[3] + 1) * scaleY) - 1, top, height - 1);
        int cutWidth = right - left + 1;
        int cutHeight = bottom - top + 1;
        // The eleven header values are the code, eight corner values, width and height; three
        // values per cut pixel follow.
        int[] result = new int[11 + cutWidth * cutHeight * 3];
        result[0] = CODE_OK;
        putCorners(result, 1, left, top, right, bottom);
        result[9] = cutWidth;
        result[10] = cutHeight;
        copyRect(pix, width, left, top, cutWidth, cutHeight, result, 11);
        return result;
    }

    /**
     * Cuts a card out of the picture. The mask covers the square part of the picture that starts
     * at (width * x, height * y) and spans width * proportion by height * proportion pixels; the
     * card is the bounding box of its foreground, its height scaled by fixRatio about its centre.
     * Result: {code, four corners x,y in mask pixels, width, height, box x start, box x end,
     * pixels...}, or {CODE_NOT_FOUND}. The test box is the whole width of the cut.
     */
    public static int[] getCardPic(int[] pix, int width, int height, int[] mask, int maskWidth, int maskHeight,
                                   float fixRatio, float x, float y, float proportion) {
        // A mask with no foreground pixel ends here, exactly as in getlh.
        int[] box = foregroundBox(mask, maskWidth, maskHeight);
        if (box == null) {
            return new int[]{CODE_NOT_FOUND};
        }
        // The offsets and scales place the mask over its sub-area. For a 1000 by 800 picture with
        // x 0.1, y 0.2, proportion 0.5 and a 100 by 100 mask, the sub-area starts at (100, 160)
        // and each mask pixel covers 5 by 4 picture pixels.
        float offsetX = width * x;
        float offsetY = height * y;
        float scaleX = width * proportion / maskWidth;
        float scaleY = height * proportion / maskHeight;
        // This is the vertical centre of the box in picture pixels; for box rows 40..59 in that
        // example it is 160 + 100 * 4 / 2 = 360.
        float centreY = offsetY + (box[1] + box[3] + 1) * scaleY / 2f;
        // This is half the box height, scaled by fixRatio. Rows 40..59 are 80 picture pixels, so
        // fixRatio 1.5 gives 60 and the cut spans rows 300..419, 120 high. Only the height is
        // stretched.
        float halfHeight = (box[3] - box[1] + 1) * scaleY * fixRatio / 2f;
        // Horizontally the cut is the box itself: mask columns 10..89 map to picture columns
        // 150..549, 400 wide.
        int left = clamp((int) (offsetX + box[0] * scaleX), 0, width - 1);
        int right = clamp((int) Math.ceil(offsetX + (box[2] + 1) * scaleX) - 1, left, width - 1);
        int top = clamp((int) (centreY - halfHeight), 0, height - 1);
        int bottom = clamp((int) Math.ceil(centreY + halfHeight) - 1, top, height - 1);
        int cutWidth = right - left + 1;
        int cutHeight = bottom - top + 1;
        int[] result = new int[13 + cutWidth * cutHeight * 3];
        result[0] = CODE_OK;
        // These corners stay in mask pixels, while the cut is taken in picture pixels.
        putCorners(result, 1, box[0], box[1], box[2], box[3]);
        result[9] = cutWidth;
        result[10] = cutHeight;
        // The test box always spans the whole cut width, from column 0 to cutWidth - 1.
        result[11] = 0;
        result[12] = cutWidth - 1;
        copyRect(pix, width, left, top, cutWidth, cutHeight, result, 13);
        return result;
    }

    /**
     * Finds the document area: the bounding box of the mask foreground in picture pixels.
     * Result: {code, box count, four corners x,y}; all corners 0 when nothing was found.
     */
    public static int[] getBUltraBox(int[] pix, int width, int height, int[] mask, int maskWidth, int maskHeight) {
        // The zero-filled array also serves as the not-found answer.
        int[] result = new int[10];
        result[0] = CODE_OK;
        int[] box = foregroundBox(mask, maskWidth, maskHeight);
        // When nothing is found the result still carries CODE_OK, with a box count of 0 and all
        // corners 0. Callers must check the count, not the code.
        if (box == null) {
            return result;
        }
        float scaleX = width / (float) maskWidth;
        float scaleY = height / (float) maskHeight;
        int left = clamp((int) (box[0] * scaleX), 0, width - 1);
        int top = clamp((int) (box[1] * scaleY), 0, height - 1);
        int right = clamp((int) Math.ceil((box[2] + 1) * scaleX) - 1, left, width - 1);
        int bottom = clamp((int) Math.ceil((box[3] + 1) * scaleY) - 1, top, height - 1);
        // At most one box is ever reported.
        result[1] = 1;
        putCorners(result, 2, left, top, right, bottom);
        return result;
    }

    /**
     * Straightens the quadrilateral given by four corners x,y (top-left, top-right, bottom-right,
     * bottom-left) into a rectangle as long as its longer opposite sides. Result: {code, the
     * corners, width, height, 0, 0, pixels...}, or {CODE_NOT_FOUND} for fewer than four corners or
     * an area less than two pixels wide or high.
     */
    public static int[] getBUltraPic(int[] pix, int width, int height, int[] points, int pointCount) {
        // pointCount is only compared with 4; the corners always come from the first eight values
        // of points.
        if (pointCount < 4 || points == null || points.length < 8) {
            return new int[]{CODE_NOT_FOUND};
        }
        // Each size takes the longer of two opposite sides, so a trapezoid is stretched to its
        // longer edge rather than shrunk to its shorter one.
        int outWidth = quadWidth(points);
        int outHeight = quadHeight(points);
        if (outWidth < 2 || outHeight < 2) {
            return new int[]{CODE_NOT_FOUND};
        }
        int[] result = new int[13 + outWidth * outHeight * 3];
        result[0] = CODE_OK;
        // The corners are copied unchanged and may lie outside the picture; warp clamps each
        // sampled position instead.
        System.arraycopy(points, 0, result, 1, 8);
        result[9] = outWidth;
        // Slots 11 and 12 are never written and stay 0.
        result[10] = outHeight;
        warp(pix, width, height, points, outWidth, outHeight, result, 13);
        return result;
    }

    /**
     * Straightens the strip given by four corners x,y (as in getBUltraPic) and also cuts the
     * unstraightened area around it, its bounding box grown by margin pixels on every side.
     * Result: {width, height, raw width, raw height, 0, straightened pixels..., 0, raw pixels...}.
     * The caller passes 8 for the number of corner values and 0 for mode, which selects nothing
     * here.
     */
    public static int[] getRectPic(int[] pix, int width, int height, int[] points, int pointLength, int mode, int margin) {
        // points must hold at least eight values, because quadWidth and quadHeight read the first
        // four corners whatever pointLength says.
        int outWidth = quadWidth(points);
        int outHeight = quadHeight(points);
        // The box starts inverted, with left at the width and right at 0, so the first corner read
        // sets all four edges.
        int left = width;
        int top = height;
        int right = 0;
        int bottom = 0;
        // The loop reads x,y pairs and stops at pointLength or at the end of the array, whichever
        // comes first.
        for (int i = 0; i + 1 < pointLength && i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        // Corners with x 10..29 and y 5..14, margin 3, in a 100 by 100 picture give columns 7..32
        // and rows 2..17, an area of 26 by 16 pixels.
        left = clamp(left - margin, 0, width - 1);
        top = clamp(top - margin, 0, height - 1);
        right = clamp(right + margin, left, width - 1);
        bottom = clamp(bottom + margin, top, height - 1);
        int rawWidth = right - left + 1;
        int rawHeight = bottom - top + 1;

        int straightLength = outWidth * outHeight * 3;
        // The layout is five header slots (index 4 is never written and stays 0), the straightened
        // pixels, one zero slot as a separator, then the raw pixels. For that area and a 20 by 10
        // straightened strip this is 5 + 600 + 1 + 1248 values.
        int[] result = new int[5 + straightLength + 1 + rawWidth * rawHeight * 3];
        result[0] = outWidth;
        result[1] = outHeight;
        result[2] = rawWidth;
        result[3] = rawHeight;
        warp(pix, width, height, points, outWidth, outHeight, result, 5);
        copyRect(pix, width, left, top, rawWidth, rawHeight, result, 5 + straightLength + 1);
        return result;
    }

    /**
     * The weights 114, 587 and 299 per thousand apply to blue, green and red and add up to 1000,
     * so white (255, 255, 255) gives exactly 255 and black gives 0.
     */
    private static int luma(int[] pix, int pixelIndex) {
        int i = pixelIndex * 3;
        return (114 * pix[i] + 587 * pix[i + 1] + 299 * pix[i + 2]) / 1000;
    }

    /**
     * {left, top, right, bottom} of the mask pixels at or above MASK_THRESHOLD, or null.
     */
    private static int[] foregroundBox(int[] mask, int maskWidth, int maskHeight) {
        // left and top start past the last column and row, and right and bottom start at -1. The
        // first foreground pixel therefore sets all four, and a right below 0 afterwards means
        // none was found.
        int left = maskWidth;
        int top = maskHeight;
        int right = -1;
        int bottom = -1;
        for (int row = 0; row < maskHeight; row++) {
            for (int col = 0; col < maskWidth; col++) {
                // The mask uses three values per pixel like a picture, so it must hold maskWidth *
                // maskHeight * 3 values. A white mask pixel has luma 255.
                if (luma(mask, row * maskWidth + col) >= MASK_THRESHOLD) {
                    left = Math.min(left, col);
                    right = Math.max(right, col);
                    top = Math.min(top, row);
                    bottom = Math.max(bottom, row);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        return new int[]{left, top, right, bottom};
    }

    /**
     * Writes eight values clockwise from top-left: (left, top), (right, top), (right, bottom),
     * (left, bottom).
     */
    private static void putCorners(int[] result, int start, int left, int top, int right, int bottom) {
        result[start] = left;
        result[start + 1] = top;
        result[start + 2] = right;
        result[start + 3] = top;
        result[start + 4] = right;
        result[start + 5] = bottom;
        result[start + 6] = left;
        result[start + 7] = bottom;
    }

    /**
     * Each row of the rectangle is contiguous in pix, so one arraycopy of cutWidth * 3 values per
     * row is enough. The rectangle must lie inside the picture; the clamps in every caller ensure
     * this.
     */
    private static void copyRect(int[] pix, int width, int left, int top, int cutWidth, int cutHeight, int[] out, int start) {
        int k = start;
        for (int row = top; row < top + cutHeight; row++) {
            System.arraycopy(pix, (row * width + left) * 3, out, k, cutWidth * 3);
            k += cutWidth * 3;
        }
    }

    /**
     * Corners are pixel positions, so a side from x 10 to x 29 spans 20 pixels.
     */
    private static int quadWidth(int[] p) {
        // The two sides compared are the top edge (corner 0 to 1) and the bottom edge (corner 3 to
        // 2). The length is rounded and 1 is added to count both end pixels, so corners (10,5) and
        // (29,5) give 19 + 1 = 20.
        return (int) Math.round(Math.max(Math.hypot(p[2] - p[0], p[3] - p[1]), Math.hypot(p[4] - p[6], p[5] - p[7]))) + 1;
    }

    /**
     * The two sides compared are the left edge (corner 0 to 3) and the right edge (corner 1 to 2);
     * corners at y 5 and y 14 give 9 + 1 = 10.
     */
    private static int quadHeight(int[] p) {
        return (int) Math.round(Math.max(Math.hypot(p[6] - p[0], p[7] - p[1]), Math.hypot(p[4] - p[2], p[5] - p[3]))) + 1;
    }

    /**
     * Maps each output pixel bilinearly onto the quadrilateral, corner to corner, and takes the
     * nearest picture pixel.
     */
    private static void warp(int[] pix, int width, int height, int[] p, int outWidth, int outHeight, int[] out, int start) {
        int k = start;
        for (int v = 0; v < outHeight; v++) {
            // t runs from 0 on the first output row to 1 on the last. A single row stays at 0,
            // which avoids a division by zero.
            double t = outHeight > 1 ? v / (double) (outHeight - 1) : 0;
            for (int u = 0; u < outWidth; u++) {
                // s does the same across the output columns.
                double s = outWidth > 1 ? u / (double) (outWidth - 1) : 0;
                // These are the points at fraction s along the top edge (corner 0 to corner 1) and
                // along the bottom edge (corner 3 to corner 2).
                double topX = p[0] + s * (p[2] - p[0]);
                double topY = p[1] + s * (p[3] - p[1]);
                double bottomX = p[6] + s * (p[4] - p[6]);
                double bottomY = p[7] + s * (p[5] - p[7]);
                // The sample lies at fraction t between those two points. Rounding picks the
                // nearest picture pixel, and clamping keeps corners outside the picture from
                // reading out of bounds. Output (0,0) samples corner 0, and the last output pixel
                // samples corner 2.
                int px = clamp((int) Math.round(topX + t * (bottomX - topX)), 0, width - 1);
                int py = clamp((int) Math.round(topY + t * (bottomY - topY)), 0, height - 1);
                int i = (py * width + px) * 3;
                out[k++] = pix[i];
                out[k++] = pix[i + 1];
                out[k++] = pix[i + 2];
            }
        }
    }

    /**
     * When min exceeds max, min wins, because Math.max is applied last.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
