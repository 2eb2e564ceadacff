/*
 * Plain data holder with seven public mutable fields and no behavior.
 */
package com.jalnolor.shecare.common;

public class HealthRecordInfo {

  public String label;
  public String content;
  public String dateText;
  public int count;
  public String tip;
  public int type;
  public String remark;
}
