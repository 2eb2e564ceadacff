/*
 * Provides one lazily created, shared BaseRetrofitClient. Its initBaseUrl only calls
 * initRetrofitClient, so the first base URL given is kept and later ones are ignored.
 */
package com.jalnolor.papersdk.http.client;

/**
 * <p>描述：_HTTP</p>
 * <p>
 */
public class ExtSassRetrofitClient extends BaseRetrofitClient {
    //<editor-fold desc="1.抽象类内容">

    /**
     * <p>描述：</p>
     * 1.初始化构造函数</br>
     * <p></p>
     */
    private ExtSassRetrofitClient() {
        super();

    }

    @Override
    public void initBaseUrl(String baseUrl) {
        initRetrofitClient(baseUrl);
    }

    private static volatile ExtSassRetrofitClient instance;

    public static ExtSassRetrofitClient getInstance() {
        // Double-checked locking on the volatile field creates at most one instance across
        // threads.
        if (instance == null) {
            synchronized (ExtSassRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtSassRetrofitClient();
                }
            }
        }

        return instance;
    }

    //</editor-fold>

}
