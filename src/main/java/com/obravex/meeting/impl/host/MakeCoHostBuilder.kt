/*
 * When invoked as a builder step, writes the given member UUID under the masterMemberUUID key of
 * the JSON object.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class MakeCoHostBuilder(
    private val memberUuid: String
) : (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("masterMemberUUID", memberUuid)
    }
}
