/*
 * Exposes KvStorage through the ability interface. The get, set and remove calls all read fileName
 * and key from params, and remove is a set with a null value.
 */
package com.taobao.android.abilitykit.ability.storage

import com.alibaba.ability.IAbility
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 * 简单的键值储存
 */
class LocalStorageAbility : IAbility {
    companion object {
        const val GET = "get"
        const val SET = "set"
        const val REMOVE = "remove"
    }

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult {
        val fileName: String = MegaUtils.getString(params, "fileName", "")!!
        val key: String? = MegaUtils.getString(params, "key", null)
        val context1 = context.getAbilityEnv().getContext()

        // A missing key or a missing Android context fails with code 400 before storage is
        // touched. fileName is not checked.
        if (key == null || context1 == null) {
            return ErrorResult("400", "NullParams, k=$key, ctx=$context1")
        }

        // Any other api name gets code 501.
        return when (api) {
            GET -> {
                val obj = JSONObject()
                // The stored value, or null, is returned under "result".
                obj["result"] = KvStorage.get(context1, fileName, key)
                FinishResult(obj)
            }
            SET -> {
                KvStorage.set(context1, fileName, key, params["value"])
                FinishResult()
            }
            REMOVE -> {
                KvStorage.set(context1, fileName, key, null)
                FinishResult()
            }
            else -> ErrorResult("501")
        }
    }
}
