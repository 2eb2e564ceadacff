/*
 * Carries the result of a test-strip analysis as a BaseModel subclass whose data field holds one
 * nested Result. Result keeps the strip's barcode, reference-image x positions for the T and C
 * lines, the left and right edges of each line, the case number for which lines were found, the
 * computed value and several int flags. Every accessor only stores or returns a field. Unset
 * numbers therefore read as 0 and the barcode as null.
 */
package com.jalnolor.papersdk.http.respmodel;

/**
 * 纸条解析返回消息
 */

public class PaperAnalysisResp extends BaseModel {
    /**
     * Null until setData runs, so check getData for null before reading any Result field.
     */
    private Result data;

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    /**
     * Static, so a Result stands on its own and keeps no link to the enclosing response.
     */
    public static class Result {
        /**
         * 6位的barcode
         */
        private String barcode;

        /**
         * 参考图上T线左侧的起始点横坐标，用于画图
         */
        private double tLocation;

        /**
         * 参考图上C线左侧的起始点横坐标
         */
        private double cLocation;

        /**
         * 试纸测试结果的点位
         * 1 两种方法都能找到T和C线
         * 2 图像法能找到T和C线
         * 3 灰度法能找到T和C线
         * 4 都没找到C和T线，但是能找到b和d
         * 5 都没找到C和T线和b和d，但是能找到a
         * 6 没找到C和T线和b和d，也没找到a，但是认为有反应
         * 7 没有反应2线，需要扫描下一张
         */
        private int lhPaperAlType;

        /**
         * 计算的测试结果
         */
        private int lhValue;

        /**
         * Double with no range check here; toString prints it next to lhValue.
         */
        private double lhRatio;

        /**
         * Plain int, 0 when unset; this class gives no meaning to its values.
         */
        private int reverse;

        /**
         * T线左侧点的位置
         */
        private double lhTlineLeft;

        /**
         * T线右侧点的位置
         */
        private double lhTlineRight;

        /**
         * C线左侧点的位置
         */
        private double lhClineLeft;

        /**
         * C线右侧点的位置
         */
        private double lhClineRight;

        /**
         * 纸条的red
         */
        private int red;

        /**
         * Plain int like reverse; only its own accessors touch it, and toString leaves it out.
         */
        private int showyc;

        public String getBarcode() {
            return barcode;
        }

        public double getLhClineLeft() {
            return lhClineLeft;
        }

        public double getLhClineRight() {
            return lhClineRight;
        }

        public int getLhPaperAlType() {
            return lhPaperAlType;
        }

        public double getLhRatio() {
            return lhRatio;
        }

        public double getLhTlineLeft() {
            return lhTlineLeft;
        }

        public double getLhTlineRight() {
            return lhTlineRight;
        }

        public int getLhValue() {
            return lhValue;
        }

        public int getRed() {
            return red;
        }

        public int getReverse() {
            return reverse;
        }

        public int getShowyc() {
            return showyc;
        }

        /**
         * This accessor is spelled getcLocation, with a lower-case c, and gettLocation below
         * follows the same pattern; keep these exact spellings when searching for or renaming the
         * T and C positions.
         */
        public double getcLocation() {
            return cLocation;
        }

        public double gettLocation() {
            return tLocation;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setLhClineLeft(double lhClineLeft) {
            this.lhClineLeft = lhClineLeft;
        }

        public void setLhClineRight(double lhClineRight) {
            this.lhClineRight = lhClineRight;
        }

        public void setLhPaperAlType(int lhPaperAlType) {
            this.lhPaperAlType = lhPaperAlType;
        }

        public void setLhRatio(double lhRatio) {
            this.lhRatio = lhRatio;
        }

        public void setLhTlineLeft(double lhTlineLeft) {
            this.lhTlineLeft = lhTlineLeft;
        }

        public void setLhTlineRight(double lhTlineRight) {
            this.lhTlineRight = lhTlineRight;
        }

        public void setLhValue(int lhValue) {
            this.lhValue = lhValue;
        }

        public void setRed(int red) {
            this.red = red;
        }

        public void setReverse(int reverse) {
            this.reverse = reverse;
        }

        public void setShowyc(int showyc) {
            this.showyc = showyc;
        }

        public void setcLocation(double cLocation) {
            this.cLocation = cLocation;
        }

        public void settLocation(double tLocation) {
            this.tLocation = tLocation;
        }

        @Override
        public String toString() {
            // Prints six fields only. Barcode, the four line edges, red and showyc do not appear,
            // so logs built from this string will not show them.
            return "Result{" +
                    "tLocation=" + tLocation +
                    ", cLocation=" + cLocation +
                    ", lhPaperAlType=" + lhPaperAlType +
                    ", lhValue=" + lhValue +
                    ", lhRatio=" + lhRatio +
                    ", reverse=" + reverse +
                    '}';
        }
    }

}
