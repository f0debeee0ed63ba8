// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// the switches the app sets before start; c marks a finished init.
package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public class TBAPMConstants {
    public static boolean b;
    public static boolean c;
    public static boolean f = true;
    public static boolean g = true;
    public static boolean h = true;
    public static boolean i = true;
    public static boolean j = true;
    public static PageVisibleAlgorithm k = PageVisibleAlgorithm.SHADOW;
}
