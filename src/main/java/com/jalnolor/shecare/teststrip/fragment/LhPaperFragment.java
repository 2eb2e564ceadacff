/*
 * Shows the user's LH ovulation test strip records in two vertical lists, which a PaperHelper ties
 * together, and handles adding, opening and deleting records. loadPaperList zips a sync observable
 * with a data observable and rebuilds both adapters from the one returned list on every load. A
 * long press stores the record in selectedPaper and opens a menu, and the delete confirmation
 * reads that field later, so the two steps share state. The root view must be inflated in
 * onCreateView before initViews or connectService can find anything. A reminder row mirrors the
 * stored switch, and leaving the screen pushes local records to the network.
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
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.animation.PaperHelper;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.AlphaImage;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.baseview.LhPaperMenuPopup;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.RemindViewRefreshEvent;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.dialog.SingleOptionDialog;
import com.jalnolor.shecare.common.net.CameraUtil;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.helper.NotificationHelper;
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
import com.jalnolor.shecare.server.PushSettingApi;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.stickycalendar.LHPaperResultActivity;
import com.jalnolor.shecare.teststrip.adapter.OvulationPaperAdapter;
import com.jalnolor.shecare.teststrip.adapter.OvulationTestPaperAdapter;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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

/**
 * 排卵试纸Fragment
 */
