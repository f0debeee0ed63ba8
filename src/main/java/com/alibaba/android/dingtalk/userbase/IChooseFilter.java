/*
 * Generic predicate: accept decides for a single model of type T whether it passes.
 */
package com.alibaba.android.dingtalk.userbase;

public interface IChooseFilter<T> {
    boolean accept(T model);
}
