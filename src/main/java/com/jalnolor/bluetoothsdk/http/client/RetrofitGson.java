/*
 * Returns a new Gson with default settings on every call, without custom adapters or naming rules.
 */
package com.jalnolor.bluetoothsdk.http.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson of the SDK's Retrofit converter.
 */
public class RetrofitGson {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
