/*
 * Declares each backend call as a relative path, an HTTP method and a parameter binding, and
 * returns an unexecuted Call that the caller enqueues or executes. The same interface serves all
 * eight clients, so the server a call reaches depends on the client that creates it. Callers build
 * the query values, multipart parts and JSON bodies, and nothing here adds headers. Several names
 * are overloaded or share a path, and they differ only in HTTP method or parameters.
 */
package com.jalnolor.shecare.http.client;

import com.jalnolor.shecare.http.model.ActivityDayResp;
import com.jalnolor.shecare.http.model.AddReadMessageResp;
import com.jalnolor.shecare.http.model.AddReadShareResp;
import com.jalnolor.shecare.http.model.AllTaskInfo;
import com.jalnolor.shecare.http.model.AppConfigInfoResp;
import com.jalnolor.shecare.http.model.AppConfigResp;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.BatchUpLoadFileResp;
import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.model.BirthdayInfo;
import com.jalnolor.shecare.http.model.BondThirdPartyAccountInfo;
import com.jalnolor.shecare.http.model.CheckAppUpdateInfo;
import com.jalnolor.shecare.http.model.CheckFirmwareVersionInfo;
import com.jalnolor.shecare.http.model.CheckPrenancyCoachResp;
import com.jalnolor.shecare.http.model.CheckThermometerPrenancyConchResp;
import com.jalnolor.shecare.http.model.CoopenResp;
import com.jalnolor.shecare.http.model.CycleDataInfo;
import com.jalnolor.shecare.http.model.DeleteThirdPartyAccountInfo;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.http.model.FeedBackResp;
import com.jalnolor.shecare.http.model.FeedbackInfo;
import com.jalnolor.shecare.http.model.FindPwdGetCodeInfo;
import com.jalnolor.shecare.http.model.GodLoginInfo;
import com.jalnolor.shecare.http.model.HcgPaperResp;
import com.jalnolor.shecare.http.model.InstallResp;
import com.jalnolor.shecare.http.model.LhPaperResp;
import com.jalnolor.shecare.http.model.LogConfig;
import com.jalnolor.shecare.http.model.LoginInfoResp;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.http.model.MyLoginInfo;
import com.jalnolor.shecare.http.model.PermissionResp;
import com.jalnolor.shecare.http.model.PushSettingResp;
import com.jalnolor.shecare.http.model.RegisterGetVerifyCodeInfo;
import com.jalnolor.shecare.http.model.RegisterInfo;
import com.jalnolor.shecare.http.model.ResetPwdInfo;
import com.jalnolor.shecare.http.model.ServiceQRCodeResp;
import com.jalnolor.shecare.http.model.ShareResp;
import com.jalnolor.shecare.http.model.ShowArticleInfo;
import com.jalnolor.shecare.http.model.StsSecurityTokenInfo;
import com.jalnolor.shecare.http.model.StudyTestTempResp;
import com.jalnolor.shecare.http.model.TimerPushResp;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.http.model.UpdateCompleteTaskInfo;
import com.jalnolor.shecare.http.model.UploadResp;
import com.jalnolor.shecare.http.model.WechatPushResp;
import com.jalnolor.shecare.http.model.WechatServiceSwitchResp;
import com.jalnolor.shecare.http.model.WechatStatusResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service of the app's own backend. BaseRetrofitClient finds the methods by name and by
 * the runtime classes of the arguments, so the parameter lists must stay as they are:
 * post(name, body) -> (RequestBody); postUrl(name, map, body) -> (Map, RequestBody);
 * postUrl(name, string, body) and put(name, string, body) -> (String, RequestBody);
 * get/delete(name, String[]) -> one String per element; get(name, String) -> (String).
 * The token travels as the "token" query parameter, which TokenInterceptor rewrites when it
 * refreshes an expired token. Paths have no leading slash, so they resolve under each client's
 * base URL.
 */
public interface SCService {

    // ---- sign in ----

