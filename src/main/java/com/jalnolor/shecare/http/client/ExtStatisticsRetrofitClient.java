/*
 * One lazily created client per process; initBaseUrl only passes the given URL on to
 * initRetrofitClient.
 */
package com.jalnolor.shecare.http.client;

/**
 * Process-wide singleton for the Statistics host; App calls initBaseUrl once at start-up, before any
 * request, otherwise requestHttp returns null.
 */
public class ExtStatisticsRetrofitClient extends BaseRetrofitClient {

    /**
     * volatile, so a thread that sees the field as non-null also sees a fully built object.
     */
    private static volatile ExtStatisticsRetrofitClient instance;

    private ExtStatisticsRetrofitClient() {
        super();
    }

    public static ExtStatisticsRetrofitClient getInstance() {
        // Double-checked: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (ExtStatisticsRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtStatisticsRetrofitClient();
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
