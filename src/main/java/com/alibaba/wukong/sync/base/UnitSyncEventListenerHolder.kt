/*
 * Records the set of object types each registered listener follows and returns every listener that
 * follows any of the given types. Registering the same listener again replaces its set instead of
 * merging the two. A listener whose set is null is not stored. getListenersByTypes returns null
 * for null or empty input; otherwise it returns a list, possibly empty, in map iteration order.
 */
package com.alibaba.wukong.sync.base

import com.alibaba.wukong.sync.SyncEventListener
import com.alibaba.wukong.sync.UnitSyncEventListener

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * FUNC BUZの同步数据监听注册器
 *
 */
internal object UnitSyncEventListenerHolder {
    private val listenerObjectTypes = ConcurrentHashMap<UnitSyncEventListener, Set<Int?>>()

    /**
     * 根据objectType找到关注的listener
     */
    fun getListenersByTypes(objectTypes: List<Int>?): List<SyncEventListener>? {
        objectTypes ?: return null
        if (objectTypes.isEmpty()) {
            return null
        }
        // Copying into a set drops duplicates and makes each contains check constant-time.
        // Example: for [3, 7], a listener following {7, null} matches, because null entries are
        // skipped and 7 is found.
        val targets = mutableSetOf<Int>() //转换结果存储
        targets.addAll(objectTypes)
        val results = ArrayList<SyncEventListener>()
        for ((listener, types) in listenerObjectTypes) {
            var flag = false
            for (type in types) {
                if (type != null && targets.contains(type)) {
                    flag = true
                    break
                }
            }
            if (flag) {
                results.add(listener)
            }
        }
        return results
    }

    fun register(listener: UnitSyncEventListener?) {
        listener?.let {
            val objectTypes = it.getObjectTypeSet()
            objectTypes?.let {
                listenerObjectTypes[listener] = it
            }
        }
    }

    fun unregister(listener: UnitSyncEventListener?) {
        listener?.let {
            listenerObjectTypes.remove(listener)
        }
    }
}
