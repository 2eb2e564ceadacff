/*
 * Drives the home calendar page: a header with today's cycle state and title, shortcuts for
 * temperature, LH and HCG, and a bottom sheet listing the record items offered for today.
 * loadHomeData is the central refresh. It starts one background chain that ends in
 * loadDayCycleInfo, which falls back to loadPreProductInfo when there is no period data, to fill
 * the header, and another that feeds buildRecordItems to rebuild the list. The save paths for
 * intercourse, ovulation day, menses detail and symptoms, and most EventBus handlers, finish by
 * calling loadHomeData. The visibleToUser and dataLoaded flags defer reloads while the page is
 * hidden, and initView must bind the views before setupListeners uses them.
 */
package com.jalnolor.shecare.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.MenstrualLogs;
import com.jalnolor.shecare.base.event.ReservedModelB;
import com.jalnolor.shecare.base.event.ReservedModelE;
import com.jalnolor.shecare.base.event.ReservedModelG;
import com.jalnolor.shecare.base.event.ReservedModelH;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.DisplayUtil;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.RevisionHealthStateView;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.RespCodeBean;
import com.jalnolor.shecare.common.bean.RespCodeReply;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.dialog.DateDialogHelper;
import com.jalnolor.shecare.common.dialog.TemperatureInputDialog2;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay;
import com.jalnolor.shecare.http.model.AppConfigResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.TempTypeContract;
import com.jalnolor.shecare.main.n.UpdateCompleteTaskContract;
import com.jalnolor.shecare.server.CalendarResolve;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.stickycalendar.adapter.MensesDetailAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.MucusRecordAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.SettingItemAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.SexSelectAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.SymptomAdapter;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;
import com.jalnolor.shecare.stickycalendar.bean.IntHolder;
import com.jalnolor.shecare.stickycalendar.bean.MenuItem2;
import com.jalnolor.shecare.stickycalendar.save.MensesRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.OvulationRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.MucusRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.OvulationRecord;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static io.reactivex.android.schedulers.AndroidSchedulers.mainThread;
import static io.reactivex.schedulers.Schedulers.io;

