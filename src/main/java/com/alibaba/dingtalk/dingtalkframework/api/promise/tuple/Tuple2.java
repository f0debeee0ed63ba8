/*
 * Immutable pair with public final fields. PromiseManager.firstSettled uses it to report the
 * settled index and its value.
 */
package com.alibaba.dingtalk.dingtalkframework.api.promise.tuple;

public class Tuple2<T0, T1> {
    public final T0 first;
    public final T1 second;

    public Tuple2(T0 first, T1 second) {
        this.first = first;
        this.second = second;
    }
}
