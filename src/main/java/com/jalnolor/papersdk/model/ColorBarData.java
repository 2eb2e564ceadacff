/*
 * Carries one recognition result between steps as plain fields with getters and setters and no
 * logic of its own: a box's x bounds, an error code, paper points, ArUco size, code and points,
 * colour bar points, and the source image both as an OpenCV Mat and as an int array.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Point;

import org.opencv.core.Mat;

public class ColorBarData {
    /**
     * Primitive ints, so an unset bound reads as 0 rather than null; PaperCoordinatesData keeps
     * the same pair as Integer.
     */
    private int boxXStart;
    private int boxXEnd;

    private int errorCode;
    private Point[] paperPoints;
    private float arUcoWidth;
    private float arUcoHeight;
    /**
     * Starts as an empty array so getColorBarPoints returns non-null until a caller sets null; the
     * getter hands back this same array, not a copy.
     */
    private int[] colorBarPoints = new int[0];
    private String arUcoCode;
    /**
     * Empty outer array by default, for the same non-null reason.
     */
    private int[][] arUcoPoints = new int[0][];
    private Mat imageMat; //识别源Mat
    private int[] imageSource; //识别源

    public String getArUcoCode() {
        return arUcoCode;
    }

    public float getArUcoHeight() {
        return arUcoHeight;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public float getArUcoWidth() {
        return arUcoWidth;
    }

    public int getBoxXEnd() {
        return boxXEnd;
    }

    public int getBoxXStart() {
        return boxXStart;
    }

    public int[] getColorBarPoints() {
        return colorBarPoints;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Mat getImageMat() {
        return imageMat;
    }

    public int[] getImageSource() {
        return imageSource;
    }

    public Point[] getPaperPoints() {
        return paperPoints;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    public void setArUcoHeight(float arUcoHeight) {
        this.arUcoHeight = arUcoHeight;
    }

    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    public void setArUcoWidth(float arUcoWidth) {
        this.arUcoWidth = arUcoWidth;
    }

    public void setBoxXEnd(int boxXEnd) {
        this.boxXEnd = boxXEnd;
    }

    public void setBoxXStart(int boxXStart) {
        this.boxXStart = boxXStart;
    }

    public void setColorBarPoints(int[] colorBarPoints) {
        this.colorBarPoints = colorBarPoints;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setImageMat(Mat imageMat) {
        this.imageMat = imageMat;
    }

    public void setImageSource(int[] imageSource) {
        this.imageSource = imageSource;
    }

    public void setPaperPoints(Point[] paperPoints) {
        this.paperPoints = paperPoints;
    }
}
