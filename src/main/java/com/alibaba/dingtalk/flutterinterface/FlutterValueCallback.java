/*
 * Callback receiving one asynchronous value of type T, such as a Fragment.
 */
package com.alibaba.dingtalk.flutterinterface;

public interface FlutterValueCallback<T> {
    void onValue(T value);
}
