/*
 * No-op ExpandEditListener base, so subclasses override only the events they need; only this type
 * can register.
 */
package com.alibaba.android.dingtalkbase.widgets.views.expand

import android.os.Bundle
import android.view.inputmethod.EditorInfo

open class ExpandEditListenerWrapper: ExpandEditListener {
    override fun onEditorInfo(outAttrs: EditorInfo?) {
    }

    override fun onPrivateCommand(action: String?, data: Bundle?) {
    }
}
