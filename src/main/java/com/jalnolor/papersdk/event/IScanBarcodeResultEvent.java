package com.jalnolor.papersdk.event;

/**
 * Barcode scan result; scanError takes text before code.
 */
public interface IScanBarcodeResultEvent {
    void scanResult(String SN);

    /**
     * @param resultText 错误描述
     * @param resultCode 错误代码
     */
    void scanError(String resultText, int resultCode);
}
