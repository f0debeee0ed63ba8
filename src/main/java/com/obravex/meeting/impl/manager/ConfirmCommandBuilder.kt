/*
 * Fills a JSON object builder with a confirm callback tag and the given message id; it is passed
 * as a lambda that receives the builder.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class ConfirmCommandBuilder(private val messageId: String) :
    (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("callback", "confirm")
        builder.put("messageId", messageId)
    }
}