    @POST("user/login")
    Call<MyLoginInfo> loginInfo(@Body RequestBody body);

    /**
     * Posts to user/godLogin and returns MyLoginInfo, unlike rbacGodLogin below, which posts to
     * rbac/godLogin and returns GodLoginInfo.
     */
    @POST("user/godLogin")
    Call<MyLoginInfo> godLoginInfo(@Body RequestBody body);

    /**
     * Admin sign-in on behalf of a user (God client, and the token refresh of god builds).
     */
    @POST("rbac/godLogin")
    Call<GodLoginInfo> rbacGodLogin(@Body RequestBody body);

    /**
     * Overloaded with the POST below: a by-name lookup with a single String argument picks this
     * GET and one with a RequestBody picks the POST, so the two must keep distinct parameter
     * classes.
     */
    @GET("user/data")
    Call<DownloadDataInfo> downloadDataInfo(@Query("token") String token);

    @POST("user/data")
    Call<DownloadDataInfo> downloadDataInfo(@Body RequestBody body);

    /**
     * The token goes as a query value, so Retrofit URL-encodes it into "?token=...".
     */
    @GET("user/loginInfo")
    Call<LoginInfoResp> loginInfoByAuthToken(@Query("token") String token);

    // ---- register and password ----

    @POST("user/verifyCode")
    Call<RegisterGetVerifyCodeInfo> getVerifyCode(@Body RequestBody body);

    @POST("user/register")
    Call<RegisterInfo> registerSimple(@Body RequestBody body);

    @POST("user/password/code")
    Call<FindPwdGetCodeInfo> findPwdGetCode(@Body RequestBody body);

    @POST("user/password/reset")
    Call<ResetPwdInfo> resetPasswordByEmailOrPhone(@Body RequestBody body);

    /**
     * The only password call that is a GET: email and language travel as query values, so they are
     * URL-encoded, and a null value leaves that parameter out.
     */
    @GET("user/password/mail")
    Call<ResetPwdInfo> forgetPasswordForEmail(@Query("email") String email, @Query("language") String language);

    // ---- profile, files, social accounts ----

