package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image selector (com.yuyh.imgsel, not served by Maven Central): opens the
 * system picker (ACTION_GET_CONTENT, image/*), copies the picked pictures (at most maxNum) into
 * the app's cache and returns their file paths to the caller as the string list extra
 * INTENT_RESULT, with RESULT_OK; a cancel returns RESULT_CANCELED with no data.
 * Must be declared in the app manifest.
 */
public class ImgSelActivity extends Activity {
    public static final String INTENT_RESULT = "result";

    private static final String TAG = "ImgSelActivity";
    private static final String EXTRA_MULTI_SELECT = "multiSelect";
    private static final String EXTRA_MAX_NUM = "maxNum";
    private static final int REQUEST_PICK = 1;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra(EXTRA_MULTI_SELECT, config.multiSelect);
        intent.putExtra(EXTRA_MAX_NUM, config.maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true));
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picture picker", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, uris.size());
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(getCacheDir(), "imgsel");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        // The system picker takes no count limit, so this loop applies maxNum itself: picks beyond
        // it are dropped in list order, and a pick that fails to copy does not use up a slot (with
        // maxNum 2 and picks A, B, C where B fails, A and C are returned).
        for (int i = 0; i < uris.size() && paths.size() < maxNum; i++) {
            File file = new File(dir, now + "_" + i + ".jpg");
            if (copy(uris.get(i), file)) {
                paths.add(file.getAbsolutePath());
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(INTENT_RESULT, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private boolean copy(Uri uri, File target) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            target.delete();
            return false;
        }
    }
}
