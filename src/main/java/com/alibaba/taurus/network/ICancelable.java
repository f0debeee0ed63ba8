/*
 * Declares a single no-argument cancel operation, which ICall inherits.
 */
package com.alibaba.taurus.network;

public interface ICancelable {
    void cancel();
}
