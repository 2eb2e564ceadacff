/*
 * Builds one Retrofit/OkHttp stack and calls ScService methods by name through reflection. A
 * subclass calls initRetrofitClient, through initBaseUrl, to create retrofit and service from
 * getOkHttpClient. That client adds TokenInterceptor for headers, a debug-only body logger, and
 * the platform's default trust manager and hostname verifier. get, post, postUrl, put and
 * postUrlFileForm turn their arguments into request bodies, look up the named ScService method,
 * enqueue the returned Call and send exceptions to the callback's onFailure. downLoadFileByUrl
 * streams a response body to a file path through writeToSD.
 */
package com.jalnolor.bluetoothsdk.http.client;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.bluetoothsdk.Config;
import com.jalnolor.bluetoothsdk.SdkContext;
import com.jalnolor.bluetoothsdk.http.respmodel.BaseModel;
import com.jalnolor.bluetoothsdk.util.LogUtils;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class BaseRetrofitClient {

    /**
     * Both retrofit and service stay null until initRetrofitClient runs.
     */
    public Retrofit retrofit;

    public ScService service;

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's installed CA
     * certificates. Algorithm failures are rethrown as IllegalStateException, so callers need no
     * checked catch.
     */
    private TrustManager[] getTrustManager() {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getUserAgent() {
        String packageName = SdkContext.getInstance().getContext().getPackageName();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" ");
        stringBuilder.append("ScBleSdk" + "/" + "1.4.4.2");
        stringBuilder.append(" ");

        stringBuilder.append("(");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append("; ");
        stringBuilder.append("Android ");
        stringBuilder.append(Build.VERSION.RELEASE);
        stringBuilder.append("; ");
        stringBuilder.append(packageName);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * 反射方法
     */
    private Object invokeMethod(Object obj, String methodName, Object[] args) throws Exception {

        Class<?> cls = obj.getClass();
        // Parameter types come from each argument's runtime class, and getMethod only matches
        // those exact types. A target declaring a supertype or interface is not found, and a null
        // argument throws NullPointerException; callers pass both failures to onFailure.
        Class<?>[] clsArr = new Class<?>[args.length];

        for (int i = 0, len = args.length; i < len; i++) {
            clsArr[i] = args[i].getClass();
        }
        Method method = cls.getMethod(methodName, clsArr);
        return method.invoke(obj, args);
    }

    public HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Runs only in debug builds. Lines that start with "{" (JSON bodies) and empty
                // lines are logged unchanged; other lines are checked for multipart form data.
                if (Config.isDebug()) {
                    if (!TextUtils.isEmpty(message) && !message.startsWith("{")) {
                        try {
                            StringBuffer bufferString = new StringBuffer();
                            if (message.indexOf("Content-Disposition: form-data") >= 0) { // 是否为文件上传
                                // Each text part is read as seven CRLF lines, with the name in the
                                // next line and the value six lines on. The loop moves seven lines
                                // per part (i += 6 plus i++), so 'form-data; name="userId"' with
                                // value 42 logs as "userId"=42 with its quotes. When a part is
                                // application/octet-stream, only its Content-Disposition line is
                                // kept, not the binary data.
                                String[] stringList = message.split("\r\n");
                                for (int i = 0; i < stringList.length; i++) { // 循环遍历
                                    if (stringList[i + 2].contains("application/octet-stream")) { // 文件上传则有application/octet-stream
                                        bufferString.append(stringList[i + 1]);
                                        break;
                                    }
                                    bufferString.append(stringList[i + 1].split("name=")[1]).append("=").append(stringList[i + 6]).append("\n");
                                    i += 6;
                                }
                                message = bufferString.toString(); // 重新赋值
                            }
                        } catch (Exception e) {
                            // Any parsing exception leaves message unchanged, so the raw text is
                            // still logged below.
                            e.printStackTrace();
                            LogUtils.d("OkHttpMessage:" + e.getMessage());
                        }
                    }
                    // 分行打印请求响应信息
                    LogUtils.d("OkHttpMessage:" + message);
                }
            }
        });
        // BODY level sends request and response lines, headers and bodies through the logger
        // above.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return loggingInterceptor;
    }

    public abstract void initBaseUrl(String baseUrl);

    public static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            // TokenInterceptor is added before the logging interceptor, so logged requests already
            // carry these headers. Removing User-Agent before adding it leaves a single User-Agent
            // header.
            String userAgent = getUserAgent();
            Request oldRequest = chain.request();
            Request newRequest = oldRequest.newBuilder().removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                    .addHeader("X-Forwarded-For", "127.0.0.1").method(oldRequest.method(), oldRequest.body()).build();

            return chain.proceed(newRequest);
        }
    }

    /**
     * Deletes any existing file, then copies the body in 4 KB chunks. Any exception while opening
     * or copying returns false. If a stream fails to close after a full copy, the result also
     * becomes false.
     */
    private boolean writeToSD(String filePath, ResponseBody body) {
        InputStream is = null;
        byte[] buf = new byte[1024 * 4];
        int len = 0;
        FileOutputStream fos = null;
        boolean written = false;
        try {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
            body.contentLength();
            is = body.byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            written = true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                written = false;
            }
        }
        return written;
    }

    public void downLoadFileByUrl(final String filePath, String url, final IDownloadEvent downloadEvent) {
        // Builds a fresh service proxy from retrofit instead of using service. Because @Url
        // overrides the base URL, url may be absolute.
        Call<ResponseBody> call = retrofit.create(ScService.class).downloadFileByUrl(url);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // An HTTP error status still reaches onResponse, with a null body. writeToSD then
                // throws inside its try and returns false, so fail() is called.
                if (writeToSD(filePath, response.body())) {
                    if (downloadEvent != null) {
                        downloadEvent.success();
                    }
                } else {
                    if (downloadEvent != null) {
                        downloadEvent.fail();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (downloadEvent != null) {
                    downloadEvent.fail();
                }
            }
        });
    }

    public interface IDownloadEvent {

        void success();

        void fail();
    }

    public HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public OkHttpClient getOkHttpClient() {

        final OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
        // 设置超时时间
        okhttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);

        // 配置拦截器
        okhttpClientBuilder.addInterceptor(new TokenInterceptor()).addInterceptor(getHttpLoggingInterceptor());

        // SSL开始
        try {
            final TrustManager[] trustManager = getTrustManager();
            // OkHttp's sslSocketFactory(factory, trustManager) needs one X509TrustManager, hence
            // the length check and the cast. If anything in this block throws, the exception is
            // dropped and the builder keeps its default TLS setup.
            if (trustManager.length != 1 || !(trustManager[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManager));
            }
            final X509TrustManager finalTrustManager = (X509TrustManager) trustManager[0];

            // The socket factory comes from a separate getTrustManager() call with the same system
            // defaults, so the factory and the trust manager check against the same CA set.
            final SSLSocketFactory sslSocketFactory = getSSLSocketFactory();

            okhttpClientBuilder.sslSocketFactory(sslSocketFactory, finalTrustManager);

        } catch (Exception e) {
            e.getMessage();
        }
        // SSL结束

        okhttpClientBuilder.hostnameVerifier(getHostnameVerifier());

        return okhttpClientBuilder.build();
    }

    public <T> RequestBody getRequestBody(T requestBean) {
        // Uses a plain Gson rather than RetrofitGson.buildGson(), so the custom Gson applies only
        // to responses. A null bean becomes the JSON text null.
        Gson gson = new Gson();
        String strJson = gson.toJson(requestBean);

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strJson);
    }

    public SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }

        return sslSocketFactory;
    }

    public void initRetrofitClient(String baseUrl) {

        // Creates retrofit only while it is null. Later calls with another baseUrl are ignored, so
        // the first URL stays in use.
        if (retrofit == null || service == null) {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(RetrofitGson.buildGson()))
                        .client(getOkHttpClient()).build();
                service = retrofit.create(ScService.class);
            }
        }
    }

    public ScService requestHttp() {
        return service;
    }

    public <E extends BaseModel> Call<E> get(String methodName, String[] args, BaseCallback<E> responseCallback) {
        Call<E> result = null;
        try {
            // Each string in args becomes a String parameter in the lookup; for example, {"a","b"}
            // needs a method taking (String, String). The Call is returned after enqueue. It is
            // null when lookup, invocation or enqueue failed and onFailure was called.
            result = (Call<E>) invokeMethod(requestHttp(), methodName, args);
            result.enqueue(responseCallback);
        } catch (Exception exception) {
            LogUtils.i("出现异常:" + exception.getMessage());
            responseCallback.onFailure(exception);
        }
        return result;
    }

    public <T, E extends BaseModel> Call<E> post(String methodName, T requestBean, BaseCallback<E> responseCallback) {
        // The JSON body is built before the try, so a Gson failure goes to the caller, not to
        // onFailure. The lookup accepts only methods declared directly on ScService that take
        // exactly one RequestBody.
        RequestBody requestBody = getRequestBody(requestBean);
        Call<E> result = null;

        try {
            Class<?> cs = ScService.class;
            Method method = cs.getDeclaredMethod(methodName, RequestBody.class);
            result = (Call<E>) method.invoke(requestHttp(), requestBody);
            result.enqueue(responseCallback);
        } catch (Exception exception) {
            LogUtils.i("出现异常:" + exception.getMessage());
            responseCallback.onFailure(exception);
        }
        return result;
    }

    public <T, E extends BaseModel> Call<E> postUrl(String methodName, Map<String, String> headerMap, T requestBean, BaseCallback<E> responseCallback) {
        RequestBody requestBody = getRequestBody(requestBean);
        Call<E> result = null;

        try {
            Class<?> cs = ScService.class;
            // Matches methods shaped (Map, RequestBody), such as checkAuth and
            // checkFirmwareVersion. headerMap is passed as their first argument.
            Method method = cs.getDeclaredMethod(methodName, Map.class, RequestBody.class);
            result = (Call<E>) method.invoke(requestHttp(), headerMap, requestBody);
            result.enqueue(responseCallback);
        } catch (Exception exception) {
            LogUtils.i("出现异常:" + exception.getMessage());
            responseCallback.onFailure(exception);
        }
        return result;
    }

    public <T, E extends BaseModel> Call<E> put(String methodName, String args, T requestBean, BaseCallback<E> responseCallback) {
        // args.getClass() is String, so the lookup is methodName(String, RequestBody). A null args
        // throws here, before the try, so onFailure is not called.
        Class<?> aClass = args.getClass();
        RequestBody requestBody = getRequestBody(requestBean);
        Call<E> result = null;

        try {
            Class<?> cs = ScService.class;
            Method method = cs.getDeclaredMethod(methodName, aClass, RequestBody.class);
            result = (Call<E>) method.invoke(requestHttp(), args, requestBody);
            result.enqueue(responseCallback);
        } catch (Exception exception) {
            LogUtils.i("出现异常:" + exception.getMessage());
            responseCallback.onFailure(exception);
        }
        return result;
    }

    public <T, E extends BaseModel> Call<E> postUrlFileForm(String methodName, Map<String, String> headers, Map<String, Object> formParams, BaseCallback<E> responseCallback) {
        Map<String, RequestBody> params = new HashMap<>();
        MultipartBody.Part filePart = null;
        Call<E> result = null;

        Iterator<String> iterator = formParams.keySet().iterator();
        String key;
        // String values become text parts under their map key. A byte[] or File becomes the single
        // file part; if several are present, the last one iterated wins. Values of other types are
        // dropped.
        while (iterator.hasNext()) {
            key = iterator.next();
            Object value = formParams.get(key);
            if (value instanceof String) {
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), ((String) value));
                params.put(key, body);
            } else if (value instanceof byte[]) {
                byte[] myBytes = (byte[]) value;
                RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), myBytes);
                // The file name is the current time in milliseconds, plus "." and the
                // fileExtension entry when one exists; for example, 1234 and "mp3" give
                // "1234.mp3". A String fileExtension is also sent as its own text part.
                filePart = MultipartBody.Part.createFormData(key, System.currentTimeMillis() + "" + (formParams.containsKey("fileExtension") ? ("." + formParams.get("fileExtension")) : ""), body);
            } else if (value instanceof File) {
                File file = (File) value;
                RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                filePart = MultipartBody.Part.createFormData(key, System.currentTimeMillis() + "" + (formParams.containsKey("fileExtension") ? ("." + formParams.get("fileExtension")) : ""), body);
            }
        }

        try {
            Class<?> cs = ScService.class;
            // Matches methods shaped (Map, Map, MultipartBody.Part), such as
            // saasFetalHeartRecordForm. filePart stays null when no byte[] or File was given.
            Method method = cs.getDeclaredMethod(methodName, Map.class, Map.class, MultipartBody.Part.class);
            result = (Call<E>) method.invoke(requestHttp(), headers, params, filePart);
            result.enqueue(responseCallback);
        } catch (Exception exception) {
            LogUtils.i("出现异常:" + exception.getMessage());
            responseCallback.onFailure(exception);
        }
        return result;
    }
}
