/*
 * Binds a listener to one slot id, or to every slot when that id is null or empty, and forwards
 * only matching changes.
 */
package com.alibaba.android.rimet.extension.dynamic

class ExtensionChangedListenerWrapper(private val slotId: String?, val listener: OnExtensionChangedListener) : OnExtensionChangedListener {

    fun dispatch(id: String) {
        if (slotId.isNullOrEmpty() || slotId == id) {
            onExtensionChanged(id)
        }
    }

    override fun onExtensionChanged(slotId: String) {
        listener.onExtensionChanged(slotId)
    }

}
