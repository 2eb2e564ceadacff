/*
 * Builds a new Gson with default settings on every call, registering no adapters, naming policy or
 * null serialisation.
 */
package com.jalnolor.shecare.http.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson used by the Retrofit converters of the app's clients.
 */
public class RetrofitGson {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
