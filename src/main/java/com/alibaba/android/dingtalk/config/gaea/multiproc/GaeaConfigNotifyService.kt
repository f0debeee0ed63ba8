/*
 * Receives config change callbacks over Binder and forwards each one to the local listener
 * registered for its module and key. Listeners are stored under a combined module-and-key string.
 * A second map links subscription ids to that string, so a listener can also be removed by id.
 */
package com.alibaba.android.dingtalk.config.gaea.multiproc

import com.alibaba.android.dingtalk.config.multiproc.aidl.IGaeaConfigNotifyInterface
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import java.util.concurrent.ConcurrentHashMap

class GaeaConfigNotifyService : IGaeaConfigNotifyInterface.Stub() {
    private val listeners = ConcurrentHashMap<String, ConfigNotifyListener>()
    private val moduleKeys = ConcurrentHashMap<Long, String>()

    /**
     * A null listener is ignored, and registering again for the same module and key replaces the
     * earlier listener.
     */
    fun putListener(module: String, key: String, listener: ConfigNotifyListener?) {
        listener?.let {
            listeners.put(buildKey(module, key), listener)
        }
    }

    fun putModuleKey(subId: Long, module: String, key: String) {
        if (subId < 0) {
            return
        }
        moduleKeys[subId] = buildKey(module, key)
    }

    fun removeListener(module: String, key: String) {
        removeKey(buildKey(module, key))
    }

    /**
     * Only the listener is removed: the id's entry in moduleKeys stays, and an unknown id does
     * nothing.
     */
    fun removeListener(subId: Long) {
         moduleKeys[subId]?.run {
            removeKey(this)
        }
    }

    private fun removeKey(key: String) {
        listeners.remove(key)
    }

    /**
     * Changes with a null or empty module or key are dropped, and a change with no matching
     * listener is ignored.
     */
    override fun onChange(module: String?, key: String?, value: String?, version: Long) {
        if (module.isNullOrEmpty() || key.isNullOrEmpty()) {
            return
        }

        val listener = listeners[buildKey(module, key)]
        listener?.run {
            onNotify(module, key, value, version)
        }
    }

    private fun buildKey(module: String, key: String): String {
        return StringUtils.getAppendString(module, "_", key)
    }
}
