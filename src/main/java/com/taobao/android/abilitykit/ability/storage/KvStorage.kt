/*
 * Keeps one JSON object per file name in memory. Each object is loaded on first use from a private
 * SharedPreferences file and written back whole, as one JSON string under a single key. Once a
 * file is loaded, reads come only from the cache.
 */
package com.taobao.android.abilitykit.ability.storage

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.utils.KeyPathUtils

/**
 * 简单的键值储存, 基于SharedPreference.
 */
object KvStorage {
    /** SharedPreference FILE 前缀 */
    private const val PREFIX = "ability_storage_"
    /** SharedPreference KEY */
    private const val DATA_KEY = "data"

    /** 内存键值缓存 */
    private val cache = mutableMapOf<String, JSONObject>()

    @JvmStatic
    private fun loadStorage(context: Context, fileName: String) {
        // Each file name loads once. Missing or unparsable data starts as an empty object, which
        // the next write overwrites.
        if (cache.containsKey(fileName)) return
        cache[fileName] = try {
            context.applicationContext.getSharedPreferences(PREFIX + fileName, Context.MODE_PRIVATE)
                .getString(DATA_KEY, null)?.let { JSON.parseObject(it) } ?: JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
    }

    @JvmStatic
    fun get(ctx: Context, fileName: String, key: String): Any? {
        loadStorage(ctx, fileName)
        return cache[fileName]!!.let { KeyPathUtils.get(key, it) }
    }

    @JvmStatic
    fun set(ctx: Context, fileName: String, key: String, o: Any?) {
        loadStorage(ctx, fileName)
        cache[fileName]!!.apply {
            // The object is persisted only when KeyPathUtils.set returns true.
            if (KeyPathUtils.set(key, this, o)) {
                ctx.applicationContext.getSharedPreferences(PREFIX + fileName, Context.MODE_PRIVATE)
                    .edit().putString(DATA_KEY, this.toJSONString()).apply()
            }
        }
    }
}
