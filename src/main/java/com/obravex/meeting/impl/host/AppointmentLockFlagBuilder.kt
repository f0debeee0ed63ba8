/*
 * When invoked as a builder step, writes the boolean given at construction under the
 * appointmentLockFlag key of the JSON object being built.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class AppointmentLockFlagBuilder(
    private val lock: Boolean
) : (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("appointmentLockFlag", lock)
    }
}
