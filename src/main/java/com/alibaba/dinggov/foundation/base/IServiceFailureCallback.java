/*
 * Callback that receives the error value of a failed service call.
 */
package com.alibaba.dinggov.foundation.base;

public interface IServiceFailureCallback<E> {

    void onFailure(E error);

}
