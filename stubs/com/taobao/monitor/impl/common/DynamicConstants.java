// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// a switch the app sets before start.
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static boolean needShadowAlgorithm;
}
