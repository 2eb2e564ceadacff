/*
 * Camera screen for photographing an ovulation or pregnancy test strip, chosen by the paperType
 * extra. onCreate reads the date and type extras and sets up the views, and each onStart reopens
 * the camera after a short delay. cameraHasOpened, the CameraOpenListener callback, starts the
 * preview and places the mask band, which also sets position. The shutter takes a picture under a
 * random UUID name and opens the matching result screen with that name, the date and position. An
 * EventBus event either closes the screen or reopens the camera, and a two-finger pinch zooms.
 */
package com.jalnolor.shecare.record;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.CameraSurfaceView;
import com.jalnolor.shecare.common.baseview.MaskView;
import com.jalnolor.shecare.common.bean.LhResultBean;
import com.jalnolor.shecare.common.net.ScreenUtils;
import com.jalnolor.shecare.http.model.PaperBean;
import com.jalnolor.shecare.http.postreq.LHImgReq;
import com.jalnolor.shecare.lib.ClickUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.stickycalendar.LHPaperResultActivity;
import com.jalnolor.shecare.teststrip.HcgDetailActivity;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排卵试纸扫描页面
 * use 测试棒识别 扫描测试结果
 * Also the strip scan route of the strip lists (paperType 1 LH, 2 HCG, no date: the photo is
 * dated now).
 */
@Route(path = "/app/auto/smart/paper")
public class PaperCameraActivity extends BaseActivity implements CameraController.CameraOpenListener, View.OnClickListener {


    private CameraSurfaceView cameraSurfaceView = null;
    private ImageButton shutterButton;
    private MaskView maskView = null;
    /**
     * Mask band size in dp; it is converted to pixels before being used for the mask rectangle and
     * the picture size.
     */
    private int maskWidthDip = 300;
    private int maskHeightDip = 30;
    private double valueX;
    private double valueY;
    private TopBar topBar;
    private TextView tipsTextView;
    private TextView tipsTextView2;
    /**
     * A fresh UUID is made on each shutter press; it is passed to the camera and to the result
     * screen as picNameID.
     */
    private String picName = null;
    /**
     * Set by computeCenterRect when the mask is placed and sent with each picture; it stays null
     * if the shutter is pressed before cameraHasOpened has run.
     */
    private String position;
    /**
     * Comes from the date extra, or is today at 12:00:00 when that extra is empty; the HCG branch
     * of onClick reads it.
     */
    private String date;
    private int paperType = 1;  //1=排卵，2=怀孕
    private List<LHImgReq.ListBean> listBeans = new ArrayList<>();

    /**
     * The width is the smaller of the camera picture size's y and the screen width. The height
     * scales the mask height by the picture size's x over the screen height: a picture x of 3240
     * on a 2160-pixel-high screen gives 1.5, so a 90-pixel mask height becomes 135.
     */
    private Point computePreviewSize(int dip_maskWidth, int dip_maskHeight) {
        int screenWidth = AppSession.getInstance().getScreenWidth();
        int screenHeight = AppSession.getInstance().getScreenHeight();
        // 取到相机的分辨率
        int picMaxWidth = CameraController.getInstance().doGetPrictureSize().y;
        // 由于此时相机旋转了90度，所以原来的宽就成了高
        float scProportion = (float) (CameraController.getInstance().doGetPrictureSize().x) / screenHeight;
        int previewWidthOfSetting = (picMaxWidth < screenWidth) ? picMaxWidth : screenWidth;
        int previewHeightOfSetting = (int) (dip_maskHeight * scProportion);
        // 由于之前已经旋转了相机所以把宽度给调换回来
        return new Point(previewWidthOfSetting, previewHeightOfSetting);
    }

