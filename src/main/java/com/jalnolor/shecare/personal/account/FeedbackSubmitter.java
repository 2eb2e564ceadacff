/*
 * Sends user feedback to the server and reports the result to a FeedbackPresenter. The list-taking
 * feedbackMsg first batch-uploads any attachments, copies the returned paths into the request,
 * then posts it through the one-argument feedbackMsg. With no files it posts straight away.
 * uploadFeedback is a separate path that resends once when the server rejects the token, using
 * retriedToken to remember which token was already retried.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BatchUpLoadFileResp;
import com.jalnolor.shecare.http.model.FeedBackResp;
import com.jalnolor.shecare.http.model.FeedbackInfo;
import com.jalnolor.shecare.http.postreq.FeedBackUploadReq;
import com.jalnolor.shecare.http.postreq.FeedbackReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FeedbackSubmitter {
    private com.jalnolor.shecare.personal.presenter.FeedbackPresenter listener;
    /**
     * Token already used for a retry. It is cleared on success and on final failure, so a later
     * call may retry again.
     */
    private String retriedToken;

    public FeedbackSubmitter(com.jalnolor.shecare.personal.presenter.FeedbackPresenter listener) {
        this.listener = listener;
    }

    public void feedbackMsg(final List<File> mFiles, final FeedbackReq info) {
        // A null or empty list skips the upload step.
        if (mFiles != null && mFiles.size() > 0) {
            HashMap<String, String> headerParams = new HashMap();
            headerParams.put("path", "international/feedback");
            headerParams.put("token", AppSession.getInstance().getAuthToken());
            DataManager.batchUploadFile(headerParams, mFiles, new BaseCallback<BatchUpLoadFileResp>() {
                protected void on200Resp(BatchUpLoadFileResp upLoadFileResp) {
                    // The paths returned by the server replace any paths info held, so info is
                    // posted only after the files are stored.
                    info.setImagePaths(upLoadFileResp.getData());
                    // Calls the one-argument overload, which posts the request; the presenter
                    // hears success only from that post, not from the upload.
                    feedbackMsg(info);
                }

                protected void onNon200Resp(BatchUpLoadFileResp batchUpLoadFileResp) {
                    super.onNon200Resp(batchUpLoadFileResp);
                    // An upload failure ends here, so the feedback text is not posted without its
                    // images.
                    listener.onFaliure();
                }

                protected void onFailure(Throwable e) {
                    super.onFailure(e);
                    listener.onFaliure();
                }
            });
        } else {
            feedbackMsg(info);
        }
    }

    public void uploadFeedback(final FeedBackUploadReq params) {
        DataManager.uploadFeedback(params, new BaseCallback<FeedBackResp>() {
            protected void on200Resp(FeedBackResp feedBackResp) {
                // Resetting here lets a later rejection of a different token trigger a fresh
                // retry.
                retriedToken = null;
                listener.onSuccess();
            }

            protected void onNon200Resp(FeedBackResp feedBackResp) {
                // Code 10007 means the token was rejected. The request is resent with the
                // session's current token only when that token has not been retried already.
                String token = AppSession.getInstance().getAuthToken();
                if (feedBackResp != null && feedBackResp.getCode() == 10007 && token != null && !token.equals(retriedToken)) {
                    AppLogger.i("发送意见反馈时出现AuthToken201,重新发送");
                    // Example: session token A is rejected, so retriedToken becomes A and the
                    // request is resent. If that also returns 10007 while the session still holds
                    // A, the else branch reports failure. If the session now holds B, one more
                    // retry is sent.
                    retriedToken = token;
                    // The request carries its own token, so it is overwritten with the session's
                    // current one before resending.
                    params.setAuthToken(token);
                    uploadFeedback(params);
                } else {
                    // Cleared before reporting, so the next uploadFeedback call starts with no
                    // retry recorded.
                    retriedToken = null;
                    if (feedBackResp != null) {
                        AppLogger.i("发送意见反馈时出现异常:" + feedBackResp.getMessage());
                    }
                    listener.onFaliure();
                }
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                AppLogger.i("发送意见反馈出现异常:" + e.getMessage());
                retriedToken = null;
                listener.onFaliure();
            }
        });
    }

    public void feedbackMsg(FeedbackReq info) {
        HashMap<String, String> urlParams = new HashMap();
        // Here the token goes in the URL parameters, not in the request body.
        urlParams.put("token", AppSession.getInstance().getAuthToken());
        DataManager.sendPostHttpRequest("feedbackMsg", urlParams, info, new BaseCallback<FeedbackInfo>() {
            protected void on200Resp(FeedbackInfo feedbackInfo) {
                listener.onSuccess();
            }

            protected void onNon200Resp(FeedbackInfo feedbackInfo) {
                super.onNon200Resp(feedbackInfo);
                listener.onFaliure();
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                listener.onFaliure();
            }
        });
    }
}
