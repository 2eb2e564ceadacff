/*
 * Drives the signed-in user's profile screen: nickname, account name, birth year, avatar, a
 * Facebook bind label, password reset and logout. Avatar changes run from the picker or camera
 * through cropImage and onActivityResult, then uploadAvatarBitmap and HeadPhotoPresenter, and end
 * in handleMyInfo through an EventBus post. Third-party binding runs through UMShareAPI into
 * authListener, then ThirdPartyAccountPresenter, whose result returns in onSuccess(int) or
 * showError and is applied by handleBind3rdPlatformMsg. The fields currentMedia, operationType,
 * thirdOpenId and wechatUnionId carry state between these asynchronous steps. onStart refreshes
 * WeChat and push details from the server each time the screen becomes visible.
 */
package com.jalnolor.shecare.personal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.AppPackageNames;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.CircleImageView;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.common.bean.ImageUploadResponse;
import com.jalnolor.shecare.common.bean.NickNameResult;
import com.jalnolor.shecare.common.bean.ThirdPartyBind;
import com.jalnolor.shecare.common.bean.UserProfile;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.BasicOptionDialog;
import com.jalnolor.shecare.common.dialog.BirthYearDialog;
import com.jalnolor.shecare.common.dialog.CommonAlertDialog;
import com.jalnolor.shecare.common.dialog.SingleOptionDialog;
import com.jalnolor.shecare.common.net.AvatarImageEvent;
import com.jalnolor.shecare.common.net.FileProviderUtils;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.common.net.ValidationUtils;
import com.jalnolor.shecare.helper.ImageUtils;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.LoginInfoResp;
import com.jalnolor.shecare.http.model.ResetPwdInfo;
import com.jalnolor.shecare.http.postreq.BondThirdPartyAccountReq;
import com.jalnolor.shecare.http.postreq.DeleteThirdPartyAccountReq;
import com.jalnolor.shecare.http.postreq.HeadPhotoReq;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.HeadPhotoContract;
import com.jalnolor.shecare.personal.contract.ThirdPartyAccountContract;
import com.jalnolor.shecare.personal.contract.UserInfoContract;
import com.jalnolor.shecare.personal.presenter.HeadPhotoPresenter;
import com.jalnolor.shecare.personal.presenter.ThirdPartyAccountPresenter;
import com.jalnolor.shecare.personal.presenter.UserInfoPresenter;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息MyInfoActivity
 */
