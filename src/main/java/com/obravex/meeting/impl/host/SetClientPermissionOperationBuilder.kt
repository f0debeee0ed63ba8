/*
 * Writes a member UUID and a memberPrivilege object that holds a single permission, keyed by the
 * given operation type and set to granted.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class SetClientPermissionOperationBuilder(
    private val clientUuid: String,
    private val operationType: String,
    private val granted: Boolean
) : (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("memberUUID", clientUuid)
        // A separate object is built and stored as the value; for example, operation type share
        // with granted true gives memberPrivilege {share: true}.
        builder.put("memberPrivilege", builder.build {
            put(operationType, granted)
        })
    }
}
