/*
 * Serves Gaea config reads, listener registration and update requests by checking arguments and
 * forwarding each call to one IGaeaConfigMultiproc delegate chosen at construction: the
 * main-process implementation in the main process, the non-main one elsewhere. Most typed-key
 * reads first require any defBoolean or defString declared on the key to equal the caller's
 * default. All typed-key reads then run checkModelAndKey on the key's module and name.
 * String-based reads throw on a blank module or key only in debug mode, and otherwise pass nulls
 * on as empty strings. checkModelAndKey only logs, never throws, and lazily builds a set of known
 * module values that later calls reuse.
 */
package com.alibaba.android.dingtalk.config

import android.util.Log
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey
import com.alibaba.android.dingtalk.config.base.constant.Module
import com.alibaba.android.dingtalk.config.gaea.multiproc.MainGaeaConfigMultiprocImpl
import com.alibaba.android.dingtalk.config.gaea.multiproc.NonMainGaeaConfigMultiprocImpl
import com.alibaba.android.dingtalkbase.utils.ProcessUtils
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener
import com.alibaba.doraemon.Doraemon

/**
 * 注册plugin
 */

@RegisterPlugin("module_gaeaConfig_impl")
open class GaeaConfigInterfaceImpl : GaeaConfigInterface() {

    /**
     * Evaluated once, when the instance is created, from the application context; it decides which
     * delegate is built below.
     */
    private val isMainProcess = ProcessUtils.isMainProcess(ContextUtils.context)

    /**
     * All reads, listeners and updates go through this delegate, and nothing in this class
     * reassigns it, so the process choice holds for the instance's lifetime.
     */
    private var multiproc = if(isMainProcess) MainGaeaConfigMultiprocImpl() as IGaeaConfigMultiproc else NonMainGaeaConfigMultiprocImpl() as IGaeaConfigMultiproc

    /**
     * Filled on first use by checkModelAndKey with the value of each Module entry; it stays null
     * in release mode, because that check then does nothing.
     */
    private var moduleSet: Set<String>?= null

    override fun reset() {

    }

    override fun setMockConfig(mockConfig: MockConfig?) {
        multiproc.setMockConfig(mockConfig)
    }

    override fun addGetObserver(getObserver: ConfigGetObserver?) {
        multiproc.addGetObserver(getObserver)
    }

