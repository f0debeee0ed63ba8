/*
 * Selectable row whose checked flag the adapter changes in place; Serializable so arrays of it fit
 * in a Bundle.
 */
package com.alibaba.taurus.uikit.widget.selector

import java.io.Serializable

data class MultiSelectItem(
    var desc: String,
    var checked: Boolean = false,
    var enable: Boolean = true
) : Serializable {
    override fun toString(): String {
        return "MultiSelectItem {desc = $desc checked = $checked, enable = $enable}"
    }
}
