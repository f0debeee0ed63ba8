/*
 * Serializable payload for an audio or video call: the callee's details and meeting settings,
 * passed under the av_call_action intent key.
 */
package com.alibaba.taurus.avmeeting.api.action;

import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;

import java.io.Serializable;

public class AVCallAction implements Serializable {

    public static final String INTENT_KEY_ACTION = "av_call_action";

    public Callee callee;
    public CreateMeetingSetting createMeetingSetting;

    public AVCallAction() {
        // Settings start as a fresh object, so callers can set fields without a null check.
        createMeetingSetting = new CreateMeetingSetting();
    }

    public static class Callee implements Serializable {
        public String accountId;
        public String calleeName;
        public String calleeOrg;
        public String avatar;
        public String calleePosition;
    }
}
