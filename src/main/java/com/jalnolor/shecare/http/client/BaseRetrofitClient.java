/*
 * Builds the app's Retrofit stack and offers generic helpers that call SCService endpoints by
 * method name through reflection, enqueueing each Call with the caller's BaseCallback.
 * initRetrofitClient must run first. It creates two Retrofit instances, each over its own OkHttp
 * client with the same interceptors: one for the given base URL, with callbacks on the main
 * thread, and one for the login base URL, which setNewToken uses. Every response passes through
 * TokenInterceptor, which reads JSON bodies for a code field. On 10007 it calls setNewToken
 * synchronously, patches the token query parameter and resends; on 10009 it posts an EventBus
 * event. The get, post, put, delete and upload helpers return the enqueued Call, or null when the
 * lookup or invocation throws, and downloads stream the body to a file on an io thread.
 */
package com.jalnolor.shecare.http.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.bean.SignInOtherDeviceEvent;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.net.ValidationUtils;
import com.jalnolor.shecare.common.net.DeviceInfoHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.BatchUpLoadFileResp;
import com.jalnolor.shecare.http.model.FeedBackResp;
import com.jalnolor.shecare.http.model.GodLoginInfo;
import com.jalnolor.shecare.http.model.MyLoginInfo;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.http.model.UploadResp;
import com.jalnolor.shecare.http.postreq.FeedBackUploadReq;
import com.jalnolor.shecare.http.postreq.GodLoginReq;
import com.jalnolor.shecare.http.postreq.LoginReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * ---------------Java---------------<br>
 * Name: BaseRetrofitClient.java<br>
 * Description: 网络请求基础类<br>
 * ---------------Java---------------
 */
public abstract class BaseRetrofitClient {

    /**
     * Assigned anew on each refresh in the non-god, non-readonly, non-fam branch of setNewToken
     * and used there to read the third-party ID; nothing else in the class reads it.
     */
    private UserDataDao dbManager;//进行sqlite存取的辅助类实例
    /**
     * Created in initRetrofitClient and returned by requestHttp; all reflective get, post, put and
     * delete helpers call endpoints on it, so it is null until initRetrofitClient has run.
     */
    protected SCService service;
    /**
     * Main Retrofit on the base URL passed to initRetrofitClient; the upload and download methods
     * call retrofit.create for a fresh SCService proxy instead of reusing service.
     */
    protected Retrofit retrofit;
    /**
     * Proxy over loginRetrofit, returned by requestLoginHttp; in this class only setNewToken sends
     * requests through it.
     */
    protected SCService loginService;
    /**
     * Always built on UrlConstants.getBaseUrlPath() whatever base URL is passed, and without a
     * callback executor; setNewToken uses it only with synchronous execute.
     */
    protected Retrofit loginRetrofit;

    /**
     * Added first on both OkHttp clients, so it runs outermost: it rewrites headers before the
     * logging interceptor sees the request, and it receives the final response. It inspects JSON
     * bodies and may resend the request once after a token refresh.
     */
    private class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            // The User-Agent header is removed before it is added, so the AppSession value
            // replaces any User-Agent already on the request; Device-Token is added to every
            // request.
            String userAgent = AppSession.getInstance().getUserAgent();
            Request request = chain.request();
            Request newRequest = request.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .addHeader("Device-Token", DeviceInfoHelper.getDeviceId())
                    .method(request.method(), request.body())
                    .build();
            // The rewritten request goes on to the logging interceptor and the network; the
            // response that comes back is the one the code check below inspects.
            final Response response = chain.proceed(newRequest);
            ResponseBody responseBody = response.body();

            MediaType mediaType = responseBody.contentType();
            // Reading the body consumes it, so the same bytes are rebuilt into a fresh body on the
            // way out; any path that returns the original response would hand back an
            // already-drained stream. A null body here would throw before the try block below.
            byte[] bodyBytes = responseBody.bytes();  //获取内容
            // Uses the charset declared in the content type and falls back to UTF-8 when there is
            // no content type or no charset parameter; for example, "application/json" with no
            // charset is decoded as UTF-8.
            Charset bodyCharset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
            String json = new String(bodyBytes, bodyCharset);

