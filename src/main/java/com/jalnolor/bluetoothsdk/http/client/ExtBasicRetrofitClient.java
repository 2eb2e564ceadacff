/*
 * Lazily created process-wide singleton of BaseRetrofitClient, whose initBaseUrl builds the shared
 * Retrofit client once.
 */
package com.jalnolor.bluetoothsdk.http.client;

public class ExtBasicRetrofitClient extends BaseRetrofitClient {

    private ExtBasicRetrofitClient() {}

    private static volatile ExtBasicRetrofitClient instance = null;

    public static ExtBasicRetrofitClient getInstance() {

        // The volatile field and the second null check inside the lock stop two threads from each
        // creating an instance. They also prevent a half-built instance from being seen.
        if (instance == null) {
            synchronized (ExtBasicRetrofitClient.class) {
                {
                    if (instance == null) {
                        instance = new ExtBasicRetrofitClient();
                    }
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
