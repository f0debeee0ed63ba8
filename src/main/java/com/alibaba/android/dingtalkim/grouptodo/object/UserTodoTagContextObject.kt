package com.alibaba.android.dingtalkim.grouptodo.`object`

import com.alibaba.android.dingtalkim.grouptodo.model.UserTodoTagContext

class UserTodoTagContextObject {
    var cid: String? = null
    var todoTag: String? = null
    var msgUnReadCnt: Int = 0

    fun toModel(): UserTodoTagContext {
        val model = UserTodoTagContext()
        model.todoTag = this.todoTag ?: ""
        model.cid = this.cid ?: ""
        model.msgUnReadCnt = this.msgUnReadCnt
        return model
    }
}
