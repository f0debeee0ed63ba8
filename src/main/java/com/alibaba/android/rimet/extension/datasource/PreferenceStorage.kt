/*
 * Stores bundle permission values and plain strings in the private "_bundle" SharedPreferences of
 * the application BundleManager holds. Until that application is set, reads return the default or
 * null and writes are dropped. The getter and both permission setters build the same key from
 * prefix, bundle id and permission name.
 */
package com.alibaba.android.rimet.extension.datasource

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.android.rimet.bundle.BundleManager

object PreferenceStorage {

    private const val BUNDLE_PREFIX = "@B"
    private const val EXTENSION_PREFIX = "@E"
    private const val PERMISSION_PREFIX = "@P"

    private fun getPreferences(): SharedPreferences? {
        var preferences: SharedPreferences? = null
        BundleManager.instance.application?.let {
            preferences = it.getSharedPreferences("_bundle", Context.MODE_PRIVATE)
        }
        return preferences
    }

    fun getPermission(bundleId: String, permission: String, defaultValue: Int): Int {
        val preferences = getPreferences()
        // Example: bundle "x" and permission "camera" give the key "@P@x@camera".
        return if (preferences == null) defaultValue else preferences.getInt("${PERMISSION_PREFIX}@$bundleId@$permission", defaultValue)
    }

    fun putPermission(bundleId: String, permission: String, value: Int) {
        val preferences = getPreferences()
        if (preferences != null) {
            preferences.edit().putInt("${PERMISSION_PREFIX}@$bundleId@$permission", value).apply()
        }
    }

    /**
     * Writes every permission through one editor and a single apply, all with the same value.
     */
    fun putPermissions(bundleId: String, permissions: List<String>, value: Int) {
        val preferences = getPreferences() ?: return
        val edit = preferences.edit()
        for (permission in permissions) {
            edit.putInt("${PERMISSION_PREFIX}@$bundleId@$permission", value)
        }
        edit.apply()
    }

    fun putString2(key: String, bundleId: String?) {
        val preferences = getPreferences()
        if (preferences != null) {
            preferences.edit().putString(key, bundleId).apply()
        }
    }

    fun getString(key: String): String? {
        val preferences = getPreferences()
        if (preferences != null) {
            return preferences.getString(key, null)
        }
        return null
    }
}
