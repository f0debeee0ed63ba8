/*
 * Keeps one active flag per instance, which stays false until activate() or setActive(true) sets
 * it.
 */
package com.alibaba.taurus.tele.base

open class BaseInterface {
    private var active = false
    fun activate():Unit{
        setActive(true)
    }
    fun setActive(active: Boolean) {
        this.active = active
    }
    fun isActive():Boolean{
        return active
    }
}
