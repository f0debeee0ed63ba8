/*
 * When invoked as a builder step, writes the client UUID under masterMemberUUID, the same key
 * MakeCoHostBuilder fills.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class RemoveCoHostBuilder(
    private val clientUuid: String
) : (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("masterMemberUUID", clientUuid)
    }
}
