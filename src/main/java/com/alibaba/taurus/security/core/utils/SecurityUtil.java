/*
 * Tests whether an object's class is declared directly in the com.alibaba.taurus.security.impl.ep
 * package.
 */
package com.alibaba.taurus.security.core.utils;

public class SecurityUtil {
    private static final String implPackage = "com.alibaba.taurus.security.impl.ep";

    public static boolean isFromImplPackage(Object object) {
        // The match is exact, so classes in subpackages of that package give false, and a null
        // object gives false.
        return object != null && implPackage.equals(object.getClass().getPackage().getName());
    }
}
