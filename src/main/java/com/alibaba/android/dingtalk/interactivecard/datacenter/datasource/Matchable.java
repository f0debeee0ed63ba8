package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource;

/**
 * An item that the local store finds again by its id.
 */
public interface Matchable {

    long getId();
}
