/*
 * Holds one x-axis range as strings: start, end, and two interval codes. XAxisTable reads the
 * getters to fill its rows. The setters store values without checks, and each field stays null
 * until it is set.
 */
package com.evdaren.report.graph;

public class XAxisValue
{
  private String startValue; //起始值
  private String endValue; //结束值
  private String sampleInterval; //取样间隔，取值见 TimeTypeBox：1年，2月，3日，4时，5分，6秒，7五日
  private String markInterval; //标签间隔，取值同取样间隔

  public void setStartValue(String s)
  {
    startValue = s;
  }

  public void setEndValue(String s)
  {
    endValue = s;
  }

  public void setSampleInterval(String s)
  {
    sampleInterval = s;
  }

  public void setMarkInterval(String s)
  {
    markInterval = s;
  }

  public String getStartValue()
  {
    return startValue;
  }

  public String getEndValue()
  {
    return endValue;
  }

  public String getSampleInterval()
  {
    return sampleInterval;
  }

  public String getMarkInterval()
  {
      return markInterval;
  }

}
