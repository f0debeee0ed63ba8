/*
 * Pairs a string key with a value of any type.
 */
package com.alibaba.taurus.network;

public interface IParam {
    String getKey();

    Object getValue();
}