    /**
     * The band spans the full screen width and is centerHeight tall, with its top at a third of
     * (screen height + centerHeight): on a 1920-pixel screen with centerHeight 90, top = 2010 / 3
     * = 670 and bottom = 760. It also sets position from half the screen width; a width of 1080
     * gives "_73_307_467_346".
     */
    private Rect computeCenterRect(int centerWidth, int centerHeight) {
        int top = (ScreenUtils.getScreenMetrics(PaperCameraActivity.this).y + centerHeight) / 3;
        int bottom = centerHeight + top;
        int screenWidth = ScreenUtils.getScreenMetrics(PaperCameraActivity.this).x;
        position = "_73_307_" + (ScreenUtils.getScreenMetrics(PaperCameraActivity.this).x / 2 - 73) + "_346";
        return new Rect(0, top, screenWidth, bottom);
    }

    /**
     * 重新启动相机
     */
    private void restartCamera() {
        // Handler() binds to the calling thread's looper, which is the main thread from onStart
        // and from the MAIN EventBus subscriber. After 200 ms the camera is stopped, then opened
        // again only if the controller holds no camera, with this activity as the listener.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraController.getInstance().doStopCamera();
                if (CameraController.getInstance().getmCamera() == null) {
                    CameraController.getInstance().doOpenCamera(PaperCameraActivity.this);
                }
            }
        }, 200);
    }

    /**
     * The left button closes the screen and the right one toggles the flash. The title depends on
     * paperType, so onCreate reads that extra before calling this; any other type leaves the title
     * unchanged.
     */
    private final void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                if (CameraController.getInstance().isOpenFlashLight()) {
                    CameraController.getInstance().closeFlashLight();
                } else {
                    CameraController.getInstance().openFlashLight();
                }
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }
        });

        if (paperType == 1) {
            topBar.setText(getResources().getString(R.string.record_ovulation_camera));
        } else if (paperType == 2) {
            topBar.setText(getResources().getString(R.string.record_early_pregnancy_icon_name));
        }
    }

    private void initViews() {
        cameraSurfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        shutterButton = (ImageButton) findViewById(R.id.btn_shutter);
        maskView = (MaskView) findViewById(R.id.view_mask);
        tipsTextView = (TextView) findViewById(R.id.ovulationCameraTips);
        tipsTextView2 = (TextView) findViewById(R.id.ovulationCameraTips2);
        shutterButton.setOnClickListener(this);
        // Either tips view may be missing from the layout; the HTML text is set only on the ones
        // found.
        if (tipsTextView != null) {
            tipsTextView.setText(Html.fromHtml(getString(R.string.ovulation_camera_tips)));
        }
        if (tipsTextView2 != null) {
            tipsTextView2.setText(Html.fromHtml(getString(R.string.ovulation_camera_tips_2)));
        }

    }

    /**
     * Sizes the camera preview to the full screen and makes the shutter 80 dp square; it needs
     * initViews to have found both views.
     */
    private void adjustViewSizes() {
        ViewGroup.LayoutParams layoutParams = cameraSurfaceView.getLayoutParams();
        Point point = ScreenUtils.getScreenMetrics(this);
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        cameraSurfaceView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams shutterLayoutParams = shutterButton.getLayoutParams();
        shutterLayoutParams.width = DensityUtils.dip2px(PaperCameraActivity.this, 80);
        shutterLayoutParams.height = DensityUtils.dip2px(PaperCameraActivity.this, 80);
        shutterButton.setLayoutParams(shutterLayoutParams);
    }

    @Override
    public void cameraHasOpened() {
        // 默认开启小灯泡
        CameraController.getInstance().setOpenFlashLight(true);
        // Preview starts first; the mask band is placed afterwards, and that also fills position
        // for later pictures.
        CameraController.getInstance().doStartPreview(cameraSurfaceView);
        if (maskView != null) {
            Rect r = computeCenterRect(DensityUtils.dip2px(PaperCameraActivity.this, maskWidthDip),
                    DensityUtils.dip2px(PaperCameraActivity.this, maskHeightDip));
            maskView.setCenterRect(r);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeCameraActivity(LhResultBean spotResult) {
        // A result marked as cancelled closes this screen; any other result, including null,
        // reopens the camera.
        if (spotResult != null && spotResult.isCancelCarema()) {
            this.finish();
        } else {
            restartCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shutter:
                if (ClickUtils.filter()) {
                    return;
                }
                try {
                    // The picture size comes from the mask size in pixels, and only the mask
                    // height changes it.
                    Point p = computePreviewSize(DensityUtils.dip2px(PaperCameraActivity.this, maskWidthDip),
                            DensityUtils.dip2px(PaperCameraActivity.this, maskHeightDip));
                    picName = UUID.randomUUID().toString();
                    CameraController.getInstance().doTakePicture(p.x, p.y, picName, this, position);
                    // Blocks the main thread for 500 ms after the picture is requested and before
                    // the result screen starts.
                    Thread.sleep(500);
                    // Type 1 opens the LH result screen and type 2 the HCG detail screen, both
                    // with request code 1; any other type takes the picture but opens nothing.
                    if (paperType == 1) {
                        Intent intent = new Intent(PaperCameraActivity.this, LHPaperResultActivity.class);
                        intent.putExtra("picNameID", picName);
                        intent.putExtra("date", date);
                        intent.putExtra("brand", 0);
                        intent.putExtra("paperType", 1);
                        intent.putExtra("position", position);
                        intent.putExtra("isCamera", true);
                        startActivityForResult(intent, 1);
                    } else if (paperType == 2) {
                        AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
                        Intent intent = new Intent(PaperCameraActivity.this, HcgDetailActivity.class);
                        // HcgDetailActivity reads the new strip from its PaperBean.
                        PaperBean paperBean = new PaperBean();
                        paperBean.setPaperNameId(picName);
                        // A noon time means no time was set: the new strip is stored at the time now.
                        paperBean.setPaperDate(date.endsWith(" 12:00:00") ? date.substring(0, 11) + DateUtils.getCurrentTimeSS() : date);
                        paperBean.setNew(true);
                        intent.putExtra("bean", paperBean);
                        intent.putExtra("picNameID", picName);
                        intent.putExtra("date", date);
                        intent.putExtra("brand", 0);
                        intent.putExtra("paperType", 2);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 1);
                    }
                } catch (Exception e1) {
                    // Any exception, such as one from the camera call or the sleep, is only
                    // logged, and no result screen is started.
                    AppLogger.info("出现异常:" + e1.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_paper);
        date = getIntent().getStringExtra("date");
        // A noon time stands for "no time set", which the result screens replace with the time now.
        if (TextUtils.isEmpty(date)) {
            date = DateUtils.getSimpleDate() + " 12:00:00";
        }
        // Defaults to 1, the ovulation strip, when the extra is missing.
        paperType = getIntent().getIntExtra("paperType", 1);
        listBeans = (List<LHImgReq.ListBean>) getIntent().getSerializableExtra("listbean");

        // Order matters: the extras are read first for the title, and adjustViewSizes needs the
        // views found by initViews.
        initTopBar();
        initViews();
        adjustViewSizes();
    }

    @Override
    protected void onDestroy() {
        // The camera is stopped before super.onDestroy on every exit from this screen.
        CameraController.getInstance().doStopCamera();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from a result screen, so the camera is
        // reopened after each picture flow.
        restartCamera();
    }

    /**
     * Finger spacing from the previous pinch event. It is reset when another finger goes down, so
     * the first move compares against that spacing.
     */
    private float lastFingerSpacing = 1.0F;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Single-finger events are ignored. With two or more fingers, each move calls
        // handleZoom(true) when the fingers spread and handleZoom(false) when they close, and does
        // nothing when the spacing is unchanged.
        if (event.getPointerCount() != 1) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    float newFingerSpacing = CameraController.getFingerSpacing(event);
                    if (newFingerSpacing > lastFingerSpacing) {
                        CameraController.getInstance().handleZoom(true);
                    } else if (newFingerSpacing < lastFingerSpacing) {
                        CameraController.getInstance().handleZoom(false);
                    }
                    lastFingerSpacing = newFingerSpacing;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    lastFingerSpacing = CameraController.getFingerSpacing(event);
                    break;
            }
        }

        // Every touch event is consumed, whatever the pointer count.
        return true;
    }

}
