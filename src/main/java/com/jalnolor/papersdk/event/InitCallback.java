/*
 * Two-way outcome callback: success carries no data; failure carries code, then text.
 */
package com.jalnolor.papersdk.event;

public interface InitCallback {
    void onSuccess();

    void onFailure(int resultCode, String resultText);
}
