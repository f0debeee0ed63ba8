/*
 * Plain holder that OperInfoParser fills; uid stays null until set.
 */
package com.zenraria.emmsdk.base.net.response.info;

public class OperInfo {
  public String uid;
  public int flowNum;
  public int timeZone;
  public int result;
}
