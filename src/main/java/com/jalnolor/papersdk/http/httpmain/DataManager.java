package com.jalnolor.papersdk.http.httpmain;

import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.BaseRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.UpLoadFileResp;

import retrofit2.Call;

import java.io.File;
import java.util.Map;

/**
 * Static facade over the Retrofit clients. Methods without a client argument always go through the
 * ExtBasicRetrofitClient singleton.
 */
public class DataManager {

  /**
   * Send a Post entity request through the given client
   */
  public static <T, E extends BaseModel> Call<E> sendHttp(BaseRetrofitClient client, String url, T param, BaseCallback<E> callback) {
    // Posts through the client the caller supplies rather than the shared singleton.
    return client.post(url, param, callback);
  }

  /**
   * Encapsulated method for Get method of sending ordinary uri access request
   */
  public static <E extends BaseModel> Call<E> sendGetHttpRequest(String urlWithoutBase, String[] params, BaseCallback<E> callback) {
    // The path is relative to the singleton client's base URL, and params is passed through as
    // given.
    return ExtBasicRetrofitClient.getInstance().get(urlWithoutBase, params, callback);
  }

  /**
   * Encapsulated method of sending post ordinary uri access request method
   */
  public static <T, E extends BaseModel> Call<E> sendPostHttpRequest(String urlWithoutBase, T param, BaseCallback<E> callback) {
    return ExtBasicRetrofitClient.getInstance().post(urlWithoutBase, param, callback);
  }

  /**
   * Encapsulated method of put entity access request method
   */
  public static <T, E extends BaseModel> Call<E> put(BaseRetrofitClient client, String urlWithoutBase, String url, T param, BaseCallback<E> callback) {
    // Passes both a relative path and a URL to the client, which decides how they combine.
    return client.put(urlWithoutBase, url, param, callback);
  }

  /**
   * The uri access request POST method encapsulated by URL 'map' parameter
   */
  public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMap(BaseRetrofitClient client, String urlWithoutBase, Map<String, String> urlMap, T param, BaseCallback<E> callback) {
    // urlMap becomes query parameters, and param becomes the request body.
    return client.postUrl(urlWithoutBase, urlMap, param, callback);
  }

  /**
   * The uri access request POST method encapsulated by URL 'map' parameter
   */
  public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMapFileForm(BaseRetrofitClient client, String url, Map<String, String> urlMap, Map<String, Object> mapParams, BaseCallback<E> callback) {
    // mapParams is handed to the client to build form parts, and urlMap supplies the query string.
    return client.postUrlFileForm(url, urlMap, mapParams, callback);
  }

  /**
   * Upload file method
   *
   * @param params   map parameter
   * @param file     file
   * @param callback callback
   */
  public static Call<UpLoadFileResp> uploadFile(Map params, File file, BaseCallback<UpLoadFileResp> callback) {
    // params is a raw Map and is passed on unchecked to the singleton's upload.
    return ExtBasicRetrofitClient.getInstance().uploadFile(params, file, callback);
  }

  /**
   * Download the file method by the file url
   *
   * @param url    url
   * @param event  download progress listener
   */
  public static void downLoadFileByUrl(String bucket, String url, BaseRetrofitClient.IDownloadEvent event) {
    // Progress and completion are reported through the event listener instead of a returned call,
    // so the caller cannot cancel the download through this method.
    ExtBasicRetrofitClient.getInstance().downLoadFileByUrl(bucket, url, event);
  }
}