public class LhPaperFragment extends BaseProgressActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Passed when the scan screen is launched; onActivityResult acts only on results that carry
     * this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_SCAN = 100;

    /**
     * Built as the day string from DateUtils.getSimpleDate plus a fixed " 12:00:00" suffix, both
     * in initViews and in setDateRecord.
     */
    private String dateRecord;
    /**
     * Despite the names, picList is given the OvulationTestPaperAdapter and resultList the
     * OvulationPaperAdapter inside loadPaperList.
     */
    private RecyclerView picList;
    private RecyclerView resultList;
    /**
     * Set by showPaperMenu on a long press and read later by deleteSelectedPaper; it keeps the
     * last pressed record even after the menu closes.
     */
    private OvulationTestPaperBean selectedPaper;
    private AlphaImage addButton;
    private TextView timerButton;
    private CheckBox remindCheckBox;
    private View emptyView;
    /**
     * Built from the two lists after their layout managers are set, and held as a field for the
     * life of the screen.
     */
    private PaperHelper syncScroller;
    /**
     * Assigned in onCreateView; every findViewById in this class goes through it, so it is null
     * until that call.
     */
    private View rootView;

    /**
     * Grabs lh_content_view's drawing cache as a bitmap and hands it to uploadScreenshot.
     * getDrawingCache can return null, for example before layout; the coach check still runs in
     * that case, with an empty URL.
     */
    public void connectService() {//截取试纸列表并上传，随后检查Coach
        View drawView = rootView.findViewById(R.id.lh_content_view);
        drawView.setDrawingCacheEnabled(true);
        drawView.buildDrawingCache();
        Bitmap bitmap = drawView.getDrawingCache();
        uploadScreenshot(bitmap);
    }

    /**
     * Every path ends in checkCoachForThermometer. A 200 response passes the uploaded file's URL
     * from getData; a non-200 response or a network failure shows a toast and passes ""; a null
     * bitmap skips the upload and passes "" directly.
     */
    private void uploadScreenshot(Bitmap bitmap) {
        if (bitmap != null) {
            // A fresh random UUID names each saved screenshot, so repeated captures never
            // overwrite an earlier file.
            String fileName = UUID.randomUUID().toString();
            String filePath = ImageFileUtils.saveBitmap(bitmap, fileName, getContext());
            //上传图片到服务器
            showProgressDialog();

            // The server request carries the session auth token and a fixed path key that groups
            // these screenshots.
            Map<String, Object> param = new HashMap<>();
            param.put("authToken", AppSession.getInstance().getAuthToken());
            param.put("path", "lh-list-screenshot");
            DataManager.uploadFile(param, new File(filePath), new BaseCallback<UpLoadFileResp>() {

                @Override
                protected void on200Resp(UpLoadFileResp upLoadFileResp) {
                    AppLogger.info("上传试纸列表图片到lunaria服务器成功");
                    String coachUrl = upLoadFileResp.getData();
                    checkCoachForThermometer(coachUrl);
                }

                @Override
                protected void onNon200Resp(UpLoadFileResp upLoadFileResp) {
                    AppLogger.info("上传试纸列表图片到lunaria服务器失败");
                    ToastUtils2.show(getContext(), getString(R.string.upload_hormone_error));
                    checkCoachForThermometer("");
                }

                @Override
                protected void onFailure(Throwable throwable) {
                    AppLogger.info("上传试纸列表图片到lunaria服务器失败:" + throwable.getMessage());
                    ToastUtils2.show(getContext(), getString(R.string.upload_hormone_error));
                    checkCoachForThermometer("");
                }
            });
        } else {
            checkCoachForThermometer("");
        }
    }

    /**
     * Dismisses the upload progress dialog first, because it is reached right after the upload.
     * The listener's progress callbacks then let the coach logic show and hide the same dialog.
     */
    private void checkCoachForThermometer(String coachUrl) {
        dismissProgressDialog();
        CoachManager.getInstance(getActivity()).checkCoach(coachUrl, "lh", new CoachManager.CoachActionListener() {
            @Override
            public void buyThermomter() {
                // Posts a TabItem on the default EventBus that names the market tab and the
                // thermometer product URL; the subscriber that switches tabs is outside this
                // class.
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
                MobclickAgent.onEvent(LhPaperFragment.this.getContext(), "kAppMethod_UM_Mall");
            }

            @Override
            public void bindThermomter() {
                // Opens the device chooser route with type "bindThermometer" so the next screen
                // starts in thermometer-binding mode.
                ARouterNavigator.go("/app/device/choose", "type", "bindThermometer");
            }

            @Override
            public void showProgress() {
                showProgressDialog();
            }

            @Override
            public void dissProgress() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Anchors LhPaperMenuPopup below the given view and passes this object to it.
     */
    public void showTopMenuView(View v) {
        LhPaperMenuPopup menu = new LhPaperMenuPopup(getActivity(), this);
        menu.showAtBottom(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, since the returned view is attached by the caller;
        // rootView must be set before initViews runs.
        rootView = inflater.inflate(R.layout.fragment_lh, container, false);
        initViews();
        return rootView;
    }

    /**
     * The order matters: views are looked up first, and both lists get layout managers before
     * PaperHelper receives them. Listeners are wired next, then the first data load, then the
     * reminder row.
     */
    private void initViews() {
        String date = DateUtils.getSimpleDate();
        // Records default to noon of today's date.
        dateRecord = date + " 12:00:00";
        addButton = (AlphaImage) rootView.findViewById(R.id.addButton);
        picList = (RecyclerView) rootView.findViewById(R.id.ovulationTestPaperPicLayout);
        resultList = (RecyclerView) rootView.findViewById(R.id.ovulationTestPaperResultLayout);
        timerButton = (TextView) rootView.findViewById(R.id.timerButton);
        emptyView = rootView.findViewById(R.id.emptyLayout);
        setupRecyclerView(picList);
        setupRecyclerView(resultList);
        syncScroller = new PaperHelper(getContext(), picList, resultList);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the camera can be opened, the scan screen launches with paperType 1 and
                // REQUEST_CODE_SCAN, so its result returns to onActivityResult. Otherwise a
                // session flag is cleared and a permission toast is shown. The statistics event is
                // reported in both cases.
                if (CameraUtil.cameraIsCanUse()) {
                    ARouterNavigator.go(LhPaperFragment.this.getActivity(), "/app/auto/smart/paper", "paperType", 1, REQUEST_CODE_SCAN);
                } else {
                    AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
                    Toast.makeText(LhPaperFragment.this.getActivity(), R.string.photo_permission, Toast.LENGTH_SHORT).show();
                }
                StatisticsReporter.statisticsCommon("APP_PAPER_ADD_LH");
            }
        });
        // The timer is wired only when the layout provides this view; otherwise the button is
        // simply absent.
        if (timerButton != null) {
            timerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/paper/timer", "paperType", 1);
                    StatisticsReporter.statisticsCommon("APP_PAPER_TIMER_LH");
                }
            });
        }

        // The click listener sits on the checkbox's parent, so tapping anywhere on the row opens
        // the reminder settings; the checked state itself is changed only through
        // updateRemindView.
        remindCheckBox = (CheckBox) rootView.findViewById(R.id.test_strip_list_remind_view);
        ((View) remindCheckBox.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go("/app/test/strip/set_remind");
                StatisticsReporter.statisticsCommon("APP_PAPER_LIST_REMIND_VIEW");
            }
        });

        // The first load passes null as picNameId, while lhRefreshNotify passes the ID of a newly
        // recorded strip.
        loadPaperList(null);

        // The row is drawn at once from the stored switch, then redrawn after the timer-push sync
        // completes on the io thread, because that sync can change the stored value.
        updateRemindView(AppSession.getInstance().testStripListRemindSwitch());
        PushSettingApi.syncTimerPushObsrvable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean response) {
                // The dialog is dismissed on any emission. The row is redrawn only when the
                // response is true; a null or false response leaves the earlier state in place.
                dismissProgressDialog();
                if (response != null && response) {
                    updateRemindView(AppSession.getInstance().testStripListRemindSwitch());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.info("出现异常:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Fetches records and refreshes both lists on the main thread. The subscription is added to
     * the inherited disposables container. If either source errors, the error consumer only logs,
     * and the lists keep their previous adapters.
     */
    private void loadPaperList(String picNameId) {
        final Observable<Boolean> sync = LhPaperOvulationHelper.syncLhPaperObsrvable(getContext());
        final Observable<ArrayList<OvulationTestPaperBean>> source = LhPaperOvulationHelper.obtainLHDataObservable(getContext(), picNameId, 0);

        disposables.add(
                Observable.zip(sync, source, new BiFunction<Boolean, ArrayList<OvulationTestPaperBean>, ArrayList<OvulationTestPaperBean>>() {
                    @Override
                    public ArrayList<OvulationTestPaperBean> apply(Boolean aBoolean, ArrayList<OvulationTestPaperBean> paperBeans) throws Exception {
                        return paperBeans;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<OvulationTestPaperBean>>() {
                    @Override
                    public void accept(ArrayList<OvulationTestPaperBean> resultBeans) throws Exception {
                        // A null list returns early, leaving the current adapters and the
                        // empty-view state untouched.
                        if (resultBeans == null) {
                            return;
                        }
                        // The empty placeholder is shown for zero records and hidden otherwise,
                        // and the adapters below are still rebuilt with the empty list.
                        if (resultBeans.isEmpty()) {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        // Runs before the adapters are built, on the same list instance that both
                        // adapters then share.
                        LhPaperOvulationHelper.saveOvulationPic(resultBeans, getContext());

                        OvulationPaperAdapter picAdapter = new OvulationPaperAdapter(resultBeans, getActivity());
                        picAdapter.setEvent(new OvulationPaperAdapter.PaperEventListener() {
                            @Override
                            public void click(OvulationTestPaperBean bean) {
                                openPaperDetail(bean);
                            }

                            @Override
                            public void onLongClick(View view, final OvulationTestPaperBean bean) {
                                // A long press with no anchor view is ignored, because the popup
                                // menu needs a view to attach to.
                                if (view == null) return;
                                showPaperMenu(view, bean);
                            }

                            @Override
                            public void hint(View view, OvulationTestPaperBean bean) {
                                // Builds a hint popup from the bean's hint text. The initial
                                // 100x100 size is replaced by wrap-content. A transparent
                                // ColorDrawable background plus outside-touchable lets taps
                                // outside close it. It is shown 20 px right of and 50 px above the
                                // anchor's bottom edge.
                                View popupView = LayoutInflater.from(LhPaperFragment.this.getContext()).inflate(R.layout.layout_popupwindow_paper_hint, null, false);
                                TextView textView = (TextView) popupView.findViewById(R.id.paperHint);
                                if (textView != null) {
                                    textView.setText(bean.getPaperHintContent());

                                    PopupWindow popupWindow = new PopupWindow(popupView, 100, 100);
                                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setTouchable(true);
                                    popupWindow.showAsDropDown(view, 20, -50);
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
                        });
                        // Replacing the adapter resets the scroll, so the list is moved to the
                        // newest entry. For example, 5 records gives lastPosition 4.
                        if (resultList != null) {
                            resultList.setAdapter(picAdapter);
                            if (!resultBeans.isEmpty()) {
                                int lastPosition = resultBeans.size() - 1;
                                scrollToPosition((LinearLayoutManager) resultList.getLayoutManager(), lastPosition);
                            }
                        }

                        // Built from the same list instance. This adapter's click and long press
                        // do the same as above, and its hint callback does nothing.
                        OvulationTestPaperAdapter resultsAdapter = new OvulationTestPaperAdapter(resultBeans, getActivity());
                        resultsAdapter.setEvent(new OvulationTestPaperAdapter.PaperClickListener() {
                            @Override
                            public void click(OvulationTestPaperBean bean) {
                                openPaperDetail(bean);
                            }

                            @Override
                            public void onLongClick(View view, final OvulationTestPaperBean bean) {
                                if (view == null) return;
                                showPaperMenu(view, bean);
                            }

                            @Override
                            public void hint(View view, OvulationTestPaperBean bean) {

                            }

                            @Override
                            public void showDialog() {
                                showProgressDialog();
                            }

                            @Override
                            public void dissmissDialog() {
                                dismissProgressDialog();
                            }
                        });
                        // Same scroll-to-last step as above, keeping both lists on the same final
                        // index.
                        if (picList != null) {
                            picList.setAdapter(resultsAdapter);
                            if (!resultBeans.isEmpty()) {
                                int lastPosition = resultBeans.size() - 1;
                                scrollToPosition((LinearLayoutManager) picList.getLayoutManager(), lastPosition);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Covers errors from either zipped source and from the success consumer; the
                    // screen shows nothing to the user.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        AppLogger.info("排卵试纸结果列表出现异常:" + throwable.getMessage());
                    }
                })
        );
    }

    /**
     * Delivered on the main thread, so loadPaperList can touch views directly; a null event
     * triggers no reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lhRefreshNotify(LhResultRecordBean bean) {
        if (bean != null) {
            loadPaperList(bean.getPicNameID());
        }
    }

    /**
     * For a successful scan, barcode info is shown only the first time a barcode is seen. In every
     * other successful case, including missing extras, null data or a barcode already seen, the
     * paper feedback flow runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String barcode = data.getStringExtra("barcode");
                String barcodeInfo = data.getStringExtra("barcodeInfo");
                if (!TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(barcodeInfo)) {
                    // The per-barcode preference reads 0 until set. It is written as 1 before the
                    // dialog opens, so a barcode's info appears once, and the return skips the
                    // feedback call on that occasion.
                    if (AppSession.getInstance().getPreferenceInt("appLhPaperBarcode_" + barcode) == 0) {
                        AppSession.getInstance().savePreference("appLhPaperBarcode_" + barcode, 1);
                        SingleOptionDialog optionDialog = new SingleOptionDialog(getActivity());
                        optionDialog.builder().title(getString(R.string.warm_prompt)).buttonText(getString(R.string.i_know)).content(barcodeInfo, 3).
                                initEvent(new SingleOptionDialog.ButtonClickListener() {
                                    @Override
                                    public void clickButton() {

                                    }
                                }).show();
                        return;
                    }

                }
            }
            UserInfoResolve.paperFeedback(getActivity(), "试纸拍照反馈");
        }
    }

    /**
     * Two routes. When the AI paper flag is on, a PaperBean is sent to the details route.
     * Otherwise LHPaperResultActivity is started with separate extras.
     */
    private void openPaperDetail(OvulationTestPaperBean bean) {
        if (AppSession.getInstance().isOpenAIPaper()) {
            // The bean describes an existing record (setNew false) and copies date, ID, result,
            // algorithm type and page from the list item.
            PaperBean paperBean = new PaperBean();
            paperBean.setPaperDate(bean.getDate());
            paperBean.setNew(false);
            paperBean.setPaperNameId(bean.getPaperID());
            paperBean.setPaperResult(bean.getLhResult());
            paperBean.setLhPaperAlType(bean.getLhPaperAlType());
            paperBean.setPage(bean.getPage());
            ARouterNavigator.go("/app/paper/details", "bean", paperBean);
            return;
        }
        // The older screen reads date, picNameID, lhResult and brand as extras, and lhFlag 1 marks
        // the record as an LH strip.
        Intent i = new Intent(getContext(), LHPaperResultActivity.class);
        i.putExtra("date", bean.getDate());
        i.putExtra("picNameID", bean.getPaperID());
        i.putExtra("lhResult", bean.getLhResult());
        i.putExtra("brand", bean.getLhBrand());
        i.putExtra("lhFlag", 1);
        startActivity(i);
    }

    /**
     * Gives a list a vertical LinearLayoutManager and the divider_bg drawable between rows; both
     * lists are set up identically so PaperHelper sees matching layouts.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_bg));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Stores the record before showing the menu, because onMenuItemClick receives only the
     * MenuItem and the delete path has to read selectedPaper.
     */
    private void showPaperMenu(View view, OvulationTestPaperBean bean) {
        this.selectedPaper = bean;
        PopupMenu popup = new PopupMenu(getContext(), view, Gravity.CENTER);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.paper_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Shows a cancel/OK dialog. If the inflated view is not a BasicOptionView, no listener is
     * attached and neither button deletes anything. OK closes the dialog before deletion starts.
     */
    private void confirmDeletePaper() {
        final LoadingDialog loadingDialog = new LoadingDialog(this.getContext());
        View view = loadingDialog.show(R.layout.layout_basic_option);
        if (view instanceof BasicOptionView) {
            BasicOptionView optionView = (BasicOptionView) view;
            optionView.setCacelContent(this.getResources().getString(R.string.cancelbtn));
            optionView.setSaveContent(this.getResources().getString(R.string.ok));
            optionView.setEvent(new BasicOptionView.OptionListener() {
                @Override
                public void ok() {
                    loadingDialog.dissmiss();
                    LhPaperFragment.this.deleteSelectedPaper();
                }

                @Override
                public void cancel() {
                    loadingDialog.dissmiss();
                }
            });
        }
    }

    /**
     * Does nothing when no record was long-pressed. Otherwise it builds a fresh bean holding only
     * ID, date, result, brand and the create and update times from the selected record, and
     * deletes that.
     */
    private void deleteSelectedPaper() {
        if (this.selectedPaper == null) {
            return;
        }

        showProgressDialog();

        OvulationTestPaperBean paper = new OvulationTestPaperBean();
        paper.setPaperID(this.selectedPaper.getPaperID());
        paper.setDate(this.selectedPaper.getDate());
        paper.setLhResult(this.selectedPaper.getLhResult());
        paper.setLhBrand(this.selectedPaper.getLhBrand());
        paper.setCreateTime(this.selectedPaper.getCreateTime());
        paper.setUpdateTime(this.selectedPaper.getUpdateTime());

        // The delete runs on the io thread; its result is handled on the main thread so that
        // toasts and dialogs are safe to show.
        LhPaperOvulationHelper.deleteLHPaperRecordObservable(this.getContext(), paper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        // On success, the ovulation day is flagged as changed with operate type 1
                        // and paper cycle analysis is reloaded. The cycle is synced only when that
                        // analysis succeeds. The progress dialog closes on either analysis
                        // outcome.
                        if (isSuccess) {
                            AppSession.getInstance().setOvulationDayChangeByOperateType(1);
                            MessageRemindManager.getInstance(getContext()).loadOvulationPaperMessage(true, true, true, new ICycleAnalysisResultEvent() {
                                @Override
                                public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                                    CycleAlgorithm.syncCycle(LhPaperFragment.this.getContext());
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFailurePaperCycleAnalysis(int code, String msg) {
                                    ToastUtils2.show(getContext(), msg);
                                    dismissProgressDialog();
                                }
                            });

                        } else {
                            // A false result closes the dialog and asks the user to retry; the
                            // lists are not reloaded here.
                            dismissProgressDialog();
                            ToastUtils2.show(getContext(), getString(R.string.operate_fail_please_later_retry));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception closes the dialog and is logged, with no toast.
                        dismissProgressDialog();
                        AppLogger.info("LhPaperActivity出现异常:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Only the delete item starts the confirmation; any other item is ignored. False is returned
     * for every item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            confirmDeletePaper();
        }
        return false;
    }


    /**
     * An offset of 0 places the given position at the list's top edge rather than just bringing it
     * into view.
     */
    private void scrollToPosition(LinearLayoutManager layoutManager, int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Redraws the reminder row from the stored switch whenever any RemindViewRefreshEvent arrives;
     * the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lhRefreshRemindViewNotify(RemindViewRefreshEvent bean) {
        updateRemindView(AppSession.getInstance().testStripListRemindSwitch());
    }

    /**
     * If system notifications are disabled, the row shows "off" whatever the stored switch says.
     * Text, the parent's background and the checked state are all set from that single value.
     */
    private void updateRemindView(boolean enable) {
        if (!NotificationHelper.isNotificationEnable(getContext())) {
            enable = false;
        }
        if (enable) {
            remindCheckBox.setText(getString(R.string.time_remind_open));
            ((View) remindCheckBox.getParent()).setBackgroundResource(R.drawable.test_strip_list_remind_bg_select);
        } else {
            remindCheckBox.setText(getString(R.string.time_remind_close));
            ((View) remindCheckBox.getParent()).setBackgroundResource(R.drawable.test_strip_list_remind_bg_nor);
        }
        remindCheckBox.setChecked(enable);
    }

    /**
     * Leaving the screen pushes both general records and LH records to the network, tagged as
     * coming from RECORD_FRAGMENT.
     */
    @Override
    public void onStop() {
        super.onStop();
        SyncActivityBeanI syncBean = new SyncActivityBeanI();
        syncBean.setSyncInActivity(SyncActivityBeanI.RECORD_FRAGMENT);
        RecordSyncTask recordSyncTask = new RecordSyncTask(getContext(), syncBean);
        recordSyncTask.syncRecordInfoWithNetwork();
        recordSyncTask.syncLHRecordInfoWithNetwork();
    }


    /**
     * A null or empty date falls back to today; a noon time suffix is always appended.
     */
    public void setDateRecord(String date) {
        if (TextUtils.isEmpty(date)) {
            date = DateUtils.getSimpleDate();
        }
        dateRecord = date + " 12:00:00";
    }

    /**
     * remindCheckBox is null until initViews has run, so a visibility change that arrives before
     * onCreateView skips the redraw.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && remindCheckBox != null) {
            updateRemindView(AppSession.getInstance().testStripListRemindSwitch());
        }
    }
}
