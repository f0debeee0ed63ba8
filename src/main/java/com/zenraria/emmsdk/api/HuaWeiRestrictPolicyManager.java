/*
 * Declares one call that restores the Huawei EMUI policy and returns a boolean result.
 */
package com.zenraria.emmsdk.api;

public interface HuaWeiRestrictPolicyManager {

    boolean recoveryHuaWeiEMUIPolicy();
}
