/*
 * Turns stored LH ovulation test-strip records into list rows, upload lists and server requests,
 * all through static methods. Each record's packed lhResult is split with BitUtil.divideBytes, and
 * the parts are mapped to an LH value on a 0 to 65 scale and, for display, to a result label.
 * obtainLHDataObservable groups records by the user's menstrual cycles into header and record
 * rows, and leaves the last record's date in the shared static lastRecordDate. The two search
 * methods pick the cycle that holds a given date and build upload lists from its records. The
 * delete and sync methods call the server, and write to the local database through ServerManager
 * only from the success callbacks.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.LhPaperResp;
import com.jalnolor.shecare.http.model.OvulationTestPaperBean;
import com.jalnolor.shecare.http.postreq.LHImgReq;
import com.jalnolor.shecare.http.postreq.LhPaperReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless apart from lastRecordDate, so methods may be called in any order; most return cold
 * Observables whose database and network work runs on whatever scheduler the subscriber chooses.
 */
public class LhPaperOvulationHelper {
    /**
     * Tag used only by the Log.i calls that report records falling before the first cycle or after
     * the last one.
     */
    private static final String logTag = "com.jalnolor.shecare.server.g";

    /**
     * Date string of the last row built by the latest obtainLHDataObservable run; an empty result
     * leaves the previous value in place.
     */
    public static String lastRecordDate;

