/*
 * Chooses a vendor permission-editor Intent by the UI version number read from a system property.
 * It returns null when the version is below 6 or unknown. Versions 6 and 7 get one editor
 * activity, and any later version gets another with an explicit action. Both pass this app's
 * package name under extra_pkgname.
 */
package com.alibaba.android.dingtalk.permission.compat.page.vendor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.compat.page.PermissionPage;
import com.alibaba.android.dingtalk.permission.compat.util.common.SystemProperties;

public class XiaomiPermissionPage implements PermissionPage {

    /**
     * Drops the first character of the property and parses the rest, so "V12" gives 12; a missing
     * or empty value, or any parse failure, gives -1.
     */
    private static int getMiuiVersion() {
        try {
            String version = SystemProperties.getSystemProperty("ro.miui.ui.version.name");
            return !TextUtils.isEmpty(version) ? Integer.parseInt(version.substring(1)) : -1;
        } catch (Throwable unused) {
            return -1;
        }
    }

    @Override
    public Intent getSettingsIntent(Context context) {
        int version = getMiuiVersion();
        // Includes -1, so an unknown version means no vendor page.
        if (version < 6) {
            return null;
        }
        // Example: version 7 leads to the editor without an action, and version 9 leads to the
        // PermissionsEditorActivity Intent with the APP_PERM_EDITOR action.
        Intent intent = version == 6 || version == 7 ? buildAppPermissionsEditorIntent(context) : buildPermissionsEditorIntent(context);
        return intent;
    }

    private Intent buildAppPermissionsEditorIntent(Context context) {
        String pkg = "com.miui.securitycenter";
        String cls = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
        return new Intent().setClassName(pkg, cls).putExtra("extra_pkgname", context.getPackageName());
    }

    private Intent buildPermissionsEditorIntent(Context context) {
        String pkg = "com.miui.securitycenter";
        String cls = "com.miui.permcenter.permissions.PermissionsEditorActivity";
        return new Intent("miui.intent.action.APP_PERM_EDITOR").setClassName(pkg, cls).putExtra("extra_pkgname", context.getPackageName());
    }
}
