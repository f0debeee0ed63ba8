/*
 * Returns an explicit Intent aimed at a fixed vendor security-manager activity, with this app's
 * package name in the packageName extra. The Intent is built without checking that the component
 * exists.
 */
package com.alibaba.android.dingtalk.permission.compat.page.vendor;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalk.permission.compat.page.PermissionPage;

public class HuaweiPermissionPage implements PermissionPage {

    @Override
    public Intent getSettingsIntent(Context context) {
        Intent intent = new Intent().setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity").putExtra("packageName", context.getPackageName());
        return intent;
    }
}
