/*
 * Receives the id of a changed slot; DynamicExtensionServiceImpl forwards extension-change events
 * to it.
 */
package com.alibaba.taurus.extension.dynamic

interface OnSlotChangedListener {
    fun onSlotChanged(slotId: String)
}
