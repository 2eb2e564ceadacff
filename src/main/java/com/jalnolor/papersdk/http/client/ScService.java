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

import h.e0;
import h.g0;
import h.y;

import j.b;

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

/**
 * Retrofit service for the SaaS endpoints. Paths have no leading slash, so Retrofit resolves them
 * against the base URL and keeps any path the base URL ends with.
 */
public interface ScService {

    /**
     * JSON endpoints declare the content type themselves, so the body passed in must already hold
     * serialized JSON of that type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("papercut-check-result")
    b<BaseModel> saasPaperCheckResult(@Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysis")
    b<PaperAnalysisResp> saasPaperAnalysis(@QueryMap Map<String, String> map, @Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisChange")
    b<PaperAnalysisResp> saasPaperAnalysisChange(@QueryMap Map<String, String> map, @Body e0 body);

    /**
     * Multipart endpoints take the query parameters, a map of named text parts and one file part.
     * The part map's keys become the form field names.
     */
    @Multipart
    @POST("custom/paper/saasPaperAnalysisChangeForm")
    b<PaperAnalysisResp> saasPaperAnalysisChangeForm(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    @Multipart
    @POST("custom/paper/saasPaperAnalysisChangeFormHcg")
    b<PaperAnalysisResp> saasPaperAnalysisChangeFormHcg(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    @Multipart
    @POST("custom/paper/saasPaperAnalysisForm")
    b<PaperAnalysisResp> saasPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    @Multipart
    @POST("custom/paper/saasPaperPanoramaUploadForm")
    b<BaseModel> saasPaperPanoramaUploadForm(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    /**
     * The hcg and card variants take the same form shape as saasPaperAnalysisForm and differ only
     * in path and in the model the server applies.
     */
    @Multipart
    @POST("custom/paper/hcg-analysis-form")
    b<PaperAnalysisResp> saasHcgPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    @Multipart
    @POST("custom/paper/saas-card-analysis-form-v4")
    b<PaperAnalysisResp> saasCardPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    @Multipart
    @POST("custom/paper/saas-card-analysis-form-v5-hcg")
    b<PaperAnalysisResp> saasHcgCardPaperAnalysisForm(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisSessionClose")
    b<BaseModel> saasPaperAnalysisSessionClose(@QueryMap Map<String, String> map, @Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperPanoramaUpload")
    b<BaseModel> saasPaperPanoramaUpload(@QueryMap Map<String, String> map, @Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasYunchengBarcodeCheck")
    b<PaperBarcodeResp> saasYunchengBarcodeCheck(@QueryMap Map<String, String> map, @Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperFeedback")
    b<BaseModel> saasPaperFeedback(@QueryMap Map<String, String> map, @Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleAnalysis")
    b<PaperCycleAnalysisResp> paperCycleAnalysis(@QueryMap Map<String, String> map, @Body e0 body);

    /**
     * This endpoint has a different path, but its request and response shape match the other form
     * analyses.
     */
    @Multipart
    @POST("custom/paper/saas-yc-paper-analysis-form-v2")
    b<PaperAnalysisResp> saasYcPaperAnalysisV2(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    /**
     * Form upload like the others, but the response is parsed as PaperTypeAnalysisResp rather than
     * PaperAnalysisResp.
     */
    @Multipart
    @POST("custom/paper/saasPaperTypeAnalysisForm")
    b<PaperTypeAnalysisResp> paperTypeAnalysis(@QueryMap Map<String, String> map, @PartMap Map<String, e0> map2, @Part y.c_2 file);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleAnalysisV2")
    b<PaperCycleAnalysisResp> paperRatioCycleAnalysis(@QueryMap Map<String, String> map, @Body e0 body);

    /**
     * Multi-cycle analysis returns a list-shaped response model, unlike the single-cycle
     * endpoints.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperMultyCycleAnalysisV5")
    b<PaperCyclesAnalysisResp> paperCyclesAnalysis(@QueryMap Map<String, String> map, @Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperMultyCycleHcgAnalysis")
    b<PaperCycleHcgAnalysisResp> paperCycleHcgAnalysis(@QueryMap Map<String, String> map, @Body e0 body);

    /**
     * The auth key request carries the same query map and body shape as the analysis calls.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getAuthKey")
    b<ScAuthResp> getAuthKey(@QueryMap Map<String, String> map, @Body e0 body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getConfig")
    b<SaasConfigResp> getSaasConfig(@QueryMap Map<String, String> map, @Body e0 body);

    /**
     * This is the only PUT endpoint. Its description part is named explicitly, while the file part
     * takes its name from the part itself.
     */
    @PUT("api/file/upload-sync")
    @Multipart
    b<UpLoadFileResp> uploadFile(@QueryMap Map<String, String> map, @Part("description") e0 description, @Part y.c_2 file);

    @GET
    b<g0> downloadFileByUrl(@Url String str);
}
