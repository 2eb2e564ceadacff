/*
 * Builds the HCG test-paper list shown to the user and keeps local HCG records in step with the
 * server. obtainHcgData reads the user's cycle data and the HCG measurement records from the local
 * database. It places each record in the cycle whose day range holds it, or before the first
 * cycle, or after the last one. It then emits one flat list in which each group of paper rows
 * (type 1) is preceded by a header bean (type 0) carrying that group's start and end seconds.
 * saveOvulationPic fetches missing images in the background, while the delete and sync observables
 * call the server and write to the local database before emitting TRUE, or emit FALSE on a non-200
 * reply or a failure.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.HcgPaperResp;
import com.jalnolor.shecare.http.model.OvulationTestPaperBean;
import com.jalnolor.shecare.http.postreq.HcgPaperReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hcg试纸管理类
 */
public class HcgPaperManager {
    /**
     * Tag for the android Log calls in obtainHcgData that trace each cycle's bounds and
     * out-of-range records.
     */
    private static final String TAG = "com.jalnolor.shecare.server.d";

    /**
     * 应用HCG计算结果
     * @param paperBean
     */
    private static void applyHcgCalcResult(OvulationTestPaperBean paperBean){
        // Fills both the numeric result and its label from the bean's HCG result, so setHcgResult
        // must run before this call.
        int calcResult = paperBean.getHcgResult();
        String calcResultDesc = "";
        // Zero or below maps to the negative label and anything above zero to the positive label,
        // e.g. 0 gives negative and 1 gives positive; the int itself is stored unchanged as
        // calcResult.
        if (calcResult<=0){
            calcResultDesc = App.getAppString(R.string.hcg_negative);
        }else{
            calcResultDesc = App.getAppString(R.string.hcg_positive);
        }
        paperBean.setCalcResult(calcResult);
        paperBean.setCalcResultDesc(calcResultDesc);
    }