public class HomeCalendarFragment extends BaseProgressActivity implements ListBar.OnListBarClickListener,
        TempTypeContract.View2, UpdateCompleteTaskContract.View2 {
    /**
     * The dialog and adapter fields are package-private because RecordItemClickHandler and the
     * listener classes in this package create, show and dismiss them directly. Each dialog field
     * holds only the dialog created most recently.
     */
    com.orhanobut.dialogplus.DialogPlus lifeHealthDialog;
    MensesDetailAdapter menstruationDetailView;
    com.orhanobut.dialogplus.DialogPlus menstruationDetailDialog;

    SexSelectAdapter intercourseView;
    com.orhanobut.dialogplus.DialogPlus intercourseDialog;

    MucusRecordAdapter mucusView;

    SymptomAdapter lifeHealthView;

    private View rootView;
    private float density;

    private String topTitle;
    private RevisionHealthStateView healthStateView;
    /**
     * Receives topTitle whenever header data is reloaded. It is set through
     * setTitleChangeListenner and may be null, so every call to it is guarded.
     */
    private MainActivity.TitleListener titleChangeListener;

    /**
     * Bound to the ll_function view in initView, with sheetCallback attached. The fold buttons
     * switch it between collapsed and expanded through toggleBottomSheet.
     */
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * sheetCallback keeps these two buttons mutually exclusive at rest, and both of them trigger
     * toggleBottomSheet when tapped.
     */
    private android.widget.ImageView foldUpButton;
    private android.widget.ImageView foldDownButton;
    private NestedScrollView footerScrollView;
    /**
     * 记录事项列表
     */
    private ListView recordListView;
    /**
     * Header shortcut views. showStatusLayout swaps LH and HCG visibility by mode, and
     * buildRecordItems fills the three text views and may replace the BBT click listener.
     */
    private View bbtView;
    private View lhView;
    private View hcgView;

    private TextView bbtText;
    private TextView lhText;
    private TextView hcgText;

    /**
     * Last value passed to setUserVisibleHint. The event handlers reload immediately only while it
     * is true.
     */
    private boolean visibleToUser;
    /**
     * Set at the start of every loadHomeData call. Event handlers that arrive while the page is
     * hidden clear it, so the next setUserVisibleHint(true) reloads exactly once.
     */
    private boolean dataLoaded;//防止双重调用
    com.orhanobut.dialogplus.DialogPlus mucusDialog;
    com.orhanobut.dialogplus.DialogPlus ovulationDayDialog;

    /**
     * Zero-based index of the chosen ovulation type. OvulationDaySelectListener writes it before
     * passing it to saveOvulationDay.
     */
    int ovulationValue;
    /**
     * Packed bit value built by the last saveOvulationDay call and stored in the ovulation record.
     * The flags below supply its bits.
     */
    private int ovulationInfo;

    boolean refreshPending = false;

    /**
     * Keeps one fold button visible at rest: fold-down when the sheet is expanded and fold-up when
     * it is collapsed. In between, the current visibility decides what happens.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(
                        @NonNull View bottomSheet,
                        @BottomSheetBehavior.State int newState) {
                    // Expanded: fold-up is hidden and only fold-down is offered, so the next tap
                    // collapses the sheet.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        foldUpButton.setVisibility(View.GONE);
                        foldDownButton.setVisibility(View.VISIBLE);
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // 添加动画效果
                        foldUpButton.setAlpha(0f);
                        foldUpButton.setVisibility(View.VISIBLE);

                        foldDownButton.setVisibility(View.GONE);

                        // Fades fold-up from alpha 0 to 1 over 300 ms. Alpha is set to 0 before
                        // the button becomes visible, so it starts the fade from fully
                        // transparent.
                        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                        anim.setDuration(300);
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                foldUpButton.setAlpha((Float) animation.getAnimatedValue());
                                // 确保视图强制重绘
                                foldUpButton.requestLayout();
                            }
                        });
                        // 添加完成后的清理
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Android calls onAnimationEnd after onAnimationCancel as well.
                                // Setting alpha to 1 here leaves the button fully opaque whether
                                // the fade completed or was cut short.
                                foldUpButton.setAlpha(1f);
                                foldUpButton.requestLayout();
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        anim.start();

                    } else {
                        // Dragging, settling and other intermediate states. If fold-down is on
                        // screen, as after an expanded state, both buttons keep their current
                        // visibility. Otherwise both are hidden until the sheet settles. isShown
                        // also requires every ancestor view to be visible.
                        if (!foldDownButton.isShown()) {
                            foldUpButton.setVisibility(View.GONE);
                            foldDownButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    /**
     * Only the two resting states are toggled. A tap while the sheet is dragging or settling
     * matches neither branch and is ignored.
     */
    private void toggleBottomSheet() {
        final int state = bottomSheetBehavior.getState();

        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Returns at once after starting two independent chains whose results arrive on the main
     * thread. The first waits for expectedObservable and then calls loadDayCycleInfo for the
     * header. The second loads today's day records and hands them to buildRecordItems. Errors in
     * either chain are only logged, so the screen keeps its current content. Setting dataLoaded
     * first stops setUserVisibleHint from starting a second load.
     */
    final void loadHomeData() {
        dataLoaded = true;
        RecordObservableHelper.expectedObservable(getActivity()).subscribeOn(io())
                .observeOn(mainThread()).subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        loadDayCycleInfo();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.info("出现异常:" + throwable.getMessage());
                    }
                }
        );
        // today is captured once, so the query and buildRecordItems use the same date even if the
        // day changes while loading.
        final String today = DateUtils.getCurrentDay();
        // The first load comes from setUserVisibleHint, before the pager has attached this page,
        // so the query gets the application context.
        CalendarResolve.recordInfoObservable(App.context, today).subscribeOn(io()).observeOn(mainThread()).subscribe(
                new Consumer<List<DayRecord>>() {
                    @Override
                    public void accept(List<DayRecord> dayRecordList) throws Exception {
                        buildRecordItems(today, dayRecordList);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        AppLogger.info("出现异常:" + throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Status 3 is pregnancy mode. It hides the LH shortcut, shows the HCG shortcut and, when the
     * day details allow it, adds the birth and pregnancy-loss actions to the header. Any other
     * status shows LH and hides HCG.
     */
    private void showStatusLayout(boolean isAnalysis, boolean isShowBabyBorn) {
        if (AppSession.getInstance().getStatus() == 3) {
            //孕期模式
            if (healthStateView != null && isShowBabyBorn) {
                // The first callback handles a birth and the second a pregnancy loss. Each asks
                // for a date and hands the matching record observable to endPregnancy.
                healthStateView.setBabyBornLayout(new RevisionHealthStateView.ClickCallback() {
                    @Override
                    public void click() {
                        DateDialogHelper.showDateDialog(getActivity(), getString(R.string.baby_born), new DateDialogHelper.DateSelectListener() {
                            @Override
                            public void select(String date) {
                                endPregnancy(RecordObservableHelper.babyBornedObservable(getActivity(), date));
                            }
                        });
                    }
                }, new RevisionHealthStateView.ClickCallback() {
                    @Override
                    public void click() {
                        // A pregnancy loss ends pregnancy mode as a birth does.
                        DateDialogHelper.showAccidentalDateDialog(getActivity(), getString(R.string.pregnancy_loss), new DateDialogHelper.DateSelectListener() {
                            @Override
                            public void select(String date) {
                                endPregnancy(RecordObservableHelper.accidentalTerminationObservable(getActivity(), date));
                            }
                        });
                    }
                });

            }
            if (lhView != null) {
                lhView.setVisibility(View.GONE);
            }
            if (hcgView != null) {
                hcgView.setVisibility(View.VISIBLE);
            }
        } else {
            if (lhView != null) {
                lhView.setVisibility(View.VISIBLE);
            }
            if (hcgView != null) {
                hcgView.setVisibility(View.GONE);
            }
        }
    }

    /** Ends pregnancy mode after the given record of its end is stored. */
    private void endPregnancy(Observable<Boolean> ended) {
        // concat runs the two steps in order: record the end (birth or loss), then switch
        // state to 1; the consumer runs for each emitted Boolean.
        Observable.concat(ended, RecordObservableHelper.changeStateObservable(getActivity(), 1)).subscribeOn(io()).observeOn(mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean changed) throws Exception {
                // On true, the session status, the stored state preference (marked synced) and the
                // cycle data all move to status 1. A false from either concatenated step shows the
                // change-state-failed toast instead.
                if (changed) {
                    AppSession.getInstance().setStatus(1);
                    ServerManager.getInstance(getActivity()).getDBManager().
                            updateUserPreference(AppSession.getInstance().getUserName(),
                                    "state", String.valueOf(1),
                                    "isStateSynced", 1);
                    CycleAlgorithm.syncCycle(getActivity());
                } else {
                    ToastUtils2.show(getActivity(), getString(R.string.change_state_fail));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.info("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * Fills the header from the due-date data used when there is no period-based day. The title
     * and header texts come from the returned CalendarDay and its details, and errors are only
     * logged.
     */
    private void loadPreProductInfo() {
        CalendarResolve.checkPreProductObservable(getActivity()).subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(new Consumer<CalendarDay>() {
                               @Override
                               public void accept(CalendarDay calendarDay) throws Exception {
                                   // An empty day means nothing to show. The title falls back to
                                   // today's month and day, and the header offers a shortcut that
                                   // opens the period recording screen for today.
                                   if (TextUtils.isEmpty(calendarDay.getDay())) {
                                       topTitle = DateUtils.getDateMD();
                                       if (titleChangeListener != null) {
                                           titleChangeListener.titleChange(topTitle);
                                       }
                                       if (healthStateView != null) {
                                           healthStateView.setNoPeriodEvent(new RevisionHealthStateView.ClickCallback() {
                                               @Override
                                               public void click() {
                                                   ARouterNavigator.go("/app/record/mens", "date", DateUtils.getSimpleDate());
                                               }
                                           });
                                       }
                                   } else {
                                       if (healthStateView != null) {
                                           healthStateView.setNoPeriodEvent(null);
                                           // In this branch the title is only updated when
                                           // healthStateView exists, unlike the empty branch
                                           // above.
                                           topTitle = calendarDay.getDay() + " " + calendarDay.getDetailsData().getTitle();
                                           if (titleChangeListener != null) {
                                               titleChangeListener.titleChange(topTitle);
                                           }
                                           CalendarDay.DayDetails detailsData = calendarDay.getDetailsData();
                                           if (detailsData != null) {
                                               healthStateView.setHealthHead(detailsData.getPregnancyProbabilityTitle());
                                               healthStateView.setHealthDateTips(detailsData.getHealthDateTips());
                                               healthStateView.setHealthDate(detailsData.getLastContent());
                                               healthStateView.setHealthTitle(detailsData.getPreContent());
                                               showStatusLayout(detailsData.isShowAnalysisButton(), detailsData.isShowBabyBornButton());
                                           }
                                       }
                                   }
                               }
                           }
                        ,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AppLogger.info("出现异常:" + throwable.getMessage());
                            }
                        }
                );

    }

    /**
     * Loads today's cycle day and updates the title, header and period reminders. Clearing
     * disposables first drops any earlier subscription still held there, so repeated reloads do
     * not queue up header updates.
     */
    private void loadDayCycleInfo() {
        AppLogger.info("处理当日周期信息开始");
        disposables.clear();
        disposables.add(CalendarResolve.homeCalendarObservable(getActivity())
                        .subscribeOn(io()).observeOn(mainThread())
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .subscribe(new Consumer<CalendarDay>() {
                                       @Override
                                       public void accept(CalendarDay calendarDay) throws Exception {
                                           AppLogger.info("处理当日周期信息结束");
                                           // An empty day means no period data. The due-date
                                           // header is tried instead, and the period reminder is
                                           // still loaded with the empty day.
                                           if (TextUtils.isEmpty(calendarDay.getDay())) {
                                               //没有月经信息(加载预产期)
                                               loadPreProductInfo();
                                               MessageRemindManager.getInstance(getActivity()).loadPeriodMessage(calendarDay);
                                           } else {
                                               // The title is the day text followed by the detail
                                               // title, or by the raw state when details are
                                               // missing. With details missing, loadPreProductInfo
                                               // below also runs and may overwrite this title.
                                               StringBuilder topTitleStr = new StringBuilder();
                                               topTitleStr.append(calendarDay.getDay());
                                               if (calendarDay.getDetailsData() != null) {
                                                   topTitleStr.append(" ").append(calendarDay.getDetailsData().getTitle());
                                               } else {
                                                   topTitleStr.append(" ").append(calendarDay.getState());
                                               }
                                               topTitle = topTitleStr.toString();
                                               if (titleChangeListener != null) {
                                                   titleChangeListener.titleChange(topTitle);
                                               }
                                               if (healthStateView != null) {
                                                   healthStateView.setNoPeriodEvent(null);
                                                   CalendarDay.DayDetails detailsData = calendarDay.getDetailsData();
                                                   if (detailsData != null) {
                                                       healthStateView.setHealthHead(detailsData.getPregnancyProbabilityTitle());
                                                       healthStateView.setHealthDateTips(detailsData.getHealthDateTips());
                                                       healthStateView.setHealthDate(detailsData.getLastContent());
                                                       healthStateView.setHealthTitle(detailsData.getPreContent());
                                                       //孕期模式处理
                                                       showStatusLayout(detailsData.isShowAnalysisButton(), detailsData.isShowBabyBornButton());
                                                   } else {
                                                       //说明没有月经日
                                                       loadPreProductInfo();
                                                   }
                                                   MessageRemindManager.getInstance(getActivity()).loadPeriodMessage(calendarDay);
                                               }
                                           }
                                       }
                                   }
                                ,
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        AppLogger.info("出现异常:" + throwable.getMessage());
                                    }
                                }
                        )
        );
    }

    /**
     * selectIntercourseType is 1-based: 0 means none chosen, n selects item n-1 and clears the
     * rest, and the item index is saved as the measure type. E.g. type 2 marks only index 1 and
     * saves (1, 1).
     */
    private void saveIntercourseChoice(String selectedDate, List<ChooseItem> sexMoreList, int selectIntercourseType) {
        boolean isIntercourse = false;
        // The dialog closes first, whatever the choice.
        if (intercourseDialog != null) {
            intercourseDialog.dismiss();
        }
        if (selectIntercourseType != 0) {
            for (int i = 0; i < sexMoreList.size(); ++i) {
                if (i == selectIntercourseType - 1) {
                    sexMoreList.get(i).setChoose(1);
                } else {
                    sexMoreList.get(i).setChoose(0);
                }
            }
            // This scan finds a chosen item only when selectIntercourseType lies between 1 and the
            // list size. For example, type 4 on a three-item list clears every item and falls
            // through to the clearing save of (0, 0).
            for (ChooseItem choose : sexMoreList) {
                if (choose.getChoose() == 1) {
                    RecordObservableHelper.saveMLData(getContext(), selectedDate, 1, selectIntercourseType - 1);
                    isIntercourse = true;
                    AppLogger.info(String.format("同房:%s", selectedDate));
                    break;
                }
            }
            // No item ended up chosen, so the same clearing save as the none case is stored.
            if (!isIntercourse) {
                RecordObservableHelper.saveMLData(getContext(), selectedDate, 0, 0);
                AppLogger.info(String.format("取消同房:%s", selectedDate));
            }
        } else {
            //默认的没勾选
            for (int i = 0; i < sexMoreList.size(); ++i) {
                sexMoreList.get(i).setChoose(0);
            }
            RecordObservableHelper.saveMLData(getContext(), selectedDate, 0, 0);
            AppLogger.info(String.format("取消同房:%s", selectedDate));
        }
    }

    /**
     * Flags packed into ovulationInfo. They are reset at the start of each save, so only the
     * current choice is stored.
     */
    private int ovuFlagA;
    private int ovuFlagB;
    private int ovuFlagC;
    private int ovuFlagD;
    private int ovuFlagE;
    private int ovuFlagF;

    {
        ovuFlagA = 0;
        ovuFlagB = 0;
        ovuFlagC = 0;
        ovuFlagD = 0;
        ovuFlagE = 0;
        ovuFlagF = 0;
    }

    /**
     * Stores one ovulation record for selectDate and then rebuilds cycles, with a progress dialog
     * shown until that step reports back. plusOrMinus 1 marks the day and any other value clears
     * it. type picks one flag: 0 sets A, 1 sets D, 2 sets E, 3 sets F and 4 sets C. Any other type
     * sets none.
     */
    final void saveOvulationDay(final String selectDate, final int plusOrMinus, int type) {
        showProgressDialog();
        ovuFlagA = ovuFlagB = ovuFlagC = ovuFlagD = ovuFlagE = ovuFlagF = 0;
        if (type == 0) {
            ovuFlagA = 1;
        } else if (type == 1) {
            ovuFlagD = 1;
        } else if (type == 2) {
            ovuFlagE = 1;
        } else if (type == 3) {
            ovuFlagF = 1;
        } else if (type == 4) {
            ovuFlagC = 1;
        }
        if (plusOrMinus == 1) {
            // Bit 0 holds plusOrMinus, and the flags sit at bits 1, 3, 4, 5 and 6. For example,
            // type 2 sets ovuFlagE, giving 1 | 1<<5 = 33. Type 0 gives 1 | 2 = 3, type 4 gives 1 |
            // 8 = 9, and a type outside 0 to 4 leaves just 1.
            ovulationInfo = plusOrMinus | ovuFlagA << 1 | ovuFlagC << 3 | ovuFlagD << 4 | ovuFlagE << 5 | ovuFlagF << 6;
        } else {
            // Clearing always stores 0, whatever type was passed.
            ovulationInfo = 0;
        }
        AppLogger.info("设为排卵日操作" + selectDate + ">>>isOvulationDay:" + plusOrMinus + " ovuValue:" + type + " ovuInfo:" + ovulationInfo);
        List<OvulationRecord> recordInfoList = new ArrayList<OvulationRecord>();
        OvulationRecord ovulationRecord = new OvulationRecord();
        ovulationRecord.setDateRecord(selectDate);
        ovulationRecord.setIsOvulationDay(ovulationInfo);
        recordInfoList.add(ovulationRecord);
        // The saver persists this one-record list. Cycle creation and the UI refresh start only
        // from its save callback, which saveSelectedDayRecord below triggers.
        OvulationRecordSaver ovulationRecordSaver = new OvulationRecordSaver(getContext(), recordInfoList,
                new OvulationRecordSaver.OvulationSaveListener() {
                    @Override
                    public void save() {
                        //创建周期且同步
                        CycleAlgorithm.createCycle(getContext(), false).subscribeOn(io()).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                //同步成功后开始更新UI
                                if (plusOrMinus == 1) {
                                    CalendarResolve.notifyAllView();
                                    loadHomeData();
                                    dismissProgressDialog();
                                } else {
                                    // Clearing records operate type 1 and requests a fresh
                                    // test-paper cycle analysis. On failure the views refresh and
                                    // the progress dialog closes. On success only syncCycle runs
                                    // here.
                                    AppSession.getInstance().setOvulationDayChangeByOperateType(1);
                                    //取消排卵日联网
                                    MessageRemindManager.getInstance(getContext()).loadOvulationPaperMessage(true, true, true, new ICycleAnalysisResultEvent() {
                                        @Override
                                        public void onFailurePaperCycleAnalysis(int i, String s) {
                                            CalendarResolve.notifyAllView();
                                            loadHomeData();
                                            dismissProgressDialog();
                                        }

                                        @Override
                                        public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                                            //再次创建周期且同步
                                            CycleAlgorithm.syncCycle(getContext());
                                        }
                                    });
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed cycle rebuild still reloads the screen and closes the
                                // progress dialog.
                                AppLogger.info("出现异常:" + throwable.getMessage());
                                loadHomeData();
                                dismissProgressDialog();
                            }
                        });
                    }

                });
        ovulationRecordSaver.saveSelectedDayRecord();
    }

    /**
     * Called from onActivityCreated after initView has bound the views. bbtView, lhView and
     * hcgView are used without null checks, so the layout must contain them. It ends by starting
     * the first data load and the config request.
     */
    private void setupListeners() {
        // topTitle starts as today's date, so getTopTitle has a value before any data arrives.
        topTitle = DateUtils.getSimpleDate();
        if (healthStateView != null) {
            healthStateView.setHealthTitle("");
            healthStateView.setHealthDate("");
            //点击记月经
            healthStateView.setRecordPeriodEvent(new RevisionHealthStateView.ClickCallback() {
                @Override
                public void click() {
                    ARouterNavigator.go("/app/record/mens", "date", DateUtils.getDateByCalendar(Calendar.getInstance()));
                    StatisticsReporter.statisticsCommon("APP_HOME_HEADER_RECORD_PERIOD");
                }
            });
        }
        // Default BBT action: manual temperature entry when no thermometer address is stored,
        // otherwise the thermometer connection screen. buildRecordItems replaces this listener
        // once records load.
        bbtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                    new TemperatureInputDialog2(getActivity()).builder().show();
                } else {
                    ARouterNavigator.go("/app/connect/thermometer");
                }
            }
        });

        // The LH and HCG shortcuts post a TabItem for the test strip page, index 0 for LH and 1
        // for HCG. No date is sent, unlike the list items in RecordItemClickHandler.
        lhView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "UM_Homepage_LHPaper");
                TabItem tabItem = new TabItem("test_strip", 0);
                org.greenrobot.eventbus.EventBus.getDefault().post(tabItem);
            }
        });

        hcgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "UM_Homepage_HCGPaper");
                TabItem tabItem = new TabItem("test_strip", 1);
                org.greenrobot.eventbus.EventBus.getDefault().post(tabItem);
            }
        });

        // Set click listeners
        if (foldUpButton != null) {
            foldUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBottomSheet();
                }
            });
        }
        if (foldDownButton != null) {
            foldDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the footer scroll to the top, then collapses the sheet.
                    footerScrollView.smoothScrollTo(0, 0);
                    toggleBottomSheet();
                }
            });
        }
        // This first load sets dataLoaded, so a later setUserVisibleHint(true) loads again only if
        // an event has marked the data stale meanwhile.
        loadHomeData();
        handleCoachCover(null);
    }

    /**
     * Rebuilds the record list and the shortcut texts from the first DayRecord for date. A null or
     * empty list returns early and leaves the previous list in place. Each capability flag on the
     * record adds one MenuItem2 in the order checked, except weight, which goes first in pregnancy
     * mode. RecordItemClickHandler matches clicks by item label, so these labels must be the same
     * strings it compares.
     */
    private void buildRecordItems(final String date, List<DayRecord> dayRecord) {
        if (dayRecord == null || dayRecord.isEmpty()) {
            return;
        }
        final DayRecord record = dayRecord.get(0);
        final List<MenuItem2> list = new ArrayList<>();

        CalendarResolve.CalendarFunctionItem calendarFunitonItem = record.getCalendarFuncitonItem();
        // The intercourse, menses detail and symptom adapters are built here and stored in fields,
        // so the click handler can later show them in dialogs. Their save callbacks are bound to
        // this date and record.
        if (calendarFunitonItem.isHasIntercourse()) {
            ArrayList<String> data = new ArrayList<>();
            data.add("1");
            intercourseView = new SexSelectAdapter(
                    getContext(),
                    data,
                    date,
                    new SexSelectAdapter.SexActionListener() {
                        @Override
                        public void cacel(SexSelectAdapter.SexInfo sexInfo) {
                            if (intercourseDialog != null) {
                                intercourseDialog.dismiss();
                            }
                        }

                        @Override
                        public void save(SexSelectAdapter.SexInfo sexInfo) {
                            // Passes this record's intercourse choice list, which
                            // saveIntercourseChoice updates in place before saving.
                            saveIntercourseChoice(date, record.getSexMoreList(), sexInfo.getSexType());
                        }
                    });
            list.add(new MenuItem2(R.drawable.homepage_ic_sex, getString(R.string.intercourse), 0, intercourseView.initView()));
        }
        // Record menstruation
        if (calendarFunitonItem.isHasRecordMens()) {
            list.add(new MenuItem2(R.drawable.homepage_ic_period, getString(R.string.record_mens_title), 0));
        }
        // Menstruation detail
        if (calendarFunitonItem.isHasMenstruationDetail()) {
            ArrayList<String> data = new ArrayList<>();
            data.add("1");
            //如果有月经那么就记录月经详情
            menstruationDetailView = new MensesDetailAdapter(
                    getContext(),
                    data,
                    date,
                    new MensesDetailAdapter.MensesDetailCallback() {
                        @Override
                        public void cacel(MensesDetailAdapter.MensesDetailData mensesDetailData) {
                            if (menstruationDetailDialog != null) {
                                menstruationDetailDialog.dismiss();
                            }
                        }

                        @Override
                        public void save(MensesDetailAdapter.MensesDetailData mensesDetailData) {
                            httpPostForMenses(date, mensesDetailData);
                        }
                    });
            list.add(new MenuItem2(R.drawable.homepage_ic_period_details, getString(R.string.menstruation_detail), 0, menstruationDetailView.initView()));
        }
        // The pregnancy and ultrasound items use 1 as the third argument. They are the two labels
        // handled by the three-argument onItemClick in RecordItemClickHandler.
        if (calendarFunitonItem.isHasPreganecy()) {
            // 您是否有怀孕？
            list.add(new MenuItem2(R.drawable.homepage_ic_pregnancy, getString(R.string.i_has_pregnancy), 1));
        }
        // With a recorded temperature description, the BBT shortcut opens today's BBT record.
        // Without one, or when BBT is not offered, it falls back to manual entry or the
        // thermometer screen as in setupListeners.
        if (calendarFunitonItem.isHasBBT()) {
            bbtText.setText(record.getBBTDesc());
            if (!TextUtils.isEmpty(record.getBBTDesc())) {
                bbtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouterNavigator.go("/app/bbt/record", "dateRecord", DateUtils.getSimpleDate());
                    }
                });
            } else {
                bbtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                            new TemperatureInputDialog2(getActivity()).builder().show();
                        } else {
                            ARouterNavigator.go("/app/connect/thermometer");
                        }
                    }
                });
            }
        } else {
            bbtText.setText("");
            bbtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                        new TemperatureInputDialog2(getActivity()).builder().show();
                    } else {
                        ARouterNavigator.go("/app/connect/thermometer");
                    }
                }
            });
        }
        // The LH text always reaches the shortcut when LH is offered, but the list gets an
        // ovulation test item only in pregnancy mode (status 3). HCG below is the mirror case and
        // is listed only outside pregnancy mode.
        if (calendarFunitonItem.isHasLHPaper()) {
            lhText.setText(record.getLhDesc());
            if (AppSession.getInstance().getStatus() == 3) {
                list.add(new MenuItem2(R.drawable.homepage_ic_hcg, getString(R.string.ovulation_test), 0, record.getLhDesc()));
            }
        } else {
            lhText.setText("");
        }
        if (calendarFunitonItem.isHasCM()) {
            // 宫颈粘液
            list.add(new MenuItem2(R.drawable.homepage_ic_cm, getString(R.string.cm), 0, record.getMucusInfoDesc()));
        }
        if (calendarFunitonItem.isHasHCGPaper()) {
            hcgText.setText(record.getHcgDesc());
            if (AppSession.getInstance().getStatus() != 3) {
                list.add(new MenuItem2(R.drawable.homepage_ic_hcg, getString(R.string.pregnancy_test), 0, record.getHcgDesc()));
            }
        } else {
            hcgText.setText("");
        }
        // hasOvuInfo flags the ultrasound item when an ovulation description already exists for
        // the day.
        if (calendarFunitonItem.isHasOvulationDay()) {
            // 排卵日
            boolean hasOvuInfo = !TextUtils.isEmpty(record.getOvuInfoDesc());
            list.add(new MenuItem2(R.drawable.homepage_ic_ovulation_day, getString(R.string.ultrasound), 1, record.getOvuInfoDesc(), hasOvuInfo));
        }

        // The symptom adapter receives the whole dayRecord list. Its save callback moves to the UI
        // thread before closing the dialog, reloading the screen and resyncing cycles.
        if (calendarFunitonItem.isHasLifeAndHealth()) {
            List<String> data = new ArrayList<>();
            data.add("1");
            List<IntHolder> txtData = new ArrayList<>();
            txtData.add(new IntHolder(1));
            lifeHealthView = new SymptomAdapter(
                    getContext(),
                    data,
                    dayRecord,
                    new SymptomAdapter.ActionListener() {
                        @Override
                        public void cancel() {
                            if (lifeHealthDialog != null) {
                                lifeHealthDialog.dismiss();
                            }
                        }

                        @Override
                        public void save() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lifeHealthDialog != null) {
                                        lifeHealthDialog.dismiss();
                                    }
                                    //刷新主界面数据
                                    loadHomeData();
                                    //创建并同步周期
                                    CycleAlgorithm.syncCycle(getContext());
                                    MobclickAgent.onEvent(getContext(), "kAppMethod_UM_CRSymptomCell");
                                }
                            });
                        }
                    });
            list.add(new MenuItem2(R.drawable.homepage_ic_exception, getString(R.string.life_and_health), 0, lifeHealthView.getResult()));
        }
        if (calendarFunitonItem.isHasWeight()) {
            // In pregnancy mode weight is inserted at index 0, so it heads the list.
            if (AppSession.getInstance().getStatus() == 3) {
                list.add(0, new MenuItem2(R.drawable.homepage_ic_weight, getString(R.string.weight), 0, record.getWeight()));
            } else {
                list.add(new MenuItem2(R.drawable.homepage_ic_weight, getString(R.string.weight), 0, record.getWeight()));
            }
        }
        if (calendarFunitonItem.isHasNote()) {
            list.add(new MenuItem2(R.drawable.homepage_ic_notes, getString(R.string.notes), 0, record.getMemoInfo()));
        }
        // A new adapter and click handler are made on every rebuild. The handler captures this
        // date, record and list, so clicks act on the data loaded last.
        final SettingItemAdapter adapter = new SettingItemAdapter(getContext(), list);
        recordListView.setAdapter(adapter);
        adapter.setOnRecordItemClickListener(new RecordItemClickHandler(this, date, record, dayRecord));
    }

    /**
     * 选中日期为今天时，在后台加载手动排卵日提醒。
     */
    final void refreshManualOvulation(final String date, final boolean isFirst) {
        // Operate type 2 is recorded on every call, even when date is not today and nothing is
        // loaded.
        AppSession.getInstance().setOvulationDayChangeByOperateType(2);
        if (DateUtils.getSimpleDate().equals(date)) {
            // isFirst is passed straight through: true after a new choice in
            // OvulationDaySelectListener, false when the ultrasound item is unchecked.
            io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    //更新排卵日信息
                    if (isFirst) {
                        MessageRemindManager.getInstance(getContext()).loadManualOvulationMessage(true);
                    } else {
                        MessageRemindManager.getInstance(getContext()).loadManualOvulationMessage(false);
                    }

                }
            });
        }
    }

    /**
     * Saves the menses detail for inputDate as one CalendarDayRecord. The hint, reference choice
     * and blood fields are zeroed, and the remaining detail fields are copied from the dialog.
     * Once the saver reports success, the home data reloads and an empty CalendarDayRecord is
     * posted on EventBus for other subscribers.
     */
    public void httpPostForMenses(String inputDate, @NonNull final MensesDetailAdapter.MensesDetailData mensesDetailData) {
        if (menstruationDetailDialog != null) {
            menstruationDetailDialog.dismiss();
        }
        List<CalendarDayRecord> recordInfoList = new ArrayList<CalendarDayRecord>();
        CalendarDayRecord calendarDayRecord = new CalendarDayRecord();
        calendarDayRecord.setMensesHintValue(0);
        calendarDayRecord.setReferMensesChoiceValue(0);
        calendarDayRecord.setMensesBlood(0);
        calendarDayRecord.setDateRecord(inputDate);
        calendarDayRecord.setMensesDysmenorrhea(mensesDetailData.getMensesDysmenorrhea());
        calendarDayRecord.setMensesFlow(mensesDetailData.getMensesFlow());
        calendarDayRecord.setMensesColor(mensesDetailData.getMensesColor());
        calendarDayRecord.setMensesStatusBlock(mensesDetailData.getMensesStatusBlock());
        calendarDayRecord.setMensesStatusOdour(mensesDetailData.getMensesStatusOdour());
        calendarDayRecord.setMensesStatusDrossy(mensesDetailData.getMensesStatusDrossy());
        calendarDayRecord.setMensesMsgFlag(mensesDetailData.getMensesMsgFlag());
        recordInfoList.add(calendarDayRecord);
        MensesRecordSaver mensesRecordSaver = new MensesRecordSaver(getContext(), recordInfoList,
                new MensesRecordSaver.MensesSaveListener() {
                    @Override
                    public void save() {
                        loadHomeData();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarDayRecord());
                    }
                });
        mensesRecordSaver.saveRecordInfo();
    }

    /**
     * Runs after onCreateView, so the views bound in initView exist when setupListeners attaches
     * listeners and starts loading.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.error("onCreateView--start");
        // The density is stored as an int, so fractional densities are truncated. For example,
        // 2.75 is saved as 2.
        density = DisplayUtil.density(getContext());
        AppSession.getInstance().savePreference("density", (int) density);
        rootView = inflater.inflate(R.layout.fragment_revision_home, container, false);
        initView(rootView);
        AppLogger.error("onCreateView--end");
        return rootView;
    }

    /**
     * Shared pattern of the handlers below: reload now if the page is visible, otherwise clear
     * dataLoaded so the next setUserVisibleHint(true) reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLHList(LhResultRecordBean refresh) {
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void rightButtonClick(ListBar listBar) {
        AppLogger.info("rightButtonClick  " + listBar.getId());
    }

    public void setTitleChangeListenner(MainActivity.TitleListener titleChangeListener) {
        this.titleChangeListener = titleChangeListener;
    }

    /**
     * Loads only when the page becomes visible and no load has run since the last stale mark.
     * Becoming hidden neither cancels nor reloads anything.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.info("setUserVisibleHint:" + isVisibleToUser + "--loadDataSuccess:" + dataLoaded);
        visibleToUser = isVisibleToUser;
        if (visibleToUser && !dataLoaded) {
            loadHomeData();
        }
    }

    /**
     * A failed temperature-unit update clears the unit's synced flag in the local database.
     */
    @Override
    public void showTempTypeError() {
        TemperatureUtils.setTempUnitSynced(ServerManager.getInstance(getActivity()).getDBManager(), false);
    }

    @Override
    public void onTempTypeSuccess() {

    }

    /**
     * The new state goes into the session first, so the reload and showStatusLayout read the
     * updated mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeState(StateHolder holder) {
        AppSession.getInstance().setStatus(holder.getState());
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    /**
     * Binds the views of fragment_revision_home and attaches sheetCallback. A show-today analytics
     * event is logged each time the view is created.
     */
    private void initView(View inflate) {
        healthStateView = (RevisionHealthStateView) inflate.findViewById(R.id.healthStateView);
        MobclickAgent.onEvent(getActivity(), " kAppMethod_UM_ShowToday");
        bottomSheetBehavior = BottomSheetBehavior.from(inflate.findViewById(R.id.ll_function));
        bottomSheetBehavior.setBottomSheetCallback(sheetCallback);
        foldUpButton = inflate.findViewById(R.id.home_bottom_fold1);
        foldDownButton = inflate.findViewById(R.id.home_bottom_fold2);
        footerScrollView = inflate.findViewById(R.id.home_bottom_footer);
        recordListView = inflate.findViewById(R.id.list_record_view);
        bbtView = (View) inflate.findViewById(R.id.home_log_bbt_view);
        lhView = (View) inflate.findViewById(R.id.home_log_lh_view);
        hcgView = (View) inflate.findViewById(R.id.home_log_hcg_view);
        bbtText = inflate.findViewById(R.id.home_log_bbt_tv);
        lhText = inflate.findViewById(R.id.home_log_lh_tv);
        hcgText = inflate.findViewById(R.id.home_log_hcg_tv);
    }

    /**
     * Delivered on a background thread (ASYNC), so loadHomeData starts off the main thread. Its
     * observeOn(mainThread()) still brings results to the UI thread. handleWeightTask below
     * behaves the same.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleMLTask(MenstrualLogs.EmptyBean droorBean) {
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleWeightTask(ReservedModelH droorBean) {
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMusTask(MucusRecord mucusRecord) {
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBBTTask(ReservedModelG reservedModelG) {
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCoachCover(ReservedModelE reservedModelE) {
        UserInfoResolve.configJsonObservable(new String[]{"hp_banner_config", "hp_lh_new_shop_config",
                "hp_hcg_new_shop_config", "home_temperature_banner_config"}).observeOn
                (mainThread()).subscribe(new Consumer<HashMap<String, AppConfigResp.JsonData>>() {
            @Override
            public void accept(HashMap<String, AppConfigResp.JsonData> jsonDataHashMap) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlgorithm(RespCodeBean responseCode) {
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    /**
     * Closes the progress dialog first, then applies the usual reload-or-mark-stale step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calendarRefreshComplete(ReservedModelB responseCode) {
        dismissProgressDialog();
        if (visibleToUser) {
            loadHomeData();
        } else {
            dataLoaded = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealBatteryVolumeMsg(RespCodeReply respCodeReply) {
    }

    /**
     * The latest header title. It starts as today's date from setupListeners and is replaced on
     * each header reload.
     */
    public String getTopTitle() {
        return topTitle;
    }
}
