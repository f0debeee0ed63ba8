/*
 * When invoked as a builder step, writes the given operation string under the operationType key of
 * the JSON object.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class RequestOperationBuilder(
    private val operation: String
) : (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("operationType", operation)
    }
}
