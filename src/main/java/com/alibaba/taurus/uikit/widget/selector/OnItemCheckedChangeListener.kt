/*
 * Callback that receives the whole item list after any checkbox toggles.
 */
package com.alibaba.taurus.uikit.widget.selector

interface OnItemCheckedChangeListener {
    fun onItemCheckedChanged(checkedDataList: List<MultiSelectItem>)
}
