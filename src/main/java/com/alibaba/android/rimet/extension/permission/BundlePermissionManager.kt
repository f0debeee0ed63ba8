/*
 * Decides whether a bundle may use a permission. loadPermissions fills an in-memory table of
 * PermissionRecord keyed by permission name from the bundle contexts. checkPermission first
 * requires the bundle to declare the permission. Only when BundleConfig.skipVerify is on does it
 * go on to isPermissionGranted, which asks for a stored grant only for "dingtalk." permissions
 * whose record level is "privacy". Grants are kept through PreferenceStorage as STATE_GRANTED.
 */
package com.alibaba.android.rimet.extension.permission

import com.alibaba.android.rimet.bundle.BundleConfig
import com.alibaba.android.rimet.bundle.BundleContextImpl
import com.alibaba.android.rimet.bundle.BundleManager
import com.alibaba.android.rimet.extension.ExtensionUtils
import com.alibaba.android.rimet.extension.datasource.PreferenceStorage

open class BundlePermissionManager {
  companion object {
    const val PRIVACY_GROUP = "privacy"

    const val DANGER_GROUP = "danger"

    const val STATE_DENIED = 0

    const val STATE_GRANTED = 1

    @JvmStatic
    val instance: BundlePermissionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BundlePermissionManager() }
  }

  private val permissionRecords = HashMap<String, PermissionRecord>()

  /**
   * The first record seen for a permission name is kept, and later duplicates from other bundles
   * are skipped. Run this before checks, because a permission with no record is not treated as
   * privacy and so needs no grant.
   */
  fun loadPermissions(bundleContexts: Collection<BundleContextImpl>) {
    bundleContexts.forEach { impl ->
      val records = impl.permissionRecords
      records?.forEach {
        if (permissionRecords.containsKey(it.permission)) {
          return@forEach
        }

        permissionRecords[it.permission] = it
      }
    }
  }

  fun isDingtalkPermission(permission: String): Boolean {
    return permission.startsWith("dingtalk.")
  }

  fun isPrivacyPermission(permission: String?): Boolean {
    if (permission.isNullOrEmpty()) {
      return false
    }

    val record = permissionRecords[permission]
    return record?.level == PRIVACY_GROUP
  }

  /**
   * Null or empty inputs pass. A bundle id with no BundleContextImpl fails.
   */
  fun checkPermission(bundleId: String?, permission: String?): Boolean {
    if (bundleId.isNullOrEmpty()) {
      return true
    }
    if (permission.isNullOrEmpty()) {
      return true
    }

    val bundleContext = BundleManager.getInstance().getBundleContext(bundleId)
    if (bundleContext !is BundleContextImpl) {
      return false
    }

    if (!bundleContext.hasPermission(permission)) {
      ExtensionUtils.logDebug("$bundleId not declare use-permission $permission")
      return false
    }

    if (!BundleConfig.instance.skipVerify) {
      return true
    }

    return isPermissionGranted(bundleId, permission)
  }

  /**
   * With skipVerify on, a "dingtalk.x" permission at privacy level returns true only if storage
   * holds 1. A missing entry defaults to 0 and fails.
   */
  fun isPermissionGranted(bundleId: String, permission: String): Boolean {
    return (!BundleConfig.instance.skipVerify
      || (!isDingtalkPermission(permission))
      || (!isPrivacyPermission(permission))
      || PreferenceStorage.getPermission(bundleId, permission, STATE_DENIED) == STATE_GRANTED)
  }

  fun grantPermission(bundleId: String, permission: String) {
    PreferenceStorage.putPermission(bundleId, permission, STATE_GRANTED)
  }

  fun grantPermissions(bundleId: String, permission: List<String>) {
    PreferenceStorage.putPermissions(bundleId, permission, STATE_GRANTED)
  }
}
