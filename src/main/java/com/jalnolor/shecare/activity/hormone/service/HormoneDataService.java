/*
 * Keeps hormone test records in the local database in step with the server.
 * obtainHormoneDataObservable reads the current user's records when subscribed. saveHormone always
 * writes the record locally first. It then either uploads a local picture through saveImgFile,
 * which calls saveHormone again with the returned URL, or posts the record with the session token.
 * When a post succeeds, the record is marked synced and stored again. syncHormoneList then loads
 * the unsynced records and saves the first one, so each successful post starts the next round. A
 * failed upload or post only logs, and the chain stops until one of these methods is called again.
 */
package com.jalnolor.shecare.activity.hormone.service;

import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.http.postreq.HormoneListReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HormoneDataService {
    /**
     * Emits exactly once and never completes. The caller picks the schedulers, because the
     * database read runs on whatever thread subscribes.
     */
    public static Observable<List<HormoneListItemBean>> obtainHormoneDataObservable(final Context context) {
        return Observable.create(new ObservableOnSubscribe<List<HormoneListItemBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HormoneListItemBean>> emitter) throws Exception {
                List<HormoneListItemBean> hormoneList = ServerManager.getInstance(context).getDBManager().getHormoneList(AppSession.getInstance().getUserName());
                // Skips emitting if the subscriber was disposed while the read was running.
                if (!emitter.isDisposed()) {
                    emitter.onNext(hormoneList);
                }
            }
        });
    }

    public static void saveHormone(final HormoneListItemBean hormoneListItemBean) {
        // The local write runs on the calling thread before any network work, so the record is
        // stored even if the upload or post later fails.
        updateHormoneData(App.getInstance(), hormoneListItemBean);
        // A local picture is uploaded first; saveHormone runs again with the returned url
        if (hormoneListItemBean.getDeleted() == 0 && !TextUtils.isEmpty(hormoneListItemBean.getPicUrl()) && !hormoneListItemBean.getPicUrl().startsWith("http")) {
            File imgFile = new File(hormoneListItemBean.getPicUrl());
            saveImgFile(imgFile, hormoneListItemBean);
            // Returning here keeps the local path from being posted. The post happens in the
            // saveHormone call made after a successful upload. When deleted is non-zero, the
            // upload is skipped.
            return;
        }
        String token = AppSession.getInstance().getAuthToken();
        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        // The request holds a list, but each call sends exactly one record.
        HormoneListReq req = new HormoneListReq();
        ArrayList<HormoneListReq.Hormone> list = new ArrayList<>();
        HormoneListReq.Hormone hormone = new HormoneListReq.Hormone();
        hormone.setDeleted(hormoneListItemBean.getDeleted());
        hormone.setImgPath(hormoneListItemBean.getPicUrl());
        hormone.setHormoneId(hormoneListItemBean.getHormoneId());
        hormone.setGmtCreateDatetime(hormoneListItemBean.getCreateTime());
        hormone.setGmtModifiedDatetime(hormoneListItemBean.getUpdateTime());
        hormone.setDatetime(hormoneListItemBean.getCheckTime());
        hormone.setDoctorAdvices(hormoneListItemBean.getNote());
        hormone.setFsh(hormoneListItemBean.getFshResult());
        hormone.setFshUnit(hormoneListItemBean.getFshUnit());
        hormone.setLh(hormoneListItemBean.getLhResult());
        hormone.setLhUnit(hormoneListItemBean.getLhUnit());
        hormone.setE2(hormoneListItemBean.getE2Result());
        hormone.setE2Unit(hormoneListItemBean.getE2Unit());
        hormone.setP(hormoneListItemBean.getpResult());
        hormone.setProgestoneUnit(hormoneListItemBean.getpUnit());
        hormone.setT(hormoneListItemBean.gettResult());
        hormone.setTestosteroneUnit(hormoneListItemBean.gettUnit());
        hormone.setPrl(hormoneListItemBean.getPrlResult());
        hormone.setPrlUnit(hormoneListItemBean.getPrlUnit());
        list.add(hormone);
        req.setList(list);
        // Posts to the "updateHormone" endpoint with the token header. The callbacks run
        // asynchronously after saveHormone has returned.
        DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "updateHormone", header, req, new BaseCallback<BaseModel>() {
            @Override
            protected void on200Resp(BaseModel resp) {
                AppLogger.info("添加激素六项信息成功 ");
                // The synced flag is set only on a 200 reply and is written to the database before
                // syncHormoneList reads the unsynced records.
                hormoneListItemBean.setIsSynced(1);
                updateHormoneData(App.getInstance(), hormoneListItemBean);
                syncHormoneList();
            }

            @Override
            protected void onNon200Resp(BaseModel resp) {
                // Non-200 replies and failures are only logged, so the record keeps its earlier
                // synced flag and nothing retries here.
                AppLogger.info("添加激素六项信息失败: "+resp.getCode());
            }

            @Override
            protected void onFailure(Throwable throwable) {
                AppLogger.info("添加激素六项信息失败："+throwable.getMessage());
            }
        });
    }

    public static void saveImgFile(File imgFile, final HormoneListItemBean hormoneListItemBean) {
        // The headers carry the token and a "path" value of "hormone" for the upload.
        Map header = new HashMap<>();
        header.put("token", AppSession.getInstance().getAuthToken());
        header.put("path", "hormone");
        DataManager.uploadFile(header, imgFile, new BaseCallback<UpLoadFileResp>() {
            @Override
            protected void on200Resp(UpLoadFileResp resp) {
                AppLogger.info("上传激素六项化验单图片到shecare服务器成功");
                // Replaces the local file path with the server's value. The recursive saveHormone
                // posts the record only if this value starts with "http"; otherwise it takes the
                // upload branch again.
                hormoneListItemBean.setPicUrl(resp.getData());
                saveHormone(hormoneListItemBean);
            }

            @Override
            protected void onNon200Resp(UpLoadFileResp resp) {
                // On failure the record and the database keep the local path, and no post is made.
                AppLogger.info("上传激素六项化验单图片到shecare服务器失败");
            }

            @Override
            protected void onFailure(Throwable throwable) {
                AppLogger.info("上传激素六项化验单图片到shecare服务器失败:"+throwable.getMessage());
            }
        });
    }

    public static void syncHormoneList(){
        // Emits once without completing. The query runs on the io scheduler and the result arrives
        // on the main thread, so saveHormone and its database write run there.
        Observable.create(new ObservableOnSubscribe<List<HormoneListItemBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HormoneListItemBean>> emitter) throws Exception {
                List<HormoneListItemBean> list = ServerManager.getInstance(App.getInstance()).getDBManager().getUnSyncHormoneList(AppSession.getInstance().getUserName());
                if(!emitter.isDisposed()){
                    emitter.onNext(list);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<HormoneListItemBean>>() {
            @Override
            public void accept(List<HormoneListItemBean> hormoneListItemBeans) throws Exception {
                // Uploads one record at a time; a successful upload triggers the next sync round
                if(hormoneListItemBeans!=null&&hormoneListItemBeans.size()>0){
                    AppLogger.info("未同步激素六项结果列表"+hormoneListItemBeans.size());
                    // Only the first record is saved. The others wait for later rounds, and those
                    // rounds happen only if this post succeeds.
                    saveHormone(hormoneListItemBeans.get(0));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from the database query are only logged, and no further rounds follow.
                AppLogger.info("未同步激素六项结果列表出现异常:"+throwable.getMessage());
            }
        });
    }

    /**
     * Shared by saveHormone before and after a post. The context is used only to reach the
     * database manager, and the write runs on the caller's thread.
     */
    public static void updateHormoneData(Context context,HormoneListItemBean hormoneListItemBean){
        ServerManager.getInstance(context).getDBManager().updateHormone(hormoneListItemBean);
    }
}
