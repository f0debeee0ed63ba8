/*
 * Mutable global timeout in milliseconds; any code may reassign it.
 */
package com.zenraria.emmsdk.consts;

public class TimeoutConfig {

    // 设置超时时间为30秒
    public static int timeoutMillis = 30000;

}
