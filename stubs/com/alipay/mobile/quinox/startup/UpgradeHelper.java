// Stand-in for the maker's quinox UpgradeHelper: whether this start follows an app install or upgrade (by the version code last seen)
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class UpgradeHelper {
    public enum UpgradeEnum {
        NONE,
        NEW_INSTALL,
        UPGRADE
    }

    private static volatile UpgradeHelper instance;
    private final UpgradeEnum upgrade;

    private UpgradeHelper(Context context) {
        SharedPreferences sp = context.getSharedPreferences("quinox_upgrade", Context.MODE_PRIVATE);
        long current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            current = 0;
        }
        long last = sp.getLong("versionCode", -1);
        upgrade = last < 0 ? UpgradeEnum.NEW_INSTALL : last != current ? UpgradeEnum.UPGRADE : UpgradeEnum.NONE;
        sp.edit().putLong("versionCode", current).apply();
    }

    public static UpgradeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeHelper.class) {
                if (instance == null) {
                    instance = new UpgradeHelper(context);
                }
            }
        }
        return instance;
    }

    public UpgradeEnum getUpgrade() {
        return upgrade;
    }
}
