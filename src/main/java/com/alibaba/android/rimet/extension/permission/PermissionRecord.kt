/*
 * Holds one permission's group, name and level. A level equal to PRIVACY_GROUP can make
 * BundlePermissionManager require a stored grant.
 */
package com.alibaba.android.rimet.extension.permission

class PermissionRecord(val group: String, val permission: String, val level: String) {

}
