/*
 * Builds a home screen that shows today's cycle state and a column of task cards (temperature, LH,
 * HCG, period, weight, intercourse, cervical mucus). onCreateView inflates the layout and finds
 * the views; onActivityCreated then calls initTasks, which wires each card and starts its first
 * data load. The cycle flow runs loadExpectedState, then loadHomeCalendar, and falls back to
 * refreshCalendarDay when there is no day or no details; it writes the shared topTitle, the
 * animation in healthStateView and the card visibility. Methods annotated with EventBus @Subscribe
 * reload single cards or the whole state on the main thread. The intercourse and mucus cards keep
 * their last query result in the view tag, and their dialogs read it from there.
 */
package com.jalnolor.shecare.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.MenstrualLogs;
import com.jalnolor.shecare.base.event.ReservedModelE;
import com.jalnolor.shecare.base.event.ReservedModelG;
import com.jalnolor.shecare.base.event.ReservedModelH;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.util.DisplayUtil;
import com.jalnolor.shecare.base.widget.HealthStateView;
import com.jalnolor.shecare.base.widget.NoPeriodView;
import com.jalnolor.shecare.base.widget.TaskView;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.RespCodeBean;
import com.jalnolor.shecare.common.bean.RespCodeReply;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.dialog.TemperatureInputDialog2;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay;
import com.jalnolor.shecare.http.model.AppConfigResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.main.n.UpdateCompleteTaskContract;
import com.jalnolor.shecare.personal.contract.TempTypeContract;
import com.jalnolor.shecare.server.CalendarResolve;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.stickycalendar.adapter.ChoiceItemAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.MucusRecordAdapter;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.MucusRecord;
import com.jalnolor.shecare.user.AppSession;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Apart from the ListBar click and the temperature-unit error, the callbacks of the implemented
 * interfaces at the end of the class take no action or only log.
 */
public class HomeFragment extends BaseProgressActivity implements ListBar.OnListBarClickListener, UpdateCompleteTaskContract.View2, TempTypeContract.View2 {

