/*
 * Shows the user's ovulation (LH) test strip records as two lists built from the same data, one of
 * strip pictures and one of results, and lets the user add, open, delete and share them.
 * onCreateView inflates the layout and initViews wires the lists and buttons, then loadPaperList
 * waits for a server sync and a local query before building both adapters. A long-press stores the
 * pressed record in selectedPaper and opens a menu, and confirming delete removes that record and
 * reruns cycle analysis. connectService captures the content view as a bitmap, uploads it, and
 * hands the returned path to the coach check. Records reload on LhResultRecordBean events, and
 * onStop pushes local records to the network.
 */
package com.jalnolor.shecare.teststrip.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.animation.PaperHelper;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.AlphaImage;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.baseview.LhPaperMenuFragmentPopup;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.dialog.SingleOptionDialog;
import com.jalnolor.shecare.common.net.CameraUtil;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.OvulationTestPaperBean;
import com.jalnolor.shecare.http.model.PaperBean;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CoachManager;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.LhPaperOvulationHelper;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.stickycalendar.LHPaperResultActivity;
import com.jalnolor.shecare.teststrip.adapter.OvulationPaperAdapter;
import com.jalnolor.shecare.teststrip.adapter.OvulationTestPaperAdapter2;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OvulationTestPaperFragment extends BaseProgressActivity implements PopupMenu.OnMenuItemClickListener {


    /**
     * Request code used when opening the smart paper camera screen; onActivityResult only acts on
     * results that carry this code together with RESULT_OK.
     */
    public static final int REQUEST_SCAN = 100;// 扫码的回调码

    /**
     * Layout root inflated in onCreateView; initViews and connectService find child views through
     * it, so both need onCreateView to have run first.
     */
    private View rootView;

    private AlphaImage addButton;
    private RecyclerView resultList;
    private TextView timerButton;
    private RecyclerView picList;

    /**
     * Date followed by a fixed noon time, e.g. today's date plus " 12:00:00"; initViews sets it to
     * today and setDateRecord can replace it.
     */
    private String dateRecord;

    private View emptyView;// 空视图

    private PaperHelper paperHelper;

    /**
     * Record picked by the most recent long-press; showPopupMenu sets it and deleteSelectedPaper
     * reads it after the user confirms.
     */
    private OvulationTestPaperBean selectedPaper;


    /**
     * Closes the upload progress dialog, then asks CoachManager to check the screenshot path under
     * the "lh" type. The listener routes the manager's callbacks to the device-binding page, the
     * market tab, or this screen's progress dialog. An empty path is passed when no screenshot was
     * uploaded.
     */
    private void checkCoachStatus(String imgPath) {
        dismissProgressDialog();
        CoachManager.getInstance(getActivity()).checkCoach(imgPath, "lh", new CoachManager.CoachActionListener() {
            @Override
            public void bindThermomter() {
                ARouterNavigator.go("/app/device/choose", "type", "bindThermometer");
            }


            @Override
            public void buyThermomter() {
                // Posts a TabItem so the tab-switch subscriber can open the market at the
                // thermometer product URL; the Umeng event counts the mall visit.
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
                MobclickAgent.onEvent(getContext(), "kAppMethod_UM_Mall");
            }


            @Override
            public void dissProgress() {
                dismissProgressDialog();
            }


            @Override
            public void showProgress() {
                showProgressDialog();
            }
        });
    }


    /**
     * Opens the detail screen for one record. With AI paper mode on, the fields are copied into a
     * PaperBean marked not new and sent through the router with paperTabType 1. Otherwise they go
     * as Intent extras to LHPaperResultActivity with lhFlag 1.
     */
    private void openPaperDetail(OvulationTestPaperBean paperBean) {
        if (AppSession.getInstance().isOpenAIPaper()) {
            PaperBean bean = new PaperBean();
            bean.setPaperDate(paperBean.getDate());
            bean.setNew(false);
            bean.setPaperNameId(paperBean.getPaperID());
            bean.setPaperResult(paperBean.getLhResult());
            bean.setLhPaperAlType(paperBean.getLhPaperAlType());
            bean.setPage(paperBean.getPage());
            ARouterNavigator.go("/app/paper/details",
                    "bean", bean,
                    "paperTabType", 1);

        } else {
            Intent intent = new Intent(getContext(), LHPaperResultActivity.class);
            intent.putExtra("date", paperBean.getDate());
            intent.putExtra("picNameID", paperBean.getPaperID());
            intent.putExtra("lhResult", paperBean.getLhResult());
            intent.putExtra("brand", paperBean.getLhBrand());
            intent.putExtra("lhFlag", 1);
            startActivity(intent);
        }
    }


    /**
     * Deletes the record held in selectedPaper and does nothing if none was chosen. Only the ID,
     * date, result and brand are copied into a fresh bean for the helper. On success, the
     * ovulation day is flagged as changed with operate type 1, paper messages are reloaded with
     * cycle analysis, and the cycle is synced.
     */
    private void deleteSelectedPaper() {
        if (selectedPaper == null) {
            return;
        }
        showProgressDialog();

        OvulationTestPaperBean oneLhPaper = new OvulationTestPaperBean();
        oneLhPaper.setPaperID(selectedPaper.getPaperID());
        oneLhPaper.setDate(selectedPaper.getDate());
        oneLhPaper.setLhResult(selectedPaper.getLhResult());
        oneLhPaper.setLhBrand(selectedPaper.getLhBrand());

        // The delete runs on the io scheduler and its result is handled on the main thread,
        // because the callbacks show toasts and close the progress dialog.
        LhPaperOvulationHelper.deleteLHPaperRecordObservable(getContext(), oneLhPaper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) throws Exception {

                if (isSuccess) {
                    AppSession.getInstance().setOvulationDayChangeByOperateType(1);
                    // Both analysis callbacks close the progress dialog opened above. A failure
                    // shows the returned specialInfo text as a toast.
                    MessageRemindManager.getInstance(getContext()).loadOvulationPaperMessage(true, true, true, new ICycleAnalysisResultEvent() {
                        @Override
                        public void onFailurePaperCycleAnalysis(int issueId, String specialInfo) {
                            ToastUtils2.show(getContext(), specialInfo);
                            dismissProgressDialog();
                        }


                        @Override
                        public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                            CycleAlgorithm.syncCycle(getContext());
                            dismissProgressDialog();
                        }
                    });

                } else {
                    // A false result means the delete did not happen, so the dialog is closed and
                    // a retry message is shown.
                    dismissProgressDialog();
                    ToastUtils2.show(getContext(), getString(R.string.operate_fail_please_later_retry));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On an error the dialog is closed and the message is only logged; the user sees
                // no toast.
                dismissProgressDialog();
                AppLogger.i("LhPaperActivity出现异常:" + throwable.getMessage());
            }
        });
    }


    /**
     * Shows an OK/Cancel dialog. OK closes it and then deletes selectedPaper, while Cancel only
     * closes it. If the inflated view is not a BasicOptionView, no buttons are wired.
     */
    private void showDeleteConfirm() {

        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        View dialogView = loadingDialog.show(R.layout.layout_basic_option);

        if (dialogView instanceof BasicOptionView) {
            BasicOptionView optionView = (BasicOptionView) dialogView;
            optionView.setCacelContent(getResources().getString(R.string.cancelbtn));
            optionView.setSaveContent(getResources().getString(R.string.ok));


            optionView.setEvent(new BasicOptionView.OptionListener() {
                @Override
                public void ok() {
                    loadingDialog.dissmiss();
                    deleteSelectedPaper();
                }


                @Override
                public void cancel() {
                    loadingDialog.dissmiss();
                }
            });
        }
    }


    /**
     * Gives a list a vertical linear layout and a divider drawn from divider_bg between rows. Both
     * the picture list and the result list are set up this way.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_bg));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }


    /**
     * Finds the views in rootView, so it must run after inflation in onCreateView. It sets
     * dateRecord to today at noon, prepares both lists, builds the PaperHelper over them, and
     * wires the add and timer buttons. It then loads the full list, passing no paper ID.
     */
    private void initViews() {

        dateRecord = DateUtils.getSimpleDate() + " 12:00:00";

        addButton = (AlphaImage) rootView.findViewById(R.id.addButton);
        picList = (RecyclerView) rootView.findViewById(R.id.ovulationTestPaperPicLayout);

        resultList = (RecyclerView) rootView.findViewById(R.id.ovulationTestPaperResultLayout);
        timerButton = (TextView) rootView.findViewById(R.id.timerButton);
        emptyView = rootView.findViewById(R.id.emptyLayout);

        initRecyclerView(picList);
        initRecyclerView(resultList);


        paperHelper = new PaperHelper(getContext(), picList, resultList);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera screen opens only when CameraUtil reports the camera usable.
                // Otherwise a flag in AppSession is cleared and a permission toast is shown. The
                // statistic is reported in both cases.
                if (CameraUtil.cameraIsCanUse()) {
                    // Opened with REQUEST_SCAN so that the scan result comes back to
                    // onActivityResult.
                    ARouterNavigator.go(getActivity(), "/app/auto/smart/paper",
                            "paperType", 1, "paperTabType", 1, OvulationTestPaperFragment.REQUEST_SCAN);
                } else {
                    AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
                    Toast.makeText(getActivity(), R.string.photo_permission, Toast.LENGTH_SHORT).show();
                }

                StatisticsReporter.statisticsCommon("APP_PAPER_ADD_LH_OTHER");
            }
        });

        // The timer button is optional in the layout, so it is only wired when it is present.
        if (timerButton != null) {
            timerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/paper/timer", "paperType", 1);
                    StatisticsReporter.statisticsCommon("APP_PAPER_TIMER_LH_OTHER");
                }
            });
        }


        loadPaperList(null);

    }


    /**
     * Combines a server sync with a local query for type 1 records, keeps only the query's list,
     * and rebuilds both adapters from it on the main thread. paperid is null on the first load and
     * is the event's picNameID on refreshes. The subscription is added to disposables.
     */
    private void loadPaperList(String paperid) {

        Observable<Boolean> syncObservable = LhPaperOvulationHelper.syncLhPaperObsrvable(getContext());

        Observable<ArrayList<OvulationTestPaperBean>> dataObservable = LhPaperOvulationHelper.obtainLHDataObservable(getContext(), paperid, 1);


        // zip emits only when both observables have produced an item, so the list appears only
        // after the sync emits. The sync's Boolean is then discarded.
        disposables.add(Observable.zip(syncObservable, dataObservable, new BiFunction<Boolean, ArrayList<OvulationTestPaperBean>, ArrayList<OvulationTestPaperBean>>() {
            @Override
            public ArrayList<OvulationTestPaperBean> apply(Boolean isSyncServer, ArrayList<OvulationTestPaperBean> arrayList) throws Exception {
                return arrayList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<OvulationTestPaperBean>>() {
            @Override
            public void accept(ArrayList<OvulationTestPaperBean> ovulationTestPaperBeans) throws Exception {

                // A null list leaves the current adapters and empty view as they are. An empty
                // list shows the empty view but still sets empty adapters.
                if (ovulationTestPaperBeans == null) {
                    return;
                }
                if (ovulationTestPaperBeans.isEmpty()) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                }


                // The records are passed to saveOvulationPic before either adapter is built.
                LhPaperOvulationHelper.saveOvulationPic(ovulationTestPaperBeans, getContext());

                // Each reload creates new adapters instead of updating the old ones, and both
                // adapters are given the same list.
                OvulationPaperAdapter adapter = new OvulationPaperAdapter(ovulationTestPaperBeans, getActivity());
                adapter.setEvent(new OvulationPaperAdapter.PaperEventListener() {
                    @Override
                    public void click(OvulationTestPaperBean bean) {
                        openPaperDetail(bean);
                    }


                    // Shows the record's hint text in a transparent popup below the anchor, offset
                    // 20 px right and 50 px up. The 100x100 size given at construction is replaced
                    // by wrap_content, and a touch outside closes the popup.
                    @Override
                    public void hint(View anchor, OvulationTestPaperBean bean) {
                        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_paper_hint, null, false);

                        TextView paperHint = (TextView) contentView.findViewById(R.id.paperHint);

                        if (paperHint != null) {
                            paperHint.setText(bean.getPaperHintContent());
                            PopupWindow popupWindow = new PopupWindow(contentView, 100, 100);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setTouchable(true);
                            popupWindow.showAsDropDown(anchor, 20, -50);
                        }
                    }


                    @Override
                    public void showDialog() {
                        showProgressDialog();
                    }


                    @Override
                    public void dissmissDialog() {
                        dismissProgressDialog();
                    }


                    // A long-press with no view is ignored, because the popup menu needs an
                    // anchor.
                    @Override
                    public void onLongClick(View view, OvulationTestPaperBean bean) {
                        if (view == null) {
                            return;
                        }
                        showPopupMenu(view, bean);
                    }
                });


                if (resultList != null) {
                    resultList.setAdapter(adapter);
                    if (!ovulationTestPaperBeans.isEmpty()) {
                        // Scrolls to the last record; for example, with 5 records this is position
                        // 4.
                        int position = ovulationTestPaperBeans.size() - 1;
                        scrollToPosition((LinearLayoutManager) resultList.getLayoutManager(), position);
                    }
                }

                // The picture list uses the same click, dialog and long-press handling as the
                // result list.
                OvulationTestPaperAdapter2 picAdapter = new OvulationTestPaperAdapter2(ovulationTestPaperBeans, getActivity());


                picAdapter.setEvent(new OvulationTestPaperAdapter2.OnPaperEventListener() {
                    @Override
                    public void click(OvulationTestPaperBean bean) {
                        openPaperDetail(bean);
                    }


                    // The picture list shows no hint popup.
                    @Override
                    public void hint(View anchor, OvulationTestPaperBean bean) {
                    }


                    @Override
                    public void showDialog() {
                        showProgressDialog();
                    }


                    @Override
                    public void dissmissDialog() {
                        dismissProgressDialog();
                    }


                    @Override
                    public void onLongClick(View view, OvulationTestPaperBean beans) {
                        if (view == null) {
                            return;
                        }

                        showPopupMenu(view, beans);
                    }
                });
                if (picList != null) {
                    picList.setAdapter(picAdapter);

                    if (!ovulationTestPaperBeans.isEmpty()) {
                        int position = ovulationTestPaperBeans.size() - 1;
                        scrollToPosition((LinearLayoutManager) picList.getLayoutManager(), position);
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged, and both lists keep their previous contents.
                throwable.printStackTrace();
                AppLogger.i("排卵试纸结果列表出现异常:" + throwable.getMessage());
            }
        }));
    }


    /**
     * Stores the pressed item in selectedPaper before showing the paper_menu popup centred on the
     * view. This class handles the item click in onMenuItemClick.
     */
    private void showPopupMenu(View view, OvulationTestPaperBean bean) {
        selectedPaper = bean;

        PopupMenu popupMenu = new PopupMenu(getContext(), view, Gravity.CENTER);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // 默认显示删除菜单
        menuInflater.inflate(R.menu.paper_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(OvulationTestPaperFragment.this);
        popupMenu.show();
    }


    /**
     * With offset 0, the target row's top lines up with the top of the list, not just anywhere on
     * screen.
     */
    private void scrollToPosition(LinearLayoutManager linearLayoutManager, int position) {
        // 是用偏移的方立滚动，每次滚到顶部
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }


    /**
     * Saves the bitmap to a file with a random UUID name and uploads it with the auth token to the
     * "lh-list-screenshot" path. On a 200 response, the returned data string goes to
     * checkCoachStatus. A non-200 response or a failure shows a toast and passes an empty path.
     */
    private void uploadScreenshot(Bitmap bitmap) {

        if (bitmap != null) {
            String imgPath = ImageFileUtils.saveBitmap(bitmap, UUID.randomUUID().toString(), getContext());

            showProgressDialog();

            Map<String, String> params = new HashMap<>();
            params.put("authToken", AppSession.getInstance().getAuthToken());
            params.put("path", "lh-list-screenshot");

            File file = new File(imgPath);
            DataManager.uploadFile(params, file, new BaseCallback<UpLoadFileResp>() {
                @Override
                protected void on200Resp(UpLoadFileResp json) {
                    AppLogger.i("上传试纸列表图片到shecare服务器成功");
                    checkCoachStatus(json.getData());
                }


                @Override
                protected void onNon200Resp(UpLoadFileResp json) {
                    AppLogger.i("上传试纸列表图片到shecare服务器失败");
                    ToastUtils2.show(getContext(), getString(R.string.upload_hormone_error));
                    checkCoachStatus("");
                }


                @Override
                protected void onFailure(Throwable throwable) {
                    AppLogger.i("上传试纸列表图片到shecare服务器失败:" + throwable.getMessage());
                    ToastUtils2.show(getContext(), getString(R.string.upload_hormone_error));
                    checkCoachStatus("");
                }

            });

        } else {
            // With no bitmap there is no upload and no toast, but the coach check still runs with
            // an empty path.
            checkCoachStatus("");
        }
    }


    /**
     * Captures lh_content_view through its drawing cache and uploads the image. If the cache
     * yields null, uploadScreenshot goes straight to the coach check. rootView must already be
     * inflated.
     */
    public void connectService() {
        View content = rootView.findViewById(R.id.lh_content_view);
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache();
        uploadScreenshot(content.getDrawingCache());
    }


    /**
     * Reloads both lists for the record named by the event's picNameID, ignoring null events. It
     * runs on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lhRefreshNotify(LhResultRecordBean bean) {
        if (bean != null) {
            loadPaperList(bean.getPicNameID());
        }
    }


    /**
     * Acts only on successful REQUEST_SCAN results. If the result has a barcode and barcode info
     * and that barcode has no stored flag yet, the flag is set to 1 and the info is shown once in
     * a dialog. Otherwise paper feedback is requested.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String barcode = data.getStringExtra("barcode");
                String barcodeInfo = data.getStringExtra("barcodeInfo");
                // The flag key is the prefix plus the barcode. A second scan of the same barcode
                // finds the flag set to 1 and goes to feedback.
                if (!TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(barcodeInfo) && AppSession.getInstance().getPreferenceInt("appLhPaperBarcode_" + barcode) == 0) {
                    AppSession.getInstance().savePreference("appLhPaperBarcode_" + barcode, 1);
                    SingleOptionDialog singleOptionDialog = new SingleOptionDialog(getActivity());
                    singleOptionDialog.builder().title(getString(R.string.warm_prompt)).buttonText(getString(R.string.i_know)).content(barcodeInfo, Gravity.LEFT).initEvent(new SingleOptionDialog.ButtonClickListener() {
                        @Override
                        public void clickButton() {
                        }
                    }).show();
                    // Returning here skips paperFeedback, so feedback runs only when no first-time
                    // barcode notice was shown.
                    return;
                }
            }
            UserInfoResolve.paperFeedback(getActivity(), "试纸拍照反馈");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lh_other, container, false);
        initViews();
        return rootView;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the delete item acts. Returning false reports the click as not consumed.
        if (item.getItemId() == R.id.delete) {
            showDeleteConfirm();
        }
        return false;
    }


    /**
     * Every stop pushes both general and LH records to the network, tagged as coming from the
     * record screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        SyncActivityBeanI syncActivityBeanI = new SyncActivityBeanI();
        syncActivityBeanI.setSyncInActivity(SyncActivityBeanI.RECORD_FRAGMENT);
        RecordSyncTask recordSyncTask = new RecordSyncTask(getContext(), syncActivityBeanI);
        recordSyncTask.syncRecordInfoWithNetwork();
        recordSyncTask.syncLHRecordInfoWithNetwork();
    }


    /**
     * A null or empty argument falls back to today's date. Either way the stored value is that
     * date plus " 12:00:00".
     */
    public void setDateRecord(String dateString) {

        String date;
        if (TextUtils.isEmpty(dateString)) {
            date = DateUtils.getSimpleDate();
        } else {
            date = dateString;
        }
        dateRecord = date + " 12:00:00";
    }


    /**
     * Opens the paper menu popup below the anchor, with this object passed to it as the host.
     */
    public void showTopMenuView(View anchor) {

        LhPaperMenuFragmentPopup popup = new LhPaperMenuFragmentPopup(getActivity(), this);
        popup.showAtBottom(anchor);
    }
}
