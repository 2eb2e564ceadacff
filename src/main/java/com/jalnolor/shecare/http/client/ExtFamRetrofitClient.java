/*
 * One lazily created client per process; initBaseUrl only passes the URL to initRetrofitClient.
 */
package com.jalnolor.shecare.http.client;

/**
 * Process-wide singleton for the Fam host; App calls initBaseUrl once at start-up, before any
 * request, otherwise requestHttp returns null.
 */
public class ExtFamRetrofitClient extends BaseRetrofitClient {

    /**
     * volatile, so a thread that sees the field as non-null also sees a fully built object.
     */
    private static volatile ExtFamRetrofitClient instance;

    private ExtFamRetrofitClient() {
        super();
    }

    public static ExtFamRetrofitClient getInstance() {
        // Double-checked: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (ExtFamRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtFamRetrofitClient();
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
