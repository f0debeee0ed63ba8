/*
 * Plain holder pairing a found flag with an int index; both fields default to false and 0.
 */
package com.alibaba.android.dingtalk.userbase.config.model;

public class FoundConfigItemModel {
    public boolean found;
    public int index;
}
