/*
 * Every build returns the same MegaWrapper, created on the first call from megaName and megaApi.
 */
package com.taobao.android.abilitykit.mega

import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKIBuilderAbility

/**
 * Mega Builder懒加载
 */
class MegaHubBuilder<DATA>(private val megaName: String, private val megaApi: String): AKIBuilderAbility<DATA> {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first builds still create one wrapper.
     */
    private val wrapperLazy = lazy {
        MegaWrapper(null, megaName, megaApi)
    }

    override fun build(data: DATA): AKBaseAbility<*> {
        return getWrapper()
    }

    private fun getWrapper(): MegaWrapper {
        return wrapperLazy.value
    }
}
