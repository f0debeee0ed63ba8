package com.alibaba.android.dingtalk.permission.compat.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.android.dingtalk.permission.compat.page.vendor.HuaweiPermissionPage;
import com.alibaba.android.dingtalk.permission.compat.page.vendor.OppoPermissionPage;
import com.alibaba.android.dingtalk.permission.compat.page.vendor.XiaomiPermissionPage;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

/**
 * Opens the screen where the user grants this app's permissions: the vendor's permission editor
 * where one is known, otherwise the system's app details page.
 */
public class PermissionPageManager {

    private PermissionPageManager() {
    }

    /**
     * The permission may be null; every page here shows all of the app's permissions.
     *
     * @return whether a page was opened
     */
    public static boolean openPermissionPage(Context context, String permission) {
        if (context == null) {
            return false;
        }
        PermissionPage vendorPage = getVendorPage();
        if (vendorPage != null && start(context, vendorPage.getSettingsIntent(context))) {
            return true;
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return start(context, details);
    }

    private static PermissionPage getVendorPage() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei")) {
            return new HuaweiPermissionPage();
        } else if (manufacturer.contains("oppo")) {
            return new OppoPermissionPage();
        } else if (manufacturer.contains("xiaomi")) {
            return new XiaomiPermissionPage();
        }
        return null;
    }

    private static boolean start(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            TraceUtils.trace("open permission page failed, error=" + e.getMessage());
            return false;
        }
    }
}
