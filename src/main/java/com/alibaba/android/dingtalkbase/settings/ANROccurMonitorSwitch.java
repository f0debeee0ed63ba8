/*
 * Holds a process-wide, replaceable provider that decides whether ANR occurrence monitoring is on;
 * the switch reads as off until a provider is set.
 */
package com.alibaba.android.dingtalkbase.settings;

/**
 * ANR发生监控开关
 */
public class ANROccurMonitorSwitch {

	private static SwitchProvider switchProvider;

	public interface SwitchProvider {
		/**
		 * 是否开启ANR发生监控
		 *
		 * @return true，开启；false，关闭
		 */
		boolean isEnabled();
	}

	public static void setSwitchProvider(SwitchProvider switchProvider) {
		ANROccurMonitorSwitch.switchProvider = switchProvider;
	}

	/**
	 * 获取是否开启了ANR发生监控
	 */
	public static boolean isAnrOccurMonitorEnabled() {
		SwitchProvider switchProvider = ANROccurMonitorSwitch.switchProvider;
		// Reads the field once into a local, so the null check and the call use the same provider
		// even if another one is set meanwhile.
		return switchProvider != null && switchProvider.isEnabled();
	}

}
