/*
 * Shared event name and action keys for the apk verification trace events.
 */
package com.alibaba.taurus.core.utils;

public interface Trace {
    String MODULE_NAME = "UpgradeModule";
    String EVENT_NAME = "AppUngrade";
    String VERIFY_ACTION = "verify_apk_file";
}
