/*
 * Receives the outcome of one permission request, either from the system permission dialog or from
 * an activity result.
 */
package com.alibaba.android.dingtalk.permission.compat.avoid;

import android.content.Intent;

public interface AvoidOnRequestCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, String[] permissions, Intent data);
}
