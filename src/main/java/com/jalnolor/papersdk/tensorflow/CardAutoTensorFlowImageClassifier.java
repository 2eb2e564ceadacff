/*
 * Wraps a TensorFlow Lite detector for card images behind the AutoClassifier interface. The
 * constructor is private, so the static create is the only way to get an instance. create copies
 * the model into a cache file on first use, builds the TFLiteImageDetector from that file and
 * sizes the pixel buffers from inputSize. recognizeBitmap defers detection to subscription time
 * and emits the detector's mask bitmap, while recognizePaperCoordinatesData emits a fixed result
 * without running the model. close releases the detector.
 */
package com.jalnolor.papersdk.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.TFLiteImageDetector;
import com.jalnolor.papersdk.util.TensorFlowTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.opencv.core.Mat;
import org.opencv.core.CvType;

public class CardAutoTensorFlowImageClassifier implements AutoClassifier {

    private TFLiteImageDetector tfLiteImageDetector;

    /**
     * Pixel buffers allocated in create: intValues holds inputSize*inputSize packed ARGB ints and
     * floatValues holds three floats per pixel, so bitmapToMat depends on create having run.
     */
    private float[] floatValues;
    private float[] outputs;

    private int inputSize; //模型输入的大小

    private String inputName;
    private String outputName;
    private String isTrainningName;

    private int[] intValues;

    private Vector<String> labels = new Vector<>();
    private int imageMean; //图像均值

    private float imageStd; //图像标准差
    private String[] outputNames;

    private boolean logStats = false;

    private boolean isNewModel = false;//是否是新版的tensorflow



    private CardAutoTensorFlowImageClassifier() {
    }

    /**
     * Reads the bitmap's pixels into the shared intValues buffer, so the bitmap must have at most
     * inputSize*inputSize pixels or getPixels throws; it then builds a single-channel 8-bit
     * inputSize x inputSize Mat with one byte per pixel taken from gauzImage.
     */
    @NonNull
    private Mat bitmapToMat(Bitmap bitmap) {
        // 将bitmap转换为Mat
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Splits each packed ARGB int into R, G and B scaled to 0..1 and drops alpha; for
        // 0xFF804020 that gives 128/255≈0.502, 64/255≈0.251 and 32/255≈0.125 at indexes i*3, i*3+1
        // and i*3+2.
        for (int i = 0; i < intValues.length; ++i) {
            final int val = intValues[i];
            floatValues[i * 3 + 0] = (((val >> 16) & 0xFF) / 255.0f);
            floatValues[i * 3 + 1] = (((val >> 8) & 0xFF) / 255.0f);
            floatValues[i * 3 + 2] = ((val & 0xFF) / 255.0f);
        }
        System.currentTimeMillis();
        System.currentTimeMillis();
        System.currentTimeMillis();
        float[] gauzImage = new float[inputSize*inputSize];

        System.currentTimeMillis();
        int[] fvalues = new int[gauzImage.length];

        for (int i = 0; i < fvalues.length; i++) {
            fvalues[i] = (int) gauzImage[i] * 255;
        }

        byte[] tmpByte = new byte[fvalues.length];
        TensorFlowTools.intToByte(fvalues, tmpByte, 0);


        // tmpByte has exactly inputSize*inputSize entries, matching rows times cols of this
        // CV_8UC1 Mat, so the put at (0,0) fills the whole matrix.
        Mat dst = new Mat(inputSize, inputSize, CvType.CV_8UC1);

        dst.put(0, 0, tmpByte);

        return dst;
    }




    /**
     * Initializes a native AutoClassifier.
     *
     * @param modelFilename The path of the model file.
     * @param inputSize The input size. A square image of inputSize x inputSize is
     *     assumed.
     * @param imageMean The assumed mean of the image values.
     * @param imageStd The assumed std of the image values.
     * @param inputName The label of the image input node.
     * @param outputName The label of the output node.
     */
    public static AutoClassifier create(
            Context context,
            String modelFilename,
            int inputSize,
            int imageMean,
            float imageStd,
            String inputName,
            String outputName,
            String isTrainningName,
            boolean isNewModel) {
        CardAutoTensorFlowImageClassifier c = new CardAutoTensorFlowImageClassifier();
        c.inputName = inputName;
        c.outputName = outputName;
        c.isTrainningName = isTrainningName; // 此参数不会影响当前算法;
        c.isNewModel = isNewModel;

        File file = FileUtil.getCardModelFile(context, modelFilename.substring(modelFilename.lastIndexOf("/") + 1) + "_out");
        if (!file.exists()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4 << 12);
            InputStream assetInputStream = null;
            try {
                // Asset URLs are opened from the app's assets with the prefix stripped, and any
                // other string is treated as a filesystem path; both are copied in 16384-byte (4
                // << 12) chunks.
                if (modelFilename.startsWith("file:///android_asset/")) {
                    assetInputStream = context.getAssets().open(modelFilename.split("file:///android_asset/")[1]);
                } else {
                    assetInputStream = new FileInputStream(new File(modelFilename));
                }

                int nRead;
                byte[] buf = new byte[4 << 12];
                while ((nRead = assetInputStream.read(buf, 0, 4 << 12)) != -1) {
                    byteArrayOutputStream.write(buf, 0, nRead);
                }
                // Written only after a complete read; a failed open or read writes no cache file.
                FileUtil.writeToSD(file, byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                // Read failures are only logged, so create still goes on to build the detector
                // from whatever the cache path holds.
                e.printStackTrace();
            }
        }

        // Construction failures are logged and swallowed, leaving tfLiteImageDetector null, which
        // is why close tests it before closing.
        try {
            c.tfLiteImageDetector = new TFLiteImageDetector(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        c.inputSize = inputSize;
        c.imageMean = imageMean;
        c.imageStd = imageStd;
        c.outputNames = new String[] {outputName};

        c.intValues = new int[c.inputSize * c.inputSize];
        c.floatValues = new float[c.inputSize * c.inputSize * 3];


        return c;
    }

    @Override
    public void close() {
        if(tfLiteImageDetector != null) {
            tfLiteImageDetector.close();
        }
    }

    @Override
    public void enableStatLogging(boolean logStats) {
        this.logStats = logStats;
    }

    @Override
    public Observable<Bitmap> recognizeBitmap(Bitmap bitmap) {

        // Nothing is emitted when the detector returns null, but the stream still completes.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                long startTime,endTime;
                // Runs again on every subscription, on whatever scheduler the caller subscribes
                // on; the logged time in milliseconds covers only detectImage.
                startTime = System.currentTimeMillis();
                System.currentTimeMillis();
                System.currentTimeMillis();
                Bitmap  mask = tfLiteImageDetector.detectImage(bitmap);
                endTime = System.currentTimeMillis();


                LogUtils.i("AI识别算法调用Tensorflow总消耗:" + (endTime - startTime));


                if (mask != null) {
                    emitter.onNext(mask);

                }
                emitter.onComplete();
            }
        });

    }

    @Override
    public Observable<PaperCoordinatesData> recognizePaperCoordinatesData(Bitmap bitmap) {

        // Emits one PaperCoordinatesData with code 1 without reading the bitmap and does not call
        // onComplete, so subscribers get a single item and no termination; the emit is skipped
        // once the subscriber has disposed.
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();
                paperCoordinatesData.setCode(1);
                if(emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(paperCoordinatesData);
                }
            }
        });
    }

    @Override
    public String getStatString() {
        // Returns a fixed literal, not statistics from the detector.
        return "inferenceInterface.getStatString()";
    }


}
