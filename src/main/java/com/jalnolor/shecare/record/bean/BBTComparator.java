/*
 * Sorts temperature readings so that higher isBBT values come first, then earlier measure times;
 * getBBT reads element 0 after this sort.
 */
package com.jalnolor.shecare.record.bean;

import java.util.Comparator;

class BBTComparator implements Comparator<UserTemperatureInfo> {

    @Override
    public int compare(UserTemperatureInfo o1, UserTemperatureInfo o2) {
        // 首先基础体温优先
        if (o1.getIsBBT() > o2.getIsBBT())
            return -1;
        if (o1.getIsBBT() < o2.getIsBBT())
            return 1;
        // With equal isBBT values, a measure time of 100 sorts before 200.
        if (o1.getMeasureTime() > o2.getMeasureTime())
            return 1;
        if (o1.getMeasureTime() < o2.getMeasureTime())
            return -1;
        return 0;
    }

}
