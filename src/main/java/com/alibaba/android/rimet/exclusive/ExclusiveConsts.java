/*
 * Shared constants for the exclusive package: a package name and an app id, preference key strings
 * for the upgrade banner, upgrade data, XPN settings guide and EMAS host, and small integer mode
 * and status values.
 */
package com.alibaba.android.rimet.exclusive;

public class ExclusiveConsts {
    public static final String ECO_PACKAGE_NAME = "com.alibaba.android.rimet.eco";

    /**
     * The int literal widens to long.
     */
    public static final long ECO_APP_ID = 99586001;

    public static final String PREF_KEY_UPGRADE_IM_BANNER_CLOSE_TIME =
            "pref_key_expcg_upgrade_im_banner_close_time";

    public static final String PREF_KEY_XPN_SETTING_GUIDE_STEP = "PREF_KEY_EXCLUSIVE_PKG_XPN_SETTING_GUIDE_STEP";

    public static final String PREF_KEY_XPN_SETTING_GUIDE_SHOWED_TIME = "PREF_KEY_EXCLUSIVE_PKG_XPN_SETTING_GUIDE_SHOWED_TIME";

    public static final String PREF_KEY_XPN_SETTING_GUIDE_SHOWN = "PREF_KEY_EXCLUSIVE_PKG_XPN_SETTING_GUIDE_SHOWN";

    /**
     * Named only by their numbers; what each stands for is set by the code that reads them.
     */
    public static final int MODE_TWO = 2;

    public static final int STATUS_ZERO = 0;

    public static final int STATUS_ONE = 1;

    public static final int STATUS_TWO = 2;

    public static final String PREF_KEY_UPGRADE_DATA = "pref_key_expcg_upgrade_data";

    public static final String SP_KEY_EMAS_HOST = "sp_key_emas_host";
}