@Route(path = "/app/my/info")
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoContract.View2, ThirdPartyAccountContract.View2, HeadPhotoContract.View2 {
    private static final int REQUEST_GALLERY = 1;
    /**
     * ImageUtils.pick receives REQUEST_CAMERA and REQUEST_CROP. onActivityResult treats 2 as a
     * picked image whose data URI is cropped, and 1 as a camera shot read back from photoFile.
     * cropImage starts the crop activity with 3, whose result is decoded and uploaded.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_CROP_RESULT = 3;
    /**
     * These values are used as ImageUploadResponse codes for handleMyInfo. showError also compares
     * an incoming error code against 5 and, on a match, turns it into an avatar-failure post
     * instead of a toast.
     */
    private static final int RESP_CODE_AVATAR_SAVED = 4;
    private static final int RESP_CODE_AVATAR_FAILED = 5;
    /**
     * Marks a ThirdPartyBind message as a bind. handleBind3rdPlatformMsg treats bind type 1 as
     * bind and 0 as unbind.
     */
    public static final int USER_BIND = 1;
    /**
     * 头像图片名称
     */
    private static String avatarFileName;

    private TopBar topBar;
    private CircleImageView avatarView;
    private LinearLayout nickNameLayout;
    private TextView nickNameText;
    private TextView shecareIdText;
    private TextView birthdayText;
    private TextView facebookStateText;
    private UserDataDao localDbManager;
    private Button logoutButton;
    private ListBar dataReportBar;
    private ListBar changePasswordBar;
    private LinearLayout birthdayLayout;
    private Uri cropUri;
    /**
     * The same instance is mutated and posted again on every birthday change, so subscribers see
     * one reused object.
     */
    private UserProfile userInfoEvent = new UserProfile();
    private ImageUploadResponse myInfoEvent = new ImageUploadResponse();

    /**
     * Holds the server's platform code for the pending bind: 1 WeChat, 2 Sina, 3 QQ, 4 Facebook.
     * This matches getThirdPartyType. bindThirdParty sends it as the bind type.
     */
    private int thirdPartyType = 0; //默认未绑定任何第三方帐号
    /**
     * The platform of the bind or unbind in progress. onSuccess(int) and showError read it to know
     * which platform's result arrived.
     */
    private SHARE_MEDIA currentMedia = null;
    /**
     * Set by onBindClick from the local DB and overwritten by authListener from the auth data.
     * onSuccess(int) later reads it when a bind succeeds.
     */
    private String thirdOpenId = null;
    private String wechatUnionId = null;
    /**
     * 标识是绑定还是解绑动作
     */
    private int operationType = -1;

    /**
     * 触发拍照照片存储
     */
    private File photoFile;

    private final int defaultBindType = 2;


    /**
     * 授权回调
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            AppLogger.info("授权onStart>>>");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 获取平台用户信息完成
            if (action == 2) {
                AppLogger.info("授权成功:" + platform.toString() + " " + data.keySet());

                // WeChat requires a union id. Without one, the user gets a notice, the label is
                // reset and no bind request is sent. Other platforms only need the openid or uid
                // key.
                if ("WEIXIN".equals(platform.toString())) {
                    thirdPartyType = 1;
                    thirdOpenId = data.get("openid");
                    wechatUnionId = data.get("unionid");
                    if (TextUtils.isEmpty(wechatUnionId)) {
                        new SingleOptionDialog(MyInfoActivity.this).builder().title(getString(R.string.warm_prompt)).buttonText(getString(R.string.sure)).content(getString(R.string.wx_auth_fail)).initEvent(new SingleOptionDialog.ButtonClickListener() {
                            @Override
                            public void clickButton() {
                            }
                        }).show();
                        showFacebookUnbound(platform);
                        return;
                    }
                } else if ("QQ".equals(platform.toString())) {
                    thirdPartyType = 3;
                    thirdOpenId = data.get("openid");
                } else if ("SINA".equals(platform.toString())) {
                    thirdPartyType = 2;
                    thirdOpenId = data.get("uid");
                } else if ("FACEBOOK".equals(platform.toString())) {
                    thirdPartyType = 4;
                    thirdOpenId = data.get("uid");
                }

                bindThirdParty(platform, wechatUnionId, thirdOpenId);
            }
            // 删除授权完成
            if (action == 1) {
                AppLogger.info("用户删除授权成功");
                // Type 1 and the openid and unionid keys are read for platforms other than
                // Facebook, so unbinding Sina through this path sends WeChat-style fields.
                thirdPartyType = 1;
                if (platform != SHARE_MEDIA.FACEBOOK) {
                    thirdOpenId = data.get("openid");
                    wechatUnionId = data.get("unionid");
                }
                unbindThirdParty(platform, thirdOpenId, wechatUnionId);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (platform != null) {
                AppLogger.info("授权失败:" + platform.toString());
                showFacebookUnbound(platform);
            } else {
                AppLogger.info("授权失败: action" + action);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (platform != null) {
                AppLogger.info("授权取消:" + platform.toString());
                showFacebookUnbound(platform);
            } else {
                AppLogger.info("授权取消: action" + action);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_my_info);
        // The DB manager must be ready before initView, which reads the stored third-party ids
        // from it.
        localDbManager = ServerManager.getInstance(MyInfoActivity.this).getDBManager();
        if (!TextUtils.isEmpty(AppSession.getInstance().getUserName())) {
            avatarFileName = AppSession.getInstance().getUserName().toLowerCase() + "_avatar.jpg";
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only on creation, so bind state changed from another screen
        // is picked up when the user returns.
        syncWechatInfo();
    }

    @SuppressWarnings("checkstyle:LineLengthCheck")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNickNameEventBusMsg(NickNameResult nickNameResult) {
        // Only response code 1 is handled. For any other code, both the label and the session keep
        // the old nickname.
        if (nickNameResult.getRespCode() == 1) {   //为1表示昵称更改成功
            nickNameText.setText(nickNameResult.getNickName());
            AppSession.getInstance().setNickName(nickNameResult.getNickName());
        }
    }

    /**
     * 更改头像结果
     */
    @SuppressWarnings("checkstyle:RedundantModifier")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMyInfo(ImageUploadResponse myInfoEvent) {
        // Code 4 comes from the avatar presenter's onSuccess in uploadHeadPhoto, and code 5 from
        // showError. On success, a respCode-2 AvatarImageEvent is posted for other screens and
        // this screen closes. On failure, the screen stays open.
        switch (myInfoEvent.getRespCode()) {
            case RESP_CODE_AVATAR_SAVED://头像保存成功
                AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
                AvatarImageEvent avatarImageEvent = new AvatarImageEvent();
                avatarImageEvent.setRespCode(2);
                EventBus.getDefault().post(avatarImageEvent);
                Toast.makeText(getApplicationContext(), R.string.portrait_success, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case RESP_CODE_AVATAR_FAILED://头像保存失败
                AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
                Toast.makeText(getApplicationContext(), R.string.portrait_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context  上下文
     * @param packages 应用包名
     * @return true代表安装了；false代表没安装
     */
    public boolean isInstalled(Context context, String packages) {
        // A null or empty package name returns false without querying. For any other name,
        // getApplicationInfo either returns, meaning installed, or throws NameNotFoundException,
        // meaning not installed. With GET_UNINSTALLED_PACKAGES, packages that still have data left
        // on the device can also count as installed.
        if (packages == null || "".equals(packages)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packages, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.info("MyInfoActivity onActivityResult! requestCode = " + requestCode + ", resultCode = " + resultCode);
        final int REQ_CODE_LOGIN_SINA = 5650;
        // Cropping is checked first, then the camera result, then the crop result. The result code
        // is not checked for the first two branches: the camera branch always builds a URI from
        // photoFile, and the crop branch checks only that data is non-null.
        if (requestCode == REQUEST_CROP) {
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (ImageUtils.hasSdcard()) {
                photoFile = new File(Environment.getExternalStorageDirectory(), avatarFileName);
                // At SDK 23 (M) and below, a plain file URI is passed. Above that, a FileProvider
                // content URI is used. Both point at the same file in the external storage root.
                cropImage(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(photoFile)
                        : FileProvider.getUriForFile(MyInfoActivity.this, FileProviderUtils.getFileProviderName(MyInfoActivity.this), photoFile));
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_photo_sd, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CROP_RESULT) {
            if (resultCode == RESULT_OK) {
                try {
                    if (cropUri != null) {
                        // Decodes from cropUri as cropImage left it. From SDK 23 this is the new
                        // output file. Below 23 it is still the input URI. A null bitmap, or any
                        // exception while opening the stream, means nothing is uploaded.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                        if (bitmap != null) {
                            uploadAvatarBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQ_CODE_LOGIN_SINA && resultCode == RESULT_CANCELED) {
            showFacebookUnbound(SHARE_MEDIA.SINA);
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the image ones, is also forwarded to UMShareAPI, which needs it
        // to deliver its own login results to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定和解绑
     *
     * @param view
     */
    public void onBindClick(View view) {
        // Starts as the "unbind" text, so any view other than bindFB leaves platform null.
        // startPlatformAuth then shows nothing and returns early, because null matches none of its
        // platforms.
        String bindStateStr = getResources().getString(R.string.unbind);
        SHARE_MEDIA platform = null;

        switch (view.getId()) {
            case R.id.bindFB:
                AppLogger.info("点击FB");
                platform = SHARE_MEDIA.FACEBOOK;
                // The decision below depends on the label's current text. The label reads "unbind"
                // when not bound, which starts authorization. It reads "bind" when bound, which
                // asks to confirm unbinding. While a request is in flight, it shows the binding or
                // unbinding text, which matches neither, so the click is ignored.
                bindStateStr = facebookStateText.getText().toString().trim();
                // The Facebook id comes from the local DB, and the union id is cleared so no
                // WeChat value leaks into a Facebook unbind.
                thirdOpenId = localDbManager.getSqliteKeyValue(AppSession.getInstance().getUserName(), "fbID");
                wechatUnionId = null;
                break;
            default:
                break;
        }
        if (NetworkUtils.hasInternet()) { //网络正常
            if (bindStateStr.equals(getResources().getString(R.string.unbind))) {//未绑定
                startPlatformAuth(platform);
            } else if (bindStateStr.equals(getResources().getString(R.string.bind)) ||
                    TextUtils.equals(bindStateStr, null)) {
                showUnbindConfirm(platform, thirdOpenId, wechatUnionId); //弹窗提示取消绑定
            }
        } else {
            Toast.makeText(MyInfoActivity.this, App.context.getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.avata:// 头像
                pickAvatar();
                break;

            case R.id.nickName:
                intent = new Intent(MyInfoActivity.this, NickNameActivity.class);
                startActivity(intent);
                break;


            case R.id.birthday:
                showBirthYearDialog();
                MobclickAgent.onEvent(this, " kAppMethod_UM_Birthday");
                break;

            case R.id.dataReport:
                intent = new Intent(MyInfoActivity.this, DataReportActivity.class);
                startActivity(intent);
                break;
            case R.id.changePswd:
                if (NetworkUtils.hasInternet()) { //网络正常
                    // The account is trimmed before it is checked. It is tested as a mobile number
                    // first, then as an email, so a string that passes both checks is treated as a
                    // phone number.
                    String account = null;
                    if (!TextUtils.isEmpty(AppSession.getInstance().getUserName())) {
                        account = AppSession.getInstance().getUserName().trim();
                    }
                    if (TextUtils.isEmpty(account)) {
                        Toast.makeText(getApplicationContext(), R.string.mail_phone_not_null, Toast.LENGTH_SHORT).show();
                    } else {
                        if (ValidationUtils.isMobile(account)) {
                            forgetPasswordByPhone(account);
                        } else if (ValidationUtils.isEmail(account)) {
                            forgetPasswordByEmail(account);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.phone_mail_not_true, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(MyInfoActivity.this, getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.logout_button:
                // Only the positive button acts. The negative listener is empty, so the dialog
                // simply closes.
                new CommonAlertDialog(MyInfoActivity.this).builder().setTitle(getString(R.string.warm_prompt)).setMsgMiddle(getString(R.string.quit_app))
                        .setNegativeButton(getString(R.string.option_button_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setPositiveButton(getString(R.string.option_button_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout();
                    }
                }).show();
                break;

            default:
                break;
        }
    }


    /**
     * 初始化组件
     */
    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void rightClick() {

            }
        });
        findViewById(R.id.avata).setOnClickListener(this);

        nickNameLayout = findViewById(R.id.nickName);
        nickNameLayout.setOnClickListener(this);

        nickNameText = (TextView) findViewById(R.id.nickNameTv);
        nickNameText.setText(AppSession.getInstance().getNickName());

        shecareIdText = (TextView) findViewById(R.id.shecareIdTv);
        shecareIdText.setText(AppSession.getInstance().getUserName());

        dataReportBar = findViewById(R.id.dataReport);
        dataReportBar.setOnClickListener(this);

        birthdayLayout = (LinearLayout) findViewById(R.id.birthday);
        birthdayLayout.setOnClickListener(this);

        changePasswordBar = findViewById(R.id.changePswd);
        changePasswordBar.setOnClickListener(this);

        String birthday = AppSession.getInstance().getBirthday();

        birthdayText = (TextView) findViewById(R.id.birthdayTv);

        if (TextUtils.isEmpty(birthday)) {
            birthday = "2000-01-01 12:00:00";
        }

        // A missing birthday falls back to a fixed default. The label then shows only the first
        // four characters of DateUtils.getDateByLine's result. The same cut is applied after a new
        // year is chosen.
        birthdayText.setText(DateUtils.getDateByLine(birthday).substring(0, 4));
        logoutButton = (Button) findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(this);
        facebookStateText = (TextView) findViewById(R.id.fbStateTv);

        boolean isBindWX = !TextUtils.isEmpty(localDbManager.getSqliteKeyValue(AppSession.getInstance().getUserName(), "wxID"));
        boolean isBindWB = !TextUtils.isEmpty(localDbManager.getSqliteKeyValue(AppSession.getInstance().getUserName(), "wbID"));
        boolean isBindQQ = !TextUtils.isEmpty(localDbManager.getSqliteKeyValue(AppSession.getInstance().getUserName(), "qqID"));
        boolean isBindFB = !TextUtils.isEmpty(localDbManager.getSqliteKeyValue(AppSession.getInstance().getUserName(), "fbID"));
        // Of the stored platform ids, only the Facebook one drives the UI. A non-empty fbID shows
        // the pink "bind" text; otherwise the black "unbind" text is shown.
        if (isBindFB) {
            facebookStateText.setText(getResources().getString(R.string.bind));
            facebookStateText.setTextColor(getResources().getColor(R.color.pink));
        } else {
            facebookStateText.setText(getResources().getString(R.string.unbind));
            facebookStateText.setTextColor(getResources().getColor(R.color.text_black));
        }
        avatarView = (CircleImageView) findViewById(R.id.profile_image);
        showAvatar();
    }

    /**
     * 弹出平台授权验证
     *
     * @param platform
     */
    private void startPlatformAuth(SHARE_MEDIA platform) {
        // The operation type and platform are recorded before the client checks, so a later
        // showError can roll back the right label.
        operationType = 1;// 绑定第三方帐号
        currentMedia = platform;
        showFacebookBinding(platform);

        // Sina, QQ and WeChat need their native client installed. If it is missing, a toast is
        // shown and the label is reset. Facebook goes through without this check. Any other
        // platform, including null, returns without a request.
        if (platform == SHARE_MEDIA.SINA) {
            boolean isInstalled = isInstalled(this, AppPackageNames.SINA_PACKAGE);
            if (!isInstalled) {
                Toast.makeText(this, getResources().getString(R.string.myinfo_sina_client), Toast.LENGTH_SHORT).show();
                showFacebookUnbound(platform);
                return;
            }
        } else if (platform == SHARE_MEDIA.QQ) {

            if (!isInstalled(this, AppPackageNames.QQ_PACKAGE)) {
                Toast.makeText(this, getResources().getString(R.string.myinfo_qq_client), Toast.LENGTH_SHORT).show();
                showFacebookUnbound(platform);
                return;
            }
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            if (!isInstalled(this, AppPackageNames.WEIXIN_PACKAGE)) {
                Toast.makeText(this, getResources().getString(R.string.myinfo_weixin_client), Toast.LENGTH_SHORT).show();
                showFacebookUnbound(platform);
                return;
            }
        } else if (platform != SHARE_MEDIA.FACEBOOK) {
            return;
        }

        UMShareAPI mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // isNeedAuthOnGetUserInfo(true) makes getPlatformInfo authorize first. The result then
        // reaches authListener.onComplete, which starts the bind.
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);
        mShareAPI.getPlatformInfo(MyInfoActivity.this, platform, authListener);
    }


    private void showUnbindConfirm(SHARE_MEDIA media, String thirdOpenID, String unionid) {
        new BasicOptionDialog(MyInfoActivity.this).builder().content(getString(R.string.unbind_hint), Gravity.CENTER)
                .leftButtonText(getString(R.string.option_button_no))
                .rightButtonText(getString(R.string.option_button_yes))
                .initEvent(new BasicOptionDialog.OptionClickListener() {
                    @Override
                    public void clickRightButton() {
                        // If the platform is still authorized, deleteOauth is used, so
                        // authListener sees the delete action and calls unbindThirdParty.
                        // Otherwise doOauthVerify runs. Its completion goes to the same listener,
                        // and only actions 1 and 2 are acted on there.
                        if (UMShareAPI.get(MyInfoActivity.this).isAuthorize(MyInfoActivity.this, media)) {
                            UMShareAPI.get(MyInfoActivity.this).deleteOauth(MyInfoActivity.this, media, authListener);
                        } else {
                            UMShareAPI.get(MyInfoActivity.this).doOauthVerify(MyInfoActivity.this, media, authListener);
                        }
                    }

                    @Override
                    public void clickLeftButton() {

                    }
                }).show();
    }

    private int getThirdPartyType(SHARE_MEDIA platform) {
        // Returns -1 for any platform outside the four mapped, including null. These codes must
        // match those set in authListener.onComplete.
        int thirdType = -1;
        if (platform == SHARE_MEDIA.WEIXIN) {
            thirdType = 1;
        } else if (platform == SHARE_MEDIA.SINA) {
            thirdType = 2;
        } else if (platform == SHARE_MEDIA.QQ) {
            thirdType = 3;
        } else if (platform == SHARE_MEDIA.FACEBOOK) {
            thirdType = 4;
        }
        return thirdType;
    }


    private void logout() {

        // The session and push cleanup runs on the io scheduler, and navigation runs on the main
        // thread. unbindUmPush goes first and needs a non-empty user name. An exception in the
        // cleanup is only logged, so the screen stays open.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                unbindUmPush();
                AppSession.getInstance().saveUserPreference("userName", "");
                App.clearMemoryValue();
                MobclickAgent.onEvent(MyInfoActivity.this, "kAppMethod_UM_Logout");
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Intent intent = new Intent(MyInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                MyInfoActivity.this.finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.info("handleQuit出现异常:" + throwable.getMessage());
            }
        });
    }


    /**
     * 解绑
     *
     * @param media
     * @param unionid
     */
    private void unbindThirdParty(SHARE_MEDIA media, String thirdOpenID, String unionid) {
        currentMedia = media;
        operationType = 2;
        int thirdID = getThirdPartyType(media);
        /*无密码且解绑的是登录所用平台时先提示*/
        if (TextUtils.isEmpty(AppSession.getInstance().getUserPswd()) && thirdID == AppSession.getInstance().getIntUserPreference("3rdLoginPlatformType")) {
            showUnbindPasswordPrompt(media, thirdOpenID, unionid);
        } else {
            showFacebookUnbinding(media);
            requestDeleteThirdParty(media, thirdOpenID, unionid);
        }
    }


    private void showUnbindPasswordPrompt(SHARE_MEDIA media, final String thirdOpenID, final String unionid) {
        baseShecareDialogs.add(new CommonAlertDialog(MyInfoActivity.this).builder().setTitle(getString(R.string.warm_prompt))
                .setMsg(getString(R.string.unbind_3rd_platform_prompt))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming sends the delete request and opens LoginActivity without
                        // finishing this screen. The unbind result still arrives here through
                        // onSuccess(int) or showError.
                        showFacebookUnbinding(media);
                        requestDeleteThirdParty(media, thirdOpenID, unionid);
                        Intent intent = new Intent(MyInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show());
    }

    private void requestDeleteThirdParty(SHARE_MEDIA media, String thirdOpenID, String unionid) {
        DeleteThirdPartyAccountReq deleteThirdPartyAccountReq = new DeleteThirdPartyAccountReq();
        deleteThirdPartyAccountReq.setThirdId(thirdOpenID);
        deleteThirdPartyAccountReq.setWechatUnionId(unionid);
        // The type is derived again from the platform here. The thirdPartyType field, which
        // authListener sets to 1 on delete, is not used.
        deleteThirdPartyAccountReq.setThirdType(getThirdPartyType(media));
        ThirdPartyAccountPresenter presenter = new ThirdPartyAccountPresenter(MyInfoActivity.this);
        presenter.onDeleteThirdPartyAccount(deleteThirdPartyAccountReq);

    }

    /**
     * 绑定第三方帐号
     */
    private void bindThirdParty(SHARE_MEDIA media, String unionid, String thirdOpenID) {
        AppLogger.info("绑定: " + media.toString() + " unionid:" + unionid + " openID:" + thirdOpenID);
        BondThirdPartyAccountReq bondThirdPartyAccountReq = new BondThirdPartyAccountReq();
        bondThirdPartyAccountReq.setThirdType(thirdPartyType);
        bondThirdPartyAccountReq.setThirdId(thirdOpenID);
        // The union id is attached only when non-empty, so QQ, Sina and Facebook binds with a null
        // union id send just the type and id.
        if (!TextUtils.isEmpty(unionid)) {
            bondThirdPartyAccountReq.setWechatUnionId(unionid);
        }
        ThirdPartyAccountPresenter presenter = new ThirdPartyAccountPresenter(MyInfoActivity.this);
        presenter.onBondThirdPartyAccount(bondThirdPartyAccountReq);
    }

    private String saveBitmapToCache(Bitmap bitmap) {
        // The cache directory string is joined straight to the file name with no separator added.
        // showAvatar builds its read path the same way, so the saved avatar is what the screen
        // shows next time. The path is returned even if writing failed.
        String filePath = StorageUtils.getExternalCacheDir() + avatarFileName;
        File file = new File(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Saved as JPEG at quality 100, the highest setting, so the cached avatar loses as
            // little detail as JPEG allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            AppLogger.info("出现异常:" + e.getMessage());
        }
        return filePath;
    }


    /**
     * 修改生日
     */
    private void saveBirthday(String value) {
        AppLogger.info("save birthday!");
        // The DB is updated before saveUserInfoToServer, because that method reads the profile
        // back from the DB to build the request. Swapping the order would upload the old birthday.
        userInfoEvent.setBirthday(value);
        EventBus.getDefault().post(userInfoEvent);
        AppSession.getInstance().setBirthday(value);
        localDbManager.updateUserPreference(AppSession.getInstance().getUserName(), "birthday", value);
        saveUserInfoToServer();

    }

    private void onBindFailed(SHARE_MEDIA platform) {
        ToastUtils2.show(this, "绑定失败");
        AppLogger.info("绑定失败: " + platform.toString());
        // Builds a failed bind message (type 1, result -1) so handleBind3rdPlatformMsg resets the
        // label to unbound.
        ThirdPartyBind thirdPartyBindsResult = new ThirdPartyBind();
        thirdPartyBindsResult.setBindType(USER_BIND);
        thirdPartyBindsResult.setPlatformType(platform);
        thirdPartyBindsResult.setResult(-1);
        handleBind3rdPlatformMsg(thirdPartyBindsResult);
    }

    private void forgetPasswordByEmail(String email) {
        showProgressDialog();
        // Only the language code "en" maps to English. Any other session language sends "zh" to
        // the password-reset request.
        DataManager.sendGetHttpRequest("forgetPasswordForEmail", AppSession.getInstance().getCurrentLanguate().equals("en") ?
                new String[]{email, "en"} : new String[]{email, "zh"}, new BaseCallback<ResetPwdInfo>() {
            @Override
            protected void on200Resp(ResetPwdInfo resetPwdInfo) {
                dismissProgressDialog();
                ToastUtils2.show(getApplicationContext(), getString(R.string.please_check_email));
            }

            @Override
            protected void onNon200Resp(ResetPwdInfo resetPwdInfo) {
                dismissProgressDialog();
                // A non-200 reply shows the message that ApiErrorMessages gives for the server's
                // error code. A transport failure shows a generic retry hint. The progress dialog
                // is dismissed on every path.
                ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(resetPwdInfo.getCode()));
            }

            @Override
            protected void onFailure(Throwable e) {
                AppLogger.info("出现异常:" + e.getMessage());
                ToastUtils2.show(getApplicationContext(), getString(R.string.please_try_later));
                dismissProgressDialog();
            }
        });
    }

    private void forgetPasswordByPhone(String phoneNo) {
        Intent intent = new Intent();
        intent.putExtra("phoneNumber", phoneNo);
        // Passing false for sendPhoneCode asks ResetPasswordActivity not to send a code on open.
        // This screen finishes, so Back does not return here.
        intent.putExtra("sendPhoneCode", false);
        intent.setClass(getApplicationContext(), ResetPasswordActivity.class);
        startActivity(intent);
        finish();
        AppLogger.info("find password by phone onResponse success!");

    }


    private void uploadHeadPhoto(String photoPath, String authToken) {
        try {
            HeadPhotoReq headPhotoReq = new HeadPhotoReq();
            headPhotoReq.setAuthToken(authToken);
            headPhotoReq.setImg(photoPath);
            // A null user name makes toLowerCase throw. The catch below logs it and no upload
            // happens.
            headPhotoReq.setUserName(AppSession.getInstance().getUserName().toLowerCase());
            // The profile save shares this screen's onSuccess, so the avatar result gets its own view.
            HeadPhotoPresenter presenter = new HeadPhotoPresenter(new HeadPhotoContract.View2() {
                @Override
                public void showError(int code) {
                    MyInfoActivity.this.showError(code);
                }

                @Override
                public void onSuccess() {
                    // Reuses the myInfoEvent field and sets code 4, which handleMyInfo treats as a
                    // saved avatar.
                    myInfoEvent.setRespCode(RESP_CODE_AVATAR_SAVED);
                    EventBus.getDefault().post(myInfoEvent);
                }
            });
            presenter.onSaveHeadPhoto(headPhotoReq);
        } catch (Exception e) {
            AppLogger.info("出现异常:" + e.getMessage());
        }
    }

    private void uploadAvatarBitmap(Bitmap bitmap) {
        uploadHeadPhoto(saveBitmapToCache(bitmap), AppSession.getInstance().getAuthToken());
    }

    /**
     * 解绑失败后
     *
     * @param platform
     */
    private void onUnbindFailed(SHARE_MEDIA platform) {
        ThirdPartyBind thirdPartyUnbindResult = new ThirdPartyBind();
        // Type 0 with result -1 makes handleBind3rdPlatformMsg show the platform as still bound.
        thirdPartyUnbindResult.setBindType(0);
        thirdPartyUnbindResult.setPlatformType(platform);
        thirdPartyUnbindResult.setResult(-1);
        handleBind3rdPlatformMsg(thirdPartyUnbindResult);
    }

    /**
     * Like the other show* label helpers, this changes the label only for FACEBOOK and does
     * nothing for any other platform.
     */
    private void showFacebookBound(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.FACEBOOK) {
            facebookStateText.setText(getResources().getString(R.string.bind));
            facebookStateText.setTextColor(getResources().getColor(R.color.pink));
        }
    }

    private void showFacebookBinding(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.FACEBOOK) {
            facebookStateText.setText(getResources().getString(R.string.bindingStr));
        }
    }

    /**
     * 生日弹出层
     */
    private void showBirthYearDialog() {
        // The dialog opens on the year currently shown. It is added to baseShecareDialogs, and
        // with setCancelable(false) it closes only through its buttons.
        baseShecareDialogs.add(new BirthYearDialog(MyInfoActivity.this, birthdayText.getText().toString()).builder().setTitle(getString(R.string.date_setting))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // BirthYearDialog.dateResult is read statically when the positive button
                        // is pressed. The label is updated before saving, using the same
                        // four-character cut as initView.
                        String dateStr = BirthYearDialog.dateResult();
                        birthdayText.setText(DateUtils.getDateByLine(dateStr).substring(0, 4));
                        saveBirthday(dateStr);
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setCancelable(false).show());
    }

    private void showFacebookUnbound(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.FACEBOOK) {
            facebookStateText.setText(getResources().getString(R.string.unbind));
            facebookStateText.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    private void showFacebookUnbinding(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.FACEBOOK) {
            facebookStateText.setText(getResources().getString(R.string.unbindingStr));
        }
    }

    /**
     * 显示头像
     */
    private void showAvatar() {
        try {
            if (avatarView != null) {
                // Rebuilds the same lower-cased file name and cache path as saveBitmapToCache. If
                // the file is missing or cannot be decoded, the layout's default image stays in
                // place.
                String fileName = AppSession.getInstance().getUserName().toLowerCase() + "_avatar.jpg";
                String pathName = StorageUtils.getExternalCacheDir() + fileName;
                File file = new File(pathName);
                Bitmap bitmap = null;
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(pathName);
                }
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            AppLogger.error("showAvatarImage出现异常:" + e.getMessage());
        }
    }

    /**
     * 同步wechat信息
     */
    @SuppressWarnings("checkstyle:LineLengthCheck")
    private void syncWechatInfo() {
        compositeDisposable.add(UserInfoResolve.userInfoByAuthTokenObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginInfoResp>() {
            @Override
            public void accept(LoginInfoResp loginInfoResp) throws Exception {
                if (loginInfoResp != null) {
                    LoginInfoResp.DataBean dataBean = loginInfoResp.getData();
                    if (dataBean != null) {
                        String openId = dataBean.getWechatSid();
                        String unionId = dataBean.getWechatUnionId();
                        String wechatNickname = dataBean.getWechatNickname();
                        int wechatHusband = dataBean.getWechatHusband();
                        // A wechatHusband value of exactly 1 counts as bound; any other value
                        // counts as not bound. The husband info and push settings are stored
                        // whatever the WeChat id state.
                        AppSession.getInstance().setBindHusbandWechat(wechatHusband == 1);
                        AppSession.getInstance().setWechatHusbandInfo(dataBean.getWechatHusbandInfo());
                        AppSession.getInstance().setUserPushSettings(dataBean.getAppUserPushSettingList());
                        AppLogger.info("同步微信信息:openId:" + openId + " wechatunionid:" + unionId + " wechatHusband:" + wechatHusband);
                        // Local WeChat data is saved only when the server returns both the openid
                        // and the union id, stored as platform type 1. The following label call
                        // targets WEIXIN, so the Facebook label does not change.
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                            AppSession.getInstance().setWeChatUnionId(unionId);
                            AppSession.getInstance().setWechatNickname(wechatNickname);
                            localDbManager.saveOpenID(AppSession.getInstance().getUserName(), 1, openId, unionId);
                            showFacebookBound(SHARE_MEDIA.WEIXIN);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.info("出现异常:" + throwable.getMessage());
            }
        }));
    }

    /**
     * 基本信息保存到服务器
     */
    private void saveUserInfoToServer() {
        String userName = AppSession.getInstance().getUserName();
        // Reads the full profile from the local DB by user name, so any field updated there before
        // this call, such as the birthday, is included in the request.
        UserShecareInfoReq userProfile = ServerManager.getInstance(App.context).getDBManager().getUserShecareInfo(userName);
        UserInfoPresenter presenter = new UserInfoPresenter(MyInfoActivity.this);
        presenter.onSaveUserinfo(userProfile);
    }

    private void handleBind3rdPlatformMsg(ThirdPartyBind bindMsg) {
        // Result 0 means success. A successful unbind clears the stored ids and the session's
        // WeChat union id and nickname. A successful bind stores the returned open id together
        // with the current wechatUnionId field, then calls syncWechatInfo to refresh from the
        // server. Any failure puts the label back to its state before the request.
        if (bindMsg.getBindType() == 0) { // 解除绑定
            if (bindMsg.getResult() == 0) {
                showFacebookUnbound(bindMsg.getPlatformType());
                SHARE_MEDIA share_media = bindMsg.getPlatformType();
                localDbManager.saveOpenID(AppSession.getInstance().getUserName(), share_media, "", "");
                AppSession.getInstance().setWeChatUnionId("");
                AppSession.getInstance().setWechatNickname("");
            } else {
                showFacebookBound(bindMsg.getPlatformType());
            }
        } else if (bindMsg.getBindType() == 1) {
            if (bindMsg.getResult() == 0) {
                showFacebookBound(bindMsg.getPlatformType());
                localDbManager.saveOpenID(AppSession.getInstance().getUserName(), bindMsg.getPlatformType(), bindMsg.getOpenID(), wechatUnionId);
                AppSession.getInstance().setWeChatUnionId(wechatUnionId);
                AppSession.getInstance().setWechatNickname("");
                syncWechatInfo();
            } else {
                showFacebookUnbound(bindMsg.getPlatformType());
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri Uri
     */
    private void cropImage(Uri uri) {
        // cropUri first points at the input. From SDK 23 it is replaced by a new timestamped file
        // in the camera folder, so every crop writes to a fresh file. The REQUEST_CROP_RESULT
        // branch decodes whatever cropUri holds.
        cropUri = uri;
        Intent towImgsIntent = new Intent("com.android.camera.action.CROP");
        towImgsIntent.setDataAndType(uri, "image/*");
        towImgsIntent.putExtra("crop", "true");
        // Sets a 1:1 crop frame with 250×250 output, so the result is square whatever the size of
        // the source photo.
        towImgsIntent.putExtra("aspectX", 1);
        towImgsIntent.putExtra("aspectY", 1);
        towImgsIntent.putExtra("outputX", 250);
        towImgsIntent.putExtra("outputY", 250);
        towImgsIntent.putExtra("outputFormat", "JPEG");
        towImgsIntent.putExtra("noFaceDetection", true);// no face detection
        towImgsIntent.putExtra("return-data", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cropUri = Uri.parse("file:///" + ImageFileUtils.getPlayCameraPath() + "/" + System.currentTimeMillis() + ".jpg");
            // Each activity that can handle the crop intent is granted read and write access to
            // the output URI before launch. A failed grant is only printed, and the crop still
            // starts.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(towImgsIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                try {
                    this.grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            towImgsIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            towImgsIntent.putExtra("scale", true);
            towImgsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        startActivityForResult(towImgsIntent, REQUEST_CROP_RESULT);
    }

    /**
     * 选择头像来自相册还是相机
     */
    private void pickAvatar() {
        // REQUEST_CAMERA and avatarFileName tell the picker where a camera shot goes.
        // onActivityResult reads it back from the external storage root under the same name.
        ImageUtils.pick(this, REQUEST_CAMERA, REQUEST_CROP, avatarFileName);
        MobclickAgent.onEvent(this, "kAppMethod_UM_ChangeAvatar");

    }

    @Override
    public void onSuccess(int response) {
        ThirdPartyBind bindMsg = new ThirdPartyBind();
        // Maps the presenter's codes: 0 bind ok, 1 bind failed, 2 unbind ok, 3 unbind failed. Each
        // uses currentMedia as the platform and routes through handleBind3rdPlatformMsg. Codes
        // outside 0 to 3 are ignored.
        switch (response) {
            case 0: // 绑定成功
                AppLogger.info("绑定成功,绑定类型:" + thirdPartyType + ", openID = " + thirdOpenId);
                ToastUtils2.show(this, "绑定成功");
                bindMsg.setBindType(USER_BIND);
                bindMsg.setPlatformType(currentMedia);
                bindMsg.setOpenID(thirdOpenId);
                bindMsg.setResult(0);
                handleBind3rdPlatformMsg(bindMsg);
                break;

            case 1: // 绑定失败
                onBindFailed(currentMedia);
                break;

            case 2: // 解绑成功
                ToastUtils2.show(this, "解绑成功");
                AppLogger.info("解绑成功,解绑类型:" + getThirdPartyType(currentMedia));
                bindMsg.setBindType(0);
                bindMsg.setPlatformType(currentMedia);
                bindMsg.setResult(0);
                handleBind3rdPlatformMsg(bindMsg);
                break;

            case 3: // 解绑失败
                onUnbindFailed(currentMedia);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void showError(int errorMsgCode) {
        AppLogger.info("出现错误码:" + errorMsgCode);
        // Error code 5 is reserved for avatar failure and is reposted as an event for
        // handleMyInfo. Any other code is shown as an API message. The Facebook label is then
        // rolled back based on operationType, which stays at its -1 default until a bind or unbind
        // has started.
        if (errorMsgCode != RESP_CODE_AVATAR_FAILED) {
            ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(errorMsgCode));

            if (operationType > 0) {

                if (operationType == 1) {
                    showFacebookUnbound(currentMedia);
                }

                if (operationType == 2) {
                    showFacebookBound(currentMedia);
                }
            }
        } else {   //设置头像失败
            ImageUploadResponse myInfoEvent = new ImageUploadResponse(RESP_CODE_AVATAR_FAILED);
            EventBus.getDefault().post(myInfoEvent);
        }
    }

    @SuppressWarnings("checkstyle:AnonInnerLength")
    @Override
    public void unbindUmPush() {
        String username = AppSession.getInstance().getUserName();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        MobclickAgent.onProfileSignOff();
        // The push alias is the MD5 of the MD5 of the user name plus a fixed suffix, registered
        // under the type "shecare". With an empty user name the method returns before signing out
        // of analytics or touching push.
        String pushCode = PushHelper.MD5(PushHelper.MD5(username + "jalnolor_push"));
        PushAgent.getInstance(MyInfoActivity.this).deleteAlias(pushCode, "shecare", new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String message) {
                AppLogger.info("推送删除别名：" + isSuccess + " " + message);
                // The server is notified only when removing the alias succeeds. A failure is only
                // logged.
                if (isSuccess == true) {
                    PushHelper.notifyServer();
                }
            }
        });
    }
}
