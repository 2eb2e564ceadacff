/*
 * Retrofit interface whose relative paths resolve against the base URL given to
 * initRetrofitClient. BaseRetrofitClient's request methods find these methods by name and exact
 * parameter types through reflection, so renaming one or changing its parameters breaks those
 * lookups at runtime.
 */
package com.jalnolor.bluetoothsdk.http.client;

import com.jalnolor.bluetoothsdk.http.respmodel.BaseModel;
import com.jalnolor.bluetoothsdk.http.respmodel.CheckFirmwareVersionResp;
import com.jalnolor.bluetoothsdk.http.respmodel.ScAuthResp;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.Call;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ScService {

    @Headers({ "Content-Type: application/json", "Accept: application/json" })
    @POST("custom/auth/author")
    Call<ScAuthResp> checkAuth(@QueryMap Map<String, String> headerMap, @Body RequestBody requestBody);

    @Headers({ "Content-Type: application/json", "Accept: application/json" })
    @POST("custom/ble/firmwareVersion")
    Call<CheckFirmwareVersionResp> checkFirmwareVersion(@QueryMap Map<String, String> headerMap, @Body RequestBody requestBody);

    /**
     * Multipart request: params become named text parts, and file is the single file part built in
     * postUrlFileForm.
     */
    @POST("custom/ble/fetalHeart/saveRecord")
    @Multipart
    Call<BaseModel> saasFetalHeartRecordForm(@QueryMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);
}
