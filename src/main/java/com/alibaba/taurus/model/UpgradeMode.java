/*
 * Describes how an upgrade is applied: a type string and a silenceDay count.
 */
package com.alibaba.taurus.model;

public class UpgradeMode {
    public String type;

    public int silenceDay;
}
