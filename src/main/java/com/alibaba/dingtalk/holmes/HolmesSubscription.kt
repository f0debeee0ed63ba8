/*
 * Wraps one subscription id returned by HolmesService.startSubscription as an IHolmesSubscription
 * handle. Every method forwards to the service singleton with that stored id, so the handle keeps
 * no other state, and calls made after finishSubscription still reach the service with the same
 * id.
 */
package com.alibaba.dingtalk.holmes

import com.alibaba.dingtalk.holmes.utils.ToolUtils
import com.alibaba.dingtalk.holmesinterface.HolmesLevel
import com.alibaba.dingtalk.holmesinterface.IHolmesSubscription

class HolmesSubscription(private val subscriptionId: Long) : IHolmesSubscription {

    override fun subscribe(module: String?, category: String?, level: HolmesLevel?) {
        HolmesService.getInstance().subscribe(subscriptionId, module, category, level)
    }

    override fun unSubscribe(module: String?, category: String?, level: HolmesLevel?) {
        HolmesService.getInstance().unSubscribe(subscriptionId, module, category, level)
    }

    override fun finishSubscription() {
        HolmesService.getInstance().finishSubscription(subscriptionId)
    }

    /**
     * Always passes true, so this handle has no way to switch dropping off again.
     */
    override fun dropSubmit() {
        HolmesService.getInstance().setSubscriptionDropSubmit(subscriptionId, true)
    }

    override fun forceSubmit() {
        HolmesService.getInstance().setSubscriptionForceSubmit(subscriptionId)
    }

    /**
     * The map is converted to key-value pairs with ToolUtils before it is forwarded.
     */
    override fun setCommonParam(map: Map<String, Any>?) {
        HolmesService.getInstance().setDetectingCommonParam(subscriptionId, ToolUtils.toKeyValuePairs(map))
    }
}
