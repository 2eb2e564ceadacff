/*
 * Collects a feedback message, an optional "contact me" flag and up to MAX_PIC_COUNT picture
 * attachments, then submits them through FeedbackPresenter. Pictures come from the camera or
 * gallery launched by ImageUtils.takePictures; onActivityResult passes their paths to
 * compressPics, which downsamples and re-encodes each one on an IO thread and hands each result
 * file to handlePic on the main thread. picList is the shared state: real file holders followed by
 * one empty FileHolder while there is room for more. On submit, onSubmitClick validates, checks
 * the network and calls submitFeedback; the presenter answers through onSuccess or showError,
 * which post an Integer on EventBus that handleMyInfo turns into a toast.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.helper.ImageUtils;
import com.jalnolor.shecare.http.postreq.FeedbackReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.account.FileHolder;
import com.jalnolor.shecare.personal.adapter.PicListAdapter;
import com.jalnolor.shecare.personal.contract.FeedbackContract;
import com.jalnolor.shecare.personal.presenter.FeedbackPresenter;
import com.jalnolor.shecare.server.LogUploader;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through ARouter at this path; a caller may pass a "fromFlag" string extra, which becomes
 * the source label placed before the submitted text.
 */
@Route(path = "/app/about/feedback")
public class AboutFeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackContract.View2 {
    private TopBar          topBar;
    private EditText        contentEdit;
    private Button          submitButton;
    private CheckBox        userTalkCheck;
    private LinearLayout    userTalkLayout;
    private TextView        contentLenView;
    /**
     * Source label read from the launching intent in onCreate; when null or empty, submitFeedback
     * uses a fixed default label instead.
     */
    private String          fromFlag;

    /**
     * These three fields are filled by checkInput right before submitFeedback reads them;
     * feedbackType is set to "none" on every check.
     */
    private String          feedbackType;
    private String          feedbackContent;
    private String          userName;
    /**
     * Integer payloads posted on EventBus by onSuccess and showError and matched in handleMyInfo;
     * other Integer values on the bus are ignored there.
     */
    private final static int SUBMIT_SUCCESS       = 1;
    private final static int SUBMIT_FAIL          = 2;

    /**拍照*/
    private static final int TAKE_PHOTO_REQUEST = 1;
    /**选图*/
    private static final int PICK_PHOTO_REQUEST = 2;

    private RecyclerView picRecyclerView;
    private PicListAdapter picAdapter;
    private String picFileName;
    /**
     * Cap on picList entries including the empty placeholder, so the placeholder is only present
     * while fewer than 8 real pictures are held.
     */
    private final int MAX_PIC_COUNT = 8;
    /**
     * Each entry wraps a compressed file; an entry whose file is null is the placeholder that
     * handlePic keeps at the end of the list.
     */
    private List<FileHolder> picList = new ArrayList<>();// 附件列表