	/**
	 * Inflated once in onCreateView and returned as the screen's view; initView reads every child
	 * view from it.
	 */
	private View rootView;	// root View
	/**
	 * Screen density from DisplayUtil; onCreateView also saves it to preferences cast to int, so
	 * 2.75 is stored as 2.
	 */
	private float density;
	HealthStateView healthStateView;
	/**
	 * Any card can be null if the layout lacks its id, so every method checks its card for null
	 * before touching it.
	 */
	private TaskView temperatureTask,lhPaperTask,pregnancyTask,weightTask,mlTask,cervicalTask,periodTask;
	/**
	 * The two banner images become visible only when handleCoachCover finds an enabled config
	 * entry for them.
	 */
	private ImageView homeBannerView;
	private ImageView tempBannerView;
	/**
	 * Set through setTitleChangeListenner and possibly null, so every title update checks it
	 * before calling titleChange.
	 */
	private MainActivity.TitleListener titleChangeListener;
	/**
	 * Last title text built from the calendar result; initTasks seeds it with today's simple date,
	 * and getTopTitle returns it.
	 */
	private String topTitle;
	/**
	 * mlDialog is rebuilt on every intercourse-card click; mucusDialog is dismissed whenever
	 * handleMusTask runs.
	 */
	DialogPlus mlDialog,mucusDialog;
	/**
	 * Position of the last item switched on in the intercourse dialog; switching that item off
	 * does not reset it.
	 */
	int selectedMlIndex = 0;
	/**
	 * Written on the io scheduler in handleBBTTask: true only when a new, non-empty temperature
	 * differs from the text shown before.
	 */
	boolean bbtChanged = false;
	// 初始化View
	private void initView(View rootView) {
		healthStateView = (HealthStateView) rootView.findViewById(R.id.healthStateView);
		temperatureTask = (TaskView) rootView.findViewById(R.id.temperatureTask);
		lhPaperTask = (TaskView) rootView.findViewById(R.id.lhPaperTask);
		periodTask = (TaskView) rootView.findViewById(R.id.periodTask);
		pregnancyTask = (TaskView) rootView.findViewById(R.id.pregnancyTask);
		weightTask = (TaskView) rootView.findViewById(R.id.weightTask);
		mlTask = (TaskView) rootView.findViewById(R.id.mlTask);
		cervicalTask = (TaskView) rootView.findViewById(R.id.cervicalTask);
		// Sends a page-show analytics event each time the view is built, not only on first launch.
		MobclickAgent.onEvent(getActivity()," kAppMethod_UM_ShowToday");
		homeBannerView = rootView.findViewById(R.id.home_pic_banner_view);
		tempBannerView = rootView.findViewById(R.id.home_temperature_banner_view);
	}
	private void loadExpectedState(){
		// The Boolean result is never inspected: any success triggers loadHomeCalendar, and a
		// failure is only logged, so the calendar and title stay as they were.
		RecordObservableHelper.expectedObservable(getActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				loadHomeCalendar();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				AppLogger.i("出现异常:"+throwable.getMessage());
			}
		});
	}
	/**
	 * Visibility depends only on the session status. Status 3 shows weight and hides period,
	 * intercourse, cervical, LH and HCG; any other status shows period, intercourse and LH and
	 * hides weight, cervical and HCG. The health-analysis area is hidden in both cases.
	 */
	private void updateTaskVisibility(boolean isAnalysis, boolean isBorn){
		if (AppSession.getInstance().getStatus()== 3){
			if (periodTask != null) {
				periodTask.setVisibility(View.GONE);
			}
			if (weightTask != null) {
				weightTask.setVisibility(View.VISIBLE);
			}
			if (mlTask != null) {
				mlTask.setVisibility(View.GONE);
			}
			if (cervicalTask != null) {
				cervicalTask.setVisibility(View.GONE);
			}
			if (lhPaperTask != null) {
				lhPaperTask.setVisibility(View.GONE);
			}
			if (pregnancyTask != null) {
				pregnancyTask.setVisibility(View.GONE);
			}
			if (healthStateView != null) {
				healthStateView.setHealthAnalysis(View.GONE);
			}
		}else{
			if (periodTask != null) {
				periodTask.setVisibility(View.VISIBLE);
			}
			if (weightTask != null) {
				weightTask.setVisibility(View.GONE);
			}
			if (mlTask != null) {
				mlTask.setVisibility(View.VISIBLE);
			}
			if (cervicalTask != null) {
				cervicalTask.setVisibility(View.GONE);
			}
			if (pregnancyTask != null) {
				pregnancyTask.setVisibility(View.GONE);
			}
			if (lhPaperTask != null) {
				lhPaperTask.setVisibility(View.VISIBLE);
			}
			if (healthStateView != null) {
				healthStateView.setHealthAnalysis(View.GONE);
			}
		}
	}
	private void refreshCalendarDay(){
		// Fallback path used by loadHomeCalendar when the home result has no day or no details; it
		// works from checkPreProductObservable's result instead.
		CalendarResolve.checkPreProductObservable(getActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CalendarDay>() {
			@Override
			public void accept(CalendarDay calendarDay) throws Exception {
				// An empty day shows the no-period animation and a month-day date title, and
				// tapping it opens the period record screen for today.
				if(TextUtils.isEmpty(calendarDay.getDay())){
					topTitle = DateUtils.getDateMD();
					if(titleChangeListener != null) {
						titleChangeListener.titleChange(topTitle);
					}
					if(healthStateView != null){
						View view = healthStateView.handleAnimView(R.layout.layout_anim_no_period,false);
						// handleAnimView returns the inflated view, which is cast only after an
						// instanceof check, so a different layout type is skipped silently.
						if(view != null && view instanceof NoPeriodView){
							NoPeriodView noPeriodView = (NoPeriodView)view;
							noPeriodView.setClickEvent(new NoPeriodView.OnNoPeriodClickCallback() {
								@Override
								public void click() {
									ARouterNavigator.go("/app/record/mens","date", DateUtils.getSimpleDate());
								}
							});
						}
					}
				}else {
					// When healthStateView is null nothing is updated here, including the title.
					if (healthStateView != null) {
						// Falls back to the bare state text when there are no details.
						topTitle = calendarDay.getDay() + " " + (calendarDay.getDetailsData() != null
								? calendarDay.getDetailsData().getTitle() : calendarDay.getState());
						if(titleChangeListener != null) {
							titleChangeListener.titleChange(topTitle);
						}
						CalendarDay.DayDetails dayDetails = calendarDay.getDetailsData();
						if(dayDetails != null) {
							healthStateView.setHealthDate(dayDetails.getLastContent());
							healthStateView.setHealthTitle(dayDetails.getPreContent());
							// In this path the pregnancy layout is used with an empty description,
							// whatever the day's viewType is.
							healthStateView.handleAnimView(R.layout.layout_anim_pregnancy, true,"");
							updateTaskVisibility(dayDetails.isShowAnalysisButton(),dayDetails.isShowBabyBornButton());
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				AppLogger.i("出现异常:"+throwable.getMessage());
			}
		});
	}
	private void loadHomeCalendar() {
		AppLogger.i("处理当日周期信息开始");
		// Clears the inherited disposables first, so a home-calendar query still pending from an
		// earlier call is dropped before the new one starts.
		disposables.clear();
		disposables.add(CalendarResolve.homeCalendarObservable(getActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CalendarDay>() {
							@Override
							public void accept(CalendarDay calendarDay) throws Exception {
								AppLogger.i("处理当日周期信息结束");
								// With no day, the work is handed to refreshCalendarDay, and the
								// reminder manager still gets this result.
								if(TextUtils.isEmpty(calendarDay.getDay())){
									refreshCalendarDay();
									MessageRemindManager.getInstance(getActivity()).loadPeriodMessage(calendarDay);
								}else {
									// Title is the day followed by the details title, or by the
									// raw state when details are missing; for example, day "5" and
									// state "S" with no details give "5 S".
									StringBuilder dateTitleBuilder = new StringBuilder();
									dateTitleBuilder.append(calendarDay.getDay());
									if (calendarDay.getDetailsData() != null) { // 处理详情数据
										dateTitleBuilder.append(" ").append(calendarDay.getDetailsData().getTitle());
									} else {
										dateTitleBuilder.append(" ").append(calendarDay.getState());
									}
									topTitle = dateTitleBuilder.toString();
									if(titleChangeListener != null) {
										titleChangeListener.titleChange(topTitle);
									}
									if (healthStateView != null){
										CalendarDay.DayDetails dayDetails = calendarDay.getDetailsData();
										if(dayDetails != null) {
											healthStateView.setHealthDate(dayDetails.getLastContent());
											healthStateView.setHealthTitle(dayDetails.getPreContent());
											// Each known viewType picks one animation layout. An
											// empty or unknown value keeps the current animation,
											// but the texts and card visibility below are still
											// updated.
											String viewType = dayDetails.getViewType();
											if(!TextUtils.isEmpty(viewType)){
												if(viewType.equals("period")){
													healthStateView.handleAnimView(R.layout.layout_anim_mus,true);
												}else if(viewType.equals("follicular1")){
													healthStateView.handleAnimView(R.layout.layout_anim_ovulation,true);
												}else if(viewType.equals("follicular2")){
													healthStateView.handleAnimView(R.layout.layout_anim_ovulation_grow,true);
												}else if(viewType.equals("ovulation")
														|| viewType.equals("ovulation_next_day")){
													healthStateView.handleAnimView(R.layout.layout_anim_ovulation_finished,true);
												}else if(viewType.equals("luteal1")){
													healthStateView.handleAnimView(R.layout.layout_anim_luteal,true);
												}else if(viewType.equals("luteal2")){
													healthStateView.handleAnimView(R.layout.layout_anim_luteal_2,true);
												}else if(viewType.equals("luteal3")
														|| viewType.equals("luteal4")){
													healthStateView.handleAnimView(R.layout.layout_anim_luteal_3,true);
												}else if(viewType.equals("pregnancy")){
													String desc = "";
													if(dayDetails != null){
														desc = dayDetails.getDesc();
													}
													healthStateView.handleAnimView(R.layout.layout_anim_pregnancy,true,desc);
												}else if(viewType.equals("lactation")){
													String desc = "";
													if(dayDetails != null){
														desc = dayDetails.getDesc();
													}
													healthStateView.handleAnimView(R.layout.layout_anim_pregnancy,true,desc);
												}
											}
											updateTaskVisibility(dayDetails.isShowAnalysisButton(),dayDetails.isShowBabyBornButton());
										}else{
											refreshCalendarDay();
										}
										// The period reminder is loaded only when healthStateView
										// exists in this branch.
										MessageRemindManager.getInstance(getActivity()).loadPeriodMessage(calendarDay);
									}
								}
							}
						}
						, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								// On error only a log is written; title, animation and cards keep
								// their previous state.
								AppLogger.i("出现异常:"+throwable.getMessage());
							}
				}));
	}
	private void initTasks() {
		// Temporary title until the calendar query finishes and replaces it.
		topTitle = DateUtils.getSimpleDate();
		if(healthStateView != null){
			healthStateView.setRecordPeriodEvent(new HealthStateView.ClickListener() {
				@Override
				public void click() {
					// Both the header button and the period card open the period record screen for
					// the current date; only the statistics key differs.
					ARouterNavigator.go("/app/record/mens","date",DateUtils.getDateByCalendar(Calendar.getInstance()));
					StatisticsReporter.statisticsCommon("APP_HOME_HEADER_RECORD_PERIOD");
				}
			});
			// Header texts are blanked until loadHomeCalendar or refreshCalendarDay fills them.
			healthStateView.setHealthDate("");
			healthStateView.setHealthTitle("");
		}
		if(temperatureTask != null) {
			temperatureTask.setTaskIcon(R.drawable.homepage_icon_temperature);
			temperatureTask.setTaskContent(getString(R.string.ovu_bbt));
			// Called with null so only the stored value is shown; the change detection and
			// reminder steps in handleBBTTask run only for a real event.
			handleBBTTask(null);

			temperatureTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the card switches to the charts tab through a TabItem event, not by
					// opening a screen.
					EventBus.getDefault().post(new TabItem("shecare_charts"));
					MobclickAgent.onEvent(getContext(), "UM_BasualTemperature");
				}
			});
			temperatureTask.setTaskFunctionIcon(R.drawable.icon_homepage_homepage_icon_quxian);
			temperatureTask.setTaskStateClick(new TaskView.TaskFunctionListener() {
				@Override
				public void clickFunctionIcon() {
					// With no stored thermometer MAC address the user types the temperature in a
					// dialog; otherwise the thermometer connection screen opens.
					if(TextUtils.isEmpty(AppSession.getInstance().getMacAddress())){
						TemperatureInputDialog2 temperatureInputDialog = new TemperatureInputDialog2(getActivity());
						temperatureInputDialog.builder().show();
					}else{
						ARouterNavigator.go("/app/connect/thermometer");
					}
				}
			});
		}
		if(lhPaperTask != null) {
			lhPaperTask.setTaskIcon(R.drawable.homepage_icon_lh);
			lhPaperTask.setTaskContent(getString(R.string.ovulation_test));

			// Card and function icon both post the test-strip tab with index 0; the HCG card below
			// uses index 1. handleCoachCover may later replace the card click with a shop link.
			lhPaperTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "UM_Homepage_LHPaper");
					EventBus.getDefault().post(new TabItem("test_strip",0));
				}
			});
			lhPaperTask.setTaskStateClick(new TaskView.TaskFunctionListener() {
				@Override
				public void clickFunctionIcon() {
					MobclickAgent.onEvent(getActivity(), "UM_Homepage_LHPaper");
					EventBus.getDefault().post(new TabItem("test_strip",0));
				}
			});
		}
		if(pregnancyTask != null) {
			pregnancyTask.setTaskIcon(R.drawable.homepage_icon_hcg);
			pregnancyTask.setTaskContent(getString(R.string.pregnancy_test));

			pregnancyTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "UM_Homepage_HCGPaper");
					EventBus.getDefault().post(new TabItem("test_strip",1));
				}
			});
			pregnancyTask.setTaskStateClick(new TaskView.TaskFunctionListener() {
				@Override
				public void clickFunctionIcon() {
					MobclickAgent.onEvent(getActivity(), "UM_Homepage_HCGPaper");
					EventBus.getDefault().post(new TabItem("test_strip",1));
				}
			});
		}
		// refreshLHList loads both the LH and the HCG result, so one call covers both cards.
		if(lhPaperTask != null || pregnancyTask != null) {
			refreshLHList(null);
		}
		if(periodTask != null) {
			periodTask.setTaskIcon(R.drawable.homepage_icon_period);
			periodTask.setTaskContent(getString(R.string.home_add_period));

			periodTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ARouterNavigator.go("/app/record/mens","date", DateUtils.getDateByCalendar(Calendar.getInstance()));
					StatisticsReporter.statisticsCommon("APP_HOME_TASK_RECORD_PERIOD");
				}
			});
		}
		if(weightTask != null) {
			weightTask.setTaskIcon(R.drawable.homepage_icon_weight);
			weightTask.setTaskContent(getString(R.string.weight));
			weightTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the weight screen with request code -1.
					ARouterNavigator.goWithRequestCode(getActivity(),"/app/health/weight", -1);
				}
			});
			handleWeightTask(null);
		}
		if(mlTask != null) {
			mlTask.setTaskIcon(R.drawable.homepage_icon_make_love);
			mlTask.setTaskContent(getString(R.string.intercourse));
			handleMLTask(null);
		}
		if(cervicalTask != null){
			cervicalTask.setTaskIcon(R.drawable.homepage_icon_cervical_mucus);
			cervicalTask.setTaskContent(getString(R.string.cm));
			cervicalTask.setTaskFunctionIcon(R.drawable.cervical_mucus_ic_help);
			// The mucus help icon opens a help page with UrlConstants.helpCervicalMucusUrl as its
			// url.
			cervicalTask.setTaskFunctionClick(new TaskView.TaskFunctionListener() {
				@Override
				public void clickFunctionIcon() {
					ARouterNavigator.go("/app/test/paper/help","url",UrlConstants.helpCervicalMucusUrl);
				}
			});
			handleMusTask(null);
		}
		// Starts the cycle-state chain, then loads the remote banner and shop config.
		loadExpectedState();
		handleCoachCover(null);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeState(StateHolder stateHolder){
		// Stores the new status before reloading, so updateTaskVisibility reads the new value when
		// the calendar result arrives.
		AppSession.getInstance().setStatus(stateHolder.getState());
		loadExpectedState();
	}
	public String getTopTitle(){
		// Null if read before initTasks has run.
		return topTitle;
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleBBTTask(ReservedModelG event){
		if(temperatureTask == null)
			return;
		// The card text is read before the query so the new value can be compared with what was
		// shown.
		String lastResult = temperatureTask.getTaskResult();
		// No schedulers are set on this chain, so the callbacks run on whatever thread getBBTInfo
		// emits on.
		RecordObservableHelper.getBBTInfo(getContext(),DateUtils.getSimpleDate()).subscribe(new Consumer<String>() {
			@Override
			public void accept(String result) throws Exception {
				if(event != null){
					// For a real event only, the comparison and reminder calls run on the io
					// scheduler. For example, old "36.5" and new "36.7" set bbtChanged true, while
					// an empty new value sets it false. Going from empty to a value also calls
					// bindWxRemind(true).
					Schedulers.io().scheduleDirect(new Runnable() {
						@Override
						public void run() {
							if(lastResult.equals(result) || TextUtils.isEmpty(result)){
								bbtChanged = false;
							}else{
								bbtChanged = true;
							}
							MessageRemindManager.getInstance(getActivity()).loadUploadTemperatureIMessage(bbtChanged);
							if(TextUtils.isEmpty(lastResult) && !TextUtils.isEmpty(result)){
								MessageRemindManager.getInstance(getActivity()).bindWxRemind(true);
							}
						}
					});
				}
				// The result text gets a function-icon action that opens the BBT record for
				// today's date.
				temperatureTask.setTaskResult(result, new TaskView.TaskFunctionListener() {
					@Override
					public void clickFunctionIcon() {
						ARouterNavigator.go("/app/bbt/record","dateRecord",DateUtils.getSimpleDate());
					}
				});
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				AppLogger.i("handleBBTTask出现异常:"+throwable.getMessage());
			}
		});
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleCoachCover(ReservedModelE event){
		// Asks for four config keys at once; each entry is handled only if present, non-null and
		// enable == 1, so disabled or missing entries leave their views untouched.
		UserInfoResolve.configJsonObservable(new String[]{"hp_banner_config",
				"hp_lh_new_shop_config",
				"hp_hcg_new_shop_config",
				"home_temperature_banner_config"}).
				observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap<String, AppConfigResp.JsonData>>() {
			@Override
			public void accept(HashMap<String, AppConfigResp.JsonData> stringJsonDataHashMap) throws Exception {
				if(stringJsonDataHashMap.containsKey("hp_banner_config")){
					final AppConfigResp.JsonData jsonData = stringJsonDataHashMap.get("hp_banner_config");
					if(jsonData != null && jsonData.getEnable() == 1){
						homeBannerView.setVisibility(View.VISIBLE);
						// The English image is used only for language "us" and a non-empty English
						// URL; otherwise the default image URL is loaded.
						if(TextUtils.equals(AppSession.getInstance().getCurrentLanguate(), "us") &&
								!TextUtils.isEmpty(jsonData.getImageUrlEn())){
							Glide.with(getContext()).load(jsonData.getImageUrlEn()).into(homeBannerView);
						}else{
							Glide.with(getContext()).load(jsonData.getImageUrl()).into(homeBannerView);
						}
						homeBannerView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The click passes the whole config entry, serialized to JSON, to
								// JPushHandler, which decides where to navigate.
								JPushHandler.handleJpushContextBean(getActivity(),JSON.toJSONString(jsonData));
								StatisticsReporter.statisticsCommon("APP_HOME_BANNER");
							}
						});
					}
				}
				if(stringJsonDataHashMap.containsKey("home_temperature_banner_config")){
					final AppConfigResp.JsonData jsonData = stringJsonDataHashMap.get("home_temperature_banner_config");
					if(jsonData != null && jsonData.getEnable() == 1){
						tempBannerView.setVisibility(View.VISIBLE);
						if(TextUtils.equals(AppSession.getInstance().getCurrentLanguate(), "us") &&
								!TextUtils.isEmpty(jsonData.getImageUrlEn())){
							Glide.with(getContext()).load(jsonData.getImageUrlEn()).into(tempBannerView);
						}else{
							Glide.with(getContext()).load(jsonData.getImageUrl()).into(tempBannerView);
						}
						tempBannerView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JPushHandler.handleJpushContextBean(getActivity(),JSON.toJSONString(jsonData));
								StatisticsReporter.statisticsCommon("APP_HOME_TEMP_BANNER");
							}
						});
					}
				}
				if(stringJsonDataHashMap.containsKey("hp_lh_new_shop_config")){
					final AppConfigResp.JsonData jsonData = stringJsonDataHashMap.get("hp_lh_new_shop_config");
					if(jsonData != null && jsonData.getEnable() == 1){
						if(TextUtils.equals(AppSession.getInstance().getCurrentLanguate(), "us") &&
								!TextUtils.isEmpty(jsonData.getImageUrlEn())){
							lhPaperTask.setTaskFunctionIcon(jsonData.getWidth(),jsonData.getHeight(),jsonData.getImageUrlEn());
						}else{
							lhPaperTask.setTaskFunctionIcon(jsonData.getWidth(),jsonData.getHeight(),jsonData.getImageUrl());
						}
						// Replaces the LH card click set in initTasks, so an enabled shop config
						// sends the card tap to the shop link; the HCG card is handled the same
						// way below.
						lhPaperTask.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JPushHandler.handleJpushContextBean(getActivity(),JSON.toJSONString(jsonData));
								StatisticsReporter.statisticsCommon("APP_HOME_LH_NEW_SHOP");
							}
						});
					}
				}
				if(stringJsonDataHashMap.containsKey("hp_hcg_new_shop_config")){
					final AppConfigResp.JsonData jsonData = stringJsonDataHashMap.get("hp_hcg_new_shop_config");
					if(jsonData != null && jsonData.getEnable() == 1){
						if(TextUtils.equals(AppSession.getInstance().getCurrentLanguate(), "us") &&
								!TextUtils.isEmpty(jsonData.getImageUrlEn())){
							pregnancyTask.setTaskFunctionIcon(jsonData.getWidth(),jsonData.getHeight(),jsonData.getImageUrlEn());
						}else{
							pregnancyTask.setTaskFunctionIcon(jsonData.getWidth(),jsonData.getHeight(),jsonData.getImageUrl());
						}
						pregnancyTask.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JPushHandler.handleJpushContextBean(getActivity(),JSON.toJSONString(jsonData));
								StatisticsReporter.statisticsCommon("APP_HOME_HCG_NEW_SHOP");
							}
						});
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				// On failure only the home banner is hidden; the temperature banner and card icons
				// keep their layout state.
				if(homeBannerView != null){
					homeBannerView.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Delivered on the main thread by EventBus, while the query callback below writes to the
	 * task view.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMLTask(MenstrualLogs.EmptyBean event){
		if(mlTask == null)
			return;
		// Loads today's intercourse options, keeps the list in the card's tag for the dialog, and
		// shows the first item that has hasML set and choose equal to 1.
		RecordObservableHelper.getMLModel(getContext(),DateUtils.getSimpleDate()).subscribe(new Consumer<List<ChooseItem>>() {
			@Override
			public void accept(List<ChooseItem> modelList) throws Exception {
				mlTask.setTag(modelList);
				boolean hasSelected = false;
				for (int i = 0; i < modelList.size(); i++) {
					ChooseItem model = modelList.get(i);
					if (model.isHasML() && model.getChoose() == 1) {
						mlTask.setTaskResult(model.getTitle(), null);
						hasSelected = true;
						break;
					}
				}
				if (hasSelected == false) {
					mlTask.setTaskResult("", null);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				AppLogger.i("handleMLTask出现异常:"+throwable.getMessage());
			}
		});
		// The click listener is reassigned on every call; it does nothing until a query has put a
		// list into the tag.
		mlTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "UM_Homepage_Intercourse");
				Object object = mlTask.getTag();
				if(object != null){
					boolean hasSelected = false;
					final List<ChooseItem> items = (List<ChooseItem>) object;
					for (int i = 0; i < items.size(); i++) {
						ChooseItem item = items.get(i);
						// Unlike the card text above, this check looks only at choose, so the
						// delete button shows when any item is chosen.
						if (item.getChoose() == 1) {
							hasSelected = true;
							break;
						}
					}
					// The footer supplies the delete, save and cancel buttons read by the dialog's
					// click handler below.
					View footer = getLayoutInflater().inflate(R.layout.layout_foot_dialog_double_btn_with_delete, null);
					if(footer.findViewById(R.id.deleteRecord) != null){
						if(hasSelected){
							footer.findViewById(R.id.deleteRecord).setVisibility(View.VISIBLE);
						}else{
							footer.findViewById(R.id.deleteRecord).setVisibility(View.GONE);
						}
					}
					final ChoiceItemAdapter adapter = new ChoiceItemAdapter(getActivity(), items);
					mlDialog = DialogPlus.newDialog(getActivity()).setAdapter(adapter).setCancelable(true).setGravity(Gravity.CENTER).
							setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
									// Position -1 is ignored. Tapping a chosen item clears it, and
									// tapping any other item chooses it and clears the rest, so at
									// most one stays chosen. For example, with B chosen among A,
									// B, C, tapping C leaves only C chosen and sets
									// selectedMlIndex to 2.
									if (position != -1) {
										for (int i = 0; i < items.size(); i++) {
											if(i == position){
												boolean hasSelected = items.get(i).getChoose() == 1;
												if(!hasSelected){
													items.get(i).setChoose(1);
													selectedMlIndex = position;
												}else{
													items.get(i).setChoose(0);
												}
											}else {
												items.get(i).setChoose(0);
											}
										}
									}
									adapter.notifyDataSetChanged();
								}
							}).setHeader(R.layout.sex_list_headerview).setFooter(footer).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(DialogPlus dialog, View view) {
							// Delete clears every choice, blanks the card and stores flag 0 with
							// index 0.
							if (view.getId() == R.id.deleteRecord) {
								for (int i = 0; i < items.size(); i++) {
									items.get(i).setChoose(0);
								}
								mlTask.setTaskResult("", null);
								RecordObservableHelper.saveMLData(getContext(),DateUtils.getSimpleDate(),0,0);
							}else if (view.getId() == R.id.saveBtn) {
								boolean hasSelected = false;
								for (int i = 0; i < items.size(); i++) {
									ChooseItem item = items.get(i);
									if (item.getChoose() == 1) {
										hasSelected = true;
										mlTask.setTaskResult(item.getTitle(), null);
										// Saves flag 1 with the chosen item's index; with nothing
										// chosen, flag 0 and index 0 are stored as an empty
										// record.
										RecordObservableHelper.saveMLData(getContext(),DateUtils.getSimpleDate(),1,i);
										break;
									}
								}
								if (hasSelected == false) {
									mlTask.setTaskResult("", null);
									RecordObservableHelper.saveMLData(getContext(),DateUtils.getSimpleDate(),0,0);
								}
							}else if(view.getId() == R.id.cacelBtn){
								handleMLTask(null);
							}
							// Every button click closes the dialog after its action.
							mlDialog.dismiss();
						}
					}).create();
					mlDialog.show();
				}
			}
		});
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMusTask(MucusRecord message) {
		// Any incoming mucus record closes an open mucus dialog first, even when the record is
		// then ignored.
		if(mucusDialog != null){
			mucusDialog.dismiss();
		}
		// An event without a date stops here; a null message means an initial or manual load.
		if(message != null && TextUtils.isEmpty(message.getDateRecord()))
			return;
		if(cervicalTask == null)
			return;
		// Event path: only a record dated today updates the card. Statuses 1 to 4 map to dry, wet,
		// sticky and egg white; any other value blanks the text.
		if(message != null && DateUtils.getSimpleDate().equals(message.getDateRecord())) {
			int status = message.getMucusStatus();
			if(status == 1) {
				cervicalTask.setTaskResult(getString(R.string.dry), null);
			} else if(status == 2) {
				cervicalTask.setTaskResult(getString(R.string.wet), null);
			} else if(status == 3) {
				cervicalTask.setTaskResult(getString(R.string.sticky), null);
			} else if(status == 4) {
				cervicalTask.setTaskResult(getString(R.string.eggwhite), null);
			} else {
				cervicalTask.setTaskResult("", null);
			}
		}

		if(message == null) {
			// Storage path: the tag is set only here, so the dialog always shows the records from
			// the last query.
			RecordObservableHelper.getMus(getContext(),DateUtils.getSimpleDate()).subscribe(new Consumer<List<DayRecord>>() {
				@Override
				public void accept(List<DayRecord> dayRecords) throws Exception {
					cervicalTask.setTag(dayRecords);
					// Fills the card only if it is still empty and a record exists; a mucusInfo of
					// 0 means nothing to show.
					if(TextUtils.isEmpty(cervicalTask.getTaskResult()) && dayRecords != null && dayRecords.size() > 0) {
						int mucusInfo = dayRecords.get(0).getMucusInfo();
						if (mucusInfo == 0) {
							return;
						}
						// The status is taken from mucusInfo by BitUtil.divideBytes with arguments
						// 3 and 1, then mapped with the same 1 to 4 table as the event path.
						int status = BitUtil.divideBytes(mucusInfo, 3, 1);
						if (status == 1) {
							cervicalTask.setTaskResult(getString(R.string.dry), null);
						} else if (status == 2) {
							cervicalTask.setTaskResult(getString(R.string.wet), null);
						} else if (status == 3) {
							cervicalTask.setTaskResult(getString(R.string.sticky), null);
						} else if (status == 4) {
							cervicalTask.setTaskResult(getString(R.string.eggwhite), null);
						} else {
							cervicalTask.setTaskResult("", null);
						}
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					AppLogger.i("handleMusTask出现异常:"+throwable.getMessage());
				}
			});
		}

		cervicalTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "UM_Homepage_CM");
				Object object = cervicalTask.getTag();
				// The dialog opens only after a storage query has put the record list into the
				// tag.
				if(object != null){
					List<DayRecord> records = (List<DayRecord>) object;
					List<String> mucusList = new ArrayList<>();
					mucusList.add("1");
					MucusRecordAdapter mucusRecordAdapter = new MucusRecordAdapter(getActivity(),mucusList,records,null);
					mucusDialog = DialogPlus
							.newDialog(getActivity())
							.setAdapter(mucusRecordAdapter)
							.setGravity(Gravity.CENTER)
							.create();
					mucusDialog.show();
				}
			}
		});
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleWeightTask(ReservedModelH event){
		if(weightTask == null)
			return;
		// Shows today's weight string as returned; error handling only logs.
		RecordObservableHelper.getWeightInfo(getContext(),DateUtils.getSimpleDate()).subscribe(new Consumer<String>() {
			@Override
			public void accept(String result) throws Exception {
				weightTask.setTaskResult(result, null);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				AppLogger.i("出现异常:"+throwable.getMessage());
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initTasks needs the card fields found by initView in onCreateView; if it ran before
		// them, every card would be null and skipped.
		initTasks();
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.e("onCreateView--start");
		density = DisplayUtil.density(getContext());
        // Saved as an int cast, so fractional densities lose their fraction.
        AppSession.getInstance().savePreference("density", (int) density);
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initView(rootView);
		AppLogger.e("onCreateView--end");
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealBatteryVolumeMsg(RespCodeReply respCodeReply) {
    }
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateAlgorithm(RespCodeBean respCodeBean) {
		// A RespCodeBean event triggers a full reload of the cycle state, title and card
		// visibility.
		loadExpectedState();
	}
    /**
     * A title computed before the listener is set is not pushed to it; the caller can read
     * getTopTitle instead.
     */
    public void setTitleChangeListenner(MainActivity.TitleListener titleListener) {
		this.titleChangeListener = titleListener;
	}
	/**
	 * LH Stick和HCG Stick数据查询
	 * @param lhResultRecord
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshLHList(LhResultRecordBean lhResultRecord) {
		// The event's contents are not read; each card re-queries today's stored result instead.
		if(lhPaperTask != null) {
			RecordObservableHelper.getLHRecords(getContext(),DateUtils.getSimpleDate()).subscribe(new Consumer<String>() {
				@Override
				public void accept(String result) throws Exception {
					// The function icon opens the test-strip tab with index 0 for LH; the HCG card
					// below uses index 1.
					lhPaperTask.setTaskResult(result, new TaskView.TaskFunctionListener() {
						@Override
						public void clickFunctionIcon() {
							MobclickAgent.onEvent(getActivity(), "UM_Homepage_LHPaper");
							EventBus.getDefault().post(new TabItem("test_strip",0));
						}
					});
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					AppLogger.i("refreshLHList出现异常:"+throwable.getMessage());
				}
			});
		}
		if (pregnancyTask != null) {
			RecordObservableHelper.getHGRecords(getContext(),DateUtils.getSimpleDate()).subscribe(new Consumer<String>() {
				@Override
				public void accept(String result) throws Exception {
					pregnancyTask.setTaskResult(result, new TaskView.TaskFunctionListener() {
						@Override
						public void clickFunctionIcon() {
							MobclickAgent.onEvent(getActivity(), "UM_Homepage_HCGPaper");
							EventBus.getDefault().post(new TabItem("test_strip",1));
						}
					});
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					AppLogger.i("refreshHCGList出现异常:"+throwable.getMessage());
				}
			});
		}
	}
    @Override
	public void onSuccess() {

	}
	@Override
	public void showTempTypeError() {
		// On a temperature-unit error, the unit is marked as not synced in the local database.
		TemperatureUtils.setTempUnitSynced(ServerManager.getInstance(getActivity()).getDBManager(),false);
	}

	@Override
	public void onTempTypeSuccess() {

	}
	@Override
	public void rightButtonClick(final ListBar listBar) {
		// Only logs the clicked bar's id.
		AppLogger.i("rightButtonClick  " + listBar.getId());
	}
	@Override
	public void showError() {
			
	}
	@Override
	public void showError(int code) {
		
	}
}