    /**
     * Sets calcResult and calcResultDesc on the bean from its lhResult, page and lhPaperAlType.
     * The LH number matches calcLhResult; the label is chosen along with it. A nonzero third part
     * is used directly; otherwise the second part is put into a fixed bucket.
     */
    private static void fillCalcResult(OvulationTestPaperBean bean) {
        int page = bean.getPage();
        int lhPaperAlType = bean.getLhPaperAlType();
        int lhResult = bean.getLhResult();
        // The return value of this call is discarded; only the parts at offsets 8 and 16 affect
        // the result.
        BitUtil.divideBytes(lhResult, 8, 0);
        String secondByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 8));
        String thirdByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 16));
        // Parts are turned to String and parsed back to int, so three and two hold the same
        // numbers divideBytes returned.
        int three = Integer.valueOf(thirdByte);
        int two = Integer.valueOf(secondByte);
        int calcResult = 0;
        String desc = App.getAppString(R.string.none);
        // Direct-value path. Example: three = 30 gives calcResult 30 and the positive label,
        // because 30 is above 20 and below 45; three = 1 is treated as 0 and gets the none label.
        if (three > 0) {
            // Label bands on the direct value: up to 5 none, 6 to 20 negative, 21 to 44 positive,
            // 45 and above strong positive.
            calcResult = three == 1 ? 0 : three;
            if (calcResult <= 20) {
                if (calcResult <= 5) {
                    desc = App.getAppString(R.string.none);
                } else {
                    desc = App.getAppString(R.string.record_ovulation_test_result_negative);
                }
            } else {
                if (calcResult >= 45) {
                    desc = App.getAppString(R.string.record_ovulation_test_result_strong_positive);
                } else {
                    desc = App.getAppString(R.string.record_ovulation_test_result_positive);
                }
            }
            // The label is chosen before the clamp, which is harmless because any value over 65
            // already has the strong positive label. Example: three = 80 is stored as 65.
            calcResult = calcResult > 65 ? 65 : calcResult;
            bean.setCalcResult(calcResult);
            // For page 7, or page 0 with analysis type 7, the number is shown in front of the
            // label, e.g. "LH30 " plus the positive label; other pages show the label alone.
            if ((page == 0 && lhPaperAlType == 7) || (page == 7)) {
                bean.setCalcResultDesc("LH" + calcResult + " " + desc);
            } else {
                bean.setCalcResultDesc(desc);
            }
            // Returning here keeps the bucket logic below from overwriting the direct value.
            return;
        }
        // two is an int, so the half-step limits act as whole-number cut-offs: 0 to 2 gives 0, 3
        // to 7 gives 5, 8 to 12 gives 10, 13 to 17 gives 15, 18 to 23 gives 20, 24 to 34 gives 25,
        // 35 to 54 gives 45, and 55 and above gives 65.
        double twoCalcResult = Double.valueOf(two);

        // A negative two also falls in this first bucket and gives 0.
        if (twoCalcResult < 2.5) {
            calcResult = 0;
            desc = App.getAppString(R.string.none);
        } else if (twoCalcResult >= 2.5 && twoCalcResult < 7.5) {
            calcResult = 5;
            desc = App.getAppString(R.string.none);
        } else if (twoCalcResult >= 7.5 && twoCalcResult < 12.5) {
            calcResult = 10;
            desc = App.getAppString(R.string.record_ovulation_test_result_negative);
        } else if (twoCalcResult >= 12.5 && twoCalcResult < 17.5) {
            calcResult = 15;
            desc = App.getAppString(R.string.record_ovulation_test_result_negative);
        } else if (twoCalcResult >= 17.5 && two < 24) {
            calcResult = 20;
            desc = App.getAppString(R.string.record_ovulation_test_result_negative);
        } else if (two >= 24 && two < 35) {
            calcResult = 25;
            desc = App.getAppString(R.string.record_ovulation_test_result_positive);
        } else if (two >= 35 && two < 55) {
            calcResult = 45;
            desc = App.getAppString(R.string.record_ovulation_test_result_strong_positive);
        } else if (two >= 55) {
            calcResult = 65;
            desc = App.getAppString(R.string.record_ovulation_test_result_strong_positive);
        }

        // The same page rule as the direct path decides whether the "LH<n> " prefix is added.
        bean.setCalcResult(calcResult);
        if ((page == 0 && lhPaperAlType == 7) || (page == 7)) {
            bean.setCalcResultDesc("LH" + calcResult + " " + desc);
        } else {
            bean.setCalcResultDesc(desc);
        }
    }


    /**
     * 计算排卵试纸对应结果
     */
    public static int calcLhResult(int lhResult) {
        // Gives the same LH number as fillCalcResult without building a label: the third part as
        // the value (1 read as 0), else the second part in the eight buckets, and the result is
        // clamped to at most 65. Example: three = 0 and two = 20 gives 20.
        BitUtil.divideBytes(lhResult, 8, 0);
        String secondByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 8));
        String thirdByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 16));
        int three = Integer.valueOf(thirdByte);
        int two = Integer.valueOf(secondByte);
        int calcResult = 0;
        if (three > 0) {
            calcResult = three == 1 ? 0 : three;
        } else {
            double twoCalcResult = Double.valueOf(two);
            if (twoCalcResult < 2.5) {
                calcResult = 0;
            } else if (twoCalcResult >= 2.5 && twoCalcResult < 7.5) {
                calcResult = 5;
            } else if (twoCalcResult >= 7.5 && twoCalcResult < 12.5) {
                calcResult = 10;
            } else if (twoCalcResult >= 12.5 && twoCalcResult < 17.5) {
                calcResult = 15;
            } else if (twoCalcResult >= 17.5 && two < 24) {
                calcResult = 20;
            } else if (two >= 24 && two < 35) {
                calcResult = 25;
            } else if (two >= 35 && two < 55) {
                calcResult = 45;
            } else if (two >= 55) {
                calcResult = 65;
            }
        }
        // The clamp covers both paths, although the bucket path never goes above 65.
        calcResult = calcResult > 65 ? 65 : calcResult;
        return calcResult;
    }

    /**
     * Builds an Observable that asks the server to delete one paper record and emits true on
     * success, false on a non-200 reply or a failure. Only onNext is called, so the stream emits
     * one value and does not complete.
     */
    public static Observable<Boolean> deleteLHPaperRecordObservable(final Context context, final OvulationTestPaperBean paper) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // The request list holds one entry, which carries the paper's fields together with
                // the delete flag.
                LhPaperReq req = new LhPaperReq();
                ArrayList<LhPaperReq.LHData> list = new ArrayList<>();
                LhPaperReq.LHData data = new LhPaperReq.LHData();
                // lhDel = 1 marks the entry for deletion; the paper ID is used both as the unique
                // ID and as the image name.
                data.setLhDel(1);
                data.setLhUniqueId(paper.getPaperID());
                data.setLhImgName(paper.getPaperID());
                // The paper's date string is converted by DateUtils.getStringToDate before it goes
                // in the request.
                data.setDatetime(DateUtils.getStringToDate(paper.getDate()));
                data.setLhResult(paper.getLhResult());
                data.setLhBrand(paper.getLhBrand());
                data.setLhAiAnalysisType(paper.getLhPaperAlType());
                data.setGmtCreateDatetime(paper.getCreateTime());
                // Modified time is the current time in whole seconds, matching the seconds-based
                // create time taken from the bean.
                data.setGmtModifiedDatetime(System.currentTimeMillis() / 1000L);
                data.setLhPage(paper.getPage());
                list.add(data);
                req.setList(list);
                // The auth token goes in a "token" header and the request is posted to the "lhApi"
                // endpoint.
                String token = AppSession.getInstance().getAuthToken();
                Map<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("token", token);
                DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "lhApi", headerParams, req, new BaseCallback<LhPaperResp>() {
                    @Override
                    protected void on200Resp(LhPaperResp lhPaperResp) {
                        // The local row is updated only after the server accepts the delete, so a
                        // failed call leaves the local database unchanged. This update runs even
                        // if the subscriber has already disposed.
                        ServerManager.getInstance(context).getDBManager().updateRecordLH(paper.getPaperID(), 1, 1);
                        // The isDisposed check keeps a late callback from emitting to a subscriber
                        // that has gone away.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(LhPaperResp lhPaperResp) {
                        // The server code is logged and false is emitted so the caller can keep
                        // the record on screen.
                        AppLogger.i("删除排卵试纸记录出现异常:" + lhPaperResp.getCode());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        AppLogger.i("删除排卵试纸记录出现异常:" + e.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the list rows for the LH record screen. Records are loaded through
     * getAllRecordLHCycle(initDataFrom) and sorted into cycle groups, each group preceded by a
     * type 0 header. A stored analysis hint is attached to the last row when its paper is in the
     * final group. Emits the list once and does not complete.
     */
    public static Observable<ArrayList<OvulationTestPaperBean>> obtainLHDataObservable(final Context context, final String paperID, final int initDataFrom) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<OvulationTestPaperBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<OvulationTestPaperBean>> emitter) throws Exception {
                // A null cycleData skips all grouping, and an empty list is emitted.
                CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                List<MeasurementRecord> measurementRecords = ServerManager.getInstance(context).getDBManager().getAllRecordLHCycle(initDataFrom);
                // Each stored hint array holds a paper ID at index 0, the hint text at index 1 and
                // an extra value at index 2. The extra value is read but not used.
                String[] paperAnalysisHintArrayTemps = MessageRemindManager.getInstance(context).getLocalPaperAnalysisInfoArrayZh();
                String[] paperAnalysisInfoArrayEn = MessageRemindManager.getInstance(context).getLocalPaperAnalysisInfoArrayEn();
                String[] paperAnalysisInfoArrayDe = MessageRemindManager.getInstance(context).getLocalPaperAnalysisInfoArrayDe();
                String paperId = "";
                String paperAnalysisHintContentZh = "";
                if (paperAnalysisHintArrayTemps != null) {
                    // paperId is taken from each non-null array in turn, so the German array's ID
                    // wins over the English one, and the English over the Chinese.
                    paperId = paperAnalysisHintArrayTemps[0];
                    paperAnalysisHintContentZh = paperAnalysisHintArrayTemps[1];
                    String paperAnalysisExtraZh = paperAnalysisHintArrayTemps[2];
                }
                String paperAnalysisHintContentEn = "";
                if (paperAnalysisInfoArrayEn != null) {
                    paperId = paperAnalysisInfoArrayEn[0];
                    paperAnalysisHintContentEn = paperAnalysisInfoArrayEn[1];
                    String paperAnalysisExtraEn = paperAnalysisInfoArrayEn[2];
                }
                String paperAnalysisHintContentDe = "";
                if (paperAnalysisInfoArrayDe != null) {
                    paperId = paperAnalysisInfoArrayDe[0];
                    paperAnalysisHintContentDe = paperAnalysisInfoArrayDe[1];
                    String paperAnalysisExtraDe = paperAnalysisInfoArrayDe[2];
                }
                ArrayList<OvulationTestPaperBean> allBeans = new ArrayList<>();
                if (cycleData != null) {
                    List<CycleData.CyclesBean> cycles = cycleData.getCycles();
                    // With no cycles, each record becomes a plain type 1 row with no cycle bounds
                    // and hasPeriod false. No headers are added and the hint step below is
                    // skipped.
                    if (cycles == null || cycles.size() <= 0) {
                        if (measurementRecords != null) {
                            for (MeasurementRecord record : measurementRecords) {
                                OvulationTestPaperBean bean = new OvulationTestPaperBean();
                                bean.setYear(context.getResources().getString(R.string.year));
                                bean.setMonth(context.getResources().getString(R.string.month));
                                bean.setDay(context.getResources().getString(R.string.day));
                                bean.setToday(context.getResources().getString(R.string.today));
                                bean.setDate(record.getLHDate());
                                bean.setType(1);
                                bean.setLhResult(record.getLHResult());
                                bean.setLhBrand(record.getLHBrand());
                                bean.setLhPaperAlType(record.getAiAnalysisType());
                                bean.setHasPeriod(false);
                                // This branch builds the image path from the app's external files
                                // directory plus a PlayCamera folder, not from ImageFileUtils as
                                // the cycle branch does.
                                bean.setPic("//" + context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PlayCamera" + File.separator + record.getLHPaperID() + ".jpg");
                                bean.setPaperID(record.getLHPaperID());
                                bean.setLocationT(record.getLocationT());
                                bean.setLocationC(record.getLocationC());
                                bean.setPage(record.getPage());
                                fillCalcResult(bean);
                                // The row for the paper the caller passed in is flagged for the
                                // highlight animation; an empty paperID flags nothing.
                                if (!TextUtils.isEmpty(paperID) && paperID.equals(record.getLHPaperID())) {
                                    bean.setShowAnim(true);
                                }
                                allBeans.add(bean);
                            }
                        }
                    } else {
                        for (CycleData.CyclesBean cycleBean : cycles) {
                            // indexOf gives the position of the first element equal to cycleBean.
                            // It is compared with 0 and size - 1 to detect the first and last
                            // cycle.
                            int index = cycles.indexOf(cycleBean);
                            // A confirmed period start takes priority; the forecast start is used
                            // when no confirmed start is set (the value is 0 or less).
                            long startDate = cycleBean.getMenstruationStartConfirm() > 0 ? cycleBean.getMenstruationStartConfirm() : cycleBean.getMenstruationStartForecast();
                            // Start and end are turned to a date string and parsed back, so they
                            // are compared at the same granularity as record dates, which are
                            // parsed from date strings too.
                            String start = DateUtils.getSimpleDate(startDate);
                            long startSecond = DateUtils.getDateToSencond(start);
                            String end = DateUtils.getSimpleDate(cycleBean.getCycleEnd());
                            long endSecond = DateUtils.getDateToSencond(end);
                            List<OvulationTestPaperBean> beforeBeans = new ArrayList<>();
                            List<OvulationTestPaperBean> inBeans = new ArrayList<>();
                            List<OvulationTestPaperBean> afterBeans = new ArrayList<>();
                            if (measurementRecords != null) {
                                for (MeasurementRecord record : measurementRecords) {
                                    String date = record.getLHDate();
                                    long dateSecond = DateUtils.getDateToSencond(date);
                                    boolean before = false;
                                    boolean after = false;
                                    // Records dated before the first cycle are kept as a before
                                    // group of that cycle rather than dropped.
                                    if (index == 0 && dateSecond < startSecond) {
                                        before = true;
                                        Log.i(logTag, "出现小于第一个周期 lh date:" + DateUtils.getSimpleDate(dateSecond));
                                    }
                                    // Records after the last cycle's end form an after group. With
                                    // a single cycle, both checks apply to that cycle, but one
                                    // record can match only one of them.
                                    if (index == cycles.size() - 1 && dateSecond > endSecond) {
                                        after = true;
                                        Log.i(logTag, "出现大于最后一个周期 lh date:" + DateUtils.getSimpleDate(dateSecond));
                                    }
                                    // Bounds are inclusive at both ends. A record that falls in a
                                    // gap between two cycles matches neither, and no row is built
                                    // for it.
                                    boolean in = dateSecond >= startSecond && dateSecond <= endSecond;
                                    if (in || before || after) {
                                        OvulationTestPaperBean bean = new OvulationTestPaperBean();
                                        bean.setYear(context.getResources().getString(R.string.year));
                                        bean.setMonth(context.getResources().getString(R.string.month));
                                        bean.setDay(context.getResources().getString(R.string.day));
                                        bean.setToday(context.getResources().getString(R.string.today));
                                        // Row bounds: an in-cycle row gets the cycle's start and
                                        // end. A before row gets 0 as its start and the day before
                                        // the first cycle as its end. An after row gets the day
                                        // after the last cycle's end as its start and 0 as its
                                        // end. 86400 is one day in seconds.
                                        bean.setStartCyle(in ? startSecond : before ? 0 : endSecond + 86400L);
                                        bean.setEndCycle(in ? endSecond : before ? startSecond - 86400L : 0);
                                        bean.setDate(record.getLHDate());
                                        bean.setType(1);
                                        bean.setLhResult(record.getLHResult());
                                        bean.setLhBrand(record.getLHBrand());
                                        bean.setLhPaperAlType(record.getAiAnalysisType());
                                        // hasPeriod is true only for rows inside a cycle, not for
                                        // the before and after groups.
                                        bean.setHasPeriod(in);
                                        bean.setPic(ImageFileUtils.getPlayCameraPath() + File.separator + record.getLHPaperID() + ".jpg");
                                        bean.setPaperID(record.getLHPaperID());
                                        bean.setLocationT(record.getLocationT());
                                        bean.setLocationC(record.getLocationC());
                                        bean.setCreateTime(record.getCreateTime());
                                        bean.setUpdateTime(record.getUpdateTime());
                                        bean.setPage(record.getPage());
                                        fillCalcResult(bean);
                                        if (!TextUtils.isEmpty(paperID) && paperID.equals(record.getLHPaperID())) {
                                            bean.setShowAnim(true);
                                        }
                                        if (in) {
                                            inBeans.add(bean);
                                        }
                                        if (before) {
                                            beforeBeans.add(bean);
                                        }
                                        if (after) {
                                            afterBeans.add(bean);
                                        }
                                    }
                                }
                            }
                            // Header rows are built only for groups that have records, so a header
                            // is always followed by at least one record row. The output order is
                            // the before group, then each cycle's in-cycle group in list order,
                            // then the after group.
                            if (!beforeBeans.isEmpty()) {
                                OvulationTestPaperBean beanTitle = new OvulationTestPaperBean();
                                // The before and after headers copy their bounds from the group's
                                // first row; all rows in one group share the same bounds.
                                beanTitle.setStartCyle(beforeBeans.get(0).getStartCyle());
                                beanTitle.setEndCycle(beforeBeans.get(0).getEndCycle());
                                beanTitle.setType(0);
                                beanTitle.setYear(context.getResources().getString(R.string.year));
                                beanTitle.setMonth(context.getResources().getString(R.string.month));
                                beanTitle.setDay(context.getResources().getString(R.string.day));
                                beanTitle.setToday(context.getResources().getString(R.string.today));
                                allBeans.add(beanTitle);
                                allBeans.addAll(beforeBeans);
                            }
                            if (!inBeans.isEmpty()) {
                                OvulationTestPaperBean beanTitle = new OvulationTestPaperBean();
                                beanTitle.setStartCyle(startSecond);
                                beanTitle.setEndCycle(endSecond);
                                beanTitle.setType(0);
                                beanTitle.setYear(context.getResources().getString(R.string.year));
                                beanTitle.setMonth(context.getResources().getString(R.string.month));
                                beanTitle.setDay(context.getResources().getString(R.string.day));
                                beanTitle.setToday(context.getResources().getString(R.string.today));
                                allBeans.add(beanTitle);
                                allBeans.addAll(inBeans);
                            }
                            if (!afterBeans.isEmpty()) {
                                OvulationTestPaperBean beanTitle = new OvulationTestPaperBean();
                                beanTitle.setStartCyle(afterBeans.get(0).getStartCyle());
                                beanTitle.setEndCycle(afterBeans.get(0).getEndCycle());
                                beanTitle.setType(0);
                                beanTitle.setYear(context.getResources().getString(R.string.year));
                                beanTitle.setMonth(context.getResources().getString(R.string.month));
                                beanTitle.setDay(context.getResources().getString(R.string.day));
                                beanTitle.setToday(context.getResources().getString(R.string.today));
                                allBeans.add(beanTitle);
                                allBeans.addAll(afterBeans);
                            }
                        }
                        // Searches only the final group. The backward walk stops at the first
                        // header, and find is set if any row there has the stored hint's paper ID.
                        boolean find = false;
                        // The hint goes on the last row, not on the matching row. Example: if the
                        // final group holds papers A, B and C and the hint is for B, C gets the
                        // hint. An empty list gives -1, the loop does not run and find stays
                        // false.
                        int nearIndex = allBeans.size() - 1;
                        // 这里只做当前周期的tip显示，历史周期不显示
                        for (int i = allBeans.size() - 1; i >= 0; i--) {
                            OvulationTestPaperBean cycleBean = allBeans.get(i);
                            if (cycleBean.getType() == 0) {
                                break;
                            }
                            if (!TextUtils.isEmpty(paperId) && paperId.equals(cycleBean.getPaperID())) {
                                find = true;
                            }
                        }
                        if (find) {
                            OvulationTestPaperBean bean = allBeans.get(nearIndex);
                            // Language choice: the Chinese text for "zh" when it is not empty, the
                            // German text for "de" when it is not empty, and the English text
                            // otherwise, even if that text is empty.
                            if (TextUtils.equals(AppSession.getInstance().getCurrentLanguate(), "zh") && !TextUtils.isEmpty(paperAnalysisHintContentZh)) {
                                bean.setPaperHintContent(paperAnalysisHintContentZh);
                            } else if (TextUtils.equals(AppSession.getInstance().getCurrentLanguate(), "de") && !TextUtils.isEmpty(paperAnalysisHintContentDe)) {
                                bean.setPaperHintContent(paperAnalysisHintContentDe);
                            } else {
                                bean.setPaperHintContent(paperAnalysisHintContentEn);
                            }
                            // Type 2 marks a record row that carries the hint, which sets it apart
                            // from type 1 rows.
                            bean.setType(2);
                            // Only when initDataFrom is 0 is the hint saved back, now keyed to the
                            // last row's paper ID; this lets the next run find it at the same row.
                            if (initDataFrom == 0) {
                                MessageRemindManager.getInstance(context).savePaperAnalysisInfoToLocal(paperAnalysisHintContentZh, paperAnalysisHintContentEn, paperAnalysisHintContentDe, bean.getPaperID());
                            }
                        }
                    }
                }
                // The last element is always a record row, because headers only come before
                // non-empty groups, so getDate returns a record date.
                if (!allBeans.isEmpty()) {
                    lastRecordDate = allBeans.get(allBeans.size() - 1).getDate();
                }
                emitter.onNext(allBeans);
            }
        });
    }

    /**
     * For each row whose pic path is set but whose file is missing, downloads the image on an
     * RxJava IO worker. The download URL uses the lowercased paper ID, and the file is saved under
     * the paper ID as given. The list is read on the IO thread, so the caller should not change it
     * while this runs.
     */
    public static void saveOvulationPic(final ArrayList<OvulationTestPaperBean> datas, final Context context) {
        // The worker is created for this one task and disposed once the loop ends.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < datas.size(); i++) {
                    OvulationTestPaperBean bean = datas.get(i);
                    String path = bean.getPic();
                    // Header rows and other rows without a picture path are skipped.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        String fileName = bean.getPaperID() + ".jpg";
                        try {
                            StorageUtils.saveGynaeImage2SDCardPrivateCacheDirFromNetwork(UrlConstants.getLhPaperUrlPath() + bean.getPaperID().toLowerCase() + ".jpg", fileName, context, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                worker.dispose();

            }
        });
    }

    /**
     * Collects upload entries for the cycle that holds the date given in paperId (the string is
     * parsed as a date), plus older cycles up to pageNo cycles in total. Cycles are walked from
     * newest to oldest. With a null cycleData nothing is emitted; with no cycles an empty list is
     * emitted.
     */
    public static Observable<List<LHImgReq.ListBean>> searchPaperPeriodLimitObservable(final Context context, final String paperId, final int pageNo) {
        return Observable.create(new ObservableOnSubscribe<List<LHImgReq.ListBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LHImgReq.ListBean>> emitter) throws Exception {
                List<LHImgReq.ListBean> lhList = new ArrayList<>();
                CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                List<MeasurementRecord> measurementRecords = ServerManager.getInstance(context).getDBManager().getAllRecordLHCycle();
                if (cycleData != null) {
                    List<CycleData.CyclesBean> cycles = cycleData.getCycles();
                    if (cycles != null && cycles.size() > 0) {
                        // Counts the cycles collected so far. It only increases when a cycle is
                        // taken, so cycles newer than the matching one are passed over while it is
                        // still 0.
                        int currentPageNo = 0;
                        for (int index = cycles.size() - 1; index >= 0; index--) {
                            CycleData.CyclesBean cycleBean = cycles.get(index);
                            long startDate = cycleBean.getMenstruationStartConfirm() > 0 ? cycleBean.getMenstruationStartConfirm() : cycleBean.getMenstruationStartForecast();
                            String start = DateUtils.getSimpleDate(startDate);
                            long startSecond = DateUtils.getDateToSencond(start);
                            String end = DateUtils.getSimpleDate(cycleBean.getCycleEnd());
                            long endSecond = DateUtils.getDateToSencond(end);

                            String dateStr = paperId;
                            long dateSecond = DateUtils.getDateToSencond(dateStr);
                            boolean in = dateSecond >= startSecond && dateSecond <= endSecond;
                            // Once the matching cycle is taken, each older cycle is also taken
                            // while the count is below pageNo. Example: pageNo 3 gives the
                            // matching cycle and the two before it; a pageNo of 0 or 1 gives only
                            // the matching cycle.
                            boolean need = currentPageNo > 0 && currentPageNo < pageNo;
                            if (in || need) {
                                if (measurementRecords != null) {
                                    for (MeasurementRecord record : measurementRecords) {
                                        String date = record.getLHDate();
                                        long recordSecond = DateUtils.getDateToSencond(date);
                                        // Only records inside the selected cycle's inclusive
                                        // bounds are uploaded. Records in gaps between cycles, or
                                        // outside all cycles, are never included.
                                        if (recordSecond < startSecond || recordSecond > endSecond) {
                                            continue;
                                        }
                                        LHImgReq.ListBean sumbitLHBean = new LHImgReq.ListBean();
                                        sumbitLHBean.setLhTime(record.getLHDate());
                                        int lhResult = record.getLHResult();
                                        String paperID = record.getLHPaperID();

                                        String secondByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 8));
                                        String thirdByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 16));

                                        // The first part is read with width 3 at offset 0. A
                                        // nonzero value sends the record to the level mapping
                                        // below.
                                        String firstByte = String.valueOf(BitUtil.divideBytes(lhResult, 3, 0));
                                        int one = Integer.valueOf(firstByte);
                                        int two = Integer.valueOf(secondByte);
                                        int three = Integer.valueOf(thirdByte);
                                        int lhData = 0;
                                        // 第三字节为直接数值，否则按第一字节的等级或第二字节的区间换算
                                        if (three > 0) {
                                            lhData = three == 1 ? 0 : three;
                                            lhData = lhData > 65 ? 65 : lhData;
                                        } else if (one > 0) {
                                            if (lhResult == 1) {
                                                lhData = 0;
                                            } else if (lhResult == 2) {
                                                lhData = 10;
                                            } else if (lhResult == 3) {
                                                lhData = 25;
                                            } else if (lhResult == 4) {
                                                lhData = 45;
                                            }
                                        } else {
                                            // These buckets are coarser than in calcLhResult: 0 to
                                            // 2 gives 0, 3 to 7 gives 5, 8 to 17 gives 10, 18 to
                                            // 34 gives 25, 35 to 54 gives 45, and 55 and above
                                            // gives 65. Example: two = 20 gives 25 here, but 20 in
                                            // calcLhResult.
                                            double twoCalcResult = Double.valueOf(two);
                                            if (twoCalcResult < 2.5) {
                                                lhData = 0;
                                            } else if (twoCalcResult >= 2.5 && twoCalcResult < 7.5) {
                                                lhData = 5;
                                            } else if (twoCalcResult >= 7.5 && twoCalcResult < 17.5) {
                                                lhData = 10;
                                            } else if (twoCalcResult >= 17.5 && two < 35) {
                                                lhData = 25;
                                            } else if (two >= 35 && two < 55) {
                                                lhData = 45;
                                            } else if (two >= 55) {
                                                lhData = 65;
                                            }
                                        }
                                        sumbitLHBean.setLhValue(lhData);
                                        sumbitLHBean.setPaperId(paperID);
                                        lhList.add(sumbitLHBean);
                                    }
                                }
                                // The count is bumped after a cycle's records are added, so the
                                // pageNo limit counts cycles, not records.
                                currentPageNo++;
                            }
                        }
                        // The entries are ordered newest cycle first, and within a cycle in the
                        // order the database returned them.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(lhList);
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(lhList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds the first cycle, oldest first, whose range holds the date in paperId, and emits upload
     * entries for that cycle's records with brand and page included. If no cycle matches, an empty
     * list is emitted; with a null cycleData nothing is emitted.
     */
    public static Observable<List<LHImgReq.ListBean>> searchPaperPeriodObservable(final Context context, final String paperId) {
        return Observable.create(new ObservableOnSubscribe<List<LHImgReq.ListBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LHImgReq.ListBean>> emitter) throws Exception {
                List<LHImgReq.ListBean> lhList = new ArrayList<>();
                CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                List<MeasurementRecord> measurementRecords = ServerManager.getInstance(context).getDBManager().getAllRecordLHCycle();
                if (cycleData != null) {
                    List<CycleData.CyclesBean> cycles = cycleData.getCycles();
                    if (cycles != null && cycles.size() > 0) {
                        for (int index = 0; index < cycles.size(); index++) {
                            CycleData.CyclesBean cycleBean = cycles.get(index);
                            long startSecond = 0;
                            long endSecond = 0;
                            // The target date does not change inside the loop; it is parsed again
                            // on each pass.
                            long dateSecond = DateUtils.getDateToSencond(paperId);
                            // A cycle with a confirmed start covers the confirmed start date
                            // through its cycle end.
                            if (cycleBean.getMenstruationStartConfirm() > 0) {
                                String start = DateUtils.getSimpleDate(cycleBean.getMenstruationStartConfirm());
                                startSecond = DateUtils.getDateToSencond(start);
                                String end = DateUtils.getSimpleDate(cycleBean.getCycleEnd());
                                endSecond = DateUtils.getDateToSencond(end);
                            } else if (cycleBean.getMenstruationStartForecast() > 0 && index > 0) {
                                if (cycles.get(index - 1).getMenstruationStartConfirm() > 0) {
                                    String start = DateUtils.getSimpleDate(cycles.get(index - 1).getMenstruationStartConfirm());
                                    startSecond = DateUtils.getDateToSencond(start);
                                    endSecond = System.currentTimeMillis() / 1000L + 31536000L;
                                }
                            }
                            // A cycle that fits neither rule keeps start and end at 0. It then
                            // matches only a date that parses to 0, so such cycles are in effect
                            // skipped.
                            if (dateSecond >= startSecond && dateSecond <= endSecond) {
                                if (measurementRecords != null) {
                                    for (MeasurementRecord record : measurementRecords) {
                                        String date = record.getLHDate();
                                        long recordSecond = DateUtils.getDateToSencond(date);
                                        if (recordSecond < startSecond || recordSecond > endSecond) {
                                            continue;
                                        }
                                        LHImgReq.ListBean sumbitLHBean = new LHImgReq.ListBean();
                                        sumbitLHBean.setLhTime(record.getLHDate());
                                        int lhResult = record.getLHResult();
                                        String paperID = record.getLHPaperID();

                                        String secondByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 8));
                                        String thirdByte = String.valueOf(BitUtil.divideBytes(lhResult, 8, 16));

                                        String firstByte = String.valueOf(BitUtil.divideBytes(lhResult, 3, 0));
                                        int one = Integer.valueOf(firstByte);
                                        int two = Integer.valueOf(secondByte);
                                        int three = Integer.valueOf(thirdByte);
                                        int lhData = 0;
                                        // 第三字节为直接数值，否则按第一字节的等级或第二字节的区间换算
                                        if (three > 0) {
                                            lhData = three == 1 ? 0 : three;
                                            lhData = lhData > 65 ? 65 : lhData;
                                        } else if (one > 0) {
                                            if (lhResult == 1) {
                                                lhData = 0;
                                            } else if (lhResult == 2) {
                                                lhData = 10;
                                            } else if (lhResult == 3) {
                                                lhData = 25;
                                            } else if (lhResult == 4) {
                                                lhData = 45;
                                            }
                                        } else {
                                            double twoCalcResult = Double.valueOf(two);
                                            if (twoCalcResult < 2.5) {
                                                lhData = 0;
                                            } else if (twoCalcResult >= 2.5 && twoCalcResult < 7.5) {
                                                lhData = 5;
                                            } else if (twoCalcResult >= 7.5 && twoCalcResult < 17.5) {
                                                lhData = 10;
                                            } else if (twoCalcResult >= 17.5 && two < 35) {
                                                lhData = 25;
                                            } else if (two >= 35 && two < 55) {
                                                lhData = 45;
                                            } else if (two >= 55) {
                                                lhData = 65;
                                            }
                                        }
                                        sumbitLHBean.setLhValue(lhData);
                                        // The brand field is filled from the record's AI analysis
                                        // type, not from its LH brand.
                                        sumbitLHBean.setBrand(record.getAiAnalysisType());
                                        sumbitLHBean.setPaperId(paperID);
                                        sumbitLHBean.setPage(record.getPage());
                                        lhList.add(sumbitLHBean);
                                    }
                                }
                                // The loop stops at the first matching cycle, so one call returns
                                // at most one cycle's records.
                                break;
                            }
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onNext(lhList);
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(lhList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches all LH records for the current user from the "getLhs" endpoint and inserts the
     * response data into the local database on a 200 reply.
     */
    public static Observable<Boolean> syncLhPaperObsrvable(final Context context) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                String token = AppSession.getInstance().getAuthToken();
                DataManager.sendGetHttpRequest("getLhs", new String[]{token}, new BaseCallback<LhPaperResp>() {
                    @Override
                    protected void on200Resp(LhPaperResp lhPaperResp) {
                        AppLogger.i("同步试纸数据结束");
                        ServerManager.getInstance(context).getDBManager().insertRecordLH(lhPaperResp.getData());
                    }

                    @Override
                    protected void onNon200Resp(LhPaperResp lhPaperResp) {
                        // Non-200 replies are passed to the base callback, and nothing is written
                        // locally.
                        super.onNon200Resp(lhPaperResp);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        AppLogger.i("同步试纸数据出现异常:" + e.getMessage());
                    }
                });
                // True is emitted unconditionally, whatever the callback reports, so the value
                // carries no information about success or about whether the insert has run.
                emitter.onNext(true);
            }
        });
    }
}
