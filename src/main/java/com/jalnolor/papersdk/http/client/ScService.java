/*
 * Declares the Retrofit endpoints this SDK calls, each one returning a Call that does nothing
 * until the caller executes or enqueues it. Most paths are relative with no leading slash, so they
 * resolve against the Retrofit base URL's path. Requests take one of three shapes: a JSON body
 * with fixed headers, a multipart form with named fields plus one file part, or a plain GET whose
 * whole address comes from the argument. On every method that has a QueryMap, its entries become
 * query parameters on that request.
 */
package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.http.respmodel.ScAuthResp;
import com.jalnolor.papersdk.http.respmodel.UpLoadFileResp;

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
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ScService {

    /**
     * The only JSON endpoint with no QueryMap, and its path has no "custom/" prefix, so it sits
     * directly under the base URL.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("papercut-check-result")
    Call<BaseModel> saasPaperCheckResult(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysis")
    Call<PaperAnalysisResp> saasPaperAnalysis(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisChange")
    Call<PaperAnalysisResp> saasPaperAnalysisChange(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Multipart
    @POST("custom/paper/saasPaperAnalysisChangeForm")
    Call<PaperAnalysisResp> saasPaperAnalysisChangeForm(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    /**
     * Same multipart shape as saasPaperAnalysisChangeForm; only the path differs.
     */
    @Multipart
    @POST("custom/paper/saasPaperAnalysisChangeFormHcg")
    Call<PaperAnalysisResp> saasPaperAnalysisChangeFormHcg(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasPaperAnalysisForm")
    Call<PaperAnalysisResp> saasPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    /**
     * Same multipart shape as the analysis forms, but the answer is read only as a BaseModel, with
     * no analysis result.
     */
    @Multipart
    @POST("custom/paper/saasPaperPanoramaUploadForm")
    Call<BaseModel> saasPaperPanoramaUploadForm(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    /**
     * Shares the multipart shape and PaperAnalysisResp with the other analysis forms.
     */
    @Multipart
    @POST("custom/paper/hcg-analysis-form")
    Call<PaperAnalysisResp> saasHcgPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    /**
     * Multipart like the others, posted to the v4 card form path.
     */
    @Multipart
    @POST("custom/paper/saas-card-analysis-form-v4")
    Call<PaperAnalysisResp> saasCardPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    /**
     * Multipart like the others, posted to the v5 card form path.
     */
    @Multipart
    @POST("custom/paper/saas-card-analysis-form-v5-hcg")
    Call<PaperAnalysisResp> saasHcgCardPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisSessionClose")
    Call<BaseModel> saasPaperAnalysisSessionClose(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperPanoramaUpload")
    Call<BaseModel> saasPaperPanoramaUpload(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasYunchengBarcodeCheck")
    Call<PaperBarcodeResp> saasYunchengBarcodeCheck(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperFeedback")
    Call<BaseModel> saasPaperFeedback(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleAnalysis")
    Call<PaperCycleAnalysisResp> paperCycleAnalysis(@QueryMap Map<String, String> map, @Body RequestBody body);

    /**
     * Multipart like the others; its response is parsed into PaperAnalysisResp.
     */
    @Multipart
    @POST("custom/paper/saas-yc-paper-analysis-form-v2")
    Call<PaperAnalysisResp> saasYcPaperAnalysisV2(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    /**
     * The only multipart endpoint whose answer is parsed as PaperTypeAnalysisResp.
     */
    @Multipart
    @POST("custom/paper/saasPaperTypeAnalysisForm")
    Call<PaperTypeAnalysisResp> paperTypeAnalysis(@QueryMap Map<String, String> map, @PartMap Map<String, RequestBody> map2, @Part MultipartBody.Part file);

    /**
     * Posts to the V2 cycle path but reuses PaperCycleAnalysisResp, so both cycle calls share one
     * response model.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleAnalysisV2")
    Call<PaperCycleAnalysisResp> paperRatioCycleAnalysis(@QueryMap Map<String, String> map, @Body RequestBody body);

    /**
     * The answer holds multiple cycles, parsed into PaperCyclesAnalysisResp rather than the
     * single-cycle model.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperMultyCycleAnalysisV5")
    Call<PaperCyclesAnalysisResp> paperCyclesAnalysis(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperMultyCycleHcgAnalysis")
    Call<PaperCycleHcgAnalysisResp> paperCycleHcgAnalysis(@QueryMap Map<String, String> map, @Body RequestBody body);

    /**
     * Sits under custom/auth instead of custom/paper, so it resolves to a different path segment
     * below the same base URL.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getAuthKey")
    Call<ScAuthResp> getAuthKey(@QueryMap Map<String, String> map, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getConfig")
    Call<SaasConfigResp> getSaasConfig(@QueryMap Map<String, String> map, @Body RequestBody body);

    @PUT("api/file/upload-sync")
    @Multipart
    Call<UpLoadFileResp> uploadFile(@QueryMap Map<String, String> map, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String str);
}
