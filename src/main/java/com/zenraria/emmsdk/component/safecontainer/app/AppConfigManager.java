/*
 * Holds a static HashSet of three package names, filled by the static block when the class is
 * first loaded; killBackProcess takes a process name.
 */
package com.zenraria.emmsdk.component.safecontainer.app;

import java.util.HashSet;

public class AppConfigManager {
	private static final String TAG = "AppConfigManager";

	private static HashSet<String> sKillProcessIgnoreSet = new HashSet<String>();
	static {
		sKillProcessIgnoreSet.add("com.zenraria.rc.samsung");
		sKillProcessIgnoreSet.add("com.zenraria.rc.yihang");
		sKillProcessIgnoreSet.add("com.zenraria.rc");
	}

	public static void killBackProcess(String someProcess) {
	}

}
