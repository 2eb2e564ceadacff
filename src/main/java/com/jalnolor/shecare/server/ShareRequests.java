/*
 * Wraps three share-related POST calls to the server, all sent with the current session's auth
 * token. shareObservable returns a cold Observable. It sends "getShare" only when subscribed and
 * passes the reply model to the subscriber. The two update methods are fire-and-forget: each
 * builds a ReadShareReq and posts it to "updateShareCount" on the RxJava io scheduler, and its
 * outcome is only logged. The auth token is read at subscription time, not when the method is
 * called.
 */
package com.jalnolor.shecare.server;

import android.content.Context;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.AddReadShareResp;
import com.jalnolor.shecare.http.model.ShareResp;
import com.jalnolor.shecare.http.postreq.ReadShareReq;
import com.jalnolor.shecare.http.postreq.ShareReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class ShareRequests {

    /**
     * Each subscription sends its own request. The emitter is never completed or errored here, so
     * a subscriber sees at most a value and never a terminal event from this code.
     */
    public static Observable<ShareResp> shareObservable() {
        return Observable.create(new ObservableOnSubscribe<ShareResp>() {

            @Override
            public void subscribe(ObservableEmitter<ShareResp> emitter) throws Exception {
                ShareReq shareReq = new ShareReq();
                shareReq.setAuthToken(AppSession.getInstance().getAuthToken());
                DataManager.sendPostHttpRequest("getShare", shareReq, new BaseCallback<ShareResp>() {

                    @Override
                    protected void on200Resp(ShareResp model) {
                        // The disposed check keeps a reply that arrives after the subscriber has
                        // gone away from being delivered.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(model);
                        }
                    }

                    @Override
                    protected void onNon200Resp(ShareResp model) {
                        // A non-200 reply is still delivered through onNext, so callers must check
                        // the model's code themselves; a null model is dropped and the subscriber
                        // receives nothing.
                        if (!emitter.isDisposed() && model != null) {
                            emitter.onNext(model);
                        }
                        // Logs the reply code, or "null" when no model came back.
                        AppLogger.i("出现异常:" + (model != null ? model.code : null));
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // A transport failure is only logged; the subscriber is not told, since
                        // onError is not called.
                        AppLogger.i("出现异常:" + e.getMessage());
                    }

                });
            }
        });
    }

    /**
     * context is only checked for null. With isHttpOptionsObtained false the Observable still runs
     * but sends nothing. For example, id 7 and shareCount 3 post a request with
     * operationCopywriterId 7 and shareCount 3.
     */
    public static void updateShareCountToServer(Context context, int operateCopywriterId, int shareCount, boolean isHttpOptionsObtained) {
        if (context == null) {
            return;
        }
        // Wrapping the work in create plus subscribeOn(io) builds and sends the request off the
        // caller's thread. The returned Disposable is discarded, so the send cannot be cancelled.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (isHttpOptionsObtained) {
                    final ReadShareReq readShareReq = new ReadShareReq();
                    readShareReq.setAuthToken(AppSession.getInstance().getAuthToken());
                    readShareReq.setOperationCopywriterId(operateCopywriterId);
                    readShareReq.setShareCount(shareCount);
                    DataManager.sendPostHttpRequest("updateShareCount", readShareReq, new BaseCallback<AddReadShareResp>() {
                        @Override
                        protected void on200Resp(AddReadShareResp resp) {
                            AppLogger.i("将分享文案次数同步到Server成功" + resp.code);
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            // Calling super.onFailure first keeps the base callback's handling
                            // before the extra log line.
                            super.onFailure(e);
                            AppLogger.i("将分享文案次数同步到Server时出现异常:" + e.getMessage());
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Uses the same endpoint as the share count but fills the read fields instead, with readSecond
     * sent as readTimeCount.
     */
    public static void updateShareInfoToServer(Context context, int operateCopywriterId, int readSecond, boolean isHttpOptionsObtained) {
        if (context == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (isHttpOptionsObtained) {
                    final ReadShareReq readShareReq = new ReadShareReq();
                    readShareReq.setAuthToken(AppSession.getInstance().getAuthToken());
                    readShareReq.setOperationCopywriterId(operateCopywriterId);
                    // readCount is fixed at 1, so each call reports exactly one read.
                    readShareReq.setReadCount(1);
                    readShareReq.setReadTimeCount(readSecond);
                    DataManager.sendPostHttpRequest("updateShareCount", readShareReq, new BaseCallback<AddReadShareResp>() {
                        @Override
                        protected void on200Resp(AddReadShareResp resp) {
                            AppLogger.i("将已读文案同步到Server成功");
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            super.onFailure(e);
                            AppLogger.i("将已读文案同步到Server时出现异常:" + e.getMessage());
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
