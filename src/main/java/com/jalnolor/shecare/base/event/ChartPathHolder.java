/*
 * Mutable holder for a single chart path string, null until setChartPath is called.
 */
package com.jalnolor.shecare.base.event;

public class ChartPathHolder {

    private String chartPath;

    public String getChartPath() {
        return chartPath;
    }

    public void setChartPath(String chartPath) {
        this.chartPath = chartPath;
    }

}
