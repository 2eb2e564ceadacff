/*
 * Generic callback pairing a typed result delivery with hooks to show and hide progress.
 */
package com.jalnolor.shecare.base.dialog2;

public interface ProgressCallback<T> {

    void result(T result);

    void showProgress();

    void dissProgress();
}