    override fun getBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        // For example, a key declaring defBoolean false, read with defValue true, throws before
        // any lookup; a key with no defBoolean accepts any default.
        gaeaConfigKey.defBoolean?.also{
            if (it != defValue) {
                throw RuntimeException("$gaeaConfigKey defBoolean not equals defValue")
            }
        }
        gaeaConfigKey.run {
            checkModelAndKey(model.value, value)
            return multiproc.getBoolean(gaeaConfigKey, defValue)
        }
    }

    /**
     * Same checks as getBoolean above, but the delegate's pre-login read is used.
     */
    override fun getPreLoginBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        gaeaConfigKey.defBoolean?.also {
            if (it != defValue) {
                throw RuntimeException("$gaeaConfigKey defBoolean not equals defValue")
            }
        }
        gaeaConfigKey.run {
            checkModelAndKey(model.value, value)
            return multiproc.getPreLoginBoolean(gaeaConfigKey, defValue)
        }
    }

    override fun getBoolean(model: String?, key: String?, defValue: Boolean, useCache: Boolean): Boolean {
        // Only debug mode throws here; in other modes a null or blank model or key still reaches
        // the delegate, with null turned into an empty string.
        if (model.isNullOrBlank() || key.isNullOrBlank()) {
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw  RuntimeException("model or key cannot be empty ")
            }
        }
        checkModelAndKey(model, key)

        return multiproc.getBoolean(model ?: "", key ?: "", defValue, useCache)
    }

    override fun getPreLoginBoolean(model: String?, key: String?, defValue: Boolean, useCache: Boolean): Boolean {
        if (model.isNullOrBlank() || key.isNullOrBlank()) {
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw  RuntimeException("model or key cannot be empty ")
            }
        }
        checkModelAndKey(model, key)
        return multiproc.getPreLoginBoolean(model ?: "", key ?: "", defValue, useCache)
    }

    override fun getBoolean(gaeaConfigKey: GaeaConfigKey, cacheTime: Long, defValue: Boolean): Boolean {
        gaeaConfigKey.defBoolean?.also{
            if (it != defValue) {
                throw RuntimeException("$gaeaConfigKey defBoolean not equals defValue")
            }
        }
        gaeaConfigKey.run {
            checkModelAndKey(model.value, value)
            return multiproc.getBoolean(gaeaConfigKey, cacheTime, defValue)
        }
    }

    override fun getBoolean(model: String?, key: String?, cacheTime: Long, defValue: Boolean, useCache: Boolean): Boolean {
        if (model.isNullOrBlank() || key.isNullOrBlank()) {
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw  RuntimeException("model or key cannot be empty ")
            }
        }
        checkModelAndKey(model, key)
        return multiproc.getBoolean(model ?: "", key ?: "", cacheTime, defValue, useCache)
    }

    /**
     * Returns the delegate's hasKey answer rather than a stored boolean. A blank model or key
     * gives false at once, without the debug throw or the module check the other overloads use.
     */
    override fun getBoolean(model: String?, key: String?, cacheTime: Long?, defValue: Any): Boolean {
        return if (model.isNullOrBlank() || key.isNullOrBlank()) {
            false
        }else
            multiproc.hasKey(model ?: "", key ?: "", cacheTime, defValue)
    }

    override fun getString(gaeaConfigKey: GaeaConfigKey, defValue: String): String? {
        // A key without defString skips this comparison and accepts any default.
        if (gaeaConfigKey.defString != null && gaeaConfigKey.defString != defValue) {
            throw RuntimeException("$gaeaConfigKey defString not equals defValue")
        }
        gaeaConfigKey.run {
            checkModelAndKey(model.value, value)
            return multiproc.getString(gaeaConfigKey, defValue)
        }
    }

    override fun getPreLoginString(gaeaConfigKey: GaeaConfigKey, defValue: String): String? {
        if (gaeaConfigKey.defString != null && gaeaConfigKey.defString != defValue) {
            throw RuntimeException("$gaeaConfigKey defString not equals defValue")
        }
        gaeaConfigKey.run {
            checkModelAndKey(model.value, value)
            return multiproc.getPreLoginString(gaeaConfigKey, defValue)
        }
    }

    /**
     * Unlike the other typed-key reads, this overload does not compare defString with defValue
     * before forwarding.
     */
    override fun getString(gaeaConfigKey: GaeaConfigKey, cacheTime: Long, defValue: String): String? {
        gaeaConfigKey.run {
             checkModelAndKey(model.value, value)
             return multiproc.getString(gaeaConfigKey, cacheTime, defValue)
        }
    }

    override fun getString(model: String?, key: String?, defValue: String, useCache: Boolean): String? {
        if (model.isNullOrBlank() || key.isNullOrBlank()) {
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw  RuntimeException("model or key cannot be empty ")
            }
        }
        checkModelAndKey(model, key)

        return multiproc.getString(model ?: "", key ?: "", defValue, useCache)
    }

    override fun getPreLoginString(model: String?, key: String?, defValue: String, useCache: Boolean): String? {
        if (model.isNullOrBlank() || key.isNullOrBlank()) {
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw  RuntimeException("model or key cannot be empty ")
            }
        }
        checkModelAndKey(model, key)

        return multiproc.getPreLoginString(model ?: "", key ?: "", defValue, useCache)
    }

    override fun getString(model: String?, key: String?, cacheTime: Long, defValue: String, useCache: Boolean): String? {
        if (model.isNullOrBlank() || key.isNullOrBlank()) {
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw  RuntimeException("model or key cannot be empty ")
            }
        }
        checkModelAndKey(model, key)

        return multiproc.getString(model ?: "", key ?: "", cacheTime, defValue, useCache)
    }

    override fun addConfigChangeListener(key: GaeaConfigKey?, listener: ConfigChangeListener?) {
        // A null key is forwarded as empty module and key strings rather than rejected.
        multiproc.addConfigChangeListener(key?.model?.value ?: "", key?.value ?: "", listener)
    }

    override fun removeConfigChangeListener(key: GaeaConfigKey?, listener: ConfigChangeListener?) {
        multiproc.removeConfigChangeListener(key?.model?.value ?: "", key?.value ?: "", listener)
    }

    /**
     * The string-based listener forms skip both the blank check and checkModelAndKey.
     */
    override fun addConfigChangeListener(model: String?, key: String?, listener: ConfigChangeListener?) {
        multiproc.addConfigChangeListener(model ?: "", key ?: "", listener)
    }

    override fun removeConfigChangeListener(model: String?, key: String?, listener: ConfigChangeListener?) {
        multiproc.removeConfigChangeListener(model ?: "", key ?: "", listener)
    }


    // Outside release builds, logs keys prefixed with their module and modules missing from Module.
    private fun checkModelAndKey(model: String?, key: String?) {
        // In release mode the whole check is skipped. In other modes each finding is logged with a
        // stack trace built from an exception that is never thrown, so return values are never
        // affected.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE){
            if (!model.isNullOrBlank() && !key.isNullOrBlank()) {
                // For example, model "im" with key "im_badge" is logged, because the key repeats
                // its module prefix; key "badge" under the same model is not.
                if (key.startsWith("${model}_")){
                    Log.e("keyValid", Log.getStackTraceString(java.lang.IllegalArgumentException(StringUtils.concat("key should not be started with module: ", "module=", model, ",key=", key))))
                }
                if (moduleSet == null) {
                    // The null test is repeated inside the lock so that two threads arriving
                    // together build the set only once.
                    synchronized(this) {
                        if (moduleSet == null) {
                            moduleSet = mutableSetOf<String>().apply {
                                Module.values().forEach {
                                    this.add(it.value)
                                }
                            }
                        }
                    }
                }
                moduleSet?.run {
                    // A model missing from the Module values is only logged; the caller still goes
                    // on to read with it.
                    if (!this.contains(model)) {
                        Log.e(
                            "keyValid", Log.getStackTraceString(
                                java.lang.IllegalArgumentException(
                                    "module $model is not in module list:"
                                )
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * Update requests pass straight to the delegate, with no blank check or module check.
     */
    override fun updateConfig(module: String, key: String?, force: Boolean?, listener: ConfigUpdateResultListener?) {
        multiproc.updateConfig(module, key, force, listener)
    }

    override fun updateConfig(model: String?, key: String?, value: String?, listener: ConfigUpdateResultListener?) {
        multiproc.updateConfig(model, key, value, listener)
    }

    /**
     * Returns the Long that the delegate gives back for this registration.
     */
    override fun registerNotifyListener(gaeaConfigKey: GaeaConfigKey, listener: ConfigNotifyListener?): Long {
        return multiproc.registerNotifyListener(gaeaConfigKey, listener)
    }

    override fun registerNotifyListener(module: String, key: String, listener: ConfigNotifyListener?): Long {
        return multiproc.registerNotifyListener(module, key, listener)
    }

    override fun setPollInterval(pollInterval: Long) {
        multiproc.setPollInterval(pollInterval)
    }


}
