/*
 * One lazily created client per process; initBaseUrl only passes the URL to initRetrofitClient.
 */
package com.jalnolor.shecare.http.client;

/**
 * Process-wide singleton for the Sass host; App calls initBaseUrl once at start-up, before any
 * request, otherwise requestHttp returns null.
 */
public class ExtSassRetrofitClient extends BaseRetrofitClient {

    /**
     * volatile, so a thread that sees the field as non-null also sees a fully built object.
     */
    private static volatile ExtSassRetrofitClient instance;

    private ExtSassRetrofitClient() {
        super();
    }

    public static ExtSassRetrofitClient getInstance() {
        // Double-checked: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (ExtSassRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtSassRetrofitClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void initBaseUrl(String baseUrl) {
        initRetrofitClient(baseUrl);
    }
}
