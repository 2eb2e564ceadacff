/*
 * Downloads bytes over HttpURLConnection into memory and then writes them to a file. The file goes
 * either in the PlayCamera folder shared with ImageFileUtils or in the cache directory. download
 * is package-visible so ImageFileUtils can reuse it, and every failure reaches the caller as an
 * IOException.
 */
package com.jalnolor.shecare.common.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.shecare.common.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App-private cache folders and downloading images into them. The downloads block, so callers run
 * them off the main thread.
 */
public class StorageUtils {

    /**
     * This one value is used for both connecting and each read, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * The app's external cache directory (internal cache when there is none), ending with a
     * separator so that a file name can be appended.
     */
    public static String getExternalCacheDir() {
        Context context = App.getInstance();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: a cache at /x/cache gives "/x/cache/", so "avatar.jpg" can be appended
        // directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Downloads a test-strip photo into the PlayCamera folder (optionally a sub folder of it) as
     * fileName.
     */
    public static void saveGynaeImage2SDCardPrivateCacheDirFromNetwork(String url, String fileName, Context context, String subDir)
            throws IOException {
        File dir = new File(ImageFileUtils.getPlayCameraPath());
        // A null or empty subDir writes straight into PlayCamera.
        if (!TextUtils.isEmpty(subDir)) {
            dir = new File(dir, subDir);
            dir.mkdirs();
        }
        // The argument download(url) runs before writeFile opens the file, so a failed download
        // leaves no partial file behind.
        writeFile(new File(dir, fileName), download(url));
    }

    /**
     * Downloads an image (e.g. the user's avatar) into the external cache directory as fileName.
     */
    public static void saveImage2SDCardPrivateCacheDirFromNetwork(String url, String fileName, Activity activity)
            throws IOException {
        writeFile(new File(getExternalCacheDir(), fileName), download(url));
    }

    static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200, e.g. 404 or an unfollowed redirect, is turned into an
            // IOException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The whole body is held in memory, so this suits images rather than large files.
                return out.toByteArray();
            }
        } finally {
            // disconnect runs after success and failure alike and frees the connection.
            connection.disconnect();
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        // FileOutputStream creates or truncates the file; the stream is closed even if write
        // throws.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
