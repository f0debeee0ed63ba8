package com.solrelio.zong.util;

/**
 * SDK的业务开关；enabled is set by VVClient.init for business mode 2
 */
public class SLConstant {
    public static boolean enabled = false;
}
