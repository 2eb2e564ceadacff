/*
 * Shows the About screen. onCreate inflates the layout, and initView binds its rows, draws a QR
 * code sized to its ImageView and wires up click handling. Most rows route through onClick, which
 * dispatches by view id to the version check, feedback, official site, phone call, clipboard copy
 * or email. The privacy and version rows have their own listeners. A call goes through a confirm
 * dialog, then a CALL_PHONE permission request, then dialPhone. The version row shows getVersion,
 * which appends the build type unless it is customer.
 */
package com.jalnolor.shecare.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.common.net.QrCodeUtil;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AboutActivity extends BaseActivity implements OnClickListener {
    /**
     * This site is opened with ACTION_VIEW when the official_site row is tapped.
     */
    private static final String OFFICIAL_SITE_URL = "http://www.vendor.example/";

    private final int requestCode = 100;

    private TopBar topBar;

    private ImageView qrCodeImage;

    private ListBar officialSite;

    private ListBar serviceWeChat;

    private ListBar supportMail;

    private ListBar serviceHotline;

    private ListBar version;

    /**
     * This row is made visible and labelled only when the buildType string resource equals test.
     */
    private ListBar buildVersion;
    private ListBar buildVersionBar;
    private ListBar privacyPolicy;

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

        qrCodeImage = (ImageView) findViewById(R.id.twoDemension_code_logo);
        // The width comes from the layout params, not from measurement, so it is the value set in
        // the layout. A MATCH_PARENT or WRAP_CONTENT width would be a negative constant here.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) qrCodeImage
                .getLayoutParams();
        int width = rl.width;
        Bitmap bmp;
        // If encoding fails, the error is printed and the image is left without a bitmap, and the
        // rest of the setup still runs.
        try {
            // 生成二维码
            bmp = QrCodeUtil.encodeToQRWidth("http://www.vendor.example/app_download.html", width);
            qrCodeImage.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        officialSite = (ListBar) findViewById(R.id.official_site);
        serviceWeChat = (ListBar) findViewById(R.id.serviceWX);
        serviceHotline = (ListBar) findViewById(R.id.serviceHotline);
        buildVersion = (ListBar) findViewById(R.id.buildVersion);
        supportMail = (ListBar) findViewById(R.id.supportMail);
        version = (ListBar) findViewById(R.id.version);
        privacyPolicy = (ListBar) findViewById(R.id.privacyPolicy);
        privacyPolicy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help route with testPaperType set to TermsAndPrivacyPolicy.
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "TermsAndPrivacyPolicy");
            }
        });
        version.setRightText(getVersion());
        if (version != null) {
            version.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkVersion();
                }
            });
        }
        // Each optional row is looked up again and wired to this activity's onClick only if the
        // layout contains it.
        if (findViewById(R.id.serviceWX) != null)
            findViewById(R.id.serviceWX).setOnClickListener(this);

        if (findViewById(R.id.serviceHotline) != null)
            findViewById(R.id.serviceHotline).setOnClickListener(this);

        if (findViewById(R.id.supportMail) != null)
            findViewById(R.id.supportMail).setOnClickListener(this);

        if (findViewById(R.id.checkVersion) != null)
            findViewById(R.id.checkVersion).setOnClickListener(this);

        if (findViewById(R.id.feedback) != null)
            findViewById(R.id.feedback).setOnClickListener(this);

        if (officialSite != null)
            officialSite.setOnClickListener(this);
        //测试用buildVersion
        if (buildVersion != null) {
            // 显示buildVersion
            if (getResources().getString(R.string.buildType).equals("test")) {
                // The row is shown only for the test build type; otherwise it keeps its layout
                // visibility.
                buildVersion.setVisibility(View.VISIBLE);
                buildVersion.setRightText("#1");
            }
        }
    }

    /**
     * Places the call directly with ACTION_CALL, using the hotline row's right-hand text as the
     * number. The MissingPermission lint warning is suppressed here; the only caller is the
     * granted branch in requestCallPermission. A failure to start the call is printed and logged,
     * not thrown.
     */
    @SuppressLint("MissingPermission")
    private void dialPhone() {
        if (serviceHotline != null) {
            String phoneNumStr = serviceHotline.getRightText();
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // For example, a right text of X gives the URI tel:X.
                Uri data = Uri.parse("tel:" + phoneNumStr);
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.d(e.getMessage());
            }
        }

    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        // Hands the check to UserInfoResolve, with this activity as the context.
        UserInfoResolve.checkAppVersion(this, false);
    }

    /**
     * Requests CALL_PHONE through XXPermissions. A denial shows a toast, and dialPhone runs only
     * when all is true, meaning every requested permission was granted.
     */
    private void requestCallPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                ToastUtils2.show(AboutActivity.this, "您已禁止该应用拨打电话");
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    dialPhone();
                }
            }
        });
    }

    /**
     * 打电话提示框
     */
    public void callPhone() {
        // The dialog is added to the inherited baseShecareDialogs list, then shown with the option
        // layout. The returned view is configured only if it is a BasicOptionView.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        baseShecareDialogs.add(loadingDialog);
        View view = loadingDialog.show(R.layout.layout_basic_option);
        if (view instanceof BasicOptionView) {
            BasicOptionView optionView = (BasicOptionView) view;
            optionView.setOptionTitle(getString(R.string.warm_prompt));
            optionView.setOptionContent(getString(R.string.call_phone));
            optionView.setEvent(new BasicOptionView.OptionListener() {
                @Override
                public void cancel() {
                    loadingDialog.dissmiss();
                }

                @Override
                public void ok() {
                    // The dialog is dismissed before the permission prompt appears.
                    loadingDialog.dissmiss();
                    requestCallPermission();
                }
            });
        }
    }

    /**
     * Builds the label for the version row from the package versionName, adding -buildType unless
     * buildType is customer. For example, versionName v with buildType test gives v-test.
     */
    public String getVersion() {
        AppLogger.i("getVersion in AboutActivity!");
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        try {
            // Flags 0 asks for the basic package info, which includes versionName.
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName ;
        String buildType = this.getResources().getString(R.string.buildType);
        if (!buildType.equals("customer")){
            versionName = versionName + "-" + buildType;
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        Uri uri;
        // Each click is dispatched by view id; an id without a case does nothing.
        switch (v.getId()) {
            case R.id.checkVersion:
                checkVersion();
                break;
            case R.id.feedback:
                ARouterNavigator.go("/app/about/feedback");
                break;
            case R.id.official_site:

                // Opens the official site in whatever app handles ACTION_VIEW, then records an
                // analytics event.
                uri = Uri.parse(OFFICIAL_SITE_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                MobclickAgent.onEvent(this, "kAppMethod_UM_OfficialWebCount");
                break;

            case R.id.serviceHotline:
                callPhone();
                break;

            case R.id.serviceWX:
                putTextIntoClip();
                break;
            case R.id.supportMail:
                sendEmail();
                break;

            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up every view by id.
        setContentView(R.layout.activity_personal_about);

        initView();

    }

    /**
     * 微信公众号一栏，复制内容到剪切板
     */
    public void putTextIntoClip() {
        if (serviceWeChat != null) {
            // The copied value is a fixed string, not read from the serviceWeChat row; the row is
            // only checked for being present.
            String governmentWeChat = "example_account";
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The first argument is the clip's label, and the second is the text that gets pasted.
            ClipData clip = ClipData.newPlainText("simple text copy",
                    governmentWeChat);
            cmb.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 发送电子邮件到客服邮箱
     */
    public void sendEmail() {
        if (supportMail != null) {
            // The recipient comes from the row's right-hand text; for example, a right text of X
            // gives the URI mailto:X.
            String emailStr = supportMail.getRightText();
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + emailStr));
            String subject = "";
            String text = "";

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
            // NEW_TASK starts the mail app in its own task.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = getPackageManager();
            // The code checks for a handler before calling startActivity, and a null or empty
            // result shows a toast instead.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(
                    emailIntent, 0);
            if (activities == null || activities.isEmpty()) {
                ToastUtils2.show(AboutActivity.this,
                        getString(R.string.system_has_no_email_app));
            } else {
                startActivity(emailIntent);
            }
        }
    }
}
