/*
 * Stands for the share-link response but carries no fields, so fromModel only signals presence: a
 * fresh object for a non-null model, null otherwise.
 */
package com.alibaba.android.dingtalkim.chat.paygroup.bean

import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkRspModel

class SharePayGroupJoinLinkRspObject {

    companion object {
        fun fromModel(rspModel: SharePayGroupJoinLinkRspModel?): SharePayGroupJoinLinkRspObject? {
            if (rspModel != null) {
                var payGrouoJoinLinkRspObject =
                    SharePayGroupJoinLinkRspObject()
                return payGrouoJoinLinkRspObject
            }
            return null
        }
    }
}
