/*
 * Loads, scales, rotates, crops, compresses and Base64-encodes bitmaps that come from files,
 * content URIs or resources. The two URI loaders each open the stream twice. The first pass
 * decodes only the bounds, so an inSampleSize can be chosen against a 1080x1920 target. The second
 * pass decodes the sampled bitmap, which compressImage then shrinks until its JPEG form is about
 * 512 KB. getBitmapByFile and getUriToBitmap read the EXIF orientation with getBitmapDegree and
 * apply it with rotateBitmapByDegree. Path lookup goes from getPathFromUri through getDocumentPath
 * to queryDataPath, which reads the "_data" column. Several methods reach the content resolver
 * through App.getInstance() rather than a passed Context.
 */
package com.jalnolor.shecare.common.net;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build.VERSION;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Images.Media;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.log.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Returns the "_data" column of the first matching row, or null when the query gives no cursor,
     * no rows or no "_data" column.
     */
    private static String queryDataPath(Context context, Uri selectedImage, String selection) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(selectedImage, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider has no "_data" column; the path then
                // stays null.
                int dataIndex = cursor.getColumnIndex("_data");
                path = dataIndex < 0 ? null : cursor.getString(dataIndex);
            }
            // Closed whether or not a row was found, before the path is returned.
            cursor.close();
        }
        return path;
    }

    /**
     * Resolves a URI to a filesystem path. A media-provider document becomes an "_id=<n>"
     * selection against the external images table. A downloads document has its numeric id
     * appended to the public downloads URI. Other content URIs are queried directly, and file URIs
     * give their own path. Any other URI yields null.
     */
    @TargetApi(19)
    private static String getDocumentPath(Context context, Uri selectedImage) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, selectedImage)) {
            String docId = DocumentsContract.getDocumentId(selectedImage);
            if ("com.android.providers.media.documents".equals(selectedImage.getAuthority())) {
                // Document ids have the form "type:number", so "image:42" gives the selection
                // "_id=42"; an id without a colon throws ArrayIndexOutOfBoundsException here.
                path = "_id=" + docId.split(":")[1];
                path = queryDataPath(context, Media.EXTERNAL_CONTENT_URI, path);
            } else if ("com.android.providers.downloads.documents".equals(selectedImage.getAuthority())) {
                // Long.valueOf throws NumberFormatException when the downloads document id is not
                // purely numeric.
                path = queryDataPath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null);
            }
        } else if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
            path = queryDataPath(context, selectedImage, null);
        } else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
            path = selectedImage.getPath();
        }
        return path;
    }

    /**
     * Cuts the largest square anchored at the bottom-right corner: 400x300 gives a 300x300 crop
     * starting at x=100, y=0, and 300x400 starts at x=0, y=100.
     */
    public static Bitmap bottomCropBitmap(Bitmap bmp) {
        int bmpwidth = bmp.getWidth();
        int bmpheight = bmp.getHeight();
        int size = bmpwidth;
        if (bmpwidth >= bmpheight) {
            size = bmpheight;
        }
        return Bitmap.createBitmap(bmp, bmpwidth - size, bmpheight - size, size, size, null, false);
    }

    /**
     * Chooses the smaller of the rounded height and width ratios, so the side closest to its
     * request decides; the result stays 1 when the image already fits. Example: 4000x3000 against
     * 1000x1000 gives ratios 3 (height) and 4 (width), so 3.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int i = 1;
        if (height > reqHeight || width > reqWidth) {
            // Rounding gives 0 when a side is under half its request, e.g. height 400 against 1000
            // while only the width is too large; BitmapFactory treats sample sizes below 1 as 1.
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            i = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return i;
    }

    /**
     * Scales uniformly so the output height matches the given height while keeping the aspect
     * ratio: 800x600 with height 300 gives scale 0.5 and roughly 400x300.
     */
    public static Bitmap compressBitmapByHeight(Bitmap bit, float height) {
        Matrix matrix = new Matrix();
        float scale = height / ((float) bit.getHeight());
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, false);
    }

    public static Bitmap compressImage(Bitmap image) {
        // The size check uses integer kilobytes, so any JPEG up to 525,311 bytes counts as 512 KB
        // and ends the loop.
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(CompressFormat.JPEG, 100, baos);
        // Lower the JPEG quality until the result fits in 512 KB
        while (baos.toByteArray().length / 1024 > 512) {
            // Reset so the stream holds only the newest encoding; each pass re-encodes the
            // original bitmap, not the previous JPEG.
            baos.reset();
            image.compress(CompressFormat.JPEG, quality, baos);
            if (quality < 0) {
                break;
            }
            // The first pass repeats quality 100, then the steps go 80, 60, 40, 20, 0; once
            // quality is 10 or less, the step becomes 2.
            if (quality > 10) {
                quality -= 20;
            } else {
                quality -= 2;
            }
        }
        // The result is a new bitmap decoded from the last JPEG, so it carries JPEG artifacts; the
        // input bitmap is left as it was.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * Encodes to JPEG at the given quality and then recycles the source, so the caller must not
     * use bm after this returns.
     */
    public static byte[] compressImgByQuality(Bitmap bm, int reqQleity) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(CompressFormat.JPEG, reqQleity, baos);
        bm.recycle();
        return baos.toByteArray();
    }

    /**
     * Takes a centred square of side min(width, height): 400x300 starts at x=50, y=0; with 401x300
     * it also starts at x=50, and the odd pixel is dropped on the right.
     */
    public static Bitmap cropBitmap(Bitmap bmp) {
        int bmpwidth = bmp.getWidth();
        int bmpheight = bmp.getHeight();
        int size = bmpwidth;
        if (bmpwidth >= bmpheight) {
            size = bmpheight;
        }
        return Bitmap.createBitmap(bmp, (bmpwidth - size) / 2, (bmpheight - size) / 2, size, size, null, false);
    }

    /**
     * Two-pass decode: the bounds-only pass fills outWidth and outHeight, which
     * calculateInSampleSize needs, and clearing inJustDecodeBounds makes the second pass return
     * pixels.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Re-encodes as full-quality JPEG, and Base64.DEFAULT inserts line breaks; any exception, such
     * as a null bitmap, yields null.
     */
    public static String getBitmapBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(CompressFormat.JPEG, 100, baos);
            return new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a URI for the file (a plain file URI up to API 23, a FileProvider URI above), loads
     * it through getBitmapFormUri and rotates it by the file's EXIF orientation. On an exception
     * it logs and returns whatever was loaded so far: null if loading failed, or the unrotated
     * bitmap if rotation failed.
     */
    public static Bitmap getBitmapByFile(File file) {
        Bitmap bitmap = null;
        try {
            Uri uri;
            if (VERSION.SDK_INT <= 23) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(App.getInstance(), FileProviderUtils.getFileProviderName(App.getInstance()), file);
            }
            bitmap = getBitmapFormUri(uri);
            return rotateBitmapByDegree(bitmap, getBitmapDegree(file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.info("裁剪图片出现异常:"+e.getMessage());
            return bitmap;
        }
    }

    /**
     * Maps EXIF orientation 3, 6 and 8 to 180, 90 and 270 degrees. Any other value, a missing tag
     * (default 1) or an IOException gives 0, so mirrored orientations are not rotated.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Samples against 1080 wide or 1920 high, truncating the ratio. A 4000x3000 landscape gives
     * (int)(4000/1080) = 3, and a 3000x4000 portrait gives (int)(4000/1920) = 2. A square
     * 2000x2000 falls to the width branch and gives 1. BitmapFactory rounds sample sizes down to a
     * power of two, so 3 acts as 2.
     */
    public static Bitmap getBitmapFormUri(Uri uri) throws IOException {
        int height = 1920;
        int width = 1080;
        InputStream input = App.getInstance().getContentResolver().openInputStream(uri);
        Options onlyBoundsOptions = new Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Config.RGB_565;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        //原始宽高都未-1时，执行下面压缩操作，否则返回空
        if (originalWidth != -1 && originalHeight != -1) {
            int be;//原图宽高都未超过目标宽高时缩放比为1
            if (originalWidth > originalHeight && ((float) originalWidth) > ((float) width)) {
                //原图的宽度大于高度且超过目标宽度时，以目标宽度为基准计算缩放比
                be = (int) (((float) originalWidth) / ((float) width));
            } else if (originalWidth < originalHeight && ((float) originalHeight) > ((float) height)) {
                //原图的宽度小于高度且超过目标高度时，以目标高度为基准计算缩放比
                be = (int) (((float) originalHeight) / ((float) height));
            } else {
                //其余情况以目标宽度为准
                be = (int) (((float) originalWidth) / ((float) width));
            }
            // Truncation gives 0 for widths under 1080 in the fallback branch, e.g. 800/1080, so
            // this clamps the value to decode at full size.
            if (be <= 0) {
                be = 1;
            }
            Options bitmapOptions = new Options();
            bitmapOptions.inSampleSize = be;
            bitmapOptions.inDither = true;
            bitmapOptions.inPreferredConfig = Config.RGB_565;
            // The bounds pass consumed the first stream, so a fresh one is opened for the pixel
            // decode.
            input = App.getInstance().getContentResolver().openInputStream(uri);
            //根据参数获取最终输出的bitmap
            Bitmap btp = BitmapFactory.decodeStream(input, null, bitmapOptions);
            input.close();
            // No EXIF rotation is applied on this path, unlike getUriToBitmap; the sampled bitmap
            // only goes through the 512 KB quality loop.
            return compressImage(btp);
        } else {
            // Bounds of -1 mean the stream could not be decoded as an image.
            return null;
        }
    }

    /**
     * Returns null when the file does not exist or on any exception, including a file that
     * decodeFile cannot read; the image is re-encoded as full-quality JPEG rather than copied byte
     * for byte.
     */
    public static String getFileBase64(String path) {
        String str = null;
        try {
            if (new File(path).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(CompressFormat.JPEG, 100, baos);
                str = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            }
        } catch (Exception e) {
        }
        return str;
    }

    public static File getFileFromMediaUri(Uri uri) {
        File file;
        String scheme = uri.getScheme().toString();
        if (scheme.compareTo("content") == 0) {
            Cursor cursor = App.getInstance().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            int dataIndex = cursor.getColumnIndex("_data");
            String image_path = dataIndex < 0 ? null : cursor.getString(dataIndex);
            cursor.close();
            if (image_path == null) {
                return null;
            }
            file = new File(image_path);
        } else if (scheme.compareTo("file") != 0) {
            return null;
        } else {
            file = new File(uri.toString().replace("file://", ""));
        }
        return file;
    }

    /**
     * From API 19 the argument is treated as a plain path; below that it is parsed as a URI and
     * resolved through getFileFromMediaUri.
     */
    public static File getFileFromUri(String filePath) {
        File file;
        if (VERSION.SDK_INT >= 19) {
            file = new File(filePath);
        } else {
            Uri uri = Uri.parse(filePath);
            if (uri != null) {
                file = getFileFromMediaUri(uri);
            } else {
                file = null;
            }
        }
        return file;
    }

    /**
     * Below API 19 the URI text itself is returned, not a filesystem path.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        if (VERSION.SDK_INT >= 19) {
            return getDocumentPath(context, contentUri);
        }
        return contentUri.toString();
    }

    /**
     * Works like getBitmapFormUri, with the same 1080x1920 sampling and -1 bounds check, but takes
     * the resolver from the given Context. It also rotates by EXIF orientation before the 512 KB
     * quality loop, so the orientation is fixed before compression.
     */
    public static Bitmap getUriToBitmap(Context context, Uri uri) throws IOException {
        int height = 1920;
        int width = 1080;

        InputStream input = context.getContentResolver().openInputStream(uri);

        Options onlyBoundsOptions = new Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if (originalWidth == -1 || originalHeight == -1) {return null;}

        int be;
        if (originalWidth > originalHeight && ((float) originalWidth) > ((float) width)) {
            be = (int) (((float) originalWidth) / ((float) width));
        } else if (originalWidth < originalHeight && ((float) originalHeight) > ((float) height)) {
            be = (int) (((float) originalHeight) / ((float) height));
        } else {
            be = (int) (((float) originalWidth) / ((float) width));
        }
        if (be <= 0) {
            be = 1;
        }

        //采样率
        Options bitmapOptions = new Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;//optional
        input = context.getContentResolver().openInputStream(uri);
        Bitmap btp = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        // 转换角度
        File file = getFileFromMediaUri(uri);
        // Orientation is read from the file on disk, because getBitmapDegree takes a path; URIs
        // without a "_data" path are left unrotated.
        int degree = (file != null) ? getBitmapDegree(file.getAbsolutePath()) : 0;

        // 比例压缩图片
        return compressImage(rotateBitmapByDegree(btp, degree));
    }

    /**
     * Rotation about the origin; createBitmap fits the output to the rotated bounds, so 90 or 270
     * degrees swaps width and height.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
    }

    /**
     * Keeps a square of side min(width, height) from the top-left corner: 400x300 keeps x from 0
     * to 299, and 300x400 keeps y from 0 to 299.
     */
    public static Bitmap topCropBitmap(Bitmap bmp) {
        int bmpwidth = bmp.getWidth();
        int bmpheight = bmp.getHeight();
        if (bmpwidth >= bmpheight) {
            bmpwidth = bmpheight;
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmpwidth, bmpwidth, null, false);
    }
}