    @POST("user/info")
    Call<BirthdayInfo> replaceBirthdayMsg(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * params holds "token" and "path" (the server folder, e.g. international/avatar).
     */
    @Multipart
    @POST("file/upload")
    Call<UpLoadFileResp> uploadFile(@QueryMap Map<String, String> params, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    @Multipart
    @POST("file/batchUpload")
    Call<BatchUpLoadFileResp> batchUploadFile(@QueryMap Map<String, String> params, @Part MultipartBody.Part[] files);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);

    /**
     * A token query value plus a JSON body, which matches the (String, RequestBody) shape of
     * postUrl(name, string, body).
     */
    @POST("user/thirdParty/bind")
    Call<BondThirdPartyAccountInfo> bondThirdPartyAccount(@Query("token") String token, @Body RequestBody body);

    @POST("user/thirdParty/unbind")
    Call<DeleteThirdPartyAccountInfo> deleteThirdPartyAccount(@Query("token") String token, @Body RequestBody body);

    // ---- records and algorithm ----

    @POST("record/signs")
    Call<BaseModel> addSignsRecords(@QueryMap Map<String, String> params, @Body RequestBody body);

    @POST("record/temperatures")
    Call<BaseModel> addTemperatures(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * algorithm/data and algorithm/cycle below take the same parameters and both reply with
     * CycleDataInfo; only the path differs.
     */
    @POST("algorithm/data")
    Call<CycleDataInfo> replaceAlgData(@QueryMap Map<String, String> params, @Body RequestBody body);

    @POST("algorithm/cycle")
    Call<CycleDataInfo> replaceAlgCycle(@QueryMap Map<String, String> params, @Body RequestBody body);

    // ---- thermometer ----

    /**
     * Binding and unbinding both post here; the request's bound flag tells them apart.
     */
    @POST("device/thermometer")
    Call<BindingHardwareInfo> boundThermometer(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * CheckFirmwareVersionInfo is a CheckFirmwareVersionResp, so callbacks typed with either
     * class take the reply.
     */
    @GET("device/firmware")
    Call<CheckFirmwareVersionInfo> getFirmwareVersion(@Query("version") String version, @Query("token") String token);

    /**
     * Posts thermometer study readings and replies with StudyTestTempResp, not the BaseModel that
     * the record calls above return.
     */
    @POST("device/thermometer/study")
    Call<StudyTestTempResp> uploadThermometer(@QueryMap Map<String, String> params, @Body RequestBody body);

    // ---- test strips and hormones ----

    @POST("paper/lh")
    Call<LhPaperResp> lhApi(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * Same path as lhApi: the POST writes and this GET reads. The server tells them apart only by
     * the HTTP method, so neither annotation may change on its own.
     */
    @GET("paper/lh")
    Call<LhPaperResp> getLhs(@Query("token") String token);

    @POST("paper/hcg")
    Call<HcgPaperResp> hcgApi(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * Same pairing as the LH calls: hcgApi posts to paper/hcg and this GET reads from it.
     */
    @GET("paper/hcg")
    Call<HcgPaperResp> getHcgs(@Query("token") String token);

    @POST("hormone")
    Call<BaseModel> updateHormone(@QueryMap Map<String, String> params, @Body RequestBody body);

    // ---- messages and reminders ----

    @GET("message/list")
    Call<MessageResp> obtainMessage(@Query("token") String token);

    /**
     * Same GET path as obtainMessage with an extra "type" query value, so a null type sends
     * exactly the obtainMessage request.
     */
    @GET("message/list")
    Call<MessageResp> obtainRegisterMessage(@Query("token") String token, @Query("type") String type);

    /**
     * Has no "token" query parameter, unlike the message list GETs.
     */
    @POST("message/read")
    Call<AddReadMessageResp> addReadMessage(@Body RequestBody body);

    /**
     * Read and write pair on push/setting: the GET takes only the token, while the POST takes a
     * query map and a body and answers with a plain BaseModel.
     */
    @GET("push/setting")
    Call<PushSettingResp> getUserPushSetting(@Query("token") String token);

    @POST("push/setting")
    Call<BaseModel> setUserPushSetting(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * Unlike getUserPushSetting, this read also takes a platform query value.
     */
    @GET("push/timer")
    Call<TimerPushResp> getTimerPush(@Query("token") String token, @Query("platform") String platform);

    @POST("push/timer")
    Call<BaseModel> postTimerPush(@QueryMap Map<String, String> params, @Body RequestBody body);

    // ---- share, tasks, articles ----

    @POST("share")
    Call<ShareResp> getShare(@Body RequestBody body);

    /**
     * share and share/count carry no query parameters, so everything travels in the JSON body.
     */
    @POST("share/count")
    Call<AddReadShareResp> updateShareCount(@Body RequestBody body);

    @POST("task/all")
    Call<AllTaskInfo> getAllTask(@Body RequestBody body);

    @POST("task/complete")
    Call<UpdateCompleteTaskInfo> updateCompleteTask(@Body RequestBody body);

    /**
     * status is a String query value, so callers pass any number as text.
     */
    @GET("article/show")
    Call<ShowArticleInfo> showArticle(@Query("token") String token, @Query("status") String status);

    // ---- feedback ----

    @Multipart
    @POST("feedback/upload")
    Call<FeedBackResp> feedBackUploadImg(@Part("authToken") RequestBody authToken, @Part("title") RequestBody title,
                                         @Part("feedback") RequestBody feedback, @Part("channel") RequestBody channel,
                                         @Part MultipartBody.Part[] files);

    /**
     * The text-only feedback path, with a query map and a JSON body. The multipart upload above
     * instead sends the token as an "authToken" form part rather than a "token" query value.
     */
    @POST("feedback")
    Call<FeedbackInfo> feedbackMsg(@QueryMap Map<String, String> params, @Body RequestBody body);

    // ---- app config, update, ads ----

    @GET("app/config")
    Call<AppConfigInfoResp> getAppConfig(@Query("token") String token);

    /**
     * app/config (a GET with the token) and app/configs (a POST with a map and a body) are
     * different paths with different reply types.
     */
    @POST("app/configs")
    Call<AppConfigResp> appConfig(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * Takes no token: the ad is requested by width and height alone, both passed as text.
     */
    @GET("app/ad")
    Call<CoopenResp> coopenAd(@Query("width") String width, @Query("height") String height);

    /**
     * versionCode is sent as a string query value, so the caller converts the number.
     */
    @GET("app/update")
    Call<CheckAppUpdateInfo> checkAppUpdate(@Query("platform") String platform, @Query("versionCode") String versionCode, @Query("token") String token);

    // ---- coach and WeChat service account ----

    @GET("coach/check")
    Call<CheckPrenancyCoachResp> checkPrenancyCoach(@Query("token") String token);

    @GET("coach/thermometer")
    Call<CheckThermometerPrenancyConchResp> checkThermometerPrenancyConch(@Query("token") String token);

    @POST("wechat/service/switch")
    Call<WechatServiceSwitchResp> operateWechatServiceSwitch(@Body RequestBody body);

    /**
     * serviceQRCode and wechatServiceLinkCode below both reply with ServiceQRCodeResp; the first
     * takes the token, the second only a "code" value.
     */
    @GET("wechat/service/qrcode")
    Call<ServiceQRCodeResp> serviceQRCode(@Query("token") String token);

    @GET("wechat/service/linkCode")
    Call<ServiceQRCodeResp> wechatServiceLinkCode(@Query("code") String code);

    /**
     * WeChat status, push and husband push are all body-only POSTs, and the two pushes share
     * WechatPushResp.
     */
    @POST("wechat/status")
    Call<WechatStatusResp> getWechatStatus(@Body RequestBody body);

    @POST("wechat/push")
    Call<WechatPushResp> wechatPush(@Body RequestBody body);

    @POST("wechat/push/husband")
    Call<WechatPushResp> wechatPushHusband(@Body RequestBody body);

    /**
     * The only DELETE; Retrofit sends it without a body, with the token as the only query value.
     */
    @DELETE("wechat/relatives")
    Call<BaseModel> unbindRelatives(@Query("token") String token);

    // ---- logs (the file upload goes to the Log client) ----

    @GET("log/config")
    Call<LogConfig> logConfig(@Query("account") String account);

    /**
     * Neither part carries a token; the file part names itself, while the description part is
     * named here.
     */
    @Multipart
    @POST("log/upload")
    Call<UploadResp> uploadFileLog(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    @POST("log/record")
    Call<BaseModel> uploadLogRecord(@QueryMap Map<String, String> params, @Body RequestBody body);

    @GET("log/sts")
    Call<StsSecurityTokenInfo> getStsSecurityToken(@Query("token") String token);

    // ---- usage statistics (Permission and Statistics clients) ----

    @POST("permission/accessToken")
    Call<PermissionResp> accessToken(@Body RequestBody body);

    /**
     * The statistics calls authenticate with an "accessToken" query value rather than the user
     * "token", and all of them use PUT.
     */
    @PUT("statistics/activityDay")
    Call<ActivityDayResp> appActivityDay(@Query("accessToken") String accessToken, @Body RequestBody body);

    @PUT("statistics/userTag")
    Call<BaseModel> appUserTag(@Query("accessToken") String accessToken, @Body RequestBody body);

    /**
     * Of the four statistics calls, only activityDay and install have their own reply types;
     * userTag and common return a bare BaseModel.
     */
    @PUT("statistics/install")
    Call<InstallResp> appInstall(@Query("accessToken") String accessToken, @Body RequestBody body);

    @PUT("statistics/common")
    Call<BaseModel> statisticsCommon(@Query("accessToken") String accessToken, @Body RequestBody body);
}
