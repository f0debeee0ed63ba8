/*
 * Holds the module's name as a single shared string constant.
 */
package com.alibaba.taurus.dingsecret.api;

public class DingSecretModule {
    public static final String MODULE_NAME = "DingSecret";
}
