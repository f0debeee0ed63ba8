package com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.model;

/** An entry of a combined message's sender list; itemType tells the kinds of rows apart. */
public class BaseItemObject {
    public final int itemType;

    public BaseItemObject(int itemType) {
        this.itemType = itemType;
    }
}
