/*
 * Write-only setters storing three crash-tracking ints under crash_cycle, crash_cycle_count and
 * unable_start_count.
 */
package com.zenraria.emmsdk.base.spInfo;

public class CrashCycleInfo extends SpInfoBase {
  public static void setCrashCycle(int crashCycleId) {
    preferenceUtil.putInt("crash_cycle", crashCycleId);
  }

  public static void setCrashCycleCount(int crashCycleCount) {
    preferenceUtil.putInt("crash_cycle_count", crashCycleCount);
  }

  public static void setUnableStartCount(int unableStartCount) {
    preferenceUtil.putInt("unable_start_count", unableStartCount);
  }
}
