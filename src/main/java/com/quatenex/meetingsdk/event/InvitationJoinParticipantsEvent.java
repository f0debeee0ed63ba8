/*
 * RxEvent whose one public field starts null, since the constructor sets nothing.
 */
package com.quatenex.meetingsdk.event;

import com.quatenex.meetingsdk.net.http.SWCommon;

public class InvitationJoinParticipantsEvent implements RxEvent {

    public InvitationJoinParticipantsEvent() {
    }

    public SWCommon.InvitationJoinParticipants invitationJoinParticipants;
}
