package com.jalnolor.shecare.common.al;

/**
 * The algorithm's per-user summary, passed to the native execAL and written back by it. Lengths,
 * errors and the average ovulation day are in days; they are floats because the al_userData table
 * stores them as REAL (getFloat) and the profile screens parse them with Float.parseFloat.
 */
public class UserUnitDS {
    /**
     * Number of recorded cycles whose length was used for the averages.
     */
    public int validCycleCount;
    /**
     * 平均经期长度
     */
    public float averageMenstruationLength;
    /**
     * Standard deviation of the recorded period lengths.
     */
    public float menstruationLengthError;
    /**
     * 平均周期长度
     */
    public float averageCycleLength;
    /**
     * Standard deviation of the recorded cycle lengths.
     */
    public float cycleLengthError;
    /**
     * 平均黄体期长度: days from ovulation to the next period.
     */
    public float averageLuteumPhaseLength;
    /**
     * Days from the period start to the expected ovulation.
     */
    public float averageOvulationDay;
    /**
     * Bit flags: 1 cycle length outside 21..35 days, 2 period length outside 2..8 days,
     * 4 cycle lengths vary by more than 7 days.
     */
    public int abnormalCaseAlert;
}
