/*
 * Wraps a barcode lookup as a BaseModel subclass whose data holds one Result: the barcode, the
 * strip info tied to it and an English info text, each stored and returned as is.
 */
package com.jalnolor.papersdk.http.respmodel;

public class PaperBarcodeResp extends BaseModel {

    /**
     * 返回的结果体
     */
    private Result data;

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    /**
     * Static nested holder whose three String fields stay null until their setters run.
     */
    public static class Result {

        /**
         * 6位的barcode
         */
        private String barcode;

        /**
         * barcode对应的试纸信息
         */
        private String info;

        /**
         * english info
         */
        private String eninfo;

        public String getBarcode() {
            return barcode;
        }

        public String getEninfo() {
            return eninfo;
        }

        public String getInfo() {
            return info;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setEninfo(String eninfo) {
            this.eninfo = eninfo;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            // Leaves eninfo out; a null barcode or info prints as the text null inside the quotes.
            return "Result{" +
                    "barcode='" + barcode + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }
}
