/*
 * Formats a log line showing the extra JSON business parameters from an initializer result for
 * media connection setup.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer

internal class InitMediaConnectionBizParamsLog(private val initResult: AMSDKMeetingInitializer.InitializeResult) : Function0<String> {
    override fun invoke(): String = "init media connection with bizParams: ${initResult.extraJson}"
}