            // code==10007时重新获取token，再重发请求
            try {
                // Only bodies whose media subtype is exactly "json" are parsed. "application/json"
                // qualifies, while "text/plain" or "application/problem+json" (subtype
                // "problem+json") pass through untouched.
                if ((mediaType != null) &&
                        (TextUtils.equals(mediaType.subtype(), "json"))) {
                    // A body that is not a JSON object, such as an array or malformed text, throws
                    // JSONException into the catch below, which only logs; the response is still
                    // returned rebuilt.
                    JSONObject respJO = new JSONObject(json);
                    // isNull is true both when "code" is absent and when it is JSON null, so such
                    // bodies skip the check; getInt also accepts a numeric string such as "10007".
                    if (!respJO.isNull("code")) {
                        int respCode = respJO.getInt("code");
                        AppLogger.i("拦截到接口respCode:" + respCode);
                        // setNewToken runs synchronously on this OkHttp thread, blocking the call
                        // while its login request executes, and then the request is resent once.
                        // The retry's response is returned as is; this interceptor does not
                        // inspect it again, because chain.proceed only goes further down the
                        // chain.
                        if (respCode == 10007) {
                            // setNewToken catches its own failures, and readonly and fam builds
                            // refresh nothing, so the resend happens even when no new token was
                            // stored; the retried URL then carries whatever token AppSession
                            // already holds.
                            setNewToken();
                            e0Comment:
                            {
                            }
                            // The retried request is built from the original one, so the
                            // User-Agent and Device-Token headers added above and any other
                            // original headers are carried over. A body that can be written only
                            // once cannot be sent a second time here.
                            RequestBody oldRequestBody = newRequest.body();
                            HttpUrl oldUrl = newRequest.url();
                            // Defaults to the original URL, so a request without a non-empty token
                            // query parameter, or sent while AppSession holds no token, is resent
                            // with its URL unchanged.
                            HttpUrl newModifieUrl = oldUrl;
                            //不为空才替换
                            if (!TextUtils.isEmpty(oldUrl.queryParameter("token")) && !TextUtils.isEmpty(AppSession.getInstance().getAuthToken())) {
                                //用新的token替换url中的token参数
                                newModifieUrl = newRequest.url().newBuilder().setQueryParameter("token", AppSession.getInstance().getAuthToken()).build();
                            }
                            // Example: GET /x?token=old with session token "new" is resent as GET
                            // /x?token=new, with the same method and the same body object as the
                            // first attempt.
                            return chain.proceed(newRequest.newBuilder().method(newRequest.method(), oldRequestBody).url(newModifieUrl).build());
                        } else if (respCode == 10009) {
                            //在其它设备登录，通知用户重新登录
                            AppLogger.i("215在其它设备登录,通知用户重新登录");
                            // Posted from the OkHttp thread, and the response is still returned to
                            // the caller as normal; subscribers of SignInOtherDeviceEvent decide
                            // what follows.
                            EventBus.getDefault().post(new SignInOtherDeviceEvent());
                        }
                    }
                }
            } catch (Exception e) {
                // Reached on JSON parse errors and on any exception from the retry's
                // chain.proceed. In that case the retry is abandoned, and the first response,
                // rebuilt from its saved bytes, is returned instead.
                AppLogger.i(newRequest.toString() + " " + json);
                AppLogger.i("TokenInterceptor出现异常:" + e.getMessage());
            }

