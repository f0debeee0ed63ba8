/*
 * Holds the module's name as a single compile-time constant.
 */
package com.alibaba.taurus.disk.interfaze

object Module {
    const val NAME = "TaurusDisk"
}
