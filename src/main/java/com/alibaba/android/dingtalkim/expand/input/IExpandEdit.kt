/*
 * Contract for attaching extra behaviour to a chat input field, where any argument may be null.
 */
package com.alibaba.android.dingtalkim.expand.input

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost

interface IExpandEdit {
    fun edit(text: EditText?, activity: FragmentActivity?, host: IChatMsgHost?)
}
