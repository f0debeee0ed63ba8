/*
 * Contract for building an Intent that opens a permission settings page for the app.
 */
package com.alibaba.android.dingtalk.permission.compat.page;

import android.content.Context;
import android.content.Intent;

public interface PermissionPage {

    Intent getSettingsIntent(Context context);
}
