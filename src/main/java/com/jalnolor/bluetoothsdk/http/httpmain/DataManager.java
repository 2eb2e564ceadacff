/*
 * Static entry points that forward HTTP work to the one client returned by
 * ExtBasicRetrofitClient.getInstance(). Each post method passes its endpoint name, optional URL
 * map, body or form data and callback straight through and returns the Retrofit Call. The caller
 * can then cancel the request. downLoadFileByUrl forwards a download with its save path and
 * listener. No state is held here.
 */
package com.jalnolor.bluetoothsdk.http.httpmain;

import com.jalnolor.bluetoothsdk.http.client.BaseCallback;
import com.jalnolor.bluetoothsdk.http.client.BaseRetrofitClient;
import com.jalnolor.bluetoothsdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.bluetoothsdk.http.respmodel.BaseModel;

import retrofit2.Call;

import java.util.Map;

public class DataManager {

    /**
     * @param mapper   目标接口
     * @param request  请求的实体
     * @param callback 回调
     * @param <T> 请求的实体
     * @param <E> 返回的实体
     */
    public static <T, E extends BaseModel> Call<E> sendPostHttpRequest(String mapper, T request, BaseCallback<E> callback) {
        // The response type E comes from the callback's type argument and must extend BaseModel.
        return ExtBasicRetrofitClient.getInstance().post(mapper, request, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMap(String mapper,Map<String,String> map, T request, BaseCallback<E> callback) {
        // The map travels with the mapper to postUrl; how it is applied is decided by the client.
        return ExtBasicRetrofitClient.getInstance().postUrl(mapper,map, request, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMapFileForm(String mapper,Map<String,String> map, Map<String, Object> formData, BaseCallback<E> callback) {
        // Form fields are given as names mapped to arbitrary objects instead of a typed request
        // body.
        return ExtBasicRetrofitClient.getInstance().postUrlFileForm(mapper,map, formData, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMapForm(String mapper,Map<String,String> map, T request, BaseCallback<E> callback) {
        // Calls the same postUrl as sendPostHttpRequestURLMap, so both send the same request for
        // the same arguments.
        return ExtBasicRetrofitClient.getInstance().postUrl(mapper,map, request, callback);
    }
    /**
     * 根据事物的url下载文件
     *
     * @param url
     * @param saveFilePath
     * @param downloadCallback
     */

    public static void downLoadFileByUrl(String url, String saveFilePath, BaseRetrofitClient.IDownloadEvent downloadCallback) {


        // Nothing is returned; progress and outcome arrive only through downloadCallback.
        ExtBasicRetrofitClient.getInstance().downLoadFileByUrl(url, saveFilePath, downloadCallback);
    }



}
