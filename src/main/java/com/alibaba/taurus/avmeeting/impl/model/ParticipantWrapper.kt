package com.alibaba.taurus.avmeeting.impl.model

import com.alibaba.alimeeting.uisdk.model.MainSpeakerType
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.member.AMSDKMeetingClient

/**
 * One row of the meeting's member list: the member as the server lists it, with the participant
 * that is in the meeting for it (null while the member has not joined), why the row heads the
 * list, and the screen its participant shares.
 */
class ParticipantWrapper(
    val participant: Participant?,
    val member: MemberListResp.Member,
    val mainSpeakerType: MainSpeakerType = MainSpeakerType.NO_SPEAKER,
    val sharingParticipant: Participant? = null
) {
    val userId: String?
        get() = participant?.userId ?: member.userId

    val clientType: AMSDKClientType?
        get() = participant?.clientType

    val acceptStatus: String?
        get() = member.acceptStatus

    val isMainSpeaker: Boolean
        get() = participant?.isMainSpeaker == true

    /** What a zoom on this row shows: the shared screen when there is one, else the participant. */
    val focusParticipant: Participant?
        get() = sharingParticipant ?: participant

    fun isSelf(): Boolean = participant?.isPublisher == true

    fun isVideoOn(): Boolean = participant?.isVideoOn == true

    /** The client whose video stream the row shows, once its stream is ready. */
    fun getVideoStream(): AMSDKMeetingClient? = participant?.client?.takeIf { it.isStreamReady }

    fun priority(): MainSpeakerType = mainSpeakerType

    fun attachment(): Participant? = sharingParticipant
}
