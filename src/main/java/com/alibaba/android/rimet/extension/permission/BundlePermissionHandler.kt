/*
 * Binds one bundle id to the PermissionHandler interface and passes each check to the shared
 * BundlePermissionManager for that bundle.
 */
package com.alibaba.android.rimet.extension.permission

import com.alibaba.android.dingtalk.extension.service.PermissionHandler

class BundlePermissionHandler(private val bundleId: String) : PermissionHandler {

  override fun checkPermission(permission: String?): Boolean {
    return BundlePermissionManager.instance.checkPermission(bundleId, permission)
  }

}
