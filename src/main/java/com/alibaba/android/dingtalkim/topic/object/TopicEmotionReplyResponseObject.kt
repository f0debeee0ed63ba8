/*
 * Converts a decoded reply response into a plain object whose version is never null, with missing
 * data mapped to 0.
 */
package com.alibaba.android.dingtalkim.topic.`object`

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyResponse

class TopicEmotionReplyResponseObject {
    var version: Long = 0L

    companion object companion {
        /**
         * Returns a fresh object each call. For example, a null response gives version 0, and a
         * response with version 42 gives 42.
         */
        fun fromIdl(response: GroupConvTopicEmotionReplyResponse?): TopicEmotionReplyResponseObject {
            val result = TopicEmotionReplyResponseObject()
            result.version = if (response == null || response.version == null) {
                0L
            } else {
                response.version!!
            }
            return result
        }
    }
}
