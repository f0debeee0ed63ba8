/*
 * Reads configuration values from a process other than the main one by packing each lookup into a
 * Bundle and sending it through ContentResolver.call to the provider at
 * GaeaConfigConstant.authorityUri. The GaeaConfigKey overloads read the key's model value, its own
 * value and its constant flag, then delegate to the module/key overloads. String and boolean
 * reads, each with a pre-login variant, follow the same send-then-fall-back pattern. Notification
 * subscriptions share one notifyService binder, which keeps listeners keyed by module and key and
 * then by the id the provider returns. Operations that change state throw only in debug running
 * mode and otherwise do nothing.
 */
package com.alibaba.android.dingtalk.config.gaea.multiproc

import android.os.Bundle
import com.alibaba.android.dingtalk.config.ContextUtils
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey
import com.alibaba.android.dingtalk.config.constant.GaeaConfigConstant
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener
import com.alibaba.doraemon.Doraemon

/**
 * 基于 contentprovider 的多进程通道
 *
 */
internal class NonMainGaeaConfigMultiprocImpl : IGaeaConfigMultiproc {

    /**
     * A single binder handed to the provider on every subscription, so its listener tables are
     * shared by all registrations made through this instance.
     */
    private val notifyService = GaeaConfigNotifyService()

    override fun getString(gaeaConfigKey: GaeaConfigKey, defValue: String): String {
        return getString(
            gaeaConfigKey.model.value,
            gaeaConfigKey.value,
            defValue,
            isConstant(gaeaConfigKey)
        )
    }

    override fun getString(gaeaConfigKey: GaeaConfigKey, orgId: Long, defValue: String): String {
        return getString(
            gaeaConfigKey.model.value,
            gaeaConfigKey.value,
            orgId,
            defValue,
            isConstant(gaeaConfigKey)
        )

    }

    override fun getString(module: String, key: String, defValue: String, isConstant: Boolean): String {
        // An orgId of -1 is sent when no org is given, the same value the pre-login reads put in
        // the Bundle.
        return getString(module, key, -1, defValue, isConstant)
    }

    /**
     * Every argument travels under an "extra_" key, and the answer is read from "extra_result". If
     * the provider call throws IllegalArgumentException, returns null, or returns a Bundle whose
     * result string is null, the caller's defValue comes back.
     */
    override fun getString(module: String, key: String, orgId: Long, defValue: String, isConstant: Boolean): String {
        val context = ContextUtils.context
        val arg = Bundle().apply {
            putLong("extra_orgId", orgId)
            putString("extra_module", module)
            putString("extra_key", key)
            putString("extra_defValue", defValue)
            putBoolean("extra_constant", isConstant)
        }
        // ContentResolver.call may return null, so the result stays nullable. Only
        // IllegalArgumentException is caught here, and any other exception reaches the caller.
        val result: Bundle? = try {
            context.contentResolver
                .call(
                    GaeaConfigConstant.authorityUri,
                    "method_getGaeaString", null, arg
                )
        } catch (e: IllegalArgumentException) {
            null
        }
        result?.let {
            return it.getString("extra_result") ?: defValue
        }
        return defValue
    }

    override fun getPreLoginString(gaeaConfigKey: GaeaConfigKey, defValue: String): String {
        return getPreLoginString(
            gaeaConfigKey.model.value,
            gaeaConfigKey.value,
            defValue,
            isConstant(gaeaConfigKey)
        )
    }

    /**
     * Same Bundle layout as getString, with orgId fixed at -1. It differs only in the provider
     * method name, so the provider decides which value set answers.
     */
    override fun getPreLoginString(module: String, key: String, defValue: String, isConstant: Boolean): String {
        val context = ContextUtils.context
        val arg = Bundle().apply {
            putLong("extra_orgId", -1)
            putString("extra_module", module)
            putString("extra_key", key)
            putString("extra_defValue", defValue)
            putBoolean("extra_constant", isConstant)
        }
        val result: Bundle? = try {
            context.contentResolver
                .call(
                    GaeaConfigConstant.authorityUri,
                    "method_getPreLoginGaeaString", null, arg
                )
        } catch (e: IllegalArgumentException) {
            null
        }
        result?.let {
            return it.getString("extra_result") ?: defValue
        }
        return defValue
    }

