/*
 * Gson fills message and data from the reply by reflection; the class has no setters.
 */
package com.jalnolor.bluetoothsdk.http.respmodel;

/**
 * Reply of the firmware version check (custom/ble/firmwareVersion).
 */
public class CheckFirmwareVersionResp extends BaseModel {

    private String message;
    /**
     * Stays null when the reply carries no data object, so callers must check it before reading
     * the firmware fields.
     */
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * fileUrl: where the firmware image is downloaded; for type 1 a JSON object of the A and B
     * image URLs. type: 1 OAD image, 2 SUOTA image, 3 LJ image.
     */
    public static class Data {
        private String fileUrl;
        private String version;
        /**
         * Stays 0 when the reply omits type, and 0 matches none of the listed image types.
         */
        private int type;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getVersion() {
            return version;
        }

        public int getType() {
            return type;
        }
    }
}
