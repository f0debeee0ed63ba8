/*
 * Answers cross-process Gaea config requests through ContentProvider.call; the other provider
 * operations do nothing. String and boolean reads, with or without an org id, and pre-login reads
 * are forwarded to the GaeaConfigInterface singleton using values taken from the extras. The
 * answer comes back under the result key. A subscription wraps the caller's binder callback in a
 * ConfigNotifyListener so that change notices are pushed back to the calling process, and the Long
 * returned by the registration is handed back.
 */
package com.alibaba.android.dingtalk.config.multiproc

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.multiproc.aidl.IGaeaConfigNotifyInterface
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener

/**
 * description: Configuration module multiproc provider
 */
class GaeaConfigProvider : ContentProvider() {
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
        // Null extras or an empty method name give a null reply; any unmatched method gives an
        // empty bundle.
        if (TextUtils.isEmpty(method) || extras == null) return null
        val bundle = Bundle()
        when (method) {
            "method_getGaeaString" -> {
                val value = getGaeaStringFromBundle(extras)
                bundle.putString("extra_result", value)
            }
            "method_getGaeaBoolean" -> {
                val value = getGaeaBooleanFromBundle(extras)
                bundle.putBoolean("extra_result", value)
            }
            "method_getPreLoginGaeaString" -> bundle.putString("extra_result", GaeaConfigInterface.getInstance().getPreLoginString(
                extras.getString("extra_module"), extras.getString("extra_key"), extras.getString("extra_defValue", ""), extras.getBoolean("extra_constant", false)))
            "method_getPreLoginGaeaBoolean" -> bundle.putBoolean("extra_result", GaeaConfigInterface.getInstance().getPreLoginBoolean(
                extras.getString("extra_module"), extras.getString("extra_key"), extras.getBoolean("extra_defValue", false), extras.getBoolean("extra_constant", false)))
            "method_subscribeConfig" -> {
                val value = subscribeConfig(extras)
                bundle.putLong("extra_result", value)
            }
            "method_unsubscribeConfig" -> {
                unsubscribeConfig(arg)
            }
        }
        return bundle
    }

    private fun getGaeaStringFromBundle(extras: Bundle): String? {
        val module = extras.getString("extra_module")
        val key = extras.getString("extra_key")
        // -1 marks an absent org id, and in that case the overload without orgId is used. Example:
        // extras holding only module and key lead to getString(module, key, "", false).
        val orgId = extras.getLong("extra_orgId", -1)
        val defValue = extras.getString("extra_defValue", "")
        val isConstant = extras.getBoolean("extra_constant", false)
        return if (orgId == -1L) {
            GaeaConfigInterface.getInstance().getString(module, key, defValue, isConstant)
        } else {
            GaeaConfigInterface.getInstance().getString(module, key, orgId, defValue, isConstant)
        }
    }

    private fun getGaeaBooleanFromBundle(extras: Bundle): Boolean {
        val module = extras.getString("extra_module")
        val key = extras.getString("extra_key")
        // Same -1 rule as the string read, so an explicit orgId of -1 is treated as no org id.
        val orgId = extras.getLong("extra_orgId", -1)
        val defValue = extras.getBoolean("extra_defValue", false)
        val isConstant = extras.getBoolean("extra_constant", false)
        return if (orgId == -1L) {
            GaeaConfigInterface.getInstance().getBoolean(module, key, defValue, isConstant)
        } else {
            GaeaConfigInterface.getInstance().getBoolean(module, key, orgId, defValue, isConstant)
        }
    }

    private fun subscribeConfig(extras: Bundle): Long {
        val module = extras.getString("extra_module")
        val key = extras.getString("extra_key")
        // A missing binder gives a null callback, and notifications are then dropped.
        val notifyCallback = IGaeaConfigNotifyInterface.Stub.asInterface(extras.getBinder("extra_callback"))
        return GaeaConfigInterface.getInstance().registerNotifyListener(
            module ?: "",
            key ?: "",
            object : ConfigNotifyListener {
                @Throws(RemoteException::class)
                override fun onNotify(module: String?, key: String?, value: String?, orgId: Long?) {
                    // A null orgId is sent as 0. A RemoteException from a gone caller process
                    // propagates out of onNotify, as its @Throws declares.
                    notifyCallback?.onChange(module, key, value, orgId ?: 0)
                }
            }
        )
    }

    private fun unsubscribeConfig(arg: String?) {
        arg?.let { GaeaConfigInterface.getInstance().setPollInterval(it.toLong()) }
    }
}
