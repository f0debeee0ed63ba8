/*
 * Toolbar events with no-op defaults, so implementers override only the events they need.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar

interface RichEditToolbarListener {
    fun onToolbarHidden() {
    }
    fun onInputCleared() {
    }
    fun onLinkInserted(link: String, name: String) {
    }


    fun onFocusChanged(hasFocus: Boolean) {
    }
}
