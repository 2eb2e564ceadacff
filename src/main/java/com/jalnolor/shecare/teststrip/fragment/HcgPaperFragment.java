/*
 * Shows the list of HCG test-strip records and lets the user add a record, open its details or
 * delete it. It can also upload a screenshot of the list before starting a coach check.
 * onCreateView inflates the layout and calls initViews, which wires the buttons, sets up the
 * RecyclerView and triggers loadPaperList. Every LhResultRecordBean posted on the EventBus,
 * including the one sent after a successful delete, reloads the list through lhRefreshNotify. A
 * long press stores the pressed record in currentPaper, which the popup menu, the confirm dialog
 * and deletePaper then act on in that order.
 */
package com.jalnolor.shecare.teststrip.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.widget.AlphaImage;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.baseview.HcgPaperMenuPopup;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.dialog.SingleOptionDialog;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.OvulationTestPaperBean;
import com.jalnolor.shecare.http.model.PaperBean;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CoachManager;
import com.jalnolor.shecare.server.HcgPaperManager;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.teststrip.adapter.HcgPaperAdapter;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HcgPaperFragment extends BaseProgressActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Set only in onCreateView; initViews and connectService look up views through it, so they
     * must not run before the layout is inflated.
     */
    private View      rootView;
    private AlphaImage addButton;
    private RecyclerView hcgPaperList;
    private View      emptyView;
    private TextView      timerButton;
    /**
     * Record chosen by the last long press; deletePaper acts on it after the menu and confirm
     * dialog, and nothing here clears it after a delete.
     */
    private OvulationTestPaperBean currentPaper;

    /**
     * Closes any progress dialog first, then hands the image path to the coach check with type
     * "hcg"; the path is empty when no screenshot was uploaded. Through the listener the coach
     * manager can open the bind-device route, post a market tab event with the product URL, or
     * show and hide this screen's progress dialog itself.
     */
    private void checkHcgCoach(String imgPath) {
        dismissProgressDialog();
        CoachManager.getInstance(getActivity()).checkCoach(imgPath, "hcg", new CoachManager.CoachActionListener() {
            @Override
            public void bindThermomter() {
                ARouterNavigator.go("/app/device/choose", "type", "bindThermometer");
            }


            @Override
            public void buyThermomter() {
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
                MobclickAgent.onEvent(getContext(), "kAppMethod_UM_Mall");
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
     * Copies the list record into a PaperBean marked as not new, carrying the HCG result as the
     * paper result, and opens the details route with that bean.
     */
    private void openPaperDetails(OvulationTestPaperBean ovulationTestPaper) {
        PaperBean paperBean = new PaperBean();
        paperBean.setPaperDate(ovulationTestPaper.getDate());
        paperBean.setNew(false);
        paperBean.setPaperNameId(ovulationTestPaper.getPaperID());
        paperBean.setPaperResult(ovulationTestPaper.getHcgResult());
        paperBean.setLhPaperAlType(ovulationTestPaper.getLhPaperAlType());
        paperBean.setPage(ovulationTestPaper.getPage());
        ARouterNavigator.go("/app/paper/hcg/details", "bean", paperBean);
    }

    /**
     * Returns silently when no record has been long-pressed. Builds a fresh bean holding only the
     * id, date, result, brand and timestamps of currentPaper, deletes it on the io scheduler and
     * handles the answer on the main thread. Success posts LhResultRecordBean so lhRefreshNotify
     * reloads the list, false shows a retry toast, and an error is only logged; the progress
     * dialog is closed on every path.
     */
    private void deletePaper() {
        if (null == currentPaper) {
            return;
        }
        showProgressDialog();
        OvulationTestPaperBean ovulationTestPaper = new OvulationTestPaperBean();
        ovulationTestPaper.setPaperID(currentPaper.getPaperID());
        ovulationTestPaper.setDate(currentPaper.getDate());
        ovulationTestPaper.setLhResult(currentPaper.getHcgResult());
        ovulationTestPaper.setLhBrand(currentPaper.getLhBrand());
        ovulationTestPaper.setCreateTime(currentPaper.getCreateTime());
        ovulationTestPaper.setUpdateTime(currentPaper.getUpdateTime());
        HcgPaperManager.deleteHcgPaperRecordObservable(getContext(), ovulationTestPaper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        dismissProgressDialog();
                        if (isSuccess) {
                            EventBus.getDefault().post(new LhResultRecordBean());
                        } else {
                            ToastUtils2.show(getContext(), getString(R.string.operate_fail_please_later_retry));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgressDialog();
                        AppLogger.i("LhPaperActivity出现异常:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Asks for confirmation in a LoadingDialog; if the inflated view is not a BasicOptionView, no
     * button listener is attached. OK dismisses the dialog and then starts deletePaper.
     */
    private void showDeleteConfirm() {
        LoadingDialog ratingDialog = new LoadingDialog(getContext());
        View childView = ratingDialog.show(R.layout.layout_basic_option);
        if (childView instanceof BasicOptionView) {
            BasicOptionView basicOptionView = (BasicOptionView) childView;
            basicOptionView.setCacelContent(getResources().getString(R.string.cancelbtn));
            basicOptionView.setSaveContent(getResources().getString(R.string.ok));
            basicOptionView.setEvent(new BasicOptionView.OptionListener() {
                @Override
                public void cancel() {
                    ratingDialog.dissmiss();
                }


                @Override
                public void ok() {
                    ratingDialog.dissmiss();
                    deletePaper();
                }
            });
        }
    }

    /**
     * Vertical list with a divider drawable between rows; the adapter is attached later by
     * loadPaperList.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_bg));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Loads the records with argument 0 on the io scheduler and binds them on the main thread; the
     * subscription goes into the disposables container inherited from the base class. A null
     * result returns early and leaves the previous adapter and empty view unchanged, while an
     * empty list shows the empty view.
     */
    private void loadPaperList() {
        disposables.add(HcgPaperManager.obtainHcgData(getContext(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<OvulationTestPaperBean>>() {
                    @Override
                    public void accept(ArrayList<OvulationTestPaperBean> ovulationTestPapers) throws Exception {
                        if (ovulationTestPapers == null) {
                            return;
                        }
                        if (ovulationTestPapers.isEmpty()) {
                            if (null != emptyView) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (null != emptyView) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }


                        HcgPaperManager.saveOvulationPic(ovulationTestPapers, getContext());
                        // Each load builds a new adapter instead of updating the old one, so every
                        // refresh rebinds the whole list and then scrolls again.
                        HcgPaperAdapter hcgPaperAdapter = new HcgPaperAdapter(ovulationTestPapers, getActivity());
                        hcgPaperAdapter.setEvent(new HcgPaperAdapter.ItemEventListener() {
                            @Override
                            public void click(OvulationTestPaperBean ovulationTestPaper) {
                                openPaperDetails(ovulationTestPaper);
                            }


                            @Override
                            public void onLongClick(View view, OvulationTestPaperBean ovulationTestPaper) {
                                // A long press without a view is ignored because the popup menu
                                // needs an anchor view.
                                if (null == view) {
                                    return;
                                }
                                showPaperMenu(view, ovulationTestPaper);
                            }
                        });
                        if (null != hcgPaperList) {
                            hcgPaperList.setAdapter(hcgPaperAdapter);
                            // Scrolls to the last record: with 5 records lastPostion is 4, and
                            // that row is placed at the top with offset 0.
                            int lastPostion = ovulationTestPapers.size() - 1;
                            scrollToPosition((LinearLayoutManager) hcgPaperList.getLayoutManager(), lastPostion);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.i("早孕试纸结果列表出现异常:" + throwable.getMessage());
                    }
                }));
    }

    private void showPaperMenu(View view, OvulationTestPaperBean ovulationTestPaper) {
        // The record is stored before the menu opens because onMenuItemClick receives only the
        // MenuItem, not the record.
        currentPaper = ovulationTestPaper;
        PopupMenu popupMenu = new PopupMenu(getContext(), view, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.paper_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    protected void initViews() {
        addButton = rootView.findViewById(R.id.addButton);
        hcgPaperList = rootView.findViewById(R.id.hcgPaperResultLayout);
        emptyView = rootView.findViewById(R.id.emptyLayout);
        timerButton = rootView.findViewById(R.id.timerButton);


        // Starts the add screen with paperType 2 and request code 100; that code is matched in
        // onActivityResult.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go(getActivity(), "/app/auto/smart/paper", "paperType", 2, 100);
                StatisticsReporter.statisticsCommon("APP_PAPER_ADD_HCG");
            }
        });

        // The timer button is wired only when findViewById returns it.
        if (null != timerButton) {
            timerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/paper/timer", "paperType", 2);
                    StatisticsReporter.statisticsCommon("APP_PAPER_TIMER_HCG");
                }
            });
        }
        // Must come before loadPaperList, because the result callback casts the list's layout
        // manager to LinearLayoutManager when scrolling.
        initRecyclerView(hcgPaperList);
        loadPaperList();
    }

    private void scrollToPosition(LinearLayoutManager linearLayoutManager, int lastPostion) {
        linearLayoutManager.scrollToPositionWithOffset(lastPostion, 0);
    }

    /**
     * Saves the bitmap to a file named with a random UUID and uploads it with the auth token to
     * the path "lh-list-screenshot". Every outcome ends in checkHcgCoach. A success passes the
     * returned data string. A non-200 reply, a failure or a null bitmap pass an empty path, and
     * the two upload failures also show a toast.
     */
    private void uploadScreenshot(Bitmap bitmap) {
        if (null != bitmap) {
            String filePath = ImageFileUtils.saveBitmap(bitmap, UUID.randomUUID().toString(), getContext());
            showProgressDialog();
            Map params = new HashMap<>();
            params.put("authToken", AppSession.getInstance().getAuthToken());
            params.put("path", "lh-list-screenshot");
            DataManager.uploadFile(params, new File(filePath), new BaseCallback<UpLoadFileResp>() {
                @Override
                protected void on200Resp(UpLoadFileResp data) {
                    AppLogger.i("上传试纸列表图片到shecare服务器成功");
                    checkHcgCoach(data.getData());
                }


                @Override
                protected void onNon200Resp(UpLoadFileResp data) {
                    AppLogger.i("上传试纸列表图片到shecare服务器失败");
                    ToastUtils2.show(getContext(), getString(R.string.upload_hormone_error));
                    checkHcgCoach("");
                }


                @Override
                protected void onFailure(Throwable throwable) {
                    AppLogger.i("上传试纸列表图片到shecare服务器失败:" + throwable.getMessage());
                    ToastUtils2.show(getContext(), getString(R.string.upload_hormone_error));
                    checkHcgCoach("");
                }
            });
        } else {
            checkHcgCoach("");
        }
    }

    /**
     * Enables and builds the drawing cache of the content view and uploads the resulting bitmap as
     * the screenshot; the cache is not disabled again afterwards.
     */
    public void connectService() {
        View reporView = rootView.findViewById(R.id.hcg_content_view);
        reporView.setDrawingCacheEnabled(true);
        reporView.buildDrawingCache();
        uploadScreenshot(reporView.getDrawingCache());
    }

    /**
     * Runs on the main thread for each LhResultRecordBean event, including the one deletePaper
     * posts, and reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lhRefreshNotify(LhResultRecordBean lhResultRecord) {
        loadPaperList();
    }

    // 获取activity传过来的值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used by the add button.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    String barcode = data.getStringExtra("barcode");
                    String barcodeInfo = data.getStringExtra("barcodeInfo");
                    // Shows barcodeInfo only the first time a barcode is seen. Example: the key
                    // "appHcgPaperBarcode_" plus barcode "A" reads 0, so it is set to 1, the
                    // dialog opens and the method returns without paper feedback. A later result
                    // with "A" reads 1 and falls through to paperFeedback, as do missing data,
                    // barcode or info.
                    if (!TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(barcodeInfo) && AppSession.getInstance().getPreferenceInt("appHcgPaperBarcode_" + barcode) == 0) {
                        AppSession.getInstance().savePreference("appHcgPaperBarcode_" + barcode, 1);
                        // The button callback is empty, so the dialog only presents the text.
                        new SingleOptionDialog(getActivity()).builder().title(getString(R.string.warm_prompt)).buttonText(getString(R.string.i_know)).content(barcodeInfo, 3).initEvent(new SingleOptionDialog.ButtonClickListener() {
                            @Override
                            public void clickButton() {
                            }
                        }).show();
                        return;
                    }
                }
                UserInfoResolve.paperFeedback(getActivity(), "试纸拍照反馈");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, since the returned view is what gets shown;
        // initViews needs rootView set first.
        rootView = inflater.inflate(R.layout.fragment_hcg, container, false);
        initViews();
        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the delete item is handled; returning false for every item reports the click as not
        // consumed.
        if (item.getItemId() == R.id.delete) {
            showDeleteConfirm();
        }
        return false;
    }

    public void showTopMenuView(View view) {
        // Builds the menu popup with the activity and this screen, and shows it anchored to the
        // given view through showAtBottom.
        HcgPaperMenuPopup hcgPaperMenuPopup = new HcgPaperMenuPopup(getActivity(), this);
        hcgPaperMenuPopup.showAtBottom(view);
    }
}
