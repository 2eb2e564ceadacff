/*
 * Wraps the legacy android.hardware.Camera API in one lazily created shared controller that opens
 * the camera, previews on a SurfaceView, and turns preview frames and captured photos into cropped
 * bitmaps. The expected order is doOpenCamera, then doStartPreview with the surface, then
 * doTakePicture or takePicture while previewing, and doStopCamera to release. previewCallback
 * hands preview frames one at a time to the PreviewListener, gated by frameEnabled.
 * pictureCallback saves a cropped strip and a compressed full image, then posts an OvulationRecord
 * on the EventBus; takePicture instead crops a caller-given region and returns it with a blur
 * score through BitmapCallback.
 */
package com.jalnolor.shecare.record;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.jalnolor.papersdk.util.TensorFlowTools;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.ImageUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.stickycalendar.save.bean.OvulationRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CameraController {
    private static final String TAG = "a";
    private static CameraController instance;
    private Activity activity;
    private Camera camera;
    private boolean previewing = false;
    private SurfaceView surfaceView;
    private PreviewListener previewListener;
    /**
     * While true, the next preview frame is converted and delivered, and each delivery sets it
     * false again; doOpenCamera or running resetPreviewTask lets another frame through.
     */
    private boolean frameEnabled = true;
    private boolean flashOn;
    /**
     * Reread after setParameters in configureCameraPreview, so it holds the values the driver
     * accepted rather than the ones requested.
     */
    private Camera.Parameters cameraParameters;
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }
    };
    /**
     * Crop size, file name and extension stored by doTakePicture and read later by pictureCallback
     * when the JPEG arrives.
     */
    private int photoWidth;
    private int photoHeight;
    private String photoName;
    private String photoExtension;
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (!frameEnabled) {
                return;
            }
            if (frameEnabled) {
                Bitmap bitmap = convertPreviewToBitmap(data, camera);
                if (previewListener != null) {
                    previewListener.previewBitmap(bitmap);
                }
                Log.i(TAG, "获取视频流>>>");
                frameEnabled = false;
            }

            // Replaced by a fresh Runnable on every callback that reaches this point; it changes
            // nothing until some caller runs it.
            resetPreviewTask = new Runnable() {
                @Override
                public void run() {
                    frameEnabled = true;
                }
            };
        }
    };
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap photo = null;
            if (null != data) {
                photo = BitmapFactory.decodeByteArray(data, 0, data.length);// data是字节数据，将其解析成相应的Bitmap对象
                // Preview is stopped and previewing cleared, so doTakePicture returns false until
                // doStartPreview starts the preview again.
                CameraController.this.camera.stopPreview();
                previewing = false;
            }

            if (photo != null) {
                Bitmap bitmap = ImageUtils.rotateBitmapByDegree(photo, 90);
                // The strip is centred horizontally and its top is (height + photoHeight) / 3.
                // Example: a rotated 1080x1920 photo with a 400x100 crop gives cropX = 540 - 200 =
                // 340 and cropY = (1920 + 100) / 3 = 673, or 733 with the notch shift;
                // createBitmap throws if the region leaves the bitmap.
                int cropX = bitmap.getWidth() / 2 - photoWidth / 2;
                int cropY = (bitmap.getHeight() + photoHeight) / 3;
                int notchHeight = 0;
                // Looks up a system dimen named "notch_height"; any positive size moves the crop
                // down by a fixed 60 px, whatever its value.
                int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
                if (resourceId > 0) {
                    notchHeight = activity.getResources().getDimensionPixelSize(resourceId);
                }
                if (notchHeight > 0) {
                    cropY += 60;
                }
                Bitmap myBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, photoWidth, photoHeight);
                ImageFileUtils.saveBitmap(myBitmap, photoName, activity);//裁剪的试纸条

                // The whole rotated photo is re-encoded at JPEG quality 30 and decoded again, so
                // the saved large image carries that compression.
                byte[] imgData = ImageUtils.compressImgByQuality(bitmap, 30);
                Bitmap image = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                ImageFileUtils.saveBitmap(image, photoName + "_big" + photoExtension, activity);//大图
            }
            // Posted even when data was null or no bitmap was decoded, so subscribers hear of
            // every capture.
            OvulationRecord ovulationRecord = new OvulationRecord();
            EventBus.getDefault().post(ovulationRecord);
        }
    };

    private CameraController() {

    }
    /**
     * Applies a supported range whose minimum and maximum both equal the expected value; Android
     * reports these in frames per second times 1000. With no such range nothing is set and a guess
     * comes from the current range: its minimum if fixed, else half its maximum, e.g. [15000,
     * 30000] gives 15000.
     */
    public static int chooseFixedPreviewFps(Camera.Parameters parameters, int expectedThoudandFps) {
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        for (int[] entry : supportedPreviewFpsRanges) {
            if ((entry[0] == entry[1]) && (entry[0] == expectedThoudandFps)) {
                parameters.setPreviewFpsRange(entry[0], entry[1]);
                return entry[0];
            }
        }
        int[] tmp = new int[2];
        parameters.getPreviewFpsRange(tmp);
        int guess;
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            guess = tmp[1] / 2;
        }
        return guess;
    }

    /**
     * 取得两个手指的间距
     */
    public static float getFingerSpacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1, e.g. (0,0) and (3,4) give 5. With a single
        // pointer, reading index 1 throws before x is assigned, the error is logged, and 0 is
        // returned.
        float x = 0f;
        float y = 0f;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (Exception e) {
            AppLogger.error("getFingerSpacing>>>" + e.getMessage());
        }
        return (float) Math.sqrt(x * x + y * y);
    }


    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Synchronized so concurrent first calls still share one object.
     */
    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    /**
     * Running it sets frameEnabled true so previewCallback delivers the next frame.
     */
    public Runnable resetPreviewTask;

    @Nullable
    private Bitmap convertPreviewToBitmap(byte[] data, Camera camera) {
        long startTime = System.currentTimeMillis();
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream fos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, fos);
        byte[] newImageData = fos.toByteArray();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(newImageData, 0, newImageData.length, options);
        Bitmap rotatedBitmap = ImageUtils.rotateBitmapByDegree(bitmap, TensorFlowTools.getDegree(activity));

        int bitmapWidth = rotatedBitmap.getWidth();
        int bitmapHeight = rotatedBitmap.getHeight();
        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();

        // Scaling is skipped whenever widths already match, even if heights differ. Example: a
        // rotated 1080x1920 frame and a 720x1280 surface give factors 0.667 on both axes, a
        // 720x1280 bitmap, then a 720x720 square.
        if (bitmapWidth != surfaceWidth) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) surfaceWidth / bitmapWidth, (float) surfaceHeight / bitmapHeight);
            rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }

        // Takes the top surfaceWidth x surfaceWidth square. This throws if the scaled height is
        // less than the surface width.
        Bitmap picBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, surfaceWidth, surfaceWidth);
        long endTime = System.currentTimeMillis();
        Log.i(TAG, "视频流转换结束:" + (endTime - startTime));
        return picBitmap;
    }

    /**
     * Does nothing without an open camera. All settings go in one setParameters call before the
     * callback, display and preview start. Picture and preview share the widest size both support;
     * if none is shared, parameters returns null, reading its width throws, and doStartPreview
     * logs it.
     */
    private void configureCameraPreview() throws Exception {
        if (camera != null) {
            cameraParameters = camera.getParameters();
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            cameraParameters.setPreviewFormat(ImageFormat.NV21);
            chooseFixedPreviewFps(cameraParameters, 30);

            Camera.Size previewSize = parameters(camera);
            int pictureWidth = previewSize.width;//图片的宽度和高度
            int pictureHeight = previewSize.height;//图片的宽度和高度
            cameraParameters.setPictureSize(pictureWidth, pictureHeight);                //设置拍摄图片尺寸
            cameraParameters.setPreviewSize(pictureWidth, pictureHeight);                //设置预览图片尺寸
            // Torch comes from the stored flag, so a flash request made before the preview takes
            // effect when it starts.
            if (isOpenFlashLight()) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);        //打开闪光灯
            }
            if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setDisplayOrientation(90);                                        //设置预览图片旋转角度

            // When both continuous modes are supported, this later check replaces the
            // continuous-picture mode with continuous-video.
            if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(cameraParameters);

            camera.cancelAutoFocus();
            camera.setPreviewCallback(previewCallback);                                //设置预览监听函数
            camera.setPreviewDisplay(surfaceView.getHolder());                        //设置预览画面显示位置
            camera.startPreview();                                                    //开始预览
            previewing = true;

            cameraParameters = camera.getParameters();
        }
    }

    public void closeFlashLight() {
        try {
            // The flag changes before the camera is touched, so it is updated even when there is
            // no camera and the call throws; the exception is only logged.
            setOpenFlashLight(false);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            AppLogger.error("closeFlashLight>>" + e.getMessage());
        }
    }

    public void destroy() {
        // Only drops the static reference; the old object's camera and state stay as they are, and
        // the next getInstance builds a fresh controller.
        instance = null;
    }

    public Point doGetPrictureSize() {
        // Needs an open camera; the size is the one chosen in configureCameraPreview.
        Camera.Size size = camera.getParameters().getPictureSize();
        int w = size.width;
        int h = size.height;
        return new Point(w, h);
    }

    public void doOpenCamera(Activity activity) {
        try {
            this.activity = activity;
            frameEnabled = true;
            // Camera.open() opens the first back-facing camera. The listener hears only when this
            // does not throw; on failure the error is logged and the previous camera field is
            // kept.
            camera = Camera.open();
            if (activity instanceof CameraOpenListener) {
                ((CameraOpenListener) activity).cameraHasOpened();
            }
        } catch (Exception e) {
            AppLogger.error("doOpenCamera>>>" + e.getMessage());
        }
    }

    public void doStartPreview(SurfaceView surfaceView) {
        try {
            // When already previewing, this call stops the preview and returns without restarting
            // it, so a second call acts as a stop. previewing is cleared, so the next call starts it again.
            if (previewing) {
                camera.stopPreview();
                previewing = false;
                return;
            }
            this.surfaceView = surfaceView;
            configureCameraPreview();
        } catch (Exception e) {
            AppLogger.error("doStartPreview>>>" + e.getMessage());
        }

    }

    public void doStopCamera() {
        setOpenFlashLight(false);
        if (camera != null) {
            // The callback is cleared before stop and release so no frame reaches previewCallback
            // afterwards; activity is dropped, so doTakePicture must supply it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            frameEnabled = false;
            camera.release();
            camera = null;
            activity = null;
        }
    }

    public boolean doTakePicture(int w, int h, String name, Activity activity, String pictureType) {
        // Activity and extension are stored even when false is returned; size and name only when a
        // capture is issued. True means the request was sent, before pictureCallback runs.
        this.activity = activity;
        this.photoExtension = pictureType;
        if (previewing && camera != null) {
            photoWidth = w;
            photoHeight = h;
            photoName = name;
            camera.cancelAutoFocus();
            camera.takePicture(shutterCallback, null, pictureCallback);
            return true;
        }
        return false;
    }

    public Camera getmCamera() {
        return camera;
    }

    /**
     * Switches to single auto focus and runs one pass with its result ignored; this replaces the
     * continuous mode until configureCameraPreview runs again.
     */
    public void handleFocus(MotionEvent event) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        camera.autoFocus(new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        });
    }

    /**
     * true steps the zoom index up by one and false steps it down, never below 0; exceptions such
     * as a missing camera are logged.
     */
    public void handleZoom(boolean zoomValue) {
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                int maxZoom = params.getMaxZoom();
                int curZoom = params.getZoom();
                if (zoomValue && curZoom < maxZoom) {
                    curZoom++;
                } else if (curZoom > 0) {
                    curZoom--;
                }
                params.setZoom(curZoom);
                camera.setParameters(params);
            }
        } catch (Exception e) {
            AppLogger.error("handleZoom>>>: " + e.getMessage());
        }
    }

    public boolean isOpenFlashLight() {
        return flashOn;
    }

    public void openFlashLight() {
        try {
            setOpenFlashLight(true);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception e) {
            AppLogger.error("openFlashLight>>" + e.getMessage());
        }
    }


    /**
     * Sorts both supported lists widest first and returns the first picture size with an identical
     * preview size, or null if none matches. Example: pictures 4000x3000 and 1920x1080 with
     * previews 1920x1080 and 1280x720 give 1920x1080.
     */
    public Camera.Size parameters(Camera camera) {
        List<Camera.Size> PictureSizes = camera.getParameters().getSupportedPictureSizes();
        List<Camera.Size> PreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        Collections.sort(PictureSizes, new Comparator<Camera.Size>() {
            public int compare(final Camera.Size a, final Camera.Size b) {
                return a.width < b.width ? 1 : -1;
            }
        });
        Collections.sort(PreviewSizes, new Comparator<Camera.Size>() {
            public int compare(final Camera.Size a, final Camera.Size b) {
                return a.width < b.width ? 1 : -1;
            }
        });
        for (int i = 0; i < PictureSizes.size(); i++) {
            Camera.Size aSize = PictureSizes.get(i);
            for (int j = 0; j < PreviewSizes.size(); j++) {
                Camera.Size bSize = PreviewSizes.get(j);
                if (aSize.width == bSize.width && aSize.height == bSize.height) {
                    return aSize;
                }
            }
        }
        return null;
    }

    public void setCameraPreviewEvent(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setOpenFlashLight(boolean flashLight) {
        this.flashOn = flashLight;
    }

    /**
     * a and b are the top-left and bottom-right corners in the square surface-scaled image. b must
     * exceed a on both axes and stay inside the surface width on both axes, otherwise createBitmap
     * throws.
     */
    public void takePicture(final Point a, final Point b, final BitmapCallback callback) {
        // Nothing happens unless previewing with an open camera, and the callback is then never
        // called.
        if (previewing && camera != null) {
            camera.cancelAutoFocus();
            this.camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
                public void onPictureTaken(byte[] data, Camera camera2) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    bitmap = ImageUtils.rotateBitmapByDegree(bitmap, TensorFlowTools.getDegree(activity));
                    // Unlike convertPreviewToBitmap, scaling always runs, to exactly the surface
                    // size, before the top square and then the a-to-b region are cut. Example: a =
                    // (100, 200), b = (300, 260) give a 200x60 region.
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    int surfaceWidth = surfaceView.getWidth();
                    int surfaceHeight = surfaceView.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) surfaceWidth / bitmapWidth, (float) surfaceHeight / bitmapHeight);
                    Bitmap picBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                    Bitmap squareBitmap = Bitmap.createBitmap(picBitmap, 0, 0, surfaceWidth, surfaceWidth);
                    picBitmap = Bitmap.createBitmap(squareBitmap, a.x, a.y, b.x - a.x, b.y - a.y);

                    // The camera halts its preview after a capture, so callback, display and
                    // preview are restored here; previewing stays true throughout.
                    camera.cancelAutoFocus();
                    CameraController.this.camera.setPreviewCallback(previewCallback);
                    try {
                        camera.setPreviewDisplay(surfaceView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                    if (callback != null) {
                        // The blur score is taken from the cropped region only, and only when a
                        // callback exists.
                        double blurLevel = TensorFlowTools.blurLevel2(picBitmap);
                        callback.takeBitmap(squareBitmap, picBitmap, blurLevel);
                    }
                }
            });
        }
    }

    public interface PreviewListener {

        /**
         * Called with each frame that frameEnabled lets through.
         */
        void previewBitmap(Bitmap bitmap);
    }

    public interface CameraOpenListener {

        void cameraHasOpened();
    }

    public interface BitmapCallback {

        /**
         * bitmap is the surface-wide square, roiBmp the a-to-b region from it, and w the blur
         * level of that region.
         */
        void takeBitmap(Bitmap bitmap, Bitmap roiBmp, double w);
    }
}
