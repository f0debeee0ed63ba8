/*
 * Declares how to register and unregister listeners that are told when the Ownness changes; the
 * new value they receive may be null.
 */
package com.alibaba.taurus.user.interfaze.service

import com.alibaba.taurus.user.interfaze.model.Ownness

interface UserOwnnessService {

    interface OwnnessChangedListener {
        fun onOwnnessChanged(ownness: Ownness?)
    }

    fun addOwnnessChangedListener(listener: OwnnessChangedListener)

    fun removeOwnnessChangedListener(listener: OwnnessChangedListener)
}
