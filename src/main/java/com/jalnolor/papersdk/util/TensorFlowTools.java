/*
 * Turns camera frames and bitmaps into card and test-box geometry and cropped images. Frames are
 * decoded from NV21, rotated and cut square, then flattened into row-major BGR int arrays. These
 * go to external detection and crop routines, whose int replies (a status, corner coordinates,
 * sizes, then one int per pixel byte) are unpacked into PaperCoordinatesData, ColorBarData or
 * CropImageResult. A second path finds ArUco markers with OpenCV, predicts missing ones by affine
 * fitting, checks the card's shape and the light, and warps out an upright crop. No mutable state
 * is shared between calls; sharpness scoring and screen scaling helpers sit alongside.
 */
package com.jalnolor.papersdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Environment;
import android.text.TextUtils;

import com.jalnolor.YunchengLhCut2;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.http.respmodel.CropImageResult;
import com.jalnolor.papersdk.model.ColorBarData;
import com.jalnolor.papersdk.model.PaperCoordinatesData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.opencv.aruco.Aruco;
import org.opencv.aruco.Dictionary;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * @Description 图片处理相关
 */
public class TensorFlowTools {
    private static final boolean debug = false;
    /**
     * Card height factor passed to getCardPic whenever the caller's fixRatio is 0.
     */
    public static final float FIX_CARD_HEIGHT = 1;

    //每帧相机数据回调
    public static PaperCoordinatesData paperCardCoordinatesData(Bitmap imageBitmap, Bitmap imageGayBitmap,
                                                                float x, float y, float proportion, float fixRatio) {
        // Starts at code 1, which is what the caller gets back unchanged when either bitmap is
        // null; otherwise the code comes from checkEnvLight or from the first int returned by
        // getCardPic.
        PaperCoordinatesData result = new PaperCoordinatesData();
        result.setCode(1);
        if (imageBitmap != null && imageGayBitmap != null) {
            String name = System.currentTimeMillis() + ".jpg";
            long mtime = System.currentTimeMillis();
            Mat mat = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageBitmap, mat);
            Mat hdGarymat = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageGayBitmap, hdGarymat);

            int imageWidth = mat.width();
            int imageHeight = mat.height();
            int scanWidth = hdGarymat.width();
            int scanHeight = hdGarymat.height();
            //android 需要使用
            int[] cvtPix = new int[imageHeight * imageWidth * 3];
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
            // The widening to CV_32SC3 is required because Mat.get only fills an int array from a
            // 32-bit signed Mat.
            mat.convertTo(mat, CvType.CV_32SC3);
            mat.get(0, 0, cvtPix);
            // The hd frame is flattened with its own width and height, which may differ from the
            // preview frame's.
            int[] cvtPixHd = new int[scanWidth * scanHeight * 3];
            Imgproc.cvtColor(hdGarymat, hdGarymat, Imgproc.COLOR_RGBA2BGR);
            hdGarymat.convertTo(hdGarymat, CvType.CV_32SC3);
            hdGarymat.get(0, 0, cvtPixHd);

