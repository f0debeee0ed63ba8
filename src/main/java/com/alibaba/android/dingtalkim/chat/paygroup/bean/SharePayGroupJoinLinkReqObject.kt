/*
 * Carries the request for sharing a pay-group join link: the group's cid, the conversations to
 * share into, invitee ids and an rpcUuid. It converts itself to the wire model
 * SharePayGroupJoinLinkReqModel.
 */
package com.alibaba.android.dingtalkim.chat.paygroup.bean

import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkReqModel

class SharePayGroupJoinLinkReqObject {
    var cid: String? = null

    var shareConversationIds: List<String>? = null

    var invitees: List<Long>? = null

    var rpcUuid: String? = null

    companion object {

        /**
         * Null in gives null out. Otherwise each field is assigned straight across, so both lists
         * are the same instances the caller passed in, not copies.
         */
        fun toModel(payGroupJoinLinkReqObject: SharePayGroupJoinLinkReqObject?): SharePayGroupJoinLinkReqModel? {
            if (payGroupJoinLinkReqObject != null) {
                val sharePayGroupJoinLinkReqModel =
                    SharePayGroupJoinLinkReqModel()
                sharePayGroupJoinLinkReqModel.cid = payGroupJoinLinkReqObject.cid
                sharePayGroupJoinLinkReqModel.shareConversationIds =
                    payGroupJoinLinkReqObject.shareConversationIds
                sharePayGroupJoinLinkReqModel.invitees = payGroupJoinLinkReqObject.invitees
                sharePayGroupJoinLinkReqModel.rpcUuid = payGroupJoinLinkReqObject.rpcUuid
                return sharePayGroupJoinLinkReqModel
            }
            return null

        }
    }
}
