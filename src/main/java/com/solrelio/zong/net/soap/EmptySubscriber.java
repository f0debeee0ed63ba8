/*
 * A SoapSubscriber whose callbacks do nothing; the parent's final onError still runs, so re-login
 * events are still posted.
 */
package com.solrelio.zong.net.soap;

public class EmptySubscriber<T> extends SoapSubscriber<T> {

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onFailure(String errorMessage) {

    }
}
