/*
 * Splits chat search filtering into a view that supplies a Context and renders the condition, and
 * a presenter that handles the three choosers.
 */
package com.alibaba.taurus.im.chatsearch.filter

import android.content.Context

interface ChatSearchFilterContract {
    interface View {
        fun getContext(): Context
        fun showCondition(condition: ChatSearchFilterCondition)
    }

    interface Presenter {
        fun chooseStartTime()
        fun chooseSender(cid: String, limit: Int)
        fun chooseAtUser(cid: String, limit: Int)
    }
}
