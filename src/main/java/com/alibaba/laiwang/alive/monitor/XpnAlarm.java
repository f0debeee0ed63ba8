/*
 * Static alarm hooks for xpn token conflicts, duplicate token conflicts and robot alerts, each
 * taking a map of string arguments. The private constants name an identifier, its key and a
 * general module.
 */
package com.alibaba.laiwang.alive.monitor;

import java.util.Map;

public class XpnAlarm {
    private static final String IDENTIFIER = "xpn";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String MODULE_GENERAL = "general";
    public static final String URL = "+UZ6M0FS3mjWCABWsrVM2WQcLmHmCLnqQob+zshrjGnducqI1rF42QDzUCWoLDeFU8vZFJ2rNWbWKR2TwONWzGci19xWd8iZepMRrE05HUifgqCm7n1y+BvcN6y8S/9+QrxEvTyuUvgEpTJIqTHMvwXkAUpSxF+HA60b2V/UnEU=";

    public static void alarmXpnConflict(Map<String, String> args) {
    }

    public static void alarmXpnDuplicateConflict(Map<String, String> args) {
    }

    public static void robotAlarm(Map<String, String> args, int point) {
    }
}
