/*
 * When invoked as a builder step, writes the given operation type string under the operationType
 * key of the JSON object.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class OperationTypeBuilder(
    private val operationType: String
) : (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("operationType", operationType)
    }
}
