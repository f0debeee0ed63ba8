/*
 * Holds the server's splash plans; toString joins each plan's toString, which the sync compares
 * for changes.
 */
package com.alibaba.taurus.home.splash

class SplashPlanConfig {
    var plans: List<SplashPlanItem>? = null

    override fun toString(): String {
        val buffer = StringBuilder()
        plans?.forEach {
            buffer.append(it.toString())
        }
        return buffer.toString()
    }
}
