/*
 * Uploads the algorithm input and result stored in the session to the FAM server, wrapped in an
 * Observable that yields exactly one Boolean and then completes. The work starts anew on each
 * subscription: the session strings are read and checked for emptiness, then posted as a
 * three-field body, and emit turns the HTTP callback's outcome into true or false. No error is
 * ever signalled, so subscribers only need onNext.
 */
package com.jalnolor.fam.contacts;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.UploadFamParamsResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Family build: after CycleAlgorithm.createCycle has run the algorithm, sends the exact input and
 * result of that run (kept in the session) to the FAM server. Emits true once the server accepts
 * them and false otherwise, so the loading screen always goes on.
 */
public class FamScheduler {

    /** Path on the FAM server (UrlConstants.getFamUrlPath()). */
    public static final String UPLOAD_FAM_PARAMS = "uploadFamParams";

    public static Observable<Boolean> uploadFamObservable(final Activity activity) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Read at subscribe time, not when the Observable is built, so a later
                // subscription sees whatever the session holds then.
                String params = AppSession.getInstance().getRecordToCycleParams();
                String result = AppSession.getInstance().getRecordToCycleResult();
                // If either string is null or empty, no request is sent and false is reported.
                if (TextUtils.isEmpty(params) || TextUtils.isEmpty(result)) {
                    AppLogger.i("FAM参数为空，不上传");
                    emit(emitter, false);
                    return;
                }
                Map<String, String> body = new HashMap<>();
                body.put("userName", AppSession.getInstance().getUserName());
                body.put("algorithmInput", params);
                body.put("algorithmResult", result);
                DataManager.sendFamPostHttpRequest(UPLOAD_FAM_PARAMS, body, new BaseCallback<UploadFamParamsResp>() {
                    @Override
                    protected void on200Resp(UploadFamParamsResp response) {
                        emit(emitter, true);
                    }

                    @Override
                    protected void onNon200Resp(UploadFamParamsResp response) {
                        super.onNon200Resp(response);
                        emit(emitter, false);
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        super.onFailure(t);
                        emit(emitter, false);
                    }
                });
            }
        });
    }

    /**
     * Sends one value and completes, but only while the subscriber is still attached, so a late
     * HTTP callback after disposal is dropped silently. Completing ends the stream, so any later
     * call finds the emitter disposed and does nothing.
     */
    private static void emit(ObservableEmitter<Boolean> emitter, boolean uploaded) {
        if (!emitter.isDisposed()) {
            emitter.onNext(uploaded);
            emitter.onComplete();
        }
    }
}
