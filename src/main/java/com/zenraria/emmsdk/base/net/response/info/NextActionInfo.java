/*
 * Plain holder that NextActionParser fills; the one-argument constructor sets only excuteFlag,
 * leaving the rest 0.
 */
package com.zenraria.emmsdk.base.net.response.info;

public class NextActionInfo {
  public int excuteFlag;
  public int nextFlowNum;
  public int excuteType;
  public int duty;

  public NextActionInfo() {
  }

  public NextActionInfo(int excuteFlag) {
    this.excuteFlag = excuteFlag;
  }
}
