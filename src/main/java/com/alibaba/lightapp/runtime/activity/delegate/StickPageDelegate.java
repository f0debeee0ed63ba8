package com.alibaba.lightapp.runtime.activity.delegate;

import android.text.TextUtils;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeConsts;

/**
 * Sticky pages: pages that open as a task of their own. Which they are comes from the "lightapp"
 * config, under "stick_page_unit": a comma-separated list of URL prefixes (none by default).
 */
public final class StickPageDelegate {

    private StickPageDelegate() {
    }

    public static boolean showSticky(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String units = MainModuleInterface.getInterfaceImpl().getLemonStringValue(
                "lightapp", LightAppRuntimeConsts.stickPageUnit, "");
        if (TextUtils.isEmpty(units)) {
            return false;
        }
        for (String prefix : units.split(",")) {
            prefix = prefix.trim();
            if (!prefix.isEmpty() && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
