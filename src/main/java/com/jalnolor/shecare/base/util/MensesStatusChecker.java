/*
 * Static predicates that read single flags, or the two-bit bleeding field, from a packed
 * mensesInfo int through BitUtil.divideBytes. The bit positions are public constants, and the same
 * constants can be passed to BitUtil.convertBitToOne to set a flag.
 */
package com.jalnolor.shecare.base.util;

/**
 * Tests on the packed mensesInfo of a day record. Bits 0-1 hold the bleeding the user recorded;
 * the higher bits mark states: 15 period day, 16 last menses (pregnancy), 17 due date,
 * 18 baby born, 19 accidental termination, 20 day after birth (postpartum recovery starts),
 * 21 day after termination (conditioning period starts).
 */
public class MensesStatusChecker {

    public static final int BIT_BLOOD = 15;
    public static final int BIT_LAST_MENS = 16;
    public static final int BIT_FORECAST = 17;
    public static final int BIT_BABY_BORN = 18;
    public static final int BIT_ACCIDENT = 19;
    public static final int BIT_POSTPARTUM_RECOVERY_START = 20;
    public static final int BIT_CONDITIONING_PERIOD_START = 21;

    /**
     * The user recorded menstrual bleeding (bits 0-1 equal 1).
     */
    public static boolean isBloodOrigin(int mensesInfo) {
        // Compares the whole two-bit field with 1, so values 2 and 3 count as false; for example,
        // mensesInfo 0b01 is true and 0b11 is false.
        return BitUtil.divideBytes(mensesInfo, 2, 0) == 1;
    }

    public static boolean isBlood(int mensesInfo) {
        // Each flag check reads one bit, independent of the other bits and of bits 0-1; for
        // example, 1 << 15 alone is true here and false for every other test.
        return BitUtil.divideBytes(mensesInfo, 1, BIT_BLOOD) == 1;
    }

    public static boolean isExpectedLastMensBoold(int mensesInfo) {
        return BitUtil.divideBytes(mensesInfo, 1, BIT_LAST_MENS) == 1;
    }

    public static boolean isExpectedForecast(int mensesInfo) {
        return BitUtil.divideBytes(mensesInfo, 1, BIT_FORECAST) == 1;
    }

    public static boolean isExpectedBabyBorn(int mensesInfo) {
        return BitUtil.divideBytes(mensesInfo, 1, BIT_BABY_BORN) == 1;
    }

    public static boolean isAccident(int mensesInfo) {
        return BitUtil.divideBytes(mensesInfo, 1, BIT_ACCIDENT) == 1;
    }

    public static boolean isPostpartumRecoveryStart(int mensesInfo) {
        return BitUtil.divideBytes(mensesInfo, 1, BIT_POSTPARTUM_RECOVERY_START) == 1;
    }

    public static boolean isConditioningPeriodStart(int mensesInfo) {
        return BitUtil.divideBytes(mensesInfo, 1, BIT_CONDITIONING_PERIOD_START) == 1;
    }
}
