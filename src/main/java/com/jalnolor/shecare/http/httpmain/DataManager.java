/*
 * Static entry points that send each HTTP call through a retrofit client singleton and return the
 * Retrofit Call that client gives back. Methods with God, Log, Fam or Ali in the name pick the
 * matching Ext client. sendHttp, put and sendPostHttpRequestURLMap take the client as an argument,
 * and the rest use ExtBasicRetrofitClient. Nothing is stored here: each call gets its client
 * through getInstance() and passes url, body and callback on unchanged, so the typed result
 * reaches the caller only through the BaseCallback.
 */
package com.jalnolor.shecare.http.httpmain;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.BaseRetrofitClient;
import com.jalnolor.shecare.http.client.ExtAliRetrofitClient;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.client.ExtFamRetrofitClient;
import com.jalnolor.shecare.http.client.ExtGodRetrofitClient;
import com.jalnolor.shecare.http.client.ExtLogRetrofitClient;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.BatchUpLoadFileResp;
import com.jalnolor.shecare.http.model.FeedBackResp;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.http.model.UploadResp;
import com.jalnolor.shecare.http.postreq.FeedBackUploadReq;

import retrofit2.Call;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DataManager {
    /**
     * Lets the caller choose the client. The request goes through that client's post with obj as
     * the body, and the response, typed as E, goes to callback.
     */
    public static <T, E extends BaseModel> Call<E> sendHttp(BaseRetrofitClient baseRetrofitClient, String url, T obj, BaseCallback<E> callback) {
        return baseRetrofitClient.post(url, obj, callback);
    }

    /**
     * The default POST path, on the basic client. The two other overloads with this name take a
     * String or a Map of URL parameters and go through postUrl instead of post.
     */
    public static <T, E extends BaseModel> Call<E> sendPostHttpRequest(String url, T obj, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().post(url, obj, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendGodPostHttpRequest(String url, T obj, BaseCallback<E> callback) {
        return ExtGodRetrofitClient.getInstance().post(url, obj, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendLogPostHttpRequest(String url, T obj, BaseCallback<E> callback) {
        return ExtLogRetrofitClient.getInstance().post(url, obj, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendFamPostHttpRequest(String url, T obj, BaseCallback<E> callback) {
        return ExtFamRetrofitClient.getInstance().post(url, obj, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendAliPostHttpRequest(String url, T obj, BaseCallback<E> callback) {
        return ExtAliRetrofitClient.getInstance().post(url, obj, callback);
    }

    /**
     * The only method here that reaches a client's put. str is passed between url and body exactly
     * as given.
     */
    public static <T, E extends BaseModel> Call<E> put(BaseRetrofitClient baseRetrofitClient, String url, String str, T obj, BaseCallback<E> callback) {
        return baseRetrofitClient.put(url, str, obj, callback);
    }

    /**
     * Follows the same postUrl path as the Map overload of sendPostHttpRequest, but on a client
     * the caller chooses.
     */
    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMap(BaseRetrofitClient baseRetrofitClient, String url, Map<String, String> paranMap, T obj, BaseCallback<E> callback) {
        return baseRetrofitClient.postUrl(url, paranMap, obj, callback);
    }

    /**
     * Makes the same call as sendPostHttpRequest(String, Map, Object, BaseCallback): postUrl on
     * the basic client with paranMap.
     */
    public static <T, E extends BaseModel> Call<E> sendPutHttpRequest(String url, Map<String, String> paranMap, T obj, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().postUrl(url, paranMap, obj, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendPostHttpRequest(String url, String paran, T obj, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().postUrl(url, paran, obj, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendPostHttpRequest(String url, Map<String, String> paranMap, T obj, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().postUrl(url, paranMap, obj, callback);
    }

    /**
     * This overload takes its parameters as an array, and the next one takes a single String. Both
     * end in the basic client's get.
     */
    public static <E extends BaseModel> Call<E> sendGetHttpRequest(String url, String[] paran, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().get(url, paran, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendGetHttpRequest(String url, String paran, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().get(url, paran, callback);
    }

    /**
     * Parameters go as an array to the basic client's delete, the same way as the array form of
     * sendGetHttpRequest.
     */
    public static <E extends BaseModel> Call<E> sendDeleteHttpRequest(String url, String[] paran, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().delete(url, paran, callback);
    }

    /**
     * Log files go through the Log client, while uploadFile and batchUploadFile use the basic
     * client and also take a raw Map of extra fields.
     */
    public static Call<UploadResp> uploadFileLog(File file, BaseCallback<UploadResp> callback) {
        return ExtLogRetrofitClient.getInstance().uploadFileLog(file, callback);
    }

    public static Call<UpLoadFileResp> uploadFile(Map map, File file, BaseCallback<UpLoadFileResp> callback) {
        return ExtBasicRetrofitClient.getInstance().uploadFile(map, file, callback);
    }

    public static Call<BatchUpLoadFileResp> batchUploadFile(Map map, List<File> list, BaseCallback<BatchUpLoadFileResp> callback) {
        return ExtBasicRetrofitClient.getInstance().batchUploadFile(map, list, callback);
    }

    /**
     * Returns void, so there is no Call to keep or cancel. The caller learns the outcome only
     * through downloadEvent.
     */
    public static void downLoadFileByUrl(String filePath, String fileUrl, BaseRetrofitClient.IDownloadEvent downloadEvent) {
        ExtBasicRetrofitClient.getInstance().downLoadFileByUrl(filePath, fileUrl, downloadEvent);
    }

    /**
     * The feedback body is handed over as a FeedBackUploadReq object, not as a url and generic
     * body like the post helpers.
     */
    public static Call<FeedBackResp> uploadFeedback(FeedBackUploadReq resqBody, BaseCallback<FeedBackResp> callback) {
        return ExtBasicRetrofitClient.getInstance().uploadFeedBack(resqBody, callback);
    }
}
