/*
 * Exposes lemon config reads to other processes through ContentProvider.call only; insert, query,
 * update, getType and delete do nothing. Each call unpacks the org id, ConfigKey and default from
 * the extras. It reads them through LemonConfigManager's config in this provider's process and
 * returns the value under the result key.
 */
package com.alibaba.android.dingtalk.config.multiproc

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.dingtalk.config.lemon.LemonConfigManager

/**
 * description: Configuration module multiproc provider
 */
class ConfigProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Null extras or an empty method name yield a null reply, which LemonConfigNonMainProc
        // turns into the caller's default.
        if (TextUtils.isEmpty(method) || extras == null) return null
        val bundle = Bundle()
        when (method) {
            // get lemon string value
            "method_getLemonString" -> {
                val value = getLemonStringFromBundle(extras)
                bundle.putString("extra_result", value)
            }

            // get lemon boolean value
            "method_getLemonBoolean" -> {
                val value = getLemonBooleanFromBundle(extras)
                bundle.putBoolean("extra_result", value)
            }
        }
        // An unknown method still returns an empty bundle, so a caller reading the result key gets
        // null or false.
        return bundle
    }

    private fun getLemonStringFromBundle(bundle: Bundle): String {
        // The cast throws if the key is missing or is not a ConfigKey.
        val configKey = bundle.getSerializable("extra_ConfigKey") as ConfigKey
        // A missing org id reads as 0.
        val orgId = bundle.getLong("extra_orgId")
        val defValue = bundle.getString("extra_defValue", null)
        // If this process is not the main one, the manager's config forwards the read through a
        // provider again.
        return LemonConfigManager.instance.config.getLemonStringValue(configKey, orgId, defValue)
    }

    private fun getLemonBooleanFromBundle(bundle: Bundle): Boolean {
        val configKey = bundle.getSerializable("extra_ConfigKey") as ConfigKey
        val orgId = bundle.getLong("extra_orgId")
        // A missing default reads as false.
        val defValue = bundle.getBoolean("extra_defValue")
        return LemonConfigManager.instance.config.getLemonBooleanValue(configKey, orgId, defValue)
    }
}