    /**
     * 获取所有的HCG试纸记录，区分出属于不同周期的试纸数据
     */
    public static Observable<ArrayList<OvulationTestPaperBean>> obtainHcgData(final Context context, final int type){

        // The work runs inside subscribe, so the database reads happen on whatever scheduler the
        // caller subscribes on, and nothing is read until subscription.
        return Observable.create(new ObservableOnSubscribe<ArrayList<OvulationTestPaperBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<OvulationTestPaperBean>> e) throws Exception {
                // Cycle data is looked up for the current session user; if it is null, subscribe
                // returns without emitting anything.
                CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                // Records are filtered by the caller's type value, and this one list is scanned
                // again for every cycle, so the cost grows with cycles times records.
                List<MeasurementRecord> recordHCGResultList = ServerManager.getInstance(context).getDBManager().getAllRecordHCGCycle(type);
                ArrayList<OvulationTestPaperBean> list = new ArrayList<>();
                if (cycleData != null) {
                    List<CycleData.CyclesBean> cyclesBeanList = cycleData.getCycles();
                    if (cyclesBeanList!=null&&cyclesBeanList.size()>0){
                        for (CycleData.CyclesBean cyclesBean:cyclesBeanList) {
                            // The position tells the loop whether this is the first cycle (index
                            // 0) or the last one (size - 1), which decides whether out-of-range
                            // records may be captured here.
                            int index = cyclesBeanList.indexOf(cyclesBean);
                            // A confirmed menstruation start is used when it is positive;
                            // otherwise the forecast start is used.
                            long start = cyclesBean.getMenstruationStartConfirm()>0?cyclesBean.getMenstruationStartConfirm():cyclesBean.getMenstruationStartForecast();
                            // Converting to a date string and back to seconds drops the time of
                            // day, so records are compared with the cycle by calendar day.
                            start = DateUtils.getDateToSencond(DateUtils.getSimpleDate(start));
                            long end = cyclesBean.getCycleEnd();
                            // The end is reduced to its day the same way, so a record on the end
                            // day still satisfies the inclusive check below.
                            end = DateUtils.getDateToSencond(DateUtils.getSimpleDate(end));
                            Log.i(TAG,"start:"+DateUtils.getSimpleDate(start)+" "+"end:"+DateUtils.getSimpleDate(end));

                            // The three buckets are rebuilt for every cycle, and each bucket
                            // becomes its own header group in the output.
                            ArrayList<OvulationTestPaperBean> listBeforeHcg = new ArrayList<>();
                            ArrayList<OvulationTestPaperBean> listInHcg = new ArrayList<>();
                            ArrayList<OvulationTestPaperBean> listAfterHcg = new ArrayList<>();
                            if(recordHCGResultList!=null){
                                for (MeasurementRecord record:recordHCGResultList) {
                                    long dateSecond = DateUtils.getDateToSencond(record.getHCGDate());
                                    // 出现小于第一个周期
                                    boolean beforeFirstHCG = false;
                                    // Only the first cycle collects records dated before its
                                    // start, so such early records appear once, ahead of all
                                    // cycles.
                                    if (index==0 && dateSecond<start){
                                        beforeFirstHCG = true;
                                        Log.i(TAG,"出现小于第一个周期 hcg date:"+DateUtils.getSimpleDate(dateSecond));
                                    }
                                    // 出现大于最后一个周期
                                    boolean afterLastHCG = false;
                                    // Only the last cycle collects records dated after its end, so
                                    // late records appear once, after all cycles.
                                    if (index==(cyclesBeanList.size()-1)&&dateSecond>end){
                                        afterLastHCG = true;
                                        Log.i(TAG,"出现大于最后一个周期 hcg date:"+DateUtils.getSimpleDate(dateSecond));
                                    }
                                    boolean hasPeroid = false;
                                    // Both bounds are inclusive; with start <= end the three flags
                                    // exclude one another, so a record lands in at most one bucket
                                    // of a cycle.
                                    if (dateSecond>=start&&dateSecond<=end){
                                        hasPeroid = true;
                                    }
                                    // Records outside this cycle and not eligible for the before
                                    // or after case are skipped here and picked up by the cycle
                                    // that contains them.
                                    if (hasPeroid||beforeFirstHCG||afterLastHCG) {
                                        OvulationTestPaperBean bean = new OvulationTestPaperBean();
                                        bean.setYear(context.getResources().getString(R.string.year));
                                        bean.setMonth(context.getResources().getString(R.string.month));
                                        bean.setDay(context.getResources().getString(R.string.day));
                                        bean.setToday(context.getResources().getString(R.string.today));
                                        if (hasPeroid) {
                                            // In-cycle rows take the cycle's own start; a row
                                            // after the last cycle starts one day (3600*24 = 86400
                                            // seconds) after that cycle's end, e.g. end E gives E
                                            // + 86400.
                                            bean.setStartCyle(start);
                                        } else if (beforeFirstHCG){
                                            bean.setStartCyle(0);
                                        } else {
                                            // A start of 0 for rows before the first cycle marks
                                            // an open start.
                                            bean.setStartCyle(end+(3600*24));
                                        }

                                        if (hasPeroid) {
                                            // Rows before the first cycle end one day before its
                                            // start, e.g. start S gives S - 86400, while rows
                                            // after the last cycle get 0 as an open end.
                                            bean.setEndCycle(end);
                                        } else if (beforeFirstHCG) {
                                            bean.setEndCycle(start-(3600*24));
                                        } else {
                                            bean.setEndCycle(0);
                                        }

                                        bean.setDate(record.getHCGDate());
                                        // Type 1 marks a paper row; the header beans built below
                                        // use type 0.
                                        bean.setType(1);
                                        bean.setLhResult(record.getLHResult());
                                        bean.setLhBrand(record.getLHBrand());
                                        bean.setLhPaperAlType(record.getAiAnalysisType());
                                        bean.setHcgResult(record.getHCGResult());
                                        bean.setHasPeriod(hasPeroid);
                                        // The result label is derived only after setHcgResult
                                        // above, because applyHcgCalcResult reads that value.
                                        applyHcgCalcResult(bean);
                                        // The local image path is the camera folder plus the paper
                                        // ID with a .jpg suffix; saveOvulationPic later downloads
                                        // to this name when the file is missing.
                                        bean.setPic(ImageFileUtils.getPlayCameraPath() + File.separator + record.getHCGPaperID() + ".jpg");
                                        bean.setPaperID(record.getHCGPaperID());
                                        bean.setLocationT(record.getLocationT());
                                        bean.setLocationC(record.getLocationC());
                                        bean.setCreateTime(record.getCreateTime());
                                        bean.setUpdateTime(record.getUpdateTime());
                                        bean.setLocationC(record.getLocationC());
                                        bean.setPage(record.getPage());
                                        if (hasPeroid) {
                                            listInHcg.add(bean);
                                        }
                                        if (beforeFirstHCG){
                                            listBeforeHcg.add(bean);
                                        }
                                        if (afterLastHCG){
                                            listAfterHcg.add(bean);
                                        }
                                    }
                                }
                            }

                            // Groups are appended per cycle in the order before, inside, after, so
                            // the output follows cycle order with early records first and late
                            // records last.
                            if (!listBeforeHcg.isEmpty()){
                                // Every bean in this bucket received the same range, so the first
                                // one supplies the header's start and end.
                                OvulationTestPaperBean startBean = listBeforeHcg.get(0);
                                OvulationTestPaperBean titleBean = new OvulationTestPaperBean();
                                titleBean.setStartCyle(startBean.getStartCyle());
                                titleBean.setEndCycle(startBean.getEndCycle());
                                titleBean.setType(0); // 0表示标题头
                                titleBean.setYear(context.getResources().getString(R.string.year));
                                titleBean.setMonth(context.getResources().getString(R.string.month));
                                titleBean.setDay(context.getResources().getString(R.string.day));
                                titleBean.setToday(context.getResources().getString(R.string.today));
                                list.add(titleBean);
                                list.addAll(listBeforeHcg);
                            }

                            // The header for in-cycle rows takes the cycle's day-level start and
                            // end directly.
                            if (!listInHcg.isEmpty()){
                                OvulationTestPaperBean titleBean = new OvulationTestPaperBean();
                                titleBean.setStartCyle(start);
                                titleBean.setEndCycle(end);
                                titleBean.setType(0); // 0表示标题头
                                titleBean.setYear(context.getResources().getString(R.string.year));
                                titleBean.setMonth(context.getResources().getString(R.string.month));
                                titleBean.setDay(context.getResources().getString(R.string.day));
                                titleBean.setToday(context.getResources().getString(R.string.today));
                                list.add(titleBean);
                                list.addAll(listInHcg);
                            }

                            if (!listAfterHcg.isEmpty()){
                                // As with the early bucket, all late beans share one range (day
                                // after the last end, open end), so the first bean gives the
                                // header's values.
                                OvulationTestPaperBean startBean = listAfterHcg.get(0);
                                OvulationTestPaperBean titleBean = new OvulationTestPaperBean();
                                titleBean.setStartCyle(startBean.getStartCyle());
                                titleBean.setEndCycle(startBean.getEndCycle());
                                titleBean.setType(0); // 0表示标题头
                                titleBean.setYear(context.getResources().getString(R.string.year));
                                titleBean.setMonth(context.getResources().getString(R.string.month));
                                titleBean.setDay(context.getResources().getString(R.string.day));
                                titleBean.setToday(context.getResources().getString(R.string.today));
                                list.add(titleBean);
                                list.addAll(listAfterHcg);
                            }
                        }
                    }else{
                        // When cycle data exists but holds no cycles, every record is listed flat
                        // with hasPeriod false and no header beans.
                        if (recordHCGResultList!=null){
                            for(MeasurementRecord record:recordHCGResultList){
                                OvulationTestPaperBean bean = new OvulationTestPaperBean();
                                bean.setYear(context.getResources().getString(R.string.year));
                                bean.setMonth(context.getResources().getString(R.string.month));
                                bean.setDay(context.getResources().getString(R.string.day));
                                bean.setToday(context.getResources().getString(R.string.today));
                                bean.setDate(record.getHCGDate());
                                bean.setType(1);
                                bean.setLhResult(record.getLHResult());
                                bean.setLhBrand(record.getLHBrand());
                                bean.setLhPaperAlType(record.getAiAnalysisType());
                                bean.setHcgResult(record.getHCGResult());
                                bean.setHasPeriod(false);
                                applyHcgCalcResult(bean);
                                // In this branch the image path is built from the app's external
                                // files folder plus a PlayCamera subfolder rather than from
                                // ImageFileUtils.
                                bean.setPic("//"+context.getExternalFilesDir(null).getAbsolutePath()+ File.separator+"PlayCamera"+File.separator + record.getHCGPaperID()+".jpg");
                                bean.setPaperID(record.getHCGPaperID());
                                bean.setLocationT(record.getLocationT());
                                bean.setLocationC(record.getLocationC());
                                bean.setPage(record.getPage());
                                list.add(bean);
                            }
                        }
                    }

                    // One list is emitted per subscription; it may be empty when there are no
                    // records.
                    e.onNext(list);
                }
            }
        });

    }

    /**
     * 保存试纸图片
     */
    public static void saveOvulationPic(final ArrayList<OvulationTestPaperBean> arrayList, final Context context) {
        // The loop runs on the RxJava io scheduler and the method returns at once, giving the
        // caller no signal when downloads finish.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrayList.size(); i++) {
                    OvulationTestPaperBean ovulationTestPaperBean = arrayList.get(i);
                    // Beans without a picture path, such as header beans that never get one, are
                    // skipped.
                    if (!TextUtils.isEmpty(ovulationTestPaperBean.getPic())) {
                        // A download starts only when no file exists yet at the bean's picture
                        // path.
                        if (!new File(ovulationTestPaperBean.getPic()).exists()) {
                            String picName = ovulationTestPaperBean.getPaperID() + ".jpg";
                            try {
                                // The remote URL uses the lowercased paper ID, while the saved
                                // file name keeps the ID as stored.
                                StorageUtils.saveGynaeImage2SDCardPrivateCacheDirFromNetwork(UrlConstants.getHcgPaperUrlPath() + ovulationTestPaperBean.getPaperID().toLowerCase() + ".jpg", picName, context, "");
                            } catch (Exception e) {
                                // Each download failure is caught per item, so one bad image does
                                // not stop the rest of the loop.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Hcg试纸删除任务
     */
    public static Observable<Boolean> deleteHcgPaperRecordObservable(final Context context, final OvulationTestPaperBean optBean) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                // The request carries a single entry flagged for deletion with hcgDel 1,
                // identified by the paper ID, which serves as both the unique id and the image
                // name.
                HcgPaperReq req = new HcgPaperReq();
                ArrayList<HcgPaperReq.HcgsBean> listHcgs = new ArrayList<>();
                HcgPaperReq.HcgsBean bean = new HcgPaperReq.HcgsBean();
                bean.setHcgDel(1);
                bean.setHcgUniqueId(optBean.getPaperID());
                bean.setHcgImgName(optBean.getPaperID());
                // The bean's date string is converted to a timestamp with
                // DateUtils.getStringToDate for the server's datetime field.
                bean.setDatetime(DateUtils.getStringToDate(optBean.getDate()));
                bean.setHcgResult(optBean.getLhResult());
                bean.setHcgBrand(optBean.getLhBrand());
                bean.setHcgAiAnalysisType(optBean.getLhPaperAlType());
                bean.setGmtCreateDatetime(optBean.getCreateTime());
                // The modified time is sent in seconds, e.g. 1700000000123 ms becomes 1700000000.
                bean.setGmtModifiedDatetime(System.currentTimeMillis() / 1000);
                listHcgs.add(bean);
                req.setList(listHcgs);
                String authToken = AppSession.getInstance().getAuthToken();
                Map<String, String> map = new HashMap<>();
                // The auth token goes in the map under the key "token" and is sent with the post
                // to the hcgApi endpoint.
                map.put("token", authToken);
                DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "hcgApi", map, req, new BaseCallback<HcgPaperResp>() {
                    @Override
                    protected void on200Resp(HcgPaperResp hcgPaperResp) {
                        // The local record is updated only after the server accepts the deletion,
                        // and before TRUE is emitted, so subscribers see the local change.
                        ServerManager.getInstance(context).getDBManager().updateRecordHCG(optBean.getPaperID(), 1, 1);
                        // Checking isDisposed stops a late network callback from emitting to a
                        // subscriber that has already gone.
                        if(!e.isDisposed()){
                            e.onNext(Boolean.TRUE);
                        }
                    }

                    @Override
                    protected void onNon200Resp(HcgPaperResp hcgPaperResp) {
                        // A non-200 reply logs the server code and emits FALSE without touching
                        // the local database.
                        AppLogger.i("删除Hcg试纸记录出现异常:" + hcgPaperResp.getCode());
                        if(!e.isDisposed()){
                            e.onNext(Boolean.FALSE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        // A transport failure is logged with its message and reported as FALSE;
                        // the local record stays unchanged.
                        AppLogger.i("删除Hcg试纸记录出现异常:" + t.getMessage());
                        if(!e.isDisposed()) {
                            e.onNext(Boolean.FALSE);
                        }
                    }
                });
            };
        });
    }

    /**
     * 同步试纸数据
     */
    public static Observable<Boolean> syncHcgPaperObsrvable(final Context context){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                // Fetches the HCG records with a GET named getHcgs, passing the session auth token
                // as the only argument.
                DataManager.sendGetHttpRequest("getHcgs", new String[]{AppSession.getInstance().getAuthToken()}, new BaseCallback<HcgPaperResp>() {
                    @Override
                    protected void on200Resp(HcgPaperResp hcgPaperResp) {
                        AppLogger.i("同步试纸数据结束");
                        // The insert runs in the callback, before this observable emits.
                        ServerManager.getInstance(context).getDBManager().insertRecordHCG(hcgPaperResp.getData());
                        if(!e.isDisposed()){
                            e.onNext(Boolean.TRUE);
                        }
                    }

                    @Override
                    protected void onNon200Resp(HcgPaperResp hcgPaperResp) {
                        // The base callback's handling runs first, then FALSE is emitted; nothing
                        // is written locally on this path.
                        super.onNon200Resp(hcgPaperResp);
                        if(!e.isDisposed()){
                            e.onNext(Boolean.FALSE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        // A request failure is logged and reported as FALSE so the subscriber can
                        // carry on without synced data.
                        AppLogger.i("同步试纸数据出现异常:"+t.getMessage());
                        if(!e.isDisposed()){
                            e.onNext(Boolean.FALSE);
                        }
                    }
                });
            }
        });
    }

}
