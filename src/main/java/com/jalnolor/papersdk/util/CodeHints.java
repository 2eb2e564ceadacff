/*
 * Returns a new mutable EnumMap on every call, so a caller can add hints without affecting any
 * other caller. TRY_HARDER trades speed for accuracy, text is decoded as UTF-8, and only QR codes
 * are tried.
 */
package com.jalnolor.papersdk.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * ZXing hints for reading the QR code printed on a strip or card.
 */
public class CodeHints {

    public static Map<DecodeHintType, Object> getDefaultDecodeHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        return hints;
    }
}
