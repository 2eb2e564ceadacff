/*
 * Static holder for shared constants: display labels and section titles written as Unicode
 * escapes, string keys, integer type codes, weekday repeat keys, unit text, and identifiers for a
 * partner account and a device SDK. Every value is a literal, and only partnerId and signKey can
 * change at runtime.
 */
package com.jalnolor.shecare.common;

/**
 * 通用常量.
 */
public class CommonConstants {
  /**
   * Text label 易孕期
   */
  public static final String fertilePeriodLabel = "\u6613\u5b55\u671f";
  /**
   * Text label 已排卵
   */
  public static final String ovulatedStatusLabel = "\u5df2\u6392\u5375";
  public static final String ovulationDayLabel = "\u6392\u5375\u65e5";
  /**
   * Holds the same escape sequence as fertilePeriodLabel, so the two strings are equal; editing
   * one leaves the other unchanged.
   */
  public static final String fertileWindowLabel = "\u6613\u5b55\u671f";
  /**
   * These three escapes match, in order, the entries of RecordViewIds.optionLabels; the two copies
   * are separate, so a change to one must be repeated in the other.
   */
  public static final String heavyFlowLabel = "\u5927\u536b";
  public static final String slimPadLabel = "\u79c0\u513f";
  public static final String otherLabel = "\u5176\u4ed6";
  public static final String dryMucusLabel = "\u5e72\u71e5";
  public static final String moistMucusLabel = "\u6f6e\u6e7f";
  public static final String stickyMucusLabel = "\u7c98\u7a20";
  public static final String eggWhiteMucusLabel = "\u86cb\u6e05";
  public static final String regularLabel = "\u89c4\u5f8b";
  public static final String irregularLabel = "\u4e0d\u89c4\u5f8b";
  public static final String menstrualPeriodLabel = "\u7ecf\u671f";
  public static final String cycleLabel = "\u5468\u671f";
  /**
   * Text label 是否规律
   */
  public static final String isRegularLabel = "\u662f\u5426\u89c4\u5f8b";
  public static final String conceptionGuideTitle = "\u5907\u5b55\u6307\u5357";
  public static final String contraceptionGuideTitle = "\u907f\u5b55\u6307\u5357";
  public static final String pregnancyLifeTitle = "\u5b55\u671f\u751f\u6d3b";
  public static final String postpartumCareTitle = "\u4ea7\u540e\u5475\u62a4";

  public static final String languageKey = "language";

  public static final int requestCode = 1001;

  /**
   * Not final, so any class may reassign it at runtime and every later reader sees that value;
   * signKey below works the same way.
   */
  public static String partnerId = "YOUR_PARTNER_ID";

  public static String signKey = "YOUR_SIGN_KEY";

  /**
   * App id and secret of the thermometer SDK (ScPeripheralManager.init); placeholders, the real
   * values are issued by the device vendor.
   */
  public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";

  /**
   * Paired with SDK_APP_ID; both are final, so unlike partnerId and signKey they can only be
   * changed by editing this class.
   */
  public static final String SDK_APP_SECRET = "YOUR_SDK_APP_SECRET";

  /**
   * Codes run from 0 to 4, and typeUnknown sits at -1, outside that span, so an unknown type
   * cannot be confused with any of the others.
   */
  public static final int                 typeNone        = 0;
  public static final int                 typeFirst       = 1;
  public static final int                 typeSecond      = 1;
  public static final int                 typeThird       = 2;
  public static final int                 typeFourth      = 3;
  public static final int                 typeFifth       = 4;
  public static final int                 typeUnknown    = -1;

  /**
   * Seven keys, one per weekday, all distinct, so a key identifies exactly one day.
   */
  public static final String alertRepeatSunday    = "ALERT_REPEAT_SUN";
  public static final String alertRepeatMonday    = "ALERT_REPEAT_MON";
  public static final String alertRepeatTuesday   = "ALERT_REPEAT_TUE";
  public static final String alertRepeatWednesday = "ALERT_REPEAT_WED";
  public static final String alertRepeatThursday  = "ALERT_REPEAT_THU";
  public static final String alertRepeatFriday    = "ALERT_REPEAT_FRI";
  public static final String alertRepeatSaturday  = "ALERT_REPEAT_STA";

  public static final String statusColorKey = "kStatusColor";
  public static final String statusDayKey = "kStatusDay";
  public static final String currentPositionKey = "getCurrentPosition";
  /**
   * Text label 月经期
   */
  public static final String monthlyPeriodLabel = "\u6708\u7ecf\u671f";

  public static final String confirmedPeriodLabel = "\u786e\u8ba4\u6708\u7ecf\u671f";

  public static final String predictedPeriodLabel = "\u9884\u6d4b\u6708\u7ecf\u671f";

  public static final String follicularPhaseLabel = "\u5375\u6ce1\u671f";
  public static final String lutealPhaseLabel = "\u9ec4\u4f53\u671f";
  public static final String safePeriodLabel = "\u5b89\u5168\u671f";

  /**
   * Unit text is kept apart from the numbers; percentUnit is a bare percent sign with no leading
   * space.
   */
  public static final String dayUnit = "\u5929";
  public static final String percentUnit = "%";

  // 今天\n未测温
  public static final String todayNoTempText = "\u4eca\u5929\n\u672a\u6d4b\u6e29";
}
