/*
 * Defines what AiPaper needs from each classifier, along with the constants it passes when
 * creating one: asset model URIs, bundled version strings, file name prefixes and tensor settings.
 */
package com.jalnolor.papersdk.tensorflow;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

import io.reactivex.Observable;

public interface AutoClassifier {
    /**
     * The asset prefix on these URIs is what AiPaper checks before deleting a model file.
     */
    static final String MODEL_SHECARE_FILE = "file:///android_asset/model/hed_strip_model_op_2532.tflite";
    static final String CARD_MODEL_SHECARE_FILE = "file:///android_asset/model/hed_card_model_1893.tflite";
    static final String WORD_MODEL_SHECARE_FILE = "file:///android_asset/model/hed_doc_model_op_75711.tflite";
    static final String CARD_MODEL_VERSION = "1.0";  //assets中的模型 试卡
    static final String WORD_MODEL_VERSION = "1.0";  //assets中的模型 文档
    static final String MODEL_VERSION = "1.0";  //assets中的模型
    static final String MODEL_SHECARE_FILE_NAME = "hed_strip_model_op_encry_";
    static final String CARD_MODEL_SHECARE_FILE_NAME = "hed_card_mode_encry_";
    static final String WORD_MODEL_SHECARE_FILE_NAME = "hed_word_mode_encry_";
    int INPUT_SIZE = 256;
    int IMAGE_MEAN = 256;
    float IMAGE_STD = 1.0F;
    String INPUT_NAME = "hed_input:0";
    String OUTPUT_NAME = "hed/dsn_fuse/conv2d/BiasAdd";
    String isTrainningName = "is_training:0";
    /**
     * AiPaper calls this for the strip and document classifiers.
     */
    Observable<PaperCoordinatesData> recognizePaperCoordinatesData(Bitmap bitmap);
    /**
     * AiPaper calls this for the card classifier and then maps the bitmap back to coordinates
     * itself.
     */
    Observable<Bitmap> recognizeBitmap(Bitmap bitmap);
    void enableStatLogging(boolean debug);
    String getStatString();
    /**
     * AiPaper.onDestroy calls this for each classifier that was created.
     */
    void close();
}
