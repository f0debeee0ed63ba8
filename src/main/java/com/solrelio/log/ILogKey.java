/*
 * Supplies fixed log prefixes; createKey("net") yields "VISION_APP:net:", the common prefix plus
 * trace and colon.
 */
package com.solrelio.log;

public class ILogKey {

  public static String createKey(String keyTrace) {
    return "VISION_APP:" + keyTrace + ":";
  }

  //日志统一前缀
  public static String appKeyPrefix() {
    return "VISION_APP:";
  }

  //Stream日志标签
  public static String streamTestKey() {
    return "Stream: TEST: ";
  }
}
