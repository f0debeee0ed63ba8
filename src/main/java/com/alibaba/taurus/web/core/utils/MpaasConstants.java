/*
 * Holds one string key as a shared constant so callers use the same spelling.
 */
package com.alibaba.taurus.web.core.utils;

public class MpaasConstants {
    /**
     * 强制设置title存储的key
     */
    public static final String TITLE_FORCE_SET_KEY = "dg_mpaas_h5_title_force_set";
}
