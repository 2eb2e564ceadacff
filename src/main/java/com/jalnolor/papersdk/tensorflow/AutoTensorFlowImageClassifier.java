/*
 * Wraps a TFLiteImageDetector and exposes its results as cold RxJava Observables. create copies
 * the model only once, from an asset or a file path, into a cache file in the model directory, and
 * then loads the detector from that copy. A later create with the same file name reuses the copy.
 * Detection runs on the thread that subscribes, so the caller chooses the scheduler.
 * recognizePaperCoordinatesData turns the mask into strip coordinates, recognizeBitmap returns the
 * mask itself, and close releases the detector.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Strip classifier: the model marks the strip in the picture, and TensorFlowTools cuts it out
 * (paperCoordinatesData). Like the card and document classifiers, the model is first copied into
 * a cache file that TFLiteImageDetector maps; input size and tensor names are the detector's.
 */
public class AutoTensorFlowImageClassifier implements AutoClassifier {

    private TFLiteImageDetector tfLiteImageDetector;

    private boolean logStats = false;

    /**
     * Instances are built only through create.
     */
    private AutoTensorFlowImageClassifier() {
    }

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
        AutoTensorFlowImageClassifier c = new AutoTensorFlowImageClassifier();

        File file = FileUtil.getModelFile(context, modelFilename.substring(modelFilename.lastIndexOf("/") + 1) + "_out");
        // Only the file's existence is checked, so a copy left by an earlier run is reused even if
        // the source model has since changed. Delete the file to force a fresh copy.
        if (!file.exists()) {
            // 4 << 12 is 16384 bytes, used both as the initial buffer size and as the read chunk.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4 << 12);
            InputStream inputStream = null;
            try {
                if (modelFilename.startsWith("file:///android_asset/")) {
                    inputStream = context.getAssets().open(modelFilename.split("file:///android_asset/")[1]);
                } else {
                    inputStream = new FileInputStream(new File(modelFilename));
                }
                int nRead;
                byte[] buf = new byte[4 << 12];
                // Copies the whole stream into memory in 16 KB chunks before writing it to the
                // cache file in a single step.
                while ((nRead = inputStream.read(buf, 0, buf.length)) != -1) {
                    byteArrayOutputStream.write(buf, 0, nRead);
                }
                FileUtil.writeToSD(file, byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                // On a read failure nothing is written, so no cache file is created, and the load
                // below then runs against a missing file.
                LogUtils.e("read model failed: " + modelFilename, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtils.e("close model failed: " + modelFilename, e);
                    }
                }
            }
        }

        // Load errors are only logged. create still returns an instance, and its
        // tfLiteImageDetector is then null.
        try {
            c.tfLiteImageDetector = new TFLiteImageDetector(context, file);
        } catch (Exception e) {
            LogUtils.e("load model failed: " + file.getAbsolutePath(), e);
        }
        return c;
    }

    @Override
    public Observable<PaperCoordinatesData> recognizePaperCoordinatesData(final Bitmap bitmap) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                // Only the detector call is timed; cutting out the strip afterwards is not
                // included in the logged figure.
                long startTime = System.currentTimeMillis();
                Bitmap mask = tfLiteImageDetector.detectImage(bitmap);
                LogUtils.i("AI识别算法调用Tensorflow总消耗:" + (System.currentTimeMillis() - startTime));
                // The strip coordinates are derived from both the original picture and the model's
                // mask.
                PaperCoordinatesData paperCoordinatesData = TensorFlowTools.paperCoordinatesData(bitmap, mask);
                if (paperCoordinatesData == null) {
                    // No picture or no model output: nothing was found.
                    paperCoordinatesData = new PaperCoordinatesData();
                    // Code 1 is the value that AiCode lists as strip not found.
                    paperCoordinatesData.setCode(1);
                }
                // Nothing is emitted once the subscriber has disposed. Otherwise the subscriber
                // gets exactly one item followed by completion.
                if (!emitter.isDisposed()) {
                    emitter.onNext(paperCoordinatesData);
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Bitmap> recognizeBitmap(final Bitmap bitmap) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap mask = tfLiteImageDetector.detectImage(bitmap);
                if (!emitter.isDisposed()) {
                    // A null mask completes the stream with no item, because RxJava 2 does not
                    // accept null in onNext.
                    if (mask != null) {
                        emitter.onNext(mask);
                    }
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public void enableStatLogging(boolean logStats) {
        this.logStats = logStats;
    }

    /**
     * No statistics are kept, so this always returns an empty string.
     */
    @Override
    public String getStatString() {
        return "";
    }

    @Override
    public void close() {
        // The null check covers a create whose model load failed.
        if (tfLiteImageDetector != null) {
            tfLiteImageDetector.close();
        }
    }
}
