/*
 * One lazily created client per process; initBaseUrl only passes the given URL on to
 * initRetrofitClient.
 */
package com.jalnolor.shecare.http.client;

/**
 * Process-wide singleton for the Permission host; App calls initBaseUrl once at start-up, before any
 * request, otherwise requestHttp returns null.
 */
public class ExtPermissionRetrofitClient extends BaseRetrofitClient {

    /**
     * volatile, so a thread that sees the field as non-null also sees a fully built object.
     */
    private static volatile ExtPermissionRetrofitClient instance;

    private ExtPermissionRetrofitClient() {
        super();
    }

    public static ExtPermissionRetrofitClient getInstance() {
        // Double-checked: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (ExtPermissionRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtPermissionRetrofitClient();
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
