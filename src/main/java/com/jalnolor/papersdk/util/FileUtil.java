/*
 * Resolves model file names inside one directory held in static state. initPath fixes that
 * directory, and every getter then builds on it and creates the directory when it is missing. A
 * later initPath call moves all further lookups, while files already written stay where they are.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;

import com.jalnolor.papersdk.tensorflow.AutoClassifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the SDK keeps its model files: downloaded models and the cached copies the classifiers
 * load. The directory is the Config file path when one is set (initPath), otherwise "model" under
 * the app's files dir.
 */
public class FileUtil {

    private static File modelDir;

    /**
     * A relative path is taken under the app's external files dir.
     */
    public static void initPath(Context context, String filePath) {
        // getExternalFilesDir can return null when external storage is unavailable, and new
        // File(null, filePath) then resolves the relative path on its own.
        File dir = new File(filePath);
        if (!dir.isAbsolute()) {
            dir = new File(context.getExternalFilesDir(null), filePath);
        }
        modelDir = dir;
    }

    private static File getModelDir(Context context) {
        // Until initPath has been called, the fallback is internal storage, which needs no
        // external storage.
        File dir = modelDir != null ? modelDir : new File(context.getFilesDir(), "model");
        // The directory is recreated on any call that finds it missing, so deleting it at runtime
        // is tolerated.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Strip model file of the given version (or cache name).
     */
    public static File getModelFile(Context context, String version) {
        // The name is the strip model prefix followed by version. Cache copies pass a name ending
        // in "_out" as the version, so they never clash with a plain version file.
        return new File(getModelDir(context), AutoClassifier.MODEL_SHECARE_FILE_NAME + version);
    }

    public static File getCardModelFile(Context context, String version) {
        return new File(getModelDir(context), AutoClassifier.CARD_MODEL_SHECARE_FILE_NAME + version);
    }

    public static File getWordModelFile(Context context, String version) {
        return new File(getModelDir(context), AutoClassifier.WORD_MODEL_SHECARE_FILE_NAME + version);
    }

    /**
     * Writes the bytes to the file, replacing its content; failures are logged.
     */
    public static void writeToSD(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream outputStream = null;
        try {
            // The stream is opened without append, so any existing content is truncated before the
            // new bytes are written.
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
        } catch (IOException e) {
            LogUtils.e("write file failed: " + file.getAbsolutePath(), e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.e("close file failed: " + file.getAbsolutePath(), e);
                }
            }
        }
    }
}
