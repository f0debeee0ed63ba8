/*
 * Generic single-method callback that receives one result body of type T.
 */
package com.alibaba.taurus.web.callback;

public interface CallBack<T> {

    void onResult(T body);
}
