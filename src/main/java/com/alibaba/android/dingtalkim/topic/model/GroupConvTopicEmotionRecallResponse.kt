/*
 * Response models for recalling and replying to topic emotions are decoded here, each holding a
 * version. Marshal fills the field by its numeric field id.
 */
package com.alibaba.android.dingtalkim.topic.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class GroupConvTopicEmotionRecallResponse : Marshal {
    @JvmField
    @FieldId(1)
    var version: Long? = null

    /**
     * Only field id 1 is read. A value that is not a Long sets version to null rather than keeping
     * the old value.
     */
    override fun decode(index: Int, value: Any?) {
        if (index == 1) {
            version = value as? Long
        }
    }
}
