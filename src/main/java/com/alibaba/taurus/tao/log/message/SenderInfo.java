/*
 * Holds a sender's type string, as returned by getSenderInfo.
 */
package com.alibaba.taurus.tao.log.message;

public class SenderInfo {
 public    String type;
}
