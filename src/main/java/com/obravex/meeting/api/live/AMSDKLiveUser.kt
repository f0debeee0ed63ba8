/*
 * Plain holder of a live member's uuid and two display names.
 */
package com.obravex.meeting.api.live

class AMSDKLiveUser constructor(
    val memberUuid: String,
    val displayName: String,
    val displayNameEn: String
) {

}
