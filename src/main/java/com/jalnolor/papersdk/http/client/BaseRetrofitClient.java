/*
 * Sends the SDK's HTTP calls through a Retrofit ScService interface, picking the service method by
 * name at run time through reflection, and also downloads files to local storage. initBaseUrl,
 * which subclasses route to initRetrofitClient, must run first: it builds two Retrofit instances,
 * their OkHttp clients and the ScService proxies. Until then get, post, postUrl, put and
 * postUrlFileForm end in onFailure. Each request method turns its arguments into JSON bodies or
 * multipart parts, invokes the named method, enqueues the call with the caller's BaseCallback and
 * returns it. Every client rewrites headers in TokenInterceptor, logs traffic when
 * Config.isDebug() is true, and uses the platform's default trust managers and hostname verifier.
 */
package com.jalnolor.papersdk.http.client;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.UpLoadFileResp;
import com.jalnolor.papersdk.util.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * <p>描述：_HTTP</p>
 * 1.本类主要实现retrofit创建过程,以及get/post请求<br>
 *   <br>
 * <p>
 */
public abstract class BaseRetrofitClient {
    //<editor-fold desc="全局变量">
    protected Retrofit retrofit;
    /**
     * Proxy of ScService built from retrofit. requestHttp() returns it and the reflective request
     * methods invoke it. It is null until initRetrofitClient runs.
     */
    protected ScService service;
    /**
     * A second Retrofit with the same base URL and converter but its own OkHttpClient, set at the
     * same time as retrofit.
     */
    protected Retrofit loginRetrofit;
    protected ScService loginService;
    //</editor-fold>

    //<editor-fold desc="1.抽象类内容">
    /**
     * <p>3.初始化共有地址，由不同子类提供。</br>
     * 示例输入：testUrl
     */
    public abstract void initBaseUrl(String baseUrl);
    //</editor-fold>

    //<editor-fold desc="2.get/post请求相关">
    /**
     * <p>1.get请求</p>
     */
    @SuppressWarnings("unchecked")
    public <E extends BaseModel> retrofit2.Call<E> get(String core, String[] params,
                                             BaseCallback<E> baseCallback) {
        // Stays null if lookup or invocation throws, so the caller gets null back while the error
        // goes to baseCallback.onFailure; the other request methods follow the same pattern.
        retrofit2.Call<E> call = null;
        try {
            // The method is matched by name and by the runtime class of each argument. Since
            // params is a String[], ScService must declare a method named core with exactly
            // params.length String parameters. A null element, or a null service before
            // initBaseUrl, throws inside invokeMethod and is reported through onFailure.
            call = (retrofit2.Call<E>) invokeMethod(requestHttp(), core, params);
            call.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            // Errors raised before enqueue reach the same callback that receives network failures.
            baseCallback.onFailure(e);
        }

        return call;
    }

    //</editor-fold>
       /**
     * <p>2.post请gson请求</p>
     */
    public <T, E extends BaseModel> retrofit2.Call<E> post(String core, T paramsObject, BaseCallback<E> baseCallback) {

        // Built outside the try, so a serialization error reaches the caller instead of onFailure.
        RequestBody body = getRequestBody(paramsObject);
        retrofit2.Call<E> call = null;
        try {
            // The service method named core must declare exactly one parameter of type RequestBody; any
            // other signature fails here and goes to onFailure.
            Method method = ScService.class.getDeclaredMethod(core, RequestBody.class);
            call = (retrofit2.Call<E>) method.invoke(requestHttp(), body);
            call.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }

        return call;
    }

    // url和body请求
    public <T, E extends BaseModel> retrofit2.Call<E> postUrl(String core, Map<String, String> pathMap, T params,
                                                    BaseCallback<E> baseCallback) {

        RequestBody body = getRequestBody(params);
        retrofit2.Call<E> call = null;
        try {
            // The named method must declare a Map for path values followed by one RequestBody body, in that
            // order.
            Method method = ScService.class.getDeclaredMethod(core, Map.class, RequestBody.class);
            call = (retrofit2.Call<E>) method.invoke(requestHttp(), pathMap, body);
            call.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }

        return call;
    }


