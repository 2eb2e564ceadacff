/*
 * Uploads a local image file as the user's avatar and reports the outcome to a HeadPhotoPresenter.
 * saveHeadPhoto sends the file with the session token and a fixed storage path in the headers. On
 * a 200 response it notifies the presenter, writes the returned URL into the local user
 * preferences and starts a health-info sync. Non-200 responses and thrown errors both report
 * UPLOAD_ERROR_CODE to the presenter.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.HealthInfoSyncTask;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.http.postreq.HeadPhotoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.presenter.HeadPhotoPresenter;
import com.jalnolor.shecare.user.AppSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像
 */
public class AvatarUploader {
    /**
     * One failure code serves both a non-200 response and a thrown error, so the presenter cannot
     * tell them apart by code.
     */
    private static final int UPLOAD_ERROR_CODE = 5;
    private HeadPhotoPresenter listener;

    public AvatarUploader(HeadPhotoPresenter headPhotoPresenter){
        this.listener=headPhotoPresenter;
    }
    /**
     *  上传头像
     */
    public void saveHeadPhoto(final HeadPhotoReq headPhotoReq) {
        Map<String, String> headerParams = new HashMap();
        // The token is read from the session at call time, so the upload needs a token already
        // stored by login.
        headerParams.put("token", AppSession.getInstance().getAuthToken());
        headerParams.put("path", "international/avatar");
        // headPhotoReq.getImg() is used as a local file path.
        DataManager.uploadFile(headerParams, new File(headPhotoReq.getImg()), new BaseCallback<UpLoadFileResp>() {
            protected void on200Resp(UpLoadFileResp upLoadFileResp) {
                AppLogger.i("上传头像成功");
                // The presenter is told of success before the local write and the sync run, so it
                // hears success even if either of those later steps throws.
                listener.onSuccess();
                // Stores the returned avatar URL under the current user's "avatar" preference, marked
                // unsynced, so the sync below sends it to the server.
                new UserDataDao(App.getInstance()).updateUserPreference(AppSession.getInstance().getUserName(), "avatar", upLoadFileResp.getData(), "isHealthInfoSynced", 0);
                new HealthInfoSyncTask(App.getInstance()).syncHealthInfoWithNetwork();
            }

            protected void onNon200Resp(UpLoadFileResp upLoadFileResp) {
                listener.onFaliure(UPLOAD_ERROR_CODE);
                AppLogger.i("上传头像失败:" + upLoadFileResp.getCode());
            }

            protected void onFailure(Throwable t) {
                listener.onFaliure(UPLOAD_ERROR_CODE);
                AppLogger.i("出现异常:" + t.getMessage());
            }
        });
    }
}
