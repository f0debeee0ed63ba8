/*
 * Connection lifecycle of DingRouter: activate and connect report through BaseServiceCallBack, and
 * disconnect reports through DisconnectResultCallback. DRouterInterfaceManager forwards every
 * method except clearState.
 */
package com.alibaba.taurus.dingrouter.api;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

public interface DingrouterService {

    void connect(BaseServiceCallBack callBack);

    boolean isEnabled();

    void activate(BaseServiceCallBack callBack);

    boolean isConnected();

    void disconnect(DisconnectResultCallback callback);

    void clearState();

    boolean isActivated();
}
