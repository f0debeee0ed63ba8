/*
 * Pairs a splash plan id with a mutable showTimes count.
 */
package com.alibaba.taurus.home.splash

class SplashPlanShowHistory {
    var planId: String? = null
    var showTimes = 0
}
