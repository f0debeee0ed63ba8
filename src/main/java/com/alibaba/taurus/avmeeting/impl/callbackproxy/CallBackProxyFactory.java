/*
 * Supplies CallBackProxy instances; every create call returns a new DefCallBackProxy.
 */
package com.alibaba.taurus.avmeeting.impl.callbackproxy;

public class CallBackProxyFactory {

    public static CallBackProxy create() {
        return new DefCallBackProxy();
    }

}
