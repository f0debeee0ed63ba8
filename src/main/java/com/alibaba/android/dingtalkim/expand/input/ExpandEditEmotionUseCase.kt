/*
 * Fans a single edit call out to each registered IExpandEdit in list order; the list starts with
 * one SogouEditEmotion added at construction.
 */
package com.alibaba.android.dingtalkim.expand.input

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost
import java.util.concurrent.CopyOnWriteArrayList

class ExpandEditEmotionUseCase : IExpandEdit {

    /**
     * Copy-on-write, so a loop in edit works on a snapshot even if editors are added during it.
     */
    private val editors = CopyOnWriteArrayList<IExpandEdit>()

    init {
        editors.add(SogouEditEmotion())
    }

    override fun edit(text: EditText?, activity: FragmentActivity?, host: IChatMsgHost?) {
        for (pair in editors) {
            pair.edit(text, activity, host)
        }
    }
}
