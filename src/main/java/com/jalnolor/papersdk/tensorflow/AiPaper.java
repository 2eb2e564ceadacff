/*
 * Finds and checks test strips, cards and documents in bitmaps, using three TensorFlow classifiers
 * and an OpenCV ArUco path, and reports each result to an IAnalysisSinglePaper listener. Every
 * analysis method first checks the OpenCV load result from the constructor; when it is false the
 * call does nothing and the listener is never called. Each classifier is built on first use, from
 * either the bundled asset model or a model file that FileUtil returns for the configured version.
 * Results are computed off the main thread and delivered on it. A result with code 0 then passes a
 * blur check against blurLimitValue, which can turn it into code 11 before analysisBitmap or
 * analysisError is chosen.
 */
package com.jalnolor.papersdk.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalnolor.papersdk.model.ColorBarData;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.TensorFlowTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

import org.opencv.android.OpenCVLoader;

/**
 * @description 试纸条分析
 */

public class AiPaper {

    /**
     * Strip classifier; it stays null until analysisSinglePaper calls initModelFile for the first
     * time.
     */
    private AutoClassifier autoClassifier;
    private AutoClassifier cardAutoClassifier;
    /**
     * Document classifier; it can still be null after initWordModelFile, because that method
     * swallows load failures.
     */
    private AutoClassifier wordAutoClassifier;
    /**
     * Always true and no setter exists, so the constructor never loads models and each classifier
     * is created lazily by its analysis method.
     */
    private boolean isLazyLoad = true;
    /**
     * Compared against a double score. With the default 9, a score of 8.5 turns code 0 into 11,
     * while 9.0 passes.
     */
    private int blurLimitValue = 9;  //模糊度阈值，低于该值视为模糊
    /**
     * Holds no members of its own; it only groups the callback interface below.
     */
    public interface IAnalysisEvent {
        public interface IAnalysisSinglePaper {
            /**
             * Called on the main thread for a code-0 result that passed the blur check, with the
             * bitmap of the located region.
             */
            void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap paperBitmap);
            /**
             * Receives null data and code -1 when the Rx chain throws. Otherwise it receives the
             * result object with its non-zero code and the text AiCode gives for that code.
             */
            void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int code);
        }
    }
    private Context context;
    /**
     * An empty value, or one equal to the bundled version constant, keeps the asset model. This
     * rule also applies to the two fields below, each checked against its own constant.
     */
    private String modelVersion;   //模型版本
    private String cardModelVersion;  //模型版本（试卡）
    private String wordModelVersion;  //模型版本（文档）
    /**
     * Set once in the constructor. When false, every analysis method returns without calling the
     * listener.
     */
    private boolean opencvLoadSuccess;

    public AiPaper(Context context, String modelVersion, String cardModelVersion, String wordModelVersion) {
        this.context = context;
        this.modelVersion = modelVersion;
        this.cardModelVersion = cardModelVersion;
        this.wordModelVersion = wordModelVersion;
        // Loads the OpenCV native libraries in-process; the result gates all later analysis work.
        opencvLoadSuccess = OpenCVLoader.initDebug();
        // isLazyLoad is always true, so these three eager loads are skipped.
        if(!isLazyLoad){
            initModelFile();
        }
        if(!isLazyLoad){
            initCardModelFile();
        }
        if(!isLazyLoad){
            initWordModelFile();
        }
    }


    /**
     * Model choice: with cardModelVersion "1.0", which equals CARD_MODEL_VERSION, the asset is
     * used. With "1.2" and a readable file from FileUtil.getCardModelFile, that file is used and
     * useLocalModel is set. If that file is missing, loading falls back to the asset.
     */
    private void initCardModelFile(){
        String modelFilePath = AutoClassifier.CARD_MODEL_SHECARE_FILE;
        long t1 = System.currentTimeMillis();
        boolean useLocalModel = false;
        if (!TextUtils.isEmpty(cardModelVersion) && !TextUtils.equals(cardModelVersion, AutoClassifier.CARD_MODEL_VERSION)) {
            File modelFile = FileUtil.getCardModelFile(context, cardModelVersion);
            if (modelFile.exists() && modelFile.isFile() && modelFile.canRead()) {
                modelFilePath = modelFile.getAbsolutePath();
                useLocalModel = true;
            }
        }
        try {
            // If creation throws, a non-asset model file is deleted and the exception is rethrown
            // to the caller.
            cardAutoClassifier = CardAutoTensorFlowImageClassifier.create(context, modelFilePath, AutoClassifier.INPUT_SIZE,
                    AutoClassifier.IMAGE_MEAN, AutoClassifier.IMAGE_STD,
                    AutoClassifier.INPUT_NAME, AutoClassifier.OUTPUT_NAME, AutoClassifier.isTrainningName, useLocalModel);
        } catch (Exception e) {
            // Asset URIs are skipped here because they do not name a file on disk. Only a local
            // model file that failed to load is removed.
            if (!TextUtils.isEmpty(modelFilePath) && !modelFilePath.startsWith("file:///android_asset/")) {
                try {
                    File file = new File(modelFilePath);
                    file.delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            throw e;
        }
        LogUtils.d("Card Model Version " + cardModelVersion + " modelFilePath " + modelFilePath);
        long t2 = System.currentTimeMillis();
        LogUtils.d("Card Model加载耗时：" + (t2 - t1));
    }

    /**
     * Uses the same version-based choice as the card loader, but the catch does not rethrow, so a
     * failed load leaves wordAutoClassifier null.
     */
    private void initWordModelFile(){
        String modelFilePath = AutoClassifier.WORD_MODEL_SHECARE_FILE;
        long t1 = System.currentTimeMillis();
        boolean useLocalModel = false;
        if (!TextUtils.isEmpty(wordModelVersion) && !TextUtils.equals(wordModelVersion, AutoClassifier.WORD_MODEL_VERSION)) {
            File modelFile = FileUtil.getWordModelFile(context, wordModelVersion);
            if (modelFile.exists() && modelFile.isFile() && modelFile.canRead()) {
                modelFilePath = modelFile.getAbsolutePath();
                useLocalModel = true;
            }
        }
        try {
            wordAutoClassifier = WordAutoTensorFlowImageClassifier.create(context, modelFilePath, AutoClassifier.INPUT_SIZE,
                    AutoClassifier.IMAGE_MEAN, AutoClassifier.IMAGE_STD,
                    AutoClassifier.INPUT_NAME, AutoClassifier.OUTPUT_NAME, AutoClassifier.isTrainningName, useLocalModel);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(modelFilePath) && !modelFilePath.startsWith("file:///android_asset/")) {
                try {
                    File file = new File(modelFilePath);
                    file.delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Runs whether or not the classifier was created.
        LogUtils.d("Word Model Version " + wordModelVersion + " modelFilePath " + modelFilePath);
        long t2 = System.currentTimeMillis();
        LogUtils.d("Word Model加载耗时：" + (t2 - t1));
    }


    /**
     * 解析试卡
     * @param smallPaperBitmap//小图
     * @param listener
     */
    public void analysisCardSinglePaper(final Bitmap source, final Bitmap smallPaperBitmap, final int x, final int y, final IAnalysisEvent.IAnalysisSinglePaper listener) {
        if (opencvLoadSuccess) {
            // If initCardModelFile throws, the exception leaves this method before anything is
            // subscribed, and the listener is not called.
            if (cardAutoClassifier == null) {
                initCardModelFile();
            }
            // recognizeBitmap emits a bitmap, which flatMap turns into the coordinate result for
            // the whole source.
            cardAutoClassifier.recognizeBitmap(smallPaperBitmap).flatMap(new Function<Bitmap, ObservableSource<PaperCoordinatesData>>() {
                @Override
                public ObservableSource<PaperCoordinatesData> apply(Bitmap analysysBitmap) throws Exception {


                    int width = source.getWidth();
                    int height = source.getHeight();
                    // Float division keeps the fractions. For a 2000x1000 source, a crop at x=500,
                    // y=250 that is 400 px wide gives 0.25, 0.25 and 0.2; integer division would
                    // give 0 for each.
                    return TensorFlowTools.paperCoordinatesDataObservable(source, analysysBitmap, (x * 1.0f) / width, (y * 1.0f) / height, (smallPaperBitmap.getWidth() * 1.0f / width));
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaperCoordinatesData>() {
                @Override
                public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                    LogUtils.i("analysisSinglePaper 出现结果：" + paperCoordinatesData.getCode());

                    if (paperCoordinatesData != null) {
                        int code = paperCoordinatesData.getCode();
                        // Only a result the classifier marked as successful gets a blur check; any
                        // other code goes straight to analysisError.
                        boolean checkBlur = (code == 0);
                        if (checkBlur) {
                            double blurValue = 0.0;
                            // Sources wider than 1920 px are scored with blurHighLevel2, but the
                            // same threshold applies to both measures.
                            if (source.getWidth() > 1920) {
                                blurValue = TensorFlowTools.blurHighLevel2(paperCoordinatesData.getImageL());
                            } else {
                                blurValue = TensorFlowTools.blurLevel2(paperCoordinatesData.getImageL());
                            }
                            paperCoordinatesData.setBlurValue(blurValue);
                            LogUtils.i("试纸条模糊值:" + blurValue);
                            if (blurValue < blurLimitValue) {
                                code = 11;
                                paperCoordinatesData.setCode(code);
                                checkBlur = false;
                            }
                        }

                        if (checkBlur) {
                            if (listener != null) {
                                // If converting the cropped Mat returns null, neither callback
                                // fires for this result.
                                Bitmap analysysBitmap = TensorFlowTools.getBitmapByMat(paperCoordinatesData.getImageL());
                                if(analysysBitmap!=null){
                                    listener.analysisBitmap(paperCoordinatesData, analysysBitmap);
                                }
                            }
                        } else {
                            if (listener != null) {
                                // code is either the classifier's own code or 11 after a failed
                                // blur check.
                                listener.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                            }
                        }
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any exception in the chain, including one from flatMap or the blur step,
                    // ends here with null data and code -1.
                    LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                    if (listener != null) {
                        listener.analysisError(null, throwable.getMessage(),-1);
                    }
                }
            });
        }

    }

    /**
     * AutoCard试纸条分析
     *
     * @param listener
     */
    public void analysisShecareAutoCardSinglePaper(final Bitmap originSquareBitmap, final IAnalysisEvent.IAnalysisSinglePaper listener) {
        if (opencvLoadSuccess) {
            // Detection runs on the io scheduler, and the result is delivered on the main thread.
            handleArUcoBitmapResult(originSquareBitmap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaperCoordinatesData>() {
                @Override
                public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                    int code = paperCoordinatesData.getCode();
                    // Code 0 here means the markers were found, an image was extracted and the
                    // blur check passed, so getArucoPaperBitmap holds that image.
                    if (code == 0) {
                        listener.analysisBitmap(paperCoordinatesData, paperCoordinatesData.getArucoPaperBitmap());
                    } else {
                        listener.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                    if (listener != null) {
                        listener.analysisError(null, throwable.getMessage(),-1);
                    }
                }
            });
        }
    }



    /**
     * 解析文档
     * @param source
     * @param listener
     */
    public void analysisSingleDoc(final Bitmap source, final IAnalysisEvent.IAnalysisSinglePaper listener) {
        if (opencvLoadSuccess) {
            if (wordAutoClassifier == null) {
                initWordModelFile();
            }
            // Needed because initWordModelFile does not rethrow, unlike the card and strip
            // loaders.
            if(wordAutoClassifier==null){
                if(listener!=null){
                    listener.analysisError(null, "",-1);
                }
                return;
            }
            // Used only for the timing log in the success callback.
            final long startTime=System.currentTimeMillis();
            wordAutoClassifier.recognizePaperCoordinatesData(source).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaperCoordinatesData>() {
                @Override
                public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                    LogUtils.i("analysisWordSinglePaper 出现结果：" + paperCoordinatesData.getCode()+" 总消耗"+(System.currentTimeMillis()-startTime));
                    if (paperCoordinatesData != null) {
                        int code = paperCoordinatesData.getCode();
                        boolean checkBlur = (code == 0);
                        if (checkBlur) {
                            double blurValue = 0.0;
                            // No width-based switch here, unlike the strip and card paths.
                            blurValue = TensorFlowTools.blurLevel2(paperCoordinatesData.getImageL());
                            paperCoordinatesData.setBlurValue(blurValue);
                            LogUtils.i("文档模糊值:" + blurValue);
                            if (blurValue < blurLimitValue) {
                                code = 11;
                                paperCoordinatesData.setCode(code);
                                checkBlur = false;
                            }
                        }
                        if (checkBlur) {
                            if (listener != null) {
                                Bitmap analysysBitmap = TensorFlowTools.getBitmapByMat(paperCoordinatesData.getImageL());
                                // Unlike the strip path, the bitmap is passed on even if the
                                // conversion returned null.
                                listener.analysisBitmap(paperCoordinatesData, analysysBitmap);
                            }
                        } else {
                            if (listener != null) {
                                listener.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                            }
                        }
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.e("analysisWordSinglePaper>>>" + throwable.getMessage(), throwable);
                    if (listener != null) {
                        listener.analysisError(null, throwable.getMessage(),-1);
                    }
                }
            });
        }

    }

    /**
     * 解析试纸条
     * @param source
     * @param listener
     */
    public void analysisSinglePaper(final Bitmap source, final IAnalysisEvent.IAnalysisSinglePaper listener) {
        if (opencvLoadSuccess) {
            if (autoClassifier == null) {
                // If initModelFile throws, the exception reaches the caller synchronously, and the
                // listener is not called.
                initModelFile();
            }
            final long startTime = System.currentTimeMillis();
            autoClassifier.recognizePaperCoordinatesData(source).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaperCoordinatesData>() {
                @Override
                public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                    LogUtils.i("analysisSinglePaper 出现结果：" + paperCoordinatesData.getCode() + " 总消耗" + (System.currentTimeMillis() - startTime));
                    if (paperCoordinatesData != null) {
                        int code = paperCoordinatesData.getCode();
                        boolean checkBlur = (code == 0);
                        if (checkBlur) {
                            double blurValue = 0.0;
                            if (source.getWidth() > 1920) {
                                blurValue = TensorFlowTools.blurHighLevel2(paperCoordinatesData.getImageL());
                            } else {
                                blurValue = TensorFlowTools.blurLevel2(paperCoordinatesData.getImageL());
                            }
                            paperCoordinatesData.setBlurValue(blurValue);
                            LogUtils.i("试纸条模糊值:" + blurValue);
                            if (blurValue < blurLimitValue) {
                                code = 11;
                                // The same value as code above, so the error callback and the
                                // stored result agree.
                                paperCoordinatesData.setCode(11);
                                checkBlur = false;
                            }
                        }

                        if (checkBlur) {
                            if (listener != null) {
                                Bitmap analysysBitmap = TensorFlowTools.getBitmapByMat(paperCoordinatesData.getImageL());
                                if(analysysBitmap!=null){
                                    listener.analysisBitmap(paperCoordinatesData, analysysBitmap);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                            }
                        }
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                    if (listener != null) {
                        listener.analysisError(null, throwable.getMessage(),-1);
                    }
                }
            });
        }
    }




    /**
     * 封装ArUco识别结果
     *
     * @param originSquareBitmap
     * @return
     */
    public Observable<PaperCoordinatesData> handleArUcoBitmapResult(final Bitmap originSquareBitmap) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();
                paperCoordinatesData.setCode(1);
                long startTime = System.currentTimeMillis();
                // This runs on the subscribing scheduler, which is io when called from
                // analysisShecareAutoCardSinglePaper.
                ColorBarData colorBarData = TensorFlowTools.detectCardArUcoToColorBarPoints(originSquareBitmap);
                LogUtils.i("ArUco算法消耗:" + (System.currentTimeMillis() - startTime) + " " + colorBarData.getErrorCode());
                // Without colour bar points the result keeps code 1 and carries no points or
                // image.
                if (colorBarData != null && colorBarData.getColorBarPoints() != null) {
                    // Detection's own error code replaces the default, and may still be changed to
                    // 11 below.
                    paperCoordinatesData.setCode(colorBarData.getErrorCode());
                    paperCoordinatesData.setColorBarPoints(colorBarData.getColorBarPoints());
                    // Paper points are read as four corners, indexes 0 to 3, so the array must
                    // hold at least four entries.
                    if (colorBarData.getPaperPoints() != null) {
                        paperCoordinatesData.setPoint1(colorBarData.getPaperPoints()[0]);
                        paperCoordinatesData.setPoint2(colorBarData.getPaperPoints()[1]);
                        paperCoordinatesData.setPoint3(colorBarData.getPaperPoints()[2]);
                        paperCoordinatesData.setPoint4(colorBarData.getPaperPoints()[3]);
                        // The image, barcode and box range are filled in only for a clean
                        // detection (error code 0) that produced a Mat.
                        if (colorBarData.getErrorCode() == 0 && colorBarData.getImageMat() != null) {
                            paperCoordinatesData.setImageL(colorBarData.getImageMat());
                            paperCoordinatesData.setBarcode(colorBarData.getArUcoCode());
                            paperCoordinatesData.setBoxXStart(colorBarData.getBoxXStart());
                            paperCoordinatesData.setBoxXEnd(colorBarData.getBoxXEnd());
                            Bitmap bitmap = TensorFlowTools.getBitmapByMat(colorBarData.getImageMat());
                            paperCoordinatesData.setArucoPaperBitmap(bitmap);
                        }

                        // The bitmap is set only in the branch above, so the blur check runs only
                        // for error code 0 with a non-null image. It scores the bitmap, not the
                        // Mat.
                        if (paperCoordinatesData.getArucoPaperBitmap() != null) {
                            double blurValue = 0.0;
                            // The width of the original input, not of the crop, chooses the blur
                            // measure.
                            if (originSquareBitmap.getWidth() > 1920) {
                                blurValue = TensorFlowTools.blurHighLevel2(paperCoordinatesData.getArucoPaperBitmap());
                            } else {
                                blurValue = TensorFlowTools.blurLevel2(paperCoordinatesData.getArucoPaperBitmap());
                            }
                            paperCoordinatesData.setBlurValue(blurValue);
                            LogUtils.i("试纸条模糊值:" + blurValue);
                            if (blurValue < blurLimitValue) {
                                // Turns a clean detection into code 11. The outer subscriber then
                                // reports it through analysisError.
                                paperCoordinatesData.setCode(11);
                            }
                        }
                    }
                } else {
                    paperCoordinatesData.setCode(1);
                }
                // If the subscriber has already disposed, the result is dropped and completion is
                // not signalled.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(paperCoordinatesData);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Strip model loader. It chooses the model the same way as the card loader and also rethrows
     * after deleting a local file that failed to load.
     */
    public void initModelFile(){
        String modelFilePath = AutoClassifier.MODEL_SHECARE_FILE;
        long t1 = System.currentTimeMillis();
        boolean useLocalModel = false;
        if (!TextUtils.isEmpty(modelVersion) && !TextUtils.equals(modelVersion, AutoClassifier.MODEL_VERSION)) {
            File modelFile = FileUtil.getModelFile(context, modelVersion);
            if (modelFile.exists() && modelFile.isFile() && modelFile.canRead()) {
                modelFilePath = modelFile.getAbsolutePath();
                useLocalModel = true;
            }
        }
        try {
            autoClassifier = AutoTensorFlowImageClassifier.create(context, modelFilePath, AutoClassifier.INPUT_SIZE,
                    AutoClassifier.IMAGE_MEAN, AutoClassifier.IMAGE_STD,
                    AutoClassifier.INPUT_NAME, AutoClassifier.OUTPUT_NAME, AutoClassifier.isTrainningName, useLocalModel);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(modelFilePath) && !modelFilePath.startsWith("file:///android_asset/")) {
                try {
                    File file = new File(modelFilePath);
                    file.delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            throw e;
        }
        LogUtils.d("Model Version " + modelVersion + " modelFilePath " + modelFilePath);
        long t2 = System.currentTimeMillis();
        LogUtils.d("Model加载耗时：" + (t2 - t1));
    }

    //释放classifier
    public void onDestroy() {
        if (autoClassifier != null) {
            autoClassifier.close();
        }
        if (cardAutoClassifier != null) {
            cardAutoClassifier.close();
        }
        if (wordAutoClassifier != null) {
            wordAutoClassifier.close();
        }
    }

    //如果不需要检测模糊度, 则设置为0
    public void setBlurLimitValue(int blurLimitValue) {
        this.blurLimitValue = blurLimitValue;
    }
}
