/*
 * Contract for a meeting config that exposes its shared common configuration.
 */
package com.obravex.meeting.impl.initialize

interface IAMSDKBaseMeetingConfig {

    fun getCommonConfig(): AMSDKCommonMeetingConfig
}
