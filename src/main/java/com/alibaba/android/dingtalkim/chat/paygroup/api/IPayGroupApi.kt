/*
 * Declares the pay-group calls made from chat: sharing a pay-group join link and reading a group's
 * entry mode. Neither returns a value; each result or error comes back through the
 * ApiEventListener passed in.
 */
package com.alibaba.android.dingtalkim.chat.paygroup.api

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.chat.paygroup.bean.EntryGroupObject
import com.alibaba.android.dingtalkim.chat.paygroup.bean.SharePayGroupJoinLinkReqObject
import com.alibaba.android.dingtalkim.chat.paygroup.bean.SharePayGroupJoinLinkRspObject

interface IPayGroupApi {

    fun sharePayGroupJoinLink(
        payGroupJoinLinkReqObject: SharePayGroupJoinLinkReqObject?,
        apiEventListener: ApiEventListener<SharePayGroupJoinLinkRspObject?>?
    )

    fun getEntryGroupMode(
        cid: String?,
        apiEventListener: ApiEventListener<EntryGroupObject?>?
    )
}
