/*
 * Shows the user's HCG test strip records in a list, lets them add a strip photo from the camera
 * or the gallery, and can invert the strip colours. onCreate reads the cycle start dates and puts
 * 0 in front of them, builds recordDate, wires the views, and calls initDate. initDate reads all
 * HCG records on an io thread, then builds the adapter on the main thread and starts a background
 * download of any strip images not found locally. initDateByCycle builds a different list, grouped
 * by cycle interval with title rows, and does it synchronously. Event bus events of type 2 reload
 * the list, and the back button starts a network sync after finishing.
 */
package com.jalnolor.shecare.teststrip.fragment;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.common.dialog.ActionSheetDialog;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.bean.LhRecordBean;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.net.CameraUtil;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.PaperCameraActivity;
import com.jalnolor.shecare.stickycalendar.cropimage.ClipPaperActivity;
import com.jalnolor.shecare.teststrip.adapter.HcgPaperAdapter2;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示HCG试纸的检测记录.
 */
@Route(path = "/app/test/strip/hcg")
public class StripHCGActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both codes are passed to startActivityForResult. onActivityResult handles only
     * REQUEST_PICK_IMAGE itself; a camera result goes only to super and UMShareAPI.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    @SuppressWarnings("unused")
    private static final int REQUEST_RESERVED = 3;

    private TopBar topBar;
    private ImageView cameraButton, colorInvertButton;
    private ListView hcgListView;
    private HcgPaperAdapter2 paperAdapter;
    private UserDataDao recordRepository;
    /**
     * Date from the "dateRecord" extra with a noon time added. It is sent as the "date" extra to
     * both the camera screen and the clip screen.
     */
    private String recordDate;
    /**
     * Passed to every new HcgPaperAdapter2 and flipped by the color_invert button; the list shows
     * the new value only once a new adapter is built.
     */
    private boolean reverseColor = false;
    //传递给适配器的参数
    private List<MeasurementRecord> displayItems = new ArrayList<MeasurementRecord>();
    /**
     * Scratch list that each load replaces with the repository's result; rows are copied from it
     * into new MeasurementRecord objects.
     */
    private List<MeasurementRecord> cycleRecords = new ArrayList<MeasurementRecord>();
    /**
     * 各经期的开始时间，首项为0.
     */
    private List<Long> cycleStartDates;
    //当前经期的开始时间
    private long mensesStartMillis;
    //当前经期的结束时间，即下一个经期开始的前一天
    private long cycleEndMillis;


    /**
     * Starts PaperCameraActivity only when CameraUtil reports the camera usable. It then sets the
     * session's system-services flag to true; otherwise the flag is set to false and a permission
     * toast is shown.
     */
    private void openCamera() {

        if (CameraUtil.cameraIsCanUse()) {
            Intent intent = new Intent(StripHCGActivity.this, PaperCameraActivity.class);
            intent.putExtra("paperType", 2);
            intent.putExtra("date", recordDate);
            startActivityForResult(intent, REQUEST_CAMERA);
            AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(true);
        } else {
            AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
            Toast.makeText(this, R.string.photo_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkStorageAndPickImage() {
        String state = Environment.getExternalStorageState();
        // The gallery is opened only while external storage is MEDIA_MOUNTED; any other state
        // gives the write-permission toast instead.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            pickImage();
        } else {
            Toast.makeText(this, R.string.write_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void showPhotoChooser() {
        // The sheet cannot be cancelled by back or by touching outside, and it is kept in
        // baseShecareDialogs, which comes from BaseActivity. Its two items lead to the camera path
        // and the gallery path.
        baseShecareDialogs.add(
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                StripHCGActivity.this.openCamera();
                            }
                        })
                        .addSheetItem(getString(R.string.choose_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                StripHCGActivity.this.checkStorageAndPickImage();
                            }
                        })
                        .show());
    }

    private String queryImagePath(Uri uri, String selection) {
        String path = null;
        // Returns null when the cursor is null or empty or has no DATA column. The cursor is closed
        // whenever it was obtained.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the cursor has no DATA column, so the negative
                // check stands in for a missing column.
                path = dataIndex < 0 ? null : cursor.getString(dataIndex);
            }
            cursor.close();
        }

        return path;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getImagePathFromIntent(Intent intent) {
        String path = null;
        Uri uri = intent.getData();

        // Resolves three URI shapes to a file path. A media document id has the form type:number,
        // so "image:42" gives the selection "_id=42" against external images. A downloads document
        // id is parsed as a long and appended to the public downloads URI. A plain content URI is
        // queried directly, and a file URI gives its path as is. Document URIs from any other
        // authority, and any other scheme, return null.
        if (DocumentsContract.isDocumentUri(StripHCGActivity.this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Takes the part after the colon, the numeric row id, and drops the type prefix.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;

                path = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                path = queryImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // Only rightClick and leftClick act. The right button opens the help route with
        // testPaperType "HCG", and the middle buttons do nothing.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void rightClick() {
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "HCG");
            }

            @Override
            public void midRightClick() {
            }

            @Override
            public void midLeftClick() {
            }

            @Override
            public void leftClick() {
                // finish() only schedules teardown, so the sync task below still runs. It uses
                // this activity as its context and calls both record sync and LH record sync with
                // RECORD_FRAGMENT as the source.
                StripHCGActivity.this.finish();

                SyncActivityBeanI info = new SyncActivityBeanI();
                info.setSyncInActivity(SyncActivityBeanI.RECORD_FRAGMENT);
                RecordSyncTask task = new RecordSyncTask(StripHCGActivity.this, info);
                task.syncRecordInfoWithNetwork();
                task.syncLHRecordInfoWithNetwork();
            }
        });
    }

    //在后台下载本地还没有的试纸图片
    private void saveHcgImages() {
        // Runs on an io worker because each missing image is fetched from the network. It reads
        // a copy of displayItems taken on the calling thread.
        final List<MeasurementRecord> items = new ArrayList<MeasurementRecord>(displayItems);
        // For each item it checks for id.jpg under PlayCamera in the app's external files dir.
        // When the file is missing, it downloads the image from the HCG paper URL path plus
        // id.jpg. Each download failure is caught and printed inside the loop, so one failed image
        // does not stop the rest.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    File file = new File("//" + getExternalFilesDir(null).getAbsolutePath()
                            + "/PlayCamera/" + items
                            .get(i)
                            .getHCGPaperID()
                            + ".jpg");
                    if (!file.exists()) {
                        String fileName = items.get(i).getHCGPaperID()
                                + ".jpg";
                        try {
                            StorageUtils.saveGynaeImage2SDCardPrivateCacheDirFromNetwork(
                                    UrlConstants.getHcgPaperUrlPath()
                                            + items.get(i)
                                            .getHCGPaperID()
                                            + ".jpg", fileName, StripHCGActivity.this, "");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    //重新组装一次item数据
    public void initDate() {
        // The progress dialog opened here is closed in both the success consumer and the error
        // consumer.
        showProgressDialog();
        Observable.create(
                new ObservableOnSubscribe<List<MeasurementRecord>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<MeasurementRecord>> emitter) throws Exception {

                        // A new list is built here; displayItems is replaced on the main thread.
                        final List<MeasurementRecord> items = new ArrayList<MeasurementRecord>();//新建item列表，保证不重复。
                        cycleRecords.clear();
                        // Queried on the io thread, so the repository call does not block the UI;
                        // the clear above acts on the list about to be replaced.
                        cycleRecords = recordRepository.getAllRecordHCGCycle();
                        for (int j = 0; j < cycleRecords.size(); j++) {
                            MeasurementRecord item = new MeasurementRecord();
                            item.setIsTitle(0);
                            item.setHCGDate(cycleRecords.get(j).getHCGDate());
                            item.setHCGPaperID(cycleRecords.get(j).getHCGPaperID());
                            item.setHCGIsSynced(cycleRecords.get(j).getHCGIsSynced());
                            item.setHCGResult(cycleRecords.get(j).getHCGResult());
                            item.setHCGImgOriginalPath(cycleRecords.get(j).getHCGImgOriginalPath());
                            // Every row gets the current mensesStartMillis. That field is changed
                            // only in initDateByCycle, so here it is 0 until initDateByCycle has
                            // run.
                            item.setMensesStartDate(mensesStartMillis);
                            item.setHCGIsOpen(0);
                            item.setItemIsOpen(0);

                            items.add(item);
                        }

                        // The list is emitted only while the subscriber is still attached.
                        if (!emitter.isDisposed()) emitter.onNext(items);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MeasurementRecord>>() {
                               @Override
                               public void accept(List<MeasurementRecord> loadedItems) throws Exception {
                                   // displayItems is replaced before the adapter and the listener
                                   // are built, because the listener and saveHcgImages both read
                                   // displayItems.
                                   displayItems = loadedItems;
                                   paperAdapter = new HcgPaperAdapter2(StripHCGActivity.this, loadedItems, reverseColor);
                                   paperAdapter.setOnEditItemClickListener(new HcgPaperAdapter2.OnEditItemClickListener() {
                                       @Override
                                       public void onItemClick(int childpositon, boolean itemIsOpen) {
                                           // The position comes from the adapter and indexes
                                           // displayItems, which is the same list the adapter was
                                           // given. Setting itemIsOpen to 1 or 0 and notifying
                                           // redraws the row expanded or collapsed.
                                           MeasurementRecord item = displayItems.get(childpositon);
                                           if (itemIsOpen) {
                                               item.setItemIsOpen(1);
                                           } else {
                                               item.setItemIsOpen(0);
                                           }
                                           paperAdapter.notifyDataSetChanged();
                                       }
                                   });// 适配器子项单击事件
                                   hcgListView.setAdapter(paperAdapter);
                                   // Scrolls the list to its last row.
                                   hcgListView.setSelection(paperAdapter.getCount() - 1);
                                   hcgListView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去掉ListView上下拖动时出现的蓝色阴影
                                   // Runs after displayItems holds the new rows, so the download
                                   // copy covers them.
                                   saveHcgImages();
                                   dismissProgressDialog();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the earlier adapter and displayItems stay as they
                                // were; only the dialog is closed and the message logged.
                                dismissProgressDialog();
                                AppLogger.i("出现异常:" + throwable.getMessage());
                            }
                        });
    }


    //重新组装一次item数据，按经期分组并加上标题
    public void initDateByCycle() {
        //清除displayItems
        displayItems.clear();//先清除item列表，保证不重复。
        // With no start dates, this builds the same flat list as initDate, with no titles, but on
        // the calling thread.
        if (cycleStartDates.size() < 1) {
            cycleRecords.clear();
            cycleRecords = recordRepository.getAllRecordHCGCycle();
            for (int j = 0; j < cycleRecords.size(); j++) {
                MeasurementRecord item = new MeasurementRecord();
                item.setIsTitle(0);
                item.setHCGDate(cycleRecords.get(j).getHCGDate());
                item.setHCGPaperID(cycleRecords.get(j).getHCGPaperID());
                item.setHCGIsSynced(cycleRecords.get(j).getHCGIsSynced());
                item.setHCGResult(cycleRecords.get(j).getHCGResult());
                item.setHCGImgOriginalPath(cycleRecords.get(j).getHCGImgOriginalPath());
                item.setMensesStartDate(mensesStartMillis);
                item.setHCGIsOpen(0);
                item.setItemIsOpen(0);

                displayItems.add(item);
            }
        } else {
            // Each interval ends the day before the following start; the last one (the one from 0
            // when there are no cycles) runs up to today.
            for (int i = 0; i < cycleStartDates.size(); i++) {
                mensesStartMillis = cycleStartDates.get(i);
                // Start values are in seconds, as the use of currentTimeMillis()/1000 shows, and
                // 24*60*60 is one day (86400 s). With starts [0, S1, S2], the intervals are 0 to
                // S1-86400, S1 to S2-86400, and S2 to now.
                cycleEndMillis = i + 1 < cycleStartDates.size() ? cycleStartDates.get(i + 1) - 24 * 60 * 60 : System.currentTimeMillis() / 1000;
                // The first ten characters of each formatted date are taken, and the start gets a
                // midnight time while the end gets 23:59:59, so both boundary days are included
                // whole.
                String startTime = DateUtils.getDateTimeStr2bit(mensesStartMillis).substring(0, 10) + " 00:00:00";
                String endTime = DateUtils.getDateTimeStr2bit(cycleEndMillis).substring(0, 10) + " 23:59:59";
                cycleRecords.clear();
                cycleRecords = recordRepository.getRecordHCGCycle(startTime, endTime, "HCGPaperID");
                // An interval with no records adds no title row, so empty cycles do not appear.
                if (cycleRecords.size() < 1) {
                    continue;
                } else {
                    String titleStr = DateUtils.getDateTimeStr2bitZHOrOther(mensesStartMillis, AppSession.getInstance().getCurrentLanguate(), "zh") + "-" + DateUtils.getDateTimeStr2bitZHOrOther(cycleEndMillis, AppSession.getInstance().getCurrentLanguate(), "zh");
                    // The interval that starts at the 0 placeholder has no real start, so its
                    // title is only "-" followed by the end date.
                    if (mensesStartMillis == 0) {
                        titleStr = "-" + DateUtils.getDateTimeStr2bitZHOrOther(cycleEndMillis, AppSession.getInstance().getCurrentLanguate(), "zh");
                    }
                    MeasurementRecord titleItem = new MeasurementRecord();
                    titleItem.setIsTitle(1);
                    titleItem.setTitleMsg(titleStr);
                    displayItems.add(titleItem);
                    for (int j = 0; j < cycleRecords.size(); j++) {
                        MeasurementRecord item = new MeasurementRecord();
                        item.setIsTitle(0);
                        item.setHCGDate(cycleRecords.get(j).getHCGDate());
                        item.setHCGPaperID(cycleRecords.get(j).getHCGPaperID());
                        item.setHCGIsSynced(cycleRecords.get(j).getHCGIsSynced());
                        item.setHCGResult(cycleRecords.get(j).getHCGResult());
                        item.setHCGImgOriginalPath(cycleRecords.get(j).getHCGImgOriginalPath());
                        // Every row in a group carries its interval's start, unlike the flat list,
                        // where all rows share one value.
                        item.setMensesStartDate(mensesStartMillis);
                        item.setHCGIsOpen(0);
                        item.setItemIsOpen(0);

                        displayItems.add(item);
                    }
                }
            }
        }
        // The adapter is given displayItems itself, so the click listener's changes to items show
        // after notifyDataSetChanged.
        paperAdapter = new HcgPaperAdapter2(StripHCGActivity.this, displayItems, reverseColor);

        paperAdapter.setOnEditItemClickListener(new HcgPaperAdapter2.OnEditItemClickListener() {
            @Override
            public void onItemClick(int childpositon, boolean itemIsOpen) {
                MeasurementRecord item = displayItems.get(childpositon);
                if (itemIsOpen) {
                    item.setItemIsOpen(1);
                } else {
                    item.setItemIsOpen(0);
                }
                paperAdapter.notifyDataSetChanged();
            }
        });// 适配器子项单击事件
        hcgListView.setAdapter(paperAdapter);
        hcgListView.setSelection(paperAdapter.getCount() - 1);
        hcgListView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去掉ListView上下拖动时出现的蓝色阴影
        saveHcgImages();
    }

    public void initView() {
        hcgListView = (ListView) findViewById(R.id.hcg_list_view);
        cameraButton = (ImageView) findViewById(R.id.camera);
        cameraButton.setOnClickListener(this);
        colorInvertButton = (ImageView) findViewById(R.id.color_invert);
        colorInvertButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.i("MyInfoActivity onActivityResult! requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                // On API 19 and later the URI is turned into a file path, and a null path gives
                // the write-permission toast. Below 19, the raw URI string is passed to
                // ClipPaperActivity instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    String path = getImagePathFromIntent(data);
                    if (path != null) {
                        Intent intent = new Intent(StripHCGActivity.this, ClipPaperActivity.class);
                        intent.putExtra("uri", path);
                        intent.putExtra("date", recordDate);
                        // tabFlag carries the same value 2 used for paperType in openCamera and
                        // for the event types checked below.
                        intent.putExtra("tabFlag", 2);
                        startActivity(intent);
                    } else {
                        Toast.makeText(StripHCGActivity.this, R.string.write_permission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Intent intent = new Intent(StripHCGActivity.this, ClipPaperActivity.class);
                        intent.putExtra("uri", uri.toString());
                        intent.putExtra("date", recordDate);
                        intent.putExtra("tabFlag", 2);
                        startActivity(intent);
                    }
                }
            }
        }

        // Runs for every request code after the handling above, so UMShareAPI also sees this
        // screen's own results.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(StripHCGActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera:
                //底部弹出
                showPhotoChooser();
                break;
            case R.id.color_invert:
                // Each direction logs its own analytics event. The adapter is then rebuilt over
                // the current displayItems with the new flag, and the list scrolls back to the
                // last row.
                if (!reverseColor) {
                    reverseColor = true;
                    MobclickAgent.onEvent(getApplicationContext(), "UM_LHPaper_Reverse_Color");
                } else {
                    reverseColor = false;
                    MobclickAgent.onEvent(getApplicationContext(), "UM_LHPaper_Cancel_Reverse");
                }
                paperAdapter = new HcgPaperAdapter2(StripHCGActivity.this, displayItems, reverseColor);
                hcgListView.setAdapter(paperAdapter);
                hcgListView.setSelection(paperAdapter.getCount() - 1);
                hcgListView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去掉ListView上下拖动时出现的蓝色阴影
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository must exist before getAllCycleStart and before initDate, which both read
        // from it.
        recordRepository = new UserDataDao(this);
        setContentView(R.layout.test_strip_tab_activity_hcg);
        cycleStartDates = recordRepository.getAllCycleStart();
        //首项补0，作为第一个经期之前的区间起点
        cycleStartDates.add(0, 0L);
        //时间补齐12:00:00用于插入数据库
        recordDate = getIntent().getStringExtra("dateRecord") + " 12:00:00";
        // initView must come before initDate, because initDate's main-thread callback sets the
        // adapter on hcgListView.
        initView();
        initTopBar();
        // The first load uses the flat list. The grouped list comes only from initDateByCycle.
        initDate();
    }

    /**
     * 收到HCG类型的事件时刷新界面.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHCGList(LhResultRecordBean event) {
        // Only type 2 events reload the list. initDate returns before its load finishes, so the
        // notify below acts on the current adapter, and the new adapter from initDate's callback
        // replaces it later.
        if (event.getType() == 2) {
            initDate();
            paperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收到HCG类型的事件时刷新界面.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLHPhoto(LhRecordBean event) {
        // Same reload as refreshHCGList, but triggered by LhRecordBean events of type 2.
        if (event.getType() == 2) {
            initDate();
            paperAdapter.notifyDataSetChanged();
        }
    }

    void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
        AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(true);
    }
}
