/*
 * Decodes the picked image once in onCreate and keeps the scaled bitmap in a field for both
 * display and saving. On confirm it writes that bitmap as a JPEG under a random UUID name, then
 * routes to the detail page with a PaperBean holding that name and the date. The saved file and
 * the bean are linked only through the name. A failed load shows a toast and closes the screen; a
 * failed write shows a toast and keeps the screen open.
 */
package com.jalnolor.shecare.stickycalendar.cropimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.http.model.PaperBean;
import com.jalnolor.shecare.log.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A pregnancy (HCG) strip photo picked from the gallery: "uri" is a file path or a content URI,
 * "date" the record date. On confirm the photo is stored as a strip picture
 * (<external files dir>/PlayCamera/<new id>.jpg, at most MAX_SIDE pixels a side) and the HCG
 * detail page opens for it, where the result is chosen and saved.
 */
public class ClipPaperActivity extends BaseActivity {

    private static final int MAX_SIDE = 1280;

    private Bitmap picture;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_paper);
        date = getIntent().getStringExtra("date");
        // loadPicture returns null when the uri extra is missing as well as when the read or the
        // decode fails.
        picture = loadPicture(getIntent().getStringExtra("uri"));
        if (picture == null) {
            ToastUtils2.show(getApplicationContext(), getString(R.string.save_fail));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_paper_image)).setImageBitmap(picture);
        TextView cancelButton = findViewById(R.id.clip_paper_cancel);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView confirmButton = findViewById(R.id.clip_paper_confirm);
        confirmButton.setText(R.string.sure);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    private void savePicture() {
        // The UUID serves both as the file name, with ".jpg" added, and as the bean's paper id.
        String picName = UUID.randomUUID().toString();
        File dir = new File(getExternalFilesDir(null), "PlayCamera");
        // The result of mkdirs is not checked; if the directory cannot be made, opening the stream
        // below throws and the IOException path runs.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, picName + ".jpg"))) {
            // JPEG at quality 90, on the 0 to 100 scale.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AppLogger.i("保存试纸图片失败:" + e.getMessage());
            ToastUtils2.show(getApplicationContext(), getString(R.string.save_fail));
            return;
        }
        PaperBean paperBean = new PaperBean();
        paperBean.setPaperNameId(picName);
        paperBean.setPaperDate(date);
        paperBean.setNew(true);
        // The screen closes right after navigation starts, so going back from the detail page
        // skips it.
        ARouterNavigator.go("/app/paper/hcg/details", "bean", paperBean);
        finish();
    }

    private Bitmap loadPicture(String source) {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size: with inJustDecodeBounds set, no bitmap is built
            // and only outWidth and outHeight are filled in.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // If the size could not be read, both sides stay -1, the loop below never runs and the
            // sample size stays 1.
            options.inSampleSize = 1;
            // The size doubles while the longer side divided by it is still above MAX_SIDE. For a
            // 4000 by 3000 image, 4000 and 2000 are above 1280 and 1000 is not, so inSampleSize is
            // 4 and the bitmap is about 1000 by 750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            // The stream is opened a second time because the first decode has consumed it.
            try (InputStream in = open(source)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            // A SecurityException comes from a content URI the app may not read; both exception
            // kinds log and return null.
            AppLogger.i("读取试纸图片失败:" + e.getMessage());
            return null;
        }
    }

    private InputStream open(String source) throws IOException {
        if (source.startsWith("content:") || source.startsWith("file:")) {
            return getContentResolver().openInputStream(Uri.parse(source));
        }
        return new FileInputStream(source);
    }
}
