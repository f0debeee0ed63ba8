/*
 * Adapts a Mega ability builder to AKIBuilderAbility. Each build ignores data, asks the Mega
 * builder for an ability and wraps it with megaApi, or returns null if none comes back.
 */
package com.taobao.android.abilitykit.mega

import com.alibaba.ability.builder.IAbilityBuilder
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKIBuilderAbility

/**
 * Mega Builder转标准Builder
 */
class Mega2AKBuilder<DATA> (private val megaBuilder: IAbilityBuilder, private val megaApi: String) : AKIBuilderAbility<DATA> {
    override fun build(data: DATA): AKBaseAbility<*>? {
        return megaBuilder.build()?.let { MegaWrapper(it, null, megaApi) }
    }
}
