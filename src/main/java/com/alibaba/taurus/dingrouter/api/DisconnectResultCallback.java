package com.alibaba.taurus.dingrouter.api;

/**
 * What DRouterInterfaceManager.disconnect hands on to the DingrouterService that ends the
 * connection. No caller reads a result from it yet, so it declares no member.
 */
public interface DisconnectResultCallback {
}
