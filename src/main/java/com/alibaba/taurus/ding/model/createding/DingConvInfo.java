/*
 * Holds a conversation's id, type and name; DingContentModel stores it as convInfo.
 */
package com.alibaba.taurus.ding.model.createding;

public class DingConvInfo {
    public String convId;
    public String convType;
    public String convName;
}
