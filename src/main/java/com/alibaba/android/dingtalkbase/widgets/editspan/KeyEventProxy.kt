/*
 * A pluggable key handler for an Editable; true means it consumed the event.
 */
package com.alibaba.android.dingtalkbase.widgets.editspan

import android.text.Editable
import android.view.KeyEvent

interface KeyEventProxy {
    fun handleKey(keyEvent: KeyEvent, text: Editable): Boolean
}
