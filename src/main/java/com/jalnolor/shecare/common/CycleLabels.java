package com.jalnolor.shecare.common;

/**
 * 周期段标签
 */
public class CycleLabels {

  /**
   * Text label Menstruation
   */
  public static final String menstruationLabel = "Menstruation";

  /**
   * Text label Follicular Phase
   */
  public static final String follicularPhaseEnLabel = "Follicular Phase";

  /**
   * Text label Luteal Phase
   */
  public static final String lutealPhaseEnLabel = "Luteal Phase";

  /**
   * Text label Infertile Day
   */
  public static final String infertileDayLabel = "Infertile Day";


  /**
   * Text label Fertile Window
   */
  public static final String fertileWindowEnLabel = "Fertile Window";

  /**
   * Text label Ovulated
   */
  public static final String ovulatedEnLabel = "Ovulated";

  /**
   * Text label Ovulation Day
   */
  public static final String ovulationDayEnLabel = "Ovulation Day";

  /**
   * Text label Fertile Day
   */
  public static final String fertileDayLabel = "Fertile Day";

  /**
   * English labels are compared or shown as exact strings. Changing the case or spacing changes
   * any match against them.
   */
  public static final String regularEnLabel = "Regular";

  public static final String irregularEnLabel = "Irregular";

  /**
   * Text label Average Menstruation Length
   */
  public static final String averageMenstruationLengthLabel = "Average Menstruation Length";

  /**
   * Text label Average Cycle Length
   */
  public static final String averageCycleLengthLabel = "Average Cycle Length";

  /**
   * Text label Cycle Regularity
   */
  public static final String cycleRegularityLabel = "Cycle Regularity";
}