    /**
     * 初始化组件
     */
    private void initView() {
        topBar = (TopBar)findViewById(R.id.topBar);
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

        contentEdit = (EditText)findViewById(R.id.content_edit);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        userTalkLayout = (LinearLayout)findViewById(R.id.usertalkLayout);
        userTalkCheck = (CheckBox)findViewById(R.id.user_talk);
        /**图片选择*/
        picRecyclerView = (RecyclerView) findViewById(R.id.picRecyclerView);
        contentLenView = (TextView)findViewById(R.id.contentLen);
        // The counter shows the current length against 500, for example "12/500", and is blanked
        // when the text is empty; this watcher only displays the count and does not cut the text.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    contentLenView.setText(s.length() + "/" + "500");
                } else {
                    contentLenView.setText("");
                }
            }
        });

        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClick();
                }
            });
        }

        // Tapping anywhere in the row flips the checkbox, so the whole row acts as its touch
        // target.
        userTalkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = userTalkCheck.isChecked();
                userTalkCheck.setChecked(!isChecked);
            }
        });
    }

    /**
     * 创建存放图片的文件路径
     * @return
     */
    private String createPicFilePath() {
        // Uses the app's external files directory when external storage is mounted, otherwise
        // internal storage; any exception while resolving it, such as a null external directory,
        // falls back to internal storage. The file name is the current time in milliseconds with
        // no extension.
        String path ="";
        try {
            //获取跟目录
            path = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED) ? getExternalFilesDir(null).getAbsolutePath() + File.separator : getFilesDir() + File.separator;


        } catch (Exception e) {
            path =  getFilesDir() + File.separator;
        }
        path =  path+System.currentTimeMillis();
        return path;
    }

    /**
     * 压缩图片
     * @param paths
     */
    private void compressPics(final List<String> paths) {
        // Null or empty input returns without creating a stream.
        if(paths == null || paths.size() <= 0) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                BitmapFactory.Options options = null;
                try {
                    for (int i = 0 ; i < paths.size() ; i ++) {
                        String path = paths.get(i);
                        File picFile ;
                        // First pass decodes bounds only, so no pixel memory is used; if the file
                        // cannot be read, outWidth and outHeight are -1 and the factor below stays
                        // 1.
                        options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        int preWidth  = options.outWidth;
                        int preHeight = options.outHeight;
                        // The sample factor is the long edge divided by 720, truncated. For
                        // example, 2880x1620 gives 4 and 1000x800 gives 1. Images whose long
                        // edge is 720 or less keep the default of 1.
                        int be = 1;
                        if (preWidth > preHeight) {
                            if (preWidth > 720) {
                                be = (int) (options.outWidth / (float) 720);
                            }
                        } else {
                            if (preHeight > 720) {
                                be = (int) (options.outHeight / (float) 720);
                            }
                        }
                        if (be <= 0) {
                            be = 1;
                        }
                        // Second pass decodes the real bitmap at the chosen sample size.
                        options.inSampleSize = be;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        picFile = new File(createPicFilePath());
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(picFile));
                        // Written as JPEG at quality 100, so any size reduction comes only from
                        // the sampling above.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        // Each file is emitted as soon as it is written, so pictures reach
                        // handlePic one by one rather than after the whole batch.
                        if (e != null && !e.isDisposed())
                            e.onNext(picFile);

                    }
                }catch (Exception ex) {
                    // An exception stops the loop, so later paths are skipped while files already
                    // emitted stay in the list.
                    AppLogger.info("压缩出现异常:"+ex.getMessage());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        handlePic(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.info("handleImage出现异常:"+throwable.getMessage());
                    }
                });
    }

    /**
     * 验证用户输入
     * @return
     */
    private boolean checkInput() {
        feedbackType = "none";
        userName = AppSession.getInstance().getUserName();
        feedbackContent = contentEdit.getText().toString().trim();
        // Content is trimmed first, so whitespace-only input counts as empty and shows the toast.
        if (feedbackContent.length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.context_not_null, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 初始化图片列表
     */
    private void initPicList() {
        // The adapter shares picList and reports add and delete actions through this listener.
        picAdapter = new PicListAdapter(this, picList, new PicListAdapter.PicActionListener() {
            @Override
            public void add() {
                // The camera file name is stored in a field because onActivityResult needs it to
                // find the captured picture.
                picFileName = System.currentTimeMillis() + ".jpg";
                boolean isHavInvalidEle = false;
                for(int i = 0; i < picList.size() ; i++) {
                    if(picList.get(i).getFile() == null) {
                        isHavInvalidEle = true;
                        break;
                    }
                }
                // How many more pictures may be chosen: with 3 files plus the placeholder (size 4)
                // this gives 8 - (4 - 1) = 5; with 8 files and no placeholder it gives 0.
                int maxSelectNum = isHavInvalidEle ? MAX_PIC_COUNT - (picList.size() - 1) : MAX_PIC_COUNT - picList.size();
                ImageUtils.takePictures(AboutFeedbackActivity.this, TAKE_PHOTO_REQUEST, PICK_PHOTO_REQUEST, picFileName , maxSelectNum);
            }

            @Override
            public void delete(int position) {
                // Out-of-range positions are ignored; after a removal handlePic(null) restores the
                // placeholder, for example 8 files become 7 files plus the placeholder.
                if(picList.size() > position) {
                    picList.remove(position);
                    picAdapter.notifyItemRemoved(position);
                    handlePic(null);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);// 横向
        picRecyclerView.setLayoutManager(linearLayoutManager);
        picRecyclerView.setAdapter(picAdapter);
        // Puts a single placeholder into the empty list so the adapter has an add slot from the
        // start.
        handlePic(null);
    }

    /**
     * 提交用户反馈
     * @param feedType
     * @param userName
     * @param feedContext
     */
    private void submitFeedback(String feedType, String userName, String feedContext) {
        // Get flag.
        int flag = 0;
        // Contact flag: 1 when the user ticked the checkbox, otherwise 0.
        if (userTalkCheck.isChecked()) {
            flag = 1;
        }
        /**图片*/
        List<File> attachments = new ArrayList<>();
        if(picList != null) {
            for(int i = 0 ; i < picList.size() ; i++) {
                // Only entries with a file are attached, so the placeholder is never sent.
                if(picList.get(i).getFile() != null) {
                    attachments.add(picList.get(i).getFile());
                }
            }
        }
        FeedbackReq feedbackReq = new FeedbackReq();
        feedbackReq.setFeedContactService(flag);
        // The body is the source label and the trimmed text joined with "<br>", using the fixed
        // default label when no fromFlag was passed.
        String feedbackInfo = TextUtils.isEmpty(fromFlag) ? "来源： " + "我的页面反馈" + "<br>" + feedContext : "来源： " + fromFlag + "<br>" + feedContext;
        feedbackReq.setFeedBack(feedbackInfo);
        feedbackReq.setFeedContact(AppSession.getInstance().getUserName());
        // The presenter reports back through onSuccess or showError on this view.
        new FeedbackPresenter(this).onFeedbackMsg(attachments , feedbackReq);
    }

    private void postFailEvent(int isUpload) {
        // Both post helpers send the same way; only the Integer value tells success from failure.
        EventBus.getDefault().post(isUpload);
    }

    private void postSuccessEvent(int isUpload) {
        EventBus.getDefault().post(isUpload);
    }

    // 点击提交按钮.
    private void onSubmitClick() {
        if (checkInput()) {
            boolean net_status = NetworkUtils.hasInternet();
            if (net_status) {
                // The progress dialog is dismissed again in onSuccess, showError or onDestroy.
                showProgressDialog();
                submitFeedback(feedbackType, userName, feedbackContent);
            } else {
                ToastUtils2.show(getApplicationContext(),getString(R.string.net_error));
            }
        }
        // This analytics event is logged on every tap, including taps that fail validation or find
        // no network.
        MobclickAgent.onEvent(this, "kAppMethod_UM_FeedBackCount");
    }

    /**
     * 打印提交结果
     */
    private void logSubmitResult() {
        LogUploader.handleLogInfo(3, 2);
    }

    /**
     * Runs on the main thread for every Integer posted on the default bus; values other than the
     * two constants fall through the switch without action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMyInfo(Integer uploadStatus) {
        switch (uploadStatus) {
            case SUBMIT_SUCCESS:
                Toast.makeText(getApplicationContext(), R.string.submit_success, Toast.LENGTH_SHORT).show();
                logSubmitResult();
                break;
            case SUBMIT_FAIL:
                Toast.makeText(getApplicationContext(), R.string.submit_fail, Toast.LENGTH_SHORT).show();
                logSubmitResult();
                break;
        }
    }

    /**
     * 处理图片列表
     * @param file
     */
    public void handlePic(File file) {
        // Normalises picList: drops holders without a file, appends the new file if there is room,
        // then appends a placeholder if there is still room; with 7 files plus a new one the list
        // reaches 8 and gets no placeholder.
        try {
            for(int i = 0 ; i < picList .size() ; i ++){
                if(picList.get(i).getFile() == null){
                    picList.remove(i);
                }
            }

            if(file != null) {
                FileHolder fileHolder = new FileHolder();
                fileHolder.setFile(file);
                if(picList.size() < MAX_PIC_COUNT)
                    picList.add(fileHolder);
            }
            if(picList.size() < MAX_PIC_COUNT) {
                FileHolder fileHolder = new FileHolder();
                picList.add(fileHolder);
            }
            // The adapter gets the full list again and every position is refreshed, then the view
            // scrolls to the last entry, which is the placeholder when present.
            picAdapter.addData(picList);
            picAdapter.notifyItemRangeChanged(0, picList.size());
            if(picList.size() > 0) {
                picRecyclerView.smoothScrollToPosition(picList.size() - 1);
            }

        }catch (Exception e) {
            // Any exception while rebuilding the list is only logged.
            AppLogger.info("上传日志图片handlePic出现异常:"+e.getMessage());
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results arrive as a string list extra named "result"; a missing intent or list
        // is ignored.
        if (requestCode == PICK_PHOTO_REQUEST) {
            if (data != null && data.getStringArrayListExtra("result") != null) {
                compressPics(data.getStringArrayListExtra("result"));
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST) {
            if (ImageUtils.hasSdcard()) {
                // A camera picture is looked up at the external storage root under the name chosen
                // in add(); nothing happens if that file does not exist.
                File file = new File(Environment.getExternalStorageDirectory(), picFileName);
                if(file.exists()){
                    List<String> paths = new ArrayList<>();
                    paths.add(file.getAbsolutePath());
                    compressPics(paths);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_photo_sd, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromFlag is read before the layout is set; initPicList must follow initView because it
        // uses picRecyclerView, which initView looks up.
        fromFlag = getIntent().getStringExtra("fromFlag");
        setContentView(R.layout.activity_personal_about_feedback);
        initView();
        initPicList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case the activity closes while a submit is still pending.
        dismissProgressDialog();
    }

    @Override
    public void onSuccess() {
        dismissProgressDialog();
        // After a success the event is posted and the screen closes.
        postSuccessEvent(SUBMIT_SUCCESS);
        AppLogger.info("feedback onResponse success!");
        finish();
    }

    @Override
    public void showError() {
        dismissProgressDialog();
        // On failure the screen stays open with the text and pictures kept, so the user can submit
        // again.
        postFailEvent(SUBMIT_FAIL);

    }

    /**
     * Returns the versionName of this app's own package as read from PackageManager.
     */
    public String getVersion() {
        AppLogger.info("getVersion in AboutActivity!");
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

}