    override fun getBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        return getBoolean(
            gaeaConfigKey.model.value,
            gaeaConfigKey.value,
            defValue,
            isConstant(gaeaConfigKey)
        )
    }

    override fun getBoolean(gaeaConfigKey: GaeaConfigKey, orgId: Long, defValue: Boolean): Boolean {
        return getBoolean(
            gaeaConfigKey.model.value,
            gaeaConfigKey.value,
            orgId,
            defValue,
            isConstant(gaeaConfigKey)
        )
    }

    override fun getBoolean(module: String, key: String, defValue: Boolean, isConstant: Boolean): Boolean {
        return getBoolean(module, key, -1, defValue, isConstant)
    }

    /**
     * defValue is sent to the provider as a boolean so the other side can apply its own default.
     */
    override fun getBoolean(module: String, key: String, orgId: Long, defValue: Boolean, isConstant: Boolean): Boolean {
        val context = ContextUtils.context
        val arg = Bundle().apply {
            putLong("extra_orgId", orgId)
            putString("extra_module", module)
            putString("extra_key", key)
            putBoolean("extra_defValue", defValue)
            putBoolean("extra_constant", isConstant)
        }
        val result: Bundle? = try {
            context.contentResolver
                .call(
                    GaeaConfigConstant.authorityUri,
                    "method_getGaeaBoolean", null, arg
                )
        } catch (e: IllegalArgumentException) {
            null
        }
        // When a Bundle comes back, its boolean is returned as is. A Bundle without "extra_result"
        // gives false, the Bundle.getBoolean default, rather than defValue.
        result?.let {
            return it.getBoolean("extra_result")
        }
        return defValue
    }

    override fun getPreLoginBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        return getPreLoginBoolean(
            gaeaConfigKey.model.value,
            gaeaConfigKey.value,
            defValue,
            isConstant(gaeaConfigKey)
        )
    }

    /**
     * Pre-login boolean read with orgId fixed at -1. The result handling matches getBoolean:
     * defValue is returned only when the call fails or returns null.
     */
    override fun getPreLoginBoolean(module: String, key: String, defValue: Boolean, isConstant: Boolean): Boolean {
        val context = ContextUtils.context
        val arg = Bundle().apply {
            putLong("extra_orgId", -1)
            putString("extra_module", module)
            putString("extra_key", key)
            putBoolean("extra_defValue", defValue)
            putBoolean("extra_constant", isConstant)
        }
        val result: Bundle? = try {
            context.contentResolver
                .call(
                    GaeaConfigConstant.authorityUri,
                    "method_getPreLoginGaeaBoolean", null, arg
                )
        } catch (e: IllegalArgumentException) {
            null
        }
        result?.let {
            return it.getBoolean("extra_result")
        }
        return defValue
    }

    /**
     * This and the other listener, reset and update methods throw only when Doraemon reports
     * MODE_DEBUG. In any other mode the call returns without doing anything.
     */
    override fun addGetObserver(observer: GaeaConfigInterface.ConfigGetObserver?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    override fun reset() {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    override fun addConfigChangeListener(key: GaeaConfigKey?, listener: ConfigChangeListener?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    override fun addConfigChangeListener(module: String, key: String, listener: ConfigChangeListener?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    override fun removeConfigChangeListener(key: GaeaConfigKey?, listener: ConfigChangeListener?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    override fun removeConfigChangeListener(module: String, key: String, listener: ConfigChangeListener?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    /**
     * The mock config is ignored here in every running mode.
     */
    override fun setMockConfig(mockConfig: GaeaConfigInterface.MockConfig?) {

    }

    override fun updateConfig(module: String?, key: String?, value: Boolean?, listener: ConfigUpdateResultListener?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    override fun updateConfig(module: String?, key: String?, value: String?, listener: ConfigUpdateResultListener?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("not support in non main process")
        }
    }

    /**
     * The constant flag is taken from the key itself and sent as "extra_constant" on every read.
     */
    private fun isConstant(key: GaeaConfigKey): Boolean {
        return key.isConstant
    }

    /**
     * Returns the id from the provider, or -1 when subscribing did not succeed.
     */
    override fun registerNotifyListener(module: String, key: String, listener: ConfigNotifyListener?): Long {
        // The listener is stored before the provider call and removed again if the call yields -1,
        // so a failed subscription leaves nothing behind.
        notifyService.putListener(module, key, listener)
        val context = ContextUtils.context
        val arg = Bundle().apply {
            putString("extra_module", module)
            putString("extra_key", key)
            // The service is passed as a binder so the provider can call back into this process
            // when the value changes.
            putBinder("extra_callback", notifyService)
        }
        val result: Bundle? = try {
            context.contentResolver
                .call(
                    GaeaConfigConstant.authorityUri,
                    "method_subscribeConfig", null, arg
                )
        } catch (e: IllegalArgumentException) {
            null
        }
        // Both a failed call and a Bundle without "extra_result" map to -1L. For example, a null
        // result gives orgId -1, which removes the listener for that module and key.
        val orgId = result?.getLong("extra_result", -1) ?: -1L
        if (orgId == -1L) {
            notifyService.removeListener(module, key)
        } else {
            // A non-negative id is linked to its module and key so the subscription can later be
            // dropped by id alone.
            notifyService.putModuleKey(orgId, module, key)
        }
        return orgId
    }

    override fun registerNotifyListener(gaeaConfigKey: GaeaConfigKey, listener: ConfigNotifyListener?): Long {
        return registerNotifyListener(gaeaConfigKey.model.value, gaeaConfigKey.value, listener)
    }

    /**
     * Despite its name, this drops the listener held under orgId and asks the provider to
     * unsubscribe that id. The id is sent as the call's string argument.
     */
    override fun setPollInterval(orgId: Long) {
        val context = ContextUtils.context
        try {
            // The local listener is removed before the provider call, so it is gone even if the
            // call then throws.
            notifyService.removeListener(orgId)
            context.contentResolver
                .call(
                    GaeaConfigConstant.authorityUri,
                    "method_unsubscribeConfig", orgId.toString(), Bundle() // the provider answers no call without extras
                )

        } catch (e: IllegalArgumentException) {

        }
    }

}
