/*
 * Wraps a TensorFlow Lite detector for word pages behind the AutoClassifier interface. The static
 * create copies the model into a cache file on first use and builds the TFLiteImageDetector from
 * it, passing any failure on to the caller. recognizePaperCoordinatesData runs the input through
 * ImageUtil.getScaleBitmap and ImageUtil.fullBitmap before detection, frees those intermediate
 * bitmaps and turns the mask plus the original bitmap into coordinates through
 * TensorFlowTools.wordCoordinatesData. recognizeBitmap returns null instead of an Observable.
 */
package com.jalnolor.papersdk.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.TFLiteImageDetector;
import com.jalnolor.papersdk.util.TensorFlowTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class WordAutoTensorFlowImageClassifier implements AutoClassifier {

    private TFLiteImageDetector tfLiteImageDetector;

    /**
     * Allocated in create from inputSize: floatValues has three floats per pixel and intValues one
     * int per pixel.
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



    private WordAutoTensorFlowImageClassifier() {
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
     * @throws Exception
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
            boolean isNewModel) throws Exception {
        WordAutoTensorFlowImageClassifier c = new WordAutoTensorFlowImageClassifier();
        c.inputName = inputName;
        c.outputName = outputName;
        c.isTrainningName = isTrainningName; // 此参数不会影响当前算法;
        c.isNewModel = isNewModel;

        // Resolved by FileUtil.getWordModelFile from the source's last path segment plus "_out",
        // so "words.tflite" becomes "words.tflite_out"; an existing cache file skips the copy
        // entirely.
        File file = FileUtil.getWordModelFile(context, modelFilename.substring(modelFilename.lastIndexOf("/") + 1) + "_out");
        if (!file.exists()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4 << 12);
            InputStream assetInputStream = null;
            try {
                // Asset URLs are opened from the app's assets with the prefix stripped, and
                // anything else is opened as a file path; both are read in 16384-byte (4 << 12)
                // chunks.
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
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            // Reached only after a complete read, because the IOException is rethrown, so no
            // empty or partial cache file is written.
            FileUtil.writeToSD(file, byteArrayOutputStream.toByteArray());
        }

        // Any exception here propagates out of create, so a classifier that create returns always
        // holds a detector.
        c.tfLiteImageDetector = new TFLiteImageDetector(context, file);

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
        // Returns null rather than an Observable, so callers must not chain operators on this
        // result.
        return null;
    }

    @Override
    public Observable<PaperCoordinatesData> recognizePaperCoordinatesData(Bitmap bitmap) {

        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                long startTime,endTime;
                // The logged duration, in milliseconds, spans scaling, padding, detection and
                // recycling.
                startTime = System.currentTimeMillis();
                // The detector receives only the result of scaling with 254 (256 - 2) and then
                // filling to 256; the caller's bitmap is left untouched and is used again for the
                // coordinates.
                Bitmap scaledBitmap = ImageUtil.getScaleBitmap(bitmap, 256 - 2);
                Bitmap paddedBitmap = ImageUtil.fullBitmap(scaledBitmap, 256);
                Bitmap mask = tfLiteImageDetector.detectImage(paddedBitmap);
                // Recycling happens only after detectImage returns, because the detector reads
                // paddedBitmap; the null checks guard against either helper returning null.
                if(scaledBitmap!=null){
                    scaledBitmap.recycle();
                }
                if(paddedBitmap!=null){
                    paddedBitmap.recycle();
                }
                endTime = System.currentTimeMillis();


                LogUtils.i("AI识别算法调用Tensorflow总消耗:" + (endTime - startTime));


                // Coordinates come from the original bitmap plus the mask; a null result emits
                // nothing, and onComplete is not called in either case, so the stream emits at
                // most one item.
                PaperCoordinatesData paperCoordinatesData = TensorFlowTools.wordCoordinatesData(bitmap, mask);
                if (paperCoordinatesData != null) {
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