    public <T, E extends BaseModel> retrofit2.Call<E> put(String core, String args0, T params,
                                                BaseCallback<E> baseCallback) {

        // String is final, so the lookup type is always String.class. A null args0 throws here,
        // outside the try, and reaches the caller rather than onFailure.
        Class argClass = args0.getClass();
        RequestBody body = getRequestBody(params);
        retrofit2.Call<E> call = null;
        try {
            // Example: put("x", "42", obj, cb) needs ScService.x(String, RequestBody) and invokes
            // it with "42" and obj serialized as JSON.
            Method method = ScService.class.getDeclaredMethod(core, argClass, RequestBody.class);
            call = (retrofit2.Call<E>) method.invoke(requestHttp(), args0, body);
            call.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }

        return call;
    }
      /**
     * <p>3.post表单请求</p>
     */
    public <T, E extends BaseModel> retrofit2.Call<E> postUrlFileForm(String core,
                                                            Map<String, String> pathMap, Map<String, Object> params,
                                                            BaseCallback<E> baseCallback) {
        // Text values become form fields in bodyParams, under the same keys as in params.
        Map<String, RequestBody> bodyParams = new HashMap<>();
        RequestBody body = null;
        MultipartBody.Part requestFilePart = null;
        retrofit2.Call<E> call = null;
        // Null values and values that are neither String nor byte[] are skipped. A null params map
        // throws here, outside the try. Only one file part is sent: each byte[] replaces the
        // previous one, so with several the map's iteration order decides which survives, and with
        // none the service method receives a null part.
        for (String key : params.keySet()) {
            Object object = params.get(key);
            if (object != null) {
                if (object instanceof String) {
                    body = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(object));
                    bodyParams.put(key, body);
                } else if (object instanceof byte[]) {
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) object);
                    // The file name is the current time in milliseconds plus ".jpg" for any bytes.
                    // For example, key "img" gives a part named img with file name <millis>.jpg.
                    long num = System.currentTimeMillis();
                    requestFilePart = MultipartBody.Part
                            .createFormData(key, num + ".jpg", requestFile);

                }
            }

        }

        try {
            // Needs a service method taking the path map, the text-part map and one
            // MultipartBody.Part, in that order.
            Method method = ScService.class.getDeclaredMethod(core, Map.class, Map.class,
                    MultipartBody.Part.class);
            call = (retrofit2.Call<E>) method.invoke(requestHttp(), pathMap, bodyParams, requestFilePart);
            call.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }

        return call;
    }

  
    /**
     * <p>5.上传文件请求</p>
     */
    public retrofit2.Call<UpLoadFileResp> uploadFile(Map params, File file,
                                           BaseCallback<UpLoadFileResp> baseCallback) {
        // Sent as the description part beside the file. Its text is fixed.
        RequestBody filenamePart = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");
        // Sends the file's contents with a generic binary type. A null file throws before the try
        // and reaches the caller.
        RequestBody bodyFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // 封装请求的表单参数
        MultipartBody.Part requestFilePart =
                MultipartBody.Part.createFormData("file", file.getName(), bodyFile);
        retrofit2.Call<UpLoadFileResp> call = null;

        try {
            // The method name is fixed to uploadFile, with parameters Map, RequestBody and
            // MultipartBody.Part.
            Method method = ScService.class.getDeclaredMethod("uploadFile", Map.class,
                    RequestBody.class, MultipartBody.Part.class);
            // A new proxy is created from retrofit on every call instead of reusing service. If
            // retrofit is still null, this throws inside the try and goes to onFailure.
            call = (retrofit2.Call<UpLoadFileResp>) method
                    .invoke(retrofit.create(ScService.class), params, filenamePart, requestFilePart);
            call.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }
        return call;
    }

    //</editor-fold>

    //<editor-fold desc="3.通用内容">
    /**
     * <p>1.返回requestBody</p>
     */
    public static <T> RequestBody getRequestBody(T paramsObject) {
        // A plain Gson instance, not the one from RetrofitGson.buildGson() given to the converter
        // factories, so request JSON follows Gson's default settings.
        Gson gson = new Gson();
        String json = gson.toJson(paramsObject);
        return RequestBody.create(okhttp3.MediaType
                        .parse("application/json; charset=utf-8"),
                json);
    }

    /**
     * <p>3.获取http</p>
     */
    public ScService requestHttp() {
        // Null until initRetrofitClient has run.
        return service;
    }

    /**
     * Backed by loginRetrofit, which has its own OkHttpClient. Null until initRetrofitClient has
     * run.
     */
    public ScService requestLoginHttp() {
        return loginService;
    }
    //</editor-fold>

    /**
     * 通过反射执行service方法
     */
    private Object invokeMethod(Object object, String methodName, Object[] params) throws Exception {
        // Uses getMethod on the proxy's class, which finds the public methods the proxy implements
        // from ScService.
        Class<?> types = object.getClass();
        Class<?>[] parameterTypes = new Class[params.length];
        int index = 0;
        for (Object param : params) {
            // Exact runtime classes are used, so a parameter declared as a supertype or a
            // primitive does not match and getMethod throws NoSuchMethodException.
            parameterTypes[index] = param.getClass();
            index++;
        }
        Method method = types.getMethod(methodName, parameterTypes);
        return method.invoke(object, params);
    }

    //<editor-fold desc="7.文件下载">
    /**
     * 文件下载后写入到SD卡
     */
    private boolean writeToSD(String savePath, ResponseBody body) {
        // Returns true only when the whole body stream has been copied to savePath. A null
        // argument, any read or write error, or an error while closing all give false.
        try {
            if (savePath != null && body != null) {
                File file = new File(savePath);
                // An existing file is removed before writing starts.
                if (file.exists()) {
                    file.delete();
                }

                int len = 0;
                byte[] buf = new byte[4096];
                // Only logged next to the byte count. OkHttp reports -1 when the length is
                // unknown, and a mismatch does not change the result.
                long total = body.contentLength();
                InputStream is = body.byteStream();
                FileOutputStream fos = null;
                long sum = 0L;

                try {
                    fos = new FileOutputStream(file);

                    // Copies in chunks of up to 4096 bytes until the stream reports end of data.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                    }

                    LogUtils.d(sum + "  " + total);
                    fos.flush();
                    return true;
                } catch (Exception e) {
                    return false;
                } finally {
                    // If closing throws after the return true above, that exception replaces the
                    // result and the outer catch returns false.
                    if (is != null) {
                        is.close();
                    }

                    if (fos != null) {
                        fos.close();
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * One of the two methods is called per completed download: success after the body is fully
     * written, fail otherwise.
     */
    public interface IDownloadEvent {
        void success();

        void fail();
    }

    /**
     * Requests downLoadUrl through a new proxy from retrofit. If initBaseUrl has not run, retrofit
     * is null and the NullPointerException reaches the caller without fail being called.
     */
    public void downLoadFileByUrl(final String savePath, final String downLoadUrl,
                                  final IDownloadEvent downloadEvent) {
        retrofit
                .create(ScService.class)
                .downloadFileByUrl(downLoadUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                        // writeToSD blocks until the whole body has been written, so it runs on an
                        // io thread, not on the thread that delivers the callback (the main thread
                        // on a device); success and fail are called on that io thread.
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                // For an unsuccessful HTTP status, Retrofit gives a null body, so
                                // writeToSD returns false and fail is called.
                                boolean isWriteLocalResult = writeToSD(savePath, response.body());

                                if (isWriteLocalResult) {
                                    if (downloadEvent != null) {
                                        downloadEvent.success();
                                    }
                                } else {
                                    if (downloadEvent != null) {
                                        downloadEvent.fail();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        // Connection failures skip writing and report fail directly.
                        if (downloadEvent != null) {
                            downloadEvent.fail();
                        }
                    }
                });
    }

    //</editor-fold>

    //<editor-fold desc="8.其他内容">

    public void setNewToken() {
    }

    /**
     * <p>5.okhttp的拦截器</p>
     * <p>①统一header</p>
     */
    public static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // removeHeader before addHeader leaves exactly one User-Agent, taken from
            // getUserAgent(). A fixed X-Forwarded-For is added, and the method and body pass
            // through unchanged.
            String userAgenet = getUserAgent();
            Request originalRequest = chain.request();
            Request updateRequest = originalRequest
                    .newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgenet)
                    .addHeader("X-Forwarded-For", "127.0.0.1")
                    .method(originalRequest.method(), originalRequest.body())
                    .build();

            return chain.proceed(updateRequest);
        }

    }

    /**
     * Each call builds a new client, so the two Retrofit instances do not share one.
     */
    protected OkHttpClient getOkHttpClient() {
        // All three timeouts use Config.getNetTimeOut() as a number of seconds.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS)
                .readTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS);

        // TokenInterceptor is added first, so the logging interceptor sees and logs the rewritten
        // headers.
        clientBuilder
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(getHttpLoggingInterceptor());
        try {
            final TrustManager[] trustAllCerts = getTrustManager();

            // Requires the platform to return exactly one X509TrustManager. Otherwise the
            // exception is caught below, no socket factory is set, and OkHttp keeps its own
            // default TLS setup.
            if (trustAllCerts.length != 1 || !(trustAllCerts[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustAllCerts));
            }
            // getSSLSocketFactory asks for trust managers again, so the context and trustManager
            // come from the same system default store but are separate objects.
            final SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
            final X509TrustManager trustManager = (X509TrustManager) trustAllCerts[0];
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);

        } catch (Exception e) {
            e.getMessage();

        }
        // Hostname checks use the platform's default verifier.
        clientBuilder.hostnameVerifier(getHostnameVerifier());

        return clientBuilder.build();
    }

    protected SSLSocketFactory getSSLSocketFactory() {
        try {
            //设置证书校验
            final TrustManager[] trustManagers = getTrustManager();

            // Trust decisions come from getTrustManager(). Any failure is rethrown unchecked, and
            // getOkHttpClient catches it.
            final SSLContext sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 使用系统默认的证书校验
    public TrustManager[] getTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted CA certificates.
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    protected okhttp3.logging.HttpLoggingInterceptor getHttpLoggingInterceptor() {
        // 创建日志拦截器
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor(
                new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {

                        // Nothing is logged unless Config.isDebug() is true. Level.BODY below
                        // makes OkHttp pass headers and full bodies here.
                        if (Config.isDebug()) {
                            // Empty lines and messages starting with "{", such as JSON bodies,
                            // skip the reformatting and are logged as they are.
                            if (!TextUtils.isEmpty(message) && !message.startsWith("{")) {
                                try {
                                    StringBuffer mStringBuffer = new StringBuffer();

                                    // Only multipart bodies are rewritten, into one key=value line
                                    // per part.
                                    if (message.indexOf("Content-Disposition: form-data") >= 0) {
                                        String[] values = message.split("\r\n");

                                        // Assumes each part spans seven lines from its start: the
                                        // Content-Disposition line at index+1, a type line at
                                        // index+2 and the value at index+6. Adding 6 to index,
                                        // plus the loop's increment, moves to the next part.
                                        for (int index = 0; index < values.length; index++) {
                                            String mKeyString = "-";
                                            String mValueString = "-";

                                            { // 输出key
                                                // A part whose type line names
                                                // application/octet-stream is treated as a file.
                                                // Only its disposition line is kept and parsing
                                                // stops, so later parts are not listed.
                                                if (values[index + 2]
                                                        .contains("application/octet-stream")) {
                                                    mStringBuffer.append(values[index + 1]);
                                                    break;
                                                } else {
                                                    // Example: the line Content-Disposition: form-data;
                                                    // name="a" splits to "a" with its quotes, giving
                                                    // "a"= followed by the value line.
                                                    String mKeyArray[] = values[index + 1].split("name=");
                                                    mKeyString = mKeyArray[1];
                                                    mStringBuffer.append(mKeyString);
                                                    mStringBuffer.append("=");
                                                }
                                            }

                                            { // 输出value
                                                index += 6;
                                                mValueString = values[index];
                                                mStringBuffer.append(mValueString);
                                            }
                                            mStringBuffer.append("\n");
                                        }

                                        message = mStringBuffer.toString();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    LogUtils.d("OkHttpMessage:" + e.getMessage());
                                }
                            }

                            LogUtils.d("OkHttpMessage:" + message);
                        }
                    }
                });
        // 设置打印的请求等级
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    /**
     * Only the first call builds anything; later calls, even with another baseUrl, are ignored.
     * Both instances share the base URL and Gson converter but get separate clients from
     * getOkHttpClient(), which subclasses may override.
     */
    protected void initRetrofitClient(String baseUrl) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(RetrofitGson.buildGson()))
                    .client(getOkHttpClient())
                    .build();
            service = retrofit.create(ScService.class);

            loginRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(RetrofitGson.buildGson()))
                    .client(getOkHttpClient())
                    .build();
            loginService = loginRetrofit.create(ScService.class);
        }
    }

    /**
     * Needs ScApp to hold a context, because the host app's package name ends the value. Before it
     * come a leading space, the SDK name and version, the device model and the Android release.
     */
    public static String getUserAgent() {
        String appId = ScApp.getInstance().getContext().getPackageName();

        return " PaperAnalysiserSdk/1.7.4-alpha4 (" + android.os.Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; " + appId + ")";
    }

    //</editor-fold>
}
