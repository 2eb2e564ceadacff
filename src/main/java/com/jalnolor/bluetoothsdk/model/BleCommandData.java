/*
 * Mutable holder for one BLE command's inputs: a raw byte payload, an integer value, an OTA time,
 * OTA and OAD image file paths, and two user parameters. Getters and setters only pass values
 * through, with no validation.
 */
package com.jalnolor.bluetoothsdk.model;

public class BleCommandData {
        /**
         * Kept by reference: setData stores the caller's array and getData hands back that same
         * array, so changes on either side are shared.
         */
        private byte[] data;
        /**
         * Like the other int fields, this reads 0 until its setter is called.
         */
        private int value;
        private int otaTime;
        /** ota Image FilePath */
        private String otaImgFilepath;
        /** oad Image FilePath */
        private String oadImgFilepath;
        /** User param */
        private int param1, param2;

        public byte[] getData() {
            return data;
        }

        public String getOadImgFilepath() {
            return oadImgFilepath;
        }

        public String getOtaImgFilepath() {
            return otaImgFilepath;
        }

        public int getOtaTime() {
            return otaTime;
        }

        public int getParam1() {
            return param1;
        }

        public int getParam2() {
            return param2;
        }

        public int getValue() {
            return value;
        }


        public void setData(byte[] data) {
            this.data = data;
        }

        public void setOadImgFilepath(String oadImgFilepath) {
            this.oadImgFilepath = oadImgFilepath;
        }

        public void setOtaImgFilepath(String otaImgFilepath) {
            this.otaImgFilepath = otaImgFilepath;
        }

        public void setOtaTime(int otaTime) {
            this.otaTime = otaTime;
        }

        public void setParam1(int param1) {
            this.param1 = param1;
        }

        public void setParam2(int param2) {
            this.param2 = param2;
        }

        public void setValue(int value) {
            this.value = value;
        }

}
