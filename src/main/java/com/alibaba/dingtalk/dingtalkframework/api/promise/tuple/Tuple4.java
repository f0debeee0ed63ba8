/*
 * Immutable four-element holder whose public final fields are set once, in argument order.
 */
package com.alibaba.dingtalk.dingtalkframework.api.promise.tuple;

public class Tuple4<T0, T1, T2, T3> {
    public final T0 first;
    public final T1 second;
    public final T2 third;
    public final T3 fourth;

    /**
     * There are no null checks, so any element may be null.
     */
    public Tuple4(T0 first, T1 second, T2 third, T3 fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
