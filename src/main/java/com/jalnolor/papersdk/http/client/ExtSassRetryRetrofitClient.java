/*
 * Provides a single shared BaseRetrofitClient that differs from the base class only in its OkHttp
 * setup, where the overridden getOkHttpClient doubles every timeout. initRetrofitClient calls that
 * override for both Retrofit instances it builds, so the longer timeouts apply to service and
 * loginService alike.
 */
package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.Config;

import okhttp3.OkHttpClient;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * <p>描述：_HTTP</p>
 * <p>
 */
public class ExtSassRetryRetrofitClient extends BaseRetrofitClient {
    //<editor-fold desc="1.抽象类内容">

    /**
     * <p>描述：</p>
     * 1.初始化构造函数</br>
     * <p></p>
     */
    private ExtSassRetryRetrofitClient() {
        super();

    }

    @Override
    public void initBaseUrl(String baseUrl) {
        initRetrofitClient(baseUrl);
    }

    private static volatile ExtSassRetryRetrofitClient instance;

    public static ExtSassRetryRetrofitClient getInstance() {
        // Double-checked locking on the volatile field creates at most one instance across
        // threads.
        if (instance == null) {
            synchronized (ExtSassRetryRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtSassRetryRetrofitClient();
                }
            }
        }

        return instance;
    }

    @Override
    protected OkHttpClient getOkHttpClient() {
        // Each timeout is twice Config.getNetTimeOut() seconds; for example, 15 gives 30 seconds
        // for connect, write and read.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(Config.getNetTimeOut()*2, TimeUnit.SECONDS)
                .writeTimeout(Config.getNetTimeOut()*2, TimeUnit.SECONDS)
                .readTimeout(Config.getNetTimeOut()*2, TimeUnit.SECONDS);

        clientBuilder
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(getHttpLoggingInterceptor());
        // Interceptors, trust managers and hostname verifier are set up as in the base class. If
        // the default trust managers are not a single X509TrustManager, the exception is caught
        // and OkHttp's own TLS defaults remain.
        try {
            final TrustManager[] trustAllCerts = getTrustManager();

            if (trustAllCerts.length != 1 || !(trustAllCerts[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustAllCerts));
            }
            final SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
            final X509TrustManager trustManager = (X509TrustManager) trustAllCerts[0];
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);

        } catch (Exception e) {
            e.getMessage();

        }
        clientBuilder.hostnameVerifier(getHostnameVerifier());

        return clientBuilder.build();
    }


    //</editor-fold>

}
