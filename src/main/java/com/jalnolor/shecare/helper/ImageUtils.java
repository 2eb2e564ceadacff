/*
 * Turns image Uris into filesystem paths and opens a two-item action sheet that starts either a
 * camera capture or a gallery pick for an activity. getFilePathByUri returns the path of a file
 * Uri directly, sends Uris of the app's own FileProvider authority to getFilePathFromProvider, and
 * queries the MediaStore DATA column for other content Uris. pick and takePictures build the same
 * sheet and share the same capture branch. They differ in the pick branch: pick fires a plain
 * ACTION_PICK intent, while takePictures opens ImgSelActivity with a multi-select config that uses
 * the shared Glide-backed imageLoader. Results reach the activity's onActivityResult under the
 * request codes the caller passes in.
 */
package com.jalnolor.shecare.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.dialog.ActionSheetDialog;
import com.jalnolor.shecare.common.net.CameraUtil;
import com.jalnolor.shecare.common.net.FileProviderUtils;
import com.jalnolor.shecare.personal.AboutFeedbackActivity;
import com.jalnolor.shecare.user.AppSession;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

    /**
     * Shared loader handed to ImgSelConfig in takePictures. The picker calls displayImage with a
     * path and a view, and Glide loads that path into the view asynchronously, tying the request
     * to the given context's lifecycle.
     */
    private static ImageLoader imageLoader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    };

    /**
     * 从FileProvider获取文件路径
     */
    private static String getFilePathFromProvider(Context context, Uri uri) {
        // Scans each installed package's declared providers for one whose authority equals the
        // Uri's authority. Any exception thrown during the scan is printed, and the method falls
        // through to return null.
        try {
            // The GET_PROVIDERS flag is what fills PackageInfo.providers; without it every
            // providers array would be null and nothing could match.
            List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packInfos != null) {
                String providerName = FileProvider.class.getName();
                for (PackageInfo info : packInfos) {
                    ProviderInfo[] providers = info.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            if (uri.getAuthority().equals(provider.authority)) {
                                // Only a provider declared with the androidx FileProvider class
                                // name, compared case-insensitively, is resolved. A provider with
                                // a matching authority but another class goes straight to the
                                // break, leaving the path unresolved.
                                if (provider.name.equalsIgnoreCase(providerName)) {
                                    try {
                                        // Invokes FileProvider's declared static method "d" by
                                        // reflection, passing the context and the authority;
                                        // setAccessible lets the call through if the member is not
                                        // public. A non-null result is used below as the receiver
                                        // of getFileForUri.
                                        Method method = FileProvider.class.getDeclaredMethod("d", Context.class, String.class);
                                        method.setAccessible(true);
                                        Object strategy = method.invoke(null, context, uri.getAuthority());
                                        if (strategy != null) {
                                            // PathStrategy is a nested type, so it is looked up by
                                            // its binary name with "$". Its getFileForUri is
                                            // invoked reflectively on the object from the previous
                                            // step, with the Uri as argument.
                                            Class<?> pathStrategyClass = Class.forName(FileProvider.class.getName() + "$PathStrategy");
                                            Method getFileForUri = pathStrategyClass.getDeclaredMethod("getFileForUri", Uri.class);
                                            getFileForUri.setAccessible(true);
                                            Object file = getFileForUri.invoke(strategy, uri);
                                            // A null or non-File result falls through to the
                                            // break, so the method ends up returning null unless a
                                            // later package declares the same authority.
                                            if (file instanceof File) {
                                                return ((File) file).getAbsolutePath();
                                            }
                                        }
                                    } catch (NoSuchMethodException e) {
                                        // Reflection failures in all four catch branches are only
                                        // printed; execution continues to the break, and the
                                        // caller receives null.
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Stops checking this package's remaining providers once the
                                // authority has matched, whether or not a path was obtained; the
                                // outer loop still moves on to the next package.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFilePathByUri(Context context, Uri uri) {
        // 以 file:// 开头的
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri's path is already a filesystem path, so returning here means a file Uri
            // never reaches the authority comparison or the provider lookup.
            return uri.getPath();
        }
        // 本应用FileProvider提供的
        if (uri.getAuthority().equals(FileProviderUtils.getFileProviderName(context))) {
            // Whatever the reflective lookup yields, including null, is returned as is; the
            // MediaStore query below is not tried as a fallback.
            return getFilePathFromProvider(context, uri);
        }
        String path = null;
        // 以 content:// 开头的，比如 content://media/extenral/images/media/17766
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // The projection requests only the DATA column; a null cursor leaves path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read; an empty cursor leaves path null.
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 when DATA is absent, which the guard below
                        // handles by leaving the path null.
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    // The cursor is closed on every path.
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 判断手机是否有SD卡。
     *
     * @return 有SD卡返回true，没有返回false。
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. Read-only, unmounted, removed and every other state return
        // false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    public static void pick(Activity activity, int takePhotoRequestCode, int pickRequestCode, final String fileName) {
        if (activity instanceof BaseActivity) {
            final ArrayList<DialogHolder> dialogHolders = ((BaseActivity) activity).baseShecareDialogs;
            // The sheet is shown and recorded in the activity's baseShecareDialogs list, with
            // cancelable and cancel-on-outside-touch both set to false.
            dialogHolders.add(new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false).
                    addSheetItem(activity.getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    // cameraIsCanUse decides between launching the camera and
                                    // showing the photo_permission toast; in the second case the
                                    // session flag is set to false instead of true.
                                    boolean canUse = CameraUtil.cameraIsCanUse();
                                    //检查是否有照相权限
                                    if (canUse) {
                                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // 判断存储卡是否可以用，可用进行存储
                                        if (hasSdcard()) {
                                            // API 23 and below take a file Uri. From API 24,
                                            // handing a file Uri to another app throws
                                            // FileUriExposedException, so the same file is wrapped
                                            // in a content Uri under the app's FileProvider
                                            // authority. getUriForFile throws
                                            // IllegalArgumentException if that provider's
                                            // configured paths do not cover the file.
                                            if (Build.VERSION.SDK_INT <= 23) {
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                                                        Environment.getExternalStorageDirectory(), fileName)));
                                            } else {
                                                //兼容7.0
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                                        FileProvider.getUriForFile(activity, FileProviderUtils.getFileProviderName(activity), new File(
                                                                Environment.getExternalStorageDirectory(), fileName)));
                                            }
                                            intentFromCapture.putExtra("imageName", fileName);
                                            activity.startActivityForResult(intentFromCapture, takePhotoRequestCode);
                                            // The session flag is set to true right after an
                                            // external activity has been started, both here and in
                                            // the choose-photo branch.
                                            AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(true);
                                        } else {
                                            // Without mounted external storage the capture intent
                                            // is never started, and only the write_permission
                                            // toast appears.
                                            Toast.makeText(activity, R.string.write_permission, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
                                        Toast.makeText(activity, R.string.photo_permission, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).addSheetItem(activity.getString(R.string.choose_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Picking also requires mounted storage, even though this branch writes no
                    // output file.
                    if (hasSdcard()) {
                        Intent intentPick = new Intent(Intent.ACTION_PICK);
                        intentPick.setType("image/*");
                        activity.startActivityForResult(intentPick, pickRequestCode);
                        AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(true);

                    } else {
                        Toast.makeText(activity, R.string.write_permission, Toast.LENGTH_SHORT).show();
                    }
                }
            }).show());
        }

    }

    /**
     * 意见反馈调用拍照选择
     */
    public static void takePictures(Activity activity, int takePhotoRequestCode, int pickRequestCode,
                                    final String fileName, final int maxNum) {

        // Same sheet and capture branch as pick, but shown only for an AboutFeedbackActivity.
        // Choosing opens ImgSelActivity instead of ACTION_PICK, and this branch does not touch the
        // session flag.
        if (activity instanceof AboutFeedbackActivity) {
            final ArrayList<DialogHolder> dialogHolders = ((AboutFeedbackActivity) activity).baseShecareDialogs;
            dialogHolders.add(new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false).
                    addSheetItem(activity.getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    boolean canUse = CameraUtil.cameraIsCanUse();
                                    //检查是否有照相权限
                                    if (canUse) {
                                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // 判断存储卡是否可以用，可用进行存储
                                        if (hasSdcard()) {
                                            if (Build.VERSION.SDK_INT <= 23) {
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                                                        Environment.getExternalStorageDirectory(), fileName)));
                                            } else {
                                                //兼容7.0
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                                        FileProvider.getUriForFile(activity, FileProviderUtils.getFileProviderName(activity), new File(
                                                                Environment.getExternalStorageDirectory(), fileName)));
                                            }
                                            intentFromCapture.putExtra("imageName", fileName);
                                            activity.startActivityForResult(intentFromCapture, takePhotoRequestCode);
                                            AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(true);
                                        } else {
                                            Toast.makeText(activity, R.string.write_permission, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
                                        Toast.makeText(activity, R.string.photo_permission, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).addSheetItem(activity.getString(R.string.choose_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (hasSdcard()) {
                        // Thumbnails are drawn through the shared Glide imageLoader. maxNum caps
                        // the selection count: with maxNum 3, at most three images can be chosen.
                        ImgSelConfig config = new ImgSelConfig.Builder(
                                activity,
                                imageLoader)
                                // 是否多选
                                .multiSelect(true)
                                // 状态栏颜色
                                .statusBarColor(ContextCompat.getColor(activity, R.color.app_primary_dark_color))
                                // 标题
                                .title(activity.getString(R.string.gallery))
                                //标题背景色
                                .titleBgColor(ContextCompat.getColor(activity, R.color.app_primary_dark_color))
                                .backResId(R.drawable.ic_back)
                                // 确定按钮文字
                                .btnText(activity.getString(R.string.next))
                                // 是否显示相机
                                .needCamera(false)
                                // 是否裁剪
                                .needCrop(false)
                                .rememberSelected(false)
                                // 取图片的最大个数
                                .maxNum(maxNum)
                                .build();
                        // Starts the picker with pickRequestCode, so the caller can tell a gallery
                        // result apart from a capture result by that code.
                        ImgSelActivity.startActivity(activity, config, pickRequestCode);

                    } else {
                        Toast.makeText(activity, R.string.write_permission, Toast.LENGTH_SHORT).show();
                    }
                }
            }).show());
        }

    }


}
