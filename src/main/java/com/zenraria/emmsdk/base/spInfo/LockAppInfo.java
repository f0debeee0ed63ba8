/*
 * Reads lock_app_for_slot2, false when absent; this class never writes it.
 */
package com.zenraria.emmsdk.base.spInfo;

public class LockAppInfo extends SpInfoBase {

  public static boolean isLockAppForSlot2() {
    return preferenceUtil.getBoolean("lock_app_for_slot2", false);
  }
}
