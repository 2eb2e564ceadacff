/*
 * Describes where a scanned paper sits in a frame and the state carried from one scan to the next:
 * eight numbered points, four QR points, two arc points, per-module coordinates, an angle,
 * barcodes, marker data, colour bar points, a blur value, an OpenCV Mat and scan counters. Most
 * members are plain getters and setters. createPaperCoordinatesData starts a fresh record for a
 * new frame that keeps only the scan-tracking values of the previous one, and getPointPath turns
 * the first four points into an underscore-joined string.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Bitmap;
import android.graphics.Point;

import org.opencv.core.Mat;

public class PaperCoordinatesData {
    /**
     * point1 to point4 feed getPointPath; point5 to point8 are only stored and returned here.
     */
    private Point point1;
    private Point point2;
    private Point point3;
    private Point point4;
    private Point point5;
    private Point point6;
    private Point point7;
    private Point point8;

    private Point pointQr1;
    private Point pointQr2;
    private Point pointQr3;
    private Point pointQr4;

    private Point arcRectLeft;
    private Point arcRectRight;

    private int[][] points; //每个小模块的坐标

    private float degree;// 偏移角度

    private String lastBarcode;
    private String barcode;
    private Bitmap arucoPaperBitmap;

    /**
     * blurValue through boxXEnd are exactly the fields createPaperCoordinatesData carries into a
     * new record; every other field starts over.
     */
    private double blurValue;
    private int code;
    private Mat imageL;
    private int scanTime;   // 扫描次数
    /**
     * Defaults to 1 rather than 0; createPaperCoordinatesData replaces it with the source value,
     * so only records built with new keep the 1.
     */
    private int continuousNum = 1; // 连续扫描次数

    /**
     * Boxed Integer, so both can be null, and unboxing a null one into an int throws
     * NullPointerException. The copy method passes them through without unboxing, so a null
     * survives a copy.
     */
    private Integer boxXStart;
    private Integer boxXEnd;

    private float radius;

    /**
     * Builds a new record from a previous one: blurValue, code, imageL, scanTime, continuousNum
     * and both box bounds are copied, point1 to point4 become new Points at (0,0), and every other
     * field keeps its default (null references, 0 for degree and radius, empty colorBarPoints).
     * imageL is the same Mat object in both records, so releasing it through one affects the
     * other. A null argument throws NullPointerException on the first getter call.
     */
    public static PaperCoordinatesData createPaperCoordinatesData(PaperCoordinatesData paperCoordinatesData) {
        PaperCoordinatesData tempPaperCoordinatesData = new PaperCoordinatesData();
        // Zero points rather than null, so getPointPath on the new record yields "0_0_0_0_0_0_0_0"
        // instead of an empty string.
        tempPaperCoordinatesData.setPoint1(new Point());
        tempPaperCoordinatesData.setPoint2(new Point());
        tempPaperCoordinatesData.setPoint3(new Point());
        tempPaperCoordinatesData.setPoint4(new Point());
        tempPaperCoordinatesData.setBlurValue(paperCoordinatesData.getBlurValue());

        tempPaperCoordinatesData.setCode(paperCoordinatesData.getCode());
        tempPaperCoordinatesData.setImageL(paperCoordinatesData.getImageL());
        tempPaperCoordinatesData.setScanTime(paperCoordinatesData.getScanTime());
        tempPaperCoordinatesData.setContinuousNum(paperCoordinatesData.getContinuousNum());
        tempPaperCoordinatesData.setBoxXStart(paperCoordinatesData.getBoxXStart());
        tempPaperCoordinatesData.setBoxXEnd(paperCoordinatesData.getBoxXEnd());
        return tempPaperCoordinatesData;
    }

    private String arUcoCode;
    private int[][] arUcoPoints; //arUco的码及其坐标可能有多个
    /**
     * Empty by default so the getter returns non-null; arUcoPoints above has no such default and
     * starts null.
     */
    private int[] colorBarPoints = new int[0];

    public String getArUcoCode() {
        return arUcoCode;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public Bitmap getArucoPaperBitmap() {
        return arucoPaperBitmap;
    }

    public void setArucoPaperBitmap(Bitmap arucoPaperBitmap) {
        this.arucoPaperBitmap = arucoPaperBitmap;
    }

    public Point getArcRectLeft() {
        return arcRectLeft;
    }

    public void setArcRectLeft(Point arcRectLeft) {
        this.arcRectLeft = arcRectLeft;
    }

    public Point getArcRectRight() {
        return arcRectRight;
    }

    public void setArcRectRight(Point arcRectRight) {
        this.arcRectRight = arcRectRight;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getLastBarcode() {
        return lastBarcode;
    }

    public void setLastBarcode(String lastBarcode) {
        this.lastBarcode = lastBarcode;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public Point getPoint1() {
        return point1;
    }

    public void setPoint1(Point point1) {
        this.point1 = point1;
    }

    public Point getPoint2() {
        return point2;
    }

    public void setPoint2(Point point2) {
        this.point2 = point2;
    }

    public Point getPoint3() {
        return point3;
    }

    public void setPoint3(Point point3) {
        this.point3 = point3;
    }

    public Point getPoint4() {
        return point4;
    }

    public void setPoint4(Point point4) {
        this.point4 = point4;
    }

    public Point getPoint5() {
        return point5;
    }

    public void setPoint5(Point point5) {
        this.point5 = point5;
    }

    public Point getPoint6() {
        return point6;
    }

    public void setPoint6(Point point6) {
        this.point6 = point6;
    }

    public Point getPoint7() {
        return point7;
    }

    public void setPoint7(Point point7) {
        this.point7 = point7;
    }

    public Point getPoint8() {
        return point8;
    }

    public void setPoint8(Point point8) {
        this.point8 = point8;
    }

    /**
     * Joins the x and y of point1 to point4 with underscores, skipping any null point; e.g.
     * (10,20),(30,40),(50,60),(70,80) gives "10_20_30_40_50_60_70_80". Every point after the first
     * is prefixed with an underscore, so if point1 is null and point2 is (30,40) the text starts
     * with "_30_40", and with all four null the result is empty.
     */
    public String getPointPath() {
        StringBuilder stringBuilder = new StringBuilder();
        if (point1 != null) {
            stringBuilder.append(point1.x).append("_").append(point1.y);
        }
        if (point2 != null) {
            stringBuilder.append("_").append(point2.x).append("_").append(point2.y);
        }
        if (point3 != null) {
            stringBuilder.append("_").append(point3.x).append("_").append(point3.y);
        }
        if (point4 != null) {
            stringBuilder.append("_").append(point4.x).append("_").append(point4.y);
        }
        return stringBuilder.toString();

    }

    public Point getPointQr1() {
        return pointQr1;
    }

    public void setPointQr1(Point pointQr1) {
        this.pointQr1 = pointQr1;
    }

    public Point getPointQr2() {
        return pointQr2;
    }

    public void setPointQr2(Point pointQr2) {
        this.pointQr2 = pointQr2;
    }

    public Point getPointQr3() {
        return pointQr3;
    }

    public void setPointQr3(Point pointQr3) {
        this.pointQr3 = pointQr3;
    }

    public Point getPointQr4() {
        return pointQr4;
    }

    public void setPointQr4(Point pointQr4) {
        this.pointQr4 = pointQr4;
    }

    public int[][] getPoints() {
        return points;
    }

    public void setPoints(int[][] points) {
        this.points = points;
    }

    public float getDegree() {
        return degree;
    }

    public double getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Mat getImageL() {
        return imageL;
    }

    public void setImageL(Mat imageL) {
        this.imageL = imageL;
    }

    public int getScanTime() {
        return scanTime;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    public int getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    public Integer getBoxXEnd() {
        return boxXEnd;
    }

    public void setBoxXEnd(Integer boxXEnd) {
        this.boxXEnd = boxXEnd;
    }

    public Integer getBoxXStart() {
        return boxXStart;
    }

    public void setBoxXStart(Integer boxXStart) {
        this.boxXStart = boxXStart;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int[] getColorBarPoints() {
        return colorBarPoints;
    }

    public void setColorBarPoints(int[] colorBarPoints) {
        this.colorBarPoints = colorBarPoints;
    }
}
