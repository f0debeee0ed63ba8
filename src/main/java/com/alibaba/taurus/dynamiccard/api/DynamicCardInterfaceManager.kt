/*
 * Exposes a static, Java-callable init() whose body does nothing.
 */
package com.alibaba.taurus.dynamiccard.api

import kotlin.jvm.JvmStatic

object DynamicCardInterfaceManager {

    @JvmStatic
    fun init() {}
}
