/*
 * Serializable request holding a group id, staff ids and an rpc uuid, copied field by field into a
 * ProcessUnclaimedAccountReqModel.
 */
package com.alibaba.android.dingtalkim.models

import com.alibaba.android.dingtalkim.models.idl.ProcessUnclaimedAccountReqModel
import java.io.Serializable

class ProcessUnclaimedAccountReqObject : Serializable {

    //群id
    var cid: String? = null

    //staff ids
    var staffIds: List<String>? = null

    //rpc uuid
    var rpcUuid: String? = null

    /**
     * Always returns a new model, never null despite the nullable type, and null fields stay null.
     */
    fun toIdl(): ProcessUnclaimedAccountReqModel? {
        val model = ProcessUnclaimedAccountReqModel()
        model.cid = cid
        model.staffIds = staffIds
        model.rpcUuid = rpcUuid
        return model
    }

    companion object {
        private const val serialVersionUID = -3434359446371341400L
    }
}
