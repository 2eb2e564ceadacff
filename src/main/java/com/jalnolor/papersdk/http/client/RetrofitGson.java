/*
 * Builds a fresh Gson with default settings on every call; nothing is cached or customised.
 */
package com.jalnolor.papersdk.http.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson of the SDK's Retrofit converters.
 */
public class RetrofitGson {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
