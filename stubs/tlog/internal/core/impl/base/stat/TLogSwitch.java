// Stand-in for the maker's TLog TLogSwitch: whether TLog statistics are collected (the "tlog.enabled" setting, on unless set false)
package tlog.internal.core.impl.base.stat;

public class TLogSwitch {
    public static boolean isEnabled() {
        return !"false".equals(System.getProperty("tlog.enabled"));
    }
}
