// Stand-in for the maker's TLog ComplianceFields: the build flags TLog reports (debug, inner, slice), read from system properties
package tlog.internal.core.impl.base;

public class ComplianceFields {
    public static boolean isDebug() {
        return Boolean.getBoolean("tlog.debug");
    }

    public static boolean isInner() {
        return Boolean.getBoolean("tlog.inner");
    }

    public static boolean isSlice() {
        return Boolean.getBoolean("tlog.slice");
    }
}
