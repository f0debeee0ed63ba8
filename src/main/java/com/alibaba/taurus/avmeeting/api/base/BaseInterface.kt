/*
 * Holds an on/off flag that starts false, is set by enable() or setEnabled(), and is read back
 * through isEnabled().
 */
package com.alibaba.taurus.avmeeting.api.base

open class BaseInterface internal constructor() {

    private var enabled = false

    fun enable() {
        setEnabled(true)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }


}
