/*
 * Provides one lazily created, shared BaseRetrofitClient. Its initBaseUrl just builds the Retrofit
 * instances through initRetrofitClient, so only the first base URL passed takes effect.
 */
package com.jalnolor.papersdk.http.client;

/**
 * <p>描述：_HTTP</p>
 * <p>
 */
public class ExtBasicRetrofitClient extends BaseRetrofitClient {
    //<editor-fold desc="1.抽象类内容">

    /**
     * <p>描述：</p>
     * 1.初始化构造函数</br>
     * <p></p>
     */
    private ExtBasicRetrofitClient() {
        super();

    }

    @Override
    public void initBaseUrl(String baseUrl) {
        initRetrofitClient(baseUrl);
    }

    private static volatile ExtBasicRetrofitClient instance;

    public static ExtBasicRetrofitClient getInstance() {
        // Double-checked locking on the volatile field creates at most one instance across
        // threads.
        if (instance == null) {
            synchronized (ExtBasicRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtBasicRetrofitClient();
                }
            }
        }

        return instance;
    }

    //</editor-fold>

}
