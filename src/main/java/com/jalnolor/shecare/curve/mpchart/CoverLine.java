/*
 * Keeps a static list of per-cycle cover line data: each cycle's confirmed start time, its end
 * time and its temperature rise time, read from a CycleData. init appends to the list without
 * clearing it, so clearMemory has to run before a rebuild or earlier cycles appear twice.
 * getResult hands back the live list itself, so callers see later changes and can change it.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.jalnolor.shecare.common.al.CycleData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>
 * 覆盖曲线算法实现
 * </b>
 * </p>
 */
public class CoverLine {
    private static List<CoverLineBean> coverLines = new ArrayList<>();

    public static void clearMemory() {
        coverLines.clear();
    }

    public static List<CoverLineBean> getResult() {
        return coverLines;
    }

    /**
     * Keeps only cycles whose rise time is above 0 and whose confirmed start is above 10000, in
     * the order getCycles returns them. A null CycleData leaves the list unchanged.
     */
    public static void init(CycleData cycleDataClassify) {
        if (cycleDataClassify != null) {
            List<CycleData.CyclesBean> cyclesBeans = cycleDataClassify.getCycles();
            for (CycleData.CyclesBean bean : cyclesBeans) {
                if (bean.getOvulationDayBBTRise() > 0 && bean.getMenstruationStartConfirm() > 10000) {
                    CoverLineBean coverLineBean = new CoverLineBean();
                    // 添加覆盖曲线计算数据
                    coverLineBean.setCoverLineStartTime(bean.getMenstruationStartConfirm());
                    coverLineBean.setCoverLineEndTime(bean.getCycleEnd());
                    // The temperature reference value and its date are not set here and stay 0
                    // until a setter is called.
                    coverLineBean.setCoverBBTRaiseTIme(bean.getOvulationDayBBTRise());
                    coverLines.add(coverLineBean);
                }
            }
        }
    }

    /**
     * <p><b>覆盖曲线数据封装类</b></p>
     */
    public static class CoverLineBean {
        /**
         * 此周期开始时间（确认点）
         */
        private long coverLineStartTime;
        /**
         * 此周期结束时间
         */
        private long coverLineEndTime;

        /**
         * 基础体温上升时间
         */
        private long coverBBTRaiseTime;

        /**
         * 温度值参考
         */
        private float temperatureReference;

        /**
         * 温度值参考日期
         */
        private long temperatureReferenceDate;

        public long getCoverBBTRaiseTIme() {
            return coverBBTRaiseTime;
        }

        public long getCoverLineEndTime() {
            return coverLineEndTime;
        }

        public long getCoverLineStartTime() {
            return coverLineStartTime;
        }

        public float getTemperatureReference() {
            return temperatureReference;
        }

        public long getTemperatureReferenceDate() {
            return temperatureReferenceDate;
        }

        public void setCoverBBTRaiseTIme(long coverBBTRaiseTIme) {
            this.coverBBTRaiseTime = coverBBTRaiseTIme;
        }

        public void setCoverLineEndTime(long coverLineEndTime) {
            this.coverLineEndTime = coverLineEndTime;
        }

        public void setCoverLineStartTime(long coverLineStartTime) {
            this.coverLineStartTime = coverLineStartTime;
        }

        public void setTemperatureReference(float temperatureReference) {
            this.temperatureReference = temperatureReference;
        }

        public void setTemperatureReferenceDate(long coverLineDate) {
            this.temperatureReferenceDate = coverLineDate;
        }
    }
}