            // 内容已被读取，重新构建response返回
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, bodyBytes))
                    .build();
        }
    }

    /**
     * HTTPS
     */
    private HostnameVerifier getHostnameVerifier() {
        // The platform's default verifier from HttpsURLConnection; getOkHttpClient installs it
        // outside its try block, so it is set even when the socket factory setup fails.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * HTTPS
     */
    private SSLSocketFactory getSSLSocketFactory() {
        // Builds a context over the default trust managers from getTrustManager and passes null
        // key managers, so no client certificate is presented. Any failure is rethrown unchecked,
        // and getOkHttpClient catches it.
        try {
            TrustManager[] trustManagers = getTrustManager();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            /*
             * 参数解析：
             * 第一个参数是密钥管理器，传空使用默认
             * 第二个参数是信任证书管理器
             * 最后一个参数是随机数
             */
            sslContext.init(null, trustManagers, new SecureRandom());
            //返回 SSLSocketFactory用于安全套接字工厂为了创建SSL套接字
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //拦截器，返回HttpLoggingInterceptor拦截器
    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Each log line goes to logcat at debug level under the tag
                // "HttpLoggingInterceptor".
                Log.d("HttpLoggingInterceptor", "OkHttpMessage:" + message);
            }
        });
        // BASIC writes only the request line and the response status line, with duration and size;
        // headers and bodies are not logged.
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }

    /**
     * 设置OkHttp
     *
     * @return OkHttpClient
     */
    private OkHttpClient getOkHttpClient() {
        // Each call builds a separate client; initRetrofitClient calls it twice, once for each
        // Retrofit, so the main and login requests do not share a client instance.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Order matters. TokenInterceptor comes before the logging interceptor, so the log shows
        // the headers it adds, and a 10007 retry is logged as a separate request.
        builder.addInterceptor(new TokenInterceptor())                        //添加拦截器
                .addInterceptor(getHttpLoggingInterceptor());

        try {
            TrustManager[] trustManagers = getTrustManager();
            // OkHttp's sslSocketFactory(factory, trustManager) needs one X509TrustManager, so
            // anything else throws. The catch below then leaves the builder on OkHttp's default
            // socket factory and trust setup.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            builder.sslSocketFactory(getSSLSocketFactory(), trustManager);
        } catch (Exception e) {
            e.getMessage();
        }
        //校验主机名
        builder.hostnameVerifier(getHostnameVerifier());
        return builder.build();
    }

    /**
     * 系统默认的证书信任管理器
     */
    private TrustManager[] getTrustManager() throws GeneralSecurityException {
        // Initialising with a null KeyStore makes the factory use the platform's default trusted
        // CA store; getOkHttpClient checks that exactly one X509TrustManager comes back.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * 反射调用方法
     *
     * @param interFace    调用对象
     * @param methodName   方法名
     * @param methodParams 方法参数，参数类型取自各参数的实际类型
     * @param <T>          接口类型
     * @return 方法返回值
     * @throws Exception 方法不存在或者参数不匹配
     */
    private <T> Object invokeMethod(T interFace, String methodName, Object[] methodParams)
            throws Exception {
        // Parameter types come from each argument's runtime class, and getMethod needs an exact
        // public signature match. For example, {"a","b"} looks up name(String, String); a
        // declaration taking Object or a primitive is not found, and NoSuchMethodException is
        // thrown.
        Method method;
        // 获得类
        Class<?> explainCls = interFace.getClass();
        // 获取参数类型数组
        Class[] methodParamsClsArr = new Class[methodParams.length];
        // A null element throws NullPointerException at getClass; the calling helper catches it,
        // logs it and returns null.
        for (int i = 0; i < methodParams.length; i++) {
            methodParamsClsArr[i] = methodParams[i].getClass();
        }

        // 获得方法,第一个参数：方法名字，第二个参数参数类型数组
        method = explainCls.getMethod(methodName, methodParamsClsArr);
        // The call goes through the SCService proxy, so the result is the Retrofit Call for that
        // endpoint; nothing is sent until the caller enqueues it.
        return method.invoke(interFace, methodParams);
    }

    /**
     * 初始化
     *
     * @param baseUrl 基础URL
     */
    protected void initRetrofitClient(String baseUrl) {
        // Builds only while retrofit is still null. Once it is set, later calls do nothing,
        // whatever base URL they pass, so the first base URL stays in effect for this instance.
        if (retrofit == null || service == null) {
            if (retrofit == null) {
                // Callbacks run on the main thread, as Retrofit does on a device (it only picks
                // that by itself on the Dalvik VM).
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl) //设置基础URL
                        .addConverterFactory(GsonConverterFactory.create(RetrofitGson.buildGson())) //使用Gson转换
                        .client(getOkHttpClient())                      //设置OkHttp
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
                // Because service comes from this Retrofit, every reflective helper has its
                // callbacks delivered on the main thread through the executor above.
                service = retrofit.create(SCService.class);

                // Uses the login base URL rather than the baseUrl argument, on a second client
                // with the same interceptors, so login requests also pass through
                // TokenInterceptor.
                loginRetrofit = new Retrofit.Builder()
                        .baseUrl(UrlConstants.getBaseUrlPath()) //设置基础URL
                        .addConverterFactory(GsonConverterFactory.create(RetrofitGson.buildGson())) //使用Gson转换
                        .client(getOkHttpClient())                      //设置OkHttp
                        .build();
                loginService = loginRetrofit.create(SCService.class);
            }
        }
    }

    /**
     * 上传单个文件
     *
     * @param params
     * @param file
     * @param callback
     * @return
     */
    public Call<UpLoadFileResp> uploadFile(Map params, File file, BaseCallback<UpLoadFileResp> callback) {

        // 创建表单字段内容RequestBody
        // "multipart/form-data" 是一个 MIME 类型，用于指示 HTTP 请求的内容包含多个部分（parts），通常用于文件上传。
        // RequestBody 是 OkHttp 中的一个类，用于表示 HTTP 请求的主体。它可以包含文本内容、文件内容等。
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");

        // 创建文件类型的RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

        // 创建MultipartBody.Part
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Stays null unless the lookup and invocation succeed. getDeclaredMethod needs a
        // declaration taking exactly (Map, RequestBody, MultipartBody.Part), in that order.
        Call<UpLoadFileResp> call = null;
        String name = "uploadFile";
        try {
            Method method = SCService.class.getDeclaredMethod(name, Map.class, RequestBody.class, MultipartBody.Part.class);
            // The callback is enqueued here, so the caller must not enqueue or execute the
            // returned Call again; Retrofit throws when a Call is executed twice.
            call = (Call<UpLoadFileResp>) method.invoke(retrofit.create(SCService.class), params, description, body);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        }
        return call;
    }

    /**
     * 上传多个文件
     *
     * @param params
     * @param fileList
     * @param callback
     * @return
     */
    public Call<BatchUpLoadFileResp> batchUploadFile(Map params, List<File> fileList, BaseCallback<BatchUpLoadFileResp> callback) {

        // 创建MultipartBody.Part数组来容纳多个文件
        MultipartBody.Part[] parts = new MultipartBody.Part[fileList.size()];

        // Makes one part per file, all under the same form name "files" and each carrying its
        // file's own name; the array order follows the list order.
        for (int i = 0; i < parts.length; i++) {
            File file = fileList.get(i);
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
            parts[i] = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
        }

        Call<BatchUpLoadFileResp> call = null;
        String name = "batchUploadFile";
        try {
            // params and parts are passed to invoke as two separate arguments, so the Part array
            // reaches the Part[] parameter as one value instead of being spread.
            Method method = SCService.class.getDeclaredMethod(name, Map.class, MultipartBody.Part[].class);
            call = (Call<BatchUpLoadFileResp>) method.invoke(retrofit.create(SCService.class), params, parts);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        }
        return call;
    }

    /**
     * 反馈上传图片请求
     *
     * @param feedBackUploadReq
     * @param callback
     */
    public Call<FeedBackResp> uploadFeedBack(FeedBackUploadReq feedBackUploadReq, BaseCallback<FeedBackResp> callback) {

        // Each text field becomes its own part. A null auth token, title or feedback string makes
        // RequestBody.create throw here, before the try, so the exception reaches the caller; the
        // channel goes through String.valueOf first.
        RequestBody authTokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), feedBackUploadReq.getAuthToken());
        RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), feedBackUploadReq.getTitle());
        RequestBody feedBackBody = RequestBody.create(MediaType.parse("multipart/form-data"), feedBackUploadReq.getFeedback());
        RequestBody channelBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(feedBackUploadReq.getChannel()));

        // 创建MultipartBody.Part数组来容纳多个文件
        MultipartBody.Part[] parts = new MultipartBody.Part[(feedBackUploadReq.getFiles() == null || feedBackUploadReq.getFiles().isEmpty()) ? 0 : feedBackUploadReq.getFiles().size()];

        // A null or empty file list leaves a zero-length array, so the request carries only the
        // four text parts.
        if (feedBackUploadReq.getFiles() != null && !feedBackUploadReq.getFiles().isEmpty()) {
            List<File> fileList = feedBackUploadReq.getFiles();

            for (int i = 0; i < parts.length; i++) {
                File file = fileList.get(i);
                RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
                parts[i] = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            }
        }

        Call<FeedBackResp> call = null;
        String name = "feedBackUploadImg";
        try {
            Method method = SCService.class.getDeclaredMethod(name,
                    RequestBody.class, RequestBody.class, RequestBody.class, RequestBody.class, MultipartBody.Part[].class);
            // The argument order must match the feedBackUploadImg declaration: token, title,
            // feedback, channel, then the file parts.
            call = (Call<FeedBackResp>) method.invoke(retrofit.create(SCService.class), authTokenBody, titleBody, feedBackBody, channelBody, parts);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("上传意见反馈出现异常:" + e.getMessage());
        }
        return call;
    }

    /**
     * 上传log文件
     *
     * @param file
     * @param callback
     * @return
     */
    public Call<UploadResp> uploadFileLog(File file, BaseCallback<UploadResp> callback) {

        // 创建表单字段内容RequestBody
        // "multipart/form-data" 是一个 MIME 类型，用于指示 HTTP 请求的内容包含多个部分（parts），通常用于文件上传。
        // RequestBody 是 OkHttp 中的一个类，用于表示 HTTP 请求的主体。它可以包含文本内容、文件内容等。
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");

        // 创建文件类型的RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

        // 创建MultipartBody.Part
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", AppSession.getInstance().getUserName() + ".txt", requestFile);

        // The log part is sent with the session user name plus ".txt" as its file name, not the
        // local file's name; for example, the user name "user1" sends "user1.txt".
        Call<UploadResp> call = null;
        String name = "uploadFileLog";
        try {
            Method method = SCService.class.getDeclaredMethod(name, RequestBody.class, MultipartBody.Part.class);
            call = (Call<UploadResp>) method.invoke(retrofit.create(SCService.class), description, body);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        }
        return call;
    }

    /**
     * 下载单个文件
     *
     * @param filePath 保存路径
     * @param fileUrl  文件地址
     * @param callback 下载回调
     */
    public void downLoadFileByUrl(String filePath, String fileUrl, IDownloadEvent callback) {
        // Each download creates a new proxy from the main retrofit, so onResponse and onFailure
        // arrive on the main thread. The callback may be null, and each path checks it before
        // calling it.
        retrofit.create(SCService.class).downloadFileByUrl(fileUrl).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        // The body is passed on without checking the status code; on an error
                        // response body() is null and writeToSD reports failure. The streamed body
                        // is read and written on an io thread, not on the main thread that delivers
                        // this callback; success and fail are called on that io thread.
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                if (writeToSD(filePath, response.body())) {
                                    if (callback != null)
                                        callback.success();
                                } else {
                                    if (callback != null)
                                        callback.fail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Covers network errors and cancellation, and calls fail on the main
                        // thread, unlike the io-thread calls in onResponse.
                        if (callback != null)
                            callback.fail();
                    }
                }
        );
    }

    /**
     * 写文件到磁盘，实现下载功能
     * 存放到SD卡
     */
    private boolean writeToSD(String filePath, ResponseBody body) {
        // Returns true only after every byte has been copied and flushed; any exception, including
        // one from a null body, gives false. Any existing file at filePath is deleted first, so
        // after a failure the old file is gone.
        try {
            File filePdf = new File(filePath);
            if (filePdf.exists()) {
                filePdf.delete();
            }
            InputStream is = null;
            // Copies in chunks of up to 4096 bytes until read returns -1; for example, a
            // 10000-byte body needs at least three reads, such as 4096, 4096 and 1808.
            byte[] buf = new byte[4096];
            int len;
            OutputStream os = null;
            try {
                body.contentLength();
                is = body.byteStream();
                os = new FileOutputStream(filePdf);
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.flush();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // Both streams are closed in finally. An IOException from close reaches the outer
                // catch and turns a finished copy into false.
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 下载回调
     */
    public interface IDownloadEvent {
        /**
         * Called on an io-scheduler thread after the whole body has been written to the file.
         */
        void success();

        /**
         * Called on the io thread when writing fails, including a null body from an error status,
         * or on the main thread from onFailure.
         */
        void fail();
    }

    /**
     * get请求
     *
     * @param methodName   接口里的方法名字
     * @param methodParams 方法参数数组
     * @param callback     回调
     * @return
     */
    @SuppressWarnings("unchecked")
    public <E extends BaseModel> Call<E> get(
            String methodName,
            String[] methodParams,
            BaseCallback<E> callback) {
        // The endpoint is found from the runtime class of each string, so only SCService methods
        // whose parameters are all String, one per element, match.
        Call<E> call = null;
        try {
            // requestHttp() returns service, so initRetrofitClient must have run first; otherwise
            // invokeMethod hits NullPointerException on null, which is caught and logged, and null
            // is returned.
            call = (Call<E>) invokeMethod(requestHttp(), methodName, methodParams);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.i("出现异常:" + methodName + "----" + e.getMessage());
        }
        return call;
    }

    /**
     * get请求，带一个url参数
     *
     * @param methodName 接口里的方法名字
     * @param urlParam   url参数
     * @param callback   回调
     * @return
     */
    public <T, E extends BaseModel> Call<E> get(String methodName, String urlParam, BaseCallback<E> callback) {
        // The class is read outside the try, so a null urlParam throws NullPointerException to the
        // caller instead of being logged; the lookup is for a single String parameter.
        Class<?> cls = urlParam.getClass();
        Call<E> call = null;
        try {
            Method method = SCService.class.getDeclaredMethod(methodName, cls);
            call = (Call<E>) method.invoke(requestHttp(), urlParam);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.i("出现异常:" + methodName + " " + e.getMessage());
        }
        return call;
    }

    /**
     * add http request
     *
     * @param methodName with http request params
     * @param urlParams
     * @param postBody
     * @param callback
     * @param <T>
     * @param <E>
     */
    public <T, E extends BaseModel> Call<E> postUrl(String methodName, String urlParams, T postBody, BaseCallback<E> callback) {
        // postBody is turned into JSON before the lookup; the endpoint must be declared exactly as
        // (String, RequestBody).
        RequestBody requestBody = getRequestBody(postBody);
        Call<E> call = null;
        try {
            Method method = SCService.class.getDeclaredMethod(methodName, String.class, RequestBody.class);
            call = (Call<E>) method.invoke(requestHttp(), urlParams, requestBody);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + methodName + " " + e.getMessage());
        }
        return call;
    }

    /**
     * add http request
     *
     * @param methodName with http request
     * @param urlParams
     * @param postBody
     * @param callback
     * @param <T>
     * @param <E>
     * @return
     */
    public <T, E extends BaseModel> Call<E> putUrl(String methodName, Map<String, String> urlParams, T postBody, BaseCallback<E> callback) {
        // Same body as the Map overload of postUrl; which HTTP method is sent depends only on how
        // the named SCService method is declared.
        RequestBody requestBody = getRequestBody(postBody);
        Call<E> call = null;
        try {
            Method method = SCService.class.getDeclaredMethod(methodName, Map.class, RequestBody.class);
            call = (Call<E>) method.invoke(requestHttp(), urlParams, requestBody);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + methodName + " " + e.getMessage());
        }
        return call;
    }

    /**
     * 带url参数的POST请求
     *
     * @param urlParams urlParams
     * @param postBody  请求参数
     * @param callback  回调
     * @return
     */
    public <T, E extends BaseModel> Call<E> postUrl(String methodName, Map<String, String> urlParams, T postBody, BaseCallback<E> callback) {
        RequestBody requestBody = getRequestBody(postBody);
        Call<E> call = null;
        try {
            // Map.class matches a parameter declared as Map, not HashMap; generic type arguments
            // play no part in the match.
            Method method = SCService.class.getDeclaredMethod(methodName, Map.class, RequestBody.class);
            call = (Call<E>) method.invoke(requestHttp(), urlParams, requestBody);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + methodName + " " + e.getMessage());
        }
        return call;
    }

    /**
     * POST请求
     *
     * @param postBody  请求参数
     * @param callback  回调
     * @return
     */
    public <T, E extends BaseModel> Call<E> post(String methodName, T postBody, BaseCallback<E> callback) {
        RequestBody requestBody = getRequestBody(postBody);
        Call<E> call = null;
        try {
            // The endpoint must take a single RequestBody parameter; unlike postUrl, no URL
            // parameter is passed.
            Method method = SCService.class.getDeclaredMethod(methodName, RequestBody.class);
            call = (Call<E>) method.invoke(requestHttp(), requestBody);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.i("出现异常:" + methodName + " " + e.getMessage());
        }
        return call;
    }

    /**
     * PUT请求
     *
     * @param postBody 请求参数
     * @param urlParam url参数
     * @param callback 回调
     * @return
     */
    public <T, E extends BaseModel> Call<E> put(String methodName, String urlParam, T postBody, BaseCallback<E> callback) {
        // As in the single-parameter get, a null urlParam throws before the try; the lookup is for
        // (String, RequestBody).
        Class<?> cls = urlParam.getClass();
        RequestBody requestBody = getRequestBody(postBody);
        Call<E> call = null;
        try {
            Method method = SCService.class.getDeclaredMethod(methodName, cls, RequestBody.class);
            call = (Call<E>) method.invoke(requestHttp(), urlParam, requestBody);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + methodName + " " + e.getMessage());
        }
        return call;
    }

    /**
     * DELETE请求
     *
     * @param methodName
     * @param urlParams
     * @param callback
     * @return
     */
    public <E extends BaseModel> Call<E> delete(
            String methodName,
            String[] urlParams,
            BaseCallback<E> callback) {
        // Same reflective path as the String[] get: each element's runtime class forms the
        // signature, so the endpoint must take only String parameters.
        Call<E> call = null;
        try {
            call = (Call<E>) invokeMethod(requestHttp(), methodName, urlParams);
            call.enqueue(callback);
        } catch (Exception e) {
            AppLogger.i("出现异常:" + methodName + " " + e.getMessage());
        }
        return call;
    }


    /**
     * 将T对象转成RequestBody格式
     *
     * @param t   要进行转换的对象
     * @param <T>
     * @return
     */
    public <T> RequestBody getRequestBody(T t) {
        //构建body,传入要上传的Json
        String postJson = new Gson().toJson(t);
        // A new Gson with default settings is created on each call, not RetrofitGson.buildGson().
        // Null fields are therefore left out, and a null object serialises to the text "null".
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
    }

    /**
     * set new token
     */
    public void setNewToken() {
        // Runs synchronously and blocks the calling thread while the login request executes;
        // TokenInterceptor calls it from an OkHttp thread. The branch depends on the buildType
        // string resource, and readonly and fam builds refresh nothing.
        AppLogger.i("开始设置新的AuthToken");
        String shecareAccount = AppSession.getInstance().getUserName();
        String shecarePassword = AppSession.getInstance().getUserPswd();
        // If either credential is empty, both are cleared, so the login request carries empty
        // strings rather than half a pair.
        if (TextUtils.isEmpty(shecareAccount) || TextUtils.isEmpty(shecarePassword)) {
            shecareAccount = "";
            shecarePassword = "";
        }
        // This branch logs in with the admin account and password from AppSession and passes the
        // normal account name, possibly empty, as shecareUsername.
        if (App.context.getResources().getString(R.string.buildType).equals("god")) {
            //上帝版重写更新AuthToken接口
            GodLoginReq godLoginReq = new GodLoginReq();
            godLoginReq.setUsername(AppSession.getInstance().getAdminAccount());
            godLoginReq.setPassword(AppSession.getInstance().getAdminPswd());
            godLoginReq.setShecareUsername(shecareAccount);

            RequestBody requestBody = getRequestBody(godLoginReq);

            Call<GodLoginInfo> call = requestLoginHttp().rbacGodLogin(requestBody);

            try {
                // execute runs on the current thread. An error status gives a null body, so
                // resp.body() throws NullPointerException; the catch logs it and the old token
                // stays in place.
                retrofit2.Response<GodLoginInfo> resp = call.execute();
                AppSession.getInstance().setAuthToken(resp.body().getData().getShecareToken());
                // The new token is set in AppSession and also saved under the "authToken"
                // preference key.
                AppSession.getInstance().saveUserPreference("authToken", AppSession.getInstance().getAuthToken());
                AppLogger.i("上帝版更新AuthToken成功");
            } catch (Exception e) {
                AppLogger.i("上帝版更新AuthToken出现异常:" + e.getMessage());
            }
        } else if (App.context.getResources().getString(R.string.buildType).equals("readonly") || App.context.getResources().getString(R.string.buildType).equals("fam")) {
            // 家人账号不做刷新token


        } else {
            //更新AuthToken接口
            LoginReq loginReq = new LoginReq();
            loginReq.setPassword(shecarePassword);
            // An account that ValidationUtils.isMobile accepts is sent as the phone number;
            // anything else, the empty string included, is sent as the email.
            if (ValidationUtils.isMobile(shecareAccount)){
                loginReq.setPhoneNumber(shecareAccount);
            }else {
                loginReq.setEmail(shecareAccount);
            }

            // 如果是三方登录 需要所有认证ID
            String type = null;
            // The stored platform type picks the database key: values 1 to 4 map to the four keys
            // below. Any other value counts as account and password login and sends no third-party
            // ID, yet the raw number is still sent as loginThirdType.
            int loginType = AppSession.getInstance().getIntUserPreference("3rdLoginPlatformType");
            dbManager = new UserDataDao(App.context);
            if (loginType == 1) {
                type = "wxID";
            } else if (loginType == 2) {
                type = "wbID";
            } else if (loginType == 3) {
                type = "qqID";
            } else if (loginType == 4) {
                type = "fbID";
            } else {
                // 账号密码登录
                AppLogger.d("账号密码登录");
            }
            loginReq.setPhoneId(DeviceInfoHelper.getDeviceId());
            loginReq.setLoginThirdType(loginType);
            if (!TextUtils.isEmpty(type)) {
                // Read from the local database using the stored "userName" preference and the
                // chosen key; whatever comes back, null included, is sent as thirdId.
                String value = dbManager.getSqliteKeyValue(AppSession.getInstance().getStringUserPreference("userName"), type);
                loginReq.setThirdId(value);
            }

            RequestBody requestBody = getRequestBody(loginReq);
            Call<MyLoginInfo> call = requestLoginHttp().loginInfo(requestBody);

            try {
                retrofit2.Response<MyLoginInfo> resp = call.execute();
                // Same failure handling as the god branch: any exception, including a null body on
                // an error status, is logged, and the previous token stays in AppSession and
                // preferences.
                AppSession.getInstance().setAuthToken(resp.body().getData().getToken());
                AppSession.getInstance().saveUserPreference("authToken", AppSession.getInstance().getAuthToken());
                AppLogger.i("更新AuthToken成功");
            } catch (Exception e) {
                AppLogger.i("更新AuthToken出现异常:" + e.getMessage());
            }
        }
    }

    /**
     * 请求地址
     */
    public abstract void initBaseUrl(String baseUrl);

    /**
     * Returns the main proxy, which is null before initRetrofitClient; every reflective helper
     * calls its endpoint on it.
     */
    public SCService requestHttp() {
        return service;
    }

    /**
     * Returns the proxy on the login base URL, which is null before initRetrofitClient;
     * setNewToken uses it for both login requests.
     */
    public SCService requestLoginHttp() {
        return loginService;
    }
}