            long etime = System.currentTimeMillis();
            LogUtils.i("AI识别算法调用mat矩阵转换:" + (etime - mtime));
            //检测摄像头环境光
            int code = YunchengLhCut2.checkEnvLight(cvtPix, imageWidth, imageHeight);
            if (code != 0) {
                result.setCode(code);
            } else {
                // A fixRatio of 0 is replaced by FIX_CARD_HEIGHT before the call.
                int[] aiPCRData = YunchengLhCut2.getCardPic(cvtPix, imageWidth, imageHeight, cvtPixHd, scanWidth, scanHeight,
                        fixRatio == 0 ? FIX_CARD_HEIGHT : fixRatio, x, y, proportion);
                LogUtils.i("AI识别算法调用jni消耗:" + (System.currentTimeMillis() - etime));
                // A single-element reply carries only a status code. A longer reply is read as a
                // 13-int header (code, four corner x/y pairs at [1]..[8], crop width at [9], crop
                // height at [10], box start at [11], box end at [12]) followed by one int per BGR
                // byte of the crop.
                if (aiPCRData.length == 1) {
                    result.setCode(aiPCRData[0]);
                } else {
                    // Every int after the header is narrowed to a byte, so the buffer holds length
                    // − 13 bytes; Mat.put expects rows × cols × 3 of them for the 8-bit 3-channel
                    // crop.
                    byte[] resultData = new byte[aiPCRData.length - 13];
                    intToByte(aiPCRData, resultData, 13);

                    result.setCode(aiPCRData[0]);
                    if (result.getCode() == 0) {
                        // Mat takes rows first, so the height at [10] precedes the width at [9].
                        // The crop image is attached only for code 0, but the points and box
                        // bounds below are filled for any multi-element reply.
                        Mat mat1 = new Mat(aiPCRData[10], aiPCRData[9], CvType.CV_8UC3);
                        mat1.put(0, 0, resultData);
                        result.setImageL(mat1);
                    }
                    //确定屏幕显示出来的点
                    float xScreenWidth = imageWidth * x;
                    float xScreenHeight = imageHeight * y;
                    float xScaleWidth = imageWidth * proportion / scanWidth;
                    float xScaleHeight = imageHeight * proportion / scanHeight;

                    result.setPoint1(new Point((int) (aiPCRData[1] * xScaleWidth + xScreenWidth), (int) (aiPCRData[2] * xScaleHeight + xScreenHeight)));
                    result.setPoint2(new Point((int) (aiPCRData[3] * xScaleWidth + xScreenWidth), (int) (aiPCRData[4] * xScaleHeight + xScreenHeight)));
                    result.setPoint3(new Point((int) (aiPCRData[5] * xScaleWidth + xScreenWidth), (int) (aiPCRData[6] * xScaleHeight + xScreenHeight)));
                    result.setPoint4(new Point((int) (aiPCRData[7] * xScaleWidth + xScreenWidth), (int) (aiPCRData[8] * xScaleHeight + xScreenHeight)));
                    // Box bounds are copied as returned, without the scaling applied to the
                    // points.
                    result.setBoxXStart(aiPCRData[11]);
                    result.setBoxXEnd(aiPCRData[12]);
                }
            }//摄像头环境光值
            LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (System.currentTimeMillis() - mtime));
        }
        return result;
    }

    //每帧相机数据回调
    public static PaperCoordinatesData paperCoordinatesData(Bitmap imageBitmap, Bitmap imageGayBitmap) {
        // Returns null when either bitmap is null, whereas paperCardCoordinatesData returns a
        // code-1 object.
        PaperCoordinatesData result = null;
        if (imageBitmap != null && imageGayBitmap != null) {
            String name = System.currentTimeMillis() + ".jpg";
            long mtime = System.currentTimeMillis();
            Mat mat = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageBitmap, mat);
            Mat hdGarymat = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageGayBitmap, hdGarymat);

            int imageWidth = mat.width();
            int imageHeight = mat.height();
            int scanWidth = hdGarymat.width();
            int scanHeight = hdGarymat.height();
            //android 需要使用
            int[] cvtPix = new int[imageHeight * imageWidth * 3];
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
            mat.convertTo(mat, CvType.CV_32SC3);
            mat.get(0, 0, cvtPix);
            int[] cvtPixHd = new int[scanWidth * scanHeight * 3];
            Imgproc.cvtColor(hdGarymat, hdGarymat, Imgproc.COLOR_RGBA2BGR);
            hdGarymat.convertTo(hdGarymat, CvType.CV_32SC3);
            hdGarymat.get(0, 0, cvtPixHd);

            long etime = System.currentTimeMillis();
            //检测摄像头环境光
            int code = YunchengLhCut2.checkEnvLight(cvtPix, imageWidth, imageHeight);
            // The result is created before the light check, so a failing check still returns an
            // object carrying only that code.
            result = new PaperCoordinatesData();
            if (code != 0) {
                result.setCode(code);
            } else {
                // getlh takes an empty string argument and replies with an 11-int header (code,
                // four corner pairs, crop width at [9], crop height at [10]) followed by the
                // crop's BGR bytes; there are no box bounds.
                int[] aiPCRData = YunchengLhCut2.getlh(cvtPix, imageWidth, imageHeight, cvtPixHd, scanWidth, scanHeight, "");
                etime = System.currentTimeMillis();
                if (aiPCRData.length == 1) {
                    result.setCode(aiPCRData[0]);
                } else {
                    byte[] resultData = new byte[aiPCRData.length - 11];
                    intToByte(aiPCRData, resultData, 11);

                    result.setCode(aiPCRData[0]);
                    if (result.getCode() == 0) {
                        Mat mat1 = new Mat(aiPCRData[10], aiPCRData[9], CvType.CV_8UC3);
                        mat1.put(0, 0, resultData);
                        result.setImageL(mat1);
                    }
                    // Points stay in the coordinate space the routine returns; no screen scaling
                    // is applied here.
                    result.setPoint1(new Point(aiPCRData[1], aiPCRData[2]));
                    result.setPoint2(new Point(aiPCRData[3], aiPCRData[4]));
                    result.setPoint3(new Point(aiPCRData[5], aiPCRData[6]));
                    result.setPoint4(new Point(aiPCRData[7], aiPCRData[8]));
                }
            }//摄像头环境光值
            LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (System.currentTimeMillis() - mtime));
        }
        return result;
    }


    /**
     * Runs the same conversion and getlh call as paperCoordinatesData when an observer subscribes,
     * but without the environment-light check. Each subscription emits one result, and nothing is
     * emitted when either bitmap is null.
     */
    public static Observable<PaperCoordinatesData> paperCoordinatesDataObservable(final Bitmap imageBitmap, final Bitmap imageGayBitmap) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                if (imageBitmap != null && imageGayBitmap != null) {
                    String name = System.currentTimeMillis() + ".jpg";
                    long mtime = System.currentTimeMillis();
                    Mat mat = new Mat();
                    org.opencv.android.Utils.bitmapToMat(imageBitmap, mat);
                    Mat hdGarymat = new Mat();
                    org.opencv.android.Utils.bitmapToMat(imageGayBitmap, hdGarymat);

                    int imageWidth = mat.width();
                    int imageHeight = mat.height();
                    int scanWidth = hdGarymat.width();
                    int scanHeight = hdGarymat.height();
                    //android 需要使用
                    int[] cvtPix = new int[imageHeight * imageWidth * 3];
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
                    mat.convertTo(mat, CvType.CV_32SC3);
                    mat.get(0, 0, cvtPix);
                    int[] cvtPixHd = new int[scanWidth * scanHeight * 3];
                    Imgproc.cvtColor(hdGarymat, hdGarymat, Imgproc.COLOR_RGBA2BGR);
                    hdGarymat.convertTo(hdGarymat, CvType.CV_32SC3);
                    hdGarymat.get(0, 0, cvtPixHd);

                    long etime = System.currentTimeMillis();

                    int[] aiPCRData = YunchengLhCut2.getlh(cvtPix, imageWidth, imageHeight, cvtPixHd, scanWidth, scanHeight, "");
                    etime = System.currentTimeMillis();
                    PaperCoordinatesData result = new PaperCoordinatesData();

                    if (aiPCRData.length == 1) {

                        result.setCode(aiPCRData[0]);
                    } else {
                        byte[] resultData = new byte[aiPCRData.length - 11];
                        intToByte(aiPCRData, resultData, 11);

                        result.setCode(aiPCRData[0]);
                        if (result.getCode() == 0) {
                            Mat mat1 = new Mat(aiPCRData[10], aiPCRData[9], CvType.CV_8UC3);
                            mat1.put(0, 0, resultData);
                            result.setImageL(mat1);
                        }
                        result.setPoint1(new Point(aiPCRData[1], aiPCRData[2]));
                        result.setPoint2(new Point(aiPCRData[3], aiPCRData[4]));
                        result.setPoint3(new Point(aiPCRData[5], aiPCRData[6]));
                        result.setPoint4(new Point(aiPCRData[7], aiPCRData[8]));
                    }

                    LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (System.currentTimeMillis() - mtime));
                    emitter.onNext(result);

                }
            }
        });
    }


    /**
     * Defers to paperCardCoordinatesData on subscription, passing fixRatio 0 so the card height
     * falls back to FIX_CARD_HEIGHT, and emits that result once.
     */
    public static Observable<PaperCoordinatesData> paperCoordinatesDataObservable(final Bitmap imageBitmap, final Bitmap imageGayBitmap,
                                                                                  final float x, final float y, final float proportion) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                emitter.onNext(paperCardCoordinatesData(imageBitmap, imageGayBitmap, x, y, proportion, 0));
            }
        });
    }

    /**
     * 通过ArUco识别纸卡并生成坐标数据
     *
     * @param originSquareBitmap
     * @return
     */
    private Observable<PaperCoordinatesData> handleArUcoBitmapResult(final Bitmap originSquareBitmap) {
        // Runs detectCardArUcoToColorBarPoints on subscription and repackages its ColorBarData as
        // PaperCoordinatesData. Code 1 is reported when no slot array came back; otherwise the
        // detector's error code is passed through.
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                PaperCoordinatesData result = new PaperCoordinatesData();
                long startTime = System.currentTimeMillis();
                ColorBarData colorBarData = detectCardArUcoToColorBarPoints(originSquareBitmap);
                LogUtils.i("ArUco算法消耗:" + (System.currentTimeMillis() - startTime) + " "
                        + colorBarData.getErrorCode());
                if (colorBarData != null && colorBarData.getColorBarPoints() != null) {
                    result.setColorBarPoints(colorBarData.getColorBarPoints());
                    // Paper corners, the id string and box bounds are copied only when the
                    // detector produced paper points, which it sets only on its success path.
                    if (colorBarData.getPaperPoints() != null) {
                        result.setPoint1(colorBarData.getPaperPoints()[0]);
                        result.setPoint2(colorBarData.getPaperPoints()[1]);
                        result.setPoint3(colorBarData.getPaperPoints()[2]);
                        result.setPoint4(colorBarData.getPaperPoints()[3]);
                        result.setBarcode(colorBarData.getArUcoCode());
                        result.setBoxXStart(colorBarData.getBoxXStart());
                        result.setBoxXEnd(colorBarData.getBoxXEnd());
                    }
                    result.setCode(colorBarData.getErrorCode());
                } else {
                    result.setCode(1);
                }
                // Emission and completion are skipped if the subscriber has already disposed.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 识别试纸框位置并裁剪出校准图片
     *
     * @param imageBitmap
     * @param imageGayBitmap
     * @return
     */
    public static PaperCoordinatesData wordCoordinatesData(Bitmap imageBitmap, Bitmap imageGayBitmap) {
        // Returns null when either bitmap is null. Otherwise both frames are written as JPEG files
        // and then flattened as in the other methods; the code stays -1 if getBUltraBox returns an
        // empty array.
        PaperCoordinatesData result = null;
        if (imageBitmap != null && imageGayBitmap != null) {
            String name = System.currentTimeMillis() + ".jpg";
            // Both files share one millisecond-timestamp name and are told apart by the A_ and B_
            // prefixes, in the app-specific external pictures directory.
            String pathA = ScApp.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "A_" + name;
            String pathB = ScApp.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "B_" + name;
            saveBitmap(imageBitmap, pathA);
            saveBitmap(imageGayBitmap, pathB);
            long mtime = System.currentTimeMillis();

            Mat mat = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageBitmap, mat);
            Mat hdGarymat = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageGayBitmap, hdGarymat);

            int imageHeight = mat.height();
            int imageWidth = mat.width();
            int scanHeight = hdGarymat.height();
            int scanWidth = hdGarymat.width();
            //android 需要使用
            int[] cvtPix = new int[imageHeight * imageWidth * 3];
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
            mat.convertTo(mat, CvType.CV_32SC3);
            mat.get(0, 0, cvtPix);
            int[] cvtPixHd = new int[scanHeight * scanWidth * 3];
            Imgproc.cvtColor(hdGarymat, hdGarymat, Imgproc.COLOR_RGBA2BGR);
            hdGarymat.convertTo(hdGarymat, CvType.CV_32SC3);
            hdGarymat.get(0, 0, cvtPixHd);

            long etime = System.currentTimeMillis();

            // getBUltraBox replies with a status at [0] and four corner x/y pairs at [2]..[9]; [1]
            // is not read.
            int[] aiWordBoxData = YunchengLhCut2.getBUltraBox(cvtPix, imageWidth, imageHeight, cvtPixHd, scanWidth, scanHeight);
            int code = -1;
            result = new PaperCoordinatesData();
            // Replies shorter than 10 ints keep the code from [0] and set no points.
            if (aiWordBoxData.length >= 1) {
                code = aiWordBoxData[0];
                if (aiWordBoxData.length >= 10) {
                    // An all-zero box means nothing was located; a status of 0 becomes 5 in that
                    // case, while a nonzero status is kept.
                    if (aiWordBoxData[2] == 0
                            && aiWordBoxData[3] == 0
                            && aiWordBoxData[4] == 0
                            && aiWordBoxData[5] == 0
                            && aiWordBoxData[6] == 0
                            && aiWordBoxData[7] == 0
                            && aiWordBoxData[8] == 0
                            && aiWordBoxData[9] == 0
                            ) {
                        if (code == 0) {
                            code = 5;
                        }
                    } else {
                        result.setPoint1(new Point(aiWordBoxData[2], aiWordBoxData[3]));
                        result.setPoint2(new Point(aiWordBoxData[4], aiWordBoxData[5]));
                        result.setPoint3(new Point(aiWordBoxData[6], aiWordBoxData[7]));
                        result.setPoint4(new Point(aiWordBoxData[8], aiWordBoxData[9]));
                        //通过点计算出裁剪框。求校准图片
                        int[] aiPicData = YunchengLhCut2.getBUltraPic(cvtPix, imageWidth, imageHeight,
                                new int[]{
                                        Math.max(0, aiWordBoxData[2]),  //0
                                        Math.max(0, aiWordBoxData[3]),
                                        Math.min(imageWidth - 0, aiWordBoxData[4]), //1
                                        Math.max(0, aiWordBoxData[5]),
                                        Math.min(imageWidth - 0, aiWordBoxData[6]), //2
                                        Math.min(imageHeight - 0, aiWordBoxData[7]),
                                        Math.max(0, aiWordBoxData[8]), //3
                                        Math.min(imageHeight - 0, aiWordBoxData[9]),
                                }, 4);
                        // The crop call's status replaces the box status, so a failed crop reports
                        // its own code.
                        code = aiPicData[0];
                        if (code == 0) {
                            // The crop reply uses the same layout as getCardPic's: width at [9],
                            // height at [10], BGR bytes from index 13.
                            int imgWidth = aiPicData[9];
                            int imgHeight = aiPicData[10];
                            byte[] resultData = new byte[imgWidth * imgHeight * 3];
                            getImageByte(aiPicData, resultData, 13);
                            Mat mat1 = new Mat(imgHeight, imgWidth, CvType.CV_8UC3);
                            mat1.put(0, 0, resultData);
                            result.setImageL(mat1);
                            // After a successful crop the reported code goes back to the box
                            // call's status, so a nonzero box status still reaches the caller
                            // alongside the crop image.
                            code = aiWordBoxData[0];
                        }
                    }
                }
            }
            result.setCode(code);
            LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (System.currentTimeMillis() - mtime));
        }
        return result;
    }

    /**
     * Crops the quadrilateral rectPoints (top-left, top-right, bottom-right, bottom-left) out of
     * the bitmap via getBUltraPic, clamping each coordinate as wordCoordinatesData does.
     * rectPoints needs at least four entries, and its length is sent as the point count. The
     * returned CropImageResult always carries the crop status; its bitmap is null unless that
     * status is 0.
     */
    public static CropImageResult cropBitmap(Bitmap bitmap, Point[] rectPoints) {
        Mat mat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, mat);
        int height = mat.height();
        int width = mat.width();
        //android 需要使用
        int[] cvtPix = new int[height * width * 3];
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGB2BGR);
        mat.convertTo(mat, CvType.CV_32SC3);
        mat.get(0, 0, cvtPix);

        Bitmap rotatedCropTemplate = null;

        int[] imageBoxData = YunchengLhCut2.getBUltraPic(cvtPix, width, height,
                new int[]{
                        Math.max(0, rectPoints[0].x),  //左上
                        Math.max(0, rectPoints[0].y),
                        Math.min(width, rectPoints[1].x), //右上
                        Math.max(0, rectPoints[1].y),
                        Math.min(width, rectPoints[2].x), //右下
                        Math.min(height, rectPoints[2].y),
                        Math.max(0, rectPoints[3].x), //左下
                        Math.min(height, rectPoints[3].y),
                }, rectPoints.length);
        int code = imageBoxData[0];
        if (code == 0) {
            // 截取box矩形
            int imgWidth = imageBoxData[9];
            int imgHeight = imageBoxData[10];
            // Pixel data starts at index 13 of the reply; only width × height × 3 values are read.
            byte[] resultData = new byte[imgWidth * imgHeight * 3];
            getImageByte(imageBoxData, resultData, 13);
            Mat matResult = new Mat(imgHeight, imgWidth, CvType.CV_8UC3);
            matResult.put(0, 0, resultData);
            // getBitmapByMat reads the Mat as BGR and produces an RGBA bitmap.
            rotatedCropTemplate = getBitmapByMat(matResult);

        }

        CropImageResult cropImageResult = new CropImageResult();
        cropImageResult.setCode(code);
        cropImageResult.setBitmap(rotatedCropTemplate);
        return cropImageResult;
    }

    /**
     * 识别带有ArUco的纸卡获取颜色条位置
     *
     * @param bitmap
     * @return
     */
    public static ColorBarData detectCardArUcoToColorBar(Bitmap bitmap) {
        // Detects markers in a grey copy and files each recognised id into one of four 8-int
        // slots: id 1 to slot 1, ids 200–299 to slot 2, ids 10–129 to slot 3, id 3 to slot 4.
        // Other ids are logged and skipped. Only the id string and raw slots are returned; no
        // geometry is checked.
        int[] colorBarPoints = null;
        ColorBarData colorBarData = null;
        Mat mat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, mat);
        Mat matGray = new Mat();
        Imgproc.cvtColor(mat, matGray, Imgproc.COLOR_BGRA2GRAY);
        int dictionaryNumber = 3;
        // The same predefined dictionary index is used by all three detectors here, so an id
        // refers to the same marker in each.
        Dictionary aruco_dict = Aruco.getPredefinedDictionary(dictionaryNumber);
        List<Mat> corners = new LinkedList<Mat>();
        corners.clear();
        MatOfInt ids = new MatOfInt();
        Aruco.detectMarkers(matGray, aruco_dict, corners, ids);

        matGray.release();

        String arucoBar1 = "0";
        String arucoBar2 = "0";
        String arucoBar3 = "0";
        String arucoBar4 = "0";
        // corners and ids come back in matching order, so index i pairs an id with its corner Mat.
        int size = corners.size();
        if (size > 0) {
            // The 32-int array is allocated as soon as any marker is found, recognised or not;
            // slots with no marker stay zero.
            colorBarPoints = new int[32];
            List<Integer> integerList = ids.toList();
            for (int i = 0; i < size; i++) {
                int index = 1;
                int id = integerList.get(i);
                // Slot 3 records its id in arucoBar4 and slot 4 in arucoBar3, so the code string
                // lists the id-3 marker third and the 10–129 marker fourth. A repeated id
                // overwrites its slot with the later detection.
                if (id == 1) {
                    index = 1;
                    arucoBar1 = id + "";
                } else if (id >= 200 && id < 300) {
                    index = 2;
                    arucoBar2 = id + "";
                } else if (id >= 10 && id < 130) {
                    index = 3;
                    arucoBar4 = id + "";
                } else if (id == 3) {
                    index = 4;
                    arucoBar3 = id + "";
                } else {
                    LogUtils.d("错误ID:" + id);
                    continue;
                }
                Mat iCorner = corners.get(i);
                //iCorner为标记4个角的坐标
                double[] locationArray = iCorner.get(0, 0);
                double x1 = locationArray[0];
                double y1 = locationArray[1];
                locationArray = iCorner.get(0, 1);
                double x2 = locationArray[0];
                double y2 = locationArray[1];
                locationArray = iCorner.get(0, 2);
                double x3 = locationArray[0];
                double y3 = locationArray[1];
                locationArray = iCorner.get(0, 3);
                double x4 = locationArray[0];
                double y4 = locationArray[1];

                // Slot n starts at 8 × (n − 1) and holds x, y for corners 0 to 3. Example: slot 3
                // corner 1 is at indices 18 and 19.
                colorBarPoints[8 * (index - 1) + 0] = (int) x1;
                colorBarPoints[8 * (index - 1) + 1] = (int) y1;

                colorBarPoints[8 * (index - 1) + 2] = (int) x2;
                colorBarPoints[8 * (index - 1) + 3] = (int) y2;

                colorBarPoints[8 * (index - 1) + 4] = (int) x3;
                colorBarPoints[8 * (index - 1) + 5] = (int) y3;

                colorBarPoints[8 * (index - 1) + 6] = (int) x4;
                colorBarPoints[8 * (index - 1) + 7] = (int) y4;
            }
        }

        //当前都为0，不在处理结果中是否有3
        if (TextUtils.equals("0", arucoBar2) && TextUtils.equals("0", arucoBar4)) {
            colorBarData = new ColorBarData();
            colorBarData.setErrorCode(1);
        } else {
            colorBarData = new ColorBarData();
            colorBarData.setArUcoCode(arucoBar1 + "," + arucoBar2 + "," + arucoBar3 + "," + arucoBar4);
            colorBarData.setColorBarPoints(colorBarPoints);
        }


        return colorBarData;
    }

    /**
     * 识别带有ArUco的纸卡获取颜色条位置
     *
     * @param bitmap
     * @return
     */
    public static ColorBarData detectCardArUcoToColorBarPoints(Bitmap bitmap) {
        // Locates the card from up to four corner markers, filed into slots as in
        // detectCardArUcoToColorBar. Missing markers are predicted with an affine fit on a 28 × 8
        // card model, the four outer corners are checked for size and squareness, light is
        // checked, and the card band is warped into an upright crop stored with paper points, box
        // bounds and the id string. Codes set here: -1007 (no recognised marker), -1008 (corners
        // incomplete), 2, 4 and -1002 (geometry), or checkEnvLight's code.
        int[] colorBarPoints = null;

        Mat mat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, mat);
        Mat matGray = new Mat();
        Imgproc.cvtColor(mat, matGray, Imgproc.COLOR_BGRA2GRAY);
        int dictionaryNumber = 3;
        Dictionary aruco_dict = Aruco.getPredefinedDictionary(dictionaryNumber);
        List<Mat> corners = new LinkedList<Mat>();
        corners.clear();
        MatOfInt ids = new MatOfInt();
        Aruco.detectMarkers(matGray, aruco_dict, corners, ids);

        matGray.release();
        // validSize counts recognised detections, not distinct ids, so an id seen twice counts
        // twice.
        int validSize = 0;
        String arucoBar1 = "0";
        String arucoBar2 = "0";
        String arucoBar3 = "0";
        String arucoBar4 = "0";
        int size = corners.size();
        if (size > 0) {
            colorBarPoints = new int[32];
            List<Integer> integerList = ids.toList();
            for (int i = 0; i < size; i++) {
                int index = 1;
                int id = integerList.get(i);
                if (id == 1) {
                    index = 1;
                    arucoBar1 = id + "";
                    validSize += 1;
                } else if (id >= 200 && id < 300) {
                    index = 2;
                    arucoBar2 = id + "";
                    validSize += 1;
                } else if (id >= 10 && id < 130) {
                    index = 3;
                    arucoBar4 = id + "";
                    validSize += 1;
                } else if (id == 3) {
                    index = 4;
                    arucoBar3 = id + "";
                    validSize += 1;
                } else {
                    LogUtils.d("错误ID:" + id);
                    continue;
                }
                Mat iCorner = corners.get(i);
                //iCorner为标记4个角的坐标
                double[] locationArray = iCorner.get(0, 0);
                double x1 = locationArray[0];
                double y1 = locationArray[1];
                locationArray = iCorner.get(0, 1);
                double x2 = locationArray[0];
                double y2 = locationArray[1];
                locationArray = iCorner.get(0, 2);
                double x3 = locationArray[0];
                double y3 = locationArray[1];
                locationArray = iCorner.get(0, 3);
                double x4 = locationArray[0];
                double y4 = locationArray[1];

                colorBarPoints[8 * (index - 1) + 0] = (int) x1;
                colorBarPoints[8 * (index - 1) + 1] = (int) y1;

                colorBarPoints[8 * (index - 1) + 2] = (int) x2;
                colorBarPoints[8 * (index - 1) + 3] = (int) y2;

                colorBarPoints[8 * (index - 1) + 4] = (int) x3;
                colorBarPoints[8 * (index - 1) + 5] = (int) y3;

                colorBarPoints[8 * (index - 1) + 6] = (int) x4;
                colorBarPoints[8 * (index - 1) + 7] = (int) y4;
            }
            // With markers present but none recognised, the points are dropped so the result
            // reports -1007.
            if (validSize == 0) {
                //未识别到正常的编码
                colorBarPoints = null;
            }
        }

        HashMap<String, Point> arUcoResultPoints = null;
        ColorBarData colorBarData = null;
        if (colorBarPoints == null) {
            colorBarData = new ColorBarData();
            colorBarData.setErrorCode(-1007);
        } else {
            colorBarData = new ColorBarData();
            //只需要验证点的个数,不要验证区分各个码
            if (validSize == 2 || validSize == 3 || validSize == 4) {
                //获取结果中的基准数据
                arUcoResultPoints = new HashMap<>();
                double addXRef = 0, addYRef = 0;
                // Each reference point is the card-outer corner of its marker: slot 1 corner 0
                // (indices 0, 1), slot 2 corner 1 (10, 11), slot 4 corner 2 (28, 29) and slot 3
                // corner 3 (22, 23). A point of exactly (0, 0) is treated as a marker that was not
                // found.
                Point pointRef1 = new Point(colorBarPoints[0], colorBarPoints[1]);
                Point pointRef2 = new Point(colorBarPoints[10], colorBarPoints[11]);
                Point pointRef4 = new Point(colorBarPoints[28], colorBarPoints[29]);
                Point pointRef3 = new Point(colorBarPoints[22], colorBarPoints[23]);
                if (pointRef1.x == 0 && pointRef1.y == 0) {
                    pointRef1 = null;
                }
                if (pointRef2.x == 0 && pointRef2.y == 0) {
                    pointRef2 = null;
                }
                if (pointRef3.x == 0 && pointRef3.y == 0) {
                    pointRef3 = null;
                }
                if (pointRef4.x == 0 && pointRef4.y == 0) {
                    pointRef4 = null;
                }
                //基准码四个角在图中的坐标
                HashMap<String, Point> refMap = null;
                // The first marker found, in the order 1, 2, 4, 3, becomes the reference; addXRef
                // and addYRef are its top-left in card units (markers 3.5 wide on a 28 × 8 card),
                // so slot 2 starts at (24.5, 0), slot 4 at (24.5, 4.5) and slot 3 at (0, 4.5).
                if (pointRef1 != null) {
                    refMap = getArUcoResultPointMap(colorBarPoints, 1);
                } else if (pointRef2 != null) {
                    addXRef = 24.5;
                    refMap = getArUcoResultPointMap(colorBarPoints, 2);
                } else if (pointRef4 != null) {
                    addXRef = 24.5;
                    addYRef = 4.5;
                    refMap = getArUcoResultPointMap(colorBarPoints, 4);
                } else if (pointRef3 != null) {
                    addYRef = 4.5;
                    refMap = getArUcoResultPointMap(colorBarPoints, 3);
                }
                //通过仿射矩阵补全缺失的点位
                //顺大致与参考图保持一致 idx: 0,1,2,3
                //全部数据存放
                HashMap<String, double[]> allRefMap = new HashMap<>();
                HashMap<String, Point> allTargetMap = new HashMap<>();

                // Model positions of the outer corners: key 0 (0, 0), key 1 (28, 0), key 2 (28,
                // 8), key 3 (0, 8), each paired with its image point in allTargetMap.
                if (pointRef1 != null) {
                    allRefMap.put("0", new double[]{
                                    0,
                                    0}
                    );
                    allTargetMap.put("0", new Point(pointRef1.x, pointRef1.y));
                }
                if (pointRef2 != null) {
                    allRefMap.put("1", new double[]{
                                    28,
                                    0}
                    );
                    allTargetMap.put("1", new Point(pointRef2.x, pointRef2.y));
                }
                if (pointRef4 != null) {
                    allRefMap.put("2", new double[]{28,
                                    8}
                    );
                    allTargetMap.put("2", new Point(pointRef4.x, pointRef4.y));
                }
                if (pointRef3 != null) {
                    allRefMap.put("3", new double[]{
                                    0,
                                    8}
                    );
                    allTargetMap.put("3", new Point(pointRef3.x, pointRef3.y));
                }
                // An affine fit needs three correspondences. With fewer, free keys are filled with
                // the reference marker's own corner of the same index, in model units offset by
                // addXRef and addYRef. Example: markers 1 and 2 give keys 0 and 1; key 2 is added
                // as model (3.5, 3.5) paired with slot 1 corner 2.
                while (allRefMap.size() < 3) {
                    if (!allRefMap.containsKey("0")) {
                        allRefMap.put("0", new double[]{
                                        addXRef,
                                        addYRef}
                        );
                        allTargetMap.put("0", refMap.get("0"));
                        continue;
                    } else if (!allRefMap.containsKey("1")) {
                        allRefMap.put("1", new double[]{
                                        addXRef + 3.5,
                                        addYRef}
                        );
                        allTargetMap.put("1", refMap.get("1"));
                        continue;
                    } else if (!allRefMap.containsKey("2")) {
                        allRefMap.put("2", new double[]{addXRef + 3.5,
                                        addYRef + 3.5}
                        );
                        allTargetMap.put("2", refMap.get("2"));
                        continue;
                    } else if (!allRefMap.containsKey("3")) {
                        allRefMap.put("3", new double[]{
                                        addXRef,
                                        addYRef + 3.5}
                        );
                        allTargetMap.put("3", refMap.get("3"));
                        continue;
                    }
                }
                // Each missing marker is predicted by mapping its 3.5 × 3.5 square at its model
                // position into the image, written back into its slot, and its outer corner
                // re-read, so all four reference points exist afterwards.
                if (pointRef1 == null) {
                    Point[] points = findPoints(allRefMap, allTargetMap, 0, 0, 3.5, 3.5);
                    setArUcoResultPointMap(colorBarPoints, 1, points);
                    pointRef1 = new Point(colorBarPoints[0], colorBarPoints[1]);
                }
                if (pointRef2 == null) {
                    Point[] points = findPoints(allRefMap, allTargetMap, 24.5, 0, 3.5, 3.5);
                    setArUcoResultPointMap(colorBarPoints, 2, points);
                    pointRef2 = new Point(colorBarPoints[10], colorBarPoints[11]);
                }
                if (pointRef4 == null) {
                    Point[] points = findPoints(allRefMap, allTargetMap, 24.5, 4.5, 3.5, 3.5);
                    setArUcoResultPointMap(colorBarPoints, 4, points);
                    pointRef4 = new Point(colorBarPoints[28], colorBarPoints[29]);
                }
                if (pointRef3 == null) {
                    Point[] points = findPoints(allRefMap, allTargetMap, 0, 4.5, 3.5, 3.5);
                    setArUcoResultPointMap(colorBarPoints, 3, points);
                    pointRef3 = new Point(colorBarPoints[22], colorBarPoints[23]);
                }
                // Only corners inside the bitmap, edges included, are kept; one corner outside
                // drops the count below four and leads to -1008.
                if (inRegion(pointRef1, 0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    arUcoResultPoints.put("0", pointRef1);
                }
                if (inRegion(pointRef2, 0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    arUcoResultPoints.put("1", pointRef2);
                }
                if (inRegion(pointRef4, 0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    arUcoResultPoints.put("2", pointRef4);
                }
                if (inRegion(pointRef3, 0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    arUcoResultPoints.put("3", pointRef3);
                }
            }
        }

        float arUcoWidth = 0f;
        float arUcoHeight = 0f;
        // Measuring runs only while the error code is 0, so an earlier -1007 is kept.
        if (colorBarData.getErrorCode() == 0) {
            //验证数据
            if (arUcoResultPoints != null && arUcoResultPoints.size() >= 4) {
                Point point0 = arUcoResultPoints.get("0");
                Point point1 = arUcoResultPoints.get("1");
                Point point2 = arUcoResultPoints.get("2");
                Point point3 = arUcoResultPoints.get("3");
                //获取XY轴长
                Point pointXRef = null;
                Point pointYRef = null;
                Point pointCenterRef = null;
                // With all four corners present the first branch applies: corner 1 (top-right) is
                // the vertex, corner 0 gives the horizontal edge and corner 2 the vertical edge.
                if (point0 != null && point2 != null) {
                    if (point1 != null) {
                        pointCenterRef = point1;
                        pointXRef = point0;
                        pointYRef = point2;
                    } else if (point3 != null) {
                        pointCenterRef = point3;
                        pointXRef = point0;
                        pointYRef = point2;
                    }
                } else if (point1 != null && point3 != null) {
                    if (point0 == null) {
                        if (point2 != null) {
                            pointCenterRef = point2;
                            pointXRef = point3;
                            pointYRef = point1;
                        } else {
                            pointCenterRef = point3;
                            pointXRef = point1;
                            pointYRef = point0;
                        }
                    } else {
                        //point0 != null
                        pointCenterRef = point0;
                        pointXRef = point1;
                        pointYRef = point3;
                    }
                }
                if (pointCenterRef != null && pointXRef != null && pointYRef != null) {
                    // Edge lengths from the vertex; the longer becomes the width and the shorter
                    // the height, whichever edge each came from.
                    float lenXAll = (float) Math.abs(Math.sqrt(Math.pow((pointXRef.x - pointCenterRef.x), 2) + Math.pow((pointXRef.y - pointCenterRef.y), 2)));
                    float lenYAll = (float) Math.abs(Math.sqrt(Math.pow((pointYRef.x - pointCenterRef.x), 2) + Math.pow((pointYRef.y - pointCenterRef.y), 2)));
                    float x1 = Math.max(lenXAll, lenYAll);
                    float y1 = lenXAll + lenYAll - x1;
                    //X点与Y点之间的实际距离
                    float lenRef = (float) Math.abs(Math.sqrt(Math.pow((pointXRef.x - pointYRef.x), 2) + Math.pow((pointXRef.y - pointYRef.y), 2)));
                    //按直角计算的斜边长度，与实际距离之比用于判断是否变形
                    float z = (float) Math.abs(Math.sqrt(Math.pow(x1, 2) + Math.pow(y1, 2)));
                    // Ratio of the right-angle hypotenuse to the measured diagonal; 1 means a
                    // square corner. Example: edges 400 and 114 with a diagonal of 415 give
                    // √172996 ≈ 415.9 and a ratio of about 1.002, which passes.
                    float scaleNum = z / lenRef;
                    arUcoWidth = x1;
                    arUcoHeight = y1;
                    // Checked in order: width under 35% of the bitmap width (or a zero edge) gives
                    // 2, over 60% gives 4, a corner ratio outside 0.97–1.03 gives -1002. Example:
                    // on a 1000-pixel-wide bitmap the width must be 350 to 600. Width and height
                    // are stored even when a check fails.
                    if (arUcoWidth < bitmap.getWidth() * 0.35f || arUcoWidth <= 0 || arUcoHeight <= 0) {
                        colorBarData.setErrorCode(2);
                    } else if (arUcoWidth > bitmap.getWidth() * 0.6f) {
                        colorBarData.setErrorCode(4);
                    } else if (scaleNum > 1.030 || scaleNum < 0.970) {
                        colorBarData.setErrorCode(-1002);
                    }
                    colorBarData.setArUcoWidth(x1);
                    colorBarData.setArUcoHeight(y1);
                } else {
                    colorBarData.setErrorCode(-1008);
                }
            } else {
                colorBarData.setErrorCode(-1008);
            }
        }


        Point[] paperPoints = null;
        // Maps a 15 × 5 rectangle at (7, 3) in a 30 × 10 frame whose corners are the four outer
        // card corners, giving the test box's corners in image pixels.
        if (colorBarData.getErrorCode() == 0) {
            //计算整个测试框位置
            paperPoints = findPoints(arUcoResultPoints, 0, 0, 30, 10, 7, 3, 15, 5);
        }
        // Light is checked only after the geometry passes; the RGBA image is flattened to BGR ints
        // as in the frame methods.
        if (colorBarData.getErrorCode() == 0) {
            //检测环境
            int height = mat.height();
            int width = mat.width();
            //android 需要使用
            int[] cvtPix = new int[height * width * 3];
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
            mat.convertTo(mat, CvType.CV_32SC3);
            mat.get(0, 0, cvtPix);

            //检测摄像头环境光
            int code = YunchengLhCut2.checkEnvLight(cvtPix, width, height);
            if (code != 0) {
                colorBarData.setErrorCode(code);
            } else {
                //打矫正角
                org.opencv.core.Point[] dstArr = new org.opencv.core.Point[3];
                org.opencv.core.Point[] srcArr = new org.opencv.core.Point[3];
                HashMap<String, Point> targetPointHashMap = new HashMap<>();
                //倒数框为基的偏移量
                float boxXStart = arUcoWidth * (10 - 2) / 30f;
                // Box bounds are 8/30 and 22/30 of the card width from the card's left edge.
                // Example: width 450 gives 120 and 330.
                float boxXEnd = arUcoWidth * (24 - 2) / 30f;

                //裁剪高度及上边距
                float addHeight = 1.5f * arUcoHeight;
                // The output is 1.5 card heights tall with a quarter-height margin above the card.
                // Example: height 120 gives 180 and 30.
                float boxYStart = (addHeight - arUcoHeight) / 2f;

                //以a框为基准，求a在标准坐标系矩阵中的位置
                Point pointA = arUcoResultPoints.get("0");

                // Corners A, B, C, D are the card's top-left, top-right, bottom-right and
                // bottom-left in model terms (keys 0, 1, 2, 3).
                Point pointB = arUcoResultPoints.get("1");

                Point pointC = arUcoResultPoints.get("2");

                Point pointD = arUcoResultPoints.get("3");

                //初步以0点的X定为起始点,以终止点X为结束点
                float boxXStartN = Math.min(pointA.x, pointD.x);
                //得到中线直线
                int cutDisL1 = pointA.y > pointD.y ? -(int) boxYStart : (int) boxYStart;
                // The top edge A–B is shifted up by the margin and the bottom edge D–C down by it,
                // so the two lines bound the output band; the sign flips when A sits below D in
                // the image.
                int cutYCenter = pointA.y - cutDisL1;
                HashMap<String, Point> line1Map = lineRectIntersection(pointA.x, cutYCenter, pointB.x, pointB.y - cutDisL1, 0, 0, width, height);
                HashMap<String, Point> line2Map = lineRectIntersection(pointD.x, pointD.y + cutDisL1, pointC.x, pointC.y + cutDisL1, 0, 0, width, height);
                float wid = arUcoWidth;
                // Margins are measured only when each shifted line crosses the image border at
                // exactly two points. Each crossing's distance to the nearer end of its edge is
                // the room beyond that end: minL1 and minL3 on the A–D side, minL2 and minL4 on
                // the B–C side. The smaller of each pair is used, and the output width becomes
                // left room + card width + right room.
                if (line1Map.size() == 2 && line2Map.size() == 2) {
                    float minL1 = -1f;
                    float minL2 = -1f;
                    for (String key : line1Map.keySet()) {
                        Point vPoint = line1Map.get(key);
                        float xDis = distance((pointA.x), (pointA.y - cutDisL1), vPoint.x, vPoint.y);
                        float yDis = distance((pointB.x), (pointB.y - cutDisL1), vPoint.x, vPoint.y);
                        if (xDis < yDis) {
                            minL1 = xDis;
                        } else {
                            minL2 = yDis;
                        }
                    }

                    float minL3 = -1f;
                    float minL4 = -1f;

                    for (String key : line2Map.keySet()) {
                        Point vPoint = line2Map.get(key);
                        float xDis = distance(pointD.x, (pointD.y + cutDisL1), vPoint.x, vPoint.y);
                        float yDis = distance(pointC.x, (pointC.y + cutDisL1), vPoint.x, vPoint.y);
                        if (xDis < yDis) {
                            minL3 = xDis;
                        } else {
                            minL4 = yDis;
                        }
                    }
                    //AD侧
                    if (minL1 < minL3) {
                        boxXStartN = minL1;
                    } else {
                        boxXStartN = minL3;
                    }
                    wid = boxXStartN + wid;
                    //BC侧
                    if (minL2 < minL4) {
                        wid = minL2 + wid;
                    } else {
                        wid = minL4 + wid;
                    }
                }
                // If the left offset plus card width exceeds the output width, the offset is
                // replaced by the output width minus that offset.
                float maxWidth = boxXStartN + arUcoWidth;
                if (maxWidth > wid) {
                    boxXStartN = wid - boxXStartN;
                }
                //求得修正坐标后的偏移量信息，并重新设为坐标点
                targetPointHashMap.put("0", new Point((int) (boxXStartN), (int) boxYStart));
                targetPointHashMap.put("1", new Point((int) (boxXStartN + arUcoWidth), (int) boxYStart));
                targetPointHashMap.put("2", new Point((int) (boxXStartN + arUcoWidth), (int) (boxYStart + arUcoHeight)));
                targetPointHashMap.put("3", new Point((int) boxXStartN, (int) (boxYStart + arUcoHeight)));

                int bIdx = 0;
                // Three corner pairs define the affine warp; the first three keys the map yields
                // are used.
                for (String key : arUcoResultPoints.keySet()) {
                    Point targetPoint = targetPointHashMap.get(key);
                    Point srcPoint = arUcoResultPoints.get(key);
                    srcArr[bIdx] = new org.opencv.core.Point(targetPoint.x, targetPoint.y);
                    dstArr[bIdx] = new org.opencv.core.Point(srcPoint.x, srcPoint.y);
                    bIdx++;
                    if (bIdx > 2) {
                        break;
                    }
                }
                // getAffineTransform receives the image points first and the output points second,
                // so the matrix maps image pixels into the output crop.
                MatOfPoint2f srcMat = new MatOfPoint2f(srcArr);
                MatOfPoint2f dstMat = new MatOfPoint2f(dstArr);

                // 获取仿射变换矩阵
                Mat affineMatrix = Imgproc.getAffineTransform(dstMat, srcMat);
                Mat resultMat = new Mat();
                // The image is still 32-bit from the light check; it returns to 8-bit BGR before
                // warping, so the crop has the layout getBitmapByMat reads. Output size is output
                // width × 1.5 card heights.
                mat.convertTo(mat, CvType.CV_8UC3);
                Imgproc.warpAffine(mat, resultMat, affineMatrix, new Size(wid, addHeight));

                colorBarData.setImageMat(resultMat);
                colorBarData.setPaperPoints(paperPoints);
                colorBarData.setColorBarPoints(colorBarPoints);
                // Box bounds are stored in output-crop pixels, shifted by the left offset.
                // Example: offset 40 and width 450 give 160 and 370.
                colorBarData.setBoxXStart((int) (boxXStart + boxXStartN));
                colorBarData.setBoxXEnd((int) (boxXEnd + boxXStartN));
                colorBarData.setArUcoCode(arucoBar1 + "," + arucoBar2 + "," + arucoBar3 + "," + arucoBar4);
            }
        }
        // The colour Mat is released at the end; the warped copy is a separate Mat held by the
        // result.
        mat.release();
        return colorBarData;
    }

    /**
     * 识别带有ArUco的试纸条获取码的位置
     *
     * @param bitmap
     * @return
     */
    public static ColorBarData detectStripArUcoToColorBar(Bitmap bitmap) {
        // Strip variant: accepts ids 5–9 and 500–999 and keeps the first two accepted detections
        // in detection order, each as 8 ints of corner x/y. Error code 1 when none is accepted;
        // otherwise the code string is "id1,id2", with "0" standing for a missing second id.
        int[][] arUcoPoints = null;
        Mat mat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, mat);
        Mat matGray = new Mat();
        Imgproc.cvtColor(mat, matGray, Imgproc.COLOR_BGRA2GRAY);
        int dictionaryNumber = 3;
        Dictionary aruco_dict = Aruco.getPredefinedDictionary(dictionaryNumber);
        List<Mat> corners = new LinkedList<Mat>();
        corners.clear();
        MatOfInt ids = new MatOfInt();
        Aruco.detectMarkers(matGray, aruco_dict, corners, ids);

        matGray.release();
        ColorBarData colorBarData = new ColorBarData();

        String arucoBar1 = "0";
        String arucoBar2 = "0";
        int size = corners.size();
        if (size > 0) {
            arUcoPoints = new int[2][8];
            List<Integer> integerList = ids.toList();
            int validSize = 0;
            for (int i = 0; i < size; i++) {
                int id = integerList.get(i);
                if ((id >= 5 && id < 10) || (id >= 500 && id < 1000)) {
                    validSize += 1;
                    if (validSize == 1) {
                        arucoBar1 = id + "";
                    } else if (validSize == 2) {
                        arucoBar2 = id + "";
                    } else {
                        // A third accepted marker ends the scan; later detections are not
                        // examined.
                        break;
                    }
                    Mat iCorner = corners.get(i);
                    //iCorner为标记4个角的坐标
                    double[] locationArray = iCorner.get(0, 0);
                    double x1 = locationArray[0];
                    double y1 = locationArray[1];
                    locationArray = iCorner.get(0, 1);
                    double x2 = locationArray[0];
                    double y2 = locationArray[1];
                    locationArray = iCorner.get(0, 2);
                    double x3 = locationArray[0];
                    double y3 = locationArray[1];
                    locationArray = iCorner.get(0, 3);
                    double x4 = locationArray[0];
                    double y4 = locationArray[1];

                    int index = validSize - 1;
                    arUcoPoints[index][0] = (int) x1;
                    arUcoPoints[index][1] = (int) y1;

                    arUcoPoints[index][2] = (int) x2;
                    arUcoPoints[index][3] = (int) y2;

                    arUcoPoints[index][4] = (int) x3;
                    arUcoPoints[index][5] = (int) y3;

                    arUcoPoints[index][6] = (int) x4;
                    arUcoPoints[index][7] = (int) y4;
                } else {
                    LogUtils.d("错误ID:" + id);
                }
            }
        }

        if (TextUtils.equals("0", arucoBar1) && TextUtils.equals("0", arucoBar2)) {
            colorBarData.setErrorCode(1);
        } else {
            colorBarData.setArUcoCode(arucoBar1 + "," + arucoBar2);
            colorBarData.setArUcoPoints(arUcoPoints);
        }
        return colorBarData;
    }

    /**
     * Writes four points into 1-based slot idx of the 32-int slot array, pars[0] to pars[3]
     * landing as corners 0 to 3, truncated to int.
     */
    private static void setArUcoResultPointMap(int[] colorBarPoints, int idx, Point[] pars) {
        int index = idx;

        double xRef1 = pars[0].x;
        double yRef1 = pars[0].y;
        double xRef2 = pars[1].x;
        double yRef2 = pars[1].y;
        double xRef4 = pars[2].x;
        double yRef4 = pars[2].y;
        double xRef3 = pars[3].x;
        double yRef3 = pars[3].y;


        colorBarPoints[8 * (index - 1) + 0] = (int) xRef1;
        colorBarPoints[8 * (index - 1) + 1] = (int) yRef1;

        colorBarPoints[8 * (index - 1) + 2] = (int) xRef2;
        colorBarPoints[8 * (index - 1) + 3] = (int) yRef2;

        colorBarPoints[8 * (index - 1) + 4] = (int) xRef4;
        colorBarPoints[8 * (index - 1) + 5] = (int) yRef4;

        colorBarPoints[8 * (index - 1) + 6] = (int) xRef3;
        colorBarPoints[8 * (index - 1) + 7] = (int) yRef3;
    }

    /**
     * 计算直线与矩形边框的交点
     *
     * @param x1            直线上的点
     * @param y1            直线上的点
     * @param x2            直线上的点
     * @param y2            直线上的点
     * @param rectBoxLeft   矩形左边界
     * @param rectBoxTop    矩形上边界
     * @param rectBoxRight  矩形右边界
     * @param rectBoxBottom 矩形下边界
     * @return
     */
    public static HashMap<String, Point> lineRectIntersection(int x1, int y1, int x2, int y2, int rectBoxLeft, int rectBoxTop, int rectBoxRight, int rectBoxBottom) {

        // Builds y = kx + b through the two points and tests it against each border with inclusive
        // bounds. Keys 0 and 1 are crossings of the vertical borders, 0 on x1's side; keys 2 and 3
        // those of the horizontal borders, 2 on y1's side. Coordinates are truncated to int.
        // Example: (0, 10)–(100, 20) in box 0, 0, 200, 100 gives key 0 (0, 10) and key 1 (200,
        // 30); its top and bottom crossings fall outside and are omitted.
        HashMap<String, Point> result = new HashMap<>();

        //计算斜率
        double k = (y2 - y1) * 1.0f / (x2 - x1);
        //计算截距
        double b = y1 - x1 * k;

        //左右侧点计算
        if (x2 > x1) {
            //计算起始边
            int line1Y2 = (int) (k * rectBoxLeft + b);
            if (line1Y2 >= rectBoxTop && line1Y2 <= rectBoxBottom) {
                result.put("0", new Point(rectBoxLeft, line1Y2));
            }
            //计算终止边
            int line2Y2 = (int) (k * rectBoxRight + b);
            if (line2Y2 >= rectBoxTop && line2Y2 <= rectBoxBottom) {
                result.put("1", new Point(rectBoxRight, line2Y2));
            }
        } else {
            //计算起始边
            int line1Y2 = (int) (k * rectBoxRight + b);
            if (line1Y2 >= rectBoxTop && line1Y2 <= rectBoxBottom) {
                result.put("0", new Point(rectBoxRight, line1Y2));
            }
            //计算终止边
            int line2Y2 = (int) (k * rectBoxLeft + b);
            if (line2Y2 >= rectBoxTop && line2Y2 <= rectBoxBottom) {
                result.put("1", new Point(rectBoxLeft, line2Y2));
            }
        }

        // For a horizontal line k is 0, so these divisions give an infinite x that the int cast
        // turns into an extreme value the bounds reject, unless the line lies exactly on that
        // border.
        if (y2 > y1) {
            //计算起始边
            int line1X2 = (int) ((rectBoxTop - b) / k);
            if (line1X2 >= rectBoxLeft && line1X2 <= rectBoxRight) {
                result.put("2", new Point(line1X2, rectBoxTop));
            }
            //计算终止边
            int line2X2 = (int) ((rectBoxBottom - b) / k);
            if (line2X2 >= rectBoxLeft && line2X2 <= rectBoxRight) {
                result.put("3", new Point(line2X2, rectBoxBottom));
            }

        } else {
            //计算起始边
            int line1X2 = (int) ((rectBoxBottom - b) / k);
            if (line1X2 >= rectBoxLeft && line1X2 <= rectBoxRight) {
                result.put("2", new Point(line1X2, rectBoxBottom));
            }
            //计算终止边
            int line2X2 = (int) ((rectBoxTop - b) / k);
            if (line2X2 >= rectBoxLeft && line2X2 <= rectBoxRight) {
                result.put("3", new Point(line2X2, rectBoxTop));
            }
        }


        return result;
    }


    /**
     * Fits an affine map from card-model units to image pixels using the first three keys of
     * targetMap (each must also be in refMap, and the three points must not be collinear), then
     * maps the yWidth × yHeight rectangle at (refPointX, refPointY). Returns its corners top-left,
     * top-right, bottom-right, bottom-left, truncated to int. Example: if image = 10 × model +
     * (100, 50), refPoint (24.5, 0) with size 3.5 gives (345, 50), (380, 50), (380, 85), (345,
     * 85).
     */
    private static Point[] findPoints(HashMap<String, double[]> refMap, HashMap<String, Point> targetMap, double refPointX, double refPointY, double yWidth, double yHeight) {
        //使用3点计算仿射变换矩阵
        org.opencv.core.Point[] srcPoint = new org.opencv.core.Point[3];
        org.opencv.core.Point[] targetPoint = new org.opencv.core.Point[3];
        int idx = 0;
        for (String key : targetMap.keySet()) {
            double[] rPoint = refMap.get(key);
            Point tPoint = targetMap.get(key);
            srcPoint[idx] = new org.opencv.core.Point(rPoint[0], rPoint[1]);
            targetPoint[idx] = new org.opencv.core.Point(tPoint.x, tPoint.y);
            idx++;
            if (idx > 2) {
                break;
            }
        }

        MatOfPoint2f srcArry = new MatOfPoint2f(srcPoint);
        MatOfPoint2f targetArry = new MatOfPoint2f(targetPoint);

        // 获取仿射变换矩阵
        Mat affineMatrix = Imgproc.getAffineTransform(srcArry, targetArry);

        //获取四个坐标点
        Mat point1 = new Mat(3, 1, CvType.CV_64FC1);
        // Each corner is a homogeneous column (x, y, 1); multiplying the 2 × 3 matrix by it with
        // gemm yields the 2 × 1 image point.
        double[] point1A = new double[]{refPointX, refPointY, 1};
        point1.put(0, 0, point1A[0], point1A[1], point1A[2]);


        Mat ta1 = new Mat();
        Core.gemm(affineMatrix, point1, 1, new Mat(), 0, ta1);


        Mat point2 = new Mat(3, 1, CvType.CV_64FC1);
        double[] point2A = new double[]{refPointX + yWidth, refPointY, 1};
        point2.put(0, 0, point2A);

        Mat ta2 = new Mat();
        Core.gemm(affineMatrix, point2, 1, new Mat(), 0, ta2);

        Mat point3 = new Mat(3, 1, CvType.CV_64FC1);
        double[] point3A = new double[]{refPointX + yWidth, refPointY + yHeight, 1};
        point3.put(0, 0, point3A);

        Mat ta3 = new Mat();
        Core.gemm(affineMatrix, point3, 1, new Mat(), 0, ta3);

        Mat point4 = new Mat(3, 1, CvType.CV_64FC1);
        double[] point4A = new double[]{refPointX, refPointY + yHeight, 1};
        point4.put(0, 0, point4A);

        Mat ta4 = new Mat();
        Core.gemm(affineMatrix, point4, 1, new Mat(), 0, ta4);


        Point[] points = new Point[4];
        points[0] = new Point((int) ta1.get(0, 0)[0], (int) ta1.get(1, 0)[0]);
        points[1] = new Point((int) ta2.get(0, 0)[0], (int) ta2.get(1, 0)[0]);

        points[2] = new Point((int) ta3.get(0, 0)[0], (int) ta3.get(1, 0)[0]);
        points[3] = new Point((int) ta4.get(0, 0)[0], (int) ta4.get(1, 0)[0]);

        return points;
    }

    /**
     * Reads the four corners of 1-based slot index as keys 0 to 3; slot 2 corner 0 comes from
     * indices 8 and 9.
     */
    private static HashMap<String, Point> getArUcoResultPointMap(int[] data, int index) {
        HashMap<String, Point> result = new HashMap<>();
        int startIdx = (index - 1) * 8;
        result.put("0", new Point(data[startIdx + 0], data[startIdx + 1]));
        result.put("1", new Point(data[startIdx + 2], data[startIdx + 3]));
        result.put("2", new Point(data[startIdx + 4], data[startIdx + 5]));
        result.put("3", new Point(data[startIdx + 6], data[startIdx + 7]));
        return result;
    }


    /**
     * Sends the four points of result to getRectPic and unpacks two images from the reply: [0] and
     * [1] are the first image's width and height, [2] and [3] the second's. The first image's BGR
     * values start at index 5 and the second's one past its end. Returns them in that order as
     * RGBA bitmaps; all four points of result must be non-null.
     */
    public static Bitmap[] bitmapAddPix(PaperCoordinatesData result, Bitmap bitmap, int tAdd) {
        Mat mat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, mat);
        int height = mat.height();
        int width = mat.width();
        //android 需要使用
        int[] cvtPix = new int[height * width * 3];
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGB2BGR);
        mat.convertTo(mat, CvType.CV_32SC3);
        mat.get(0, 0, cvtPix);

        int[] bitmapData = new int[]{
                result.getPoint1().x,
                result.getPoint1().y,
                result.getPoint2().x,
                result.getPoint2().y,
                result.getPoint3().x,
                result.getPoint3().y,
                result.getPoint4().x,
                result.getPoint4().y
        };
        //矫正之后
        int[] imageData = YunchengLhCut2.getRectPic(cvtPix, width, height, bitmapData, 8, 0, tAdd);

        int imageWidth = imageData[0];
        int imageHeight = imageData[1];
        int scanWidth = imageData[2];
        int scanHeight = imageData[3];

        byte[] resultData = new byte[imageWidth * imageHeight * 3];
        getImageByte(imageData, resultData, 5);
        Mat mat1 = new Mat(imageHeight, imageWidth, CvType.CV_8UC3);
        mat1.put(0, 0, resultData);

        Bitmap aiBitmap = getBitmapByMat(mat1);

        byte[] rawResultData = new byte[scanWidth * scanHeight * 3];
        // Example: a 100 × 50 first image fills indices 5 to 15004, so the second starts at 15006.
        getImageByte(imageData, rawResultData, 5 + (imageWidth * imageHeight * 3) + 1);
        Mat matRaw1 = new Mat(scanHeight, scanWidth, CvType.CV_8UC3);
        matRaw1.put(0, 0, rawResultData);

        Bitmap rawBitmap = getBitmapByMat(matRaw1);


        Bitmap[] bitmaps = new Bitmap[2];
        bitmaps[0] = aiBitmap;
        bitmaps[1] = rawBitmap;
        return bitmaps;
    }

    /**
     * Rescales the four corner points from the camera preview to the screen by the ratio of their
     * shorter sides. Returns the input unchanged when camera or data is null or the shorter sides
     * match, and null when the preview size cannot be read. Otherwise a copy from
     * createPaperCoordinatesData is updated point by point, skipping null points. Example: screen
     * short side 1080 and preview short side 720 give ratio 1.5, so (200, 300) becomes (300, 450).
     */
    public static PaperCoordinatesData convertPointToScreen(Camera camera, int width, int height, PaperCoordinatesData oldPaperCoordinatesData) {
        if (camera == null || oldPaperCoordinatesData == null) {
            return oldPaperCoordinatesData;
        }
        int screenWidth = width;
        int screenHeight = height;
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        Camera.Size previewSize = null;
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            previewSize = cameraParameters.getPreviewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previewSize == null) {
            return null;
        }
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        if (previewWidth > previewHeight) {
            previewWidth = previewHeight;
        }
        if (previewWidth == screenWidth) {
            return oldPaperCoordinatesData;
        }
        PaperCoordinatesData newPaperCoordinatesData = PaperCoordinatesData.createPaperCoordinatesData(oldPaperCoordinatesData);
        float ratio = screenWidth * 1.0f / previewWidth;

        Point vPoint = newPaperCoordinatesData.getPoint1();
        int x = 0;
        int y = 0;
        vPoint = oldPaperCoordinatesData.getPoint1();
        if (vPoint != null) {
            x = (int) (vPoint.x * ratio);
            y = (int) (vPoint.y * ratio);
            newPaperCoordinatesData.getPoint1().x = x;
            newPaperCoordinatesData.getPoint1().y = y;
        }

        x = 0;
        y = 0;
        vPoint = oldPaperCoordinatesData.getPoint2();
        if (vPoint != null) {
            x = (int) (vPoint.x * ratio);
            y = (int) (vPoint.y * ratio);
            newPaperCoordinatesData.getPoint2().x = x;
            newPaperCoordinatesData.getPoint2().y = y;
        }


        x = 0;
        y = 0;
        vPoint = oldPaperCoordinatesData.getPoint3();
        if (vPoint != null) {
            x = (int) (vPoint.x * ratio);
            y = (int) (vPoint.y * ratio);
            newPaperCoordinatesData.getPoint3().x = x;
            newPaperCoordinatesData.getPoint3().y = y;
        }

        x = 0;
        y = 0;
        vPoint = oldPaperCoordinatesData.getPoint4();
        if (vPoint != null) {
            x = (int) (vPoint.x * ratio);
            y = (int) (vPoint.y * ratio);
            newPaperCoordinatesData.getPoint4().x = x;
            newPaperCoordinatesData.getPoint4().y = y;
        }

        return newPaperCoordinatesData;
    }

    /**
     * Scales the bitmap uniformly so its width equals the screen's shorter side; returns the same
     * instance if the width already matches and null for a null bitmap. Example: a 720 × 960
     * bitmap on a 1080 × 1920 screen becomes 1080 × 1440.
     */
    public static Bitmap convertFrameToScreen(int width, int height, Bitmap tempBitmap) {
        if (tempBitmap == null) {
            return null;
        }

        int screenWidth = width;
        int screenHeight = height;
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        int bitmapWidth = tempBitmap.getWidth();
        if (bitmapWidth == screenWidth) {
            return tempBitmap;
        }

        //按屏幕宽度缩放图片
        Bitmap aiBitmap = null;
        float bitmapRatio = screenWidth * 1.0f / bitmapWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(bitmapRatio, bitmapRatio);
        aiBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
        return aiBitmap;
    }

    /**
     * Shorthand for the four-argument version with no rotation; tempCrop becomes the top offset
     * oldCrop.
     */
    public static Bitmap convertCenterFrameToBitmap(byte[] dataByte, Camera camera, int tempCrop) {
        return convertCenterFrameToBitmap(dataByte, camera, 0, tempCrop);
    }

    /**
     * Converts an NV21 preview buffer to RGBA, rotates it by mDegree and takes the top-left square
     * whose side is the preview's shorter side, clamped to the rotated image. That square is
     * resized to oldCrop × oldCrop when its side differs, oldCrop first being capped at newCrop.
     * Returns null if the preview size cannot be read.
     */
    @Deprecated
    public static Bitmap convertFrameToBitmap(byte[] dataByte, Camera camera, int oldCrop, int newCrop, int mDegree) {
        Camera.Size previewSize = null;
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            previewSize = cameraParameters.getPreviewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previewSize == null) {
            return null;
        }
        if (oldCrop > newCrop) {
            oldCrop = newCrop;
        }
        long start = System.currentTimeMillis();
        Mat yuvMat = new Mat();
        int width = previewSize.width;
        int height = previewSize.height;
        // NV21 holds a full-size luma plane followed by half as many rows of interleaved chroma,
        // so the buffer is read as height × 1.5 rows of width bytes. Example: 1280 × 720 needs
        // 1080 rows.
        yuvMat.create(height + height / 2, width, CvType.CV_8UC1);
        yuvMat.put(0, 0, dataByte);

        Mat rgba = new Mat(height, width, CvType.CV_8UC4);
        Imgproc.cvtColor(yuvMat, rgba, Imgproc.COLOR_YUV2RGBA_NV21);

        // 90 rotates clockwise (transpose, then mirror around the vertical axis), 270
        // counter-clockwise (transpose, then mirror around the horizontal axis), and 180 flips
        // both axes; other values leave the frame as is. After 90 or 270 rows and columns swap.
        if (mDegree == 90) {
            Core.transpose(rgba, rgba);
            Core.flip(rgba, rgba, 1);
        } else if (mDegree == 180) {
            Core.flip(rgba, rgba, -1);
        } else if (mDegree == 270) {
            Core.transpose(rgba, rgba);
            Core.flip(rgba, rgba, 0);
        }

        int width1 = width;
        int x = 0;
        int y = 0;
        if (width > height) {
            width1 = height;
        }

        int rWidth = rgba.rows();
        int cWidth = rgba.cols();

        // Clamping keeps the Rect inside the rotated Mat, whose row and column counts may be
        // swapped from the preview size.
        x = Math.max(0, Math.min(x, cWidth));
        y = Math.max(0, Math.min(y, rWidth));
        int w = Math.max(0, Math.min(width1, cWidth - x));
        int h = Math.max(0, Math.min(width1, rWidth - y));

        Mat tempMat = rgba.submat(new Rect(x, y, w, h));


        if (w != oldCrop) {
            Mat cropImage = new Mat(oldCrop, oldCrop, CvType.CV_8UC4);
            Imgproc.resize(tempMat, cropImage, cropImage.size());
            tempMat = cropImage;
        }
        Bitmap tempBitmap = Bitmap.createBitmap(tempMat.cols(), tempMat.rows(), Bitmap.Config.ARGB_8888);

        org.opencv.android.Utils.matToBitmap(tempMat, tempBitmap);

        return tempBitmap;
    }

    /**
     * 多线程中使用（不能提前释放Mat)
     *
     * @param dataByte
     * @param camera
     * @param mDegree
     * @param oldCrop
     * @return
     */
    public static Bitmap convertCenterFrameToBitmap(byte[] dataByte, Camera camera, int mDegree, int oldCrop) {
        // Same decode and rotation as convertFrameToBitmap, but the square is shifted down: its
        // top is half the difference of the preview sides minus oldCrop, clamped to the image.
        // Example: a 1280 × 720 preview rotated 90 is 720 wide and 1280 tall; with oldCrop 100 the
        // 720-pixel square starts at row 180. Height is capped at the rows left below the top, so
        // an unrotated landscape frame yields a shorter strip.
        Camera.Size previewSize = null;
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            previewSize = cameraParameters.getPreviewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previewSize == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        Mat yuvMat = new Mat();
        int width = previewSize.width;
        int height = previewSize.height;
        yuvMat.create(height + height / 2, width, CvType.CV_8UC1);
        yuvMat.put(0, 0, dataByte);

        Mat rgba = new Mat(height, width, CvType.CV_8UC4);
        Imgproc.cvtColor(yuvMat, rgba, Imgproc.COLOR_YUV2RGBA_NV21);
        if (mDegree == 90) {
            Core.transpose(rgba, rgba);
            Core.flip(rgba, rgba, 1);
        } else if (mDegree == 180) {
            Core.flip(rgba, rgba, -1);
        } else if (mDegree == 270) {
            Core.transpose(rgba, rgba);
            Core.flip(rgba, rgba, 0);
        }

        int width1 = width;
        int x = 0;
        int y = Math.abs((width - height) / 2);
        if (width > height) {
            width1 = height;
        }
        int topCrop = y - oldCrop;
        int rWidth = rgba.rows();
        int cWidth = rgba.cols();


        x = Math.max(0, Math.min(x, cWidth));
        y = Math.max(0, Math.min(topCrop, rWidth));
        int w = Math.max(0, Math.min(width1, cWidth - x));
        int h = Math.max(0, Math.min(width1, rWidth - y));

        Mat tempMat = rgba.submat(new Rect(x, y, w, h));

        Bitmap tempBitmap = Bitmap.createBitmap(tempMat.width(), tempMat.height(), Bitmap.Config.ARGB_8888);

        org.opencv.android.Utils.matToBitmap(tempMat, tempBitmap);
        return tempBitmap;
    }

    /**
     * Reads a non-empty 3-channel BGR Mat and returns an RGBA bitmap of the same size, or null for
     * a null or empty Mat; conversion goes into a new Mat, leaving the input as it was.
     */
    public static Bitmap getBitmapByMat(Mat mat) {
        if (mat != null && !mat.empty()) {
            Bitmap outputImage = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
            // 创建一个新的 mat
            Mat sMat = new Mat();
            Imgproc.cvtColor(mat, sMat, Imgproc.COLOR_BGR2RGBA);
            org.opencv.android.Utils.matToBitmap(sMat, outputImage);
            return outputImage;
        } else {
            return null;
        }


    }

    /**
     * Writes the bitmap as JPEG at quality 100; any exception is printed to standard output and
     * not rethrown, so the caller cannot tell whether the file was written.
     */
    public static void saveBitmap(Bitmap bit, String filePath) {
        try {
            File file = new File(filePath);
            FileOutputStream fOut = new FileOutputStream(file);
            bit.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e1) {
            System.out.print(e1.getMessage());
        }
    }

    /**
     * Copies each byte as an unsigned value 0–255, so byte −1 becomes 255; result must be at least
     * as long as data.
     */
    public static void byteToInt(int[] result, byte[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            result[i] = data[i] & 0XFF;
        }
    }

    /**
     * Fills data from result starting at offset add, keeping the low 8 bits of each int; result
     * must hold add + data.length values. Example: 200 becomes byte −56, which reads back as 200
     * when treated as unsigned.
     */
    public static void getImageByte(int[] result, byte[] data, int add) {
        int len = data.length;

        for (int i = 0; i < len; i++) {
            data[i] = (byte) result[i + add];
        }
    }


    /**
     * Copies result from index add to its end into data from index 0, narrowing each int to a
     * byte; data must hold result.length − add values.
     */
    public static void intToByte(int[] result, byte[] data, int add) {
        int len = result.length;
        for (int i = add; i < len; i++) {
            data[i - add] = (byte) result[i];
        }
    }


    /**
     * Turns each 4-value pixel into 3 values in reverse channel order, dropping the fourth: [10,
     * 20, 30, 255] becomes [30, 20, 10]. result needs three quarters of bs's length.
     */
    private static void chanel4ToChanel3(int[] bs, int[] result) {
        int len = bs.length;
        for (int i = 0; i < len; i++) {
            if (i % 4 == 0) {
                result[(i / 4) * 3] = bs[i + 2];
                result[(i / 4) * 3 + 1] = bs[i + 1];
                result[(i / 4) * 3 + 2] = bs[i];
            }
        }
    }


    // 判断点是否在规定区域内
    public static boolean inRegion(Point yellowPoint, int x, int y, int w, int h) {
        // Bounds are inclusive on all four sides, so with x 0 and w 720 an x of exactly 720 counts
        // as inside; a null point is outside.
        if (yellowPoint == null) {
            return false;
        }
        if (yellowPoint.x >= x) {
            if (yellowPoint.y >= y) {
                if (yellowPoint.x <= x + w) {
                    if (yellowPoint.y <= y + h) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lays the four given points out as an xWidth × xHeight rectangle at the reference point (keys
     * 0 to 3 = top-left, top-right, bottom-right, bottom-left), then maps the yWidth × yHeight
     * rectangle at (offsetX, offsetY) through the affine fit of the other findPoints.
     */
    private static Point[] findPoints(HashMap<String, Point> arUcoResultPoints, double refPointX, double refPointY, double xWidth, double xHeight, double offsetX, double offsetY, double yWidth, double yHeight) {
        HashMap<String, double[]> refMap = new HashMap<>();
        refMap.put("0", new double[]{
                        refPointX,
                        refPointY}
        );
        refMap.put("1", new double[]{
                        refPointX + xWidth,
                        refPointY}
        );
        refMap.put("2", new double[]{
                        refPointX + xWidth,
                        refPointY + xHeight}
        );
        refMap.put("3", new double[]{
                        refPointX,
                        refPointY + xHeight}
        );
        return findPoints(refMap, arUcoResultPoints, offsetX, offsetY, yWidth, yHeight);
    }

    /**
     * Straight-line distance, computed in float.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Decodes NV21 to RGBA, rotates by mDegree and returns the top-left square whose side is the
     * preview's shorter side, clamped to the rotated image, without resizing. Returns null if the
     * preview size cannot be read.
     */
    public static Bitmap convertFrameToBitmap(byte[] dataByte, Camera camera, int mDegree) {
        Camera.Size previewSize = null;
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            previewSize = cameraParameters.getPreviewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previewSize == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        Mat yuvMat = new Mat();
        int width = previewSize.width;
        int height = previewSize.height;
        yuvMat.create(height + height / 2, width, CvType.CV_8UC1);
        yuvMat.put(0, 0, dataByte);

        Mat rgba = new Mat(height, width, CvType.CV_8UC4);
        Imgproc.cvtColor(yuvMat, rgba, Imgproc.COLOR_YUV2RGBA_NV21);
        if (mDegree == 90) {
            Core.transpose(rgba, rgba);
            Core.flip(rgba, rgba, 1);
        } else if (mDegree == 180) {
            Core.flip(rgba, rgba, -1);
        } else if (mDegree == 270) {
            Core.transpose(rgba, rgba);
            Core.flip(rgba, rgba, 0);
        }

        int width1 = width;
        int x = 0;
        int y = 0;
        if (width > height) {
            x = 0;
            y = 0;
            width1 = height;
        } else {
            x = 0;
            y = 0;
            width1 = width;
        }
        int rWidth = rgba.rows();
        int cWidth = rgba.cols();

        x = Math.max(0, Math.min(x, cWidth));
        y = Math.max(0, Math.min(y, rWidth));
        int w = Math.max(0, Math.min(width1, cWidth - x));
        int h = Math.max(0, Math.min(width1, rWidth - y));

        Mat tempMat = rgba.submat(new Rect(x, y, w, h));

        Bitmap tempBitmap = Bitmap.createBitmap(tempMat.width(), tempMat.height(), Bitmap.Config.ARGB_8888);

        org.opencv.android.Utils.matToBitmap(tempMat, tempBitmap);
        return tempBitmap;
    }

    /**
     * 图片清晰度算法
     *
     * @param bitMap 图像数据
     * @return
     */
    public static double blurLevel2(Bitmap bitMap) {
        // Converts the bitmap to an RGBA Mat and scores it with the Mat version; an empty Mat
        // scores 0.
        Mat src = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitMap, src);
        if (src.empty())
            return 0;
        return blurLevel2(src);
    }

    /**
     * Sharpness score: the standard deviation of the Laplacian of the grey image, rounded to two
     * decimals. Sharp edges give large second-derivative swings and a higher score, while a flat
     * or blurred image scores near 0; the mean output is not part of the score. Null or empty
     * input scores 0.
     */
    public static double blurLevel2(Mat grayMat) {
        if (grayMat == null || grayMat.empty())
            return 0;
        Mat dst = new Mat();
        Mat gray = new Mat();
        // 灰度
        Imgproc.cvtColor(grayMat, gray, Imgproc.COLOR_BGR2GRAY);
        // 拉普拉斯变换
        Imgproc.Laplacian(gray, dst, CvType.CV_64F);
        // 获取均值和标准差
        MatOfDouble median = new MatOfDouble();
        MatOfDouble std = new MatOfDouble();
        Core.meanStdDev(dst, median, std);
        return roundTo2DecimalPlaces(std.get(0, 0)[0]);
    }

    /**
     * 图片清晰度高精度算法
     *
     * @param bitMap 图像数据
     * @return
     */
    public static double blurHighLevel2(Bitmap bitMap) {
        Mat src = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitMap, src);
        if (src.empty())
            return 0;
        return blurHighLevel2(src);
    }

    /**
     * 图片清晰度高精度算法
     *
     * @param grayMat 图像数据
     * @return
     */
    public static double blurHighLevel2(Mat grayMat) {
        // Same score computed on a half-width, half-height copy, a quarter of the pixels; null or
        // empty input scores 0.
        if (grayMat == null || grayMat.empty())
            return 0;
        Size size = new Size(grayMat.width() * 0.5f, grayMat.height() * 0.5f);
        Mat dst = new Mat(size, CvType.CV_64F);
        Imgproc.resize(grayMat, dst, size);
        Mat gray = new Mat();
        Mat laplacian = new Mat();
        Imgproc.cvtColor(dst, gray, Imgproc.COLOR_BGR2GRAY);
        Imgproc.Laplacian(gray, laplacian, CvType.CV_64F);
        MatOfDouble median = new MatOfDouble();
        MatOfDouble std = new MatOfDouble();
        Core.meanStdDev(laplacian, median, std);
        return roundTo2DecimalPlaces(std.get(0, 0)[0]);
    }

    /**
     * double 保留两位小数点，返回double类型
     *
     * @param value
     * @return
     */
    public static double roundTo2DecimalPlaces(double value) {
        // Builds the BigDecimal from the exact binary double before rounding half-up, so 2.675,
        // stored as slightly less, rounds to 2.67. NaN or infinity makes the constructor throw
        // NumberFormatException.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 获取方向
     */
    public static int getDegree(Activity activity) {
        // Maps display rotation to a frame rotation: 0 → 90, 1 → 0, 2 → 270, 3 → 180, the values
        // the frame converters handle. A null activity gives 0.
        int degree = 0;
        int rotateing = 0;

        if (activity != null) {
            rotateing = activity.getWindowManager().getDefaultDisplay().getRotation();
            switch (rotateing) {
                case 0://Surface.ROTATION_0
                    degree = 90;
                    break;
                case 1://Surface.ROTATION_90
                    degree = 0;
                    break;
                case 2://Surface.ROTATION_180
                    degree = 270;
                    break;
                case 3://Surface.ROTATION_270
                    degree = 180;
                    break;
            }
        }
        return degree;
    }
}
