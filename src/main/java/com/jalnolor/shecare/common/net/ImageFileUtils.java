/*
 * Keeps test-strip photos in one PlayCamera folder and offers small file helpers. saveBitmap and
 * StorageUtils both resolve that folder through getPlayCameraPath. downloadImageFile reuses
 * StorageUtils.download on its own thread before publishing the image to the shared pictures.
 * Failures are logged and turned into null or false rather than thrown.
 */
package com.jalnolor.shecare.common.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.AppConstants;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.log.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photos of the test strips (the PlayCamera folder in the app's external files) and small file
 * helpers.
 */
public class ImageFileUtils {

    /**
     * The PlayCamera folder in the app's external files directory (created when missing), without
     * a trailing separator.
     */
    public static String getPlayCameraPath() {
        Context context = App.getInstance();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available; the internal
        // files directory keeps the path usable then.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, AppConstants.PLAY_CAMERA);
        if (!dir.exists()) {
            // mkdirs creates any missing parent folders as well.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Saves the bitmap as JPEG to PlayCamera/&lt;fileName&gt;.jpg and returns the file path
     * (null when writing failed).
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, Context context) {
        File file = new File(getPlayCameraPath(), fileName + ".jpg");
        // try-with-resources closes the stream on both paths; an existing file of the same name is
        // overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            AppLogger.e("saveBitmap failed: " + e.getMessage());
            return null;
        }
    }

    public boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Downloads the image at url on a worker thread and adds it to the device's pictures; a toast
     * tells the result.
     */
    public static void downloadImageFile(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    byte[] data = StorageUtils.download(url);
                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // saved false and shows the failure toast.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        String name = "shecare_" + System.currentTimeMillis();
                        // insertImage returns the new image's URI as a string, or null when
                        // inserting failed.
                        saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name) != null;
                    }
                } catch (Exception e) {
                    AppLogger.e("downloadImageFile failed: " + e.getMessage());
                }
                // The result is copied into a final local so the UI-thread Runnable can read it;
                // toasts must be shown on the main thread.
                final boolean success = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, success ? R.string.save_success : R.string.save_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile is false for a missing path or a folder, and && then skips delete.
        return file.isFile() && file.delete();
    }

    /**
     * Copies the file at fromPath to toPath; false when the source is missing or copying failed.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        if (!from.isFile()) {
            return false;
        }
        // Opening toPath with FileOutputStream creates or truncates it; both streams close even
        // when a read or write throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file and otherwise n bytes, of which only those n
            // are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            AppLogger.e("copyFile failed: " + e.getMessage());
            return false;
        }
    }
}
