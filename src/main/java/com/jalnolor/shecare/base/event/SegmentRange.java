/*
 * Immutable triple of a short index, an int start and an int sum.
 */
package com.jalnolor.shecare.base.event;

/**
 * 分段范围包装类
 */
public class SegmentRange {

    private short index;

    private int start;

    private int sum;

    /**
     * Takes index, sum, then start, unlike the field order; callers must pass sum before start.
     */
    public SegmentRange(short index, int sum, int start) {
        this.index = index;
        this.sum = sum;
        this.start = start;
    }

    public short getIndex() {
        return index;
    }

    public int getStart() {
        return start;
    }

    public int getSum() {
        return sum;
    }
}
